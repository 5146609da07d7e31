/*
 * Binds VideoDetailActivity's view fields to views in its layout and routes five views' clicks to
 * its single OnClick method. The constructor finds each view by id under the given root and casts
 * it to the field's type. It keeps the clickable views so unbind can later detach their listeners
 * and null every field. After unbind has run the object cannot be reused, because a second call
 * throws.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;
import com.torralor.app.view.CursorRecyclerView;
import com.torralor.app.view.MyJzvdStd;

public class VideoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, so a null here marks the bindings as released.
     */
    private VideoDetailActivity target;
    /**
     * Kept only so unbind can remove the click listeners. The back view has no matching field in
     * the activity.
     */
    private View viewBackButton;
    private View viewVideoShareImg;
    private View viewVideoCollectImg;
    private View viewVideoRewardImg;
    private View viewVideoAttention;

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
        // Searches from the decor view, so the activity's content must already be set, as
        // BaseActivity does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing from the layout or the view has another type.
        // The description string is used in that error.
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TextView.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", MyJzvdStd.class);
        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.videoTitle, "field 'videoTitle'", TextView.class);
        target.videoWatchCount = Utils.findRequiredViewAsType(source, R.id.videoWatchCount, "field 'videoWatchCount'", TextView.class);
        target.videoTime = Utils.findRequiredViewAsType(source, R.id.videoTime, "field 'videoTime'", TextView.class);
        // For clickable fields the view is found once, then cast into the field and also kept
        // here, so that same view receives the listener.
        view = Utils.findRequiredView(source, R.id.videoShareImg, "field 'videoShareImg' and method 'OnClick'");
        target.videoShareImg = Utils.castView(view, R.id.videoShareImg, "field 'videoShareImg'", ImageView.class);
        this.viewVideoShareImg = view;
        // Each listener forwards to target.OnClick, which picks the action by the view's id.
        // ButterKnife's debouncing listener sits between the tap and that call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.OnClick(p);
            }
        });
        target.videoShareCount = Utils.findRequiredViewAsType(source, R.id.videoShareCount, "field 'videoShareCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.videoCollectImg, "field 'videoCollectImg' and method 'OnClick'");
        target.videoCollectImg = Utils.castView(view, R.id.videoCollectImg, "field 'videoCollectImg'", ImageView.class);
        this.viewVideoCollectImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.OnClick(p);
            }
        });
        target.videoCollectCount = Utils.findRequiredViewAsType(source, R.id.videoCollectCount, "field 'videoCollectCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.videoRewardImg, "field 'videoRewardImg' and method 'OnClick'");
        target.videoRewardImg = Utils.castView(view, R.id.videoRewardImg, "field 'videoRewardImg'", ImageView.class);
        this.viewVideoRewardImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.OnClick(p);
            }
        });
        target.videoHeadImg = Utils.findRequiredViewAsType(source, R.id.videoHeadImg, "field 'videoHeadImg'", ImageView.class);
        target.videoName = Utils.findRequiredViewAsType(source, R.id.videoName, "field 'videoName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.videoAttention, "field 'videoAttention' and method 'OnClick'");
        target.videoAttention = Utils.castView(view, R.id.videoAttention, "field 'videoAttention'", TextView.class);
        this.viewVideoAttention = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.OnClick(p);
            }
        });
        target.lableRecyclerView = Utils.findRequiredViewAsType(source, R.id.lableRecyclerView, "field 'lableRecyclerView'", RecyclerView.class);
        target.videoTjRecycler = Utils.findRequiredViewAsType(source, R.id.videoTjRecycler, "field 'videoTjRecycler'", CursorRecyclerView.class);
        // The back view is wired for clicks but assigned to no field.
        view = Utils.findRequiredView(source, R.id.backButton, "method 'OnClick'");
        this.viewBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.OnClick(p);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        VideoDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before the fields makes any later unbind throw instead of touching
            // released views.
            this.target = null;
            // All fifteen view fields are nulled so the activity holds no view references after
            // unbind.
            target.topTitle = null;
            target.videoPlayer = null;
            target.videoTitle = null;
            target.videoWatchCount = null;
            target.videoTime = null;
            target.videoShareImg = null;
            target.videoShareCount = null;
            target.videoCollectImg = null;
            target.videoCollectCount = null;
            target.videoRewardImg = null;
            target.videoHeadImg = null;
            target.videoName = null;
            target.videoAttention = null;
            target.lableRecyclerView = null;
            target.videoTjRecycler = null;
            // Each of the five stored views has its listener removed before the reference is
            // dropped, so a later tap no longer calls into the activity.
            this.viewVideoShareImg.setOnClickListener(null);
            this.viewVideoShareImg = null;
            this.viewVideoCollectImg.setOnClickListener(null);
            this.viewVideoCollectImg = null;
            this.viewVideoRewardImg.setOnClickListener(null);
            this.viewVideoRewardImg = null;
            this.viewVideoAttention.setOnClickListener(null);
            this.viewVideoAttention = null;
            this.viewBackButton.setOnClickListener(null);
            this.viewBackButton = null;
        }
    }
}
