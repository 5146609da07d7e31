/*
 * Connects PhoneLoginActivity's fields and click handler to views in its layout. The constructor
 * finds phoneLoginNum, phoneLoginCode and codeBtn by id, casts them and assigns them to the
 * target. It also gives codeBtn, layoutHeadBack and phoneLoginBtn a debouncing listener that
 * forwards each click to target.OnClick. unbind undoes all of this and may run only once.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  private View codeBtnView;
  private View layoutHeadBackView;
  private View phoneLoginBtnView;

  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    target.phoneLoginNum = Utils.findRequiredViewAsType(source, R.id.phoneLoginNum, "field 'phoneLoginNum'", EditText.class);
    target.phoneLoginCode = Utils.findRequiredViewAsType(source, R.id.phoneLoginCode, "field 'phoneLoginCode'", EditText.class);
    View view;
    // codeBtn is both a bound field and a click source. One lookup serves both, and the view is
    // kept in codeBtnView so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'OnClick'");
    target.codeBtn = Utils.castView(view, R.id.codeBtn, "field 'codeBtn'", TextView.class);
    codeBtnView = view;
    // Butter Knife's debouncing listener ignores clicks that arrive in quick succession before
    // forwarding to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
    layoutHeadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneLoginBtn, "method 'OnClick'");
    phoneLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneLoginNum = null;
    target.phoneLoginCode = null;
    target.codeBtn = null;

    // The listeners are removed before the view references are dropped, so the views stop calling
    // into the activity.
    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
    layoutHeadBackView.setOnClickListener(null);
    layoutHeadBackView = null;
    phoneLoginBtnView.setOnClickListener(null);
    phoneLoginBtnView = null;
  }
}
