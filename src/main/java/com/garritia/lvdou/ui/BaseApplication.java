/*
 * Process-wide application object that sets up push, analytics, QQ and Weibo in onCreate and holds
 * app-wide state. onCreate stores the instance first, so getPushAgent works later in that method.
 * It then picks a push channel from the ROM type, registers with the Umeng push agent and attaches
 * its handlers. One-time prompt flags are booleans in the wsx preferences, each reading true until
 * its mark method writes false. Several methods are plain aliases that share one field or key.
 */
package com.garritia.lvdou.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.util.RomUtils;
import com.garritia.lvdou.appwsx.NotificationClickHandler;
import com.garritia.lvdou.appwsx.PushEnableListener;
import com.garritia.lvdou.appwsx.PushMessageHandler;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.CallInvites;
import com.garritia.lvdou.utils.lifecycle.AppLifecycleManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 应用入口：推送渠道、QQ和微博、首次提示等标志
 */
public class BaseApplication extends BaseFrameApplication {

    /**
     * 推送渠道 "0"友盟 "1"华为 "2"魅族 "3"小米
     */
    public static String pushChannel = "0";
    /**
     * Copied from pushChannel when the class loads, so it reads "0" until onCreate reassigns it.
     */
    public static String deviceType = pushChannel;
    public static String pushType = pushChannel;
    /**
     * 推送的设备标识
     */
    public static String token;
    /**
     * Within this class, token and device are written only by the Umeng registration callback, and
     * both get the same device token.
     */
    public static String device;
    // 被踢下线或已退出登录
    public static boolean kickedOffline = false;
    public static boolean isOtherLogin = false;

    private static BaseApplication instance;

    /**
     * Becomes true as the last step of onCreate, after every setup call there has returned.
     */
    public boolean appInit = false;
    public boolean inChatRoom = false;
    public boolean inLiveRoom = false;
    public boolean isLiveAct = false;
    public boolean inCall = false;
    public boolean calling = false;

    public Tencent mTencent;
    public Tencent tencent;
    public AuthInfo weiboAuthInfo;

    /**
     * Starts empty rather than null. getHuaweiToken, getHuaWeiToken and getPushToken all return
     * this same field, whichever push channel was chosen.
     */
    private String huaweiToken = "";
    /**
     * Empty means no newer version is known.
     */
    private String newVersion = "";

    public static BaseApplication getInstance() {
        return instance;
    }

    public static PushAgent getPushAgent() {
        return PushAgent.getInstance(instance);
    }

    public PushAgent getPushClient() {
        return getPushAgent();
    }

    public String getHuaweiToken() {
        return huaweiToken;
    }

    public void setHuaweiToken(String huaweiToken) {
        this.huaweiToken = huaweiToken;
    }

    public String getHuaWeiToken() {
        return huaweiToken;
    }

