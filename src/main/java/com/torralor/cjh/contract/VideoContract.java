package com.torralor.cjh.contract;

import android.content.Intent;

import com.torralor.cjh.model.ArticleInfo;
import com.torralor.cjh.model.ArticleList;

/**
 * The view receives the video info as ArticleInfo and the recommended videos as ArticleList.
 * Errors and messages arrive as strings.
 */
public interface VideoContract {
    interface VideoPresenter {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface VideoView {
        void onError(String message);

        void onVideoInfoLoaded(ArticleInfo info);

        void onRecommendLoaded(ArticleList info);

        void onMessage(String message);
    }
}
