/*
 * Drives the question-box tab: a list fragment that builds one mixed row list for
 * IssueListAdapter3, where each IssueList wrapper carries a row kind in type123 (3 news-feed row,
 * 6 leading row, 5 empty-state tip, 4 or 1 issue rows). A full load chains three requests,
 * loadData → loadExpertIssue → loadNewsFeed → loadIssues(true): loadExpertIssue moves on after any
 * response, while loadNewsFeed continues only after a successful one. onLoadMore calls
 * loadIssues(false) by itself. The shared issueList buffer, the pageNum/pageTime cursor and two
 * ACache entries link these steps, and the cached list is shown at start and again when a refresh
 * fails. Row clicks, title-bar clicks and event-bus messages lead to chat, publish or profile
 * screens, or to a delayed reload.
 */
package com.garritia.lvdou.ui.home.question;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.fragment.BaseListFragment;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ImageUtil;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.NewsHomeList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MineActivity;
import com.garritia.lvdou.ui.acty.PublishQuestionActy;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.acty.webview.WebViewTitleActy;
import com.garritia.lvdou.ui.issue.IssueListAdapter3;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.swipemenu.listener.OnItemClickListener2;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提问箱
 */
public class QuestionFragment extends BaseListFragment<IssueList> implements OnItemClickListener2, View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Its item list is also changed in place by updateIssueStatus and onItemClick, so those paths
     * must notify the adapter themselves.
     */
    private IssueListAdapter3 issueListAdapter;

    /**
     * Working buffer: a refresh fills it with the optional news-feed row, then the type 6 row,
     * then issue or tip rows; a load-more clears it so it holds only the new page handed to
     * addMoreData.
     */
    private ArrayList<IssueList> issueList = new ArrayList<>();
    /**
     * Starts at 1 on every refresh, is bumped before each load-more request, and is rolled back
     * when that page fails or comes back empty.
     */
    private int pageNum = 1;
    /**
     * Sent with every list request and replaced by the value each successful list response
     * returns; a refresh resets it to 0.
     */
    private long pageTime = 0;

    private TextView titleView, askButton;
    private ImageView avatarView;
    private ImmersionBar immersionBar;
    /**
     * Set only when the host is a MainActy; bindViews reads its ImmersionBar with no null check,
     * so initView depends on that host.
     */
    private MainActy mainActivity;
    /**
     * Latest non-empty tip from the system config, the profession tip for checked users and the
     * user tip otherwise; onResume and the empty-state row builders overwrite it.
     */
    private String askTipText;

    private RelativeLayout statusBarLayout;
    /**
     * Holds two keys: questionPageData, the last refreshed row list, and questionExpertIssue, the
     * last issue seen by loadExpertIssue.
     */
    private ACache cache;

    private ImageView publishIcon;

    //是否有新回复
    private int isHasRed = 0;

    /**
     * Static, so every instance shares one throttle window; only calls that isFastClick accepts
     * move it.
     */
    private static long lastClickTime;
    /**
     * Sends the free-question switch as isOpenFree, along with the user's current isOpenPay,
     * through an authenticated DELETE to the notice settings endpoint. It does nothing until
     * onResume has set currentUser. Only a success with non-null data writes the new value into
     * currentUser and SessionManager, so a failure leaves the local flag unchanged.
     */
    private void setOpenFree(final int isOpen) {
        if (currentUser != null) {
            showProgress(getActivity().getResources().getString(R.string.setting));
            final Map<String, String> map = new HashMap<>();
            map.put("uId", String.valueOf(currentUser.getuId()));
            map.put("isOpenPay", currentUser.getIsOpenPay() + "");
            map.put("isOpenFree", String.valueOf(isOpen));
            ApiRequests.deleteWithAuth(ApiUrls.NOTICE_SETTINGS, map, new ResponseCallback<AbsResponse<String>>() {
                @Override
                public void onResponse(AbsResponse<String> response) {
                    // The progress dialog is dismissed on both the response and the error path, so
                    // it cannot stay on screen.
                    dismissProgress();
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        currentUser.setIsOpenFree(isOpen);
                        SessionManager.getInstance().setUser(currentUser);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    dismissProgress();
                    ToastUtils.showToast(getActivity(), e.getMessage());
                }
            });
        }
    }

    /**
     * Looks up the title-bar views, sets the title and applies the activity's shared ImmersionBar
     * with a dark status-bar font. It registers this fragment as click handler for four views, so
     * askButton must already be bound by bindAskView or the last call throws.
     */
    private void bindViews(View root) {
        statusBarLayout = root.findViewById(R.id.rl_layout_1);
        titleView = root.findViewById(R.id.text_title_1);
        publishIcon = root.findViewById(R.id.icon_ask_publish);
        avatarView = root.findViewById(R.id.avatar_image1);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.ask_lable_title));
        immersionBar = mainActivity.getImmersionBar();
        ImmersionBar.setTitleBar(getActivity(), statusBarLayout);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        statusBarLayout.setOnClickListener(this);
        publishIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        askButton.setOnClickListener(this);
    }

    /**
     * 提问箱列表数据加载接口
     * @param isRefresh
     */
    private void loadIssues(final boolean isRefresh) {
        // A refresh only resets the cursor and keeps issueList, because loadNewsFeed has just
        // cleared it and may have added the news-feed row; a load-more starts from an empty
        // buffer.
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            issueList.clear();
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        String reqUrl = ApiUrls.ISSUE_LIST_OF_USER;
        // Checked users read the expert issue list; everyone else, including a logged-out session,
        // reads their own issue list.
        if (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().isChecked()) {
            reqUrl = ApiUrls.EXPERT_ISSUE_LIST;
        }
        ApiRequests.postFormWithAuth(reqUrl, params, new ResponseCallback<AbsResponse<IssueList>>() {
            @Override
            public void onResponse(AbsResponse<IssueList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Stored before the rows are built, so the next page request carries this
                    // response's value even when it has no issues.
                    pageTime = response.getData().getPageTime();
                    // With no issue list a refresh ends as [news-feed row if any, type 6, type 5
                    // tip]; a load-more adds nothing, and the empty buffer triggers the pageNum
                    // rollback below.
                    if (response.getData().getIssueList() == null) {
                        if (isRefresh) {
                            IssueList il = new IssueList();
                            il.setType123(6);
                            issueList.add(il);

                            IssueList il2 = new IssueList();
                            if (SessionManager.getInstance().getUser() != null) {
                                if (SessionManager.getInstance().getUser().isChecked()) {
                                    // When the matching config tip is null or empty, the type 5
                                    // row is still added, only with no content set.
                                    if (SessionManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips() != null && !TextUtils.isEmpty(SessionManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips())) {
                                        askTipText = SessionManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips();
                                        il2.setContent(askTipText);
                                    }
                                } else {
                                    if (SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null && !TextUtils.isEmpty(SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips())) {
                                        askTipText = SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();
                                        il2.setContent(askTipText);
                                    }
                                }
                            } else {
                                if (SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null && !TextUtils.isEmpty(SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips())) {
                                    askTipText = SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();
                                    il2.setContent(askTipText);
                                }
                            }
                            il2.setType123(5);
                            issueList.add(il2);
                        }
                    } else {
                        // With issues present, a refresh puts the type 6 row before them, while
                        // load-more pages add issue rows only.
                        if (isRefresh) {
                            IssueList il = new IssueList();
                            il.setType123(6);
                            issueList.add(il);
                        }

                        // The row kind depends only on isChecked: 4 for checked users, 1 for
                        // unchecked users and logged-out sessions.
                        if (SessionManager.getInstance().getUser() != null) {
                            if (SessionManager.getInstance().getUser().isChecked()) {
                                for (int i = 0; i < response.getData().getIssueList().size(); i++) {
                                    IssueList il = new IssueList();
                                    il.setIssue(response.getData().getIssueList().get(i));
                                    il.setType123(4);
                                    issueList.add(il);
                                }
                            } else {
                                for (int i = 0; i < response.getData().getIssueList().size(); i++) {
                                    IssueList il = new IssueList();
                                    il.setIssue(response.getData().getIssueList().get(i));
                                    il.setType123(1);
                                    issueList.add(il);
                                }
                            }
                        } else {
                            for (int i = 0; i < response.getData().getIssueList().size(); i++) {
                                IssueList il = new IssueList();
                                il.setIssue(response.getData().getIssueList().get(i));
                                il.setType123(1);
                                issueList.add(il);
                            }
                        }
                    }
                    // A refresh hands the whole buffer to refreshData; a load-more hands only this
                    // page to addMoreData.
                    if (isRefresh) {
                        refreshData(issueList);
                        if (cache != null) {
                            // Only refreshed lists are cached. initView shows this copy before any
                            // request returns, and a refresh's onError falls back to it.
                            cache.put("questionPageData", issueList);
                        }
                    } else {
                        // An empty page undoes the increment: pageNum 3 with no rows goes back to
                        // 2, so the next scroll asks for page 3 again.
                        if (issueList.size() == 0) {
                            pageNum--;
                        }
                        addMoreData(issueList);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "加载提问列表失败,请稍后尝试");
                    // Only a load-more moved the cursor, so only a load-more rolls it back; a
                    // refresh already sits at page 1.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    onRequestError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(getActivity(), e.getMessage());
                if (!isRefresh) {
                    pageNum--;
                }
                onRequestError();
                if (isRefresh && cache != null) {
                    if ((ArrayList<IssueList>) cache.getAsObject("questionPageData") != null) {
                        ArrayList<IssueList> data;
                        data = (ArrayList<IssueList>) cache.getAsObject("questionPageData");
                        refreshData(data);
                    }
                }
            }
        });
    }
    /**
     * Snapshot of the session user, refreshed in every onResume; setOpenFree and onClick read it,
     * and it is null before the first resume or when logged out.
     */
    User currentUser;

    /**
     * First step of a full load. For checked users it fetches the newest expert issue, updates
     * isHasRed, and caches that issue for the next comparison. Any response, even a failed one,
     * continues to loadNewsFeed, and only a transport error ends the chain with onRequestError.
     * Other users go straight to loadNewsFeed.
     */
    private void loadExpertIssue() {
        if (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().isChecked()) {
            Map<String, String> map = new HashMap<>();
            map.put("uId", SessionManager.getInstance().getUserId() + "");
            ApiRequests.postFormWithAuth(ApiUrls.LATEST_ISSUE_BY_EXPERT, map, new ResponseCallback<AbsResponse<IssueList>>() {
                @Override
                public void onResponse(AbsResponse<IssueList> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        if (cache != null) {
                            // With no cached issue yet, isHasRed keeps its previous value and only
                            // the cache is filled.
                            if (cache.getAsObject("questionExpertIssue") != null) {
                                Issue temp = (Issue) cache.getAsObject("questionExpertIssue");
                                // A different id sets the flag: cached 17 and new 18 give 1, while
                                // the same id gives 0.
                                if (response.getData().getIssue().getIssueId() != temp.getIssueId()) {
                                    isHasRed = 1;
                                } else {
                                    isHasRed = 0;
                                }
                            }
                            cache.put("questionExpertIssue", response.getData().getIssue());
                        }
                    }
                    loadNewsFeed();
                }

                @Override
                public void onError(Request request, Exception e) {
                    onRequestError();
                }
            });
        } else {
            loadNewsFeed();
        }
    }

    /**
     * Declares its own local currentUser, so loading the avatar never updates the field; it does
     * nothing before the view is bound.
     */
    private void loadAvatar() {
        if (avatarView != null) {
            User currentUser = SessionManager.getInstance().getUser();
            if (currentUser != null) {

                // Gender and verified status are passed to AppActions.loadAvatar along with the
                // thumbnail.
                AppActions.loadAvatar(getActivity(),
                        avatarView,
                        currentUser.getAvatarThubmnail(),
                        currentUser.getGender(),
                        currentUser.getVerifiedStatus());
            } else {
                ImageUtil.loadResImage(getActivity(), avatarView, R.drawable.ic_default_avatar);
            }
        }
    }

    private void bindAskView(View root) {
        askButton = (TextView) root.findViewById(R.id.ask_publish_text);
    }



    /**
     * Returns true when called within 2000 ms of the last accepted call. A rejected call does not
     * move the mark, so the window is not extended: with the last accepted call at 10000, a call
     * at 11500 is rejected, and one at 12100 is accepted and becomes the new mark.
     */
    public static boolean isFastClick() {
        //判断是否在2秒之内频繁通知
        long time = System.currentTimeMillis();// 当前时间
        AppLog.error("当前时间", time + "");
        AppLog.error("上次时间", lastClickTime + "");
        if (time - lastClickTime < 2000) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }


    /**
     * 加载头部动态列表，成功后刷新提问列表
     * 已认证用户：receiverType 为 2 并带上 uId；其他情况 receiverType 为 1
     */
    private void loadNewsFeed() {
        // Clearing here starts a full load's buffer; loadIssues(true) then appends to it without
        // clearing.
        issueList.clear();
        Map<String, String> req = new HashMap<>();
        if (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().isChecked()) {
            req.put("receiverType", "2");
            req.put("uId", SessionManager.getInstance().getUserId() + "");
        } else  {
            req.put("receiverType", "1");
        }
        ApiRequests.postFormWithAuth(ApiUrls.CONSULT_NEWS_FEED, req, new ResponseCallback<AbsResponse<NewsHomeList>>() {
            @Override
            public void onResponse(AbsResponse<NewsHomeList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getNewsFeedList() != null) {
                    // An empty feed adds no row, so the list starts at the type 6 row; isHasRed
                    // from loadExpertIssue reaches the adapter only through this row.
                    if (response.getData().getNewsFeedList().size() > 0) {
                        IssueList il = new IssueList();
                        il.setNewsFeedList(response.getData().getNewsFeedList());
                        il.setIsHasRed(isHasRed);
                        il.setType123(3);
                        issueList.add(il);
                    }

                    // The issue request runs only after a successful response with a non-null
                    // feed; otherwise the chain ends with onRequestError.
                    loadIssues(true);
                } else {
                    onRequestError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                onRequestError();
            }
        });
    }

    /**
     * 变更提问状态，成功后从列表中移除该条
     * @param position
     */
    public void updateIssueStatus(int issueId, final int position) {
        HashMap<String, String> param = new HashMap<>();
        param.put("issueId", issueId + "");
        param.put("uId", SessionManager.getInstance().getUserId() + "");
        ApiRequests.putForm(ApiUrls.IGNORE_ISSUE, param, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null && response.isSuccess()) {
                    issueListAdapter.remove(position);
                    if (issueListAdapter.getItems().size() > 0) {
                        // Example: items [3, 6, 1] with index 2 removed leave [3, 6], so a tip row
                        // is added, giving [3, 6, 5]. A list without the news-feed row does not
                        // match this check.
                        if (issueListAdapter.getItems().size() == 2 && issueListAdapter.getItems().get(0).getType123() == 3 && issueListAdapter.getItems().get(1).getType123() == 6) {
                            IssueList il = new IssueList();
                            if (SessionManager.getInstance().getUser() != null) {
                                if (SessionManager.getInstance().getUser().isChecked()) {
                                    if (SessionManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips() != null && !TextUtils.isEmpty(SessionManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips())) {
                                        askTipText =  SessionManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips();
                                        il.setContent(askTipText);
                                    }
                                } else {
                                    if (SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null && !TextUtils.isEmpty(SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips())) {
                                        askTipText =  SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();
                                        il.setContent(askTipText);
                                    }
                                }
                            } else {
                                if (SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null && !TextUtils.isEmpty(SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips())) {
                                    askTipText =  SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();
                                    il.setContent(askTipText);
                                }
                            }
                            il.setType123(5);
                            issueListAdapter.getItems().add(il);
                        }
                    }
                    // A full notify is needed because items were removed and appended directly on
                    // the adapter's list.
                    issueListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(getActivity(), e.getMessage());
            }
        });
    }

    @Override
    protected void initView(View root) {
        eventBus.register(this);
        cache = ACache.get(getContext());

        // bindAskView must run first because bindViews sets a click listener on askButton.
        bindAskView(root);
        bindViews(root);
        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);

        issueListAdapter = new IssueListAdapter3(getActivity());
        issueListAdapter.setLoading(false);
        issueListAdapter.setSwipeListener(this);
        // The adapter is handed both to the base list fragment and to the RecyclerView.
        setAdapter(issueListAdapter);
        recyclerView.setAdapter(issueListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (cache != null) {
            if ((ArrayList<IssueList>) cache.getAsObject("questionPageData") != null) {
                ArrayList<IssueList> data;
                data = (ArrayList<IssueList>) cache.getAsObject("questionPageData");
                refreshData(data);
            }
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position, Object status) {
        switch (view.getId()) {
            case R.id.ll_sender_issue_content:
            case R.id.ll_issue_action:
                Issue issue = (Issue) data;
                User currUser = SessionManager.getInstance().getUser();
                // 去群聊界面
                Intent i = new Intent(getActivity(), MessageChatGroupActivity.class);
                // isSelf is 0 when the current user sent the issue, and 1 for anyone else or a
                // logged-out session.
                if (currUser != null && currUser.getuId() == issue.getSender().getuId()) {
                    i.putExtra("isSelf", 0);
                } else {
                    i.putExtra("isSelf", 1);
                }
                i.putExtra("issue", issue);
                i.putExtra("from", 1);
                startActivity(i);
                // Marks the issue read on the adapter item only, so the row updates without a
                // reload.
                issueListAdapter.getItems().get(position).getIssue().setHasRead(1);
                issueListAdapter.notifyItemChanged(position);
                break;

            case R.id.ll_swipe:
            case R.id.ll_sender_reply:
                Issue clickedIssue = (Issue) data;
                // 去群聊界面
                Intent chatIntent = new Intent(getActivity(), MessageChatGroupActivity.class);
                // This path always passes isSelf 1 and clears the unread count locally after
                // opening the chat.
                chatIntent.putExtra("isSelf", 1);
                chatIntent.putExtra("issue", clickedIssue);
                chatIntent.putExtra("from", 1);
                startActivity(chatIntent);
                issueListAdapter.getItems().get(position).getIssue().setUnReadNum(0);
                issueListAdapter.notifyItemChanged(position);
                break;
            case R.id.tv_message_layout_action:
                updateIssueStatus(((Issue) data).getIssueId(), position);
                break;
            case R.id.free_appeal_new:
                setOpenFree((int)data);
                break;

        }
    }

    /**
     * Public reload entry, throttled by isFastClick, so calls within 2 s of the last accepted one
     * are dropped. With isRefreshing and a swipe layout it sets the base class's currentPage to 2,
     * starts loadData, and posts setRefreshing(true) to the UI queue so the spinner shows;
     * otherwise it only calls loadData.
     */
    public void refresh(boolean isRefreshing) {
        if(isFastClick()){
            return;
        }
        AppLog.error("刷新时间",lastClickTime+"");
        if (isRefreshing && getSwipeRefreshLayout() != null) {
            currentPage = 2;
            loadData();
            getSwipeRefreshLayout().post(new Runnable() {
                @Override
                public void run() {
                    getSwipeRefreshLayout().setRefreshing(true);
                }
            });
        } else {
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_question_tab;
    }

    @Override
    protected void onLoadMore() {
        loadIssues(false);
    }

    @Override
    protected void loadData() {
        loadExpertIssue();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mainActivity stays null for any other host.
        if (activity instanceof MainActy) {
            mainActivity = (MainActy) activity;
        }
    }

    @Override
    public void onClick(View v) {
        // The shared throttle drops rapid repeat clicks before any navigation.
        if (ClickThrottle.isRapidClickBasic(getActivity())) {
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.icon_ask_publish:
                //已认证用户打开网页，否则去发布提问
                if (currentUser != null) {
                    if (currentUser.isChecked()) {
                        intent = new Intent(getActivity(), WebViewTitleActy.class);
                        intent.putExtra("url", ApiUrls.GET_HELP_CENTER_H5_LAWYER_URL);
                    } else {
                        intent = new Intent(getActivity(), PublishQuestionActy.class);
                    }
                } else {
                    intent = new Intent(getActivity(), PublishQuestionActy.class);
                }
                startActivity(intent);
                break;

            case R.id.avatar_image1:
                startActivity(new Intent(getActivity(), MineActivity.class));
                break;

            case R.id.ask_publish_text:
                // The ask button always opens the publish screen, whatever the user's status.
                intent = new Intent(getActivity(), PublishQuestionActy.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        eventBus.unregister(this);
    }

    //处理当前页刷新数据
    public void onEvent(final EventMessage event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 40 || event.getType() == 5) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh(true);
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is shown again, the avatar is reloaded and the dark status-bar font is
        // applied again on the ImmersionBar shared with the activity.
        if (!hidden) {
            loadAvatar();
            if (immersionBar != null) {
                immersionBar.statusBarDarkFont(true);
                immersionBar.init();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAvatar();
        currentUser = SessionManager.getInstance().getUser();
        int resId;
        if (currentUser != null) {
            if (currentUser.isChecked()) {
                resId = R.drawable.btn_publish_listener;
                // The system config is checked for null here before its tips are read.
                if (SessionManager.getInstance().getSysConfig(getActivity()) != null) {
                    if (SessionManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips() != null && !TextUtils.isEmpty(SessionManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips())) {
                        askTipText = SessionManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips();
                    }
                }
            } else {
                resId = R.drawable.btn_publish_question_icon;
                if (SessionManager.getInstance().getSysConfig(getActivity()) != null) {
                    if (SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null && !TextUtils.isEmpty(SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips())) {
                        askTipText =  SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();
                    }
                }
            }
        } else {
            resId = R.drawable.btn_publish_question_icon;
            if (SessionManager.getInstance().getSysConfig(getActivity()) != null) {
                if (SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null && !TextUtils.isEmpty(SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips())) {
                    askTipText =  SessionManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();
                }
            }
        }

        publishIcon.setImageResource(resId);
    }
}
