package com.torralor.cjh.contract;

import android.content.Intent;

import com.torralor.cjh.adapter.CommentAdapter;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.PaidArticle;
import com.torralor.app.view.XRecyclerVIew.LoadMoreXRecyclerView;

/**
 * Groups the callbacks of a screen that shows a paged list of PaidArticle responses.
 */
public interface ListContract {

    /**
     * bindAdapter attaches a CommentAdapter to the load-more recycler view. The other methods
     * forward activity, refresh and share events.
     */
    interface ListPresenter {
        void onDestroy();

        void onRefresh();

        void share(int viewType);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onNewIntent(Intent intent);

        void bindAdapter(LoadMoreXRecyclerView recyclerView, CommentAdapter adapter);
    }

    /**
     * Outcomes arrive through separate callbacks: article loaded or failed, comment count, collect
     * and attention changes, comment liked, error and comment submitted.
     */
    interface ListView {

        void onArticleLoaded(ObjectResponse<PaidArticle> response);

        void onCommentCount(String content);

        void onError(Throwable throwable);

        void onArticleLoadFailed(ObjectResponse<PaidArticle> response);

        void onCollectChanged(String content);

        void onAttentionChanged(String content);

        void onCommentLiked(String content);

        void onCommentSubmitted();
    }
}
