package com.torralor.cjh.contract;

import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.TextBundle;

/**
 * The presenter loads, shares and follows a media account. The view receives LiveUserInfo
 * responses, a TextBundle user result, messages and errors.
 */
public interface MediaContract {
    interface MediaPresenter {
        void share();
        void loadMedia(String mediaId);
        void toggleAttention(String mediaId);
    }
    interface MediaView {
        void onListLoaded(ObjectResponse<LiveUserInfo> response);

        void onMessage(String content);

        void onError(Throwable throwable);

        void onMoreLoaded(ObjectResponse<LiveUserInfo> response);

        void onUserLoaded(TextBundle response);



    }
}
