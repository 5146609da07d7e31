/*
 * Makes a RecyclerView with a PagerGridLayoutManager stop on page starts. A scroll listener
 * records the page shown when a drag begins and clears it at idle. onFling and findSnapView both
 * measure from that start page, so a release is judged against where the drag started. onFling
 * handles each fling itself through smoothScrollToPage, while a stop at idle goes through
 * findSnapView and calculateDistanceToFinalSnap, which pick a child of the chosen page and the
 * distance to that page's start. With any other layout manager onFling returns false and
 * findSnapView finds nothing.
 */
package com.torralor.cjh.view.pagergridlayout;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a RecyclerView with a PagerGridLayoutManager stop on whole pages: a fling turns the page
 * (several with continuous scroll), a slow release turns it once dragged past the snap distance.
 */
public class PagerGridSnapHelper extends SnapHelper {

    private RecyclerView recyclerView;
    // page shown when the current drag began, -1 when no drag is being released
    private int dragStartPage = -1;

    private final RecyclerView.OnScrollListener dragListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            PagerGridLayoutManager layoutManager = pagerLayoutManager();
            // A drag that begins before the list went idle keeps the start page already recorded
            // instead of the page mid-scroll.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && dragStartPage < 0 && layoutManager != null) {
                dragStartPage = layoutManager.getCurrentPage();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // runs after SnapHelper's own idle snap, which still needs the start page
                dragStartPage = -1;
            }
        }
    };

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Attaching to the same view again does nothing, so the listener is not added twice.
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(dragListener);
        }
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(dragListener);
        }
    }

    private PagerGridLayoutManager pagerLayoutManager() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof PagerGridLayoutManager) {
            return (PagerGridLayoutManager) recyclerView.getLayoutManager();
        }
        return null;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        PagerGridLayoutManager layoutManager = pagerLayoutManager();
        // Returning false lets the RecyclerView fling normally when there is no pager, no page or
        // no size.
        if (layoutManager == null || layoutManager.getPageCount() == 0 || layoutManager.getPageExtent() <= 0) {
            return false;
        }
        boolean horizontal = layoutManager.canScrollHorizontally();
        int velocity = horizontal ? velocityX : velocityY;
        // A fling after a drag counts from the page where the drag began, not from where the
        // finger left the list.
        int start = dragStartPage >= 0 ? dragStartPage : layoutManager.getCurrentPage();
        int target;
        // Below flingThreshold the release is handled like a drag: a 600 px/s release with the
        // default 1000 snaps by distance.
        if (Math.abs(velocity) < PagerGridUtils.flingThreshold) {
            target = pageAfterDrag(layoutManager, start);
        } else {
            int pages = 1;
            if (layoutManager.isContinuousScroll()) {
                // Continuous scroll turns the fling's travel distance into pages: 2600 px over
                // 1000 px pages gives 3, and never fewer than 1.
                int[] distance = calculateScrollDistance(velocityX, velocityY);
                pages = Math.max(1, Math.round(Math.abs(horizontal ? distance[0] : distance[1])
                        / (float) layoutManager.getPageExtent()));
            }
            // Positive velocity moves forward; smoothScrollToPage wraps or clamps the target.
            target = start + (velocity > 0 ? pages : -pages);
        }
        // Cleared so that the idle snap after this scroll measures from the current page.
        dragStartPage = -1;
        layoutManager.smoothScrollToPage(target);
        return true;
    }

    private int pageAfterDrag(PagerGridLayoutManager layoutManager, int start) {
        int extent = layoutManager.getPageExtent();
        // How far past the start page's beginning the offset lies, negative when dragged back.
        int moved = layoutManager.getOffset() - start * extent;
        // snapDistance is in dp and scaled by screen density; 0 means half a page, so with 1000 px
        // pages a 501 px drag turns the page.
        float snap = PagerGridUtils.snapDistance > 0
                ? PagerGridUtils.snapDistance * recyclerView.getResources().getDisplayMetrics().density
                : extent / 2f;
        int page = start;
        if (moved > snap) {
            page++;
        } else if (moved < -snap) {
            page--;
        }
        // Clamped to the page range even in circular mode, unlike fixPage.
        return Math.max(0, Math.min(page, layoutManager.getPageCount() - 1));
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PagerGridLayoutManager pager = pagerLayoutManager();
        if (pager == null || pager.getPageExtent() <= 0) {
            return null;
        }
        // During a drag release the page is judged against the drag start; otherwise the nearest
        // page is used.
        int page = dragStartPage >= 0 ? pageAfterDrag(pager, dragStartPage) : pager.getCurrentPage();
        // any laid-out item of the page stands for it
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // An item's page is its position divided by the page size.
            if (pager.getPosition(child) / pager.getPageSize() == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        PagerGridLayoutManager pager = (PagerGridLayoutManager) layoutManager;
        int page = pager.getPosition(targetView) / pager.getPageSize();
        // Distance from the current offset to the target page's start; 0 when already aligned.
        int distance = page * pager.getPageExtent() - pager.getOffset();
        return pager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // flings are handled whole in onFling
        return RecyclerView.NO_POSITION;
    }
}
