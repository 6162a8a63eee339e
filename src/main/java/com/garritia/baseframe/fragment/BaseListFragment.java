/*
 * Paged list fragment that finds a RecyclerView and a SwipeRefreshLayout by fixed IDs. It calls
 * loadData on pull-to-refresh and onLoadMore on scroll, and applies results through refreshData or
 * addMoreData. currentPage works as a request state: 1 means idle, 2 means a refresh is in flight
 * and 0 means a load-more is in flight. Each trigger fires only from 1. Results are posted on a
 * Handler, and the result handlers normally set the state back to 1.
 */
package com.garritia.baseframe.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.garritia.baseframe.R;
import com.garritia.baseframe.app.LoadMoreScrollListener;
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.ToastUtils;

import java.util.List;

/**
 * description：可以实现列表数据的请求和分页加载数据
 * <p>
 * Fragment布局中必须包含SwipeRefreshLayout用于下拉刷新，以及用来显示Adapter的RecyclerView，这两个控件设置固定的ID
 * swipe_refresh_widget、recycler_view
 */
    public abstract class BaseListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected BaseLoadMoreAdapter adapter;
    protected int currentPage = 1;
    /**
     * Stamped when a refresh or load-more starts; the result handlers compare against it to hold
     * back results that come in fast.
     */
    protected long lastRequestTime = 0;
    protected boolean noMoreData = false;//是否加载完数据
    private SwipeRefreshLayout swipeRefreshLayout;  //刷新控件
    private RecyclerView recyclerView;

    public void setAdapter(BaseLoadMoreAdapter adapter) {    //设置adapter
        this.adapter = adapter;
    }

    public void addMoreData(final List<T> data) {
        long delTime = System.currentTimeMillis() - lastRequestTime;
        int delayMillis = 0;
        // The delay is a flat 1000 ms, not the remainder: a reply after 300 ms is shown at about
        // 1300 ms, and one after 1200 ms is shown at once.
        if (delTime < 1000) {
            delayMillis = 1000;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the load-more state so the scroll listener may fire again.
                currentPage = 1;
                if (data.isEmpty()) {
                    adapter.setLoadState(false, false);
                    ToastUtils.showToast(getActivity(), "没有更多数据了");
                } else {
                    adapter.addAll2(data);
                    adapter.setLoadState(true, false);
                }
                adapter.notifyDataSetChanged();
            }
        }, delayMillis);
    }


    /**
     * 功能：加载数据集合，并且对swipeRefreshLayout下拉刷新状态和adapter进行控制
     */
    public void refreshData(final List<T> data) {
        long delTime = System.currentTimeMillis() - lastRequestTime;
        int delayMillis = 0;
        if (delTime < 1000) {
            delayMillis = 1000;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 控件或adapter不存在时不更新界面
                if (null != swipeRefreshLayout && adapter != null) {
                    currentPage = 1;
                    swipeRefreshLayout.setRefreshing(false);
                    // Fewer than three items counts as the last page: a list of 2 stops further
                    // load-more, while a list of 3 allows it.
                    if (null == data || data.size() == 0 || data.size() == 1 || data.size() == 2) {
                        setNoMoreData();
                    } else {
                        resetNoMoreData();
                    }
                    // Replaces rather than appends, since a refresh restarts the list from the
                    // first results.
                    adapter.getItems().clear();
                    if (null != data) {
                        adapter.addAll2(data);
                    }
                    adapter.notifyDataSetChanged();
                    //显示空页面
                    if (null == data || data.size() == 0) {
                        if (adapter != null) {
                            adapter.showEmptyView();
                        }
                    }
                }
            }
        }, delayMillis);
    }

    protected abstract void loadData();
    // 加载完毕没有更多数据
    protected void setNoMoreData() {
        this.noMoreData = true;
    }

    protected void resetNoMoreData(){
        noMoreData = false;
    }

    protected abstract void onLoadMore();

    /**
     * 功能：隐藏加载更多和下拉刷新
     */
    public void onRequestError() {
        // Briefly marks a load-more as in flight; stopRefreshing then sets it back to 1 and flags
        // no more data, but only when the refresh layout exists.
        currentPage = 0;
        stopRefreshing();
        ToastUtils.showToast(getActivity(), getResources().getString(R.string.request_error_tip));
        if (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing()) {
            getSwipeRefreshLayout().setRefreshing(false);
        } else if (adapter != null) {
            adapter.setShowFooter(false); //隐藏尾部
        }
    }


    /**
     * 功能：停止下拉刷新
     */
    public void stopRefreshing() {
        if (null == swipeRefreshLayout)
            return;
        swipeRefreshLayout.setRefreshing(false);
        setNoMoreData();
        currentPage = 1;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up before calling super, because super runs initView, and subclasses
        // can then use getRecyclerView and getSwipeRefreshLayout there.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(getBaseActivity()) {
            @Override
            public void onLoadMore() {
                // Guards against repeated scroll callbacks: only an idle state with more data left
                // starts a request.
                if (currentPage == 1 && !noMoreData) {
                    currentPage = 0;
                    lastRequestTime = System.currentTimeMillis();
                    adapter.setShowFooter(true);    //显示尾部
                    BaseListFragment.this.onLoadMore();   //加载更多
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_base));
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 实现下拉刷新
     */
    @Override
    public void onRefresh() {
        if (currentPage == 1) {
            currentPage = 2;
            lastRequestTime = System.currentTimeMillis();
            adapter.setShowFooter(false); //隐藏尾部
            adapter.setLoading(true);
            loadData();
        } else if (currentPage == 0) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
