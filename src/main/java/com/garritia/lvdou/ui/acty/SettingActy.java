/*
 * Builds the settings list and handles its rows: account, play mode, cache size, feedback and
 * about, plus a bottom button that either logs out or opens login. onCreate caches the session
 * user, registers for bus events, finds the views, fills in their values and then attaches
 * listeners. Logging out first posts the device push token to the server and then logs out of the
 * live SDK. Each ending clears the session user, closes the screen and resets the socket. Failed
 * requests are retried through a shared attempt counter. Bus events reload the user-dependent rows
 * or the new-version mark.
 */
package com.garritia.lvdou.ui.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.CacheManager;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.service.BackService;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.webview.WebViewTitleActy;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.garritia.lvdou.view.dialog.PlayModeDialog;
import com.meizu.cloud.pushsdk.PushManager;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;

public class SettingActy extends BaseActivity implements UserSettingItem_Setting.UserSettingSettingClickListener {

    private static final String TAG = SettingActy.class.getSimpleName();
    /**
     * 账户和安全组件
     */
    private UserSettingItem_Setting accountItem;
    /**
     * 播放模式
     */
    private UserSettingItem_Setting playModeItem;
    /**
     * 清除缓存
     */
    private UserSettingItem_Setting cacheItem;
    /**
     * 反馈意见
     */
    private UserSettingItem_Setting feedbackItem;
    /**
     * 关于我们
     */
    private UserSettingItem_Setting aboutItem;
    /**
     * 登出
     */
    private TextView logoutButton;

    /**
     * Snapshot of the session user, taken in onCreate and refreshed on event type 6; the account
     * row and the button label depend on it, while the logout paths check the session directly.
     */
    private User currentUser;

    /**
     * 播放模式弹框
     */
    private PlayModeDialog playModeDialog;

    /**
     * 登出弹框
     */
    private CenterDialog logoutDialog;

    /**
     * Incremented by each logout() call and read by the request callbacks to decide between
     * retrying and giving up.
     */
    private int logoutAttempts = 0;

    private int clearAttempts = 0;

