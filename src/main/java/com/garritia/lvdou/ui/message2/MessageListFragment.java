/*
 * Shows the signed-in account's message conversations in a swipe-menu list. Rows come from a user
 * or a lawyer list endpoint, picked by the user's checked flag, and a per-user disk cache fills
 * the list before the first network refresh. initView wires the title bar, views, user and
 * recycler view, then calls startRefresh. loadMessages serves both pull-to-refresh and load-more,
 * carrying pageNum, pageTime, pageSize and loadedCount from one call to the next. Row events from
 * the adapter arrive in onItemClick and onItemTouch, which open chat screens or send favorite,
 * delete and mark-read requests; each request updates the adapter row at the given position only
 * after a successful reply. EventBus events of type 46 or 5 schedule a refresh one second later.
 */
package com.garritia.lvdou.ui.message2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.fragment.BaseListFragment;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ImageUtil;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.MessageBase;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MineActivity;
import com.garritia.lvdou.ui.acty.SearchActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.ConsultTouchListener;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.acty.message.MessageFreeQusActy;
import com.garritia.lvdou.ui.acty.message.SystemMessageActivity;
import com.garritia.lvdou.ui.message.MessageAdapter3;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.SpaceItemDecoration;
import com.garritia.lvdou.view.overlay.FinishableOverlayView;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;
import com.garritia.lvdou.view.swipemenu.SwipeMenuRecyclerView;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the adapter's click and touch listener interfaces so MessageAdapter3 can report row
 * events here, and View.OnClickListener for the search and avatar buttons.
 */
public class MessageListFragment extends BaseListFragment implements LiveItemClickListener, View.OnClickListener, ConsultTouchListener {
    private SwipeMenuRecyclerView recyclerView;
    private MessageAdapter3 messageAdapter;
    /**
     * Scratch list reused by every load: cleared when a load starts and again when its reply
     * arrives, then filled with that reply's rows and handed to refreshData or addMoreData, and on
     * refresh also written to the cache.
     */
    private ArrayList<MessageModel> messageList;
    /**
     * Snapshot of the session user taken by loadUser before each load; it picks the list endpoint
     * and supplies the uId parameter, which falls back to "0" when null.
     */
    private User user;
    private ImmersionBar immersionBar;
    /**
     * One-based page index sent as pageNum: reset to 1 on refresh, incremented on load more, and
     * decremented again when a load more fails or returns no rows.
     */
    private int pageNum = 1;
    private RelativeLayout titleBar;
    private ImageView avatarView, searchButton;
    private TextView titleText;
    /**
     * Set only in onAttach when the host is a MainActy; initTitleBar reads its ImmersionBar, so
     * the fragment has to be hosted by MainActy.
     */
    private MainActy mainActivity;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private FinishableOverlayView overlayView;
    //用于记录pageNum的初始时间，在加载更多的时候使用
    private long pageTime = 0;
    /**
     * Disk cache holding the last refreshed list under the key "messageData" plus the session user
     * id, read in initView and written after each successful refresh.
     */
    private ACache cache;
    /**
     * Row count used to size a refresh request: set to one less than the row count after a
     * non-empty refresh, increased by each load-more page, and zeroed on an empty refresh or when
     * currentPage is 2.
     */
    private int loadedCount = 0;
    /**
     * Value sent as pageSize; set to 0 on load more and chosen on refresh from currentPage, its
     * own previous value and loadedCount.
     */
    private int pageSize = 0;
    private String requestUrl;


