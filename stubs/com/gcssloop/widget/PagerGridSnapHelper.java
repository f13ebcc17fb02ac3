// Stand-in for PagerGridLayoutManager (not served here): makes a paged grid stop on whole pages after a drag or fling.
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class PagerGridSnapHelper extends SnapHelper {
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    /** Distance from the current scroll position to the start of the nearest page. */
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (!(layoutManager instanceof PagerGridLayoutManager)) return out;
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int extent = lm.getPageExtent();
        if (extent <= 0) return out;
        int distance = Math.round(lm.getOffset() / (float) extent) * extent - lm.getOffset();
        out[lm.canScrollHorizontally() ? 0 : 1] = distance;
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.getChildCount() > 0 ? layoutManager.getChildAt(0) : null;
    }

    /** The fling is replaced by a scroll to the next or previous page, or further when continuous scroll is allowed. */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return RecyclerView.NO_POSITION;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof PagerGridLayoutManager)) return false;
        PagerGridLayoutManager lm = (PagerGridLayoutManager) recyclerView.getLayoutManager();
        int extent = lm.getPageExtent();
        if (extent <= 0) return false;
        int velocity = lm.canScrollHorizontally() ? velocityX : velocityY;
        int pages = lm.isAllowContinuousScroll() ? Math.max(1, Math.abs(velocity) / 4000) : 1;
        int current = (int) Math.floor(lm.getOffset() / (float) extent);
        int target = velocity > 0 ? current + pages : current + 1 - pages;
        target = Math.max(0, Math.min(target, lm.getPageCount() - 1));
        int distance = target * extent - lm.getOffset();
        if (lm.canScrollHorizontally()) recyclerView.smoothScrollBy(distance, 0);
        else recyclerView.smoothScrollBy(0, distance);
        return true;
    }
}
