/*
 * Builds the scrollable home feed: a banner, a tag row, curated lawyer columns and a paged lawyer
 * list, plus a header bar that fades from transparent to solid as the list scrolls. A refresh runs
 * a chain of network requests, requestBanner, requestLvDouTag, recyclerElite and then
 * requestLawyerInfo, and each step starts the next from its success callback. All steps append to
 * the shared field list, which requestBanner clears first and requestLawyerInfo shows and caches,
 * so on a refresh only the last step puts rows on screen. On first display the last cached feed is
 * shown before the network answers, and EventBus events for a city change or a notification start
 * a new refresh.
 */
package com.garritia.lvdou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.BaseFrameUtils;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Area;
import com.garritia.lvdou.bean.BannerInfo;
import com.garritia.lvdou.bean.BaseEliteInfoList;
import com.garritia.lvdou.bean.EliteInfoList;
import com.garritia.lvdou.bean.FreeZe;
import com.garritia.lvdou.bean.LawyerInfo;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.LiveInfo;
import com.garritia.lvdou.bean.MainPageData;
import com.garritia.lvdou.bean.Mlocation;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.bustype.RefreshMainEvent;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.MineActivity;
import com.garritia.lvdou.ui.acty.SearchActy;
import com.garritia.lvdou.ui.adapter.main.MainPageAdapter;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.VpSwipeRefreshLayout;
import com.garritia.lvdou.view.XRecyclerView;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mywheelview.weight.wheel.ChooseAddressWheel;
import mywheelview.weight.wheel.OnAddressChangeListener;

/**
 * Home page fragment. It relies on the refresh and load-more base class to call initView2,
 * refreshData and loadMoreData, and to supply the swipe layout, recycler view, eventBus and
 * loadState.
 */
public class MainFragment extends RefreshAndLoadMoreFragment implements View.OnClickListener {


    private TextView tv_city;
    private ImageView user_avatar;
    private ImageView tb_right;
    private ImageView tb_logo;
    private TextView tb_logo_text;
    private RelativeLayout action_icon_bar_rl;

    private MainPageAdapter adapter;
    /**
     * Feed rows in display order. One refresh chain fills it step by step, and after that it is
     * handed to showRefreshData or showMoreData.
     */
    public ArrayList<MainPageData> list = new ArrayList<>();

    private ImmersionBar mImmersionBar;

    private ChooseAddressWheel chooseAddressWheel;
    /**
     * Passed to initListRepeat as the start value of its duplicate check, for the law tag row. It
     * is only read in the shown code, so it stays false.
     */
    private boolean lawTag = false;
    private boolean newsTag = false;
    /**
     * Same role as lawTag, for the banner row.
     */
    private boolean bannerTag = false;
    private boolean xcxLiveTag = false;

    private XRecyclerView mRecyclerView;
    private VpSwipeRefreshLayout swipeRefreshLayout;

    private MainActy mainActy;
    private ACache aCache;
    /**
     * Scratch list of the rows built from one elite response. It is cleared at the start of every
     * successful response and then appended to list in one step.
     */
    private List<MainPageData> repeatList = new ArrayList<>();

    /**
     * Page index sent to the lawyer list request. A refresh resets it to 1, a load-more increments
     * it, and it is stepped back if that page comes back empty.
     */
    private int pageNum = 1;
    /**
     * Server cursor for paging. It is copied from each lawyer list response and sent back with the
     * next page request, and reset to 0 on refresh.
     */
    private long pageTime = 0;

    private TextView icon_line;

