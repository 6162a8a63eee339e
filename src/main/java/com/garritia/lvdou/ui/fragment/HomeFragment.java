/*
 * Builds the home tab's list and keeps its title bar in step with scrolling. A load starts at the
 * banner request. Each successful callback appends rows to the shared pageData and starts the next
 * request. The lawyer-list callback hands the finished list to refreshData and stores it in
 * ACache, which initView reads back so rows appear before the network answers. Load more reuses
 * the lawyer request with the next pageNum and the last pageTime. A city picked in the picker is
 * saved and posted as a RefreshMainEvent, whose handler reports it to the server when a user is
 * logged in and then reloads.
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
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.fragment.BaseListFragment;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ImageUtil;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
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
import com.garritia.lvdou.bean.xcxlive.BaseXcxLiveInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.MineActivity;
import com.garritia.lvdou.ui.acty.SearchActy;
import com.garritia.lvdou.ui.home.MainPageAdapter;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.VpSwipeRefreshLayout;
import com.garritia.lvdou.view.XRecyclerView;
import com.squareup.okhttp.Request;
import mywheelview.weight.wheel.CityPicker;
import mywheelview.weight.wheel.OnAreaSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home tab: a list rebuilt by a chain of requests, running banner, then tags, then mini-program
 * lives, then elite groups, then the first lawyer page. Further lawyer pages come from load more.
 * Rows carry the type code set here: 5 banner, 1 tags, 15 mini-program lives, 7, 8, 9, 13 and 14
 * elite groups, 10 lawyer items. Must be attached to MainActy, because initViews reads
 * mainActivity.
 */
