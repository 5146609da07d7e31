/*
 * Runs an article screen: it loads the article detail and its comment pages through ContentApi,
 * and sends the user's comment, attention, collect, like and browse actions back to it.
 * onNewIntent must run first, because every request passes the mediaId, articleId and createTime
 * it stores. Each call hands the API an RxJava Observer whose handler checks the response flag
 * against AppConstants.successCode, then calls the ListView or shows a toast. Comments and their
 * children are flattened into items for the bound CommentAdapter, and page tracks how far paging
 * has gone. share works only after the article has loaded and shareSummary has been set.
 */
package com.torralor.cjh.presenter;

import io.reactivex.Observer;

import android.content.Intent;
import android.text.TextUtils;

import com.torralor.app.view.SharePopup;
import com.torralor.app.view.ToastUtils;
import com.torralor.app.view.XRecyclerVIew.LoadMoreXRecyclerView;
import com.torralor.cjh.activity.BaseActivity;
import com.torralor.cjh.adapter.CommentAdapter;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.contract.ListContract;
import com.torralor.cjh.model.Comment;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.PaidArticle;
import com.torralor.cjh.model.StringResponse;
import com.torralor.cjh.model.TextBundle;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.cjh.util.AppConstants;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ArticlePresenter implements ListContract.ListPresenter, LoadMoreXRecyclerView.LoadingListener {

    /**
     * Filled from the intent by onNewIntent, then passed to the detail, comment, attention,
     * collect and browse requests and put into the share bundle.
     */
    public String mediaId;

    /**
     * Used as the share description; it is set only through setShareSummary, and while it is null
     * share only shows the wait toast.
     */
    private String shareSummary;

    private String articleId;

    private String createTime;

    /**
     * Passed unchanged as the minId on every comment request; nothing here changes it.
     */
    private int minId = 0;

    /**
     * One-based page of the last comment request. It rises before each request and drops back when
     * a later page comes back empty or fails. After paging stops it holds the last non-empty page.
     */
    private int page = 1;

    /**
     * Holds comments in display order, each parent followed by its children; handleComments
     * empties it on page 1 and appends to it on later pages.
     */
    private ArrayList items = new ArrayList();

    private CommentAdapter adapter;

    private LoadMoreXRecyclerView recyclerView;

    private BaseActivity activity;

    private PaidArticle article;

    private ContentApi repository;

    private ListContract.ListView view;

    private SharePopup shareDialog;

    private Disposable disposable;

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public ArticlePresenter(BaseActivity activity, ContentApi repository, ListContract.ListView view) {
        this.activity = activity;
        this.repository = repository;
        this.view = view;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Swaps the list handleComments fills from then on; the adapter is not notified here.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // getStringExtra returns null for a missing extra, and that null is then sent with every
        // request that uses these fields.
        this.mediaId = intent.getStringExtra("mediaID");
        this.articleId = intent.getStringExtra("articleID");
        this.createTime = intent.getStringExtra("createTime");
    }

    @Override
    public void onRefresh() {
        // Reloads only the article detail; comments load through bindAdapter and onLoadMore.
        repository.getContentDetail(mediaId, articleId, createTime, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so onDestroy can act on the detail request; a newer onRefresh overwrites it.
                ArticlePresenter.this.disposable = disposable;
            }

            @Override
            public void onNext(Object value) {
                // The Observer is raw, so the value is cast to the detail response type before the
                // flag is checked.
                handleArticle((ObjectResponse<PaidArticle>) value);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only a "10000" flag stores the article, which share needs before it opens the popup. Any
     * other flag goes to onArticleLoadFailed and leaves the article as it was.
     */
    private void handleArticle(ObjectResponse<PaidArticle> articleResponse) {
        if (articleResponse.flag.equals(AppConstants.successCode)) {
            article = articleResponse.payload;
            view.onArticleLoaded(articleResponse);
        } else {
            view.onArticleLoadFailed(articleResponse);
        }
    }

    @Override
    public void bindAdapter(LoadMoreXRecyclerView recyclerView, CommentAdapter adapter) {
        // Both must be set before a comment response arrives, because handleComments and the error
        // path use them without a null check.
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        // Each article load lists the comments again from the first page.
        page = 1;
        loadPage();
    }

    private void loadPage() {
        // Requests whatever page holds at call time, so callers set page first; the Disposable is
        // not stored, so onDestroy has no handle on comment requests.
        repository.getCommentList(mediaId, articleId, createTime, page, minId, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                handleComments((ListResponse<Comment>) value);
            }

            @Override
            public void onError(Throwable e) {
                // The failed page is asked for again by the next load.
                if (page != 1) {
                    page--;
                }
                recyclerView.loadMoreComplete();
                view.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleComments(ListResponse<Comment> commentListResponse) {
        // A response whose flag is not the success code returns here, leaving page, items, the
        // footer and the adapter as they were.
        if (!commentListResponse.flag.equals(AppConstants.successCode)) {
            return;
        }
        // Example: page 2 returns A with children a1 and a2, then B with none; list becomes A, a1,
        // a2, B, all tagged "2", with a1 and a2 marked as child comments.
        if (commentListResponse.items != null && commentListResponse.items.size() > 0) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < commentListResponse.items.size(); i++) {
                // tagOne stores, as a string, the page the comment came from.
                commentListResponse.items.get(i).setTagOne(page + "");
                list.add(commentListResponse.items.get(i));
                if (commentListResponse.items.get(i).getChildren() != null && commentListResponse.items.get(i).getChildren().size() > 0) {
                    for (int j = 0; j < commentListResponse.items.get(i).getChildren().size(); j++) {
                        if (commentListResponse.items.get(i).getChildren().get(j) != null) {
                            ((Comment) commentListResponse.items.get(i).getChildren().get(j)).setChildComment(true);
                            ((Comment) commentListResponse.items.get(i).getChildren().get(j)).setTagOne(page + "");
                        }
                    }
                    list.addAll(commentListResponse.items.get(i).getChildren());
                }
            }
            // Page 1 replaces what items held; any later page is appended after it.
            if (page == 1) {
                items.clear();
            }
            items.addAll(list);
            // The no-more footer is cleared because this page held data.
            recyclerView.setNoMore(false);
            // The count is taken from items, so child comments are counted along with their
            // parents.
            String count = items.size() > 0 ? items.size() + "" : "0";
            view.onCommentCount(count);
            // request the next page right away, until an empty page comes back
            this.onLoadMore();
        } else if (page != 1) {
            // Example: pages 1 and 2 hold comments and page 3 is empty; page goes 1, 2, 3, then
            // back to 2, and the footer shows there is no more.
            recyclerView.setNoMore(true);
            page--;
        }
        // Runs for every response whose flag is the success code, including the empty one that
        // ends the paging.
        adapter.notifyDataSetChanged();
    }

    /**
     * The first two request arguments are the articleId and createTime fields from the intent. The
     * others are the addComment arguments of the same names.
     */
    public void submitComment(String authorMediaId, String parentId, String authorUid, String comment, String nickname, String uid) {
        // The API takes parentId before authorMediaId, the reverse of this method's parameter
        // order.
        repository.addComment(articleId, createTime, parentId, authorMediaId, authorUid, comment, nickname, uid, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                handleSubmitResult((ObjectResponse<PaidArticle>) value);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showError(e, "评论提交失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleSubmitResult(ObjectResponse<PaidArticle> submitResponse) {
        // A null response or flag shows nothing, but the progress dismissal at the end still runs.
        if (submitResponse == null || submitResponse.flag == null) {
        } else if (submitResponse.flag.equals(AppConstants.successCode)) {
            if (TextUtils.isEmpty(submitResponse.message)) {
                ToastUtils.showToast("评论提交成功,审核通过后显示！");
            } else {
                ToastUtils.showToast(submitResponse.message);
            }
            // onCommentSubmitted is called only for flag "10000".
            view.onCommentSubmitted();
        } else {
            if (TextUtils.isEmpty(submitResponse.message)) {
                ToastUtils.showToast("评论提交失败");
            } else {
                ToastUtils.showToast(submitResponse.message);
            }
        }
        // Reached on every branch, including a null response.
        ToastUtil.dismissProgress();
    }

    public void toggleAttention() {
        // The user is read from the stored session on each call, not cached in the presenter.
        UserSession userSession = new PreferenceStore(AppUtil.getContext()).getUserInfo();
        // Only the user and media ids are sent; the new state comes back in the flag, which
        // handleAttentionResult turns into "0" or "1".
        repository.operateAttention(userSession.getUserId(), mediaId, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                handleAttentionResult((StringResponse) value);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Flag "10000" reaches onAttentionChanged as "0" and "10001" as "1". Any other flag only shows a toast,
     * using "操作失败" when no message came back.
     */
    private void handleAttentionResult(StringResponse attentionResponse) {
        if (attentionResponse == null || attentionResponse.flag == null) {
        } else if (attentionResponse.flag.equals(AppConstants.successCode) || attentionResponse.flag.equals("10001")) {
            ToastUtils.showToast(attentionResponse.message);
            // The empty start value is never passed on, since this branch is entered only for one
            // of the two flags it maps.
            String attention = "";
            if (attentionResponse.flag.equals(AppConstants.successCode)) {
                attention = "0";
            } else if (attentionResponse.flag.equals("10001")) {
                attention = "1";
            }
            view.onAttentionChanged(attention);
        } else {
            if (TextUtils.isEmpty(attentionResponse.message)) {
                ToastUtils.showToast("操作失败");
            } else {
                ToastUtils.showToast(attentionResponse.message);
            }
        }
    }

    public void toggleCollect() {
        UserSession userSession = new PreferenceStore(AppUtil.getContext()).getUserInfo();
        // Sends the article ids from the intent along with the user id, so onNewIntent must have
        // run.
        repository.operateCollect(userSession.getUserId(), mediaId, articleId, createTime, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                handleCollectResult((StringResponse) value);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flag mapping as handleAttentionResult, reported through onCollectChanged instead.
     */
    private void handleCollectResult(StringResponse collectResponse) {
        if (collectResponse == null || collectResponse.flag == null) {
        } else if (collectResponse.flag.equals(AppConstants.successCode) || collectResponse.flag.equals("10001")) {
            String collect = "";
            if (collectResponse.flag.equals(AppConstants.successCode)) {
                collect = "0";
            } else if (collectResponse.flag.equals("10001")) {
                collect = "1";
            }
            ToastUtils.showToast(collectResponse.message);
            view.onCollectChanged(collect);
        } else {
            if (TextUtils.isEmpty(collectResponse.message)) {
                ToastUtils.showToast("操作失败");
            } else {
                ToastUtils.showToast(collectResponse.message);
            }
        }
    }

    public void likeComment(String commentId, String pageNo) {
        UserSession userSession = new PreferenceStore(AppUtil.getContext()).getUserInfo();
        // Sends the article ids from the intent, the given comment id, the stored user's id and
        // pageNo as passed in.
        repository.likeComment(articleId, createTime, commentId, userSession.getUserId(), pageNo, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                handleLikeResult((ObjectResponse<PaidArticle>) value);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleLikeResult(ObjectResponse<PaidArticle> likeResponse) {
        if (likeResponse == null || likeResponse.flag == null) {
        } else if (likeResponse.flag.equals(AppConstants.successCode)) {
            ToastUtils.showToast(likeResponse.message);
            // The view gets the flag itself, not a "0"/"1" state as attention and collect give.
            view.onCommentLiked(likeResponse.flag);
        } else {
            if (TextUtils.isEmpty(likeResponse.message)) {
                ToastUtils.showToast("操作失败");
            } else {
                ToastUtils.showToast(likeResponse.message);
            }
        }
    }

    public void addBrowse(String type) {
        UserSession userSession = new PreferenceStore(AppUtil.getContext()).getUserInfo();
        // Sends the stored user's id, the ids from the intent and the given type.
        repository.addBrowse(userSession.getUserId(), mediaId, articleId, createTime, type, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                handleBrowseResult((StringResponse) value);
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors show the throwable's message as a toast.
                ToastUtils.showToast(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleBrowseResult(StringResponse browseResponse) {
        if (browseResponse == null || browseResponse.flag == null) {
        } else if (browseResponse.flag.equals(AppConstants.successCode)) {
        } else {
        }
    }

    @Override
    public void onLoadMore() {
        // Called by the recycler's loading listener and by handleComments; page rises before the
        // request, so loadPage asks for the next page.
        page++;
        loadPage();
    }

    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Acts only on the handle stored by onRefresh, and only when isDisposed() returns false.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void share(int position) {
        // article is set only by a "10000" detail response, shareSummary only by setShareSummary. Until
        // both exist, a toast is shown and nothing opens.
        if (article == null || shareSummary == null) {
            ToastUtils.showToast("数据加载中请稍后");
            return;
        }
        TextBundle bundle = new TextBundle();
        bundle.setTitle(article.getTitle());
        bundle.setDescription(shareSummary);
        bundle.setWebUrl(article.getPcUrl());
        // The article id is turned into a string by concatenating it with an empty string.
        bundle.setArticleId(article.getArticleId() + "");
        bundle.setLink(article.getContent());
        bundle.setCreateTime(article.getCreateTime());
        bundle.setMediaId(mediaId);
        // The position from the caller goes into the bundle's number.
        bundle.setNumber(position);
        // The popup is built once with the first bundle; later calls reuse it and pass the new
        // bundle to show.
        if (shareDialog == null) {
            shareDialog = new SharePopup(activity, bundle);
        }
        shareDialog.show(false, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without the popup no share is under way, so there is nothing to hand on.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

}
