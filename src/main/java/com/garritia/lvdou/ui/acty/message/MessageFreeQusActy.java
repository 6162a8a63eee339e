/*
 * Shows the signed-in user's free-consultation conversations as a paged list: the cached list
 * appears first, a refresh request then replaces it, and each load-more request appends a page.
 * loadMessages builds each form request from shared paging state (pageNum, pageTime, pageSize,
 * itemCount). Its callback updates that state, the empty-state view, the adapter and the per-user
 * cache. Tapping a row opens the chat screen, and the delete control hands the row to the
 * presenter. onMessageDeleted removes the row at a given index. An event of type 47 triggers a
 * full reload once initData has registered the activity on the event bus.
 */
package com.garritia.lvdou.ui.acty.message;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.MessageBase;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.ui.acty.message.group.GroupMessagePresenter;
import com.garritia.lvdou.ui.acty.message.group.GroupMessageView;
import com.garritia.lvdou.ui.message.ConversationAdapter;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;
import com.garritia.lvdou.view.swipemenu.SwipeMenuRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageFreeQusActy extends BaseListActivity implements LiveItemClickListener, GroupMessageView {
    /**
     * Running count of loaded items. A clean reload sends it as pageSize so the server can return
     * as many items as were on screen. For example, after 20 + 10 items, a refresh asks for 30.
     */
    private int itemCount = 0;
    /**
     * Sent with every request. It is set from itemCount or to 0 before each request, and is always
     * 0 for load-more requests.
     */
    private int pageSize = 0;
    /**
     * 1-based page counter. It is advanced before a load-more request and stepped back when that
     * request fails or returns no items, so the next attempt asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Value returned by the server with each page and sent back on the next request. A clean
     * reload resets it to 0.
     */
    private long pageTime = 0;
    private User user;
    private GroupMessagePresenter presenter;
    private ACache cache;
    private ConversationAdapter conversationAdapter;
    private SwipeMenuRecyclerView messageList;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * clean=true reloads from page 1 and replaces the adapter data; clean=false requests the next
     * page and appends it.
     */
    private void loadMessages(final boolean clean) {
        // Each request collects its response's items into its own list, which then either
        // replaces or is appended to the adapter data.
        final ArrayList<MessageModel> messages = new ArrayList<>();
        // Posted on every call, before the request is made, whether or not the load succeeds.
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(8));
        if (clean) {
            pageNum = 1;
            pageTime = 0;
            // The reload size depends on the base class's loadState. When it is 2, the count is
            // reset and pageSize is sent as 0. Otherwise pageSize is the current itemCount.
            if (loadState != 2) {
                pageSize = itemCount;
            } else {
                itemCount = 0;
                pageSize = 0;
            }
        } else {
            pageNum++;
            pageSize = 0;
        }

        Map<String, String> params = new HashMap<>();
        // The session user is used here without a null check, so a signed-in user must exist when
        // a load starts.
        params.put("uId", "" + SessionManager.getInstance().getUser().getuId());
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        params.put("pageSize", "" + pageSize);
        ApiRequests.postFormWithAuth(String.format(ApiUrls.FREE_CONSULT_MESSAGE_LIST, SessionManager.getInstance().getUserId()),
                params, new ResponseCallback<AbsResponse<com.garritia.lvdou.bean.message.MessageBase>>() {
                    @Override
                    public void onResponse(AbsResponse<com.garritia.lvdou.bean.message.MessageBase> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            // Stored before the items are handled so the next request, clean or
                            // not, sends back the latest server value.
                            pageTime = response.getData().getPageTime();
                            for (int i = 0; i < response.getData().getMessageList().size(); i++) {
                                MessageModel message = response.getData().getMessageList().get(i);
                                messages.add(message);
                            }
                            if (clean) {
                                // An empty first page shows the empty-state view and zeroes
                                // itemCount. A non-empty page hides the view and sets itemCount to
                                // the page size.
                                if(messages.size() == 0){
                                    itemCount = 0;
                                    emptyText.setText("暂无消息");
                                    emptyImage.setImageResource(R.drawable.kb_na_23);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }else{
                                    itemCount = messages.size();
                                    emptyLayout.setVisibility(View.GONE);
                                }
                                replaceData(messages);

                                if (cache != null) {
                                    // The key includes the user id, so each user's first page is
                                    // cached separately and read back by loadCachedMessages on the
                                    // next start.
                                    cache.put("messageFreeQusData" + user.getuId(), messages);
                                }
                            } else {
                                // Example: itemCount 20 and a 10-item page gives 30. An empty page
                                // leaves the count unchanged and undoes the pageNum increment.
                                itemCount += messages.size();
                                if (messages.size() == 0) {
                                    pageNum--;
                                }
                                appendData(messages);
                            }
                        } else if (response != null) {
                            // A null response does nothing. An unsuccessful one shows the header's
                            // description as a toast.
                            ToastUtils.showToast(MessageFreeQusActy.this, response.getHeader().getDescription());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Only load-more requests advanced pageNum, so only they roll it back
                        // before the base class is told the request failed.
                        if (!clean) {
                            pageNum--;
                        }
                        onRequestFailed();
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.acty_message_free_qus;
    }


    @Override
    protected void initData() {
        // Order matters. The user and empty-state views must exist before loadCachedMessages, and
        // initFields must assign messageList before setupRecyclerView uses it. The network refresh
        // runs last so it replaces the cached rows.
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, 0, "免费咨询");
        user = SessionManager.getInstance().getUser();
        eventBus.register(this);
        emptyLayout = (FrameLayout) findViewById(R.id.rel_empty);
        emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty_mess);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.iv_empty_icom);
        initFields();
        setupRecyclerView();
        loadCachedMessages();
        onRefreshData();
        mSlideBackLayout.lock(true);

    }


    private void initFields() {
        presenter = new GroupMessagePresenter(this, this);
        cache = ACache.get(this);
        messageList = (SwipeMenuRecyclerView) getRecyclerView();
    }

    private void setupRecyclerView() {
        messageList.initialize();
        messageList.setHasFixedSize(true);
        messageList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        messageList.setLayoutManager(new LinearLayoutManager(this));
        conversationAdapter = new ConversationAdapter(this);
        conversationAdapter.setActionListener(this);
        conversationAdapter.setLoadMoreEnabled(false);
        conversationAdapter.setHasStableIds(true);
        setAdapter(conversationAdapter);
    }

    private void loadCachedMessages() {
        // itemCount is left unchanged here, so the first refresh after a cached list still sends
        // the count held so far (0 at start).
        if (cache != null && cache.getAsObject("messageFreeQusData" + user.getuId()) != null) {
            ArrayList<MessageModel> messages = (ArrayList<MessageModel>) cache.getAsObject("messageFreeQusData" + user.getuId());
            if (messages.size() == 0) {
                emptyText.setText("暂无消息");
                emptyImage.setImageResource(R.drawable.kb_na_23);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            replaceData(messages);
        }
    }

    @Override
    public void onMessageDeleted(SwipeHorizontalMenuLayout sml, MessageModel message, int index) {
        // The removal is signalled before the item leaves the list. Rows after it are then rebound
        // so their positions stay current. Example: with 5 items, deleting index 1 leaves 4 and
        // rebinds indexes 1 to 3. Deleting index 4 leaves size 4, equal to the index, so nothing
        // is rebound.
        conversationAdapter.notifyItemRemoved(index);
        conversationAdapter.getItems().remove(index);
        if (index != conversationAdapter.getItems().size())
            conversationAdapter.notifyItemRangeChanged(index, conversationAdapter.getItems().size() - index);
        sml.closeMenu();
    }

    @Override
    public void onItemClick(View childView, Object model, int position) {
        // The click model is cast to a map and read by the keys "sml" and "messageNewInfo".
        Map<String, Object> map = (Map<String, Object>) model;
        SwipeHorizontalMenuLayout sml = (SwipeHorizontalMenuLayout) map.get("sml");
        MessageModel messageNewInfo = (MessageModel) map.get("messageNewInfo");
        switch (childView.getId()) {
            case R.id.sml:
                // Clears the unread count on the adapter's own item at this position and redraws
                // that row before the chat screen opens. The intent carries the map's message and
                // from=3.
                MessageModel newInfo = conversationAdapter.getItems().get(position);
                newInfo.setUnReadNum(0);
                conversationAdapter.notifyItemChanged(position);
                Intent intent = new Intent(this, MessageChatGroupActivity.class);
                intent.putExtra("messageNewInfo", messageNewInfo);
                intent.putExtra("from", 3);
                startActivity(intent);
                break;
            case R.id.iv_add_friend:
                // The swipe layout and position are handed to the presenter along with the
                // message.
                presenter.deleteGroupMessage(messageNewInfo, sml, position);
                break;

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_left://返回点击事件
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in initData.
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Events may arrive off the main thread, so the reload is posted to the UI thread. Only type
     * 47 reloads; every other type is ignored.
     */
    public void onEvent(final EventMessage event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 47) {
                    loadMessages(true);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadMessages(false);
    }

    @Override
    protected void onRefreshData() {
        loadMessages(true);
    }

    @Override
    public void onDeleteError(String msg) {

    }
}
