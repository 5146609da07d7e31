package com.torralor.cjh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.au;
import androidx.annotation.i;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.f;

import com.torralor.cjh.R;

/**
 * Wires the views and click handlers of PhoneLoginActivity. All three buttons route to the single
 * OnClick, which switches on the view id.
 */
public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  private View codeBtnView;
  private View layoutHeadBackView;
  private View phoneLoginBtnView;

  @au
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    // Views are looked up from the window's decor view, so this must run after the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @au
  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    target.phoneLoginNum = f.b(source, R.id.phoneLoginNum, "field 'phoneLoginNum'", EditText.class);
    target.phoneLoginCode = f.b(source, R.id.phoneLoginCode, "field 'phoneLoginCode'", EditText.class);
    View view;
    // codeBtn is both a bound field and a click target. The other two buttons only get listeners.
    view = f.a(source, R.id.codeBtn, "field 'codeBtn' and method 'OnClick'");
    target.codeBtn = f.c(view, R.id.codeBtn, "field 'codeBtn'", TextView.class);
    codeBtnView = view;
    view.setOnClickListener(new b_2() {
      public void a(View p0) {
        target.OnClick(p0);
      }
    });
    view = f.a(source, R.id.layoutHeadBack, "method 'OnClick'");
    layoutHeadBackView = view;
    view.setOnClickListener(new b_2() {
      public void a(View p0) {
        target.OnClick(p0);
      }
    });
    view = f.a(source, R.id.phoneLoginBtn, "method 'OnClick'");
    phoneLoginBtnView = view;
    view.setOnClickListener(new b_2() {
      public void a(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @i
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneLoginNum = null;
    target.phoneLoginCode = null;
    target.codeBtn = null;

    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
    layoutHeadBackView.setOnClickListener(null);
    layoutHeadBackView = null;
    phoneLoginBtnView.setOnClickListener(null);
    phoneLoginBtnView = null;
  }
}