    @Override
    protected void initView(View view) {
        // Registers this fragment so onEvent receives EventMessage posts; onDestroy unregisters
        // it.
        eventBus.register(this);
        cache = ACache.get(getContext());

        emptyLayout = view.findViewById(R.id.empty_ll);
        emptyText = emptyLayout.findViewById(R.id.empty_tv);
        emptyImage = emptyLayout.findViewById(R.id.empty_iv);

        // Order matters: initTitleBar needs mainActivity from onAttach, and bindViews has to run
        // before initRecyclerView, which uses recyclerView and overlayView.
        initTitleBar(view);
        bindViews();
        loadUser();
        initRecyclerView();

        if (cache != null) {
            // A list cached by an earlier refresh for this user is shown at once, and an empty
            // cached list shows the empty-state text and image.
            if ((ArrayList<MessageModel>) cache.getAsObject("messageData" + SessionManager.getInstance().getUserId()) != null) {
                ArrayList<MessageModel> MessageLists = (ArrayList<MessageModel>)
                        cache.getAsObject("messageData" + SessionManager.getInstance().getUserId());
                if (MessageLists.size() == 0) {
                    emptyText.setText("暂无消息");
                    emptyImage.setImageResource(R.drawable.msg_null_pic);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                refreshData(MessageLists);
            }
        }

        // Starts the network refresh whether or not cached rows were shown; a successful reply
        // replaces them.
        startRefresh();
    }

    /**
     * 我的消息模块：清除会话未读数
     */
    public void markConversationRead(final MessageModel message, final int position, final int groupType) {
        // uId falls back to "0" when no session user exists, userUid and lawyerUid are always sent
        // as "0", and groupType is whatever onItemClick passes, 0 or 1.
        HashMap<String, String> params = new HashMap<>();
        if (SessionManager.getInstance().getUser() != null) {
            params.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        } else {
            params.put("uId", "0");
        }
        params.put("groupId", message.getGroupId() + "");
        params.put("userUid","0");
        params.put("lawyerUid","0");
        params.put("groupType",groupType + "");
        ApiRequests.deleteWithAuth(ApiUrls.RESET_GROUP_UNREAD, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                // Runs only when the reply carries data. The stored message badge count is reduced
                // by this row's unread number, for example 7 minus 3 leaves 4, before the row is
                // zeroed. position has to still point at the same row when the reply arrives.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    int msgNum = SessionManager.getInstance().getMsgNum(getActivity())
                            - message.getUnReadNum();
                    SessionManager.getInstance().setMsgNum(getActivity(), msgNum);
                    messageAdapter.getDataList().get(position).setUnReadNum(0);
                    messageAdapter.notifyDataSetChanged();
                    // Tells other subscribers through an EventMessage of type 49 that the unread
                    // total changed.
                    EventBus.getDefault().post(new EventMessage(49));
                }

            }
            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * 我的消息模块：初始化titleBar
     */
    private void initTitleBar(View contentView) {
        // Looks up the title bar views in the fragment layout; only the title text is made visible
        // and set here.
        titleBar = contentView.findViewById(R.id.titleBar);
        titleText = contentView.findViewById(R.id.titleText);
        searchButton = contentView.findViewById(R.id.searchButton);
        avatarView = contentView.findViewById(R.id.avatarView);

        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.news));

