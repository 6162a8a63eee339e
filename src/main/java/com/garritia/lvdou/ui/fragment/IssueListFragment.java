/*
 * Shows the signed-in user's question list, paged from the server, with an empty layout that
 * offers a button to post a new question. loadIssues carries page and pageTime between calls.
 * loadData and a successful publish restart it from page one, and onLoadMore asks for the next
 * page. A successful reply replaces the adapter rows on refresh or appends them otherwise;
 * failures show a toast and undo the page step.
 */
package com.garritia.lvdou.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.PublishQuestionActy;
import com.garritia.lvdou.ui.adapter.IssueAdapter;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:问题列表Fragment
 */
public class IssueListFragment extends BaseListFragment<Issue> {
    private RecyclerView recyclerView;
    private IssueAdapter issueAdapter;

    private LinearLayout emptyLayout;
    private TextView publishButton;
    private int page = 1;
    /**
     * Paging marker taken from the last successful reply and sent with the next request; it is
     * reset to 0 on refresh.
     */
    private long pageTime = 0;

    private void loadIssues(final boolean refresh) {
        // A refresh goes back to page 1; a load-more moves on by one, e.g. from page 1 to 2.
        if (refresh) {
            page = 1;
            pageTime = 0;
        } else {
            page++;
        }

        Map<String, String> params = new HashMap<String, String>();
        // The user ID is read from the session without a null check, so a signed-in user is
        // expected here.
        params.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        params.put("pageNum", page + "");
        params.put("pageTime", pageTime + "");

        ApiRequests.postFormWithAuth(String.format(ApiUrls.ISSUE_LIST_URL, String.valueOf(SessionManager.getInstance().getUser().getuId())), params, new ResponseCallback<AbsResponse<IssueList>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(getActivity(), "加载列表失败，请稍后重试！");
                // Only a load-more stepped the page forward, so only it is stepped back; a refresh
                // stays at page 1.
                if (!refresh) {
                    page--;
                }

            }

            @Override
            public void onResponse(AbsResponse<IssueList> response) {
                // A null reply, a failed status and null data all take the failure branch below.
                if (null != response && response.isSuccess() && response.getData() != null) {
                    pageTime = response.getData().getPageTime();
                    if (refresh) {
                        refreshData(response.getData().getIssueList());
                        // The empty layout is decided only on refresh, when the first page has no
                        // issues.
                        if (response.getData().getIssueList().size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        addMoreData(response.getData().getIssueList());
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "加载列表失败，请稍后重试！");
                    if (!refresh) {
                        page--;
                    }

                }
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_issue_list;
    }

    @Override
    protected void initView(View view) {
        //初始化空界面
        emptyLayout = (LinearLayout) getView().findViewById(R.id.layout_empty_issue);
        publishButton = (TextView) getView().findViewById(R.id.tv_issue_and_play_publish_ask);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users go to login. Others open the publish screen with request code
                // 1231, which onActivityResult matches.
                if (SessionManager.getInstance().getUser() == null) {
                    openActivity(LoginActy.class);
                } else {
                    startActivityForResult(new Intent(getActivity(), PublishQuestionActy.class), 1231);
                }
            }
        });

        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);
        issueAdapter = new IssueAdapter(getContext(), 2);
        issueAdapter.setLoading(false);
        setAdapter(issueAdapter);
        recyclerView.setAdapter(issueAdapter);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A publish that ends with RESULT_OK reloads the list from page 1 so the new question can
        // appear.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 1231) {
                loadIssues(true);
            }
        }
    }
}
