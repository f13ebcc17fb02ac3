// Stand-in for PagerGridLayoutManager (not served here): lays items out page by page, rows x columns per page,
// pages side by side (HORIZONTAL) or stacked (VERTICAL), and reports the page count and the current page.
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private PageListener pageListener;
    private boolean allowContinuousScroll = true;
    private int offset;
    private int pageCount = -1;
    private int currentPage = -1;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /** Whether a fling may pass more than one page. */
    public void setAllowContinuousScroll(boolean allow) {
        allowContinuousScroll = allow;
    }

    boolean isAllowContinuousScroll() {
        return allowContinuousScroll;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageExtent() {
        return orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    int getOffset() {
        return offset;
    }

    int getPageExtent() {
        return pageExtent();
    }

    int getPageCount() {
        return Math.max(pageCount, 0);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int pages = (state.getItemCount() + rows * columns - 1) / (rows * columns);
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) pageListener.onPageSizeChanged(pages);
        }
        offset = Math.max(0, Math.min(offset, (pages - 1) * pageExtent()));
        fill(recycler, state);
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int pageW = getWidth() - getPaddingLeft() - getPaddingRight();
        int pageH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (pageW <= 0 || pageH <= 0) return;
        int itemW = pageW / columns;
        int itemH = pageH / rows;
        for (int i = 0; i < state.getItemCount(); i++) {
            int page = i / (rows * columns);
            int index = i % (rows * columns);
            int left = getPaddingLeft() + (index % columns) * itemW;
            int top = getPaddingTop() + (index / columns) * itemH;
            if (orientation == HORIZONTAL) left += page * pageW - offset;
            else top += page * pageH - offset;
            if (left + itemW <= 0 || left >= getWidth() || top + itemH <= 0 || top >= getHeight()) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, pageW - itemW, pageH - itemH);
            layoutDecorated(child, left, top, left + itemW, top + itemH);
        }
        int page = pageExtent() > 0 ? Math.round(offset / (float) pageExtent()) : 0;
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) pageListener.onPageSelect(page);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (getPageCount() - 1) * pageExtent());
        int target = Math.max(0, Math.min(offset + delta, max));
        int consumed = target - offset;
        offset = target;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }
}
