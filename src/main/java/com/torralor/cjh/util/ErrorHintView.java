package com.torralor.cjh.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.fragment.BaseFragment;

import java.util.List;

/**
 * Overlay laid over a screen's content that shows one of: loading, no data, network error or not
 * logged in. Tapping the no-data or network hint shows loading and calls RetryListener.onRetry;
 * tapping the not-logged-in hint opens the login screen. Hidden until a state is shown.
 */
public class ErrorHintView {

    public interface RetryListener {
        void onRetry();
    }

    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_DATA = 2;
    private static final int STATE_NO_NETWORK = 3;
    private static final int STATE_NOT_LOGGED_IN = 4;

    private final RetryListener retryListener;
    private FrameLayout overlay;
    private TextView hintText;
    private int state;

    /**
     * Lays the overlay over the activity's content view (android.R.id.content), so it must be
     * created after setContentView.
     */
    public ErrorHintView(Activity activity, RetryListener listener) {
        this.retryListener = listener;
        createOverlay(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Lays the overlay over the fragment's root view, so it must be created after the root is
     * inflated and before it is attached. A root that is not a plain FrameLayout is wrapped in one,
     * which then becomes the fragment's root.
     */
    public ErrorHintView(Fragment fragment, RetryListener listener) {
        this.retryListener = listener;
        createOverlay(fragment.requireContext());
        View root = fragment.getView();
        if (root == null && fragment instanceof BaseFragment) {
            root = ((BaseFragment) fragment).getRootView();
        }
        if (root == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Only a plain FrameLayout takes the overlay directly: subclasses such as ScrollView hold
        // a single child.
        if (root.getClass() == FrameLayout.class) {
            ((FrameLayout) root).addView(overlay, params);
        } else if (root.getParent() == null && fragment instanceof BaseFragment) {
            FrameLayout wrapper = new FrameLayout(root.getContext());
            if (root.getLayoutParams() != null) {
                wrapper.setLayoutParams(root.getLayoutParams());
            }
            wrapper.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            wrapper.addView(overlay, params);
            ((BaseFragment) fragment).setRootView(wrapper);
        }
    }

    private void createOverlay(Context context) {
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(Color.WHITE);
        overlay.setClickable(true);
        overlay.setVisibility(View.GONE);
        hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER);
        hintText.setTextSize(15);
        hintText.setTextColor(ContextCompat.getColor(context, R.color.color_99));
        int padding = AppUtil.dpToPxInt(20);
        hintText.setPadding(padding, padding, padding, padding);
        overlay.addView(hintText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_NOT_LOGGED_IN) {
                    LoginActivity.start(v.getContext());
                } else if (state == STATE_NO_DATA || state == STATE_NO_NETWORK) {
                    show(STATE_LOADING, "加载中...");
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            }
        });
    }

    private void show(int newState, String text) {
        state = newState;
        hintText.setText(text);
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }

    public void hide() {
        state = 0;
        overlay.setVisibility(View.GONE);
    }

    public void showNoData() {
        show(STATE_NO_DATA, "暂无数据，点击重试");
    }

    /**
     * A list with items hides the overlay. An empty or null list shows the network hint when
     * there is no network, otherwise the no-data hint.
     */
    public void updateByList(List<?> list) {
        if (list != null && !list.isEmpty()) {
            hide();
        } else if (!NetworkUtil.isNetworkAvailable()) {
            show(STATE_NO_NETWORK, "网络不给力，点击重试");
        } else {
            showNoData();
        }
    }

    /**
     * 0 = not logged in: shows the login hint. Any other value hides the overlay.
     */
    public void updateByLoginState(int loginState) {
        if (loginState == 0) {
            show(STATE_NOT_LOGGED_IN, "您还未登录，点击登录");
        } else {
            hide();
        }
    }

    public void setBackgroundColor(int color) {
        overlay.setBackgroundColor(color);
    }

    /**
     * Moves the hint text from the centre to the given distance in pixels below the top.
     */
    public void setHintTopMargin(int topMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hintText.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.topMargin = topMargin;
        hintText.setLayoutParams(params);
    }
}
