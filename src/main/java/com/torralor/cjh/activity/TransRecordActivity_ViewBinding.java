/*
 * Connects a TransRecordActivity to its layout. The constructor looks up the title text view and
 * routes the back view's clicks to target.OnClick. unbind reverses both steps by clearing the
 * field and detaching the listener.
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

public class TransRecordActivity_ViewBinding implements Unbinder {
    private TransRecordActivity target;
    private View viewLayoutHeadBack;

    @UiThread
    public TransRecordActivity_ViewBinding(TransRecordActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransRecordActivity_ViewBinding(final TransRecordActivity target, View source) {
        this.target = target;

        View view;
        target.layoutHeadTitle = Utils.findRequiredViewAsType(source, R.id.layoutHeadTitle, "field 'layoutHeadTitle'", TextView.class);
        // Only the click is bound here. The back view is kept solely so unbind can detach its
        // listener later.
        view = Utils.findRequiredView(source, R.id.layoutHeadBack, "method 'OnClick'");
        this.viewLayoutHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.OnClick(p);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TransRecordActivity target = this.target;
        if (target == null) {
            // A second unbind fails here because the first call already cleared the target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.layoutHeadTitle = null;
            this.viewLayoutHeadBack.setOnClickListener(null);
            this.viewLayoutHeadBack = null;
        }
    }
}
