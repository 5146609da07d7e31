package com.torralor.cjh.contract;

import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.TextBundle;

/**
 * The presenter takes login start, success and failure as text. The view receives LiveUserInfo
 * responses, a TextBundle user result, messages and errors.
 */
public interface LoginContract {
    interface LoginPresenter {
        void onLoginStart();
        void onLoginSuccess(String content);
        void onLoginFailed(String content);
    }
    interface LoginView {
        void onListLoaded(ObjectResponse<LiveUserInfo> response);

        void onMessage(String content);

        void onError(Throwable throwable);

        void onMoreLoaded(ObjectResponse<LiveUserInfo> response);

        void onUserLoaded(TextBundle response);



    }
}
