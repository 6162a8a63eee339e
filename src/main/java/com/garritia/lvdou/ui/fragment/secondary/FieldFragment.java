/*
 * Shows the page for one lawyer tag: a title bar with a back button above a refreshable list that
 * is built by four chained GET requests. A refresh calls requestBanner. On success it clears the
 * shared list and calls requestLawyerTag, then recyclerElite, then requestLawyerInfo(true). Each
 * step appends its rows to the same list, and the last step publishes the list with
 * showRefreshData. Loading more reruns only the lawyer request, using the next page number and the
 * pageTime the server returned. The tag id and the title are read from AccountManager's jump-field
 * map.
 */
package com.garritia.lvdou.ui.fragment.secondary;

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
import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.BannerInfo;
import com.garritia.lvdou.bean.BaseEliteInfoList;
import com.garritia.lvdou.bean.EliteInfoList;
import com.garritia.lvdou.bean.LawyerInfo;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.MainPageData;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.adapter.main.MainPageAdapter;
import com.garritia.lvdou.view.VpSwipeRefreshLayout;
import com.garritia.lvdou.view.XRecyclerView;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides refreshData and loadMoreData from RefreshAndLoadMoreFragment and reports its results
 * through the inherited showRefreshData, showMoreData and showLoadError.
 */
public class FieldFragment extends RefreshAndLoadMoreFragment implements View.OnClickListener {

    private LinearLayout action_bar_rl;
    private TextView tb_tv;
    private ImageView tb_right, tb_left;
    /**
     * 沉浸式状态栏
     */
    private ImmersionBar mImmersionBar;
    /**
     * Rows handed to the adapter. A refresh builds it in the order banner, tag row, elite rows,
     * then lawyer rows. A load-more clears it and fills it with only the next page.
     */
    public ArrayList<MainPageData> list = new ArrayList<>();
    private XRecyclerView mRecyclerView;
    private ACache aCache;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private MainPageAdapter adapter;//需要刷新的适配器
    /**
     * Scratch list for the rows recyclerElite builds from one response. It is cleared on each
     * success and then appended to list.
     */
    private List<MainPageData> repeatList = new ArrayList<>();
    /**
     * Set in onAttach only when the host is MainActy. initActionBar reads the ImmersionBar from
     * it, so it must be set before initView2 runs.
     */
    private MainActy mainActy;


    /**
     * Page of the lawyer list last requested. It is reset to 1 on refresh and rolled back when a
     * load-more fails or comes back empty.
     */
    private int pageNum = 1;
    /**
     * Paging marker from the last lawyer response, sent with the next page request; it is reset to
     * 0 on refresh.
     */
    private long pageTime = 0;

    /**
     * Tag whose content is shown. autoRefresh reads it from the jump-field map, and it stays 0 for
     * any load started before that.
     */
    private int parentId = 0;
    /**
     * Title text. It is only assigned in onHiddenChanged, so initActionBar shows whatever value it
     * holds when the view is built.
     */
    private String parentName = "";

    /**
     * 初始化actionbar
     */
    private void initActionBar(View view) {
        action_bar_rl = view.findViewById(R.id.action_bar_rl);
        tb_tv = view.findViewById(R.id.tb_tv);
        tb_right = view.findViewById(R.id.tb_right);
        tb_left = view.findViewById(R.id.tb_left);
        // The search icon is loaded but kept INVISIBLE, so it still takes its space in the layout.
        tb_right.setVisibility(View.INVISIBLE);
        tb_right.setImageResource(R.drawable.home_search_bg);
        tb_tv.setVisibility(View.VISIBLE);
        tb_left.setImageResource(R.drawable.back_icon);
        tb_tv.setTextColor(getResources().getColor(R.color.black));
        tb_tv.setText(parentName);
        mImmersionBar = mainActy.getImmersionBar();
        // Fits the bar under the immersive status bar and draws the status-bar icons dark.
        ImmersionBar.setTitleBar(getActivity(), action_bar_rl);
        mImmersionBar.statusBarDarkFont(true).init();
        // Both the whole bar and the back icon route to onClick, which acts only on tb_left.
        action_bar_rl.setOnClickListener(this);
        tb_left.setOnClickListener(this);
    }

