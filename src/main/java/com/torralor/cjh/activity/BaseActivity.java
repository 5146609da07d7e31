/*
 * Provides the shared startup sequence for the app's activities. onCreate locks portrait, inflates
 * the subclass layout, optionally fits and tints the status bar, binds views with ButterKnife, and
 * then calls initViews followed by initData. Subclasses shape the status bar through overridable
 * hooks and setters, and onCreate reads them only once.
 */
package com.torralor.cjh.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.torralor.cjh.R;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ScreenUtils;
import com.torralor.cjh.util.StatusBarTint;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Created in onCreate from AppUtil.getContext(), so it stays null until super.onCreate has
     * run.
     */
    protected PreferenceStore userManager;
    /**
     * Set only when the status-bar block in onCreate runs. It stays null below KitKat or when
     * isStatusBarSkipped returns true.
     */
    protected StatusBarTint statusBarHelper;
    /**
     * Holds a color resource id rather than a color value, because onCreate passes it to
     * setTintResource.
     */
    private int statusBarColor = R.color.white;
    private boolean fitStatusBar = true;

    /**
     * Read only in onCreate, so a change takes effect only if it is made before super.onCreate.
     */
    public void setFitStatusBar(boolean isFit) {
        this.fitStatusBar = isFit;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        if (fitStatusBar) {
            ScreenUtils.fitStatusBar(this);
        }
        // Turns the translucent flag on while the tint helper is created, then clears it again. It
        // then switches to light status-bar icons with the layout drawn under a transparent bar.
        if (!isStatusBarSkipped() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            statusBarHelper = new StatusBarTint(this);
            statusBarHelper.setTintEnabled(true);
            int color = getStatusBarColor();
            statusBarHelper.setTintResource(color);
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // Keeps the keyboard hidden at start and resizes the window when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        userManager = new PreferenceStore(AppUtil.getContext());
        // Binding runs after setContentView so the views exist. It runs before initViews and
        // initData so subclasses can use bound fields in those methods.
        ButterKnife.bind(this);
        // View initiate
        initViews();
        // data setup
        initData();
    }

    /**
     * Reads the window attributes and sets or clears only the translucent-status bit; for example,
     * on=false ANDs the flags with the bit's complement. setAttributes then writes the attributes
     * back so the window applies the change.
     */
    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        final Window win = getWindow();
        final WindowManager.LayoutParams winProps = win.getAttributes();
        if (on) {
            winProps.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winProps.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winProps);
    }

    /**
     * Subclasses return true to keep the default status bar and skip the tinting block in
     * onCreate.
     */
    protected Boolean isStatusBarSkipped() {
        return false;
    }

    protected int getStatusBarColor() {
        return statusBarColor;
    }

    protected void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }
}
