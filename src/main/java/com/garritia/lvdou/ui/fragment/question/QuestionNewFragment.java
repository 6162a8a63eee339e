/*
 * Shows a list of issues, headed by a news feed row and backed by an ACache copy of the last
 * refreshed page. Each row is an IssueList wrapper tagged through setType123 so the adapter can
 * pick its layout. A refresh runs getLatestIssueByExpert, then requestNews, then
 * requestQuestionInfo(true); each step starts the next from its callback and appends to the shared
 * list field, so the news header comes before the title row and the issue rows. Load-more pages
 * use pageNum and the server-supplied pageTime. Row clicks open a chat screen, ignore an issue or
 * change a notification setting, while resume, show and event callbacks keep the avatar, toolbar
 * icon and status bar in step with the signed-in user.
 */
package com.garritia.lvdou.ui.fragment.question;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.baseframe.utils.BaseFrameUtils;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.highlight.HighLight;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.NewsHomeList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MineActivity;
import com.garritia.lvdou.ui.acty.PublishQuestionActy;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.acty.webview.WebViewTitleActy;
import com.garritia.lvdou.ui.adapter.quesition.QuestionUserLawyerAdapter;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.swipemenu.listener.SetRecyclerItemListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Plugs into RefreshAndLoadMoreFragment through its refreshData and loadMoreData hooks, and
 * handles both its own view clicks and row callbacks from the adapter.
 */
