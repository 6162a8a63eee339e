/*
 * Runs the old login sequence. login fetches the full user through getUserInfo, stores it as the
 * current user in UserManager, starts the chat sign-in with that user's id and password, and posts
 * a has-logged-in event. loginChat and syncLoginState both read the user from UserManager, so a
 * user must be stored before they can sign in to chat. launchLogin opens the login screen from the
 * current activity, or from the application context when there is none.
 */
package com.garritia.lvdou.appwsx.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.http.Response;
import com.garritia.lvdou.http.ValueCallback;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.WsxLoginAct;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 旧版登录的各个步骤：取推送id、登录聊天、拉取用户信息、保存登录状态
 */
public class LoginHelper {

    /**
     * Result of loginChat; onError gets only the message text from the chat service, and its
     * numeric code is dropped.
     */
    public interface EMLoginCallBack {
        void onSuccess();

        void onError(String errorMsg);
    }

    /**
     * Receives the push registration id from loadPushId.
     */
    public interface LoginUserRelative {
        void loginRelative(String jgPush);
    }

    public interface UserGetListener {
        void onUserGetSuccess(User user);

        void onUserGetFailed(String msg);
    }

    /**
     * 用给出的用户（已带密码）拉取完整的用户信息，密码和第三方凭据沿用给出的用户
     */
    public static void getUserInfo(final User user, final UserGetListener listener, final boolean showError) {
        // The uId goes both into the URL path and into the params map.
        Map<String, String> params = new HashMap<>();
        params.put("uId", "" + user.getuId());
        HttpClient.requestWithUser(ApiUrls.USER_INFO + user.getuId(), params, user, new ValueCallback<Response<User>>() {
            @Override
            public void success(Response<User> response) {
                User fetched = response.getValue();
                // A response with no value is treated as a failure and routed through error, so
                // the toast and onUserGetFailed still happen.
                if (fetched == null) {
                    error(response);
                    return;
                }
                // In login the fetched object becomes the current user, and loginChat reads the
                // password from it; without these copies a first login would have no password for
                // the chat sign-in.
                fetched.setPassword(user.getPassword());
                fetched.setThirdAuthType(user.getThirdAuthType());
                fetched.setThirdAuthId(user.getThirdAuthId());
                fetched.setThirdAuthToken(user.getThirdAuthToken());
                fetched.setToken(user.getToken());
                listener.onUserGetSuccess(fetched);
            }

            @Override
            public void error(Response error) {
                // showError controls only the toast; the listener hears of the failure either way.
                if (showError) {
                    ToastUtils.show(BaseFrameApplication.getInstance(), error.getMsgInfo());
                }
                listener.onUserGetFailed(error.getMsgInfo());
            }
        });
    }

    /**
     * 拉取用户信息后设为当前用户，登录聊天，通知各界面已登录
     */
    public static void login(User user, final ValueCallback<Response<User>> callback, boolean showError) {
        getUserInfo(user, new UserGetListener() {
            @Override
            public void onUserGetSuccess(User user) {
                // Must come before loginChat, which reads the user from UserManager. With a null
                // callback a chat failure is not reported, and the event and callback below follow
                // without waiting for the chat result.
                UserManager.getInstance().setCurrentUser(user);
                loginChat(null);
                EventBus.getDefault().post(new WsxNotification(WsxNotification.EVENT_HAS_LOGINED));
                // The caller gets the fetched user wrapped with CODE_OK and an empty message; a
                // failure becomes code "-1" with the message from getUserInfo.
                callback.success(new Response<>(Response.CODE_OK, "", user));
            }

            @Override
            public void onUserGetFailed(String msg) {
                callback.error(new Response<User>("-1", msg, null));
            }
        }, showError);
    }

    /**
     * 以当前用户的id登录聊天服务
     */
    public static void loginChat(final EMLoginCallBack callBack) {
        User user = UserManager.getInstance().getUser();
        // With no stored user the chat login is not tried, and the callback, if given, receives
        // "not logged in".
        if (user == null) {
            if (callBack != null) {
                callBack.onError("not logged in");
            }
            return;
        }
        // The chat account name is the user id as a decimal string, so uId 42 signs in as "42".
        EMClient.getInstance().login(String.valueOf(user.getuId()), user.getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callBack != null) {
                    callBack.onError(error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Passes the push service's registration id straight to the caller, on the calling thread.
     */
    public static void loadPushId(LoginUserRelative relative) {
        relative.loginRelative(PushAgent.getInstance(BaseFrameApplication.getInstance()).getRegistrationId());
    }

    /**
     * 聊天的登录状态跟随保存的用户：有用户未登录聊天时登录，没有用户时退出聊天
     */
    public static void syncLoginState() {
        User user = UserManager.getInstance().getUser();
        boolean chatLogined = EMClient.getInstance().isLoggedInBefore();
        // Example: saved uId 42 while the chat client reports "7" as its current user leads to a
        // logout and then a login as "42"; a matching id does nothing.
        if (user != null && !String.valueOf(user.getuId()).equals(EMClient.getInstance().getCurrentUser())) {
            // An existing session is ended first, and the new login starts only after the logout
            // succeeds; if the logout fails, chat stays as it was.
            if (chatLogined) {
                EMClient.getInstance().logout(false, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        loginChat(null);
                    }

                    @Override
                    public void onError(int code, String error) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            } else {
                loginChat(null);
            }
        } else if (user == null && chatLogined) {
            EMClient.getInstance().logout(false, null);
        }
    }

    /**
     * 打开登录页，从当前界面打开，没有时从应用打开
     */
    public static void launchLogin() {
        Activity activity = UserManager.getInstance().getCurrentActivity();
        Context context = activity != null ? activity : BaseFrameApplication.getInstance();
        Intent intent = new Intent(context, WsxLoginAct.class);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only when no current activity is known.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
