package com.garritia.lvdou.ui.acty;

import android.Manifest;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;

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
 * Incoming one-to-one call screen for the lawyer. It rings and counts the seconds waited. It then
 * either hands off to CallActy or sends a decline notice to the caller and resets the online
 * state.
 */
public class One2OneLawyerWatingActy extends BaseSimpleActivity {
    private TextView callButton;
    private ImageView hangupButton;
    private RelativeLayout avatarLayout;
    private ImageView blurAvatarView;
    private RelativeLayout infoLayout;
    private RoundedImageView avatarView;
    private ImageView badgeView;
    private TextView nameView;
    private TextView messageButton;
    private TextView connectInfoView;
    private SoundPool soundPool;
    private User caller; //呼叫的那个人
    private User lawyerUser; //律师自己

    Bitmap avatarBitmap;
    BlurHelper roundHelper = new BlurHelper();
    private int callBack;
    private int billId;  //计费Id
    private HDMessage hdMessage;
    private HDChildMessage hdChildMessage;
    private int roomId;
    private Timer timer;
    private TimerTask heartbeatTask;
    private int waitSeconds; //已等待的秒数
    private int from = 0;

    /**
     * This handler is created with the activity on the main thread. The timer thread posts what ==
     * 3 here, so checkWaitTimeout runs on the UI thread.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    checkWaitTimeout();
                    break;
            }
            return false;
        }
    });

    /**
     * 是否已跳转到通话界面
     */
    private boolean callLaunched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, since
        // requestWindowFeature must come before any content is added. Keep-screen-on stops the
        // screen sleeping while it rings.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_one2one_lawyer_wating);
        // Paired with eventBus.unregister(this) in onDestroy. onEvent depends on this.
        eventBus.register(this);

        Intent intent = getIntent();
        String userId;
        // When from is 0, the intent must carry "hdMessage". Any other value takes the offline
        // path, which needs "HostId". Later code treats only from == 1 as "return to MainActy".
        from = intent.getIntExtra("from", 0);
        if (from == 0) {
            //不是来自离线消息
            // 1. 获取caller信息
            hdMessage = (HDMessage) intent.getSerializableExtra("hdMessage");
            // The message content is JSON. The caller's uId and the roomId come from it, not from
            // hdMessage itself.
            hdChildMessage = JsonUtils.fromJson(hdMessage.getContent(), HDChildMessage.class);
            userId = String.valueOf(hdChildMessage.getuId());
            // 2. 获取计费ID
            callBack = hdMessage.getCallBack();
            roomId = hdChildMessage.getRoomId();

            billId = hdMessage.getBillId();
        } else {
            //来自离线消息
            // 1. 获取caller信息
            String voipAccount = intent.getStringExtra("HostId");
            // Drops the first 5 characters, then keeps the text before the first "_". For example,
            // "abcde123_x" becomes "123_x" and then "123". A HostId shorter than 5 characters, or
            // with no "_" after them, throws StringIndexOutOfBoundsException.
            voipAccount = voipAccount.substring(5, voipAccount.length());
            userId = voipAccount.substring(0, voipAccount.indexOf("_"));
            // 2. 获取计费ID
            callBack = 0;
            roomId = intent.getIntExtra("roomId", 0);
            billId = intent.getIntExtra("CallId", 0);
        }

