/*
 * Connects CommentDetailActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id under the given root, casts it to the field's type and
 * stores it on the activity. For the five clickable views it installs a listener that forwards to
 * the activity's OnClick. unbind reverses this, and the binding holds the target and the clickable
 * views between the two calls.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;
import com.torralor.app.view.XRecyclerVIew.LoadMoreXRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  private CommentDetailActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View commentZanImgView;

  private View backButtonView;

  private View articleCommentImgView;

  private View articleCollectView;

  private View articleShareView;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a view missing from the layout fails binding at once, and the
    // quoted field description names it in the error.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.commentTime, "field 'commentTime'", TextView.class);
    target.commentNick = Utils.findRequiredViewAsType(source, R.id.commentNick, "field 'commentNick'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", TextView.class);
    target.commentReply = Utils.findRequiredViewAsType(source, R.id.commentReply, "field 'commentReply'", TextView.class);
    target.commentAvatar = Utils.findRequiredViewAsType(source, R.id.commentAvatar, "field 'commentAvatar'", ImageView.class);
    target.commentZanCount = Utils.findRequiredViewAsType(source, R.id.commentZanCount, "field 'commentZanCount'", TextView.class);
    // commentZanImg is both a field and a click source, so the raw view is looked up once, cast
    // for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.commentZanImg, "field 'commentZanImg' and method 'OnClick'");
    target.commentZanImg = Utils.castView(view, R.id.commentZanImg, "field 'commentZanImg'", ImageView.class);
    commentZanImgView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables itself on
    // the main thread, so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", LoadMoreXRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.commentEdit, "field 'commentEdit'", EditText.class);
    target.articleCommentCount = Utils.findRequiredViewAsType(source, R.id.articleCommentCount, "field 'articleCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.articleCommentImg, "field 'articleCommentImg' and method 'OnClick'");
    target.articleCommentImg = Utils.castView(view, R.id.articleCommentImg, "field 'articleCommentImg'", ImageView.class);
    articleCommentImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.articleCollect, "field 'articleCollect' and method 'OnClick'");
    target.articleCollect = Utils.castView(view, R.id.articleCollect, "field 'articleCollect'", ImageView.class);
    articleCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.articleShare, "field 'articleShare' and method 'OnClick'");
    target.articleShare = Utils.castView(view, R.id.articleShare, "field 'articleShare'", ImageView.class);
    articleShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The back button has no field on the activity; only its listener is bound, and the view is
    // kept so unbind can clear that listener.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'OnClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: a second unbind finds it null and throws.
    CommentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's view references; the listeners are removed next
    // because each one captures the activity.
    target.topTitle = null;
    target.commentTime = null;
    target.commentNick = null;
    target.commentContent = null;
    target.commentReply = null;
    target.commentAvatar = null;
    target.commentZanCount = null;
    target.commentZanImg = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.commentEdit = null;
    target.articleCommentCount = null;
    target.articleCommentImg = null;
    target.articleCollect = null;
    target.articleShare = null;

    commentZanImgView.setOnClickListener(null);
    commentZanImgView = null;
    articleCommentImgView.setOnClickListener(null);
    articleCommentImgView = null;
    articleCollectView.setOnClickListener(null);
    articleCollectView = null;
    articleShareView.setOnClickListener(null);
    articleShareView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
