/*
 * Connects LoginActivity's annotated fields and its click handler to the views of its layout,
 * under ButterKnife's Unbinder contract. The constructor looks up each view by id, casts it to the
 * field's type and attaches a debouncing click listener that forwards to LoginActivity.OnClick.
 * unbind undoes this by clearing the activity's fields and removing every listener, and it may run
 * only once.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * These references are kept so unbind can remove the click listeners. phoneLogin has no field
     * in the activity, so viewPhoneLogin is the only reference to that view.
     */
    private View viewForgetPassword;
    private View viewLoginBtn;
    private View viewRegisterAccount;
    private View viewQqLogin;
    private View viewWxLogin;
    private View viewWbLogin;
    private View viewPhoneLogin;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binds against the window's decor view, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // the view has another type. The layout and the fields must therefore stay in step.
        target.loginAccount = Utils.findRequiredViewAsType(source, R.id.loginAccount, "field 'loginAccount'", EditText.class);
        target.loginPassword = Utils.findRequiredViewAsType(source, R.id.loginPassword, "field 'loginPassword'", EditText.class);
        target.loginStatus = Utils.findRequiredViewAsType(source, R.id.loginStatus, "field 'loginStatus'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.forgetPassword, "field 'forgetPassword' and method 'OnClick'");
        target.forgetPassword = Utils.castView(view, R.id.forgetPassword, "field 'forgetPassword'", TextView.class);
        viewForgetPassword = view;
        // DebouncingOnClickListener ignores clicks fired in quick succession, so a fast double tap
        // does not reach OnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'OnClick'");
        target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
        viewLoginBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.registerAccount, "field 'registerAccount' and method 'OnClick'");
        target.registerAccount = Utils.castView(view, R.id.registerAccount, "field 'registerAccount'", TextView.class);
        viewRegisterAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qqLogin, "field 'qqLogin' and method 'OnClick'");
        target.qqLogin = Utils.castView(view, R.id.qqLogin, "field 'qqLogin'", RelativeLayout.class);
        viewQqLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wxLogin, "field 'wxLogin' and method 'OnClick'");
        target.wxLogin = Utils.castView(view, R.id.wxLogin, "field 'wxLogin'", RelativeLayout.class);
        viewWxLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wbLogin, "field 'wbLogin' and method 'OnClick'");
        target.wbLogin = Utils.castView(view, R.id.wbLogin, "field 'wbLogin'", RelativeLayout.class);
        viewWbLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // phoneLogin only gets a listener; no field is assigned for it.
        view = Utils.findRequiredView(source, R.id.phoneLogin, "method 'OnClick'");
        viewPhoneLogin = view;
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
        LoginActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of working on fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginAccount = null;
        target.loginPassword = null;
        target.loginStatus = null;
        target.forgetPassword = null;
        target.loginBtn = null;
        target.registerAccount = null;
        target.qqLogin = null;
        target.wxLogin = null;
        target.wbLogin = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so these
        // views stop referring to it.
        viewForgetPassword.setOnClickListener(null);
        viewForgetPassword = null;
        viewLoginBtn.setOnClickListener(null);
        viewLoginBtn = null;
        viewRegisterAccount.setOnClickListener(null);
        viewRegisterAccount = null;
        viewQqLogin.setOnClickListener(null);
        viewQqLogin = null;
        viewWxLogin.setOnClickListener(null);
        viewWxLogin = null;
        viewWbLogin.setOnClickListener(null);
        viewWbLogin = null;
        viewPhoneLogin.setOnClickListener(null);
        viewPhoneLogin = null;
    }
}
