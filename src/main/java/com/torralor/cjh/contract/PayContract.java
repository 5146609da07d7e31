package com.torralor.cjh.contract;

import android.content.Intent;

import com.torralor.cjh.model.ArticleInfo;
import com.torralor.cjh.model.ArticleList;

/**
 * The view receives the created order as ArticleInfo and payment details as ArticleList.
 * Errors and messages arrive as strings.
 */
public interface PayContract {
    interface PayPresenter {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface PayView {
        void onError(String message);

        void onOrderCreated(ArticleInfo info);

        void onPayInfo(ArticleList info);

        void onMessage(String message);
    }
}
