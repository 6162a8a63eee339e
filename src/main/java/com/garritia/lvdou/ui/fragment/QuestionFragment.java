/*
 * Shows a paged, filterable list of questions: a refresh first loads the lawyer tag list, which
 * builds the filter bar, and only then requests the first page of questions, while load-more asks
 * for the next page directly. Tag and sort choices from the filter bar are kept in tagName and
 * OrderBy and sent with every question request, together with the pageNum and pageTime paging
 * state that requestQuestionInfo resets or advances. Successful tag lists and first pages are
 * stored in ACache and shown again when a request fails. A one-time highlight tip over the filter
 * header appears after first layout, and an EventBus notification of type 40 triggers a delayed
 * reload.
 */
package com.garritia.lvdou.ui.fragment;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.highlight.HighLight;
import com.garritia.baseframe.view.highlight.position.OnBottomPosCallback;
import com.garritia.baseframe.view.highlight.shape.RectLightShape;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FilterData;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.PublishQuestionActy;
import com.garritia.lvdou.ui.adapter.QuestionAdapter;
import com.garritia.lvdou.view.QuestionFilterView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuestionFragment extends RefreshAndLoadMoreFragment<IssueList> implements View.OnClickListener{

    public static final int QUESTION_PUBLISH_BACK = 101;
    private TextView questionBtn;
    private RecyclerView mRecyclerView;
    private QuestionAdapter adapter;
    private QuestionFilterView filterView;
    /**
     * Tag sent as lawTag; empty while the 全部 entry is selected, which is also its starting value.
     */
    private String tagName = "";
    /**
     * Sort position from the filter bar, sent as sortType; starts at "0".
     */
    private String OrderBy = "0";
    private LawyertagList lawyertagList;
    /**
     * Set by a tag or sort choice so that the next question response scrolls the list back to the
     * top, and cleared there.
     */
    private boolean flagLeft = false;
    /**
     * Non-null only until the first-time tip has been shown; it is set to null after show() so the
     * layout listener cannot show it twice.
     */
    public HighLight highLight = null;
    private LinearLayout llHeadLayout;
    /**
     * Rows of the page being loaded; it is cleared at the start of every question request, so it
     * holds one page at a time, never the whole list.
     */
    private ArrayList<IssueList> list = new ArrayList<>();
    private ACache aCache;
    /**
     * Page number of the last request: reset to 1 on refresh, advanced on load-more and rolled
     * back when that load fails.
     */
    private int pageNum = 1;
    /**
     * Value from the last successful response, echoed back with the next page request; reset to 0
     * on refresh.
     */
    private long pageTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_question;
    }

    @Override
    protected void initView2(View view) {
        eventBus.register(this);
        aCache = ACache.get(getContext());
        questionBtn = (TextView)view.findViewById(R.id.question_btn);
        questionBtn.setOnClickListener(this);
        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);
        adapter = new QuestionAdapter(getContext());
        adapter.setHasMoreData(false);
        setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        filterView = (QuestionFilterView)view.findViewById(R.id.filter_view);

        // The tip is only built while the application flag says it has not been shown yet.
        if (BaseApplication.getInstance().isQuestionFirstShowTip()) {
            highLight = new HighLight(getActivity()).anchor(getActivity().getWindow().getDecorView());
        }
        llHeadLayout = filterView.llHeadLayout;
        if (BaseApplication.getInstance().isQuestionFirstShowTip()) {
            // The header's position is only known after layout, so the tip waits for a global
            // layout pass.
            llHeadLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (BaseApplication.getInstance().isQuestionFirstShowTip() && highLight != null) {
                        Rect location = new Rect(llHeadLayout.getLeft(), llHeadLayout.getTop(),
                                llHeadLayout.getRight(), llHeadLayout.getBottom());

                        // getLocalVisibleRect overwrites location with the visible part and
                        // returns false when the header is fully off screen; then no highlight
                        // area is added, but the overlay is still shown and the flag is still set.
                        if (llHeadLayout.getLocalVisibleRect(location)) {
                            highLight.addHighLight(llHeadLayout, R.layout.lawyer_list_tip,
                                    new OnBottomPosCallback(10), new RectLightShape());
                        }

                        highLight.show();
                        BaseApplication.getInstance().setIsQuestionFirstShowTip();
                        highLight = null;
                    }
                    // removeOnGlobalLayoutListener exists only from API 16; on older devices the
                    // listener stays attached, and the highLight null check keeps later layouts
                    // from showing the tip again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        llHeadLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * true shows the spinner and reloads the first page with the current tag and sort without
     * reloading tags; false goes through refreshData, which reloads tags first.
     */
    public void autoRefresh(boolean flag){
        if(flag){
            if(this.getSwipeRefreshWidget()!=null){
                loadState = 2;
                requestQuestionInfo(true);
                // setRefreshing is posted so it runs after the refresh widget's pending layout.
                this.getSwipeRefreshWidget().post(new Runnable() {
                    @Override
                    public void run() {
                        QuestionFragment.this.getSwipeRefreshWidget().setRefreshing(true);
                    }
                });
            }
        }else{
            refreshData();
        }
    }

    @Override
    protected void loadMoreData() {
        requestQuestionInfo(false);
    }

    @Override
    protected void refreshData() {
        requestLawyerTag();
    }

    /**
     * Rebuilds the filter bar from the tag list, rewires its callbacks and then loads the first
     * question page, so every successful or cached tag load ends in a fresh question list.
     */
    public void initFilterView(LawyertagList lawyertagList){
        filterView.setFilterData(new FilterData(lawyertagList));
        filterView.setOnFilterClickListener(new QuestionFilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                filterView.selectFilter(position, 1);
            }
        });
        filterView.setOnItemCategoryClickListener(new QuestionFilterView.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(LawyerTag lawyertag) {
                // Selecting 全部 clears the tag filter; any other tag is sent by name.
                if(lawyertag.getTagName().equals("全部")){
                    tagName = "";
                }else{
                    tagName = lawyertag.getTagName();
                }
                requestQuestionInfo(true);
                flagLeft = true;
            }
        });

        filterView.setOnItemSortClickListener(new QuestionFilterView.OnSortClickListener() {
            @Override
            public void onSortClick(int position) {
                // The sort position is sent as its decimal string, for example position 2 becomes
                // sortType "2".
                OrderBy = String.valueOf(position);
                requestQuestionInfo(true);
                flagLeft = true;
            }
        });
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);
        filterView.requestFocus();
        filterView.requestFocusFromTouch();

        requestQuestionInfo(true);
    }

    /**
     * Loads tags with no parameters; both the success path and the cached fallback continue
     * through initFilterView.
     */
    private void requestLawyerTag(){
        HashMap<String, String> params = new HashMap<>();
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_LAWYER_TAG, params, new ResultCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadError();
                // On failure, the tags from the last success, if cached, still build the filter
                // bar and trigger a question load.
                if(aCache!=null&&aCache.getAsObject("questionTagData")!=null){
                    LawyertagList lawyertagList1 = (LawyertagList)aCache.getAsObject("questionTagData");
                    initFilterView(lawyertagList1);
                }
            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getLawTagList() != null) {
                    lawyertagList = new LawyertagList();
                    ArrayList<LawyerTag> tagList = new ArrayList<LawyerTag>();
                    // A 全部 entry is put before the first server tag, so [A, B] becomes [全部, A, B];
                    // an empty server list adds nothing and leaves lawyertagList without a tag
                    // list set.
                    for(int i=0;i<response.getData().getLawTagList().size();i++){
                        if(i==0){
                            LawyerTag firstTag = new LawyerTag();
                            firstTag.setTagName("全部");
                            tagList.add(firstTag);
                        }
                        tagList.add(response.getData().getLawTagList().get(i));
                    }
                    if(response.getData().getLawTagList().size()>0){
                        lawyertagList.setLawTagList(tagList);
                    }
                    initFilterView(lawyertagList);
                    if(aCache!=null){
                        // Cached only after a usable response, under the key that onError reads
                        // back.
                        aCache.put("questionTagData",lawyertagList);
                    }
                } else {
                    showLoadError();
                }
            }
        });
    }

    private void requestOfficalQuestionInfo() {
        if (FastClickFilter.isFastClick(getActivity())) {
            return;
        }

        list.clear();

        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(AccountManager.getInstance().getCurrentUserId()));
        params.put("pageNum", "1");
        params.put("pageTime", "0");
        params.put("pageSize", "5");
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_OFFICAL_ISSUE_LIST, params, new ResultCallback<AbsResponse<IssueList>>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadError();
                if(aCache != null && aCache.getAsObject("questionPageData") != null){
                    ArrayList<IssueList> issueList = (ArrayList<IssueList>)aCache.getAsObject("questionPageData");
                    showRefreshData(issueList);
                }
            }

            @Override
            public void onResponse(AbsResponse<IssueList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (response.getData().getIssueList().size() > 0){
                        IssueList issue = new IssueList();
                        issue.setTotalCount(response.getData().getTotalCount());
                        issue.setIssueList(response.getData().getIssueList());
                        issue.setType123(2);
                        list.add(issue);
                    }

                    requestQuestionInfo(true);
                } else {
                    ToastUtils.show(getActivity(), "加载提问列表失败,请稍后尝试");
                }
            }
        });
    }


    /**
     * isRefresh true restarts at page 1 with pageTime 0; false asks for pageNum + 1 with the
     * pageTime from the previous response.
     */
    private void requestQuestionInfo(final boolean isRefresh){
        if(isRefresh){
            list.clear();
            pageNum = 1;
            pageTime = 0;
        }else{
            // The list is cleared on load-more too, so only this page's rows are handed to
            // showMoreData.
            list.clear();
            pageNum += 1;
        }

        Map params = new HashMap();
        // The current tag and sort go with every page, so a filter change with isRefresh true
        // starts from page 1 with the new values.
        params.put("uId",String.valueOf(AccountManager.getInstance().getCurrentUserId()));
        params.put("lawTag",tagName);
        params.put("sortType",OrderBy);
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_ISSUE_LIST, params, new ResultCallback<AbsResponse<IssueList>>() {
            @Override
            public void onError(Request request, Exception e) {
                // On error during a refresh the cached first page under "questionPageData" is
                // shown through showRefreshData; a load-more keeps the rows already shown.
                if (!isRefresh) {
                    pageNum -= 1;
                }
                showLoadError();
                if(isRefresh && aCache != null && aCache.getAsObject("questionPageData") != null){
                    ArrayList<IssueList> issueList = (ArrayList<IssueList>)aCache.getAsObject("questionPageData");
                    showRefreshData(issueList);
                }
            }

            @Override
            public void onResponse(AbsResponse<IssueList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {

                    // Stored before the rows are handled, so the next load-more sends it.
                    pageTime = response.getData().getPageTime();

                    // Each issue is wrapped in its own IssueList with type123 set to 1 before it
                    // reaches the adapter.
                    for(int i=0; i<response.getData().getIssueList().size(); i++){
                        IssueList issue = new IssueList();
                        issue.setIssue(response.getData().getIssueList().get(i));
                        issue.setType123(1);
                        list.add(issue);
                    }

                    // Only a refresh result is cached, so the cache holds the most recent first
                    // page for the error fallback, whatever filter was active.
                    if (isRefresh){
                        showRefreshData(list);
                        if (aCache != null){
                            aCache.put("questionPageData",list);
                        }
                    } else {
                        showMoreData(list);
                    }
                } else {
                    ToastUtils.show(getActivity(), "加载提问列表失败,请稍后尝试");
                    // Rolls back the increment so a retry asks for the same page again; for
                    // example, a failed page 3 leaves pageNum at 2.
                    if (!isRefresh) {
                        pageNum -= 1;
                    }
                    showLoadError();
                }
                // After a filter change the list jumps back to the top once a response arrives,
                // successful or not; a network error skips this, so flagLeft stays set until a
                // later response.
                if (flagLeft) {
                    mRecyclerView.scrollToPosition(0);
                    flagLeft = false;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Publishing needs a logged-in user; without one the login screen opens instead.
        switch (v.getId()){
            case R.id.question_btn:
                if (AccountManager.getInstance().getCurrentUser() == null) {
                    openActivity(LoginActy.class);
                } else {
                    openActivity(PublishQuestionActy.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView2.
        eventBus.unregister(this);
    }

    /**
     * Type 40 reloads tags and then questions after a one-second wait. The wait is a delayed post
     * on the list view.
     */
    public void onEvent(final BaseNotification notification) {
        // The type check and the delayed reload run on the UI thread, whatever thread delivers the
        // event.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (notification.getType() == 40) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestLawyerTag();
                        }
                    }, 1000);
                }
            }
        });
    }
}
