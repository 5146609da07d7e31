package com.torralor.cjh.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torralor.cjh.application.BaseApplication;

/**
 * App-wide access to the application context, resources, dp conversion and the main thread.
 */
public class AppUtil {

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static int dpToPxInt(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    public static View inflateView(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * Rounded rectangle with a border. radius and stroke are in dp.
     */
    public static GradientDrawable createRoundDrawable(int fillColor, int radius, int stroke, int strokeColor) {
        GradientDrawable drawable = createSolidRoundDrawable(fillColor, radius);
        drawable.setStroke(dpToPxInt(stroke), strokeColor);
        return drawable;
    }

    /**
     * Filled rounded rectangle without a border. radius is in dp.
     */
    public static GradientDrawable createSolidRoundDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPxInt(radius));
        return drawable;
    }

    public static boolean isMainThread() {
        return android.os.Process.myTid() == BaseApplication.getMainThreadId();
    }

    /**
     * Runs the task on the main thread, after whatever is already queued there.
     */
    public static void post(Runnable task) {
        BaseApplication.getMainHandler().post(task);
    }
}
