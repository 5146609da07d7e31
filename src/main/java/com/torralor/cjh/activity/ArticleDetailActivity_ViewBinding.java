/*
 * Finds each of `ArticleDetailActivity`'s views by ID, either under the window's decor view or
 * under a given root, and routes every annotated click to the activity's single `OnClick` method.
 * Each lookup throws an exception naming the field or method when the ID is missing, so a layout
 * that drops an ID fails here. Clickable views are kept in private fields so `unbind` can remove
 * their listeners. `unbind` also clears the activity's fields and may run only once.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torralor.cjh.R;
import com.torralor.app.view.XRecyclerVIew.LoadMoreXRecyclerView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by `unbind`; a null value means the bindings are already
   * gone.
   */
  private ArticleDetailActivity target;

  /**
   * Each view reference below is kept only so `unbind` can remove its click listener.
   */
  private View articleAuthorIconView;

  private View articleFollowView;

  private View articleReportView;

  private View articleAuthorView;

  private View articleCommentImgView;

  private View articleCollectView;

  private View articleChargeBtnView;

  private View articleShareView;

  /**
   * `articleReward` and `articleChargeBtn` have no field in the activity, so these references are
   * the only handles on them.
   */
  private View articleRewardView;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the ID is absent, and the description string is what the error
    // message names.
    view = Utils.findRequiredView(source, R.id.articleAuthorIcon, "field 'articleAuthorIcon' and method 'OnClick'");
    target.articleAuthorIcon = Utils.castView(view, R.id.articleAuthorIcon, "field 'articleAuthorIcon'", ImageView.class);
    articleAuthorIconView = view;
    // `DebouncingOnClickListener` filters rapid repeated clicks before passing them on to
    // `OnClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.articleReport, "field 'articleReport' and method 'OnClick'");
    target.articleReport = Utils.castView(view, R.id.articleReport, "field 'articleReport'", ImageView.class);
    articleReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.articleAuthor, "field 'articleAuthor' and method 'OnClick'");
    target.articleAuthor = Utils.castView(view, R.id.articleAuthor, "field 'articleAuthor'", TextView.class);
    articleAuthorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views without a click handler are looked up and cast in a single step.
    target.articleTime = Utils.findRequiredViewAsType(source, R.id.articleTime, "field 'articleTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.articleFollow, "field 'articleFollow' and method 'OnClick'");
    target.articleFollow = Utils.castView(view, R.id.articleFollow, "field 'articleFollow'", TextView.class);
    articleFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.articleTitle = Utils.findRequiredViewAsType(source, R.id.articleTitle, "field 'articleTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebViewContainer, "field 'mWebView'", WebView.class);
    target.articleChargeTip = Utils.findRequiredViewAsType(source, R.id.articleChargeTip, "field 'articleChargeTip'", LinearLayout.class);
    target.articlePrice = Utils.findRequiredViewAsType(source, R.id.articlePrice, "field 'articlePrice'", TextView.class);
    target.labelName = Utils.findRequiredViewAsType(source, R.id.labelName, "field 'labelName'", TextView.class);
    target.watchCount = Utils.findRequiredViewAsType(source, R.id.watchCount, "field 'watchCount'", TextView.class);
    target.statement = Utils.findRequiredViewAsType(source, R.id.statement, "field 'statement'", TextView.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentRecyclerView, "field 'commentRecyclerView'", LoadMoreXRecyclerView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.commentEdit, "field 'commentEdit'", EditText.class);
    target.articleCommentCount = Utils.findRequiredViewAsType(source, R.id.articleCommentCount, "field 'articleCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.articleCommentImg, "field 'articleCommentImg' and method 'OnClick'");
    target.articleCommentImg = Utils.castView(view, R.id.articleCommentImg, "field 'articleCommentImg'", ImageView.class);
    articleCommentImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.articleCollect, "field 'articleCollect' and method 'OnClick'");
    target.articleCollect = Utils.castView(view, R.id.articleCollect, "field 'articleCollect'", ImageView.class);
    articleCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.articleShare, "field 'articleShare' and method 'OnClick'");
    target.articleShare = Utils.castView(view, R.id.articleShare, "field 'articleShare'", ImageView.class);
    articleShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Reward and charge get only a click binding, so `OnClick` is the sole place they are used.
    view = Utils.findRequiredView(source, R.id.articleReward, "method 'OnClick'");
    articleRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.articleChargeBtn, "method 'OnClick'");
    articleChargeBtnView = view;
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
    ArticleDetailActivity target = this.target;
    // A second call to `unbind` throws `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any use of these view fields in the activity finds null.
    target.articleAuthorIcon = null;
    target.articleReport = null;
    target.articleAuthor = null;
    target.articleTime = null;
    target.articleFollow = null;
    target.articleTitle = null;
    target.mWebView = null;
    target.articleChargeTip = null;
    target.articlePrice = null;
    target.labelName = null;
    target.watchCount = null;
    target.statement = null;
    target.commentRecyclerView = null;
    target.commentEdit = null;
    target.articleCommentCount = null;
    target.articleCommentImg = null;
    target.articleCollect = null;
    target.articleShare = null;

    // Listeners are removed as well, because each one holds the activity through `target`.
    articleAuthorIconView.setOnClickListener(null);
    articleAuthorIconView = null;
    articleReportView.setOnClickListener(null);
    articleReportView = null;
    articleAuthorView.setOnClickListener(null);
    articleAuthorView = null;
    articleFollowView.setOnClickListener(null);
    articleFollowView = null;
    articleCommentImgView.setOnClickListener(null);
    articleCommentImgView = null;
    articleCollectView.setOnClickListener(null);
    articleCollectView = null;
    articleShareView.setOnClickListener(null);
    articleShareView = null;
    articleRewardView.setOnClickListener(null);
    articleRewardView = null;
    articleChargeBtnView.setOnClickListener(null);
    articleChargeBtnView = null;
  }
}
