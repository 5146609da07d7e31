package com.torralor.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * TextView whose new text scrolls in from below each time the text changes, for a rotating hint.
 */
public class AutoVerticalScrollTextView extends TextView {

    public AutoVerticalScrollTextView(Context context) {
        super(context);
    }

    public AutoVerticalScrollTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence old = getText();
        super.setText(text, type);
        // the first text and an unchanged text appear without animation
        if (!TextUtils.isEmpty(old) && !TextUtils.equals(old, text) && isShown() && getHeight() > 0) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
            animation.setDuration(300);
            startAnimation(animation);
        }
    }
}
