/*
 * Binds the views of a media live-content screen to fields on MediaLiveContentActivity and sends
 * clicks on ten views to its single OnClick method. The constructor looks up each view by id under
 * the source view. It stores typed references on the activity and keeps its own reference to every
 * clickable view, so unbind can later remove the listeners. unbind reverses all of this and may
 * succeed only once per instance; a second call throws. Both constructors are meant for the UI
 * thread.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * The target is non-null only between construction and unbind, and a null target is how unbind
 * detects that the bindings were already cleared.
 */
public class MediaLiveContentActivity_ViewBinding implements Unbinder {
  private MediaLiveContentActivity target;

  /**
   * Holds the same view as target.rightImage, so that unbind can still detach its listener after
   * the activity field has been nulled.
   */
  private View rightImageView;

  private View mediaAvatarView;

  private View mediaInfoAttentionView;

  private View mediaInfoSubscribeView;

  /**
   * This view and the five fields below it take clicks only and have no activity field, so these
   * fields are the binding's sole handle for removing their listeners.
   */
  private View backButtonView;

  private View mediaInfoFlowerView;

  private View mediaInfoComplainView;

  private View freshenImageView;

  private View topImageView;

  private View articleMediaLinearView;

  @UiThread
  public MediaLiveContentActivity_ViewBinding(MediaLiveContentActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaLiveContentActivity_ViewBinding(final MediaLiveContentActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with the quoted description when the id is
    // absent, so the layout must contain every id bound here.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // A single lookup serves both the field and the listener; castView then checks the class, so a
    // rightImage that is not an ImageView fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.rightImage, "field 'rightImage' and method 'OnClick'");
    target.rightImage = Utils.castView(view, R.id.rightImage, "field 'rightImage'", ImageView.class);
    rightImageView = view;
    // Every listener in this constructor calls the same OnClick, which therefore has to branch on
    // v.getId(); the debouncing wrapper drops extra clicks that arrive before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mediaAvatar, "field 'mediaAvatar' and method 'OnClick'");
    target.mediaAvatar = Utils.castView(view, R.id.mediaAvatar, "field 'mediaAvatar'", ImageView.class);
    mediaAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // These views are bound as fields only, so clicks on them are not routed to OnClick.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.appBarBottom = Utils.findRequiredViewAsType(source, R.id.appBarBottom, "field 'appBarBottom'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mediaInfoSkipBtn = Utils.findRequiredViewAsType(source, R.id.mediaInfoSkipBtn, "field 'mediaInfoSkipBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mediaInfoAttention, "field 'mediaInfoAttention' and method 'OnClick'");
    target.mediaInfoAttention = Utils.castView(view, R.id.mediaInfoAttention, "field 'mediaInfoAttention'", TextView.class);
    mediaInfoAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mediaInfoSubscribe, "field 'mediaInfoSubscribe' and method 'OnClick'");
    target.mediaInfoSubscribe = Utils.castView(view, R.id.mediaInfoSubscribe, "field 'mediaInfoSubscribe'", TextView.class);
    mediaInfoSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mediaName = Utils.findRequiredViewAsType(source, R.id.mediaName, "field 'mediaName'", TextView.class);
    target.mediaInfo = Utils.findRequiredViewAsType(source, R.id.mediaInfo, "field 'mediaInfo'", TextView.class);
    target.readCount = Utils.findRequiredViewAsType(source, R.id.readCount, "field 'readCount'", TextView.class);
    target.articleCount = Utils.findRequiredViewAsType(source, R.id.articleCount, "field 'articleCount'", TextView.class);
    target.flowerCount = Utils.findRequiredViewAsType(source, R.id.flowerCount, "field 'flowerCount'", TextView.class);
    target.fansCount = Utils.findRequiredViewAsType(source, R.id.fansCount, "field 'fansCount'", TextView.class);
    // The field name differs from the id: mRecyclerView is bound to mediaLiveContentRecycler.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mediaLiveContentRecycler, "field 'mRecyclerView'", RecyclerView.class);
    // From here on, views are bound for clicks only, which is why the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'OnClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mediaInfoFlower, "method 'OnClick'");
    mediaInfoFlowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mediaInfoComplain, "method 'OnClick'");
    mediaInfoComplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.freshenImage, "method 'OnClick'");
    freshenImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topImage, "method 'OnClick'");
    topImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The id is all lower case, unlike the field name articleMediaLinearView.
    view = Utils.findRequiredView(source, R.id.articlemedialinear, "method 'OnClick'");
    articleMediaLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaLiveContentActivity target = this.target;
    // Clearing this.target before nulling anything else ensures that any later call hits this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after unbinding.
    target.collapsingToolbarLayout = null;
    target.rightImage = null;
    target.mediaAvatar = null;
    target.appBarLayout = null;
    target.appBarBottom = null;
    target.toolbar = null;
    target.mediaInfoSkipBtn = null;
    target.mediaInfoAttention = null;
    target.mediaInfoSubscribe = null;
    target.mediaName = null;
    target.mediaInfo = null;
    target.readCount = null;
    target.articleCount = null;
    target.flowerCount = null;
    target.fansCount = null;
    target.mRecyclerView = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer calls back into the activity.
    rightImageView.setOnClickListener(null);
    rightImageView = null;
    mediaAvatarView.setOnClickListener(null);
    mediaAvatarView = null;
    mediaInfoAttentionView.setOnClickListener(null);
    mediaInfoAttentionView = null;
    mediaInfoSubscribeView.setOnClickListener(null);
    mediaInfoSubscribeView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    mediaInfoFlowerView.setOnClickListener(null);
    mediaInfoFlowerView = null;
    mediaInfoComplainView.setOnClickListener(null);
    mediaInfoComplainView = null;
    freshenImageView.setOnClickListener(null);
    freshenImageView = null;
    topImageView.setOnClickListener(null);
    topImageView = null;
    articleMediaLinearView.setOnClickListener(null);
    articleMediaLinearView = null;
  }
}
