/*
 * Recovers a forgotten password in three steps: a verification code is sent to the entered phone
 * number, then the phone, code and new password are checked, then the reset is posted. Each of the
 * three fields is checked again after every edit by its own text watcher, and the two buttons
 * share one click handler. The time the last code was sent lives in UserManager, so the send
 * button's countdown carries on when the screen is opened again. When the reset succeeds and the
 * phone matches the stored user, the stored password is updated before the screen closes.
 */
package com.garritia.lvdou.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.dd.processbutton.iml.ActionProcessButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.AppManager;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.ui.base.BaseUserActivity;
import com.garritia.lvdou.ui.view.UserEditItem;

import java.util.HashMap;
import java.util.Map;

public class WsxFindPswAct extends BaseUserActivity implements View.OnClickListener {
    UserEditItem phoneItem, codeItem, passwordItem;
    Button sendCodeButton;
    ActionProcessButton submitButton;

    private void initViews() {
        phoneItem = (UserEditItem) findViewById(R.id.item_phone);
        codeItem = (UserEditItem) findViewById(R.id.item_code);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        passwordItem = (UserEditItem) findViewById(R.id.item_password);
        submitButton = (ActionProcessButton) findViewById(R.id.btn_submit);
    }

    /**
     * Puts the submit button into its progress state, then posts phone, code and password. The
     * password also goes into the callback so the stored user can be updated once the server
     * accepts it.
     */
    private void resetPassword(String psw, String phone, String code) {
        showButtonProgress(submitButton);
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phone);
        params.put("veriCode", code);
        params.put("password", psw);
        HttpClient.post(ApiUrls.resetPasswordUrl, params, new ResetPasswordCallback(this, psw));
    }

    /**
     * Needs initViews to have run first, because every view used here is looked up there.
     */
    private void bindListeners() {
        phoneItem.getEditTextView().addTextChangedListener(new PhoneTextWatcher(this));
        codeItem.getEditTextView().addTextChangedListener(new CodeTextWatcher(this));
        passwordItem.getEditTextView().addTextChangedListener(new PasswordTextWatcher(this));
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * An empty phone number after trimming sends no request and shows nothing. On success the
     * callback starts the countdown.
     */
    private void requestVerifyCode() {
        Map<String, String> params = new HashMap<>();
        String phone = phoneItem.getEditTextView().getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            params.put("phoneNum", phone);
            HttpClient.get(ApiUrls.verifyCodeUrl, params, new VerifyCodeCallback(this));
        }
    }

    /**
     * Shows a toast for the first rule that fails and returns false. Lengths 6 to 20 pass: 5
     * characters gets the "too short" toast, 21 gets "too long". The caller passes the trimmed
     * text, so "  abcde  " counts as 5 characters.
     */
    public boolean isValidPassword(String psw) {
        boolean isValid = false;
        if (TextUtils.isEmpty(psw)) {
            // 密码不能为空
            showToast(R.string.register_passwordError);
        } else if (psw.length() < 6) {
            // 密码长度小于6
            showToast(R.string.register_passwordLittleLenthError);
        } else if (psw.length() > 20) {
            // 密码长度大于20
            showToast(R.string.register_passwordBiggerLenthError);
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A fast repeat tap is dropped before any check, so a double tap can't start two requests.
        if (ClickUtil.isFastClick(this)) {
            return;
        }

        if (v.getId() == R.id.btn_submit) {
            // Phone and code are checked before the password. The empty check runs before the
            // length rules, so only one message appears at a time.
            if (checkPhone(phoneItem) && checkVerifyCode(codeItem)) {
                String phone = phoneItem.getEditTextView().getText().toString().trim();
                String code = codeItem.getEditTextView().getText().toString().trim();
                String psw = passwordItem.getEditTextView().getText().toString().trim();
                if (checkPassword(passwordItem) && isValidPassword(psw)) {
                    resetPassword(psw, phone, code);
                }
            }
        } else if (v.getId() == R.id.btn_send_code) {
            requestVerifyCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.user_profile_psw);
        setTitle(R.string.activity_title_find_password);
        initViews();
        // A positive remaining time means a code was sent recently, so the countdown resumes with
        // that time. Otherwise the send button is made clickable straight away.
        int timeMillis = UserManager.getInstance().getVerifyCodeCountdown();
        if (timeMillis > 0) {
            startCountDown(sendCodeButton, timeMillis);
        } else {
            sendCodeButton.setClickable(true);
        }
        // Listeners are attached last, once the countdown state is set.
        bindListeners();
    }

    static class PhoneTextWatcher extends SimpleTextWatcher {
        PhoneTextWatcher(WsxFindPswAct activity) {
            super(activity);
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.checkPhone(activity.phoneItem);
        }
    }

    static class CodeTextWatcher extends SimpleTextWatcher {
        CodeTextWatcher(WsxFindPswAct activity) {
            super(activity);
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.checkVerifyCode(activity.codeItem);
        }
    }

    static class PasswordTextWatcher extends SimpleTextWatcher {
        PasswordTextWatcher(WsxFindPswAct activity) {
            super(activity);
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.checkPassword(activity.passwordItem);
        }
    }

    /**
     * Leaves the two methods that run before and during a change empty, so each subclass only
     * reacts once an edit is done. It holds the activity so these static classes can reach its
     * fields.
     */
    abstract static class SimpleTextWatcher implements TextWatcher {
        final WsxFindPswAct activity;

        SimpleTextWatcher(WsxFindPswAct activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * 验证码已发出：按钮倒计时，发出时间记在UserManager，离开再回来仍在倒计时
     */
    static class VerifyCodeCallback extends ResponseCallback<String> {
        private final WsxFindPswAct activity;

        VerifyCodeCallback(WsxFindPswAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String data) {
            // The send time is stored before the countdown starts, so onCreate can work out the
            // remaining time if the screen is reopened.
            UserManager.getInstance().setVeriCodeSendTime(System.currentTimeMillis());
            activity.startVeriCodeCountdown(activity.sendCodeButton);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // A server error is shown under the code field, and the button is left without a
            // countdown.
            activity.codeItem.setTipText(errorMsg);
        }
    }

    /**
     * 重置成功：当前登录的正是此号码时换上新密码，然后关闭
     */
    static class ResetPasswordCallback extends ResponseCallback<String> {
        private final WsxFindPswAct activity;
        private final String password;

        ResetPasswordCallback(WsxFindPswAct activity, String password) {
            this.activity = activity;
            this.password = password;
        }

        @Override
        public void onSuccess(String data) {
            // In the progress button's scale, 100 shows the finished state and -1 the error state.
            activity.submitButton.setProgress(100);
            User user = UserManager.getInstance().getUser();
            // The phone is read from the field again when the response arrives. Only a stored user
            // whose number matches gets the new password.
            String phone = activity.phoneItem.getEditTextView().getText().toString().trim();
            if (user != null && phone.equals(user.getPhoneNumber())) {
                user.setPassword(password);
                UserManager.getInstance().setUser(user);
            }
            showToast(R.string.reset_password_success);
            activity.finishActivity();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.submitButton.setProgress(-1);
            activity.finishLoadingOnError(errorMsg);
        }
    }
}
