/*
 * Runs phone-number registration: the user requests an SMS code and fills in phone, code and
 * password, and submitRegistration posts them once the form checks and the agreement box pass. A
 * newly registered user, or one logged in through the password fallback, then goes through a fixed
 * chain. onLoginSuccess clears the stored anonymous chat room and logs into chat, bindDevice
 * reports the device, and fetchUserInfo loads the profile and closes the screen. Each step hands
 * on to the next on both success and failure, and the user is stored in UserManager as soon as
 * registration or login succeeds.
 */
package com.garritia.lvdou.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;
import com.hyphenate.chat.EMClient;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.JsonUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.LoginHelper;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.UserSignInDeviceInfo;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.ui.base.BaseUserActivity;
import com.garritia.lvdou.ui.view.UserEditItem;

import java.util.HashMap;
import java.util.Map;

public class WsxRegisitAct extends BaseUserActivity implements View.OnClickListener{



    /**
     * Custom input rows whose text fields are read through getEditTextView and validated by the
     * check methods.
     */
    UserEditItem phoneItem, veriCodeItem, passwordItem;

    Button  sendCodeButton;

    private CheckBox agreeCheckBox;

    ActionProcessButton registerButton;

    static final String TAG = WsxRegisitAct.class.getSimpleName();

    private final int maxAttempts = 3;

    /**
     * Each counter is incremented at the start of its stage: submitCount in loginWithPassword,
     * successCount in onLoginSuccess, bindCount in bindDevice and fetchCount in fetchUserInfo.
     */
    int submitCount = 0, successCount = 0, bindCount = 0, fetchCount = 0;

