/*
 * Applies one loaded page to the fragment's current adapter, and does nothing when the fragment
 * has no adapter.
 */
package com.garritia.baseframe.ui.fragment;

import java.util.List;

/**
 * 把加载更多得到的一页数据加到列表末尾；空页表示没有更多了
 */
class LoadMoreDataTask<T> implements Runnable {
    private final LoadMoreRecyclerFragemnt<T> fragment;
    private final List<T> data;

    LoadMoreDataTask(LoadMoreRecyclerFragemnt<T> fragment, List<T> data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        if (fragment.getLoadMoreAdapter() == null) {
            return;
        }
        if (data.isEmpty()) {
            // Clearing hasMore as well as the footer makes hasMoreData() false, so
            // ScrollLoadListener stops asking for more pages.
            fragment.getLoadMoreAdapter().setHasMoreDataAndFooter(false, false);
        } else {
            fragment.getLoadMoreAdapter().appendToList(data);
            fragment.getLoadMoreAdapter().setLoadingMore(false);
        }
    }
}
