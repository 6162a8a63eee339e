/*
 * Binds a phone number to an account that signed in through a third-party login. onCreate reads a
 * user bundle, a user id, a WeChat flag and a parameter map from the launching intent, then asks
 * for location permission so the location listener can fill locationCity and locationCode. The
 * user picks an area code from CountryActivity, requests an SMS code with sendVerifyCode, and
 * bindPhone posts the intent's map plus the form fields and location as JSON. On success the
 * returned User goes into SessionManager and the screen closes with a result code. Pressing back
 * or clicking tv_next clears the session user and runs deleteDeviceInfo, which retries before
 * closing.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.SerializableMap;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.service.BackService;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.util.crypto.RsaEncryptor;
import com.garritia.lvdou.utils.countrysort.CountryActivity;
import com.garritia.lvdou.view.UserEditItem;
import com.meizu.cloud.pushsdk.PushManager;
import com.squareup.okhttp.Request;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the activity itself as the click listener for its buttons; onClick dispatches on the view
 * id.
 */
public class ThirdBindPhoneActy extends BaseActivity {
    private static final String TAG = ThirdBindPhoneActy.class.getSimpleName();
    private UserEditItem phoneInput;
    private UserEditItem codeInput;
    private TextView getCodeButton, countdownText, bindButton;
    private TextView areaCodeText;
    /**
     * Read from the intent only so onCreate can close the screen when it is absent; nothing else
     * uses it.
     */
    private User currentUser;
    /**
     * Taken from the "uid" extra, defaulting to 0; deleteDeviceInfo treats 0 as no account and
     * just finishes.
     */
    private long uId;
    private boolean isWX;
    /**
     * The map comes from the intent and bindPhone writes its form fields straight into it before
     * sending.
     */
    SerializableMap params;

    /**
     * retryCount counts deleteDeviceInfo attempts and caps them at five; both counters are set
     * back to 0 together whenever either equals 5.
     */
    private int retryCount = 0, extraRetryCount = 0;

    private LocationClient locationClient = null;
    private BDLocationListener locationListener = new LocationReceiver();
    /**
     * Both stay empty until a location fix arrives, and bindPhone sends whatever they hold at that
     * moment; locationCode is filled with the province.
     */
    private String locationCity = "", locationCode = "";

    /**
     * An empty phone field returns without a request or a message; the area code is sent exactly
     * as displayed.
     */
    private void sendVerifyCode() {
        Map<String, String> bodyMap = new HashMap<>();
        String phoneNum = phoneInput.getEditTextView().getText().toString().trim();
        String areaCode = areaCodeText.getText().toString() + "";
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        } else {
            bodyMap.put("phoneNum", phoneNum);
            bodyMap.put("areaCode", areaCode);
            bodyMap.put("condition", "3");
            // The phone number is passed through RsaEncryptor, URL-encoded and sent as "sign"; the
            // field is left out when encoding yields an empty string.
            String data = RsaEncryptor.encrypt(phoneNum, "RSA_PRIVATE_KEY_PLACEHOLDER", true);
            String s = URLEncoder.encode(data);
            if (!TextUtils.isEmpty(s)) {
                bodyMap.put("sign", s);
            }
            ApiRequests.postForm(ApiUrls.SEND_VERIFY_CODE, bodyMap, new ResponseCallback<AbsResponse<Object>>() {
                @Override
                public void onResponse(AbsResponse<Object> stringAbsResponse) {
                    if (stringAbsResponse != null) {
                        if (stringAbsResponse.isSuccess()) {
                            SessionManager.getInstance().setLastRegisterTime();
                            // On success the send time is stored in SessionManager and a
                            // 120-second countdown starts; onCreate later resumes a countdown when
                            // SessionManager reports time remaining.
                            showVerifySuccerss(getCodeButton, countdownText, 120);
                        } else {
                            ToastUtils.showToast(ThirdBindPhoneActy.this, stringAbsResponse.getHeader().getDescription());
                        }
                    } else {
                        ToastUtils.showToastRes(ThirdBindPhoneActy.this, R.string.verify_code_error);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToastRes(ThirdBindPhoneActy.this, R.string.verify_code_error);
                }
            });
        }
    }

