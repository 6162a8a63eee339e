/*
 * Collects the settings for a new live broadcast and asks the server to create the room, then
 * optionally shares it and opens the host screen. The settings are cover, title, tag, location,
 * share channel, orientation and interactive price. The publish button starts a chain of
 * callbacks: startLiveIfNetworkOk, then checkIssueStatus when an issue is linked, startPublish,
 * checkLawyerLiveCount, closeLive when needed, prepareCreateLive, createLive, fetchShareInfo,
 * shareAndStart and startLiveRoom. Each step starts the next from its network callback. Shared
 * fields such as coverUrl, roomId, live and isShared are kept across steps. Some are stored in
 * SharedPreferences or ACache, so that returning from a share app in onResume opens the room.
 */
package com.garritia.lvdou.ui.acty;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseSimpleActivity;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.FileHelper;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.highlight.HighLight;
import com.garritia.baseframe.view.highlight.position.OnBottomPosCallback;
import com.garritia.baseframe.view.highlight.shape.CircleLightShape;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.CloseLiveObject;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.bean.FreeZe;
import com.garritia.lvdou.bean.IssueDetailInfo;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.LiveRoomInfo;
import com.garritia.lvdou.bean.LiveShareInfo;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.covertemplate.CoverTemplateBaseList;
import com.garritia.lvdou.bean.covertemplate.CoverTemplateList;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.presenter.PriceConfigPresenter;
import com.garritia.lvdou.presenter.view.PriceConfigView;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.ilive.LiveActivity;
import com.garritia.lvdou.ui.acty.ilive.adapter.OptionAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.ui.acty.ilive.model.LiveParams;
import com.garritia.lvdou.ui.acty.ilive.model.LiveSettings;
import com.garritia.lvdou.ui.acty.ilive.widget.OptionPopup;
import com.garritia.lvdou.ui.covertemplate.CoverTemplateAdapter;
import com.garritia.lvdou.ui.view.RoundAngleImageView;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.util.ShareUtils;
import com.garritia.lvdou.view.LoadingView;
import com.garritia.lvdou.view.cardgallery.DiscreteScrollView;
import com.garritia.lvdou.view.cardgallery.Orientation;
import com.garritia.lvdou.view.cardgallery.ScaleTransformer;
import com.garritia.lvdou.view.dialog.LawyerTagPickDialog;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.Request;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开启一个直播间
 */
public class PublishLiveActy extends BaseSimpleActivity implements View.OnClickListener, PriceConfigView {
    /**
     * Created in onCreate; its two load calls deliver their lists back through showProgramValues
     * and showMoneyOnIce, which fill priceOptions and interactiveDurationOptions.
     */
    private PriceConfigPresenter presenter;
    /**
     * Order matters: showImagePicker treats index 0 as the gallery pick and index 1 as the camera
     * capture.
     */
    private static final String[] pickerOptions = new String[]{"从相册中选取", "拍照"};
    /**
     * Sent as "type" in createLive. 2 adds issueId to the request, 4 adds the interactive price
     * and duration. The interactive toggle switches it between 4 and 0, and a nonzero "type"
     * intent extra sets it at start.
     */
    private int publishType = 0;
    private DiscreteScrollView coverGallery;
    /**
     * Set only by LocationCallback on a GPS or network fix; without a fix both stay 0.0 and are
     * still sent in createLive.
     */
    private double locationLat;
    private double locationLng;
    private ImageView clearCoverIcon;
    private RoundAngleImageView coverImage;
    private ImageView addCoverIcon;
    private EditText titleInput;
    private TextView locationView;
    private ImageView typeOneIcon;
    private ImageView typeTwoIcon;
    private ImageView typeFourIcon;
    private ImageView typeThreeIcon;
    private TextView publishButton;
    private TextView titleCount;
    private TextView tagView;
    private RelativeLayout tagLayout;
    private LinearLayout bottomBarLayout;
    private LinearLayout shareOptionsLayout;
    private LinearLayout priceOptionsLayout;
    private View leftDivider;
    private View rightDivider;
    private TextView previewButton;
    private ImageView coverPhotoIcon;
    private RelativeLayout contentLayout;
    private TextView priceText;
    private ImageView interactiveToggleIcon;
    private TextView interactiveToggleText;
    private RelativeLayout interactivePriceLayout;
    private TextView backButton;
    /**
     * Server URI of the cover. It is set by a finished upload, by swiping the template gallery, or
     * from the saved preference, and is also appended to ApiUrls.IMAGE_URL for share thumbnails.
     */
    private String coverUrl = "";
    /**
     * 是否显示地理位置, true: 显示, false: 不显示
     */
    private boolean showLocation = true;
    //开启一个直播间需要的对象
    private Live live;

    /**
     * 标题文本
     */
    private String titleText = "";
    private LinearLayout interactiveLayout;
    private View interactiveDivider;
    private View interactiveView;
    private boolean isInteractiveOn = false;
    /**
     * Whole yuan picked in showPriceDialog; createLive multiplies by 100, so 5 is sent as 500.
     */
    private int interactivePrice;
    /**
     * Whole minutes picked in showPriceDialog; createLive multiplies by 60, so 3 is sent as 180.
     */
    private int interactiveDuration;

    /**
     * Written onto the Live object before the host screen starts; nothing shown here sets it, so
     * it stays 0.
     */
    private long advisoringId = 0L;

    private int shareSource = 0;
    /**
     * Share channel used by shareAndStart: 1 and 2 are the two WeChat scenes, 3 is QQ, 4 opens
     * ShareSinaActy, 0 skips sharing. The four type icons toggle it, and a second tap on the
     * selected icon resets it to 0.
     */
    private int liveType = 2;
    /**
     * When true, onResume opens the live room at once; it is restored from SharedPreferences in
     * initAndCheckNetwork together with the cached Live object.
     */
    public boolean isShared = false;
    /**
     * Checked only on the non-interactive path of startLiveRoom, where it triggers onShareSkipped.
     */
    public boolean needsSharePrompt = false;
    private LocationClient locationClient = null;
    private BDLocationListener locationListener = new LocationCallback();
    private String cityName = "";
    /**
     * Full-screen loading overlay added at child index 0 of contentLayout and removed again in
     * onPause.
     */
    private LoadingView overlayView;

    /**
     * Built lazily on the first tag tap once lawyerTagList holds data, then reused for later taps.
     */
    private LawyerTagPickDialog tagDialog;
    /**
     * 标签列表
     */
    final LawyertagList lawyerTagList = new LawyertagList();
    private User currentUser;
    private String tagName;
    private int tagId;
    /**
     * 父标签名称
     */
    private String parentTagName;
    /**
     * 父标签ID
     */
    private int parentTagId;

    /**
     * groupId, liveId, deleteLiveOfMessage and commonMessageId are read from the intent only when
     * "from" equals 1; otherwise they go to createLive as 0.
     */
    private int groupId = 0;
    private int liveId = 0;

    /**
     * Set true by onResume. initView adds the overlay immediately only when this is already true,
     * as on a configuration change after the first resume.
     */
    private boolean overlayEnabled = false;
    /**
     * Set by initView so that each onResume adds a fresh overlay.
     */
    private boolean overlayPending = false;
    /**
     * Nonzero means the live is tied to an issue: startLiveIfNetworkOk routes through
     * checkIssueStatus and createLive sends it when publishType is 2.
     */
    private int issueId = 0;
    public HighLight highLight = null;
    /**
     * Amount passed in with the issue; checkIssueStatus compares it with the server's current
     * amount to pick a message.
     */
    private double initialMoney;
    /**
     * Room id from cache or server; 0 means none yet, and startPublish refuses to continue while
     * it is 0.
     */
    private long roomId;
    private boolean isPreviewing = false;
    private int fromType = 0;
    private BroadcastReceiver connectionReceiver;
    private int deleteLiveOfMessage = 0;
    private int commonMessageId = 0;
    private String questionContent = "";

    /**
     * Used both as the SharedPreferences file name and as the key for the saved cover URL.
     */
    private static final String PUBLISH_COVER = "publish_cover";
    /**
     * Used as the preferences file name, the boolean key and the ACache key for the serialized
     * Live object.
     */
    private static final String IS_SHARE = "is_share";
    /**
     * Key for the location switch, read from the cover preferences file with a default of true.
     */
    private static final String SHOW_LOCATION = "show_location";

