/*
 * Shows short text messages. It first tries a CustomToast overlay in the given context. If that
 * throws, it falls back to a system Toast that uses the etoast layout. show can be called from any
 * thread and hops to the main thread first.
 */
package com.torralor.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.cjh.R;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.PermissionUtil;

public class ToastUtils {

    /**
     * Safe to call from any thread: off the main thread, the work is posted through AppUtil.post.
     */
    public static void show(final Context context, final CharSequence text) {
        // CustomToast inflates and changes views, so it has to run on the main thread.
        if (AppUtil.isMainThread()) {
            showFallback(context, text);
        } else {
            AppUtil.post(new Runnable() {
                @Override
                public void run() {
                    showFallback(context, text);
                }
            });
        }
    }


    private static void showFallback(Context context, CharSequence text) {
        try {
            // makeText returns null when it fails, for example when context is not an Activity.
            // Calling show on null then throws, and the catch sends the message to the system
            // toast. A null text also throws here and ends at showToast, which drops it.
            CustomToast.makeText(context, text.toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(text);
        }
    }

    /**
     * 一个Toast自定义 UI
     */
    public static void showToast(final CharSequence text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        AppUtil.post(new Runnable() {
            @Override
            public void run() {
                // Disabled notifications are only logged, and the toast is still attempted.
                if (!PermissionUtil.isNotificationEnabled(AppUtil.getContext())) {
                    LogUtils.error("============isNotificationEnabled============false=======");
                }
                // Toast.makeText supplies the standard toast, then setView swaps its content for
                // the etoast layout with the same padding as CustomToast.
                Toast toast = Toast.makeText(AppUtil.getContext(), text, Toast.LENGTH_SHORT);
                View view = AppUtil.inflateView(R.layout.etoast);
                TextView textView = view.findViewById(R.id.mbMessage);
                textView.setPadding(AppUtil.dpToPxInt(15), AppUtil.dpToPxInt(10), AppUtil.dpToPxInt(15), AppUtil.dpToPxInt(10));
                textView.setText(text);
                toast.setView(view);
                toast.show();
            }
        });
    }

}
