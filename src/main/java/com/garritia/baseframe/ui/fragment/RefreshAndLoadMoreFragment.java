/*
 * Adds pull-to-refresh and scroll-to-load-more to a RecyclerView shown in refresh_loadmore_layout.
 * onActivityCreated finds both views and wires the scroll listener and the refresh listener before
 * calling super, so initViews already sees them. The shared field loadState gates requests:
 * refresh and load-more start only from state 1, a refresh sets it to 2 and a load-more sets it to
 * 0. showRefreshData, showMoreData and stopLoading set it back to 1. A subclass must call
 * setAdapter before the first refresh or scroll, and must report each finished request through
 * showRefreshData, showMoreData or showLoadError.
 */
package com.garritia.baseframe.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.garritia.baseframe.R;
import com.garritia.baseframe.ui.OnRecycleViewScrollListener;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.ToastUtils;

import java.util.List;

public abstract class RefreshAndLoadMoreFragment<T>
        extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    // 结合刷新一起控制加载更多状态
    // 0：表示正在请求中
    // 1：表示未在请求中
    // 2：刷新中
    protected int loadState = 1;

    /**
     * Start time of the latest refresh or load-more. showMoreData and showRefreshData compare
     * against it to decide whether to hold back a result that arrives in under 1000 ms.
     */
    protected long lastRefreshTime = 0l;

    /**
     * When true, scroll-triggered loading is ignored. showRefreshData sets it from the size of the
     * result, and stopLoading sets it to true.
     */
    protected boolean loadMoreDisabled = false;

    /**
     * 刷新数据
     */
    protected abstract void refreshData();

    /**
     * 加载更多数据
     */
    protected abstract void loadMoreData();

    // 适配器，由子类赋值
    protected BaseLoadMoreRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.refresh_loadmore_layout;
    }

    /**
     * 禁止滑动加载
     */
    protected void disableLoadMore() {
        loadMoreDisabled = true;
    }

    protected void enableLoadMore() {
        loadMoreDisabled = false;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshWidget() {
        return mSwipeRefreshWidget;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // The views are looked up before super.onActivityCreated, which runs initViews, so
        // subclasses can use the getters there.
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(new OnRecycleViewScrollListener(getHolder()) {
            @Override
            public void onLoadMore() {
                // Starts only from idle. While a refresh (2) or a load-more (0) is in flight,
                // further scroll events are dropped, so requests never overlap.
                if (loadState == 1 && !loadMoreDisabled) {
                    loadState = 0;
                    lastRefreshTime = System.currentTimeMillis();
                    // 默认有footer的
                    adapter.setHasFooter(true);

                    loadMoreData();
                }
            }
        });
        mSwipeRefreshWidget = (SwipeRefreshLayout) getView()
                .findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        mSwipeRefreshWidget.setColorSchemeColors(getResources().getColor(R.color.app_base));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // A refresh starts only from idle. During a load-more (0) the spinner is stopped at once
        // and nothing is requested. During a refresh (2) nothing happens and the spinner keeps
        // running.
        if (loadState == 1) {
            loadState = 2;
            lastRefreshTime = System.currentTimeMillis();

            // Hiding the footer and resetting more-data lets the fresh list load further pages
            // after the refresh.
            adapter.setHasFooter(false);
            adapter.setHasMoreData(true);
            refreshData();
        } else if (loadState == 0) {
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    public void setAdapter(BaseLoadMoreRecyclerAdapter adapter) {
        this.adapter = adapter;
    }


    public void showLoadError() {
        // If the swipe widget has not been found yet, stopLoading returns early and loadState
        // stays 0; otherwise stopLoading puts it back to 1.
        this.loadState = 0;
        stopLoading();
        ToastUtils.show(getActivity(), getResources().getString(
                R.string.request_error_tip));

        if (getSwipeRefreshWidget() != null
                && getSwipeRefreshWidget().isRefreshing()) {
            getSwipeRefreshWidget().setRefreshing(false);
        } else {
            if (adapter != null) {
                adapter.setHasFooter(false);
            }
        }
    }

    public void showLoadError(int strResId) {
        this.showLoadError(getString(strResId));
    }

    /**
     * Unlike the no-argument version, this always hides the footer and dereferences the adapter
     * without a null check.
     */
    public void showLoadError(String errorMsg) {
        stopLoading();
        ToastUtils.show(getActivity(), errorMsg);
        adapter.setHasFooter(false);
    }

    /**
     * 显示更多数据
     *
     * @param list
     */
    public void showMoreData(final List<T> list) {
        // A result that comes back within 1000 ms of the request start is held back for 1000 ms.
        // For example, a reply 300 ms after the request shows at 1300 ms, while a reply after 1500
        // ms shows at once. new Handler() binds to the calling thread's Looper, so this must be
        // called on such a thread.
        int defaultWaitTime = 0;
        if (System.currentTimeMillis() - lastRefreshTime < 1000l) {
            defaultWaitTime = 1000;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //是否还有更多数据加载
                loadState = 1;
                // An empty page marks the end: no more data, no footer, and a toast.
                if (list.isEmpty()) {
                    adapter.setHasMoreDataAndFooter(false, false);
                    ToastUtils.show(getActivity(), "没有更多数据了");
                } else {
                    adapter.appendToList(list);
                    adapter.setHasMoreDataAndFooter(true, false);
                }

                adapter.notifyDataSetChanged();
            }
        }, defaultWaitTime);
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void showRefreshData(final List<T> list) {
        int defaultWaitTime = 0;
        if (System.currentTimeMillis() - lastRefreshTime < 1000l) {
            defaultWaitTime = 1000;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the views or the adapter are not ready, the result is dropped and loadState
                // is left unchanged.
                if (mSwipeRefreshWidget == null) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                loadState = 1;
                mSwipeRefreshWidget.setRefreshing(false);
                // Fewer than three items, including null, turns off load-more, and three or more
                // turns it on. For example, 2 items disables it and 3 items enables it.
                if (list == null || list.size() == 0 || list.size() == 1 || list.size() == 2) {
                    disableLoadMore();
                } else {
                    enableLoadMore();
                }
                // A refresh replaces the adapter's list instead of appending to it.
                adapter.getList().clear();
                if (list != null) {
                    adapter.appendToList(list);
                }
                adapter.notifyDataSetChanged();
                if ((list == null || list.size() == 0) && adapter != null) {
                    adapter.getHasHeaderView();
                }
            }
        }, defaultWaitTime);
    }

    /**
     * 停止刷新和加载
     */
    public void stopLoading() {
        if (mSwipeRefreshWidget == null) {
            return;
        }
        mSwipeRefreshWidget.setRefreshing(false);
        // Load-more stays off until a later showRefreshData with at least three items, or an
        // explicit enableLoadMore.
        disableLoadMore();
        this.loadState = 1;
    }
}
