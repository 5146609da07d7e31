package com.torralor.cjh.view.pagergridlayout;

import android.content.Context;

/**
 * Global tuning shared by every PagerGridLayoutManager and PagerGridSnapHelper.
 */
public class PagerGridUtils {

    /**
     * Fling speed (px/s) from which a fling turns the page; slower releases snap by distance.
     */
    static int flingThreshold = 1000;
    /**
     * Scroll speed of page turns after a fling or drag: milliseconds per inch of distance.
     */
    static float millisecondsPerInch = 60f;
    /**
     * Duration (ms) of a page turn made by scrollToPage; 0 uses millisecondsPerInch instead.
     */
    static int animDuration = 0;
    /**
     * Drag distance (dp) that turns the page on release; 0 means half a page.
     */
    static float snapDistance = 0f;

    public static void setFlingThreshold(int threshold) {
        flingThreshold = threshold;
    }

    public static void setMillisecondsPerInch(float millisecondsPerInch) {
        PagerGridUtils.millisecondsPerInch = millisecondsPerInch;
    }

    public static void setAnimDuration(int duration) {
        animDuration = duration;
    }

    public static void setSnapDistance(float distance) {
        snapDistance = distance;
    }

    /**
     * Time to scroll the given distance at millisecondsPerInch.
     */
    static int scrollDuration(Context context, int distance) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        return Math.max(1, (int) Math.ceil(Math.abs(distance) * millisecondsPerInch / dpi));
    }
}
