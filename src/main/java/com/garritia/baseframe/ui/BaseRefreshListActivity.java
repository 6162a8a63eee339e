/*
 * Extends the list screen with a toolbar used as the action bar and a header built from the
 * subclass's own layout. initView runs the parent's setup first, inflates getContentLayoutId()
 * into the toolbar_header group and wraps the root and header in a ToolBarHelper. By default it
 * then shows the spinner and starts a refresh.
 */
package com.garritia.baseframe.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.baseframe.R;

/**
 * 列表上方有可折叠头部（getContentLayoutId()的布局）和工具栏的列表界面
 */
public abstract class BaseRefreshListActivity<T> extends BaseListActivity<T> {
    protected Toolbar toolbar;
    private ToolBarHelper mToolBarHelper;

    protected abstract int getContentLayoutId();

    /** 为true时打开界面就刷新 */
    protected boolean isAutoRefresh() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // This layout must also contain the swipe_refresh_widget and recycler_view ids that the
        // parent's initView looks up.
        return R.layout.refresh_list_toolbar_layout;
    }

    @Override
    protected void initView() {
        // Must run first, so that swipeRefreshLayout exists before startLoading uses it below.
        super.initView();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewGroup header = (ViewGroup) findViewById(R.id.toolbar_header);
        // inflate with attachToRoot true returns the header group itself, not the inflated
        // layout's root, so getHeaderView gives the toolbar_header group.
        mToolBarHelper = new ToolBarHelper((ViewGroup) findViewById(R.id.toolbar_root),
                getLayoutInflater().inflate(getContentLayoutId(), header, true));
        // startLoading only shows the spinner, so onRefresh is called explicitly. Return false
        // from isAutoRefresh to wait for the user's pull instead.
        if (isAutoRefresh()) {
            startLoading();
            onRefresh();
        }
    }

    public ToolBarHelper getmToolBarHelper() {
        return mToolBarHelper;
    }

    /**
     * 界面的根布局（可往里加底部栏等）和头部
     */
    public static class ToolBarHelper {
        private final ViewGroup rootView;
        private final View headerView;

        /**
         * Package-private, so code outside this package can only obtain an instance through
         * getmToolBarHelper.
         */
        ToolBarHelper(ViewGroup rootView, View headerView) {
            this.rootView = rootView;
            this.headerView = headerView;
        }

        public ViewGroup getRootView() {
            return rootView;
        }

        public View getHeaderView() {
            return headerView;
        }
    }
}
