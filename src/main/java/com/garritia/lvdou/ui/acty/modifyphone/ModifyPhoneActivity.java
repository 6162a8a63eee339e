/*
 * Runs the change-bound-phone screen: the user enters a new number with a country code, requests a
 * verification code, then submits the number, the code and the current password. UI events go to
 * ModifyPhonePresenter, which reports back through the ModifyPhoneView callbacks onVerifyCodeSent,
 * showError and onPhoneChanged. On success the screen finishes with result 100, carrying the new
 * number in "phoneNum". It also hides the soft keyboard when a touch lands outside the focused
 * text field.
 */
package com.garritia.lvdou.ui.acty.modifyphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.FindPwdActy;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.modifyphone.presenter.ModifyPhonePresenter;
import com.garritia.lvdou.ui.acty.modifyphone.view.ModifyPhoneView;
import com.garritia.lvdou.utils.countrysort.CountryActivity;
import com.garritia.lvdou.view.UserEditItem;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener, ModifyPhoneView {
    private UserEditItem phoneItem, verifyCodeItem, passwordItem;
    private TextView verifyCodeButton, resendText, forgotPasswordText, backButton, submitButton, countryCodeText;
    private ModifyPhonePresenter presenter;

    /**
     * Uses the given view's window token, so any view attached to this window will do.
     */
    private void hideKeyboard(TextView view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initView() {
        initTitleBar(R.id.go_back, R.drawable.history_back, 0, "修改绑定手机");
        passwordItem = (UserEditItem) findViewById(R.id.usi_password);
        countryCodeText = findViewById(R.id.country_number);
        phoneItem = (UserEditItem) findViewById(R.id.usi_phone);
        verifyCodeItem = (UserEditItem) findViewById(R.id.usi_verify_code);
        verifyCodeButton = (TextView) findViewById(R.id.get_verify_code);
        resendText = (TextView) findViewById(R.id.resend_verify_code);
        forgotPasswordText = (TextView) findViewById(R.id.forgotPsw);
        backButton = (TextView) findViewById(R.id.back_button);
        submitButton = (TextView) findViewById(R.id.submit);
        presenter = new ModifyPhonePresenter(this);
    }

    private void initListeners() {
        // The code button is clickable only while the phone number is valid for the selected
        // country code, and the check runs again on every edit.
        phoneItem.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(validPhone(phoneItem, countryCodeText.getText().toString())) {
                    verifyCodeButton.setClickable(true);
                }else {
                    verifyCodeButton.setClickable(false);
                }
            }
        });

        verifyCodeItem.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 6位验证码
                if (s.length() > 5) {
                    // Runs on every edit once six or more characters are entered, not only when
                    // the sixth one is typed.
                    validVerifyCode(verifyCodeItem);
                }
            }
        });
        verifyCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
    }

    private void initExtra() {

    }

    @Override
    public void onVerifyCodeSent() {
        // Hands the code button and the resend text to the base class's showVerifySuccerss with
        // 120.
        showVerifySuccerss(verifyCodeButton, resendText, 120);

    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * Returns true only when the view is an EditText and the touch lies outside its bounds in the
     * window. A null or non-EditText view gives false, so the keyboard is left alone. The
     * comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPhoneChanged(String phoneNum) {
        Intent intent = new Intent();
        intent.putExtra("phoneNum", phoneNum);
        // 100 is the result code BindingPhoneNumActy checks before it reads "phoneNum".
        setResult(100, intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹球被选中的时候）
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus may return null, in which case isOutsideEditText returns false, so v
            // is never dereferenced.
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The down event is still dispatched normally after the keyboard is hidden.
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        // Other actions bypass super.dispatchTouchEvent and go straight to the window, and any
        // event the window's views do not consume reaches onTouchEvent.
        return onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8082 matches the CountryActivity request in onClick. Only
        // countryNumber is used; the phone is then checked again against the new code.
        if (requestCode == 8082 && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();  // 获取Bundle的数据
                bundle.getString("countryName");
                String countryNumber = bundle.getString("countryNumber");
                countryCodeText.setText(countryNumber);
                validPhone(phoneItem, countryCodeText.getText().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isRapidClickOffline(this)) {
            return;
        }
        switch (v.getId()) {
            case R.id.get_verify_code:
                // The number is checked again here even though the button's clickability already
                // follows it. The keyboard is hidden whether or not a code is requested.
                if (validPhone(phoneItem, countryCodeText.getText().toString())) {
                    // 发送验证码
                    presenter.sendVerifyCode(phoneItem.getEditTextView().getText().toString().trim(), this, countryCodeText.getText().toString());

                }
                // 隐藏键盘
                hideKeyboard(verifyCodeButton);
                break;
            case R.id.forgotPsw:
                // 忘记密码
                startActivity(FindPwdActy.class);
                break;
            case R.id.submit:
                // 提交,获取数据
                String psw = passwordItem.getEditTextView().getText().toString().trim();
                String phoneNum = phoneItem.getEditTextView().getText().toString().trim();
                String verifyCode = verifyCodeItem.getEditTextView().getText().toString().trim();
                // The three checks short-circuit in order, and the verify code is sent as typed.
                // The device fields inherited from BaseActivity are turned into text by
                // concatenation, so a null one becomes "null".
                if (validPsw(passwordItem) && validPhone(phoneItem, countryCodeText.getText().toString()) && invaliData(psw, this)) {
                    presenter.changePhone(phoneNum, this, psw, verifyCode, systerm + "", deviceToken + "", deviceModel + "", systemVersion + "",
                            AppUtils.getVersionName(BaseApplication.getInstance().getBaseContext()), BaseApplication.pushChannel);
                }
                break;
            case R.id.country_number:
                startActivityForResult(CountryActivity.class, 8082);
                break;
            // back_button and user_right both close the screen without setting a result.
            case R.id.back_button://返回
            case R.id.user_right:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        initView();
        initListeners();
        initExtra();
    }
}
