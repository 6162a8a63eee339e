/*
 * Asks for the next page when scrolling stops with the last data row in view. It marks the adapter
 * as loading first, so one stop triggers only one request.
 */
package com.garritia.baseframe.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garritia.baseframe.ui.callback.LoadMoreCallback;

/**
 * 列表停在最后一行时加载更多：显示底部并调用fragment的loadMoreData
 */
class ScrollLoadListener extends RecyclerView.OnScrollListener {
    private final LoadMoreRecyclerFragemnt<?> fragment;

    /**
     * 适配器可能在之后才设置，所以每次都向fragment取当前的适配器
     */
    ScrollLoadListener(LoadMoreRecyclerFragemnt<?> fragment, LoadMoreCallback adapter) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LoadMoreCallback adapter = fragment.getLoadMoreAdapter();
        // A StaggeredGridLayoutManager never passes the LinearLayoutManager test, while
        // GridLayoutManager does. Nothing happens unless the fragment's loadingMore flag is set.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || adapter == null || !fragment.loadingMore
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // With 20 rows, a last visible position of 19 meets 19 >= 19. An empty list reports -1,
        // which still meets -1 >= -1. The isLoadingMore check blocks repeats until the page
        // arrives.
        if (last >= adapter.getBasicItemCount() - 1 && adapter.hasMoreData() && !adapter.isLoadingMore()) {
            adapter.setLoadingMore(true);
            fragment.loadMoreData();
        }
    }
}