public class QuestionNewFragment extends RefreshAndLoadMoreFragment<IssueList> implements View.OnClickListener,
        SetRecyclerItemListener
{

    /**
     * Time in milliseconds of the last accepted autoRefresh call; being static, it is shared by
     * every instance of this fragment.
     */
    private static long lastClickTime;

    private RelativeLayout action_icon_bar_rl;
    private TextView tb_tv;
    private ImageView user_avatar, tb_right;
    private LinearLayout llHeadLayout;
    private TextView question_btn;

    private RecyclerView mRecyclerView;
    /**
     * Set only in onAttach and only when the host is a MainActy; initActionBar reads its
     * ImmersionBar, so the fragment needs that host.
     */
    private MainActy mainActy;
    private boolean flagLeft = false;
    private ImmersionBar mImmersionBar;
    public HighLight highLight = null;
    private ACache aCache;
    private String content;
    private QuestionUserLawyerAdapter questionUserLawyerAdapter;
    /**
     * Row buffer shared by the refresh chain: requestNews clears it and may add the news header,
     * then requestQuestionInfo appends the title and issue rows; a load-more clears it so only the
     * new page goes to showMoreData.
     */
    private ArrayList<IssueList> list = new ArrayList<>();
    /**
     * Page index sent to the server: reset to 1 on refresh, raised before each load-more, and
     * lowered again when that load-more fails or yields no rows, so the same page is asked for
     * next time.
     */
    private int pageNum = 1;
    /**
     * Server cursor echoed back with each page request; taken from every successful response and
     * reset to 0 on refresh.
     */
    private long pageTime = 0;
    /**
     * 1 when the latest issue from getLatestIssueByExpert differs from the cached one, 0 when it
     * matches; it keeps its previous value when nothing was cached or the request failed, and is
     * copied into the news header row.
     */
    private int isHasRed = 0;
    /**
     * Snapshot of the signed-in user taken in onResume; onClick and isFreeNotice read this copy
     * instead of asking AccountManager again.
     */
    User currentUser;

    @Override
    protected void initView2(View view)
    {
        // Registered here and unregistered in onDestroy, so onEvent receives notifications for the
        // whole fragment lifetime.
        eventBus.register(this);

        aCache = ACache.get(getContext());

        // initView must run before initActionBar, which attaches a click listener to the
        // question_btn found here.
        initView(view);

        initActionBar(view);

        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);

        questionUserLawyerAdapter = new QuestionUserLawyerAdapter(getActivity());

        questionUserLawyerAdapter.setHasMoreData(false);

        questionUserLawyerAdapter.setSetRecyclerItemListener(this);

        setAdapter(questionUserLawyerAdapter);

        mRecyclerView.setAdapter(questionUserLawyerAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Shows the last cached refresh page at once, before any network request, so the list has
        // rows while the first refresh runs.
        if (aCache != null && aCache.getAsObject("questionPageData") != null)
        {
            ArrayList<IssueList> list = (ArrayList<IssueList>) aCache.getAsObject("questionPageData");

            showRefreshData(list);
        }
    }

    private void initView(View view)
    {
        question_btn = view.findViewById(R.id.question_btn);
    }

    private void initActionBar(View view)
    {
        action_icon_bar_rl = view.findViewById(R.id.action_icon_bar_rl);
        tb_tv = view.findViewById(R.id.tb_tv);
        tb_right = view.findViewById(R.id.tb_right);
        user_avatar = view.findViewById(R.id.user_avatar);

        tb_tv.setVisibility(View.VISIBLE);
        tb_tv.setText(getResources().getString(R.string.advisory_list));

        // mainActy is dereferenced here, so the host must be a MainActy; the dark status bar font
        // set here is applied again by onHiddenChanged each time the fragment is shown.
        mImmersionBar = mainActy.getImmersionBar();
        ImmersionBar.setTitleBar(getActivity(), action_icon_bar_rl);

        mImmersionBar
                .statusBarDarkFont(true)
                .init();

        action_icon_bar_rl.setOnClickListener(QuestionNewFragment.this);
        tb_right.setOnClickListener(QuestionNewFragment.this);
        user_avatar.setOnClickListener(QuestionNewFragment.this);
        question_btn.setOnClickListener(QuestionNewFragment.this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frag_question;
    }

    @Override
    protected void loadMoreData()
    {
        // Load-more skips the latest-issue and news steps and asks only for the next issue page.
        requestQuestionInfo(false);
    }

    @Override
    protected void refreshData()
    {
        // Starts the refresh chain; each step calls the next one from its callback, so the steps
        // run one after another.
        getLatestIssueByExpert();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Any other host leaves mainActy null.
        if (activity instanceof MainActy)
        {
            mainActy = (MainActy) activity;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Drops a click when FastClickFilter reports it came too soon after the previous one.
        if (FastClickFilter.isFastClick1(getActivity()))
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.user_avatar:
                startActivity(new Intent(getActivity(), MineActivity.class));
                break;
            case R.id.question_btn:
                startActivity(new Intent(getActivity(), PublishQuestionActy.class));
                break;
            // For a checked user this button opens WebViewTitleActy with the help-center URL
            // constant; unchecked and signed-out users get the question publishing screen,
            // matching the icon chosen in onResume.
            case R.id.tb_right:
                if (currentUser != null)
                {
                    if (currentUser.isChecked())
                    {
                        Intent intent = new Intent(getActivity(), WebViewTitleActy.class);

                        intent.putExtra("url", UrlConstant.GET_HELP_CENTER_H5_LAWYER_URL);

                        startActivity(intent);
                    }else{
                        startActivity(new Intent(getActivity(), PublishQuestionActy.class));
                    }
                } else
                {
                    startActivity(new Intent(getActivity(), PublishQuestionActy.class));
                }

                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        eventBus.unregister(this);
    }

    public void onEvent(final BaseNotification notification)
    {
        // The work is posted to the UI thread because autoRefresh touches the list and the swipe
        // widget.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only notification types 40 and 5 start a refresh; after a one-second pause
                // autoRefresh(true) runs, and it can still be dropped by the two-second
                // isFastClick window.
                if (notification.getType() == 40 || notification.getType() == 5)
                {
                    try
                    {
                        Thread.sleep(1000);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    autoRefresh(true);
                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again the avatar is reloaded for the current user and
        // the status bar style is applied again.
        if (!hidden)
        {
            initAvatr();
            if (mImmersionBar != null)
            {
                mImmersionBar
                        .statusBarDarkFont(true)
                        .init();
            }
        }
    }

    private void initAvatr()
    {
        // Does nothing before initActionBar has found the avatar view; otherwise shows the
        // signed-in user's thumbnail, or the local no-login picture when nobody is signed in.
        if (user_avatar != null)
        {
            User user = AccountManager.getInstance().getCurrentUser();

            if (user != null)
            {
                AppUtils.showAvatar(getActivity(), user_avatar, user.getAvatarThubmnail()
                        , user.getGender(), user.getVerifiedStatus());
            } else
            {
                BaseFrameUtils.showlocalAvatar(getActivity(), user_avatar, R.drawable.no_login_head);
            }
        }
    }

    /**
     * 避免二次点击
     */
    public static boolean isFastClick()
    {
        // Accepts a call only if two seconds have passed since the last accepted one. Example:
        // with lastClickTime 10000, a call at 11500 gives 1500 < 2000 and returns true without
        // updating; a call at 12100 gives 2100, stores 12100 and returns false. With the starting
        // value 0 the first call is accepted.
        long time = System.currentTimeMillis();

        LogUtils.e("当前时间", "" + time);

        LogUtils.e("上次时间", "" + lastClickTime);

        if (time - lastClickTime < 2000)
        {
            return true;
        }

        lastClickTime = time;

        return false;
    }

    @Override
    public void onItemClick(View view, Object model, final int position, Object viewHolder)
    {
        // model is cast to Issue for the chat and ignore rows and to an int for the free switch,
        // so the adapter must pass matching types for each view id.
        switch (view.getId())
        {
            case R.id.item_content_user_ll:
            case R.id.user_question_ll:
                Issue issue = (Issue) model;

                Intent intent = new Intent(getActivity(), MessageChatGroupActivity.class);

                intent.putExtra("isSelf", 1);

                intent.putExtra("issue", issue);

                intent.putExtra("from", 1);

                startActivity(intent);

                // The row is updated in place through position, clearing its unread count and
                // redrawing only that row; position must still point at the clicked row.
                questionUserLawyerAdapter.getList().get(position).getIssue().setUnReadNum(0);

                questionUserLawyerAdapter.notifyItemChanged(position);

                break;
            case R.id.item_content_lawyer_ll:
            case R.id.lawyer_question_ll:
                Issue lawyIssue = (Issue) model;

                User currentUser = AccountManager.getInstance().getCurrentUser();

                Intent lawyIntent = new Intent(getActivity(), MessageChatGroupActivity.class);

                // isSelf is 0 only when the signed-in user sent the issue; a signed-out user or
                // anyone else gets 1, and the user rows above always pass 1.
                if (currentUser != null && currentUser.getuId() == lawyIssue.getSender().getuId())
                {
                    lawyIntent.putExtra("isSelf", 0);
                } else
                {
                    lawyIntent.putExtra("isSelf", 1);
                }

                lawyIntent.putExtra("issue", lawyIssue);

                lawyIntent.putExtra("from", 1);

                startActivity(lawyIntent);

                // Marks this kind of row as read instead of clearing an unread count, then redraws
                // only that row.
                questionUserLawyerAdapter.getList().get(position).getIssue().setHasRead(1);

                questionUserLawyerAdapter.notifyItemChanged(position);

                break;
            case R.id.item_question_type_ignore:
                Issue issuenot = (Issue) model;

                // The position is passed along so the row can be removed once the server confirms
                // the ignore.
                updateCallStartTime(issuenot.getIssueId(), position);

                break;
            case R.id.slide_switch_free:
                int isFree = (int) model;

                isFreeNotice(isFree);

                break;
        }
    }

    private void isFreeNotice(final int isFree)
    {
        // Uses the currentUser snapshot from onResume; with nobody signed in the switch change is
        // not sent.
        if (currentUser != null)
        {
            showProgressDialog(getActivity().getResources().getString(R.string.loading_tip));

            Map<String, String> params = new HashMap<>();

            params.put("uId", String.valueOf(currentUser.getuId()));

            // The current isOpenPay value is sent unchanged alongside the new isOpenFree value.
            params.put("isOpenPay", currentUser.getIsOpenPay() + "");

            params.put("isOpenFree", String.valueOf(isFree));

            HttpUtils.doOkHttpPostRequest(UrlConstant.POST_UPDATE_PUSH_NOTIFICATION, params, new ResultCallback<AbsResponse<String>>()
            {
                @Override
                public void onError(Request request, Exception e)
                {
                    dismissInteractingProgressDialog();
                    ToastUtils.show(getActivity(), e.getMessage());
                }

                @Override
                public void onResponse(AbsResponse<String> response)
                {
                    dismissInteractingProgressDialog();

                    // The local user is updated and stored only when the server reports success
                    // with data; otherwise the local setting stays as it was. The progress dialog
                    // is dismissed in both callbacks.
                    if (response != null && response.isSuccess() && response.getData() != null)
                    {
                        currentUser.setIsOpenFree(isFree);

                        AccountManager.getInstance().setCurrentUser(currentUser);
                    }
                }
            });
        }
    }

    private void getLatestIssueByExpert()
    {
        // Only checked users fetch their latest issue; everyone else goes straight to the news
        // feed.
        if (AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().isChecked())
        {
            Map<String, String> params = new HashMap<>();

            params.put("uId", AccountManager.getInstance().getCurrentUserId() + "");

            HttpUtils.doOkHttpGetRequest(UrlConstant.GET_LATEST_ISSUE_BY_EXPERT, params, new ResultCallback<AbsResponse<IssueList>>()
            {
                @Override
                public void onError(Request request, Exception e)
                {
                    showLoadError();
                }

                @Override
                public void onResponse(AbsResponse<IssueList> response)
                {
                    if (response != null && response.isSuccess() && response.getData() != null)
                    {
                        if (aCache != null)
                        {
                            // Example: with issue 12 cached and issue 15 returned, isHasRed
                            // becomes 1; if 12 comes back again it becomes 0. The returned issue
                            // is cached afterwards, so the next refresh compares against it.
                            if (aCache.getAsObject("questionExpertIssue") != null)
                            {
                                Issue issue = (Issue) aCache.getAsObject("questionExpertIssue");

                                isHasRed = response.getData().getIssue().getIssueId() == issue.getIssueId() ? 0 : 1;
                            }
                            aCache.put("questionExpertIssue", response.getData().getIssue());
                        }
                    }

                    // The chain moves on to the news feed even when the response is unsuccessful;
                    // only onError stops it.
                    requestNews();
                }
            });
        } else
        {
            requestNews();
        }
    }

    private void requestNews()
    {
        // Clearing here starts an empty page for the whole refresh chain before any rows are
        // added.
        list.clear();

        Map<String, String> params = new HashMap<String, String>();

        // Checked users ask with receiverType 2 and their uId; everyone else asks with
        // receiverType 1 and no uId.
        if (AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().isChecked())
        {
            params.put("receiverType", "2");

            params.put("uId", AccountManager.getInstance().getCurrentUserId() + "");
        } else
        {
            params.put("receiverType", "1");
        }

        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_CONSULT_NEWS_FEED, params, new ResultCallback<AbsResponse<NewsHomeList>>()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<NewsHomeList> response)
            {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getNewsFeedList() != null)
                {
                    // The news header row (type 3) is added only when the feed has entries, so an
                    // empty feed leaves the title row first.
                    if (response.getData().getNewsFeedList().size() > 0)
                    {
                        IssueList issueList = new IssueList();

                        issueList.setNewsFeedList(response.getData().getNewsFeedList());

                        issueList.setIsHasRed(isHasRed);

                        issueList.setType123(3);

                        list.add(issueList);
                    }

                    // The issue list is requested only after a usable news response; a missing
                    // feed list ends the refresh with a load error.
                    requestQuestionInfo(true);
                } else
                {
                    showLoadError();
                }
            }
        });
    }

    private void requestQuestionInfo(final boolean isRefresh)
    {
        // A refresh restarts paging; a load-more clears the shared rows so showMoreData gets only
        // this page, and advances pageNum before the request.
        if (isRefresh)
        {
            pageNum = 1;

            pageTime = 0;
        } else
        {
            list.clear();
            
            pageNum++;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUserId()));

        params.put("pageNum", pageNum + "");

        params.put("pageTime", pageTime + "");

        String url = "";

        // Checked users and everyone else read from different issue list endpoints with the same
        // parameters.
        if (AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().isChecked())
        {
            url = UrlConstant.GET_EXPERT_ISSUE_LIST;
        } else
        {
            url = UrlConstant.GET_USER_ISSUE_LIST;
        }

        HttpUtils.doOkHttpGetRequest(url, params,
                new ResultCallback<AbsResponse<IssueList>>()
                {
                    @Override
                    public void onError(Request request, Exception e)
                    {
                        ToastUtils.show(getActivity(), e.getMessage());

                        // Undoes the increment made before a failed load-more, so the next attempt
                        // asks for the same page again.
                        if (!isRefresh)
                        {
                            pageNum--;
                        }

                        showLoadError();

                        // On a network error during a refresh the cached refresh page is shown
                        // again; a load-more keeps the rows already shown.
                        if (isRefresh && aCache != null && aCache.getAsObject("questionPageData") != null)
                        {
                            ArrayList<IssueList> list = (ArrayList<IssueList>) aCache.getAsObject("questionPageData");

                            showRefreshData(list);
                        }
                    }

                    @Override
                    public void onResponse(AbsResponse<IssueList> response)
                    {
                        if (response != null && response.isSuccess() && response.getData() != null)
                        {
                            // The returned pageTime is kept for the next load-more request.
                            pageTime = response.getData().getPageTime();

                            // A null issue list yields rows only on refresh: the title row (type
                            // 6) followed by a tip row (type 5); a load-more with no issue list
                            // adds nothing.
                            if (response.getData().getIssueList() == null)
                            {
                                //当前没有数据的处理
                                if (isRefresh)
                                {
                                    //标题部分
                                    IssueList issueListTab = new IssueList();

                                    issueListTab.setType123(6);

                                    list.add(issueListTab);

                                    IssueList issueList = new IssueList();

                                    // The tip text comes from the system config: the profession
                                    // tip for checked users, the user tip for everyone else; when
                                    // that tip is empty the tip row is added without content.
                                    if (AccountManager.getInstance().getCurrentUser() != null)
                                    {
                                        if (AccountManager.getInstance().getCurrentUser().isChecked())
                                        {
                                            if (AccountManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips() != null
                                                    && !TextUtils.isEmpty(AccountManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips()))
                                            {
                                                content = AccountManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips();

                                                issueList.setContent(content);
                                            }
                                        } else
                                        {
                                            if (AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null
                                                    && !TextUtils.isEmpty(AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips()))
                                            {
                                                content = AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();

                                                issueList.setContent(content);
                                            }
                                        }
                                    } else
                                    {
                                        if (AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null
                                                && !TextUtils.isEmpty(AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips()))
                                        {
                                            content = AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();

                                            issueList.setContent(content);
                                        }
                                    }

                                    issueList.setType123(5);

                                    list.add(issueList);
                                }
                            } else
                            {
                                //当前有数据的处理
                                if (isRefresh)
                                {
                                    //标题部分
                                    IssueList issueListTab = new IssueList();

                                    issueListTab.setType123(6);

                                    list.add(issueListTab);
                                }

                                //数据部分
                                if (AccountManager.getInstance().getCurrentUser() != null)
                                {
                                    // Each issue is wrapped in its own row: type 4 for checked
                                    // users, type 1 for unchecked and signed-out users.
                                    if (AccountManager.getInstance().getCurrentUser().isChecked())
                                    {
                                        //律师的转型处理
                                        for (int i = 0; i < response.getData().getIssueList().size(); i++)
                                        {
                                            Issue newIssue = response.getData().getIssueList().get(i);

                                            IssueList issueList = new IssueList();

                                            issueList.setIssue(newIssue);

                                            issueList.setType123(4);

                                            list.add(issueList);
                                        }
                                    } else
                                    {
                                        //非律师的转型处理
                                        for (int i = 0; i < response.getData().getIssueList().size(); i++)
                                        {
                                            Issue newIssue = response.getData().getIssueList().get(i);

                                            IssueList issueList = new IssueList();

                                            issueList.setIssue(newIssue);

                                            issueList.setType123(1);

                                            list.add(issueList);
                                        }
                                    }
                                } else
                                {
                                    //未登陆的非律师的转型
                                    for (int i = 0; i < response.getData().getIssueList().size(); i++)
                                    {
                                        Issue newIssue = response.getData().getIssueList().get(i);

                                        IssueList issueList = new IssueList();

                                        issueList.setIssue(newIssue);

                                        issueList.setType123(1);

                                        list.add(issueList);
                                    }
                                }
                            }

                            // Example: a load-more for page 3 that adds no rows sets pageNum back
                            // to 2, so the next load-more requests page 3 again.
                            if (!isRefresh)
                            {
                                if (list.size() == 0)
                                {
                                    pageNum--;
                                }

                                showMoreData(list);
                            } else
                            {
                                // Only refresh results are written to the cache, as the first page
                                // together with its header rows.
                                showRefreshData(list);

                                if (aCache != null)
                                {
                                    aCache.put("questionPageData", list);
                                }
                            }

                        } else
                        {
                            // An unsuccessful response is handled like an error, with a toast, a
                            // pageNum rollback for load-more and the load error state, but without
                            // the cached-page fallback.
                            ToastUtils.show(getActivity(), "加载提问列表失败,请稍后尝试");

                            if (!isRefresh)
                            {
                                pageNum--;
                            }

                            showLoadError();
                        }
                    }
                });
    }

    public void autoRefresh(boolean isShowProgressBar)
    {
        // Calls within two seconds of the last accepted one are ignored, which throttles refreshes
        // fired by repeated events.
        if (isFastClick())
        {
            return;
        }

        LogUtils.e("刷新时间", "" + lastClickTime);

        if (isShowProgressBar && getSwipeRefreshWidget() != null)
        {
            // Sets the base class's loadState to 2 before refreshing; the spinner is switched on
            // through post, which queues the call on the widget's message queue.
            loadState = 2;

            refreshData();

            getSwipeRefreshWidget().post(new Runnable()
            {
                @Override
                public void run()
                {
                    getSwipeRefreshWidget().setRefreshing(true);
                }
            });
        } else
        {
            refreshData();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        initAvatr();

        // Taken again on every resume so onClick and isFreeNotice see the current sign-in state;
        // content and the right toolbar icon follow whether the user is checked.
        currentUser = AccountManager.getInstance().getCurrentUser();

        if (currentUser != null)
        {
            if (currentUser.isChecked())
            {
                if (AccountManager.getInstance().getSysConfig(getActivity()) != null && AccountManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips() != null
                        && !TextUtils.isEmpty(AccountManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips()))
                {
                    content = AccountManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips();
                }

                tb_right.setImageResource(R.drawable.question_tip);
            }else{
                if (AccountManager.getInstance().getSysConfig(getActivity()) != null && AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null
                        && !TextUtils.isEmpty(AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips()))
                {
                    content = AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();
                }

                tb_right.setImageResource(R.drawable.question_sub_btn);
            }
        } else
        {
            if (AccountManager.getInstance().getSysConfig(getActivity()) != null && AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null
                    && !TextUtils.isEmpty(AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips()))
            {
                content = AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();
            }

            tb_right.setImageResource(R.drawable.question_sub_btn);
        }
    }

    /**
     * Sends a PATCH with issueId and uId to the ignore-issue endpoint; onError does nothing, so
     * the row stays when the request fails.
     */
    public void updateCallStartTime(int issueId, final int position)
    {
        Map<String, String> params = new HashMap<String, String>();

        params.put("issueId", "" + issueId);

        params.put("uId", "" + AccountManager.getInstance().getCurrentUserId());

        HttpUtils.doOkHttpPatchRequest(UrlConstant.PATCH_IGNORE_ISSUE, params,
                new ResultCallback<AbsResponse<Object>>()
                {
                    @Override
                    public void onError(Request request, Exception e)
                    {

                    }

                    @Override
                    public void onResponse(AbsResponse<Object> response)
                    {
                        if (response != null && response.isSuccess())
                        {
                            questionUserLawyerAdapter.remove(position);

                            // Once only the news header (type 3) and the title row (type 6) are
                            // left, a tip row (type 5) is appended, giving the layout a refresh
                            // with no issues produces. Example: rows [3, 6, 4] minus the ignored
                            // row leave [3, 6], so a tip row is added.
                            if (questionUserLawyerAdapter.getList().size() > 0 && questionUserLawyerAdapter.getList().size() == 2
                                    && questionUserLawyerAdapter.getList().get(0).getType123() == 3 && questionUserLawyerAdapter.getList().get(1).getType123() == 6)
                            {
                                IssueList issueList = new IssueList();

                                if (AccountManager.getInstance().getCurrentUser() != null)
                                {
                                    if (AccountManager.getInstance().getCurrentUser().isChecked())
                                    {
                                        if (AccountManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips() != null
                                                && !TextUtils.isEmpty(AccountManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips()))
                                        {
                                            content = AccountManager.getInstance().getSysConfig(getActivity()).getJustAskProfessionWithoutDataTips();

                                            issueList.setContent(content);
                                        }
                                    } else
                                    {
                                        if (AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null
                                                && !TextUtils.isEmpty(AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips()))
                                        {
                                            content = AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();

                                            issueList.setContent(content);
                                        }
                                    }
                                } else
                                {
                                    if (AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips() != null
                                            && !TextUtils.isEmpty(AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips()))
                                    {
                                        content = AccountManager.getInstance().getSysConfig(getActivity()).getJustAskUserWithoutDataTips();

                                        issueList.setContent(content);
                                    }
                                }

                                issueList.setType123(5);

                                questionUserLawyerAdapter.getList().add(issueList);
                            }

                            // A full redraw is needed because the tip row is added straight to the
                            // adapter's list without an item notification.
                            questionUserLawyerAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
