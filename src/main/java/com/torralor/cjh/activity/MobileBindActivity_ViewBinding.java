/*
 * Connects MobileBindActivity's two input fields and code button to its layout. Clicks on the code
 * button, the back view and the submit button are routed to the activity's single OnClick(View).
 * The binding keeps the activity and the three clicked views until unbind, which may run only once
 * and clears the three fields and all three listeners.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class MobileBindActivity_ViewBinding implements Unbinder {
  private MobileBindActivity target;

  private View viewCodeBtn;

  private View viewLayoutHeadBack;

  private View viewPhoneLoginBtn;

  @UiThread
  public MobileBindActivity_ViewBinding(MobileBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileBindActivity_ViewBinding(final MobileBindActivity target, View source) {
    this.target = target;

    View view;
    target.phoneLoginNum = Utils.findRequiredViewAsType(source, R.id.phoneLoginNum, "field 'phoneLoginNum'", EditText.class);
    target.phoneLoginCode = Utils.findRequiredViewAsType(source, R.id.phoneLoginCode, "field 'phoneLoginCode'", EditText.class);
    // codeBtn is both a field and a click source, so it is found once, cast to TextView, and the
    // same view gets the listener.
    view = Utils.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'OnClick'");
    target.codeBtn = Utils.castView(view, R.id.codeBtn, "field 'codeBtn'", TextView.class);
    viewCodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
    viewLayoutHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneLoginBtn, "method 'OnClick'");
    viewPhoneLoginBtn = view;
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
    MobileBindActivity target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneLoginNum = null;
    target.phoneLoginCode = null;
    target.codeBtn = null;

    // Detaching the listeners drops the views' references to the activity.
    viewCodeBtn.setOnClickListener(null);
    viewCodeBtn = null;
    viewLayoutHeadBack.setOnClickListener(null);
    viewLayoutHeadBack = null;
    viewPhoneLoginBtn.setOnClickListener(null);
    viewPhoneLoginBtn = null;
  }
}
