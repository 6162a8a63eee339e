/*
 * Shows one tag's lawyers or its questions in a single shared list. The list adapter is swapped
 * between the two tabs, and the list reloads from page one on every tab or tag change. initData
 * reads the extras, builds the row of tag chips from the passed list, and ends with selectTab,
 * which starts the first load. load snapshots the tab and tag it was called for, and each response
 * is dropped if either has changed since. Paging state is reset on refresh and advanced only by a
 * successful response; showRows then replaces or appends the rows and toggles the empty view.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.LawyerDetail;
import com.garritia.lvdou.bean.LawyerInfo;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.LawyerDetailAdapter;
import com.garritia.lvdou.ui.issue.IssueAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签详情：一个标签（tag_name、tag_id）下的律师和问题，两个页签切换。
 * defaultStatus 为 1 时先看问题，否则先看律师；string_data 带来的标签列表可以在顶部换着看；
 * from 为 1（推送打开）时返回主页。
 */
public class MainTagDetailActy extends BaseListActivity {
    /**
     * The current tag. Tapping a chip changes it; it is sent as parentTagId for questions and as
     * rId for lawyers.
     */
    private int tagId;
    private String tagName;
    /**
     * 1 makes back open MainActy before finishing; see onBackPressed.
     */
    private int from;
    /**
     * May be null; then no tag chips are shown.
     */
    private LawyertagList tagList;
    /**
     * The active tab. load reads it, and the callbacks compare against it again.
     */
    private boolean showQuestions;

    private LinearLayout tagLayout;
    private TextView lawyerTab;
    private TextView questionTab;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private LawyerDetailAdapter lawyerAdapter;
    private IssueAdapter issueAdapter;

    /**
     * The last page that loaded successfully; load more asks for pageNum + 1.
     */
    private int pageNum = 1;
    /**
     * The pageTime returned by the last successful response, sent with the next request; 0 on
     * refresh.
     */
    private long pageTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.acty_tag_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        tagName = intent.getStringExtra("tag_name");
        tagId = intent.getIntExtra("tag_id", 0);
        from = intent.getIntExtra("from", 0);
        tagList = (LawyertagList) intent.getSerializableExtra("string_data");
        // 有的入口以字符串传 defaultStatus
        Object status = intent.getExtras() == null ? null : intent.getExtras().get("defaultStatus");
        // String.valueOf lets both an integer 1 and the string "1" match. Any other value, or no
        // extra, opens the lawyer tab.
        showQuestions = status != null && "1".equals(String.valueOf(status));

