/*
 * Lists the current user's videos in a two-column grid with refresh and load-more paging. loadPage
 * resets pageNum to 1 and pageTime to 0 on refresh, or increments pageNum for more, and sends both
 * with the uId. VideoLoadCallback stores the returned pageTime, then replaces or appends adapter
 * data, and steps pageNum back when a load-more fails. A consult tip shows the pending consult
 * count and is refreshed from eventBus notifications on the UI thread.
 */
package com.garritia.lvdou.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.UserDetailCallback;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.MediaListInfo;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频审核
 */
public class WsxVideoReviewAct extends BaseListActivity {
    private int pageNum = 1;
    /**
     * Taken from each successful response and sent with the next load-more request.
     */
    long pageTime = 0;
    TextView consultTip;

    private void loadPage(boolean isRefresh) {
        if (isRefresh) { // 下拉刷新
            pageTime = 0;
            pageNum = 1;
        } else { // 加载更多
            pageNum ++;
        }

        Map<String, String> params = new HashMap<>();
        // The uId goes into both the URL and the query parameters.
        String uId = UserManager.getInstance().getUser().getuId() + "";
        params.put("uId", uId);
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");

        HttpClient.get(String.format(ApiUrls.USER_VIDEO_LIST, uId), params,
                new VideoLoadCallback(this, isRefresh));
    }

    final void updateConsultTip() {
        // The tip shows only with a stored user and a count above zero.
        int cCount = UserManager.getInstance().getConsultCount();
        if (UserManager.getInstance().getUser() == null) {
            consultTip.setVisibility(View.GONE);
        } else {
            if (cCount > 0) {
                consultTip.setText("用户向您发起" + cCount + "条咨询，查看详情>>");
                consultTip.setVisibility(View.VISIBLE);
            } else {
                consultTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void OnRightIconClicked(MenuItem item) {
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected void initView() {
        super.initView();

        consultTip = (TextView) findViewById(R.id.tip_consult);
        consultTip.setOnClickListener(new ConsultTipClickListener(this));
        setAdapter(new UserDetailCallback(this));

        // The loading indicator is started before the first request; both callback outcomes hide
        // it.
        startLoading();
        loadPage(true);

        updateConsultTip();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_review;
    }

    @Override
    protected void onLoadMore() {
        loadPage(false);
    }

    @Override
    protected void onRefresh() {
        loadPage(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.register(this);
        setTitle(R.string.videoReview);
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Notifications are posted to the UI thread because the handler changes views.
     */
    public void onEvent(final WsxNotification event) {
        runOnUiThread(new NotificationEventTask(this, event));
    }

    static class VideoLoadCallback extends ResponseCallback<MediaListInfo> {
        private final WsxVideoReviewAct activity;
        private final boolean isRefresh;

        VideoLoadCallback(WsxVideoReviewAct activity, boolean isRefresh) {
            this.activity = activity;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onSuccess(MediaListInfo info) {
            activity.hideLoading();
            // A null body leaves the list and pageTime unchanged.
            if (info == null) {
                return;
            }
            activity.pageTime = info.getPageTime();
            UserDetailCallback adapter = (UserDetailCallback) activity.recyclerView.getAdapter();
            // A refresh replaces all items, while a load-more appends to the existing ones.
            if (isRefresh) {
                adapter.setData(info.getAudiovisualList());
            } else {
                adapter.addData(info.getAudiovisualList());
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.hideLoading();
            if (!isRefresh) {
                // A failed load-more undoes its increment: if page 3 fails, pageNum returns to 2,
                // so the next attempt asks for page 3 again.
                activity.pageNum--;
            }
            activity.showBottomMsg(errorMsg);
        }
    }

    /**
     * 9：咨询数变了
     */
    static class NotificationEventTask implements Runnable {
        private final WsxVideoReviewAct activity;
        private final WsxNotification event;

        NotificationEventTask(WsxVideoReviewAct activity, WsxNotification event) {
            this.activity = activity;
            this.event = event;
        }

        @Override
        public void run() {
            // Other notification types are ignored here.
            if (event.getType() == WsxNotification.UNCONSUME_MUSICIAN_ORDER_COUNT) {
                activity.updateConsultTip();
            }
        }
    }
}
