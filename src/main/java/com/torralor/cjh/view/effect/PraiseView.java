/*
 * Shows a short text in a transparent PopupWindow just above the centre of an anchor view, then
 * animates it for 800 ms. Over that time its alpha falls from 1 to 0 while the popup rises by 40
 * dp, and the popup is dismissed when the animation ends. setText is called before show, and each
 * show restarts the effect from the start.
 */
package com.torralor.cjh.view.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torralor.cjh.util.AppUtil;

/**
 * Short text such as "+1" that appears over a view, rises and fades out.
 */
public class PraiseView {

    private final PopupWindow popupWindow;
    private final TextView textView;
    /**
     * 40 dp converted to pixels once at construction; the popup rises this far over the whole
     * animation.
     */
    private final int riseDistance = AppUtil.dpToPxInt(40);
    private ValueAnimator animator;

    public PraiseView(Context context) {
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#E53935"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup takes no touches, so taps go to the views under it.
        popupWindow.setTouchable(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void show(View anchor) {
        // A show during a running effect cancels it first; cancel ends the animator, and the
        // dismiss that follows also covers the first show, when no animator exists yet.
        if (animator != null) {
            animator.cancel();
        }
        popupWindow.dismiss();
        // Measures the text with no size limits so its natural width and height are known before
        // placing it.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the text on the anchor and puts its bottom edge on the anchor's top: an anchor
        // at x=100 with width 60 and a text width of 20 gives x = 100 + 20 = 120.
        final int x = location[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        final int y = location[1] - textView.getMeasuredHeight();
        // Alpha is reset because a cancelled effect may have left the text partly faded.
        textView.setAlpha(1f);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                textView.setAlpha(1f - fraction);
                // Each frame moves the popup up in proportion: at fraction 0.5 with a 120 px rise
                // it sits 60 px above y; -1 keeps the current width and height.
                popupWindow.update(x, (int) (y - riseDistance * fraction), -1, -1);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                popupWindow.dismiss();
            }
        });
        animator.start();
    }
}
