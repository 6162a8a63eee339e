/*
 * Lets a user reset a password after checking their phone number. While the phone number passes
 * validPhone, the send-code view is clickable. Tapping it posts the number, its area code and an
 * RSA-derived sign to the verify-code endpoint. A successful request starts a countdown that
 * SessionManager keeps, so the countdown is still there when the screen is opened again.
 * Submitting runs validPhone, validVerifyCode, validPsw and invaliData in that order, then posts
 * the fields with device details to the reset endpoint; a successful reset copies the new password
 * into the stored User and closes the screen.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.util.crypto.RsaEncryptor;
import com.garritia.lvdou.view.UserEditItem;
import com.squareup.okhttp.Request;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/*
 * find password
 */
public class FindPwdActy extends BaseActivity {

    /**
     * Every view field is bound in initView, and the text watchers and onClick read them, so
     * initView has to run before initListeners.
     */
    private UserEditItem phoneEdit;
    private TextView countryCodeView;
    private UserEditItem verifyCodeEdit;
    private TextView sendCodeView;
    /**
     * Shown instead of sendCodeView while the countdown runs; onCreate hides it and shows
     * sendCodeView when the stored countdown is zero or less.
     */
    private TextView verifySuccessView;
    private UserEditItem passwordEdit;

    private TextView submitButton;

