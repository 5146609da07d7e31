/*
 * Loads a media account's profile, builds share data from it and toggles the current user's
 * attention to that media through ContentApi. loadMedia stores the payload when the flag is the
 * success code and tells the MediaView either way. share turns the stored nickname, description,
 * page url and head image into a TextBundle and hands it to the view through onShareReady, so it
 * does nothing useful until the profile has loaded. Attention results reach the view as "0" or
 * "1", while other flags and errors only show toasts.
 */
package com.torralor.cjh.presenter;

import io.reactivex.Observer;

import android.text.TextUtils;

import com.torralor.app.view.ToastUtils;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.contract.MediaContract;
import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.StringResponse;
import com.torralor.cjh.model.TextBundle;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.AppConstants;

import io.reactivex.disposables.Disposable;

public class MediaPresenter implements MediaContract.MediaPresenter {

    private ContentApi repository;

    private MediaContract.MediaView view;

    /**
     * Null until the media info arrives, so share shows the wait toast before that.
     */
    private LiveUserInfo mediaInfo;

    public MediaPresenter(ContentApi repository, MediaContract.MediaView view) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void loadMedia(@org.jetbrains.annotations.NotNull String mediaId) {
        // The Disposable is not kept, so nothing here can stop the request.
        repository.getUserMedia(mediaId, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                handleMediaInfo((ObjectResponse<LiveUserInfo>) value);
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

    private void handleMediaInfo(ObjectResponse<LiveUserInfo> mediaResponse) {
        if (mediaResponse.flag.equals(AppConstants.successCode)) {
            // A "10000" response with a null payload sets mediaInfo to null, and share then
            // shows the wait toast.
            mediaInfo = mediaResponse.payload;
            view.onMediaLoaded(mediaResponse);
        } else {
            // A failed load leaves any earlier mediaInfo in place, so share keeps using the last
            // profile that loaded.
            view.onMediaLoadFailed(mediaResponse);
        }
    }

    @Override
    public void share() {
        if (mediaInfo != null) {
            TextBundle bundle = new TextBundle();
            bundle.setTitle(mediaInfo.getNickname());
            // A null or empty description is replaced by fixed fallback text.
            if (!TextUtils.isEmpty(mediaInfo.getDescription())) {
                bundle.setDescription(mediaInfo.getDescription());
            } else {
                bundle.setDescription("暂无媒体描述");
            }
            bundle.setWebUrl(mediaInfo.getPcUrl());
            bundle.setImageUrl(mediaInfo.getHead());
            // The presenter holds no popup; the view decides how to use the bundle.
            view.onShareReady(bundle);
        } else {
            ToastUtils.showToast("数据加载中请稍后");
        }
    }

    @Override
    public void toggleAttention(String mediaId) {
        UserSession userSession = new PreferenceStore(AppUtil.getContext()).getUserInfo();
        // The media id comes from the caller, not from mediaInfo, so this works before the profile
        // has loaded.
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
     * Maps "10000" to "0" and "10001" to "1" for onAttentionChanged; other flags only show a toast.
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

}
