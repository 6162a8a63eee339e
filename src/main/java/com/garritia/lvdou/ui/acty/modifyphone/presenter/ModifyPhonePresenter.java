/*
 * Sends the two server requests behind a phone-number change and reports each outcome to the
 * ModifyPhoneView passed to the constructor. The first request asks for a verification code and
 * the second changes the number. Both post form parameters through ApiRequests.postFormWithAuth
 * and handle the reply the same way. A null response shows the requestFault string, an
 * unsuccessful one shows its header description, and a transport error shows the exception
 * message. An empty phone number makes either method return before anything is sent.
 */
package com.garritia.lvdou.ui.acty.modifyphone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.ilive.presenter.BasePresenter;
import com.garritia.lvdou.ui.acty.modifyphone.view.ModifyPhoneView;
import com.garritia.lvdou.util.crypto.RsaEncryptor;
import com.squareup.okhttp.Request;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ModifyPhonePresenter extends BasePresenter {

    /**
     * Target of every success and error callback; only assigned in the constructor.
     */
    private ModifyPhoneView view;

    public ModifyPhonePresenter(ModifyPhoneView view) {
        this.view = view;
    }


    /**
     * Posts phone, area code and condition 2 to SEND_VERIFY_CODE; nothing is sent when phone is
     * empty, though params is already allocated.
     */
    public void sendVerifyCode(String phone, final Context context, String areaCode) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        params.put("phoneNum", phone);
        params.put("areaCode", areaCode);
        params.put("condition", String.valueOf(2));
        // The sign is the phone number encrypted by RsaEncryptor with this key string, then
        // URL-encoded; it is added only when the encoded result is non-empty.
        String sign = RsaEncryptor.encrypt(phone, "RSA_PRIVATE_KEY_PLACEHOLDER", true);

        sign = URLEncoder.encode(sign);
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }

        ApiRequests.postFormWithAuth(ApiUrls.SEND_VERIFY_CODE, params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (null == response) {
                    view.showError(context.getString(R.string.requestFault));
                } else {
                    if (response.isSuccess()) {
                        // A successful send stores the time in the session before the view is
                        // told.
                        SessionManager.getInstance().setLastRegisterTime();
                        view.onVerifyCodeSent();
                    } else {
                        view.showError(response.getHeader().getDescription());
                    }
                }


            }

            @Override
            public void onError(Request request, Exception e) {
                view.showError(e.getMessage());
            }
        });
    }

    /**
     * An empty phoneNum returns silently. A user must be logged in, because getUser() is
     * dereferenced for uId. The request goes out through postFormWithAuth, with the session user id
     * formatted into the URL.
     */
    public void changePhone(final String phoneNum, final Context context, String password,
         String veriCode, String systerm, String deviceToken, String deviceModel, String systemVersion,
         String appVersion, String manufacturers) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }

        // uId is read from the session user at call time, while the URL is formatted with
        // getUserId().
        params.put("uId", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        params.put("phoneNum", phoneNum);
        params.put("password", password);
        params.put("veriCode", veriCode);
        params.put("systerm", systerm);
        params.put("deviceToken", deviceToken);
        params.put("deviceModel", deviceModel);
        params.put("systemVersion", systemVersion);
        params.put("appVersion", appVersion);
        params.put("manufacturers", manufacturers);

        ApiRequests.postFormWithAuth(String.format(ApiUrls.CHANGE_PHONE, SessionManager.getInstance().getUserId()), params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (null == response) {
                    view.showError(context.getString(R.string.requestFault));
                } else {
                    if (response.isSuccess()) {
                        // The view gets the number that was submitted, not data from the returned
                        // User.
                        view.onPhoneChanged(phoneNum);
                    } else {
                        view.showError(response.getHeader().getDescription());
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                view.showError(e.getMessage());
            }
        });
    }
}
