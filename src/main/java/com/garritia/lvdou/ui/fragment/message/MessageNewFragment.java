/*
 * Shows the current user's message conversations in a swipeable, pull-to-refresh list and handles
 * the actions offered on each row. On view creation it first shows the list cached under the
 * user's id, then asks the server again through doCheck. doCheck builds a paged GET request, and
 * its callback either replaces the list and rewrites the cache (refresh) or appends a page (load
 * more). Row taps dispatch on the tapped view's id and the row's group type to open a chat, clear
 * unread counts, delete, or toggle favorite status, and each server call patches the adapter's
 * list at the given position on success. EventBus notifications of type 46 or 5 schedule a delayed
 * auto-refresh.
 */
package com.garritia.lvdou.ui.fragment.message;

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
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.baseframe.utils.BaseFrameUtils;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.MessageBase;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MineActivity;
import com.garritia.lvdou.ui.acty.SearchActy;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemTouchListener;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.acty.message.MessageFreeQusActy;
import com.garritia.lvdou.ui.acty.message.SystemMessageActivity;
import com.garritia.lvdou.ui.adapter.message.MessgeNewAdapter;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.SimpleDividerItemDecoration;
import com.garritia.lvdou.view.overlay.FinishableOverlayView;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;
import com.garritia.lvdou.view.swipemenu.SwipeMenuRecyclerView;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageNewFragment extends RefreshAndLoadMoreFragment implements View.OnClickListener, RecyclerOnItemClickListener, RecyclerOnItemTouchListener {

    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private ACache aCache;
    private MainActy mainActy;
    private TextView tb_tv;
    private ImageView tb_right;
    private ImageView user_avatar;
    private RelativeLayout action_icon_bar_rl;
    private MessgeNewAdapter messgeNewAdapter;
    private User user;
    /**
     * Shared buffer for one response's rows: doCheck clears it before each request and the
     * callback clears it again before filling it and passing it to showRefreshData or
     * showMoreData.
     */
    private ArrayList<MessageModel> list;
    private FinishableOverlayView dragView;
    private FrameLayout empty_view;
    private TextView empty_result;
    private ImageView iv_empty;
    private ImmersionBar mImmersionBar;
    /**
     * Server paging cursor: reset to 0 on refresh, replaced by the value in each successful
     * response, and sent with every request.
     */
    private long pageTime = 0;
    /**
     * One-based page index: reset to 1 on refresh, raised before each load-more, and lowered again
     * when a load-more returns no rows.
     */
    private int pageNum = 1;
    int loadState2 = 0;
    private String url;
    /**
     * Row count kept across requests: set on refresh to one less than the row count, or 0 for an
     * empty result, and raised by the size of each load-more batch.
     */
    private int listSize = 0;
    /**
     * Sent as the pageSize request parameter; on refresh it keeps listSize only when the previous
     * value was at least 15, otherwise it becomes 0, and load-more always sends 0.
     */
    private int pageSize = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_message_new;
    }

    @Override
    protected void initView2(View view) {
        // Registered here and unregistered in onDestroy, so onEvent is active for the whole life
        // of the fragment.
        eventBus.register(this);
        aCache = ACache.get(getContext());
        empty_view = (FrameLayout) view.findViewById(R.id.empty_view);
        empty_result = (TextView) empty_view.findViewById(R.id.empty_result);
        iv_empty = (ImageView) empty_view.findViewById(R.id.iv_empty);
        initActionBar(view);
        // initView must run before initData, because initData uses the recycler view and drag
        // overlay that initView looks up.
        initView();
        initType();
        initData();
        // The cache key is "messageData" plus the current user id, the same key onResponse writes,
        // so each account restores only its own last list.
        if (aCache != null && aCache.getAsObject("messageData" + AccountManager.getInstance().getCurrentUserId()) != null) {
            ArrayList<MessageModel> List = (ArrayList<MessageModel>) aCache.getAsObject("messageData" + AccountManager.getInstance().getCurrentUserId());
            // A cached list that is present but empty shows the empty-state view at once instead
            // of a blank list.
            if(List.size()==0){
                empty_result.setText("暂无消息");
                iv_empty.setImageResource(R.drawable.empty_iv_first);
                empty_view.setVisibility(View.VISIBLE);
            }
            // The cached rows are shown before autoRefresh so the user sees the last known list
            // while the new request is running.
            showRefreshData(List);
        }
        autoRefresh();
    }

    /**
     * Does nothing until the base class has a refresh widget; otherwise it reloads the current
     * user, starts a refresh request, and turns on the spinner.
     */
    public void autoRefresh() {
        if (getSwipeRefreshWidget() != null) {
            initType();
            doCheck(true);
            // setRefreshing is posted to the widget's message queue rather than called right away,
            // so it runs after the pending UI work.
            getSwipeRefreshWidget().post(new Runnable() {
                @Override
                public void run() {
                    getSwipeRefreshWidget().setRefreshing(true);
                }
            });

        }
    }

    private void initActionBar(View view) {
        action_icon_bar_rl = (RelativeLayout) view.findViewById(R.id.action_icon_bar_rl);
        tb_tv = (TextView) view.findViewById(R.id.tb_tv);
        tb_right = (ImageView) view.findViewById(R.id.tb_right);
        user_avatar = (ImageView) view.findViewById(R.id.user_avatar);
        tb_tv.setVisibility(View.VISIBLE);
        tb_tv.setText(getResources().getString(R.string.index_message));
        // mainActy is set only in onAttach when the host is a MainActy, and it is dereferenced
        // here, so this fragment must be hosted by MainActy.
        mImmersionBar = mainActy.getImmersionBar();
        ImmersionBar.setTitleBar(getActivity(), action_icon_bar_rl);
        mImmersionBar.statusBarDarkFont(true).init();
        action_icon_bar_rl.setOnClickListener(this);
        tb_right.setOnClickListener(this);
        user_avatar.setOnClickListener(this);
    }

    private void initView() {
        loadState2 = 0;
        // The base class's recycler view must really be a SwipeMenuRecyclerView, or this cast
        // fails.
        swipeMenuRecyclerView = (SwipeMenuRecyclerView) getRecyclerView();
        // The overlay is attached to the host activity; onItemTouch hands unread-badge drags to
        // it.
        dragView = FinishableOverlayView.attach(getActivity());
    }

    private void initType() {
        user = AccountManager.getInstance().getCurrentUser();
    }

    private void initData() {
        list = new ArrayList<>();
        swipeMenuRecyclerView.initialize();
        swipeMenuRecyclerView.setHasFixedSize(true);
        // The adapter is created only once, so calling initData again reuses it, while list is
        // replaced by a new empty buffer.
        if (messgeNewAdapter == null)
            messgeNewAdapter = new MessgeNewAdapter(getActivity());
        messgeNewAdapter.setRecyclerOnItemClickListener(this);
        messgeNewAdapter.setRecyclerOnItemTouchListener(this);
        messgeNewAdapter.setHasMoreData(false);
        messgeNewAdapter.setHasStableIds(true);
        setAdapter(messgeNewAdapter);
        swipeMenuRecyclerView.setAdapter(messgeNewAdapter);
        swipeMenuRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // When a badge drag ends, performClick fires that view's click handling, so releasing a
        // dragged badge acts like tapping it.
        dragView.setOnFinishListener(new FinishableOverlayView.OnFinishListener() {
            @Override
            public void onFinish(String text, View view) {
                view.performClick();
            }
        });
    }

    @Override
    protected void refreshData() {
        //刷新
        initType();
        doCheck(true);
    }

    @Override
    protected void loadMoreData() {
        //加载更多
        doCheck(false);
    }

    /**
     * Builds and sends one page request: isRefresh true starts over from page 1 with cursor 0,
     * false asks for the next page with the current cursor.
     */
    private void doCheck(final boolean isRefresh) {
        //请求数据
        EventBus.getDefault().post(new BaseNotification(8));
        if (isRefresh) {
            list.clear();
            // loadState comes from the base class; when it equals 2, both counters are reset to 0
            // rather than carried forward.
            if (loadState != 2) {
                // Example: if the previous request sent pageSize 0, this refresh sends 0 as well,
                // since 0 is below 15.
                if (pageSize < 15) {
                    pageSize = 0;
                } else {
                    pageSize = listSize;
                }
            } else {
                pageSize = 0;
                listSize = 0;
            }
            pageNum = 1;
            pageTime = 0;
        } else {
            list.clear();
            pageNum++;
            pageSize = 0;
        }
        Map<String, String> map = new HashMap<>();
        // Without a logged-in user the request still goes out, with uId "0".
        map.put("uId", user != null ? String.valueOf(user.getuId()) : "0");
        map.put("pageNum", "" + pageNum);
        map.put("pageTime", "" + pageTime);
        map.put("pageSize", "" + pageSize);
        // Users whose isChecked() is true use the lawyer endpoint; everyone else, including a
        // logged-out user formatted with id 0, uses the common endpoint.
        if (user != null) {
            if (user.isChecked()) {
                url = String.format(UrlConstant.GET_LAWYER_COMMON_MESSAGE, user.getuId());
            } else {
                url = String.format(UrlConstant.GET_COMMON_MESSAGE, user.getuId());
            }
        } else {
            url = String.format(UrlConstant.GET_COMMON_MESSAGE, 0);
        }

        HttpUtils.doOkHttpGetRequest(url, map, new ResultCallback<AbsResponse<MessageBase>>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network error the list stays empty from the clear above, and the base class
                // shows its load-error state.
                dismissInteractingProgressDialog();
                showLoadError();// 显示加载出错
            }

            @Override
            public void onResponse(AbsResponse<MessageBase> response) {
                // Rows are used only when the response exists, reports success and carries data;
                // any other reply shows an error toast and leaves the list as it was.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Cleared again so that list holds exactly the rows of this response before
                    // they are shown or cached.
                    list.clear();
                    pageTime = response.getData().getPageTime();
                    // Assumes the data always carries a message list; the loop reads it on each
                    // pass.
                    for (int i = 0; i < response.getData().getMessageList().size(); i++) {
                        MessageModel bean = response.getData().getMessageList().get(i);
                        list.add(bean);
                    }
                    // Load-more path. Example: requesting page 3 and getting 0 rows sets pageNum
                    // back to 2, so the next load-more asks for page 3 again.
                    if (!isRefresh) {
                        listSize = listSize + list.size();
                        if (list.size() == 0) {
                            pageNum--;
                        }
                        showMoreData(list);
                    } else {
                        // Refresh path. Example: 20 rows give listSize 19 and hide the empty view,
                        // and 0 rows give listSize 0 and show the empty-state text and image.
                        if (list.size() == 0) {
                            listSize = 0;
                            empty_result.setText("暂无消息");
                            iv_empty.setImageResource(R.drawable.empty_iv_first);
                            empty_view.setVisibility(View.VISIBLE);
                        } else {
                            listSize = list.size() - 1;
                            empty_view.setVisibility(View.GONE);
                        }
                        showRefreshData(list);
                        // Only refresh results are cached, so the cache holds the first page as
                        // last fetched, never the pages added by load-more.
                        if (aCache != null) {
                            aCache.put("messageData" + AccountManager.getInstance().getCurrentUserId(), list);
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), R.string.load_notification_error);
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, Object object,final int position) {
        Map<String, Object> map = (Map<String, Object>) object;
        final SwipeHorizontalMenuLayout sml = (SwipeHorizontalMenuLayout) map.get("sml");
        final MessageModel messageNewInfo = (MessageModel) map.get("messageNewInfo");
        Intent intent;
        switch (view.getId()) {
            // Unread badge: group type 2 clears the notification count, type 0 resets with
            // groupType 0, and every other type resets with groupType 1, except for checked users
            // with no earnest money, who use the free-question endpoint instead.
            case R.id.unread_msg_number:
                if (messageNewInfo.getGroupType() == 2) {
                    DeleteUnReadNum(position);
                } else if (messageNewInfo.getGroupType() == 0) {
                    updateCommonMessageUnReadNum(messageNewInfo, position, 0);
                } else if (AccountManager.getInstance().getCurrentUser().isChecked()) {
                    if (messageNewInfo.getEarnestMoneyAmount() > 0) {
                        updateCommonMessageUnReadNum(messageNewInfo, position, 1);
                    } else {
                        getUpdateFreeCommonMessageAllUnReadNum(messageNewInfo, position);
                    }
                } else {
                    updateCommonMessageUnReadNum(messageNewInfo, position, 1);
                }
                break;
            case R.id.btDelete:
                // Deleting a group type 2 row removes all notifications; any other type deletes
                // only that conversation.
                if (messageNewInfo.getGroupType() == 2) {
                    deleteNotificationAll(sml, position);
                } else {
                    userDeleteMessage(messageNewInfo, sml, position);
                }
                break;
            case R.id.sml:
                // Row tap: for type 0 and paid group chats the badge is zeroed locally before the
                // screen opens, while the free-question screen for checked users opens without
                // touching the badge.
                if (messageNewInfo.getGroupType() == 2) {
                    //系统消息
                    if (user != null) {
                        // The server-side unread reset is sent only when a user is loaded; the
                        // system message screen opens either way.
                        DeleteUnReadNum(position);//删除通知的消息未读数
                    }
                    intent = new Intent(getActivity(), SystemMessageActivity.class);
                } else if (messageNewInfo.getGroupType() == 0) {
                    messgeNewAdapter.getList().get(position).setUnReadNum(0);
                    messgeNewAdapter.notifyItemChanged(position);
                    intent = new Intent(getActivity(), MessageChatActivity.class);
                    intent.putExtra("messageNewInfo", messageNewInfo);
                    intent.putExtra("from",0);
                } else if (AccountManager.getInstance().getCurrentUser().isChecked()) {
                    if (messageNewInfo.getEarnestMoneyAmount() <= 0) {
                        intent = new Intent(getActivity(), MessageFreeQusActy.class);
                    } else {
                        messgeNewAdapter.getList().get(position).setUnReadNum(0);
                        messgeNewAdapter.notifyItemChanged(position);
                        intent = new Intent(getActivity(), MessageChatGroupActivity.class);
                        intent.putExtra("messageNewInfo", messageNewInfo);
                        intent.putExtra("from", 0);
                    }
                } else {
                    messgeNewAdapter.getList().get(position).setUnReadNum(0);
                    messgeNewAdapter.notifyItemChanged(position);
                    intent = new Intent(getActivity(), MessageChatGroupActivity.class);
                    intent.putExtra("messageNewInfo", messageNewInfo);
                    intent.putExtra("from", 0);
                }
                getActivity().startActivity(intent);
                break;
            case R.id.exclusive:
                // A positive favoriteLawyerId marks the lawyer as a favorite already, so the same
                // button removes it; otherwise it adds it.
                if (messageNewInfo.getFavoriteLawyerId() > 0) {
                    UnFavoriteUser(messageNewInfo, sml, position);
                } else {
                    FavoriteUser(messageNewInfo, sml, position);
                }
                break;
        }
    }

    @Override
    public boolean onItemTouch(View view, Object object, final int position) {
        switch (view.getId()) {
            case R.id.unread_msg_number:
                int pointColor = getResources().getColor(R.color.msg_point_color);
                dragView.setColor(pointColor);
                boolean canHandoverTouchToDragView = dragView.handleTouch(view, (MotionEvent) object);
                return canHandoverTouchToDragView;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is redrawn each time the fragment resumes, so a login or profile change made
        // on another screen shows up here.
        initAvatr();
    }

    private void initAvatr() {
        // Guards against calls made before initActionBar has looked up the view; a logged-out user
        // gets the default head image.
        if (user_avatar != null) {
            User user = AccountManager.getInstance().getCurrentUser();
            if (user != null) {
                AppUtils.showAvatar(getActivity(), user_avatar, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
            } else {
                BaseFrameUtils.showlocalAvatar(getActivity(), user_avatar, R.drawable.no_login_head);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped, so a double tap does not
        // open the same screen twice.
        if (FastClickFilter.isFastClick1(getActivity())) {
            return;
        }
        switch (view.getId()) {
            case R.id.action_icon_bar_rl:
                break;
            case R.id.tb_right:
                Intent intent = new Intent(getActivity(), SearchActy.class);
                startActivity(intent);
                break;
            case R.id.user_avatar:
                Intent mineIntent = new Intent(getActivity(), MineActivity.class);
                startActivity(mineIntent);
                break;
        }
    }

    /**
     * Sends a DELETE to remove every notification; on success it removes the row at position,
     * redraws the whole list and closes the row's swipe menu. An unsuccessful reply produces no
     * feedback.
     */
    public void deleteNotificationAll(final SwipeHorizontalMenuLayout sml, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("uId", user != null ? String.valueOf(user.getuId()) : "0");
        String url = String.format(UrlConstant.DELETE_NOTIFICATION_ALL_URL, AccountManager.getInstance().getCurrentUserId());
        HttpUtils.doOkHttpDeleteRequest(url, map, new ResultCallback<AbsResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(getActivity(), "删除通知失败", 300);
            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess()) {
                    messgeNewAdapter.remove(position);
                    messgeNewAdapter.notifyDataSetChanged();
                    sml.smoothCloseMenu();
                    ToastUtils.show(getActivity(), "删除成功", 300);
                }
            }
        });

    }

    /**
     * Sends a DELETE to clear the notification unread count; on success it posts a type 8
     * notification and zeroes the badge of the row at position. Errors show a toast.
     */
    private void DeleteUnReadNum(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("uId", user != null ? String.valueOf(user.getuId()) : "0");
        String url = String.format(UrlConstant.GET_DELETE_MESSAGE_COUNT, AccountManager.getInstance().getCurrentUserId());
        HttpUtils.doOkHttpDeleteRequest(url, map, new ResultCallback<AbsResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showTwo(getActivity(), getResources().getString(R.string.request_error_tip));
            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess()) {
                    EventBus.getDefault().post(new BaseNotification(8));
                    messgeNewAdapter.getList().get(position).setUnReadNum(0);
                    messgeNewAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * POSTs the row's lawyer uid as a favorite; on success it stores that uid in favoriteLawyerId,
     * so the next tap on the same button goes to UnFavoriteUser.
     */
    public void FavoriteUser(final MessageModel messageNewInfo, final SwipeHorizontalMenuLayout sml, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("lawyerId", messageNewInfo.getLawyerUid() + "");
        params.put("uId", AccountManager.getInstance().getCurrentUserId() + "");
        String url = String.format(UrlConstant.POST_FAVOORITE_LAWYER,
                AccountManager.getInstance().getCurrentUserId());
        HttpUtils.doOkHttpPostRequest(url, params, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null && response.isSuccess()) {
                    messgeNewAdapter.getList().get(position).setFavoriteLawyerId(messageNewInfo.getLawyerUid());
                    messgeNewAdapter.notifyDataSetChanged();
                    sml.smoothCloseMenu();
                    ToastUtils.show(getActivity(), "已收藏至：我的律师");
                }
            }

        });
    }

    /**
     * Sends a DELETE whose URL is formatted with both the current user id and the lawyer uid; on
     * success favoriteLawyerId goes back to 0, which turns the button into an add action again.
     */
    public void UnFavoriteUser(final MessageModel messageNewInfo, final SwipeHorizontalMenuLayout sml, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("lawyerId", String.valueOf(messageNewInfo.getLawyerUid()));
        params.put("uId", AccountManager.getInstance().getCurrentUserId() + "");
        String url = String.format(UrlConstant.DELETE_FAVOORITE_LAWYER,
                AccountManager.getInstance().getCurrentUserId(), messageNewInfo.getLawyerUid());
        HttpUtils.doOkHttpDeleteRequest(url, params, new ResultCallback<AbsResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess()) {
                    messgeNewAdapter.getList().get(position).setFavoriteLawyerId(0);
                    messgeNewAdapter.notifyDataSetChanged();
                    sml.smoothCloseMenu();
                    ToastUtils.show(getActivity(), "已取消专属");
                }
            }
        });
    }

    /**
     * Deletes one conversation on the server; on success it removes the row, closes the menu and
     * then tells the server to update the unread counts using the row's own group, user and lawyer
     * ids.
     */
    public void userDeleteMessage(final MessageModel messageNewInfo, final SwipeHorizontalMenuLayout sml, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", "" + messageNewInfo.getGroupId());
        map.put("groupType", "" + messageNewInfo.getGroupType());
        map.put("uId", user != null ? String.valueOf(user.getuId()) : "0");
        String url = String.format(UrlConstant.POST_USER_DELETE_MESSAGE, AccountManager.getInstance().getCurrentUserId());
        HttpUtils.doOkHttpPostRequest(url, map, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null && response.isSuccess()) {
                    messgeNewAdapter.notifyItemRemoved(position);
                    messgeNewAdapter.getList().remove(position);//移除该条
                    // Rows after the removed one are rebound so the positions they pass to
                    // onItemClick match the shortened list. Example: removing position 2 of 5
                    // leaves 4 rows and rebinds positions 2 and 3; removing position 4 leaves size
                    // 4, which equals position, so nothing is rebound.
                    if(position!= messgeNewAdapter.getList().size()) { // 如果移除的是最后一个，忽略
                        messgeNewAdapter.notifyItemRangeChanged(position, messgeNewAdapter.getList().size() - position);
                    }
                    sml.smoothCloseMenu();
                    updateCommonMessageUnReadNum(messageNewInfo.getGroupId(),messageNewInfo.getGroupType(),messageNewInfo.getUserUid(),messageNewInfo.getLawyerUid());
                }
            }
        });
    }

    /**
     * Overload used after a delete: it sends the real userUid and lawyerUid, ignores errors, and
     * on success only posts a type 8 notification, without touching the list.
     */
    public void updateCommonMessageUnReadNum(int groupId,int groupType,int userUid,int lawyerUid) {
        Map<String, String> map = new HashMap<>();
        map.put("uId", user != null ? String.valueOf(user.getuId()) : "0");
        map.put("groupId", "" + groupId);
        map.put("userUid", "" + userUid);
        map.put("lawyerUid", "" + lawyerUid);
        map.put("groupType", "" + groupType);
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_UPDATE_COMMONMESSAGE_UNREADNUM, map, new ResultCallback<AbsResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    EventBus.getDefault().post(new BaseNotification(8));
                }
            }
        });
    }

    /**
     * Overload used from badge taps: it sends 0 for userUid and lawyerUid with the given
     * groupType, and on success lowers the stored unread total, zeroes the row's badge and posts a
     * type 49 notification. Errors are ignored.
     */
    public void updateCommonMessageUnReadNum(final MessageModel messageNewInfo, final int position, int groupType) {
        Map<String, String> map = new HashMap<>();
        map.put("uId", AccountManager.getInstance().getCurrentUser() != null ? "" + AccountManager.getInstance().getCurrentUser().getuId() : "0");
        map.put("groupId", "" + messageNewInfo.getGroupId());
        map.put("userUid", "0");
        map.put("lawyerUid", "0");
        map.put("groupType", "" + groupType);
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_UPDATE_COMMONMESSAGE_UNREADNUM, map, new ResultCallback<AbsResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The row's unread count is read before the next lines set it to 0, so the
                    // right amount is subtracted. Example: a stored total of 12 and a row count of
                    // 5 leave 7.
                    int unreadMsgCount = AccountManager.getInstance().getUnReadMsg(getActivity()) - messageNewInfo.getUnReadNum();
                    AccountManager.getInstance().setUnReadMsg(getActivity(), unreadMsgCount);
                    messgeNewAdapter.getList().get(position).setUnReadNum(0);
                    messgeNewAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new BaseNotification(49));
                }
            }
        });
    }

    /**
     * EventBus handler; runOnUiThread needs the fragment to still be attached, because
     * getActivity() is dereferenced here.
     */
    public void onEvent(final BaseNotification notification) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (notification.getType() == 46 || notification.getType() == 5) {
                    // The Handler is created inside the UI-thread runnable, so the delayed
                    // autoRefresh also runs on the main thread, 1000 ms after a type 46 or type 5
                    // notification.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoRefresh();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves mainActy null, and initActionBar then fails when it dereferences
        // it.
        if (activity instanceof MainActy) {
            mainActy = (MainActy) activity;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again it redraws the avatar and re-applies dark status bar
        // text on the host's shared ImmersionBar.
        if (!hidden) {
            initAvatr();
            if (mImmersionBar != null) {
                mImmersionBar.statusBarDarkFont(true).init();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Runs only for a logged-in user; on success it does the same local bookkeeping as the badge
     * overload: it lowers the stored total by the row's count, zeroes the badge and posts type 49.
     * Errors and unsuccessful replies change nothing.
     */
    private void getUpdateFreeCommonMessageAllUnReadNum(final MessageModel messageNewInfo, final int position) {
        User user = AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            Map<String, String> map = new HashMap<>();
            map.put("uId", user.getuId() + "");
            HttpUtils.doOkHttpPostRequest(String.format(UrlConstant.POST_UPDATE_FREE_COMMON_MESSAGEALLUNREADNUM), map, new ResultCallback<AbsResponse<Object>>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(AbsResponse<Object> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        int unreadMsgCount = AccountManager.getInstance().getUnReadMsg(getActivity()) - messageNewInfo.getUnReadNum();
                        AccountManager.getInstance().setUnReadMsg(getActivity(), unreadMsgCount);
                        messgeNewAdapter.getList().get(position).setUnReadNum(0);
                        messgeNewAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new BaseNotification(49));
                    }
                }
            });
        }
    }
}
