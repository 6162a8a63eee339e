/*
 * Presenter for the change-password screen that sends a verification-code GET and a
 * password-update POST through HttpUtils and reports results to ChangePassWordView. Each callback
 * checks the view for null because onDestory clears it, so responses that arrive after the screen
 * is gone are dropped. A successful update writes the new password and a has-password flag into
 * AccountManager's current user.
 */
package com.garritia.lvdou.ui.acty.changepassword.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.changepassword.viewinface.ChangePassWordView;
import com.garritia.lvdou.ui.acty.ilive.presenter.Presenter;
import com.garritia.lvdou.util.crypto.RsaEncryptor;
import com.squareup.okhttp.Request;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ChangePassWordHelper extends Presenter {
    private ChangePassWordView changePassWordView;

    /**
     * 构造方法
     *
     * @param changePassWordView
     */
    public ChangePassWordHelper(ChangePassWordView changePassWordView) {
        this.changePassWordView = changePassWordView;
    }

    /**
     * 页面销毁时
     */
    @Override
    public void onDestory() {
        // Dropping the view reference makes every later network callback skip its UI call.
        changePassWordView = null;
    }
    /**
     * An empty number returns at once, with no request and no callback to the view.
     */
    public void requestVerifyCode(final String phoneNum,final Context mContext) {
        Map<String, String> map = new HashMap<>();
        String sign;
        if (TextUtils.isEmpty(phoneNum))
            return;
        map.put("phoneNum", phoneNum);
        // The phone number is encrypted with RsaEncryptor and URL-encoded; the result is sent as
        // "sign" only when it is non-empty.
        sign= URLEncoder.encode(RsaEncryptor.encrypt(phoneNum,"YOUR_RSA_PRIVATE_KEY",true));
        if (!TextUtils.isEmpty(sign)){
            map.put("sign",sign);
        }
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_VERIFY_CODE_URL, map, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (changePassWordView != null) changePassWordView.Error(e.getMessage());
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if(response != null){
                    if(response.isSuccess()){
                        // The registration-code state in AccountManager is set before the view is
                        // told, so the view sees the updated state.
                        AccountManager.getInstance().setRegisterCode();
                        if (changePassWordView != null) changePassWordView.requestVerifyCode();
                    }else{
                        if (changePassWordView != null) changePassWordView.Error(response.getHeader().getDescription());
                    }
                }else{
                    // A null response is reported with the generic get_vercode_error text.
                    if (changePassWordView != null) changePassWordView.Error(mContext.getString(R.string.get_vercode_error));
                }
            }
        });
    }

    public void resetPassWord(String oldPassword, final String password, String verifyCode,final Context mContext,
                              String systerm,String deviceToken,String deviceModel,String systemVersion,String appVersion,String manufacturers) {
        // With no logged-in user, the method returns silently and the view gets no callback.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Phone number and uId come from the current user; every other field is passed through
        // from the arguments unchanged.
        map.put("phoneNum", AccountManager.getInstance().getCurrentUser().getPhoneNumber());
        map.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUser().getuId()));
        map.put("oldPassword", oldPassword);
        map.put("password", password);
        map.put("veriCode", verifyCode);
        map.put("systerm", systerm);
        map.put("deviceToken", deviceToken);
        map.put("deviceModel", deviceModel);
        map.put("systemVersion", systemVersion);
        map.put("appVersion", appVersion);
        map.put("manufacturers", manufacturers);
        // The current user's ID is formatted into the update URL template.
        HttpUtils.doOkHttpPostRequest(String.format(UrlConstant.POST_UPDATE_PASS_WORD, AccountManager.getInstance().getCurrentUserId()),
                map, new ResultCallback<AbsResponse<User>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (changePassWordView != null) changePassWordView.Error(e.getMessage());
                    }

                    @Override
                    public void onResponse(AbsResponse<User> response) {
                        if(response != null){
                            if(response.isSuccess()){
                                // The user is read again at response time; if none exists by then,
                                // nothing is saved and the view is not notified.
                                User user = AccountManager.getInstance().getCurrentUser();
                                if(user != null){
                                    user.setPassword(password);
                                    user.setIsHasPassWord(1);
                                    // The modified user is written back so that the stored account
                                    // holds the new password and has-password flag 1.
                                    AccountManager.getInstance().setCurrentUser(user);
                                    if (changePassWordView != null) changePassWordView.resetPassWord();
                                }
                            }else{
                                // A failure with no header is ignored and shows no message.
                                if(response.getHeader() != null && changePassWordView != null){
                                    changePassWordView.Error(response.getHeader().getDescription());
                                }
                            }
                        }else{
                            // A null response reuses the get_vercode_error text, the same message
                            // as the verification-code request.
                            if (changePassWordView != null) changePassWordView.Error(mContext.getString(R.string.get_vercode_error));
                        }
                    }
                });
    }
}
