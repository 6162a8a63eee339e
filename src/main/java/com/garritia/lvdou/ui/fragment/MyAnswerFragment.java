/*
 * Shows the signed-in user's answered questions as a paged RecyclerView list, using the refresh
 * and load-more hooks of RefreshAndLoadMoreFragment. refreshData and loadMoreData both call
 * requestMyAnswerInfo. It moves the shared pageNum and pageTime cursor, sends a GET with the user
 * id, and passes the returned issue list to showRefreshData or showMoreData. Failures are reported
 * with a toast rather than the base class error view. A refresh also shows or hides the
 * empty-state view depending on whether the first page is empty.
 */
package com.garritia.lvdou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.garritia.lvdou.ui.adapter.MyQuestionAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyAnswerFragment extends RefreshAndLoadMoreFragment<Issue> {

    private ArrayList<IssueList> list = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private MyQuestionAdapter adapter;

    /**
     * pageNum and pageTime form the paging cursor: a refresh resets them to 1 and 0, load-more
     * increments pageNum, and each successful response replaces pageTime.
     */
    private int pageNum = 1;
    private long pageTime = 0L;
    private TextView empty_result;
    private ImageView iv_empty;
    private FrameLayout empty_view;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_question_or_answer;
    }

    @Override
    protected void initView2(View v) {
        empty_view = (FrameLayout) v.findViewById(R.id.empty_view);
        empty_result = (TextView) empty_view.findViewById(R.id.empty_result);
        iv_empty = (ImageView) empty_view.findViewById(R.id.iv_empty);
        mRecyclerView = getRecyclerView();

        mRecyclerView.setHasFixedSize(true);//设置recyclerview，确定item只改变内容，高度不变。
        adapter = new MyQuestionAdapter(getContext(),1);
        adapter.setHasMoreData(false);
        setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));//设置recycler的布局
        // The first page is requested right after setup, so the empty-state views must already be
        // found, because the response callback updates them.
        refreshData();
    }

    public void autoRefresh(boolean isSwipe){
        if(isSwipe){  // 根据swipe值确定是否在刷新的时候显示刷新图标
            // With isSwipe true and no swipe widget, nothing is loaded. With isSwipe false the
            // refresh runs without the spinner.
            if(getSwipeRefreshWidget() == null)return;
            loadState = 2;
            getSwipeRefreshWidget().setRefreshing(true);
        }
        refreshData();
    }

    @Override
    protected void loadMoreData() {
        requestMyAnswerInfo(false);
    }

    @Override
    protected void refreshData() {
        requestMyAnswerInfo(true);
    }

    /**
     * 请求我的回答列表
     */
    private void requestMyAnswerInfo(final boolean flag){
        if(flag){
            pageNum = 1;
            pageTime =0L;
        }else{
            // Load-more increments the page before the request; a failed request steps it back so
            // the same page is retried.
            pageNum ++;
        }
        Map<String ,String> params = new HashMap<>();
        // Precondition: a user must be signed in, because getCurrentUser() is dereferenced here
        // and again in the URL below.
        params.put("uId", AccountManager.getInstance().getCurrentUser().getuId() + "");
        params.put("pageNum",pageNum+"");
        params.put("pageTime",pageTime+"");
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_MY_ANSWER_LIST, String.valueOf(AccountManager.getInstance().getCurrentUser().getuId())),params,new ResultCallback<AbsResponse<IssueList>>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network error shows a toast and, on load-more, steps pageNum back. The list keeps its current rows.
                if(!flag){
                    pageNum --;
                }
                ToastUtils.show(getActivity(), "加载列表失败，请稍后重试！");
            }

            @Override
            public void onResponse(AbsResponse<IssueList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // 设置偏移数据
                    pageTime = response.getData().getPageTime();
                    if(flag) {
                        // Only a refresh checks for emptiness: an empty first page shows the empty
                        // view, otherwise it is hidden; load-more pages never change it.
                        if(response.getData().getIssueList().size()==0){
                            empty_result.setText("您还没有回答过提问");
                            iv_empty.setImageResource(R.drawable.empty_iv_first);
                            empty_view.setVisibility(View.VISIBLE);
                        }else {
                            empty_view.setVisibility(View.GONE);
                        }
                        // A refresh replaces the list with this page, while load-more appends the
                        // page via showMoreData.
                        showRefreshData(response.getData().getIssueList());
                    }else{
                        showMoreData(response.getData().getIssueList());
                    }
                } else {
                    // A response that is null, unsuccessful or without data only shows the toast;
                    // pageNum keeps whatever value the request set.
                    ToastUtils.show(getActivity(), "加载列表失败，请稍后重试！");
                }
            }
        });
    }
}
