/*
 * Builds and shows the cancellation-info dialog in one static call, keeping no state between
 * calls.
 */
package com.torralor.cjh.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torralor.app.view.CenterDialog;
import com.torralor.cjh.R;

/**
 * Tells how a monthly subscription is cancelled (dialog_cancel_subscribe); both buttons close it.
 */
public class CancelSubscribeDialog {

    public static void show(Context context) {
        // The layout must contain cancelTv and sureTv as TextViews, or the casts and listener
        // calls below fail.
        final CenterDialog dialog = new CenterDialog(context, R.layout.dialog_cancel_subscribe);
        TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelTv);
        TextView sureTv = (TextView) dialog.findViewById(R.id.sureTv);
        // One listener serves both buttons; dialog is final so this anonymous class can capture
        // it.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        cancelTv.setOnClickListener(close);
        sureTv.setOnClickListener(close);
        dialog.show();
    }
}
