/*
 * Shows one audiovisual post as a list whose media row hosts a shared video player, with paged
 * comments below it and a bottom comment bar. initData takes the post id from the intent data or
 * from the avId query parameter of a launch Uri, then calls loadDetail(true). That call fetches
 * the detail, records ownership and the fields needed for re-recording, builds the comment adapter
 * on the first success and then loads comment page one. For danmu posts with an empty local chat
 * cache, it first fetches and caches the live chat messages. The adapter reports the media row's
 * views through its callback, setupVideoPlayer puts the VideoDialogHelper player back into that
 * row, and a scroll listener floats the player in a small window when the row scrolls under the
 * header. The owner's more menu offers sharing, deletion, or deletion with re-recording (behind a
 * runtime permission request); other users can only share.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.cache.ChatMsg;
import com.garritia.baseframe.cache.DbService;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.LiveVideoInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.MediaDetail;
import com.garritia.lvdou.bean.TextCommentInfo;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.player.PlayerCallbacks;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.ui.adapter.MediaDetailCommentAdapter;
import com.garritia.lvdou.view.BottomCommentBar;
import com.garritia.lvdou.view.dialog.ShareDialog3;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.Rationale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Built on BaseListActivity, which supplies recyclerView, the refresh and load-more hooks,
 * setAdapter, replaceData, appendData and onRequestFailed used below; getLayoutId picks the layout
 * holding both the list and the bottom comment bar.
 */
public class MediaDetailActy extends BaseListActivity implements View.OnClickListener {

    /**
     * Static and written on each initData run, so they hold the last measured screen size and stay
     * 0 until a detail screen has been set up.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    private RelativeLayout headerLayout;
    private TextView titleText;
    private ImageView backButton;
    private ImageView moreButton;
    private ImageView redPacketIcon;
    /**
     * Set only when the publisher branch runs on the first detail load, so the red packet icon is
     * updated at most once per screen.
     */
    private boolean redPacketShown = false;
    private BottomCommentBar commentBar;
    /**
     * -1 while no media row has reported its views; onMediaBound sets it to 0 and closing the
     * small window sets it back to -1. The scroll listener moves the player only while it is not
     * -1.
     */
    private int clickedPosition = -1;
    private User currentUser;
    /**
     * Media handed over when the adapter binds the video row; setupVideoPlayer reads its cover,
     * and the share and rebuild paths check it for null first.
     */
    private Media clickedMedia;
    private FrameLayout fullViewContainer;
    /**
     * coverImage and the row views below are taken from the adapter's holder map in onMediaBound
     * and passed to the player helper in setupVideoPlayer.
     */
    private ImageView coverImage;
    private TextView mediaTag;
    private TextView durationText;
    private ImageView upRoundImage;
    private FrameLayout listItemContainer;
    private ImageView listItemButton;

    //视频播放器
    VideoDialogHelper videoPlayer;

    //分享
    private ShareDialog3 shareDialog;
    /**
     * Detail media object, assigned only on the first successful detail load; sharing does nothing
     * while it is null, and later refreshes do not replace it.
     */
    public Media media;


    /**
     * Label of the more menu's second entry, switched in onClick between plain delete and
     * delete-and-re-record depending on isIssue.
     */
    private String deleteText = "删除";
    /**
     * Copied from the detail. When it is 1, the second menu entry runs the permission check and
     * PublishLiveActy launch instead of deleteMedia.
     */
    private int isIssue = 0;
    /**
     * Set by a detail load only when both publisher and current user are known, by comparing their
     * uIds; decides whether the more button opens the owner menu or goes straight to sharing.
     */
    private boolean isOwner = false;
    /**
     * title, tagName, tagId, liveId, groupId, commonMessageId, issueId and questionContent (which
     * also takes the post title) are copied from each detail response and read only when building
     * the PublishLiveActy intent.
     */
    private String title = "";
    private String tagName = "";
    private int tagId = 0;
    private int liveId = 0;
    private int groupId = 0;

    private int commonMessageId = 0;
    private int issueId = 0;

    private String parentTagName;
    private int parentTagId;

    private MediaDetailCommentAdapter commentAdapter;

