/*
 * Runs one side of a one-to-one video call over the ILive SDK: either the side that starts it
 * (callMode 1) or the side that answers (callMode 2), in either direction given by callType.
 * onCreate reads the intent. The starting side creates a bill on the server, logs in to the SDK if
 * needed and creates a room numbered from the bill id; the answering side queries the allowed call
 * time and joins that room. Four java.util.Timer tasks only bump counters and post codes to
 * tickHandler, which runs the duration, low-balance, heartbeat, acceptance and request-timeout
 * checks on the main thread. Peer signals arrive as EventBus events in onEvent. Hang-ups go
 * through hangUp, which shows a result and reports the end or submits the duration, and the server
 * replies then close the activity through exitCall or finishActivityWithOk.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.util.ToastView;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Bill;
import com.garritia.lvdou.bean.BillInfo;
import com.garritia.lvdou.bean.CallMsg;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.hdlive.MessageObservable;
import com.garritia.lvdou.bean.websocket.HDChildMessage;
import com.garritia.lvdou.bean.websocket.HDMessage;
import com.garritia.lvdou.bean.websocket.UserMessage;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.dialogstyle.One2OneScrollDialogActy;
import com.garritia.lvdou.ui.adapter.CallMsgAdapter;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.BlurHelper;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.util.ImageFileUtils;
import com.garritia.lvdou.view.dialog.CommentInputDialog;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveEventHandler;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVLiveManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * Registers as an ILive message listener and login status listener; of those callbacks only
 * onForceOffline does anything. Clicks on most controls reach onClick through
 * setOnClickListener(this).
 */
public class CallActy extends BaseActivity implements ILiveMessageListener, ILiveLoginManager.TILVBStatusListener {
    /**
     * Seconds since the request timer started. RequestTimeoutTask increments it on the timer
     * thread and checkRequestTimeout compares it on the main thread.
     */
    int requestSeconds;
    /**
     * Counts how many times checkVideoQuality has re-rendered the remote view while fewer than two
     * live streams were seen. It is reset to 0 when two streams show, on the hang-up after the
     * fourth retry, and in onDestroy.
     */
    int renderRetryCount;
    /**
     * Set by onCallConnected. Once true, the request timer stops on its next tick,
     * checkCallAccepted lets the answering side stay, and back press sends an end-of-call type
     * instead of the cancel type.
     */
    boolean roomJoined;
    /**
     * The bitmap most recently produced by applyBlur; applyBlur recycles it before making the next
     * one.
     */
    Bitmap currentBitmap;
    AVRootView avRootView;
    /**
     * User from the "user" extra. Its free-consult value sets freeConsultSeconds and its charge
     * fills the callback waiting text, and its id is the lawyerId in queryCallTime and
     * reportCallEnd.
     */
    User peerUser;
    /**
     * Chosen in onCreate: the signed-in user when this side starts a callType 0 call or answers a
     * callType 1 call, otherwise the user from the "call_user" extra.
     */
    User callerUser;
    /**
     * Plays the looping ring; released in onCallConnected, hangUp and onDestroy, which ends the
     * loop.
     */
    private SoundPool ringSoundPool;
    RecyclerView messageList;
    LinearLayout controlLayout;
    LinearLayout switchCameraButton;
    ImageView switchIcon;
    TextView actionButton;
    ImageView statusIcon;
    /**
     * Seconds since the call connected, incremented by DurationTask. It drives the timer text, the
     * low-balance logic, the saved time record and the duration submitted by hangUp.
     */
    private int elapsedSeconds;
    /**
     * True once createRoom2 succeeds. Before join, the cancel button and back press do nothing
     * while it is false.
     */
    boolean roomReady;
    TextView switchText;
    private TextView timeLabel;
    private TextView timerText;
    boolean creatingRoom;
    /**
     * Last HH:MM:SS text built by updateTimerText; openEvaluation hands it to the evaluation
     * screen.
     */
    private String formattedTime;
    /**
     * Unix seconds taken in onCreate. End-of-call reports send currentTimestamp minus this as
     * callTime.
     */
    int startTimestamp;
    TextView titleText;
    private Timer durationTimer;
    private DurationTask durationTask;
    RoundedImageView avatarView;
    TextView nicknameText;
    TextView waitingText;
    TextView inputButton;
    LinearLayout hangupButton;
    LinearLayout cameraButton;
    TextView cameraLabel;
    RelativeLayout overlayLayout;
    RelativeLayout lowBalanceLayout;
    TextView lowBalanceText;
    RelativeLayout waitingLayout;
    TextView callbackHint;
    ImageView peerAvatar;

    /**
     * The logout and login attempt counters are never reset during the activity's life, so the
     * retry loop between loginLive and logoutLive stops once either reaches four.
     */
    private int logoutRetryCount = 0;
    private int loginRetryCount = 0;
    private boolean cameraEnabled = true;
    /**
     * Camera index handed to the SDK. switchCamera2 flips it between 0 and 1, and toggleCamera
     * reuses it, so turning the camera back on opens the same camera.
     */
    private int cameraIndex = 0;
    /**
     * Free seconds from peerUser's free-consult value. The balance checks in tick 1 start only
     * once elapsedSeconds reaches it, and 0 selects the no-deadline waiting text.
     */
    private int freeConsultSeconds = 0;
    BlurHelper blurHelper = new BlurHelper();
    ImageView blurView;
    TextView blurToggle;
    /**
     * Set in onCreate: true for a started callType 1 call and an answered callType 0 call, false
     * for the other two combinations. It selects the callBack flag 1 or 0 sent to the server and
     * the type given to received chat lines.
     */
    private boolean isCallbackMode = false;
    /**
     * From the "from" extra; a value of 1 makes exitCall start MainActy before finishing.
     */
    private int sourceFrom;
    /**
     * From the "isCallBack" extra, 0 by default. Together with callMode it decides who callerUser
     * and displayUser are and which controls show.
     */
    private int callType = 0;
    /**
     * Set in each onCreate branch and passed to every sendHdMessage call in this class.
     */
    private User displayUser;
    private String avatarUrl = "";
    boolean blurOn;
    ImageView beautyButton;
    int screenWidth;
    int screenHeight;
    /**
     * Created with the activity on the main thread; it delays fetchBillInfo by 500 ms after a
     * normal hang-up.
     */
    Handler uiHandler = new Handler();
    private CallMsgAdapter messageAdapter;
    /**
     * Server bill id. The starting side sets it from createBill's response and the answering side
     * reads it from the intent; both build the room number from it.
     */
    private int billId = 0;
    /**
     * Allowed call length in seconds, compared directly with elapsedSeconds. It stays 0 if the
     * time query fails, and a value of 1 triggers sendBillCallBack at once.
     */
    private long maxCallTime = 0;
    /**
     * The warning text and the number of seconds before maxCallTime at which to show it, both
     * filled by loadSystemConfig. While either is empty, no warning is shown.
     */
    private String lowBalanceMessage = "";
    private String lowBalanceSeconds = "";
    private int currentTimestamp = 0;
    private CommentInputDialog inputDialog;

    RelativeLayout chatContainer;

    /**
     * Ticks of HeartbeatTask since checkVideoQuality last reset it. It only keeps climbing while
     * no data is received.
     */
    private long heartbeatCount;
    private Timer heartbeatTimer;
    private HeartbeatTask heartbeatTask;
    /**
     * 1 for the starting side and 2 for the answering side, read from the "isActiveCall" extra in
     * onCreate.
     */
    private int callMode = 0;
    /**
     * Guards the tick-1 balance logic until maxCallTime has an answer. Both success and failure of
     * the bill requests set it.
     */
    private boolean billLoaded = false;
    boolean beautyEnabled;

    /**
     * Read from the "roomId" extra only on the answering side, otherwise 0. Passed as the last id
     * argument of most sendHdMessage calls.
     */
    private int roomId;

    private Timer timeoutTimer;
    private RequestTimeoutTask timeoutTask;
    private View overlayView;
    /**
     * Registered only on the answering side and removed in onDestroy.
     */
    private ILiveEventHandler groupEventHandler;

    /**
     * Runs on the Timer's own thread, so it only counts and posts code 5. The decision is made in
     * checkRequestTimeout on the main thread.
     */
    private class RequestTimeoutTask extends TimerTask {
        RequestTimeoutTask() {
        }

