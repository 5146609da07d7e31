/*
 * Binds FinanceActivity's ten TextView fields to views found by id under a root view, and sends
 * clicks on layoutHeadRight, layoutHeadBack and financeBtn to the activity's one OnClick(View),
 * which has to tell them apart by view id. The three clicked views are also kept here so that
 * unbind() can detach their listeners. A missing id or a view of the wrong type makes the
 * constructor throw, with the field or method name in the message. unbind() undoes the work once:
 * it nulls every field it set and removes every listener, and a second call throws.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class FinanceActivity_ViewBinding implements Unbinder {
  private FinanceActivity target;

  private View viewLayoutHeadBack;

  private View viewFinanceBtn;

  private View viewLayoutHeadRight;

  @UiThread
  public FinanceActivity_ViewBinding(FinanceActivity target) {
    // The one-argument form uses the window's decor view as the root, so an id anywhere in the
    // window's content is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinanceActivity_ViewBinding(final FinanceActivity target, View source) {
    this.target = target;

    View view;
    target.layoutHeadTitle = Utils.findRequiredViewAsType(source, R.id.layoutHeadTitle, "field 'layoutHeadTitle'", TextView.class);
    // layoutHeadRight is both a field and a click target. It is looked up as a plain View and then
    // cast, so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.layoutHeadRight, "field 'layoutHeadRight' and method 'OnClick'");
    target.layoutHeadRight = Utils.castView(view, R.id.layoutHeadRight, "field 'layoutHeadRight'", TextView.class);
    viewLayoutHeadRight = view;
    // A debounced listener drops further clicks until a re-enable step, posted after each accepted
    // click, has run on the main thread. A quick double tap therefore reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.userTotalProperty = Utils.findRequiredViewAsType(source, R.id.userTotalProperty, "field 'userTotalProperty'", TextView.class);
    target.userAbleProperty = Utils.findRequiredViewAsType(source, R.id.userAbleProperty, "field 'userAbleProperty'", TextView.class);
    target.userTotalCoin = Utils.findRequiredViewAsType(source, R.id.userTotalCoin, "field 'userTotalCoin'", TextView.class);
    target.userAbleCoin = Utils.findRequiredViewAsType(source, R.id.userAbleCoin, "field 'userAbleCoin'", TextView.class);
    target.flowerTotal = Utils.findRequiredViewAsType(source, R.id.flowerTotal, "field 'flowerTotal'", TextView.class);
    target.flowerExchange = Utils.findRequiredViewAsType(source, R.id.flowerExchange, "field 'flowerExchange'", TextView.class);
    target.freezingAmount = Utils.findRequiredViewAsType(source, R.id.freezingAmount, "field 'freezingAmount'", TextView.class);
    target.freezingCoin = Utils.findRequiredViewAsType(source, R.id.freezingCoin, "field 'freezingCoin'", TextView.class);
    // layoutHeadBack and financeBtn have no field on the activity. Only this binding holds them,
    // and it needs them in unbind().
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
    viewLayoutHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.financeBtn, "method 'OnClick'");
    viewFinanceBtn = view;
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
    FinanceActivity target = this.target;
    // Nulling target before anything else makes unbind one-shot. A repeat call fails here, before
    // it can touch the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHeadTitle = null;
    target.layoutHeadRight = null;
    target.userTotalProperty = null;
    target.userAbleProperty = null;
    target.userTotalCoin = null;
    target.userAbleCoin = null;
    target.flowerTotal = null;
    target.flowerExchange = null;
    target.freezingAmount = null;
    target.freezingCoin = null;

    // Removing the listeners breaks the link from each view back to the activity through the
    // anonymous listener classes.
    viewLayoutHeadRight.setOnClickListener(null);
    viewLayoutHeadRight = null;
    viewLayoutHeadBack.setOnClickListener(null);
    viewLayoutHeadBack = null;
    viewFinanceBtn.setOnClickListener(null);
    viewFinanceBtn = null;
  }
}
