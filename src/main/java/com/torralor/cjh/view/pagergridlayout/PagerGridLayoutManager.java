/*
 * Lays out RecyclerView items on pages of rows by cols cells, numbered row by row within each
 * page, and scrolls through the pages along one axis. The scroll state is offset, a pixel position
 * clamped between 0 and the start of the last page. Scrolling and layout both change offset and
 * then call fill, which rebuilds the children of the pages the viewport can show. scrollToPage and
 * smoothScrollToPage turn a page number into a pixel distance for the RecyclerView's smooth
 * scroll. Before a size is known, a requested page waits in pendingPage until the next layout, and
 * the snap helper reads page size, extent, offset and the continuous flag through package-private
 * accessors.
 */
package com.torralor.cjh.view.pagergridlayout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays items out in pages of rows x cols, filled row by row; the pages follow each other in the
 * given orientation (HORIZONTAL: side by side) and each page fills the RecyclerView.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Values for orientation; fill and getPageExtent treat any value other than HORIZONTAL as
     * vertical.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int cols;
    private final int orientation;
    /**
     * Items per page, at least 1 because the constructor clamps rows and cols.
     */
    private final int pageSize;
    private boolean circular = false;
    private boolean continuousScroll = false;
    // scroll position in px along the orientation; page p starts at p * page extent
    private int offset = 0;
    /**
     * Page to jump to at the next layout, -1 when none; set by scrollToPosition and by
     * scrollToPage while there is no RecyclerView or size.
     */
    private int pendingPage = -1;
    /**
     * Set only between attach and detach; the smooth scroll methods call through it.
     */
    private RecyclerView recyclerView;

    public PagerGridLayoutManager(int rows, int cols, int orientation) {
        // Rows and cols below 1 become 1, so pageSize is never 0 and the divisions by it stay
        // defined.
        this.rows = Math.max(1, rows);
        this.cols = Math.max(1, cols);
        this.orientation = orientation;
        this.pageSize = this.rows * this.cols;
    }

    /**
     * With circular on, page numbers past either end wrap around (scrollToPage, flings).
     */
    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    /**
     * With continuous scroll on, a strong fling may turn several pages instead of one.
     */
    public void setContinuousScroll(boolean continuousScroll) {
        this.continuousScroll = continuousScroll;
    }

    boolean isContinuousScroll() {
        return continuousScroll;
    }

    int getPageSize() {
        return pageSize;
    }

    int getOffset() {
        return offset;
    }

    /**
     * One page's length in px along the scroll axis: the inner width for HORIZONTAL, the inner
     * height otherwise; 0 before layout.
     */
    int getPageExtent() {
        return orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    int getPageCount() {
        // Ceiling division: 10 items with 3x2 pages (pageSize 6) give (10 + 5) / 6 = 2 pages.
        return (getItemCount() + pageSize - 1) / pageSize;
    }

    int getCurrentPage() {
        int extent = getPageExtent();
        // Rounds to the nearest page: with an extent of 1000 px, offset 1400 is page 1 and offset
        // 1600 is page 2.
        return extent > 0 ? Math.round(offset / (float) extent) : 0;
    }

    int fixPage(int page) {
        int count = getPageCount();
        if (count == 0) {
            return 0;
        }
        // Circular mode wraps with floorMod, so page -1 of 4 becomes 3 and page 4 becomes 0;
        // otherwise the page is clamped to 0..count-1.
        return circular ? Math.floorMod(page, count) : Math.max(0, Math.min(page, count - 1));
    }

    public void scrollToPage(int page) {
        if (getPageCount() == 0) {
            return;
        }
        page = fixPage(page);
        // Without a RecyclerView or a laid-out size no distance can be computed, so the page is
        // stored and applied as a jump in onLayoutChildren.
        if (recyclerView == null || getPageExtent() <= 0) {
            pendingPage = page;
            requestLayout();
            return;
        }
        // Signed distance, negative when going back: page 2 with a 1000 px extent from offset 500
        // scrolls by 1500.
        int distance = page * getPageExtent() - offset;
        // A positive animDuration gives each call the same length; otherwise the time grows with
        // the distance.
        int duration = PagerGridUtils.animDuration > 0 ? PagerGridUtils.animDuration
                : PagerGridUtils.scrollDuration(recyclerView.getContext(), distance);
        smoothScrollBy(distance, duration);
    }

    /**
     * Used by the snap helper and smoothScrollToPosition; unlike scrollToPage it needs an attached
     * RecyclerView and a known extent, and it always uses the distance-based duration.
     */
    void smoothScrollToPage(int page) {
        int distance = fixPage(page) * getPageExtent() - offset;
        smoothScrollBy(distance, PagerGridUtils.scrollDuration(recyclerView.getContext(), distance));
    }

    private void smoothScrollBy(int distance, int duration) {
        if (orientation == HORIZONTAL) {
            // The smooth scroll arrives as scrollHorizontallyBy or scrollVerticallyBy calls, which
            // clamp the offset.
            recyclerView.smoothScrollBy(distance, 0, null, duration);
        } else {
            recyclerView.smoothScrollBy(0, distance, null, duration);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    /**
     * A height that is not fixed becomes rows times the height of the first item.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        // Default measuring is used when the height is fixed, the width has no limit to divide, or
        // there is no item to sample.
        if (heightMode == View.MeasureSpec.EXACTLY || widthMode == View.MeasureSpec.UNSPECIFIED
                || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        // The first item is bound and measured as a sample; its height sets the height of every
        // row.
        View child = recycler.getViewForPosition(0);
        Rect insets = new Rect();
        calculateItemDecorationsForChild(child, insets);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The inner width split into cols, minus decorations and margins: 1080 px, no padding, 4
        // cols and 8 px margins on each side give 270 - 16 = 254.
        int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / cols - insets.left - insets.right
                - lp.leftMargin - lp.rightMargin;
        // A fixed lp.height is measured exactly; wrap or match heights let the item pick its own
        // height.
        child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth), View.MeasureSpec.EXACTLY),
                lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = rows * (child.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin
                + lp.bottomMargin) + getPaddingTop() + getPaddingBottom();
        // The sample goes back to the pool; fill obtains views again at layout.
        recycler.recycleView(child);
        if (heightMode == View.MeasureSpec.AT_MOST) {
            // AT_MOST caps the computed height at the parent's limit; AT_MOST with no items or
            // UNSPECIFIED width went to the default above.
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            // With no items the children are cleared and the scroll position returns to the start.
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        // A waiting page is applied only once the extent is known; otherwise it stays for a later
        // layout.
        if (pendingPage >= 0 && getPageExtent() > 0) {
            offset = fixPage(pendingPage) * getPageExtent();
            pendingPage = -1;
        }
        // Clamps offset after data or size changes, such as removed items that make the last page
        // start earlier.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        fill(recycler);
    }

    private int maxOffset() {
        // Start of the last page: 3 pages of 1000 px give 2000; 0 when there are no pages.
        return Math.max(0, (getPageCount() - 1) * getPageExtent());
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Clamps the target into 0..maxOffset and returns only the part used, so a scroll past
        // either end reports less than asked.
        int target = Math.max(0, Math.min(offset + delta, maxOffset()));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Both axes share scrollBy because offset holds the position on whichever axis the
        // orientation scrolls.
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        // A position maps to its page: with pageSize 6, position 13 is page 2; fixPage bounds it
        // at the next layout.
        pendingPage = position / pageSize;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScrollToPage(position / pageSize);
    }

    /**
     * Lays out the items of the (at most two) pages the viewport shows and recycles the rest.
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every child is scrapped first and the visible ones are re-added below, so each fill
        // rebuilds the whole set of children.
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int pageHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int extent = getPageExtent();
        if (pageWidth > 0 && pageHeight > 0) {
            // Integer division; leftover pixels stay unused at the right and bottom of the page.
            int itemWidth = pageWidth / cols;
            int itemHeight = pageHeight / rows;
            // The page whose start is at or before the viewport's start; only it and the next page
            // can be visible, so at most two pages of items are checked.
            int firstPage = offset / extent;
            int end = Math.min(getItemCount(), (firstPage + 2) * pageSize);
            for (int i = firstPage * pageSize; i < end; i++) {
                int page = i / pageSize;
                // Within a page items fill row by row: with 2 cols, index 5 on its page is row 2,
                // col 1.
                int row = i % pageSize / cols;
                int col = i % pageSize % cols;
                int left = getPaddingLeft() + col * itemWidth;
                int top = getPaddingTop() + row * itemHeight;
                if (orientation == HORIZONTAL) {
                    // Shifts cells by the page's start minus the scroll position: page 1, extent
                    // 1000, offset 400 gives +600.
                    left += page * extent - offset;
                } else {
                    top += page * extent - offset;
                }
                // Cells wholly outside the inner area are skipped and never bound, so a partly
                // shown page creates only its visible cells.
                if (left + itemWidth <= getPaddingLeft() || left >= getPaddingLeft() + pageWidth
                        || top + itemHeight <= getPaddingTop() || top >= getPaddingTop() + pageHeight) {
                    continue;
                }
                View child = recycler.getViewForPosition(i);
                addView(child);
                Rect insets = new Rect();
                calculateItemDecorationsForChild(child, insets);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each child is measured to its cell exactly, less decorations and margins, so the
                // sizes in its layout params play no part here.
                child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - insets.left
                                - insets.right - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - insets.top
                                - insets.bottom - lp.topMargin - lp.bottomMargin), View.MeasureSpec.EXACTLY));
                // Places the child in its cell with decorations and margins inside the cell's
                // bounds.
                layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
            }
        }
        // Scrap views not reused above are recycled; a copy of the scrap list is walked because
        // recycling removes from it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        // Offset, range and extent on the scroll axis drive scrollbars and scroll checks; the
        // other axis reports 0.
        return orientation == HORIZONTAL ? offset : 0;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return orientation == HORIZONTAL ? getPageCount() * getPageExtent() : 0;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return orientation == HORIZONTAL ? getPageExtent() : 0;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return orientation == VERTICAL ? offset : 0;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return orientation == VERTICAL ? getPageCount() * getPageExtent() : 0;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return orientation == VERTICAL ? getPageExtent() : 0;
    }
}
