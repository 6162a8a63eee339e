/*
 * Loads the signed-in user's issues page by page and shows them through IssueAdapter, with a
 * placeholder when the first page is empty. initView wires the RecyclerView and triggers the first
 * load. loadData restarts from page 1 and onLoadMore fetches the next page, both through
 * loadIssues. pageNum and pageTime are shared between these calls. The server's pageTime from each
 * good response goes into the following request, and a failed next-page request steps pageNum
 * back.
 */
package com.garritia.lvdou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.fragment.BaseListFragment;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.IssueAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnsweredIssueFragment extends BaseListFragment<Issue> {
    private IssueAdapter adapter;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    List<Issue> issueList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * 1-based page counter. Each load-more raises it first, so the request carries the page it is
     * asking for.
     */
    private int pageNum = 1;
    /**
     * Reset to 0 on refresh, then replaced by the pageTime from each successful response.
     */
    private long pageTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_issue_list;
    }

    @Override
    protected void initView(View view) {
        emptyLayout = (FrameLayout) view.findViewById(R.id.empty_holder);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_image);
        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);

        adapter = new IssueAdapter(getContext(),1);
        adapter.setLoading(false);
        setAdapter(adapter);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
    }

    @Override
    protected void onLoadMore() {
        loadIssues(false);
    }

    @Override
    protected void loadData() {
        loadIssues(true);
    }

    /**
     * The spinner path needs a swipe layout: if there is none, nothing is loaded. Otherwise it
     * sets currentPage to 2, shows the spinner, and reloads. Passing false skips straight to the
     * reload.
     */
    public void refresh(boolean showDialog) {
        if (showDialog) {
            if(getSwipeRefreshLayout() == null) {
                return;
            }
            currentPage = 2;
            getSwipeRefreshLayout().setRefreshing(true);
        }
        loadData();
    }

    /**
     * Both callbacks undo the page increment only for load-more, because a refresh has already
     * pinned pageNum to 1.
     */
    private void loadIssues(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        // Sends the user id both as the uId form field and inside the formatted USER_ISSUE_LIST
        // path. getUser() must not be null here.
        params.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        // Unlike the bill lists, no pageSize field is sent with this request.
        ApiRequests.postFormWithAuth(String.format(ApiUrls.USER_ISSUE_LIST, String.valueOf(SessionManager.getInstance().getUser().getuId())), params, new ResponseCallback<AbsResponse<IssueList>>() {
            @Override
            public void onResponse(AbsResponse<IssueList> response) {
                // A null response, a response that is not a success, or one with no data counts as
                // a failure. It gets the same toast as a network error.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    if (!isRefresh) {
                        pageNum--;
                    }
                    ToastUtils.showToast(getActivity(), "加载列表失败，请稍后重试！");
                    return;
                }

                // Taken from every successful response, refresh or load-more, before the list is
                // touched.
                pageTime = response.getData().getPageTime();

                if(isRefresh) {
                    // An empty first page shows the placeholder with the "never answered a
                    // question" text. A non-empty first page hides it again, which matters after
                    // an earlier empty result.
                    if (response.getData().getIssueList().size() == 0) {
                        emptyText.setText("您还没有回答过提问");
                        emptyImage.setImageResource(R.mipmap.empty_attention);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    refreshData(response.getData().getIssueList());
                } else {
                    // A load-more result is appended, even when it is empty.
                    addMoreData(response.getData().getIssueList());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (!isRefresh) {
                    pageNum--;
                }
                ToastUtils.showToast(getActivity(), "加载列表失败，请稍后重试！");
            }
        });
    }

}
