package com.torralor.cjh.contract;

import android.content.Intent;

/**
 * Pairs a presenter's load and message calls with a detail view that saves and loads data as
 * strings.
 */
public interface DetailContract {
    interface DetailPresenter {

        void onLoadStart();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onLoadEnd();


        void onShowMessage(String message);
    }
    interface DetailView {
        void onSaveData(String message);
        void onLoadData(String message);
    }
}
