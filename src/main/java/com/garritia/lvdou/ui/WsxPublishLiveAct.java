/*
 * Sets up a live broadcast: a camera preview runs while the user picks a cover from the gallery or
 * camera, crops it square and uploads it, enters a title and chooses audio, video or screen type.
 * Publishing needs a room id (cached per user or fetched), a finished upload and a title, then
 * posts a create-live request whose callback stores the returned Live and calls share. share
 * either opens the host screen at once or loads a 150x150 cover thumbnail and sends a WeChat
 * webpage share, saving a share flag and the Live first so that onResume or the next onCreate
 * forwards to the host screen when the user comes back. The camera is released in onPause and
 * reopened in onResume, and the static callback classes hold the activity and write its fields
 * directly.
 */
package com.garritia.lvdou.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.cache.ObjectCache;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.util.FileUtils;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.NetworkUtils;
import com.garritia.baseframe.util.ToastUtil;
import com.garritia.baseframe.util.UriUtils;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.AppPaths;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.location.client.LocationHelper;
import com.garritia.lvdou.location.listener.LocationCallback;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.Live;
import com.garritia.lvdou.model.LiveRoomInfo;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.view.CameraPreview;
import com.garritia.lvdou.ui.view.RoundAngleImageView;
import com.garritia.lvdou.utils.CameraUtils;
import com.garritia.lvdou.utils.ImageLoader;
import com.garritia.lvdou.util.ShareUtils;
import com.soundcloud.android.crop.Crop;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发起直播页面
 */
