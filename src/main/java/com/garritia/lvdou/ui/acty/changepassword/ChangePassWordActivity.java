/*
 * Lets the user change the account password, or set one if none exists, using an SMS verification
 * code. The activity gathers the fields and validates them with base-class helpers.
 * ChangePasswordPresenter does the network work and reports back through the ChangePasswordView
 * callbacks implemented here. onCreate must run initView first, because initListeners and
 * initVisibility dereference the view fields it fills. When the session user's has-password flag
 * is 0, the old-password field and the forgot-password link are hidden. In that case submit sends
 * "-1" in place of the old password.
 */
package com.garritia.lvdou.ui.acty.changepassword;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.FindPwdActy;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.changepassword.presenter.ChangePasswordPresenter;
import com.garritia.lvdou.ui.acty.changepassword.view.ChangePasswordView;
import com.garritia.lvdou.view.UserEditItem;

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener,ChangePasswordView {

    private ChangePasswordPresenter presenter;
    private UserEditItem oldPwdItem;
    private UserEditItem newPwdItem;
    private UserEditItem verifyCodeItem;
    private TextView getCodeText;
    private TextView countdownText;
    private TextView submitText;
    private TextView forgetPwdText;

    //隐藏键盘
    private void hideKeyboard(TextView codeText) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) this.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard of whatever window holds the given view; flag 0 adds no extra
        // hide conditions.
        imm.hideSoftInputFromWindow(codeText.getWindowToken(),
                0);
    }
    private void initView(){
            initTitleBar(R.id.bar, R.drawable.back_icon, 0, getResources().getString(R.string.change_password));
            oldPwdItem = (UserEditItem) findViewById(R.id.edit_old_password);
            newPwdItem = (UserEditItem) findViewById(R.id.edit_new_password);
            verifyCodeItem = (UserEditItem) findViewById(R.id.edit_send_verify_code);
            getCodeText = (TextView) findViewById(R.id.get_verify_code);
            countdownText = (TextView) findViewById(R.id.verify_code_countdown_text);
            submitText = (TextView) findViewById(R.id.submit);
            forgetPwdText = (TextView) findViewById(R.id.tv_forgetpassword);
            // The presenter keeps this activity as its view, so every request result comes back
            // through showCodeSuccess, showError or finishWithOk.
            presenter = new ChangePasswordPresenter(this);

    }
    private void initVisibility(){
        // Flag 0 is the state the presenter switches to 1 after a successful change, so this
        // screen shows the old-password field only to users who already have a password.
        if(SessionManager.getInstance().getUser().getIsHasPassWord() == 0){
            oldPwdItem.setVisibility(View.GONE);
            forgetPwdText.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        verifyCodeItem.getEditTextView().addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Validation starts once the code field holds more than 5 characters. Typing the
                // 6th digit triggers validVerifyCode, and it runs again on every later edit while
                // the length stays above 5.
                if(length > 5) {
                    validVerifyCode(verifyCodeItem);
                }
            }
        });
        getCodeText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
    }
    @Override
    public void showCodeSuccess() {
        // Starts the base-class countdown with the value 120, driving the get-code and countdown
        // labels once the server confirms the code was sent.
        showVerifySuccerss(getCodeText,countdownText, 120);

    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void finishWithOk() {
        finishActivityWithOk();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped here, before any branch, so none of the buttons can
        // fire a request twice in quick succession.
        if(ClickThrottle.isRapidClickOffline(this)){
            return;
        }

        switch (v.getId()) {
            case R.id.back:
            case R.id.left_button:
                finish();
                break;
            case R.id.submit://提交修改
                String originPassword = "";
                String newPassword = "";
                String verifyCode = "";

                originPassword = oldPwdItem.getEditTextView().getText().toString().trim();
                newPassword = newPwdItem.getEditTextView().getText().toString().trim();
                verifyCode = verifyCodeItem.getEditTextView().getText().toString().trim();
                // The no-password path checks only the new password. It must return here, or the
                // general check below would validate the hidden, empty old-password field.
                if(SessionManager.getInstance().getUser().getIsHasPassWord() == 0){
                    if(validPsw(newPwdItem) && invaliData(newPassword,this)){
                        // The base-class device fields are concatenated with "", so a null field
                        // is sent as the text "null" rather than as a missing value.
                        presenter.changePassword("-1", newPassword, verifyCode,this,systerm+"",
                                deviceToken+"", deviceModel+"", systemVersion+"", AppUtils.getAppVersion(BaseApplication.getInstance().getBaseContext()), BaseApplication.pushChannel);
                    }
                    return;
                }

                // && short-circuits, so validation stops at the first failing check and no request
                // is sent.
                if(validPsw(oldPwdItem) && validPsw(newPwdItem) && invaliData(originPassword,this) && invaliData(newPassword,this)) {
                        presenter.changePassword(originPassword, newPassword, verifyCode,this,systerm+"",
                                deviceToken+"", deviceModel+"", systemVersion+"", AppUtils.getAppVersion(BaseApplication.getInstance().getBaseContext()), BaseApplication.pushChannel);
                }
                break;
            case R.id.get_verify_code://获取验证码
                String phoneNumber = SessionManager.getInstance().getUser().getPhoneNumber();
                // The phone number comes from the session user, not from an input field; the
                // presenter does nothing if it is empty.
                presenter.requestVerifyCode(phoneNumber,this);
                // The keyboard is hidden after the request is handed to the presenter; the result
                // arrives later through showCodeSuccess or showError.
                hideKeyboard(getCodeText);
                break;
            case R.id.tv_forgetpassword:
                startActivity(FindPwdActy.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_changepassword);
        initView();
        initListeners();
        initVisibility();
    }
}