        public void run() {
            requestSeconds++;
            AppLog.error("直连请求是否超时计时", "" + requestSeconds);
            tickHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Logs out of the SDK before another login attempt. flag, roomId and callType pass unchanged
     * to loginLive, where flag 1 leads to createRoom2 and flag 2 to joinRoom2. On error it retries
     * itself until logoutRetryCount reaches 4; after that it logs in anyway for error 8009, or
     * shows the error and exits the call.
     */
    private void logoutLive(final int flag, final int roomId, final int callType) {
        logoutRetryCount++;
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The next step is posted with runOnUiThread, so loginLive and any toast or
                // exitCall that follows run on the main thread.
                CallActy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        User tokenUser = SessionManager.getInstance().getUser();
                        loginLive(tokenUser, flag, roomId, callType);
                    }
                });
            }


            @Override
            public void onError(String module, final int errCode, final String errMsg) {

                CallActy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Errors on logout attempts 1 to 3 retry. On the fourth error
                        // logoutRetryCount is 4 and the 8009 test decides.
                        if (logoutRetryCount < 4) {
                            logoutLive(flag, roomId, callType);
                        } else {
                            if (errCode == 8009) {
                                User tokenUser = SessionManager.getInstance().getUser();
                                loginLive(tokenUser, flag, roomId, callType);
                            } else {
                                // Every other error at this point ends the screen through exitCall
                                // after showing the module error code and message.
                                ToastUtils.showToast(CallActy.this, "腾讯云登录失败 退出直连" + "errcode==" + errCode + "errmsg==" + errMsg);
                                exitCall();

                            }
                        }
                    }
                });
            }


        });

    }

    /**
     * Started in onCreate's onCallConnected path with a one-second delay and period. Each tick is
     * one connected second.
     */
    private class DurationTask extends TimerTask {
        DurationTask() {
        }

        public void run() {
            elapsedSeconds++;
            tickHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Counts seconds for checkVideoQuality, which resets the count while data flows.
     */
    private class HeartbeatTask extends TimerTask {
        HeartbeatTask() {
        }

        public void run() {
            heartbeatCount++;
            AppLog.error("心跳计时", "" + heartbeatCount);
            tickHandler.sendEmptyMessage(3);
        }
    }

    private Timer sessionTimer;
    private SessionTimerTask sessionTask;
    private int sessionSeconds;

    /**
     * Started at the end of onCreate for both sides. checkCallAccepted cancels its timer after the
     * third tick.
     */
    private class SessionTimerTask extends TimerTask {
        SessionTimerTask() {
        }

        public void run() {
            sessionSeconds++;
            AppLog.error("会话成功计时", "" + sessionSeconds);
            tickHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Logs in with the signed-in user's sig name and sig, then continues with createRoom2 for flag
     * 1 or joinRoom2 for flag 2. tokenUser must not be null. On error it goes back through
     * logoutLive while fewer than four logins have been tried; after that an error triggers
     * nothing further.
     */
    private void loginLive(User tokenUser, final int flag, final int roomId, final int callType) {
        loginRetryCount++;
        ILiveLoginManager.getInstance().iLiveLogin(tokenUser.getSigName(), tokenUser.getTencentYunSig(), new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // For flag 1, roomId is the bill id handed in by createBill or createRoom2.
                // joinRoom2 reads the billId field itself, so the roomId passed with flag 2 is not
                // used.
                if (flag == 1) {
                    createRoom2(roomId, callType);
                } else if (flag == 2) {
                    joinRoom2();
                }
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                CallActy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loginRetryCount < 4) {
                            logoutLive(flag, roomId, callType);
                        }
                    }
                });
            }


        });
    }

    /**
     * Seconds left in the low-balance countdown. It starts at 60, may be replaced by the
     * "countDown" system config, and tick 1 lowers it by one per second once maxCallTime is
     * reached.
     */
    int countdownSeconds = 60;

    /**
     * Created with the activity, so it is bound to the main looper. Timer threads only post codes
     * 1, 3, 4 and 5 here, which keeps view and SDK work on the main thread. Returning false lets
     * the Handler's own handleMessage also run.
     */
    private Handler tickHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Nothing about balance happens until billLoaded. The free seconds are used up
                    // first: with freeConsultSeconds 30, the checks begin at elapsedSeconds 30.
                    if (billLoaded) {
                        Log.e("倒计时", elapsedSeconds + "-->" + freeConsultSeconds + "==>" + maxCallTime);
                        if (elapsedSeconds >= freeConsultSeconds) {
                            // The warning shows once, on the tick where exactly lowBalanceSeconds
                            // remain. With maxCallTime 600 and "60", that is elapsedSeconds 540.
                            // Both dialog buttons do nothing.
                            if (!TextUtils.isEmpty(lowBalanceSeconds) && !TextUtils.isEmpty(lowBalanceMessage) && maxCallTime - elapsedSeconds == Integer.parseInt(lowBalanceSeconds)) {
                                // Signed-in users whose isChecked is true do not get the dialog.
                                if (!SessionManager.getInstance().getUser().isChecked()) {
                                    CommonHelper.showConfirmDialog(CallActy.this,
                                            lowBalanceMessage,
                                            getResources().getString(R.string.base_sure),
                                            null,
                                            new CommonHelper.ButtonClickListener() {
                                                @Override
                                                public void onDialog1Click() {

                                                }

                                                @Override
                                                public void onDialog2Click() {

                                                }
                                            }
                                    );
                                }
                            }
                            // Past maxCallTime the countdown shows and drops by one per tick. With
                            // countdownSeconds 60 it shows 60 at elapsedSeconds 600 and reaches 0
                            // at 659. If the time query failed, maxCallTime is 0 and the countdown
                            // starts as soon as the free seconds are used.
                            if (elapsedSeconds >= maxCallTime) {
                                lowBalanceLayout.setVisibility(View.VISIBLE);
                                lowBalanceText.setText("用户余额不足，即将关闭" + AppActions.formatTime(countdownSeconds));
                                --countdownSeconds;
                                if (countdownSeconds == 0) {
                                    lowBalanceLayout.setVisibility(View.INVISIBLE);
                                    // At zero, the starting side hangs up with type 2 and the
                                    // answering side with type 5, and the same type is then sent
                                    // to displayUser.
                                    if (callMode == 1) {
                                        Log.e("webService", "主叫挂断");
                                        hangUp(2);
                                        CommonHelper.sendHdMessage(billId, 2, 0, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
                                    } else {
                                        Log.e("webService", "被叫挂断");
                                        hangUp(5);
                                        CommonHelper.sendHdMessage(billId, 5, 0, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
                                    }
                                }
                            }
                        }
                    }
                    // These two run on every tick, also before the bill is loaded, so the clock
                    // and the saved record keep moving.
                    updateTimerText();
                    reportElapsed();
                    break;
                case 3:
                    checkVideoQuality();
                    break;
                case 4:
                    checkCallAccepted();
                    break;
                case 5:
                    checkRequestTimeout();
                    break;

            }

            return false;
        }
    });

    private ArrayList<CallMsg> callMessages = new ArrayList<>();

    /**
     * Recycles the previous result, shrinks source to an eighth of each side, blurs that and shows
     * it in target. A 400x300 source is blurred at 50x37 because of integer division. source must
     * be at least 8 pixels in each dimension, since createScaledBitmap rejects a width or height
     * of 0. source itself is not recycled here.
     */
    private void applyBlur(Bitmap source, ImageView target, float radius) {
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        Bitmap small =
            Bitmap.createScaledBitmap(source, source.getWidth() / 8, source.getHeight() / 8, false);
        currentBitmap = blurHelper.blur(small, radius);
        target.setImageBitmap(currentBitmap);
    }

    /**
     * Loads the user's thumbnail as a bitmap through Glide, with the source image cached on disk,
     * and blurs it into target. With no thumbnail, or when the load fails, the default_bg drawable
     * is blurred instead. Glide gets the application context, so the request is tied to the
     * application's lifecycle rather than this activity's.
     */
    private void loadAvatar(User user, final ImageView target) {
        if (!TextUtils.isEmpty(user.getAvatarThubmnail())) {
            BitmapTypeRequest<String> request = Glide.with(BaseApplication.getInstance().getBaseContext())
                .load(user.getAvatarThubmnail())
                .asBitmap();
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            request.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // An 800x600 thumbnail becomes 400x300 here and 50x37 inside applyBlur. half
                    // is only read by the scaling inside applyBlur, which produces a new bitmap,
                    // so half can be recycled right after.
                    Bitmap half = Bitmap.createScaledBitmap(resource, Math.round(resource.getWidth() * 0.5f),
                        Math.round(resource.getHeight() * 0.5f), false);
                    applyBlur(half, target, 8.0f);
                    half.recycle();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    Bitmap fallback = BitmapFactory.decodeResource(getResources(), R.drawable.default_bg);
                    applyBlur(fallback, target, 8.0f);
                }
            });
        } else {
            applyBlur(BitmapFactory.decodeResource(getResources(), R.drawable.default_bg), target, 8.0f);
        }
    }

    /**
     * Creates the SDK room for the starting side with the CallMaster role and the camera turned on
     * automatically. The roomId parameter carries the bill id and shadows the roomId field.
     * callType is createBill's parameter and shadows the field; that is why the message below
     * names both fields through CallActy.this.
     */
    private void createRoom2(int roomId, int callType) {
        // 房间参数
        ILiveRoomOption createOption = new ILiveRoomOption<>(ILiveLoginManager.getInstance().getMyUserId())
            .autoCamera(true)
            .videoMode(1)
            .controlRole("CallMaster")
            .autoSpeaker(false)
            .autoFocus(true);
        // The environment prefix's characters are placed in front of the decimal id before
        // parsing. With prefix "3" and id 2345 the room is 32345. A combined string beyond int
        // range makes parseInt throw.
        int realRoomId = Integer.parseInt(AppUtils.getEnvPrefix() + String.valueOf(roomId));
        ILiveRoomManager.getInstance().createRoom(realRoomId, createOption, new ILiveCallBack() {
            public void onSuccess(Object data) {
                // A callType of 0 shows the camera button and blur toggle and hides beauty; any
                // other value does the opposite.
                if (callType == 0) {
                    cameraButton.setVisibility(View.VISIBLE);
                    beautyButton.setVisibility(View.GONE);
                    blurToggle.setVisibility(View.VISIBLE);
                } else {
                    cameraButton.setVisibility(View.GONE);
                    beautyButton.setVisibility(View.VISIBLE);
                    blurToggle.setVisibility(View.GONE);
                }
                // Sends type 0 with the bill id first and the roomId field last, then marks the
                // room ready so that cancel and back press start working.
                CommonHelper.sendHdMessage(roomId, 0, 0, CallActy.this.callType, SessionManager.getInstance().getUser(), displayUser, CallActy.this.roomId, false);
                actionButton.setBackgroundResource(R.drawable.btn_cancel_bg);
                roomReady = true;
                creatingRoom = false;
            }

            public void onError(String module, int errCode, String errMsg) {
                // Errors other than 8002 and 6014 report the call end with the wall-clock seconds
                // since onCreate. reportCallEnd then posts the bill callback, which calls
                // exitCall. Both arms of the ternary are isCallbackMode, so the flag is 1 in
                // callback mode and 0 otherwise. 8002 and 6014 instead lead to a new login with
                // flag 1 and the same bill id.
                if (errCode != 8002 && errCode != 6014) {
                    currentTimestamp = toSeconds(new Date(System.currentTimeMillis()));      //当前时间戳
                    if (CallActy.this.callType == 1 ? isCallbackMode : isCallbackMode) {
                        reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), currentTimestamp - startTimestamp, 1, callMode);//单位秒 int
                    } else {
                        reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), currentTimestamp - startTimestamp, 0, callMode);//单位秒 int
                    }
                    ToastUtils.showToast(CallActy.this, "create failed:" + module + "|" + errCode + "|" + errMsg);
                    Log.e("直联", "create failed:" + module + "|" + errCode + "|" + errMsg);
                } else {
                    User tokenUser = SessionManager.getInstance().getUser();
                    loginLive(tokenUser, 1, roomId, callType);
                }
            }
        });
    }

    /**
     * Looks up every view of activity_call and sets up the message list as a vertical
     * RecyclerView. It must run before bindClickListeners and any code in onCreate that touches
     * these fields.
     */
    private void initView() {
        this.blurView = (ImageView) this.findViewById(R.id.im);
        this.blurToggle = (TextView) this.findViewById(R.id.tv_blur);
        this.overlayLayout = (RelativeLayout) this.findViewById(R.id.rl_overlay);
        this.avRootView = (AVRootView) this.findViewById(R.id.av_root_view);
        this.overlayView = this.findViewById(R.id.iv_overlay);
        this.titleText = (TextView) this.findViewById(R.id.tv_title);
        this.timeLabel = (TextView) this.findViewById(R.id.tv_time_label);
        this.timerText = (TextView) this.findViewById(R.id.tv_timer);
        this.switchCameraButton = (LinearLayout) this.findViewById(R.id.ll_switch_camera);
        this.switchIcon = (ImageView) this.findViewById(R.id.iv_switch_camera);
        this.switchText = (TextView) this.findViewById(R.id.tv_switch_text);
        this.hangupButton = (LinearLayout) this.findViewById(R.id.ll_btn_hangup);
        this.cameraButton = (LinearLayout) this.findViewById(R.id.ll_btn_camera);
        this.cameraIcon = (ImageView) this.findViewById(R.id.iv_camera);
        this.cameraLabel = (TextView) this.findViewById(R.id.tv_camera_label);
        this.actionButton = (TextView) this.findViewById(R.id.tv_action_btn);
        this.nicknameText = (TextView) this.findViewById(R.id.tv_nickname_text);
        this.waitingLayout = (RelativeLayout) this.findViewById(R.id.rl_pending_layout);
        this.lowBalanceLayout = (RelativeLayout) this.findViewById(R.id.rl_low_balance);
        this.lowBalanceText = (TextView) this.findViewById(R.id.tv_low_balance);
        this.waitingText = (TextView) this.findViewById(R.id.tv_pending_text);
        this.inputButton = (TextView) this.findViewById(R.id.tv_input_btn);
        this.chatContainer = (RelativeLayout) this.findViewById(R.id.rl_chat_history);
        this.avatarView = (RoundedImageView) this.findViewById(R.id.riv_large_avatar);
        this.peerAvatar = (ImageView) this.findViewById(R.id.riv_blur_bg);
        this.statusIcon = (ImageView) this.findViewById(R.id.view_verify_state);
        this.controlLayout = (LinearLayout) this.findViewById(R.id.ll_control);
        this.callbackHint = (TextView) this.findViewById(R.id.tv_callback_hint);
        this.beautyButton = (ImageView) this.findViewById(R.id.iv_beauty);
        this.beautyButton.setOnClickListener(this);
        this.messageList = (RecyclerView) this.findViewById(R.id.lv_call_messages);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.messageList.setLayoutManager(manager);
        // Returning false leaves the touch unconsumed, so the view's own touch handling still runs
        // and the click listener set below still fires.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        infoButton = (ImageView) findViewById(R.id.iv_info);
        infoTip = (TextView) findViewById(R.id.tv_info_tip);
        infoButton.setOnClickListener(this);
        overlayView.setOnClickListener(this);
    }

    /**
     * On even seconds, such as 2, 4 and 6, stores elapsedSeconds with billId through
     * ImageFileUtils.saveTimeRecord. A successful submitCallDuration overwrites the record with
     * empty strings.
     */
    private void reportElapsed() {
        if (elapsedSeconds % 2 == 0) {
            ImageFileUtils.saveTimeRecord(String.valueOf(elapsedSeconds), String.valueOf(billId));
        }
    }

    /**
     * Runs its check once. On the third session tick (sessionSeconds 3), an answering side that
     * has not joined posts the bill callback, which ends in exitCall, and shows a toast. The
     * session timer is then cancelled whatever the outcome.
     */
    private void checkCallAccepted() {
        if (sessionSeconds > 2) {
            if (callMode == 2 && !roomJoined) {
                notifyBillCallBack(String.valueOf(billId), isCallbackMode ? 1 : 0);
                ToastUtils.showToast(this, "本次直联对方已取消");
            }
            if (sessionTimer != null) {
                sessionTimer.cancel();
                sessionTimer = null;
            }
        }
    }

    /**
     * Once the room is joined, the request timer is stopped. Otherwise, after
     * AppConfig.CALL_REQUEST_TIMEOUT_SECONDS ticks without a join, the other side gets type 8 and
     * the call ends with type 8. The timer starts at delay 0, so tick 1 happens at creation.
     */
    private void checkRequestTimeout() {
        if (roomJoined) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
        } else {
            if (requestSeconds >= AppConfig.CALL_REQUEST_TIMEOUT_SECONDS) {
                // Sends type 8 with badge 1 to displayUser, then hangUp(8) shows a toast and,
                // depending on mode, reports a fixed 60-second call end.
                CommonHelper.sendHdMessage(billId, 8, 1, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
                hangUp(8);
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                    timeoutTask = null;
                }
            }
        }
    }

    /**
     * Heartbeat check, once per second after connect; it does nothing while the SDK has no quality
     * data. On the answering side, fewer than two live streams at heartbeatCount 2 re-render the
     * remote view up to four times. The fifth such check hangs up with type 5.
     */
    private void checkVideoQuality() {
        if (ILiveRoomManager.getInstance().getQualityData() != null) {
            ILiveQualityData qualityData = ILiveRoomManager.getInstance().getQualityData();
            if (callMode == 2) {
                if (qualityData.getLives().entrySet().size() < 2) {
                    if (heartbeatCount == 2) {
                        if (renderRetryCount < 4) {
                            // callType 0 renders callerUser's stream and any other value renders
                            // peerUser's, keyed by StringUtils.buildKey of the uId.
                            if (callType == 0) {
                                Log.e("直联111", "" + StringUtils.buildKey(callerUser.getuId()));
                                avRootView.renderVideoView(true, StringUtils.buildKey(callerUser.getuId()), 1, true);
                            } else {
                                Log.e("直联111", "" + StringUtils.buildKey(peerUser.getuId()));
                                avRootView.renderVideoView(true, StringUtils.buildKey(peerUser.getuId()), 1, true);
                            }
                            renderRetryCount++;
                        } else {
                            renderRetryCount = 0;
                            hangUp(5);
                            CommonHelper.sendHdMessage(billId, 5, 0, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
                        }

                    }
                } else {
                    renderRetryCount = 0;
                }
            }
            // With no incoming data the method returns before the reset below, so heartbeatCount
            // keeps climbing. Once it passes AppConfig.MAX_MISSED_HEARTBEATS, the call is ended.
            if (qualityData.getRecvKbps() == 0) {
                if (heartbeatCount > AppConfig.MAX_MISSED_HEARTBEATS) {
                    // The side that started the call ends with type 2 and the answering side with
                    // type 5, matching the other hang-up paths.
                    if (callMode == 1) {
                        hangUp(2);
                        CommonHelper.sendHdMessage(billId, 2, 0, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
                    } else {
                        hangUp(5);
                        CommonHelper.sendHdMessage(billId, 5, 0, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
                    }
                }
                return;
            }
            // While data flows the count runs 1, 2, 3 and resets on 3, so the check at
            // heartbeatCount 2 happens once every three seconds.
            if (heartbeatCount > 2) {
                heartbeatCount = 0;
            }
        }
    }

    /**
     * Leaves the call screen. When a user is signed in, it posts EventMessage 48, asks
     * SessionManager to refresh messages, and shows notice dialog 0 for verified status 2 or 1
     * otherwise. When the screen was opened with from 1, it also starts MainActy in a new task.
     * The activity finishes in every case.
     */
    final void exitCall() {
        AppLog.error("一对一消息挂断", "111");
        if (SessionManager.getInstance().getUser() != null) {
            EventBus.getDefault().post(new EventMessage(48));
            SessionManager.getInstance().notifyNewMessages();
            if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {
                CommonHelper.showNoticeDialog(this, 0);
            } else {
                CommonHelper.showNoticeDialog(this, 1);
            }
            if (sourceFrom == 1) {
                Intent intent = new Intent(this, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        this.finish();
    }

    /**
     * The beauty, info and overlay views get their listeners in initView, and the blur toggle gets
     * its own listener in onCreate.
     */
    private void bindClickListeners() {
        this.switchCameraButton.setOnClickListener(this);
        this.cameraButton.setOnClickListener(this);
        this.hangupButton.setOnClickListener(this);
        this.actionButton.setOnClickListener(this);
        this.inputButton.setOnClickListener(this);
    }

    /**
     * Creates a pool that allows 10 streams on the system audio stream and plays sample 1 as soon
     * as loading finishes. The sample plays at full volume on both channels with loop -1, so it
     * repeats until the pool is released.
     */
    private void loadRingSound() {
        this.ringSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        this.ringSoundPool.load(this, R.raw.mms_received, 1);
        ringSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                                    @Override
                                                    public void onLoadComplete(SoundPool soundPool, int sampleId,
                                                        int status) {
                                                        soundPool.play(1, 1, 1, 0, -1, 1);
                                                    }
                                                }
        );
    }

    /**
     * Shows the control bar and info button. Outside callback mode the blur toggle follows the
     * camera state; in callback mode its visibility is left to the other setup code.
     */
    private void showControls() {
        controlLayout.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.VISIBLE);
        if (!isCallbackMode) {
            blurToggle.setVisibility(cameraEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Opens a full-screen input dialog for chat, replacing any dialog already showing. Nothing
     * happens once the activity is finishing.
     */
    private void showMessageInput() {
        if (isFinishing()) {
            return;
        }
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }

        // The chat list's visibility is captured before hiding it and handed to the dialog
        // together with the container view.
        boolean chatVisible = chatContainer.getVisibility() == View.VISIBLE;
        chatContainer.setVisibility(View.GONE);
        // In each of onCreate's four branches this is the same user as displayUser.
        User currentUser = isCallbackMode ? callerUser : peerUser;
        inputDialog =
            new CommentInputDialog(CallActy.this, R.style.InputDialogTheme, currentUser, CallActy.this.findViewById(
                R.id.rl_chat_history), chatVisible);
        // The dialog window is stretched to the display's width and height before it is shown.
        Display display = getWindowManager().getDefaultDisplay();  //获取屏幕宽高
        Window dialogWin = inputDialog.getWindow();  //获取dialog对象的Window
        WindowManager.LayoutParams layoutParams = dialogWin.getAttributes();  //获取dialog的布局参数
        layoutParams.width = display.getWidth();  //修改dialog宽度为屏幕宽度
        layoutParams.height = display.getHeight();  //修改dialog高度为屏幕高度
        dialogWin.setAttributes(layoutParams);  //替换dialog的布局参数
        inputDialog.setCancelable(true);
        //开启弹框
        inputDialog.show();
        //发送消息监听
        inputDialog.setSendListener(new CommentInputDialog.OnSendListener() {
            @Override
            public void onSend(String sendText) {
                CallMsg msg;
                if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {
                    msg = new CallMsg(SessionManager.getInstance().getUser().getNickName(), sendText, 1);
                } else {
                    msg = new CallMsg(SessionManager.getInstance().getUser().getNickName(), sendText, 0);
                }
                // The chat background is set only when the first message arrives.
                if (callMessages.size() == 0) {
                    chatContainer.setBackgroundResource(R.color.chat_bg);
                }
                callMessages.add(msg);
                messageAdapter = new CallMsgAdapter(CallActy.this, callMessages);
                messageList.setAdapter(messageAdapter);
                chatContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    ImageView infoButton;
    TextView infoTip;
    boolean infoTipVisible;

    ImageView cameraIcon;

    /**
     * Flips between camera 0 and 1 only while the camera is on; otherwise it only shows a toast
     * and the index is unchanged.
     */
    private void switchCamera2() {
        if (cameraEnabled) {
            if(cameraIndex == 0) {
                cameraIndex = 1;
            } else {
                cameraIndex = 0;
            }
            ILiveRoomManager.getInstance().switchCamera(cameraIndex);
        } else {
            ToastUtils.showToast(CallActy.this, "您需要先开启摄像头");
        }
    }

    /**
     * Throttled against rapid clicks. Turning the camera off disables cameraIndex and closes the
     * local user's view; turning it on re-enables cameraIndex. The icon and label then name the
     * action the next tap will take. Outside callback mode, the blur toggle is visible only while
     * the camera is on.
     */
    private void toggleCamera() {
        if (ClickThrottle.isRapidClickOffline(this)) {
            return;
        }
        if (cameraEnabled) {
            ILiveRoomManager.getInstance().enableCamera(cameraIndex, false);
            avRootView.closeUserView(ILiveLoginManager.getInstance().getMyUserId(), 1, true);
        } else {
            ILiveRoomManager.getInstance().enableCamera(cameraIndex, true);
        }
        cameraEnabled = !cameraEnabled;
        cameraIcon.setImageResource(cameraEnabled ? R.drawable.camera_close : R.drawable.camera_open);
        cameraLabel.setText(cameraEnabled ? "关闭摄像头" : "打开摄像头");
        if (!isCallbackMode) {
            blurToggle.setVisibility(cameraEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Formats elapsedSeconds as zero-padded HH:MM:SS, so 3725 gives 01:02:05. Hours are not
     * wrapped, so 36000 seconds gives 10:00:00.
     */
    private void updateTimerText() {
        int totalSeconds = elapsedSeconds;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = (totalSeconds % 3600) % 60;
        String strHour = hours < 10 ? "0" + hours : "" + hours;
        String strMinute = minutes < 10 ? "0" + minutes : "" + minutes;
        String strSecond = seconds < 10 ? "0" + seconds : "" + seconds;
        formattedTime = strHour + ":" + strMinute + ":" + strSecond;

        long hours2 = (totalSeconds - freeConsultSeconds) / 3600;
        long minutes2 = ((totalSeconds - freeConsultSeconds) % 3600) / 60;
        long seconds2 = ((totalSeconds - freeConsultSeconds) % 3600) % 60;
        String strHour2 = hours2 < 10 ? "0" + hours2 : "" + hours2;
        String strMinute2 = minutes2 < 10 ? "0" + minutes2 : "" + minutes2;
        String strSecond2 = seconds2 < 10 ? "0" + seconds2 : "" + seconds2;
        String formattedTime2 = strHour2 + ":" + strMinute2 + ":" + strSecond2;
        if (titleText != null) {
            this.timerText.setText(formattedTime);
        }
    }

    /**
     * Turns a Date into whole Unix seconds by dropping the last three digits of its millisecond
     * value, which truncates like integer division: 5123 ms gives 5. A null date, or a value of
     * three digits or fewer such as 999 ms, gives 0.
     */
    public int toSeconds(Date date) {
        if (date == null) return 0;
        String time = String.valueOf(date.getTime());
        int length = time.length();
        if (length > 3) {
            return Integer.valueOf(time.substring(0, length - 3));
        } else {
            return 0;
        }
    }

    /**
     * Joins the room the starting side created, with the CallGuest role and the same
     * prefix-plus-bill-id number that createRoom2 uses. Unlike creation, it does not ask for the
     * camera automatically.
     */
    public void joinRoom2() {
        Log.e("当前腾讯云登录账号 被叫方", "" + ILiveLoginManager.getInstance().getMyUserId());
        ILiveRoomOption joinOption = new ILiveRoomOption<>(ILiveLoginManager.getInstance().getMyUserId())
            .controlRole("CallGuest")
            .videoMode(1)
            .autoSpeaker(false)
            .autoFocus(true);
        int realRoomId = Integer.parseInt(AppUtils.getEnvPrefix() + String.valueOf(billId));
        ILiveRoomManager.getInstance().joinRoom(realRoomId, joinOption, new ILiveCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Error 1003 is handled exactly like success. 8002 and 6014 lead to a new login
                // with flag 2, and any other error exits with a toast.
                if (errCode == 1003) {
                    CommonHelper.sendHdMessage(billId, 6, 0, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
                    if (callType == 1) {
                        cancelCall(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()));
                    } else {
                        cancelCall(String.valueOf(peerUser.getuId()), String.valueOf(callerUser.getuId()));
                    }
                    onCallConnected();
                } else if (errCode != 8002 && errCode != 6014) {
                    CallActy.this.exitCall();
                    ToastUtils.showToast(CallActy.this, "对方已取消");
                } else {
                    User tokenUser = SessionManager.getInstance().getUser();
                    loginLive(tokenUser, 2, billId, 0);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // On join, sends type 6 and asks the server to cancel the pending call, then
                // enters the connected state. callType decides which user's id goes first as
                // lawyerId.
                CommonHelper.sendHdMessage(billId, 6, 0, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
                if (callType == 1) {
                    cancelCall(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()));
                } else {
                    cancelCall(String.valueOf(peerUser.getuId()), String.valueOf(callerUser.getuId()));
                }
                onCallConnected();
            }
        });
    }

    /**
     * Shared by a successful join and by event 57. It stops the ring, sets roomJoined, shows the
     * controls and the blurred cover, and starts the duration and heartbeat timers with a
     * one-second delay. The null checks keep a second call from starting extra timers, but
     * elapsedSeconds is reset to 0 each time.
     */
    public void onCallConnected() {
        ILiveRoomManager.getInstance().enableSpeaker(true);
        roomJoined = true;
        if (this.ringSoundPool != null) {
            this.ringSoundPool.release();
        }
        overlayView.setVisibility(View.VISIBLE);
        showControls();
        blurView.setVisibility(View.VISIBLE);
        blurToggle.setText("关闭模糊");
        // The cover is blurred from callerUser's avatar when isCallbackMode holds and callType is
        // 0 or avatarUrl is empty. Otherwise it uses the signed-in user's avatar, and the blur
        // toggle is shown.
        if (isCallbackMode && (callType == 0 || TextUtils.isEmpty(avatarUrl))) {
            loadAvatar(callerUser, blurView);
        } else {
            loadAvatar(SessionManager.getInstance().getUser(), blurView);
            blurToggle.setVisibility(View.VISIBLE);
        }
        waitingLayout.setVisibility(View.GONE);
        elapsedSeconds = 0;
        if (durationTimer == null) {
            durationTimer = new Timer(true);
            durationTask = new DurationTask();
            durationTimer.schedule(durationTask, 1000, 1000);
        }
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer(true);
            heartbeatTask = new HeartbeatTask();
            heartbeatTimer.schedule(heartbeatTask, 1000, 1000);
        }
    }

    /**
     * Cancels the heartbeat timer and task and clears both references, so onCallConnected could
     * start new ones.
     */
    private void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    /**
     * Does not call super, so back never closes the screen directly. After join, it hangs up with
     * type 2 on the starting side or type 5 on the answering side. Before join it acts only once
     * the room is ready, reporting the end and sending type 1 with badge 1. Otherwise back does
     * nothing.
     */
    @Override
    public void onBackPressed() {
        if (roomJoined) {
            int messageType;
            if (callMode == 1) {
                hangUp(2);
                messageType = 2;
            } else {
                hangUp(5);
                messageType = 5;
            }
            CommonHelper.sendHdMessage(billId, messageType, 0, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
        } else {
            if (roomReady) {
                currentTimestamp = toSeconds(new Date(System.currentTimeMillis()));      //当前时间戳
                if (callType == 1 ? isCallbackMode : isCallbackMode) {
                    reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), currentTimestamp - startTimestamp, 1, callMode);//单位秒 int
                } else {
                    reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), currentTimestamp - startTimestamp, 0, callMode);//单位秒 int
                }
                CommonHelper.sendHdMessage(billId, 1, 1, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
            }
        }
    }

    /**
     * Every handled click is throttled. Cancel and hang-up break to the shared sendHdMessage at
     * the end, and every other case returns before it.
     */
    @Override
    public void onClick(View view) {
        if (ClickThrottle.isRapidClickOffline(this)) {
            return;
        }
        int messageType;
        int badge;
        switch (view.getId()) {
            case R.id.iv_info:
                // The first tap shows the tip; with the tip showing, a tap falls through to the
                // overlay case, which hides it.
                if (!infoTipVisible) {
                    infoTip.setVisibility(View.VISIBLE);
                    infoTipVisible = true;
                    return;
                }
                // 提示已显示时再次点击则隐藏
            case R.id.iv_overlay:
                infoTip.setVisibility(View.GONE);
                infoTipVisible = false;
                return;
            case R.id.ll_switch_camera:
                switchCamera2();
                return;
            // Cancel works only once the room exists. It reports the end and then sends type 1
            // with badge 1.
            case R.id.tv_action_btn:
                if (!roomReady) {
                    return;
                }
                currentTimestamp = toSeconds(new Date(System.currentTimeMillis()));      //当前时间戳
                if (callType == 1 ? isCallbackMode : isCallbackMode) {
                    reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), currentTimestamp - startTimestamp, 1, callMode);//单位秒 int
                } else {
                    reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), currentTimestamp - startTimestamp, 0, callMode);//单位秒 int
                }
                messageType = 1;
                badge = 1;
                break;
            case R.id.ll_btn_hangup:
                // Hang-up uses type 2 on the starting side and type 5 on the answering side, with
                // badge 0.
                if (callMode == 1) {
                    hangUp(2);
                    messageType = 2;
                } else {
                    hangUp(5);
                    messageType = 5;
                }
                badge = 0;
                break;
            case R.id.ll_btn_camera:
                toggleCamera();
                return;
            // The beauty level goes to the SDK as 9.0 when turned on and 0.09 when turned off.
            case R.id.iv_beauty:
                if (!beautyEnabled) {
                    ToastView.makeCenteredText(this, getResources().getString(R.string.open_beauty), 1000).show();
                    beautyButton.setImageResource(R.drawable.beauty_on);
                    beautyEnabled = true;
                    ILiveSDK.getInstance().getAvVideoCtrl().inputBeautyParam(9.0f);
                } else {
                    ToastView.makeCenteredText(this, getResources().getString(R.string.close_beauty), 1000).show();
                    beautyButton.setImageResource(R.drawable.beauty_off);
                    beautyEnabled = false;
                    ILiveSDK.getInstance().getAvVideoCtrl().inputBeautyParam(0.09f);
                }
                return;
            case R.id.tv_input_btn:
                showMessageInput();
                return;
            default:
                return;
        }
        CommonHelper.sendHdMessage(billId, messageType, badge, callType, SessionManager.getInstance().getUser(), displayUser, roomId, false);
    }

    /**
     * The intent sets callMode and callType, and their four combinations decide callerUser and
     * displayUser, whether a bill is created or the call time queried, and which controls show.
     * The video views, the blur cover and the session timer are then set up for both sides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView;
        // requestWindowFeature throws once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
            .FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        eventBus.register(this);
        this.setContentView(R.layout.activity_call);
        mSlideBackLayout.lock(true);
        this.billLoaded = false;
        this.sessionSeconds = 0;
        this.roomJoined = false;
        callMode = 1;
        heartbeatCount = 0;
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // isActiveCall defaults to 1, the starting side. Only the answering side (2) reads roomId
        // and billId from the intent.
        callMode = getIntent().getIntExtra("isActiveCall", 1);

        if (getIntent() != null) {
            if (callMode == 2) {
                roomId = getIntent().getIntExtra("roomId", 0);
                billId = getIntent().getIntExtra("billId", 0);
            }
            peerUser = (User) getIntent().getSerializableExtra("user");
            // A present free-consult value must be numeric; Integer.valueOf throws otherwise.
            if (!TextUtils.isEmpty(peerUser.getFreeConsult())) {
                freeConsultSeconds = Integer.valueOf(peerUser.getFreeConsult());
            }
            callType = getIntent().getIntExtra("isCallBack", 0);
            sourceFrom = getIntent().getIntExtra("from", 0);
        }
        startTimestamp = toSeconds(new Date(System.currentTimeMillis()));      //当前时间戳
        initView();
        bindClickListeners();
        loadRingSound();
        loadSystemConfig();
        beautyButton.setImageResource(R.drawable.beauty_on);
        beautyEnabled = true;
        // Starting side, callType 0: the signed-in user calls peerUser. The peer's avatar and name
        // show while waiting, and the bill is created with flag 0; the room is created from the
        // bill's response.
        if (callMode == 1) {
            if (callType == 0) {
                callerUser = SessionManager.getInstance().getUser();
                displayUser = peerUser;
                AppActions.loadAvatar(this, avatarView, this.displayUser.getAvatarThubmnail(),
                    this.peerUser.getGender(), this.peerUser.getVerifiedStatus());
                loadAvatar(peerUser, peerAvatar);
                nicknameText.setText(peerUser.getNickName());
                if (freeConsultSeconds == 0) {
                    waitingText.setText(getResources().getString(R.string.call_no_deadline));
                } else {
                    ConfigBean config =
                        SessionManager.getInstance().getSysConfig(CallActy.this);
                    if (config != null) {
                        // The server template is formatted with the free seconds, and literal
                        // backslash-n sequences become line breaks. Without config, a built-in
                        // text is used.
                        waitingText.setText(String.format(config.getUserCallLawyerWaiting(), freeConsultSeconds)
                            .replace("\\n", "\n"));
                    } else {
                        waitingText.setText(
                            "接通前" + freeConsultSeconds + "秒免费" + "\n" + "为保证用户隐私，您的视频画面会做模糊处理");
                    }
                }
                callbackHint.setVisibility(View.GONE);
                this.waitingLayout.setVisibility(View.VISIBLE);
                this.roomReady = false;
                this.isCallbackMode = false;
                actionButton.setBackgroundColor(getResources().getColor(R.color.orange));
                createBill(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), 0, roomId);
            } else {
                // Starting side, callType 1: call_user is shown. The bill is created with
                // call_user's id first, the signed-in user as lawyerId and flag 1, and the verify
                // icon is hidden.
                callerUser = (User) getIntent().getSerializableExtra("call_user");
                displayUser = callerUser;
                AppActions.loadAvatar(this, avatarView, this.displayUser.getAvatarThubmnail(),
                    this.callerUser.getGender(), callerUser.getVerifiedStatus());
                loadAvatar(callerUser, peerAvatar);
                statusIcon.setVisibility(View.INVISIBLE);
                nicknameText.setText(callerUser.getNickName());
                callbackHint.setVisibility(View.VISIBLE);
                waitingText.setVisibility(View.VISIBLE);
                ConfigBean config = SessionManager.getInstance().getSysConfig(CallActy.this);
                if (config != null) {
                    waitingText.setText(String.format(config.getLawyerCallBackUserLawyerText(), peerUser.getCharge())
                        .replace("\\n", "\n"));
                } else {
                    waitingText.setText("接通后，用户需按" + peerUser.getCharge() + "元/分钟支付咨询费用");
                }
                this.waitingLayout.setVisibility(View.VISIBLE);
                this.roomReady = false;
                this.isCallbackMode = true;
                actionButton.setBackgroundColor(getResources().getColor(R.color.orange));
                createBill(String.valueOf(callerUser.getuId()), String.valueOf(SessionManager.getInstance().getUserId()), 1, roomId);
            }
            // Only the starting side runs the request timeout, and its first tick runs at once
            // because the delay is 0.
            if (timeoutTimer == null) {
                timeoutTimer = new Timer(true);
                timeoutTask = new RequestTimeoutTask();
                timeoutTimer.schedule(timeoutTask, 0, 1000);
            }
        } else {
            // Answering side: the beauty button or the camera and blur controls are chosen by
            // callType, the allowed time is queried, and the room is joined.
            if (callType == 0) {
                callerUser = (User) getIntent().getSerializableExtra("call_user");
                displayUser = callerUser;
                this.cameraButton.setVisibility(View.GONE);
                this.beautyButton.setVisibility(View.VISIBLE);
                this.blurToggle.setVisibility(View.GONE);
                isCallbackMode = true;

                queryCallTime(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()));
                loadAvatar(callerUser, peerAvatar);
            } else {
                callerUser = SessionManager.getInstance().getUser();
                displayUser = peerUser;
                isCallbackMode = false;
                this.cameraButton.setVisibility(View.VISIBLE);
                this.beautyButton.setVisibility(View.GONE);
                this.blurToggle.setVisibility(View.VISIBLE);
                queryCallTime(String.valueOf(SessionManager.getInstance().getUserId()), String.valueOf(peerUser.getuId()));
                loadAvatar(peerUser, peerAvatar);
            }
            // Joins directly when the SDK already has a logged-in user. Otherwise it logs in first
            // with flag 2, which leads to joinRoom2; joinRoom2 reads billId itself.
            if (!TextUtils.isEmpty(ILiveLoginManager.getInstance().getMyUserId())
                && ILiveLoginManager.getInstance().isLogin()) {
                joinRoom2();
            } else {
                User tokenUser = SessionManager.getInstance().getUser();
                loginLive(tokenUser, 2, billId, 0);
            }
        }
        // The root view is attached to both SDK managers before any video is rendered, and views 0
        // and 1 are swapped once at the start.
        ILiveRoomManager.getInstance().initAvRootView(avRootView);
        ILVLiveManager.getInstance().setAvVideoView(avRootView);
        avRootView.setAutoOrientation(false);
        avRootView.swapVideoView(0, 1);
        // The answering side also listens to MessageObservable and SDK group events. The starting
        // side turns on camera 0 and renders its own preview once the sub view exists.
        if (callMode == 2) {
            MessageObservable.getInstance().addObserver(this);
            groupEventHandler = new ILiveEventHandler() {
                @Override
                public void onGroupDisband(int i, String s) {
                    s.equals(ILiveRoomManager.getInstance().getIMGroupId());
                }
            };
            ILiveSDK.getInstance().addEventHandler(groupEventHandler);
        } else {
            ILiveRoomManager.getInstance().enableCamera(0, true);
            //通话过程中本地预览
            avRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
                @Override
                public void onSubViewCreated() {
                    avRootView.renderVideoView(true, ILiveLoginManager.getInstance().getMyUserId(), 1, true);
                }
            });
        }
        // The local user is bound to view index 0 in callback mode and to index 1 otherwise.
        if (isCallbackMode) {
            avRootView.bindIdAndView(0, 1, ILiveLoginManager.getInstance().getMyUserId());
        } else {
            avRootView.bindIdAndView(1, 1, ILiveLoginManager.getInstance().getMyUserId());
        }
        avRootView.setLocalFullScreen(false);

        avRootView.setGravity(2);
        avRootView.setSubMarginY(30);
        // Sub views take a quarter of the screen in each direction. For a width of 1080, the x
        // margin works out to 1080 - (810 - 30) - 270 = 30 px.
        avRootView.setSubMarginX(screenWidth - (screenWidth * 3 / 4 - 30) - (screenWidth / 4));
        avRootView.setSubPadding(getResources().getDimensionPixelSize(R.dimen.x36));
        avRootView.setSubWidth(screenWidth / 4);
        avRootView.setSubHeight(screenHeight / 4);
        avRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                // Tapping any sub view at indices 1 to 9 swaps it into the main view at index 0.
                for (int j = 1; j < 10; ++j) {
                    AVVideoView subView = avRootView.getViewByIndex(j);
                    subView.setRotate(false);
                    final int index = j;
                    subView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                            avRootView.swapVideoView(0, index);
                            return super.onSingleTapConfirmed(motionEvent);
                        }
                    });
                }
                AVVideoView subView2 = avRootView.getViewByIndex(0);
                subView2.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return false;
                    }
                });
            }
        });
        // The blur cover has the sub view's size and sits 30 px from the top. For a width
        // divisible by four it also sits 30 px from the right, matching the sub view: width 1080
        // gives left 780 and right edge 1050.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
        layoutParams.setMargins(screenWidth * 3 / 4 - 30, 30, 0, 0);
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurView.setImageResource(R.drawable.default_bg);
        blurView.setAlpha(0.97f);
        blurView.setLayoutParams(layoutParams);
        // The toggle reads its own label to decide the direction, so its text must stay one of the
        // two strings that setBlurEnabled and onCallConnected set.
        blurToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blurToggle.getText().equals("关闭模糊")) {
                    setBlurEnabled(false);
                    return;
                }
                if (blurToggle.getText().equals("开启模糊")) {
                    setBlurEnabled(true);
                    return;
                }
            }
        });
        // Started for both sides with a one-second delay; checkCallAccepted acts on its third
        // tick.
        if (sessionTimer == null) {
            sessionTimer = new Timer(true);
            sessionTask = new SessionTimerTask();
            sessionTimer.schedule(sessionTask, 1000, 1000);
        }


    }

    /**
     * Changes the local cover and label, then sends type 7 with the new state as the last
     * argument. billId is passed in both id positions here.
     */
    private void setBlurEnabled(boolean enable) {
        if (enable) {
            blurToggle.setText("关闭模糊");
            blurToggle.setBackgroundResource(R.drawable.blur_eyes_bg);
            blurView.setVisibility(View.VISIBLE);
            CommonHelper.sendHdMessage(billId, 7, 0, callType, SessionManager.getInstance().getUser(), displayUser, billId, true);
        } else {
            blurToggle.setText("开启模糊");
            blurToggle.setBackgroundResource(R.drawable.open_eyes_bg);
            blurView.setVisibility(View.INVISIBLE);
            CommonHelper.sendHdMessage(billId, 7, 0, callType, SessionManager.getInstance().getUser(), displayUser, billId, false);
        }
    }

    /**
     * Asks the server how long this caller and lawyer pair may talk and stores the answer in
     * maxCallTime.
     */
    private void queryCallTime(String userId, String lawyerId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("lawyerId", lawyerId);
        ApiRequests.postFormWithAuth(ApiUrls.QUERY_CALL_TIME, params,
            new ResponseCallback<AbsResponse<Integer>>() {
                @Override
                public void onResponse(AbsResponse<Integer> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        maxCallTime = response.getData().intValue();
                        billLoaded = true;
                        // A returned maxCallTime of 1 posts the bill callback at once, with 1 in
                        // callback mode and 0 otherwise; its reply is ignored.
                        if (maxCallTime == 1) {
                            if (isCallbackMode) {
                                sendBillCallBack(String.valueOf(billId), 1);
                            } else {
                                sendBillCallBack(String.valueOf(billId), 0);
                            }
                        }
                    }
                }

                // On failure billLoaded is still set, so tick 1 runs the balance logic with
                // maxCallTime 0.
                @Override
                public void onError(Request request, Exception e) {
                    billLoaded = true;
                }
            });
    }

    /**
     * Releases the SDK room and the ring, cancels all four timers, resets counters and flags, and
     * unregisters from EventBus. The answering side also detaches its observer and event handler.
     */
    @Override
    protected void onDestroy() {
        if (callMode == 2) {
            MessageObservable.getInstance().deleteObserver(this);
            ILiveSDK.getInstance().removeEventHandler(groupEventHandler);
        }
        ILiveRoomManager.getInstance().onDestory();
        if (ringSoundPool != null) {
            this.ringSoundPool.release();
        }
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
        if (durationTask != null) {
            durationTask.cancel();
            durationTask = null;
        }
        stopHeartbeat();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (sessionTimer != null) {
            sessionTimer.cancel();
            sessionTimer = null;
        }
        if (sessionTask != null) {
            sessionTask.cancel();
            sessionTask = null;
        }
        heartbeatCount = 0;
        renderRetryCount = 0;
        eventBus.unregister(this);
        this.billLoaded = false;
        this.sessionSeconds = 0;
        this.roomJoined = false;
        beautyEnabled = false;
        super.onDestroy();
    }

    /**
     * EventBus handler; the work moves to the main thread because it touches views and SDK state.
     * 57 connects. 58, 61, 63 and 64 hang up with the type carried in the HDMessage JSON. 59 shows
     * or hides the blur cover from the child message's on flag. 60 appends a received chat line.
     */
    public void onEvent(final EventMessage event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getType()) {
                    case 57:
                        onCallConnected();
                        break;
                    case 58:
                    case 61:
                    case 63:
                    case 64:
                        currentTimestamp = toSeconds(new Date(System.currentTimeMillis()));      //当前时间戳
                        HDMessage message_hangUp = JsonUtils.fromJson(event.getData(), HDMessage.class);
                        // JSON that does not parse into an HDMessage is dropped without any
                        // change.
                        if (message_hangUp == null) {
                            return;
                        }
                        hangUp(message_hangUp.getType());
                        break;
                    case 59:
                        HDMessage message_blur = JsonUtils.fromJson(event.getData(), HDMessage.class);
                        if (message_blur == null) {
                            return;
                        }
                        HDChildMessage hdMessage = JsonUtils.fromJson(message_blur.getContent(), HDChildMessage.class);
                        if (hdMessage.isOn()) {
                            blurView.setVisibility(View.VISIBLE);
                            blurOn = true;
                        } else {
                            blurView.setVisibility(View.INVISIBLE);
                            blurOn = false;
                        }
                        break;
                    case 60:
                        if (callMessages.size() == 0) {
                            chatContainer.setBackgroundResource(R.color.chat_bg);
                        }
                        UserMessage message = JsonUtils.fromJson(event.getData(), UserMessage.class);
                        CallMsg msg = new CallMsg();
                        msg.setContent(message.getContent());
                        msg.setSenderName(message.getFromNickName());
                        // Received lines get type 0 in callback mode and 1 otherwise, regardless
                        // of the sender's verification.
                        if (isCallbackMode) {
                            msg.setType(0);

                        } else {
                            msg.setType(1);
                        }
                        callMessages.add(msg);
                        messageAdapter = new CallMsgAdapter(CallActy.this, callMessages);
                        messageList.setAdapter(messageAdapter);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Only reports the forced logout as a toast; the call state is left as it is.
     */
    @Override
    public void onForceOffline(int error, String message) {
        ToastUtils.showToast(this, message + "error==>" + error);
    }

    @Override
    public void onNewMessage(ILiveMessage message) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        ILiveRoomManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ILiveRoomManager.getInstance().onResume();
    }


    /**
     * Loads the bill and its lawyer and hands them to openEvaluation; submitCallDuration calls it
     * 500 ms after a normal hang-up. A network error exits the call, and an unsuccessful response
     * does nothing.
     */
    public void fetchBillInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("billId", String.valueOf(billId));
        ApiRequests.postFormWithAuth(ApiUrls.BILL_INFO, params,
            new ResponseCallback<AbsResponse<BillInfo>>() {
                @Override
                public void onResponse(final AbsResponse<BillInfo> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        openEvaluation(CallActy.this, response.getData().getLawyer(), response.getData().getBill());
                    }
                }

                @Override
                public void onError(Request request, Exception e) {

                    CallActy.this.exitCall();
                }
            });
    }

    private LawyertagList lawyerTags = new LawyertagList();

    /**
     * Fetches tags with star 0. Unless the signed-in user is checked, it then opens
     * One2OneScrollDialogActy with the lawyer, bill, tags and formattedTime. finishActivityWithOk
     * runs after any successful fetch that has a tag list; on error nothing happens.
     */
    public void openEvaluation(Context context, User lawyer, Bill bill) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("star", "0");
        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAGS, params,
            new ResponseCallback<AbsResponse<LawyertagList>>() {
                @Override
                public void onResponse(AbsResponse<LawyertagList> response) {
                    if (response != null && response.isSuccess() && response.getData() != null
                        && response.getData().getLawTagList() != null) {
                        lawyerTags = response.getData();
                        if (!SessionManager.getInstance().getUser().isChecked()) {
                            Intent intent = new Intent();
                            intent.setClass(CallActy.this, One2OneScrollDialogActy.class);
                            intent.putExtra("lawyer", lawyer);
                            intent.putExtra("bill", bill);
                            intent.putExtra("lawyertagList", lawyerTags);
                            intent.putExtra("fomateTime", formattedTime);
                            startActivity(intent);
                        }
                        finishActivityWithOk();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                }
            });
    }


    /**
     * Sends lawyerId and userId with a form PUT; neither the reply nor an error changes the call.
     */
    public void cancelCall(String lawyerId, String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lawyerId", lawyerId);
        params.put("userId", userId);
        ApiRequests.putForm(ApiUrls.CANCEL_CALL, params,
            new ResponseCallback<AbsResponse<Object>>() {
                @Override
                public void onResponse(AbsResponse<Object> response) {
                    if (response != null) {
                        response.isSuccess();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                }
            });
    }

    /**
     * Throttled: a second call within 3000 ms returns without a request. On a good response it
     * stores billId and maxCallTime, then either logs in with flag 1 or creates the room straight
     * away, passing callType through. A bad response or a network error ends the call through
     * exitCall.
     */
    public void createBill(String userId, String lawyerId, final int callType, int roomId) {
        if (ClickThrottle.isRapidClickWithin(3000L)) {
            return;
        }
        Log.e("创建订单后", "11");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("lawyerId", lawyerId);
        params.put("callBack", String.valueOf(callType));
        ApiRequests.deleteWithAuth(ApiUrls.CREATE_BILL, params,
            new ResponseCallback<AbsResponse<Bill>>() {
                @Override
                public void onResponse(AbsResponse<Bill> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        billId = response.getData().getBillId();
                        maxCallTime = response.getData().getBillMaxTime();
                        billLoaded = true;
                        if (maxCallTime == 1) {
                            if (isCallbackMode) {
                                sendBillCallBack(String.valueOf(billId), 1);
                            } else {
                                sendBillCallBack(String.valueOf(billId), 0);
                            }

                        }
                        // The room needs a logged-in SDK user, so when there is none, or no user
                        // id, loginLive runs first and continues to createRoom2 with the same bill
                        // id.
                        if (TextUtils.isEmpty(ILiveLoginManager.getInstance().getMyUserId())
                            || !ILiveLoginManager.getInstance().isLogin()) {
                            User tokenUser = SessionManager.getInstance().getUser();
                            loginLive(tokenUser, 1, billId, callType);
                        } else {
                            createRoom2(billId, callType);
                        }
                    } else {
                        CallActy.this.exitCall();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    billLoaded = true;
                    ToastUtils.showToast(CallActy.this, "网络不佳 此次直联结束");
                    CallActy.this.exitCall();
                }
            });
    }

    /**
     * Reports the end of the call with the call seconds, isUserClose taken from isCallActive, and
     * the callBack flag, with both ids also formatted into the path. A successful response and a
     * network error both post notifyBillCallBack, which ends the screen through exitCall. An
     * unsuccessful response leaves the activity open.
     */
    public void reportCallEnd(String userId, String lawyerId, int time, final int callType, int isCallActive) {


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uId", userId);
        params.put("lawyerId", lawyerId);
        params.put("callTime", String.valueOf(time));
        params.put("isUserClose", String.valueOf(isCallActive));
        params.put("callBack", String.valueOf(callType));
        ApiRequests.deleteWithAuth(String.format(ApiUrls.CALL_END, userId, lawyerId), params,
            new ResponseCallback<AbsResponse<Object>>() {
                @Override
                public void onResponse(AbsResponse<Object> response) {
                    if (response != null && response.isSuccess()) {
                        notifyBillCallBack(String.valueOf(billId), callType);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    notifyBillCallBack(String.valueOf(billId), callType);
                }
            });
    }

    /**
     * Sends the connected seconds, with 0 raised to 1, so a call is never submitted as zero
     * length. On success it clears the saved time record, picks a toast by hang-up type and then
     * closes according to mode. A network error exits at once.
     */
    public void submitCallDuration(int duration, final int callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("billId", String.valueOf(billId));
        if (duration == 0) {
            duration = 1;
        }
        params.put("appDuration", String.valueOf(duration));
        AppLog.error("时间", String.valueOf(duration));
        ApiRequests.putForm(ApiUrls.CALL_DURATION, params,
            new ResponseCallback<AbsResponse<Object>>() {
                @Override
                public void onResponse(AbsResponse<Object> response) {
                    if (response != null && response.isSuccess()) {
                        ImageFileUtils.saveTimeRecord("", "");
                        if (callBack == 2 || callBack == 5) {
                            ToastUtils.showToast(CallActy.this, "直联结束");
                        } else if (callBack == 6) {
                            ToastUtils.showToast(CallActy.this, "网络不佳，请重新尝试");
                        }

                        // Outside callback mode, types 2 and 5 finish with OK at once and load the
                        // bill 500 ms later for the evaluation screen. Type 6 exits for callType 1
                        // and otherwise reports the call end.
                        if (!isCallbackMode && (callBack == 2 || callBack == 5)) {
                            CallActy.this.finishActivityWithOk();
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchBillInfo();
                                }
                            }, 500);
                            BaseApplication.getInstance().setInChatRoom(false);
                        } else if (!isCallbackMode && callBack == 6) {
                            if (callType == 1) {
                                CallActy.this.exitCall();
                            } else {
                                reportCallEnd(String.valueOf(SessionManager.getInstance().getUserId()), String.valueOf(peerUser.getuId()), currentTimestamp - startTimestamp, 0, callMode);//单位秒 int
                            }
                            BaseApplication.getInstance().setInChatRoom(false);
                        }
                        // In callback mode with callType 1, types 2 and 5 exit and the remaining
                        // types report the end with flag 1. With callType 0 it always exits.
                        if (isCallbackMode && callType == 1) {
                            if (callBack == 2 || callBack == 5) {
                                CallActy.this.exitCall();
                            } else if (callBack == 101) {
                                notifyBillCallBackAndExit(String.valueOf(billId), 1, 0);
                            } else {
                                reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), currentTimestamp - startTimestamp, 1, callMode);//单位秒 int
                            }
                            BaseApplication.getInstance().setInChatRoom(false);
                        } else if (isCallbackMode && callType == 0) {
                            BaseApplication.getInstance().setInChatRoom(false);
                            CallActy.this.exitCall();
                        }

                        if (callBack == 101) {
                            if (!isCallbackMode) {
                                notifyBillCallBackAndExit(String.valueOf(billId), 0, 0);
                            } else {
                                notifyBillCallBackAndExit(String.valueOf(billId), 1, 0);
                            }
                        }

                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    CallActy.this.exitCall();
                    BaseApplication.getInstance().setInChatRoom(false);
                }
            });
    }

    /**
     * Sends billId and callBack both in the query string and as form fields. The reply is ignored,
     * so the call continues.
     */
    public void sendBillCallBack(String billId, final int callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("billId", String.valueOf(billId));
        params.put("callBack", String.valueOf(callBack));
        ApiRequests.postForm(ApiUrls.BILL_CALLBACK + "?billId=" + billId + "&callBack=" + callBack, params,
            new ResponseCallback<AbsResponse<Object>>() {
                @Override
                public void onResponse(AbsResponse<Object> response) {
                }

                @Override
                public void onError(Request request, Exception e) {
                }
            });
    }

    /**
     * Same request as sendBillCallBack, but it ends the screen through exitCall whether the
     * request succeeds or fails.
     */
    public void notifyBillCallBack(String billId, final int callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("billId", String.valueOf(billId));
        params.put("callBack", String.valueOf(callBack));
        ApiRequests.postForm(ApiUrls.BILL_CALLBACK + "?billId=" + billId + "&callBack=" + callBack, params,
            new ResponseCallback<AbsResponse<Object>>() {
                @Override
                public void onResponse(AbsResponse<Object> response) {
                    CallActy.this.exitCall();
                }

                @Override
                public void onError(Request request, Exception e) {
                    CallActy.this.exitCall();
                }
            });
    }

    /**
     * Same request. Afterwards exitMode 1 finishes directly, 2 goes through exitCall, and any
     * other value leaves the activity open.
     */
    public void notifyBillCallBackAndExit(String billId, final int callBack, final int exitMode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("billId", String.valueOf(billId));
        params.put("callBack", String.valueOf(callBack));

        ApiRequests.postForm(ApiUrls.BILL_CALLBACK + "?billId=" + billId + "&callBack=" + callBack, params,
            new ResponseCallback<AbsResponse<Object>>() {
                @Override
                public void onResponse(AbsResponse<Object> response) {
                    if (exitMode == 1) {
                        CallActy.this.finish();
                    } else if (exitMode == 2) {
                        CallActy.this.exitCall();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {

                    if (exitMode == 1) {
                        CallActy.this.finish();
                    } else if (exitMode == 2) {
                        CallActy.this.exitCall();
                    }

                }
            });
    }

    /**
     * Quits the SDK room and stops the ring for every type; quitting is asynchronous and its
     * outcome is not checked. Types 101 and 71 stop there, and the timers keep running. Types 1,
     * 3, 4 and 8 show a toast and report by mode, and any other type submits the connected
     * duration. Both of these paths then stop the duration and heartbeat timers.
     */
    public void hangUp(int type) {
        ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        if (this.ringSoundPool != null) {
            this.ringSoundPool.release();
        }
        if (type != 101 && type != 71) {
            // currentTimestamp is taken here so the reports below, and the later ones in
            // submitCallDuration, measure wall-clock seconds since onCreate.
            currentTimestamp = toSeconds(new Date(System.currentTimeMillis()));      //当前时间戳
            if (type == 3 || type == 4 || type == 1 || type == 8) {
                if (type == 8) {
                    ToastUtils.showToast(this, "对方手机可能不在身边，请稍后再试");
                } else if (type == 3) {
                    ToastUtils.showToast(this, "对方已经拒绝您的直联申请");
                } else if (type == 1) {
                    ToastUtils.showToast(this, "直联结束");
                } else {
                    ToastUtils.showToast(this, isCallbackMode ? "用户暂时忙，请稍后再试" : "专家暂时忙，请稍后再试");
                }
                // Outside callback mode, callType 1 exits at once. callType 0 reports 60 seconds
                // for type 8, reports the wall-clock seconds with isUserClose 2 for types 3 and 4,
                // and reports nothing for type 1.
                if (!isCallbackMode) {
                    if (callType == 1) {
                        CallActy.this.exitCall();
                    } else {
                        if (type == 8) {
                            reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), 60, 0, callMode);//单位秒 int
                        } else if (type == 3 || type == 4) {
                            reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), currentTimestamp - startTimestamp, 0, 2);//单位秒 int
                        }
                    }
                    BaseApplication.getInstance().setInChatRoom(false);
                }
                // In callback mode with callType 1, types 3 and 4 report with flag 1 and
                // isUserClose 2, and type 8 reports 60 seconds; with callType 0 it exits.
                if (isCallbackMode && callType == 1) {
                    if (type == 3 || type == 4) {
                        reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), currentTimestamp - startTimestamp, 1, 2);//单位秒 int
                    } else if (type == 8) {
                        reportCallEnd(String.valueOf(callerUser.getuId()), String.valueOf(peerUser.getuId()), 60, 1, callMode);//单位秒 int
                    }
                    BaseApplication.getInstance().setInChatRoom(false);
                } else if (isCallbackMode && callType == 0) {
                    BaseApplication.getInstance().setInChatRoom(false);
                    CallActy.this.exitCall();
                }
            } else {
                // Types 2, 5, 6 and any other type reach the duration submission, which then
                // decides how the screen closes.
                submitCallDuration(elapsedSeconds, type);
            }
            if (durationTimer != null) {
                durationTimer.cancel();
                durationTimer = null;
            }
            stopHeartbeat();
        }
    }

    /**
     * Reads three entries by program name: countDown replaces countdownSeconds, and
     * noEnoughMoneyText and noEnoughMoneySecond set the warning text and lead time. The reply
     * arrives asynchronously, so until then the 60-second default applies and no warning shows. A
     * non-numeric countDown makes Integer.valueOf throw.
     */
    public void loadSystemConfig() {
        HashMap<String, String> params = new HashMap<String, String>();
        ApiRequests.postFormWithAuth(ApiUrls.SYSTEM_CONFIG, params,
            new ResponseCallback<AbsResponse<SystemConfigList>>() {
                @Override
                public void onResponse(AbsResponse<SystemConfigList> response) {
                    if (response != null && response.isSuccess() && response.getData() != null
                        && response.getData().getSystemConfigList() != null) {
                        for (int k = 0; k < response.getData().getSystemConfigList().size(); k++) {
                            if (response.getData().getSystemConfigList().get(k).getProgram().equals("countDown")) {
                                countdownSeconds =
                                    Integer.valueOf(response.getData().getSystemConfigList().get(k).getProgramValue());
                            } else if (response.getData()
                                .getSystemConfigList()
                                .get(k)
                                .getProgram()
                                .equals("noEnoughMoneyText")) {
                                lowBalanceMessage = response.getData().getSystemConfigList().get(k).getProgramValue();
                            } else if (response.getData()
                                .getSystemConfigList()
                                .get(k)
                                .getProgram()
                                .equals("noEnoughMoneySecond")) {
                                lowBalanceSeconds = response.getData().getSystemConfigList().get(k).getProgramValue();
                            }
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                }
            });
    }
}
