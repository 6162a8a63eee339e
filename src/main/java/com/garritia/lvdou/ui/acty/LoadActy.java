/*
 * Launch screen that makes sure a system config is cached and then decides where the user goes.
 * onCreate waits 500 ms if a usable cached config exists; otherwise it fetches one first. Both
 * paths end in checkLoginState after a 500 ms delay. checkLoginState sends first-time users to
 * IndexActy and guests to MainActy. Otherwise it logs the cached user in again, by phone or by
 * third-party account, based on the stored login type. Every login result goes through openMain,
 * which starts three services, sets or clears the session user and replaces this activity with
 * MainActy.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.SystemConfig;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.service.BackService;
import com.garritia.lvdou.service.LocalService;
import com.garritia.lvdou.service.RemoteService;
import com.garritia.lvdou.ui.BaseApplication;
import com.meizu.cloud.pushsdk.PushManager;
import com.squareup.okhttp.Request;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

public class LoadActy extends AppCompatActivity {

    /**
     * Filled by initDeviceInfo just before a re-login request; until then these are null.
     */
    public String deviceToken;
    public String systemVersion;
    public String deviceModel;

    /**
     * The session user taken before re-login; when the server call fails or returns no data,
     * openMain stores this same user again so the session is kept.
     */
    private User cachedUser;

    /**
     * finishCase: 1代表提示后清空session并进入主页
     *             2代表游客, 清空session并进入主页
     *             其他代表保存user并进入主页
     */
    private void openMain(int finishCase, User user) {
        // The three services are started on every path, guest and forced logout included.
        Intent serviceIntent = new Intent(this, LocalService.class);
        startService(serviceIntent);
        Intent remoteIntent = new Intent(this, RemoteService.class);
        startService(remoteIntent);
        startService(new Intent(this, BackService.class));

        if(finishCase == 1) {
            Intent intent = new Intent(this, MainActy.class);
            ToastUtils.showToast(this, getResources().getString(R.string.force_logout));

            //清空之前的session
            SessionManager.getInstance().setUser(null);

            finish();
            startActivity(intent);
        } else {
            if(finishCase == 2) {
                Intent intent = new Intent(this, MainActy.class);
                SessionManager.getInstance().setUser(null);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActy.class));

                // MainActy is created only after this method returns, so the session user is
                // already set by the time it starts.
                SessionManager.getInstance().setUser(user);
            }
            finish();
        }
    }

    /*
        第三方登录
     */
    private void loginWithThirdParty(final User thirdPartyUser, int authType) {
        Map<String, Object> params = new HashMap<String, Object>();
        if(authType == 1) {
            // The WeChat union id is sent only for auth type 1; types 2 and 3 omit the key.
            params.put("wechatUnionId", SessionManager.getInstance().getWechatUnionId(this));
        }
        params.put("avatar", thirdPartyUser.getAvatar());
        params.put("deviceModel", deviceModel);
        params.put("deviceToken", deviceToken);
        params.put("gender", thirdPartyUser.getGender());
        params.put("nickName", thirdPartyUser.getNickName());
        params.put("signUpSysterm", 1);
        params.put("systemVersion", systemVersion);
        params.put("appVersion", AppUtils.getAppVersion(BaseApplication.getInstance().getBaseContext()));
        params.put("thirdAuthToken", thirdPartyUser.getThirdAuthToken());
        params.put("thirdAuthType", thirdPartyUser.getThirdAuthType());
        params.put("thirdAuthId", thirdPartyUser.getThirdAuthId());
        // pushChannel is a String here; Integer.valueOf throws NumberFormatException if it is not
        // numeric.
        params.put("manufacturers", Integer.valueOf(BaseApplication.pushChannel));
        // This request sends a JSON body, unlike the phone login, which passes the map to
        // ApiRequests directly.
        String con = JsonUtils.toJson(params);
        ApiRequests.postJson(ApiUrls.THIRD_LOGIN, con , new ResponseCallback<AbsResponse<User>>(){

            @Override
            public void onResponse(AbsResponse<User> response) {
                // Success needs a non-null response, a success flag and non-null data; anything
                // else falls back to cachedUser.
                if(response != null && response.isSuccess() && response.getData() != null) {
                    User user = response.getData();
                    // The credentials used for this request are copied onto the returned user,
                    // overriding whatever the response held, so the next launch can log in again
                    // with them.
                    user.setThirdAuthType(thirdPartyUser.getThirdAuthType());
                    user.setThirdAuthId(thirdPartyUser.getThirdAuthId());
                    user.setThirdAuthToken(thirdPartyUser.getThirdAuthToken());
                    openMain(0, user);
                } else {
                    openMain(0, cachedUser);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                openMain(0, cachedUser);
            }
        });

    }

    /*
        手机号登录
     */
    private void loginWithPhone(final String phoneNum, final String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNum", phoneNum);
        params.put("password", password);
        params.put("systerm", "1");
        params.put("appVersion", AppUtils.getAppVersion(BaseApplication.getInstance().getBaseContext()));
        // Appending "" turns a null field into the text "null" rather than dropping the value.
        params.put("deviceToken", deviceToken + "");
        params.put("deviceModel", deviceModel + "");
        params.put("systemVersion", systemVersion + "");
        params.put("manufacturers", BaseApplication.pushChannel);

        // The phone login sends its params through ApiRequests.deleteWithAuth.
        ApiRequests.deleteWithAuth(ApiUrls.PHONE_LOGIN, params, new ResponseCallback<AbsResponse<User>>(){

            @Override
            public void onResponse(AbsResponse<User> response) {
                if(response != null && response.isSuccess() && response.getData() != null) {
                    User user = response.getData();
                    // The password sent here is stored on the returned user, because the next
                    // launch's loginWithPhone reads it back from the session user.
                    user.setPassword(password);
                    openMain(0, user);
                } else {
                    openMain(0, cachedUser);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                openMain(0, cachedUser);
            }
        });

    }

    private void checkLoginState() {

        //判断程序是不是第一次启动, 是则进入引导页
        if (BaseApplication.getInstance().isFirstEnter()) {//第一次进入
            // First launch goes to the guide with no login attempt; IndexActy later opens MainActy
            // itself.
            startActivity(new Intent(this, IndexActy.class));
            finish();
        } else {
            if(SessionManager.getInstance().getUser() != null) {

                cachedUser = SessionManager.getInstance().getUser();

                // Must run before either login call, since both read deviceModel, deviceToken and
                // systemVersion.
                initDeviceInfo();

                int loginType = SessionManager.getInstance().getLoginType(this);

                // Type 0 is phone login and types 1 to 3 are third-party logins with that auth
                // type. Any other value matches no case, so no request is sent and openMain is
                // never called.
                switch (loginType) {
                    case 0:
                        loginWithPhone(cachedUser.getPhoneNumber(), cachedUser.getPassword());
                        break;
                    case 1:
                        loginWithThirdParty(cachedUser, 1);
                        break;
                    case 2:
                        loginWithThirdParty(cachedUser, 2);
                        break;
                    case 3:
                        loginWithThirdParty(cachedUser, 3);
                        break;
                }
            } else {
                //游客
                openMain(2, null);
            }

        }
    }

    private void initDeviceInfo() {
        deviceModel = android.os.Build.MODEL;
        // The token source depends on the push channel string. A value outside "0" to "3" leaves
        // deviceToken unchanged, which is null on the first call.
        switch (BaseApplication.pushChannel) {
            case "0":
                deviceToken = BaseApplication.getInstance().getPushAgent().getRegistrationId();
                break;
            case "3":
                deviceToken = MiPushClient.getRegId(BaseApplication.getInstance().getAppContext());
                break;
            case "1":
                deviceToken = BaseApplication.getInstance().getHuaweiToken();
                break;
            case "2":

                deviceToken = PushManager.getPushId(BaseApplication.getInstance().getAppContext());
                break;
        }
        // This is the numeric API level, for example "28", not the release name.
        systemVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
    }


    public void loadSystemConfig() {

        HashMap<String, String> params = new HashMap<String, String>();
        // The request carries an empty form; the only input is the auth the helper adds.
        ApiRequests.postFormWithAuth(ApiUrls.SYSTEM_CONFIG, params, new ResponseCallback<AbsResponse<SystemConfigList>>() {
            @Override
            public void onResponse(AbsResponse<SystemConfigList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if(response.getData().getSystemConfigList() != null) {
                        SystemConfig systemConfig;
                        ConfigBean configBean = new ConfigBean();
                        // Entries are matched by program name. Unknown names are skipped, and a
                        // repeated name overwrites the earlier value because the same ConfigBean
                        // is reused.
                        for(int i = 0; i < response.getData().getSystemConfigList().size(); i++) {
                            systemConfig = response.getData().getSystemConfigList().get(i);
                            if(systemConfig.getProgram().equals("zhanglvProfessionId")) {
                                // Numeric settings go through Integer.parseInt, which throws
                                // NumberFormatException on a non-numeric programValue.
                                configBean.setZhanglvProfessionId(Integer.parseInt(response.getData().getSystemConfigList().get(i).getProgramValue()));
                            } else if(systemConfig.getProgram().equals("zhanglvTagId")) {
                                configBean.setZhanglvTagId(Integer.parseInt(response.getData().getSystemConfigList().get(i).getProgramValue()));
                            } else if(systemConfig.getProgram().equals("readyToCallText")) {
                                configBean.setReadyToCallText(systemConfig.getProgramValue());
                            } else if(systemConfig.getProgram().equals("userCallLawyerWaiting")) {
                                configBean.setUserCallLawyerWaiting(systemConfig.getProgramValue());
                            } else if(systemConfig.getProgram().equals("lawyerCallBackUserUserText")) {
                                configBean.setLawyerCallBackUserUserText(systemConfig.getProgramValue());
                            } else if(systemConfig.getProgram().equals("lawyerCallBackUserLawyerText")) {
                                configBean.setLawyerCallBackUserLawyerText(systemConfig.getProgramValue());
                            } else if(systemConfig.getProgram().equals("justAskUserWithoutDataTips")) {
                                configBean.setJustAskUserWithoutDataTips(systemConfig.getProgramValue());
                            } else if(systemConfig.getProgram().equals("justAskProfessionWithoutDataTips")) {
                                configBean.setJustAskProfessionWithoutDataTips(systemConfig.getProgramValue());
                            } else if(systemConfig.getProgram().equals("firstRechargeMinLimit")) {
                                configBean.setFirstRechargeMinLimit(Integer.parseInt(systemConfig.getProgramValue()));
                            } else if(systemConfig.getProgram().equals("xcxJumpType")) {
                                configBean.setXcxJumpType(Integer.parseInt(systemConfig.getProgramValue()));
                            }
                        }
                        // The same bean is saved under two keys; onCreate reads the tag/profession
                        // one to decide whether a fetch is needed.
                        SessionManager.getInstance().saveTagProfessionConfig(LoadActy.this, configBean);
                        SessionManager.getInstance().saveSysConfig(LoadActy.this, configBean);
                    }
                }

                // Runs whether or not parsing succeeded, so startup continues with whatever config
                // was already cached.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkLoginState();
                    }
                }, 500);

            }

            @Override
            public void onError(Request request, Exception e) {
                // A network failure does not block startup; the login check still runs after the
                // same delay.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkLoginState();
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // These session flags are reset to 0 on every cold launch, before any config or login
        // work.
        SessionManager.getInstance().setLifeWifi(this, 0);
        SessionManager.getInstance().setIsSecondary(this, 0);
        BaseFrameApplication.getInstance().setIs4GPlay(true);

        setContentView(R.layout.acty_load);

        //加载systemConfig
        if(SessionManager.getInstance().getTagProfessionConfig(this) != null
                && (SessionManager.getInstance().getTagProfessionConfig(this).getZhanglvProfessionId() > 0
                || SessionManager.getInstance().getTagProfessionConfig(this).getZhanglvTagId() > 0)) {
            // Reached when a cached config has either id above zero. For example, profession id 0
            // with tag id 5 passes, so the config is not refreshed on this launch.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    checkLoginState();
                }
            }, 500);
        } else {
            // With no usable cache, the config is fetched first, and checkLoginState runs from its
            // callback.
            loadSystemConfig();
        }

    }
}
