package com.torralor.cjh.contract;

import android.content.Intent;

/**
 * Pairs a detail view's load and message callbacks with a presenter that saves and loads data as
 * strings.
 */
public interface DetailContract {
    interface DetailView {

        void onLoadStart();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onLoadEnd();


        void onShowMessage(String message);
    }
    interface DetailPresenter {
        void onSaveData(String message);
        void onLoadData(String message);
    }
}
