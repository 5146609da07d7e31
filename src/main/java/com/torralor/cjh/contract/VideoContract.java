package com.torralor.cjh.contract;

import android.content.Intent;

import com.torralor.cjh.model.ArticleInfo;
import com.torralor.cjh.model.ArticleList;

/**
 * The view receives the video info as ArticleInfo and the recommended videos as ArticleList.
 * The follow and collect states arrive as strings.
 */
public interface VideoContract {
    interface VideoPresenter {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface VideoView {
        void onAttentionChanged(String message);

        void onVideoInfoLoaded(ArticleInfo info);

        void onRecommendLoaded(ArticleList info);

        void onCollectChanged(String message);
    }
}
