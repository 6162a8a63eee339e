/*
 * Turns the change-password screen's actions into authenticated form requests and maps each
 * response onto the three ChangePasswordView callbacks. requestVerifyCode sends the phone number
 * together with a signature: the number encrypted by RsaEncryptor, then URL-encoded.
 * changePassword reads phone and uId from SessionManager and sends them with the passwords, code
 * and device fields. On success it updates the cached session user before finishing the screen.
 * The view reference is fixed at construction and used from the async callbacks.
 */
package com.garritia.lvdou.ui.acty.changepassword.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.util.crypto.RsaEncryptor;
import com.garritia.lvdou.ui.acty.ilive.presenter.BasePresenter;
import com.garritia.lvdou.ui.acty.changepassword.view.ChangePasswordView;
import com.squareup.okhttp.Request;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ChangePasswordPresenter extends BasePresenter {
    private ChangePasswordView view;
    public ChangePasswordPresenter(ChangePasswordView userInfoActView) {
        this.view = userInfoActView;
    }

    //请求验证码
    public void requestVerifyCode(String phoneNumber,final Context mContext) {
        Map<String, String> params = new HashMap<>();
        // A null or empty phone number returns silently, with no request and no view callback.
        if(TextUtils.isEmpty(phoneNumber)){
            return;
        }
        params.put("phoneNum", phoneNumber);
        String signOrigin = URLEncoder.encode(RsaEncryptor.encrypt(phoneNumber, "YOUR_RSA_PRIVATE_KEY", true));
        // The signature is added only when encryption produced non-empty text; otherwise the
        // request goes out with phoneNum alone.
        if(!TextUtils.isEmpty(signOrigin)){
            params.put("sign", signOrigin);
        }
        ApiRequests.postFormWithAuth(ApiUrls.VERIFY_CODE_URL, params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> verifyCodeResponse) {
                if( verifyCodeResponse != null){
                    if(verifyCodeResponse.isSuccess()) {
                        // The session's last-register time is stamped before the view starts its
                        // countdown.
                        SessionManager.getInstance().setLastRegisterTime();
                        view.showCodeSuccess();
                    }else{
                        view.showError(verifyCodeResponse.getHeader().getDescription());
                    }
                }else{
                    // A null response is shown as the generic error string from resources.
                    view.showError(mContext.getString(R.string.common_error_tips));
                }
            }

            @Override
            public void onError(Request request, Exception error) {
                view.showError(error.getMessage());
            }
        });
    }
    //设置密码
    public void changePassword(String originPassword, final String newPassword,  String verifyCode,final Context mContext,String systerm, String deviceToken,
    String deviceModel, String systemVersion, String appVersion, String manufacturers){
        // Without a session user nothing is sent and the view gets no callback.
        if(SessionManager.getInstance().getUser() == null){
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", SessionManager.getInstance().getUser().getPhoneNumber());
        // uId comes from the user object, while the URL path below is filled from
        // SessionManager.getUserId().
        map.put("uId", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        // originPassword is "-1" when the screen's user had no password yet.
        map.put("oldPassword", originPassword);
        map.put("password", newPassword);
        map.put("veriCode", verifyCode);
        map.put("systerm", systerm);
        map.put("deviceToken", deviceToken);
        map.put("deviceModel", deviceModel);
        map.put("systemVersion", systemVersion);
        map.put("appVersion", appVersion);
        map.put("manufacturers", manufacturers);
        ApiRequests.deleteWithAuth(String.format(ApiUrls.CHANGE_PASSWORD_URL, SessionManager.getInstance().getUserId()), map, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> absResponse) {
                if(absResponse != null) {
                    if (absResponse.isSuccess()) {
                        // On success the cached user is mutated and written back. For example, a
                        // flag of 0 becomes 1, so the next visit shows the old-password field.
                        // finishWithOk is called only if the session still holds a user.
                        User user = SessionManager.getInstance().getUser();
                        if(user != null){
                            user.setPassword(newPassword);
                            user.setIsHasPassWord(1);
                            SessionManager.getInstance().setUser(user);
                            view.finishWithOk();
                        }
                    } else if(absResponse.getHeader() != null){
                        view.showError(absResponse.getHeader().getDescription());
                    }
                }else{
                    view.showError(mContext.getString(R.string.common_error_tips));
                }
            }

            @Override
            public void onError(Request request, Exception error) {
                view.showError(error.getMessage());
            }
        });
    }
}
