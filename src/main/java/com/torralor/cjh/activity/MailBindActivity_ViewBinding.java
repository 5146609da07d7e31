/*
 * Binds MailBindActivity's two text fields and routes clicks on the back area and the bind button
 * to its OnClick, under ButterKnife's Unbinder contract. unbind clears those fields and listeners,
 * and it throws if called a second time.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;

public class MailBindActivity_ViewBinding implements Unbinder {
    private MailBindActivity target;

    /**
     * These two fields hold the clickable views so unbind can remove their listeners, since
     * neither view has a field in the activity.
     */
    private View view2131230987;
    private View view2131231016;

    @UiThread
    public MailBindActivity_ViewBinding(MailBindActivity target) {
        // Uses the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MailBindActivity_ViewBinding(final MailBindActivity target, View source) {
        this.target = target;

        View view;
        target.newMail = Utils.findRequiredViewAsType(source, R.id.newMail, "field 'newMail'", EditText.class);
        target.oldMail = Utils.findRequiredViewAsType(source, R.id.oldMail, "field 'oldMail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
        view2131230987 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mailbindBtn, "method 'OnClick'");
        view2131231016 = view;
        // Debounced, so a rapid second tap on the bind button does not start another submission.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MailBindActivity target = this.target;
        // Nulling target before anything else makes a repeated unbind throw rather than touch
        // views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newMail = null;
        target.oldMail = null;

        view2131230987.setOnClickListener(null);
        view2131230987 = null;
        view2131231016.setOnClickListener(null);
        view2131231016 = null;
    }
}
