/*
 * Base for list screens built on BaseActivity. onCreate sets the layout from getLayoutId, finds
 * the RecyclerView and SwipeRefreshLayout, wires up load-more and pull-to-refresh, then calls
 * initData. loadState guards the two kinds of request so that only one runs at a time:
 * scroll-to-end and refresh each start only from state 1, and appendData, replaceData or
 * onRequestFailed return it to 1. Subclasses supply the adapter through setAdapter and feed
 * results back through appendData or replaceData.
 */
package com.garritia.baseframe.ui.acty;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garritia.baseframe.R;
import com.garritia.baseframe.app.LoadMoreScrollListener;
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.ToastUtils;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    protected BaseLoadMoreAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Only state 1 lets a new load-more or refresh begin.
     */
    protected int loadState = 1;// 0正在加载更多，1停止加载更多,2：下拉刷新
    /**
     * Start time of the latest load-more or refresh; appendData and replaceData use it to hold
     * back results that arrive quickly.
     */
    protected long lastRefreshTime = 0L;
    private boolean loadMoreEnabled = true;

    /**
     * 设置recyclerview的布局管理器
     */
    private void applyLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 初始化操作
     */
    private void initView() {
        // The layout from getLayoutId must contain R.id.recycler_view and
        // R.id.swipe_refresh_widget.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this) {
            @Override
            public void onLoadMore() {
                // adapter is used here, so setAdapter must have been called before the list can
                // reach its end.
                if (isLoadMoreEnabled() && loadState == 1) {
                    loadState = 0;
                    lastRefreshTime = System.currentTimeMillis();
                    adapter.setShowFooter(true);
                    BaseListActivity.this.onLoadMore();
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_base));

        // Runs last in onCreate, after the views are wired, so subclasses can call setAdapter from
        // initData.
        initData();
    }

    public void setAdapter(BaseLoadMoreAdapter adapter) {
        this.adapter = adapter;
        // The layout manager is set here, so a createLayoutManager override takes effect whenever
        // an adapter is set.
        adapter.setLoading(shouldShowFooter());
        applyLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    public void appendData(final List<T> data) {
        // Example: a result 300 ms after the request waits a full 1000 ms, while one arriving
        // after 1500 ms is applied at once. The wait is always the whole second, not the
        // remainder.
        int delay = System.currentTimeMillis() - lastRefreshTime < 1000 ? 1000
                : 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // loadState returns to 1 only inside the delayed run, so another load-more cannot
                // start until this page has been applied.
                loadState = 1;
                if (data.isEmpty()) {
                    adapter.setLoadState(false, false);
                } else {
                    adapter.addAll2(data);
                    adapter.setLoadState(true, false);
                }

            }
        }, delay);
    }

    public void replaceData(final List<T> data) {
        int delay = System.currentTimeMillis() - lastRefreshTime < 1000 ? 1000
                : 0;
        if(data.size()==0){
            adapter.isFullSpanHeader();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the swipe layout or adapter is null, the delayed run does nothing and
                // loadState keeps its value.
                if (swipeRefreshLayout != null && adapter != null) {
                    loadState = 1;
                    swipeRefreshLayout.setRefreshing(false);
                    // Clears the adapter's item list before adding the new page, so afterwards the
                    // list shows only the new data.
                    adapter.getItems().clear();
                    adapter.addAll2(data);
                    adapter.notifyDataSetChanged();
                }
            }
        }, delay);

    }

    /**
     * Afterwards isLoadMoreEnabled returns false unless overridden, and scroll-to-end is ignored;
     * nothing in this class turns load-more back on.
     */
    protected void disableLoadMore() {
        loadMoreEnabled = false;
    }

    /**
     * 基类activity初始化的时候 我们的初始化设置了页面布局
     */
    protected int getLayoutId() {
        return R.layout.refresh_loadmore_layout;
    }

    /**
     * Passed to adapter.setLoading whenever setAdapter runs.
     */
    protected boolean shouldShowFooter() {
        return true;
    }

    /**
     * 布局管理器
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    @Override
    public void onScrolled(int dx, int dy) {
    }

    /**
     * 上拉加载 选择抽象 没有的加载的去写下 可以继承基类的
     */
    public abstract void onLoadMore();

    /**
     * 上拉加载是不是可以使用
     *
     * @return
     */
    protected boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * 下拉刷新的方法
     */
    protected abstract void onRefreshData();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    @Override
    public void onRefresh() {
        // In state 2 nothing happens and the spinner keeps running; in state 0 the spinner is
        // stopped at once so that refresh never overlaps load-more. The spinner is also stopped
        // when no adapter is set yet.
        if (loadState == 1) {
            if (adapter != null) {
                loadState = 2;
                lastRefreshTime = System.currentTimeMillis();
                // The footer is hidden and setLoading(true) is called before the subclass fetches
                // data; replaceData then ends the refresh.
                adapter.setShowFooter(false);
                adapter.setLoading(true);
                onRefreshData();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else if (loadState == 0) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * 请求失败的回调
     */
    public void onRequestFailed() {
        // Returns to state 1 so either request can be retried. A running refresh spinner is
        // stopped; otherwise the load-more footer is hidden.
        loadState = 1;
        ToastUtils.showToast(this, getResources().getString(R.string.request_error_tip));
        if (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing())
            getSwipeRefreshLayout().setRefreshing(false);
        else if (adapter != null) {
            adapter.setShowFooter(false);
        }
    }
}
