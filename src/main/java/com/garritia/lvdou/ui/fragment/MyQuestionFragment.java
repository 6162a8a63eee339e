/*
 * Lists the current user's own questions page by page and offers a button to post a new one.
 * refreshData and loadMoreData both go through requestMyQuestionInfo. It sends uId, pageNum and
 * pageTime, then passes the returned issue list to showRefreshData or showMoreData. The question
 * button opens the login screen when nobody is logged in; otherwise it starts the publish screen
 * for a result. When that screen returns RESULT_OK, onActivityResult reloads page one so the new
 * question appears. Load failures show a toast, and a failed load-more steps its page back.
 */
package com.garritia.lvdou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.PublishQuestionActy;
import com.garritia.lvdou.ui.adapter.MyQuestionAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 简述：我的提问
 */
public class MyQuestionFragment extends RefreshAndLoadMoreFragment<Issue> {
    private RecyclerView mRecyclerView;
    private ArrayList<IssueList> list = new ArrayList<>();
    private MyQuestionAdapter adapter;
    /**
     * Request code that links the publish screen's result to onActivityResult.
     */
    public static final int PUBLISH_QUESTION = 1231;//发布提问的请求码

    private LinearLayout empty_view;
    private TextView question_btn;

    //请求加载页数
    private int pageNum = 1;
    //下次加载数据的标识，加载时获取返回的新时间，加载更多时传递该时间
    private long pageTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_question_or_answer;
    }

    @Override
    protected void initView2(View view) {
        // The empty view holds the question button, so an empty list still lets the user post a
        // question.
        empty_view=(LinearLayout)getView().findViewById(R.id.empty_view_for_question);
        question_btn=(TextView)getView().findViewById(R.id.question_btn);
        question_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked on each click, not once when the view is set up.
                if (AccountManager.getInstance().getCurrentUser() == null) {
                    openActivity(LoginActy.class);
                    return;
                }
                // Starting the screen for a result is what lets onActivityResult reload the list
                // after a successful post.
                startActivityForResult(new Intent(getActivity(), PublishQuestionActy.class), PUBLISH_QUESTION);
            }
        });
        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);
        adapter = new MyQuestionAdapter(getContext(), 2); //这里实例化适配器
        adapter.setHasMoreData(false);
        setAdapter(adapter);  //把适配器交给管理类，非常重要
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loads page one as soon as the views are ready.
        refreshData();
    }

    /**
     * With loading true, this sets loadState to 2 and shows the swipe spinner, or returns without
     * loading if the swipe widget is not available yet. With false, it refreshes without the
     * spinner.
     */
    public void autoRefresh(boolean loading) {
        if (loading) {
            if (getSwipeRefreshWidget() == null) {
                return;
            }

            loadState = 2;
            getSwipeRefreshWidget().setRefreshing(true);
        }
        refreshData();
    }

    @Override
    protected void loadMoreData() {
        requestMyQuestionInfo(false);
    }

    @Override
    protected void refreshData() {
        requestMyQuestionInfo(true);
    }

    /**
     * Unlike the favourite lists, this needs a logged-in user: without one no request is made.
     */
    private void requestMyQuestionInfo(final boolean isRefresh) {
        // The check comes before the page counters change, so a skipped load-more leaves pageNum
        // as it was. For example, it stays at 2 instead of moving to 3.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }
        // A refresh resets to page 1 with pageTime 0. A load-more moves to the next page and sends
        // the pageTime stored from the previous response.
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        // The uId comes from the current user object. It is formatted into the URL and also sent
        // as a query parameter.
        params.put("uId", "" + AccountManager.getInstance().getCurrentUser().getuId());
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_MY_ISSUE_LIST,
                AccountManager.getInstance().getCurrentUser().getuId()), params, new ResultCallback<AbsResponse<IssueList>>() {
            @Override
            public void onError(Request request, Exception e) {
                // Undoing the increment means the next load-more asks for the same page again.
                if (!isRefresh) {
                    pageNum--;
                }
                // Failures are reported only with a toast, not through showLoadError.
                ToastUtils.show(getActivity(), "加载列表失败，请稍后重试！");
            }

            @Override
            public void onResponse(AbsResponse<IssueList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Stores the new pageTime for the next load-more.
                    pageTime=response.getData().getPageTime();
                    // On a refresh, the rows are shown first. The empty view is then shown if page
                    // one had no rows and hidden otherwise. A load-more leaves the empty view
                    // untouched.
                    if (isRefresh) {
                        showRefreshData(response.getData().getIssueList());
                       if(response.getData().getIssueList().size()==0)
                       {
                           empty_view.setVisibility(View.VISIBLE);
                       }
                       else
                       {
                           empty_view.setVisibility(View.GONE);
                       }
                    } else {
                        showMoreData(response.getData().getIssueList());
                    }
                } else {
                    // A null, unsuccessful or data-less response is handled like a network error.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    ToastUtils.show(getActivity(), "加载列表失败，请稍后重试！");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent date) {
        // Any result other than RESULT_OK is ignored, whatever the request code.
        if(resultCode!= Activity.RESULT_OK){
            return;
        }
        switch (requestCode) {
            case PUBLISH_QUESTION://提问发布成功
                // Calls the loader directly with true, so the list reloads from page one without
                // the swipe spinner that autoRefresh would show.
                requestMyQuestionInfo(true);

                break;


            default:
                break;
        }
    }
}
