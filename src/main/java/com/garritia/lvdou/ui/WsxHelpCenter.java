/*
 * Lists help entries page by page, and above the list shows a tip with how many consultations are
 * waiting. The page number and the server-given page time are kept across requests. A refresh
 * resets both, while loading more moves the page number forward and moves it back again if the
 * request fails. Changes to the consultation count arrive as EventBus events between onCreate and
 * onDestroy and are handled on the UI thread.
 */
package com.garritia.lvdou.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.HelpCenterAdapter;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.HelpCenterListInfo;
import com.garritia.lvdou.model.WsxNotification;

import java.util.HashMap;
import java.util.Map;

public class WsxHelpCenter extends BaseListActivity {

    TextView consultTipView;
    private int pageNum = 1;
    /**
     * The server returns this value with each page and it is sent back with the next request. A
     * refresh resets it to 0.
     */
    long pageTime = 0;

    /**
     * Loading more moves pageNum forward before the request. With pages 1 and 2 loaded, it asks
     * for page 3; if that fails, the callback sets pageNum back to 2, so the next try asks for
     * page 3 again.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            pageTime = 0;
            pageNum = 1;
        } else {
            pageNum++;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        HttpClient.get(ApiUrls.helpListUrl, params, new PageLoadCallback(this, isRefresh));
    }

    /**
     * Hidden when no user is logged in or the count is zero or less. Otherwise the text shows the
     * count, e.g. 3 gives "用户向您发起3条咨询，查看详情>>".
     */
    final void updateConsultTip() {
        int num = UserManager.getInstance().getConsultCount();
        if (UserManager.getInstance().getUser() == null) {
            consultTipView.setVisibility(View.GONE);
        } else {
            if (num > 0) {
                consultTipView.setText("用户向您发起" + num + "条咨询，查看详情>>");
                consultTipView.setVisibility(View.VISIBLE);
            } else {
                consultTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void OnRightIconClicked(MenuItem item) {
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void initView() {
        super.initView();

        consultTipView = (TextView) findViewById(R.id.tv_consult_notify);
        consultTipView.setOnClickListener(new ConsultTipClickListener(this));

        // The adapter is set before the first load, because the callback casts the list's adapter
        // to HelpCenterAdapter.
        setAdapter(new HelpCenterAdapter(this));
        startLoading();
        loadData(true);

        updateConsultTip();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.help_center;
    }

    @Override
    protected void onLoadMore() {
        loadData(false);
    }

    @Override
    protected void onRefresh() {
        loadData(true);
    }

    public void onEvent(WsxNotification event) {
        // Events may arrive off the main thread, so the view update is posted to the UI thread.
        runOnUiThread(new NotificationRunnable(this, event));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so no events reach the activity once it
        // is destroyed.
        eventBus.register(this);
        setTitle(R.string.activity_title_help_center);
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    static class PageLoadCallback extends ResponseCallback<HelpCenterListInfo> {
        private final WsxHelpCenter activity;
        private final boolean isRefresh;

        PageLoadCallback(WsxHelpCenter activity, boolean isRefresh) {
            this.activity = activity;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onSuccess(HelpCenterListInfo info) {
            activity.swipeRefreshLayout.setRefreshing(false);
            HelpCenterAdapter adapter = (HelpCenterAdapter) activity.recyclerView.getAdapter();
            // A null page changes nothing on screen. When loading more, it moves pageNum back so
            // the same page is asked for next time.
            if (info == null) {
                if (!isRefresh) {
                    activity.pageNum--;
                }
                return;
            }
            activity.pageTime = info.getPageTime();
            if (isRefresh) {
                // A refresh replaces the list, and loading more appends to it.
                adapter.setData(info.getHelpList());
            } else {
                adapter.addData(info.getHelpList());
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.swipeRefreshLayout.setRefreshing(false);
            if (!isRefresh) {
                activity.pageNum--;
            }
            activity.showBottomMsg(errorMsg);
        }
    }

    /**
     * 9：咨询数变了
     */
    static class NotificationRunnable implements Runnable {
        private final WsxHelpCenter activity;
        private final WsxNotification event;

        NotificationRunnable(WsxHelpCenter activity, WsxNotification event) {
            this.activity = activity;
            this.event = event;
        }

        @Override
        public void run() {
            if (event.getType() == WsxNotification.UNCONSUME_MUSICIAN_ORDER_COUNT) {
                activity.updateConsultTip();
            }
        }
    }
}
