/*
 * Shows a paged list of legal questions filtered by lawyer tags, with video that plays inside the
 * list. initData reads a parent tag from the launching intent's actionUrl and builds the views and
 * the video helper. It then shows cached issues and tags from ACache and requests the tag list.
 * When the tags arrive, initFilter installs the filter listeners and starts the first
 * loadIssues(true). Filter clicks and the base class's refresh and load-more hooks all go through
 * loadIssues, which shares pageNum, pageTime, sortType and the tag ids as fields. The video
 * callbacks use currentMedia and playPosition with refreshVideoItem to put the player back on a
 * list row.
 */
package com.garritia.lvdou.ui.acty.question;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FilterData;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.player.PlayerCallbacks;
import com.garritia.lvdou.ui.acty.SearchActy;
import com.garritia.lvdou.ui.issue.IssueListAdapter;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.view.QuestionFilterView;
import com.garritia.lvdou.view.dialog.ShareDialog3;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentUserActivity extends BaseListActivity {
    private RecyclerView recyclerView;
    private IssueListAdapter adapter;
    private QuestionFilterView filterView;
    /**
     * Sent as the "sortType" request parameter. initData sets it to "1" before any request, and
     * onSortClick replaces it with the clicked type as a string.
     */
    private String sortType;
    private TextView categoryText;
    private TextView sortText;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * True from initData until the first successful tag response. Only during that response does
     * requestLawyerTag select "全部" and write the chosen tag name into categoryText.
     */
    private boolean isFirstLoad;
    private FrameLayout fullViewContainer;
    VideoDialogHelper videoPlayer;

    private FrameLayout videoBottomLayout;

    private TextView videoTitleText;
    private TextView videoSubtitleText;
    private ImageView videoShareImage;
    private ImageView coverImage;
    private ImageView videoBottomImage;

    /**
     * Read from the intent extra "from". 0 requests all tags with needAll=1, and any other value
     * requests the child tags of parentTagId. Only the value 1 adds the "全部" entry to the tag
     * list.
     */
    private int fromType;

    /**
     * 律师标签数据
     **/
    private LawyertagList lawyerTagData;

    /**
     * Read from the actionUrl query. If it is still 0 when tags arrive, requestLawyerTag sets it
     * to the first returned tag's id.
     */
    private int parentTagId;
    /**
     * A value of 0 while categoryText reads "全部" makes loadIssues filter by parentTagId instead.
     */
    private int childTagId;
    private int typeTagId;
    private String actionUrl;
    private String parentTagName;
    private String typeTagName;
    /**
     * While this is null, refreshVideoItem and the share button listener do nothing.
     */
    private Media currentMedia;
    private String categoryName;

    /**
     * A value of -1 means no row holds the player. Every release path in this class resets it to
     * -1.
     */
    private int playPosition;
    private ShareDialog3 shareDialog;
    /**
     * 数据加载完成后是否滚动到顶部
     **/
    private boolean scrollToTop;

    /**
     * Each successful issue response returns this value, and the next request sends it back. A
     * refresh resets it to 0.
     */
    private long pageTime;
    /**
     * One-based page counter. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int pageNum;

    private ACache cache;

    public ContentUserActivity() {
        super();
        pageTime = 0;
        pageNum = 1;
        childTagId = 0;
        // Placeholder only: initData sets sortType to "1" before the first request is sent.
        sortType = "0";
        scrollToTop = false;
        playPosition = -1;
        actionUrl = "";
        parentTagId = 0;
        parentTagName = "";
        fromType = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_content_user;
    }

    @Override
    protected void initData() {
        initTitleBar(R.id.title_bar, R.mipmap.icon_back, R.mipmap.icon_search, getResources().getString(R.string.content_user));
        isFirstLoad = true;
        if (getIntent() != null) {
            fromType = getIntent().getIntExtra("from", 0);
            actionUrl = getIntent().getStringExtra("actionUrl");
            // Uri.parse needs a non-null string here. The query parameters are read only when the
            // raw URL text contains "parentTagId". For a query such as
            // parentTagId=12&parentTagName=X, parentTagId becomes 12 and parentTagName becomes X.
            Uri uri = Uri.parse(actionUrl);
            uri.getHost();
            uri.getPath();
            if (actionUrl.contains("parentTagId")) {
                // Integer.parseInt throws NumberFormatException when the parameter's value is not
                // an integer.
                parentTagId = Integer.parseInt(uri.getQueryParameter("parentTagId"));
                parentTagName = uri.getQueryParameter("parentTagName");
            }
        }

        emptyLayout = findViewById(R.id.empty_view);
        emptyText = emptyLayout.findViewById(R.id.tv_empty_text);
        emptyImage = emptyLayout.findViewById(R.id.iv_empty_icon);
        fullViewContainer = findViewById(R.id.ll_container);
        filterView = findViewById(R.id.view_filter);

        categoryText = filterView.findViewById(R.id.tv_category);
        sortText = filterView.findViewById(R.id.tv_category_sort);

        // The sort defaults to "1", shown as "最新回复". It must be set before initFilter runs the
        // first loadIssues.
        sortType = "1";
        sortText.setText("最新回复");
        // Must run after fullViewContainer is found, because the helper receives it. It must also
        // run before the adapter is given videoPlayer below.
        initVideoPlayer();

        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ContentUserActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IssueListAdapter(ContentUserActivity.this);
        adapter.setVideoDialogHelper(videoPlayer);
        adapter.setLoading(false);
        setAdapter(adapter);
        recyclerView.setAdapter(adapter);

        // Fills the list and the filter from the last cached data right away. The network
        // responses started by requestLawyerTag and initFilter later replace it.
        initCache();
        requestLawyerTag();

        adapter.setActionListener(new IssueListAdapter.IssueActionListener() {
            @Override
            public void onAction() {
                if (videoPlayer.isSmall()) {
                    videoPlayer.smallVideoToNormal();
                }
                GSYVideoView.releaseAllVideos();
                if (currentMedia != null) {
                    refreshVideoItem(true);
                }
                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
                playPosition = -1;
            }
        });

        videoPlayer.setVideoAllCallBack(new PlayerCallbacks() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // When a video ends, refreshVideoItem(false) puts the cover and player back at
                // playPosition.
                super.onAutoComplete(url, objects);
                refreshVideoItem(false);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                super.onQuitSmallWidget(url, objects);
            }
        });

        videoPlayer.getGsyVideoPlayer().setOnClickShareMediaListener(new GSYBaseVideoPlayer.OnClickShareMediaListener() {
            @Override
            public void clickCloseSmallMedia() {

            }

            @Override
            public void clickShareMedia() {
                // Sharing uses the media held in currentMedia. With no media set, the share button
                // does nothing.
                if (currentMedia != null) {
                    showShareDialog(currentMedia);
                }
            }
        });

        videoPlayer.getGsyVideoPlayer().setOnMediaPlayListener(new GSYVideoControlView.OnMediaPlayListener() {

            @Override
            public void onMediaPlay(int state, String url) {
                // Only positive states are handled. Local files (URLs starting with "file") and
                // Wi-Fi play without a prompt, and while connected on Wi-Fi the is4GPlay flag is
                // set to true.
                if (state > 0) {
                    if ((url.startsWith("file") || CommonUtil.isWifiConnected(ContentUserActivity.this))) {
                        if (NetworkUtils2.isNetworkConnected(ContentUserActivity.this) && CommonUtil.isWifiConnected(ContentUserActivity.this)) {
                            if (!BaseFrameApplication.getInstance().is4GPlay) {
                                BaseFrameApplication.getInstance().setIs4GPlay(true);
                            }
                        }
                    } else {
                        // 使用移动网络播放在线视频时，暂停并询问是否继续
                        if (BaseFrameApplication.getInstance().is4GPlay && NetworkUtils2.isNetworkConnected(ContentUserActivity.this)) {
                            // Prompts only when is4GPlay is true. Pressing "确定" sets it to false,
                            // so later plays on mobile data go on without asking again. Pressing
                            // "取消" sets it to true, so the next play asks again.
                            if (NetworkUtils2.isMobileConnected(ContentUserActivity.this)) {
                                // Pauses only when there is no dialog yet, or the existing one is
                                // not already showing, so a visible prompt does not cause a second
                                // pause.
                                if (videoPlayer.dialog != null) {
                                    if (!videoPlayer.dialog.isShowing()) {
                                        GSYVideoManager.onPause();
                                        AppLog.error("后面的暂停", "1");
                                    }
                                } else {
                                    GSYVideoManager.onPause();
                                    AppLog.error("第一次暂停", "1");
                                }
                                videoPlayer.showDialog(ContentUserActivity.this, "正在使用移动网络流量，是否继续播放", "取消", "确定",
                                        new VideoDialogHelper.DialogClickListener() {

                                            @Override
                                            public void onDialog1Click() {
                                                BaseFrameApplication.getInstance().setIs4GPlay(true);
                                                GSYVideoView.releaseAllVideos();
                                                refreshVideoItem(false);
                                                playPosition = -1;
                                                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
                                            }

                                            @Override
                                            public void onDialog2Click() {
                                                BaseFrameApplication.getInstance().setIs4GPlay(false);
                                                GSYVideoManager.onResume();
                                            }
                                        });
                            }


                        }
                    }

                }
            }
        });
    }

    /**
     * Builds the form from the user id, the tag filter, the sort and the paging fields, and posts
     * it to ISSUE_LIST. A refresh replaces the adapter data and caches it, and load-more appends
     * to it.
     */
    private void loadIssues(final boolean refresh) {
        // Each call builds its own list, so after a response it holds only that page. It
        // is what gets passed to replaceData or appendData and, on refresh, to the cache.
        final ArrayList<IssueList> issueListData = new ArrayList<IssueList>();
        // A refresh restarts at page 1 with pageTime 0. Load-more moves to the next page before
        // the request is sent.
        if (refresh) {
            pageTime = 0;
            pageNum = 1;
        } else {
            pageNum++;
        }
        // Holds the page this request asked for. On failure, pageNum is lowered only if it still
        // equals this value, so a newer request's page is not undone. For example, if page 3 fails
        // while pageNum is still 3, pageNum goes back to 2.
        final int requestPageNum = pageNum;
        Map<String, String> params = new HashMap<>();
        if (SessionManager.getInstance().getUser() != null) {
            params.put("uId", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        }
        String key;
        String value;
        // For example, with parentTagId 5 and "全部" selected, the form sends parentTagId=5.
        // Choosing child tag 12 sends childTagId=12 instead.
        if (childTagId == 0 && categoryText.getText().toString().equals("全部")) {
            key = "parentTagId";
            value = "" + parentTagId;
        } else {
            key = "childTagId";
            value = "" + childTagId;
        }
        params.put(key, value);
        params.put("sortType", sortType);
        params.put("pageTime", "" + pageTime);
        params.put("pageNum", String.valueOf(pageNum));

        ApiRequests.postFormWithAuth(ApiUrls.ISSUE_LIST, params, new ResponseCallback<AbsResponse<IssueList>>() {
            @Override
            public void onResponse(AbsResponse<IssueList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // pageTime is updated only from a successful response. Failed requests keep
                    // the previous value.
                    pageTime = response.getData().getPageTime();

                    for (int i = 0; i < response.getData().getIssueList().size(); i++) {
                        IssueList issueList = new IssueList();
                        issueList.setIssue(response.getData().getIssueList().get(i));
                        // Each issue is wrapped in its own IssueList with type123 set to 1 before
                        // it reaches the adapter.
                        issueList.setType123(1);
                        issueListData.add(issueList);
                    }
                    if (refresh) {
                        // The empty view is checked only on refresh. An empty load-more page
                        // leaves the current view as it is.
                        if (issueListData.size() == 0) {
                            emptyText.setText("暂无符合条件的内容");
                            emptyImage.setImageResource(R.mipmap.icon_null);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        replaceData(issueListData);

                        // Only the first page from a refresh is cached, under
                        // "contentUserAllData", which initCache restores on the next launch.
                        if (cache != null) {
                            cache.put("contentUserAllData", issueListData);
                        }
                    } else {
                        appendData(issueListData);
                    }
                } else if (!refresh && pageNum == requestPageNum) {
                    pageNum--;
                }
                // Runs after any response, success or not. scrollToTop is set by the filter
                // listeners right after they start this request.
                if (scrollToTop) {
                    recyclerView.scrollToPosition(0);
                    scrollToTop = false;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                onRequestFailed();
                if (!refresh && pageNum == requestPageNum) {
                    pageNum--;
                }
            }
        });
    }

    private void showShareDialog(Media media) {
        // Closes any visible share dialog first, so only the newest one is on screen.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        shareDialog = new ShareDialog3(ContentUserActivity.this, media);
        shareDialog.show();
    }


    /**
     * This does nothing while currentMedia is null. Its cover is reloaded, the player is re-attached
     * at playPosition, and the whole list is redrawn.
     */
    private void refreshVideoItem(final boolean isRefreshFormPrepared) {
        if (currentMedia == null) {
            return;
        }
        AppActions.loadImage(this, coverImage, currentMedia.getCoverUrl());
        // The "RecyclerView2List" tag must match the tag used in the setPlayPositionAndTag calls
        // in this class. The flag is passed through unchanged: true from the list action listener,
        // false from the completion and cancel paths.
        videoPlayer.addVideoPlayer(playPosition, coverImage, "RecyclerView2List", videoBottomLayout, videoBottomImage, videoTitleText, videoSubtitleText, videoShareImage, isRefreshFormPrepared);
        // A full redraw, so the row at playPosition binds again with the re-attached player.
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the endpoint by fromType: 0 asks for all tags with needAll=1, and any other value asks
     * for the child tags of parentTagId.
     */
    private void requestLawyerTag() {
        Map<String, String> params = new HashMap<>();
        String url;
        if (fromType == 0) {
            params.put("needAll", "1");
            url = ApiUrls.ALL_LAWYER_TAGS;
        } else {
            params.put("parentId", "" + parentTagId);
            url = ApiUrls.CHILD_LAWYER_TAGS;
        }

        ApiRequests.postFormWithAuth(url, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && absResponse.getData() != null && absResponse.getData().getLawTagList() != null) {
                    lawyerTagData = new LawyertagList();
                    List<LawyerTag> lawyerTagList = new ArrayList<LawyerTag>();
                    // With a parent tag id, fromType 1 puts a "全部" entry with id 0 first and marks
                    // the child that matches childTagId as selected. Other fromType values mark
                    // the tag whose id equals parentTagId. With no parent id, the first returned
                    // tag is selected and becomes the parent.
                    if (parentTagId > 0) {
                        if (fromType == 1) {
                            LawyerTag lawyer = new LawyerTag();
                            lawyer.setTagName("全部");
                            lawyer.setTagId(0);
                            if (isFirstLoad) {
                                lawyer.setIsSelect(true);
                                parentTagName = "全部";
                            }
                            lawyerTagList.add(lawyer);
                            for (int i = 0; i < absResponse.getData().getLawTagList().size(); i++) {
                                if (absResponse.getData().getLawTagList().get(i).getTagId() == childTagId) {
                                    parentTagName = absResponse.getData().getLawTagList().get(i).getTagName();
                                    absResponse.getData().getLawTagList().get(i).setIsSelect(true);
                                }
                                lawyerTagList.add(absResponse.getData().getLawTagList().get(i));
                            }

                            // With childTagId 0, no child matches, so the "全部" entry at index 0 is
                            // selected and its name is used as the label.
                            if (childTagId == 0) {
                                parentTagName = "全部";
                                lawyerTagList.get(0).setIsSelect(true);
                            }
                        } else {
                            for (int i = 0; i < absResponse.getData().getLawTagList().size(); i++) {
                                if (absResponse.getData().getLawTagList().get(i).getTagId() == parentTagId) {
                                    parentTagName = absResponse.getData().getLawTagList().get(i).getTagName();
                                    absResponse.getData().getLawTagList().get(i).setIsSelect(true);
                                }
                                lawyerTagList.add(absResponse.getData().getLawTagList().get(i));
                            }
                        }
                    } else {
                        for (int i = 0; i < absResponse.getData().getLawTagList().size(); i++) {
                            // Index 0 supplies the default parent. If the list is empty, nothing
                            // is selected and parentTagId stays 0.
                            if (i == 0) {
                                absResponse.getData().getLawTagList().get(0).setIsSelect(true);
                                parentTagName = absResponse.getData().getLawTagList().get(0).getTagName();
                                parentTagId = absResponse.getData().getLawTagList().get(0).getTagId();
                            }
                            lawyerTagList.add(absResponse.getData().getLawTagList().get(i));
                        }
                    }
                    // The label is set only while isFirstLoad is true. The flag is then cleared.
                    if (isFirstLoad) {
                        categoryText.setText(parentTagName);
                    }
                    isFirstLoad = false;
                    // With an empty list from the server, lawyerTagData is left without a tag list
                    // set.
                    if (absResponse.getData().getLawTagList().size() > 0) {
                        lawyerTagData.setLawTagList(lawyerTagList);
                    }
                    // Besides setting up the filter, initFilter starts the first loadIssues(true).
                    // The tag response therefore always comes before that first issue request.
                    initFilter(lawyerTagData);

                    if (cache != null) {
                        cache.put("contentUserAllTagData", lawyerTagData);
                    }
                } else {
                    onRequestFailed();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                onRequestFailed();

                // Falls back to cached tags. initFilter then still starts an issue load.
                if (cache != null && cache.getAsObject("contentUserAllTagData") != null) {
                    LawyertagList contentUserTagList = (LawyertagList) cache.getAsObject("contentUserAllTagData");
                    initFilter(contentUserTagList);
                }

            }
        });
    }

    private void initCache() {
        // Restores the data written by loadIssues and requestLawyerTag on earlier runs. The casts
        // assume those exact stored types.
        cache = ACache.get(this);
        if (cache != null && cache.getAsObject("contentUserAllData") != null) {
            replaceData((ArrayList<IssueList>) cache.getAsObject("contentUserAllData"));
        }
        if (cache != null && cache.getAsObject("contentUserAllTagData") != null) {
            LawyertagList contentUserTagList = (LawyertagList) cache.getAsObject("contentUserAllTagData");
            filterView.setFilterData(new FilterData(contentUserTagList));

            // The filter view takes focus, the same as at the end of initFilter.
            filterView.setFocusable(true);
            filterView.setFocusableInTouchMode(true);
            filterView.requestFocus();
            filterView.requestFocusFromTouch();
        }
    }

    private void initVideoPlayer() {
        videoPlayer = new VideoDialogHelper(this);
        // The helper is given the container it uses for full-screen playback.
        videoPlayer.setFullViewContainer(fullViewContainer);
        videoPlayer.setHideStatusBar(true);
        playPosition = -1;
        Map<String, String> header = new HashMap<>();
    }


    /**
     * Each call sets the filter data again, installs new listeners, and starts a refresh of the
     * issue list.
     */
    public void initFilter(LawyertagList LawyertagList) {
        filterView.setFilterData(new FilterData(LawyertagList));
        filterView.setOnFilterClickListener(new QuestionFilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                filterView.selectFilter(position, 1);
            }
        });
        filterView.setOnItemCategoryClickListener(new QuestionFilterView.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(LawyerTag tag) {
                // "全部" becomes an empty category name, and any other tag keeps its own name.
                categoryName = tag.getTagName().equals("全部") ? "" : tag.getTagName();
                childTagId = tag.getTagId();
                // scrollToTop is set after the request starts and is read in that request's
                // response callback.
                loadIssues(true);
                scrollToTop = true;
            }
        });
        filterView.setOnItemTypeClickListener(new QuestionFilterView.OnTypeClickListener() {
            @Override
            public void onTypeClick(LawyerTag tag) {
                typeTagName = tag.getTagName();
                typeTagId = tag.getTagId();
                loadIssues(true);
                scrollToTop = true;
            }
        });
        filterView.setOnItemSortClickListener(new QuestionFilterView.OnSortClickListener() {
            @Override
            public void onSortClick(int type) {
                // The sort type is sent as a string, for example type 2 becomes "2".
                sortType = String.valueOf(type);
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
    public void onClick(View v) {
        // tb_right opens the search screen, and tb_left closes this one.
        switch (v.getId()) {
            case R.id.tb_right: {
                startActivity(SearchActy.class);
                break;
            }
            case R.id.tb_left: {
                finishActivity();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more hook from BaseListActivity. It asks for the next page.
        loadIssues(false);
    }

    @Override
    protected void onRefreshData() {
        // Refresh hook from BaseListActivity. It reloads from page 1.
        loadIssues(true);
    }
}
