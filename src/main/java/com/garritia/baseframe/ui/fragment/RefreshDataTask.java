/*
 * Ends the refresh, swaps the adapter's contents for the new data, and shows or hides the
 * fragment's empty view depending on whether the data is empty.
 */
package com.garritia.baseframe.ui.fragment;

import java.util.List;

/**
 * 用刷新得到的数据替换列表，结束刷新；没有数据时显示空视图
 */
class RefreshDataTask<T> implements Runnable {
    private final RefreshAndLoadFragment<T> fragment;
    private final List<T> data;

    RefreshDataTask(RefreshAndLoadFragment<T> fragment, List<T> data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        fragment.onRefreshComplete();
        if (fragment.getLoadMoreAdapter() != null) {
            // clear() alone sends no notification; appendToList then notifies once for the whole
            // swap.
            fragment.getLoadMoreAdapter().getList().clear();
            fragment.getLoadMoreAdapter().appendToList(data);
        }
        if (data.isEmpty()) {
            fragment.showEmptyView();
        } else {
            fragment.hideEmptyView();
        }
    }
}
