package com.torralor.cjh.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torralor.cjh.R;

/**
 * Shows follow and collect states, "1" = on and "0" = off.
 */
public class FollowViewUtils {

    /**
     * "1": grey "已关注" on a white, grey-bordered button; anything else: white "+关注" on red.
     */
    public static void setFollowState(Context context, String state, View view) {
        boolean followed = "1".equals(state);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(followed ? "已关注" : "+关注");
            textView.setTextColor(followed ? ContextCompat.getColor(context, R.color.color_99)
                    : ContextCompat.getColor(context, R.color.white));
        }
        if (followed) {
            view.setBackground(AppUtil.createRoundDrawable(ContextCompat.getColor(context, R.color.white),
                    12, 1, ContextCompat.getColor(context, R.color.color_99)));
        } else {
            view.setBackground(AppUtil.createSolidRoundDrawable(ContextCompat.getColor(context, R.color.red), 12));
        }
    }

    /**
     * "1" shows collect_1 and "0" collect_0; any other value leaves the icon as it is.
     */
    public static void setCollectIcon(Context context, String state, ImageView imageView) {
        if ("1".equals(state)) {
            imageView.setBackground(ContextCompat.getDrawable(context, R.mipmap.collect_1));
        } else if ("0".equals(state)) {
            imageView.setBackground(ContextCompat.getDrawable(context, R.mipmap.collect_0));
        }
    }
}