    /**
     * Reached after a successful registration or password login, with the user already stored. The
     * chat room id kept for the anonymous user is left and then overwritten with an empty string,
     * so a later login finds nothing to leave.
     */
    private void onLoginSuccess(final User user) {
        successCount++;
        // 清除匿名用户的聊天室
        SharedPreferences anonymousUserChatRoomSP = getSharedPreferences("anonymousUser_chat_room", 0);
        SharedPreferences.Editor anonymousUserChatRoomEdit = anonymousUserChatRoomSP.edit();
        String anonymousUserChatRoom = anonymousUserChatRoomSP.getString("anonymousUser_chat_room", "");
        if (!TextUtils.isEmpty(anonymousUserChatRoom)) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(anonymousUserChatRoom);
        }
        anonymousUserChatRoomEdit.putString("anonymousUser_chat_room",
                "");
        // commit writes the cleared value synchronously, before the chat login begins.
        anonymousUserChatRoomEdit.commit();
        // The chat login result does not change the flow: both callbacks continue to bindDevice
        // with the same user.
        LoginHelper.loginChat(new LoginHelper.EMLoginCallBack() {
            @Override
            public void onSuccess() {
                bindDevice(user);
            }

            @Override
            public void onError(String errorMsg) {

                bindDevice(user);
            }
        });
    }

    /**
     * Sends the trimmed phone and password to the login endpoint; success stores the returned user
     * and enters onLoginSuccess. On error the message is logged and shown, loading ends, and the
     * button gets progress -1, the same value the registration error path uses.
     */
    private void loginWithPassword(boolean needSubmitProgress) {
        submitCount++;

        final String phoneNum = phoneItem.getEditTextView().getText().toString().trim();

        final String password = passwordItem.getEditTextView().getText().toString().trim();


        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("password", password);

        HttpClient.post(ApiUrls.LOGIN, params, new ResponseCallback<User>(User.class) {

            @Override
            public void onSuccess(User data) {
                UserManager.getInstance().setCurrentUser(data);
                onLoginSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.e(TAG, " [" + errorCode + "]:" + errorMsg);
                finishLoadingOnError(errorMsg);
                registerButton.setProgress(-1);
                Toast.makeText(WsxRegisitAct.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {
        phoneItem = (UserEditItem) findViewById(R.id.register_phone_edit);
        veriCodeItem = (UserEditItem) findViewById(R.id.register_vericode_edit);
        passwordItem = (UserEditItem) findViewById(R.id.register_password_edit);
        sendCodeButton = (Button) findViewById(R.id.send_verification_code_bt);
        agreeCheckBox = (CheckBox) findViewById(R.id.register_agreement_check);
        registerButton = (ActionProcessButton) findViewById(R.id.register_bt);
    }

    /**
     * Posts the device info built from the user as JSON, sending the request with that user.
     * Success stores and forwards the user from the response, while an error forwards the original
     * user, so fetchUserInfo runs either way.
     */
    private void bindDevice(final User user) {

        bindCount++;
        UserSignInDeviceInfo signInDeviceInfo = new UserSignInDeviceInfo(user);
        String params = JsonUtil.toJson(signInDeviceInfo);
        HttpClient.postJsonWithUser(ApiUrls.SIGN_IN_DEVICE, params, user, new ResponseCallback<User>(User.class, user) {
            @Override
            public void onSuccess(User user) {
                UserManager.getInstance().setCurrentUser(user);
                fetchUserInfo(user);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.e(TAG, " [" + errorCode + "]:" + errorMsg);
                fetchUserInfo(user);
            }
        });
    }

    private void bindListeners() {
        // Each field is checked again after every edit, so its state follows the user's typing.
        phoneItem.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkPhone(phoneItem);
            }
        });
        veriCodeItem.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkVeriCode(veriCodeItem);
            }
        });
        passwordItem.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkPassword(passwordItem);
            }
        });
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * On success the fetched user is stored, the button reaches progress 100 and the screen
     * closes. On failure the user passed in is stored and the button also reaches 100, but the
     * screen stays open with a retry toast.
     */
    private void fetchUserInfo(final User user) {
        fetchCount++;
        LoginHelper.getUserInfo(user, new LoginHelper.UserGetListener() {
            @Override
            public void onUserGetSuccess(User user) {
                UserManager.getInstance().setCurrentUser(user);
                registerButton.setProgress(100);
                WsxRegisitAct.this.finishWithAnimation();
            }

            @Override
            public void onUserGetFailed(String msg) {
                LogUtil.e(TAG, "onUserGetFailed: " + msg);
                UserManager.getInstance().setCurrentUser(user);
                registerButton.setProgress(100);
                Toast.makeText(WsxRegisitAct.this, "用户信息获取失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }, false);
    }

    /**
     * 发送短信验证码
     */
    private void sendVerificationCode() {
        Map<String,String> params = new HashMap<>();
        String phoneNum = phoneItem.getEditTextView().getText().toString().trim();
        // An empty phone field sends nothing and shows no message.
        if(!TextUtils.isEmpty(phoneNum)) {
            params.put("phoneNum", phoneNum);
            HttpClient.get(ApiUrls.SEND_VERI_CODE, params, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    startVeriCodeCountdown(sendCodeButton);
                    // The send time is kept in UserManager so that onCreate can resume the
                    // countdown through getVeriCodeCountdown when the screen is reopened.
                    UserManager.getInstance().setVeriCodeSendTime(System.currentTimeMillis());
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // A send error appears as the tip of the code field, which is also marked
                    // selected.
                    veriCodeItem.setTipText(errorMsg);
                    veriCodeItem.setTextSelected(true);
                }
            });
        }

    }
    private void submitRegistration() {
        // Starts the button progress and posts the trimmed phone, code and password with "systerm"
        // set to "1"; success stores the user and enters onLoginSuccess.
        startProgress(registerButton);
        final String phoneNum = phoneItem.getEditTextView().getText().toString().trim();
        String veriCode = veriCodeItem.getEditTextView().getText().toString().trim();
        String password = passwordItem.getEditTextView().getText().toString().trim();
        Map<String,String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("veriCode", veriCode);
        params.put("password", password);
        params.put("systerm", "1");
        HttpClient.post(ApiUrls.REGISTER, params, new ResponseCallback<User>(User.class) {

            @Override
            public void onSuccess(User data) {
                UserManager.getInstance().setCurrentUser(data);
                onLoginSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.e(TAG, " [" + errorCode + "]:" + errorMsg);
                // Error code 10000 switches to loginWithPassword with the same phone and password;
                // any other error sets progress -1 and ends loading.
                if (errorCode == 10000) {
                    loginWithPassword(true);
                } else {
                    registerButton.setProgress(-1);
                    finishLoadingOnError(errorMsg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps for which ClickUtil.isFastClick returns true are dropped for both buttons.
        if (!ClickUtil.isFastClick(this)) {
            if (view.getId() == R.id.send_verification_code_bt) {
                sendVerificationCode();
            } else if (view.getId() == R.id.register_bt) {
                /**表单验证*/
                if (checkPhone(phoneItem) && checkVeriCode(veriCodeItem) && checkPassword(passwordItem)) {
                    // The three checks above short-circuit, so a failing phone skips the code and
                    // password checks; registration is sent only when all pass and the agreement
                    // box is ticked.
                    if(agreeCheckBox.isChecked()) {
                        submitRegistration();
                    } else {
                        showToast(R.string.not_agree_tip);
                    }

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wsx_regisit);
        setTitle("注  册");
        initViews();
        // A positive remaining countdown from an earlier send restarts the countdown on the send
        // button; otherwise the button is made clickable.
        int delayTimes = UserManager.getInstance().getVeriCodeCountdown();
        if(delayTimes > 0) {
            startCountdown(sendCodeButton, delayTimes);
        }else {
            sendCodeButton.setClickable(true);
        }
        bindListeners();
    }


}
