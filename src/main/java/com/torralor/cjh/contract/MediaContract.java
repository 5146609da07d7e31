package com.torralor.cjh.contract;

import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.TextBundle;

/**
 * The presenter loads, shares and follows a media account. The view receives LiveUserInfo
 * responses, a TextBundle to share, the follow state and errors.
 */
public interface MediaContract {
    interface MediaPresenter {
        void share();
        void loadMedia(String mediaId);
        void toggleAttention(String mediaId);
    }
    interface MediaView {
        void onMediaLoaded(ObjectResponse<LiveUserInfo> response);

        void onAttentionChanged(String content);

        void onError(Throwable throwable);

        void onMediaLoadFailed(ObjectResponse<LiveUserInfo> response);

        void onShareReady(TextBundle response);



    }
}
