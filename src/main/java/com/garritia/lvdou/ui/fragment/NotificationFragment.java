/*
 * Shows a paged notification list built from two chained requests. Each refresh or load-more first
 * asks for the unconnected bill list, only to read its unread count. That count is 0 when no one
 * is logged in or the call fails. requestNotificationInfo then fetches a notification page, turns
 * it into typed rows for the adapter, and passes them to showRefreshData or showMoreData. A
 * refreshed page is also saved in ACache under notifyPageData. The next initView2 shows that saved
 * page before the network refresh. isFilter adds type=1 to requests; update, setFilter and some
 * EventBus notifications reload the list. The event bus registration in initView2 is undone in
 * onDestroy.
 */
package com.garritia.lvdou.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.NotificationMsg;
import com.garritia.lvdou.bean.NotificationsInfo;
import com.garritia.lvdou.bean.RecordListInfo;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.adapter.NotificationAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe:通知界面
 */

public class NotificationFragment extends RefreshAndLoadMoreFragment<NotificationMsg> {


    private RecyclerView mRecyclerView;

    //是否只看过滤后的消息（type=1），默认false
    public boolean isFilter = false;
    //请求加载页数
    private int pageNum = 1;
    //下次加载数据的标识，加载时获取返回的新时间，加载更多时传递该时间
    private long pageTime = 0;
    /**
     * Disk cache for the last refreshed page. Each use checks it for null first.
     */
    private ACache aCache;

