/*
 * Shows an incoming callback request and lets the user accept it, dismiss it or answer with a
 * canned reply. onCreate reads the peer id, room and bill either from a serialized HDMessage (from
 * == 0) or from plain extras (from == 1). It then chains two requests: the caller's profile first,
 * and then the lawyer record for that same id, which fills the view. In parallel it starts the
 * ring sound, the reply-message request and a one-second Timer. The Timer ticks run on a
 * background thread and post to a main-thread Handler, so elapsedSeconds is written on one thread
 * and checked on the other.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseSimpleActivity;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.One2OneMsgConfigList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.websocket.HDChildMessage;
import com.garritia.lvdou.bean.websocket.HDMessage;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.BlurHelper;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.view.dialog.SelectListDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Incoming-callback screen. It loads the caller, then the lawyer record, rings, and leaves on its
 * own once elapsedSeconds passes AppConfig.CALL_REQUEST_TIMEOUT_SECONDS. Every exit except
 * starting the call goes through exitScreen().
 */
public class One2OneCallBackUserActy extends BaseSimpleActivity {


    private RoundedImageView userAvatar;
    private RelativeLayout topLayout;
    private RelativeLayout infoLayout;
    private TextView nameText;
    private ImageView verifiedIcon;
    private TextView priceText;
    private ImageView closeButton;
    private TextView replyButton;
    private TextView callButton;
    private TextView tipText;
    private SoundPool soundPool;
    private ImageView avatarView;
    /**
     * Shared by every applyBlur call; it produces the blurred background from a downscaled bitmap.
     */
    BlurHelper blurHelper = new BlurHelper();
    /**
     * Holds the last bitmap shown in the blurred background, so the next applyBlur can recycle it
     * before replacing it.
     */
    Bitmap bmpWithBorder;
    private RelativeLayout rootLayout;
    /**
     * 0 means the screen was opened with an "hdMessage" extra; 1 means it was opened with
     * "HostId", "roomId" and "CallId" extras. With 1, every exit path also opens MainActy.
     */
    private int from = 0;
    private TimerTask countdownTask;

    private SelectListDialog selectListDialog;
    private Timer countdownTimer;


    /**
     * Shrinks the bitmap to one eighth of each side before blurring, so the blur runs over 1/64 of
     * the pixels; for example, 160x160 becomes 20x20. The stretched result shown in the ImageView
     * is what makes it look soft.
     */
    private void applyBlur(Bitmap bitmap, ImageView imageView, float radius) {

        // Frees the bitmap from the previous call before this one replaces it in bmpWithBorder.
        if (bmpWithBorder != null)  bmpWithBorder.recycle();

        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 8, bitmap.getHeight() / 8, false);
        bmpWithBorder = bitmap;

