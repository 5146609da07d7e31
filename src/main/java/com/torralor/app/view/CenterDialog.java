package com.torralor.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * CustomDialog shown centred, 80% of the screen wide, for confirmations. The layout's views can be
 * looked up with findViewById right after construction.
 */
public class CenterDialog extends CustomDialog {

    public CenterDialog(Context context, int layoutId) {
        super(context, layoutId);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
