/*
 * Drives a change of the account's phone number for a view: requestVerifyCode asks the server by
 * GET to send a verification code, and updatePhoneNumber POSTs the new number with that code, the
 * password and device details. Each method returns without sending anything when the phone number
 * is empty. Results go back through ModifyPhoneView callbacks. The view reference is shared by the
 * network callbacks and cleared by onDestory, so each callback checks it for null before
 * reporting.
 */
package com.garritia.lvdou.ui.acty.modifyphone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.ilive.presenter.Presenter;
import com.garritia.lvdou.ui.acty.modifyphone.viewinface.ModifyPhoneView;
import com.garritia.lvdou.util.crypto.RsaEncryptor;
import com.squareup.okhttp.Request;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneHelper extends Presenter {

    /**
     * Receives the results. It is nulled on destroy so that network replies arriving later are
     * dropped instead of reaching a finished view.
     */
    private ModifyPhoneView modifyPhoneView;

    public ModifyPhoneHelper(ModifyPhoneView modifyPhoneView) {
        this.modifyPhoneView = modifyPhoneView;
    }

    @Override
    public void onDestory() {
        // Pending callbacks from either request see null after this and skip reporting.
        this.modifyPhoneView = null;
    }

    // 请求验证码
    public void requestVerifyCode(String phoneNum, final Context context,String areaCode) {
        Map<String, String> param = new HashMap<>();
        // An empty or null number returns before any request, so the view gets no callback at all.
        if(TextUtils.isEmpty(phoneNum)){
            return;
        }
        param.put("phoneNum", phoneNum);
        param.put("areaCode", areaCode);
        param.put("condition", String.valueOf(2));

        String public_key ="YOUR_RSA_SIGNING_KEY";
        boolean isRSA = true;

        // The phone number is RSA-encrypted with public_key and then URL-encoded to form the sign
        // parameter. If that result is empty, sign is left out and the request is still sent.
        String verify = RsaEncryptor.encrypt(phoneNum, public_key, isRSA);
        String encode_final = URLEncoder.encode(verify);

        if (!TextUtils.isEmpty(encode_final)) {
            param.put("sign", encode_final);

        }

        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_VERIFY_CODE_URL, param, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (modifyPhoneView == null) return;
                modifyPhoneView.Error(e.getMessage());
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // The account manager records the sent code before the view is told, so
                        // the record exists by the time the view reacts.
                        AccountManager.getInstance().setRegisterCode();
                        if (modifyPhoneView != null) modifyPhoneView.requestVerifyCode();
                    } else if (modifyPhoneView != null) {
                        // The failure text shown is the server's header description.
                        modifyPhoneView.Error(response.getHeader().getDescription());
                    }
                } else if (modifyPhoneView != null) {
                     // A null response falls back to the verification-code error string resource,
                     // so context must still be usable when the reply arrives.
                     modifyPhoneView.Error(context.getString(R.string.get_vercode_error));
                }
            }
        });
    }

    public void updatePhoneNumber( final String phoneNum,final Context context,String password,String veriCode,
                                   String systerm,String deviceToken ,String deviceModel,String systemVersion,
                                   String appVersion ,String manufacturers) {
        Map<String, String> param = new HashMap<>();
        if(TextUtils.isEmpty(phoneNum)){
            return;
        }

        // The current user must be non-null here, or this line throws before any request is built.
        param.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUser().getuId()));
        param.put("phoneNum", phoneNum);
        param.put("password", password);
        param.put("veriCode", veriCode);
        param.put("systerm", systerm);
        param.put("deviceToken", deviceToken);
        param.put("deviceModel", deviceModel);
        param.put("systemVersion", systemVersion);
        param.put("appVersion", appVersion);
        param.put("manufacturers", manufacturers);

        // The user id is also formatted into the URL template, taken through getCurrentUserId
        // rather than from the uId sent above.
        String url = String.format(UrlConstant.PUT_UPDATE_MOBILE, AccountManager.getInstance().getCurrentUserId());
        HttpUtils.doOkHttpPostRequest(url, param, new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (modifyPhoneView == null) return;
                modifyPhoneView.Error(e.getMessage());
            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                // A single null check here covers every branch, unlike the verify-code callback,
                // which checks per branch.
                if (modifyPhoneView == null) return;
                if (response != null) {
                    if (response.isSuccess()) {
                        // Success reports the number that was submitted, not any value read from
                        // the response body.
                        modifyPhoneView.updatePhoneNumber(phoneNum);
                    } else {
                        modifyPhoneView.Error(response.getHeader().getDescription());
                    }
                } else {
                    // A null response reuses the verification-code error string.
                    modifyPhoneView.Error(context.getString(R.string.get_vercode_error));
                }
            }
        });
    }



}
