package com.torralor.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import com.torralor.cjh.model.LiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line ticker that shows the live titles one after another, each for textStillTime ms,
 * sliding the next title in from below.
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private List<LiveInfo> liveList = new ArrayList<>();
    private int livePosition = 0;
    private long textStillTime = 3000L;

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (liveList.size() > 1) {
                livePosition = (livePosition + 1) % liveList.size();
                setText(titleOf(livePosition));
            }
            scheduleNext();
        }
    };

    public TextSwitchView(Context context) {
        super(context);
        init();
    }

    public TextSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFactory(this);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    public void setLiveContent(List<LiveInfo> liveList) {
        this.liveList = liveList == null ? new ArrayList<LiveInfo>() : liveList;
        livePosition = 0;
        setCurrentText(this.liveList.isEmpty() ? "" : titleOf(0));
        scheduleNext();
    }

    public void setTextStillTime(long textStillTime) {
        this.textStillTime = textStillTime;
        scheduleNext();
    }

    /**
     * Index in the live list of the title now on screen.
     */
    public int getLivePosition() {
        return livePosition;
    }

    private String titleOf(int position) {
        String title = liveList.get(position).getLiveTitle();
        return title == null ? "" : title;
    }

    private void scheduleNext() {
        removeCallbacks(switchRunnable);
        if (liveList.size() > 1 && isAttachedToWindow()) {
            postDelayed(switchRunnable, textStillTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switchRunnable);
        super.onDetachedFromWindow();
    }
}