public class WsxPublishLiveAct extends BaseActivity implements View.OnClickListener, LocationCallback {
    static final String simpleName = WsxPublishLiveAct.class.getSimpleName();
    /**
     * Entries are matched by position in CoverPickerListener: index 0 opens the gallery picker and
     * index 1 the camera, so reordering them swaps the actions.
     */
    private static final String[] menuItems = {"从相册中选取", "拍照"};
    /**
     * Preferences file "publish_cover" holds the last uploaded cover URL and the show_location
     * flag read in onCreate.
     */
    private SharedPreferences publishPrefs;
    private SharedPreferences.Editor publishPrefsEditor;
    /**
     * Preferences file "is_share" holds a flag saying a share was started; together with the Live
     * cached in ObjectCache under the same key, it lets the page forward to the host screen after
     * returning from WeChat, even across a restart.
     */
    private SharedPreferences sharePrefs;
    private SharedPreferences.Editor shareEditor;
    /**
     * Set from the create-live response or restored from ObjectCache in onCreate; the share link
     * and the host screen both read it.
     */
    Live live;
    CenterDialog centerDialog;
    private LocationHelper locationHelper;
    CameraPreview cameraPreview;
    private TextView titleView;
    private ImageView coverImage;
    private RoundAngleImageView coverView;
    private ImageView coverHint;
    private EditText titleInput;
    private TextView locationText;
    private ImageView audioTypeIcon;
    private ImageView videoTypeIcon;
    private ImageView screenTypeIcon;
    private TextView publishButton;
    /**
     * Size reported by the last upload in this instance; saveCover persists only the URL, so after
     * restoreCover these stay 0 until a new upload.
     */
    int coverHeight;
    int coverWidth;
    private Camera camera;
    /**
     * 0 means no room id yet; publish then stops and calls loadRoomId again.
     */
    long roomId;
    User currentUser;
    /**
     * True from the start of a cover upload until CoverUploadCallback reports success or failure;
     * publish refuses to run while it is set.
     */
    boolean uploading = false;
    private String initialTitle = "";
    private long advisoryId = 0;
    /**
     * Read from the "type" extra; 1 adds advisoryId and type to the create request and switches
     * share texts to the advisory templates, while any other value uses the live templates.
     */
    private int publishType = 0;
    /**
     * Address returned by the upload; empty means no cover and blocks publish, and sharing appends
     * it to coverBaseUrl.
     */
    String coverUrl = "";
    private double latitude;
    private double longitude;
    /**
     * When false no LocationHelper is created, so each use of locationHelper sits behind this flag
     * or a null check.
     */
    private boolean showLocation = true;
    /**
     * Selected type as drawn by updateTypeIcons: 1 audio, 2 video, 4 screen, 0 none. share uses it
     * to choose direct entry (0), WeChat sharing (1 and 2) or a bottom message (3 and 4).
     */
    private int liveType = 2;
    /**
     * Set in share before leaving for WeChat and reloaded in onCreate, so onResume sends the user
     * on to the host screen instead of reopening the camera.
     */
    public boolean isShared = false;
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_live);
        currentUser = UserManager.getInstance().getCurrentUser();
        publishPrefs = getSharedPreferences("publish_cover", Context.MODE_PRIVATE);
        publishPrefsEditor = publishPrefs.edit();
        sharePrefs = getSharedPreferences("is_share", Context.MODE_PRIVATE);
        shareEditor = sharePrefs.edit();
        isShared = sharePrefs.getBoolean("is_share", false);
        // The saved flag only counts when the cached Live is also present; otherwise the page
        // starts as a fresh one.
        if(isShared) {
            live = (Live)ObjectCache.getInstance(this).get("is_share");
            if(live == null) {
                isShared = false;
            }
        }
        showLocation = publishPrefs.getBoolean("show_location", true);
        // Paired with the unregister in onDestroy; events arrive in onEvent.
        eventBus.register(this);
        if (getIntent() != null) {
            initialTitle = getIntent().getStringExtra("title");
            advisoryId = getIntent().getLongExtra("advisoryId", 0);
            publishType = getIntent().getIntExtra("type", 0);
        }
        // Needs currentUser from above; roomId is filled at once from the cache or later by the
        // request callback.
        loadRoomId();
        // Views must be found before listeners are attached and restoreCover touches them, so
        // these three calls keep this order.
        initViews();
        initListenersAndLocation();
        restoreCover();

    }

    @Override
    protected void onDestroy() {
        // locationHelper exists only when showLocation was true in onCreate.
        if (locationHelper != null) {
            locationHelper.release();
        }
        eventBus.unregister(this);
        releaseCamera();
        super.onDestroy();
    }

    public void onEvent(WsxNotification proto) {
        switch (proto.getType()) {
            case 11:
                break;
            case 12:
                break;
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on pause so other apps can use it; onResume reopens it.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isShared) {
            openHostActivity();
        }else {
            // onPause releases the camera, so this is true whenever camera is null again. The
            // delayed restart then runs 500 ms later.
            if (openCamera()) {
                if (null != cameraPreview) {
                    new Handler().postDelayed(new CameraRestartRunnable(this), 500);
                }
            }
        }
    }

    /**
     * 释放摄像头
     */

    protected void releaseCamera() {
        // A second call finds camera null and does nothing, so onPause followed by onDestroy
        // releases once.
        if (camera != null) {
            // The preview drops the camera first, so it does not touch the released one later.
            cameraPreview.setCamera(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 初始化Views
     */

    private void initViews() {

        // The helper created here is the one initListenersAndLocation starts and onDestroy
        // releases.
        if (showLocation) {
            locationHelper = new LocationHelper(this);
        }

        cameraPreview = (CameraPreview) findViewById(R.id.preview);
        // First opening; the onResume right after onCreate then finds camera set, gets false back
        // and schedules no restart.
        openCamera();

        titleView = (TextView) findViewById(R.id.title);
        coverImage = (ImageView) findViewById(R.id.medal_rect);
        coverView = (RoundAngleImageView) findViewById(R.id.cover);
        coverHint = (ImageView) findViewById(R.id.cover_hint);
        titleInput = (EditText) findViewById(R.id.live_title);
        locationText = (TextView) findViewById(R.id.location);
        audioTypeIcon = (ImageView) findViewById(R.id.audio_type);
        videoTypeIcon = (ImageView) findViewById(R.id.video_type);
        screenTypeIcon = (ImageView) findViewById(R.id.screen_type);

        publishButton = (TextView) findViewById(R.id.publish);
        if (!TextUtils.isEmpty(initialTitle)) {
            titleInput.setText(initialTitle);
        }
    }

    /**
     * 摄像头尚未打开时尝试打开，返回是否做过尝试
     */
    private boolean openCamera() {
        boolean isCaleraStatus = false;
        if (null == camera) {
            // The front camera is preferred; -1 means none was found, so the back camera is used.
            int cameraId = CameraUtils.findFrontCameraId();

            if (cameraId == -1) {
                cameraId = CameraUtils.findBackCameraId();
            }

            // If opening fails the exception is only printed and camera stays null, yet the method
            // still returns true, so onResume schedules the restart runnable, which then skips the
            // null camera.
            try {
                camera = Camera.open(cameraId);
                cameraPreview.setCamera(camera);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            isCaleraStatus = true;
        }
        return isCaleraStatus;
    }


    private void initListenersAndLocation() {
        titleView.setOnClickListener(this);
        coverHint.setOnClickListener(this);
        coverView.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        audioTypeIcon.setOnClickListener(this);
        videoTypeIcon.setOnClickListener(this);
        screenTypeIcon.setOnClickListener(this);

        // The label starts as the hidden text and only onLocationResult with status 0 replaces it;
        // a disabled service or a failed start leaves it hidden, which publish sends as an empty
        // location.
        if (showLocation) {
            if (locationHelper.isLocationEnabled()) {
                locationText.setText(getString(R.string.hidden_location));
                if (!locationHelper.startLocation(getApplicationContext(), this)) {
                    ToastUtil.show(this, "定位失败");
                    locationText.setText(getString(R.string.hidden_location));
                }
            } else {
                ToastUtil.show(this, "定位权限未开启");
                locationText.setText(getString(R.string.hidden_location));
            }
        }
    }
    /**
     * 恢复上次的封面
     */
    private void restoreCover() {
        // Only the URL is restored; when nothing was saved the hint stays visible and coverUrl
        // stays empty.
        coverUrl = publishPrefs.getString("publish_cover", "");
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.displayRemote(getBaseContext(), coverView, coverUrl);
            coverHint.setVisibility(View.GONE);
        }

    }

    final void saveCover() {
        // commit writes synchronously, so the URL is on disk before returning and restoreCover
        // finds it on the next onCreate.
        publishPrefsEditor.putString("publish_cover", coverUrl);
        publishPrefsEditor.commit();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title:
                finish();
                break;
            case R.id.cover:
            case R.id.cover_hint:
                // isFastClick drops rapid repeat taps so one tap opens a single picker.
                if (!ClickUtil.isFastClick(WsxPublishLiveAct.this)) {
                    showCoverPicker();
                }
                break;
            case R.id.medal_rect:
                // Only the views are reset; coverUrl and the saved preference keep their value, so
                // publish still sends the earlier address.
                coverView.setImageDrawable(null);
                coverHint.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.GONE);
                break;
            case R.id.publish:
                if (!ClickUtil.isFastClick(WsxPublishLiveAct.this)) {
                    // On Wi-Fi the broadcast is created at once; on mobile data the dialog asks
                    // first and its confirm button calls publish; with no network neither branch
                    // runs.
                    if (NetworkUtils.isNetworkAvailable(this) && NetworkUtils.isWifi(this)) {
                        publish();
                    } else if (NetworkUtils.isNetworkAvailable(this) && NetworkUtils.isMobile(this)) {
                        showCenterDialog("正在使用移动网络流量，是否继续观看", "取消", "确定", false);
                    }
                }

                break;
            case R.id.audio_type:
                if (!ClickUtil.isFastClick(WsxPublishLiveAct.this)) {
                    // Audio and video toggle: tapping the selected one clears to 0 and tapping the
                    // other switches, e.g. 2, tap video gives 0, tap audio gives 1, tap video
                    // gives 2.
                    if (liveType == 1) {
                        liveType = 0;
                    } else {
                        liveType = 1;
                    }
                    updateTypeIcons();
                }
                break;
            case R.id.video_type:
                if (!ClickUtil.isFastClick(WsxPublishLiveAct.this)) {
                    if (liveType == 2) {
                        liveType = 0;
                    } else {
                        liveType = 2;
                    }
                    updateTypeIcons();
                }
                break;
            case R.id.screen_type:
                if (!ClickUtil.isFastClick(WsxPublishLiveAct.this)) {
                    // Screen does not toggle off; tapping it again keeps 4.
                    liveType = 4;
                    updateTypeIcons();
                }
                break;
        }
    }

    private void updateTypeIcons() {
        // All three icons go back to plain first so at most one shows as selected; liveType 0
        // leaves all plain.
        audioTypeIcon.setImageResource(R.drawable.wsx_publish_live_audio);
        videoTypeIcon.setImageResource(R.drawable.wsx_publish_live_video);
        screenTypeIcon.setImageResource(R.drawable.wsx_publish_live_screen);
        switch (liveType) {
            case 2: {
                videoTypeIcon.setImageResource(R.drawable.wsx_publish_live_video_selected);
                break;
            }
            case 1: {
                audioTypeIcon.setImageResource(R.drawable.wsx_publish_live_audio_selected);
                break;
            }
            case 4: {
                screenTypeIcon.setImageResource(R.drawable.wsx_publish_live_screen_selected);
                break;
            }
        }
    }

    /**
     * 显示封面来源选择
     */
    private void showCoverPicker() {
        BottomDialog bottomDialog = new BottomDialog(this, menuItems, new CoverPickerListener(this));
        bottomDialog.show();
    }

    private void requestRoomId() {
        ObjectCache cache = ObjectCache.getInstance(this);
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", currentUser.getuId() + "");
        // RoomIdRequestCallback sets roomId and merges it into the per-user cache map.
        HttpClient.get(ApiUrls.roomIdUrl, param, new RoomIdRequestCallback(this, cache));
    }

    /**
     * 从列表的前length项中随机取一个
     */
    public String pickRandomText(int length, ArrayList<String> jsonArray) {
        // Math.random() lies in [0,1), so with length 3 the index is 0, 1 or 2; length must not
        // exceed the list size.
        return jsonArray.get((int) (Math.random() * length));
    }

    /***
     * 截取字符串的前5位
     */
    public String truncateTitle(String str) {
        // e.g. "abcdefg" becomes "abcde..."; strings of 5 characters or fewer come back unchanged.
        if (str.length() > 5) {
            return str.substring(0, 5) + "...";
        }
        return str;
    }

    /**
     * 获取分享标题或文字的模板
     *
     * @param requestType live 0, advisory 1
     */
    public ArrayList<String> buildShareTexts(int requestType) {
        ArrayList<String> texts = new ArrayList<>();
        // Live templates have one or two %s slots; callers pass two arguments and String.format
        // ignores an extra one. Advisory templates take a name and a case title.
        if(requestType == 0) {
            texts.clear();
            texts.add("再忙也不忘朋友！%s在【律豆】直播一小时，法律问题，有问必答。");
            texts.add("%s在【律豆】直播，法律的事儿，你敢问，%s敢说。");
            texts.add("约吗？没时间。还是问吧，%s在直播，【律豆】一小时。");
        }else if(requestType == 1) {
            texts.clear();
            texts.add("%s正在律豆升堂，案情:(%s)");
            texts.add("%s正在律豆断案，案情:(%s)");
        }
        return texts;
    }

    /**
     * 发布直播
     */
    public void publish() {
        // Checks run in this order and the first failure shows its message and stops: upload
        // running, no room id, no cover, empty title, trimmed title over 150 characters.
        if (!uploading) {
            if (roomId == 0) {
                loadRoomId();
                showToast("房间未申请成功,请稍后再试");
            } else if (TextUtils.isEmpty(coverUrl)) {
                showToast("请先上传封面");
            } else if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
                showToast("请输入直播标题");
            }else if(titleInput.getText().toString().trim().length() > 150) {
                ToastUtil.showRes(getBaseContext(), R.string.title_limit, 300);
            } else {
                showInteractingProgressDialog("正在创建直播...");

                HashMap<String, Object> params = new HashMap<>();

                if (publishType == 1) {
                    params.put("advisoryId", advisoryId);
                    params.put("type", publishType);
                }

                params.put("coverUrl", coverUrl);
                params.put("coverWidth", coverWidth);
                params.put("coverHeight", coverHeight);

                // The hidden label means no place is shown, so an empty string is sent instead of
                // the label text.
                if (getString(R.string.hidden_location).equals(locationText.getText().toString())) {
                    params.put("location", "");
                } else {
                    params.put("location", locationText.getText().toString());
                }
                // Coordinates are the last ones from onLocationResult, 0.0 if it never ran,
                // whatever the label shows.
                params.put("locationLat", latitude);
                params.put("locationLng", longitude);
                params.put("publisherId", currentUser.getuId());
                params.put("roomId", roomId);
                params.put("title", titleInput.getText().toString().trim());

                String paramStr = JsonUtils.toJson(params);
                // CreateLiveCallback closes the progress dialog and, on a non-null Live, continues
                // with share.
                HttpClient.post(ApiUrls.createLiveUrl, paramStr, new CreateLiveCallback(this));
            }

        } else {
            showToast("正在上传封面");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 8080 is the camera capture from CoverPickerListener; the photo was written to
            // AppPaths.photoPath through EXTRA_OUTPUT, so the file is read rather than the
            // returned intent.
            if (requestCode == 8080) {
                Uri imgUri = Uri.fromFile(new File(AppPaths.photoPath));

                startCrop(imgUri);
            } else if (requestCode == 9162) {
                Uri imgUri = data.getData();
                startCrop(imgUri);
            } else if (requestCode == 6709) {
                handleCropResult(data);
            }
        }
    }

    private void handleCropResult(Intent result) {
        // The cropped file is uploaded by path while the local Uri is shown at once, so the
        // preview appears before the upload finishes.
        Uri output = Crop.getOutput(result);
        uploadCover(UriUtils.getPath(WsxPublishLiveAct.this, output));
        coverHint.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
        ImageLoader.display(this, coverView, output.toString());
    }


    private void startCrop(Uri source) {
        // 加个时间
        Uri destination = Uri.fromFile(FileUtils.createFile("" + AppPaths.cropDir + System.currentTimeMillis() + ".png"));
        // The millisecond timestamp gives each crop its own file; asSquare fixes a 1:1 crop area
        // and the result returns to onActivityResult.
        Crop.of(source, destination).asSquare().start(this);
    }
    @Override
    public void onLocationResult(int status, double latitude, double longitude, String text) {
        // Coordinates are stored even when status is non-zero; only status 0 shows the returned
        // text.
        this.latitude = latitude;
        this.longitude = longitude;
        if (status == 0) {
            locationText.setText(text);
        } else {
            locationText.setText(getString(R.string.hidden_location));
        }
    }

    /**
     * 弹出对话框，如果是移动网络
     */

    private void showCenterDialog(String str, String leftBtnStr, String rightBtnStr, boolean cancelAble) {
        if (!isFinishing()) {
            // Any dialog still showing is dismissed first, so one centre dialog is open at a time
            // and centerDialog refers to it.
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
            // An empty right label gives a single-button dialog labelled with leftBtnStr, and
            // CoverDialogClickListener then never publishes.
            if (TextUtils.isEmpty(rightBtnStr)) {
                centerDialog = new CenterDialog(this, null, str, CenterDialog.MODE.SINGLE_OK);
                centerDialog.setBtn1Text(leftBtnStr);
            } else {
                centerDialog = new CenterDialog(this, null, str);
                centerDialog.setBtn1Text(leftBtnStr);
                centerDialog.setBtn2Text(rightBtnStr);
            }
            // Only true is applied; false keeps the dialog's default.
            if (cancelAble) {
                centerDialog.setCanceledOnTouchOutside(cancelAble);
            }
            centerDialog.setClickListener(new CoverDialogClickListener(this, rightBtnStr));
            centerDialog.show();
        }
    }

    /**
     * 微信分享
     *
     * @param type  分享场景
     * @param bitMap 缩略图
     */
    public void shareToWeChat(int type, Bitmap bitMap) {
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, appId, true);
        iwxapi.registerApp(appId);

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = ApiUrls.liveShareBaseUrl + live.getLiveId();
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        String realName = "";
        // Nickname if set, otherwise "ID:" plus the uid; advisory texts cut it to five characters
        // with truncateTitle.
        if(!TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getNickName())) {
            realName = UserManager.getInstance().getCurrentUser().getNickName();
        }else {
            realName = "ID:" + UserManager.getInstance().getUid();
        }
        // type 0 uses the fixed share_challenge title; otherwise a random template is used, and
        // the description picks its own template, so title and description can differ.
        if(type == 0) {
            mediaMessage.title = getString(R.string.share_challenge);
        }else {
            if(publishType == 0) {
                // e.g. "%s在【律豆】直播，法律的事儿，你敢问，%s敢说。" with "我" and "我" gives
                // "我在【律豆】直播，法律的事儿，你敢问，我敢说。".
                mediaMessage.title = String.format(pickRandomText(3, buildShareTexts(0)), "我", "我");
            }else {
                // e.g. nickname "abcdefg" and template "%s正在律豆断案，案情:(%s)" give
                // "abcde...正在律豆断案，案情:(" followed by initialTitle and ")".
                mediaMessage.title = String.format(pickRandomText(2, buildShareTexts(1)), truncateTitle(realName), initialTitle);
            }
        }

        if(publishType == 0) {
            mediaMessage.description = String.format(pickRandomText(3, buildShareTexts(0)), "我", "我");
        }else {
            mediaMessage.description = String.format(pickRandomText(2, buildShareTexts(1)),  truncateTitle(realName), initialTitle);
        }

        mediaMessage.thumbData = ShareUtils.bmpToByteArray(bitMap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtils.buildTransaction("webpage");
        req.message = mediaMessage;
        // type goes unchanged into the request scene; share passes 0 for audio and 1 for video
        // broadcasts.
        req.scene = type;
        iwxapi.sendReq(req);
    }

    /**
     * 加载封面图片，加载完成后用于分享
     * @param url
     * @param type 分享场景
     */
    public void loadCover(String url, final int type) {
        // CoverLoadTarget receives the bitmap: success shares to WeChat, failure opens the host
        // screen.
        com.bumptech.glide.Glide.with( WsxPublishLiveAct.this )
                .load(url)
                .asBitmap()
                .diskCacheStrategy( com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(new CoverLoadTarget(this, type));
    }


    public void share() {
        // liveType 0 skips sharing and goes straight to the host screen.
        if(liveType == 0) {
            openHostActivity();
        }else {
            // Saved before leaving for WeChat so that onResume on return, or onCreate after a
            // restart, forwards to the host screen.
            isShared = true;
            saveShareState(true);
            switch (liveType) {
                case 1:
                    if(ShareUtils.isWeChatInstalled(WsxPublishLiveAct.this.getBaseContext())) {
                        SharedPreferences sharedPreferences = getSharedPreferences("share_type", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // share_type records which type started the share; audio passes scene 0 to
                        // loadCover.
                        editor.putInt("share_type", 1);
                        editor.commit();
                        loadCover(ApiUrls.coverBaseUrl + coverUrl + "?width=150&height=150", 0);
                    }else {
                        // Without WeChat installed the share is skipped, but isShared is already
                        // saved; openHostActivity clears it again.
                        openHostActivity();
                    }
                    break;
                case 2:
                    if(ShareUtils.isWeChatInstalled(WsxPublishLiveAct.this.getBaseContext())) {
                        SharedPreferences sharedPreferences = getSharedPreferences("share_type", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("share_type", 2);
                        editor.commit();
                        loadCover(ApiUrls.coverBaseUrl + coverUrl +"?width=150&height=150", 1);
                    }else {
                        openHostActivity();
                    }
                    break;
                case 3:
                case 4:
                    // Only a message is shown; isShared has already been saved as true, so the
                    // next onResume opens the host screen.
                    BaseActivity.showBottomMsg(this,getResources().getString(R.string.unhandle_share));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 进入主播界面
     */
    public void openHostActivity() {
        Intent intent = new Intent(WsxPublishLiveAct.this, WsxLiveHostActivity.class);
        Bundle args = new Bundle();
        // The Live travels as a Serializable inside the "liveBundle" bundle under "liveInfo".
        args.putSerializable("liveInfo", live);
        intent.putExtra("liveBundle", args);
        startActivity(intent);
        // Clearing the flag before finishing lets a later launch start fresh; the cached Live
        // stays but onCreate ignores it while the flag is false.
        saveShareState(false);
        WsxPublishLiveAct.this.finishActivity();
    }

    private void saveShareState(boolean share) {
        // commit writes synchronously; the Live is cached only when a share starts, and onCreate
        // reads it back.
        shareEditor.putBoolean("is_share", share);
        shareEditor.commit();
        if(share) {
            ObjectCache.getInstance(this).put("is_share", live);
        }
    }

    public void loadRoomId() {
        ObjectCache cache = ObjectCache.getInstance(this);
        // Room ids are cached per user id in a map under "roomIdMap"; a hit sets roomId at once,
        // while a miss or a missing map requests one from the server.
        if(cache.get("roomIdMap") != null) {
            HashMap<String,Long> roomIdMap = (HashMap)cache.get("roomIdMap");
            if(roomIdMap.containsKey(currentUser.getuId())) {
                roomId = roomIdMap.get(currentUser.getuId());
            }else {
                requestRoomId();
            }
        }else {
            requestRoomId();
        }
    }

    private void uploadCover(String path) {
        // A null path, e.g. when the crop Uri cannot be resolved, skips the upload and leaves
        // uploading false.
        if (path != null) {
            uploading = true;
            File file = new File(path);
            // The file is sent paired with the field name "file"; CoverUploadCallback clears
            // uploading on either outcome.
            HttpClient.upload(ApiUrls.uploadUrl, null, new Pair<String, File>("file", file),
                    new CoverUploadCallback(this));
        }
    }

    /**
     * 摄像头重新打开后把它交给预览
     */
    static class CameraRestartRunnable implements Runnable {
        private final WsxPublishLiveAct activity;

        CameraRestartRunnable(WsxPublishLiveAct activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The camera can be released again within the 500 ms delay by a quick onPause, so a
            // null camera is skipped.
            if (activity.camera != null) {
                activity.cameraPreview.setCamera(activity.camera);
            }
        }
    }

    /**
     * 0：从相册选取（请求码9162），1：拍照（8080），之后都先裁剪
     */
    static class CoverPickerListener implements BottomDialog.onPositionClickListener {
        private final WsxPublishLiveAct activity;

        CoverPickerListener(WsxPublishLiveAct activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(int position) {
            if (position == 0) {
                // Crop.pickImage starts the gallery picker whose result arrives in
                // onActivityResult as 9162.
                Crop.pickImage(activity);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The output file is created first so the capture lands at AppPaths.photoPath, the
                // path onActivityResult reads for 8080.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.createFile(AppPaths.photoPath)));
                activity.startActivityForResult(intent, 8080);
            }
        }
    }

    /**
     * 封面传完后记下地址和大小，下次发布时沿用
     */
    static class CoverUploadCallback extends ResponseCallback<List<FileData>> {
        private final WsxPublishLiveAct activity;

        CoverUploadCallback(WsxPublishLiveAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(List<FileData> files) {
            // uploading is cleared before the list check, so publish is unblocked even when no
            // file comes back; only the first file's URL, width and height are kept.
            activity.uploading = false;
            if (files != null && !files.isEmpty()) {
                activity.coverUrl = files.get(0).getUri();
                activity.coverWidth = files.get(0).getWidth();
                activity.coverHeight = files.get(0).getHeight();
                activity.saveCover();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.uploading = false;
            ToastUtil.show(activity, errorMsg);
        }
    }

    /**
     * 直播建好后分享，再进主播页
     */
    static class CreateLiveCallback extends ResponseCallback<Live> {
        private final WsxPublishLiveAct activity;

        CreateLiveCallback(WsxPublishLiveAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Live live) {
            // The progress dialog from publish closes in both outcomes; a null Live stops here
            // without a message.
            activity.dismissInteractingProgressDialog();
            if (live == null) {
                return;
            }
            activity.live = live;
            activity.share();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.dismissInteractingProgressDialog();
            ToastUtil.show(activity, errorMsg);
        }
    }

    /**
     * 房间号按用户id记在缓存里
     */
    static class RoomIdRequestCallback extends ResponseCallback<LiveRoomInfo> {
        private final WsxPublishLiveAct activity;
        private final ObjectCache cache;

        RoomIdRequestCallback(WsxPublishLiveAct activity, ObjectCache cache) {
            this.activity = activity;
            this.cache = cache;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(LiveRoomInfo room) {
            // The new id is merged into the existing cache map so other users' ids are kept, and
            // the map is created on first use.
            if (room == null) {
                return;
            }
            activity.roomId = room.getRoomId();
            HashMap<Long, Long> roomIdMap = (HashMap<Long, Long>) cache.get("roomIdMap");
            if (roomIdMap == null) {
                roomIdMap = new HashMap<>();
            }
            roomIdMap.put(activity.currentUser.getuId(), activity.roomId);
            cache.put("roomIdMap", roomIdMap);
        }
    }

    /**
     * 移动网络下确认后发布
     */
    static class CoverDialogClickListener implements CenterDialog.ClickListener {
        private final WsxPublishLiveAct activity;
        private final String rightBtnStr;

        CoverDialogClickListener(WsxPublishLiveAct activity, String rightBtnStr) {
            this.activity = activity;
            this.rightBtnStr = rightBtnStr;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            // Only the right (confirm) button acts; the left button leaves the dialog to close on
            // its own terms.
            activity.centerDialog.dismiss();
            // The label check means a single-button dialog can never trigger publish.
            if (!TextUtils.isEmpty(rightBtnStr)) {
                activity.publish();
            }
        }
    }

    /**
     * 封面缩略图取到后分享到微信，取不到时直接进主播页
     */
    static class CoverLoadTarget extends SimpleTarget<Bitmap> {
        private final WsxPublishLiveAct activity;
        private final int type;

        CoverLoadTarget(WsxPublishLiveAct activity, int type) {
            this.activity = activity;
            this.type = type;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
            // shareToWeChat sends the request; the host screen opens later from onResume because
            // isShared is already true.
            activity.shareToWeChat(type, bitmap);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // A thumbnail that cannot load skips sharing and goes straight to the host screen,
            // clearing the share flag.
            activity.openHostActivity();
        }
    }
}
