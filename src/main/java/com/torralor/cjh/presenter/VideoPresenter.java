/*
 * Presenter for a video screen. setParams stores the media id, article id and create time, and the
 * load and toggle methods send them to ContentApi when called, so these fields stay null until
 * setParams runs. Each request gets an anonymous Observer whose onNext casts the untyped result
 * and passes it to a local handleResponse. Results reach the screen only through
 * VideoContract.VideoView callbacks. The video info cached by loadVideoInfo is the only state
 * shared between requests: share() reads it, and the share popup it builds is kept for
 * onActivityResult.
 */
package com.torralor.cjh.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.torralor.cjh.activity.BaseActivity;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.model.ArticleInfo;
import com.torralor.cjh.model.ArticleList;
import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.StringResponse;
import com.torralor.cjh.model.TextBundle;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.contract.VideoContract;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.SharePopup;
import com.torralor.app.view.ToastUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the video info, which sharing needs, and caches it in videoInfo; share() stays refused
 * until that load has succeeded once.
 */
public class VideoPresenter implements VideoContract.VideoPresenter {
    private String articleId;
    private String createTime;
    public String mediaId;
    private ArticleInfo videoInfo;
    /**
     * Used only as the host when the share popup is built.
     */
    private BaseActivity activity;
    private ContentApi dataManager;
    /**
     * Built lazily by the first share() that finds videoInfo loaded, then reused.
     */
    private SharePopup shareDialog;
    private VideoContract.VideoView viewCallback;

    /**
     * Only stores the collaborators; no request starts until a load or toggle method is called.
     */
    public VideoPresenter(BaseActivity activity,ContentApi dataManager, VideoContract.VideoView viewCallback){
        this.activity = activity;
        this.dataManager = dataManager;
        this.viewCallback = viewCallback;
    }

    /**
     * Plain assignment with no checks; requests read these fields when they are made, so new
     * values apply only to later calls.
     */
    public void setParams(String mediaId,String articleId,String createTime){
        this.mediaId = mediaId;
        this.articleId = articleId;
        this.createTime = createTime;
    }

