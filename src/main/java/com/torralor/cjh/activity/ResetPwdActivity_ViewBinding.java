/*
 * Wires ResetPwdActivity's views from a root view into its fields and sends clicks from the code
 * button, the reset button and the head-back area to the activity's single OnClick. The
 * constructor fills six activity fields and keeps the three clickable views in its own fields.
 * unbind nulls those activity fields, detaches the three listeners and may run only once.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees that and throws.
   */
  private ResetPwdActivity target;

  private View viewCodeBtn;

  private View viewResetPwdBtn;

  private View viewHeadBack;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Uses the window's decor view as the root, so every id must be present in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here with the quoted field name in the
    // message.
    target.resetPwdPhoneNum = Utils.findRequiredViewAsType(source, R.id.resetPwdPhoneNum, "field 'resetPwdPhoneNum'", EditText.class);
    target.resetPwdCode = Utils.findRequiredViewAsType(source, R.id.resetPwdCode, "field 'resetPwdCode'", EditText.class);
    target.resetPwdPassword = Utils.findRequiredViewAsType(source, R.id.resetPwdPassword, "field 'resetPwdPassword'", EditText.class);
    target.resetPwdOncePassword = Utils.findRequiredViewAsType(source, R.id.resetPwdOncePassword, "field 'resetPwdOncePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'OnClick'");
    target.codeBtn = Utils.castView(view, R.id.codeBtn, "field 'codeBtn'", TextView.class);
    viewCodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Kept both as an activity field, for its type, and in viewResetPwdBtn, so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.resetPwdBtn, "field 'resetPwdBtn' and method 'OnClick'");
    target.resetPwdBtn = Utils.castView(view, R.id.resetPwdBtn, "field 'resetPwdBtn'", Button.class);
    viewResetPwdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The head-back view has no activity field and is bound only so that its click reaches
    // OnClick.
    view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
    viewHeadBack = view;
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
    ResetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetPwdPhoneNum = null;
    target.resetPwdCode = null;
    target.resetPwdPassword = null;
    target.resetPwdOncePassword = null;
    target.codeBtn = null;
    target.resetPwdBtn = null;

    // Clearing the listeners drops their captured reference to the activity.
    viewCodeBtn.setOnClickListener(null);
    viewCodeBtn = null;
    viewResetPwdBtn.setOnClickListener(null);
    viewResetPwdBtn = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