        waitLayout = (RelativeLayout) findViewById(R.id.rl_wait_layout);
        //加载caller信息
        fetchCallUser(userId);
        initSoundPool();
        loadMessageConfig();
        // Starts regardless of whether the user data has loaded, so the timeout also covers a
        // screen that never filled in.
        startHeartbeat();
        mSlideBackLayout.lock(true);
    }

    /**
     * The task runs on the Timer's own thread, first at 0 ms and then every 1000 ms. The first
     * tick already makes waitSeconds 1. The timeout or onDestroy cancels it.
     */
    private void startHeartbeat() {
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                waitSeconds++;
                AppLog.error("心跳超时", "" + waitSeconds);
                timeoutHandler.sendEmptyMessage(3);
            }
        };
        timer = new Timer();
        timer.schedule(heartbeatTask, 0, 1000); // 每1s执行一次
    }

    private void checkWaitTimeout() {
        // The comparison is strict. With CALL_REQUEST_TIMEOUT_SECONDS = N, this fires once, at
        // tick N+1, about N seconds after start.
        if (timer != null && waitSeconds > AppConfig.CALL_REQUEST_TIMEOUT_SECONDS) {
            timer.cancel();
            timer = null;
            BaseApplication.getInstance().setCalling(false);
            if (from == 1) {
                //来自消息通知，回到首页
                Intent intent = new Intent(One2OneLawyerWatingActy.this, MainActy.class);
                startActivity(intent);
            }
            finishWaiting();
        }
    }

    private void initSoundPool() {
        // Up to 10 streams on the system stream, with source quality 5.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.call_ring, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //status 0 是加载成功
                soundPool.play(1, 1, 1, 0, -1, 1);
            }
        });
    }

    /**
     * Fills the blurred backdrop. It falls back to a fixed drawable both when the user has no
     * thumbnail and when the image load fails.
     */
    private void loadAvatar(User user, final ImageView avatarView) {
        if (!TextUtils.isEmpty(user.getAvatarThubmnail())) {
            com.bumptech.glide.BitmapTypeRequest<String> requestBuilder = Glide.with(BaseApplication.getInstance().getBaseContext()).load(user.getAvatarThubmnail()).asBitmap();
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Halves the image here, and setBlurredImage divides by 8 again. For example,
                    // 400x400 becomes 200x200 and then 25x25 before blurring. The intermediate can
                    // be recycled because setBlurredImage has already scaled its own copy.
                    Bitmap bitmap = Bitmap.createScaledBitmap(resource, Math.round(resource.getWidth() * 0.5f), Math.round(resource.getHeight() * 0.5f), false);
                    setBlurredImage(bitmap, avatarView, 8.0f);
                    bitmap.recycle();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    Bitmap errorBitmap = BitmapFactory.decodeResource(One2OneLawyerWatingActy.this.getResources(), R.drawable.defalut_avatar);
                    setBlurredImage(errorBitmap, avatarView, 8.0f);
                }
            });
        } else {
            Bitmap errorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.defalut_avatar);
            setBlurredImage(errorBitmap, avatarView, 8.0f);
        }
    }

    private RelativeLayout waitLayout;

    private void fetchCallUser(String laywerUid) {
        // Without a logged-in user nothing is fetched, and the screen keeps only the ringing and
        // the timeout.
        if(SessionManager.getInstance().getUser() == null) {return;}

        Map<String, String> params = new HashMap<>();
        // The value passed in is the caller's id, taken from the message or from HostId.
        params.put("uId", laywerUid);
        params.put("currentId", SessionManager.getInstance().getUser().getuId() + "");

        ApiRequests.postFormWithAuth(String.format(ApiUrls.userDetail, laywerUid), params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess()) {
                    if(response.getData() != null) {
                        caller = response.getData();  //呼叫一个人
                        // Passes the caller's uId as currentUid. The lawyer's own id comes from
                        // the session.
                        fetchLawyerUser("" + caller.getuId());
                    }
                }
            }
        });
    }


    public void fetchLawyerUser(String laywerUid) {
        Map<String, String> params = new HashMap<>();
        params.put("currentUid", laywerUid);
        params.put("lawyerId", SessionManager.getInstance().getUser().getuId() + "");

        ApiRequests.postFormWithAuth(String.format(ApiUrls.lawyerDetail, SessionManager.getInstance().getUser().getuId()), params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess()) {
                    if(response.getData() != null) {
                        lawyerUser = response.getData();  //律师自己
                        // Both caller and lawyerUser are set only at this point, and initView and
                        // the click handlers use both.
                        initView();
                        bindClickListeners();
                    }
                }
            }
        });
    }

    private void initView() {
        callButton = (TextView) findViewById(R.id.tv_phone_call);
        hangupButton = (ImageView) findViewById(R.id.iv_hangup);

        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar_layout);
        blurAvatarView = (ImageView) findViewById(R.id.iv_mask);
        infoLayout = (RelativeLayout) findViewById(R.id.rl_normal_layout);
        avatarView = (RoundedImageView) findViewById(R.id.riv_avatar);
        badgeView = (ImageView) findViewById(R.id.iv_badge);
        nameView = (TextView) findViewById(R.id.tv_name);
        messageButton = (TextView) findViewById(R.id.tv_message);
        connectInfoView = (TextView) findViewById(R.id.connectInfoView);

        loadAvatar(caller, blurAvatarView);
        AppActions.loadAvatar(this, avatarView, caller.getAvatarThubmnail(), caller.getGender(), caller.getVerifiedStatus());

        nameView.setText(caller.getRealName());
        //连接信息
        connectInfoView.setText("用户已经向您发起" + caller.getDirectConnectedNum() + "次直连  "
                + "接通" + caller.getConnectSuccessNum() + "次");
        // Hides the line when the count is 1 or less. INVISIBLE keeps its space in the layout.
        if (caller.getDirectConnectedNum()-1 <= 0) { //第一次不显示
            connectInfoView.setVisibility(View.INVISIBLE);
        }

        waitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This does not close the screen directly. setOnlineState closes it from both its success and
     * error callbacks.
     */
    private void finishWaiting() {
        setOnlineState();
    }

    private void bindClickListeners() {
        callButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
    }

    private void setBlurredImage(Bitmap avatarBitmap, ImageView avatarView, float radius) {
        if (this.avatarBitmap != null) {
            this.avatarBitmap.recycle();
        }
        // Here avatarBitmap is the parameter; the field is this.avatarBitmap. The previous field
        // bitmap is recycled before being replaced. With integer division, a width or height under
        // 8 gives 0, which createScaledBitmap rejects.
        avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, avatarBitmap.getWidth() / 8, avatarBitmap.getHeight() / 8, false);
        this.avatarBitmap = roundHelper.blur(avatarBitmap, radius);
        avatarView.setImageBitmap(this.avatarBitmap);
    }

    private SelectListDialog messageDialog;
    ArrayList<String> messageList = new ArrayList<String>();
    public void loadMessageConfig() {
        HashMap<String, String> params = new HashMap<String, String>();
        ApiRequests.postFormWithAuth(ApiUrls.privateMsgConfig, params, new ResponseCallback<AbsResponse<One2OneMsgConfigList>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<One2OneMsgConfigList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    for (int i = 0; i < response.getData().getPrivateMsgConfigList().size(); i++) {
                        messageList.add(response.getData().getPrivateMsgConfigList().get(i).getContent());
                    }
                }
            }
        });
    }

    /**
     * Sets onlineSetState to 1 and then closes the screen whatever the outcome. The notice dialog
     * type is 0 for verifiedStatus 2 and 1 otherwise.
     */
    public void setOnlineState() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        params.put("onlineSetState", "1");
        ApiRequests.putForm(String.format(ApiUrls.onlineSetState, SessionManager.getInstance().getUserId()), params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {
                    CommonHelper.showNoticeDialog(One2OneLawyerWatingActy.this, 0);
                } else {
                    CommonHelper.showNoticeDialog(One2OneLawyerWatingActy.this, 1);
                }
                finishActivityWithOk();
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {
                    CommonHelper.showNoticeDialog(One2OneLawyerWatingActy.this, 0);
                } else {
                    CommonHelper.showNoticeDialog(One2OneLawyerWatingActy.this, 1);
                }
                finishActivityWithOk();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish() only schedules the close, so the notice and the state reset below still run.
        super.onBackPressed();
        //说明当前主播不想接受用户的单聊邀请，断开联网就行
        //表示暂时不接通
        CommonHelper.sendHdMessage(billId, 4, 0, callBack, lawyerUser, caller, roomId, false);

        BaseApplication.getInstance().setCalling(false);
        if (from == 1) {
            //来自消息通知，回到首页
            Intent intent = new Intent(One2OneLawyerWatingActy.this, MainActy.class);
            startActivity(intent);
        }
        finishWaiting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_call:   //开始接听
                checkWriteStorageCameraAudioPermission();
                break;
            case R.id.iv_hangup: //拒接
                CommonHelper.sendHdMessage(billId, 3, 0, callBack, lawyerUser, caller, roomId, false);
                BaseApplication.getInstance().setCalling(false);
                if (from == 1) {
                    //来自消息通知，回到首页
                    Intent mainIntent = new Intent(One2OneLawyerWatingActy.this, MainActy.class);
                    startActivity(mainIntent);
                }
                finishWaiting();
                break;
            case R.id.tv_message:
                // Replaces any open dialog so only one is showing. messageList stays empty until
                // loadMessageConfig has answered.
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                }
                messageDialog = new SelectListDialog(this, messageList);
                messageDialog.setItemSelectListener(new SelectListDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(String message) {
                        //表示暂时不接通
                        CommonHelper.sendHdMessage(billId, 4, 0, callBack, lawyerUser, caller, roomId, false);
                        BaseApplication.getInstance().setCalling(false);
                        if (from == 1) {
                            //来自消息通知，回到首页
                            Intent mainIntent = new Intent(One2OneLawyerWatingActy.this, MainActy.class);
                            startActivity(mainIntent);
                        }
                        finishWaiting();
                    }
                });
                messageDialog.show();
                break;
        }
    }

    /**
     * Request code 101 matches checkWriteStorageCameraAudioPermission. The ringing is released
     * before the handoff, and callLaunched is set before finishing so that onDestroy keeps the
     * calling flag.
     */
    private PermissionListener permissionCallback = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            if (requestCode == 101) {
                if (soundPool != null) {
                    soundPool.release();
                }
                Intent intent = new Intent(One2OneLawyerWatingActy.this, CallActy.class);
                intent.putExtra("isCallBack", callBack);
                intent.putExtra("user", lawyerUser);
                intent.putExtra("call_user", caller);
                intent.putExtra("roomId", roomId);
                intent.putExtra("isActiveCall", 2);
                intent.putExtra("billId", billId);
                intent.putExtra("from", from);
                startActivity(intent);
                callLaunched = true;
                finishActivityWithOk();

            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 101) {
                Toast.makeText(One2OneLawyerWatingActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();
            }
            // 有权限被永久拒绝时，引导用户去设置。
            if (AndPermission.hasAlwaysDeniedPermission(One2OneLawyerWatingActy.this, deniedPermissions)) {
                // Opens the settings screen with request code 300 when a permission has been
                // denied permanently.
                AndPermission.defaultSettingDialog(One2OneLawyerWatingActy.this, 300).show();
            }
        }
    };

    public void checkWriteStorageCameraAudioPermission() {
        // Below API 23 the permissions come from the manifest, so the call screen opens straight
        // away with the same extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)
                    .callback(permissionCallback)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // 向用户说明申请权限的原因
                            AndPermission.rationaleDialog(One2OneLawyerWatingActy.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            showInteractingProgressDialog("加载中");
            if (soundPool != null) {
                soundPool.release();
            }
            dismissInteractingProgressDialog();
            Intent intent = new Intent(One2OneLawyerWatingActy.this, CallActy.class);
            intent.putExtra("isCallBack", callBack);
            intent.putExtra("user", lawyerUser);
            intent.putExtra("call_user", caller);
            intent.putExtra("roomId", roomId);
            intent.putExtra("isActiveCall", 2);
            intent.putExtra("billId", billId);
            intent.putExtra("from", from);
            startActivity(intent);
            callLaunched = true;
            finishActivityWithOk();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppLog.error("1xyz", "华为等待挂单");
        if (soundPool != null) {
            soundPool.release();
        }
        // Clears the calling flag on every exit except the handoff to CallActy.
        if (!callLaunched) {
            BaseApplication.getInstance().setCalling(false);
        }
        callLaunched = false;

        eventBus.unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Events may arrive off the UI thread. Types 62 and 65 both mean the caller cancelled and take
     * the same exit path.
     */
    public void onEvent(final EventMessage event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getType()) {
                    case 62:
                    case 65:

                        SessionManager.getInstance().notifyNewMessages();
                        ToastUtils.showToast(One2OneLawyerWatingActy.this, "对方已取消");

                        BaseApplication.getInstance().setCalling(false);
                        if (from == 1) {
                            //来自消息通知，回到首页
                            Intent intent = new Intent(One2OneLawyerWatingActy.this, MainActy.class);
                            startActivity(intent);
                        }
                        finishWaiting();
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
