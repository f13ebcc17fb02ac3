package com.jaltavel.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A paged list: a RecyclerView inside a pull-to-refresh layout, with a placeholder over it for
 * the loading, empty and error states. page is the page to ask for next (1 first); a pull down
 * goes back to page 1, and each finished load moves it on and says whether more pages follow.
 */
public class IRecyclerView extends FrameLayout {

    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final PlaceholderView placeholderView;
    private RecyclerView.ItemDecoration itemDivider;
    private int page = 1;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        placeholderView = new PlaceholderView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inside the refresh layout, so a pull down over the empty or error state still refreshes.
        refreshLayout.addView(placeholderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        placeholderView.hide();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PlaceholderView getPlaceholderView() {
        return placeholderView;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public void resetPage() {
        page = 1;
    }

    public void refresh() {
        resetPage();
    }

    /** Back to page 1 with more pages possible. */
    public void reset() {
        resetPage();
        refreshLayout.resetNoMoreData();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    /** A list without a layout manager gets the vertical one of setup(). */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        setup();
        recyclerView.setAdapter(adapter);
    }

    public void setWrapperAdapter(RecyclerView.Adapter<?> adapter) {
        setAdapter(adapter);
    }

    /** Replaces the divider set before. */
    public void setItemDivider(RecyclerView.ItemDecoration divider) {
        if (itemDivider != null) {
            recyclerView.removeItemDecoration(itemDivider);
        }
        itemDivider = divider;
        if (divider != null) {
            recyclerView.addItemDecoration(divider);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void addOnChildAttachStateChangeListener(RecyclerView.OnChildAttachStateChangeListener listener) {
        recyclerView.addOnChildAttachStateChangeListener(listener);
    }

    /** Gives a list without a layout manager a vertical one. */
    public void setup() {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    public void setupLayout() {
        setup();
    }

    public void setupView() {
        setup();
    }

    public void setupRefreshLayout() {
        setup();
    }

    public void initialize() {
        setup();
    }

    public void initList() {
        setup();
    }

    /** A pull down asks for page 1 again. */
    public void setOnRefreshListener(Runnable listener) {
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            listener.run();
        });
    }

    public void setOnLoadMoreListener(Runnable listener) {
        refreshLayout.setOnLoadMoreListener(layout -> listener.run());
    }

    public void setIsEnableRefresh(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    public void setIsEnableLoadMore(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    public void setIsEnableOverScrollBounce(boolean enabled) {
        refreshLayout.setEnableOverScrollDrag(enabled);
    }

    /** Only scrolls: neither refreshes nor loads more. */
    public void setIsEnablePureScrollMode(boolean enabled) {
        refreshLayout.setEnableRefresh(!enabled);
        refreshLayout.setEnableLoadMore(!enabled);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        refreshLayout.setRefreshFooter(footer);
    }

    public RefreshFooter getRefreshFooterNullable() {
        return refreshLayout.getRefreshFooter();
    }

    public boolean isRefreshing() {
        return refreshLayout.getState() == RefreshState.Refreshing;
    }

    /** Shows the refresh header and runs the refresh listener. */
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    public void startRefresh() {
        autoRefresh();
    }

    public void showRefreshing() {
        autoRefresh();
    }

    public void startLoading() {
        placeholderView.showLoading(false);
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    public void finishRefresh(boolean hasMore) {
        page = page + 1;
        refreshLayout.finishRefresh();
        refreshLayout.setNoMoreData(!hasMore);
    }

    /** Ends refreshing and loading; the next request asks for nextPage. */
    public void finishLoading(boolean hasMore, int nextPage) {
        page = nextPage;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(!hasMore);
    }

    public void finishLoading(boolean hasMore) {
        finishLoading(hasMore, page + 1);
    }

    public void finishLoading() {
        finishLoading(false);
    }

    public void finishLoad(boolean hasMore, int nextPage) {
        finishLoading(hasMore, nextPage);
    }

    public void finishLoad(boolean hasMore) {
        finishLoading(hasMore);
    }

    public void finishLoad() {
        finishLoading();
    }

    public void endLoading(boolean hasMore, int nextPage) {
        finishLoading(hasMore, nextPage);
    }

    public void finishLoadMore(boolean hasMore, int nextPage) {
        finishLoading(hasMore, nextPage);
    }

    /** Ends refreshing and loading after a failed request; the page stays. */
    public void finishError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void notifyDataReset() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int position) {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    public void scrollToItem(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /** Pull down to refresh is on. */
    public void initRefresh() {
        refreshLayout.setEnableRefresh(true);
    }

    public void addFooterView(View view) {
        if (recyclerView.getAdapter() instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).addFooterView(view);
        }
    }

    public void removeFooterView(View view) {
        if (recyclerView.getAdapter() instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).removeFooterView(view);
        }
    }
}
