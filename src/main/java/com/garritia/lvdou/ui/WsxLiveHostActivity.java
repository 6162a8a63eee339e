/*
 * Runs the broadcaster side of a live session. It reads a Live from the launching intent, pushes
 * camera video to that live's RTMP source address through a TXLivePusher, and embeds a chat-room
 * fragment. The first time that fragment asks for a row provider, the screen is marked ready and
 * the push starts. A one-second Timer feeds a main-thread Handler that updates the duration label
 * and refetches the audience on every tenth tick; room joins and exits, event-bus notifications
 * and the viewer-rank button also refresh the avatar strip. Closing posts a close request, fetches
 * end-of-live stats and shows them in a dialog. Every nested static class holds a reference to
 * this activity and reads or writes its package-private fields.
 */
package com.garritia.lvdou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatRoomMiniFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.WsxApplication;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.ChatRoomMembersInfo;
import com.garritia.lvdou.model.CloseLiveObject;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.model.Live;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.dialog.FullScreenDialog;
import com.garritia.lvdou.ui.dialog.GiftDialog;
import com.garritia.lvdou.ui.dialog.GiftFullDialog;
import com.garritia.lvdou.ui.dialog.MessageListDialog;
import com.garritia.lvdou.ui.dialog.PendingPanel;
import com.garritia.lvdou.ui.dialog.PlayerInfoDialog;
import com.garritia.lvdou.ui.dialog.RewardDialog;
import com.garritia.lvdou.ui.dialog.UserCardDialog;
import com.garritia.lvdou.ui.fragment.WsxChatRoomMiniFragment;
import com.garritia.lvdou.ui.view.HeartLayout;
import com.garritia.lvdou.utils.CodecUtil;
import com.garritia.lvdou.utils.ImageLoader;
import com.garritia.lvdou.utils.PlayerOverlayHelper;
import com.garritia.lvdou.utils.TagViewFactory;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click target for the host controls; onClick dispatches on the view id, so a new
 * button needs both a layout id and a branch there.
 */