    /**
     * Third step of a refresh: fetches the tag's structured config blocks and flattens them into
     * rows. A type 1 block gives one TYPE_ELITE row per lawyer. A type 2 block gives a single
     * TYPE_HOTLAWYER row for the whole block. Any other type with a lawyer list gives
     * TYPE_WEEKSTAR rows. In per-lawyer blocks only the first lawyer's row is flagged first. For
     * example, blocks [type 1 with 3 lawyers, type 2] yield elite(first), elite, elite, hotlawyer.
     */
    private void recyclerElite() {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", "" + parentId);
        // The city name is always sent, as an empty string when no location is stored. The
        // coordinate is added only when a location exists, and the ip only when it is also
        // non-empty.
        params.put("location", AccountManager.getInstance().getLocate(getActivity()) != null ? AccountManager.getInstance().getLocate(getActivity()).cityName : "");
        if (AccountManager.getInstance().getLocate(getActivity()) != null)
            params.put("coordinate", AccountManager.getInstance().getLocate(getActivity()).coordinate);
        if (AccountManager.getInstance().getLocate(getActivity()) != null && !TextUtils.isEmpty(AccountManager.getInstance().getLocate(getActivity()).ip)) {
            params.put("ip", AccountManager.getInstance().getLocate(getActivity()).ip);
        }
        if (AccountManager.getInstance().getCurrentUser() != null) {
            params.put("uId", "" + AccountManager.getInstance().getCurrentUser().getuId());
        }

        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_LAWYER_LISTBY_CLOUMN_NAME, params, new ResultCallback<AbsResponse<BaseEliteInfoList>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(getActivity(), e.getMessage());
                // On failure the rows gathered so far (banner and tag rows) are still shown, and
                // the lawyer request is skipped.
                showRefreshData(list);
            }