    /**
     * Reads the UMENG_CHANNEL meta-data value of this package; a failed package lookup leaves it
     * as the empty string.
     */
    private String getChannel(Context context) {
        String channel = "";
        try {
            channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {

        }
        return channel;
    }

    /**
     * Builds the client and registers the listener but does not start it; both callers call
     * locationClient.start right after, so this must run first.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);//注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setIsNeedAddress(true);
        // With GPS off, fixes come from the network, though the listener also accepts GPS-type
        // results.
        option.setOpenGps(false);//设置是否使用gps
        locationClient.setLocOption(option);//设置定位参数
    }

    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS or network fixes update the fields; any other result type keeps the
            // previous values, which start empty.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                locationCity = location.getCity();
                locationCode = location.getProvince();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        initTitleBar(R.id.comm_back, R.drawable.back, 0, "绑定手机号");

        phoneInput = (UserEditItem) findViewById(R.id.uei_phone);
        codeInput = (UserEditItem) findViewById(R.id.uei_code);
        getCodeButton = (TextView) findViewById(R.id.bt_getcode);
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
        bindButton = (TextView) findViewById(R.id.btn_next_step);
    }

    /**
     * Each call raises retryCount before sending, and a failed response or error calls this method
     * again while retryCount < 5. Starting from 0, calls one to five leave it at 1 to 5; after the
     * fifth failure 5 < 5 is false, so no more requests are made and the screen stays open.
     */
    private void deleteDeviceInfo() {
        if (uId == 0) {
            finish();
            return;
        }
        retryCount++;
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("uId", uId + "");
        bodyMap.put("systerm", "1");
        String deviceToken = "";
        // The token source depends on BaseApplication.pushType "0" to "3"; any other value sends
        // an empty deviceToken.
        switch (BaseApplication.pushType) {
            case "0":
                deviceToken = BaseApplication.getInstance().getPushAgent().getRegistrationId();
                break;
            case "1":
                deviceToken = BaseApplication.getInstance().getPushToken();
                break;
            case "2":
                deviceToken = PushManager.getPushId(BaseApplication.getInstance().getAppContext());
                break;
            case "3":
                deviceToken = MiPushClient.getRegId(BaseApplication.getInstance().getAppContext());
                break;
        }
        bodyMap.put("deviceToken", deviceToken);
        ApiRequests.sendForm(String.format(ApiUrls.DELETE_DEVICE_INFO, uId), bodyMap, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> stringAbsResponse) {
                if (stringAbsResponse == null || !stringAbsResponse.isSuccess()) {
                    if (retryCount < 5) {
                        deleteDeviceInfo();
                    }
                } else {
                    AppLog.debug(TAG, "删除设备信息成功！");
                    finishActivity();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (retryCount < 5) {
                    deleteDeviceInfo();
                }
            }
        });
    }