    /**
     * Sends all three ids from setParams; onSubscribe and onComplete are empty, so all handling
     * happens in onNext and onError.
     */
    public void loadVideoInfo(){
        dataManager.getVideoInfo(articleId, mediaId, createTime, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object json) {
                // Unchecked cast of the raw result; if the API emits another type, a
                // ClassCastException is thrown inside onNext.
                ObjectResponse<ArticleInfo> response = (ObjectResponse<ArticleInfo>) json;
                handleResponse(response);
            }

            public void handleResponse(ObjectResponse<ArticleInfo> response) {
                // The payload is forwarded and cached only when flag equals
                // AppConstants.successCode. Otherwise videoInfo keeps its old value, and share()
                // keeps showing the loading toast.
                if (response.flag.equals(AppConstants.successCode)) {
                    // The callback runs before videoInfo is assigned, so a share() triggered from
                    // inside onVideoInfoLoaded still sees the previous value.
                    viewCallback.onVideoInfoLoaded(response.payload);
                    videoInfo = response.payload;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows the error toast; videoInfo keeps its previous value,
                // so share() keeps waiting.
                ToastUtil.showError(e, "加载数据失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses none of the setParams fields; the list goes to onRecommendLoaded only when flag equals
     * AppConstants.successCode, and nothing is cached.
     */
    public void loadVideoList(){
        dataManager.getRecommendVideoList(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object json) {
                ObjectResponse<ArticleList> response = (ObjectResponse<ArticleList>) json;
                handleResponse(response);
            }

            public void handleResponse(ObjectResponse<ArticleList> response) {
                if (response.flag.equals(AppConstants.successCode)) {
                    viewCallback.onRecommendLoaded(response.payload);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the progress indicator is dismissed and no message is shown.
                ToastUtil.dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadMediaInfo(){
        // Sends only mediaId.
        dataManager.getMediaInfo(mediaId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object json) {
                ObjectResponse<LiveUserInfo> response = (ObjectResponse<LiveUserInfo>) json;
                handleResponse(response);

            }

            public void handleResponse(ObjectResponse<LiveUserInfo> response) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The user id is read from PreferenceStore on each call rather than kept in a field, so a
     * change of stored user applies to the next toggle.
     */
    public void toggleAttention(){
        PreferenceStore pref = new PreferenceStore(AppUtil.getContext());
        UserSession user = pref.getUserInfo();
        String userId = user.getUserId();

        dataManager.operateAttention(userId, mediaId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object json) {
                // The cast comes before the null checks below, so only a null response or a null
                // flag is filtered out.
                StringResponse response = (StringResponse) json;
                handleResponse(response);

            }

            public void handleResponse(StringResponse response) {
                // A null response or flag ends the call silently, with no toast and no callback.
                if(response != null && response.flag != null) {
                    // Only "10000" and "10001" count as handled; they map to "0" and "1" for
                    // onAttentionChanged. Because of this check the empty default never reaches the callback.
                    if (response.flag.equals(AppConstants.successCode) || response.flag.equals("10001")) {
                        // The server message is shown for both handled flags before the view is
                        // told.
                        ToastUtils.showToast(response.message);
                        String attention = "";
                        if (response.flag.equals(AppConstants.successCode)) {
                            attention = "0";
                        } else if (response.flag.equals("10001")) {
                            attention = "1";
                        }
                        viewCallback.onAttentionChanged(attention);
                    } else {
                        // For any other flag, a null or empty server message falls back to the
                        // fixed failure text.
                        if (TextUtils.isEmpty(response.message)) {
                            ToastUtils.showToast("操作失败");
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors show the exception message directly.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends articleId and createTime besides mediaId, while toggleAttention sends only the user
     * and media ids.
     */
    public void toggleCollect(){
        PreferenceStore pref = new PreferenceStore(AppUtil.getContext());
        UserSession user = pref.getUserInfo();
        String userId = user.getUserId();

        dataManager.operateCollect(userId,mediaId,articleId,createTime, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object json) {
                StringResponse response = (StringResponse) json;
                handleResponse(response);

            }

            public void handleResponse(StringResponse response) {
                if(response != null && response.flag != null) {
                    if (response.flag.equals(AppConstants.successCode) || response.flag.equals("10001")) {
                        String collected = "";
                        // Same mapping as toggleAttention ("10000" to "0", "10001" to "1"), but the
                        // result goes to onCollectChanged instead of onAttentionChanged.
                        if (response.flag.equals(AppConstants.successCode)) {
                            collected = "0";
                        } else if (response.flag.equals("10001")) {
                            collected = "1";
                        }
                        // Here the toast is shown after the mapping, but still before
                        // onCollectChanged.
                        ToastUtils.showToast(response.message);
                        viewCallback.onCollectChanged(collected);
                    } else {
                        if (TextUtils.isEmpty(response.message)) {
                            ToastUtils.showToast("操作失败");
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                }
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
     * Reports a view of this video with the caller's type together with the setParams ids; no
     * result reaches the view and no toast is shown.
     */
    public void addBrowse(String type){
        PreferenceStore pref = new PreferenceStore(AppUtil.getContext());
        UserSession user = pref.getUserInfo();
        String userId = user.getUserId();

        dataManager.addBrowse(userId,mediaId,articleId,createTime,type,new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object json) {
                StringResponse response = (StringResponse) json;
                handleResponse(response);

            }

            public void handleResponse(StringResponse response) {
                if(response != null && response.flag != null) {
                    if (response.flag.equals(AppConstants.successCode)) {

                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * position is stored in the bundle as its number; the link comes from the cached videoInfo.
     */
    public void share(int position){
        if(videoInfo != null){
            TextBundle bundle = new TextBundle();
            // Title and description use the same fixed text.
            bundle.setTitle("财视视频分享");
            bundle.setDescription("财视视频分享");
            bundle.setArticleId(articleId);
            // Both the web URL and the copied link take the PC address.
            bundle.setWebUrl(videoInfo.getPcUrl());
            bundle.setLink(videoInfo.getPcUrl());
            bundle.setCreateTime(createTime);
            bundle.setMediaId(mediaId);
            bundle.setNumber(position);
            // The popup is built once with the first bundle; later calls reuse it and pass the new
            // bundle to show, so each share carries the current position.
            if (null == shareDialog) {
                shareDialog = new SharePopup(activity, bundle);
            }
            shareDialog.show(false, bundle);
        }else{
            // Shown while loadVideoInfo has not yet succeeded.
            ToastUtils.showToast("数据加载中请稍后");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the popup created in share().
        shareDialog.onActivityResult(requestCode, resultCode, data);
    }
}
