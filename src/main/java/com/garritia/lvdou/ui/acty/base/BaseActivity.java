/*
 * Extends the framework's base activity with device and push details, a network receiver and form
 * helpers. On creation it records the device model and SDK level and reads a push registration id
 * from the channel that BaseApplication names. It may also start a delayed video popup and
 * registers a network-state receiver, which onDestroy unregisters. Subclasses also get input
 * validators that mark the field and set an error, setters for the progress-button state, and a
 * verification-code countdown. The countdown runs on taskHandler, and onDestroy clears the
 * handler's pending callbacks before the framework teardown.
 */
package com.garritia.lvdou.ui.acty.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.garritia.baseframe.util.EditTextUtils;
import com.garritia.baseframe.util.RegexMatcher;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TitleIconBar;
import com.garritia.lvdou.R;
import com.garritia.lvdou.receiver.NetStateReceiver;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.dialogstyle.ShowVideoActivity;
import com.garritia.lvdou.view.UserEditItem;
import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public class BaseActivity extends com.garritia.baseframe.ui.acty.BaseActivity {

    protected static final int DELAY_MILLIS = 1000;
    protected TitleIconBar titleIconBar;
    /**
     * Seconds left in the verification countdown; showVerifySuccerss sets it and counts it down
     * one per tick.
     */
    protected int verifyCodeCountdown = 120;
    /**
     * Created while the activity is constructed on the main thread, so its posted runnables run
     * there and may touch views.
     */
    protected Handler taskHandler = new Handler();

    public long uId;
    public String deviceToken;
    public String deviceModel;
    public String systemVersion;
    public int systerm = 1;
    /**
     * Returns true only for a code of 6 to 30 characters inclusive. Null or empty input shows the
     * enter-code prompt, "12345" gets the too-short tip, and a 31-character code gets the too-long
     * tip.
     */
    public boolean invaliData(String invalidateCode, Context context) {
        if (TextUtils.isEmpty(invalidateCode)) {
            ToastUtils.showToastRes(context, R.string.pls_enter_invalid_code);
            return false;
        }
        if (invalidateCode.length() < 6) {
            ToastUtils.showToastRes(context, R.string.invalid_code_tip);
            return false;
        }
        if (invalidateCode.length() > 30) {
            ToastUtils.showToastRes(context, R.string.invalid_code_too_long);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceModel = Build.MODEL;
        String pushChannel = BaseApplication.pushChannel;
        // A switch on a String requires pushChannel to be non-null, and any value other than "0"
        // to "3" leaves deviceToken null.
        switch (pushChannel) {
            case "0":
                deviceToken = BaseApplication.getInstance().getPushClient().getRegistrationId();
                break;
            case "1":
                deviceToken = BaseApplication.getInstance().getPushToken();
                break;
            case "2"://魅族推送
                deviceToken = PushManager.getPushId(BaseApplication.getInstance().getAppContext());
                break;
            case "3"://小米推送
                deviceToken = MiPushClient.getRegId(BaseApplication.getInstance().getAppContext());
                break;
        }
        systemVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        ILiveLoginManager.getInstance().setUserStatusListener(new ILiveLoginManager.TILVBStatusListener() {
            @Override
            public void onForceOffline(int error, String message) {
            }
        });

//设置弹窗
        if (BaseApplication.getInstance().needShowVideo()) {
            // The popup is marked shown right away, not after the delay, so activities created
            // during the wait do not start another one.
            ShowVideoThread thread = new ShowVideoThread();
            thread.start();
            BaseApplication.getInstance().markVideoShown();
        }

        netStateReceiver = new NetStateReceiver();
// 创建IntentFilter
        IntentFilter intentFilter = new IntentFilter();
// 给filter 注册一个网络状态改变的Action
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
// 注册一个广播
        registerReceiver(netStateReceiver,intentFilter);
        // Records the registration so that onDestroy unregisters only a receiver that was actually
        // registered.
        isRegistered=true;
        Log.e("网络","wangluo");

    }

    NetStateReceiver netStateReceiver;

    private boolean isRegistered=false;

    @Override
    protected void onDestroy() {
        // Dropping pending runnables stops a running countdown from touching views of a destroyed
        // activity.
        taskHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // 销毁时注销广播
        if (isRegistered) {
            Log.e("网络","销毁");
            unregisterReceiver(netStateReceiver);

        }
    }

    public void setEditTextError(EditText editText, int resId) {
        editText.setError(getString(resId));
    }

    public void showHandleFail(int resId, ActionProcessButton actionProcessButton) {
        showHandleFail(getResources().getString(resId), actionProcessButton);
    }

    /**
     * ActionProcessButton shows its error state for -1, its complete state for 100 and its
     * in-progress state for values in between, which is why these helpers use -1, 100 and 50.
     */
    public void showHandleFail(ActionProcessButton actionProcessButton) {
        actionProcessButton.setProgress(-1);
    }

    public void showHandleFail(String msg, ActionProcessButton actionProcessButton) {
        showHandleFail(actionProcessButton);
        // Shows the error state on the button first and then the message; the resId overload
        // resolves the string before delegating here.
        showBottomMsg(msg);
    }

    public void showHandleSuccess(ActionProcessButton actionProcessButton) {
        actionProcessButton.setProgress(100);
    }

    public void showLoading(ActionProcessButton actionProcessButton) {
        actionProcessButton.setProgress(50);
    }

    /**
     * 当获取验证码成功后
     *
     * @param verifyCodeCountdown
     */
    public void showVerifySuccerss(final TextView verifyCode, final TextView countdownTv, final int verifyCodeCountdown) {

        // Hides the request button and shows the countdown, with the first tick after
        // DELAY_MILLIS. For example, with 3 the text shows 3, 2 and 1 at one-second steps, and the
        // tick at 4 seconds finds 0 and restores the button.
        this.verifyCodeCountdown = verifyCodeCountdown;
        verifyCode.setClickable(false);
        verifyCode.setVisibility(View.GONE);
        countdownTv.setVisibility(View.VISIBLE);

        taskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.this.verifyCodeCountdown == 0) {
                    verifyCode.setClickable(true);
                    verifyCode.setVisibility(View.VISIBLE);
                    countdownTv.setVisibility(View.GONE);

                    verifyCode.setText(R.string.get_verify_code);
                    countdownTv.setText(R.string.get_verify_code);
                    // Restores the field to the starting value passed in, so it holds a full count
                    // again once the countdown ends.
                    BaseActivity.this.verifyCodeCountdown = verifyCodeCountdown;//mark 重置
                } else {
                    countdownTv.setText(BaseActivity.this.verifyCodeCountdown + getString(R.string.calculte_rebuild));
                    BaseActivity.this.verifyCodeCountdown -= 1;
                    taskHandler.postDelayed(this, DELAY_MILLIS);
                }
            }
        }, DELAY_MILLIS);
    }

    /**
     * Area code and number are joined with no separator before matching. A null item counts as
     * invalid here, whereas validPsw and validVerifyCode pass a null item.
     */
    public boolean validPhone(UserEditItem phoneNumEt, String areaCode) {
        if (null != phoneNumEt) {
            if (!RegexMatcher.isPhone(areaCode+phoneNumEt.getEditTextView().getText().toString())) {
                EditTextUtils.markInvalid(phoneNumEt.getEditTextView());
                setEditTextError(phoneNumEt.getEditTextView(), R.string.pls_enter_phone);
                return false;
            } else {
                // Clears any error left by an earlier failed check.
                phoneNumEt.getEditTextView().setError(null);
            }

            return true;
        }

        return false;
    }

    public boolean validPsw(UserEditItem pswEt) {
        if ((null != pswEt) && !RegexMatcher.isPassword(pswEt.getEditTextView().getText().toString())) {
            EditTextUtils.markInvalid(pswEt.getEditTextView());
            setEditTextError(pswEt.getEditTextView(), R.string.pls_enter_psd);
            return false;
        }
        return true;
    }

    public boolean validVerifyCode(UserEditItem verifyCodeEt) {
        if ((null != verifyCodeEt) && !RegexMatcher.isVerifyCode(verifyCodeEt.getEditTextView().getText().toString())) {
            EditTextUtils.markInvalid(verifyCodeEt.getEditTextView());
            setEditTextError(verifyCodeEt.getEditTextView(), R.string.pls_enter_verifycode);
            return false;
        }
        return true;
    }
    /**
     * Runs off the main thread so that the three-second sleep does not block the UI; an interrupt
     * during the sleep skips the popup.
     */
    class ShowVideoThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                Thread.sleep(3000);
                Intent intent = new Intent(BaseActivity.this, ShowVideoActivity.class);
                // Request code 2004 identifies the popup's result in this activity's
                // onActivityResult.
                startActivityForResult(intent, 2004);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
