/*
 * Shows a vertically scrolling feed of live and replay entries for one tag and plays one entry's
 * video inline through a single MyListVideoUtil player. Data enters through requestContentData,
 * which pages by pageNum and the server's pageTime, caches the untagged feed in ACache and hands
 * lists to the base class's refresh or load-more display. The adapter reports which item was
 * clicked and the views it used, and the fragment keeps them so initCover can put the cover back
 * whenever playback is closed. The scroll listener moves the player between the inline and
 * small-window states as the clicked item leaves or re-enters view. Per-item playback progress is
 * kept in a map that is saved through AccountManager.
 */
package com.garritia.lvdou.ui.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.utils.NetWorkUtils;
import com.garritia.baseframe.view.normalview.TitleEditBar;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ContentListData;
import com.garritia.lvdou.bean.ContentMediaInfo;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.player.PlayerCallbacks;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.adapter.ContentTabItemAdapter;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.MyListVideoUtil;
import com.garritia.lvdou.view.dialog.MulticolorShareDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContentTabItemFragment extends RefreshAndLoadMoreFragment {
    private ContentTabItemAdapter adapter;
    private MainActy mainActy;
    private FrameLayout videoFullContainer;
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    /**
     * Play tag given to listVideoUtil; the scroll and widget callbacks act only while the util's
     * current tag equals it.
     */
    public static final String TAG = "RecyclerView2List";
    MyListVideoUtil listVideoUtil;
    private FrameLayout empty_view;
    private TextView empty_result;
    private ImageView iv_empty;

    /**
     * Updated when scrolling stops, and reset to 0 when playback is closed from the adapter or the
     * tab becomes hidden.
     */
    public int firstVisiblePosition;
    private int playPosition = 0;
    public int nowVisiblePosition = -1;

    /**
     * Refreshed on every onScrolled call; onQuitSmallWidget reads it to decide whether the playing
     * item is still on screen.
     */
    int lastVisibleItem;
    int firstVisibleItemPos;
    /**
     * Adapter position of the item whose media was last clicked, or -1 while nothing is playing
     * from a click; the scroll logic only runs when it is not -1.
     */
    private int onClickMediaPosition = -1;
    /**
     * Views of the clicked item, captured in clickPlayMediaPosition so that initCover can reattach
     * the cover and the player to the same row later.
     */
    private ImageView imageView;
    private FrameLayout list_item_container;
    private Media playMedia;
    private ImageView listItemBtn;
    private TextView media_tag;
    private TextView durationTv;
    private ImageView upRoundImageView;

    TitleEditBar titleBar;
    @Override
    protected int getLayoutId() {
        return R.layout.content_tab_item_frag;
    }

    /**
     * True while the player was shrunk because its top was clipped under the bars; while set, the
     * off-screen position check in onScrolled is skipped.
     */
    private boolean flag = false;
    private String tagName;

    private ACache aCache;

    /**
     * Paging cursor returned by the server; it is sent back with the next request and reset to 0
     * on refresh.
     */
    private long pageTime = 0;
    private int pageNum = 1;

    /**
     * One list object reused by every request: it is cleared when a request starts, then filled
     * and handed to the display and the cache.
     */
    private ArrayList<ContentListData> list = new ArrayList<>();

    /**
     * Saved playback progress keyed by the list play position, loaded from AccountManager and
     * written back to it after each change.
     */
    private Map<Integer, Integer> meidaMap;

    @Override
    protected void initView2(View view) {
        // Starts with no clicked item, so the scroll logic does nothing until the adapter reports
        // a click.
        onClickMediaPosition = -1;

        if (AccountManager.getInstance().getContentVideoPosition(getActivity()) != null) {
            meidaMap = AccountManager.getInstance().getContentVideoPosition(getActivity());
        } else {
            meidaMap = new HashMap<>();
        }

        MediaDetailActy.deviceWidth = AndroidUtil.getDeviceWidth(getActivity());
        MediaDetailActy.deviceHight = AndroidUtil.getDeviceHeight(getActivity());

        aCache = ACache.get(getContext());
        empty_view = (FrameLayout) view.findViewById(R.id.empty_view);
        empty_result = (TextView) empty_view.findViewById(R.id.empty_result);
        iv_empty = (ImageView) empty_view.findViewById(R.id.iv_empty);

        // initListUtil must run before the adapter is built, because the adapter is given
        // listVideoUtil right away.
        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);
        // 初始化List工具类
        initListUtil();
        // 初始化Adapter
        adapter = new ContentTabItemAdapter(getActivity());
        adapter.setListVideoUtil(listVideoUtil);
        adapter.setHasMoreData(false);
        setAdapter(adapter);
        // 把信息源放到Adapter中
        mRecyclerView.setAdapter(adapter);
        // 信息流默认是竖向RecyclerView
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        //内容list滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Works only when the util is playing this fragment's tag and an item was clicked;
                // a play position below 0 means nothing is playing.
                if (listVideoUtil.getPlayPosition() >= 0 && listVideoUtil.getPlayTAG().equals(TAG) && onClickMediaPosition != -1) {
                    final Rect rect = new Rect();
                    listVideoUtil.getGsyVideoPlayer().getLocalVisibleRect(rect);

                    // The clicked row's view is used only as a presence check: once the row is
                    // scrolled off and recycled this is null, and only the position check below
                    // runs.
                    View view = layoutManager.findViewByPosition(onClickMediaPosition);
                    if (view != null) {
                        // getLocalVisibleRect gives a positive top when the player's upper part is
                        // clipped. Once the clipped part is taller than the title bar (0 while
                        // none is set) plus the tab bar, the player shrinks to the small window.
                        if (rect.top >= 0) {
                            // Example: with no title bar and a 120 px tab bar, a top of 150
                            // shrinks the player and sets flag, while a top of 80 clears flag and
                            // restores a small player.
                            if (rect.top > (titleBar == null ? 0 : titleBar.getHeight()) + mTabLayout.getHeight()) {
                                if (!listVideoUtil.isSmall() && !listVideoUtil.isFull()) {
                                    flag = true;

                                    int widthPixels = CommonUtil.getScreenWidth(getActivity());
                                    listVideoUtil.showSmallVideo(new Point(widthPixels, (int) getResources().getDimension(R.dimen.post_media_height)));
                                }
                            } else {
                                flag = false;
                                if (listVideoUtil.isSmall()) {
                                    //处于小屏时
                                    listVideoUtil.smallVideoToNormal();
                                }
                            }
                        }
                    }

                    // Fallback when flag is clear: a play position past the last visible row
                    // shrinks the player, and any other position, including one above the first
                    // visible row, restores it.
                    int position = listVideoUtil.getPlayPosition();
                    if (!flag) {
                        if (position > lastVisibleItem) {
                            if (!listVideoUtil.isSmall() && !listVideoUtil.isFull()) {
                                //正常播放器的时候，直接切换小窗口，在没变小的情况下
                                int widthPixels = CommonUtil.getScreenWidth(getActivity());
                                listVideoUtil.showSmallVideo(new Point(widthPixels, (int) getResources().getDimension(R.dimen.post_media_height)));
                            }
                        } else {
                            if (listVideoUtil.isSmall()) {
                                listVideoUtil.smallVideoToNormal();
                            }
                        }
                    }
                }
            }
        });
        //内容list 滑动监听
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: // not scroll
                        //获取第一个加载的位置
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // touch scroll
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: // fling scroll
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView RecyclerView, int dx, int dy) {
                super.onScrolled(RecyclerView, dx, dy);
            }
        });

        //关闭媒体 或者开播返回
        adapter.setOnClickPlayMediaListener(new ContentTabItemAdapter.OnClickPlayMediaListener() {
            @Override
            public void clickPlayMedia() {
                firstVisiblePosition = 0;
                if (listVideoUtil.isSmall()) {
                    listVideoUtil.smallVideoToNormal();
                }
                GSYVideoPlayer.releaseAllVideos();

                if (playMedia != null) {
                    initCover(true);
                }
                listVideoUtil.setPlayPositionAndTag(-1, TAG);
                onClickMediaPosition = -1;
            }

            @Override
            public void clickPlayMediaPosition(int position, Media media, Map<Object, Object> map) {
                // Keeps the clicked media and the row's views from the adapter's map so initCover
                // can rebuild this row after playback ends.
                onClickMediaPosition = position;
                playMedia = media;
                imageView = (ImageView) map.get("imageView");
                list_item_container = (FrameLayout) map.get("list_item_container");
                listItemBtn = (ImageView) map.get("listItemBtn");
                media_tag = (TextView) map.get("media_tag");
                durationTv = (TextView) map.get("durationTv");
                upRoundImageView = (ImageView) map.get("upRoundImageView");

                // Before switching, progress is stored under the util's current play position, but
                // only while the player reports the playing state.
                if (listVideoUtil.getGsyVideoPlayer().getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                    meidaMap.put(listVideoUtil.getPlayPosition(), listVideoUtil.getGsyVideoPlayer().getCurrentPositionWhenPlaying());
                    AccountManager.getInstance().setContentVideoPosition(getActivity(), meidaMap);
                }
            }
        });

        // Tag filter for this tab; an empty or missing value leaves it out of the request and lets
        // the result be cached.
        tagName = getArguments().getString("tagName");

        // Shows the cached untagged feed at once; the network request below replaces it after its
        // delay.
        if (aCache != null && (aCache.getAsObject("contentPageData") != null)) {
            ArrayList<ContentListData> lists = (ArrayList<ContentListData>) aCache.getAsObject("contentPageData");
            showRefreshData(lists);
        }

        // 列表返回的接口
        listVideoUtil.setVideoAllCallBack(new PlayerCallbacks() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);

                // On completion the player is returned from the small window before the cover is
                // rebuilt without notifying.
                if (listVideoUtil.isSmall()) {
                    listVideoUtil.smallVideoToNormal();
                }

                initCover(false);

                // A finished video has its saved progress reset to 0, so the next play of that
                // item starts from the start.
                if (listVideoUtil.getGsyVideoPlayer().getCurrentState() == GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) { //播放完成以后初始化
                    meidaMap.put(listVideoUtil.getPlayPosition(), 0);
                    AccountManager.getInstance().setContentVideoPosition(getActivity(), meidaMap);
                }
            }

            //准备好了以后
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Debuger.printfLog("Duration " + listVideoUtil.getDuration() + " CurrentPosition " + listVideoUtil.getCurrentPositionWhenPlaying());
            }

            //退出小窗口
            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                super.onQuitSmallWidget(url, objects);

                // When the small window is closed, the player is released if the playing item is
                // outside the last seen visible range. Example: rows 4 to 7 visible and play
                // position 2 gives a release and a full adapter redraw.
                if (listVideoUtil.getPlayPosition() >= 0 && listVideoUtil.getPlayTAG().equals(TAG)) {
                    //当前播放的位置
                    int position = listVideoUtil.getPlayPosition();
                    if (position < firstVisibleItemPos || position > lastVisibleItem) {
                        //如果这个不在滑动的范围内，释放播放器
                        listVideoUtil.releaseVideoPlayer();

                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //关闭媒体、分享
        listVideoUtil.getGsyVideoPlayer().setOnClickShareMediaListener(new GSYBaseVideoPlayer.OnClickShareMediaListener() {
            @Override
            public void clickCloseSmallMedia() {
                // Closing the small player puts the clicked row's cover back and clears both the
                // clicked position and the util's play position.
                initCover(true);
                onClickMediaPosition = -1;
                listVideoUtil.setPlayPositionAndTag(-1, TAG);
            }

            @Override
            public void clickShareMedia() {
                if (playMedia != null) {
                    showShareDialog(playMedia);
                }
            }
        });

        //播放监听，用于判断wifi
        listVideoUtil.getGsyVideoPlayer().setOnMediaPlayListener(new GSYVideoControlView.OnMediaPlayListener() {
            @Override
            public void onMediaPlay(int position, String videoPath) {
                // The check runs only for positions above 0. A local file or a Wi-Fi connection
                // lets playback go on; with a network connection and Wi-Fi the is4GPlay flag is
                // also set to true.
                if (position > 0) {
                    if (videoPath.startsWith("file") || CommonUtil.isWifiConnected(getActivity())) {
                        if (NetWorkUtils.isNetworkConnected(getActivity()) && CommonUtil.isWifiConnected(getActivity())) {
                            if (!BaseFrameApplication.getInstance().is4GPlay) {
                                BaseFrameApplication.getInstance().setIs4GPlay(true);
                            }
                        }
                        return;
                    }

                    // The prompt is reached only when is4GPlay is true, a network is connected and
                    // the connection is 3G; every other case returns and playback continues.
                    if (!(BaseFrameApplication.getInstance().is4GPlay && NetWorkUtils.isNetworkConnected(getActivity()) && NetWorkUtils.is3G(getActivity()))) {
                        return;
                    }

                    // Playback is paused before the prompt unless the util's dialog already exists
                    // and is showing.
                    if (listVideoUtil.centerDialog != null) {
                        if (!listVideoUtil.centerDialog.isShowing()) {
                            GSYVideoManager.onPause();
                            LogUtils.e("后面的暂停", "1");
                        }
                    } else {
                        GSYVideoManager.onPause();
                        LogUtils.e("第一次暂停", "1");
                    }

                    listVideoUtil.showAuthDialog(getActivity(), "正在使用移动网络流量，是否继续播放", "取消", "确定", new MyListVideoUtil.OnDialogClick() {
                        @Override
                        public void onDialog1Click() {
                            BaseFrameApplication.getInstance().setIs4GPlay(true);
                            GSYVideoPlayer.releaseAllVideos();
                            initCover(false);
                            onClickMediaPosition = -1;
                            listVideoUtil.setPlayPositionAndTag(-1, TAG);
                        }

                        @Override
                        public void onDialog2Click() {
                            BaseFrameApplication.getInstance().setIs4GPlay(false);
                            GSYVideoManager.onResume();
                        }
                    });
                }
            }
        });

        // The first request is posted 500 ms later on a Handler made on the UI thread, so its
        // callbacks can touch the views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        requestContentData(true);
                    }
                }, 500);
            }
        });


        // Registered here and unregistered in onDestroy; onEvent receives the notifications.
        eventBus.register(this);

        getNotchInfo();
    }

    /**
     * Passes the height of the tallest notch rectangle to the player util, for example 100 for
     * rectangles 80 and 100 px tall; nothing is set when the screen has no notch.
     */
    private void getNotchInfo() {
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if (notchScreenInfo.hasNotch) {
                    int notchHeight = 0;
                    for (Rect rect : notchScreenInfo.notchRects) {
                        if ((rect.bottom - rect.top) > notchHeight) {
                            notchHeight = rect.bottom - rect.top;
                        }
                    }

                    listVideoUtil.setNotchHeight(notchHeight);
                }
            }
        });

    }


    //完全关闭
    private void initCover(boolean notify) {
        // Expects playMedia and the row views from clickPlayMediaPosition to be set; the cover
        // image is reloaded before the player is handed back to that row.
        AppUtils.showImageNewBG(getActivity(), imageView, playMedia.getCoverUrl());
        listVideoUtil.addVideoPlayer(onClickMediaPosition, imageView, TAG,
                list_item_container, listItemBtn, media_tag, durationTv, upRoundImageView, notify);
        adapter.notifyDataSetChanged();
    }

    /**
     * 控制媒体播放列表的逻辑控制工具类
     */
    private void initListUtil() {
        // videoFullContainer comes from onAttach, which runs before the view is created, so it is
        // set here when the host is MainActy.
        listVideoUtil = new MyListVideoUtil(getActivity());
        //指定RecyclerView的全屏布局，就是平时FrameLayout那个
        listVideoUtil.setFullViewContainer(videoFullContainer);
        //全屏时隐藏状态栏
        listVideoUtil.setHideStatusBar(true);
    }

    //初始化专业名称
    private String initTag(String lawyerTags) {
        // Tags are joined with two leading spaces each, so "a,b" becomes "  a  b". split drops
        // trailing empty parts, so the fallback text appears when the input is empty or made of
        // commas alone, such as ",". A null input throws.
        String[] lists = lawyerTags.split(",");
        String strLis = "";
        if (lists.length > 0 && !TextUtils.isEmpty(lawyerTags)) {
            for (int m = 0; m < lists.length; m++) {
                String str = lists[m];
                strLis = strLis + "  " + str;
            }
        } else {
            strLis = "暂未选择专业";
        }
        return strLis;
    }

    /**
     * With isMedia, the reload runs only when the swipe widget exists, sets loadState to 2 and
     * shows the spinner; the setRefreshing call is posted so it runs on the widget's message
     * queue. Without it, the reload runs with no spinner.
     */
    public void autoRefresh(boolean isMedia) {
        if (isMedia) {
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


    //获取内容页的信息
    private void requestContentData(final boolean isRefresh) {
        // Clearing here means the list that was passed to showRefreshData or showMoreData last
        // time is emptied before this response arrives.
        list.clear();

        // Refresh starts again at page 1 with pageTime 0, and load-more moves one page ahead.
        if (isRefresh) {
            pageTime = 0;
            pageNum = 1;
        } else {
            ++pageNum;
        }

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(tagName)) {
            params.put("tagName", tagName);
        }

        if (AccountManager.getInstance().getCurrentUser() != null) {
            params.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUser().getuId()));
        }

        params.put("pageTime", pageTime + "");
        params.put("pageNum", String.valueOf(pageNum));
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_CONTENT_LIST, params, new ResultCallback<AbsResponse<ContentMediaInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!isRefresh) {
                    // A failed load-more rolls pageNum back, so a retry asks for the same page
                    // again: a failure on page 3 returns it to 2, and the next load requests 3.
                    --pageNum;
                }
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<ContentMediaInfo> apiResult) {
                // A null, unsuccessful or data-less response changes nothing on screen, and
                // pageNum stays advanced.
                if (apiResult != null && apiResult.isSuccess() && apiResult.getData() != null) {
                    pageTime = apiResult.getData().getPageTime();

                    // Live entries are added first as type 1, then replays as type 2, and each
                    // publisher's tag text is formatted by initTag.
                    if (apiResult.getData().getLiveList().size() > 0) {
                        for (int i = 0; i < apiResult.getData().getLiveList().size(); i++) {
                            ContentListData media = new ContentListData();
                            media.setType(1);
                            media.setLive(apiResult.getData().getLiveList().get(i));
                            String result = initTag(media.getLive().getPublisher().getLawyerTags());
                            media.getLive().getPublisher().setLawyerTagsAll(result);

                            list.add(media);
                        }
                    }

                    if (apiResult.getData().getLiveReplList().size() > 0) {
                        for (int i = 0; i < apiResult.getData().getLiveReplList().size(); i++) {
                            ContentListData media = new ContentListData();
                            media.setType(2);
                            media.setMedia(apiResult.getData().getLiveReplList().get(i));
                            String result = initTag(media.getMedia().getPublisher().getLawyerTags());
                            media.getMedia().getPublisher().setLawyerTagsAll(result);
                            list.add(media);
                        }
                    }

                    // The empty view is updated only on refresh; an empty load-more page is passed
                    // to showMoreData as it is.
                    if (isRefresh) {
                        if (list.size() == 0) {
                            empty_result.setText("暂无符合条件的内容");
                            iv_empty.setImageResource(R.drawable.empty_iv_first);
                            empty_view.setVisibility(View.VISIBLE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }

                        showRefreshData(list);

                        // Only the untagged feed is written under the same key that initView2
                        // reads at start.
                        if (TextUtils.isEmpty(tagName)) {
                            if (aCache != null) {
                                aCache.put("contentPageData", list);
                            }
                        }
                    } else {
                        showMoreData(list);
                    }
                }
            }
        });

    }

    private MulticolorShareDialog multicolorShareDialog;
    private void showShareDialog(Media media) {
        // A showing dialog is dismissed before a new one is built for the media, so at most one
        // share dialog stays open.
        if(multicolorShareDialog != null){
            if(multicolorShareDialog.isShowing()){
                multicolorShareDialog.dismiss();
            }
        }

        multicolorShareDialog = new MulticolorShareDialog(getActivity(), media);
        multicolorShareDialog.show();
    }

    @Override
    protected void loadMoreData() {
        requestContentData(false);
    }

    @Override
    protected void refreshData() {
        requestContentData(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both the full-screen container and the tab bar are looked up only when the host is
        // MainActy; otherwise they stay null.
        if (activity instanceof MainActy) {
            mainActy = (MainActy) activity;
            videoFullContainer = (FrameLayout) mainActy.findViewById(R.id.video_full_container);
            mTabLayout = (TabLayout) mainActy.findViewById(R.id.tabs);
        }
    }

    @Override
    public void onDestroy() {
        // Releases this util's player and then all players before unregistering from the event bus
        // registered in initView2.
        super.onDestroy();
        listVideoUtil.releaseVideoPlayer();
        GSYVideoPlayer.releaseAllVideos();
        eventBus.unregister(this);

    }

    /**
     * The work is posted to the UI thread because it changes views; type 37 clears the clicked
     * position and reloads with the spinner.
     */
    public void onEvent(final BaseNotification notification) {
        getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (notification.getType()) {
                                                //刷新内容页
                                                case 37:
                                                    onClickMediaPosition = -1;
                                                    autoRefresh(true);
                                                    break;

                                            }
                                        }
                                    }
        );
    }

    //后退按钮退出全屏
    public void onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key's down action is handled: a small player is closed and its cover
        // restored, a full-screen player is handed to resolveFullBtn, and otherwise the host
        // activity is finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (listVideoUtil.isSmall()) {
                    listVideoUtil.smallVideoToNormal();
                    GSYVideoPlayer.releaseAllVideos();
                    if (playMedia != null) {
                        initCover(true);
                    }

                    onClickMediaPosition = -1;
                    listVideoUtil.setPlayPositionAndTag(-1, TAG);
                    return;
                } else if (listVideoUtil.isFull()) {
                    listVideoUtil.resolveFullBtn();
                } else {
                    mainActy.finish();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the shared player along with the fragment lifecycle.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the tab becomes hidden, playback is closed the same way as in clickPlayMedia; the
        // null check covers calls made before initView2 has built the util.
        if (!isVisibleToUser) {
            firstVisiblePosition = 0;
            if (listVideoUtil != null) {
                if (listVideoUtil.isSmall()) {
                    listVideoUtil.smallVideoToNormal();
                }
                GSYVideoPlayer.releaseAllVideos();
                if (playMedia != null) {
                    initCover(true);
                }
                listVideoUtil.setPlayPositionAndTag(-1, TAG);
                onClickMediaPosition = -1;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
