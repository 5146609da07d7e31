package com.torralor.cjh.contract;

import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.TextBundle;

/**
 * The view reports login start, success and failure as text. The presenter receives LiveUserInfo
 * responses, a TextBundle user result, messages and errors.
 */
public interface LoginContract {
    interface LoginView {
        void onLoginStart();
        void onLoginSuccess(String content);
        void onLoginFailed(String content);
    }
    interface LoginPresenter {
        void onListLoaded(ObjectResponse<LiveUserInfo> response);

        void onMessage(String content);

        void onError(Throwable throwable);

        void onMoreLoaded(ObjectResponse<LiveUserInfo> response);

        void onUserLoaded(TextBundle response);



    }
}
