/*
 * Connects the charge screen's layout to ChargeActivity. Eleven views are assigned to the
 * activity's fields, and seven views get a debouncing listener that forwards to
 * ChargeActivity.OnClick, whose switch on the view id chooses the action. Clickable views are also
 * kept in private fields so that unbind can detach their listeners after nulling the activity's
 * fields. The constructor must run once the layout is in place, and unbind may run only once.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to reject a second call.
   */
  private ChargeActivity target;

  private View viewChargeOne;

  private View viewChargeMonthly;

  private View viewChargeWx;

  private View viewChargeZfb;

  private View viewChargeBtn;

  /**
   * backButton and chargeAgreement have no activity field, so these references are the only way
   * unbind can reach them.
   */
  private View viewBackButton;

  private View viewChargeAgreement;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    // Uses the window's decor view as the root, so it must be called after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws with the description text, so a mismatch between
    // layout and fields shows up here.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chargeOne, "field 'chargeOne' and method 'OnClick'");
    target.chargeOne = Utils.castView(view, R.id.chargeOne, "field 'chargeOne'", LinearLayout.class);
    viewChargeOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Labels and prices are bound without listeners; selectOne and selectMonthly only change their
    // colours.
    target.chargeOnelabel = Utils.findRequiredViewAsType(source, R.id.chargeOnelabel, "field 'chargeOnelabel'", TextView.class);
    target.chargeOnePrice = Utils.findRequiredViewAsType(source, R.id.chargeOnePrice, "field 'chargeOnePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chargeMonthly, "field 'chargeMonthly' and method 'OnClick'");
    target.chargeMonthly = Utils.castView(view, R.id.chargeMonthly, "field 'chargeMonthly'", LinearLayout.class);
    viewChargeMonthly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.chargeMonthlylabel = Utils.findRequiredViewAsType(source, R.id.chargeMonthlylabel, "field 'chargeMonthlylabel'", TextView.class);
    target.chargeMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.chargeMonthlyPrice, "field 'chargeMonthlyPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chargeWx, "field 'chargeWx' and method 'OnClick'");
    target.chargeWx = Utils.castView(view, R.id.chargeWx, "field 'chargeWx'", TextView.class);
    viewChargeWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chargeZfb, "field 'chargeZfb' and method 'OnClick'");
    target.chargeZfb = Utils.castView(view, R.id.chargeZfb, "field 'chargeZfb'", TextView.class);
    viewChargeZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The checkbox gets no listener; ChargeActivity reads its checked state only when the pay
    // button is pressed.
    target.chargeCheckBox = Utils.findRequiredViewAsType(source, R.id.chargeCheckBox, "field 'chargeCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.chargeBtn, "field 'chargeBtn' and method 'OnClick'");
    target.chargeBtn = Utils.castView(view, R.id.chargeBtn, "field 'chargeBtn'", Button.class);
    viewChargeBtn = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap on chargeBtn reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'OnClick'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chargeAgreement, "method 'OnClick'");
    viewChargeAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // Throws on a second unbind instead of failing on already-cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first and listeners removed after. Each listener captured the activity,
    // so one left attached would keep the activity reachable from its view.
    target.topTitle = null;
    target.chargeOne = null;
    target.chargeOnelabel = null;
    target.chargeOnePrice = null;
    target.chargeMonthly = null;
    target.chargeMonthlylabel = null;
    target.chargeMonthlyPrice = null;
    target.chargeWx = null;
    target.chargeZfb = null;
    target.chargeCheckBox = null;
    target.chargeBtn = null;

    viewChargeOne.setOnClickListener(null);
    viewChargeOne = null;
    viewChargeMonthly.setOnClickListener(null);
    viewChargeMonthly = null;
    viewChargeWx.setOnClickListener(null);
    viewChargeWx = null;
    viewChargeZfb.setOnClickListener(null);
    viewChargeZfb = null;
    viewChargeBtn.setOnClickListener(null);
    viewChargeBtn = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewChargeAgreement.setOnClickListener(null);
    viewChargeAgreement = null;
  }
}