        // Reuses the host activity's ImmersionBar, sets the title bar as its status bar spacer and
        // switches to dark status bar icons.
        immersionBar = mainActivity.getImmersionBar();
        ImmersionBar.setTitleBar(getActivity(), titleBar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        // The avatar opens MineActivity and search opens SearchActy through onClick; the title bar
        // is registered too but onClick has no case for it.
        titleBar.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    /**
     * 我的消息模块：更改收藏状态
     */
    public void addFavorite(final MessageModel message, final SwipeHorizontalMenuLayout swipeMenuLayout, final int position) {
        HashMap<String, String> params = new HashMap<>();
        // lawyerId is the row's lawyer uid, while the URL is formatted with the session user id.
        params.put("lawyerId", message.getLawyerUid() + "");
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        ApiRequests.deleteWithAuth(String.format(ApiUrls.ADD_FAVORITE_LAWYER, SessionManager.getInstance().getUserId()),
                params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null && response.isSuccess()) {
                    // Marks the row as favorited by storing the lawyer uid as favoriteLawyerId;
                    // onItemClick treats any value above 0 as favorited, so the next tap cancels.
                    messageAdapter.getDataList().get(position).setFavoriteLawyerId(message.getLawyerUid());
                    messageAdapter.notifyDataSetChanged();
                    swipeMenuLayout.closeMenu();
                    ToastUtils.showToast(getActivity(), "已收藏至：我的律师");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(getActivity(), e.getMessage());
            }
        });
    }

    /**
     * 我的消息模块：取消收藏
     */
    public void cancelFavorite(final MessageModel message, final SwipeHorizontalMenuLayout swipeMenuLayout, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lawyerId", String.valueOf(message.getLawyerUid()));
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        // The cancel URL is formatted with both the session user id and the row's lawyer uid, and
        // the same two values are also sent as form fields.
        ApiRequests.postForm(String.format(ApiUrls.CANCEL_FAVORITE_LAWYER, SessionManager.getInstance().getUserId(), message.getLawyerUid()), params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess()) {
                    // Setting favoriteLawyerId back to 0 makes the next tap on the same row call
                    // addFavorite.
                    messageAdapter.getDataList().get(position).setFavoriteLawyerId(0);
                    messageAdapter.notifyDataSetChanged();
                    swipeMenuLayout.closeMenu();
                    ToastUtils.showToast(getActivity(), "已取消专属");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(getActivity(), e.getMessage());
            }
        });

    }

    /**
     * 我的消息模块：删除组
     */
    public void deleteGroup(final MessageModel message, final SwipeHorizontalMenuLayout swipeMenuLayout, final int position) {
        // Sends the row's group id and type; uId comes from the user field captured at the last
        // load, not from a fresh session read.
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", message.getGroupId() + "");
        params.put("groupType", message.getGroupType() + "");
        if(user != null){
            params.put("uId", String.valueOf(user.getuId()));
        } else {
            params.put("uId", "0");
        }
        ApiRequests.deleteWithAuth(String.format(ApiUrls.DELETE_MESSAGE_GROUP, SessionManager.getInstance().getUserId()),
                params, new ResponseCallback<AbsResponse<Object>>() {
                    @Override
                    public void onResponse(AbsResponse<Object> response) {
                        if (response != null && response.isSuccess()) {
                            messageAdapter.notifyItemRemoved(position);
                            messageAdapter.getDataList().remove(position);
                            // Rows after the removed one shift up, so they are rebound to refresh
                            // their positions. Example: 5 rows and position 1 deleted leaves 4,
                            // and positions 1 to 3 (count 3) are rebound. When position equals the
                            // new size, the last row was removed and nothing follows it.
                            if (position != (messageAdapter.getDataList().size())) {
                                // 如果移除的是最后一个，忽略
                                messageAdapter.notifyItemRangeChanged(position, messageAdapter.getDataList().size() - position);
                            }
                            swipeMenuLayout.closeMenu();
                            // After a successful delete, quitGroup sends the unread-reset request
                            // for this group with its real user and lawyer uids.
                            quitGroup(message.getGroupId(),message.getGroupType(), message.getUserUid(),message.getLawyerUid());

                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.showToast(getActivity(), e.getMessage());
                    }
                });
    }

    /**
     * 我的消息模块：删除一条消息
     */
    public void deleteMessage(final SwipeHorizontalMenuLayout swipeMenuLayout, final int position){
        // Used for groupType 2 rows; only uId is sent, and the URL carries the session user id, so
        // no message id goes with the request.
        HashMap<String, String> params = new HashMap<>();
        if(user != null){
            params.put("uId", String.valueOf(user.getuId()));
        } else {
            params.put("uId", "0");
        }
        ApiRequests.postForm(String.format(ApiUrls.DELETE_SYSTEM_MESSAGE, SessionManager.getInstance().getUserId()),
                params, new ResponseCallback<AbsResponse<String>>() {
                    @Override
                    public void onResponse(AbsResponse<String> response) {
                        if (response != null && response.isSuccess()) {
                            // Removes the row through the adapter and redraws the whole list, then
                            // closes the swipe menu.
                            messageAdapter.remove(position);
                            messageAdapter.notifyDataSetChanged();
                            swipeMenuLayout.closeMenu();
                            ToastUtils.showToastSafely(getActivity(),"删除成功",300);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.showToastSafely(getActivity(),"删除通知失败",300);
                    }
                });
    }

    /**
     * 我的消息模块：初始化RecyclerView
     */
    private void initRecyclerView() {
        // Creates the scratch list used by loadMessages; the adapter is created only if none
        // exists yet.
        messageList = new ArrayList<>();
        recyclerView.initMenu();
        recyclerView.setHasFixedSize(true);

        if(messageAdapter == null){
            messageAdapter = new MessageAdapter3(getActivity());
        }
        messageAdapter.setConsultListener(this);
        messageAdapter.setTouchListener(this);
        // The adapter's own load-more is switched off here; paging goes through onLoadMore and
        // loadMessages(false).
        messageAdapter.setLoadMoreEnabled(false);
        messageAdapter.setHasStableIds(true);
        // The adapter is handed both to the base list fragment and to the recycler view.
        setAdapter(messageAdapter);

        recyclerView.setAdapter(messageAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // When the overlay reports a finished gesture, performClick fires whatever click listener
        // the given view has, so the gesture acts like a tap on that view.
        overlayView.setOnFinishListener(new FinishableOverlayView.OnFinishListener() {
            @Override
            public void onFinish(String key, View view) {
                // 完成后自动点击view
                view.performClick();
            }
        });
    }

    private void loadUser() {
        // Reads the session user again so logins and logouts since the last load change the
        // endpoint and uId.
        user = SessionManager.getInstance().getUser();
    }

    /**
     * 加载更多
     */
    @Override
    protected void onLoadMore() {
        // Load more keeps the current rows and asks for the next page with the saved pageTime.
        loadMessages(false);
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void loadData() {
        // Pull-to-refresh re-reads the user and reloads from page 1.
        loadUser();
        loadMessages(true);
    }

    /**
     * 我的消息模块：主动刷新
     */
    public void startRefresh() {
        // Does nothing until the base class has a swipe refresh layout. The request starts first
        // and the spinner is turned on through post, so it is set from the view's message queue.
        if (getSwipeRefreshLayout() != null) {
            loadUser();
            loadMessages(true);
            getSwipeRefreshLayout().post(new Runnable() {
                @Override
                public void run() {
                    getSwipeRefreshLayout().setRefreshing(true);
                }
            });
        }
    }

    /**
     * 我的消息模块：获取消息列表数据
     *
     * @param isRefreshRequest 是否下拉刷新数据
     */
    private void loadMessages(final boolean isRefreshRequest) {
        // Every load, refresh or load more, starts by posting an EventMessage of type 8.
        EventBus.getDefault().post(new EventMessage(8));
        messageList.clear();
        if (isRefreshRequest) {
            // 刷新顺置消息数据重置pageSize和loadedCount
            if (currentPage != 2) {
                if (pageSize < 15) {
                    pageSize = 0;
                } else {
                    pageSize = loadedCount;
                }
            } else {
                pageSize = 0;
                loadedCount = 0;
            }
            // A refresh always starts at page 1 with pageTime 0, so the server is not bound to an
            // earlier paging timestamp.
            pageNum = 1;
            //更新PageTime为0
            pageTime = 0;
        } else {
            // Load more asks for the next page and always sends pageSize 0.
            pageNum++;
            pageSize = 0;
        }

        HashMap<String, String> params = new HashMap<>();
        if(user != null){
            params.put("uId", String.valueOf(user.getuId()));
        } else {
            params.put("uId", "0");
        }
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        params.put("pageSize", "" + pageSize);

        // Checked users load from the lawyer list, unchecked users from the user list, and a
        // signed-out session from the user list with id 0.
        if (user != null){
            if (!user.isChecked()){
                requestUrl = String.format(ApiUrls.USER_MESSAGE_LIST,user.getuId());
            }else{
                requestUrl = String.format(ApiUrls.LAWYER_MESSAGE_LIST,user.getuId());
            }
        }else {
            requestUrl = String.format(ApiUrls.USER_MESSAGE_LIST,0);
        }

        ApiRequests.postFormWithAuth(requestUrl, params, new ResponseCallback<AbsResponse<MessageBase>>() {

            @Override
            public void onResponse(AbsResponse<MessageBase> response) {
                // A reply counts as success only when it reports success and carries data; its
                // message list is then read without a null check.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    messageList.clear();
                    // The server's pageTime is kept and sent with the next load more; only a
                    // refresh resets it to 0.
                    pageTime = response.getData().getPageTime();
                    for (int i = 0; i < response.getData().getMessageList().size(); i++) {
                        MessageModel messageNewInfo = response.getData().getMessageList().get(i);
                        messageList.add(messageNewInfo);
                    }
                    // Refresh path: an empty reply shows the empty state, a non-empty one hides it
                    // and sets loadedCount to one less than the row count, for example 15 rows
                    // gives 14.
                    if (isRefreshRequest) {
                        if(messageList.size() == 0){
                            loadedCount = 0;
                            emptyText.setText("暂无消息");
                            emptyImage.setImageResource(R.drawable.msg_null_pic);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else {
                            // 初始化loadedCount
                            loadedCount = messageList.size() - 1;
                            emptyLayout.setVisibility(View.GONE);
                        }

                        // The refreshed rows replace the list and are cached under this user's
                        // key, so the next initView can show them before the network replies.
                        refreshData(messageList);
                        if (cache != null) {
                            cache.put("messageData" + SessionManager.getInstance().getUserId(), messageList);
                        }
                    } else {
                        // Load-more path: the page's rows are added. An empty page undoes the
                        // increment, so pageNum 3 with no rows goes back to 2 and the next load
                        // more asks for page 3 again.
                        loadedCount += messageList.size();
                        if(messageList.size() == 0){
                            pageNum --;
                        }
                        addMoreData(messageList);
                    }
                } else {
                    // A failed or empty response shows a toast and stops the refresh indicator;
                    // the list keeps its current rows and a failed load more keeps its page.
                    if (!isRefreshRequest) {
                        // The page increment from the start of load more is undone.
                        pageNum--;
                    }
                    stopRefreshing();
                    ToastUtils.showToastRes(getActivity(), R.string.get_messages_failed);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network error rolls back a load-more page the same way, stops the spinner and
                // leaves the error display to onRequestError.
                if (!isRefreshRequest) {
                    pageNum--;
                }
                stopRefreshing();
                onRequestError();
            }
        });
    }


    public void quitGroup(int groupId,int groupType,int uid,int lid){
        // Calls the same unread-reset endpoint as markConversationRead, but with the group's real
        // user and lawyer uids instead of "0", and posts type 8 on success.
        HashMap<String, String> param = new HashMap<>();

        if(user !=null){
            param.put("uId", user.getuId() +"");
        }else {
            param.put("uId", "0");
        }
        param.put("groupId",groupId + "");
        param.put("userUid",uid + "");
        param.put("lawyerUid",lid + "");
        param.put("groupType",groupType+"");

        ApiRequests.deleteWithAuth(ApiUrls.RESET_GROUP_UNREAD, param, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    EventBus.getDefault().post(new EventMessage(8));
                }
            }
            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    private void markAllRead(final int position) {
        Map<String, String> params = new HashMap<>();
        // Used for groupType 2 rows; only uId is sent, with the session user id in the URL. On
        // success the row at position is zeroed and rebound alone.
        params.put("uId", user !=null? String.valueOf(user.getuId()):"0");
        ApiRequests.postForm(String.format(ApiUrls.MARK_SYSTEM_MESSAGE_READ, SessionManager.getInstance().getUserId()), params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess()) {
                    EventBus.getDefault().post(new EventMessage(8));
                    messageAdapter.getDataList().get(position).setUnReadNum(0);
                    messageAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Any request failure shows the default message error text.
                ToastUtils.showToastDirect(getActivity(), getResources().getString(R.string.message_default_error));
            }
        });
    }


    private void markMessageRead(final MessageModel message, final int position) {
        // Reads the session user directly, so no request is sent while signed out.
        User user = SessionManager.getInstance().getUser();
        if(user != null){
            Map map = new HashMap();
            map.put("uId",user.getuId()+"");
            ApiRequests.deleteWithAuth(String.format(ApiUrls.MARK_FREE_QUESTIONS_READ), map, new ResponseCallback<AbsResponse<Object>>() {
                @Override
                public void onResponse(AbsResponse<Object> response) {
                    // Same badge adjustment as markConversationRead: the stored count loses this
                    // row's unread number, the row is zeroed, and type 49 is posted.
                    if(response != null && response.isSuccess() && response.getData() != null){
                        int msgNum = SessionManager.getInstance().getMsgNum(getActivity())
                                - message.getUnReadNum();
                        SessionManager.getInstance().setMsgNum(getActivity(), msgNum);
                        messageAdapter.getDataList().get(position).setUnReadNum(0);
                        messageAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventMessage(49));
                    }
                }

                @Override
                public void onError(Request request, Exception e) {

                }
            });
        }
    }

    /**
     * 我的消息模块：消息条目被点击
     */
    @Override
    public boolean onItemTouch(View v, Object data, int position) {
        // Only touches on the unread count go to the overlay, painted in white; the overlay's
        // result decides whether the touch is consumed, and any other view returns false.
        switch (v.getId()) {
            case R.id.item_count:
                int appbgcolor = getResources().getColor(R.color.white);
                overlayView.setColor(appbgcolor);
                return overlayView.handleTouch(v, (MotionEvent)data);
        }
        return false;
    }

    @Override
    public void onItemClick(View v, Object data, int position) {
        // The adapter passes a map holding the row's swipe layout under "sml" and its MessageModel
        // under "messageNewInfo".
        Map<String, Object> map = (Map<String, Object>)data;
        final SwipeHorizontalMenuLayout swipeMenuLayout = (SwipeHorizontalMenuLayout)map.get("sml");
        final MessageModel messageNewInfo = (MessageModel)map.get("messageNewInfo");

        Intent intent;
        switch (v.getId()) {
            // A tap on the row body: groupType 2 opens system messages and marks them read only
            // when signed in, 0 opens the one-to-one chat, and any other type takes the group
            // branch.
            case R.id.sml:
                if(messageNewInfo.getGroupType() == 2){
                    if(user != null){
                        markAllRead(position);
                    }
                    intent = new Intent(getActivity(), SystemMessageActivity.class);
                }else if(messageNewInfo.getGroupType() == 0){
                    // The unread number is cleared only locally before the chat opens; no read
                    // request is sent on this path.
                    messageAdapter.getDataList().get(position).setUnReadNum(0);
                    messageAdapter.notifyItemChanged(position);
                    intent = new Intent(getActivity(), MessageChatActivity.class);
                    intent.putExtra("messageNewInfo",messageNewInfo);
                    intent.putExtra("from", 0);
                }else {
                    // This branch reads isChecked from the session user without a null check, so a
                    // signed-in session is needed here.
                    if (SessionManager.getInstance().getUser().isChecked()) {
                        //用户是律师
                        //不收咨询费：进入免费咨询界面
                        if(messageNewInfo.getEarnestMoneyAmount() <= 0){
                             // The free-question screen opens without extras, and the row's unread
                             // number is left as is.
                             intent = new Intent(getActivity(), MessageFreeQusActy.class);
                        } else {
                             messageAdapter.getDataList().get(position).setUnReadNum(0);
                             messageAdapter.notifyItemChanged(position);
                             intent = new Intent(getActivity(), MessageChatGroupActivity.class);
                             intent.putExtra("messageNewInfo",messageNewInfo);
                             intent.putExtra("from",0);
                        }

                    } else {
                        //客户是普通用户：点击进入客户律师团队聊天界面
                        messageAdapter.getDataList().get(position).setUnReadNum(0);
                        messageAdapter.notifyItemChanged(position);
                        intent = new Intent(getActivity(), MessageChatGroupActivity.class);
                        intent.putExtra("messageNewInfo",messageNewInfo);
                        intent.putExtra("from",0);
                    }
                }
                // The intent chosen by the branches above is started from the host activity.
                getActivity().startActivity(intent);
                break;
            case R.id.ll_creator://更新置顶
                // Toggles the favorite state: any favoriteLawyerId above 0 is cancelled, otherwise
                // the row's lawyer is added.
                if(messageNewInfo.getFavoriteLawyerId() > 0){
                    cancelFavorite(messageNewInfo,swipeMenuLayout,position);
                } else {
                    addFavorite(messageNewInfo,swipeMenuLayout,position);
                }
                break;
            case R.id.iv_add_friend:
                // groupType 2 rows go through deleteMessage and every other type through
                // deleteGroup.
                if(messageNewInfo.getGroupType() == 2){
                    deleteMessage(swipeMenuLayout,position);
                } else if(messageNewInfo.getGroupType()  == 0) {//删除个人的消息
                    deleteGroup(messageNewInfo,swipeMenuLayout,position);
               } else {
                    deleteGroup(messageNewInfo,swipeMenuLayout,position);
                }
                break;
            case R.id.item_count:
                // A tap on the unread count, also fired by performClick when the overlay gesture
                // finishes: type 2 marks system messages read and type 0 resets the conversation
                // with groupType 0.
                if(messageNewInfo.getGroupType()  == 2 ){
                    markAllRead(position);
                } else if(messageNewInfo.getGroupType()  == 0){
                      markConversationRead(messageNewInfo,position,0);
                } else {
                      // Lawyers with no earnest money use the free-question read call; everyone
                      // else clears the conversation with groupType 1.
                      if(SessionManager.getInstance().getUser().isChecked() && messageNewInfo.getEarnestMoneyAmount() <= 0){
                          markMessageRead(messageNewInfo,position);
                      } else {
                          markConversationRead(messageNewInfo,position,1);
                      }
                }
            break;
        }
    }

    /**
     * 我的消息模块：Fragment与Activity绑定
     */
    @Override
    public void onAttach(Activity activity) {
        // Keeps a typed reference only when the host is MainActy; other hosts leave mainActivity
        // null.
        super.onAttach(activity);
        if (activity instanceof MainActy) {
            mainActivity = (MainActy) activity;
        }
    }

    /**
     * 我的消息模块：获取ResourceID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment2_root;
    }

    /**
     * 我的消息模：点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any screen is opened.
        if(ClickThrottle.isRapidClickBasic(getActivity())){
            return;
        }
        Intent intent;
        switch (v.getId()){
            case R.id.searchButton:
                intent = new Intent(getActivity(), SearchActy.class);
                startActivity(intent);
                break;
            case R.id.avatarView:
                intent = new Intent(getActivity(), MineActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 我的消息模块： 绑定View
     */
    private void bindViews() {
        // The cast requires the base class's recycler view to be a SwipeMenuRecyclerView.
        recyclerView = (SwipeMenuRecyclerView) getRecyclerView();
        // The overlay is attached to the host activity, not to this fragment's layout.
        overlayView = FinishableOverlayView.attach(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus releases this fragment.
        eventBus.unregister(this);
    }

    /**
     * Delivery of the EventBus onEvent method may run on the posting thread, so the work is moved
     * to the UI thread.
     */
    public void onEvent(final EventMessage event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 46 ||
                        event.getType() == 5) {//刷新私信页面
                    // 延时刷新消息列表
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startRefresh();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * 我的消息模块：隐藏或者显示Fragment
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is shown again, the avatar is reloaded and dark status bar icons are
        // reapplied on the shared ImmersionBar.
        if (!hidden) {
            updateAvatar();
            if (immersionBar != null) {
                immersionBar.statusBarDarkFont(true);
                immersionBar.init();
            }
        }
    }


    /**
     * 我的消息模块：onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar on every resume so changes to the session user appear.
        updateAvatar();
    }

    /**
     * 我的消息模块：更新用户头像
     */
    private void updateAvatar() {
        // Reads the session user on each call and shows the default avatar drawable when there is
        // none.
        if (avatarView != null) {
            User user = SessionManager.getInstance().getUser();
            if(user != null){
                AppActions.loadAvatar(getActivity(), avatarView, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
            } else {
                ImageUtil.loadLocalImage(getActivity(), avatarView, R.drawable.mine_page_avatar_default);
            }

        }
    }
}
