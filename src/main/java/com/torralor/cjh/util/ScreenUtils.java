package com.torralor.cjh.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ScreenUtils {

    /**
     * Lets the layout's root view take the status bar inset as top padding, so content laid out
     * behind the status bar starts below it.
     */
    public static void fitStatusBar(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(true);
        }
    }
}
