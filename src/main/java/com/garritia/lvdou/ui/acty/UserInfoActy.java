/*
 * Shows a lawyer's profile as a list: one header item built from several server replies, then the
 * lawyer's media items. The title bar fades in as the list scrolls, and an inline video player can
 * shrink into a small window. initData reads the intent, builds views, shows any cached list and
 * then starts loadLawyerInfo. That call chains requests one after another: lawyer info, live room
 * info, ad notices, tags and comments, follow status, then the first media page. Each reply fills
 * the shared userInfo header and starts the next request, and every error callback closes the
 * progress dialog and ends the chain.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.AdNoticeList;
import com.garritia.lvdou.bean.ContentMediaInfo;
import com.garritia.lvdou.bean.Follow;
import com.garritia.lvdou.bean.LiveRoomInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.UserInfo;
import com.garritia.lvdou.bean.UserInfoTagAndComment;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.player.PlayerCallbacks;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.ui.adapter.LawyerListAdapter;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.view.dialog.ShareDialog3;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows are UserInfo objects: the header has type 1 and each media row has type 2. replaceData,
 * appendData, onRequestFailed and the refresh and load-more hooks come from BaseListActivity.
 */
public class UserInfoActy extends BaseListActivity<UserInfo> {

    //对方Id
    private int lawyerId;
    //用户对象
    private User lawyer;
    //登陆用户
    private User loginUser;
    //是否自己
    private boolean isSelf;
    /**
     * Root view of the top bar. Its layout height plus the status bar height is how far the list
     * must scroll before the bar turns fully opaque.
     */
    private RelativeLayout titleBar;
    private TextView titleText;
    private TextView titleCenterText;
    private ImageView backButton;
    /**
     * Right top-bar icon. It shows the favorite state in a dark or a white style, and setTopBar
     * hides it when isSelf is true.
     */
    private ImageView favoriteIcon;
    /**
     * Left top-bar icon. It opens a chat with the lawyer, or the edit screen when the profile is
     * the user's own.
     */
    private ImageView chatIcon;
    private TextView chargeText;
    private TextView onlineStateText;
    private ImageView onlineStateIcon;
    private TextView consultButton;
    /**
     * Bottom bar holding the charge, the online state and the consult button; updateUserViews
     * hides it when the logged-in user is this lawyer.
     */
    private LinearLayout bottomLayout;
    private LawyerListAdapter lawyerAdapter;
    private RecyclerView lawyerRecyclerView;
    public static UserInfoActy instance;
    /**
     * Container handed to the player in setupVideoPlayer for full-screen display.
     */
    private FrameLayout videoContainer;
    /**
     * These six views belong to the list row being played. onPlayMedia replaces them from the
     * adapter's tag map, and playMedia hands them back to the player.
     */
    private ImageView coverImage;
    private FrameLayout listItemContainer;
    private ImageView listItemButton;
    private TextView mediaTagView;
    private TextView durationView;
    private ImageView upRoundImage;
    VideoDialogHelper videoPlayer;
    /**
     * Header row: type 1, filled by each request in the chain, and added to userInfoList only in
     * loadFollowStatus.
     */
    private UserInfo userInfo;
    /**
     * Working list passed to replaceData or appendData. After a refresh it holds the header plus
     * the first media page; after a load-more it holds only the new page.
     */
    private ArrayList<UserInfo> userInfoList = new ArrayList<UserInfo>();
    private ACache cache;
    /**
     * Visible range of the list, updated on every scroll. onQuitSmallWidget reads it to decide
     * whether to drop the player.
     */
    int lastVisiblePosition;
    int firstVisiblePosition;
    private Media currentMedia;
    /**
     * Maps a list position to the playback position saved when the user switched away from that
     * item while the player state was 2.
     */
    private Map<Integer, Integer> playPositions;
    /**
     * Title text. It comes from the lawyer object or from the intent, and initView makes sure it
     * contains "律师".
     */
    private String nickname = "";

    private ArrayList<UserInfoTagAndComment> tagAndCommentList = new ArrayList<UserInfoTagAndComment>();

