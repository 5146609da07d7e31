/*
 * Binds the views of a MediaHomeActivity layout to the activity's fields and sends clicks on six
 * of those views to the activity's single OnClick method, then undoes both in unbind. The
 * constructor finds each required view by id under a source view and casts it to the field's type.
 * It also keeps its own reference to every clickable view so unbind can later detach the
 * listeners. unbind works once per binding; a second call throws.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class MediaHomeActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set by the constructor and nulled by unbind, which is how a
     * repeated unbind is detected.
     */
    private MediaHomeActivity target;
    /**
     * These six views are the ones given click listeners, held so unbind can detach them; the
     * flower and complain views are kept only here, not on the activity.
     */
    private View rightImageView;
    private View backButtonView;
    private View mediaInfoAttentionView;
    private View mediaInfoSubscribeView;
    private View mediaInfoFlowerView;
    private View mediaInfoComplainView;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole window; the
     * content view must already be set or the required lookups find nothing and throw.
     */
    @UiThread
    public MediaHomeActivity_ViewBinding(MediaHomeActivity target2) {
        this(target2, target2.getWindow().getDecorView());
    }

    @UiThread
    public MediaHomeActivity_ViewBinding(final MediaHomeActivity target2, View source) {
        this.target = target2;
        target2.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        // The view is fetched once as a plain View and then cast, so the same instance fills the
        // activity field and receives the listener; the description names both uses for the error
        // message.
        View view = Utils.findRequiredView(source, R.id.rightImage, "field 'rightImage' and method 'OnClick'");
        target2.rightImage = Utils.castView(view, R.id.rightImage, "field 'rightImage'", ImageView.class);
        this.rightImageView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches OnClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every handler calls the same OnClick with the clicked view, so the activity has
                // to tell the views apart, for example by id.
                target2.OnClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'OnClick'");
        target2.backButton = Utils.castView(view2, R.id.backButton, "field 'backButton'", ImageView.class);
        this.backButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.OnClick(p0);
            }
        });
        // Views from here to the pager are only assigned to fields and get no listener, so unbind
        // just nulls them.
        target2.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target2.appBarBottom = Utils.findRequiredViewAsType(source, R.id.appBarBottom, "field 'appBarBottom'", LinearLayout.class);
        target2.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target2.mediaInfoSkipBtn = Utils.findRequiredViewAsType(source, R.id.mediaInfoSkipBtn, "field 'mediaInfoSkipBtn'", LinearLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.mediaInfoAttention, "field 'mediaInfoAttention' and method 'OnClick'");
        target2.mediaInfoAttention = Utils.castView(view3, R.id.mediaInfoAttention, "field 'mediaInfoAttention'", TextView.class);
        this.mediaInfoAttentionView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.OnClick(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.mediaInfoSubscribe, "field 'mediaInfoSubscribe' and method 'OnClick'");
        target2.mediaInfoSubscribe = Utils.castView(view4, R.id.mediaInfoSubscribe, "field 'mediaInfoSubscribe'", TextView.class);
        this.mediaInfoSubscribeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.OnClick(p0);
            }
        });
        target2.mediaAvatar = Utils.findRequiredViewAsType(source, R.id.mediaAvatar, "field 'mediaAvatar'", ImageView.class);
        target2.mediaName = Utils.findRequiredViewAsType(source, R.id.mediaName, "field 'mediaName'", TextView.class);
        target2.mediaInfo = Utils.findRequiredViewAsType(source, R.id.mediaInfo, "field 'mediaInfo'", TextView.class);
        target2.readCount = Utils.findRequiredViewAsType(source, R.id.readCount, "field 'readCount'", TextView.class);
        target2.articleCount = Utils.findRequiredViewAsType(source, R.id.articleCount, "field 'articleCount'", TextView.class);
        target2.flowerCount = Utils.findRequiredViewAsType(source, R.id.flowerCount, "field 'flowerCount'", TextView.class);
        target2.fansCount = Utils.findRequiredViewAsType(source, R.id.fansCount, "field 'fansCount'", TextView.class);
        target2.mediaHomeTableLayout = Utils.findRequiredViewAsType(source, R.id.mediaHomeTableLayout, "field 'mediaHomeTableLayout'", TabLayout.class);
        target2.mediaHomeViewPager = Utils.findRequiredViewAsType(source, R.id.mediaHomeViewPager, "field 'mediaHomeViewPager'", ViewPager.class);
        // This view and the complain view below have no field on the activity; they are looked up
        // only to attach the handler, and the reference is held here for unbind.
        View view5 = Utils.findRequiredView(source, R.id.mediaInfoFlower, "method 'OnClick'");
        this.mediaInfoFlowerView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.OnClick(p0);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.mediaInfoComplain, "method 'OnClick'");
        this.mediaInfoComplainView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled before the fields are cleared, so a repeat call is stopped by the
        // check below instead of clearing views a second time.
        MediaHomeActivity target2 = this.target;
        if (target2 != null) {
            this.target = null;
            target2.collapsingToolbarLayout = null;
            target2.rightImage = null;
            target2.backButton = null;
            target2.appBarLayout = null;
            target2.appBarBottom = null;
            target2.toolbar = null;
            target2.mediaInfoSkipBtn = null;
            target2.mediaInfoAttention = null;
            target2.mediaInfoSubscribe = null;
            target2.mediaAvatar = null;
            target2.mediaName = null;
            target2.mediaInfo = null;
            target2.readCount = null;
            target2.articleCount = null;
            target2.flowerCount = null;
            target2.fansCount = null;
            target2.mediaHomeTableLayout = null;
            target2.mediaHomeViewPager = null;
            // Clearing each listener stops these views from calling into the activity after
            // unbind, since the anonymous listeners hold the activity.
            this.rightImageView.setOnClickListener(null);
            this.rightImageView = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
            this.mediaInfoAttentionView.setOnClickListener(null);
            this.mediaInfoAttentionView = null;
            this.mediaInfoSubscribeView.setOnClickListener(null);
            this.mediaInfoSubscribeView = null;
            this.mediaInfoFlowerView.setOnClickListener(null);
            this.mediaInfoFlowerView = null;
            this.mediaInfoComplainView.setOnClickListener(null);
            this.mediaInfoComplainView = null;
            return;
        }
        // Reached only when target is already null, meaning unbind has run before on this binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
