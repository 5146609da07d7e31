/*
 * Wires RegisterActivity's views from a root view into its fields and sends clicks from five views
 * to the activity's single OnClick handler. The constructor fills eight activity fields. It keeps
 * the five clickable views in its own fields so that unbind can detach their listeners later.
 * unbind then nulls the activity fields and those views, and it may run only once per binding.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null here means the binding has already
   * been released.
   */
  private RegisterActivity target;

  /**
   * The clickable views are held here rather than read back from the activity. Three of them (head
   * back, agreement, account) have no activity field at all.
   */
  private View viewCodeBtn;

  private View viewRegisterBtn;

  private View viewHeadBack;

  private View viewAgreement;

  private View viewAccount;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no explicit root, the window's decor view is used, so every id below must exist
    // somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds Butterknife's error message. A missing id or a view of
    // another type fails here, during construction, not later at first use.
    target.registerName = Utils.findRequiredViewAsType(source, R.id.registerName, "field 'registerName'", EditText.class);
    target.registerPhoneNum = Utils.findRequiredViewAsType(source, R.id.registerPhoneNum, "field 'registerPhoneNum'", EditText.class);
    target.registerCode = Utils.findRequiredViewAsType(source, R.id.registerCode, "field 'registerCode'", EditText.class);
    target.registerPassword = Utils.findRequiredViewAsType(source, R.id.registerPassword, "field 'registerPassword'", EditText.class);
    target.registerOncePassword = Utils.findRequiredViewAsType(source, R.id.registerOncePassword, "field 'registerOncePassword'", EditText.class);
    // The one local is reused for each clickable view. It is reassigned before every listener is
    // attached, so each anonymous listener only captures the final target.
    view = Utils.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'OnClick'");
    target.codeBtn = Utils.castView(view, R.id.codeBtn, "field 'codeBtn'", TextView.class);
    viewCodeBtn = view;
    // Every listener forwards to the same OnClick, so the activity must tell the views apart by
    // id. A new clickable view needs both a case there and a binding block here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.registerCheck = Utils.findRequiredViewAsType(source, R.id.registerCheck, "field 'registerCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'OnClick'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    viewRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Bound for its click alone; the activity has no field for this view, so unbind only clears
    // the listener.
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerAgreement, "method 'OnClick'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerAccount, "method 'OnClick'");
    viewAccount = view;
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
    RegisterActivity target = this.target;
    // A second unbind throws rather than being ignored, so callers must call it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerName = null;
    target.registerPhoneNum = null;
    target.registerCode = null;
    target.registerPassword = null;
    target.registerOncePassword = null;
    target.codeBtn = null;
    target.registerCheck = null;
    target.registerBtn = null;

    // Removing the listeners drops their captured reference to the activity, which nulling the
    // field alone would not do.
    viewCodeBtn.setOnClickListener(null);
    viewCodeBtn = null;
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
  }
}