    private void bindListeners() {
        // Keeps the get-code button clickable only while the number passes validPhone for the
        // current area code.
        phoneInput.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (validPhone(phoneInput, areaCodeText.getText().toString())) {
                    getCodeButton.setClickable(true);
                } else {
                    getCodeButton.setClickable(false);
                }
            }
        });

        codeInput.getEditTextView().addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Validation runs only once the code has six or more characters.
                        if (s.length() > 5) {
                            validVerifyCode(codeInput);
                        }
                    }
                });

        // tv_next is not registered here, though onClick handles it.
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);
    }

    /**
     * Request code 102 matches the one used in checkWriteStorageLocationPermission; on success the
     * location client is created and started.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            if (requestCode == 102) {
                initLocation();
                locationClient.start();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 102) {
                Toast.makeText(ThirdBindPhoneActy.this, "请求定位权限失败", Toast.LENGTH_SHORT).show();
            }
            // 用户否勾选了不再提示并且拒绝了权限，必须去设置页面授权。
            if (AndPermission.hasAlwaysDeniedPermission(ThirdBindPhoneActy.this, deniedPermissions)) {
                // 打开权限设置页
                AndPermission.defaultSettingDialog(ThirdBindPhoneActy.this, 300).show();
            }
        }
    };

    /**
     * 申请所需权限
     */
    public void checkWriteStorageLocationPermission() {
        // Below Android 6.0, permissions are granted at install, so location starts without a
        // runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(102)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(permissionCallback)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(ThirdBindPhoneActy.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            initLocation();
            locationClient.start();
        }
    }

    /**
     * The progress dialog opens before the inputs are checked, so every early return below
     * dismisses it first.
     */
    public void bindPhone() {
        String channel = getChannel(ThirdBindPhoneActy.this);
        showInteractingProgressDialog("绑定中...");
        // These puts overwrite any keys of the same name already in the intent's map.
        Map<String, Object> requestBody = params.getMap();
        requestBody.put("uId", uId);
        requestBody.put("veriCode", codeInput.getEditTextView().getText().toString().trim());
        requestBody.put("phoneNumber", phoneInput.getEditTextView().getText().toString().trim());
        requestBody.put("location", locationCity);
        requestBody.put("locationCode", locationCode);
        requestBody.put("appVersion", AppUtils.getAppVersion(BaseApplication.getInstance().getBaseContext()));
        requestBody.put("channel", channel);
        // The area code is added only when one is shown; otherwise any value from the intent's map
        // is kept.
        if (!TextUtils.isEmpty(areaCodeText.getText().toString()))
            requestBody.put("areaCode", areaCodeText.getText().toString());
        // The empty checks read the untrimmed text, so a field of only spaces passes here but is
        // sent as an empty string.
        if (TextUtils.isEmpty(codeInput.getEditTextView().getText().toString())) {
            dismissInteractingProgressDialog();
            ToastUtils.showToast(this, "验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(phoneInput.getEditTextView().getText().toString())) {
            dismissInteractingProgressDialog();
            ToastUtils.showToast(this, "手机号码不能为空");
            return;
        }
        String body = JsonUtils.toJson(requestBody);
        ApiRequests.postJson(ApiUrls.THIRD_BIND_PHONE, body, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> userAbsResponse) {
                dismissInteractingProgressDialog();
                // On failure the server's description is shown when a header exists, and the
                // session user is cleared either way.
                if (userAbsResponse == null || !userAbsResponse.isSuccess()) {
                    if (userAbsResponse != null && userAbsResponse.getHeader() != null) {
                        ToastUtils.showToast(ThirdBindPhoneActy.this, userAbsResponse.getHeader().getDescription());
                    }
                    AppLog.error("updateToken", "update...." + BaseApplication.token + "...绑定手机失败");
                    // Resetting at 5 lets a later deleteDeviceInfo run up to five more attempts.
                    if (retryCount == 5 || extraRetryCount == 5) {
                        retryCount = 0;
                        extraRetryCount = 0;
                    }
                    SessionManager.getInstance().setUser(null);
                } else {
                    if (isWX) {
                        SessionManager.getInstance().setFirstLoginWx(ThirdBindPhoneActy.this, 1);
                    }
                    ToastUtils.showToast(ThirdBindPhoneActy.this, "绑定手机号成功！");
                    User user = userAbsResponse.getData();
                    // The number the user typed is stored on the returned user before it is saved
                    // to the session.
                    user.setThirdBindPhoneNum(phoneInput.getEditTextView().getText().toString().trim());
                    SessionManager.getInstance().setBindedPhoneFlag(ThirdBindPhoneActy.this, user.getIsBindedRegistedPhone());
                    SessionManager.getInstance().setUser(user);
                    // BackService is started only after the new user is in the session.
                    startService(new Intent(ThirdBindPhoneActy.this, BackService.class));
                    // WeChat binding returns RESULT_OK and other flows return QQ_SINA_RESULT, so
                    // the caller can tell the two apart.
                    setResult(isWX ? RESULT_OK : AccountManager.QQ_SINA_RESULT);
                    finishActivity();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
                AppLog.error("updateToken", "update...." + BaseApplication.token + "...绑定手机失败");
                if (retryCount == 5 || extraRetryCount == 5) {
                    retryCount = 0;
                    extraRetryCount = 0;
                }
                SessionManager.getInstance().setUser(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8082 matches the request code used for CountryActivity in onClick.
        if (requestCode == 8082 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bundle mBundle = data.getExtras();
            mBundle.getString("countryName");
            String country = mBundle.getString("countryNumber");
            // The countryNumber extra becomes the area code used by validation, sendVerifyCode and
            // bindPhone.
            areaCodeText.setText(country);
            validPhone(phoneInput, areaCodeText.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickThrottle treats as too rapid are dropped before any dispatch.
        if (ClickThrottle.isRapidClickOffline(this)){
            return;
        }
        if (v.getId() == R.id.bt_getcode) {
            if (validPhone(phoneInput, areaCodeText.getText().toString())) {
                sendVerifyCode();
            }
        } else if (v.getId() == R.id.btn_next_step) {
            bindPhone();
        } else if (v.getId() == R.id.tv_next) {
            // Same exit path as the back key: reset the counters at 5, clear the session user,
            // delete the device token, then close.
            if (retryCount == 5 || extraRetryCount == 5) {
                retryCount = 0;
                extraRetryCount = 0;
            }
            SessionManager.getInstance().setUser(null);
            deleteDeviceInfo();
        } else if (R.id.tv_area_code == v.getId()) {
            startActivityForResult(CountryActivity.class, 8082);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_bind_phone);
        initView();
        // The permission request starts before the intent extras are read, so location may begin
        // while the rest of onCreate runs.
        checkWriteStorageLocationPermission();
        if (getIntent() != null) {
            Bundle userBundle = getIntent().getBundleExtra("userBundle");
            if (userBundle != null) {
                currentUser = (User) userBundle.getSerializable("currentUser");
            }
        }
        // finishActivity is called when no user was passed, but the rest of onCreate still runs.
        if (currentUser == null) {
            finishActivity();
        }
        uId = getIntent().getLongExtra("uid", 0);
        isWX = getIntent().getBooleanExtra("isWX", false);
        params = (SerializableMap) getIntent().getSerializableExtra("params");
        // A positive remaining time resumes the countdown from the last code request; otherwise
        // the get-code button is shown and made clickable.
        int time = SessionManager.getInstance().getRegisterCountdown();
        if (time > 0) {
            showVerifySuccerss(getCodeButton, countdownText, time);
        } else {
            countdownText.setVisibility(View.GONE);
            getCodeButton.setVisibility(View.VISIBLE);
            getCodeButton.setClickable(true);
        }

        LocalBroadcastManager.getInstance(this);
        bindListeners();
        //统计
        ClickStatsReporter.reportClick(this, AppConfig.CLICK_THIRD_BIND_PHONE_OPEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super.onKeyDown, so closing goes through deleteDeviceInfo,
        // which finishes at once when uId is 0 and otherwise after a successful delete.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (retryCount == 5 || extraRetryCount == 5) {
                retryCount = 0;
                extraRetryCount = 0;
            }
            SessionManager.getInstance().setUser(null);
            deleteDeviceInfo();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // locationClient stays null when location was never started, for example when permission
        // was denied.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }
}
