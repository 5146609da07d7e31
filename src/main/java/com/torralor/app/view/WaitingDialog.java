/*
 * Shows a waiting dialog with a message. setMessage works before or after onCreate because the
 * text is kept in a field and copied into the view once it is inflated.
 */
package com.torralor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.torralor.cjh.R;

public class WaitingDialog extends Dialog {

    private String message = "";
    public TextView textView;

    public WaitingDialog(Context context) {

        super(context, R.style.WaitingDialog);
    }

    public WaitingDialog(Context context, int themeResId) {
        super(context, themeResId);

        // Only this constructor blocks cancelling by an outside tap; the one-argument constructor
        // keeps Dialog's default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_waiting_dialog);
        textView =  findViewById(R.id.text_waiting_dialog);
        textView.setText(message);
    }

    public void setMessage(String message) {

        this.message = message;
        // The view is null until onCreate runs.
        if (textView != null) {
            textView.setText(message);
        }
    }
}
