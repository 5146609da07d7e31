/*
 * Handles comment-side actions for a detail screen: submitting a comment, toggling collect and
 * liking a comment, each through ContentApi with an RxJava Observer. It keeps no article ids, so
 * callers pass articleId, createTime and, for collect, mediaId on every call. The user id for
 * collect and like is read from the stored session at call time. Result handlers compare the flag
 * with AppConstants.successCode and show a toast; collect and like results also reach the
 * DetailView, while a submitted comment gets only a toast and the progress dismissal.
 */
package com.torralor.cjh.presenter;

import io.reactivex.Observer;

import android.content.Intent;
import android.text.TextUtils;

import com.torralor.app.view.SharePopup;
import com.torralor.app.view.ToastUtils;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.contract.DetailContract;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.PaidArticle;
import com.torralor.cjh.model.StringResponse;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.cjh.util.AppConstants;

import io.reactivex.disposables.Disposable;

public class CommentPresenter implements DetailContract.DetailPresenter {

    private ContentApi repository;

    private DetailContract.DetailView view;

    private SharePopup shareDialog;

    public CommentPresenter(ContentApi repository, DetailContract.DetailView view) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void share() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onShowMessage(String message) {

    }

    public void submitComment(String articleId, String createTime, String authorMediaId, String parentId, String authorUid, String comment, String nickname, String uid) {
        // The API takes parentId before authorMediaId, the reverse of this method's parameter
        // order.
        repository.addComment(articleId, createTime, parentId, authorMediaId, authorUid, comment, nickname, uid, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                // The cast to ObjectResponse picks the submit overload of handleResult.
                handleResult((ObjectResponse<PaidArticle>) value);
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

    private void handleResult(ObjectResponse<PaidArticle> submitResponse) {
        // A null response or flag shows nothing; only the progress dismissal at the end runs.
        if (submitResponse == null || submitResponse.flag == null) {
        } else if (submitResponse.flag.equals(AppConstants.successCode)) {
            if (TextUtils.isEmpty(submitResponse.message)) {
                ToastUtils.showToast("评论提交成功,审核通过后显示！");
            } else {
                ToastUtils.showToast(submitResponse.message);
            }
        } else {
            if (TextUtils.isEmpty(submitResponse.message)) {
                ToastUtils.showToast("评论提交失败");
            } else {
                ToastUtils.showToast(submitResponse.message);
            }
        }
        ToastUtil.dismissProgress();
    }

    public void toggleCollect(String mediaId, String articleId, String createTime) {
        UserSession userSession = new PreferenceStore(AppUtil.getContext()).getUserInfo();
        repository.operateCollect(userSession.getUserId(), mediaId, articleId, createTime, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                // The cast to StringResponse picks the collect overload of handleResult.
                handleResult((StringResponse) value);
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
     * Like ArticlePresenter, this maps "10000" to "0" and "10001" to "1" for onCollectChanged. Other
     * flags only show a toast.
     */
    private void handleResult(StringResponse collectResponse) {
        if (collectResponse == null || collectResponse.flag == null) {
        } else if (collectResponse.flag.equals(AppConstants.successCode) || collectResponse.flag.equals("10001")) {
            ToastUtils.showToast(collectResponse.message);
            // Only the success code and "10001" reach this line, so every flag other than "10001"
            // becomes "0".
            view.onCollectChanged(collectResponse.flag.equals("10001") ? "1" : "0");
        } else {
            if (TextUtils.isEmpty(collectResponse.message)) {
                ToastUtils.showToast("操作失败");
            } else {
                ToastUtils.showToast(collectResponse.message);
            }
        }
    }

    public void likeComment(String articleId, String createTime, String commentId, String pageNo) {
        UserSession userSession = new PreferenceStore(AppUtil.getContext()).getUserInfo();
        // The user id is read from the stored session, and pageNo is passed on as given.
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

    /**
     * Only "10000" reaches onCommentLiked. Anything else shows a toast, falling back to "操作失败" when no
     * message came.
     */
    private void handleLikeResult(ObjectResponse<PaidArticle> praiseResponse) {
        if (praiseResponse == null || praiseResponse.flag == null) {
        } else if (praiseResponse.flag.equals(AppConstants.successCode)) {
            ToastUtils.showToast(praiseResponse.message);
            view.onCommentLiked(praiseResponse.flag);
        } else {
            if (TextUtils.isEmpty(praiseResponse.message)) {
                ToastUtils.showToast("操作失败");
            } else {
                ToastUtils.showToast(praiseResponse.message);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without the popup no share is under way, so there is nothing to hand on.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

}
