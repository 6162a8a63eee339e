/*
 * Lists system notifications. Cached items are shown first, then page 1 is fetched, and each
 * pull-to-refresh fetches the next, older page. loadPage fills fetchedMessages from the response.
 * On page 1 it replaces messages, updates the empty view and caches the list. A later page is
 * placed in front of the existing messages, and a MessageHandler message redraws the list and
 * scrolls. messages is the same list handed to the adapter, so it is always changed in place and
 * followed by a notify call. Any event-bus event resets to page 1 and reloads.
 */
package com.garritia.lvdou.ui.acty.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.NotificationMsg;
import com.garritia.lvdou.bean.NotificationsInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.message.NotificationAdapter;
import com.garritia.lvdou.view.pulltorefresh.WrapContentLinearLayoutManager;
import com.garritia.lvdou.view.pulltorefresh.animator.MessageItemAnimator;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统消息页
 */

public class SystemMessageActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private NotificationAdapter adapter;
    /**
     * Backing list of the adapter. It must not be reassigned, only cleared and refilled.
     */
    public ArrayList<NotificationMsg> messages = new ArrayList<>();
    /**
     * Scratch list for one response. It is cleared at the start of every loadPage call.
     */
    public ArrayList<NotificationMsg> fetchedMessages = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page 1 holds the newest items and each pull-to-refresh advances to an older page.
     * rollBackRefresh steps it back but never below 1.
     */
    private int pageNum = 1;
    private long pageTime = 0;
    private MessageHandler handler;
    /**
     * Size of the last older page that was added. The handler uses it to scroll to the newest of
     * the added items.
     */
    public int lastItemCount;
    private ACache cache;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private LinearLayout titleBar;
    private ImageView backButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_messages);
        initView();
        initAdapter();
        // initAdapter must run before loadCachedMessages, which notifies the adapter. The handler
        // is created before the first request because the response path uses it.
        loadCachedMessages();
        handler = new MessageHandler(this);
        loadPage(pageNum);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (fetchedMessages != null) {
                    fetchedMessages.clear();
                }
                // The field is advanced before the request, and rolled back by rollBackRefresh if
                // the page is empty or the request fails.
                pageNum++;
                loadPage(pageNum);
            }
        });
    }

    private void loadPage(int pageNum) {
        fetchedMessages.clear();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        // Without a session user the request is made with uId "0".
        String uId = "0";
        if (SessionManager.getInstance().getUser() != null) {
            uId = String.valueOf(SessionManager.getInstance().getUser().getuId());
        }
        ApiRequests.postFormWithAuth(String.format(ApiUrls.SYSTEM_NOTIFICATION_LIST, uId), params, new ResponseCallback<AbsResponse<NotificationsInfo>>() {

            @Override
            public void onResponse(AbsResponse<NotificationsInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    pageTime = response.getData().getPageTime();
                    for (int i = 0; i < response.getData().getMessageList().size(); i++) {
                        NotificationMsg message = response.getData().getMessageList().get(i);
                        message.setType(1);
                        fetchedMessages.add(message);
                    }
                    // Checks the field, not the parameter, so the event handler's reset to 1
                    // selects the replace path.
                    if (SystemMessageActivity.this.pageNum == 1) {
                        if(fetchedMessages.size() == 0){
                            emptyText.setText("您还没有咨询");
                            emptyImage.setImageResource(R.drawable.kb_na_23);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else{
                            emptyLayout.setVisibility(View.GONE);
                        }
                        messages.clear();
                        messages.addAll(fetchedMessages);
                        if (adapter.getItemCount() > 0) {
                            // Scrolls to the last item. Because the adapter shares messages, the
                            // count is already the new size.
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                        adapter.notifyDataSetChanged();
                        if (cache!= null &&SessionManager.getInstance().getUser() != null) {
                            // Written only while a user is signed in, under a key that does not
                            // include the user id.
                            cache.put("systemMessageData", messages);
                        }
                    } else {
                        // Example: with 20 items shown, a 10-item older page gives a 30-item list
                        // with the new items at indexes 0 to 9, and lastItemCount becomes 10.
                        lastItemCount = fetchedMessages.size();
                        if (fetchedMessages.size() != 0) {
                            fetchedMessages.addAll(messages);
                            messages.clear();
                            messages.addAll(fetchedMessages);
                            refreshLayout.setRefreshing(false);
                            // The redraw and scroll are deferred to MessageHandler, on what value
                            // 273.
                            handler.sendEmptyMessage(273);
                        } else {
                            // An empty older page rolls pageNum back so the next pull asks for the
                            // same page again.
                            rollBackRefresh();
                        }
                    }
                } else {
                    rollBackRefresh();
                    ToastUtils.showToastRes(SystemMessageActivity.this, R.string.net_error);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                rollBackRefresh();
                ToastUtils.showToast(SystemMessageActivity.this, e.getMessage());
            }
        });
    }

    private void rollBackRefresh() {
        // Keeps pageNum at 1 or more and stops the refresh spinner on every failure path.
        if (pageNum > 1) {
            pageNum--;
        }
        refreshLayout.setRefreshing(false);
    }

    private void initView() {
        titleBar = (LinearLayout) findViewById(R.id.title_rootView);
        backButton = (ImageView) findViewById(R.id.tv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.system_message));
        recyclerView = (RecyclerView) findViewById(R.id.rlv_notification_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refreshfan);
        emptyLayout = (FrameLayout) findViewById(R.id.rel_empty);
        emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty_mess);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.iv_empty_icom);
        cache = ACache.get(this);
        // The activity's onClick handles the back button.
        backButton.setOnClickListener(this);
        ImmersionBar mImmersionBar = this.mImmersionBar;
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
        ImmersionBar.setTitleBar(this, titleBar);
    }

    private void initAdapter() {
        adapter = new NotificationAdapter(SystemMessageActivity.this, messages);
        layoutManager = new WrapContentLinearLayoutManager(SystemMessageActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new MessageItemAnimator(recyclerView));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadCachedMessages() {
        if (cache != null && cache.getAsObject("systemMessageData") != null) {
            ArrayList<NotificationMsg> messages = (ArrayList<NotificationMsg>) cache.getAsObject("systemMessageData");
            if(messages.size() == 0){
                emptyText.setText("您还没有消息");
                emptyImage.setImageResource(R.drawable.kb_na_23);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // Adds to the adapter's own list in place, then notifies. Cached items are
            // newest-last, so the view scrolls to the end.
            this.messages.addAll(messages);
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
            adapter.notifyDataSetChanged();
        } else {
            emptyText.setText("您还没有消息");
            emptyImage.setImageResource(R.drawable.kb_na_23);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_back://返回事件
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the list and detaching the adapter empties the view. Pending handler messages
        // are removed so none runs after destroy.
        messages.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Every event type resets to page 1 and replaces the list, on the UI thread.
     */
    public void onEvent(final EventMessage event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                loadPage(1);
            }
        });
    }

    /**
     * Holds the activity through a weak reference so queued messages do not keep it alive. A
     * message that arrives after the activity is collected is dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<SystemMessageActivity> activityRef;

        MessageHandler(SystemMessageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SystemMessageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 273) {
                activity.adapter.notifyDataSetChanged();
                // Scrolls to the newest of the just-added older items. With lastItemCount 10 that
                // is index 9.
                activity.recyclerView.smoothScrollToPosition(activity.lastItemCount - 1);
            }
        }
    }
}
