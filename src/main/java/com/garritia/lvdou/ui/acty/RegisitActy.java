/*
 * Registers a new account with a phone number, verification code and password, then signs the user
 * in to the app backend and to the ILive SDK. onCreate binds the views, resumes any running code
 * countdown reported by SessionManager, attaches input validation, and requests location
 * permission so the Baidu LocationClient can fill in city and province for the register request.
 * Tapping the send-code view posts an RSA-signed phone number. Tapping register validates the
 * three fields and the agreement box before calling register(). A successful registration feeds
 * loginWithUser, whose SDK failures fall back to loginWithPhone. Both retry paths are bounded by
 * counters that are never reset here, and the progress dialog stays up across all of them until
 * success or the final failure.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.service.BackService;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.util.crypto.RsaEncryptor;
import com.garritia.lvdou.view.UserEditItem;
import com.garritia.lvdou.view.dialog.WelcomeDialog;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisitActy extends BaseActivity {

    private static final String TAG = RegisitActy.class.getSimpleName();

    private UserEditItem phoneItem;
    private UserEditItem verifyItem;
    private UserEditItem passwordItem;
    private TextView sendCodeView;
    private TextView countdownView;
    private TextView registerButton;

    /**
     * Counts loginWithPhone attempts over the activity's lifetime and bounds its retries.
     */
    private int loginTimes = 0;
    /**
     * Counts ILive login attempts made by loginWithUser over the activity's lifetime.
     */
    private int times = 0;

    private TextView privacyView;
    private CheckBox agreeBox;

    private LocationClient mLocClient = null;
    private BDLocationListener myListener = new LocationReceiver();
    /**
     * City and province stay "" until a GPS or network fix arrives, so an early register request
     * sends empty location fields.
     */
    private String mCurrentCity = "";//当前城市
    private String mCurrentProvider = "";//省份


    /**
     * Returns silently on an empty phone, with no toast. The "condition" value "2" is sent exactly
     * as written.
     */
    private void sendVerifyCode() {
        Map<String, String> requestMap = new HashMap<>();
        String phone = phoneItem.getEditTextView().getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        requestMap.put("phoneNum", phone);
        requestMap.put("condition", "2");

        // The trimmed phone number is RSA-encrypted and URL-encoded into "sign"; the field is
        // omitted when encoding produced nothing.
        String encryptedPhone = RsaEncryptor.encryptByPrivateKey(phone, "YOUR_RSA_PRIVATE_KEY", true);
        //签名
        String signStr = URLEncoder.encode(encryptedPhone);
        if (!TextUtils.isEmpty(signStr)) {
            requestMap.put("sign", signStr);
        }

        ApiRequests.postFormWithAuth(ApiUrls.SEND_VERIFY_CODE, requestMap, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // Records the send time in SessionManager and starts a 120-step countdown.
                        // onCreate later asks SessionManager for the remaining countdown and
                        // resumes it when it is positive.
                        SessionManager.getInstance().setLastRegisterTime();
                        showVerifySuccerss(sendCodeView, countdownView, 120);
                    } else {
                        ToastUtils.showToast(RegisitActy.this, response.getHeader().getDescription());
                    }
                } else {
                    ToastUtils.showToastRes(RegisitActy.this, R.string.server_error);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastRes(RegisitActy.this, R.string.server_error);
            }
        });
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard(TextView textView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    /**
     * Increments times before each SDK attempt. Both callbacks go through runOnUiThread so that
     * toasts, dialogs and the service start happen on the main thread.
     */
    private void loginWithUser(final User user) {
        times++;
        // 先执行登录
        ILiveLoginManager.getInstance().iLiveLogin(user.getSigName(), user.getTencentYunSig(), new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(RegisitActy.this, "登录成功");
                        // The session switches from anonymous to this user before BackService
                        // starts.
                        SessionManager.getInstance().setUser(user);
                        SessionManager.getInstance().setAnonymousUser(null);
                        startService(new Intent(RegisitActy.this, BackService.class));
                        dismissInteractingProgressDialog();
                        // Skips the welcome dialog when the activity is already finishing, so no
                        // dialog is attached to a closing window. Otherwise the screen finishes
                        // only when the dialog is dismissed.
                        if (!isFinishing()) {
                            WelcomeDialog welcomeDialog = new WelcomeDialog(RegisitActy.this);
                            welcomeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finishActivityWithOk();
                                }
                            });
                            welcomeDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onError(String module, final int errCode, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: SDK failures on attempts 1 to 10 schedule loginWithPhone after 50
                        // ms, which redoes the backend login and then calls loginWithUser again.
                        // The 11th SDK failure gives up with a toast. The retry can also stop
                        // earlier if loginWithPhone's own counter runs out.
                        if (times <= 10) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loginWithPhone();
                                }
                            }, 50);

                        } else {
                            dismissInteractingProgressDialog();
                            ToastUtils.showToast(RegisitActy.this, "登录失败");
                        }
                    }
                });
            }
        });
    }


    /**
     * Requests high-accuracy mode with address data, which supplies city and province, and keeps
     * GPS off. It must run before mLocClient.start(); both call sites keep that order.
     */
    private void initLocation() {
        mLocClient = new LocationClient(this);
        // 注册监听函数
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(false);
        mLocClient.setLocOption(option);
    }

    /**
     * Request code 102 matches the one used in checkWriteStorageLocationPermission; only that code
     * starts locating.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            switch (requestCode) {
                case 102: {
                    initLocation();
                    mLocClient.start();
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 102) {
                Toast.makeText(RegisitActy.this, "请求定位权限失败", Toast.LENGTH_SHORT).show();
            }
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(RegisitActy.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(RegisitActy.this, 300)
                        .show();
            }
        }
    };

    /**
     * Only binds views. bindInputListeners and onCreate's countdown logic dereference these
     * fields, so this must run first.
     */
    private void initView() {
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, 0, "注册");

        phoneItem = (UserEditItem) findViewById(R.id.phoneItem);
        verifyItem = (UserEditItem) findViewById(R.id.verifyItem);
        passwordItem = (UserEditItem) findViewById(R.id.passwordItem);
        sendCodeView = (TextView) findViewById(R.id.setting_sign_down);
        countdownView = (TextView) findViewById(R.id.countondownView);
        privacyView = (TextView) findViewById(R.id.privacy_content);
        agreeBox = (CheckBox) findViewById(R.id.cb_agree);
        registerButton = (TextView) findViewById(R.id.register_note);
    }

    /**
     * Each call and each retry increments loginTimes and shows the progress dialog again. systerm,
     * deviceToken, deviceModel and systemVersion are inherited from BaseActivity, and the "" +
     * concatenation sends the text "null" when a value is null.
     */
    private void loginWithPhone() {
        loginTimes++;
        showInteractingProgressDialog("注册中...");
        final String phone = phoneItem.getEditTextView().getText().toString().trim();
        final String password = passwordItem.getEditTextView().getText().toString().trim();

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("phoneNum", phone);
        requestMap.put("password", password);
        requestMap.put("systerm", "" + systerm);
        requestMap.put("appVersion", AppUtils.getVersionName(BaseApplication.getInstance().getBaseContext()));
        requestMap.put("deviceToken", "" + deviceToken);
        requestMap.put("deviceModel", "" + deviceModel);
        requestMap.put("systemVersion", "" + systemVersion);
        requestMap.put("manufacturers", BaseApplication.pushChannel);

        ApiRequests.deleteWithAuth(ApiUrls.LOGIN, requestMap, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                // On success, the typed password is attached to the returned User before
                // loginWithUser stores it in the session.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    AppLog.debug(TAG, "登录成功");
                    User user = response.getData();
                    user.setPassword(password);
                    loginWithUser(user);
                } else {
                    // Trace: loginTimes is 1 on the first call, and failures retry immediately
                    // while it is at most 10. The 11th failed attempt stops, dismisses the dialog
                    // and shows the server's description if there is one, otherwise a generic
                    // message.
                    if(loginTimes <= 10){
                        loginWithPhone();
                    } else {
                        dismissInteractingProgressDialog();
                        if (response != null && response.getHeader() != null && !TextUtils.isEmpty(response.getHeader().getDescription())) {
                            ToastUtils.showToast(RegisitActy.this, response.getHeader().getDescription());
                        } else {
                            ToastUtils.showToast(RegisitActy.this, "登录失败");
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if(loginTimes <= 10){
                    loginWithPhone();
                } else {
                    dismissInteractingProgressDialog();
                    ToastUtils.showToast(RegisitActy.this, "登录失败");
                }
            }
        });
    }


    /**
     * Sends the city under both "location" and "locationCity". Values come from the last location
     * fix, or "" if none arrived.
     */
    private void register() {
        showInteractingProgressDialog("注册中...");
        final String phone = phoneItem.getEditTextView().getText().toString().trim();
        String verifyCode = verifyItem.getEditTextView().getText().toString().trim();
        final String password = passwordItem.getEditTextView().getText().toString().trim();

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("phoneNum", phone);
        requestMap.put("veriCode", verifyCode);
        requestMap.put("password", password);
        requestMap.put("systerm", "" + systerm);
        requestMap.put("deviceToken", "" + deviceToken);
        requestMap.put("deviceModel", "" + deviceModel);
        requestMap.put("systemVersion", "" + systemVersion);
        requestMap.put("manufacturers", BaseApplication.pushChannel);
        requestMap.put("location", mCurrentCity);
        requestMap.put("locationCity", mCurrentCity);
        requestMap.put("locationProvince", mCurrentProvider);

        ApiRequests.deleteWithAuth(ApiUrls.REGISTER, requestMap, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(final AbsResponse<User> response) {
                // The dialog stays open because loginWithUser continues the flow. The password
                // attached to the user is reread from the field at response time.
                if (response != null && response.isSuccess()) {
                    phoneItem.getEditTextView().getText().toString().trim();
                    String pwd = passwordItem.getEditTextView().getText().toString().trim();
                    // 统计注册事件
                    SessionManager.getInstance().trackEvent(RegisitActy.this, "UM_REGISTER");
                    User user = response.getData();
                    user.setPassword(pwd);
                    loginWithUser(user);
                } else {
                    // A response with a header shows the server's description; a null response or
                    // a missing header falls back to the register_error string.
                    if (response != null && response.getHeader() != null) {
                        dismissInteractingProgressDialog();
                        ToastUtils.showToast(RegisitActy.this, response.getHeader().getDescription());
                    } else {
                        dismissInteractingProgressDialog();
                        ToastUtils.showToastRes(RegisitActy.this, R.string.register_error);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
                ToastUtils.showToastRes(RegisitActy.this, R.string.register_error);
            }
        });
    }


    /**
     * Phone: at 11 or more characters the send-code view is clickable only while validPhone
     * passes. Shorter input still runs validPhone and keeps sending disabled. For example, a
     * 10-digit entry stays disabled, and a valid 11-digit entry enables sending. Verify code and
     * password are checked once they reach 6 characters.
     */
    private void bindInputListeners() {
        phoneItem.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 10) {
                    if (validPhone(phoneItem, "")) {//验证通过
                        sendCodeView.setClickable(true);
                    } else {
                        sendCodeView.setClickable(false);
                    }
                } else {
                    validPhone(phoneItem, "");
                    sendCodeView.setClickable(false);
                }
            }
        });

        verifyItem.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 5) {
                    validVerifyCode(verifyItem);
                }
            }
        });

        passwordItem.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 5) {
                    validPsw(passwordItem);
                }
            }
        });

        // Uses the activity's onClick as the single handler for these views.
        sendCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        privacyView.setOnClickListener(this);
    }

    /**
     * 检查定位权限
     */
    public void checkWriteStorageLocationPermission() {
        // From Android M onward, location permissions are requested at runtime through
        // AndPermission, and locating starts in mPermissionListener. Older versions grant them at
        // install, so locating starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this).requestCode(102).permission(Manifest.permission
                            .ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(mPermissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(RegisitActy.this, rationale).show();
                        }
                    }).start();
        } else {
            initLocation();
            mLocClient.start();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
            case R.id.title_bar_left_btn:
                finishActivityWithOk();
                break;
            case R.id.setting_sign_down:
                sendVerifyCode();
                hideKeyboard(sendCodeView);
                break;
            case R.id.register_note:
                // && short-circuits: the validators run in order and stop at the first failure,
                // and the agreement box is checked only after all three pass.
                if (validPhone(phoneItem, "") && validVerifyCode(verifyItem) && validPsw(passwordItem)) {
                    if (agreeBox.isChecked()) {
                        register();
                    } else {
                        ToastUtils.showToastResDirect(RegisitActy.this, R.string.agree_first);
                    }
                }
                break;
            case R.id.privacy_content:
                // Opens this package's WebView activity with the privacy agreement URL and title.
                Intent intent = new Intent(RegisitActy.this, WebView.class);
                intent.putExtra("url", ApiUrls.PRIVACY_AGREEMENT);
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
                break;
        }
    }

    /**
     * 实现定位回调监听
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS or network fixes update city and province; any other result type keeps the
            // previous values.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation
                    .TypeNetWorkLocation) {
                //Receive Location
                mCurrentCity = bdLocation.getCity();
                mCurrentProvider = bdLocation.getProvince();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_register);
        initView();
        // A positive remaining countdown resumes the timer display. Otherwise the send view is
        // shown and made clickable.
        int countdown = SessionManager.getInstance().getRegisterCountdown();
        if (countdown > 0) {
            showVerifySuccerss(sendCodeView, countdownView, countdown);
        } else {
            countdownView.setVisibility(View.GONE);
            sendCodeView.setVisibility(View.VISIBLE);
            sendCodeView.setClickable(true);
        }
        bindInputListeners();
        checkWriteStorageLocationPermission();
    }

    @Override
    protected void onDestroy() {
        // mLocClient is null when location never started (for example after a denied permission),
        // so the listener is unregistered and the client stopped only if it exists.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        super.onDestroy();
    }
}
