/*
 * Logs a user in by phone and password, or through a WeChat, QQ or Weibo account. Each successful
 * path ends in loginWithUser, which logs in to the live SDK first. Only after that does it store
 * the user and login type in the session, start BackService and close with RESULT_OK. QQ and Weibo
 * answers come back through SDK listeners that build a User with type, id and token and pass it to
 * loginWithThirdParty; for WeChat this class only sends the auth request. A third-party account
 * with no bound phone is kept in thirdPartyUser and sent to ThirdBindPhoneActy, and
 * onActivityResult resumes the login when that screen returns.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.SerializableMap;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.service.BackService;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.view.UserEditItem;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Log-in by phone and password, or through WeChat, QQ or Weibo. A third-party account without a
 * bound phone goes on to ThirdBindPhoneActy. On success the user and the login type are kept in
 * the session, the live SDK is logged in and the screen closes with RESULT_OK.
 * loginType: 0 phone, 1 WeChat, 2 QQ, 3 Weibo, as LoadActy logs in again on the next start.
 */
public class LoginActy extends BaseActivity {

    /**
     * Answered in onActivityResult: success there closes this screen only if the session holds a
     * user.
     */
    private static final int REQUEST_REGISTER = 301;
    /**
     * Answered in onActivityResult, which finishes the third-party login with the bound user.
     */
    private static final int REQUEST_BIND_PHONE = 302;
    /**
     * QQ results are matched on this request code in onActivityResult and handed to qqListener.
     */
    private static final int QQ_REQUEST_LOGIN = 11101;

    private UserEditItem phoneItem;
    private UserEditItem passwordItem;
    private TextView loginButton;
    private TextView registerText;
    private TextView forgetPasswordText;
    private TextView wechatView;
    private TextView qqView;
    private TextView weiboView;

    // qq登陆回调
    private IUiListener qqListener;
    // 微博登录sso
    private SsoHandler weiboSsoHandler;
    /**
     * The third-party account waiting for its phone binding.
     */
    private User thirdPartyUser;

    /**
     * Each of the six views routes its click to onClick, which throttles taps before dispatching
     * on the id.
     */
    private void initView() {
        initTitleBar(R.id.login_title, R.drawable.back_icon, 0, getString(R.string.login));
        phoneItem = (UserEditItem) findViewById(R.id.login_phone);
        passwordItem = (UserEditItem) findViewById(R.id.login_password);
        loginButton = (TextView) findViewById(R.id.login_button);
        registerText = (TextView) findViewById(R.id.login_register);
        forgetPasswordText = (TextView) findViewById(R.id.login_forget_password);
        wechatView = (TextView) findViewById(R.id.login_wechat);
        qqView = (TextView) findViewById(R.id.login_qq);
        weiboView = (TextView) findViewById(R.id.login_weibo);

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
    }

