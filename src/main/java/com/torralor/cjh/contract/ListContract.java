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
     * forward activity and refresh events.
     */
    interface ListPresenter {
        void onReload();

        void onRefresh();

        void onItemClick(int viewType);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onNewIntent(Intent intent);

        void bindAdapter(LoadMoreXRecyclerView recyclerView, CommentAdapter adapter);
    }

    /**
     * Outcomes arrive through separate callbacks: loaded, more loaded, message, warning, empty,
     * fail, error and finish.
     */
    interface ListView {

        void onListLoaded(ObjectResponse<PaidArticle> response);

        void onMessage(String content);

        void onError(Throwable throwable);

        void onMoreLoaded(ObjectResponse<PaidArticle> response);

        void onWarning(String content);

        void onEmpty(String content);

        void onFail(String content);

        void onFinish();
    }
}
