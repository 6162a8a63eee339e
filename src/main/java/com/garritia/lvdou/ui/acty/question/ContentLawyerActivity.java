/*
 * Shows a paged list of issues filtered by lawyer tag, with the mode taken from the "from" extra
 * and the starting parent tag from the actionUrl query string. On start it shows cached issues and
 * tags, then requests tags. Binding the tags installs the filter listeners and triggers the first
 * network refresh of issues. Each category, type or sort choice updates shared filter fields and
 * refreshes from page 1. Successful refreshes and tag lists are written back to the cache.
 */
package com.garritia.lvdou.ui.acty.question;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FilterData;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.SearchActy;
import com.garritia.lvdou.ui.issue.IssueAdapter;
import com.garritia.lvdou.view.QuestionFilterView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContentLawyerActivity extends BaseListActivity {
    private RecyclerView issueRecyclerView;
    private FrameLayout emptyLayout;
    /**
     * pageTime from the last successful issue response, echoed on the next load-more and reset to
     * 0 by a refresh.
     */
    private long lastPageTime = 0;
    /**
     * Page being requested; a failed load-more rolls it back.
     */
    private int pageNum = 1;
    /**
     * True until the first successful tag response, which alone sets the category label.
     */
    private boolean firstLoad;
    private IssueAdapter issueAdapter;
    private TextView emptyText;
    private ImageView emptyImage;
    private LawyertagList lawyerTagList;
    private TextView categoryText;
    /**
     * 0 means no tag chosen. parentTagId comes from actionUrl or, when still 0, from the first
     * server tag.
     */
    private int parentTagId = 0;
    private int childTagId = 0;
    /**
     * Selects the tag endpoint, request parameters and title; 1 is one mode and any other value is
     * the other.
     */
    private int fromType;
    private String parentTagName = "";
    private String categoryName;
    private String sortType = "3";
    private QuestionFilterView filterView;
    private TextView sortText;
    private ACache cache;
    private boolean scrollToTop = false;         // 是否需要滚动到顶部,在筛选时设为true
    private String actionUrl = "";
    /**
     * Set only by the type filter listener and read only when fromType is 0.
     */
    private int typeTagId = 0;
    private String typeTagName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content_lawyer;
    }

    @Override
    protected void onRefreshData() {
        loadIssues(true);
    }

    @Override
    protected void initData() {
        // actionUrl is parsed before the contains check, so the extra must be present; a
        // non-integer parentTagId value makes parseInt throw.
        if (null != getIntent()) {
            fromType = getIntent().getIntExtra("from", 0);
            actionUrl = getIntent().getStringExtra("actionUrl");
            Uri uri = Uri.parse(actionUrl);
            uri.getHost();
            uri.getPath();

            if (actionUrl.contains("parentTagId")) {
                parentTagId = Integer.parseInt(uri.getQueryParameter("parentTagId"));
                parentTagName = uri.getQueryParameter("parentTagName");
            }
        }

        initTitleBar(R.id.rl_title_layout, R.drawable.btn_back, R.drawable.btn_func, (fromType == 1) ? getResources().getString(R.string.modern_logic_law) : getResources().getString(R.string.special_law));

        firstLoad = true;
        emptyLayout = (FrameLayout) findViewById(R.id.rl_empty_layout);
        emptyText = (TextView)emptyLayout.findViewById(R.id.tv_identify);
        emptyImage = (ImageView)emptyLayout.findViewById(R.id.iv_empty_icon);
        filterView = (QuestionFilterView) findViewById(R.id.filter_view);
        categoryText = (TextView) filterView.findViewById(R.id.tv_category);
        sortText = (TextView) filterView.findViewById(R.id.tv_category_sort);
        // Overrides the field's initial "3" before any request is sent.
        sortType = "0";
        sortText.setText("综合排序");
        issueRecyclerView = getRecyclerView();
        issueRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        issueRecyclerView.setLayoutManager(layoutManager);
        issueAdapter = new IssueAdapter(this);
        issueAdapter.setLoading(false);
        setAdapter(issueAdapter);
        issueRecyclerView.setAdapter(issueAdapter);
        // Cached data is shown first; issues load from the network only once bindFilterData runs
        // after the tag reply.
        loadCache();
        requestLawyerTag();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                finishActivity();
                break;
            case R.id.tb_right:
                startActivity(SearchActy.class);
                break;
        }
    }

    /**
     * Each call builds its own issueList, so it holds only the page being fetched. A refresh
     * resets to page 1 with pageTime 0. Load-more increments pageNum and sends the pageTime from
     * the previous response.
     */
    private void loadIssues(final boolean refresh) {
        final ArrayList<IssueList> issueList = new ArrayList<IssueList>();
        if (refresh) {
            lastPageTime = 0;
            pageNum = 1;
        } else {
            pageNum++;
        }
        // Captured so a callback can tell whether pageNum moved meanwhile. From page 2, a
        // load-more sends 3 and a failure restores 2. If a refresh reset pageNum to 1 first, 3 ≠ 1
        // and nothing is undone.
        final int requestPageNum = pageNum;
        Map<String, String> params = new HashMap<String, String>();

        // uId is sent only when a user is logged in.
        if (SessionManager.getInstance().getUser() != null) {
            params.put("uId", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        }

        // With fromType 0, a chosen type tag named 全部 ("all") is sent as parentTagId and any other
        // as childTagId. Before any type is picked, parentTagId is sent. Otherwise parentTagId is
        // sent only while no child is chosen and the label reads 全部.
        if (fromType == 0) {
            if (!TextUtils.isEmpty(typeTagName)) {
                if (typeTagName.equals("全部")) {
                    params.put("parentTagId", typeTagId + "");
                } else {
                    params.put("childTagId", typeTagId + "");
                }
            } else {
                params.put("parentTagId", parentTagId + "");
            }
        } else {
            if (childTagId == 0 && categoryText.getText().toString().equals("全部")) {
                params.put("parentTagId", parentTagId + "");
            } else {
                params.put("childTagId", childTagId + "");
            }
        }

        params.put("sortType", sortType);
        params.put("pageTime", lastPageTime + "");
        params.put("pageNum", pageNum + "");


        ApiRequests.postFormWithAuth(ApiUrls.ISSUE_LIST,
                params, new ResponseCallback<AbsResponse<IssueList>>() {
                    @Override
                    public void onResponse(AbsResponse<IssueList> response) {
                        if (null != response
                                && response.isSuccess()
                                && response.getData() != null) {
                            lastPageTime = response.getData().getPageTime();
                            IssueList issueListData;
                            // Each returned issue is wrapped in a new IssueList with type 1 before
                            // going to the adapter.
                            for (int i = 0; i < response.getData().getIssueList().size(); i++) {
                                issueListData = new IssueList();
                                issueListData.setIssue(response.getData().getIssueList().get(i));
                                issueListData.setType123(1);
                                issueList.add(issueListData);
                            }
                            // A refresh replaces the list, shows the empty layout when zero items
                            // came back, and caches the page; a load-more appends.
                            if (refresh == true) {
                                if (issueList.size() == 0) {
                                    emptyText.setText("暂无符合条件的内容");
                                    emptyImage.setImageResource(R.drawable.empty_live);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                }
                                replaceData(issueList);
                                if (cache != null) {
                                    cache.put("contentAllLawyerData", issueList);
                                }
                            } else {
                                appendData(issueList);
                            }
                        } else if (!refresh && pageNum == requestPageNum) {
                            pageNum--;
                        }

                        // The flag is consumed only here, so after an error it stays set until the
                        // next response.
                        if (scrollToTop) {
                            issueRecyclerView.scrollToPosition(0);
                            scrollToTop = false;
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        if (!refresh && pageNum == requestPageNum) {
                            pageNum--;
                        }
                        onRequestFailed();
                    }
                });
    }

    private void requestLawyerTag() {
        Map<String, String> params = new HashMap<String, String>();
        String url;
        // fromType 0 asks for all tags with needAll=1; any other value asks for the children of
        // parentTagId.
        if (fromType == 0) {
            params.put("needAll", "1");
            url = ApiUrls.LAWYER_TAG_ALL;
        } else {
            params.put("parentId", parentTagId + "");
            url = ApiUrls.LAWYER_TAG_CHILD;
        }

        ApiRequests.postFormWithAuth(url, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getLawTagList() != null) {
                    lawyerTagList = new LawyertagList();
                    ArrayList<LawyerTag> tempList = new ArrayList<LawyerTag>();
                    // With parentTagId > 0 and fromType 1, the list is headed by a synthetic 全部
                    // tag with id 0 and the child matching childTagId is selected. With
                    // parentTagId > 0 otherwise, the tag matching parentTagId is selected.
                    if (parentTagId > 0) {
                        if (fromType == 1) {
                            LawyerTag lawyerTag = new LawyerTag();
                            lawyerTag.setTagName("全部");
                            lawyerTag.setTagId(0);
                            if (firstLoad) {
                                lawyerTag.setIsSelect(true);
                                parentTagName = "全部";
                            }
                            tempList.add(lawyerTag);

                            for (int i = 0; i < response.getData().getLawTagList().size(); i++) {
                                if (response.getData().getLawTagList().get(i).getTagId() == childTagId) {
                                    parentTagName = response.getData().getLawTagList().get(i).getTagName();
                                    response.getData().getLawTagList().get(i).setIsSelect(true);
                                }
                                tempList.add(response.getData().getLawTagList().get(i));
                            }

                            // With no child chosen, 全部 is selected and named, so on first load the
                            // label reads 全部.
                            if (childTagId == 0) {
                                parentTagName = "全部";
                                tempList.get(0).setIsSelect(true);
                            }
                        } else {
                            for (int i = 0; i < response.getData().getLawTagList().size(); i++) {
                                if (response.getData().getLawTagList().get(i).getTagId() == parentTagId) {
                                    parentTagName = response.getData().getLawTagList().get(i).getTagName();
                                    response.getData().getLawTagList().get(i).setIsSelect(true);
                                }
                                tempList.add(response.getData().getLawTagList().get(i));
                            }
                        }
                    } else {
                        // Only index 0 is selected; its id becomes parentTagId, which later issue
                        // requests send.
                        for (int i = 0; i < response.getData().getLawTagList().size(); i++) {
                            if (i == 0) {
                                response.getData().getLawTagList().get(0).setIsSelect(true);
                                parentTagName = response.getData().getLawTagList().get(0).getTagName();
                                parentTagId = response.getData().getLawTagList().get(0).getTagId();
                            }
                            tempList.add(response.getData().getLawTagList().get(i));
                        }
                    }

                    if (firstLoad) {
                        categoryText.setText(parentTagName);
                    }
                    firstLoad = false;

                    // An empty server list leaves lawyerTagList without a tag list, yet it is
                    // still bound and cached.
                    if (response.getData().getLawTagList().size() > 0) {
                        lawyerTagList.setLawTagList(tempList);
                    }
                    // Binding ends with loadIssues(true), so each tag reply also refreshes the
                    // issues.
                    bindFilterData(lawyerTagList);
                    if (cache != null) {
                        cache.put("contentAllLawyerTagData", lawyerTagList);
                    }
                } else {
                    onRequestFailed();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                onRequestFailed();
                // After a tag failure, cached tags are bound instead, which installs the listeners
                // and triggers the refresh.
                if (cache != null && cache.getAsObject("contentAllLawyerTagData") != null) {
                    LawyertagList lawyertagList = (LawyertagList) cache.getAsObject("contentAllLawyerTagData");
                    bindFilterData(lawyertagList);
                }
            }
        });
    }

    /**
     * Only fills views: no listeners are set and no issues are requested here.
     */
    private void loadCache() {
        cache = ACache.get(this);
        if (cache != null && cache.getAsObject("contentAllLawyerData") != null) {
            ArrayList<IssueList> isseueListCache = (ArrayList<IssueList>) cache.getAsObject("contentAllLawyerData");
            replaceData(isseueListCache);
        }

        if (cache != null && cache.getAsObject("contentAllLawyerTagData") != null) {
            LawyertagList lawyertagList = (LawyertagList) cache.getAsObject("contentAllLawyerTagData");
            filterView.setFilterData(new FilterData(lawyertagList));
            filterView.setFocusable(true);
            filterView.setFocusableInTouchMode(true);
            filterView.requestFocus();
            filterView.requestFocusFromTouch();
        }
    }

    @Override
    public void onLoadMore() {
        loadIssues(false);
    }

    /**
     * Runs on every tag reply or cache fallback; each call replaces all four listeners and then
     * refreshes page 1.
     */
    public void bindFilterData(LawyertagList lawyertagList) {
        filterView.setFilterData(new FilterData(lawyertagList));
        filterView.setOnFilterClickListener(new QuestionFilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                if (fromType == 0) {
                    // The second argument is 0 for fromType 0 and 1 for any other value.
                    filterView.selectFilter(position, 0);
                } else {
                    filterView.selectFilter(position, 1);
                }
            }
        });
        filterView.setOnItemCategoryClickListener(new QuestionFilterView.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(LawyerTag lawyerTag) {
                // 全部 is stored as an empty categoryName; the tag id, 0 for the synthetic entry,
                // becomes childTagId.
                categoryName = lawyerTag.getTagName().equals("全部") ? "" : lawyerTag.getTagName();
                childTagId = lawyerTag.getTagId();
                loadIssues(true);
                // Set after loadIssues returns and read only when its response arrives.
                scrollToTop = true;
            }
        });
        filterView.setOnItemTypeClickListener(new QuestionFilterView.OnTypeClickListener() {
            @Override
            public void onTypeClick(LawyerTag lawyerTag) {
                typeTagName = lawyerTag.getTagName();
                typeTagId = lawyerTag.getTagId();
                loadIssues(true);
                scrollToTop = true;
            }
        });
        filterView.setOnItemSortClickListener(new QuestionFilterView.OnSortClickListener() {
            @Override
            public void onSortClick(int sort) {
                // The sort value is sent as sortType from the next request on.
                sortType = String.valueOf(sort);
                loadIssues(true);
                scrollToTop = true;
            }
        });
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);
        filterView.requestFocus();
        filterView.requestFocusFromTouch();
        loadIssues(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears firstLoad so no further tag reply treats itself as the first.
        firstLoad = false;
    }
}