    /**
     * Returns without a request when the trimmed phone number is empty. A null response or a
     * network error shows the failure toast. A non-null response that is not a success shows
     * nothing.
     */
    private void requestVerifyCode() {
        final Map<String, String> perms = new HashMap<>();
        final String phoneStr = phoneEdit.getEditTextView().getText().toString().trim();
        // The area code is sent exactly as it appears in countryCodeView, with no trimming.
        final String area = countryCodeView.getText().toString();

        if (TextUtils.isEmpty(phoneStr)) {
            return;
        }

        perms.put("phoneNum", phoneStr);
        perms.put("areaCode", area);

        // The trimmed phone number is encrypted with RsaEncryptor and URL-encoded, and the result
        // is added as sign only when it is non-empty.
        String sign = URLEncoder.encode(RsaEncryptor.encrypt(phoneStr,
                "YOUR_RSA_PRIVATE_KEY", true));
        if (sign != null && !TextUtils.isEmpty(sign)) {
            perms.put("sign", sign);
        }

        ApiRequests.postFormWithAuth(ApiUrls.VERIFY_CODE, perms, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastRes(FindPwdActy.this, R.string.verify_code_hint_fail);
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // The request time is stored first, so getRegisterCountdown can work out
                        // the remaining countdown both here and in a later onCreate.
                        SessionManager.getInstance().setLastRegisterTime();
                        showVerifySuccerss(sendCodeView, verifySuccessView, SessionManager.getInstance().getRegisterCountdown());
                    }
                } else {
                    ToastUtils.showToastRes(FindPwdActy.this, R.string.verify_code_hint_fail);
                }
            }
        });
    }

    /**
     * Uses the given view's window token, so the view has to be attached to the window; onClick
     * calls this right after requesting a code.
     */
    private void hideKeyboard(TextView textView){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    /**
     * The password parameter is final because the callback captures it to update the stored User.
     * The progress dialog opened here is dismissed first on both the error and the response paths.
     */
    private void resetPassword(final String password, String phone, String check) {
        showInteractingProgressDialog("重置密码中...");
        Map<String, String> perms = new HashMap<>();
        perms.put("phoneNum", phone);
        perms.put("veriCode", check);
        perms.put("password", password);

        // Concatenation with an empty string turns a null value into the text null rather than
        // throwing.
        perms.put("systerm", systerm + "");
        perms.put("deviceToken", deviceToken + "");
        perms.put("deviceModel", deviceModel + "");
        perms.put("systemVersion", systemVersion + "");
        perms.put("appVersion", AppUtils.getVersionName(BaseApplication.getInstance().getBaseContext()));
        perms.put("manufacturers", BaseApplication.pushChannel);

        ApiRequests.postFormWithAuth(ApiUrls.RESET_PASSWORD, perms, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
                ToastUtils.showToast(FindPwdActy.this, "重置密码失败");
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                dismissInteractingProgressDialog();
                if (response != null) {
                    if (response.isSuccess()) {
                        // The stored password is updated only when a User is already in the
                        // session; without one the reset still shows success and closes the
                        // screen.
                        User user = SessionManager.getInstance().getUser();
                        if (user != null) {
                            user.setPassword(password);
                            SessionManager.getInstance().setUser(user);
                        }
                        ToastUtils.showToastRes(FindPwdActy.this, R.string.reset_password_success);
                        finish();
                    } else {
                        // A failed response shows the server's header description, and shows
                        // nothing when the header is null.
                        if (response.getHeader() != null) {
                            ToastUtils.showToast(FindPwdActy.this, response.getHeader().getDescription());
                        }
                    }
                } else {
                    ToastUtils.showToast(FindPwdActy.this, "重置密码失败");
                }
            }
        });
    }

    private void initView() {
        initTitleBar(R.id.ll_title, R.drawable.btn_title_back, 0, "重置密码");

        phoneEdit = (UserEditItem) findViewById(R.id.uv_phone);
        countryCodeView = (TextView) findViewById(R.id.tv_country_code);

        verifyCodeEdit = (UserEditItem) findViewById(R.id.uv_verify_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send_verify_code);
        verifySuccessView = (TextView) findViewById(R.id.tv_verify_success);

        passwordEdit = (UserEditItem) findViewById(R.id.uv_password);

        submitButton = (TextView) findViewById(R.id.tv_submit);
    }

    private void initListeners() {
        // Re-runs validPhone on every edit with the current area code and passes the boolean
        // result straight to setClickable.
        phoneEdit.getEditTextView().addTextChangedListener(new com.garritia.baseframe.view.normalview.TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                sendCodeView.setClickable(validPhone(phoneEdit, countryCodeView.getText().toString()) ? true : false);
            }
        });

        verifyCodeEdit.getEditTextView().addTextChangedListener(new com.garritia.baseframe.view.normalview.TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // validVerifyCode is called only once the code has six or more characters, not for
                // the first five keystrokes; the password watcher below uses the same threshold.
                if (editable.length() > 5) {
                    validVerifyCode(verifyCodeEdit);
                }
            }
        });

        passwordEdit.getEditTextView().addTextChangedListener(new com.garritia.baseframe.view.normalview.TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 5) {
                    validPsw(passwordEdit);
                }
            }
        });

        // The activity is the click listener for all three views, and onClick tells them apart by
        // view id.
        countryCodeView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, which keeps one tap from sending a
        // request twice.
        if (ClickThrottle.isRapidClickOffline(this)) {
            return;
        }

        // Each check returns at its first failure, so no reset request is sent unless phone, code
        // and password all pass and invaliData accepts the password.
        if (v.getId() == R.id.tv_submit) {
            if (!validPhone(phoneEdit, countryCodeView.getText().toString())) {
                return;
            }

            if (!validVerifyCode(verifyCodeEdit)) {
                return;
            }

            // The values sent are trimmed copies of the field text read after the phone and code
            // checks.
            String phoneStr = phoneEdit.getEditTextView().getText().toString().trim();
            String verifyCode = verifyCodeEdit.getEditTextView().getText().toString().trim();
            String password = passwordEdit.getEditTextView().getText().toString().trim();

            if (!validPsw(passwordEdit)) {
                return;
            }

            if (invaliData(password, this)){
                resetPassword(password, phoneStr, verifyCode);
            }

        } else if (v.getId() == R.id.tv_send_verify_code) {
            if (!validPhone(phoneEdit, countryCodeView.getText().toString())) {
                return;
            }

            // The keyboard is hidden only after the request is queued, and only when the phone
            // number passed validPhone.
            requestVerifyCode();
            hideKeyboard(sendCodeView);
        }else if (v.getId() == R.id.iv_left) {
            finish();
        }else if (v.getId() == R.id.tv_country_code) {
            // The request code 8082 must match the check in onActivityResult, otherwise the chosen
            // country code is ignored.
            startActivityForResult(com.garritia.lvdou.utils.countrysort.CountryActivity.class,8082);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.find_password_acty_layout);

        initView();

        // A positive countdown means a code was requested recently, so reopening the screen shows
        // the remaining countdown instead of a clickable send button.
        int countdown = SessionManager.getInstance().getRegisterCountdown();
        if (countdown > 0) {
            showVerifySuccerss(sendCodeView, verifySuccessView, countdown);
        } else {
            verifySuccessView.setVisibility(View.GONE);
            sendCodeView.setVisibility(View.VISIBLE);
            sendCodeView.setClickable(true);
        }

        initListeners();
        // With a logged-in user, the phone number is filled in and locked and the right-hand view
        // is hidden. Because initListeners has already run, setText fires the phone watcher and
        // updates the send view's clickability.
        if (SessionManager.getInstance().getUser() != null){
            phoneEdit.getEditTextView().setText(SessionManager.getInstance().getUser().getPhoneNumber());
            phoneEdit.getEditTextView().setFocusable(false);
            phoneEdit.getRightTvShow().setVisibility(View.GONE);
        }
    }

    /**
     * 判断触摸点是否落在当前焦点输入框之外
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Returns false when the focused view is null or is not an EditText. Otherwise i and k are
        // the view's left and top in window coordinates, l and j its right and bottom, and the
        // touch counts as outside unless it lies strictly inside the box. For example, a view at
        // (20,100) sized 300x50 spans x 20–320 and y 100–150; a touch at (20,120) sits on the edge
        // and counts as outside.
        int i = 0;
        int j = 0;
        if ((v != null) && (v instanceof EditText)) {
            int[] loc = new int[2];

            v.getLocationInWindow(loc);
            i = loc[0];
            j = loc[1] + v.getHeight();
            int k = loc[1];
            int l = i + v.getWidth();
            if ((event.getX() > i) && (event.getX() < l) && (event.getY() > k) && (event.getY() < j)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a down touch outside the focused EditText the keyboard is hidden, and the event is
        // still dispatched normally so the tapped view gets it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            final View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(event);
        }

        // Other actions go to the window first and fall back to onTouchEvent when the window does
        // not consume them.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }

        return onTouchEvent(event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 8082 with RESULT_OK and non-null extras. The picked
        // countryNumber replaces the area code, and validPhone runs again because changing the
        // code fires no text watcher on the phone field.
        if(requestCode == 8082)  //这里的requestCode是我自己设置的，就是确定返回到那个Activity的标志
        {
            if(resultCode == RESULT_OK) //resultcode是setResult里面设置的code值
            {
                if(data!=null && data.getExtras()!=null){
                    Bundle bd = data.getExtras();
                    String name = bd.getString("countryName");
                    String countryNumber = bd.getString("countryNumber");
                    countryCodeView.setText(countryNumber);
                    validPhone(phoneEdit, countryCodeView.getText().toString());
                }
            }
        }
    }

}
