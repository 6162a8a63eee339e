/*
 * Adds pull-to-refresh on a SwipeRefreshLayout and an empty view to the load-more list. onRefresh
 * only acts while loadState is 1. It then moves loadState to 2, stamps lastRefreshTime, resets the
 * load-more callback and calls the subclass's onRefreshData. The subclass reports back through
 * setData, which posts a RefreshDataTask with the same one-second hold as appendData. It can also
 * call onRefreshComplete, which sets loadState back to 1. On onLoadFailed, loadState becomes 0, a
 * toast is shown, whichever indicator was active is stopped, and the empty view is toggled.
 */
package com.garritia.baseframe.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.garritia.baseframe.R;
import com.garritia.baseframe.util.ToastUtil;

import java.util.List;

/**
 * 实现下拉刷新、上拉加载的fragment<br>
 * 布局中需要有id为R.id.swipe_refresh_widget的SwipeRefreshLayout,以及id为R.id.empty_view的空视图
 */
public abstract class RefreshAndLoadFragment<T> extends LoadMoreRecyclerFragemnt<T> implements
        SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;

    protected View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.refresh_loadmore_layout;
    }

    @Override
    protected void initViews(View rootView) {
        initEmptyView(rootView);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Empty hook. showEmptyView passes false and hideEmptyView passes true.
     */
    protected void setEmptyShown(boolean show) {

    }

    protected void initEmptyView(View rootView) {
        emptyView = rootView.findViewById(R.id.empty_view);
    }

    public void setData(List<T> data) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastRefreshTime;

        int delay = 0;

        // A refresh at t=0 with data at t=300 is posted a full 1000 ms later, not the remaining
        // 700.
        if (deltaTime < 1000) {
            delay = 1000;
        }

        new Handler().postDelayed(new RefreshDataTask(this, data), delay);
    }

    public void showEmptyView() {
        setEmptyShown(false);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        setEmptyShown(true);
    }

    public void onLoadFailed() {
        loadState = 0;
        ToastUtil.show(getContext(), "加载失败");
        // A visible spinner marks this as a failed refresh. Otherwise the load-more flag is
        // cleared when a callback exists.
        if (getSwipeRefreshLayout().isRefreshing()) {
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            if(loadMoreListener != null) {
                loadMoreListener.setLoadingMore(false);
            }
        }
        // The empty view is shown only when no load-more callback is set. Otherwise it is hidden.
        if (loadMoreListener == null) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    protected abstract void onRefreshData();

    public void onRefreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
        startLoading();
        loadState = 1;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        if (loadState == 1) {
            // While loadState is 2, further pull gestures are ignored until onRefreshComplete
            // restores 1.
            loadState = 2;
            lastRefreshTime = System.currentTimeMillis();
            // Requires a callback set via setLoadMoreListener before any refresh gesture.
            loadMoreListener.setLoadingMore(false);
            loadMoreListener.setLoadMoreEnabled(true);
            onRefreshData();
        }
    }
}