    /**
     * List position of the row whose player is in use; -1 means no row.
     */
    private int playingPosition = -1;
    /**
     * Set while the scroll code has moved the player into the small window because too much of its
     * row is hidden under the top.
     */
    private boolean smallVideoShowing = false;
    /**
     * Intent extra "type". With 1, only lawyerId and nickname arrive and the lawyer object comes
     * from the server. Any other value expects a User in the "userInfo" extra.
     */
    private int type = 0;
    /**
     * True once the list has scrolled away from the top, so the bar is light and dark icons are
     * used. False at the top, where the white icons are used.
     */
    private boolean scrollPositionValid = false;
    /**
     * Cache key part; must match between loadCache and loadMediaList so the saved list is found
     * again.
     */
    private int cacheUid = 0;
    /**
     * Recomputed on each scroll as the title bar height plus the status bar height.
     */
    private int scrollThreshold = 0;
    /**
     * Running sum of vertical scroll deltas since the last reset at the top of the list.
     */
    private int scrollOffset = 0;
    /**
     * First visible item position, recorded when scrolling goes idle; onActionClicked sets it to
     * 0.
     */
    public int scrollPosition;
    /**
     * At most one share dialog is kept; showShareDialog dismisses the old one first.
     */
    private ShareDialog3 shareDialog;
    /**
     * Paging cursor for the media list. A refresh resets it to 0, and each good reply stores the
     * server's value for the next page.
     */
    private long pageTime = 0L;
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.acty_user_info;
    }

    /**
     * Fills the bottom bar from lawyer, so lawyer must be non-null; it is called only after the
     * lawyer-info request succeeds. It also stores the screen size in MediaDetailActy's static
     * fields.
     */
    private void updateUserViews() {
        MediaDetailActy.screenWidth = AppUtils.getScreenWidth(this);
        MediaDetailActy.screenHeight = AppUtils.getScreenHeight(this);
        this.chargeText.setText(String.valueOf(this.lawyer.getCharge()));
        // Online state 0 shows the offline label, 2 shows the online label, and any other value
        // shows the consulting label.
        if (this.lawyer.getOnlineState() == 0) {
            this.onlineStateIcon.setImageResource(R.drawable.offline_cricle);
            this.onlineStateText.setText("离线");
        } else if (this.lawyer.getOnlineState() == 2) {
            this.onlineStateIcon.setImageResource(R.drawable.online_cricle);
            this.onlineStateText.setText("在线");
        } else {
            this.onlineStateIcon.setImageResource(R.drawable.consult_cricle);
            this.onlineStateText.setText("咨询中");
        }

        // loginUser is read again here, so a later login shows up through the reload that
        // follows an event.
        this.loginUser = SessionManager.getInstance().getUser();
        // If no one is logged in the bar stays visible; it is hidden only when the ids match.
        if ((this.loginUser != null) && (this.loginUser.getuId() == this.lawyer.getuId())) {
            this.bottomLayout.setVisibility(View.GONE);
        } else {
            this.bottomLayout.setVisibility(View.VISIBLE);
        }
        // Same three-way choice as above, applied to the consult button background.
        if (this.lawyer.getOnlineState() == 0)
            this.consultButton.setBackgroundResource(R.drawable.can_not_consult_bg);
        else if (this.lawyer.getOnlineState() == 2)
            this.consultButton.setBackgroundResource(R.drawable.publish_live_bg);
        else
            this.consultButton.setBackgroundResource(R.drawable.consult_bg);
    }

    /**
     * Must run before the adapter is created in initView, because the adapter gets this helper
     * through setVideoController.
     */
    private void setupVideoPlayer() {
        this.videoPlayer = new VideoDialogHelper(this);
        this.videoPlayer.setFullViewContainer(this.videoContainer);
        videoPlayer.setHideStatusBar(true);
    }

    private void setConsultClickListener() {
        // Clicks go to onClick, case btn_consult.
        this.consultButton.setOnClickListener(this);
    }

    /**
     * Opens the login screen and returns false when the session has no user.
     */
    private boolean checkLoggedIn() {
        if(SessionManager.getInstance().hasUser()) {
            return true;
        } else {
            startActivity(new Intent(this, LoginActy.class));
            return false;
        }
    }

    /**
     * Last header step. When no one is logged in it marks the header as not followed without a
     * request. Either path adds the header to userInfoList before loadMediaList(true), so the
     * header always comes before the media rows.
     */
    private void loadFollowStatus() {
        if(!SessionManager.getInstance().hasUser()) {
            this.userInfo.setFollowed(false);
            userInfoList.add(this.userInfo);
            loadMediaList(true);
           return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("followedId", String.valueOf(this.lawyer.getuId()));
        params.put("userId", String.valueOf(SessionManager.getInstance().getUserId()));
        ApiRequests.getForm(ApiUrls.FOLLOW_STATUS, params, new ResponseCallback<AbsResponse<Follow>>() {
            @Override
            public void onResponse(AbsResponse<Follow> response) {
                if(response == null || !response.isSuccess() || response.getData() == null) {
                    userInfo.setFollowed(false);
                } else {
                    // Only isFollowed equal to 1 counts as followed.
                    userInfo.setFollowed(response.getData().getIsFollowed() == 1 ? true : false);
                }

                userInfoList.add(userInfo);
                loadMediaList(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                // On error the header is not added to the list and the media page is not
                // requested.
                userInfo.setFollowed(false);
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * Start of the request chain; the refresh hook and reloadLawyer both come here. The list is
     * cleared first so the header and the media are rebuilt from scratch.
     */
    private void loadLawyerInfo() {
        showInteractingProgressDialog("加载中");

        userInfoList.clear();
        Map<String, String> params = new HashMap<String, String>();

        // currentUid is the logged-in user's id. Without a login it is the intent's lawyerId, or
        // the lawyer's own uid when that id is 0.
        if(SessionManager.getInstance().getUser() == null) {
            if(this.lawyerId != 0) {
                params.put("currentUid", this.lawyerId + "");
            } else {
                params.put("currentUid", this.lawyer.getuId() + "");
            }
        } else {
            params.put("currentUid", SessionManager.getInstance().getUser().getuId() + "");
        }


        // With type 1 the intent's lawyerId is used as is. Otherwise lawyerId is overwritten with
        // the lawyer's uid here, before the URL below is formatted with it.
        if(this.type == 1) {
            params.put("lawyerId", this.lawyerId + "");
        } else {
            params.put("lawyerId", this.lawyer.getuId() + "");
            this.lawyerId = (int)this.lawyer.getuId();
        }


        ApiRequests.getForm(
                String.format(ApiUrls.LAWYER_INFO, this.lawyerId),
                params,
                new ResponseCallback<AbsResponse<User>>() {
                    @Override
                    public void onResponse(AbsResponse<User> response) {
                        // On success the server copy replaces the lawyer object and becomes the
                        // header's lawyer.
                        if (null != response && response.isSuccess() && response.getData() != null) {
                            UserInfoActy.this.lawyer = response.getData();
                            userInfo.setLawyer(lawyer);
                            userInfo.setType(1);

                            // The icon depends on bar mode and favorite state. For example,
                            // scrollPositionValid false and isFavorite 1 give collect_on_white.
                            if (scrollPositionValid && lawyer.getIsFavorite() == 0) {
                                favoriteIcon.setImageResource(R.drawable.collect_off);
                            } else if (scrollPositionValid && lawyer.getIsFavorite() != 0) {
                                favoriteIcon.setImageResource(R.drawable.collect_on);
                            } else if (lawyer.getIsFavorite() == 0) {
                                favoriteIcon.setImageResource(R.drawable.collect_off_white);
                            } else {
                                favoriteIcon.setImageResource(R.drawable.collect_on_white);
                            }
                            // loadLiveRoomInfo continues the chain asynchronously, while
                            // updateUserViews refreshes the bottom bar right away with the new
                            // lawyer.
                            loadLiveRoomInfo();
                            updateUserViews();
                        } else {
                            // On failure the chain stops and the adapter's data stays as it was.
                            dismissInteractingProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        dismissInteractingProgressDialog();
                    }
                }
        );

    }

    /**
     * An icon id of 0 makes that icon INVISIBLE, which keeps its space in the bar. A non-zero id
     * sets the image and routes clicks to onClick.
     */
    private void setTopBar(int leftIcon, int rightIcon, String title) {
        // set left icon
        if (leftIcon == 0) {
            chatIcon.setVisibility(View.INVISIBLE);
        } else {
            chatIcon.setImageResource(leftIcon);
            chatIcon.setVisibility(View.VISIBLE);
            chatIcon.setOnClickListener(this);
        }

        // set right icon
        if (rightIcon == 0) {
            favoriteIcon.setVisibility(View.INVISIBLE);
        } else {
            favoriteIcon.setImageResource(rightIcon);
            favoriteIcon.setVisibility(View.VISIBLE);
            favoriteIcon.setOnClickListener(this);
        }

        titleText.setText(title);

        // set back button
        backButton.setOnClickListener(this);
    }

    /**
     * Puts the player back into the row at playingPosition using the cover and views stored by
     * onPlayMedia, so currentMedia and those views must already be set. isClose is passed through
     * to addVideoPlayer, and notifyDataSetChanged rebinds the rows afterwards.
     */
    private void playMedia(boolean isClose) {
        AppActions.loadImage((Context) this, this.coverImage, currentMedia.getCoverUrl());
        this.videoPlayer.addVideoPlayer(this.playingPosition, this.coverImage, "RecyclerView2List",
                this.listItemContainer, this.listItemButton, this.mediaTagView,
                this.durationView, this.upRoundImage, isClose);
        this.lawyerAdapter.notifyDataSetChanged();

    }

    /**
     * true favors the lawyer and false removes the favorite; a user who is not logged in is sent
     * to login instead.
     */
    private void toggleFavorite(final boolean isFavorite, final long userId) {
        if (SessionManager.getInstance().getUser() == null) {
            startActivity(LoginActy.class);
            return;
        }

        if (isFavorite) {
            favorLawyer(userId);
        } else {
            unfavorLawyer(userId);
        }
    }

    private void showShareDialog(Media media) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new ShareDialog3(this, media);
        shareDialog.show();
    }

    /**
     * Always asks for the first page of 5 notices, with pageTime 0 and setFlag 0. The next step
     * uses the activity's lawyer field, not this parameter.
     */
    private void loadAdNoticeList(final User lawyer) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", "1");
        params.put("pageTime", "0");
        params.put("pageSize", "5");
        params.put("setFlag", "0");
        ApiRequests.getForm(String.format(ApiUrls.AD_NOTICE_LIST, lawyer.getuId()), params, new ResponseCallback<AbsResponse<AdNoticeList>>() {
            @Override
            public void onResponse(AbsResponse<AdNoticeList> response) {
                userInfo.setAdNoticeList(response.getData());
                loadUserTags(UserInfoActy.this.lawyer.getuId());
            }
            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * Loads one page of 15 media items. isRefresh true starts again from page 1; false asks for
     * the next page.
     */
    private void loadMediaList(final boolean isRefresh) {
        if (isRefresh) {
            this.pageTime = 0L;
            this.pageNum = 1;
        } else {
            // The page number is bumped before the request and stepped back if the request
            // fails, so the same page is asked for again.
            pageNum ++;
            // For a load-more the list is emptied, so appendData below receives only the new page.
            this.userInfoList.clear();
        }
        //获取类表数据
        Map<String, String> params = new HashMap<String, String>();
        params.put("uId", String.valueOf(this.lawyer.getuId()));
        params.put("pageNum", pageNum+"");
        params.put("pageTime", pageTime+"");
        params.put("pageSize", "15");
        ApiRequests.getForm(String.format(ApiUrls.MEDIA_LIST,  this.lawyer.getuId()), params, new ResponseCallback<AbsResponse<ContentMediaInfo>>() {
            @Override
            public void onResponse(AbsResponse<ContentMediaInfo> response) {
                // A reply counts as good only if it has a non-null replay list. Its pageTime
                // becomes the cursor for the next load-more.
                if (null != response && response.isSuccess() && null != response.getData() && response.getData().getLiveReplList() != null) {
                    pageTime = response.getData().getPageTime();
                    if (isRefresh) {
                        // On refresh only the first media is flagged as first. For example, 3
                        // replays give a list of 4: the header, one media with isFirst true, and
                        // two with false.
                        for (int i = 0; i < response.getData().getLiveReplList().size(); i++) {
                            UserInfo userInfo;
                            if (i == 0) {
                                userInfo = new UserInfo();
                                Media media = response.getData().getLiveReplList().get(i);
                                media.setFirst(true);
                                userInfo.setMedia(media);
                                userInfo.setFirstMedia(true);
                            } else {
                                userInfo = new UserInfo();
                                Media media = response.getData().getLiveReplList().get(i);
                                media.setFirst(false);
                                userInfo.setMedia(media);
                                userInfo.setFirstMedia(false);
                            }
                            userInfo.setType(2);
                            userInfoList.add(userInfo);
                        }
                        // The refreshed list is also cached under "user" + cacheUid + "info"; for
                        // cacheUid 42 that is "user42info", the key loadCache reads.
                        replaceData(userInfoList);
                        if(null != cache){
                            cache.put("user" + cacheUid + "info", userInfoList);
                        }
                    } else {
                        // Appended pages never flag a media as first.
                        for (int i = 0; i < response.getData().getLiveReplList().size(); i++) {
                            UserInfo userInfo = new UserInfo();
                            Media media = response.getData().getLiveReplList().get(i);
                            media.setFirst(false);
                            userInfo.setMedia(media);
                            userInfo.setFirstMedia(false);
                            userInfo.setType(2);
                            userInfoList.add(userInfo);
                        }
                        appendData(userInfoList);
                    }
                } else {
                    // Example: a load-more moves pageNum from 3 to 4; if it fails, pageNum returns
                    // to 3 so the next try asks for page 4 again.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    onRequestFailed();
                }
                // The progress dialog is closed on every response path, good or bad.
                dismissInteractingProgressDialog();
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
                if (!isRefresh) {
                    pageNum--;
                }
                onRequestFailed();
            }
        });
    }

    /**
     * Stores whatever data the reply holds in the header, then moves on to the follow status.
     */
    private void loadUserTags(final long userId) {
        tagAndCommentList.clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("lawyerId", userId + "");
        ApiRequests.getForm(String.format(ApiUrls.TAG_AND_COMMENT, userId), params, new ResponseCallback<AbsResponse<UserInfoTagAndComment>>() {
            @Override
            public void onResponse(AbsResponse<UserInfoTagAndComment> response) {
                userInfo.setUserInfoTagAndComment(response.getData());
                loadFollowStatus();
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * Must run after initData has set type, lawyer and nickname. It creates the header object and
     * wires all views, the player and the listeners.
     */
    private void initView() {
        userInfo = new UserInfo();
        if(type != 1) {
            nickname = lawyer.getNickName();
        }
        // A nickname without "律师" gets it appended once; a nickname that already contains it is
        // left as it is.
        if (!nickname.contains("律师")) {
            nickname += "律师";
        }
        titleBar = (RelativeLayout) findViewById(R.id.top_bar);
        titleCenterText = (TextView) findViewById(R.id.tv_top_bar_center);
        backButton = (ImageView) findViewById(R.id.iv_back);
        chatIcon = (ImageView) findViewById(R.id.iv_left_topbar);
        favoriteIcon = (ImageView) findViewById(R.id.iv_right_topbar);
        titleText = (TextView) findViewById(R.id.tv_medium_title);
        videoContainer = (FrameLayout) findViewById(R.id.layout_video);

        // scrollPositionValid is still false here, so the white icons and light status bar text
        // match the transparent bar at the top.
        updateTitleBar();
        this.mImmersionBar.statusBarDarkFont(false);
        this.mImmersionBar.init();
        ImmersionBar.setTitleBar(this, titleBar);

        this.lawyerRecyclerView = getRecyclerView();
        this.lawyerRecyclerView.setHasFixedSize(true);

        setupVideoPlayer();

        // The adapter gets this activity both as context and as its click listener.
        this.lawyerAdapter = new LawyerListAdapter(this, this);
        setAdapter(this.lawyerAdapter);
        this.lawyerAdapter.setVideoController(this.videoPlayer);
        this.lawyerRecyclerView.setAdapter(this.lawyerAdapter);

        this.chargeText = (TextView) findViewById(R.id.tv_charge);
        this.onlineStateIcon = (ImageView) findViewById(R.id.iv_state_icon);
        this.onlineStateText  =(TextView) findViewById(R.id.tv_state_text);
        this.consultButton = (TextView) findViewById(R.id.btn_consult);
        this.bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        // final so the scroll and play listeners below can read positions from it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.lawyerRecyclerView.setLayoutManager(layoutManager);

        // First scroll listener. It fades the title bar in as the list scrolls and moves the
        // playing video into or out of the small window.
        this.lawyerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Layout params are captured once, when the listener is created.
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                scrollThreshold = lp.height + ImmersionBar.getStatusBarHeight(UserInfoActy.this);
                if (scrollOffset <= scrollThreshold) {

                    // Example: a bar height of 150 plus a status bar of 50 gives a threshold of
                    // 200; a scrollOffset of 100 gives percent 0.5, a half-white bar.
                    float percent = (float)scrollOffset / scrollThreshold;

                    // Any offset above 0 switches to dark text and icons. An offset of 0 or less
                    // returns to the white style with the title hidden.
                    if (percent > 0) {
                        mImmersionBar.statusBarDarkFont(true);
                        mImmersionBar.init();
                        scrollPositionValid = true;
                        updateTitleBar();
                        titleText.setTextColor(getResources().getColor(R.color.title_text_black));
                        titleText.setVisibility(View.VISIBLE);
                    } else {
                        scrollPositionValid = false;
                        updateTitleBar();
                        mImmersionBar.statusBarDarkFont(false);
                        mImmersionBar.init();
                        titleText.setVisibility(View.INVISIBLE);
                    }
                    titleCenterText.setVisibility(View.GONE);
                    // Blends fully transparent (color 0) with the white bar color by percent.
                    titleBar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(UserInfoActy.this, R.color.title_bar_white), percent));
                } else {
                    titleText.setTextColor(getResources().getColor(R.color.title_text_black));
                    titleText.setVisibility(View.VISIBLE);
                    scrollPositionValid = true;
                    updateTitleBar();
                    titleCenterText.setVisibility(View.VISIBLE);
                    mImmersionBar.statusBarDarkFont(true);
                    mImmersionBar.init();
                    titleBar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(UserInfoActy.this, R.color.title_bar_white), 1));
                }


                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // The small-window logic runs only while a row in this list is playing, as marked
                // by the tag and playingPosition.
                if (videoPlayer.getPlayPosition() >= 0) {
                    //大于等于0说明有播放,对应的播放列表TAG
                    if (videoPlayer.getPlayTAG().equals("RecyclerView2List") && playingPosition != -1) {
                        Rect rect = new Rect();

                        // getLocalVisibleRect makes rect.top the number of pixels of the player
                        // hidden above the visible area.
                        videoPlayer.getGsyVideoPlayer().getLocalVisibleRect(rect);

                        if (layoutManager.findViewByPosition(playingPosition) != null) {
                            if (rect.top >= 0) {
                                // Example: with a 120 px bar and 150 px of the player hidden at
                                // the top, the video moves to a small window of screen width and
                                // post_media_height.
                                if (rect.top > titleBar.getHeight()) {
                                    if (!videoPlayer.isSmall() && !videoPlayer.isFull()) {
                                        smallVideoShowing = true;
                                        int width = CommonUtil.getScreenWidth(UserInfoActy.this);
                                        videoPlayer.showSmallVideo(new Point(width, (int) getResources()
                                                .getDimension(com.garritia.lvdou.R.dimen.post_media_height)));
                                    }
                                } else {
                                    smallVideoShowing = false;
                                    if (videoPlayer.isSmall()) {
                                        videoPlayer.smallVideoToNormal();
                                    }
                                }
                            }
                        }


                        // Also covers a row that is no longer laid out: when the playing position
                        // is past the last visible item, the small window is used; otherwise it
                        // returns to normal size.
                        int position = videoPlayer.getPlayPosition();
                        if (!smallVideoShowing) {
                            if (position > lastVisiblePosition) {
                                if (!videoPlayer.isSmall() && !videoPlayer.isFull()) {
                                    int width = CommonUtil.getScreenWidth(UserInfoActy.this);
                                    videoPlayer.showSmallVideo(new Point(width, (int) getResources()
                                            .getDimension(com.garritia.lvdou.R.dimen.post_media_height)));
                                }
                            } else if (videoPlayer.isSmall()){
                                videoPlayer.smallVideoToNormal();
                            }
                        }
                    }
                }
            }
        });

        // Second listener. RecyclerView keeps the one set with setOnScrollListener apart from
        // those added with addOnScrollListener, so both get callbacks.
        this.lawyerRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // State 0 is RecyclerView.SCROLL_STATE_IDLE.
                if (newState == 0) {
                    scrollPosition = layoutManager.findFirstVisibleItemPosition();
                }

                // When the first item is fully visible again, the summed offset is reset to 0 and
                // the transparent bar restored, so rounding drift in the sum cannot leave the bar
                // half faded at the top.
                if (scrollOffset != 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    scrollOffset = 0;
                    scrollPositionValid = false;
                    updateTitleBar();
                    mImmersionBar.statusBarDarkFont(false);
                    mImmersionBar.init();
                    titleText.setVisibility(View.INVISIBLE);
                    titleCenterText.setVisibility(View.GONE);
                    titleBar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(UserInfoActy.this, R.color.title_bar_white), 0));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Callbacks from list rows: one stops playback, the other records which row is about to
        // play.
        this.lawyerAdapter.setMediaListener(new LawyerListAdapter.MediaActionListener() {
            @Override
            public void onActionClicked() {
                // Shrinks back any small window, stops all videos, puts the player back into its
                // row and forgets the playing item.
                scrollPosition = 0;
                if (videoPlayer.isSmall()) {
                    videoPlayer.smallVideoToNormal();
                }
                GSYVideoView.releaseAllVideos();
                if (currentMedia != null) {
                    playMedia(true);
                }
                // A position of -1 tells the helper that no row is playing.
                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
                playingPosition = -1;
            }

            @Override
            public void onPlayMedia(int position, Media media, Map<Object, Object> tag) {
                // Stores the row, its media and its views, keyed in the tag map by the strings the
                // adapter uses.
                playingPosition = position;
                currentMedia = media;
                coverImage = (ImageView) tag.get("imageView");
                listItemContainer = (FrameLayout) tag.get("list_item_container");
                listItemButton = (ImageView) tag.get("listItemBtn");
                mediaTagView = (TextView) tag.get("media_tag");
                durationView = (TextView) tag.get("durationTv");
                upRoundImage = (ImageView) tag.get("upRoundImageView");

                // If the previous item is in state 2, its current playback position is saved under
                // its list position before the switch.
                if (videoPlayer.getGsyVideoPlayer().getCurrentState() == 2) {
                    playPositions.put(videoPlayer.getPlayPosition(),
                            videoPlayer.getGsyVideoPlayer().getCurrentPositionWhenPlaying());
                }
            }
        });

        this.videoPlayer.setVideoAllCallBack(new PlayerCallbacks() {

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                if (videoPlayer.isSmall()) {
                    videoPlayer.smallVideoToNormal();
                }
                playMedia(false);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Debuger.printfLog("Duration " + videoPlayer.getDuration() + " CurrentPosition " + videoPlayer.getCurrentPositionWhenPlaying());
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                super.onQuitSmallWidget(url, objects);
                if (videoPlayer.getPlayPosition() >= 0) {
                    if (videoPlayer.getPlayTAG().equals("RecyclerView2List")) {
                        int position = videoPlayer.getPlayPosition();
                        if (position < firstVisiblePosition || position > lastVisiblePosition) {
                            videoPlayer.releaseVideoPlayer();
                            UserInfoActy.this.lawyerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        videoPlayer.getGsyVideoPlayer().setOnClickShareMediaListener(new GSYBaseVideoPlayer.OnClickShareMediaListener() {
            @Override
            public void clickCloseSmallMedia() {
                playMedia(true);
                playingPosition = -1;
                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
            }

            @Override
            public void clickShareMedia() {
                if(null != currentMedia){
                    showShareDialog(currentMedia);
                }
            }
        });

        videoPlayer.getGsyVideoPlayer().setOnMediaPlayListener(new GSYVideoControlView.OnMediaPlayListener() {
            // Called when playback starts. currentState above 0 triggers a check of the network
            // type.
            @Override
            public void onMediaPlay(int currentState, String url) {
                if(currentState > 0){
                    // Local files or Wi-Fi need no prompt; on Wi-Fi with a working network the
                    // application flag is set back to true.
                    if (url.startsWith("file") || CommonUtil.isWifiConnected(UserInfoActy.this)) {
                        if (NetworkUtils2.isNetworkAvailable(UserInfoActy.this)) {
                            if (CommonUtil.isWifiConnected(UserInfoActy.this)) {
                                if (!BaseFrameApplication.getInstance().is4GPlay) {
                                    BaseFrameApplication.getInstance().setIs4GPlay(true);
                                }
                            }
                        }
                    } else {
                        // On mobile data while the flag is true, playback is paused and the user
                        // is asked whether to continue. If a helper dialog already exists and is
                        // showing, no further pause is issued.
                        if (BaseFrameApplication.getInstance().is4GPlay
                                && (NetworkUtils2.isNetworkAvailable(UserInfoActy.this))
                                && (NetworkUtils2.isMobileConnected(UserInfoActy.this))) {
                            if (videoPlayer.dialog != null) {
                                if (!videoPlayer.dialog.isShowing()) {
                                    GSYVideoManager.onPause();
                                    AppLog.error("后面的暂停", "1");
                                }
                            } else {
                                GSYVideoManager.onPause();
                                AppLog.error("第一次暂停", "1");
                            }

                            videoPlayer.showDialog(UserInfoActy.this, "正在使用移动网络流量，是否继续播放",
                                    "取消", "确定", new VideoDialogHelper.DialogClickListener() {
                                        @Override
                                        public void onDialog1Click() {

                                            BaseFrameApplication.getInstance().setIs4GPlay(true);
                                            GSYVideoView.releaseAllVideos();
                                            playMedia(false);
                                            playingPosition = -1;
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
        });

        // The header carries isSelf as it stood when initView ran.
        userInfo.setSelf(isSelf);
    }

    /**
     * Restarts the whole request chain; used at start-up, on result 101 and after event type 6.
     */
    private void reloadLawyer() {
        loadLawyerInfo();
    }

    /**
     * Picks icons from two facts. scrollPositionValid chooses dark versus white art. isSelf shows
     * the edit icon with no right icon; otherwise the message icon plus the favorite icon.
     */
    private void updateTitleBar() {
        if (scrollPositionValid) {
            if (isSelf) {
                setTopBar(R.drawable.user_info_edit, 0, nickname);
            } else if (this.lawyer != null && lawyer.getIsFavorite() != 0){
                setTopBar(R.drawable.user_info_message_icon, R.drawable.collect_on, nickname);
            } else {
                setTopBar(R.drawable.user_info_message_icon, R.drawable.collect_off, nickname);
            }
            this.backButton.setImageResource(R.drawable.back_icon);
        } else {
            if (isSelf) {
                setTopBar(R.drawable.user_info_edit_white, 0, nickname);
            } else if (this.lawyer != null && lawyer.getIsFavorite() != 0){
                setTopBar(R.drawable.user_info_message_icon_white, R.drawable.collect_on_white, nickname);
            } else {
                setTopBar(R.drawable.user_info_message_icon_white, R.drawable.collect_off_white, nickname);
            }
            this.backButton.setImageResource(R.drawable.back_icon_white);
        }
    }
    /**
     * Shows the list saved for this lawyer before the network load finishes. The key must match
     * loadMediaList.
     */
    private void loadCache() {
        if(type != 1) {
            cacheUid = (int) lawyer.getuId();
        } else {
            cacheUid = lawyerId;
        }
        // The cached object is cast to ArrayList<UserInfo>; loadMediaList is what stores it.
        if(null != cache && cache.getAsObject("user" + cacheUid + "info") != null){
            replaceData((ArrayList<UserInfo>)cache.getAsObject("user" + cacheUid + "info"));
        }
    }
    /**
     * Posts the favorite. On success it shows a toast and sets the icon in the current bar style.
     */
    public void favorLawyer(long userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lawyerId", String.valueOf(userId));
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        ApiRequests.postForm(String.format(ApiUrls.FAVORITE_LAWYER, SessionManager.getInstance().getUserId()), params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null && response.isSuccess()) {
                    ToastUtils.showToast(UserInfoActy.this, "已指定至：我的律师");
                    if (scrollPositionValid) {
                        favoriteIcon.setImageResource(R.drawable.collect_on);
                    } else {
                        favoriteIcon.setImageResource(R.drawable.collect_on_white);
                    }
                    // Local state is updated so the next click on the icon removes the favorite.
                    lawyer.setIsFavorite(1);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(UserInfoActy.this, "指定失败");
            }
        });
    }

    /**
     * Removes the favorite. The URL carries both the user id and the lawyer id, and the request
     * goes through postFormWithHeaders.
     */
    public void unfavorLawyer(long uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lawyerId", String.valueOf(uid));
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        ApiRequests.postFormWithHeaders(String.format(ApiUrls.UNFAVORITE_LAWYER, SessionManager.getInstance().getUserId(), uid), params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess()) {
                    ToastUtils.showToast(UserInfoActy.this, "已取消指定");
                    if (scrollPositionValid) {
                        favoriteIcon.setImageResource(R.drawable.collect_off);
                    } else {
                        favoriteIcon.setImageResource(R.drawable.collect_off_white);
                    }
                    // Local state is updated so the next click favors the lawyer again.
                    lawyer.setIsFavorite(0);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(UserInfoActy.this, "取消指定失败");
            }
        });
    }

    /**
     * Request ANDROID_USERINFO_VIDEO_REQUEST with result 101 reloads the whole profile and forgets the
     * playing item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AccountManager.ANDROID_USERINFO_VIDEO_REQUEST:
                if (resultCode == 101) {
                    playingPosition = -1;
                    reloadLawyer();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The session user is read once for all branches below.
        final User user = SessionManager.getInstance().getUser();
        switch (view.getId()) {
            case R.id.iv_left_topbar:
                // Any playing video is stopped and put back into its row before the checks below
                // run.
                if(videoPlayer.isSmall()) {
                    videoPlayer.smallVideoToNormal();
                }
                GSYVideoView.releaseAllVideos();
                if (currentMedia != null) {
                    playMedia(true);
                }
                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
                playingPosition = -1;
                // Order of checks: not logged in goes to login; own profile goes to the edit
                // screen; a user with isChecked true only sees a toast; anyone else opens the
                // chat.
                if(user == null) {
                    startActivity(LoginActy.class);
                    return;
                } else if(this.isSelf) {
                    startActivity(UserBasicInfoActy.class);
                    return;
                } else if(user.isChecked()) {
                    ToastUtils.showToast(this, getResources().getString(R.string.no_jumplawyer));
                } else if(checkLoggedIn() && this.lawyer != null){
                    Intent intent = new Intent(this, MessageChatActivity.class);
                    // The chat gets the lawyer as the other party and receiver, the current user
                    // as sender, and from 1.
                    intent.putExtra("otherID", lawyer.getuId() + ""); // to user uId
                    intent.putExtra("senderUid", user.getuId() + "");
                    intent.putExtra("receiverUid", lawyer.getuId() + "");
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                // Closes the screen through finishActivityWithOk.
                finishActivityWithOk();
                break;
            case R.id.iv_right_topbar:
                if (user == null) {
                    startActivity(new Intent(this, LoginActy.class));
                    return;
                } else if(user.isChecked()) {
                    ToastUtils.showToast(this, getResources().getString(R.string.no_jumplawyer));
                } else if (lawyer != null) {
                    // The icon toggles: a lawyer with isFavorite 0 is favored, any other value is
                    // unfavored.
                    if (lawyer.getIsFavorite() == 0) {
                        toggleFavorite(true, lawyer.getuId());
                    } else {
                        toggleFavorite(false, lawyer.getuId());
                    }
                }
                break;
            case R.id.btn_consult:
                if (user == null) {
                    startActivity(new Intent(this, LoginActy.class));
                    return;
                } if (user.isChecked()) {
                    ToastUtils.showToast(this, getResources().getString(R.string.no_jumplawyer));
                    return;
                } else if (lawyer == null) {
                    return;
                } else if (lawyer.getOnlineState() == 0) {
                    ToastUtils.showToast(this, "律师当前不在线，请稍候再试！");
                } else if (lawyer.getOnlineState() == 1) {
                    ToastUtils.showToast(this, "当前律师咨询中，请稍候再试！");
                } else {
                    ClickStatsReporter.reportClick(this, AppConfig.CLICK_PROFILE_CONSULT);
                    if (user.getuId() != lawyer.getuId()) {
                        CallLawyerDialog dialog = new CallLawyerDialog(UserInfoActy.this, lawyer);
                        dialog.show();
                    } else {
                        ToastUtils.showToast(this, "不能与自己发起直连");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and all videos, then unregisters from the event bus.
        super.onDestroy();
        this.videoPlayer.releaseVideoPlayer();
        GSYVideoView.releaseAllVideos();
        eventBus.unregister(this);
        // The static field is cleared only if it still points here, so a newer profile screen that
        // replaced it is kept.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Event bus handler. Work is posted with runOnUiThread because it touches views.
     */
    public void onEvent(final EventMessage event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Event type 6 re-checks whether the logged-in user is this lawyer. isSelf changes
                // only when the adapter's follow button exists; the title bar is then redrawn and
                // the profile reloaded.
                if (event.getType() == 6) {
                    if(SessionManager.getInstance().getUser() == null) {
                        return;
                    }
                    if (SessionManager.getInstance().getUser().getuId() == lawyer.getuId()) {
                        if (lawyerAdapter != null && lawyerAdapter.followButton!= null) {
                            lawyerAdapter.followButton.setVisibility(View.INVISIBLE);
                            isSelf = true;
                        }
                    } else {
                        if (lawyerAdapter != null &&lawyerAdapter.followButton != null) {
                            lawyerAdapter.followButton.setVisibility(View.VISIBLE);
                            isSelf = false;
                        }
                    }
                    updateTitleBar();
                    reloadLawyer();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // While the video is in the small window, Back is consumed and does nothing. In
                // full screen, Back leaves full screen; otherwise it closes the screen.
                if (videoPlayer.isSmall()) {
                    return true;
                } else {
                    if (videoPlayer.isFull()) {
                        videoPlayer.resolveFullBtn();
                    } else {
                        finish();
                    }
                    return true;
                }
            }
        }
        // Other keys and key-up events are not consumed.
        return false;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player whenever the screen leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The playing row is forgotten on every resume, then the shared player continues.
        playingPosition = -1;
        GSYVideoManager.onResume();
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next media page.
        loadMediaList(false);
    }

    @Override
    protected void onRefreshData() {
        // Pull-to-refresh reruns the whole chain, not just the media list.
        loadLawyerInfo();
    }

    @Override
    protected void initData() {
        playingPosition = -1;
        eventBus.register(this);
        cache = ACache.get(UserInfoActy.this);
        Intent intent = getIntent();
        this.type = intent.getIntExtra("type", 0);
        this.lawyerId = intent.getIntExtra("lawyerId", 0);
        // With type 1, only the nickname is read and lawyer stays null until the lawyer-info
        // reply.
        if(type != 1) {
            this.lawyer = (User)intent.getSerializableExtra("userInfo");
        } else {
            nickname = intent.getStringExtra("nickname");
        }

        // Without a network, finishing is requested, but the rest of this method still runs.
        if(!NetworkUtils2.isNetworkAvailable(this)) {
            finishActivityWithOk();
        }

        this.isSelf = intent.getBooleanExtra("isSelf", false);
        boolean isFromLive = intent.getBooleanExtra("isFromLive", false);
        // Static reference to the latest instance; it is cleared in onDestroy.
        instance = this;
        this.loginUser = SessionManager.getInstance().getUser();

        // Created before initView so the play listener can record positions.
        this.playPositions = new HashMap<>();

        initView();
        loadCache();
        setConsultClickListener();
        reloadLawyer();
    }

    /**
     * Second step of the chain. It stores the live room info in the header and goes on to the ad
     * notices.
     */
    public void loadLiveRoomInfo ()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", lawyer.getuId()+"");
        ApiRequests.getForm(ApiUrls.LIVE_ROOM_INFO, params, new ResponseCallback<AbsResponse<LiveRoomInfo>>() {
            @Override
            public void onResponse(AbsResponse<LiveRoomInfo> response) {
                // A failed reply closes the dialog and ends the chain here.
                if (response == null || !response.isSuccess()) {
                    dismissInteractingProgressDialog();
                    return;
                }

                userInfo.setLiveRoomInfo(response.getData());
                loadAdNoticeList(lawyer);
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * Returns the activity's own map, not a copy, so callers see and change the same entries.
     */
    public Map<Integer, Integer> getPlayPositions() {
        return this.playPositions;
    }
}
