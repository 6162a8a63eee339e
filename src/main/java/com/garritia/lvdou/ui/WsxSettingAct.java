/*
 * Settings screen with six setting rows, a logout button and a consult tip. Row clicks go through
 * onUserSettingItemClick; the profile and feedback rows go to login when no user is cached. With a
 * cached user, updateView shows logout, fetches the push setting for the switch and shows the
 * cache size. The push switch goes through setPushOn; enabling push then calls registerDevice.
 * Logout goes through a confirm dialog, then markMessagesRead and AppLifecycleManager, whose
 * callback closes the screen. The activity listens on eventBus from onCreate to onDestroy: type 6
 * reloads the user and the view, and type 9 refreshes the consult tip.
 */
package com.garritia.lvdou.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.CacheUtils;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.SlideSwitch;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.PushSettings;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.UserSignInDeviceInfo;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.ui.view.SettingListener;
import com.garritia.lvdou.ui.view.UserSettingItem_Setting;
import com.garritia.lvdou.utils.lifecycle.AppLifecycleManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置页
 */
public class WsxSettingAct extends BaseActivity implements View.OnClickListener, SettingListener {
    static final String TAG = WsxSettingAct.class.getSimpleName();

    private UserSettingItem_Setting profileItem; // 编辑资料
    UserSettingItem_Setting pushItem; // 消息推送
    UserSettingItem_Setting clearCacheItem; // 清除缓存
    private UserSettingItem_Setting feedbackItem; // 问题反馈
    private UserSettingItem_Setting aboutItem; // 关于我们
    private UserSettingItem_Setting helpItem; // 帮助说明
    TextView logoutButton; // 退出登录按钮

    private TextView consultTip;

    /**
     * This screen's cached user, read in onCreate and re-read on event type 6; null means nobody
     * is logged in.
     */
    private User user;
    /**
     * Holds the logout dialog so the confirm listener can dismiss it and onDestroy can close it if
     * still showing.
     */
    CenterDialog dialog;
    private final int PUSH_REQUEST_CODE = 5;

    @Override
    protected void OnRightIconClicked(MenuItem item) {
    }

    @Override
    public void onUserSettingItemClick(int id) {
        // Login checks use the cached user field, not a fresh UserManager read.
        if (id == R.id.item_profile) { // 编辑资料
            if (user == null) {
                //未登录跳到登录界面
                startActivity(WsxLoginAct.class);
                return;
            }

            startActivity(WsxModifyDataAct.class);
        } else if (id == R.id.item_clear_cache) { // 清除缓存

            // Clearing the cache needs no login.
            showClearCacheDialog(this);

        } else if (id == R.id.item_suggestion) { // 问题反馈
            if (user == null) {
                //未登录跳到登录界面
                startActivity(WsxLoginAct.class);
                return;
            }

            startActivity(WsxFeedBakAct.class);

        } else if (id == R.id.item_about) { // 关于我们
            // About and help open whether or not anyone is logged in.
            startActivity(WsxAboutAct.class);
        } else if (id == R.id.item_help) { // 帮助说明
            startActivity(WsxHelpDetail.class);
        }
    }


    /**
     * 绑定View
     */
    private void bindViews() {
        profileItem = (UserSettingItem_Setting) findViewById(R.id.item_profile);
        pushItem = (UserSettingItem_Setting) findViewById(R.id.item_push);
        clearCacheItem = (UserSettingItem_Setting) findViewById(R.id.item_clear_cache);
        feedbackItem = (UserSettingItem_Setting) findViewById(R.id.item_suggestion);
        aboutItem = (UserSettingItem_Setting) findViewById(R.id.item_about);
        helpItem = (UserSettingItem_Setting) findViewById(R.id.item_help);
        logoutButton = (TextView) findViewById(R.id.btn_logout);
        consultTip = (TextView) findViewById(R.id.tip_consult);
    }

    private void bindListeners() {
        pushItem.getSlide_switch().setSlideListener(new PushSwitchListener(this));

        profileItem.setUserInfoItemClickListener(this);
        clearCacheItem.setUserInfoItemClickListener(this);
        feedbackItem.setUserInfoItemClickListener(this);
        aboutItem.setUserInfoItemClickListener(this);
        helpItem.setUserInfoItemClickListener(this);
        logoutButton.setOnClickListener(this);
        consultTip.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A fast second tap is ignored for both the logout button and the consult tip.
        if(!ClickUtil.isFastDoubleClick(getBaseContext())){
            if (view.getId() == R.id.btn_logout) { // 退出登录
                showLogoutDialog(this);
            } else if (view.getId() == R.id.tip_consult) {
                startActivityWithData(WsxNotificationAct.class, "goToConsult");
                // The tip stays hidden until updateConsultTip runs again.
                consultTip.setVisibility(View.GONE);
            }
        }
    }

