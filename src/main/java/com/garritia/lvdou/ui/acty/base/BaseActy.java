/*
 * Shared base activity that, in onCreate, fills public fields with device data (model, SDK level
 * and a push token picked by BaseApplication.deviceType) for subclasses to send with requests, and
 * registers a network-state receiver that onDestroy unregisters. On the first show it starts
 * ShowVideoActivity after a 3-second delay. Subclasses also get form validators that focus the
 * failing EditText and set its error, ActionProcessButton progress helpers, and a
 * verification-code countdown driven by taskHandler, whose pending callbacks onDestroy clears.
 */
package com.garritia.lvdou.ui.acty.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.garritia.baseframe.ui.acty.BaseFrameActy;
import com.garritia.baseframe.utils.FormValidation;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.utils.WidgetUtils;
import com.garritia.baseframe.view.normalview.TitleIconBar;
import com.garritia.lvdou.R;
import com.garritia.lvdou.receiver.NetStateReceiver;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.dialogstyle.ShowVideoActivity;
import com.garritia.lvdou.view.UserEditItem;
import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public class BaseActy extends BaseFrameActy {
    //延迟毫秒数
    protected static final int DELAY_MILLIS = 1000;
    //验证码倒计时秒数
    protected int verifyCodeCountdown = 120;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, and
     * posted runnables run there.
     */
    protected Handler taskHandler = new Handler();
    protected TitleIconBar titleIconBar;
    public String deviceToken;
    public String systemVersion;
    public String deviceModel;
    /**
     * Fixed at 1; nothing in this class changes it.
     */
    public int systerm = 1;
    public long uId;

    NetStateReceiver netStateReceiver;
    /**
     * Set only after registerReceiver, so onDestroy never unregisters a receiver that was not
     * registered, which would throw.
     */
    private boolean isRegistered = false;

    /**
     * Checks run in order: empty, shorter than 6, longer than 30. The first failure shows its
     * toast and returns false. For example, "abc" has length 3 and gets psw_length_min. Lengths 6
     * and 30 both pass.
     */
    public boolean invaliData(String psw, Context context) {
        if (TextUtils.isEmpty(psw)) {
            ToastUtils.show(context, R.string.psw_null);
            return false;
        } else if (psw.length() < 6) {
            ToastUtils.show(context, R.string.psw_length_min);
            return false;
        } else if (psw.length() > 30) {
            ToastUtils.show(context, R.string.psw_length_max);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceModel = android.os.Build.MODEL;
        //按设备类型获取推送的设备标识
        switch (BaseApplication.deviceType) {
            case "0":
                deviceToken = BaseApplication.getInstance().getPushAgent().getRegistrationId();
                break;
            case "1":
                deviceToken = BaseApplication.getInstance().getHuaWeiToken();
                break;
            case "2":
                deviceToken = PushManager.getPushId(BaseApplication.getInstance().getContext());
                break;
            case "3":
                deviceToken = MiPushClient.getRegId(BaseApplication.getInstance().getContext());
                break;
        }
        systemVersion = String.valueOf(Build.VERSION.SDK_INT);
        //账号被强制下线的监听
        ILiveLoginManager.getInstance().setUserStatusListener(new ILiveLoginManager.TILVBStatusListener() {
            @Override
            public void onForceOffline(int i, String s) {
            }
        });
        if (BaseApplication.getInstance().isFirstShowVideo()) {
            MyThread myThread = new MyThread();
            myThread.start();
            // Cleared right after the thread starts, so later activities in this app do not launch
            // the video again.
            BaseApplication.getInstance().setIsFirstShowVideo();
        }
        //注册广播，用来监听网络状态的变化
        netStateReceiver = new NetStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Every subclass registers its own receiver here, which is why isRegistered and onDestroy
        // must pair with this call.
        registerReceiver(netStateReceiver, intentFilter);
        isRegistered = true;
        Log.e("网络", "wangluo");

    }

    public void setEditTextError(EditText editText, int errorId) {
        editText.setError(getString(errorId));
    }

    public void showLoading(ActionProcessButton submit) {
        // Progress values used by these helpers: 50 while working, 100 on success, -1 on failure.
        submit.setProgress(50);
    }

    public void showHandleSuccess(ActionProcessButton submit) {
        submit.setProgress(100);
    }

    /**
     * Resolves the resource to text, then uses the String overload, which sets the button to -1
     * and shows the message.
     */
    public void showHandleFail(int messageId, ActionProcessButton submit) {
        String msg = this.getResources().getString(messageId);
        showHandleFail(msg, submit);
    }

    public void showHandleFail(ActionProcessButton submit) {
        submit.setProgress(-1);
    }
    public void showHandleFail(String msg, ActionProcessButton submit) {
        showHandleFail(submit);
        showBottomMsg(msg);
    }

    /**
     * 显示获取验证码倒计时
     *
     * @param countdown
     */
    public void showVerifySuccerss(final TextView verifyCode, final TextView countdownText, final int countdown) {
        // Trace with countdown 3: after 1 s the text shows 3 and the counter drops to 2, then 2→1,
        // then 1→0. The next tick sees 0 and restores the button. So the button returns after
        // countdown+1 ticks.
        this.verifyCodeCountdown = countdown;
        verifyCode.setClickable(false);
        verifyCode.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);

        taskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Zero is checked before displaying, so "0" is never shown; the restore text
                // replaces it.
                if (BaseActy.this.verifyCodeCountdown == 0) {
                    verifyCode.setClickable(true);
                    verifyCode.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                    verifyCode.setText(R.string.verify_code_again);
                    countdownText.setText(R.string.verify_code_again);
                    // Restores the starting value so the field is ready for the next countdown.
                    BaseActy.this.verifyCodeCountdown = countdown;
                } else {
                    countdownText.setText(new StringBuilder().append(verifyCodeCountdown).append(getString(R.string.verify_code_point)));
                    BaseActy.this.verifyCodeCountdown--;
                    // Re-posts itself; the chain ends only at zero or when onDestroy removes all
                    // callbacks.
                    taskHandler.postDelayed(this, DELAY_MILLIS);
                }
            }
        }, DELAY_MILLIS);
    }

    /**
     * A null item counts as invalid here, while validPsw and validVerifyCode treat a null item as
     * valid.
     */
    public boolean validPhone(UserEditItem phoneItem, String areaCode) {
        if (phoneItem == null) {
            return false;
        }

        String phoneNum = phoneItem.getEditTextView().getText().toString();
        // The area code is joined directly to the typed number, with no separator, before
        // validation.
        boolean validMobile = FormValidation.isMobile(areaCode + phoneNum);
        if (!validMobile) {
            WidgetUtils.requestFocus(phoneItem.getEditTextView());
            setEditTextError(phoneItem.getEditTextView(), R.string.phone_number_error);
            return false;
        }
        // Clears a stale error on success; the password and code validators do not clear theirs.
        phoneItem.getEditTextView().setError(null);
        return true;
    }

    public boolean validPsw(UserEditItem pswItem) {
        if (pswItem == null) {
            return true;
        }
        String psw = pswItem.getEditTextView().getText().toString();
        if (!FormValidation.isSimplePassword(psw)) {
            WidgetUtils.requestFocus(pswItem.getEditTextView());
            setEditTextError(pswItem.getEditTextView(), R.string.psw_error);
            return false;
        }
        return true;
    }

    public boolean validVerifyCode(UserEditItem verifyCodeItem) {
        if (verifyCodeItem == null) {
            return true;
        }

        String verifyCode = verifyCodeItem.getEditTextView().getText().toString();
        boolean validVerifyCode = FormValidation.isVerifyCode(verifyCode);
        if (!validVerifyCode) {
            WidgetUtils.requestFocus(verifyCodeItem.getEditTextView());
            setEditTextError(verifyCodeItem.getEditTextView(), R.string.verify_code_error);
            return false;
        }
        return true;
    }

    /**
     * Sleeps 3 s, then opens ShowVideoActivity with request code 2004; an interrupt during the
     * sleep skips the launch.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                sleep(3000);
                Intent intent = new Intent(BaseActy.this, ShowVideoActivity.class);
                startActivityForResult(intent, 2004);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, which stops a running countdown from
        // touching views after destruction.
        taskHandler.removeCallbacksAndMessages(null);
        if (isRegistered) {
            Log.e("网络", "销毁");
            unregisterReceiver(netStateReceiver);
        }
    }
}