public class WsxLiveHostActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = WsxLiveHostActivity.class.getSimpleName();
    /**
     * Static, so one value is shared by every instance and lasts past onDestroy.
     * MessageListDismissListener reads it directly, and setFullscreen is the only writer.
     */
    public static boolean isFullscreen = false;

    /**
     * Null means onCreate finished without setting anything up. The other methods dereference it
     * without checks, so they rely on onCreate having found it.
     */
    public Live live;
    List<EMMessage> historyMessages;
    /**
     * Each received chat message is appended here on the UI thread, hearts included, and the list
     * is handed to MessageListDialog. Nothing in this class removes entries.
     */
    List<EMMessage> messages;
    /**
     * Set true only by ChatRoomFragmentHelper. startPushing returns at once while it is false, so
     * no push can begin before the chat fragment has requested its row provider.
     */
    boolean isReady;

    /* View */
    ImageView coverImage;
    private TXCloudVideoView videoView;
    private TextView durationView;
    TextView titleView;
    private TextView audienceCountView;
    private ImageView networkIcon;
    private RoundedImageView audienceAvatars[];
    private ImageView audienceVerifyIcons[];
    private TextView unreadBadge;

    private HeartLayout heartLayout;

    /**
     * Counts non-heart chat messages since the message list was last opened. It survives
     * reinitLayout because it is a field, not view state.
     */
    private int unreadCount;

    /* QCloud */
    TXLivePusher pusher;
    private TXLivePushConfig pushConfig;
    /**
     * Flipped by switchCamera and read again by initPusher, so a pusher rebuilt after a
     * configuration change keeps the last chosen camera.
     */
    private boolean isFrontCamera = true;
    /**
     * Flipped by toggleOrientation. It selects the pause image in initPusher, the landscape flag
     * of the chat fragment, and which gift dialog class showGiftDialog builds.
     */
    private boolean isLandscape = false;

    /**
     * Set by PushListener on a network disconnect and cleared again by showNetworkError.
     */
    boolean isConnectionFailed = false;

    /**
     * Bands of NET_JITTER used by updateNetworkIcon: 0 is good, 1 to 200 is ok, 201 to 400 is bad,
     * and above 400 is terrible.
     */
    private final int qualityHighThreshold = 200;
    private final int qualityLowThreshold = 20;
    /**
     * Reset by initViews and by every nonzero quality reading in updateNetworkIcon.
     */
    int badNetworkCount = 0;

    /**
     * Both images are decoded once in onCreate. initPusher picks one by orientation each time it
     * runs, and onDestroy drops the references.
     */
    private Bitmap pauseImagePortrait;
    private Bitmap pauseImageLandscape;

    /**
     * Registration happens only when live was found, so onDestroy checks this flag before
     * unregistering.
     */
    private boolean isEventBusRegistered = false;
    /**
     * Set only after a successful startPushing, and nothing here sets it back to false.
     * reinitLayout, onResume, onStop and ScreenStateReceiver therefore keep treating the session
     * as started even after stopPushing.
     */
    boolean isPushStarted = false;

    /* Timer */
    private Timer timer;
    /**
     * Created once by startPushing, which checks the timer for null, and cancelled in onDestroy. A
     * push restarted after a disconnect keeps the same running count.
     */
    private ElapsedTimerTask timerTask;
    /**
     * Incremented on the Timer thread by ElapsedTimerTask and read on the main thread by
     * HandlerCallback and updateDurationText.
     */
    int elapsedSeconds;
    private String durationText;

    /**
     * The field initialiser runs while the activity is constructed on the main thread, so this
     * Handler binds to the main looper and HandlerCallback touches views from there.
     */
    Handler handler = new Handler(new HandlerCallback(this));

    /**
     * Single-flight guard for queryMembersInfo. It is set before the request and cleared by both
     * outcomes of MembersInfoCallback.
     */
    boolean isMembersLoading = false;

    /* Fullscreen support */
    GestureDetector gestureDetector;

    /*Chat*/
    private WsxChatRoomMiniFragment chatFragment;
    /**
     * Created once per activity, so initChatFragment and onDestroy add and remove the same
     * EMMessageListener instance.
     */
    private EaseChatRoomMiniFragment.EaseChatFragmentHelper chatFragmentHelper = new ChatRoomFragmentHelper(this);
    private EMMessageListener messageListener = new ChatMessageListener(this);
    /*Host Info*/
    PlayerOverlayHelper anchorInfoHelper;
    /* Screen off receiver */
    private ScreenStateReceiver screenStateReceiver;
    /*anchor info*/
    private View anchorPanel;
    private RoundedImageView anchorAvatar;
    private ImageView anchorBadge;
    private TextView anchorName;
    private ImageView anchorStatusIcon;
    private LinearLayout anchorTagsLayout;
    boolean isUnusedFlag = false;

    /**
     * Set by closeLive. When no push is running, onBackPressed then calls finishActivity instead
     * of the default back handling.
     */
    private boolean isClosing = false;

    /**
     * Set when the host confirms the close. onDestroy passes it to closeLive as the silent flag so
     * the close request is not posted twice, and AlertDismissListener will not restart the push
     * while it is set.
     */
    boolean isClosingLive = false;

    /**
     * Replaces the whole content view, so every view field, the pusher and the chat fragment must
     * be recreated. The push is stopped first so the old pusher is not left drawing into a
     * discarded video view.
     */
    private void reinitLayout() {  // reinit when config is changed
        stopPushing();
        if(null != anchorInfoHelper) {
            anchorInfoHelper.setShown(false);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_publish);
        initViews();
        initPusher();
        // The push resumes only if one had begun before, and startPushing still requires isReady
        // and a valid URL.
        if (isPushStarted) {
            startPushing();
        }
        // The new fragment goes into the new chat_area; updateUnreadBadge then copies the
        // surviving unreadCount onto the new badge view.
        initChatFragment();
        updateUnreadBadge();
    }

    /**
     * Registers for screen on, screen off and user present. ScreenStateReceiver acts only on the
     * last two.
     */
    private void registerScreenReceiver(){
        screenStateReceiver = new ScreenStateReceiver(this);
        IntentFilter screenOn = new IntentFilter();
        screenOn.addAction(Intent.ACTION_SCREEN_ON);
        screenOn.addAction(Intent.ACTION_SCREEN_OFF);
        screenOn.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, screenOn);  // 注册亮屏、锁屏广播
    }

    /**
     * Clears the counters and lists, then keeps the screen lit, awake and full screen before any
     * view is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unreadCount =0;
        messages = new ArrayList<>();
        historyMessages = new ArrayList<>();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);  // 点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示

        setContentView(R.layout.activity_publish);

        // The Live is read from the "liveBundle" Bundle extra under the key "liveInfo"; if either
        // piece is missing, live stays null.
        if (getIntent() != null) {
            Bundle liveBundle = getIntent().getBundleExtra("liveBundle");
            if (liveBundle != null)
                live = (Live) liveBundle.getSerializable("liveInfo");
        }

        if (live == null) {
            // On this path no event bus, receiver, pusher or chat listener is set up, which is why
            // onDestroy guards each one with a null check or a flag.
            finishActivity();
        } else {
            // Decoded up front because initPusher needs them and can run again on every
            // configuration change.
            pauseImagePortrait = decodeDensityBitmap(getResources(), R.drawable.pause_publish_portrait);
            pauseImageLandscape = decodeDensityBitmap(getResources(), R.drawable.pause_publish_landscape);

            // Paired with setInForeground(false) in onDestroy.
            WsxApplication.getInstance().setInForeground(true);
            isEventBusRegistered = true;
            eventBus.register(this);
            setContentView(R.layout.activity_publish);
            initViews();
            initPusher();
            initChatFragment();
            UserManager.getInstance().trackEvent(this, "UM_LIVE_COUNT");

            registerScreenReceiver(); // 注册亮屏、锁屏广播

        }
    }

    /**
     * Android calls this instead of recreating the activity only for the changes the manifest
     * declares as handled. For those changes the layout is rebuilt by hand before the superclass
     * call.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.debug(TAG, "onConfigurationChanged");
        reinitLayout();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Undoes onStop: the video view resumes, and if a push had begun, the pusher resumes and the
     * preview is reattached to the current video view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != videoView) {
            videoView.onResume();
        }

        if(isPushStarted && null != pusher) {
            pusher.resumePusher();
            pusher.startCameraPreview(videoView);
        }

    }

    /**
     * Pauses the video view, and if a push had begun, stops the camera preview and pauses the
     * pusher; onResume reverses both.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != videoView) {
            videoView.onPause();
        }

        if(isPushStarted && null != pusher) {
            pusher.stopCameraPreview(false);
            pusher.pausePusher();
        }

    }

    /**
     * Teardown order: unregister the receiver, hide the overlay, stop the push, unregister the
     * bus, remove the chat listener, then cancel the timer so no further ticks post to the
     * handler.
     */
    @Override
    public void onDestroy() {
        if (null != screenStateReceiver) {
            unregisterReceiver(screenStateReceiver);  // 注销广播
        }

        if (null != anchorInfoHelper) {
            anchorInfoHelper.setShown(false);
        }

        stopPushing();

        if (isEventBusRegistered) {
            eventBus.unregister(this);
        }
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);

        if(null != timer) {
            timer.cancel();
            timer = null;
        }

        if (null != videoView) {
            videoView.onDestroy();
        }

        LogUtil.debug(TAG, "onDestroy");
        if (null != live) {
            // Example: the host tapped confirm, so ConfirmClickListener set isClosingLive and
            // already posted the close, and this call only clears the live state. If the activity
            // dies any other way, isClosingLive is false and the close request is posted here.
            closeLive(isClosingLive);
        }

        // Dismisses any dialog still attached to this window before the activity goes away.
        dismissAllDialogs();

        WsxApplication.getInstance().setInForeground(false);
        pauseImagePortrait = null;
        pauseImageLandscape = null;

        super.onDestroy();
    }

    /**
     * Delivered by the event bus from BaseActivity. Work is moved to the UI thread with
     * runOnUiThread, which runs the task at once when already on that thread.
     */
    public void onEvent(WsxNotification notification) {
        // Type 17 refetches the audience and type 21 reloads the publisher profile; type 15 and
        // every other type are ignored.
        if (notification.getType() != 15) {
            if (notification.getType() == 17) {
                runOnUiThread(new NotificationTask(this));
            } else if (notification.getType() == 21) {
                runOnUiThread(new NotificationRefreshTask(this));
            }
        }
    }

    /**
     * Reads the density of the drawable folder the resource comes from and makes it the target
     * density. Decoding then does no density scaling: a bitmap from a 320-dpi folder on a 480-dpi
     * screen keeps its file pixel size instead of being scaled up 1.5 times.
     */
    private Bitmap decodeDensityBitmap(Resources resources, int idRes)
    {
        TypedValue value = new TypedValue();
        resources.getValue(idRes, value, true);

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, idRes, bitmapOptions);
    }

    /**
     * Called after each setContentView, from onCreate and from reinitLayout, and it needs a
     * non-null live.
     */
    private void initViews() {
        badNetworkCount = 0;
        coverImage = (ImageView)findViewById(R.id.cover_image);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        durationView = (TextView) findViewById(R.id.duration_view);
        titleView = (TextView) findViewById(R.id.title_view);
        audienceCountView = (TextView) findViewById(R.id.audience_count);
        networkIcon = (ImageView) findViewById(R.id.network_icon);
        // This array and audienceVerifyIcons run in parallel: index i in both is the same slot.
        // Their 15 entries cap how many audience members are shown.
        audienceAvatars = new RoundedImageView[]{
                (RoundedImageView) findViewById(R.id.audience_1),
                (RoundedImageView) findViewById(R.id.audience_2),
                (RoundedImageView) findViewById(R.id.audience_3),
                (RoundedImageView) findViewById(R.id.audience_4),
                (RoundedImageView) findViewById(R.id.audience_5),
                (RoundedImageView) findViewById(R.id.audience_6),
                (RoundedImageView) findViewById(R.id.audience_7),
                (RoundedImageView) findViewById(R.id.audience_8),
                (RoundedImageView) findViewById(R.id.audience_9),
                (RoundedImageView) findViewById(R.id.audience_10),
                (RoundedImageView) findViewById(R.id.audience_11),
                (RoundedImageView) findViewById(R.id.audience_12),
                (RoundedImageView) findViewById(R.id.audience_13),
                (RoundedImageView) findViewById(R.id.audience_14),
                (RoundedImageView) findViewById(R.id.audience_15)
        };
        audienceVerifyIcons = new ImageView[]{
                (ImageView) findViewById(R.id.verify_icon_1),
                (ImageView) findViewById(R.id.verify_icon_2),
                (ImageView) findViewById(R.id.verify_icon_3),
                (ImageView) findViewById(R.id.verify_icon_4),
                (ImageView) findViewById(R.id.verify_icon_5),
                (ImageView) findViewById(R.id.verify_icon_6),
                (ImageView) findViewById(R.id.verify_icon_7),
                (ImageView) findViewById(R.id.verify_icon_8),
                (ImageView) findViewById(R.id.verify_icon_9),
                (ImageView) findViewById(R.id.verify_icon_10),
                (ImageView) findViewById(R.id.verify_icon_11),
                (ImageView) findViewById(R.id.verify_icon_12),
                (ImageView) findViewById(R.id.verify_icon_13),
                (ImageView) findViewById(R.id.verify_icon_14),
                (ImageView) findViewById(R.id.verify_icon_15)
        };

        heartLayout = (HeartLayout) findViewById(R.id.heartlayout);
        unreadBadge = (TextView) findViewById(R.id.unread_badge);
        // Guarded so that a layout without title_view skips the title.
        if (titleView != null) {
            titleView.setText(getString(R.string.live_topic, live.getTitle()));
        }

        ImageLoader.loadCover(this, coverImage, live.getCoverUrl());

        /*Init Publisher Info*/
        anchorPanel = findViewById(R.id.pipl);
        anchorAvatar = (RoundedImageView)anchorPanel.findViewById(R.id.pipl_avatar);
        anchorBadge = (ImageView)anchorPanel.findViewById(R.id.pipl_vb);
        anchorName = (TextView)anchorPanel.findViewById(R.id.pipl_name);
        anchorStatusIcon = (ImageView)anchorPanel.findViewById(R.id.pipl_sex);
        anchorTagsLayout = (LinearLayout)anchorPanel.findViewById(R.id.pipl_tags);
        anchorPanel.setVisibility(View.GONE);
        anchorInfoHelper = new PlayerOverlayHelper(this, anchorPanel, anchorAvatar, anchorBadge, anchorName, anchorStatusIcon, anchorTagsLayout);

        // touchLayout consumes every touch through TouchListener and feeds it to the gesture
        // detector. onTouchEvent feeds the same detector for touches that reach the activity
        // itself.
        touchLayout = (LinearLayout)findViewById(R.id.touch_layout);

        /*Init Gesture Detector*/
        GestureListener gestureListener = new GestureListener(this);
        gestureDetector = new GestureDetector(this, gestureListener);

        touchLayout.setOnTouchListener(new TouchListener(this));
    }

    /**
     * Builds a fresh pusher and config on every call. The config is kept in pushConfig so
     * startPushing and switchCamera can change and reapply it.
     */
    private void initPusher() {
        pusher = new TXLivePusher(this);
        pushConfig = new TXLivePushConfig();
        pushConfig.setWatermark(null, 0, 0);

        pushConfig.setTouchFocus(true);
        pushConfig.setFrontCamera(isFrontCamera);

        pushConfig.setBeautyFilter(3, 3);

        // With hardware encoding, the bitrate is fixed at 700 with auto adjust off. Otherwise auto
        // adjust lets it move between 500 and 700, starting at 700.
        if (CodecUtil.supportsHardwareEncode()) {
            LogUtil.debug(TAG, "support hardware encode");
            pushConfig.setHardwareAcceleration(true);
            pushConfig.setVideoResolution(0);
            pushConfig.setAutoAdjustBitrate(false);
            pushConfig.setVideoBitrate(700);
        } else {
            LogUtil.debug(TAG, "no support hardware encode");
            pushConfig.setVideoResolution(0);
            pushConfig.setAutoAdjustBitrate(true);
            pushConfig.setMaxVideoBitrate(700);
            pushConfig.setMinVideoBitrate(500);
            pushConfig.setVideoBitrate(700);
        }
        pushConfig.setCustomModeType(0);
        pushConfig.setPauseImg(300, 10);
        // The image is fixed when the pusher is built. Because reinitLayout rebuilds the pusher
        // after toggleOrientation flips isLandscape, the pause image follows the new orientation.
        if (isLandscape) {
            pushConfig.setPauseImg(pauseImageLandscape);
        } else {
            pushConfig.setPauseImg(pauseImagePortrait);
        }

        pusher.setConfig(pushConfig);

        // The listener is attached here and again in startPushing, because stopPushing detaches
        // it.
        pusher.setPushListener(new PushListener(this));
    }

    /**
     * Takes the NET_JITTER value from PushListener.onNetStatus. For example, 0 shows good, 150
     * shows ok, 300 shows bad and 450 shows terrible.
     */
    private void updateNetworkIcon(int quality) {
        // Any nonzero reading resets the counter; a zero reading leaves it as it is.
        if (quality != 0) badNetworkCount = 0;

        if (quality == 0) {
            networkIcon.setImageResource(R.drawable.quality_good);
        } else if (quality <= qualityHighThreshold) {
            networkIcon.setImageResource(R.drawable.quality_ok);
        } else if (quality <= qualityHighThreshold * 2) {
            networkIcon.setImageResource(R.drawable.quality_bad);
        } else {
            networkIcon.setImageResource(R.drawable.quality_terrible);
        }
    }

    /**
     * Shared by the periodic members query and the viewer-rank request, so whichever answers last
     * decides what the strip shows.
     */
    private void updateAudienceList(ChatRoomMembersInfo info) {
        if(this.isFinishing()) return;
        // A null list shows 0 whatever the total count says; otherwise the server's total is
        // shown, and it can exceed the 15 visible slots.
        if (info.getUserList() == null) {
            audienceCountView.setText(String.valueOf(0));
        } else {
            audienceCountView.setText(String.valueOf(info.getTotalCount()));
        }

        // Example: with 3 users, slots 0 to 2 are shown and slots 3 to 14 are hidden. With 20
        // users, all 15 slots are filled and the other 5 are not shown.
        for (int i=0; i<audienceAvatars.length; i++) {
            if (info.getUserList() != null && i < info.getUserList().size()){
                audienceAvatars[i].setVisibility(View.VISIBLE);
                final User audienceUser = info.getUserList().get(i);
                // Each refresh replaces the slot's listener, so a tap opens the card of the user
                // now in that slot.
                audienceAvatars[i].setOnClickListener(new AudienceClickListener(this, audienceUser));
                String avatarThubmnail = info.getUserList().get(i).getAvatarThubmnail();
                if (!TextUtils.isEmpty(avatarThubmnail)) {
                    ImageLoader.loadAvatar(this, audienceAvatars[i], avatarThubmnail);
                } else {
                    audienceAvatars[i].setImageResource(R.drawable.default_avatar);
                }

                // The verify badge is shown only when the status equals 2.
                if (info.getUserList().get(i).getVerifiedStatus() == 2) {
                    audienceVerifyIcons[i].setVisibility(View.VISIBLE);
                } else {
                    audienceVerifyIcons[i].setVisibility(View.GONE);
                }
            } else {
                audienceAvatars[i].setVisibility(View.GONE);
                audienceVerifyIcons[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the failure flag, then shows a single-button alert. Its AlertDismissListener restarts
     * the push when the host dismisses it.
     */
    final void showNetworkError() {
        isConnectionFailed = false;
        showAlertDialog("网络连接失败,请检查网络后重试", "我知道了", null, true);
    }

    /**
     * For each dialog kind, its show method dismisses the previous instance before building a new
     * one, so at most one of each kind is open; dismissAllDialogs closes them all on destroy.
     */
    private PendingPanel pendingPanel;
    private FullScreenDialog chatWindow;
    private MessageListDialog messageListDialog;
    private GiftDialog giftDialog;
    private GiftFullDialog giftDialogForLive;
    private UserCardDialog userCardPopup;
    private PlayerInfoDialog closeLiveDialog;
    CenterDialog alertDialog;
    CenterDialog confirmDialog;
    private RewardDialog liveInfoDialog;

    /**
     * closeInfo is null when EndLiveCallback failed. The current user is set as publisher before
     * the dialog is built from live.
     */
    private void showCloseLiveDialog(CloseLiveObject closeInfo) {
        if(this.isFinishing()) return;
        if(null != closeLiveDialog && closeLiveDialog.isShowing()) {
            closeLiveDialog.dismiss();
        }

        live.setPublisher(UserManager.getInstance().getCurrentUser());
        closeLiveDialog = new PlayerInfoDialog(this, live, closeInfo, this, null);
        closeLiveDialog.show(true);
    }

    CenterDialog titleEditDialog;
    /**
     * Sends a PUT with the new title. The local title and label change only after the server
     * accepts, in TitleUpdateCallback.
     */
    private void updateLiveTitle(String newTitle){
        Map<String, String> map = new HashMap<>();
        map.put("title", newTitle);
        String url = String.format(ApiUrls.UPDATE_LIVE_TITLE, String.valueOf(live.getLiveId()));
        HttpClient.put(url, map, new TitleUpdateCallback(this, newTitle));
    }

    /**
     * Fetches the publisher's profile by publisherId under the "uId" parameter; the result fills
     * the overlay panel.
     */
    final void loadPublisherInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("uId", String.valueOf(this.live.getPublisherId()));
        HttpClient.get(ApiUrls.USER_INFO, param, new PublisherInfoCallback(this));
    }

    /**
     * Always marks the activity as closing and clears the stored live state. Only a non-silent
     * call shows the progress dialog and posts the close request.
     */
    final void closeLive(boolean silent) {
        isClosing = true;
        UserManager.getInstance().clearLiveState();
        LogUtil.debug(TAG, "closeLive");
        Map<String, String> map = new HashMap<>();
        map.put("liveId", ""+live.getLiveId());

        if(!silent) {
            showInteractingProgressDialog(R.string.closing_live);
            HttpClient.post(ApiUrls.CLOSE_LIVE, map, new CloseLiveCallback(this));
        }
    }

    /**
     * Runs after the server accepted the close. It stops the push, hides the progress dialog and
     * fetches the end-of-live stats; both outcomes of EndLiveCallback show the close dialog.
     */
    final void endLiveRequest(){
        UserManager.getInstance().clearLiveState();
        stopPushing();
        dismissInteractingProgressDialog();
        String url = String.format(ApiUrls.LIVE_END_INFO, String.valueOf(live.getLiveId()));
        HttpClient.get(url, null, new EndLiveCallback(this));
    }

    /**
     * Runs from onCreate and from reinitLayout, and each run adds a new fragment into chat_area.
     */
    private void initChatFragment() {
        chatFragment = new WsxChatRoomMiniFragment();
        chatFragment.setLandscape(isLandscape);
        chatFragment.setAnchorId(String.valueOf(live.getPublisherId()));
        // Reuses the intent's extras Bundle and adds the chat room id as "userId" and 3 as
        // "chatType".
        Bundle bundle = getIntent().getExtras();
        bundle.putString("userId", String.valueOf(live.getChatRoomId()));
        bundle.putInt("chatType",3);
        chatFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity has already saved its state,
        // which plain commit would.
        getSupportFragmentManager().beginTransaction().add(R.id.chat_area, chatFragment).commitAllowingStateLoss();
        chatFragment.setExtChatRoomChangeListener(new ExtChatRoomChangeListener(this));
        chatFragment.setChatFragmentListener(chatFragmentHelper);

        // Matched by removeMessageListener in onDestroy with the same instance.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Used by the close button and by back while pushing. ConfirmClickListener closes the live
     * only when a second button label was given.
     */
    final void showConfirmDialog(String title, String btn1Text, String btn2Text, boolean isStart) {
        if(this.isFinishing()) return;
        if(null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // An empty second label builds a single-OK dialog; otherwise the dialog gets two buttons.
        if(TextUtils.isEmpty(btn2Text)) {
            alertDialog = new CenterDialog(this, null, title, CenterDialog.MODE.SINGLE_OK);
            alertDialog.setBtn1Text(btn1Text);
        } else {
            alertDialog = new CenterDialog(this, null, title);
            alertDialog.setBtn1Text(btn1Text);
            alertDialog.setBtn2Text(btn2Text);
        }
        // Outside-touch cancel is enabled only when isStart is true; otherwise the dialog's
        // default applies.
        if(isStart)
            alertDialog.setCanceledOnTouchOutside(isStart);

        alertDialog.setClickListener(new ConfirmClickListener(this, btn2Text));
        alertDialog.show();
    }

    private CenterDialog dialog;
    /**
     * Builds the same dialog as showConfirmDialog but attaches AlertDismissListener. Any
     * dismissal, whether by button, back or an outside touch, can therefore restart the push.
     */
    private void showAlertDialog(String title, String btn1Text, String btn2Text, boolean isStart) {
        if(this.isFinishing()) return;
        if(null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if(TextUtils.isEmpty(btn2Text)) {
            alertDialog = new CenterDialog(this, null, title, CenterDialog.MODE.SINGLE_OK);
            alertDialog.setBtn1Text(btn1Text);
        } else {
            alertDialog = new CenterDialog(this, null, title);
            alertDialog.setBtn1Text(btn1Text);
            alertDialog.setBtn2Text(btn2Text);
        }

        if(isStart)
            alertDialog.setCanceledOnTouchOutside(isStart);

        alertDialog.setClickListener(new AlertClickListener(this, btn2Text));

        alertDialog.setOnDismissListener(new AlertDismissListener(this));
        alertDialog.show();
    }

    /**
     * The second button, labelled "去看看", opens WsxPersonalAct with the given scene; the first
     * button does nothing.
     */
    public void showLiveRedirectDialog(String msg, final String scene) {
        if(this.isFinishing()) return;
        if(null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        confirmDialog = new CenterDialog(this, null, msg);
        confirmDialog.setBtn1Text("取消");
        confirmDialog.setBtn2Text("去看看");
        confirmDialog.setClickListener(new RedirectClickListener(this, scene));
        confirmDialog.show();
    }

    /**
     * Both gift dialog kinds are dismissed first, so a dialog of the other kind from before an
     * orientation change does not stay open.
     */
    private void showGiftDialog(List<Gift> gifts) {
        if(this.isFinishing()) return;
        if(null != giftDialogForLive && giftDialogForLive.isShowing()) {
            giftDialogForLive.dismiss();
        }

        if(null != giftDialog && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }

        if(isLandscape) {
            giftDialogForLive = new GiftFullDialog(this, gifts, false, this.live.getLiveId(), this.live.getPublisherId());
            giftDialogForLive.showGifts(gifts);
        } else {
            giftDialog = new GiftDialog(this);
            giftDialog.showGifts(gifts);
        }
    }

    /**
     * Rebuilds the RewardDialog from the current live each time.
     */
    private void showLiveInfoDialog() {
        if(this.isFinishing()) return;
        if(null != liveInfoDialog && liveInfoDialog.isShowing()) {
            liveInfoDialog.dismiss();
        }

        liveInfoDialog = new RewardDialog(this, live);
        liveInfoDialog.show();
    }

    /**
     * Re-shows the same instance only if it is showing now; a hidden close dialog stays hidden.
     */
    public void refreshCloseLiveDialog() {
        if(null != closeLiveDialog && closeLiveDialog.isShowing()){
            closeLiveDialog.dismiss();
            closeLiveDialog.show();
        }
    }

    /**
     * The card is anchored to the tapped avatar view.
     */
    public void showUserCard(View anchorView, User user) {
        if(this.isFinishing()) return;
        if(null != userCardPopup && userCardPopup.isShowing()) {
            userCardPopup.dismiss();
        }
        userCardPopup = new UserCardDialog();
        userCardPopup.show(this, anchorView, user);
    }

    /**
     * Fullscreen hides the portrait controls and the chat message list, and turning it off shows
     * them again. audience_layout is toggled only when live_hot_ranking exists.
     */
    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        if(isFullscreen) {  // hide portait ui
            if (this.findViewById(R.id.live_hot_ranking) != null) {
                this.findViewById(R.id.live_hot_ranking).setVisibility(View.GONE);
                this.findViewById(R.id.audience_layout).setVisibility(View.GONE);
            }
            if (this.findViewById(R.id.host_top_layout) != null) {
                this.findViewById(R.id.host_top_layout).setVisibility(View.GONE);
            }
            if (this.findViewById(R.id.host_bottom_layout) != null) {
                this.findViewById(R.id.host_bottom_layout).setVisibility(View.GONE);
            }
            if (this.findViewById(R.id.host_tools_layout) != null) {
                this.findViewById(R.id.host_tools_layout).setVisibility(View.GONE);
            }
            // anchorInfoHelper, btn_chat_window and chatFragment are used without checks, so they
            // must exist whenever this runs.
            anchorInfoHelper.setFullscreenMode(true);
            findViewById(R.id.btn_chat_window).setVisibility(View.GONE);
            chatFragment.setMessageListHidden(true);
        } else {
            if (this.findViewById(R.id.live_hot_ranking) != null) {
                this.findViewById(R.id.live_hot_ranking).setVisibility(View.VISIBLE);
                this.findViewById(R.id.audience_layout).setVisibility(View.VISIBLE);
            }
            if (this.findViewById(R.id.host_top_layout) != null) {
                this.findViewById(R.id.host_top_layout).setVisibility(View.VISIBLE);
            }
            if (this.findViewById(R.id.host_bottom_layout) != null) {
                this.findViewById(R.id.host_bottom_layout).setVisibility(View.VISIBLE);
            }
            if (this.findViewById(R.id.host_tools_layout) != null) {
                this.findViewById(R.id.host_tools_layout).setVisibility(View.VISIBLE);
            }
            anchorInfoHelper.setFullscreenMode(false);
            findViewById(R.id.btn_chat_window).setVisibility(View.VISIBLE);
            chatFragment.setMessageListHidden(false);
        }
    }

    /**
     * Each dialog is dismissed only when it exists and is showing.
     */
    public void dismissAllDialogs() {
        if(null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        if(null != titleEditDialog && titleEditDialog.isShowing()) {
            titleEditDialog.dismiss();
        }
        if(null != pendingPanel && pendingPanel.isShowing()) {
            pendingPanel.dismiss();
        }
        if(null != chatWindow && chatWindow.isShowing()) {
            chatWindow.dismiss();
        }
        if(null != messageListDialog && messageListDialog.isShowing()) {
            messageListDialog.dismiss();
        }
        if(null != giftDialog && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        if(null != giftDialogForLive && giftDialogForLive.isShowing()) {
            giftDialogForLive.dismiss();
        }
        if(null != userCardPopup && userCardPopup.isShowing()) {
            userCardPopup.dismiss();
        }
        if(null != closeLiveDialog && closeLiveDialog.isShowing()) {
            closeLiveDialog.dismiss();
        }
        if(null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if(null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if(null != liveInfoDialog && liveInfoDialog.isShowing()) {
            liveInfoDialog.dismiss();
        }
    }

    /**
     * Each like adds two hearts; nothing is added while in fullscreen.
     */
    final void addHearts(){
        if(!isFullscreen) {
            heartLayout.addHeart();

            heartLayout.addHeart();
        }
    }

    /**
     * Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05". Hours are
     * not capped, so 360000 seconds shows "100:00:00".
     */
    final void updateDurationText() {
        long hours = elapsedSeconds / 3600;
        long minutes = (elapsedSeconds % 3600) / 60;
        // Equal to elapsedSeconds % 60.
        long seconds = (elapsedSeconds % 3600) % 60;
        durationText = (hours < 10 ? ("0" + hours) : ("" + hours)) + ":"
                + (minutes < 10 ? ("0" + minutes) : ("" + minutes))
                + ":"
                + (seconds < 10 ? ("0" + seconds) : ("" + seconds));
        if (durationView != null) {
            durationView.setText(String.format(getString(R.string.live_duration), durationText));
        }
    }

    /**
     * Calls made while a request is in flight are dropped, not queued. A change in that window
     * therefore shows up at the next trigger, at the latest on the next tenth timer tick.
     */
    final void queryMembersInfo() {
        if(!isMembersLoading) {
            LogUtil.info(TAG, "query MembersInfo");
            isMembersLoading = true;
            HttpClient.get(String.format(ApiUrls.CHAT_ROOM_MEMBERS, live.getChatRoomId()), null, new MembersInfoCallback(this));
        }
    }

    /**
     * Example: 0 hides the badge, 5 shows "5" and 100 shows "99+".
     */
    private void updateUnreadBadge() {
        if (unreadCount > 99) {
            unreadBadge.setText("99+");
        } else {
            unreadBadge.setText(String.valueOf(unreadCount));
        }

        if (unreadCount > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    private LinearLayout touchLayout;
    private float touchStartX = 0;
    private float touchStartY = 0;
    private float touchLastX = 0;
    private float touchLastY = 0;
    /**
     * Activity-level touches go to the same detector as touch_layout. The detector's result is
     * ignored, and the superclass decides the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    final void startPushing() {
        if (!isReady) return;
        String rtmpURL = live.getSourceAddress();
        if (TextUtils.isEmpty(rtmpURL)
                || !rtmpURL.trim().toLowerCase().startsWith("rtmp://")) {
            Toast.makeText(getApplicationContext(), "推流地址不合法，目前支持rtmp推流!", Toast.LENGTH_SHORT).show();
        } else {
            videoView.setVisibility(View.VISIBLE);
            videoView.setCameraFront(true);
            // The config and a fresh listener are reapplied because stopPushing detached the
            // listener and switchCamera may have changed the config.
            pusher.setConfig(pushConfig);
            pusher.setPushListener(new PushListener(this));
            pusher.startPusher(rtmpURL.trim());
            pusher.startCameraPreview(videoView);
            pusher.setLogLevel(4);
            // Timer(true) runs on a daemon thread. The first tick comes after one second, then one
            // per second.
            if(null == timer) {
                timer = new Timer(true);
                timerTask = new ElapsedTimerTask(this);
                timer.schedule(timerTask, 1000, 1000);
            }
            // Set only after the pusher and preview have started.
            isPushStarted = true;
        }
    }

    /**
     * Stops the pusher and preview and hides the video view. The timer keeps running and
     * isPushStarted stays true.
     */
    final void stopPushing() {
        if (null != pusher) {
            // The listener is detached first, so no push event raised from here on reaches
            // PushListener.
            pusher.setPushListener(null);
            pusher.stopPusher();
            pusher.stopCameraPreview(true);
        }
        if (null != videoView) {
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is prefilled with the current title and accepts up to 150 characters; its second
     * button saves the title.
     */
    private void showEditTitleDialog() {
        if(this.isFinishing()) return;
        if(null != titleEditDialog && titleEditDialog.isShowing()) {
            titleEditDialog.dismiss();
        }
        titleEditDialog = new CenterDialog(this, getString(R.string.live_edit_title), "", CenterDialog.MODE.NORMAL);
        titleEditDialog.setEditableLength(150);
        titleEditDialog.setEditableText(live.getTitle());
        titleEditDialog.setEditableHint(getString(R.string.live_edit_hint));
        titleEditDialog.setClickListener(new TitleEditClickListener(this));
        titleEditDialog.show();
    }

    private void showChatWindow() {
        if(this.isFinishing()) return;
        if(null != chatWindow && chatWindow.isShowing()) {
            chatWindow.dismiss();
        }
        // Moves the chat fragment into a dialog sized to the full display; the chat_area view is
        // passed along with it.
        chatWindow = new FullScreenDialog(this, R.style.noBgDialog, chatFragment, false, findViewById(R.id.chat_area));
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = chatWindow.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        chatWindow.getWindow().setAttributes(lp);
        chatWindow.setCancelable(true);
        chatWindow.show();
    }

    /**
     * Skipped while finishing, so late messages do not touch views that are being torn down.
     */
    final void increaseUnreadCount() {
        if(this.isFinishing()) return;
        unreadCount++;
        updateUnreadBadge();
    }

    /**
     * Opening the list counts as reading: unreadCount drops to 0 and the badge hides.
     */
    private void showMessageList() {
        if(this.isFinishing()) return;
        if(null != messageListDialog && messageListDialog.isShowing()) {
            messageListDialog.dismiss();
        }
        messageListDialog = new MessageListDialog(this);
        messageListDialog.setOnDismissListener(new MessageListDismissListener(this));
        // hide_host_info is hidden while the list is open; MessageListDismissListener shows it
        // again only in fullscreen.
        findViewById(R.id.hide_host_info).setVisibility(View.GONE);
        messageListDialog.showMessages(messages);
        unreadCount = 0;
        updateUnreadBadge();
    }

    /**
     * Asks for the first page of up to 100 viewers from pageTime 0, for the current user and this
     * live. The answer replaces the avatar strip until the next members query overwrites it.
     */
    private void loadViewerRank() {
        Map<String, String> map = new HashMap<>();
        map.put("pageTime", "0");
        map.put("pageNum", String.valueOf(1));
        map.put("pageSize", String.valueOf(100));

        String url = String.format(ApiUrls.LIVE_VIEWER_RANK, UserManager.getInstance().getCurrentUser().getuId(), live.getLiveId());
        HttpClient.get(url, map, new ViewerRankCallback(this));
    }

    protected String formatPushStats(Bundle bundle) {
        // Makes three rows of three left-aligned 14-character columns, followed by a final server
        // line, from the pusher's stats Bundle keys.
        String str = String.format("%-14s %-14s %-14s\n%-14s %-14s %-14s\n%-14s %-14s %-14s\n%-14s",
                "CPU:"+bundle.getString("CPU_USAGE"),
                "RES:"+bundle.getInt("VIDEO_WIDTH")+"*"+bundle.getInt("VIDEO_HEIGHT"),
                "SPD:"+bundle.getInt("NET_SPEED")+"Kbps",
                "JIT:"+bundle.getInt("NET_JITTER"),
                "FPS:"+bundle.getInt("VIDEO_FPS"),
                "ARA:"+bundle.getInt("AUDIO_BITRATE")+"Kbps",
                "QUE:"+bundle.getInt("CODEC_CACHE")+"|"+bundle.getInt("CACHE_SIZE"),
                "DRP:"+bundle.getInt("CODEC_DROP_CNT")+"|"+bundle.getInt("DROP_SIZE"),
                "VRA:"+bundle.getInt("VIDEO_BITRATE")+"Kbps",
                "SVR:"+bundle.getString("SERVER_IP"));
        return str;
    }

    @Override
    protected boolean getIsSpecailActivity() {
        return true;
    }

    /*UI ClickListener*/
    @Override
    public void onClick(View v){
        // Clicks that ClickUtil reports as a fast double click are dropped, and ids with no branch
        // are ignored.
        if(!ClickUtil.isFastDoubleClick(this)) {
            if (v.getId() == R.id.cam_toggle_btn) {
                switchCamera();
            } else if (v.getId() == R.id.cancel_btn) {
                showConfirmDialog("确定要关闭该直播吗？", "取消", "确定", true);
            } else if(v.getId() == R.id.title_view) {
                showEditTitleDialog();
            } else if(v.getId() == R.id.btn_chat_window) {
                showChatWindow();
            } else if(v.getId() == R.id.btn_message_list) {
                showMessageList();
            } else if(v.getId() == R.id.btn_full_screen) {
                setFullscreen(true);
            } else if(v.getId() == R.id.hide_host_info) {
                setFullscreen(false);
            } else if(v.getId() == R.id.btn_audience_list) {
                loadViewerRank();
            } else if(v.getId() == R.id.btn_callup_info) {
                showLiveInfoDialog();
            } else if(v.getId() == R.id.btn_landscape) {
                toggleOrientation();
            }
        }
    }

    /**
     * While the pusher is running, back asks for confirmation instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if(null != pusher && pusher.isPushing()) {
            showConfirmDialog("确定要关闭该直播吗？", "取消", "确定", true);
        } else {
            if (isClosing) {
                finishActivity();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Requests the opposite of the orientation requested now, then flips isLandscape. Example:
     * starting from portrait or unspecified, isLandscape reads false, landscape is requested, and
     * the flag becomes true.
     */
    private void toggleOrientation() {
        if(pusher.isPushing()) {

        }
        isLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if(isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        isLandscape = !isLandscape;
    }

    /**
     * A running pusher switches the camera at once; otherwise only the config changes, and it
     * takes effect at the next startPushing.
     */
    private void switchCamera() {
        isFrontCamera = !isFrontCamera;
        if (pusher.isPushing()) {
            pusher.switchCamera();
        } else {
            pushConfig.setFrontCamera(isFrontCamera);
        }
    }

    /**
     * 主播端聊天室：聊天室建好（要消息行时）即可开始推流，同时取主播资料和观众
     */
    static class ChatRoomFragmentHelper implements EaseChatRoomMiniFragment.EaseChatFragmentHelper {
        private final WsxLiveHostActivity activity;

        ChatRoomFragmentHelper(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSetMessageAttributes(EMMessage message) {
        }

        /**
         * isPushStarted stays false if the URL check failed, so the next provider request retries
         * the push and refetches the profile and audience. Once a push has started, later calls,
         * such as one from the fragment rebuilt by reinitLayout, only return a provider.
         */
        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            if (!activity.isPushStarted) {
                activity.isReady = true;
                activity.startPushing();
                activity.loadPublisherInfo();
                activity.queryMembersInfo();
            }
            return new WsxLiveMemberActivity.ChatRoomRowProvider(activity);
        }
    }

    /**
     * 收到的消息记下来并计入未读，点赞飘心
     */
    static class ChatMessageListener implements EMMessageListener {
        private final WsxLiveHostActivity activity;

        ChatMessageListener(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        /**
         * Called with a batch. Each message is saved to the user cache on the calling thread, and
         * list and view updates are posted to the UI thread.
         */
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (final EMMessage message : messages) {
                EaseUserUtils.saveUserInfo(message);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.messages.add(message);
                        // A missing "type" attribute reads as 0. Only type 1 draws hearts, and it
                        // is still appended to messages but is not counted as unread.
                        if (message.getIntAttribute("type", 0) == 1) {
                            activity.addHearts();
                        } else {
                            activity.increaseUnreadCount();
                        }
                    }
                });
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Command messages are not stored; only those with type 1 draw hearts.
            for (EMMessage message : messages) {
                if (message.getIntAttribute("type", 0) == 1) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.addHearts();
                        }
                    });
                }
            }
        }
    }

    /**
     * 观众进出时重取观众
     */
    static class ExtChatRoomChangeListener implements com.hyphenate.easeui.utils.ExtChatRoomChangeListener {
        private final WsxLiveHostActivity activity;

        ExtChatRoomChangeListener(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {
        }

        @Override
        public void onMemberJoined(String roomId, String participant) {
            // Joins and exits both go through queryMembersInfo, so a burst of them during an
            // in-flight request results in a single fetch.
            activity.queryMembersInfo();
        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {
            activity.queryMembersInfo();
        }
    }

    /**
     * 推流开始后收起封面；断网时提示
     */
    static class PushListener implements ITXLivePushListener {
        private final WsxLiveHostActivity activity;

        PushListener(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPushEvent(int event, Bundle param) {
            // The cover image stays visible until the pusher reports that the push has begun.
            if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                activity.coverImage.setVisibility(View.GONE);
            } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                // The flag is set, the push is stopped, and an alert is shown; dismissing that
                // alert restarts the push through AlertDismissListener.
                activity.isConnectionFailed = true;
                activity.stopPushing();
                activity.showNetworkError();
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
            // Only NET_JITTER from the stats Bundle is used to pick the network icon.
            activity.updateNetworkIcon(status.getInt("NET_JITTER"));
        }
    }

    /**
     * 每秒记时，交给handler在主线程显示；每10秒重取一次观众
     */
    static class ElapsedTimerTask extends TimerTask {
        private final WsxLiveHostActivity activity;

        ElapsedTimerTask(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs on the Timer thread, so it only bumps the counter and posts message 0; all view
         * work happens in HandlerCallback.
         */
        @Override
        public void run() {
            activity.elapsedSeconds++;
            activity.handler.sendEmptyMessage(0);
        }
    }

    /**
     * Handles every message the same way and ignores the message's what value.
     */
    static class HandlerCallback implements Handler.Callback {
        private final WsxLiveHostActivity activity;

        HandlerCallback(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message msg) {
            activity.updateDurationText();
            // The counter is 1 on the first tick, so the first refetch comes after 10 seconds and
            // then every 10 seconds. Returning true stops the Handler from calling its own
            // handleMessage.
            if (activity.elapsedSeconds % 10 == 0) {
                activity.queryMembersInfo();
            }
            return true;
        }
    }

    static class MembersInfoCallback extends ResponseCallback<ChatRoomMembersInfo> {
        private final WsxLiveHostActivity activity;

        MembersInfoCallback(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        /**
         * The guard is cleared before the null check, so an empty answer still allows the next
         * query.
         */
        @Override
        public void onSuccess(ChatRoomMembersInfo info) {
            activity.isMembersLoading = false;
            if (info != null) {
                activity.updateAudienceList(info);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.isMembersLoading = false;
        }
    }

    /**
     * 礼物榜上的观众
     */
    static class ViewerRankCallback extends ResponseCallback<ChatRoomMembersInfo> {
        private final WsxLiveHostActivity activity;

        ViewerRankCallback(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        /**
         * Does not touch isMembersLoading, so this request runs alongside the periodic members
         * query.
         */
        @Override
        public void onSuccess(ChatRoomMembersInfo info) {
            if (info != null) {
                activity.updateAudienceList(info);
            }
        }
    }

    /**
     * 主播资料显示在画面上的主播信息层，标签放进标签区
     */
    static class PublisherInfoCallback extends ResponseCallback<User> {
        private final WsxLiveHostActivity activity;

        PublisherInfoCallback(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        /**
         * Returns without touching views if the answer is null or the activity is finishing.
         */
        @Override
        public void onSuccess(User user) {
            if (user == null || activity.isFinishing()) {
                return;
            }
            activity.anchorInfoHelper.bind(user);
            // Old tags are removed first, so a refresh after a type 21 notification does not
            // duplicate them.
            activity.anchorTagsLayout.removeAllViews();
            // Example: "a,b" gives two tag views with indexes 0 and 1. An empty string still gives
            // one element, so one tag view with empty text is added.
            String[] tags = user.getTags().split(",");
            for (int i = 0; i < tags.length; i++) {
                activity.anchorTagsLayout.addView(TagViewFactory.createTagView(activity, tags[i], i));
            }
        }
    }

    static class TitleUpdateCallback extends ResponseCallback<String> {
        private final WsxLiveHostActivity activity;
        private final String newTitle;

        TitleUpdateCallback(WsxLiveHostActivity activity, String newTitle) {
            this.activity = activity;
            this.newTitle = newTitle;
        }

        /**
         * The model and the label change only on success; on error the old title stays and the
         * server message is shown.
         */
        @Override
        public void onSuccess(String data) {
            activity.live.setTitle(newTitle);
            if (activity.titleView != null) {
                activity.titleView.setText(activity.getString(R.string.live_topic, newTitle));
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.showBottomMsg(errorMsg);
        }
    }

    static class TitleEditClickListener implements CenterDialog.ClickListener {
        private final WsxLiveHostActivity activity;

        TitleEditClickListener(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBtn1Click() {
        }

        /**
         * The input is trimmed, so "   " counts as empty. In that case a message is shown and the
         * dialog stays open.
         */
        @Override
        public void onBtn2Click() {
            String title = activity.titleEditDialog.getEditableText().trim();
            if (TextUtils.isEmpty(title)) {
                activity.showBottomMsg(R.string.live_title_empty);
                return;
            }
            activity.titleEditDialog.dismiss();
            activity.updateLiveTitle(title);
        }
    }

    /**
     * 关闭直播的请求完成后取本场统计
     */
    static class CloseLiveCallback extends ResponseCallback<String> {
        private final WsxLiveHostActivity activity;

        CloseLiveCallback(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String data) {
            activity.endLiveRequest();
        }

        /**
         * On error the progress dialog is hidden and the push is not stopped.
         */
        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.dismissInteractingProgressDialog();
            activity.showBottomMsg(errorMsg);
        }
    }

    static class EndLiveCallback extends ResponseCallback<CloseLiveObject> {
        private final WsxLiveHostActivity activity;

        EndLiveCallback(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(CloseLiveObject closeInfo) {
            activity.showCloseLiveDialog(closeInfo);
        }

        /**
         * A failed stats request still shows the close dialog, built with null close info.
         */
        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.showCloseLiveDialog(null);
        }
    }

    /**
     * “确定要关闭该直播吗？”确定后关闭
     */
    static class ConfirmClickListener implements CenterDialog.ClickListener {
        private final WsxLiveHostActivity activity;
        private final String btn2Text;

        ConfirmClickListener(WsxLiveHostActivity activity, String btn2Text) {
            this.activity = activity;
            this.btn2Text = btn2Text;
        }

        @Override
        public void onBtn1Click() {
        }

        /**
         * The listener reads alertDialog, which showConfirmDialog assigned just before it. A
         * single-button dialog has an empty btn2Text and closes nothing.
         */
        @Override
        public void onBtn2Click() {
            activity.alertDialog.dismiss();
            // isClosingLive is set before closeLive, so onDestroy later closes silently and
            // AlertDismissListener will not restart the push.
            if (!TextUtils.isEmpty(btn2Text)) {
                activity.isClosingLive = true;
                activity.closeLive(false);
            }
        }
    }

    static class AlertClickListener implements CenterDialog.ClickListener {
        private final WsxLiveHostActivity activity;
        private final String btn2Text;

        AlertClickListener(WsxLiveHostActivity activity, String btn2Text) {
            this.activity = activity;
            this.btn2Text = btn2Text;
        }

        @Override
        public void onBtn1Click() {
        }

        /**
         * Dismissing here also fires AlertDismissListener.
         */
        @Override
        public void onBtn2Click() {
            activity.alertDialog.dismiss();
        }
    }

    /**
     * 断网提示关掉后重新推流
     */
    static class AlertDismissListener implements DialogInterface.OnDismissListener {
        private final WsxLiveHostActivity activity;

        AlertDismissListener(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Restarts only if the activity is not finishing, no close was confirmed and the
            // pusher is idle; startPushing still checks isReady and the URL.
            if (!activity.isFinishing() && !activity.isClosingLive && !activity.pusher.isPushing()) {
                activity.startPushing();
            }
        }
    }

    /**
     * “去看看”打开对方的主页
     */
    static class RedirectClickListener implements CenterDialog.ClickListener {
        private final WsxLiveHostActivity activity;
        private final String scene;

        RedirectClickListener(WsxLiveHostActivity activity, String scene) {
            this.activity = activity;
            this.scene = scene;
        }

        @Override
        public void onBtn1Click() {
        }

        /**
         * The dialog is dismissed before WsxPersonalAct is started with the scene.
         */
        @Override
        public void onBtn2Click() {
            activity.confirmDialog.dismiss();
            activity.startActivityWithData(WsxPersonalAct.class, scene);
        }
    }

    /**
     * Bound to the User that was in the slot when the strip was built; the next refresh replaces
     * it.
     */
    static class AudienceClickListener implements View.OnClickListener {
        private final WsxLiveHostActivity activity;
        private final User user;

        AudienceClickListener(WsxLiveHostActivity activity, User user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            activity.showUserCard(v, user);
        }
    }

    /**
     * 消息列表关掉后，全屏时重新显示退出全屏的按钮
     */
    static class MessageListDismissListener implements DialogInterface.OnDismissListener {
        private final WsxLiveHostActivity activity;

        MessageListDismissListener(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        /**
         * Reads the static isFullscreen directly, since the flag is class-wide.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (isFullscreen) {
                activity.findViewById(R.id.hide_host_info).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 17：观众有变
     */
    static class NotificationTask implements Runnable {
        /**
         * Posted through runOnUiThread by onEvent for notification type 17.
         */
        private final WsxLiveHostActivity activity;

        NotificationTask(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.queryMembersInfo();
        }
    }

    /**
     * 21：主播资料有变
     */
    static class NotificationRefreshTask implements Runnable {
        /**
         * Posted through runOnUiThread by onEvent for notification type 21.
         */
        private final WsxLiveHostActivity activity;

        NotificationRefreshTask(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.loadPublisherInfo();
        }
    }

    static class TouchListener implements View.OnTouchListener {
        private final WsxLiveHostActivity activity;

        TouchListener(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        /**
         * Returning true consumes each event, so the gesture detector is the only consumer of
         * touches on touch_layout.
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
    static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private final WsxLiveHostActivity activity;

        GestureListener(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        /**
         * Returns true for every down event.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The first event can be null, and vertical-leaning flings are ignored. A tie, where
            // the horizontal and vertical distances are equal, counts as horizontal.
            if (e1 == null || e2 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                return false;
            }
            // Example: a fling from x=100 to x=400 with a vertical change of 50 turns fullscreen
            // on, and the reverse fling turns it off.
            activity.setFullscreen(e2.getX() > e1.getX());
            return true;
        }
    }

    /**
     * 锁屏时暂停推流，解锁后继续
     */
    static class ScreenStateReceiver extends BroadcastReceiver {
        private final WsxLiveHostActivity activity;

        ScreenStateReceiver(WsxLiveHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the first push starts, or while no pusher exists, screen broadcasts are
            // ignored.
            if (!activity.isPushStarted || activity.pusher == null) {
                return;
            }
            // Screen on alone does nothing: turning the screen off pauses the push, turning it
            // back on while locked leaves it paused, and unlocking resumes it.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                activity.pusher.pausePusher();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                activity.pusher.resumePusher();
            }
        }
    }
}