            @Override
            public void onResponse(AbsResponse<BaseEliteInfoList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    repeatList.clear();
                    if (response.getData().getStructuredConfigInfoList().size() > 0) {
                        List<EliteInfoList> eliteInfoLists = response.getData().getStructuredConfigInfoList();
                        for (int i = 0; i < eliteInfoLists.size(); i++) {
                            if (eliteInfoLists.get(i).getType() == 1) {
                                if (eliteInfoLists.get(i).getLawyerList() != null) {
                                    for (int j = 0; j < eliteInfoLists.get(i).getLawyerList().size(); j++) {
                                        MainPageData mainPageData = new MainPageData();
                                        mainPageData.setType(MainPageData.TYPE_ELITE);
                                        // Attaches the entry's audiovisual list to the lawyer
                                        // object before the lawyer is stored in the row.
                                        eliteInfoLists.get(i).getLawyerList().get(j).lawyer.setAv(eliteInfoLists.get(i).getLawyerList().get(j).audiovisualList);
                                        mainPageData.setEliteInfo(eliteInfoLists.get(i).getLawyerList().get(j).lawyer);
                                        // Each row also keeps a reference to its whole block.
                                        mainPageData.setEliteInfoList(eliteInfoLists.get(i));
                                        if (j == 0) {
                                            mainPageData.setFirst(true);
                                        } else {
                                            mainPageData.setFirst(false);
                                        }
                                        repeatList.add(mainPageData);
                                    }
                                }
                            } else if (eliteInfoLists.get(i).getType() == 2) {
                                MainPageData mainPageData = new MainPageData();
                                mainPageData.setType(MainPageData.TYPE_HOTLAWYER);
                                mainPageData.setEliteInfoList(eliteInfoLists.get(i));
                                repeatList.add(mainPageData);
                            } else if (eliteInfoLists.get(i).getLawyerList() != null) {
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
                                    repeatList.add(mainPageData);
                                }
                            }
                        }
                    }
                    // Elite rows go after the banner and tag rows. requestLawyerInfo(true) then
                    // appends page 1 and publishes the list.
                    list.addAll(repeatList);
                    requestLawyerInfo(true);
                } else {
                    showLoadError();
                }
            }
        });

    }

    /**
     * 请求banner
     */
    private void requestBanner() {
        // First step of a refresh: always asks for page 1 with pageTime 0 and the fixed position
        // value for this tag.
        Map<String, String> params = new HashMap<>();
        params.put("position", "4");
        if (AccountManager.getInstance().getCurrentUser() != null)
            params.put("uId", "" + AccountManager.getInstance().getCurrentUser().getuId());
        params.put("pageNum", "1");
        params.put("pageTime", "0");
        params.put("tagId", "" + parentId);
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_BANNER_LIST, params, new ResultCallback<AbsResponse<BannerInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<BannerInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The list is cleared here, on success, so the old rows stay in memory if the
                    // banner request fails. An empty banner list adds no row, but the chain still
                    // continues.
                    list.clear();
                    if (response.getData().getBannerList() != null && response.getData().getBannerList().size() > 0) {
                        MainPageData mainPageData = new MainPageData();
                        mainPageData.setBannerInfo(response.getData());
                        mainPageData.setType(MainPageData.TYPE_FIELD);
                        list.add(mainPageData);
                    }
                    requestLawyerTag();
                } else {
                    showLoadError();
                }
            }
        });
    }

    /**
     * Fetches one page of lawyers under the parent tag. With isRefresh it restarts paging and
     * appends to the rows built by the earlier steps. Otherwise it clears list and advances
     * pageNum, so showMoreData receives only the new page. Trace: after a refresh pageNum is 1,
     * and a load-more makes it 2. If page 2 fails or returns no lawyers, it drops back to 1, so
     * the next attempt asks for page 2 again.
     */
    private void requestLawyerInfo(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            list.clear();
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("isLiveRep", "0");
        params.put("orderBy", "1");
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        params.put("parentTagId", "" + parentId);
        if (AccountManager.getInstance().getCurrentUser() != null)
            params.put("uId", "" + AccountManager.getInstance().getCurrentUser().getuId());
        params.put("location", AccountManager.getInstance().getLocate(getActivity()) != null ? AccountManager.getInstance().getLocate(getActivity()).cityName : "");
        if (AccountManager.getInstance().getLocate(getActivity()) != null)
            params.put("coordinate", AccountManager.getInstance().getLocate(getActivity()).coordinate);
        if (AccountManager.getInstance().getLocate(getActivity()) != null && !TextUtils.isEmpty(AccountManager.getInstance().getLocate(getActivity()).ip)) {
            params.put("ip", AccountManager.getInstance().getLocate(getActivity()).ip);
        }

        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_LAWYER_LIST, params, new ResultCallback<AbsResponse<LawyerInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!isRefresh)
                    pageNum--;
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<LawyerInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The pageTime from each success is sent with the next page request.
                    pageTime = response.getData().getPageTime();
                    if (response.getData().getLawyerList() != null && response.getData().getLawyerList().size() > 0) {
                        for (int i = 0; i < response.getData().getLawyerList().size(); i++) {
                            MainPageData mainPageData = new MainPageData();
                            mainPageData.setLawyerDetails(response.getData().getLawyerList().get(i));
                            mainPageData.setType(MainPageData.TYPE_EXPERT);
                            // The first-row flag is set only on page 1; rows on later pages are
                            // left without a setFirst call.
                            if (pageNum == 1) {
                                if (i == 0) {
                                    mainPageData.setFirst(true);
                                } else {
                                    mainPageData.setFirst(false);
                                }
                            }
                            list.add(mainPageData);
                        }
                    }
                    if (isRefresh) {
                        // A refresh publishes the whole assembled list, including the banner, tag
                        // and elite rows.
                        showRefreshData(list);
                    } else {
                        // list was cleared at the start of a load-more, so its size here counts
                        // only the new page.
                        if (list.size() == 0) {
                            pageNum--;
                        }
                        showMoreData(list);
                    }
                } else {
                    if (!isRefresh)
                        pageNum--;
                    showLoadError();
                }
            }
        });
    }

    /**
     * Second step of a refresh: adds one TYPE_LAW_TAG row holding all child tags of parentId when
     * there are any, then calls recyclerElite. On failure the chain stops at showLoadError.
     */
    private void requestLawyerTag() {
        Map<String, String> params = new HashMap<>();
        params.put("parentId", "" + parentId);
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_SHOWLIST, params, new ResultCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (response.getData().getLawTagList() != null && response.getData().getLawTagList().size() > 0) {
                        MainPageData mainPageData = new MainPageData();
                        mainPageData.setTagList(response.getData().getLawTagList());
                        mainPageData.setType(MainPageData.TYPE_LAW_TAG);
                        list.add(mainPageData);
                    }
                    recyclerElite();
                } else {
                    showLoadError();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_field;
    }

    @Override
    protected void initView2(View view) {
        EventBus.getDefault().register(this);
        // Stores the device width and height in MediaDetailActy's static fields.
        MediaDetailActy.deviceWidth = AndroidUtil.getDeviceWidth(getActivity());
        MediaDetailActy.deviceHight = AndroidUtil.getDeviceHeight(getActivity());
        initActionBar(view);
        aCache = ACache.get(getContext());
        mRecyclerView = (XRecyclerView) getRecyclerView();
        swipeRefreshLayout = (VpSwipeRefreshLayout) getSwipeRefreshWidget();
        // Keeps the list's children from taking focus inside the refresh layout.
        swipeRefreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setHasFixedSize(true);

        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        adapter = new MainPageAdapter(getActivity(), width, height, 1);
        adapter.setHasMoreData(false);
        // The adapter is registered with the base class and also attached to the recycler view.
        setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // While the home tip is pending, onResume's refresh is this show's load.
        if (AccountManager.getInstance().getCurrentUser() == null || !BaseApplication.getInstance().isFirstShowTip()) {
            refreshData();
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    offset = recyclerView.getChildAt(0).getTop();
                }
                // Swipe-to-refresh is enabled only while the first attached child's top is at or
                // below the list top. A child at top -40 disables it. With no children the offset
                // stays 0 and refresh stays enabled.
                swipeRefreshLayout.setEnabled(offset >= 0);
            }
        });
    }

    /**
     * Reloads for the tag id stored under tag_id in the jump-field map; the cast and unboxing need
     * that entry to be a non-null Integer. With showIndicator, loadState is set to 2 and the
     * request starts at once. The spinner is switched on in a runnable posted to the widget, and
     * nothing happens if the widget is null.
     */
    public void autoRefresh(boolean showIndicator) {
        parentId = (Integer) AccountManager.getInstance().getJumpFieldMap(getActivity()).get("tag_id");
        if (showIndicator) {
            if (getSwipeRefreshWidget() != null) {
                loadState = 2;
                refreshData();
                getSwipeRefreshWidget().post(new Runnable() {
                    @Override
                    public void run() {
                        getSwipeRefreshWidget().setRefreshing(true);
                    }
                });
            }
        } else {
            refreshData();
        }
    }


    @Override
    protected void loadMoreData() {
        // Load-more fetches only the next lawyer page; the banner, tag and elite rows come only
        // with a refresh.
        requestLawyerInfo(false);
    }

    @Override
    protected void refreshData() {
        // Starts the chain banner, tags, elite blocks, lawyers; each step calls the next one only
        // on success.
        requestBanner();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActy) {
            mainActy = (MainActy) activity;
        }
    }

    /**
     * Empty handler, registered in initView2 and unregistered in onDestroy; incoming
     * BaseNotification events are ignored.
     */
    public void onEvent(BaseNotification event) {

    }

    @Override
    public void onClick(View v) {
        // FastClickFilter drops rapid repeat taps before any action is taken.
        if (FastClickFilter.isFastClick1(getActivity())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tb_left:
                // Back opens MainActy with string_data "0" and resets the jump field to 0 before
                // starting it.
                Intent intent = new Intent(getActivity(), MainActy.class);
                intent.putExtra("string_data", "0");
                AccountManager.getInstance().setJumpField(getActivity(), 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView2.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a user is logged in and the first-show tip is pending, each resume sets the main
        // flag to 1 and reloads with the spinner shown. This is the load that initView2 skips in
        // that case.
        if (AccountManager.getInstance().getCurrentUser() != null && BaseApplication.getInstance().isFirstShowTip()) {
            AccountManager.getInstance().setIsMain(getActivity(), 1);
            autoRefresh(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, the title is re-read from the jump-field map
            // and applied only when non-empty, so an empty entry keeps the old title. The dark
            // status-bar font is reapplied on the ImmersionBar taken from the host activity.
            parentName = (String) AccountManager.getInstance().getJumpFieldMap(getActivity()).get("tag_name");
            if (!TextUtils.isEmpty(parentName)) {
                if (tb_tv != null) {
                    tb_tv.setText(parentName);
                }
            }
            if (mImmersionBar != null) {
                mImmersionBar.statusBarDarkFont(true).init();
            }
        }
    }

}
