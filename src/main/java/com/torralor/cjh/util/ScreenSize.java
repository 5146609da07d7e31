/*
 * A lazily created singleton that reports the current display width and height in pixels.
 */
package com.torralor.cjh.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels. Read from the display metrics on each call, so it follows rotation.
 */
public class ScreenSize {

    private static ScreenSize instance;
    private final Context context;

    private ScreenSize(Context context) {
        // Keeping the application context, not the caller's, keeps the static instance from
        // holding an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized ScreenSize getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenSize(context);
        }
        return instance;
    }

    public int getWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