    /*
        手机号登录
     */
    private void loginWithPhone() {
        // Both values are trimmed, so spaces around the password are dropped before it is sent and
        // stored.
        final String phone = phoneItem.getEditTextView().getText().toString().trim();
        final String password = passwordItem.getEditTextView().getText().toString().trim();
        showInteractingProgressDialog("登录中...");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNum", phone);
        params.put("password", password);
        params.put("systerm", "" + systerm);
        params.put("appVersion", AppUtils.getAppVersion(BaseApplication.getInstance().getBaseContext()));
        params.put("deviceToken", deviceToken + "");
        params.put("deviceModel", deviceModel + "");
        params.put("systemVersion", systemVersion + "");
        params.put("manufacturers", BaseApplication.pushChannel);

        // Success needs isSuccess and a user. Anything else, a null response included, goes to
        // loginRefused.
        ApiRequests.deleteWithAuth(ApiUrls.PHONE_LOGIN, params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    User user = response.getData();
                    // The typed password is set on the server's user before loginWithUser stores
                    // that user in the session.
                    user.setPassword(password);
                    loginWithUser(user, 0);
                } else {
                    loginRefused(response);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Network errors show the generic server error rather than any server description.
                dismissInteractingProgressDialog();
                ToastUtils.showToastRes(LoginActy.this, R.string.server_error);
            }
        });
    }

    /*
        第三方登录, 参数同 LoadActy
     */
    private void loginWithThirdParty(final User thirdUser) {
        showInteractingProgressDialog("登录中...");
        final Map<String, Object> params = new HashMap<String, Object>();
        // The union id is sent only for WeChat (type 1); QQ and Weibo identify the account by
        // thirdAuthId and thirdAuthToken.
        if (thirdUser.getThirdAuthType() == 1) {
            params.put("wechatUnionId", thirdUser.getUnionid());
        }
        params.put("avatar", thirdUser.getAvatar());
        params.put("deviceModel", deviceModel);
        params.put("deviceToken", deviceToken);
        params.put("gender", thirdUser.getGender());
        params.put("nickName", thirdUser.getNickName());
        params.put("signUpSysterm", 1);
        params.put("systemVersion", systemVersion);
        params.put("appVersion", AppUtils.getAppVersion(BaseApplication.getInstance().getBaseContext()));
        params.put("thirdAuthToken", thirdUser.getThirdAuthToken());
        params.put("thirdAuthType", thirdUser.getThirdAuthType());
        params.put("thirdAuthId", thirdUser.getThirdAuthId());
        // Sent here as a number in the JSON body, while loginWithPhone sends the same value as
        // text.
        params.put("manufacturers", Integer.valueOf(BaseApplication.pushChannel));

        // The body is the params map as JSON. The same map goes to ThirdBindPhoneActy if the phone
        // is not yet bound.
        ApiRequests.postJson(ApiUrls.THIRD_LOGIN, JsonUtils.toJson(params), new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    User user = response.getData();
                    // The third-party type, id and token are copied onto the server's user, so the
                    // session keeps them with it.
                    user.setThirdAuthType(thirdUser.getThirdAuthType());
                    user.setThirdAuthId(thirdUser.getThirdAuthId());
                    user.setThirdAuthToken(thirdUser.getThirdAuthToken());
                    // Only the value 1 counts as bound; any other value leads to the binding
                    // screen.
                    if (user.getIsBindedRegistedPhone() == 1) {
                        loginWithUser(user, thirdUser.getThirdAuthType());
                    } else {
                        // 未绑定手机号, 先去绑定
                        dismissInteractingProgressDialog();
                        // Kept so onActivityResult can copy these credentials onto the user that
                        // the binding screen leaves in the session.
                        thirdPartyUser = user;
                        Bundle userBundle = new Bundle();
                        userBundle.putSerializable("currentUser", user);
                        SerializableMap serializableMap = new SerializableMap();
                        serializableMap.setMap(params);
                        Intent intent = new Intent(LoginActy.this, ThirdBindPhoneActy.class);
                        // isWX is true only for WeChat (type 1).
                        intent.putExtra("isWX", thirdUser.getThirdAuthType() == 1);
                        intent.putExtra("userBundle", userBundle);
                        intent.putExtra("uid", user.getuId());
                        intent.putExtra("params", serializableMap);
                        startActivityForResult(intent, REQUEST_BIND_PHONE);
                    }
                } else {
                    loginRefused(response);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
                ToastUtils.showToastRes(LoginActy.this, R.string.server_error);
            }
        });
    }

    /**
     * The server refused the log-in: its message, or the app's own
     */
    private void loginRefused(AbsResponse<User> response) {
        dismissInteractingProgressDialog();
        // The server's header description is shown when there is one; otherwise the app's
        // login_failed text.
        if (response != null && response.getHeader() != null) {
            ToastUtils.showToast(LoginActy.this, response.getHeader().getDescription());
        } else {
            ToastUtils.showToastRes(LoginActy.this, R.string.login_failed);
        }
    }

    /**
     * The live-SDK login comes last, as in RegisitActy: only then is the user kept in the session.
     */
    private void loginWithUser(final User user, final int loginType) {
        // The sig name and tencentYunSig come from the server's user. Both callbacks move to the
        // UI thread before touching the dialog or the session.
        ILiveLoginManager.getInstance().iLiveLogin(user.getSigName(), user.getTencentYunSig(), new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissInteractingProgressDialog();
                        // The session is written only here, after the SDK login succeeded, and any
                        // anonymous user is cleared.
                        SessionManager.getInstance().setUser(user);
                        SessionManager.getInstance().setAnonymousUser(null);
                        SessionManager.getInstance().setLoginType(LoginActy.this, loginType);
                        startService(new Intent(LoginActy.this, BackService.class));
                        // The union id is stored only for WeChat logins.
                        if (loginType == 1) {
                            SessionManager.getInstance().setWechatUnionId(LoginActy.this, user.getUnionid());
                        }
                        ToastUtils.showToast(LoginActy.this, "登录成功");
                        finishActivityWithOk();
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissInteractingProgressDialog();
                        // On SDK failure the session is left unchanged and the screen stays open.
                        ToastUtils.showToastRes(LoginActy.this, R.string.login_failed);
                    }
                });
            }
        });
    }

    private void loginWithWechat() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Without the WeChat app the request is not sent and only a toast is shown.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToastRes(this, R.string.login_wechat_not_installed);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    private void loginWithQQ() {
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // QQ is type 2. Only openid and access_token are read, so avatar, nickname and
                // gender stay unset on this user.
                JSONObject json = (JSONObject) response;
                User user = new User();
                user.setThirdAuthType(2);
                user.setThirdAuthId(json.optString("openid"));
                user.setThirdAuthToken(json.optString("access_token"));
                loginWithThirdParty(user);
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.showToast(LoginActy.this, uiError.errorMessage);
            }

            @Override
            public void onCancel() {
            }
        };
        // Uses the shared Tencent instance from BaseApplication with scope "all"; the result
        // arrives through onActivityResult.
        BaseApplication.getInstance().mTencent.login(this, "all", qqListener);
    }

    private void loginWithWeibo() {
        weiboSsoHandler = new SsoHandler(this, BaseApplication.getInstance().weiboAuthInfo);
        weiboSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // Weibo is type 3, using the token's uid as the id and its token string.
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                User user = new User();
                user.setThirdAuthType(3);
                user.setThirdAuthId(token.getUid());
                user.setThirdAuthToken(token.getToken());
                loginWithThirdParty(user);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                ToastUtils.showToast(LoginActy.this, e.getMessage());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
        if (weiboSsoHandler != null) {
            // Once a Weibo login has started, the handler is given every result, whatever its
            // request code.
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == QQ_REQUEST_LOGIN) {
            Tencent.handleResultData(data, qqListener);
        } else if (requestCode == REQUEST_REGISTER) {
            // Closes only if registration left a user in the session, whatever the result code.
            if (SessionManager.getInstance().getUser() != null) {
                finishActivityWithOk();
            }
        } else if (requestCode == REQUEST_BIND_PHONE) {
            // ThirdBindPhoneActy answers RESULT_OK for WeChat and QQ_SINA_RESULT for the others,
            // with the bound user already in the session.
            User user = SessionManager.getInstance().getUser();
            // The login resumes only for the two success codes, a session user and a pending
            // third-party account; otherwise the screen stays open without a message.
            if ((resultCode == RESULT_OK || resultCode == AccountManager.QQ_SINA_RESULT) && user != null && thirdPartyUser != null) {
                user.setThirdAuthType(thirdPartyUser.getThirdAuthType());
                user.setThirdAuthId(thirdPartyUser.getThirdAuthId());
                user.setThirdAuthToken(thirdPartyUser.getThirdAuthToken());
                // The progress dialog is shown again, because it was dismissed before the binding
                // screen opened.
                showInteractingProgressDialog("登录中...");
                loginWithUser(user, thirdPartyUser.getThirdAuthType());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs, so a double tap cannot start two
        // logins.
        if (ClickThrottle.isRapidClickOffline(this)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tb_left:
                finish();
                break;
            case R.id.login_button:
                // Nothing is sent until both the phone and the password pass their checks.
                if (validPhone(phoneItem, "") && validPsw(passwordItem)) {
                    loginWithPhone();
                }
                break;
            case R.id.login_register:
                // The result comes back to the REQUEST_REGISTER branch of onActivityResult.
                startActivityForResult(RegisitActy.class, REQUEST_REGISTER);
                break;
            case R.id.login_forget_password:
                startActivity(FindPwdActy.class);
                break;
            case R.id.login_wechat:
                loginWithWechat();
                break;
            case R.id.login_qq:
                loginWithQQ();
                break;
            case R.id.login_weibo:
                loginWithWeibo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_login);
        // The layout must be set before initView looks up its views.
        initView();
    }
}
