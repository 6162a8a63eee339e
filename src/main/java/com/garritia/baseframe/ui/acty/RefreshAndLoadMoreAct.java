/*
 * Base activity that pairs a pull-to-refresh widget with a RecyclerView and a paging adapter,
 * keeping one request state so a refresh and a load-more never run at once. onCreate sets the
 * layout, wires the scroll and refresh listeners, then calls initData, where a subclass can hand
 * over its adapter through setmAdapter. A pull or a scroll to the end records the request time,
 * switches the adapter footer, and calls the subclass's refresh or loadMore. The subclass answers
 * with showRefreshData, showMoreData or showLoadError, and each of these returns loadState to 1.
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
import com.garritia.baseframe.ui.OnRecycleViewScrollListener;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.ToastUtils;

import java.util.List;

/**
 * 封装了 SwipeRefreshLayout + RecyclerView + LoadMore
 * 提供RecyclerView.layoutManager的创建方法
 * 封装了下拉刷新和加载更多的动画
 * 封装了下拉刷新和加载更多的事件监听
 */

public abstract class RefreshAndLoadMoreAct<T> extends BaseFrameActy implements SwipeRefreshLayout.OnRefreshListener {
    protected BaseLoadMoreRecyclerAdapter adapter;
    public RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    protected int loadState = 1;                            //当前加载状态：1 正常，2 刷新中，0 加载更多中（默认为正常状态）
    protected long lastRequestTime = 0;                     //此前最后一次请求开始的时间（若1秒内重复了请求，将延迟处理）

    private boolean isOpenLoadMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new OnRecycleViewScrollListener(this) {
            @Override
            public void onLoadMore() {
                // Runs only when load-more is enabled and nothing is loading; setting loadState to
                // 0 first makes later scroll events ignore this until a result or error resets it.
                if (RefreshAndLoadMoreAct.this.isOpenLoadMore() && loadState == 1) {
                    loadState = 0;
                    lastRequestTime = System.currentTimeMillis();
                    // The footer stays on while the page loads; showMoreData and showLoadError
                    // turn it off.
                    adapter.setHasFooter(true);
                    RefreshAndLoadMoreAct.this.loadMore();
                }
            }
        });
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // This replaces the scheme set just above, so the spinner uses app_base.
        mSwipeRefreshWidget.setColorSchemeColors(getResources().getColor(R.color.app_base));

        // Runs after both views are wired, so a subclass can call setmAdapter here.
        initData();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /*初始时是否还有更多数据*/
    protected boolean isHasMoreDataInitially() {
        return true;
    }

    protected abstract void initData();

    protected int getLayoutId() {
        return R.layout.refresh_loadmore_layout;
    }

    private void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    protected boolean isOpenLoadMore() {
        return isOpenLoadMore;
    }

    protected void      disableLoadMore() {
        isOpenLoadMore = false;
    }

    /*获取RecyclerView对象*/
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /*获取SwipeRefreshLayout对象*/
    public SwipeRefreshLayout getSwipeRefreshWidget() {
        return mSwipeRefreshWidget;
    }

    @Override
    public void onRefresh() {
        if (loadState == 1 && adapter != null) {   //默认状态才能请求刷新
            loadState = 2;
            lastRequestTime = System.currentTimeMillis();
            // Hides any load-more footer and re-enables paging, so a list that had reached its end
            // can page again after a refresh.
            adapter.setHasFooter(false);
            adapter.setHasMoreData(true);
            refresh();
        } else if (loadState != 2) {
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    /*滚动时的监听*/
    @Override
    public void onScrolled(int dx, int dy) {

    }

    /*加载更多回调*/
    public abstract void loadMore();

    /*刷新回调*/
    protected abstract void refresh();

    public void setmAdapter(BaseLoadMoreRecyclerAdapter mAdapter) {
        this.adapter = mAdapter;
        // Sets the adapter's initial has-more flag and a fresh layout manager before attaching it.
        this.adapter.setHasMoreData(isHasMoreDataInitially());
        setLayoutManager(createLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
    }

    //显示加载失败
    public void showLoadError() {
        loadState = 1;
        ToastUtils.show(this, getResources().getString(R.string.request_error_tip));
        // Clears only one indicator: the spinner if it is showing, otherwise the footer.
        if (getSwipeRefreshWidget() != null && getSwipeRefreshWidget().isRefreshing()) {
            getSwipeRefreshWidget().setRefreshing(false);
        } else if (adapter != null) {
            adapter.setHasFooter(false);
        }
    }

    public void showLoadError(int resId) {
        showLoadError(getString(resId));
    }

    /**
     * Unlike the no-argument form, this clears both spinner and footer and reports through
     * showBottomMsg instead of a toast.
     */
    public void showLoadError(String message) {
        loadState = 1;
        if (getSwipeRefreshWidget() != null && getSwipeRefreshWidget().isRefreshing()) {
            getSwipeRefreshWidget().setRefreshing(false);
        }
        if (adapter != null) {
            adapter.setHasFooter(false);
        }
        showBottomMsg(message);
    }

    //显示刷新数据
    public void showRefreshData (final List<T> list) {
        // The delay is a full second, not the remainder: a result 300 ms after the request waits
        // 1000 ms, one after 1500 ms shows at once.
        final int delay = System.currentTimeMillis() - lastRequestTime < 1000 ? 1000 : 0;
        if (list.size() == 0) {
            adapter.getHasHeaderView();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, so it does nothing if the widget or adapter is null by
                // then.
                if (mSwipeRefreshWidget == null || adapter == null) {
                    return;
                }
                // loadState is reset only here, so no new request can start while the delayed list
                // is still pending.
                loadState = 1;
                mSwipeRefreshWidget.setRefreshing(false);
                // The refreshed page replaces all old items instead of being appended.
                adapter.getList().clear();
                adapter.appendToList(list);
                adapter.notifyDataSetChanged();
            }
        }, delay);

    }

    //显示加载到更多数据
    public void showMoreData (final List<T> list) {
        final int delayLoadMore = System.currentTimeMillis() - lastRequestTime < 1000 ? 1000 : 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadState = 1;
                // An empty page marks the end of the data; a non-empty one is appended and paging
                // stays on; the footer is hidden either way.
                if (list.isEmpty()) {
                    adapter.setHasMoreDataAndFooter(false, false);
                } else {
                    adapter.appendToList(list);
                    adapter.setHasMoreDataAndFooter(true, false);
                }
            }
        }, delayLoadMore);
    }
}
