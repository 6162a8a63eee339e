/*
 * Shows a paged list of issues fetched from the issue-list endpoint for the session user. initData
 * sets up the title bar and adapter, then starts a refresh. The base list activity's refresh and
 * load-more callbacks both go through loadIssues, which keeps pageNum and pageTime across
 * requests. Each successful page either replaces the list (refresh) or is appended to it
 * (load-more).
 */
package com.garritia.lvdou.ui.acty;

import android.view.View;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.IssueAdapter2;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuestionOfficalActy extends BaseListActivity<Issue> {

    private int pageNum = 1;
    /**
     * Value taken from the previous response and sent back with the next request; 0 for the first
     * page.
     */
    private long pageTime = 0;
    private ArrayList<Issue> issueList = new ArrayList<>();
    private IssueAdapter2 issueAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.acty_question_offical;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The right-hand title bar button closes this screen with an OK result.
            case R.id.rl_right:
                finishActivityWithOk();
                break;
        }
    }

    private void loadIssues(final boolean bRefresh) {
        issueList.clear();
        if (bRefresh) {
            // A refresh restarts at page 1 with pageTime 0. Load-more increments pageNum before
            // sending; a network error steps it back.
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(SessionManager.getInstance().getUserId()));
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        // Every request asks for 15 items per page.
        params.put("pageSize", "15");

        // Example: after a refresh, two load-mores send pageNum 2 and then 3. If the second one
        // fails, pageNum drops back to 2, so the next load-more asks for page 3 again.
        ApiRequests.postFormWithAuth(ApiUrls.issueList, params, new ResponseCallback<AbsResponse<IssueList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!bRefresh) {
                    pageNum--;
                }
                onRequestFailed();
            }

            @Override
            public void onResponse(AbsResponse<IssueList> response) {
                // A null, unsuccessful or data-less response leaves the list and pageTime
                // unchanged and does not call onRequestFailed.
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        // The pageTime returned with this page is kept for the next loadIssues
                        // call.
                        pageTime = response.getData().getPageTime();
                        issueList = response.getData().getIssueList();
                        if(bRefresh) {
                            replaceData(issueList);
                        } else {
                            appendData(issueList);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadIssues(false);
    }

    @Override
    protected void onRefreshData() {
        loadIssues(true);
    }

    @Override
    protected void initData() {
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, 0, "官方话题");
        issueAdapter = new IssueAdapter2(this);
        setAdapter(issueAdapter);
        // The first page is loaded only after the adapter is attached, because replaceData fills
        // the list through it.
        onRefreshData();
    }
}
