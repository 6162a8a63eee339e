/*
 * Presents the base adapter's footer flag as a loading state. setLoadingMore shows or hides the
 * footer, while isLoadingMore and hasMoreData read showFooter and hasMore for ScrollLoadListener.
 */
package com.garritia.baseframe.ui.callback;

import android.support.v7.widget.RecyclerView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;

/**
 * LoadMoreRecyclerFragemnt的列表适配器：正在加载更多时显示底部
 */
public abstract class LoadMoreCallback<T> extends BaseLoadMoreRecyclerAdapter<T, RecyclerView.ViewHolder> {

    public void setLoadingMore(boolean loadingMore) {
        setHasFooter(loadingMore);
    }

    public boolean isLoadingMore() {
        return showFooter;
    }

    public boolean hasMoreData() {
        return hasMore;
    }
}