        initTitleBar(R.id.title_bar, R.drawable.back_icon, 0, tagName);
        tagLayout = (LinearLayout) findViewById(R.id.ll_tags);
        lawyerTab = (TextView) findViewById(R.id.tv_tab_lawyer);
        questionTab = (TextView) findViewById(R.id.tv_tab_question);
        emptyLayout = (FrameLayout) findViewById(R.id.empty_view);
        emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty_text);
        lawyerTab.setOnClickListener(this);
        questionTab.setOnClickListener(this);

        // Both adapters live for the whole page, so a tab switch only swaps which one the list
        // uses.
        lawyerAdapter = new LawyerDetailAdapter(this, 1);
        issueAdapter = new IssueAdapter(this);
        showTags();
        // This makes the first request; there is no separate initial load.
        selectTab(showQuestions);
    }

    private void showTags() {
        // Rebuilt from scratch on each call, so the selected state follows tagId.
        tagLayout.removeAllViews();
        if (tagList == null || tagList.getLawTagList() == null) {
            return;
        }
        for (final LawyerTag tag : tagList.getLawTagList()) {
            TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.item_tag_detail_tag, tagLayout, false);
            tagView.setText(tag.getTagName());
            // Only the chip whose id equals tagId is selected; if tag_id matches none, no chip is
            // selected.
            tagView.setSelected(tag.getTagId() == tagId);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching tag keeps the current tab, redraws the chips for the new selection
                    // and reloads page one.
                    tagId = tag.getTagId();
                    tagName = tag.getTagName();
                    titleBar.setTitle(tagName);
                    showTags();
                    onRefreshData();
                }
            });
            tagLayout.addView(tagView);
        }
    }

    private void selectTab(boolean questions) {
        showQuestions = questions;
        lawyerTab.setSelected(!questions);
        questionTab.setSelected(questions);
        // The shared list shows the adapter for the tab, and the refresh below replaces its rows.
        setAdapter(questions ? issueAdapter : lawyerAdapter);
        onRefreshData();
    }

    @Override
    protected void onRefreshData() {
        load(true);
    }

    @Override
    public void onLoadMore() {
        load(false);
    }

    private void load(final boolean refresh) {
        // Refresh resets paging first, so page 1 goes out with pageTime 0.
        if (refresh) {
            pageNum = 1;
            pageTime = 0;
        }
        // Example: after pages 1 and 2 succeed pageNum is 2, so load more requests 3. pageNum
        // moves only when that reply arrives, so after a failure the same page is asked for again.
        final int page = refresh ? 1 : pageNum + 1;
        // Snapshots that the callbacks compare against the live fields.
        final boolean questions = showQuestions;
        final int tag = tagId;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageTime", String.valueOf(pageTime));
        // uId is sent only when a user is logged in.
        if (SessionManager.getInstance().getUser() != null) {
            params.put("uId", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        }
        if (questions) {
            params.put("parentTagId", String.valueOf(tagId));
            params.put("sortType", "0");
            ApiRequests.postFormWithAuth(ApiUrls.ISSUE_LIST, params, new ResponseCallback<AbsResponse<IssueList>>() {
                @Override
                public void onResponse(AbsResponse<IssueList> response) {
                    // A reply for an earlier tab or tag is ignored, so rows from two requests
                    // never mix in one list.
                    if (questions != showQuestions || tag != tagId) return;
                    if (response == null || !response.isSuccess() || response.getData() == null) {
                        onRequestFailed();
                        return;
                    }
                    pageNum = page;
                    pageTime = response.getData().getPageTime();
                    // Each issue is wrapped in its own IssueList row marked with setType123(1)
                    // before it reaches the adapter.
                    List<IssueList> rows = new ArrayList<>();
                    if (response.getData().getIssueList() != null) {
                        for (int i = 0; i < response.getData().getIssueList().size(); i++) {
                            IssueList row = new IssueList();
                            row.setIssue(response.getData().getIssueList().get(i));
                            row.setType123(1);
                            rows.add(row);
                        }
                    }
                    showRows(refresh, rows, "暂无该领域的问题");
                }

                @Override
                public void onError(Request request, Exception e) {
                    onRequestFailed();
                }
            });
        } else {
            params.put("rId", String.valueOf(tagId));
            ApiRequests.postFormWithAuth(ApiUrls.TAG_LAWYER_LIST, params, new ResponseCallback<AbsResponse<LawyerInfo>>() {
                @Override
                public void onResponse(AbsResponse<LawyerInfo> response) {
                    if (questions != showQuestions || tag != tagId) return;
                    if (response == null || !response.isSuccess() || response.getData() == null) {
                        onRequestFailed();
                        return;
                    }
                    pageNum = page;
                    pageTime = response.getData().getPageTime();
                    List<LawyerDetail> rows = new ArrayList<>();
                    if (response.getData().getLawyerList() != null) {
                        for (LawyerDetail lawyer : response.getData().getLawyerList()) {
                            // Each lawyer is marked with type 1 in place, the same value the
                            // lawyer adapter was constructed with.
                            lawyer.setType(1);
                            rows.add(lawyer);
                        }
                    }
                    showRows(refresh, rows, "暂无该领域的律师");
                }

                @Override
                public void onError(Request request, Exception e) {
                    onRequestFailed();
                }
            });
        }
    }

    /**
     * Refresh replaces all rows and shows the empty view, with the tab's tip, only when the first
     * page is empty. Load more just appends and leaves the empty view as it was.
     */
    private void showRows(boolean refresh, List rows, String emptyTip) {
        if (refresh) {
            emptyText.setText(emptyTip);
            emptyLayout.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            replaceData(rows);
        } else {
            appendData(rows);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_lawyer:
                selectTab(false);
                break;
            case R.id.tv_tab_question:
                selectTab(true);
                break;
            // The title bar's back button goes through onBackPressed, so it follows the same from
            // rule.
            case R.id.tb_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With from 1, MainActy is started before this page finishes, so leaving lands on the main
        // tabs.
        if (from == 1) {
            startActivity(new Intent(this, MainActy.class));
        }
        finish();
    }
}