public class HomeFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * The bar whose background, text colours and icons change as the list scrolls. Its layout
     * height is part of the scroll threshold in initView's listener.
     */
    private RelativeLayout titleLayout;
    private ImageView cityArrowView;
    private ImageView avatarView;
    private TextView cityText, titleText, titleTipText;
    private ImageView searchView;
    /**
     * Created in initViews and shown only from a tap on the city text in onClick.
     */
    private CityPicker cityPicker;
    private MainPageAdapter adapter;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private XRecyclerView recyclerView;
    /**
     * Set in onAttach only when the host is a MainActy; initViews reads it to share the activity's
     * ImmersionBar, so it must be set before initView runs.
     */
    private MainActy mainActivity;
    /**
     * Shared with the host activity. Each statusBarDarkFont change in this class is followed by
     * init(), which applies it.
     */
    private ImmersionBar immersionBar;

    /**
     * Rows of the list being assembled. A successful banner response clears it; then the tags,
     * mini-program live, elite and lawyer callbacks append to it in that order, and the lawyer
     * callback passes it to refreshData. On load more it is cleared and then holds only the newly
     * fetched page.
     */
    public ArrayList<MainPageData> pageData = new ArrayList<>();
    /**
     * Only ever passed to addItemIfAbsent as the starting value of its flag. Nothing in this class
     * assigns either field, so both stay false.
     */
    private boolean tagsAdded = false;
    private boolean bannerAdded = false;
    /**
     * Lawyer-list page number, starting at 1. A refresh resets it to 1, load more increments it,
     * and an empty load-more page decrements it back.
     */
    private int pageNum = 1;
    // 第一次请求时间传0，以后的分页请求时间为本接口最后一次请求的时间
    private long pageTime = 0;
    /**
     * Set in initView. Holds the last refreshed list under "mainPageData" plus the app version
     * code, so a list cached by another app version is not read back.
     */
    private ACache cache;


    /**
     * Reports a live to the freeze endpoint with the current user's id and the live id. Both
     * callbacks are empty, so neither the result nor a failure changes the page. It reads
     * getUser() without a null check; its only caller, loadLiveList, runs only when a user is
     * logged in.
     */
    private void sendLiveFreeze(final long liveId) {
        Map requestParams = new HashMap();
        requestParams.put("userId", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        requestParams.put("liveId", liveId + "");
        ApiRequests.putForm(ApiUrls.LIVE_FREEZE, requestParams, new ResponseCallback<AbsResponse<FreeZe>>() {
            @Override
            public void onResponse(AbsResponse<FreeZe> response) {
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * Appends item unless some row already has the given type. The loop leaves result true on the
     * first match and false otherwise; on an empty list the loop does not run and result keeps the
     * passed value. Java passes the boolean by value, so the caller's field is only read, never
     * updated. Example: list [tags] with type 5 gives false and the item is added; list [banner]
     * gives true and it is skipped.
     */
    private void addItemIfAbsent(List<MainPageData> pageData, MainPageData item, int type, boolean result) {
        for (int i = 0; i < pageData.size(); i++) {
            if (pageData.get(i).getType() == type) {
                result = true;
                break;
            } else {
                result = false;
            }
        }
        if (!result) {
            pageData.add(item);
        }
    }

    /**
     * Finds the title bar views, styles them for the top-of-list state, wires clicks and builds
     * the city picker. initView calls it before reading cityText or the cache.
     */
    private void initViews(View view) {
        titleLayout = view.findViewById(R.id.habit_title_layout);
        cityArrowView = view.findViewById(R.id.id_imageview_arrow_addr);
        cityText = view.findViewById(R.id.id_tv_city_title);
        titleText = view.findViewById(R.id.id_tv_title);
        searchView = view.findViewById(R.id.id_img_search);
        avatarView = view.findViewById(R.id.id_img_user_portrait);
        titleTipText = view.findViewById(R.id.id_tv_active_title);

        // The starting style matches the transparent title bar at scroll offset 0: arrow and tip
        // text hidden, white title, light search icon, light status bar font. The scroll listener
        // restores this same style at fraction 0.
        cityArrowView.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        searchView.setImageResource(R.drawable.ic_search);
        titleTipText.setVisibility(View.GONE);
        // Reads mainActivity, so the fragment must already be attached to a MainActy or this
        // throws.
        immersionBar = mainActivity.getImmersionBar();
        ImmersionBar.setTitleBar(getActivity(), titleLayout);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();

        // The title layout also gets this listener although onClick has no case for its id.
        // Setting a listener makes it clickable, so taps on it are consumed instead of reaching
        // the list.
        titleLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        cityText.setOnClickListener(this);

        // On selection, the picked province and city are written into the saved location and a
        // RefreshMainEvent is posted; the handler below reloads the page.
        cityPicker = new CityPicker(getActivity());
        cityPicker.setOnAreaSelectedListener(new OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(Area province, Area city) {
                cityText.setText(city.name);
                Mlocation mLocation ;
                // Starts from the stored location when there is one, so fields not set here, such
                // as coordinate and ip, are kept. A new Mlocation is used only when none is saved.
                if (SessionManager.getInstance().getLocation(getActivity()) == null) {
                    mLocation = new Mlocation();
                } else {
                    mLocation = SessionManager.getInstance().getLocation(getActivity());
                }
                mLocation.cityCode = city.adcode;
                mLocation.provinceCode = province.adcode;
                mLocation.cityName = city.name;
                mLocation.provinceName = province.name;
                SessionManager.getInstance().saveLocation(getActivity(), mLocation);
                // Posted to the default EventBus; onEvent(RefreshMainEvent) in this class picks it
                // up, updates the city label and reloads.
                de.greenrobot.event.EventBus.getDefault().post(new RefreshMainEvent());

            }
        });
    }

    /**
     * Requests one page of lawyers and appends one row per lawyer. With isRefresh true it is the
     * last step of the banner chain: it restarts paging at page 1 and time 0, adds to the rows
     * gathered so far, shows them and caches them. With isRefresh false it is load more: the next
     * page's rows go alone through addMoreData.
     */
    private void loadMainPage(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            // pageData is emptied so that it holds only the new page; addMoreData then receives
            // just those rows to append.
            pageData.clear();
            pageNum++;
        }
        Map requestParams = new HashMap();
        requestParams.put("pageNum", pageNum+"");
        requestParams.put("pageTime", pageTime+"");
        // The rId sent is fixed at 27, the same value that loadEliteList compares each group's
        // programValue against to skip that group.
        requestParams.put("rId", String.valueOf(27));
        // uId is sent only when a user is logged in. The location fields below are sent only when
        // a location has been saved; ip is added only when it is non-empty.
        if (SessionManager.getInstance().getUser() != null) {
            requestParams.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        }
        if (SessionManager.getInstance().getLocation(getActivity()) != null) {
            if (SessionManager.getInstance().getLocation(getActivity()) != null) {
                requestParams.put("location", SessionManager.getInstance().getLocation(getActivity()).cityName);
                requestParams.put("coordinate", SessionManager.getInstance().getLocation(getActivity()).coordinate);
                if (!TextUtils.isEmpty(SessionManager.getInstance().getLocation(getActivity()).ip)) {
                    requestParams.put("ip", SessionManager.getInstance().getLocation(getActivity()).ip);
                }
            } else {
                requestParams.put("location", "");
            }
        }
        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_LIST, requestParams, new ResponseCallback<AbsResponse<LawyerInfo>>() {
            @Override
            public void onResponse(AbsResponse<LawyerInfo> response) {
                if (response != null && response.isSuccess() && response.getData()!=null) {
                    // pageTime is stored before the list is checked, so the next load more sends
                    // the server's time even after an empty page.
                    pageTime = response.getData().getPageTime();
                    if (response.getData().getLawyerList() != null && response.getData().getLawyerList().size() > 0) {
                        for (int i = 0; i < response.getData().getLawyerList().size(); i++) {
                            MainPageData mainPageData = new MainPageData();
                            mainPageData.setLawyerDetails(response.getData().getLawyerList().get(i));
                            mainPageData.setType(MainPageData.TYPE_EXPERT);
                            // 第一次请求
                            if (pageNum == 1) {
                                if (i == 0) {
                                    mainPageData.setFirst(true);
                                } else {
                                    mainPageData.setFirst(false);
                                }
                            }
                            pageData.add(mainPageData);
                        }
                    }
                    // A refresh replaces the list with all rows collected by the chain and stores
                    // them for initView's next start. A null cache only skips the store.
                    if (isRefresh) {
                        refreshData(pageData);
                        if (cache != null) {
                            cache.put("mainPageData" + AppUtils.getAppVersionCode(BaseApplication.getInstance().getBaseContext()), pageData);
                        }
                    } else {
                        // Example: pageNum 3, load more raises it to 4, the page is empty, and it
                        // goes back to 3, so the next load more asks for page 4 again.
                        if (pageData.size() == 0) {
                            //加载完毕，如果没有数据重置页数
                            pageNum--;
                        }
                        addMoreData(pageData);
                    }

                } else {
                    // An unsuccessful or empty response and a network error both go to
                    // onRequestError.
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
     * 更新用户头像
     */
    private void updateAvatar() {
        // avatarView is null until initViews has run, so early calls from onResume or
        // onHiddenChanged do nothing. A logged-in user gets the thumbnail with gender and verified
        // status; otherwise the small default avatar is shown.
        if(avatarView != null) {
            User currentUser = SessionManager.getInstance().getUser();
            if (currentUser != null) {
                AppActions.loadAvatar(getActivity(), avatarView, currentUser.getAvatarThubmnail(), currentUser.getGender(),
                        currentUser.getVerifiedStatus());
            } else {
                ImageUtil.loadImageResource(getActivity(), avatarView, R.drawable.img_default_avatar_small);
            }
        }
    }

    /**
     * Reused buffer for one elite response. It is cleared at the start of each successful response
     * and then copied into pageData.
     */
    private List<MainPageData> eliteList = new ArrayList<>();

    /**
     * Turns each structured config group from the elite endpoint into rows. Lawyer-based groups
     * become one row per lawyer, and other groups become a single row that holds the whole group.
     * It then always chains to loadMainPage(true), whether or not any groups came back.
     */
    private void loadEliteList() {
        Map requestParams = new HashMap();
        //"parentTagId" 律师标签ID值
        requestParams.put("parentTagId", SessionManager.getInstance().getTagProfessionConfig(getActivity()).getZhanglvTagId() + "");
        if (SessionManager.getInstance().getLocation(getActivity()) != null) {
            requestParams.put("location", SessionManager.getInstance().getLocation(getActivity()).cityName);
            requestParams.put("coordinate", SessionManager.getInstance().getLocation(getActivity()).coordinate);
            if (!TextUtils.isEmpty(SessionManager.getInstance().getLocation(getActivity()).ip)) {
                requestParams.put("ip", SessionManager.getInstance().getLocation(getActivity()).ip);
            }
        } else {
            requestParams.put("location", "");
        }
        if (SessionManager.getInstance().getUser() != null) {
            requestParams.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        }
        ApiRequests.postFormWithAuth(ApiUrls.ELITE_LIST, requestParams, new ResponseCallback<AbsResponse<BaseEliteInfoList>>() {
            @Override
            public void onResponse(AbsResponse<BaseEliteInfoList> response) {
                if (response != null && response.isSuccess() && response.getData()!=null) {
                    // Emptied here so rows from an earlier refresh are not added twice.
                    eliteList.clear();
                    if (response.getData().getStructuredConfigInfoList().size() > 0) {
                        List<EliteInfoList> infos = response.getData().getStructuredConfigInfoList();
                        for (int i = 0; i < infos.size(); i++) {
                            MainPageData mainPageData;
                            // Groups whose programValue is "27" produce no rows.
                            if (!infos.get(i).getProgramValue().equals("27")) {
                                // Type 1 with lawyers makes one row per lawyer. The first row is
                                // flagged first and carries the group's banner URLs; the last row
                                // is flagged end and carries the group's lawyer count. Each lawyer
                                // gets its audiovisual list through setAv.
                                if (infos.get(i).getType() == 1) {
                                    if (infos.get(i).getLawyerList() != null) {
                                        for (int j = 0; j < infos.get(i).getLawyerList().size(); j++) {
                                            mainPageData = new MainPageData();
                                            mainPageData.setType(MainPageData.TYPE_ELITE);
                                            infos.get(i).getLawyerList().get(j).lawyer.setAv(infos.get(i).getLawyerList().get(j).audiovisualList);
                                            mainPageData.setEliteInfo(infos.get(i).getLawyerList().get(j).lawyer);
                                            mainPageData.setEliteInfoList(infos.get(i));
                                            if (j == 0) {
                                                mainPageData.setFirst(true);
                                                // Only the first row of the group at index 2 is
                                                // marked as country.
                                                if (i == 2) {
                                                    mainPageData.setCountry(true);
                                                }
                                                // showInMid is set on a group's first row only when
                                                // there are more than two groups, the index is at
                                                // least 2, and group 0 or group 1 has lawyers.
                                                // Example with groups [type 1 with 3 lawyers, type
                                                // 2, type 1 with 2 lawyers, type 4]: group 2's first
                                                // row gets country and showInMid, while group 1 and
                                                // group 3 do not get showInMid, because their test
                                                // requires groups 0 and 1 to be empty.
                                                if (infos.size() > 2 &&
                                                        (infos.get(0).getLawyerList() != null && infos.get(0).getLawyerList().size() != 0
                                                                || infos.get(1).getLawyerList() != null && infos.get(1).getLawyerList().size() != 0)
                                                        && i >= 2) {
                                                    mainPageData.setShowInMid(true);
                                                }
                                                // The banner URLs are put on the first lawyer's
                                                // object, which the first row holds, so the row that
                                                // opens the group can show them.
                                                infos.get(i).getLawyerList().get(j).lawyer.setBannerSkipUrl(infos.get(i).getBannerSkipUrl());
                                                infos.get(i).getLawyerList().get(j).lawyer.setBannerUrl(infos.get(i).getBannerUrl());
                                            } else {
                                                mainPageData.setFirst(false);
                                            }
                                            // With a one-lawyer group, that single row is both
                                            // first and end.
                                            if (j == infos.get(i).getLawyerList().size() - 1) {
                                                mainPageData.setEnd(true);
                                                infos.get(i).getLawyerList().get(j).lawyer.setLawyerCount(infos.get(i).getLawyerCount());
                                            } else {
                                                mainPageData.setEnd(false);
                                            }
                                            eliteList.add(mainPageData);
                                        }
                                        // The rows were already added inside the loop, so the
                                        // continue skips the single-row add at the bottom.
                                        continue;
                                    } else {
                                        // Type 1 without a lawyer list becomes one row flagged
                                        // first that holds the whole group; end is not set here.
                                        mainPageData = new MainPageData();
                                        mainPageData.setType(MainPageData.TYPE_ELITE);
                                        mainPageData.setFirst(true);
                                        mainPageData.setEliteInfoList(infos.get(i));
                                    }
                                } else if (infos.get(i).getType() == 2) {
                                    // Type 2 becomes one row holding the whole group, flagged both
                                    // first and end.
                                    mainPageData = new MainPageData();
                                    mainPageData.setFirst(true);
                                    mainPageData.setType(MainPageData.TYPE_HOTLAWYER);
                                    // Each lawyer still gets setAv, because the row reaches the
                                    // lawyers through the group it holds.
                                    if (infos.get(i).getLawyerList() != null) {
                                        for (int j = 0; j < infos.get(i).getLawyerList().size(); j++) {
                                            infos.get(i).getLawyerList().get(j).lawyer.setAv(infos.get(i).getLawyerList().get(j).audiovisualList);
                                        }
                                    }
                                    // The reverse of the per-lawyer rule: with more than two
                                    // groups and index at least 2, showInMid is set only when
                                    // neither group 0 nor group 1 has lawyers.
                                    if (infos.size() > 2 &&
                                            (infos.get(0).getLawyerList() == null || infos.get(0).getLawyerList().size() == 0)
                                            && (infos.get(1).getLawyerList() == null || infos.get(1).getLawyerList().size() == 0)
                                            && i >= 2) {
                                        mainPageData.setShowInMid(true);
                                    }
                                    mainPageData.setEliteInfoList(infos.get(i));
                                    mainPageData.setEnd(true);
                                } else if (infos.get(i).getType() == 4) {
                                    // Type 4 follows the same single-row pattern and the same
                                    // showInMid rule as type 2, with its own row type.
                                    mainPageData = new MainPageData();
                                    mainPageData.setFirst(true);
                                    mainPageData.setType(MainPageData.TYPE_AUTO_LAND);
                                    mainPageData.setEliteInfoList(infos.get(i));
                                    mainPageData.setEnd(true);
                                    if (infos.size() > 2 &&
                                            (infos.get(0).getLawyerList() == null || infos.get(0).getLawyerList().size() == 0)
                                            && (infos.get(1).getLawyerList() == null || infos.get(1).getLawyerList().size() == 0)
                                            && i >= 2) {
                                        mainPageData.setShowInMid(true);
                                    }
                                } else if (infos.get(i).getType() == 5) {
                                    // Type 5 is the same single-row pattern again, with another
                                    // row type.
                                    mainPageData = new MainPageData();
                                    mainPageData.setType(MainPageData.TYPE_SMALL_HEAD);
                                    mainPageData.setFirst(true);
                                    mainPageData.setEliteInfoList(infos.get(i));
                                    mainPageData.setEnd(true);
                                    if (infos.size() > 2 &&
                                            (infos.get(0).getLawyerList() == null || infos.get(0).getLawyerList().size() == 0)
                                            && (infos.get(1).getLawyerList() == null || infos.get(1).getLawyerList().size() == 0)
                                            && i >= 2) {
                                        mainPageData.setShowInMid(true);
                                    }
                                } else {
                                    // 多个头像，不包含神回复(type == 2)
                                    if (infos.get(i).getLawyerList() != null) {
                                        for (int j = 0; j < infos.get(i).getLawyerList().size(); j++) {
                                            mainPageData = new MainPageData();
                                            mainPageData.setType(MainPageData.TYPE_WEEKSTAR);
                                            infos.get(i).getLawyerList().get(j).lawyer.setAv(infos.get(i).getLawyerList().get(j).audiovisualList);
                                            mainPageData.setEliteInfo(infos.get(i).getLawyerList().get(j).lawyer);
                                            mainPageData.setEliteInfoList(infos.get(i));
                                            if (j == 0) {
                                                mainPageData.setFirst(true);
                                                if (i == 2) {
                                                    mainPageData.setCountry(true);
                                                }
                                                if (infos.size() > 2 &&
                                                        (infos.get(0).getLawyerList() != null && infos.get(0).getLawyerList().size() != 0
                                                                || infos.get(1).getLawyerList() != null && infos.get(1).getLawyerList().size() != 0)
                                                        && i >= 2) {
                                                    mainPageData.setShowInMid(true);
                                                }
                                                infos.get(i).getLawyerList().get(j).lawyer.setBannerSkipUrl(infos.get(i).getBannerSkipUrl());
                                                infos.get(i).getLawyerList().get(j).lawyer.setBannerUrl(infos.get(i).getBannerUrl());
                                            } else {
                                                mainPageData.setFirst(false);
                                            }
                                            if (j == infos.get(i).getLawyerList().size() - 1) {
                                                mainPageData.setEnd(true);
                                                infos.get(i).getLawyerList().get(j).lawyer.setLawyerCount(infos.get(i).getLawyerCount());
                                            } else {
                                                mainPageData.setEnd(false);
                                            }
                                            eliteList.add(mainPageData);
                                        }
                                        continue;
                                    }
                                    // Reached only when this other-type group has no lawyer list.
                                    // It then falls back to a single TYPE_ELITE row, as with type
                                    // 1.
                                    mainPageData = new MainPageData();
                                    mainPageData.setType(MainPageData.TYPE_ELITE);
                                    mainPageData.setFirst(true);
                                    mainPageData.setEliteInfoList(infos.get(i));
                                }
                                // Adds the single row built by any branch that did not continue.
                                eliteList.add(mainPageData);
                            }
                        }
                        // Copied only when at least one group came back. The rows follow whatever
                        // the banner, tag and mini-program steps already added.
                        pageData.addAll(eliteList);
                    }
                    // The lawyer page follows even when no groups came back, so the list still
                    // refreshes.
                    loadMainPage(true);
                } else {
                    onRequestError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // On a network error, the rows gathered so far are shown and cached without a
                // lawyer page, and the chain ends here instead of going through onRequestError.
                ToastUtils.showToast(getActivity(), e.getMessage());
                refreshData(pageData);
                if (cache != null) {
                    cache.put("mainPageData" + AppUtils.getAppVersionCode(BaseApplication.getInstance().getBaseContext()), pageData);
                }
            }
        });
    }

    /**
     * 轮播图接口
     */
    private void loadBanner() {
        // Fetches the banners for the profession tag from page 1 at time 0. A successful response
        // starts a new rebuild of pageData and continues with the tags; the live-list check runs
        // beside that chain rather than inside it.
        Map requestParams = new HashMap();
        requestParams.put("position", "1");
        if (SessionManager.getInstance().getUser() != null) {
            requestParams.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        }
        requestParams.put("tagId", SessionManager.getInstance().getTagProfessionConfig(getActivity()).getZhanglvTagId() + "");
        requestParams.put("pageNum", "1");
        requestParams.put("pageTime", "0");
        ApiRequests.postFormWithAuth(ApiUrls.BANNER_LIST, requestParams, new ResponseCallback<AbsResponse<BannerInfo>>() {
            @Override
            public void onResponse(AbsResponse<BannerInfo> response) {
                if (response != null && response.isSuccess() && response.getData()!=null) {
                    // Clearing only after a successful response means a failed refresh leaves the
                    // previous rows in place.
                    pageData.clear();
                    if (response.getData().getBannerList() != null) {
                        if (response.getData().getBannerList().size() > 0) {
                            MainPageData mainPageData = new MainPageData();
                            mainPageData.setBannerInfo(response.getData());
                            mainPageData.setType(MainPageData.TYPE_BANNER);
                            // pageData was just cleared, so this add always goes through.
                            addItemIfAbsent(pageData, mainPageData, MainPageData.TYPE_BANNER, bannerAdded);
                        }
                        // The tag chain and the live-list request run side by side. The live list
                        // only reports the user's own lives and adds no rows to pageData.
                        loadContent();
                        if (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().isChecked()) {
                            loadLiveList();
                        }
                    } else {
                        // With a null banner list the chain still continues, but no banner row is
                        // added and the live list is not requested.
                        loadContent();
                    }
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
     * Starts the tag step of the chain after the banner.
     */
    private void loadContent() {
        loadTagList();
    }

    /**
     * Fetches up to 100 lives from page 1. For each live published by the current user, it sends a
     * freeze report. It reads getUser() without a null check, so it relies on loadBanner calling
     * it only for a logged-in, checked user.
     */
    private void loadLiveList() {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("currentId", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        String pageNum = "1";
        //添加分页相关参数
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageTime", "0");
        requestParams.put("pageSize", "100");

        ApiRequests.postFormWithAuth(ApiUrls.LIVE_LIST, requestParams, new ResponseCallback<AbsResponse<LiveInfo>>() {
            @Override
            public void onResponse(AbsResponse<LiveInfo> response) {
                if (response != null && response.isSuccess() && response.getData()!=null) {
                    if (response.getData().getLiveList().size() > 0) {
                        MainPageData mainPageData = new MainPageData();
                        mainPageData.setType(MainPageData.TYPE_LIVE);
                        mainPageData.setLiveList(response.getData().getLiveList());
                        for (int i = 0; i < response.getData().getLiveList().size(); i++) {
                            // Matching compares publisherId with the logged-in user's uId. Every
                            // match triggers its own request.
                            if (SessionManager.getInstance().getUser() != null && response.getData().getLiveList().get(i).getPublisherId() == SessionManager.getInstance().getUser().getuId()) {
                                final int j = i;
                                Activity activity = getActivity();
                                // A detached fragment returns from the whole callback, so lives
                                // after this one are not checked.
                                if (activity == null) {
                                    return;
                                }
                                // The freeze request is posted to the UI thread. j is copied into
                                // a final local so the Runnable can read it.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendLiveFreeze(response.getData().getLiveList().get(j).getLiveId());
                                    }
                                });
                            }
                        }
                    }
                } else {
                    onRequestError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * Fetches the child tags of the profession tag and adds them as a single row after the banner.
     * Success with or without tags continues to the mini-program lives; a failure ends the chain
     * through onRequestError.
     */
    private void loadTagList() {
        Map requestParams = new HashMap();
        requestParams.put("parentId", SessionManager.getInstance().getTagProfessionConfig(getActivity()).getZhanglvTagId() + "");
        ApiRequests.postFormWithAuth(ApiUrls.TAG_LIST, requestParams, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData()!=null) {
                    if (response.getData().getLawTagList() != null && response.getData().getLawTagList().size() > 0) {
                        MainPageData mainPageData = new MainPageData();
                        mainPageData.setTagList(response.getData().getLawTagList());
                        mainPageData.setType(MainPageData.TYPE_LAW_TAG);
                        addItemIfAbsent(pageData, mainPageData, MainPageData.TYPE_LAW_TAG, tagsAdded);
                    }
                    loadXcxLiveList();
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
     * The mini-program lives, the first page as XcxLiveListFragment loads it, become one type 15
     * row after the tags when there are any. The elite groups follow either way.
     */
    private void loadXcxLiveList() {
        Map requestParams = new HashMap();
        requestParams.put("pageNum", "1");
        requestParams.put("pageTime", "0");
        requestParams.put("status", "0,1");
        ApiRequests.postFormWithAuth(ApiUrls.XCX_LIVE_LIST, requestParams, new ResponseCallback<AbsResponse<BaseXcxLiveInfo>>() {
            @Override
            public void onResponse(AbsResponse<BaseXcxLiveInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null
                        && response.getData().getLiveList() != null && response.getData().getLiveList().size() > 0) {
                    MainPageData mainPageData = new MainPageData();
                    mainPageData.setXcxLiveInfos(response.getData().getLiveList());
                    mainPageData.setType(MainPageData.TYPE_XCX_LIVE);
                    pageData.add(mainPageData);
                }
                // Called on success and on error alike, so a failed mini-program request never
                // stops the chain.
                loadEliteList();
            }

            @Override
            public void onError(Request request, Exception e) {
                loadEliteList();
            }
        });
    }

    @Override
    protected void loadData() {
        // Without the profession config nothing loads. Every request in the chain that reads its
        // tag id depends on it.
        if (SessionManager.getInstance().getTagProfessionConfig(getActivity()) != null) {
            Log.e("JDY","refresh data");
            loadBanner();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onLoadMore() {
        loadMainPage(false);
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so both onEvent handlers are active for
        // the fragment's lifetime.
        eventBus.register(this);
        // Stores the screen size in static fields of MediaDetailActy for other code to read.
        MediaDetailActy.screenWidth = AppUtils.getScreenWidth(getActivity());
        MediaDetailActy.screenHeight = AppUtils.getScreenHeight(getActivity());

        // Must run before cityText is read below and before the scroll listener reads titleLayout
        // and immersionBar.
        initViews(view);
        cache = ACache.get(getContext());

        if (SessionManager.getInstance().getLocation(getActivity()) != null) {
            cityText.setText(SessionManager.getInstance().getLocation(getActivity()).cityName);
        }

        recyclerView = (XRecyclerView)getRecyclerView();
        swipeRefreshLayout = (VpSwipeRefreshLayout)getSwipeRefreshLayout();
        // Blocks descendants from taking focus, so focusable children in the rows cannot take it.
        swipeRefreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // 如果我们能清楚的知道每个列表 item 的高度或宽度是不变的, 就可以使用 setHasFixedSize(true)
        // 这样做能够让 RecyclerView 避免重新计算大小
        recyclerView.setHasFixedSize(true);

        // The display size is passed to the adapter at construction.
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        adapter = new MainPageAdapter(getActivity(), width, height, 0);
        // The adapter is given to the base class through setAdapter as well as to the
        // RecyclerView, because refreshData and addMoreData work through the base class.
        adapter.setLoading(false);
        setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Shows the list cached under this app version at once, before any request answers.
        if (cache!=null && cache.getAsObject("mainPageData" + AppUtils.getAppVersionCode(BaseApplication.getInstance().getBaseContext()))!=null) {
            ArrayList<MainPageData> list = (ArrayList<MainPageData>) cache.getAsObject("mainPageData" + AppUtils.getAppVersionCode(BaseApplication.getInstance().getBaseContext()));
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Rows of type TYPE_PREVUE or TYPE_AUDIO are removed from the cached list as
                    // the loop walks it.
                    if (list.get(i).getType() == MainPageData.TYPE_PREVUE) {
                        list.remove(i);
                    }
                    if (list.get(i).getType() == MainPageData.TYPE_AUDIO) {
                        list.remove(i);
                    }
                }
                refreshData(list);
            }
        }
        // While the home tip is pending, onResume's refresh is this show's load.
        if (!BaseApplication.getInstance().isFirstShowTip()) {
            loadData();
        }

        // Tracks a running scroll offset and blends the title bar from transparent to opaque over
        // one bar height. It also allows pull-to-refresh only when the first row's top is not
        // above the list's top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int threshold = 0;
            private int scrollY = 0;
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles with the first row fully visible, the running offset is
                // reset to 0 and the top-of-list style is restored, so any drift in the summed dy
                // is cleared.
                if(scrollY != 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    scrollY = 0;
                    if (SessionManager.getInstance().getUser() == null) {
                        avatarView.setImageResource(R.drawable.img_default_avatar_small_no);
                    }
                    titleText.setTextColor(getResources().getColor(R.color.white));
                    searchView.setImageResource(R.drawable.ic_search);
                    cityText.setTextColor(getResources().getColor(R.color.white));
                    immersionBar.statusBarDarkFont(false);
                    immersionBar.init();
                    titleTipText.setVisibility(View.GONE);
                    titleLayout.setBackgroundColor(ColorUtils.blendARGB(getActivity().getResources().getColor(R.color.transparent), getActivity().getResources().getColor(R.color.colorF7), 0.0f));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // An empty list counts as top 0, so pull-to-refresh stays enabled.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                super.onScrolled(recyclerView, dx, dy);
                scrollY = scrollY + dy;
                // Example: title height 100 px and status bar 60 px give a threshold of 160. A
                // scrollY of 40 gives fraction 0.25, a quarter blend toward colorF7, with grey
                // text and a dark status bar font. A scrollY of 0 gives fraction 0 and the white
                // style.
                threshold = layoutParams.height + ImmersionBar.getStatusBarHeight(getActivity());
                if (scrollY <= threshold) {
                    float fraction = (float) scrollY / threshold;
                    if (fraction > 0) {
                        if (SessionManager.getInstance().getUser() == null) {
                            avatarView.setImageResource(R.drawable.img_default_avatar_small);
                        }
                        titleText.setTextColor(getResources().getColor(R.color.colorGrayD));
                        cityText.setTextColor(getResources().getColor(R.color.colorGrayD));
                        searchView.setImageResource(R.drawable.ic_search_colorgrayd);
                        immersionBar.statusBarDarkFont(true);
                    }else {
                        if (SessionManager.getInstance().getUser() == null) {
                            avatarView.setImageResource(R.drawable.img_default_avatar_small_no);
                        }
                        titleText.setTextColor(getResources().getColor(R.color.white));
                        cityText.setTextColor(getResources().getColor(R.color.white));
                        searchView.setImageResource(R.drawable.ic_search);
                        immersionBar.statusBarDarkFont(false);
                    }
                    immersionBar.init();
                    titleTipText.setVisibility(View.GONE);
                    titleLayout.setBackgroundColor(ColorUtils.blendARGB(getActivity().getResources().getColor(R.color.transparent), getActivity().getResources().getColor(R.color.colorF7), fraction));
                } else {
                    // Once the bar is fully colorF7, later scrolls past the threshold return at
                    // once instead of restyling everything on each frame.
                    if(((ColorDrawable)titleLayout.getBackground()).getColor() == getActivity().getResources().getColor(R.color.colorF7)) {
                        return;
                    }
                    if (SessionManager.getInstance().getUser() == null) {
                        avatarView.setImageResource(R.drawable.img_default_avatar_small);
                    }
                    titleText.setTextColor(getResources().getColor(R.color.colorGrayD));
                    searchView.setImageResource(R.drawable.ic_search_colorgrayd);
                    cityText.setTextColor(getResources().getColor(R.color.colorGrayD));
                    titleTipText.setVisibility(View.VISIBLE);
                    immersionBar.statusBarDarkFont(true);
                    immersionBar.init();
                    titleLayout.setBackgroundColor(ColorUtils.blendARGB(getActivity().getResources().getColor(R.color.transparent), getActivity().getResources().getColor(R.color.colorF7), 1));
                }
            }
        });
        // A list that cannot scroll up is forced to offset 0.
        if (!recyclerView.canScrollVertically(-1)) {
            recyclerView.scrollTo(0, 0);
        }
    }

    /**
     * Ignored while the swipe layout is already refreshing, so a second load cannot start on top
     * of one in progress. With b true it also sets the inherited currentPage to 2 and shows the
     * spinner.
     */
    public void refresh(boolean b) {
        if(getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing()) {
            return;
        }
        if (b) {
            if(getSwipeRefreshLayout() != null) {
                currentPage = 2;
                Log.e("JDY","refresh 222222");
                loadData();
                // Posted so that setRefreshing runs after the view is laid out; loadData has
                // already started the chain.
                getSwipeRefreshLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        getSwipeRefreshLayout().setRefreshing(true);
                    }
                });
            }
        } else {
            Log.e("JDY","refresh 3333");
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves mainActivity null.
        if (activity instanceof MainActy) {
            mainActivity = (MainActy) activity;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any action runs.
        if(ClickThrottle.isRapidClickBasic(getActivity())) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.id_tv_city_title:
                cityPicker.show(v);
                break;
            case R.id.id_img_search:
                intent = new Intent(getActivity(), SearchActy.class);
                startActivity(intent);
                break;
            case R.id.id_img_user_portrait:
                intent = new Intent(getActivity(), MineActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Any EventMessage reaches this handler; the work is posted to the UI thread. Only type 43,
     * when getNoUser is not 1, reloads the page from the banner step.
     */
    public void onEvent(EventMessage message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.getType() == 43 && SessionManager.getInstance().getNoUser(getActivity()) != 1) {
                    loadBanner();
                }
            }
        });
    }

    /**
     * Updates the city label from the saved location and reloads. A logged-in user's new province,
     * city and coordinate are first sent to the server, and the reload waits for its response.
     * With no saved location nothing happens.
     */
    public void onEvent(RefreshMainEvent event) {
        if (SessionManager.getInstance().getLocation(getActivity()) != null) {
            Mlocation location = SessionManager.getInstance().getLocation(getActivity());
            cityText.setText(location.cityName);
            Map requestParams = new HashMap();
            if (SessionManager.getInstance().getUser() != null) {
                requestParams.put("uId", SessionManager.getInstance().getUser().getuId() + "");
                requestParams.put("provinceCode", location.provinceCode);
                requestParams.put("cityCode", location.cityCode);
                requestParams.put("coordinate", location.coordinate);
                // refresh(false) runs on any response, successful or not. A network error only
                // prints the stack trace and no reload happens.
                ApiRequests.putForm(ApiUrls.CHANGE_LOCATION, requestParams, new ResponseCallback<AbsResponse<String>>() {
                    @Override
                    public void onResponse(AbsResponse<String> response) {
                        refresh(false);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                // Without a user, the server is not told and the page reloads at once.
                refresh(false);
            }
        }
    }

    /**
     * Tracks the tab being shown or hidden inside MainActy.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Being shown again refreshes the avatar. When the list is at the top, the light
            // status bar font of the transparent bar is restored, since another tab may have
            // changed it.
            updateAvatar();
            if (recyclerView != null && immersionBar != null && !recyclerView.canScrollVertically(-1)) {
                immersionBar.statusBarDarkFont(false);
                immersionBar.init();
            }
        }
        // While the first-show tip is pending, isMain records 1 when the tab is shown and 0 when
        // it is hidden.
        if (BaseApplication.getInstance().isFirstShowTip()) {
            if (hidden) {
                SessionManager.getInstance().setIsMain(getActivity(), 0);
            } else {
                SessionManager.getInstance().setIsMain(getActivity(), 1);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The avatar is refreshed on every resume. Only a logged-in user with the first-show tip
     * pending gets isMain set and a full refresh here, which stands in for the loadData that
     * initView skipped in that state.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAvatar();
        if (SessionManager.getInstance().getUser() != null) {
            if (BaseApplication.getInstance().isFirstShowTip()) {
                SessionManager.getInstance().setIsMain(getActivity(), 1);
                refresh(true);
            }
        }
    }
}