    private FrameLayout empty_view;
    private ImageView iv_empty;
    private TextView empty_result;
    /**
     * 获取未绑定订单列表，再用其未读数请求通知列表
     *
     * @param isRefresh
     */
    private void getUnConnectList(final boolean isRefresh) {
        // Logged-out users skip the bill request and go straight to notifications with an unread
        // count of 0.
        if(AccountManager.getInstance().getCurrentUser() == null) {
            requestNotificationInfo(isRefresh, 0);
            return ;
        }

        Map<String, String> params = new HashMap<>();
        params.put("lawyerId", String.valueOf(AccountManager.getInstance().getCurrentUserId()));

        // Every outcome leads to exactly one notification request. A network error or a null or
        // failed response passes 0, so the notification list still loads when this call fails.
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_UNCONNECT_BILL_LIST, AccountManager.getInstance().getCurrentUserId()), params, new ResultCallback<AbsResponse<RecordListInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                requestNotificationInfo(isRefresh, 0);
            }

            @Override
            public void onResponse(AbsResponse<RecordListInfo> response) {
                if(response != null && response.isSuccess() && response.getData() != null) {
                    int unReadCount = response.getData().getUnReadCount();
                    requestNotificationInfo(isRefresh, unReadCount);
                } else {
                    requestNotificationInfo(isRefresh, 0);
                }
            }
        });
    }

    /**
     * Receives the unread count for the header row from getUnConnectList. The page counters change
     * only here, after the bill request has finished.
     */
    private void requestNotificationInfo(final boolean isRefresh, final int unReadCount) {
        // Each request builds its own list. It starts empty, then gets a type 0 header row on a
        // logged-in refresh, then the server rows as type 1, then a type 2 row if the first page is
        // empty.
        final ArrayList<NotificationMsg> list = new ArrayList<>();
        // A refresh resets to page 1 and pageTime 0. A load-more moves the page on first: for
        // example, 1 becomes 2, sent with the pageTime from the last response.
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        // Asks for 30 notifications per page.
        params.put("pageSize", String.valueOf(30));
        // When the filter is on, type=1 is added. Without it, no type parameter is sent at all.
        if (isFilter) {
            params.put("type", String.valueOf(1));
        }

        // When no one is logged in, the request is still sent with uId "0".
        String uId = "0";
        if(AccountManager.getInstance().getCurrentUser() != null) {
            uId = String.valueOf(AccountManager.getInstance().getCurrentUser().getuId());
        }

        NotificationMsg notificationMsg;
        //添加空白数据判断显示那个ViewHolder
        if(AccountManager.getInstance().getCurrentUser() != null && isRefresh){
            notificationMsg = new NotificationMsg();
            notificationMsg.setType(0);
            notificationMsg.setUnReadCount(unReadCount);
            list.add(notificationMsg);
        }

        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_ALL_NOTIFICATION, uId),
                params, new ResultCallback<AbsResponse<NotificationsInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load-more steps pageNum back so the next attempt asks for the same
                // page.
                ToastUtils.show(getActivity(), R.string.load_notification_error);
                if (!isRefresh) {
                    pageNum--;
                }
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<NotificationsInfo> response) {
                if(response != null && response.isSuccess() && response.getData() != null) {
                    // Stores the new pageTime for the next load-more.
                    pageTime = response.getData().getPageTime();
                    NotificationMsg msg;
                    // Each server message is set to type 1 before it is added, replacing whatever
                    // type it arrived with.
                    for(int i=0; i<response.getData().getMessageList().size(); i++){
                        msg = response.getData().getMessageList().get(i);
                        msg.setType(1);
                        list.add(msg);
                    }
                    // Load-more pages carry only server rows: no header and no placeholder.
                    if (!isRefresh) {
                        showMoreData(list);
                    } else {
                        // An empty first page gets a type 2 placeholder row. A logged-in empty
                        // refresh therefore has two rows, header and placeholder; a logged-out one
                        // has only the placeholder.
                        if (response.getData().getMessageList().size() == 0) {
                            msg = new NotificationMsg();
                            msg.setType(2);
                            list.add(msg);
                        }

                        LogUtils.e("11",""+list.size());
                        showRefreshData(list);
                        // Only refreshed lists are cached, header and placeholder rows included.
                        // The cached copy therefore shows the unread count from the time it was
                        // saved.
                        if (aCache != null) {
                            aCache.put("notifyPageData", list);
                        }

                    }
                }else {
                    ToastUtils.show(getActivity(), R.string.load_notification_error);
                    // A null, unsuccessful or data-less response is handled the same way as a
                    // network error.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    showLoadError();
                }
            }
        });
    }

    @Override
    protected void initView2(View view) {
        // Registers on the event bus so onEvent can reload the list. onDestroy unregisters it.
        eventBus.register(this);
        aCache = ACache.get(getContext());
        empty_view=(FrameLayout)view.findViewById(R.id.empty_view);
        empty_result=(TextView)empty_view.findViewById(R.id.empty_result);
        iv_empty=(ImageView)empty_view.findViewById(R.id.iv_empty);

        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);
        adapter = new NotificationAdapter(getActivity()); //这里实例化适配器
        setAdapter(adapter);  //把适配器交给管理类，非常重要
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The cached page appears at once. The refreshData call that follows replaces it when the
        // network answers.
        if (aCache != null && aCache.getAsObject("notifyPageData") != null) {
            showRefreshData((ArrayList<NotificationMsg>) aCache.getAsObject("notifyPageData"));
        }
        refreshData();
    }
    /**
     * 筛选：1只看系统通知，其他为全部
     */
    public void update(int filter) {
        isFilter = filter == 1;
        autoRefresh(true);
    }

    /**
     * With loading true, this sets loadState to 2 and shows the swipe spinner, or does nothing if
     * the swipe widget is not available yet. With false, it refreshes without the spinner.
     */
    public void autoRefresh(boolean loading) {
        if (loading) {
            if(getSwipeRefreshWidget() == null)
                return;

            loadState = 2;
            getSwipeRefreshWidget().setRefreshing(true);
        }

        refreshData();
    }
    @Override
    protected void loadMoreData() {
        // Both paths start with the bill request so the unread count is current before
        // notifications are fetched.
        getUnConnectList(false);
    }

    @Override
    protected void refreshData() {
        getUnConnectList(true);
    }


    /**
     * 删除所有消息通知
     */
    public void deleteNotificationAll(final int notificationType) {
        // Deletes every notification for the current user id, which is formatted into the URL and
        // also sent as uId.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUserId()));
        HttpUtils.doOkHttpDeleteRequest(String.format(UrlConstant.DELETE_NOTIFICATION_ALL_URL, AccountManager.getInstance().getCurrentUserId()),
                params, new ResultCallback<AbsResponse<String>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.show(getActivity(), "删除通知失败", 300);
                    }

                    @Override
                    public void onResponse(AbsResponse<String> response) {
                        // On success, the list reloads from page one without the spinner. An
                        // unsuccessful response shows nothing.
                        if (response != null && response.isSuccess()) {
                            refreshData();
                            ToastUtils.show(getActivity(), "删除成功", 300);
                        }
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * 刷新
     */
    public void onEvent(final BaseNotification notification) {
        // The switch runs on the UI thread because it touches views. Only types 36, 41 and 42
        // reload the list with the spinner; every other type is ignored.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (notification.getType()) {
                    case 36:
                    case 41:
                    case 42:
                        autoRefresh(true);
                        break;
                }
            }
        });
    }

    /**
     * Reloads without the spinner, and only when the filter value actually changes.
     */
    public void setFilter(boolean isFilter) {
        if (this.isFilter != isFilter) {
            this.isFilter = isFilter;
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are only logged; they do not trigger any loading.
        if (isVisibleToUser) {
            LogUtils.e("可见", "当前fragment 可见");
        }
        else {
            LogUtils.e("不可见", "当前fragment 不可见");
        }
    }
}