    public String getPushToken() {
        return huaweiToken;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public Context getCurrentContext() {
        return getApplicationContext();
    }

    public SharedPreferences getAppPreferences() {
        // Every flag below lives in this one preferences file, each under its own key.
        return getSharedPreferences("wsx");
    }

    public SharedPreferences getSharedPreferences() {
        return getAppPreferences();
    }

    private boolean flag(String key, boolean defValue) {
        // A key that was never written reads as defValue; every caller passes true, so each prompt
        // counts as pending until its mark method runs.
        return getAppPreferences().getBoolean(key, defValue);
    }

    private void setFlag(String key, boolean value) {
        // commit writes synchronously, so the flag is on disk before the call returns.
        getAppPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * 判断是否第一次进入
     */
    public boolean isFirstEnter() {
        return flag("first_enter", true);
    }

    public void markFirstEnterShown() {
        setFlag("first_enter", false);
    }

    /**
     * 首页引导：只给认证通过的律师看（MainPageAdapter只对他们显示并记下看过），看过为止
     */
    public boolean isFirstShowTip() {
        User user = SessionManager.getInstance().getUser();
        // A missing or unchecked user gets false without the flag being read, so the tip stays
        // pending until a checked user sees it.
        return user != null && user.isChecked() && flag("first_show_tip", true);
    }

    public void markFirstShowTipShown() {
        setFlag("first_show_tip", false);
    }

    public void setIsFirstShowTip() {
        markFirstShowTipShown();
    }

    /**
     * 问答页引导
     */
    public boolean isQuestionFirstShowTip() {
        return flag("question_first_show_tip", true);
    }

    public void setIsQuestionFirstShowTip() {
        setFlag("question_first_show_tip", false);
    }

    /**
     * 同问成功的提示，点不再提示后关闭
     */
    public boolean isFirstAskSame() {
        return flag("first_ask_same", true);
    }

    public void setIsFirstAskSame() {
        setFlag("first_ask_same", false);
    }

    public boolean isTipEnabled() {
        return isFirstAskSame();
    }

    public void disableTip() {
        setIsFirstAskSame();
    }

    /**
     * 视频弹窗
     */
    public boolean isFirstShowVideo() {
        return flag("first_show_video", true);
    }

    public void setIsFirstShowVideo() {
        setFlag("first_show_video", false);
    }

    public boolean needShowVideo() {
        return isFirstShowVideo();
    }

    public void markVideoShown() {
        setIsFirstShowVideo();
    }

    /**
     * 第一次直播
     */
    public boolean isFirstLive() {
        return flag("first_live", true);
    }

    public void markFirstLiveShown() {
        setFlag("first_live", false);
    }

    /**
     * 发布直播页引导
     */
    public boolean shouldShowGuide() {
        return flag("live_guide", true);
    }

    public void markGuideShown() {
        setFlag("live_guide", false);
    }

    /**
     * 我的页面引导
     */
    public boolean shouldShowMineGuide() {
        return flag("mine_guide", true);
    }

    public void setMineGuideShown() {
        setFlag("mine_guide", false);
    }

    /**
     * 个人资料页引导
     */
    public boolean isUserDesignation() {
        return flag("user_designation", true);
    }

    public void clearUserDesignation() {
        setFlag("user_designation", false);
    }

    /**
     * 本版本需要重新登录，退出登录一次后不再需要
     */
    public boolean needRelogin() {
        // Reads true on a fresh install until onLogout or setNotNeedReLogin writes false; nothing
        // in this class sets it back to true.
        return flag("need_relogin", true);
    }

    public boolean isNeedReLogin() {
        return needRelogin();
    }

    public void setNotNeedReLogin() {
        setFlag("need_relogin", false);
    }

    public void onLogout() {
        setNotNeedReLogin();
    }

    /**
     * 新版本号，空表示没有新版本
     */
    public void setNewVersion(String version) {
        newVersion = version;
    }

    public void setHasNewVersion(String version) {
        setNewVersion(version);
    }

    public boolean hasNewVersion() {
        // TextUtils.isEmpty treats null and "" alike, so passing either one clears the new-version
        // state.
        return !TextUtils.isEmpty(newVersion);
    }

    /**
     * Returns the same boolean check as hasNewVersion; the version string itself has no getter
     * here.
     */
    public boolean getNewVersion() {
        return hasNewVersion();
    }

    /**
     * 视频自动播放方式
     */
    public void setPlayWay(String playWay) {
        getAppPreferences().edit().putString("play_way", playWay).commit();
    }

    public String getPlayWay() {
        return getAppPreferences().getString("play_way", "不允许自动播放");
    }

    public void setInChatRoom(boolean inChatRoom) {
        this.inChatRoom = inChatRoom;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }

    public void setIsCalling(boolean calling) {
        setCalling(calling);
    }

    /**
     * 把当前用户的 id 和认证状态交给框架
     */
    public void uploadVerifiedStatus() {
        User user = SessionManager.getInstance().getUser();
        // With no user logged in, the framework receives id 0 and an empty verified-status string.
        setuId(user == null ? 0 : user.getuId());
        setBaseUrlAndFileUrl(baseUrl, fileUrl, liveUrl, user == null ? "" : String.valueOf(user.getVerifiedStatus()));
    }

    /**
     * 按手机系统选推送渠道
     */
    private static String choosePushChannel() {
        // Maps the ROM type to a channel: EMUI gives 1, Flyme 2 and MIUI 3, and any other or
        // unknown ROM falls back to 0.
        String romType = RomUtils.getRomType();
        if ("sys_emui".equals(romType)) {
            return "1";
        } else if ("sys_flyme".equals(romType)) {
            return "2";
        } else if ("sys_miui".equals(romType)) {
            return "3";
        }
        return "0";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any setup so that getPushAgent, and any getInstance call made during setup,
        // see this object.
        instance = this;

        pushChannel = choosePushChannel();
        deviceType = pushChannel;
        pushType = pushChannel;

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        PushAgent pushAgent = getPushAgent();
        pushAgent.setDebugMode(false);
        // The callback may run after onCreate returns; until onSuccess runs, token and device keep
        // their earlier values, and onFailure leaves them unchanged.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                token = deviceToken;
                device = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        // Handlers are attached after register is called, and each is given this application.
        pushAgent.enable(new PushEnableListener(this));
        pushAgent.setMessageHandler(new PushMessageHandler(this));
        pushAgent.setNotificationClickHandler(new NotificationClickHandler(this));

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        tencent = mTencent;
        weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_REDIRECT_URL", "all");

        // Registers the single CallInvites subscriber with the application context, so call events
        // are handled at app level rather than by one screen.
        CallInvites.register(this);
        AppLifecycleManager.getInstance().init(this);
        appInit = true;
    }
}