    private void showClearCacheDialog(Activity activity) {
        final CenterDialog dialog = new CenterDialog(activity, activity.getString(R.string.tip),
                activity.getString(R.string.shifou_clear_cache), CenterDialog.MODE.NORMAL);
        dialog.getTitleText().setVisibility(View.GONE);
        dialog.setBtn1Text(activity.getString(R.string.cancel));
        dialog.setBtn2Text(activity.getString(R.string.ok));
        dialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                dialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                // Confirming clears the cache and shows "0KB" directly instead of measuring the
                // size again.
                CacheManager.clearCache(SettingActy.this);
                cacheItem.getEditTextView().setText("0KB");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示登出弹框
     *
     * @param activity
     */
    private void showLogoutDialog(Activity activity) {
        // Nothing happens without a logged-in user or once the activity is finishing; the dialog
        // is kept in a field so that the request callbacks and onDestroy can dismiss it.
        if (SessionManager.getInstance().getUser() == null) return;
        if(isFinishing()) return;
        logoutDialog = new CenterDialog(activity, activity.getString(R.string.tip),
                activity.getString(R.string.shifou_logout), CenterDialog.MODE.NORMAL);
        logoutDialog.getTitleText().setVisibility(View.GONE);
        logoutDialog.setBtn1Text(activity.getString(R.string.cancel));
        logoutDialog.setBtn2Text(activity.getString(R.string.quit));
        logoutDialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                logoutDialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                // A tap that ClickThrottle reports as rapid is dropped.
                if (ClickThrottle.isRapidClickOffline(SettingActy.this))
                    return;
                // When either counter is exactly 1, both go back to 0, so logout() below starts
                // the count again at 1; any other value is carried over.
                if (logoutAttempts == 1 || clearAttempts == 1) {
                    logoutAttempts = 0;
                    clearAttempts = 0;
                }
                logout();
            }
        });
        logoutDialog.show();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initTitleBar(R.id.ll_title, R.drawable.ico_back, 0, "设置");
        accountItem = (UserSettingItem_Setting) findViewById(R.id.usi_account);
        playModeItem = (UserSettingItem_Setting) findViewById(R.id.usi_play_mode);
        cacheItem = (UserSettingItem_Setting) findViewById(R.id.usi_cache);
        feedbackItem = (UserSettingItem_Setting) findViewById(R.id.usi_feedback);
        aboutItem = (UserSettingItem_Setting) findViewById(R.id.usi_about);
        logoutButton = (TextView) findViewById(R.id.tv_logout);
    }

    /**
     * 登出
     */
    private void logout() {

        // Counted before the request, so each callback sees a value of at least 1.
        logoutAttempts++;

        // With no user there is no device to unregister, so the screen simply closes.
        if (SessionManager.getInstance().getUser() == null) {
            finishActivity();
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        long uid = SessionManager.getInstance().getUser().getuId();
        String deviceToken = "";
        param.put("uId", uid + "");
        param.put("systerm", "1");
        // The push channel picks which SDK supplies the token: "0" the push agent's registration
        // id, "1" getHuaweiToken, "2" PushManager.getPushId and "3" MiPushClient.getRegId. Any
        // other value leaves deviceToken at its initial value.
        switch (BaseApplication.pushChannel) {
            case "0":
                deviceToken = BaseApplication.getInstance().getPushAgent().getRegistrationId();
                break;
            case "1":
                deviceToken = BaseApplication.getInstance().getHuaweiToken();
                break;
            case "2":
                deviceToken = PushManager.getPushId(BaseApplication.getInstance().getAppContext());
                break;
            case "3":
                deviceToken = MiPushClient.getRegId(BaseApplication.getInstance().getAppContext());
                break;
            default:
                break;
        }
        param.put("deviceToken", deviceToken);
        // The user id goes into both the URL template and the form; a success response leads on to
        // the live SDK logout.
        ApiRequests.postForm(String.format(ApiUrls.DEVICE_INFO_URL, String.valueOf(SessionManager.getInstance
                ().getUser().getuId())), param, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if(response != null && response.isSuccess()){
                    AppLog.debug(TAG, "删除设备信息成功！");
                    logoutIm();
                } else {
                    // Because the counter is at least 1 here, an unsuccessful response takes the
                    // else branch on the first try and signs out locally.
                    if(logoutAttempts < 1) {
                        logout();
                    } else {
                        logoutDialog.dismiss();
                        SessionManager.getInstance().setUser(null);
                        finishActivity();
                        BackService.resetSocket(0);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Errors retry while the counter is at most 1: the first error calls logout()
                // again, which raises the counter to 2, and a second error gives up and signs out
                // locally.
                if(logoutAttempts <= 1) {
                    logout();
                } else {
                    logoutDialog.dismiss();
                    SessionManager.getInstance().setUser(null);
                    finishActivity();
                    BackService.resetSocket(0);
                }
            }
        });
    }

    /**
     * Fills the rows from stored settings: the version text is cleared and hidden, the play mode
     * label is shown, the button is labelled according to currentUser, and the cache size is read.
     */
    private void refreshSettingItems() {

        aboutItem.versionText.setText("");
        refreshNewVersion();
        aboutItem.versionText.setVisibility(View.INVISIBLE);

        String playWay = BaseApplication.getInstance().getPlayWay();
        // Only three stored play-mode strings are recognised; any other value is shown as the
        // no-autoplay option and written back, so later reads see a known value.
        if (playWay.equals("移动流量和wifi")) {
            playModeItem.getEditTextView().setText("移动流量和wifi");
        } else if (playWay.equals("仅wifi")) {
            playModeItem.getEditTextView().setText("仅wifi");
        } else if (playWay.equals("不允许自动播放")) {
            playModeItem.getEditTextView().setText("不允许自动播放");
        } else {
            playModeItem.getEditTextView().setText("不允许自动播放");
            BaseApplication.getInstance().setPlayWay("不允许自动播放");
        }
        // Both branches keep the button visible and use the same text colour; only the label
        // differs, which is the switch-account string for a user and "登录" otherwise.
        if (currentUser != null){
            playModeItem.getEditTextView().setTextColor(getResources().getColor(R.color.text_h));
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setText(R.string.shift_account);
        } else {
            playModeItem.getEditTextView().setTextColor(getResources().getColor(R.color.text_h));
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setText("登录");
        }

        // If measuring the cache fails, the exception is only printed, and the row keeps its
        // earlier text.
        try {
            cacheItem.getEditTextView().setText(CacheManager.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setItemListeners() {
        accountItem.setUserInfoItemClickListener(this);
        playModeItem.setUserInfoItemClickListener(this);
        cacheItem.setUserInfoItemClickListener(this);
        feedbackItem.setUserInfoItemClickListener(this);
        aboutItem.setUserInfoItemClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    /**
     * 退出im登录
     */
    private void logoutIm() {
        // Reached only after the server accepted the device-info request.
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The success callback moves onto the UI thread before touching the session and
                // finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SessionManager.getInstance().setUser(null);
                        finishActivity();
                        BackService.resetSocket(0);
                    }
                });
            }

            @Override
            public void onError(String s, int i, String s1) {
                // Both branches clear the user and finish, so the 8009 "im logout already" case
                // ends the same way as any other error; the socket is reset after either branch.
                if(i == 8009 && s1.equals("im logout already")){
                    SessionManager.getInstance().setUser(null);
                    finishActivity();
                } else {
                    SessionManager.getInstance().setUser(null);
                    finishActivity();
                }
                BackService.resetSocket(0);
            }
        });
    }

    private void refreshNewVersion(){
        if(BaseApplication.getInstance().getNewVersion()){
            aboutItem.setNewVersion(true);
        } else {
            aboutItem.setNewVersion(false);
        }
    }

    @Override
    public void onItemClick(int id) {

        Intent intent = null;

        switch (id) {
            case R.id.usi_cache:
                showClearCacheDialog(this);
                break;

            case R.id.usi_account:
                // Uses the cached currentUser, so the account row opens login when there was no
                // user at onCreate and no type 6 event has arrived since.
                if (currentUser == null) {
                    startActivity(LoginActy.class);
                    return;
                }
                startActivity(UserBasicInfoActy.class);
                break;
            case R.id.usi_play_mode:
                // An open play mode dialog is closed before a new one replaces the field, so at
                // most one stays on screen.
                if (playModeDialog != null && playModeDialog.isShowing()) {
                    playModeDialog.dismiss();
                }
                playModeDialog = new PlayModeDialog(this, playModeItem);
                playModeDialog.show();
                break;
            case R.id.usi_feedback:
                startActivity(FeedBackActy.class);
                break;
            case R.id.usi_about:
                startActivity(AboutActy.class);
                break;
            case R.id.usi_learn:
                intent = new Intent(this, WebViewTitleActy.class);
                // The learn page URL carries the app name as its app query parameter.
                intent.putExtra("url", ApiUrls.LEARN_URL + "?app=" + AppUtils.getAppName());
                startActivity(intent);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and this switch then adds the logout button and
        // the right title button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_logout:
                // Checks the live session rather than currentUser, so a user who logged in after
                // this screen opened gets the logout dialog.
                if (SessionManager.getInstance().getUser() != null) {
                    showLogoutDialog(this);
                } else {
                    startActivity(LoginActy.class);
                }
                break;
            case R.id.iv_right:
                finishActivityWithOk();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_setting);
        currentUser = SessionManager.getInstance().getUser();
        eventBus.register(this);
        initView();
        refreshSettingItems();
        setItemListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A logout dialog that is still showing is closed here so that it does not outlive the
        // activity's window.
        if (this.logoutDialog != null && this.logoutDialog.isShowing()) {
            this.logoutDialog.dismiss();
        }
        eventBus.unregister(this);
    }

    /**
     * Event type 6 re-reads the session user and redraws every row, while type 25 only updates the
     * about row's new-version mark; both run on the UI thread.
     */
    public void onEvent(final EventMessage message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.getType() == 6) {
                    currentUser = SessionManager.getInstance().getUser();
                    refreshSettingItems();
                } else if(message.getType() == 25){
                    refreshNewVersion();
                }
            }
        });
    }

}
