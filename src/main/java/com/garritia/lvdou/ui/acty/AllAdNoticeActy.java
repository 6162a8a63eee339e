/*
 * List screen of live-stream previews for the current user, paged by a page number plus a pageTime
 * value echoed from the previous response. Refresh resets both and replaces the rows; load-more
 * advances the page and appends, rolling the page back on failure. The screen refreshes itself on
 * start and whenever an event of type 24 arrives on the event bus, which it joins in initData and
 * leaves in onDestroy.
 */
package com.garritia.lvdou.ui.acty;

import android.view.View;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.bean.AdNoticeList;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.AdNoticeAdapter;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class AllAdNoticeActy extends BaseListActivity<AdNotice> implements View.OnClickListener {

    /**
     * Page last requested; reset to 1 on a refresh.
     */
    private int pageNum = 1;
    /**
     * Value returned by the server with each page and sent back with the next request; reset to 0
     * on a refresh.
     */
    private long pageTime = 0;

    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            // Incremented before the request. A failed load-more rolls pageNum back, so the
            // next attempt asks for the same page.
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        // Without a logged-in user, the list is requested for uid 0.
        long uid = SessionManager.getInstance().getUser() == null ? 0 : SessionManager.getInstance().getUser().getuId();
        ApiRequests.postFormWithAuth(String.format(ApiUrls.adNoticeListUrl, uid), params, new ResponseCallback<AbsResponse<AdNoticeList>>() {

            @Override
            public void onResponse(AbsResponse<AdNoticeList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Kept only on success, so a failed page leaves the previous value for the
                    // retry.
                    pageTime = response.getData().getPageTime();
                    if (isRefresh) {
                        replaceData(response.getData().getPrevueList());
                    } else {
                        appendData(response.getData().getPrevueList());
                    }
                } else {
                    if (!isRefresh) {
                        pageNum--;
                    }
                    onRequestFailed();
                }
            }

            @Override
            public void onError(Request request, Exception exception) {
                if (!isRefresh) {
                    pageNum--;
                }
                onRequestFailed();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_all_ad_notice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                this.finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    protected void onRefreshData() {
        loadData(true);
    }

    @Override
    protected void initData() {
        initTitleBar(R.id.title_bar, R.drawable.ic_arrow_empty, 0, "直播预告");
        eventBus.register(this);
        setAdapter(new AdNoticeAdapter(this));
        startRefresh();
    }

    /**
     * Bus events can arrive off the main thread, so the type check and the refresh run through
     * runOnUiThread.
     */
    public void onEvent(final EventMessage event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 24) {
                    onRefreshData();
                }
            }
        });
    }

    /**
     * Does nothing when the layout has no swipe refresh view; otherwise it shows the spinner and
     * reloads from page 1.
     */
    public void startRefresh() {
        if (getSwipeRefreshLayout() != null) {
            loadState = 2;
            getSwipeRefreshLayout().setRefreshing(true);
            onRefreshData();
        }
    }
}