    /**
     * Binds the header bar views and sets them up for the transparent state used at the top of the
     * list: white title and city text, the light search icon and no divider. It gets the
     * ImmersionBar from the host, so mainActy must already be set by onAttach and the host must be
     * a MainActy.
     */
    private void initActionBar(View view) {
        action_icon_bar_rl = (RelativeLayout) view.findViewById(R.id.action_icon_bar_rl);
        tb_logo = (ImageView) view.findViewById(R.id.tb_logo);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        tb_logo_text = (TextView) view.findViewById(R.id.tb_logo_text);
        tb_right = (ImageView) view.findViewById(R.id.tb_right);
        user_avatar = (ImageView) view.findViewById(R.id.user_avatar);
        icon_line = (TextView) view.findViewById(R.id.icon_line);
        tb_logo.setVisibility(View.GONE);
        tb_logo_text.setVisibility(View.VISIBLE);
        tb_logo_text.setTextColor(getResources().getColor(R.color.white));
        tb_right.setImageResource(R.drawable.home_search_bg);
        icon_line.setVisibility(View.GONE);
        mImmersionBar = mainActy.getImmersionBar();
        // Pads the bar by the status bar height so the bar sits under a translucent status bar.
        // The scroll listener adds the same height when it works out the fade distance.
        ImmersionBar.setTitleBar(getActivity(),action_icon_bar_rl);
        mImmersionBar.statusBarDarkFont(false).init();
        action_icon_bar_rl.setOnClickListener(this);
        tb_right.setOnClickListener(this);
        user_avatar.setOnClickListener(this);
        tv_city.setOnClickListener(this);

        // The city picker saves the chosen province and city into the stored location and then
        // posts RefreshMainEvent. That event is handled by onEvent(RefreshMainEvent) in this
        // fragment.
        chooseAddressWheel = new ChooseAddressWheel(getActivity());
        chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
            @Override
            public void onAddressChange(Area province, Area city) {
                tv_city.setText(city.name);
                Mlocation mlocation;
                // Reuses the stored location when there is one, so fields the picker does not set,
                // such as coordinate and ip, keep their values.
                if(AccountManager.getInstance().getLocate(getActivity()) == null){
                    mlocation = new Mlocation();
                }else{
                    mlocation = AccountManager.getInstance().getLocate(getActivity());
                }
                mlocation.cityCode = city.adcode;
                mlocation.provinceCode = province.adcode;
                mlocation.cityName = city.name;
                mlocation.provinceName = province.name;
                AccountManager.getInstance().setLocate(getActivity(),mlocation);
                EventBus.getDefault().post(new RefreshMainEvent());
            }
        });
    }

    /**
     * Shows the logged-in user's thumbnail, with its gender and verification state. With no user
     * it shows the local not-logged-in head. It is skipped when the views are not bound yet,
     * because onResume and onHiddenChanged can run it.
     */
    private void initAvatr(){
        if(user_avatar != null){
            User user = AccountManager.getInstance().getCurrentUser();
            if(user != null){
                AppUtils.showAvatar(getActivity(), user_avatar, user.getAvatarThubmnail(),user.getGender(),user.getVerifiedStatus());
            }else{
                BaseFrameUtils.showlocalAvatar(getActivity(), user_avatar, R.drawable.no_login_head);
            }
        }
    }

    /**
     * Sets up the fragment once its view exists. It registers for events, binds the header, sets
     * up the list and adapter, shows any cached feed, starts the first load and installs the
     * scroll listener that drives the header fade.
     */
    @Override
    protected void initView2(View view) {
        // Registered here and unregistered in onDestroy. Without this, the two onEvent handlers
        // would not receive events.
        eventBus.register(this);
        // Stores screen size in static fields of the media detail screen, so that screen can read
        // it without measuring again.
        MediaDetailActy.deviceWidth = AndroidUtil.getDeviceWidth(getActivity());
        MediaDetailActy.deviceHight = AndroidUtil.getDeviceHeight(getActivity());
        initActionBar(view);
        aCache = ACache.get(getContext());
        if(AccountManager.getInstance().getLocate(getActivity())!=null){
            tv_city.setText(AccountManager.getInstance().getLocate(getActivity()).cityName);
        }
        mRecyclerView = (XRecyclerView) getRecyclerView();
        swipeRefreshLayout = (VpSwipeRefreshLayout) getSwipeRefreshWidget();
        // Keeps children of the swipe layout from taking focus, so a focusable row cannot make the
        // list jump to it when it is bound.
        swipeRefreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setHasFixedSize(true);
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int hight = wm.getDefaultDisplay().getHeight();
        adapter = new MainPageAdapter(getActivity(), width, hight, 0);
        // Load-more starts off. The base class is expected to switch it when data is shown.
        adapter.setHasMoreData(false);
        setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The cache key carries the app version, so a feed saved by another app version is never
        // read back here. The same key is written by requestLawyerInfo after a successful refresh.
        if (aCache != null) {
            if (aCache.getAsObject("mainPageData"+ AndroidUtil.getVersion(BaseApplication.getInstance().getBaseContext())) != null) {
                ArrayList mainPageData = (ArrayList<MainPageData>) aCache.getAsObject("mainPageData"+ AndroidUtil.getVersion(BaseApplication.getInstance().getBaseContext()));
                if (mainPageData != null && mainPageData.size() > 0) {
                    for (int i = 0; i < mainPageData.size(); i++) {
                        // Preview and audio rows are taken out of the cached feed before it is
                        // shown.
                        if (((MainPageData) mainPageData.get(i)).getType() == MainPageData.TYPE_PREVUE) {
                            mainPageData.remove(i);
                        }
                        if (((MainPageData) mainPageData.get(i)).getType() == MainPageData.TYPE_AUDIO) {
                            mainPageData.remove(i);
                        }
                    }
                    showRefreshData(mainPageData);
                }
            }
        }
        // While the home tip is pending, onResume's refresh is this show's load.
        if (AccountManager.getInstance().getCurrentUser() == null || !BaseApplication.getInstance().isFirstShowTip()) {
            refreshData();
        }
        // Fades the header between transparent and the common_bg color based on how far the list
        // has scrolled. The running total is the sum of every dy since the list was last at the
        // top.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Fade distance in pixels: the header height plus the status bar height, worked out
            // again on every scroll.
            private int totalDy = 0;
            // Running scroll offset in pixels, built by adding up dy in onScrolled. It is reset to
            // 0 when the first row is fully visible again.
            private int total = 0;
            ViewGroup.LayoutParams layoutParams = action_icon_bar_rl.getLayoutParams();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (total != 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    total = 0;
                    if(AccountManager.getInstance().getCurrentUser() == null){
                        user_avatar.setImageResource(R.drawable.no_login_top);
                    }
                    tb_logo_text.setTextColor(getResources().getColor(R.color.white));
                    tb_right.setImageResource(R.drawable.home_search_bg);
                    tv_city.setTextColor(getResources().getColor(R.color.white));
                    mImmersionBar.statusBarDarkFont(false).init();
                    icon_line.setVisibility(View.GONE);

                    // A blend ratio of 0 gives the transparent color unchanged, so the bar
                    // background becomes fully clear.
                    action_icon_bar_rl.setBackgroundColor(ColorUtils.blendARGB(getActivity().getResources().getColor(R.color.transparent), getActivity().getResources().getColor(R.color.common_bg), 0));

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int top = 0;
                // Pull-to-refresh is allowed only while the first child's top is at or below the
                // list top, so a swipe down in the middle of the list scrolls it instead of
                // starting a refresh.
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                swipeRefreshLayout.setEnabled(top >= 0);
                total += dy;
                totalDy = layoutParams.height + ImmersionBar.getStatusBarHeight(getActivity());
                if (total <= totalDy) {
                    float alpha = (float) total / totalDy;
                    // Any positive fade switches the header to dark text, the dark search icon and
                    // a dark status bar font, so they stay readable over a background that is
                    // getting lighter.
                    if (alpha > 0) {
                            if(AccountManager.getInstance().getCurrentUser() == null){
                                user_avatar.setImageResource(R.drawable.no_login_head);
                            }
                            tb_logo_text.setTextColor(getResources().getColor(R.color.black));
                            tv_city.setTextColor(getResources().getColor(R.color.black));
                            tb_right.setImageResource(R.drawable.search_icon);
                            mImmersionBar.statusBarDarkFont(true).init();
                            icon_line.setVisibility(View.GONE);

                    } else {
                        if(AccountManager.getInstance().getCurrentUser() == null){
                            user_avatar.setImageResource(R.drawable.no_login_top);
                        }
                        tb_logo_text.setTextColor(getResources().getColor(R.color.white));
                        tv_city.setTextColor(getResources().getColor(R.color.white));
                        tb_right.setImageResource(R.drawable.home_search_bg);
                        mImmersionBar.statusBarDarkFont(false).init();
                        icon_line.setVisibility(View.GONE);
                    }
                    action_icon_bar_rl.setBackgroundColor(ColorUtils.blendARGB(getActivity().getResources().getColor(R.color.transparent), getActivity().getResources().getColor(R.color.common_bg), alpha));

                } else {
                    // Past the fade distance, the opaque style is applied only if the background
                    // is not yet common_bg. This keeps it from reloading images and status bar
                    // settings on every scroll event. It assumes the bar background is a
                    // ColorDrawable, which the setBackgroundColor calls above produce.
                    if (((ColorDrawable) action_icon_bar_rl.getBackground()).getColor() != getActivity().getResources().getColor(R.color.common_bg)) {
                            if(AccountManager.getInstance().getCurrentUser() == null){
                                user_avatar.setImageResource(R.drawable.no_login_head);
                            }
                            tb_logo_text.setTextColor(getResources().getColor(R.color.black));
                            tb_right.setImageResource(R.drawable.search_icon);
                            tv_city.setTextColor(getResources().getColor(R.color.black));
                            // The divider line is shown only in the fully opaque state.
                            icon_line.setVisibility(View.VISIBLE);
                            mImmersionBar.statusBarDarkFont(true).init();
                            action_icon_bar_rl.setBackgroundColor(ColorUtils.blendARGB(getActivity().getResources().getColor(R.color.transparent), getActivity().getResources().getColor(R.color.common_bg), 1));
                    }
                }
            }
        });

        if (!mRecyclerView.canScrollVertically(-1)) {
            mRecyclerView.scrollTo(0, 0);
        }
    }


    /**
     * Appends mainPageData unless the list already ends with a row of the same type. isFinish is
     * reassigned on every pass, so after the loop it holds only whether the last row matches. For
     * an empty list, the flag passed in decides, and both callers pass a field that is false.
     */
    private void initListRepeat(ArrayList<MainPageData> list, MainPageData mainPageData, int type, boolean isFinish) {
        for (int i = 0; i < list.size(); i++) {
        isFinish = list.get(i).getType() == type;
        }
        if (!isFinish) {
         list.add(mainPageData);
        }
    }

    /**
     * 精英展示模块
     */
    private void recyclerElite() {
        Map<String, String> paramsMap = new HashMap<>();
        // Reads the tag id from the system config without a null check. refreshData only starts
        // this chain when that config is non-null.
        paramsMap.put("parentTagId", AccountManager.getInstance().getSystemConfigForTagAndProfession(getActivity()).getZhanglvTagId() + "");
        if (AccountManager.getInstance().getLocate(getActivity()) != null) {
            paramsMap.put("location", AccountManager.getInstance().getLocate(getActivity()).cityName);
            paramsMap.put("coordinate",AccountManager.getInstance().getLocate(getActivity()).coordinate );
            if(!TextUtils.isEmpty(AccountManager.getInstance().getLocate(getActivity()).ip)){
                paramsMap.put("ip", AccountManager.getInstance().getLocate(getActivity()).ip);
            }
        }else{
            paramsMap.put("location","");
        }
        if(AccountManager.getInstance().getCurrentUser() != null) {
            paramsMap.put("uId", AccountManager.getInstance().getCurrentUser().getuId() + "");
        }
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_LAWYER_LISTBY_CLOUMN_NAME, paramsMap, new ResultCallback<AbsResponse<BaseEliteInfoList>>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network failure the rows gathered so far are still shown, so the banner and
                // tags appear without the columns. The cache is written under a key with no
                // version suffix, which initView2 does not read.
                ToastUtils.show(getActivity(), e.getMessage());
                showRefreshData(list);
                if (aCache != null) {
                    aCache.put("mainPageData", list);
                }
            }

            @Override
            public void onResponse(AbsResponse<BaseEliteInfoList> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && absResponse.getData() != null) {
                    repeatList.clear();
                    if (absResponse.getData().getStructuredConfigInfoList().size() > 0) {
                        List<EliteInfoList> eliteList = absResponse.getData().getStructuredConfigInfoList();
                        for (int i = 0; i < eliteList.size(); i++) {
                            // Columns whose program value is "27" are left out of the feed.
                            if(eliteList.get(i).getProgramValue().equals("27")){
                                continue;
                            }
                            // Type 1 columns become one row per lawyer. The first row carries the
                            // column's banner URLs and starts the section, and the last row
                            // carries the column's lawyer count and ends it. For example, a column
                            // with 3 lawyers gives rows first=true, then neither, then end=true. A
                            // single lawyer gives one row with both flags.
                            if (eliteList.get(i).getType() == 1) {
                                if (eliteList.get(i).getLawyerList() != null) {
                                    for (int j = 0; j < eliteList.get(i).getLawyerList().size(); j++) {
                                        MainPageData mainPageData = new MainPageData();
                                        mainPageData.setType(MainPageData.TYPE_ELITE);
                                        eliteList.get(i).getLawyerList().get(j).lawyer.setAv(eliteList.get(i).getLawyerList().get(j).audiovisualList);
                                        mainPageData.setEliteInfo(eliteList.get(i).getLawyerList().get(j).lawyer);
                                        mainPageData.setEliteInfoList(eliteList.get(i));
                                        if (j == 0) {
                                            mainPageData.setFirst(true);
                                            // Only the column at index 2 is marked as the country
                                            // section, and only on its first row.
                                            if(i==2){
                                                mainPageData.setCountry(true);
                                            }
                                            // For columns at index 2 or later, showInMid is set
                                            // when either of the first two columns has lawyers.
                                            // Types 2, 4 and 5 below use the opposite test: both
                                            // first two columns empty.
                                            if (eliteList.size() > 2) {
                                                if ((eliteList.get(0).getLawyerList() != null && eliteList.get(0).getLawyerList().size() != 0) ||
                                                        (eliteList.get(1).getLawyerList() != null && eliteList.get(1).getLawyerList().size() != 0)) {
                                                    if (i >= 2) {
                                                        mainPageData.setShowInMid(true);

                                                    }
                                                }
                                            }
                                            eliteList.get(i).getLawyerList().get(j).lawyer.setBannerSkipUrl(eliteList.get(i).getBannerSkipUrl());
                                            eliteList.get(i).getLawyerList().get(j).lawyer.setBannerUrl(eliteList.get(i).getBannerUrl());
                                        } else {
                                            mainPageData.setFirst(false);
                                        }
                                        if (j == eliteList.get(i).getLawyerList().size() - 1) {
                                            mainPageData.setEnd(true);
                                            eliteList.get(i).getLawyerList().get(j).lawyer.setLawyerCount(eliteList.get(i).getLawyerCount());
                                        } else {
                                            mainPageData.setEnd(false);
                                        }
                                        repeatList.add(mainPageData);
                                    }
                                } else {
                                    MainPageData mainPageData = new MainPageData();
                                    mainPageData.setType(MainPageData.TYPE_ELITE);
                                    mainPageData.setFirst(true);
                                    mainPageData.setEliteInfoList(eliteList.get(i));
                                    repeatList.add(mainPageData);
                                }
                            } else if (eliteList.get(i).getType() == 2) {
                                MainPageData mainPageData = new MainPageData();
                                mainPageData.setFirst(true);
                                mainPageData.setType(MainPageData.TYPE_HOTLAWYER);
                                if (eliteList.get(i).getLawyerList() != null) {
                                    for (int j = 0; j < eliteList.get(i).getLawyerList().size(); j++) {
                                        eliteList.get(i).getLawyerList().get(j).lawyer.setAv(eliteList.get(i).getLawyerList().get(j).audiovisualList);
                                    }
                                }
                                if (eliteList.size() > 2) {
                                    if ((eliteList.get(0).getLawyerList() == null || eliteList.get(0).getLawyerList().size() == 0) &&
                                            (eliteList.get(1).getLawyerList() == null || eliteList.get(1).getLawyerList().size() == 0)) {
                                        if (i >= 2) {
                                            mainPageData.setShowInMid(true);
                                        }
                                    }
                                }
                                mainPageData.setEliteInfoList(eliteList.get(i));
                                mainPageData.setEnd(true);
                                repeatList.add(mainPageData);
                            } else if (eliteList.get(i).getType() == 4) {
                                MainPageData mainPageData = new MainPageData();
                                mainPageData.setFirst(true);
                                mainPageData.setType(MainPageData.TYPE_AUTO_LAND);
                                mainPageData.setEliteInfoList(eliteList.get(i));
                                mainPageData.setEnd(true);
                                if (eliteList.size() > 2) {
                                    if ((eliteList.get(0).getLawyerList() == null || eliteList.get(0).getLawyerList().size() == 0) &&
                                            (eliteList.get(1).getLawyerList() == null || eliteList.get(1).getLawyerList().size() == 0)) {
                                        if (i >= 2) {
                                            mainPageData.setShowInMid(true);
                                        }
                                    }
                                }
                                repeatList.add(mainPageData);
                            } else if (eliteList.get(i).getType() == 5) {
                                MainPageData mainPageData = new MainPageData();
                                mainPageData.setType(MainPageData.TYPE_SMALL_HEAD);
                                mainPageData.setFirst(true);
                                mainPageData.setEliteInfoList(eliteList.get(i));
                                mainPageData.setEnd(true);
                                if (eliteList.size() > 2) {
                                    if ((eliteList.get(0).getLawyerList() == null || eliteList.get(0).getLawyerList().size() == 0) &&
                                            (eliteList.get(1).getLawyerList() == null || eliteList.get(1).getLawyerList().size() == 0)) {
                                        if (i >= 2) {
                                            mainPageData.setShowInMid(true);
                                        }
                                    }
                                }
                                repeatList.add(mainPageData);
                            } else {
                                // Any other column type is laid out like type 1, one row per
                                // lawyer, but with TYPE_WEEKSTAR rows. Without a lawyer list it
                                // falls back to a single TYPE_ELITE header row.
                                if (eliteList.get(i).getLawyerList() != null) {
                                    for (int j = 0; j < eliteList.get(i).getLawyerList().size(); j++) {
                                        MainPageData mainPageData = new MainPageData();
                                        mainPageData.setType(MainPageData.TYPE_WEEKSTAR);
                                        eliteList.get(i).getLawyerList().get(j).lawyer.setAv(eliteList.get(i).getLawyerList().get(j).audiovisualList);
                                        mainPageData.setEliteInfo(eliteList.get(i).getLawyerList().get(j).lawyer);
                                        mainPageData.setEliteInfoList(eliteList.get(i));
                                        if (j == 0) {
                                            mainPageData.setFirst(true);
                                            if(i==2){
                                                mainPageData.setCountry(true);
                                            }
                                            if (eliteList.size() > 2) {
                                                if ((eliteList.get(0).getLawyerList() != null && eliteList.get(0).getLawyerList().size() != 0) ||
                                                        (eliteList.get(1).getLawyerList() != null && eliteList.get(1).getLawyerList().size() != 0)) {
                                                    if (i >= 2) {
                                                        mainPageData.setShowInMid(true);

                                                    }
                                                }
                                            }
                                            eliteList.get(i).getLawyerList().get(j).lawyer.setBannerSkipUrl(eliteList.get(i).getBannerSkipUrl());
                                            eliteList.get(i).getLawyerList().get(j).lawyer.setBannerUrl(eliteList.get(i).getBannerUrl());
                                        } else {
                                            mainPageData.setFirst(false);
                                        }
                                        if (j == eliteList.get(i).getLawyerList().size() - 1) {
                                            mainPageData.setEnd(true);
                                            eliteList.get(i).getLawyerList().get(j).lawyer.setLawyerCount(eliteList.get(i).getLawyerCount());
                                        } else {
                                            mainPageData.setEnd(false);
                                        }
                                        repeatList.add(mainPageData);
                                    }
                                } else {
                                    MainPageData mainPageData = new MainPageData();
                                    mainPageData.setType(MainPageData.TYPE_ELITE);
                                    mainPageData.setFirst(true);
                                    mainPageData.setEliteInfoList(eliteList.get(i));
                                    repeatList.add(mainPageData);
                                }
                            }
                        }
                    }
                    list.addAll(repeatList);
                    // Page 1 of the lawyer list is always requested after the columns, so its
                    // callback is the one that shows the assembled feed.
                    requestLawyerInfo(true);
                } else {
                    // A failed response stops the chain here. Nothing is shown except the load
                    // error.
                    showLoadError();
                }
            }
        });
    }

    /**
     * Fetches the full tag list (needAll=1), adds it as a law tag row and then goes on to the
     * curated columns, just as requestLvDouTag does after its own request.
     */
    private void requestDwqwTag() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("needAll", "1");
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_SHOWALLLIST, paramsMap, new ResultCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && absResponse.getData() != null) {
                    if (absResponse.getData().getLawTagList() != null && absResponse.getData().getLawTagList().size() > 0) {
                        MainPageData mainPageData = new MainPageData();
                        mainPageData.setTagList(absResponse.getData().getLawTagList());
                        mainPageData.setType(MainPageData.TYPE_LAW_TAG);
                        initListRepeat(list, mainPageData, MainPageData.TYPE_LAW_TAG, lawTag);
                    }
                    recyclerElite();
                } else {
                    showLoadError();
                }
            }
        });
    }

    /**
     * Sends a PATCH with the current user id and a live id. Both callbacks are empty, so the
     * result is not used. It reads the current user without a null check; its only caller runs it
     * just after checking that a user exists.
     */
    private void requestFlowCut(long liveId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", String.valueOf(AccountManager.getInstance().getCurrentUser().getuId()));
        paramsMap.put("liveId", liveId+"");
        HttpUtils.doOkHttpPatchRequest(UrlConstant.APP_FLOW_CUT, paramsMap, new ResultCallback<AbsResponse<FreeZe>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<FreeZe> absResponse) {

            }
        });
    }

    /**
     *  获取banner数据
     */
    private void requestBanner() {
        Map<String, String> paramsMap = new HashMap<>();
        if (AccountManager.getInstance().getCurrentUser() != null) {
            paramsMap.put("uId", AccountManager.getInstance().getCurrentUser().getuId() + "");
        }
        paramsMap.put("position", "1");
        paramsMap.put("tagId",AccountManager.getInstance().getSystemConfigForTagAndProfession(getActivity()).getZhanglvTagId()+"");
        // The banner request always asks for the first page with a zero cursor. It does not use
        // the fragment's paging fields.
        paramsMap.put("pageNum", "1");
        paramsMap.put("pageTime", "0");
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_BANNER_LIST, paramsMap, new ResultCallback<AbsResponse<BannerInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<BannerInfo> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && absResponse.getData() != null) {
                    list.clear();
                        if (absResponse.getData().getBannerList() == null) {
                            requestLawyerTag();
                            return;
                        }
                        if (absResponse.getData().getBannerList().size() > 0) {
                            MainPageData mainPageData = new MainPageData();
                            mainPageData.setBannerInfo(absResponse.getData());
                            mainPageData.setType(MainPageData.TYPE_BANNER);
                            initListRepeat(list, mainPageData, MainPageData.TYPE_BANNER, bannerTag);
                        }
                    requestLawyerTag();
                    // The live request runs alongside the tag and column chain and does not wait
                    // for it. It is made only for a logged-in user whose isChecked flag is set.
                    if(AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().isChecked()){
                        requestLiveInfo();
                    }
                } else {
                    showLoadError();
                }
            }
        });
    }

    /**
     * Fetches up to 100 live entries for the current user. For each entry that the user published,
     * it sends requestFlowCut with that entry's live id. The row built from the list is not added
     * to the feed in the shown code.
     */
    private void requestLiveInfo() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("currentId", AccountManager.getInstance().getCurrentUser().getuId() + "");
        paramsMap.put("pageNum", "1");
        paramsMap.put("pageTime", "0");
        paramsMap.put("pageSize", "100");
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_HOME_PAGE_LIVE_URL, paramsMap, new ResultCallback<AbsResponse<LiveInfo>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final AbsResponse<LiveInfo> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && absResponse.getData() != null) {
                    if (absResponse.getData().getLiveList().size() > 0) {
                        MainPageData mainPageData = new MainPageData();
                        mainPageData.setType(MainPageData.TYPE_LIVE);
                        mainPageData.setLiveList(absResponse.getData().getLiveList());
                        for(int i = 0; i< absResponse.getData().getLiveList().size(); i++){
                            if(AccountManager.getInstance().getCurrentUser() != null){
                                if(absResponse.getData().getLiveList().get(i).getPublisherId() == AccountManager.getInstance().getCurrentUser().getuId()){
                                    final int flag = i;
                                    // The request is posted to the UI thread, so it is sent from
                                    // there rather than from the callback thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestFlowCut(absResponse.getData().getLiveList().get(flag).getLiveId());
                                        }
                                    });
                                }
                            }
                        }
                    }
                } else {
                    showLoadError();
                }
            }
        });
    }

    /**
     * Tag step of the refresh chain. It forwards to requestLvDouTag.
     */
    private void requestLawyerTag() {
        requestLvDouTag();
    }

    /**
     * Fetches the tags under the configured parent tag and adds them as one law tag row. It then
     * always moves on to the curated columns when the response succeeded, even if it held no tags.
     */
    private void requestLvDouTag() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("parentId", AccountManager.getInstance().getSystemConfigForTagAndProfession(getActivity()).getZhanglvTagId() + "");
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_SHOWLIST, paramsMap, new ResultCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && absResponse.getData() != null) {
                    if (absResponse.getData().getLawTagList() != null && absResponse.getData().getLawTagList().size() > 0) {
                        MainPageData mainPageData = new MainPageData();
                        mainPageData.setTagList(absResponse.getData().getLawTagList());
                        mainPageData.setType(MainPageData.TYPE_LAW_TAG);
                        initListRepeat(list, mainPageData, MainPageData.TYPE_LAW_TAG, lawTag);

                    }
                    recyclerElite();
                } else {
                    showLoadError();
                }
            }
        });
    }

    /***
     * 律师列表
     */
    private void requestLawyerInfo(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            list.clear();
            pageNum++;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", pageNum + "");
        paramsMap.put("pageTime", pageTime + "");
        paramsMap.put("rId", String.valueOf(27));
        if(AccountManager.getInstance().getCurrentUser() != null) {
            paramsMap.put("uId", AccountManager.getInstance().getCurrentUser().getuId() + "");
        }
        Mlocation loc = AccountManager.getInstance().getLocate(getActivity());
        // Location, coordinate and ip are sent only when a stored location exists. The ip is added
        // only when it is non-empty.
        if(loc!=null){
            if (AccountManager.getInstance().getLocate(getActivity()) != null) {
                paramsMap.put("location", AccountManager.getInstance().getLocate(getActivity()).cityName);
                paramsMap.put("coordinate",AccountManager.getInstance().getLocate(getActivity()).coordinate );
                if(!TextUtils.isEmpty(AccountManager.getInstance().getLocate(getActivity()).ip)){
                    paramsMap.put("ip", AccountManager.getInstance().getLocate(getActivity()).ip);
                }
            }else{
                paramsMap.put("location","");
            }
        }
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_LAWYER_LIST, paramsMap, new ResultCallback<AbsResponse<LawyerInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<LawyerInfo> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && absResponse.getData() != null) {
                    // The cursor from this page is kept for the next page request.
                    pageTime = absResponse.getData().getPageTime();
                    if (absResponse.getData().getLawyerList() != null && absResponse.getData().getLawyerList().size() > 0) {
                        for (int i = 0; i < absResponse.getData().getLawyerList().size(); i++) {
                            MainPageData mainPageData = new MainPageData();
                            mainPageData.setLawyerDetails(absResponse.getData().getLawyerList().get(i));
                            mainPageData.setType(MainPageData.TYPE_EXPERT);
                            // Only page 1 marks its first lawyer row as first, so the adapter can
                            // start the section once. Rows from later pages leave the flag unset.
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
                    if (!isRefresh) {
                        // An empty load-more page moves pageNum back by one, so the next load-more
                        // asks for the same page again rather than skipping it.
                        if (list.size() == 0) {
                            pageNum--;
                        }
                        showMoreData(list);
                    } else {
                        showRefreshData(list);
                        if (aCache != null) {
                            // Saves the full refreshed feed under the versioned key that initView2
                            // reads on the next launch.
                            aCache.put("mainPageData"+AndroidUtil.getVersion(BaseApplication.getInstance().getBaseContext()), list);
                        }
                    }
                } else {
                    showLoadError();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_main;
    }

    @Override
    protected void loadMoreData() {
        requestLawyerInfo(false);
    }

    /**
     * Starts a refresh unless the swipe widget already shows one. With anim, it sets loadState to
     * 2 and posts setRefreshing(true), so the spinner is turned on from the message queue after
     * the refresh has started.
     */
    public void autoRefresh(boolean anim) {
        if (getSwipeRefreshWidget() != null && getSwipeRefreshWidget().isRefreshing()) {
            return;
        }
        if (anim) {
            if (getSwipeRefreshWidget() != null) {
                loadState = 2;
                Log.e("JDY","refresh 222222");
                refreshData();
                getSwipeRefreshWidget().post(new Runnable() {
                    @Override
                    public void run() {
                        getSwipeRefreshWidget().setRefreshing(true);
                    }
                });
            }
        } else {
            Log.e("JDY","refresh 3333");
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        if(AccountManager.getInstance().getSystemConfigForTagAndProfession(getActivity())!=null){
            Log.e("JDY","refresh data");
            requestBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActy) {
            mainActy = (MainActy) activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initAvatr();
        if (!(AccountManager.getInstance().getCurrentUser() == null) && BaseApplication.getInstance().isFirstShowTip()) {
            AccountManager.getInstance().setIsMain(getActivity(), 1);
            autoRefresh(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so a double tap does not open two
        // screens.
        if (FastClickFilter.isFastClick1(getActivity())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_city:
                chooseAddressWheel.show(v);
                break;
            case R.id.tb_right:
                Intent intent = new Intent(getActivity(), SearchActy.class);
                startActivity(intent);
                break;
            case R.id.user_avatar:
                    Intent intent2 = new Intent(getActivity(), MineActivity.class);
                    startActivity(intent2);
                break;
        }
    }

    /**
     * Handles a BaseNotification posted from any thread by moving to the UI thread first. Type 43
     * restarts the feed from the banner step unless getNoUser returns 1.
     */
    public void onEvent(final BaseNotification notification) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (notification.getType() == 43 && AccountManager.getInstance().getNoUser(getActivity()) != 1) {
                    requestBanner();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            initAvatr();
            if(mRecyclerView!=null&&mImmersionBar!=null) {
                if (!mRecyclerView.canScrollVertically(-1)) {
                    mImmersionBar.statusBarDarkFont(false).init();
                }
            }
        }
        if (BaseApplication.getInstance().isFirstShowTip()) {
            if (isHidden) {
                AccountManager.getInstance().setIsMain(getActivity(), 0);
            } else {
                AccountManager.getInstance().setIsMain(getActivity(), 1);
            }
        }
    }

    /**
     * Handles RefreshMainEvent, which the city picker posts. It shows the stored city name and
     * reloads the feed. For a logged-in user it first PATCHes the new province, city and
     * coordinate to the server and refreshes only from the success callback, so on a network error
     * the feed is not reloaded. Without a user it refreshes right away. Nothing happens if no
     * location is stored.
     */
    public void onEvent(RefreshMainEvent event) {
        Mlocation mLocation = AccountManager.getInstance().getLocate(getActivity());
        if (mLocation != null) {
            tv_city.setText(mLocation.cityName);
            Map<String, String> paramsMap = new HashMap<>();
            if(AccountManager.getInstance().getCurrentUser() != null) {
                paramsMap.put("uId", AccountManager.getInstance().getCurrentUser().getuId()+"");
                paramsMap.put("provinceCode", mLocation.provinceCode);
                paramsMap.put("cityCode", mLocation.cityCode);
                paramsMap.put("coordinate", mLocation.coordinate);
                HttpUtils.doOkHttpPatchRequest(UrlConstant.UPDATE_LOCATION, paramsMap, new ResultCallback<AbsResponse<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(AbsResponse<String> absResponse) {
                        // Refreshes without the spinner animation once the server has answered,
                        // whatever the response body says.
                        autoRefresh(false);
                    }
                });
            } else {
                autoRefresh(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView2, so this fragment stops receiving events once
        // it is destroyed.
        eventBus.unregister(this);
    }

}
