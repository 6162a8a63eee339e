/*
 * Shows a home feed for one parent tag in a pull-to-refresh list, built from four chained form
 * POSTs. loadData requests banners, whose success callback requests tags, then elites, then page 1
 * of the lawyer list; each step appends rows to the shared dataList, and the lawyer step hands the
 * whole list to refreshData. Load-more fetches later lawyer pages on their own, using pageNum and
 * the pageTime cursor from the previous response, and passes only the new rows to addMoreData.
 * tagId and the header title come from the session's secondary map, and most failures end the
 * chain through onRequestError.
 */
package com.garritia.lvdou.ui.home2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.fragment.BaseListFragment;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.BannerInfo;
import com.garritia.lvdou.bean.BaseEliteInfoList;
import com.garritia.lvdou.bean.EliteInfoList;
import com.garritia.lvdou.bean.LawyerInfo;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.MainPageData;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.home.MainPageAdapter;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.view.VpSwipeRefreshLayout;
import com.garritia.lvdou.view.XRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseListFragment implements View.OnClickListener {

    private MainPageAdapter adapter;
    private XRecyclerView recyclerView;

    // 集合
    public ArrayList<MainPageData> dataList = new ArrayList<>();
    /**
     * Scratch list rebuilt on every elite response; its rows are copied into dataList, so clearing
     * it later does not remove rows already added there.
     */
    private List<MainPageData> eliteList = new ArrayList<>();
    private VpSwipeRefreshLayout refreshLayout;

    //分页数据
    private int pageNum = 1;
    /**
     * Paging cursor taken from each lawyer-list response and sent back with the next page request;
     * a refresh resets it to 0 together with pageNum.
     */
    private long pageTime = 0;
    /**
     * Parent tag that filters every request in the chain; it starts at 0 and is replaced only in
     * reload(), which reads it from the session's secondary map before loading.
     */
    private int tagId = 0;

    private LinearLayout headerLayout;
    private TextView tagNameView;
    private ImageView rightIcon;
    private ImageView backButton;
    /**
     * Header title; re-read from the secondary map each time the fragment is shown again.
     */
    private String tagName = "";
    private MainActy mainActy;
    private ImmersionBar immersionBar;

    /**
     * Sets up the header bar. The ImmersionBar comes from mainActy, so onAttach must already have
     * stored a MainActy before initView runs.
     */
    private void initViews(View view) {
        headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        tagNameView = (TextView) view.findViewById(R.id.tag_name);
        rightIcon = (ImageView) view.findViewById(R.id.right_icon);
        backButton = (ImageView) view.findViewById(R.id.back_button);

        rightIcon.setVisibility(View.INVISIBLE);
        rightIcon.setImageResource(R.drawable.acty_search_icon);
        tagNameView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.back_button_new);

        tagNameView.setTextColor(getResources().getColor(R.color.colorF2));
        tagNameView.setText(tagName);

        immersionBar = mainActy.getImmersionBar();
        // setTitleBar pads the header for the status bar; the dark-font setting only takes effect
        // once init() is called after it.
        ImmersionBar.setTitleBar(getActivity(), headerLayout);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        headerLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so the bus holds no reference once the
        // fragment is destroyed.
        eventBus.register(this);
        // Screen size is stored in static fields of MediaDetailActy, where other screens can read
        // it.
        MediaDetailActy.screenWidth = AppUtils.getScreenWidth(getActivity());
        MediaDetailActy.screenHeight = AppUtils.getScreenHeight(getActivity());
        initViews(view);

        ACache.get(getContext());
        recyclerView = (XRecyclerView) getRecyclerView();
        refreshLayout = (VpSwipeRefreshLayout) getSwipeRefreshLayout();
        // Child views of the refresh layout cannot take focus while it holds them.
        refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        recyclerView.setHasFixedSize(true);

        // Display width and height are passed into the adapter constructor below.
        WindowManager wm = getActivity().getWindowManager();
        //计算高度
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // 创建Adapter
        adapter = new MainPageAdapter(getActivity(), width, height, 1);
        adapter.setLoading(false);
        // The adapter is given both to the base list fragment and, below, to the RecyclerView
        // itself.
        setAdapter(adapter);

        // 设置Adapter/Layoutmanager
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turning off change animations stops rows that are updated in place from cross-fading.
        itemAnimator.setSupportsChangeAnimations(false);
        // 加载数据（首页引导未看时由onResume的reload加载）
        if (!BaseApplication.getInstance().isFirstShowTip()) {
            loadData();
        }


        // Pull-to-refresh is allowed only while the list sits at its top: the first attached
        // child's top edge is checked on every scroll, and an empty list counts as top 0.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int top = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                // Example: after scrolling 40px into the first row, top is -40 and refresh is
                // disabled; scrolling back gives top 0 and it is enabled again.
                if (top < 0) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });
    }

    // 重新加载首页数据
    public void reload(boolean isReload) {
        // The cast unboxes the value, so the secondary map must hold an Integer under tag_id when
        // reload runs; tagId is refreshed here so all four requests use the current tag.
        tagId = (Integer) SessionManager.getInstance().getSecondaryMap(getActivity()).get("tag_id");
        //刷新
        if (isReload) {
            if (getSwipeRefreshLayout() != null) {
                // currentPage is the base class's own counter, set to 2 here; it is separate from
                // pageNum, which loadLawyers uses for its requests.
                currentPage = 2;
                //加载数据
                loadData();
                // The spinner is switched on through post(), so it runs after the view's pending
                // work; the chained load has already started by then.
                getSwipeRefreshLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        getSwipeRefreshLayout().setRefreshing(true);
                    }
                });
            }
        } else {
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_page;
    }

    @Override
    protected void onLoadMore() {
        // Load-more asks only for the next lawyer page; banners, tags and elites are requested
        // only by the full chain started in loadData.
        loadLawyers(false);
    }

    @Override
    protected void loadData() {
        // Each step starts from the previous step's success callback, so the requests never
        // overlap and dataList fills in the order banner, tags, elites, lawyers.
        loadBanners();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActy) {
            mainActy = (MainActy) activity;
        }
    }

    // 接口回调
    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch runs; only the back button has a
        // branch below.
        if (ClickThrottle.isRapidClickBasic(getActivity())) {
            return;
        }
        if (v.getId() == R.id.back_button) {
            // Back sets the session's secondary flag to 0 and opens MainActy with string_data "0".
            Intent i = new Intent(getActivity(), MainActy.class);
            i.putExtra("string_data", String.valueOf(0));
            SessionManager.getInstance().setIsSecondary(getActivity(), 0);
            startActivity(i);
        }

    }

    //eventbus接收
    public void onEvent(EventMessage msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment is shown again: the title changes only for a non-empty
        // tag_name and only once initViews has created tagNameView, and the dark status-bar font
        // is reapplied.
        if (!hidden) {
            tagName = (String) SessionManager.getInstance().getSecondaryMap(getActivity()).get("tag_name");
            if (!TextUtils.isEmpty(tagName) && tagNameView != null) {
                tagNameView.setText(tagName);
            }
            if (immersionBar != null) {
                immersionBar.statusBarDarkFont(true);
                immersionBar.init();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full reload happens here only for a logged-in user while the first tip is pending;
        // initView skips its own load in that state, so the feed is not loaded by both.
        if (SessionManager.getInstance().getUser() != null) {
            if (BaseApplication.getInstance().isFirstShowTip()) {
                SessionManager.getInstance().setIsMain(getActivity(), 1);
                reload(true);
            }
        }
    }

    /**
     * Fetches one page of lawyers. With isRefresh true it is the last step of the loadData chain
     * and shows the whole list; with false it serves load-more and appends only the new page.
     */
    private void loadLawyers(final boolean isRefresh) {

        // A refresh restarts at page 1 with cursor 0 and keeps dataList, since it already holds
        // the banner, tag and elite rows. Load-more empties dataList so it carries only the new
        // page, and advances pageNum.
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            dataList.clear();
            pageNum += 1;
        }

        Map<String, String> params = new HashMap<>();
        params.put("isLiveRep", "0");
        params.put("orderBy", "1");
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", pageTime + "");
        // Lawyers are filtered by the same tagId used for banners, tags and elites.
        params.put("parentTagId", tagId + "");

        if (SessionManager.getInstance().getUser() != null) {
            //uId
            params.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        }
        // City, coordinates and, when present, IP come from the stored location; without a
        // location only an empty location is sent, as in loadElites.
        if (SessionManager.getInstance().getLocation(getActivity()) != null) {
            params.put("location", SessionManager.getInstance().getLocation(getActivity()).cityName);//城市名称
            params.put("coordinate", SessionManager.getInstance().getLocation(getActivity()).coordinate);//经纬度信息
            if (!TextUtils.isEmpty(SessionManager.getInstance().getLocation(getActivity()).ip)) {
                params.put("ip", SessionManager.getInstance().getLocation(getActivity()).ip);//IP信息
            }
        } else {
            params.put("location", "");
        }

        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_LIST, params, new ResponseCallback<AbsResponse<LawyerInfo>>() {
            @Override
            public void onResponse(AbsResponse<LawyerInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The cursor is stored even when the returned page holds no lawyers.
                    pageTime = response.getData().getPageTime();
                    if (response.getData().getLawyerList() != null && response.getData().getLawyerList().size() > 0) {
                        for (int i = 0; i < response.getData().getLawyerList().size(); i++) {
                            MainPageData mainPageData = new MainPageData();
                            mainPageData.setLawyerDetails(response.getData().getLawyerList().get(i));
                            mainPageData.setType(MainPageData.TYPE_EXPERT);
                            // Only page 1 marks its first lawyer row as first; setFirst is not
                            // called for rows on later pages.
                            if (pageNum == 1) {
                                if (i == 0) {
                                    mainPageData.setFirst(true);
                                } else {
                                    mainPageData.setFirst(false);
                                }
                            }
                            dataList.add(mainPageData);
                        }
                    }
                    if (isRefresh) {
                        refreshData(dataList);
                    } else {
                        // An empty page rolls pageNum back, so the next load-more asks for the
                        // same page again. Example: at pageNum 3 the request goes out for 4,
                        // returns nothing, and pageNum is back at 3; addMoreData still gets the
                        // empty list.
                        if (dataList.size() == 0) {
                            pageNum -= 1;
                        }
                        addMoreData(dataList);
                    }
                } else {
                    // Only load-more rolls back; a failed refresh leaves pageNum at 1.
                    if (!isRefresh) {
                        pageNum -= 1;
                    }
                    onRequestError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (!isRefresh) {
                    pageNum -= 1;
                }
                onRequestError();
            }
        });
    }

    /**
     * Third step of the chain: turns each configured group into feed rows, appends them to
     * dataList, then requests lawyer page 1.
     */
    private void loadElites() {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", tagId + "");
        if (SessionManager.getInstance().getLocation(getActivity()) != null) {
            params.put("location", SessionManager.getInstance().getLocation(getActivity()).cityName);//城市名称
            params.put("coordinate", SessionManager.getInstance().getLocation(getActivity()).coordinate);//经纬度信息
            if (!TextUtils.isEmpty(SessionManager.getInstance().getLocation(getActivity()).ip)) {
                params.put("ip", SessionManager.getInstance().getLocation(getActivity()).ip);//IP信息
            }
        } else {
            params.put("location", "");
        }
        if (SessionManager.getInstance().getUser() != null) {
            //uId
            params.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        }

        ApiRequests.postFormWithAuth(ApiUrls.ELITE_LIST, params, new ResponseCallback<AbsResponse<BaseEliteInfoList>>() {
            @Override
            public void onResponse(AbsResponse<BaseEliteInfoList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // 当前数据+律师数据
                    eliteList.clear();
                    if (response.getData().getStructuredConfigInfoList().size() > 0) {
                        List<EliteInfoList> eliteInfoLists = response.getData().getStructuredConfigInfoList();
                        for (int i = 0; i < eliteInfoLists.size(); i++) {
                            // Type 1 gives one TYPE_ELITE row per lawyer. Each lawyer first
                            // receives its audiovisualList through setAv, each row also carries
                            // the whole group, and the group's first lawyer row is flagged first.
                            if (eliteInfoLists.get(i).getType() == 1) {

                                if (eliteInfoLists.get(i).getLawyerList() != null) {
                                    for (int j = 0; j < eliteInfoLists.get(i).getLawyerList().size(); j++) {
                                        MainPageData mainPageData = new MainPageData();
                                        mainPageData.setType(MainPageData.TYPE_ELITE);
                                        eliteInfoLists.get(i).getLawyerList().get(j).lawyer.setAv(eliteInfoLists.get(i).getLawyerList().get(j).audiovisualList);
                                        mainPageData.setEliteInfo(eliteInfoLists.get(i).getLawyerList().get(j).lawyer);
                                        mainPageData.setEliteInfoList(eliteInfoLists.get(i));
                                        if (j == 0) {
                                            mainPageData.setFirst(true);
                                        } else {
                                            mainPageData.setFirst(false);
                                        }
                                        eliteList.add(mainPageData);
                                    }
                                }

                            } else if (eliteInfoLists.get(i).getType() == 2) {
                                MainPageData mainPageData = new MainPageData();
                                mainPageData.setType(MainPageData.TYPE_HOTLAWYER);
                                mainPageData.setEliteInfoList(eliteInfoLists.get(i));
                                eliteList.add(mainPageData);
                            } else {

                                // Any other type is built like type 1, but as TYPE_WEEKSTAR rows.
                                if (eliteInfoLists.get(i).getLawyerList() != null) {
                                    for (int j = 0; j < eliteInfoLists.get(i).getLawyerList().size(); j++) {
                                        MainPageData mainPageData = new MainPageData();
                                        mainPageData.setType(MainPageData.TYPE_WEEKSTAR);
                                        eliteInfoLists.get(i).getLawyerList().get(j).lawyer.setAv(eliteInfoLists.get(i).getLawyerList().get(j).audiovisualList);
                                        mainPageData.setEliteInfo(eliteInfoLists.get(i).getLawyerList().get(j).lawyer);
                                        mainPageData.setEliteInfoList(eliteInfoLists.get(i));
                                        if (j == 0) {
                                            mainPageData.setFirst(true);
                                        } else {
                                            mainPageData.setFirst(false);
                                        }
                                        eliteList.add(mainPageData);
                                    }
                                }
                            }
                        }
                    }
                    // Example: a type-1 group of 2 lawyers plus a type-2 group add 3 rows after
                    // the banner and tag rows; lawyer page 1 follows them.
                    dataList.addAll(eliteList);
                    // The chain continues with a refresh of lawyer page 1, which calls refreshData
                    // with the complete list.
                    loadLawyers(true);
                } else {
                    onRequestError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // On a network error the chain stops here: the error message is shown as a toast,
                // and whatever banner and tag rows dataList holds are shown without lawyers.
                ToastUtils.showToast(getActivity(), e.getMessage());
                refreshData(dataList);
            }
        });
    }

    // 依次加载：banner、标签、精选、律师列表
    private void loadBanners() {
        // First step of the chain: banners for position 4 on page 1 of the current tag.
        Map<String, String> params = new HashMap<>();
        params.put("position", "4");
        if (SessionManager.getInstance().getUser() != null) {
            //uId
            params.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        }
        params.put("pageNum", "1");
        params.put("pageTime", "0");
        params.put("tagId", "" + tagId);

        ApiRequests.postFormWithAuth(ApiUrls.BANNER_LIST, params, new ResponseCallback<AbsResponse<BannerInfo>>() {
            @Override
            public void onResponse(AbsResponse<BannerInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {

                    // dataList is cleared only after the banner response succeeds, so a failed
                    // request leaves the previous list in place; from here the chain rebuilds it
                    // row by row.
                    dataList.clear();
                    // banner
                    if (response != null && response.getData() != null && response.getData().getBannerList() != null) {
                        if (response.getData().getBannerList().size() > 0) {
                            // All banners go into one TYPE_FIELD row; no row is added when the
                            // list is empty.
                            MainPageData mainPageData = new MainPageData();
                            mainPageData.setBannerInfo(response.getData());
                            mainPageData.setType(MainPageData.TYPE_FIELD);
                            dataList.add(mainPageData);
                        }
                    }
                    // Tags are requested only after a successful banner response; a failure ends
                    // the chain through onRequestError.
                    loadTags();

                } else {
                    onRequestError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                onRequestError();
            }

        });
    }

    /**
     * Second step: child tags of tagId are added as one TYPE_LAW_TAG row when the list is
     * non-empty, and then elites are requested; a failure or network error ends the chain through
     * onRequestError.
     */
    private void loadTags() {
        Map<String, String> params = new HashMap<>();
        params.put("parentId", "" + tagId);

        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAG_LIST, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // 当前数据+标签数据
                    if (response != null && response.getData() != null && response.getData().getLawTagList() != null) {
                        if (response.getData().getLawTagList().size() > 0) {
                            MainPageData mainPageData = new MainPageData();
                            mainPageData.setTagList(response.getData().getLawTagList());
                            mainPageData.setType(MainPageData.TYPE_LAW_TAG);
                            dataList.add(mainPageData);
                        }
                    }

                    loadElites();
                } else {
                    onRequestError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                onRequestError();
            }
        });
    }

}