    private SharedPreferences coverPrefs;
    private SharedPreferences sharePrefs;
    private SharedPreferences.Editor coverPrefsEditor;
    private SharedPreferences.Editor sharePrefsEditor;
    private IUiListener qqShareListener;
    /**
     * True when landscape is the requested orientation; createLive sends it as screenState 1, and
     * it is passed to the host screen as "isLand".
     */
    private boolean isLandscape = false;
    private List<Integer> priceOptions;
    private List<Integer> interactiveDurationOptions;
    private OptionPopup optionPopup;
    /**
     * Replaced wholesale by loadCoverTemplates; the gallery listener reads this field by index, so
     * it must stay aligned with the adapter's list.
     */
    List<CoverTemplateList> coverTemplates = new ArrayList<CoverTemplateList>();
    private int selectedCoverIndex;
    private boolean coverUploading = false;
    /**
     * Holds at most one network dialog; showNetworkDialog dismisses the previous one before
     * creating another.
     */
    private CenterDialog centerDialog;
    /**
     * Text from fetchShareInfo used as the share summary; when it stays empty shareAndStart skips
     * sharing.
     */
    private String shareContent;

    /**
     * Routes every clickable view to onClick. It must run after initView has looked up the views,
     * or every call here would hit a null field.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        addCoverIcon.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        clearCoverIcon.setOnClickListener(this);
        typeOneIcon.setOnClickListener(this);
        typeTwoIcon.setOnClickListener(this);
        typeFourIcon.setOnClickListener(this);
        typeThreeIcon.setOnClickListener(this);
        locationView.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Caches the title in titleText so onConfigurationChanged can refill it after the
                // layout is rebuilt. At 300 or more characters it only warns; startPublish is
                // where titles over 300 are rejected.
                titleCount.setText(editable.length() + "");
                titleText = editable.toString();
                final int max = 300;
                if (titleText.length() >= max) {
                    ToastUtils.showToast(PublishLiveActy.this, "标题最多" + max + "字");
                }
            }
        });
        previewButton.setOnClickListener(this);
        coverPhotoIcon.setOnClickListener(this);
        interactiveToggleIcon.setOnClickListener(this);
        priceText.setOnClickListener(this);
    }

    /**
     * 冻结直播
     */
    private void freezeLive() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SessionManager.getInstance().getUserId() + "");
        params.put("liveId", liveId + "");
        ApiRequests.putForm(ApiUrls.FREEZE_LIVE_URL, params, new ResponseCallback<AbsResponse<FreeZe>>() {
            @Override
            public void onResponse(AbsResponse<FreeZe> response) {

            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * 开启直播间入口
     */
    private void checkIssueStatus() {
        Map<String, String> params = new HashMap<>();
        // Falls back to uId 0 when no user is logged in rather than failing.
        params.put("uId", currentUser == null ? String.valueOf(0) : currentUser.getuId() + "");
        params.put("issueId", String.valueOf(issueId));
        ApiRequests.postFormWithAuth(String.format(ApiUrls.ISSUE_DETAIL_URL, String.valueOf(issueId)), params, new ResponseCallback<AbsResponse<IssueDetailInfo>>() {
            @Override
            public void onResponse(AbsResponse<IssueDetailInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Example: initialMoney 10 and current 8 take this branch; current 0 falls to
                    // the confirm dialog below; initialMoney 0 always falls to the plain network
                    // checks.
                    if (initialMoney != 0 && initialMoney != response.getData().getConsult().getCurrentMoney() && response.getData().getConsult().getCurrentMoney() != 0) {
                        ToastUtils.showToast(PublishLiveActy.this, "下手慢啦，但抢到了下一个红包哟~");
                        // On mobile data this branch asks every time, without the getLifeWifi
                        // check used in the branch below.
                        if (NetworkUtils2.isConnected(PublishLiveActy.this) && NetworkUtils2.isWifi(PublishLiveActy.this)) {
                            startPublish();
                        } else {
                            if (NetworkUtils2.isConnected(PublishLiveActy.this) && NetworkUtils2.isMobile(PublishLiveActy.this)) {
                                // NetworkUtils2.getNetworkType is compared to "2G"; a 2G link gets
                                // a single-button warning dialog (mode 1) instead of the continue
                                // prompt.
                                if (!NetworkUtils2.getNetworkType(PublishLiveActy.this).equals("2G")) {
                                    showNetworkDialog("正在使用移动网络流量，是否继续直播", "取消", "确定", false, 0);
                                } else {
                                    showNetworkDialog("网络不好，卡顿到扎心，赶紧切换成4G或优质wifi吧！", "知道了", null, false, 1);
                                }
                            } else {
                                return;
                            }
                        }
                    } else {
                        if (initialMoney != 0 && response.getData().getConsult().getCurrentMoney() == 0) {
                            showConfirmDialog(PublishLiveActy.this,
                                    "下手慢啦，红包被抢走了，继续直播可增加您的曝光率哟~",
                                    "不直播了",
                                    "继续直播");
                        } else {
                            if (NetworkUtils2.isConnected(PublishLiveActy.this) && NetworkUtils2.isWifi(PublishLiveActy.this)) {
                                startPublish();
                            } else {
                                if (NetworkUtils2.isConnected(PublishLiveActy.this) && NetworkUtils2.isMobile(PublishLiveActy.this)) {
                                    if (!NetworkUtils2.getNetworkType(PublishLiveActy.this).equals("2G")) {
                                        // 0 means the mobile-data prompt has not been shown.
                                        // showNetworkDialog stores 1 when it shows that prompt, so
                                        // later publishes on mobile data skip it.
                                        if (SessionManager.getInstance().getLifeWifi(PublishLiveActy.this) == 0) {
                                            showNetworkDialog("正在使用移动网络流量，是否继续直播", "取消", "确定", false, 0);
                                        } else {
                                            startPublish();
                                        }
                                    } else {
                                        showNetworkDialog("网络不好，卡顿到扎心，赶紧切换成4G或优质wifi吧！", "知道了", null, false, 1);
                                    }
                                } else {
                                    // Without a wifi or mobile connection the callback just stops,
                                    // with no message.
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(PublishLiveActy.this, "开通直播失败，请稍后尝试！");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(PublishLiveActy.this, "开通直播失败，请稍后尝试！");
            }
        });

    }

    /**
     * 保存封面的url到SP
     */
    private void saveCoverUrl() {
        // commit writes synchronously, so setupCoverGallery and onConfigurationChanged read the
        // new URL straight after.
        coverPrefsEditor.putString(PUBLISH_COVER, coverUrl);
        coverPrefsEditor.commit();
    }

    /**
     * 刷新直播类型图标
     */
    private void updateTypeIcons() {
        // Resets all four icons to the unselected image, then highlights the one matching
        // liveType; liveType 0 leaves all four unselected.
        typeOneIcon.setImageResource(R.drawable.audio_unselected);
        typeTwoIcon.setImageResource(R.drawable.video_unselected);
        typeFourIcon.setImageResource(R.drawable.picture_unselected);
        typeThreeIcon.setImageResource(R.drawable.shenqingtuwen_unselected);
        SessionManager.getInstance().getUser();
        ImageView selectedIcon;
        switch (liveType) {
            case 1:
                selectedIcon = typeOneIcon;
                selectedIcon.setImageResource(R.drawable.audio_selected);
                break;
            case 2:
                selectedIcon = typeTwoIcon;
                selectedIcon.setImageResource(R.drawable.video_selected);
                break;
            case 3:
                selectedIcon = typeThreeIcon;
                selectedIcon.setImageResource(R.drawable.shenqingtuwen_selected);
                break;
            case 4:
                selectedIcon = typeFourIcon;
                selectedIcon.setImageResource(R.drawable.picture_selected);
                break;
            default:
                break;
        }
    }

    /**
     * 切换手机方向
     */
    private void toggleOrientation() {
        // Reads the currently requested orientation, requests the opposite one, then flips
        // isLandscape so it matches the new request. Example: portrait is requested, isLandscape
        // becomes false, landscape is requested, and the flip makes isLandscape true.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        if (isLandscape) {
            // Going back to portrait hides the interactive row in every case; the divider stays
            // visible only when publishType is 0.
            if (publishType != 0) {
                interactiveLayout.setVisibility(View.GONE);
                interactiveDivider.setVisibility(View.GONE);
            } else {
                interactiveLayout.setVisibility(View.GONE);
                interactiveDivider.setVisibility(View.VISIBLE);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            interactiveLayout.setVisibility(View.GONE);
            interactiveDivider.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        isLandscape = !isLandscape;
    }


    /**
     * 取消网络监听
     */
    private void unregisterConnectionReceiver() {
        // Only called from onDestroy after a null check, because unregisterReceiver throws for a
        // receiver that was never registered.
        unregisterReceiver(connectionReceiver);
    }

    /**
     * 弹出提示框
     *
     * @param context    上下文
     * @param content    提示内容
     * @param btn1String 按钮1文字
     * @param btn2String 按钮2文字
     */
    private void showConfirmDialog(Context context, String content, String btn1String, final String btn2String) {
        // An empty btn2String gives a single-button dialog whose only button closes it. With two
        // buttons, the second reruns the network choice before startPublish and then closes the
        // dialog.
        final CenterDialog d;
        if (TextUtils.isEmpty(btn2String)) {
            d = new CenterDialog(context, null, content, CenterDialog.MODE.SINGLE_OK);
            d.setBtn1Text(btn1String);
        } else {
            d = new CenterDialog(context, null, content);
            d.setBtn1Text(btn1String);
            d.setBtn2Text(btn2String);
        }
        final CenterDialog confirmDialog = d;
        d.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                confirmDialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                if (!TextUtils.isEmpty(btn2String)) {
                    // With neither wifi nor mobile connected, no branch runs and the dialog just
                    // closes.
                    if (NetworkUtils2.isConnected(PublishLiveActy.this) && NetworkUtils2.isWifi(PublishLiveActy.this)) {
                        startPublish();
                    } else if (NetworkUtils2.isConnected(PublishLiveActy.this) && NetworkUtils2.isMobile(PublishLiveActy.this)) {
                        if (NetworkUtils2.getNetworkType(PublishLiveActy.this).equals("2G")) {
                            showNetworkDialog("网络不好，卡顿到扎心，赶紧切换成4G或优质wifi吧！", "知道了", null, false, 1);
                        } else {
                            showNetworkDialog("正在使用移动网络流量，是否继续直播", "取消", "确定", false, 0);
                        }
                    }
                    confirmDialog.dismiss();
                }
            }
        });
        d.show();
    }

    /**
     * 裁剪图片
     *
     * @param src
     */
    private void cropImage(Uri src) {
        // Writes the cropped image to a new timestamped PNG under AppConfig.avatarDir and forces a
        // square crop; the result comes back to onActivityResult as Crop.REQUEST_CROP.
        Crop image = Crop.of(src, Uri.fromFile(FileHelper.createFile(AppConfig.avatarDir + System.currentTimeMillis() + ".png")));
        image.asSquare();
        image.start(this);
    }

    /**
     * value 0 shows priceOptions, any other value shows interactiveDurationOptions. The popup is
     * as wide as the anchor text view; more than five options cap its height at 490, otherwise it
     * wraps its content. The popup is kept in optionPopup so the item click can dismiss it.
     */
    private void showOptionPopup(TextView textView, int value) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialogfragment_live_options, null);
        setupOptionList(textView, view, value);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if ((value == 0 ? priceOptions : interactiveDurationOptions).size() > 5) {
            height = 490;
        }
        OptionPopup.Builder builder = new OptionPopup.Builder(this);
        builder.setContentView(view);
        builder.setSize(textView.getWidth(), height);
        optionPopup = builder.build();
        optionPopup.show(textView, 0, 0);
    }

    /**
     * Binds the chosen list to a RecyclerView; a click writes the picked integer into textView,
     * which showPriceDialog's confirm button later parses.
     */
    private void setupOptionList(final TextView textView, View view, int value) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        OptionAdapter adapter = null;
        if (value == 0) {
            adapter = new OptionAdapter(this, this.priceOptions, R.layout.item_live_options);
        } else {
            adapter = new OptionAdapter(this, this.interactiveDurationOptions, R.layout.item_live_options);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new LiveItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The option lists hold Integer values, so the cast matches what OptionAdapter
                // hands back.
                int result = (Integer) data;
                textView.setText(result + "");
                optionPopup.dismiss();
            }
        });
    }

    /**
     * 显示网络提示弹框
     *
     * @param message
     * @param cancelBtnString
     * @param continueBtnString
     */
    private void showNetworkDialog(String message, String cancelBtnString, String continueBtnString, boolean isTouchOutside, final int mode) {
        // Skips showing a dialog on a screen that is closing, since the window may already be
        // gone.
        if (isFinishing()) {
            return;
        }
        // Marks the mobile-data prompt as seen as soon as it is shown, not when the user confirms,
        // so callers checking getLifeWifi will not ask again.
        if (message.equals("正在使用移动网络流量，是否继续直播")) {
            SessionManager.getInstance().setLifeWifi(PublishLiveActy.this, 1);
        }
        // Only one network dialog is visible at a time; a newer prompt replaces the older one.
        if (centerDialog != null && centerDialog.isShowing()) {
            centerDialog.dismiss();
        }
        if (mode == 3) {
            if (!TextUtils.isEmpty(continueBtnString)) {
                centerDialog = new CenterDialog(this, null, message, 1);
                centerDialog.setBtn1Text(cancelBtnString);
                centerDialog.setBtn2Text(continueBtnString);
            } else {
                centerDialog = new CenterDialog(this, null, message, CenterDialog.MODE.SINGLE_OK, 1);
                centerDialog.setBtn1Text(cancelBtnString);
            }
        } else {
            if (!TextUtils.isEmpty(continueBtnString)) {
                centerDialog = new CenterDialog(this, null, message);
                centerDialog.setBtn1Text(cancelBtnString);
                centerDialog.setBtn2Text(continueBtnString);
            } else {
                centerDialog = new CenterDialog(this, null, message, CenterDialog.MODE.SINGLE_OK);
                centerDialog.setBtn1Text(cancelBtnString);
            }
        }
        // Only ever turns outside-touch cancelling on; false leaves the dialog's own default.
        if (isTouchOutside) {
            centerDialog.setCanceledOnTouchOutside(isTouchOutside);
        }
        centerDialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                centerDialog.dismiss();
                if (mode == 0 || mode == 2) {
                    finishActivity();
                }
            }

            @Override
            public void onBtn2Click() {
                if (mode == 2) {
                    BaseApplication.getInstance().markFirstLiveShown();
                    startLiveIfNetworkOk();
                } else if (mode != 3) {
                    startPublish();
                }
                centerDialog.dismiss();
            }
        });
        centerDialog.show();
    }

    /**
     * 切换预览模式
     *
     * @param isPreview
     */
    private void setPreviewMode(boolean isPreview) {
        if (isPreview) {
            previewButton.setText("预览");
            isPreviewing = false;
            bottomBarLayout.setBackgroundResource(R.color.bg_phone_bottom);
            locationView.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
            shareOptionsLayout.setVisibility(View.VISIBLE);
            priceOptionsLayout.setVisibility(View.VISIBLE);
            leftDivider.setVisibility(View.VISIBLE);
            rightDivider.setVisibility(View.VISIBLE);
            // For the interactive type the interactive price views follow isInteractiveOn, and the
            // early return keeps the shared tail below from hiding them again.
            if (publishType == 4) {
                if (isInteractiveOn) {
                    interactiveView.setVisibility(View.VISIBLE);
                    interactivePriceLayout.setVisibility(View.VISIBLE);
                } else {
                    interactiveView.setVisibility(View.GONE);
                    interactivePriceLayout.setVisibility(View.GONE);
                }
                interactiveLayout.setVisibility(View.GONE);
                interactiveDivider.setVisibility(View.GONE);
                return;
            }
        } else {
            previewButton.setText("取消预览");
            isPreviewing = true;
            bottomBarLayout.setBackgroundResource(R.color.bg_phone_bottom_highlighted);
            // INVISIBLE rather than GONE keeps the hidden controls' space, so the layout does not
            // shift in preview.
            locationView.setVisibility(View.INVISIBLE);
            tagLayout.setVisibility(View.INVISIBLE);
            shareOptionsLayout.setVisibility(View.INVISIBLE);
            priceOptionsLayout.setVisibility(View.INVISIBLE);
            leftDivider.setVisibility(View.INVISIBLE);
            rightDivider.setVisibility(View.INVISIBLE);
        }
        // Reached in preview mode and for non-interactive types; every interactive view is hidden.
        interactiveLayout.setVisibility(View.GONE);
        interactiveDivider.setVisibility(View.GONE);
        interactiveView.setVisibility(View.GONE);
        interactivePriceLayout.setVisibility(View.GONE);
    }

    /**
     * 保存分享标志
     */
    private void saveShareFlag(boolean isShare) {
        sharePrefsEditor.putBoolean(IS_SHARE, isShare);
        sharePrefsEditor.commit();
        ACache mCache = ACache.get(this);
        if (isShare && mCache != null) {
            mCache.put(IS_SHARE, live);
        }
    }

    /**
     * 结束用户房间
     */
    private void closeLive(final int liveId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("liveId", liveId + "");
        // The id is both formatted into the URL and sent as a form parameter.
        ApiRequests.getForm(String.format(ApiUrls.CLOSE_LIVE_URL, liveId), params, new ResponseCallback<AbsResponse<CloseLiveObject>>() {

            @Override
            public void onResponse(AbsResponse<CloseLiveObject> response) {
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        prepareCreateLive();
                        return;
                    }
                }
                dismissInteractingProgressDialog();
                ToastUtils.showToast(PublishLiveActy.this, "开通直播失败，请稍后尝试！");
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
            }
        });
    }


    /**
     * Loads the first page of up to 30 cover templates for the tag into the gallery. An empty
     * result gets one entry holding the current coverUrl, so the gallery has an item and the
     * change listener can index position 0. Errors are ignored and the gallery keeps whatever it
     * had.
     */
    private void loadCoverTemplates(int tagId) {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", String.valueOf(tagId));
        params.put("pageNum", "1");
        params.put("pageSize", "30");
        ApiRequests.postFormWithAuth(ApiUrls.COVER_TEMPLATES_URL, params, new ResponseCallback<AbsResponse<CoverTemplateBaseList>>() {
            @Override
            public void onResponse(AbsResponse<CoverTemplateBaseList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Reassigns the field; the item-changed listener reads coverTemplates by
                    // index, so it sees this new list.
                    coverTemplates = response.getData().getCoverTemplateList();
                    if (coverTemplates.size() == 0) {
                        CoverTemplateList coverTemplate = new CoverTemplateList();
                        coverTemplate.setCoverUrl(coverUrl);
                        coverTemplates.add(coverTemplate);
                    }
                    coverGallery.setOrientation(Orientation.HORIZONTAL);
                    coverGallery.setAdapter(new CoverTemplateAdapter(coverTemplates, PublishLiveActy.this));
                    // Returns to the template chosen before a configuration change;
                    // selectedCoverIndex is 0 on first load.
                    coverGallery.scrollToPosition(selectedCoverIndex);
                    ScaleTransformer.Builder builder = new ScaleTransformer.Builder();
                    // Shows one neighbour at a time and shrinks non-centred items to 80 percent.
                    builder.setMaxVisibleItems(1);
                    builder.setMinScale(0.8f);
                    coverGallery.setItemTransformer(builder.build());
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }


    /**
     * Requests share text for the new live; type 1 and the live id are sent. Success stores the
     * content, and both success and error continue to shareAndStart. After a failed first request
     * shareContent stays null, so the live room opens without sharing.
     */
    private void fetchShareInfo(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        params.put("params", live.getLiveId() + "");
        ApiRequests.postFormWithAuth(String.format(ApiUrls.LIVE_SHARE_INFO_URL), params, new ResponseCallback<AbsResponse<LiveShareInfo>>() {
            @Override
            public void onResponse(AbsResponse<LiveShareInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    shareContent = response.getData().getContent();
                }
                shareAndStart();
            }

            @Override
            public void onError(Request request, Exception e) {
                shareAndStart();
            }
        });
    }

    /**
     * 上传封面
     *
     * @param coverPath
     */
    private void uploadCover(String coverPath) {
        if (coverPath != null) {
            ApiRequests.uploadFile(ApiUrls.UPLOAD_FILE_URL, null, new Pair<String, File>("file", new File(coverPath)), new ResponseCallback<AbsResponse<ArrayList<FileData>>>() {
                @Override
                public void onResponse(AbsResponse<ArrayList<FileData>> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        coverUrl = response.getData().get(0).getUri();
                        saveCoverUrl();
                    } else {
                        ToastUtils.showToastSafely(PublishLiveActy.this, "上传图片失败，请重新上传图片", 300);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToastSafely(PublishLiveActy.this, "上传图片失败，请重新上传图片", 300);
                }
            });
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(false);//不使用gps
        locationClient.setLocOption(option);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        if (showLocation) {
            locationClient.start();
        }
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        backButton = (TextView) findViewById(com.garritia.lvdou.R.id.back);
        clearCoverIcon = (ImageView) findViewById(R.id.clear_cover_icon);
        coverImage = (RoundAngleImageView) findViewById(R.id.cover_image);
        addCoverIcon = (ImageView) findViewById(R.id.cover_icon);
        titleInput = (EditText) findViewById(R.id.title_input);
        locationView = (TextView) findViewById(R.id.location_text);
        typeOneIcon = (ImageView) findViewById(R.id.ll_audio);
        typeTwoIcon = (ImageView) findViewById(R.id.ll_video);
        typeFourIcon = (ImageView) findViewById(R.id.ll_picture);
        typeThreeIcon = (ImageView) findViewById(R.id.ll_tuwen);

        publishButton = (TextView) findViewById(R.id.publish_button);
        titleCount = (TextView) findViewById(R.id.title_count);
        tagView = (TextView) findViewById(R.id.tag_text);
        tagLayout = (RelativeLayout) findViewById(R.id.tag_content);
        bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_bar);
        shareOptionsLayout = (LinearLayout) findViewById(R.id.share_options_layout);
        priceOptionsLayout = (LinearLayout) findViewById(R.id.price_options_layout);
        leftDivider = findViewById(R.id.left_divider);
        rightDivider = findViewById(R.id.right_divider);
        previewButton = (TextView) findViewById(R.id.preview_button);
        coverPhotoIcon = (ImageView) findViewById(R.id.cover_photo_icon);
        coverGallery = (DiscreteScrollView) findViewById(R.id.cover_gallery);
        interactiveLayout = (LinearLayout) findViewById(R.id.interactive_layout);
        interactiveDivider = findViewById(R.id.interactive_divider);
        interactiveView = findViewById(R.id.interactive_view);
        interactiveToggleIcon = (ImageView) findViewById(R.id.interactive_toggle_icon);
        interactiveToggleText = (TextView) findViewById(R.id.interactive_toggle_text);
        priceText = (TextView) findViewById(R.id.price_text);
        interactivePriceLayout = (RelativeLayout) findViewById(R.id.interactive_price_layout);

        // 加载已保存的基本信息
        if (!TextUtils.isEmpty(titleText)) {
            titleInput.setText(titleText);
            titleCount.setText(titleText.length() + "");
        }
        if (!TextUtils.isEmpty(parentTagName)) {
            // With a parent tag the label reads "parent-child", for example "A-B"; otherwise just
            // the tag name, which may be null.
            tagView.setText(parentTagName + "-" + tagName);
        } else {
            tagView.setText(tagName);
        }
        tagView.setBackgroundResource(R.drawable.bg_corner);
        tagView.setTextColor(getResources().getColor(R.color.color_white));

        overlayPending = true;
        if (overlayEnabled) {
            overlayView = new LoadingView(this, 1, LoadingView.Style.NoBlank);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(overlayView, 0, params);
        }

        // The guide is marked as shown right after display, so it appears only once per install as
        // tracked by BaseApplication.
        if (BaseApplication.getInstance().shouldShowGuide()) {
            highLight = new HighLight(this)
                    .addHighLight(R.id.cover_photo_icon, R.layout.info_layout, new OnBottomPosCallback(60.0F), new CircleLightShape());
            highLight.show();
            BaseApplication.getInstance().markGuideShown();
        }

        // publishType 2 (issue-linked) hides all interactive views; for any other type, either
        // value of getInteractiveLive hides the entry row and divider.
        if (publishType == 2) {
            interactiveLayout.setVisibility(View.GONE);
            interactiveDivider.setVisibility(View.GONE);
            interactivePriceLayout.setVisibility(View.GONE);
            interactiveView.setVisibility(View.GONE);
        } else {
            if (SessionManager.getInstance().getUser().getInteractiveLive()) {
                interactiveLayout.setVisibility(View.GONE);
                interactiveDivider.setVisibility(View.GONE);
            } else {
                interactiveLayout.setVisibility(View.GONE);
                interactiveDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示图片选择
     */
    private void showImagePicker() {
        new BottomDialog(this, pickerOptions, new BottomDialog.onPositionClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        Crop.pickImage(PublishLiveActy.this);
                        break;
                    case 1:
                        FileHelper.deleteRecursive(AppConfig.coverAvatarPath);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The authority must match a FileProvider declared with the package
                            // name plus ".fileprovider", or getUriForFile throws.
                            uri = FileProvider.getUriForFile(
                                    PublishLiveActy.this,
                                    getApplicationContext().getPackageName() + ".fileprovider",
                                    FileHelper.createFile(AppConfig.coverAvatarPath));
                        } else {
                            uri = Uri.fromFile(FileHelper.createFile(AppConfig.coverAvatarPath));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 8080);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * 请求律师正在进行的直播间
     */
    private void checkLawyerLiveCount() {
        Map<String, String> params = new HashMap<>();
        params.put("lawyerId", String.valueOf(currentUser.getuId()));
        ApiRequests.postFormWithAuth(ApiUrls.LIVE_COUNT_URL, params, new ResponseCallback<AbsResponse<Integer>>() {
            @Override
            public void onResponse(AbsResponse<Integer> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (response.getData() > 0) {
                        closeLive(response.getData());
                    } else {
                        prepareCreateLive();
                    }
                } else {
                    dismissInteractingProgressDialog();
                    ToastUtils.showToast(PublishLiveActy.this, "开通直播失败，请稍后尝试！");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
            }
        });
    }

    //请求获取房间ID
    private void requestRoomId() {
        final ACache mCache = ACache.get(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", currentUser.getuId() + "");
        ApiRequests.deleteWithAuth(ApiUrls.ROOM_ID_URL, params, new ResponseCallback<AbsResponse<LiveRoomInfo>>() {

            @Override
            public void onResponse(AbsResponse<LiveRoomInfo> response) {
                if (response != null && response.isSuccess()) {
                    roomId = response.getData().getRoomId();
                    HashMap<Long, Long> roomMap = new HashMap<>();
                    roomMap.put(currentUser.getuId(), roomId);
                    if (mCache != null) {
                        mCache.put("roomIdMap", roomMap);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                freezeLive();
            }
        });

    }

    /**
     * 创建直播间
     */
    private void createLive() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("coverUrl", coverUrl);
        // Compares against both placeholder strings because LocationCallback may never have
        // replaced the text, and the location tap writes no_location when it stops.
        params.put("location", !getString(R.string.unknown_location).equals(locationView.getText().toString()) && !getString(R.string.no_location).equals(locationView.getText().toString()) ? locationView.getText().toString() : "");
        params.put("locationLat", this.locationLat);
        params.put("locationLng", this.locationLng);
        params.put("publisherId", currentUser.getuId());
        params.put("roomId", roomId);
        params.put("title", titleInput.getText().toString().trim());
        params.put("parentTagId", parentTagId);
        params.put("parentTagName", parentTagName);
        params.put("tagId", tagId);
        params.put("tagName", tagName);
        params.put("type", publishType);
        if (publishType == 2) {
            params.put("issueId", issueId);
        } else if (publishType == 4) {
            params.put("interactiveDuration", interactiveDuration * 60);
            params.put("interactivePrice", interactivePrice * 100);
        }
        params.put("isDeleteLiveOfMessage", deleteLiveOfMessage);
        params.put("groupId", groupId);

        params.put("liveId", liveId);
        // The sender id is narrowed to int while publisherId keeps the full value.
        params.put("senderUid", (int) SessionManager.getInstance().getUser().getuId());
        params.put("commonMessageId", commonMessageId);
        // 0 is portrait and 1 landscape, taken from isLandscape after any orientation toggle.
        params.put("screenState", (isLandscape ? 1 : 0));//0是竖屏，1是横屏
        String json = JsonUtils.toJson(params);
        ApiRequests.postJson(ApiUrls.CREATE_LIVE_URL, json, new ResponseCallback<AbsResponse<Live>>() {

            @Override
            public void onResponse(AbsResponse<Live> response) {
                // Dismissed before checking the result, so every onResponse path closes the
                // progress dialog.
                dismissInteractingProgressDialog();
                if (response != null && response.isSuccess()) {
                    live = response.getData();
                    fetchShareInfo(1);
                } else {
                    if (response != null && response.getHeader() != null && "2000".equals(response.getHeader().getCode())) {
                        // Only code 2000 is also recorded as a tracked event before its toast.
                        SessionManager.getInstance().trackEvent(PublishLiveActy.this, "UM_LIVE_FORBID");
                        ToastUtils.showToast(PublishLiveActy.this, "创建直播失败--" + response.getHeader().getCode());
                        return;
                    }
                    if (response != null && response.getHeader() != null && "2009".equals(response.getHeader().getCode())) {
                        ToastUtils.showToast(PublishLiveActy.this, "当前直播间正在直播中");
                        return;
                    }
                    if (response != null && response.getHeader() != null && "1003".equals(response.getHeader().getCode())) {
                        ToastUtils.showToast(PublishLiveActy.this, "您的账户已被冻结，无法直播");
                        return;
                    }
                    ToastUtils.showToast(PublishLiveActy.this, "创建直播失败--" + (response != null && response.getHeader() != null ? response.getHeader().getCode() : ""));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A transport error shows the exception message, freezes the live and closes the
                // progress dialog.
                ToastUtils.showToast(PublishLiveActy.this, e.getMessage());
                freezeLive();
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * 隐藏系统UI
     */
    private void hideSystemUi() {
        final View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        });
    }

    /**
     * Only GPS and network fixes update the coordinates and city; any other result type falls
     * through the switch and leaves the previous values in place.
     */
    private class LocationCallback implements BDLocationListener {
        @Override
        public void onConnectHotSpotMessage(String arg0, int arg1) {
        }

        @Override
        public void onReceiveLocation(BDLocation mLocation) {
            switch (mLocation.getLocType()) {
                case BDLocation.TypeGpsLocation://61，GPS定位结果
                    //返回纬度
                    locationLat = mLocation.getLatitude();
                    //返回经度
                    locationLng = mLocation.getLongitude();
                    //返回当前位置的城市名
                    cityName = mLocation.getCity();
                    // The location text is written on the UI thread through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            locationView.setText(cityName);
                        }
                    });

                    break;
                case BDLocation.TypeNetWorkLocation://161，网络定位结果
                    //返回当前位置的城市名
                    cityName = mLocation.getCity();
                    //返回纬度
                    locationLat = mLocation.getLatitude();
                    //返回经度
                    locationLng = mLocation.getLongitude();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            locationView.setText(cityName);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 初始化网络逻辑和界面
     */
    private void initAndCheckNetwork() {
        setContentView(R.layout.activity_publish_new_live);
        initLocation();
        coverPrefs = getSharedPreferences(PUBLISH_COVER, Context.MODE_PRIVATE);
        coverPrefsEditor = coverPrefs.edit();
        sharePrefs = getSharedPreferences(IS_SHARE, Context.MODE_PRIVATE);
        sharePrefsEditor = sharePrefs.edit();
        // Restores the share state; if no cached Live can be read, isShared is reset so onResume
        // will not open a room without a Live.
        isShared = sharePrefs.getBoolean(IS_SHARE, false);
        if (isShared) {
            if (ACache.get(this) != null) {
                live = (Live) ACache.get(this).getAsObject(IS_SHARE);
            }
            if (live == null) {
                isShared = false;
            }
        }
        showLocation = coverPrefs.getBoolean(SHOW_LOCATION, true);
        restoreRoomId();
        initView();
        bindClickListeners();
        setupCoverGallery();
        // On wifi nothing is shown. On mobile data the first prompt uses mode 3, which never
        // starts a publish. The 2G warning is checked only when neither wifi nor mobile reports
        // connected.
        if (NetworkUtils2.isConnected(PublishLiveActy.this) && NetworkUtils2.isWifi(PublishLiveActy.this)) {

        } else {
            if (NetworkUtils2.isConnected(PublishLiveActy.this) && NetworkUtils2.isMobile(PublishLiveActy.this)) {
                if (SessionManager.getInstance().getLifeWifi(PublishLiveActy.this) == 0) {
                    showNetworkDialog("正在使用移动网络流量，是否继续直播", "取消", "确定", false, 3);
                }
            } else {
                if (NetworkUtils2.getNetworkType(PublishLiveActy.this).equals("2G")) {
                    showNetworkDialog("网络不好，卡顿到扎心，赶紧切换成4G或优质wifi吧！", "知道了", null, false, 1);
                }
            }
        }
    }

    /**
     * 设置封面
     */
    private void setupCoverGallery() {
        requestLawyerTag();
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = coverPrefs.getString(PUBLISH_COVER, "");
        }
        if (coverGallery != null) {
            loadCoverTemplates(tagId);
            coverGallery.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public void onItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int i) {
                    coverUrl = coverTemplates.get(i).getCoverUrl();
                    selectedCoverIndex = i;
                }
            });
        }

    }

    /**
     * 开始发布直播
     */
    private void startLiveIfNetworkOk() {
        if (NetworkUtils2.isConnected(PublishLiveActy.this) && NetworkUtils2.isWifi(PublishLiveActy.this)) {
            if (issueId != 0) {
                checkIssueStatus();
                return;
            }
        } else {
            if (NetworkUtils2.isConnected(PublishLiveActy.this) && NetworkUtils2.isMobile(PublishLiveActy.this)) {
                if (issueId != 0) {
                    checkIssueStatus();
                    return;
                }
                if (!NetworkUtils2.getNetworkType(PublishLiveActy.this).equals("2G")) {
                    if (SessionManager.getInstance().getLifeWifi(PublishLiveActy.this) == 0) {
                        showNetworkDialog("正在使用移动网络流量，是否继续直播", "取消", "确定", false, 0);
                        return;
                    }
                } else {
                    showNetworkDialog(getResources().getString(R.string.network_connection_bad), getResources().getString(R.string.network_connection_package), null, false, 1);
                    return;
                }
            } else {
                ToastUtils.showToastSafely(PublishLiveActy.this, "无可用网络", 300);
                return;
            }
        }
        startPublish();
    }

    /**
     * 分享微信逻辑
     */
    public void shareToWeChat(int scene, Bitmap bitmap) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ApiUrls.SHARE_URL + live.getLiveId();

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);

        String nickName;
        if (!TextUtils.isEmpty(SessionManager.getInstance().getUser().getNickName())) {
            nickName = SessionManager.getInstance().getUser().getNickName();
        } else {
            nickName = "ID:" + SessionManager.getInstance().getUserId();
        }

        msg.title = scene == 0 ? getString(com.garritia.lvdou.R.string.app_name) : shareContent;
        msg.description = shareContent;

        Bitmap thumb = bitmap;
        msg.thumbData = ShareUtils.bmpToByteArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtils.buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * 价格对话框
     */
    public void showPriceDialog(Context context) {
        final AlertDialog show = new AlertDialog.Builder(context).create();
        show.show();
        show.setCanceledOnTouchOutside(true);
        Window mWin = show.getWindow();
        WindowManager.LayoutParams params = mWin.getAttributes();
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        params.width = (int) (0.9 * width);
        mWin.setAttributes(params);
        mWin.setContentView(R.layout.dialogfragment_interactive_price_settings);
        final TextView priceInput = (TextView) mWin.findViewById(R.id.text_view_input);
        final TextView durationInput = (TextView) mWin.findViewById(R.id.duration_input);
        final TextView confirmButton = (TextView) mWin.findViewById(R.id.confirm);
        final TextView cancelButton = (TextView) mWin.findViewById(R.id.cancel);
        priceInput.setText("5");
        durationInput.setText("3");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(priceInput.getText().toString())) {
                    ToastUtils.showToastDirect(PublishLiveActy.this, "连麦咨询价格不能为空");
                    return;
                }
                if (TextUtils.isEmpty(durationInput.getText().toString())) {
                    ToastUtils.showToastDirect(PublishLiveActy.this, "连麦咨询时长不能为空");
                    return;
                }
                // Parses text written either by the defaults above or by an option popup, both
                // plain integers.
                interactivePrice = Integer.parseInt(priceInput.getText().toString());

                interactiveDuration = Integer.parseInt(durationInput.getText().toString());

                // Example: 5 and 3 show as "5元3分钟/次".
                priceText.setText(interactivePrice + "元" + interactiveDuration + "分钟/次");
                show.dismiss();

            }
        });
        priceInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPopup(priceInput, 0);
            }
        });
        durationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPopup(durationInput, 1);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                show.dismiss();
            }
        });
    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void showProgramValues(List<Integer> list) {
        if (list != null) {
            priceOptions = list;
        } else {
            priceOptions.add(5);
        }
    }

    @Override
    public void showMoneyOnIce(List<Integer> list) {
        if (list != null) {
            interactiveDurationOptions = list;
        } else {
            interactiveDurationOptions.add(3);
        }
    }

    /**
     * 加载分享图片
     */
    public void loadShareImage(String url, final int scene) {
        BitmapTypeRequest<String> request = Glide.with(this)
                .load(url)
                .asBitmap();
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                shareToWeChat(scene, resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Bitmap defaultBack = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                shareToWeChat(scene, defaultBack);
            }
        });
    }

    /**
     * Looks for this user's room id in the cached map; a hit sets roomId synchronously, otherwise
     * requestRoomId fetches one. currentUser must already be set.
     */
    public void restoreRoomId() {
        ACache mCache = ACache.get(this);
        if (mCache != null && mCache.getAsObject("roomIdMap") != null) {
            HashMap<Long, Long> roomMap = (HashMap<Long, Long>) mCache.getAsObject("roomIdMap");
            if (roomMap.containsKey(currentUser.getuId())) {
                roomId = roomMap.get(currentUser.getuId());
                return;
            }
        }
        requestRoomId();
    }

    /**
     * 获取父标签后创建直播间
     */
    public void prepareCreateLive() {
        HashMap<String, String> params = new HashMap<>();
        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAG_URL, params, new ResponseCallback<AbsResponse<LawyertagList>>() {

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getLawTagList() != null) {
                    List<LawyerTag> lawyerTagList = response.getData().getLawTagList();
                    for (int i = 0; i < lawyerTagList.size(); i++) {
                        if (SessionManager.getInstance().getTagProfessionConfig(PublishLiveActy.this).getZhanglvTagId() == lawyerTagList.get(i).getTagId()) {
                            parentTagName = lawyerTagList.get(i).getTagName();
                            parentTagId = lawyerTagList.get(i).getTagId();
                        }
                    }
                }

                createLive();
            }

            @Override
            public void onError(Request request, Exception e) {
                createLive();
            }
        });
    }

    /**
     * 进入直播间
     */
    public void startLiveRoom() {
        if (isInteractiveOn) {
            Intent intent = new Intent(this, LiveActivity.class);
            LiveSettings.getInstance().setRole(1);
            LiveSettings.getInstance().setHostId(StringUtils.valueOf(live.getPublisherId()));
            LiveSettings.getInstance().setCreatingRoom(true);
            LiveParams.setHostId(StringUtils.valueOf(live.getPublisherId()));
            // The room id is narrowed to int for LiveParams and LiveSettings.
            LiveParams.setRoomId((int) live.getRoomId());
            LiveSettings.getInstance().setRoomId((int) live.getRoomId());
            Bundle bundle = new Bundle();
            live.setAdvisoringId(advisoringId);
            bundle.putSerializable("liveInfo", live);
            intent.putExtra("liveBundle", bundle);
            startActivity(intent);
            saveShareFlag(false);
        } else {
            Intent intent = new Intent(this, LiveHostActy.class);
            Bundle bundle = new Bundle();
            live.setAdvisoringId(advisoringId);
            bundle.putSerializable("liveInfo", live);
            intent.putExtra("liveBundle", bundle);
            intent.putExtra("isLand", isLandscape);
            intent.putExtra("questionContent", questionContent);
            startActivity(intent);
            saveShareFlag(false);
            if (needsSharePrompt) {
                onShareSkipped();
            }
        }
        finishActivity();
    }

    /**
     * Builds a default QQ share with the app name as title, shareContent as summary, the live's
     * share URL as target and the cover resized to 150 by 150 as image. The listener is kept in a
     * field while the share is in progress; only completion shows a toast.
     */
    public void shareToQq() {
        IUiListener iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtils.showToast(PublishLiveActy.this, "OK!");
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        };
        qqShareListener = iUiListener;
        String nickName;
        if (!TextUtils.isEmpty(SessionManager.getInstance().getUser().getNickName())) {
            nickName = SessionManager.getInstance().getUser().getNickName();
        } else {
            nickName = "ID:" + SessionManager.getInstance().getUserId();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, getString(com.garritia.lvdou.R.string.app_name));
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY,
                shareContent);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
                ApiUrls.SHARE_URL + live.getLiveId());
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
                ApiUrls.IMAGE_URL + coverUrl + "?width=150&height=150");
        BaseApplication.getInstance().tencent.shareToQQ(this, bundle, qqShareListener);
    }

    /**
     * Hands the share text, share URL and 150-by-150 cover URL to ShareSinaActy, which does the
     * actual posting.
     */
    public void shareToSina() {
        String nickName = "";
        if (!TextUtils.isEmpty(SessionManager.getInstance().getUser().getNickName())) {
            nickName = SessionManager.getInstance().getUser().getNickName();
        } else {
            nickName = "ID:" + SessionManager.getInstance().getUserId();
        }
        Intent intent = new Intent(PublishLiveActy.this, ShareSinaActy.class);
        intent.putExtra("content", shareContent);
        intent.putExtra("url", ApiUrls.SHARE_URL + live.getLiveId());
        intent.putExtra("imageUrl", ApiUrls.IMAGE_URL + coverUrl + "?width=150&height=150");
        startActivity(intent);
    }

    /**
     * 处理页面返回逻辑
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri source;
        switch (requestCode) {
            // Crop.REQUEST_PICK is the gallery pick whose image Uri is in getData(). 8080 is the
            // camera capture written to coverAvatarPath. The crop result is shown and uploaded.
            // Any other request code is ignored.
            case Crop.REQUEST_CROP:
                Uri output = Crop.getOutput(result);
                Glide.with(this).load(output).into(coverImage);
                addCoverIcon.setVisibility(View.GONE);
                clearCoverIcon.setVisibility(View.VISIBLE);
                uploadCover(output.getPath());
                return;
            case Crop.REQUEST_PICK:
                source = result.getData();
                break;
            case 8080:
                // The camera was given EXTRA_OUTPUT, so the photo is read from that fixed path
                // instead of the result intent.
                source = Uri.fromFile(new File(AppConfig.coverAvatarPath));
                break;
            default:
                return;
        }
        cropImage(source);
    }

    /**
     * 处理页面点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.garritia.lvdou.R.id.back:
                finish();
                break;
            case R.id.cover_photo_icon:
                ClickStatsReporter.reportClick(this, AppConfig.CLICK_LIVE_ORIENTATION);
                toggleOrientation();
                break;
            case R.id.cover_image:
            case R.id.cover_icon:
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                showImagePicker();
                break;
            case R.id.clear_cover_icon:
                coverImage.setImageDrawable(null);
                addCoverIcon.setVisibility(View.VISIBLE);
                clearCoverIcon.setVisibility(View.GONE);
                break;
            case R.id.location_text:
                // Stopping location replaces the text with no_location, which createLive sends as
                // an empty location; starting again shows the last known city until a new fix
                // arrives.
                if (locationClient.isStarted()) {
                    locationClient.stop();
                    locationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_closed, 0, 0, 0);
                    locationView.setText(R.string.no_location);
                } else {
                    locationClient.start();
                    locationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_open, 0, 0, 0);
                    locationView.setText(cityName);
                }
                break;
            case R.id.ll_audio:
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                if (liveType == 1) {
                    liveType = 0;
                } else {
                    liveType = 1;
                }
                updateTypeIcons();
                break;
            case R.id.ll_video:
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                if (liveType == 2) {
                    liveType = 0;
                } else {
                    liveType = 2;
                }
                updateTypeIcons();
                break;
            case R.id.ll_tuwen:
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                if (liveType == 3) {
                    liveType = 0;
                } else {
                    liveType = 3;
                }
                updateTypeIcons();
                break;
            case R.id.ll_picture:
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                if (liveType == 4) {
                    liveType = 0;
                } else {
                    liveType = 4;
                }
                updateTypeIcons();
                break;
            case R.id.publish_button:
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                // Without a cover URL this tap only uploads a default icon image; the user has to
                // tap again once the upload has set coverUrl.
                if (TextUtils.isEmpty(coverUrl)) {
                    uploadCover(CommonHelper.iconToString(PublishLiveActy.this));
                } else {
                    // The first publish shows the mode 2 dialog, whose confirm marks the first
                    // live as shown and goes on to startLiveIfNetworkOk.
                    if (BaseApplication.getInstance().isFirstLive()) {
                        showNetworkDialog(getResources().getString(R.string.network_connection_hint), getResources().getString(R.string.network_connection_cancel), getResources().getString(R.string.network_connection_ok), false, 2);
                    } else {
                        startLiveIfNetworkOk();
                    }
                }
                break;
            case R.id.preview_button:
                if (previewButton.getText().equals("预览")) {
                    setPreviewMode(false);
                } else {
                    setPreviewMode(true);
                }
                break;
            case R.id.price_text:
                showPriceDialog(this);
                break;
            case R.id.interactive_toggle_icon:
                // Turning interactive on sets publishType 4, so createLive sends price and
                // duration, and hides the orientation icon; turning it off resets publishType to 0
                // and shows the icon again.
                if (!isInteractiveOn) {
                    isInteractiveOn = true;
                    interactiveToggleIcon.setImageResource(R.drawable.interactive_switch_on);
                    interactiveView.setVisibility(View.VISIBLE);
                    interactivePriceLayout.setVisibility(View.VISIBLE);
                    interactiveToggleText.setText("开启");
                    publishType = 4;
                    coverPhotoIcon.setVisibility(View.GONE);
                } else {
                    isInteractiveOn = false;
                    interactiveToggleIcon.setImageResource(R.drawable.interactive_switch_off);
                    interactiveView.setVisibility(View.GONE);
                    interactivePriceLayout.setVisibility(View.GONE);
                    interactiveToggleText.setText("关闭");
                    publishType = 0;
                    coverPhotoIcon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tag_content:
                if (tagDialog != null) {
                    tagDialog.show();
                    break;
                } else {
                    // Does nothing until requestLawyerTag has filled the shared list, so an early
                    // tap or a failed tag request leaves the dialog unbuilt.
                    if (lawyerTagList.getLawTagList() == null) {
                        return;
                    }
                    tagDialog = new LawyerTagPickDialog(PublishLiveActy.this, lawyerTagList);
                    tagDialog.setTagSelectListener(new LawyerTagPickDialog.OnTagSelectListener() {
                        @Override
                        public void onTagSelected(LawyerTag tag) {
                            // A picked tag replaces tagName and tagId only; the parent tag fields
                            // keep their values from the intent or prepareCreateLive.
                            if (!TextUtils.isEmpty(tag.getTagName())) {
                                tagView.setText(tag.getTagName());
                                tagName = tag.getTagName();
                            } else {
                                tagView.setText("");
                                tagName = "";
                            }
                            tagId = tag.getTagId();
                            tagView.setBackgroundResource(R.drawable.bg_corner);
                            tagView.setTextColor(getResources().getColor(R.color.color_white));
                        }
                    });
                    tagDialog.show();
                    break;
                }
            default:
                break;
        }
    }

    /**
     * 屏幕方向改变时重建界面并恢复已填写的信息
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        initAndCheckNetwork();
        if (!TextUtils.isEmpty(titleText)) {
            titleInput.setText(titleText);
        }
        if (!TextUtils.isEmpty(parentTagName)) {
            tagView.setText(parentTagName + "-" + tagName);
        } else {
            tagView.setText(tagName);
        }
        tagView.setBackgroundResource(R.drawable.bg_corner);
        tagView.setTextColor(getResources().getColor(R.color.color_white));
        if (!TextUtils.isEmpty(coverUrl)) {
            AppActions.loadImage(this, coverImage, coverUrl);
            addCoverIcon.setVisibility(View.GONE);
        } else {
            coverUrl = coverPrefs.getString(PUBLISH_COVER, "");
            if (!TextUtils.isEmpty(coverUrl)) {
                AppActions.loadImage(this, coverImage, coverUrl);
                addCoverIcon.setVisibility(View.GONE);
            }
        }
        // setPreviewMode's argument is the reverse of the preview state, so a screen that was
        // previewing stays in preview.
        if (isPreviewing) {
            setPreviewMode(false);
        } else {
            setPreviewMode(true);
        }

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        interactiveLayout.setVisibility(View.GONE);
        interactiveDivider.setVisibility(View.GONE);
        interactiveView.setVisibility(View.GONE);
        interactivePriceLayout.setVisibility(View.GONE);
        updateTypeIcons();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 初始化开启一个直播间
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        priceOptions = new ArrayList<>();
        interactiveDurationOptions = new ArrayList<>();
        presenter = new PriceConfigPresenter(this);
        presenter.loadProgramValues();
        presenter.loadMoneyOnIce();
        eventBus.register(this);
        currentUser = SessionManager.getInstance().getUser();
        Intent request = getIntent();
        if (request != null) {
            fromType = getIntent().getIntExtra("from", 0);
            // Missing string extras leave these fields null; the later TextUtils.isEmpty checks
            // treat null as empty.
            titleText = request.getStringExtra("title");
            tagName = request.getStringExtra("lawTag");
            tagId = getIntent().getIntExtra("lawTagId", 0);
            parentTagName = request.getStringExtra("tag");
            parentTagId = getIntent().getIntExtra("tagId", 0);
            questionContent = request.getStringExtra("questionContent");
            // A "type" of 0 or missing keeps the default publishType 0.
            if (request.getIntExtra("type", 0) != 0) {
                publishType = request.getIntExtra("type", 0);
            }
            // currentMoney is read only together with a nonzero issueId.
            if (request.getIntExtra("issueId", 0) != 0) {
                issueId = request.getIntExtra("issueId", 0);
                initialMoney = request.getDoubleExtra("currentMoney", 0);
            }
            if (fromType == 1) {
                deleteLiveOfMessage = request.getIntExtra("isDeleteLiveOfMessage", 0);
                groupId = request.getIntExtra("groupId", 0);
                liveId = request.getIntExtra("liveId", 0);
                commonMessageId = request.getIntExtra("commonMessageId", 0);
            }
        }
        initAndCheckNetwork();
    }

    /**
     * 释放定位、事件和网络监听
     */
    @Override
    protected void onDestroy() {
        if (null != locationClient) {
            locationClient.stop();
        }
        eventBus.unregister(this);
        if (connectionReceiver != null) {
            unregisterConnectionReceiver();
        }
        this.questionContent = "";
        super.onDestroy();
    }

    public void onEvent(final EventMessage event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() != 11) {
                    event.getType();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (overlayView != null) {
            overlayView.hide();
        }
        contentLayout.removeView(overlayView);
        overlayView = null;
    }

    /**
     * 恢复时添加遮罩层
     */
    @Override
    protected void onResume() {
        super.onResume();
        overlayEnabled = true;
        if (overlayPending) {
            overlayView = new LoadingView(this, 1, LoadingView.Style.NoBlank);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(overlayView, 0, params);
        }
        if (isShared) {
            startLiveRoom();
        }
    }

    /**
     * 获取屏幕的焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    public void onShareSkipped() {
    }

    /**
     * 分享及启动逻辑
     */
    public void shareAndStart() {
        if (liveType == 0) {
            startLiveRoom();
        } else {
            isShared = true;
            saveShareFlag(isShared);
            if (TextUtils.isEmpty(shareContent)) {
                startLiveRoom();
            } else {
                switch (liveType) {
                    case 1:
                        if (ShareUtils.isWeChatInstalled(this)) {
                            //保存分享类型
                            SharedPreferences pref = getSharedPreferences("share_type", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("share_type", 1);
                            editor.commit();
                            loadShareImage(ApiUrls.IMAGE_URL + coverUrl + "?width=150&height=150", 0);
                            break;
                        }
                        startLiveRoom();
                        break;
                    case 2:
                        if (ShareUtils.isWeChatInstalled(this)) {
                            //保存分享类型
                            SharedPreferences pref = getSharedPreferences("share_type", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("share_type", 2);
                            editor.commit();
                            loadShareImage(ApiUrls.IMAGE_URL + coverUrl + "?width=150&height=150", 1);
                            break;
                        }
                        startLiveRoom();
                        break;
                    case 3:
                        if (ShareUtils.isQQInstalled(this)) {
                            //保存分享类型
                            SharedPreferences pref = getSharedPreferences("share_type", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("share_type", 3);
                            editor.commit();
                            shareToQq();
                            break;
                        }
                        startLiveRoom();
                        break;
                    case 4:
                        //保存分享类型
                        SharedPreferences pref = getSharedPreferences("share_type", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("share_type", 4);
                        editor.commit();
                        shareToSina();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 开始发布
     */
    public void startPublish() {
        if (!coverUploading) {
            if (currentUser == null) {
                ToastUtils.showToast(this, "请先登录");
                return;
            }
            if (roomId == 0) {
                restoreRoomId();
                ToastUtils.showToast(this, "房间未申请成功,请稍后再试");
                return;
            }
            if (TextUtils.isEmpty(coverUrl)) {
                ToastUtils.showToast(this, "请先上传封面");
            }
            if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
                ToastUtils.showToast(this, "请输入直播标题");
                return;
            }
            if (TextUtils.isEmpty(tagName)) {
                ToastUtils.showToast(this, "请选择直播标签");
                return;
            }
            if (titleInput.getText().toString().trim().length() > 300) {
                ToastUtils.showToastResDuration(this, R.string.title_max_length_hint, 300);
                return;
            }
            showInteractingProgressDialog("正在创建直播...");
            checkLawyerLiveCount();
        } else {
            ToastUtils.showToast(this, "正在上传封面");
        }
    }

    /**
     * 加载律师标签
     *
     * @return
     */
    public LawyertagList requestLawyerTag() {
        Map<String, String> params = new HashMap<>();
        params.put("parentId", SessionManager.getInstance().getTagProfessionConfig(this).getZhanglvTagId() + "");
        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAG_URL, params, new ResponseCallback<AbsResponse<LawyertagList>>() {

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getLawTagList() != null && response.getData().getLawTagList().size() > 0) {
                    for (int i = 0; i < response.getData().getLawTagList().size(); i++) {
                        if (tagId == response.getData().getLawTagList().get(i).getTagId()) {
                            response.getData().getLawTagList().get(i).setIsSelect(true);
                        }
                    }
                    lawyerTagList.setLawTagList(response.getData().getLawTagList());
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
        return lawyerTagList;
    }

    /**
     * On each connectivity broadcast, it toasts when neither mobile nor wifi is connected. On
     * mobile data it warns about 2G, otherwise it shows the mode 3 data prompt once. It works
     * through the activity field for context and dialogs.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        PublishLiveActy activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (!mobile.isConnected() && !wifi.isConnected()) {
                ToastUtils.showToastResDuration(activity, R.string.no_connection_hint, 300);
            } else {
                if (mobile.isConnected()) {
                    if (NetworkUtils2.getNetworkType(activity).equals("2G")) {
                        activity.showNetworkDialog("网络不好，卡顿到扎心，赶紧切换成4G或优质wifi吧！", "知道了", null, false, 1);
                    } else {
                        if (SessionManager.getInstance().getLifeWifi(activity) == 0) {
                            activity.showNetworkDialog("正在使用移动网络流量，是否继续直播", "取消", "确定", false, 3);
                        }
                    }
                }
            }
        }
    }
}