        bitmap = blurHelper.blur(bitmap, radius);
        bmpWithBorder = bitmap;
        imageView.setImageBitmap(bmpWithBorder);
    }

    /**
     * With a thumbnail URL, Glide decodes the image asynchronously and the blur runs in
     * onResourceReady. With no URL, or when the load fails, the bundled placeholder is blurred
     * instead. Either way the ImageView ends up with a blurred image.
     */
    private void loadAvatar(User user, final ImageView imageView) {

        if (!TextUtils.isEmpty(user.getAvatarThubmnail())) {

            BitmapTypeRequest<String> bt = Glide.with(BaseApplication.getInstance().getBaseContext())
                    .load(user.getAvatarThubmnail())
                    .asBitmap();
            bt.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            bt.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap b, GlideAnimation<? super Bitmap> gl) {
                    // Halving here, together with the divide-by-8 in applyBlur, gives 1/16 per
                    // side; for example, a 320px thumbnail ends up 20px wide before the blur.
                    int width = Math.round(b.getWidth() * 0.5f);
                    int height = Math.round(b.getHeight() * 0.5f);
                    b = Bitmap.createScaledBitmap(b, width, height, false);
                    applyBlur(b, imageView, 8);
                    // Frees the halved copy; applyBlur has already built its own scaled and
                    // blurred bitmap from it.
                    b.recycle();
                }

                @Override
                public void onLoadFailed(Exception s, Drawable e) {
                    super.onLoadFailed(s, e);
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.pic_placeholder2);
                    applyBlur(b, imageView, 8);

                }
            });
            return;
        }


        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.pic_placeholder2);
        applyBlur(b, imageView, 8);
    }


    /**
     * Set by loadCallerUser and read by initView, which dereferences it without a null check, so
     * initView must only run after a successful load.
     */
    private User callUser;
    /**
     * Set only by loadLawyer's success branch, which is also the only caller of initView.
     */
    private User lawyerUser;


    /**
     * Step one of the load chain. On success it stores callUser and starts loadLawyer with that
     * user's id. On a failed or empty response nothing happens, so initView never runs and the
     * buttons stay unbound; only the timeout, back, or a cancel event can then close the screen.
     */
    private void loadCallerUser(String uid) {
        final Map<String, String> params = new HashMap<>();

        params.put("uId", uid);


        ApiRequests.get(ApiUrls.USER_INFO + uid, params, new ResponseCallback<AbsResponse<User>>() {

            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {

                } else {

                    callUser = response.getData();

                    loadLawyer(callUser.getuId() + "");


                }

            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }


    /**
     * Runs only after both callUser and lawyerUser are loaded, and then makes rootLayout visible.
     * The price line has three forms. When freeConsult is "0", it shows only the per-minute
     * charge. Otherwise it uses the server config's format string, or a built-in sentence when
     * there is no config.
     */
    private void initView() {

        callButton = (TextView) findViewById(R.id.call_button);
        closeButton = (ImageView) findViewById(R.id.close_button);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        avatarView = (ImageView) findViewById(R.id.avatar);
        infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
        userAvatar = (RoundedImageView) findViewById(R.id.user_avatar);
        nameText = (TextView) findViewById(R.id.name);
        replyButton = (TextView) findViewById(R.id.reply_button);
        priceText = (TextView) findViewById(R.id.price);
        tipText = (TextView) findViewById(R.id.tip);

        verifiedIcon = (ImageView) findViewById(R.id.verified_icon);


        verifiedIcon.setVisibility(View.VISIBLE);
        loadAvatar(callUser, avatarView);

        AppActions.loadAvatar(One2OneCallBackUserActy.this, userAvatar, callUser.getAvatarThubmnail(), callUser.getGender(), callUser.getVerifiedStatus());
        nameText.setText(callUser.getNickName());

        // freeConsult must be non-null here, because equals is called on it.
        if (lawyerUser.getFreeConsult().equals("0")) {
            priceText.setText("接后按" + lawyerUser.getCharge() + "元/分钟收取费用");

        } else {

            ConfigBean configBean = SessionManager.getInstance().getSysConfig(this);
            if (configBean != null) {

                // The template receives freeConsult and charge as integers; for example, "60" and
                // "5" fill two integer placeholders. Both must be decimal strings or
                // Integer.valueOf throws. Literal backslash-n sequences from the config become
                // real line breaks.
                priceText.setText(String.format(configBean.getLawyerCallBackUserUserText(), Integer.valueOf(lawyerUser.getFreeConsult()), Integer.valueOf(lawyerUser.getCharge())).replace("\\n", "\n"));
            } else {
                priceText.setText("接通后前" + lawyerUser.getFreeConsult() + "秒免费，后续按" + lawyerUser.getCharge() + "元/分钟收取费用");
            }
        }
        tipText.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);


    }

    /**
     * Checked on the main thread once per tick. The Timer's first run is immediate, so
     * elapsedSeconds is 1 on the first check; with a timeout of 30, the exit happens on the 31st
     * tick. Cancelling and nulling countdownTimer makes the first match the only one, because
     * later queued messages fail the null check.
     */
    private void exitOnTimeout() {
        if (countdownTimer != null && elapsedSeconds > AppConfig.CALL_REQUEST_TIMEOUT_SECONDS) {
            countdownTimer.cancel();
            countdownTimer = null;
            BaseApplication.getInstance().setInCall(false);

            if (from == 1) {
                Intent browseIntent = new Intent(One2OneCallBackUserActy.this, MainActy.class);
                startActivity(browseIntent);
            }
            exitScreen();
        }
    }

    /**
     * The screen closes only when the online-state request returns or fails, because both of its
     * callbacks call finishActivityWithOk.
     */
    private void exitScreen() {
        setOnlineState();
    }

    /**
     * The activity itself is the click listener. This runs only after the lawyer record loads, so
     * the buttons do nothing before then.
     */
    private void bindClickListeners() {

        callButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);

    }

    /**
     * Once loading completes, plays sample 1 at full volume, looping forever (-1), until the pool
     * is released when the call is accepted or in onDestroy.
     */
    private void loadRingSound() {
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(One2OneCallBackUserActy.this, R.raw.cave, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                soundPool.play(1, 1, 1, 0, -1, 1);
            }
        });

    }


    /**
     * Set just before handing off to CallActy, so that onDestroy leaves the in-call flag set for
     * the call screen.
     */
    private boolean callStarted = false;
    /**
     * Incremented on the Timer thread and read on the main thread in exitOnTimeout.
     */
    private int elapsedSeconds = 0;

    /**
     * Fires immediately and then every 1000 ms. Each tick only counts and posts message 3, so the
     * exit work itself runs on the main thread through handler.
     */
    private void startCountdown() {
        countdownTask = new TimerTask() {
            public void run() {
                elapsedSeconds++;
                AppLog.error("心跳超时", "" + elapsedSeconds);
                handler.sendEmptyMessage(3);
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Created on the main thread along with the activity, so exitOnTimeout runs where it can start
     * activities and touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 3) {
                exitOnTimeout();
            }
            return false;
        }
    });


    /**
     * On Android M and later, it requests storage, camera, phone-state and microphone access under
     * code 101, and the call starts from permissionListener.onSucceed. Earlier versions skip the
     * request and start the call directly with the same steps: stop the ring, open CallActy, set
     * callStarted, finish.
     */
    public void checkWriteStorageCameraAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int i, Rationale permissionRationale) {
                            AndPermission.rationaleDialog(One2OneCallBackUserActy.this, permissionRationale).show();
                        }
                    })
                    .start();
        } else {

            if (soundPool != null) {
                soundPool.release();
            }

            // The lawyer record goes under "user" and the caller under "call_user"; "isActiveCall"
            // is fixed at 2 on this screen.
            Intent callActyIntent = new Intent(One2OneCallBackUserActy.this, CallActy.class);
            callActyIntent.putExtra("isCallBack", isCallBack);
            callActyIntent.putExtra("user", lawyerUser);
            callActyIntent.putExtra("call_user", callUser);
            callActyIntent.putExtra("roomId", roomId);
            callActyIntent.putExtra("isActiveCall", 2);
            callActyIntent.putExtra("billId", billId);
            callActyIntent.putExtra("from", from);
            startActivity(callActyIntent);

            callStarted = true;
            finishActivityWithOk();


        }

    }

    /**
     * Handles only request code 101. On denial the screen stays open and the countdown keeps
     * running, so the timeout can still close it.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。

            switch (requestCode) {
                case 101: {

                    if (soundPool != null) {
                        soundPool.release();
                    }

                    Intent callActyIntent = new Intent(One2OneCallBackUserActy.this, CallActy.class);
                    callActyIntent.putExtra("isCallBack", isCallBack);
                    callActyIntent.putExtra("user", lawyerUser);
                    callActyIntent.putExtra("call_user", callUser);
                    callActyIntent.putExtra("roomId", roomId);
                    callActyIntent.putExtra("isActiveCall", 2);
                    callActyIntent.putExtra("billId", billId);
                    callActyIntent.putExtra("from", from);
                    startActivity(callActyIntent);

                    callStarted = true;
                    finishActivityWithOk();
                    break;
                }

            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            switch (requestCode) {
                case 101: {
                    Toast.makeText(One2OneCallBackUserActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            }

            // When a permission is permanently denied, a dialog pointing to the system settings is
            // shown, using request code 300.
            if (AndPermission.hasAlwaysDeniedPermission(One2OneCallBackUserActy.this, deniedPermissions)) {
                // 权限被永久拒绝时弹出去设置的对话框
                AndPermission.defaultSettingDialog(One2OneCallBackUserActy.this, 300)
                        .show();
            }
        }
    };

    /**
     * Filled asynchronously by loadReplyMessages. The reply dialog gets whatever has arrived by
     * the time it opens, which is an empty list if the request failed or is still pending.
     */
    ArrayList<String> replyMessages = new ArrayList<>();


    /**
     * Step two of the load chain. It sends the session user's id as currentUid, so a logged-in
     * user is required. Success fills the view and binds the buttons; failure leaves the screen
     * blank apart from the timeout.
     */
    public void loadLawyer(String lawyerId) {
        final Map<String, String> params = new HashMap<>();
        params.put("currentUid", SessionManager.getInstance().getUser().getuId() + "");
        params.put("lawyerId", lawyerId);

        ApiRequests.get(String.format(ApiUrls.LAWYER_INFO, lawyerId), params, new ResponseCallback<AbsResponse<User>>() {

            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {

                } else {

                    lawyerUser = response.getData();

                    initView();
                    bindClickListeners();

                }

            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * Appends the content of each private-message config entry in server order. It is called once
     * from onCreate, so the list is not duplicated.
     */
    public void loadReplyMessages() {


        HashMap<String, String> params = new HashMap<>();
        ApiRequests.get(ApiUrls.PRIVATE_MSG_CONFIG, params, new ResponseCallback<AbsResponse<One2OneMsgConfigList>>() {

            @Override
            public void onResponse(AbsResponse<One2OneMsgConfigList> response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {

                } else {

                    for (int i = 0; i < response.getData().getPrivateMsgConfigList().size(); i++) {
                        replyMessages.add(response.getData().getPrivateMsgConfigList().get(i).getContent());
                    }
                }

            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    //设置在线状态,变为可接客户
    public void setOnlineState() {

        HashMap<String, String> param = new HashMap<String, String>();

        param.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));


        param.put("onlineSetState", "1");

        ApiRequests.put(String.format(ApiUrls.ONLINE_STATE, SessionManager.getInstance().getUserId()), param, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                User user = SessionManager.getInstance().getUser();
                if (user.getVerifiedStatus() == 2) {

                    CommonHelper.showNoticeDialog((Context) One2OneCallBackUserActy.this, 0);

                } else {
                    CommonHelper.showNoticeDialog((Context) One2OneCallBackUserActy.this, 1);

                }
                finishActivityWithOk();


            }

            @Override
            public void onError(Request request, Exception e) {

                User user = SessionManager.getInstance().getUser();
                if (user.getVerifiedStatus() == 2) {
                    CommonHelper.showNoticeDialog((Context) One2OneCallBackUserActy.this, 0);
                } else {

                    CommonHelper.showNoticeDialog((Context) One2OneCallBackUserActy.this, 1);
                }
                finishActivityWithOk();

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends HD message type 4, the same type the reply path sends, before running the common
        // exit steps.
        CommonHelper.sendHdMessage(billId, 4, 0, isCallBack, currentUser, lawyerUser, roomId, false);
        BaseApplication.getInstance().setInCall(false);

        if (from == 1) {
            Intent browseIntent = new Intent(One2OneCallBackUserActy.this, MainActy.class);
            startActivity(browseIntent);
        }
        exitScreen();
    }

    @Override
    public void onClick(View v) {
        // The close button sends type 3, while choosing a reply sends type 4. The selected reply
        // text is not passed to sendHdMessage.
        switch (v.getId()) {
            case R.id.close_button: {

                CommonHelper.sendHdMessage(billId, 3, 0, isCallBack, currentUser, lawyerUser, roomId, false);
                BaseApplication.getInstance().setInCall(false);
                if (from == 1) {
                    Intent browseIntent = new Intent(One2OneCallBackUserActy.this, MainActy.class);
                    startActivity(browseIntent);
                }
                exitScreen();
                break;
            }

            case R.id.reply_button: {

                // Dismisses an already-open reply dialog before replacing it, so that only one is
                // ever showing.
                if (selectListDialog != null && selectListDialog.isShowing()) {

                    selectListDialog.dismiss();
                }

                selectListDialog = new SelectListDialog(One2OneCallBackUserActy.this, replyMessages);

                selectListDialog.setItemSelectListener(new SelectListDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(String position) {
                        CommonHelper.sendHdMessage(billId, 4, 0, isCallBack, currentUser, lawyerUser, roomId, false);
                        BaseApplication.getInstance().setInCall(false);
                        if (from == 1) {
                            Intent browseIntent = new Intent(One2OneCallBackUserActy.this, MainActy.class);
                            startActivity(browseIntent);
                        }
                        exitScreen();

                    }
                });
                selectListDialog.show();

                break;
            }
            case R.id.call_button:
                // Accepting the callback goes through the permission check, which starts CallActy
                // when the check passes.
                checkWriteStorageCameraAudioPermission();
                break;

            default:
                break;
        }


    }


    /**
     * Read only when from == 0; its content is JSON that is parsed into hdChildMessage.
     */
    private HDMessage hdMessage;
    private HDChildMessage hdChildMessage;

    /**
     * Always 1 on this screen. It is forwarded to CallActy and sent with every HD message.
     */
    private int isCallBack;
    private int billId;//单据id
    private int roomId;//房间号
    private User currentUser;
    /**
     * The id of the other party; it is used as the first request in the load chain.
     */
    private String peerUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these come before
        // super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_one_contact_simple);

        eventBus.register(this);
        currentUser = SessionManager.getInstance().getUser();
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);

        if (from == 0) {

            hdMessage = (HDMessage) intent.getSerializableExtra("hdMessage");
            // From an HDMessage, the peer id and room come from the parsed child JSON, and the
            // bill id comes from the outer message.
            hdChildMessage = JsonUtils.fromJson(hdMessage.getContent(), HDChildMessage.class);
            peerUid = hdChildMessage.getuId() + "";
            roomId = hdChildMessage.getRoomId();
            billId = hdMessage.getBillId();
        } else {
            peerUid = intent.getStringExtra("HostId");
            // HostId must be at least five characters long and must contain an underscore after
            // them. For example, "abcde42_x" becomes "42_x" and then "42". If there is no
            // underscore, indexOf returns -1 and substring throws.
            peerUid = peerUid.substring(5, peerUid.length());
            peerUid = peerUid.substring(0, peerUid.indexOf("_"));
            roomId = intent.getIntExtra("roomId", 0);
            billId = intent.getIntExtra("CallId", 0);

        }


        isCallBack = 1;


        // Looked up here rather than in initView so that initView can reveal it once both users
        // have loaded.
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        loadCallerUser(peerUid);

        loadRingSound();

        loadReplyMessages();

        // The countdown starts at once and does not wait for the profile loads, so the screen
        // times out even if they never finish.
        startCountdown();


        // Disables swipe-to-go-back, so the screen can only be left through the paths that send a
        // message or reset the online state.
        mSlideBackLayout.lock(true);

    }

    /**
     * Runs on every exit. The in-call flag is cleared unless the screen handed off to CallActy,
     * and the timer is cancelled in case the screen closed before the timeout fired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }

        if (!callStarted) {
            BaseApplication.getInstance().setInCall(false);
        }
        callStarted = false;
        eventBus.unregister(this);

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /***
     * 接收事件
     *
     * @param event
     */
    public void onEvent(final EventMessage event) {
        // Event-bus delivery may not be on the main thread, so the handling is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int type = event.getType();
                switch (type) {

                    // Types 62 and 65 both end the screen with a cancellation toast. Unlike close
                    // and back, no HD message is sent back, because the other side ended the
                    // request.
                    case 62:
                    case 65:

                        ToastUtils.showToast(One2OneCallBackUserActy.this, "对方已取消");
                        BaseApplication.getInstance().setInCall(false);
                        if (from == 1) {
                            Intent browseIntent = new Intent(One2OneCallBackUserActy.this, MainActy.class);
                            startActivity(browseIntent);
                        }
                        exitScreen();
                        break;

                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }






}