    private void updateView() {
        // The version text on the about row is cleared and hidden on every call.
        aboutItem.versionView.setText("");
        aboutItem.versionView.setVisibility(View.INVISIBLE);

        if (this.user != null) { // 已经登录
            logoutButton.setVisibility(View.VISIBLE);
            // The push-settings URL uses UserManager's current user rather than the cached field.
            HttpClient.get(ApiUrls.PUSH_SETTINGS + UserManager.getInstance().getUser().getuId() + "/push-settings", null, new PushSettingsCallback(this));

            try {
                // Any exception while sizing the cache is only printed, leaving the row's previous
                // text.
                clearCacheItem.getEditTextView().setText(CacheUtils.getCacheSize(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { // 未登录
            // Without a user, neither the push setting nor the cache size is loaded.
            logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示退出登录的对话框
     */
    private void showLogoutDialog(Activity act) {
        // No dialog is built once the activity is finishing.
        if (this.isFinishing()) return;
        dialog = new CenterDialog(act, act.getString(R.string.tips),
                act.getString(R.string.tips_logout_contnet), CenterDialog.MODE.NORMAL);
        dialog.getTitleText().setVisibility(View.GONE);
        dialog.setBtn1Text(act.getString(R.string.cancel));
        dialog.setBtn2Text(act.getString(R.string.logout));
        dialog.setClickListener(new LogoutConfirmListener(this));
        dialog.show();
    }

    /**
     * 显示清除缓存提示对话框
     */
    private void showClearCacheDialog(final Activity act) {
        // The dialog stays local and is handed to its listener, because the dialog field belongs
        // to the logout dialog.
        CenterDialog alertDialog = new CenterDialog(act, act.getString(R.string.tips),
                act.getString(R.string.tt_clearCache_tips), CenterDialog.MODE.NORMAL);
        alertDialog.getTitleText().setVisibility(View.GONE);
        alertDialog.setBtn1Text(act.getString(R.string.cancel));
        alertDialog.setBtn2Text(act.getString(R.string.ok));
        alertDialog.setClickListener(new ClearCacheConfirmListener(this, alertDialog));
        alertDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_setting);
        setTitle(R.string.settings);

        user = UserManager.getInstance().getUser();
        // This registration is paired with unregister in onDestroy.
        eventBus.register(this);

        // Views are bound first because updateView and bindListeners both use them.
        bindViews();
        updateView();
        bindListeners();

        updateConsultTip();
    }

    final void updateConsultTip() {
        // The tip shows only with a stored user and a count above zero. A count of 3 gives a
        // message containing 3.
        int cCount = UserManager.getInstance().getConsultCount();
        if (UserManager.getInstance().getUser() == null) {
            consultTip.setVisibility(View.GONE);
        } else {
            if (cCount > 0) {
                consultTip.setText("用户向您发起" + cCount + "条咨询，查看详情>>");
                consultTip.setVisibility(View.VISIBLE);
            } else {
                consultTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives 1 when the switch opens and 0 when it closes.
     */
    final void setPushOn(int isPushOn) {
        //更新推送状态
        Map<String, String> params = new HashMap<>();
        // The push flag is sent as its decimal string. Nothing is sent when no user is stored.
        if (UserManager.getInstance().getUser() == null) return;
        params.put("isPushOn", isPushOn + "");
        // The callback keeps the requested value so it can restore the switch on failure.
        HttpClient.put(ApiUrls.PUSH_SETTINGS_UPDATE + UserManager.getInstance().getUser().getuId() + "/push-settings", params, new PushUpdateCallback(this, isPushOn));
    }

    final void registerDevice() {
        Map<String, String> params = new HashMap<>();
        // The uId comes from UserManager's current user, and "systerm" is always sent as "1".
        params.put("uId", UserManager.getInstance().getUser().getuId() + "");
        params.put("systerm", "1");
        if (UserManager.getInstance().getUser() != null) {
            UserSignInDeviceInfo deviceInfo = new UserSignInDeviceInfo(UserManager.getInstance().getUser());
            // The device token is added only when non-empty, so the request may carry just uId and
            // systerm.
            if (!TextUtils.isEmpty(deviceInfo.getDeviceToken())) {
                params.put("deviceToken", deviceInfo.getDeviceToken() + "");
                LogUtil.info(TAG, "DeviceInfo.getDeviceToken()=="+ deviceInfo.getDeviceToken());
            }
        }

        // ApiUrls.DEVICE_INFO is a format string, filled with the uId.
        HttpClient.post(String.format(ApiUrls.DEVICE_INFO, UserManager.getInstance().getUser().getuId() + ""), params, new DeviceTokenCallback(this));
    }

    int readCount = 0;
    final void markMessagesRead() {
        // Counts logout confirmations on this screen.
        readCount ++;
        //将所有会话标记为已读
        EMClient.getInstance().chatManager().markAllConversationsAsRead();

        // MarkReadCallback receives the outcome and either closes the screen or shows the error.
        AppLifecycleManager.getInstance().logout(true, new MarkReadCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog here keeps it from outliving the activity window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        eventBus.unregister(this);
        super.onDestroy();
    }

    public void onEvent(WsxNotification event) {
        // Type 6 rebuilds the view in this call; type 9 is posted to the UI thread through
        // LogoutDoneTask.
        if (event.getType() == 6) {
            user = UserManager.getInstance().getUser();
            updateView();
        } else if (event.getType() == 9) {
            runOnUiThread(new LogoutDoneTask(this));
        }
    }

    static class PushSwitchListener implements SlideSwitch.SlideListener {
        private final WsxSettingAct activity;

        PushSwitchListener(WsxSettingAct activity) {
            this.activity = activity;
        }

        @Override
        public void open() {
            // Opening the switch requests push on (1); closing it requests push off (0).
            activity.setPushOn(1);
        }

        @Override
        public void close() {
            activity.setPushOn(0);
        }
    }

    static class PushSettingsCallback extends ResponseCallback<PushSettings> {
        private final WsxSettingAct activity;

        PushSettingsCallback(WsxSettingAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(PushSettings settings) {
            if (settings != null) {
                // The switch turns on only for isPushOn == 1; any other value shows it off, and a
                // null body leaves it unchanged.
                activity.pushItem.getSlide_switch().setState(settings.getIsPushOn() == 1);
            }
        }
    }

    /**
     * 打开推送后重新登记设备；失败时开关回到原来的状态
     */
    static class PushUpdateCallback extends ResponseCallback<String> {
        private final WsxSettingAct activity;
        private final int isPushOn;

        PushUpdateCallback(WsxSettingAct activity, int isPushOn) {
            this.activity = activity;
            this.isPushOn = isPushOn;
        }

        @Override
        public void onSuccess(String data) {
            if (isPushOn == 1) {
                activity.registerDevice();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // The switch returns to its pre-click state: a failed request for 1 sets it off, a
            // failed request for 0 sets it on.
            activity.pushItem.getSlide_switch().setState(isPushOn != 1);
            activity.showBottomMsg(errorMsg);
        }
    }

    static class DeviceTokenCallback extends ResponseCallback<String> {
        private final WsxSettingAct activity;

        DeviceTokenCallback(WsxSettingAct activity) {
            this.activity = activity;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // A failed device registration is only logged; the switch stays on.
            LogUtil.info(TAG, "device token not saved: " + errorMsg);
        }
    }

    static class LogoutConfirmListener implements CenterDialog.ClickListener {
        private final WsxSettingAct activity;

        LogoutConfirmListener(WsxSettingAct activity) {
            this.activity = activity;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            // The logout dialog is closed before logout starts.
            activity.dialog.dismiss();
            activity.markMessagesRead();
        }
    }

    static class ClearCacheConfirmListener implements CenterDialog.ClickListener {
        private final WsxSettingAct activity;
        private final CenterDialog dialog;

        ClearCacheConfirmListener(WsxSettingAct activity, CenterDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            dialog.dismiss();
            // After clearing, the size is read again so the row shows the new value.
            CacheUtils.clearCache(activity);
            try {
                activity.clearCacheItem.getEditTextView().setText(CacheUtils.getCacheSize(activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 聊天已退出、当前用户已清掉：提示后关闭设置页
     */
    static class MarkReadCallback implements EMCallBack {
        private final WsxSettingAct activity;

        MarkReadCallback(WsxSettingAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            // Both outcomes are posted to the UI thread before touching views or finishing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.logout_success);
                    activity.finishActivity();
                }
            });
        }

        @Override
        public void onError(int code, final String error) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On failure the screen stays open and shows the error text.
                    activity.showBottomMsg(error);
                }
            });
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }

    /**
     * 9：咨询数变了
     */
    static class LogoutDoneTask implements Runnable {
        private final WsxSettingAct activity;

        LogoutDoneTask(WsxSettingAct activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs updateConsultTip on the UI thread, where its view changes must happen.
            activity.updateConsultTip();
        }
    }
}
