/*
 * Fragment with a RecyclerView list that can load more items as the user scrolls. In
 * onActivityCreated it finds the RecyclerView and attaches a ScrollLoadListener built from this
 * fragment and the current load-more callback. appendData hands new items to a LoadMoreDataTask
 * posted on a Handler. The post is held back one second when the last refresh was under a second
 * ago.
 */
package com.garritia.baseframe.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.garritia.baseframe.R;
import com.garritia.baseframe.ui.callback.LoadMoreCallback;

import java.util.List;

/**
 * 实现加载更多的fragment,其中RecyclerView的Id为R.id.recycler_view
 */
public abstract class LoadMoreRecyclerFragemnt<T> extends BaseFragment {

    /**
     * 列表视图
     */
    private RecyclerView recyclerView;

    protected LoadMoreCallback loadMoreListener;

    /**
     * State shared with subclasses that starts at 1. RefreshAndLoadFragment sets it to 2 during a
     * refresh, 0 on failure and 1 on completion.
     */
    protected int loadState = 1;

    protected long lastRefreshTime = 0L;

    protected boolean loadingMore = false;
    @Override
    protected int getLayoutId() {
        return R.layout.new_loadmore_layout;
    }

    public void setLoadMoreListener(LoadMoreCallback listener) {
        loadMoreListener = listener;
    }

    public LoadMoreCallback getLoadMoreAdapter() {
        return loadMoreListener;
    }

    public void appendData(List<T> data) {

        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastRefreshTime;

        int delay = 0;

        // A refresh at t=10000 followed by data at t=10400 gives a delta of 400, so the delay is
        // 1000 ms. With lastRefreshTime still 0 the delta is huge and the delay is 0.
        if (deltaTime < 1000) {
            delay = 1000;
        }

        // A no-argument Handler binds to the calling thread's Looper, so this must be called on a
        // thread that has one.
        new Handler().postDelayed(new LoadMoreDataTask(this, data), delay);
    }

    protected abstract void loadMoreData();

    protected void startLoading() {
        loadingMore = true;
    }

    protected void stopLoading() {
        loadingMore = false;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // The callback value held at this moment is passed in. It must be set through
        // setLoadMoreListener before this point to arrive through this argument.
        recyclerView.addOnScrollListener(new ScrollLoadListener(this, getLoadMoreAdapter()));
        super.onActivityCreated(savedInstanceState);
    }
}