    /**
     * Comment paging cursor: pageNum counts requested pages, and pageTime is the value the server
     * returns and expects back with the next page. Both reset on refresh.
     */
    private int pageNum = 1;
    private long pageTime = 0;

    /**
     * Post id, used in every detail, comment and delete request URL and sent as the avId
     * parameter.
     */
    private String mediaId;
    private String questionContent = "";

    /**
     * Set in onDestroy so that events delivered afterwards are ignored.
     */
    private boolean destroyed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_bottom;
    }

    /**
     * Read from the launch intent; after a successful delete, 1 or 2 each add one extra event
     * post.
     */
    private int whereJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown, so playback is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        whereJump = 0;
        whereJump = getIntent().getIntExtra("where_jump_mediadetail", 0);
        // Pairs with the unregister in onDestroy; while registered, onEvent receives EventMessage
        // posts.
        eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that onEvent stops acting, then the helper's player and all GSY
        // videos are released before the base class tears down the views.
        this.destroyed = true;
        this.isOwner = false;
        eventBus.unregister(this);
        videoPlayer.releaseVideoPlayer();
        GSYVideoView.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * Type 5 reloads the detail and comment page one through onRefreshData; type 20 is accepted
     * but does nothing.
     */
    public void onEvent(EventMessage eventMessage){
        if(this.destroyed){
            return;
        }
        if(eventMessage.getType() == 20){

        }else if(eventMessage.getType() == 5){
           onRefreshData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the player is in its small window the press is swallowed with no action; in
        // fullscreen it leaves fullscreen; otherwise the screen closes. Every back key-down
        // returns true, so default back handling never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!videoPlayer.isSmall()) {
                    if (videoPlayer.isFull()) {
                        videoPlayer.resolveFullBtn();
                    } else {
                        finish();
                    }
                }
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The shared GSY player is paused and resumed together with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onLoadMore() {
        // Paging and refresh are ignored until the first detail load has created commentAdapter;
        // that first load is started from initData.
        if (commentAdapter != null) {
            loadDetail(false);
        }
    }

    @Override
    public void onRefreshData() {

        // Refresh re-fetches the detail, which then restarts comments at page one.
        if (commentAdapter != null) {
            loadDetail(true);
        }
    }

    @Override
    protected void initData() {
        clickedPosition = -1;
        screenWidth = AppUtils.getScreenWidth(MediaDetailActy.this);
        screenHeight = AppUtils.getScreenHeight(MediaDetailActy.this);

        // The user is read once here, and later detail loads compare the publisher against this
        // value, so a login change while the screen is open is not reflected.
        currentUser = SessionManager.getInstance().getUser();

        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        backButton = (ImageView) findViewById(R.id.backButton);
        moreButton = (ImageView) findViewById(R.id.moreButton);
        redPacketIcon = (ImageView) findViewById(R.id.red_packet_icon);
        titleText = (TextView) findViewById(R.id.titleText);
        backButton.setImageResource(R.mipmap.img_back);
        moreButton.setImageResource(R.mipmap.selector_detail);
        // 视频窗口容器
        fullViewContainer = (FrameLayout) findViewById(R.id.full_view_container);
        titleText.setText("视频详情");
        redPacketIcon.setVisibility(View.GONE);
        // Pads the header for the immersive status bar so the title row is not drawn under it.
        ImmersionBar.setTitleBar(this, headerLayout);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        redPacketIcon.setOnClickListener(this);
        //视频播放器
        initVideoPlayer();
        commentBar = (BottomCommentBar) findViewById(R.id.comment_bar);

        // Intent data takes precedence; without it, the id comes from the avId query parameter of
        // the intent's Uri. A missing Uri closes the screen and returns before the listeners below
        // are set.
        if (getIntentData() != null || getIntent() != null) {

            if (getIntentData() != null) {

                mediaId = getIntentData();

            } else if (getIntent() != null) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    mediaId = uri.getQueryParameter("avId");
                } else {
                    finishActivity();
                    return;
                }
            }

            // First detail load; its response creates the adapter and requests comment page one.
            loadDetail(true);
        } else {
            finishActivity();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Acts only while a video plays in the list tagged RecyclerView2List (the tag
                // setupVideoPlayer uses) and a media row has been bound.
                if (videoPlayer.getPlayPosition() >= 0) {
                    //大于等于0说明有播放，对应的播放列表TAG
                    if (videoPlayer.getPlayTAG().equals("RecyclerView2List") && clickedPosition != -1) {
                        Rect rect = new Rect();
                        // getLocalVisibleRect fills rect with the player's visible part in its own
                        // coordinates, so rect.top is how many pixels are clipped off its top; 0
                        // means the top edge is visible.
                        videoPlayer.getGsyVideoPlayer().getLocalVisibleRect(rect);
                        if (rect.top != 0) {
                            // Clipped by more than the header height: float a small window as wide
                            // as the screen and post_media_height tall. With a 150px header, for
                            // example, rect.top 200 shrinks the player, while rect.top 80 takes
                            // the branch below.
                            if (rect.top > headerLayout.getHeight()) {
                                if (!videoPlayer.isSmall() && !videoPlayer.isFull()) {
                                    int size = CommonUtil.getScreenWidth(MediaDetailActy.this);
                                    videoPlayer.showSmallVideo(new Point(size, (int)getResources().getDimension(com.garritia.lvdou.R.dimen.post_media_height)));
                                }
                            } else {
                                // Clipped by less than the header height: a floating player
                                // returns to its row.
                                if (rect.top > 0) {
                                    if (videoPlayer.isSmall()) {
                                        //划回来了，退出小窗，回到normal状态
                                        videoPlayer.smallVideoToNormal();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        videoPlayer.setVideoAllCallBack(new PlayerCallbacks() {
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
                                                                         public void clickShareMedia() {
                                                                             // Sharing from the player controls needs a bound
                                                                             // media row; showSharePanel also checks media.
                                                                             if (clickedMedia != null) {
                                                                                 showSharePanel();
                                                                             }
                                                                         }

                                                                         @Override
                                                                         public void clickCloseSmallMedia() {
                                                                             // Resetting clickedPosition stops the scroll
                                                                             // listener from floating the player again until the
                                                                             // row binds anew; the player is then rebuilt in its
                                                                             // row with animation.
                                                                             clickedPosition = -1;
                                                                             setupVideoPlayer(true);
                                                                             commentAdapter.resetPlayState();
                                                                         }
                                                                     }

        );
        //设置流量提示事件回调
        videoPlayer.getGsyVideoPlayer().setOnMediaPlayListener(new GSYVideoControlView.OnMediaPlayListener() {
            @Override
            public void onMediaPlay(int position, String url) {
                // Callbacks with a position of 0 or below skip the data-usage check entirely.
                if (position > 0) {

                    // Local files and Wi-Fi play freely and set the global is4GPlay flag again. On
                    // a mobile connection with the flag set, playback is paused and the data-usage
                    // dialog is shown. The flag lives in BaseFrameApplication, so other screens
                    // share it.
                    if (url.startsWith("file") || CommonUtil.isWifiConnected(MediaDetailActy.this)) {
                        if (NetworkUtils2.isNetworkConnected(MediaDetailActy.this) && CommonUtil.isWifiConnected(MediaDetailActy.this)) {
                            if (!BaseFrameApplication.getInstance().is4GPlay) {//已经允许播放的话，不进行操作
                                BaseFrameApplication.getInstance().setIs4GPlay(true);
                            }
                        }
                    } else if (BaseFrameApplication.getInstance().is4GPlay && NetworkUtils2.isNetworkConnected(MediaDetailActy.this)) {
                        if (NetworkUtils2.isMobileConnected(MediaDetailActy.this)) {
                            // If the dialog exists and is already showing, playback is left alone;
                            // otherwise it is paused before the dialog is shown.
                            if (videoPlayer.dialog != null) {
                                if (!videoPlayer.dialog.isShowing()) {
                                    GSYVideoManager.onPause();
                                    AppLog.error("后面的暂停", "1");
                                }
                            } else {
                                GSYVideoManager.onPause();
                                AppLog.error("第一次暂停", "1");
                            }
                            videoPlayer.showDialog(MediaDetailActy.this, "正在使用移动网络流量，是否继续播放", "取消", "确定", new VideoDialogHelper.DialogClickListener() {
                                @Override
                                public void onDialog1Click() {
                                    // First dialog callback: keep the flag so the prompt appears
                                    // again, stop all playback, put the static cover back into the
                                    // row, and clear the list play position.
                                    BaseFrameApplication.getInstance().setIs4GPlay(true);
                                    GSYVideoView.releaseAllVideos();
                                    setupVideoPlayer(false);
                                    videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
                                }

                                @Override
                                public void onDialog2Click() {
                                    // Second callback: clear the flag so later mobile playback is
                                    // not interrupted until Wi-Fi sets it again, and continue from
                                    // the pause.
                                    BaseFrameApplication.getInstance().setIs4GPlay(false);
                                    GSYVideoManager.onResume();
                                }
                            });
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finishActivityWithOk();
                break;
            case R.id.moreButton:
                // isOwner comes from the last detail load, so until it arrives the more button
                // behaves as for a non-owner and only shares.
                if (this.isOwner) {
                    if (isIssue == 1) {
                        deleteText = "删除并重新录制";
                    } else {
                        deleteText = "删除";
                    }
                    showMoreMenu();
                } else {
                    showSharePanel();
                }
                break;
        }
    }


    private void showMoreMenu() {
        // Entry order matters: the listener maps position 0 to sharing and 1 to the delete action.
        String[] names = new String[]{"分享", deleteText};
        BottomDialog dialog = new BottomDialog(MediaDetailActy.this, names, new BottomDialog.onPositionClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        showSharePanel();
                        break;
                    case 1:
                        // With isIssue 1, deleting means re-recording, so permissions are checked
                        // and PublishLiveActy is opened; otherwise a confirmation dialog runs
                        // deleteMedia from its first button.
                        if (isIssue == 1) {
                            checkWriteStorageCameraAudioPermission();
                        } else {
                            //确认删除
                            CommonHelper.showChoiceDialog(MediaDetailActy.this, getString(R.string.issue_media_delete_ind), new CommonHelper.ButtonClickListener() {
                                @Override
                                public void onDialog1Click() {
                                    deleteMedia();
                                }

                                @Override
                                public void onDialog2Click() {

                                }
                            }, 0);
                        }
                        break;
                }
            }
        }
        );
        dialog.show();
    }


    private void loadDetail(final boolean refresh) {

        // A non-refresh call skips the detail request and fetches only the next comment page.
        if (refresh) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("avId", mediaId);
            // uId is sent only when a user is logged in.
            if (SessionManager.getInstance().getUser() != null) {
                params.put("uId", SessionManager.getInstance().getUser().getuId() + "");
            }
            ApiRequests.postFormWithAuth(ApiUrls.AUDIOVISUAL + mediaId + "/detail", params, new ResponseCallback<AbsResponse<MediaDetail>>() {
                @Override
                public void onResponse(AbsResponse<MediaDetail> response) {
                    // A failed or empty response, or one without audiovisual data, goes to
                    // onRequestFailed without touching any fields.
                    if (response != null && response.isSuccess() && response.getData() != null && response.getData().getAudiovisual() != null) {
                        if(response.getData().getAudiovisual() != null && response.getData().getAudiovisual().getDeleted() == 1){
                            ToastUtils.showToast(MediaDetailActy.this, "该视频被主播删除");
                            finishActivity();
                        }
                        // If the publisher or current user is missing, isOwner keeps its previous
                        // value. The owner icon is set when isOwner becomes true and is not
                        // switched back.
                        if (response.getData().getPublisher() != null && currentUser != null) {
                            if (response.getData().getPublisher().getuId() == currentUser.getuId()) {
                                moreButton.setImageResource(R.mipmap.detail_more);
                                isOwner = true;
                            } else {
                                isOwner = false;
                            }
                        }

                        if (response.getData().getAudiovisual() != null) {
                            title = response.getData().getAudiovisual().getAvTitle();
                            isIssue = response.getData().getAudiovisual().getIsIssue();
                            liveId = response.getData().getAudiovisual().getLiveId();
                            questionContent = response.getData().getAudiovisual().getAvTitle();
                        }
                        groupId = response.getData().getGroupId();


                        issueId = response.getData().getIssueId();

                        commonMessageId = response.getData().getCommonMessageId();

                        parentTagName = response.getData().getParentTagName();
                        parentTagId = response.getData().getParentTagId();
                        tagName = response.getData().getTagName();
                        tagId = response.getData().getTagId();

                        // Only the first successful load builds the adapter; later refreshes just
                        // hand the new detail to the existing adapter.
                        if (commentAdapter == null) {


                            media = response.getData().getAudiovisual();
                            // Runs only for the publisher. The amount is classified as -1, 0 or 1
                            // for negative, zero or positive, and the icon becomes INVISIBLE,
                            // which, unlike the GONE set in initData, keeps its space in the
                            // header.
                            if (redPacketShown == false) {
                                if (SessionManager.getInstance().getUser() != null && media.getPublisherId() == SessionManager.getInstance().getUserId()) {
                                    double rpAmount = response.getData().getRedPacket();
                                    int state = -1;
                                    if (rpAmount < 0) {
                                        state = -1;
                                    } else if (rpAmount == 0) {
                                        state = 0;
                                    } else {
                                        state = 1;
                                    }
                                    redPacketIcon.setVisibility(View.INVISIBLE);
                                    redPacketShown = true;
                                }
                            }

                            // The local chat cache for the live id decides the path. A non-null
                            // empty list means the messages must be fetched first, and
                            // loadChatMessages then finishes adapter setup and the comment load
                            // itself, hence the early return. A null or non-empty list goes
                            // straight to the adapter.
                            if (media.needShowDanMu()) {
                                ArrayList<ChatMsg> chatMsgList = (ArrayList<ChatMsg>) DbService.getInstance(MediaDetailActy.this).queryChatMsgByLiveId(media.getLiveId());

                                if (chatMsgList != null && chatMsgList.size() <= 0) {
                                    loadChatMessages(media.getLiveId(), response.getData());
                                    return;
                                } else {
                                    commentAdapter = new MediaDetailCommentAdapter(MediaDetailActy.this, response.getData(), commentBar);
                                }
                            } else {
                                commentAdapter = new MediaDetailCommentAdapter(MediaDetailActy.this, response.getData(), commentBar);
                            }

                            // The player helper and callback are attached before setAdapter, so
                            // the first row binding can already report its views through
                            // onMediaBound.
                            commentAdapter.setVideoManager(videoPlayer);
                            setVideoListener();
                            setAdapter(commentAdapter);
                        } else {
                            commentAdapter.setMediaDetail(response.getData());
                        }
                        // Every successful detail load restarts comments at page one.
                        loadComments(true);
                    } else {
                        // Failing on the first load leaves commentAdapter null, so later refresh
                        // and load-more calls do nothing.
                        onRequestFailed();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    onRequestFailed();
                }
            });
        } else {
            loadComments(false);
        }
    }

    /**
     * Fetches the live chat messages of a danmu post, turns their timestamps into playback
     * offsets, marks senders, stores them locally, and then completes the adapter setup that
     * loadDetail deferred.
     */
    private void loadChatMessages(final int liveId, final MediaDetail response) {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId + "");

        ApiRequests.postFormWithAuth(String.format(ApiUrls.LIVE_CHAT_MSG_LIST, liveId), params,
                new ResponseCallback<AbsResponse<ArrayList<ChatMsg>>>() {
                @Override
                public void onResponse(AbsResponse<ArrayList<ChatMsg>> response1) {
                    if (response1 != null && response1.isSuccess() && response1.getData() != null) {
                        ArrayList<ChatMsg> msgList = response1.getData();
                        long startTime = 0;

                        for (int i = 0;i < msgList.size();i ++){
                            // Offsets use the start time of the first video URL, scaled by 1000 to
                            // match createTime; for example, startTime 1000 and createTime 1005000
                            // give a play time of 5000.
                            startTime = response.getAudiovisual().getVideoUrls().get(0).getStartTime();
                            long time = msgList.get(i).getCreateTime() - startTime*1000;
                            msgList.get(i).setPlayTime(time);
                            // One flag marks messages from the publisher, the other messages whose
                            // sender matches the detail's advisoringId.
                            msgList.get(i).setIsZhuBo(response.getPublisher().getuId() == msgList.get(i).getFromId());
                            msgList.get(i).setIsZiXunZhe(
                                    response.getAdvisoringId() == msgList.get(i).getFromId() ? true:false);
                            msgList.get(i).setLiveId((long) liveId);
                        }

                        // Saved under the live id so that later visits can find them through
                        // queryChatMsgByLiveId in loadDetail.
                        DbService.getInstance(MediaDetailActy.this).saveChatMsgList(liveId, msgList);

                        // Same setup order as the first-load path in loadDetail.
                        commentAdapter = new MediaDetailCommentAdapter(MediaDetailActy.this, response, commentBar);
                        commentAdapter.setVideoManager(videoPlayer);
                        setVideoListener();
                        setAdapter(commentAdapter);
                        loadComments(true);
                    } else {
                        onRequestFailed();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    onRequestFailed();
                }
            });
    }


    /**
     * Load-more advances pageNum before the request and rolls it back on failure, so a failed page
     * 3 returns pageNum to 2 and the next load-more asks for page 3 again.
     */
    private void loadComments(final boolean refresh) {
        if (refresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("avId", "" + mediaId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageTime", "" + pageTime);
        ApiRequests.postFormWithAuth(ApiUrls.COMMENT_LIST + mediaId + "/all", params, new ResponseCallback<AbsResponse<TextCommentInfo>>() {
            @Override
            public void onResponse(AbsResponse<TextCommentInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Stored for the next page request.
                    pageTime = response.getData().getPageTime();


                    // Refresh replaces the list contents; paging appends to them.
                    if (refresh) {
                        replaceData(response.getData().getCommentList());
                    } else {
                        appendData(response.getData().getCommentList());
                    }
                } else {
                    if (!refresh) {
                        pageNum--;
                    }
                    onRequestFailed();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (!refresh) {
                    pageNum--;
                }
                onRequestFailed();
            }
        });
    }


    /**
     * onInteraction stops any playback and returns the player to its resting state in the media
     * row; onMediaBound captures that row's views for setupVideoPlayer.
     */
    private void setVideoListener() {
        commentAdapter.setCallback(new MediaDetailCommentAdapter.Callback() {

            @Override
            public void onInteraction() {
                if (videoPlayer.isSmall()) {
                    videoPlayer.smallVideoToNormal();
                }
                // All GSY videos are released so nothing keeps playing; the row is rebuilt only if
                // a media row has already been bound.
                GSYVideoView.releaseAllVideos();
                if (clickedMedia != null) {
                    setupVideoPlayer(true);
                }
                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
            }

            @Override
            public void onMediaBound(Media media, Map<Object, Object> viewHolder) {
                // The media row is at position 0, which setupVideoPlayer also passes when
                // attaching the player. The views below are looked up by string keys that must
                // match those the adapter puts into the map, or the fields end up null.
                clickedPosition = 0;
                clickedMedia = media;
                //封面
                coverImage = (ImageView) viewHolder.get("imageView");
                // 容器
                listItemContainer = (FrameLayout) viewHolder.get("list_item_container");
                // 按钮
                listItemButton = (ImageView) viewHolder.get("listItemBtn");
                // tag
                mediaTag = (TextView) viewHolder.get("media_tag");
                //时长
                durationText = (TextView) viewHolder.get("durationTv");
                // 角标
                upRoundImage = (ImageView) viewHolder.get("upRoundImageView");
            }
        });
    }

    /**
     * Called from initData after fullViewContainer is found, because the helper is given that
     * container, and before any listener is set on videoPlayer.
     */
    private void initVideoPlayer() {
        videoPlayer = new VideoDialogHelper(this);
        videoPlayer.setFullViewContainer(fullViewContainer);
        videoPlayer.setHideStatusBar(true);
    }


    /**
     * Any open share dialog is dismissed before a new one is built, so at most one shows; nothing
     * happens while finishing or before the detail has set media.
     */
    private void showSharePanel() {
        if (isFinishing()) {
            return;
        }
        if (media == null) {
            return;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new ShareDialog3(this, media);
        shareDialog.show();

    }

    /**
     * Unlike the other requests, this uses postForm. On success it posts EventMessage 27, sets
     * result code 101, posts 37 or 43 when whereJump is 1 or 2, and closes the screen; any failure
     * only shows a toast.
     */
    private void deleteMedia() {

        Map<String, String> params = new HashMap<>();
        params.put("avId", mediaId);
        params.put("uId", SessionManager.getInstance().getUserId() + "");
        ApiRequests.postForm(String.format(ApiUrls.DELETE_AUDIOVISUAL, mediaId), params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null && response.isSuccess()) {
                    ToastUtils.showToast(MediaDetailActy.this, "删除视频成功");
                    de.greenrobot.event.EventBus.getDefault().post(new EventMessage(27));
                    Intent intent = new Intent();
                    setResult(101, intent);
                    if (whereJump == 1) {
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(37));
                    } else if (whereJump == 2) {
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(43));
                    }
                    finish();
                } else {
                    ToastUtils.showToast(MediaDetailActy.this, "删除视频失败");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(MediaDetailActy.this, "删除视频失败");
            }
        });
    }

    /**
     * Needs onMediaBound to have run, since it reads clickedMedia and the captured row views. The
     * player is attached to row 0 with the RecyclerView2List tag the scroll listener checks, then
     * the list is rebound.
     */
    private void setupVideoPlayer(boolean animate) {
        AppActions.loadImage(this, coverImage, clickedMedia.getCoverUrl());
        videoPlayer.addVideoPlayer(0, coverImage, "RecyclerView2List", listItemContainer, listItemButton, mediaTag, durationText, upRoundImage, animate);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Result handler for the AndPermission request in checkWriteStorageCameraAudioPermission;
     * request code 101 links the two.
     */
    private PermissionListener permissionCallback = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 101) {
                    // These extras mirror the pre-M branch of
                    // checkWriteStorageCameraAudioPermission, so a change here must be made there
                    // too.
                    Intent intent = new Intent(MediaDetailActy.this, PublishLiveActy.class);
                    intent.putExtra("title", title);
                    intent.putExtra("lawTag", tagName);
                    intent.putExtra("lawTagId", tagId);
                    intent.putExtra("issueId", issueId);
                    intent.putExtra("questionContent", questionContent);
                    intent.putExtra("isDeleteLiveOfMessage", 1);
                    intent.putExtra("commonMessageId", commonMessageId);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("liveId", liveId);
                    intent.putExtra("type", 2);
                    intent.putExtra("from", 1);
                    startActivity(intent);

            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 101) {
                Toast.makeText(MediaDetailActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();

            }
            // When a permission is permanently denied, a settings dialog is shown instead of
            // asking again, with 300 as its request code.
            if (AndPermission.hasAlwaysDeniedPermission(MediaDetailActy.this, deniedPermissions)) {
                if (requestCode == 101) {
                    AndPermission.defaultSettingDialog(MediaDetailActy.this, 300).show();
                }
            }
        }
    };


    public void checkWriteStorageCameraAudioPermission() {
        // On M and later the four permissions are requested at runtime and the callback opens
        // PublishLiveActy; below M they are granted at install time, so the activity starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO)
                    .callback(permissionCallback)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            // Shown when the system reports that a rationale is needed before
                            // asking again.
                            AndPermission.rationaleDialog(MediaDetailActy.this, rationale).show();
                        }
                    }).start();
        } else {

            Intent intent = new Intent(MediaDetailActy.this, PublishLiveActy.class);
            intent.putExtra("title", title);
            intent.putExtra("lawTag", tagName);
            intent.putExtra("lawTagId", tagId);
            intent.putExtra("issueId", issueId);
            intent.putExtra("questionContent", questionContent);
            intent.putExtra("isDeleteLiveOfMessage", 1);
            intent.putExtra("commonMessageId", commonMessageId);
            intent.putExtra("groupId", groupId);
            intent.putExtra("liveId", liveId);
            intent.putExtra("type", 2);
            intent.putExtra("from", 1);
            startActivity(intent);
        }
    }

}
