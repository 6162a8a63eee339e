/*
 * Runs the viewer screen of a live broadcast. It plays the stream with TXLivePlayer, hosts a chat
 * room fragment, shows the publisher header, a strip of member avatars and a signal icon, and
 * opens dialogs for gifts, sharing, details, full-screen chat and login. onCreate reads a Live
 * from the intent and, unless its status is 1, inflates the layout and runs initViews,
 * requestLiveDetail and initPlayer. The detail callback then replaces liveInfo, starts playback,
 * loads members and follow state, and goes through enterLive and initChatOrLogin to build the chat
 * fragment. Nested static classes hold the activity and route network replies, player events, chat
 * messages, dialog buttons, gestures and screen broadcasts back into it. liveInfo, livePlayer,
 * chatFragment and the dialog fields are read and replaced across those callbacks, and a
 * configuration change that configChanging does not absorb rebuilds the layout and player through
 * reinitLive.
 */
package com.garritia.lvdou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatRoomMiniFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.ExtChatRoomChangeListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.util.ToastUtil;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.dialog.CenterDialog.MODE;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.WsxApplication;
import com.garritia.lvdou.appwsx.manager.LoginHelper;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.ChatRoomMembersInfo;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.model.Live;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.dialog.BottomDialog2;
import com.garritia.lvdou.ui.dialog.DetailDialog;
import com.garritia.lvdou.ui.dialog.FullScreenDialog;
import com.garritia.lvdou.ui.dialog.GiftDialog;
import com.garritia.lvdou.ui.dialog.GiftFullDialog;
import com.garritia.lvdou.ui.dialog.LiveInfoDialog;
import com.garritia.lvdou.ui.dialog.PlayerInfoDialog;
import com.garritia.lvdou.ui.dialog.RewardDialog;
import com.garritia.lvdou.ui.dialog.ShareDialog;
import com.garritia.lvdou.ui.dialog.UserCardDialog;
import com.garritia.lvdou.ui.fragment.WsxChatRoomMiniFragment;
import com.garritia.lvdou.ui.view.EaseChatRoomRowText;
import com.garritia.lvdou.ui.view.HeartLayout;
import com.garritia.lvdou.util.ShareUtils;
import com.garritia.lvdou.utils.ImageLoader;
import com.garritia.lvdou.utils.PlayerOverlayHelper;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WsxLiveMemberActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = WsxLiveMemberActivity.class.getSimpleName();

    /**
     * Created by initPlayer and reused by startPlay, restartPlay and stopPlayback. It stays null
     * for a live whose status was 1 at onCreate, because that branch never calls initPlayer; this
     * is why onPause, onResume, onDestroy, the screen receiver and the reset runnable check it
     * first.
     */
    TXLivePlayer livePlayer = null;

    /**
     * Registered in onCreate before the status branch, so it exists for both live and ended rooms,
     * and unregistered in onDestroy.
     */
    private ScreenStateReceiver screenStateReceiver;

    /**
     * Visible whenever nothing plays: stopPlayback shows it, and LivePlayListener hides it on the
     * play-begin event.
     */
    ImageView coverImage;

    private TXCloudVideoView playerView;
    private TXLivePlayConfig playConfig;

    private User currentUser;

    private RoundedImageView publisherAvatar;
    private TextView publisherName;
    private TextView liveTitle;

    private TextView memberCount;
    private ImageView signalIcon;
    /**
     * Fifteen slots bound in initViews. showMembers fills them in list order, and each slot is
     * paired by index with the badge at the same position in memberBadges.
     */
    private RoundedImageView[] memberAvatars;
    private ImageView[] memberBadges;

    /**
     * Created only by initChatRoom(false). setFullscreenMode, the like button and onEvent types 11
     * and 12 expect it to exist, while the share listener and the fling handler check it for null
     * first.
     */
    WsxChatRoomMiniFragment chatFragment;

    PlayerOverlayHelper playerOverlayHelper;

    /**
     * Passed to sendLikeMessage by the like button and then cleared, so only the first like in
     * this activity passes true.
     */
    private boolean chatVisible = true;

    private View overlayView;
    private RoundedImageView overlayAvatar;
    private ImageView overlayBadge;
    private TextView overlayName;
    private ImageView overlayIcon;
    private LinearLayout overlayLayout;

    /**
     * Set only on the onCreate branch that registers with eventBus. onDestroy reads it to decide
     * whether to unregister and whether to remove chatMessageListener.
     */
    private boolean eventBusRegistered = false;

    private LiveInfoDialog liveInfoDialog;
    CenterDialog optionDialog;
    CenterDialog tipDialog;
    CenterDialog confirmDialog;
    CenterDialog alertDialog;
    CenterDialog cancelDialog;
    CenterDialog stopRecordDialog;
    private PlayerInfoDialog playerInfoDialog;
    DetailDialog detailDialog;
    private GiftDialog giftDialog;
    private GiftFullDialog giftFullDialog;
    private RewardDialog rewardDialog;
    ShareDialog shareDialog;
    private BottomDialog2 bottomDialog;
    private FullScreenDialog fullScreenDialog;
    private UserCardDialog userCardDialog;

    public int status = 0;

    /**
     * Recomputed from the requested orientation by showGiftDialog and toggleOrientation.
     * initPlayer reads it to choose render mode 1, and initChatRoom hands it to the new fragment.
     */
    private boolean landscape = false;
    /**
     * Written by onPause, onResume and setConfigChanging; read and cleared by
     * onConfigurationChanged.
     */
    private boolean configChanging;

    boolean paused = false;

    /**
     * Public so the nested callbacks can replace it. LiveDetailCallback and
     * LiveDetailCallbackHolder store a freshly loaded Live here, and LiveChatRoomChangeListener
     * sets its status to 1 when the room is destroyed. Status 0 is treated as live; any other
     * value takes the ended path in enterLive and reinitLive.
     */
    public Live liveInfo;

    /**
     * Created only on the onCreate branch for a running live; ChatMessageListener appends each
     * received chat message to it.
     */
    List<EMMessage> messages;

    int signalLevel = 0;

    private final int memberLimit = 20;

    private float downX = 0;
    private float downY = 0;
    private float lastX = 0;
    private float lastY = 0;
    private LinearLayout touchLayout;
    private GestureDetector gestureDetector;

    boolean joinedChat = false;
    /**
     * Lets only the first loadChatRoomInfo call send its request; every later call returns at
     * once.
     */
    boolean chatRoomRequested = false;
    /**
     * The Live read from the intent in onCreate. Detail callbacks do not replace it, and
     * initViews, showUserCard and showRewardDialog take the publisher id or the live from here
     * rather than from liveInfo.
     */
    private Live currentLive;

    private ExtChatRoomChangeListener chatRoomChangeListener = new LiveChatRoomChangeListener(
        this);

    HeartLayout heartLayout;

    private EaseChatRoomMiniFragment.EaseChatFragmentHelper chatFragmentHelperListener = new ChatFragmentHelperListener(
        this);
    private EMMessageListener chatMessageListener = new ChatMessageListener(this);

    private boolean fullscreenMode = false;

    /**
     * Maps a NET_SPEED value from onNetStatus to one of four icons by fixed thresholds: 0 gives
     * none, up to 200 low, 201 to 400 mid and above 400 high. For example 350 fails the 0 and 200
     * tests, passes the 400 test and picks the mid icon. A negative value also falls into the low
     * branch.
     */
    private void updateSignalIcon(int signalLevel) {
        if (signalLevel != 0)
            this.signalLevel = 0;
        if (signalLevel == 0) {
            signalIcon.setImageResource(R.drawable.wym_live_signal_none);
        } else if (signalLevel <= 200) {
            signalIcon.setImageResource(R.drawable.wym_live_signal_low);
        } else if (signalLevel <= 400) {
            signalIcon.setImageResource(R.drawable.wym_live_signal_mid);
        } else {
            signalIcon.setImageResource(R.drawable.wym_live_signal_high);
        }
    }

    /**
     * Redraws the member strip from a members reply. The counter shows getTotalCount, or 0 when
     * the user list is null, and slot i is shown only when the list has an entry at i. With 3
     * users, slots 0 to 2 show avatars while slots 3 to 14 and their badges are hidden. An empty
     * thumbnail falls back to the default avatar, and a badge is shown only for verified status 2.
     */
    private void showMembers(ChatRoomMembersInfo result) {
        // Replies that arrive once the activity is finishing are dropped without touching any
        // view.
        if (isFinishing()) {
            return;
        }
        if (result.getUserList() == null) {
            memberCount.setText(String.valueOf(0));
        } else {
            memberCount.setText(String.valueOf(result.getTotalCount()));
        }
        for (int i = 0; i < memberAvatars.length; i++) {
            if (result.getUserList() == null || i >= result.getUserList().size()) {
                memberAvatars[i].setVisibility(View.GONE);
                memberBadges[i].setVisibility(View.GONE);
                continue;
            }

            memberAvatars[i].setVisibility(View.VISIBLE);
                User user = result.getUserList().get(i);
                // When the entry is null the slot keeps whatever click listener it was given
                // before.
                if (user != null) {
                    memberAvatars[i].setOnClickListener(new UserClickListener(this, user));
                }
                String url = result.getUserList().get(i).getAvatarThubmnail();
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.displayAvatar(this, memberAvatars[i], url);
                } else {
                    memberAvatars[i].setImageResource(R.drawable.default_avatar);
                }

                if (result.getUserList().get(i).getVerifiedStatus() == 2) {
                    memberBadges[i].setVisibility(View.VISIBLE);
                } else {
                    memberBadges[i].setVisibility(View.GONE);
                }

        }
    }

    /**
     * Replaces any confirm dialog on screen with a new CenterDialog. An empty or null btn2Text
     * gives single-button mode labelled with btn1Text only; otherwise both buttons are labelled.
     * The second button dismisses it and leaves the room through ConfirmDialogClickListener.
     */
    final void showConfirmDialog(String message, String btn1Text, String btn2Text) {
        if (isFinishing()) {
            return;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (TextUtils.isEmpty(btn2Text)) {
            confirmDialog = new CenterDialog(this, null, message, MODE.SINGLE_OK);
            confirmDialog.setBtn1Text(btn1Text);
        } else {
            confirmDialog = new CenterDialog(this, null, message);
            confirmDialog.setBtn1Text(btn1Text);
            confirmDialog.setBtn2Text(btn2Text);
        }
        confirmDialog.setClickListener(new ConfirmDialogClickListener(this));
        confirmDialog.show();
    }

    /**
     * Follows the same single-or-two-button rule as showConfirmDialog. touchDismiss can only turn
     * outside-touch cancelling on, so false leaves the dialog's default. The dismiss listener sets
     * optionDialog back to null, and the second button resumes playback through startPlay.
     */
    final void showOptionDialog(String message, String btn1Text, String btn2Text, boolean touchDismiss) {
        if (isFinishing()) {
            return;
        }
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        if (TextUtils.isEmpty(btn2Text)) {
            optionDialog = new CenterDialog(this, null, message, MODE.SINGLE_OK);
            optionDialog.setBtn1Text(btn1Text);
        } else {
            optionDialog = new CenterDialog(this, null, message);
            optionDialog.setBtn1Text(btn1Text);
            optionDialog.setBtn2Text(btn2Text);
        }
        if (touchDismiss) {
        	optionDialog.setCanceledOnTouchOutside(touchDismiss);
        }
        optionDialog.setClickListener(new OptionDialogClickListener(this));
        optionDialog.setOnDismissListener(new OptionDialogDismissListener(this));
        optionDialog.show();
    }

    /**
     * Picks the gift dialog type from the requested orientation. Landscape builds a GiftFullDialog
     * from the gifts, live id and publisher id; portrait builds a GiftDialog and loads the same
     * data into it. A showing dialog of either type is dismissed first, so the two never stay open
     * together.
     */
    private void showGiftDialog(List<Gift> gifts) {
        if (isFinishing()) {
            return;
        }
        landscape = (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (giftFullDialog != null && giftFullDialog.isShowing()) {
            giftFullDialog.dismiss();
        }
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        if (landscape) {
            giftFullDialog = new GiftFullDialog(this, gifts, true, liveInfo.getLiveId(), liveInfo.getPublisherId());
            giftFullDialog.setGifts(gifts);
        } else {
            giftDialog = new GiftDialog(this);
            giftDialog.loadGifts(gifts, liveInfo.getLiveId(), liveInfo.getPublisherId());
        }
    }

    /**
     * Used by checkLogin. AlertDialogClickListener leaves the first button without action, and its
     * second button dismisses the dialog and opens login.
     */
    private void showAlertDialog(String message, String btn1Text, String btn2Text) {
        if (isFinishing()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (TextUtils.isEmpty(btn2Text)) {
            alertDialog = new CenterDialog(this, null, message, MODE.SINGLE_OK);
            alertDialog.setBtn1Text(btn1Text);
        } else {
            alertDialog = new CenterDialog(this, null, message);
            alertDialog.setBtn1Text(btn1Text);
            alertDialog.setBtn2Text(btn2Text);
        }
        alertDialog.setClickListener(new AlertDialogClickListener(this));
        alertDialog.show();
    }

    /**
     * The btn2Text given here also goes to TipDialogClickListener, which restarts playback on the
     * second button only when that text is non-empty. The first button finishes the activity in
     * every case.
     */
    final void showTipDialog(String message, String btn1Text, String btn2Text,
        boolean touchDismiss) {
        if (isFinishing()) {
            return;
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (TextUtils.isEmpty(btn2Text)) {
            tipDialog = new CenterDialog(this, null, message, MODE.SINGLE_OK);
            tipDialog.setBtn1Text(btn1Text);
        } else {
            tipDialog = new CenterDialog(this, null, message);
            tipDialog.setBtn1Text(btn1Text);
            tipDialog.setBtn2Text(btn2Text);
        }
        if (touchDismiss) {
        	tipDialog.setCanceledOnTouchOutside(touchDismiss);
        }
        tipDialog.setClickListener(new TipDialogClickListener(this, btn2Text));
        tipDialog.show();
    }

    final void resetPlayerLayout(boolean flag) {
    }

    /**
     * Posts the current live id to the detail endpoint. LiveDetailCallback then starts or stops
     * playback and calls enterLive with the same resetResume value; onCreate passes false and
     * reinitLive passes true.
     */
    private void requestLiveDetail(boolean resetResume) {
        Map<String, String> requestParams = new HashMap();
        requestParams.put("liveId", String.valueOf(this.liveInfo.getLiveId()));
        HttpClient.post(ApiUrls.LIVE_DETAIL, requestParams, new LiveDetailCallback(this,
            resetResume));
    }

    /**
     * Status 0 counts a view event and goes on to the chat room, opening login instead when
     * neither a user nor a token exists. Any other status shows the player info dialog, with
     * resetResume as its follow flag. A null liveInfo shows a toast and finishes the activity.
     */
    final void enterLive(boolean resetResume) {
        if (this.liveInfo != null) {
            if (liveInfo.getStatus() == 0) {
                UserManager.getInstance().onEvent(this, "UM_LOOK_COUNT");
                initChatOrLogin();
            } else {
                showPlayerInfoDialog(resetResume);
            }
        } else {
            ToastUtil.show(WsxApplication.getInstance(), getString(R.string.err_live_quit));
            finish();
        }
    }

    /**
     * With resume true the existing fragment only rebuilds its chat room view, so chatFragment
     * must already exist. Otherwise a new fragment is configured and added to em_container, and
     * then its room-change listener, its helper listener and the chat message listener are
     * attached.
     */
    private void initChatRoom(boolean resume) {
        if (resume) {
            chatFragment.onChatRoomViewCreation();
            return;
        }
        chatFragment = new WsxChatRoomMiniFragment();
        chatFragment.setLandscape(landscape);
        chatFragment.setAnchorId(String.valueOf(liveInfo.getPublisherId()));
        // The intent's extras are reused as the fragment arguments, with userId set to the chat
        // room id and chatType 3 added to them.
        Bundle arg = getIntent().getExtras();
        arg.putString("userId", String.valueOf(liveInfo.getChatRoomId()));
        arg.putInt("chatType", 3);
        chatFragment.setArguments(arg);
        getSupportFragmentManager().beginTransaction().add(R.id.em_container, chatFragment)
            .commit();
        chatFragment.setExtChatRoomChangeListener(chatRoomChangeListener);
        chatFragment.setChatFragmentListener(chatFragmentHelperListener);
        EMClient.getInstance().chatManager().addMessageListener(chatMessageListener);
    }

    /**
     * Subscribes to screen on, screen off and user present. ScreenStateReceiver pauses on screen
     * off and resumes on user present, after the device is unlocked.
     */
    private void registerScreenReceiver() {
        this.screenStateReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        registerReceiver(this.screenStateReceiver, filter);
    }

    /**
     * Shows the existing BottomDialog2 object again while it is showing and builds a new one
     * otherwise. The listener captures the landscape value passed in, and position 2 later hands
     * that value to showFullScreenDialog.
     */
    private void showBottomDialog(boolean landscape) {
        if (this.isFinishing()) {
            return;
        }
        if (this.bottomDialog != null && this.bottomDialog.isShowing()) {
            this.bottomDialog.dismiss();
        } else {
            this.bottomDialog = new BottomDialog2(this, new BottomDialogListener(this, landscape));
        }
        this.bottomDialog.show();
    }

    /**
     * Binds the views of wym_activity_live_member, so it must run after setContentView, and fills
     * the publisher header from liveInfo. The overlay view starts hidden and is handed to
     * PlayerOverlayHelper, which LiveDetailCallback binds to the publisher and FollowCallback
     * later updates.
     */
    final void initViews() {
        this.signalLevel = 0;
        this.coverImage = (ImageView) findViewById(R.id.cover_image);
        this.playerView = (TXCloudVideoView) findViewById(R.id.video_view);
        this.heartLayout = (HeartLayout)findViewById(R.id.heart_layout);
        this.publisherAvatar = (RoundedImageView) findViewById(R.id.publisher_avatar);
        this.publisherName = (TextView) findViewById(R.id.publisher_name);
        this.liveTitle = (TextView) findViewById(R.id.live_title);
        this.memberCount = (TextView) findViewById(R.id.member_count);
        this.signalIcon = (ImageView) findViewById(R.id.signal_icon);

        this.memberAvatars = new RoundedImageView[]{(RoundedImageView) findViewById(R.id.avatar_1),
                (RoundedImageView) findViewById(R.id.avatar_2),
                (RoundedImageView) findViewById(R.id.avatar_3),
                (RoundedImageView) findViewById(R.id.avatar_4),
                (RoundedImageView) findViewById(R.id.avatar_5),
                (RoundedImageView) findViewById(R.id.avatar_6),
                (RoundedImageView) findViewById(R.id.avatar_7),
                (RoundedImageView) findViewById(R.id.avatar_8),
                (RoundedImageView) findViewById(R.id.avatar_9),
                (RoundedImageView) findViewById(R.id.avatar_10),
                (RoundedImageView) findViewById(R.id.avatar_11),
                (RoundedImageView) findViewById(R.id.avatar_12),
                (RoundedImageView) findViewById(R.id.avatar_13),
                (RoundedImageView) findViewById(R.id.avatar_14),
                (RoundedImageView) findViewById(R.id.avatar_15)};

        this.memberBadges = new ImageView[]{(ImageView) findViewById(R.id.badge_1),
                (ImageView) findViewById(R.id.badge_2), (ImageView) findViewById(R.id.badge_3),
                (ImageView) findViewById(R.id.badge_4), (ImageView) findViewById(R.id.badge_5),
                (ImageView) findViewById(R.id.badge_6), (ImageView) findViewById(R.id.badge_7),
                (ImageView) findViewById(R.id.badge_8), (ImageView) findViewById(R.id.badge_9),
                (ImageView) findViewById(R.id.badge_10), (ImageView) findViewById(R.id.badge_11),
                (ImageView) findViewById(R.id.badge_12), (ImageView) findViewById(R.id.badge_13),
                (ImageView) findViewById(R.id.badge_14), (ImageView) findViewById(R.id.badge_15)};

        this.resetPlayerLayout(true);

        this.overlayView = findViewById(R.id.player_overlay);
        this.overlayAvatar = (RoundedImageView) overlayView.findViewById(R.id.player_overlay_avatar);
        this.overlayBadge =
                (ImageView) overlayView.findViewById(R.id.player_overlay_badge);
        this.overlayName = (TextView) overlayView.findViewById(R.id.player_overlay_name);
        this.overlayIcon = (ImageView) overlayView.findViewById(R.id.player_overlay_icon);
        this.overlayLayout = (LinearLayout) overlayView.findViewById(R.id.follow_btn);
        this.overlayView.setVisibility(View.GONE);
        this.playerOverlayHelper = new PlayerOverlayHelper(this,
            overlayView, this.overlayAvatar, this.overlayBadge, this.overlayName,
            this.overlayIcon, this.overlayLayout);


        // An empty thumbnail shows the default avatar; the isFinishing check skips image loading
        // when the activity is closing.
        if (!TextUtils.isEmpty(this.liveInfo.getPublisher().getAvatarThubmnail())) {
            if (isFinishing()) {
                return;
            }
            ImageLoader.displayAvatar(this, this.publisherAvatar, this.liveInfo.getPublisher().getAvatarThubmnail());
        } else {
            this.publisherAvatar.setImageResource(R.drawable.default_avatar);
        }
        // An empty nickname shows the publisher id from currentLive. A nickname longer than 5
        // characters is cut to its first 5 and the etc string is appended, so a 7-character name
        // shows 5 characters plus that suffix; 5 or fewer are shown whole.
        if (TextUtils.isEmpty(this.liveInfo.getPublisher().getNickName())) {
            this.publisherName.setText("ID:" + this.currentLive.getPublisherId());
        } else {
            if (this.liveInfo.getPublisher().getNickName().length() > 5) {
                this.publisherName.setText(
                    this.liveInfo.getPublisher().getNickName().substring(0, 5) + getString(
                        R.string.etc));
            } else {
                this.publisherName.setText(this.liveInfo.getPublisher().getNickName());
            }
        }

        if (isFinishing()) {
            return;
        }
        ImageLoader.displayCover(this, this.coverImage, this.liveInfo.getCoverUrl());

        // touch_layout and the gesture detector must be set here. onTouchEvent skips the
        // detector when it was never set.
        this.touchLayout = (LinearLayout) findViewById(R.id.touch_layout);
        PlayerGestureListener playerGestureListener = new PlayerGestureListener(this);
        this.gestureDetector = new GestureDetector(this, playerGestureListener);

        // OverlayTouchListener passes each touch on touch_layout to gestureDetector, which is how
        // horizontal flings switch full-screen mode.
        this.touchLayout.setOnTouchListener(new OverlayTouchListener(this));

    }

    /**
     * Replaces any showing player info dialog with a new one built from liveInfo and this
     * activity, and sets whether it allows following from resetResume. refreshInfoDialog shows it
     * again when it is on screen.
     */
    final void showPlayerInfoDialog(boolean resetResume) {
        if (isFinishing()) {
            return;
        }
        if (this.playerInfoDialog != null && this.playerInfoDialog.isShowing()) {
            this.playerInfoDialog.dismiss();
        }
        this.playerInfoDialog =
            new PlayerInfoDialog(this, this.liveInfo, null, null, this);
        this.playerInfoDialog.setAllowFollow(resetResume);
    }

    /**
     * Opens login only when the user and the token are both missing. With either present, a new
     * chat fragment is built at once; onEvent type 7 is the other path in this class that builds
     * or resumes it.
     */
    private void initChatOrLogin() {
        if (UserManager.getInstance().getCurrentUser() == null &&
                UserManager.getInstance().getToken() == null) {
            LoginHelper.launchLogin();
        } else {
            initChatRoom(false);
        }
    }

    /**
     * Hands the chat fragment and em_container to a FullScreenDialog, sizes the dialog window to
     * the display's width and height, and lets back cancel it. The landscape flag comes from the
     * caller: onClick passes false, and the bottom dialog passes the value it captured.
     */
    final void showFullScreenDialog(boolean landscape) {
        if (isFinishing()) {
            return;
        }
        if (this.fullScreenDialog != null && this.fullScreenDialog.isShowing()) {
            this.fullScreenDialog.dismiss();
        }
        fullScreenDialog = new FullScreenDialog(this, R.style.dialog, chatFragment, true,this.findViewById(R.id.em_container));
        fullScreenDialog.setLandscape(landscape);

        Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = fullScreenDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕的1.0
        p.height = d.getHeight();
        fullScreenDialog.getWindow().setAttributes(p); //设置生效

        fullScreenDialog.setCancelable(true);
        fullScreenDialog.show();

    }

    /**
     * Must follow initViews because it binds playerView. Render mode 1 is set on both the view and
     * the player only in landscape, rotation is 0, and the cache time adjusts automatically
     * between 5 and 10. The config and a new LivePlayListener are attached here, but playback
     * starts only in startPlay, which the detail callback calls.
     */
    final void initPlayer() {
        this.playConfig = new TXLivePlayConfig();
        this.livePlayer = new TXLivePlayer(this);
        if (landscape) {
            playerView.setRenderMode(1);
            livePlayer.setRenderMode(1);
        }
        livePlayer.setRenderRotation(0);
        playConfig.setAutoAdjustCacheTime(true); //设置自动调整缓存时间
        playConfig.setMaxAutoAdjustCacheTime(10);
        playConfig.setMinAutoAdjustCacheTime(5);
        livePlayer.setConfig(playConfig);
        livePlayer.setPlayerView(playerView);
        livePlayer.setPlayListener(createPlayListener());
    }

    /**
     * Builds the dialog only when none is showing, loads the current live's detail into it and
     * mutes the player. RankDialogDismissListener unmutes the player when the dialog closes, and
     * LiveDetailCallbackHolder copies the loaded Live into liveInfo and the title.
     */
    final void showDetailDialog(boolean landscape) {
        if (isFinishing()) {
            return;
        }
        if (this.detailDialog != null && this.detailDialog.isShowing()) {
            this.detailDialog.dismiss();
        } else {
            this.detailDialog = new DetailDialog(this, new LiveDetailCallbackHolder(this));
        }
        this.detailDialog.loadDetail(this.liveInfo.getLiveId(), landscape);
        if (livePlayer != null) {
            livePlayer.setMute(true);
        }
        this.detailDialog.setOnDismissListener(new RankDialogDismissListener(this));
    }

    private ITXLivePlayListener createPlayListener() {
        return new LivePlayListener(this);
    }

    /**
     * Requests the opposite of the current requested orientation and leaves landscape describing
     * the new request. From portrait, landscape is first false, landscape is then requested, and
     * the flag flips to true.
     */
    private void toggleOrientation() {
        this.landscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (this.landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        this.landscape = !this.landscape;
    }

    /**
     * Reached from position 0 of the bottom dialog. ShareDialogListener performs the share and
     * announces it in the chat room.
     */
    final void showShareDialog() {
        if (isFinishing()) {
            return;
        }
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            this.shareDialog.dismiss();
        }
        this.shareDialog = new ShareDialog(this);
        this.shareDialog.setListener(new ShareDialogListener(this));
        this.shareDialog.show();
    }

    /**
     * Asks for the first page of up to 100 chat room members with pageTime 0, and
     * MembersLoadCallback redraws the strip. The member button, member join and exit events and
     * notification 17 all call it.
     */
    private void loadMembers() {
        if (isFinishing()) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put("pageTime","0");
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(100));
        HttpClient.post(ApiUrls.CHAT_ROOM_MEMBERS, params,
                new MembersLoadCallback(this));
    }

    /**
     * Opened by the gift button with currentLive, the Live from the intent, rather than liveInfo.
     */
    private void showRewardDialog() {
        if (isFinishing()) {
            return;
        }
      if (this.rewardDialog != null && this.rewardDialog.isShowing()) {
          this.rewardDialog.dismiss();
      }
        this.rewardDialog = new RewardDialog(this, currentLive);

        this.rewardDialog.show();
    }

    /**
     * Does nothing while the player is already playing. Otherwise it prefers the FLV downstream
     * address and uses the RTMP address only when the FLV one is null or empty.
     */
    final void startPlay() {
        if (!livePlayer.isPlaying()) {
            if (!TextUtils.isEmpty(liveInfo.getFlvDownstreamAddress())) {
                livePlayer.startPlay(this.liveInfo.getFlvDownstreamAddress(),
                        TXLivePlayer.PLAY_TYPE_LIVE_FLV);
            } else {
                livePlayer.startPlay(this.liveInfo.getRtmpDownstreamAddress(),
                        TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            }
        }
    }

    /**
     * Stops any current playback, then reattaches the config, the video view and a fresh
     * LivePlayListener before starting. The listener must be set again because stopPlayback
     * removes it. The address choice is the same as in startPlay.
     */
    final void restartPlay() {
        if (livePlayer.isPlaying()) {
            livePlayer.stopPlay(true);
        }
        livePlayer.setConfig(playConfig);
        livePlayer.setPlayerView(playerView);
        livePlayer.setPlayListener(createPlayListener());

        if (!TextUtils.isEmpty(liveInfo.getFlvDownstreamAddress())) {
            livePlayer.startPlay(this.liveInfo.getFlvDownstreamAddress(),
                    TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        } else {
            livePlayer.startPlay(this.liveInfo.getRtmpDownstreamAddress(),
                    TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        }
    }

    /**
     * Shows the cover image in every case. It stops only a player that exists and is playing, and
     * returns true in that case and false otherwise; the play listener is removed before the stop.
     */
    final boolean stopPlayback() {
        coverImage.setVisibility(View.VISIBLE);
        if (this.livePlayer != null && this.livePlayer.isPlaying()) {
            this.livePlayer.setPlayListener(null);
            this.livePlayer.stopPlay(true);
        } else
            return false;
        return true;
    }

    /**
     * Formats the room-info URL with the chat room id and posts no parameters. The reply goes to
     * MembersLoadCallback, so it also redraws the member strip.
     */
    final void loadChatRoomInfo() {
        if (this.chatRoomRequested) {
            return;
        }
        this.chatRoomRequested = true;
        HttpClient.post(String.format(ApiUrls.CHAT_ROOM_INFO, liveInfo.getChatRoomId()), (Map<String, String>) null, new MembersLoadCallback(this));
    }

    /**
     * Needs a known user; it sends the user id and live id, and FollowCallback shows or hides the
     * follow button from the reply.
     */
    final void requestLiveFollow() {
        if (this.currentUser != null) {
            Map<String, String> requestParams = new HashMap();
            requestParams.put("userId", String.valueOf(this.currentUser.getuId()));
            requestParams.put("liveId", String.valueOf(this.liveInfo.getLiveId()));
            HttpClient.get(ApiUrls.FOLLOW_LIVE, requestParams, new FollowCallback(this));
        }
    }

    /**
     * Runs when onConfigurationChanged finds no absorbed change. It stops the player and releases
     * the video view. For an ended live (status 1) it then only calls enterLive(false), which
     * shows the player info dialog. For any other status it reapplies the window flags, inflates
     * the layout again, refreshes the user, rebinds views, requests detail with resetResume true
     * and creates a new player, whose listener the detail callback's startPlay uses.
     */
    private void reinitLive() {
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }
        if (playerView != null) {
            playerView.onDestroy();
        }
        if (this.liveInfo.getStatus() == 1) {
            this.enterLive(false);
            return;
        }
        if (this.playerOverlayHelper != null) {
            this.playerOverlayHelper.setVisible(false);
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.wym_activity_live_member);
        this.currentUser = UserManager.getInstance().getCurrentUser();
        this.initViews();
        this.requestLiveDetail(true);
        this.initPlayer();
    }

    /**
     * Lays out ten player statistics from a status bundle as a text block. Each field is
     * left-aligned and padded to 14 characters, three to a line, with the server address alone on
     * the fourth line. For example NET_SPEED 800 becomes SPD:800Kbps, 11 characters, followed by 3
     * spaces.
     */
    protected String formatPlayerStats(Bundle params) {
        return String.format("%-14s %-14s %-14s\n%-14s %-14s %-14s\n%-14s %-14s %-14s\n%-14s",
            "CPU:" + params.getString("CPU_USAGE"),
            "RES:" + params.getInt("VIDEO_WIDTH") + "*" + params.getInt("VIDEO_HEIGHT"),
            "SPD:" + params.getInt("NET_SPEED") + "Kbps",
            "JIT:" + params.getInt("NET_JITTER"),
            "FPS:" + params.getInt("VIDEO_FPS"),
            "ARA:" + params.getInt("AUDIO_BITRATE") + "Kbps",
            "QUE:" + params.getInt("CODEC_CACHE") + "|" + params.getInt("CACHE_SIZE"),
            "DRP:" + params.getInt("CODEC_DROP_CNT") + "|" + params.getInt("DROP_SIZE"),
            "VRA:" + params.getInt("VIDEO_BITRATE") + "Kbps",
            "SVR:" + params.getString("SERVER_IP")
        );
    }

    /**
     * Dismisses the player info dialog and shows it again so it redraws; nothing happens when it
     * is not showing.
     */
    public void refreshInfoDialog() {
        if (playerInfoDialog != null && playerInfoDialog.isShowing()) {
            playerInfoDialog.dismiss();
            playerInfoDialog.show();
        }
    }

    /**
     * Builds a new UserCardDialog anchored to the clicked view. It is marked as self when the user
     * id equals currentLive's publisher id, and it gets the chat fragment when the user is
     * liveInfo's publisher. A null user skips both checks.
     */
    public void showUserCard(View focusView, User user) {
        if (isFinishing()) {
            return;
        }

        if (userCardDialog != null && userCardDialog.isShowing()) {
            userCardDialog.dismiss();
        }
        if (userCardDialog != null && userCardDialog.isShowing()) {
            userCardDialog.dismiss();
        }
        userCardDialog = new UserCardDialog();
        if (user != null && currentLive.getPublisherId() == user.getuId()) {
            userCardDialog.setSelf(true);
        }
        if (user != null && user.getuId() == liveInfo.getPublisher().getuId()) {
            userCardDialog.setChatFragment(chatFragment);
        }
        userCardDialog.show(this, focusView, user);

    }


    /**
     * The second button dismisses the dialog and opens WsxPersonalAct with the given id; the first
     * button has no action in CancelDialogClickListener.
     */
    public void showCancelDialog(String content, final String id) {
        if (isFinishing()) {
            return;
        }
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        cancelDialog = new CenterDialog(this, null, content);
        cancelDialog.setBtn1Text("取消");
        cancelDialog.setBtn2Text("去看看");
        cancelDialog.setClickListener(new CancelDialogClickListener(this, id));
        cancelDialog.show();

    }


    public void setConfigChanging(boolean configChanging) {
        this.configChanging = configChanging;
    }

    /**
     * Replaces any open live info dialog with one built from the current liveInfo; it is reached
     * from position 1 of the bottom dialog.
     */
    public void showLiveInfoDialog() {
        if (isFinishing()) {
            return;
        }
        if (this.liveInfoDialog != null && this.liveInfoDialog.isShowing()) {
            this.liveInfoDialog.dismiss();
        }
        this.liveInfoDialog = new LiveInfoDialog(this, this.liveInfo);
        this.liveInfoDialog.show();
    }

    /**
     * True hides the title and member rows, the top buttons, the gift and message bars and the
     * full-screen button, switches the overlay helper to full screen and hides the chat message
     * list; false shows all of them again. The null checks let the same code run on a layout
     * without some of these views. PlayerGestureListener calls it with true on a rightward fling
     * and false on a leftward one.
     */
    public void setFullscreenMode(boolean fullscreenMode) {
        this.fullscreenMode = fullscreenMode;
        if (fullscreenMode) {
            if (this.findViewById(R.id.title_layout) != null){
                this.findViewById(R.id.title_layout).setVisibility(View.GONE);
                this.findViewById(R.id.member_layout).setVisibility(View.GONE);
            }

            if (this.findViewById(R.id.top_btn_layout) != null)
                this.findViewById(R.id.top_btn_layout).setVisibility(View.GONE);
            if (this.findViewById(R.id.live_send_gift_bottom) != null)
                this.findViewById(R.id.live_send_gift_bottom).setVisibility(View.GONE);
            if (this.findViewById(R.id.live_send_gift_bottom_right) != null)
                this.findViewById(R.id.live_send_gift_bottom_right).setVisibility(View.GONE);
            if (this.findViewById(R.id.live_room_msg_bottom) != null)
                this.findViewById(R.id.live_room_msg_bottom).setVisibility(View.GONE);
            this.playerOverlayHelper.setFullscreen(true);
            findViewById(R.id.live_room_fullscreen_iv).setVisibility(View.GONE);

            chatFragment.setMessageListHidden(true);
        } else {
            if (this.findViewById(R.id.title_layout) != null){
                this.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                this.findViewById(R.id.member_layout).setVisibility(View.VISIBLE);
            }

            if (this.findViewById(R.id.top_btn_layout) != null)
                this.findViewById(R.id.top_btn_layout).setVisibility(View.VISIBLE);
            if (this.findViewById(R.id.live_send_gift_bottom) != null)
                this.findViewById(R.id.live_send_gift_bottom).setVisibility(View.VISIBLE);
            if (this.findViewById(R.id.live_send_gift_bottom_right) != null)
                this.findViewById(R.id.live_send_gift_bottom_right).setVisibility(View.VISIBLE);
            if (this.findViewById(R.id.live_room_msg_bottom) != null)
                this.findViewById(R.id.live_room_msg_bottom).setVisibility(View.VISIBLE);
            this.playerOverlayHelper.setFullscreen(false);
            findViewById(R.id.live_room_fullscreen_iv).setVisibility(View.VISIBLE);

            chatFragment.setMessageListHidden(false);
        }
    }


    /**
     * Shows a two-button CenterDialog; StopRecordDialogClickListener closes it on the second
     * button and does nothing on the first.
     */
    public void showStopRecordDialog() {
        if (isFinishing()) {
            return;
        }
        if (this.stopRecordDialog != null && this.stopRecordDialog.isShowing()) {
            this.stopRecordDialog.dismiss();
        }
        if (TextUtils.isEmpty("确定")) {
            this.stopRecordDialog = new CenterDialog(this, null, "确定取消录音", MODE.SINGLE_OK);
            this.stopRecordDialog.setBtn1Text("取消");
        } else {
            this.stopRecordDialog = new CenterDialog(this, null, "确定取消录音");
            this.stopRecordDialog.setBtn1Text("取消");
            this.stopRecordDialog.setBtn2Text("确定");
        }
        this.stopRecordDialog.setClickListener(new StopRecordDialogClickListener(this));
        this.stopRecordDialog.show();
    }

    /**
     * Returns whether a user is known. When none is, it first shows the login alert, whose second
     * button opens login; most buttons in onClick go through it.
     */
    public boolean checkLogin() {
        if (this.currentUser == null) {
            showAlertDialog(getString(R.string.please_login_first), getString(R.string.scan_later), getString(R.string.login));
        }
        return this.currentUser != null;
    }

    /**
     * Called from onDestroy so that dialogs built on this activity are closed before it goes. Each
     * one is dismissed only when it exists and is showing.
     */
    public void dismissAllDialogs() {
        if (this.liveInfoDialog != null && this.liveInfoDialog.isShowing()) {
            this.liveInfoDialog.dismiss();
        }
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (playerInfoDialog != null && playerInfoDialog.isShowing()) {
            playerInfoDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        if (userCardDialog != null && userCardDialog.isShowing()) {
            userCardDialog.dismiss();
        }
        if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
            fullScreenDialog.dismiss();
        }

        if (this.detailDialog != null && this.detailDialog.isShowing()) {
            this.detailDialog.dismiss();
        }
        if (this.giftDialog != null && this.giftDialog.isShowing()) {
            this.giftDialog.dismiss();
        }
        if (this.giftFullDialog != null && this.giftFullDialog.isShowing()) {
            this.giftFullDialog.dismiss();
        }
        if (this.rewardDialog != null && this.rewardDialog.isShowing()) {
            this.rewardDialog.dismiss();
        }
    }

    @Override
    protected boolean getIsSpecailActivity() {
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Drops rapid repeat clicks through ClickUtil and then dispatches by view id. Back, the
     * publisher avatar and the orientation switch work without login, while the full-screen chat,
     * detail, members, gift, like and share buttons require checkLogin first.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (ClickUtil.isFastClick(this)) {
            return;
        }
        if (v.getId() == R.id.btn_back) {
            finishActivity();
        }else if (v.getId() == R.id.publisher_avatar) {
            showUserCard(v, liveInfo.getPublisher());
        } else if (v.getId() == R.id.live_room_fullscreen_iv) {
            if (checkLogin()) {
                showFullScreenDialog(false);
            }
        } else if (v.getId() == R.id.publisher_layout) {
            if (checkLogin()) {
                showDetailDialog(landscape);
            }
        } else if (v.getId() == R.id.member_button) {
            if (checkLogin()) {
                loadMembers();
            }
        } else if (v.getId() == R.id.giftBtn) {
            if (checkLogin()) {
                showRewardDialog();
            }
        } else if (v.getId() == R.id.like_btn) {
            // Adds two hearts locally and sends one like message; chatVisible is true only for the
            // first like, after which it is cleared.
            if (checkLogin()) {
                heartLayout.addHeart();
                heartLayout.addHeart();
                chatFragment.sendLikeMessage(this.chatVisible);
                this.chatVisible = false;
            }
        } else if (v.getId() == R.id.share_btn) {
            if (checkLogin()) {
                showBottomDialog(landscape);
            }
        }else if (v.getId() == R.id.switch_orientation){
           toggleOrientation();
        }

    }


    /**
     * The configChanging flag absorbs exactly one configuration change. onPause sets it and
     * onResume clears it, so a change while paused only clears it. Any change while the flag is
     * clear calls reinitLive, which rebuilds the layout and player from scratch. setConfigChanging
     * lets a caller suppress the next rebuild the same way.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d(TAG, "onConfigurationChanged");
        if (this.configChanging) {
            this.configChanging = false;
        } else {
            LogUtil.d(TAG, "configChange() invork");
            reinitLive();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the Live from the liveInfo entry of the liveBundle extra and finishes when it is
     * absent. The screen receiver is registered in both branches. An ended live (status 1) goes
     * straight to enterLive(false) with no layout, player or chat; any other status builds the
     * layout, records the eventBus registration and requests detail before creating the player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle extras = null;
        if (this.getIntent() != null) {
            extras = this.getIntent().getBundleExtra("liveBundle");
            if (extras != null) {
                this.liveInfo =  (Live) extras.getSerializable("liveInfo");
            }
        }
        if (this.liveInfo == null) {
            finishActivity();
            return;
        }
        WsxApplication.getInstance().setInForeground(true);
        this.registerScreenReceiver();
        if (this.liveInfo.getStatus() == 1) {
            this.enterLive(false);
        } else {
            LogUtil.d(TAG, "==onCreate==");
            this.messages = new ArrayList();
            this.setContentView(R.layout.wym_activity_live_member);
            // Read from the same extras as liveInfo, but detail callbacks replace only liveInfo.
            this.currentLive = (Live) extras.getSerializable("liveInfo");
            this.eventBusRegistered = true;
            this.eventBus.register(this);
            this.currentUser = UserManager.getInstance().getCurrentUser();
            this.initViews();
            this.requestLiveDetail(false);
            this.initPlayer();
        }
    }

    /**
     * Tears down in order: the receiver, then eventBus and the chat listener when registered, the
     * overlay, the player, the video view and every dialog, and finally marks the app as not in
     * the foreground.
     */
    @Override
    public void onDestroy() {
        if (this.screenStateReceiver != null) {
            this.unregisterReceiver(this.screenStateReceiver);
        }
        if (this.eventBusRegistered) {
            this.eventBus.unregister(this);
            EMClient.getInstance().chatManager().removeMessageListener(chatMessageListener);
        }

        if (this.playerOverlayHelper != null) {
            this.playerOverlayHelper.setVisible(false);
        }
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }
        if (playerView != null) {
            playerView.onDestroy();
        }
        resetPlayerLayout(false);
        dismissAllDialogs();
        WsxApplication.getInstance().setInForeground(false);
        super.onDestroy();
    }

    /**
     * Types 17 and 21 are posted to the UI thread because the event may be delivered off it. Type
     * 7 with neither a user nor a token closes the room; otherwise the existing chat fragment is
     * resumed, or a new one is created when none exists yet.
     */
    public void onEvent(WsxNotification notification) {
        if (notification.getType() == 7) {
            if (UserManager.getInstance().getCurrentUser() == null &&
                    UserManager.getInstance().getToken() == null) {
                ToastUtil.show(this, R.string.live_chat_exit);
                finishActivity();
            } else {
                initChatRoom(chatFragment != null);
            }


        } else if (notification.getType() == 6) {
            // Type 6 only refreshes the cached user, which checkLogin and requestLiveFollow read
            // later.
            this.currentUser = UserManager.getInstance().getCurrentUser();

        } else if (notification.getType() == 11) {
            // Types 11 and 12 post a notice message and a follow message through the chat
            // fragment.
            chatFragment.sendNoticeMessage();
        }  else if (notification.getType() == 12) {
            chatFragment.sendFollowMessage();
        } else if (notification.getType() == 17) {
            this.runOnUiThread(new UiRefreshRunnable(this));
        } else if (notification.getType() == 21) {
            this.runOnUiThread(new UiResetRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        configChanging = true;
        super.onPause();
        // The player and video view are paused after super, and onResume resumes both in the same
        // order.
        if (livePlayer != null) {
            livePlayer.pause();
        }
        if (playerView != null) {
            playerView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        configChanging = false;
        if (livePlayer != null) {
            livePlayer.resume();
        }
        if (playerView != null) {
            playerView.onResume();
        }
    }


    /**
     * Every event is fed to the gesture detector when one exists, but the return value still
     * comes from super, so the detector never consumes input.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点成员头像看名片
     */
    static class UserClickListener implements View.OnClickListener {
        private final WsxLiveMemberActivity activity;
        private final User user;

        UserClickListener(WsxLiveMemberActivity activity, User user) {
            this.activity = activity;
            this.user = user;
        }

        /**
         * Opens the card for the user captured when the slot was filled, passing the clicked
         * avatar as the focus view.
         */
        @Override
        public void onClick(View v) {
            activity.showUserCard(v, user);
        }
    }

    /**
     * 直播详情取回后：正在直播就开播、取成员和关注状态，已结束就显示结束信息
     */
    static class LiveDetailCallback extends ResponseCallback<Live> {
        private final WsxLiveMemberActivity activity;
        private final boolean resetResume;

        LiveDetailCallback(WsxLiveMemberActivity activity, boolean resetResume) {
            this.activity = activity;
            this.resetResume = resetResume;
        }

        /**
         * Ignores a null live or a finishing activity. Otherwise the loaded live replaces liveInfo
         * and sets the title and the overlay publisher; status 0 starts playback and loads room
         * info and follow state, and any other status stops playback. enterLive then runs for
         * either status with the flag given at request time, which for status 0 builds the chat
         * room.
         */
        @Override
        public void onSuccess(Live live) {
            if (live == null || activity.isFinishing()) {
                return;
            }
            activity.liveInfo = live;
            activity.liveTitle.setText(live.getTitle());
            if (live.getPublisher() != null) {
                activity.playerOverlayHelper.bind(live.getPublisher());
            }
            if (live.getStatus() == 0) {
                activity.startPlay();
                activity.loadChatRoomInfo();
                activity.requestLiveFollow();
            } else {
                activity.stopPlayback();
            }
            activity.enterLive(resetResume);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Only shows the server message; playback and views keep their previous state.
            ToastUtil.show(activity, errorMsg);
        }
    }

    /**
     * 直播详情对话框取回的最新信息
     */
    static class LiveDetailCallbackHolder implements DetailDialog.OnDetailLoadedListener {
        private final WsxLiveMemberActivity activity;

        LiveDetailCallbackHolder(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDetailLoaded(Live live) {
            activity.liveInfo = live;
            activity.liveTitle.setText(live.getTitle());
        }
    }

    /**
     * Shared by loadMembers and loadChatRoomInfo. A null reply leaves the strip as it was, and any
     * other reply is passed to showMembers.
     */
    static class MembersLoadCallback extends ResponseCallback<ChatRoomMembersInfo> {
        private final WsxLiveMemberActivity activity;

        MembersLoadCallback(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ChatRoomMembersInfo info) {
            if (info != null) {
                activity.showMembers(info);
            }
        }
    }

    /**
     * 已关注主播时不再显示画面上的关注按钮
     */
    static class FollowCallback extends ResponseCallback<User> {
        private final WsxLiveMemberActivity activity;

        FollowCallback(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        /**
         * A null state counts as not followed, so the follow button stays visible.
         */
        @Override
        public void onSuccess(User state) {
            activity.playerOverlayHelper.getExtraLayout().setVisibility(state != null && state.isFollowed() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 开播后收起封面；播完或断网时提示，可以重试
     */
    static class LivePlayListener implements ITXLivePlayListener {
        private final WsxLiveMemberActivity activity;

        LivePlayListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        /**
         * Play-begin hides the cover. Play end and network disconnect both stop playback and show
         * a tip dialog that touches outside do not dismiss; its first button leaves the room and
         * its second restarts playback. All other events are ignored.
         */
        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                activity.coverImage.setVisibility(View.GONE);
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                activity.stopPlayback();
                activity.showTipDialog(activity.getString(R.string.live_play_stopped),
                        activity.getString(R.string.live_leave), activity.getString(R.string.live_retry), false);
            }
        }

        /**
         * Each status bundle's NET_SPEED picks the signal icon through updateSignalIcon.
         */
        @Override
        public void onNetStatus(Bundle status) {
            activity.updateSignalIcon(status.getInt("NET_SPEED"));
        }
    }

    /**
     * 观众端聊天室：发出的消息已由WsxChatRoomMiniFragment带上发送者资料，消息都用EaseChatRoomRowText显示
     */
    static class ChatFragmentHelperListener implements EaseChatRoomMiniFragment.EaseChatFragmentHelper {
        private final WsxLiveMemberActivity activity;

        ChatFragmentHelperListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSetMessageAttributes(EMMessage message) {
        }

        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            return new ChatRoomRowProvider(activity);
        }
    }

    /**
     * 直播间（观众端和主播端）的消息行
     */
    static class ChatRoomRowProvider implements EaseCustomChatRowProvider {
        private final Context context;

        ChatRoomRowProvider(Context context) {
            this.context = context;
        }

        /**
         * One custom row type, and getCustomChatRowType returns 1 for every message, so all chat
         * rows are EaseChatRoomRowText.
         */
        @Override
        public int getCustomChatRowTypeCount() {
            return 1;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            return 1;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            return new EaseChatRoomRowText(context, message, position, adapter);
        }
    }


    /**
     * 聊天室消息：点赞飘心，记下发送者资料
     */
    static class ChatMessageListener implements EMMessageListener {
        private final WsxLiveMemberActivity activity;

        ChatMessageListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        /**
         * Saves each message's sender info and keeps the message in activity.messages. Messages
         * whose type attribute is 1 (0 when the attribute is absent) add a heart through
         * runOnUiThread, since heartLayout is a view.
         */
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (final EMMessage message : messages) {
                EaseUserUtils.saveUserInfo(message);
                activity.messages.add(message);
                if (message.getIntAttribute("type", 0) == 1) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.heartLayout.addHeart();
                        }
                    });
                }
            }
        }

        /**
         * Command messages are not stored; only those with type attribute 1 add a heart.
         */
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (message.getIntAttribute("type", 0) == 1) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.heartLayout.addHeart();
                        }
                    });
                }
            }
        }
    }

    /**
     * 聊天室解散即直播结束；有人进出时重取成员
     */
    static class LiveChatRoomChangeListener implements ExtChatRoomChangeListener {
        private final WsxLiveMemberActivity activity;

        LiveChatRoomChangeListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        /**
         * Stops playback and then marks liveInfo as ended (status 1), so a later reinitLive or
         * enterLive takes the ended path. It then shows the player info dialog with false as its
         * follow flag.
         */
        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {
            activity.stopPlayback();
            activity.liveInfo.setStatus(1);
            activity.showPlayerInfoDialog(false);
        }

        @Override
        public void onMemberJoined(String roomId, String participant) {
            // Each join or exit posts its own members request, so a burst of joins sends one
            // request per event.
            activity.loadMembers();
        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {
            activity.loadMembers();
        }
    }

    /**
     * 登录提示：第二个按钮去登录
     */
    static class AlertDialogClickListener implements CenterDialog.ClickListener {
        private final WsxLiveMemberActivity activity;

        AlertDialogClickListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            activity.alertDialog.dismiss();
            LoginHelper.launchLogin();
        }
    }

    /**
     * 确认后离开直播间
     */
    static class ConfirmDialogClickListener implements CenterDialog.ClickListener {
        private final WsxLiveMemberActivity activity;

        ConfirmDialogClickListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            activity.confirmDialog.dismiss();
            activity.finishActivity();
        }
    }

    /**
     * 选项对话框：第二个按钮继续播放
     */
    static class OptionDialogClickListener implements CenterDialog.ClickListener {
        private final WsxLiveMemberActivity activity;

        OptionDialogClickListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            // startPlay does nothing if the player is still playing.
            activity.optionDialog.dismiss();
            activity.startPlay();
        }
    }

    static class OptionDialogDismissListener implements DialogInterface.OnDismissListener {
        private final WsxLiveMemberActivity activity;

        OptionDialogDismissListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Clearing the field lets showOptionDialog and dismissAllDialogs skip a dialog that is
            // already gone.
            activity.optionDialog = null;
        }
    }

    /**
     * 播放中断的提示：只有一个按钮时离开，有第二个按钮（重试）时重新播放
     */
    static class TipDialogClickListener implements CenterDialog.ClickListener {
        private final WsxLiveMemberActivity activity;
        private final String btn2Text;

        TipDialogClickListener(WsxLiveMemberActivity activity, String btn2Text) {
            this.activity = activity;
            this.btn2Text = btn2Text;
        }

        @Override
        public void onBtn1Click() {
            // The first button leaves the room even when the dialog also has a retry button.
            activity.finishActivity();
        }

        @Override
        public void onBtn2Click() {
            activity.tipDialog.dismiss();
            // restartPlay runs only when the dialog was built with a second button label.
            if (!TextUtils.isEmpty(btn2Text)) {
                activity.restartPlay();
            }
        }
    }

    /**
     * “去看看”打开对方的主页
     */
    static class CancelDialogClickListener implements CenterDialog.ClickListener {
        private final WsxLiveMemberActivity activity;
        private final String id;

        CancelDialogClickListener(WsxLiveMemberActivity activity, String id) {
            this.activity = activity;
            this.id = id;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            activity.cancelDialog.dismiss();
            activity.startActivityWithData(WsxPersonalAct.class, id);
        }
    }

    static class StopRecordDialogClickListener implements CenterDialog.ClickListener {
        private final WsxLiveMemberActivity activity;

        StopRecordDialogClickListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            // The second (confirm) button only closes the dialog.
            activity.stopRecordDialog.dismiss();
        }
    }

    /**
     * 更多操作：0 分享，1 直播信息，2 全屏聊天
     */
    static class BottomDialogListener implements BottomDialog.onPositionClickListener {
        private final WsxLiveMemberActivity activity;
        private final boolean landscape;

        BottomDialogListener(WsxLiveMemberActivity activity, boolean landscape) {
            this.activity = activity;
            this.landscape = landscape;
        }

        /**
         * Positions other than 0, 1 and 2 are ignored; position 2 uses the orientation captured
         * when the bottom dialog was created.
         */
        @Override
        public void onClick(int position) {
            if (position == 0) {
                activity.showShareDialog();
            } else if (position == 1) {
                activity.showLiveInfoDialog();
            } else if (position == 2) {
                activity.showFullScreenDialog(landscape);
            }
        }
    }

    /**
     * 把直播分享到微信，并在聊天室里告知
     */
    static class ShareDialogListener implements ShareDialog.OnShareListener {
        private final WsxLiveMemberActivity activity;

        ShareDialogListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onShare(int scene) {
            // Shows a toast and stops when ShareUtils reports the target app missing. Otherwise
            // the cover path is appended to the image base URL, the title is built from the
            // publisher nickname (empty when there is no publisher), and the link is the share
            // base URL followed by the live id. The chat announcement is sent only when a chat
            // fragment exists.
            if (!ShareUtils.isWeChatInstalled(activity)) {
                ToastUtil.show(activity, R.string.wechat_not_installed);
                return;
            }
            Live live = activity.liveInfo;
            String nickName = live.getPublisher() != null ? live.getPublisher().getNickName() : "";
            ShareUtils.shareToWeChat(activity, ApiUrls.IMAGE_BASE_URL + live.getCoverUrl(),
                    activity.getString(R.string.live_share_title, nickName), live.getTitle(),
                    ApiUrls.liveShareBaseUrl + live.getLiveId());
            if (activity.chatFragment != null) {
                activity.chatFragment.sendShareMessage();
            }
        }
    }

    /**
     * 详情对话框关闭后恢复声音
     */
    static class RankDialogDismissListener implements DialogInterface.OnDismissListener {
        private final WsxLiveMemberActivity activity;

        RankDialogDismissListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Undoes the mute applied by showDetailDialog.
            if (activity.livePlayer != null) {
                activity.livePlayer.setMute(false);
            }
        }
    }

    /**
     * 手势交给gestureDetector
     */
    static class OverlayTouchListener implements View.OnTouchListener {
        private final WsxLiveMemberActivity activity;

        OverlayTouchListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        /**
         * Returns true for every event, so touch_layout consumes its touches and they are handled
         * only by the gesture detector.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            activity.gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * 横向滑动切换全屏（只看画面）和普通模式
     */
    static class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final WsxLiveMemberActivity activity;

        PlayerGestureListener(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Only mainly horizontal flings count: it returns false when either event is null or the
         * vertical travel is larger. For example dx 120 and dy 30 with e2 to the right of e1
         * enters full-screen mode, and the same swipe leftward leaves it. Nothing changes while
         * chatFragment is null, though the fling is still reported as handled.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                return false;
            }
            if (activity.chatFragment != null) {
                activity.setFullscreenMode(e2.getX() > e1.getX());
            }
            return true;
        }
    }

    /**
     * 锁屏时暂停播放，解锁后继续
     */
    static class ScreenStateReceiver extends BroadcastReceiver {
        private final WsxLiveMemberActivity activity;

        ScreenStateReceiver(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Before initPlayer runs, or for a live that ended at onCreate, there is no player to
            // pause or resume.
            if (activity.livePlayer == null) {
                return;
            }
            // SCREEN_ON is subscribed but not acted on; playback resumes only on USER_PRESENT,
            // once the device is unlocked.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                activity.livePlayer.pause();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                activity.livePlayer.resume();
            }
        }
    }

    /**
     * 17：成员有变
     */
    static class UiRefreshRunnable implements Runnable {
        private final WsxLiveMemberActivity activity;

        UiRefreshRunnable(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Posted through runOnUiThread by onEvent; loadMembers returns at once if the activity
            // is finishing.
            activity.loadMembers();
        }
    }

    /**
     * 21：重新拉流
     */
    static class UiResetRunnable implements Runnable {
        private final WsxLiveMemberActivity activity;

        UiResetRunnable(WsxLiveMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // A live that ended at onCreate has no player, so the reset is skipped.
            if (activity.livePlayer != null) {
                activity.restartPlay();
            }
        }
    }
}
