/*
 * An Application subclass that stores itself in a static field and sets up analytics, the WeChat
 * API and push services in onCreate. It also offers a few helpers over one SharedPreferences file.
 * The static helpers isMainProcessBackground, getPushAgent and getInstance read instance, which
 * stays null until onCreate has run. Push registration runs once at startup and again through
 * reTriggerJpush, each time with a new PushRegisterListener bound to this application.
 */
package com.garritia.lvdou.appwsx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.lvdou.utils.lifecycle.AppLifecycleManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class WsxApplication extends BaseFrameApplication {


    /**
     * Set in onCreate right after super.onCreate(); every static helper in this class dereferences
     * it.
     */
    static WsxApplication instance;

    public IWXAPI wxApi;


    /**
     * Finds the running process whose name equals the package name and returns true only when its
     * importance is exactly IMPORTANCE_BACKGROUND; any other importance, or no matching process,
     * returns false.
     */
    public static boolean isMainProcessBackground() {
        boolean isBackground = false;

        ActivityManager activityManager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.processName.equals(instance.getPackageName())) {
                isBackground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                break;
            }
        }

        return isBackground;
    }

    public static PushAgent getPushAgent() {

        return PushAgent.getInstance(instance);
    }

    public static WsxApplication getInstance() {
        return instance;
    }

    /**
     * Defaults to false and changes only through setInForeground.
     */
    boolean inForeground = false;

    /** 登录后服务器给的token */
    String token;

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 登录后重新注册推送，拿到的设备token交给服务器
     */
    public void reTriggerJpush() {
        // Uses the same PushAgent.getInstance(this) accessor as onCreate, with a fresh
        // PushRegisterListener for this registration.
        PushAgent.getInstance(this).register(new PushRegisterListener(this));
    }

    /**
     * 设置微信
     */
    private void setupWeChat() {
        createWeChatApi();
    }

    /**
     * 创建微信Api
     */
    private void createWeChatApi() {
        // The third argument, true, asks the WeChat SDK to check the app signature; registerApp
        // must follow with the same app id.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 标志是否在前台
     */
    public void setInForeground(boolean foreground) {
        inForeground = foreground;
    }

    /**
     * 判断是否第一次进入
     */
    public boolean isFirstEnter() {

        // A missing key reads as true, so a fresh install counts as a first entry until
        // markFirstEnterDone writes false under the same key string.
        return getPreferences().getBoolean("fisrt_enter", true);
    }

    /**
     * 标志第一次进入
     */
    public void markFirstEnterDone() {
        // commit() writes synchronously, unlike apply(), so a later isFirstEnter reads false.
        getPreferences()
                .edit()
                .putBoolean("fisrt_enter", false)
                .commit();
    }

    /**
     * 获取preferences
     */
    public SharedPreferences getPreferences() {

        // Both first-entry methods go through here, so they share the preferences file named "wsx"
        // from the base class helper.
        return super.getSharedPreferences("wsx");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK setup below, so any code in this method that reaches the static
        // helpers finds a non-null instance.
        instance = this;
        //初始化growingIO
        GrowingIO.startWithConfiguration(this, new Configuration()

                .useID()
                .trackAllFragments()

                .setChannel("")
        );
        
        //微信注册  
        setupWeChat();
        AppLifecycleManager.getInstance().init(this);
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Registration, enabling, mute duration and both handlers all act on the agent obtained
        // here; each listener and handler receives this application.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new PushRegisterListener(this));
        mPushAgent.setDebugMode(false);
        mPushAgent.enable(new PushEnableListener(this));
        mPushAgent.setMuteDurationSeconds(0);
        mPushAgent.setMessageHandler(new PushMessageHandler(this));
        mPushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
    }
}
