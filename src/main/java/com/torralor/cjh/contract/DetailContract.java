package com.torralor.cjh.contract;

import android.content.Intent;

/**
 * Pairs share and message calls with a view that gets the comment like and collect results as
 * strings.
 */
public interface DetailContract {
    interface DetailPresenter {

        void share();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onLoadEnd();


        void onShowMessage(String message);
    }
    interface DetailView {
        void onCommentLiked(String message);
        void onCollectChanged(String message);
    }
}
