/*
 * Base screen that connects a SwipeRefreshLayout and a RecyclerView. onCreate sets the layout and
 * calls initView, which installs the layout manager, a LoadMoreScrollListener and the refresh
 * listener. A pull-down calls the subclass's onRefresh. Settling at the end of the list after a
 * downward scroll calls onLoadMore, unless changeLoadMoreButtonStatus has turned that off.
 * showLoading and hideLoading drive the refresh spinner.
 */
package com.garritia.baseframe.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garritia.baseframe.R;
import com.garritia.baseframe.app.LoadMoreScrollListener;
import com.garritia.baseframe.ui.acty.BaseActivity;

/**
 * 下拉刷新、滑到底加载更多的列表界面。getLayoutId()的布局里要有R.id.swipe_refresh_widget和R.id.recycler_view
 */
public abstract class BaseListActivity<T> extends BaseActivity {
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /** 为false时滑到底不再加载更多 */
    private boolean loadMoreVisible = true;

    protected int getLayoutId() {
        return R.layout.refresh_loadmore_layout;
    }

    /**
     * Called once, in initView. Override it to use a grid or staggered grid, which
     * LoadMoreScrollListener also handles.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs right after setContentView, so an overriding initView can find its views once it
        // has called super.
        initView();
    }

    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());
        // Passing this lets the listener forward every scroll delta to BaseActivity.onScrolled.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this) {
            @Override
            public void onLoadMore() {
                // The flag is read at each trigger, so toggling it takes effect on the next scroll
                // without replacing the listener.
                if (loadMoreVisible) {
                    BaseListActivity.this.onLoadMore();
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseListActivity.this.onRefresh();
            }
        });
    }

    protected void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** 显示刷新中 */
    protected void startLoading() {
        // Same effect as showLoading. setRefreshing does not call the refresh listener, so code
        // that starts a refresh itself must still call onRefresh.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * View.VISIBLE：还有下一页，滑到底时加载；其他：没有更多了
     */
    protected void changeLoadMoreButtonStatus(int visibility) {
        // Any value other than VISIBLE, such as GONE or INVISIBLE, turns off loading more. It only
        // sets the flag and changes no view.
        loadMoreVisible = visibility == View.VISIBLE;
    }
}
