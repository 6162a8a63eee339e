/*
 * Collects push messages from several vendor channels, including the Xiaomi MiPush and Umeng SDK
 * callbacks, into one NotificationPMsg. Arrival handlers build or parse that message and pass it
 * to dealNomarlMsg. That method tests the action URL against a fixed chain of AccountManager
 * classifiers, and for some message types it stops at the first match. Depending on the match it
 * posts a BaseNotification on EventBus, bumps a counter, stores a pending URL, or starts a network
 * refresh. Click handlers go through dealNomarlMsgAction, which only updates counts unless told to
 * jump. Shared state lives in the AccountManager and BaseApplication singletons, and the class
 * adds background detection, chat login before opening the main screen, and device token upload.
 */
package com.garritia.lvdou.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.GsonUtils;
import com.garritia.baseframe.utils.LogUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.NotificationPMsg;
import com.garritia.lvdou.bean.UnLoadMessage;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.UserSignInDeviceInfo;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.dialogstyle.CertificationActivity;
import com.garritia.lvdou.utils.SoundPlayUtils;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static methods and no fields, so every piece of state it reads or changes belongs to
 * the AccountManager, BaseApplication, ILiveLoginManager or EventBus singletons.
 */
public class NotifyMsgHelper {

    /**
     * Parses the raw payload as JSON into NotificationPMsg, may play a sound for issue-detail
     * links, then always hands the message to the shared dispatcher.
     */
    public static void dealHuaWeiMsg(Context context, String msg) {
        LogUtils.e("huaweituisong", msg);
        NotificationPMsg notificationPMsg = GsonUtils.fromJson(msg, NotificationPMsg.class);
        if (notificationPMsg.getActionUrl().contains("app.pushhost.example/issue-detail")) {
            Uri uri = Uri.parse(notificationPMsg.getActionUrl());
            String curHost = uri.getHost();
            String curPath = uri.getPath();
            String pushType = uri.getQueryParameter("pushType");
            // The isEmpty test runs before equals, so a link without pushType is skipped instead
            // of failing; "...issue-detail?pushType=1" plays sound 2, while pushType=2 or no
            // pushType plays nothing.
            if (!TextUtils.isEmpty(pushType) && pushType.equals("1")) {
                SoundPlayUtils.play(2);
            }

        }
        dealNomarlMsg(notificationPMsg, context);
    }

    public static void dealHuaWeiAction(Context context, UMessage msg) {

    }

    /**
     * Copies content and title as plain text; the action URL is set only when extras exist and
     * hold "intent_uri", otherwise it stays unset on the new message.
     */
    public static void dealXiaoMiMsg(Context context, MiPushMessage miPushMessage) {
        LogUtils.i("push_xiaomi_msg_info", miPushMessage.getContent() + "");
        NotificationPMsg notificationPMsg = new NotificationPMsg();
        notificationPMsg.setMsg(miPushMessage.getContent());
        notificationPMsg.setTitle(miPushMessage.getTitle());
        if (miPushMessage.getExtra() != null && miPushMessage.getExtra().get("intent_uri") != null) {
            notificationPMsg.setActionUrl(miPushMessage.getExtra().get("intent_uri"));
        }

        dealNomarlMsg(notificationPMsg, context);
    }

    public static void dealXiaoMiAction(Context context, MiPushMessage miPushMessage) {
        // Passes false, so a tapped Xiaomi notification only refreshes the message count and opens
        // no screen.
        dealNomarlMsgAction(GsonUtils.fromJson(miPushMessage.getContent(), NotificationPMsg.class), context, false);
    }

    /**
     * The Meizu arrival path takes title, content and URL as separate arguments, so no JSON
     * parsing happens here.
     */
    public static void dealMeizuMsg(Context context, String title, String content, String actionUrl) {
        NotificationPMsg notificationPMsg = new NotificationPMsg();
        notificationPMsg.setMsg(content);
        notificationPMsg.setTitle(title);
        notificationPMsg.setActionUrl(actionUrl);
        LogUtils.i("push_meizu_msg_info", content + "");
        dealNomarlMsg(notificationPMsg, context);
    }

    public static void dealMeizuAction(Context context, String content) {
        // Unlike the arrival path, the click path receives JSON and parses it; false again means
        // count only, no jump.
        NotificationPMsg msg = GsonUtils.fromJson(content, NotificationPMsg.class);
        dealNomarlMsgAction(msg, context, false);
    }

    public static void dealYouMengMsg(UmengMessageHandler umengMessageHandler, Context context, UMessage uMessage) {
        LogUtils.i("push_youmeng_msg_info", uMessage.custom + "");
        NotificationPMsg msg = GsonUtils.fromJson(uMessage.custom, NotificationPMsg.class);
        // The title falls back to the app name when the payload has none, and both text and ticker
        // show the message body.
        uMessage.title = TextUtils.isEmpty(msg.getTitle()) ? context.getString(R.string.app_name) : msg.getTitle();
        uMessage.text = msg.getMsg();
        uMessage.ticker = msg.getMsg();
        uMessage.play_sound = true;
        uMessage.play_lights = true;
        uMessage.play_vibrate = true;
        // The SDK's own notification is shown only when isNotificationNo returns true, but the
        // dispatch below runs in either case.
        if (AccountManager.getInstance().isNotificationNo()) {
            umengMessageHandler.dealWithNotificationMessage(context, uMessage);
        }
        dealNomarlMsg(msg, context);

    }

    public static void dealYouMengMsgAction(Context context, UMessage uMessage) {
        NotificationPMsg msg = GsonUtils.fromJson(uMessage.custom, NotificationPMsg.class);
        // The only click path that passes true, so only Umeng taps jump to the screen for the
        // action URL.
        dealNomarlMsgAction(msg, context, true);
    }

    /**
     * When ischange is true it first asks AccountManager to open the target for the URL with
     * argument 0; the message count is refreshed in every case.
     */
    private static void dealNomarlMsgAction(NotificationPMsg msg, Context context, boolean ischange) {
        if (ischange) {
            AccountManager.getInstance().jumpActivity(context, msg.getActionUrl(), 0);
        }
        AccountManager.getInstance().setMessageCount();
    }

    /**
     * Order of the checks matters: several branches return, so a URL matching an early classifier
     * never reaches later ones, and some branches store data but fall through.
     */
    private static void dealNomarlMsg(NotificationPMsg msg, Context context) {
        int freezeDuration = AccountManager.getInstance().isFreeZe(msg.getActionUrl());
        LogUtils.i("freeZeCount", "freeZeCount000==" + freezeDuration);
        // A nonzero freeze duration is recorded, but the method does not return, so the same
        // message still goes through every later check.
        if (freezeDuration != 0) {
            AccountManager.getInstance().setFreeZeCount(freezeDuration, true);
        }
        boolean isNewConsult = AccountManager.getInstance().isConsult(msg.getActionUrl());
        // A new consultation only raises the counter by one, for example 3 to 4, and returns
        // without touching the general message count.
        if (isNewConsult) {
            int newConsultCount = AccountManager.getInstance().getNewConsultCount();
            AccountManager.getInstance().setNewConsultCount(newConsultCount + 1);
            return;
        }

        int isPaySuccess = AccountManager.getInstance().isBill(msg.getActionUrl());
        // Only the value 1 counts as a paid bill; other results fall through to the live check.
        if (isPaySuccess == 1) {
            BaseApplication.getInstance().setIsCalling(false);
            EventBus.getDefault().post(new BaseNotification(48));
            AccountManager.getInstance().setMessageCount();
            return;
        }

        // Declared here but assigned only just before the switch near the end, after every earlier
        // branch has had its chance to return.
        int authSuccess;
        User currentUser;
        int isLive = AccountManager.getInstance().isLive(msg.getActionUrl());
        // A live message posts event 39, refreshes the message count and starts the unread-issue
        // refresh, which later posts event 34.
        if (isLive == 1) {
            EventBus.getDefault().post(new BaseNotification(39));
            AccountManager.getInstance().setMessageCount();
            getUnQuestionReadNum();
            return;
        }
        int groupType = AccountManager.getInstance().isNewMsg(msg.getActionUrl());
        // groupType -1 or 0 posts event 48 with the message count, 1 posts event 39 with the
        // question count, and any other value falls through.
        if (groupType == -1 || groupType == 0) {
            EventBus.getDefault().post(new BaseNotification(48));
            AccountManager.getInstance().setMessageCount();
            return;
        } else if (groupType == 1) {
            EventBus.getDefault().post(new BaseNotification(39));
            AccountManager.getInstance().setQUestionCount();
            return;
        }

        boolean isConsulterAccept = AccountManager.getInstance().isConsulterAccept(msg.getActionUrl());
        // In the foreground, event 29 carries the URL to listeners; in the background the message
        // is dropped, and the method returns either way.
        if (isConsulterAccept) {
            if (!isBackground()) {
                BaseNotification baseNotification = new BaseNotification();
                baseNotification.setType(29);
                baseNotification.setContent(msg.getActionUrl());
                EventBus.getDefault().post(baseNotification);
            }
            return;
        }

        boolean isGodliveStart = AccountManager.getInstance().isLiveStart(msg.getActionUrl());
        // In the foreground outside the live screen it posts event 32; in the foreground on the
        // live screen it stores URL and content for later; in the background it does nothing.
        if (isGodliveStart) {
            if (!isBackground() && !BaseApplication.getInstance().isLiveAct) {
                BaseNotification baseNotification = new BaseNotification();
                baseNotification.setType(32);
                baseNotification.setContent(msg.getActionUrl());
                EventBus.getDefault().post(baseNotification);
            } else if (!isBackground() && BaseApplication.getInstance().isLiveAct) {
                AccountManager.getInstance().setConsultUrl(msg.getActionUrl());
                AccountManager.getInstance().setConsultContent(msg.getMsg());
            }
            return;
        }

        //立即咨询状态
        boolean islawyerAccept = AccountManager.getInstance().isLawyerAccept(msg.getActionUrl());
        // Only foreground lawyer-accept messages end here; in the background they fall through to
        // the remaining checks.
        if (islawyerAccept && !isBackground() && !BaseApplication.getInstance().isLiveAct) {
            return;
        } else if (islawyerAccept && !isBackground() && BaseApplication.getInstance().isLiveAct) {
            AccountManager.getInstance().setConsultUrl(msg.getActionUrl());
            AccountManager.getInstance().setConsultContent(msg.getMsg());
            return;
        }

        boolean isNewLiveStart = AccountManager.getInstance().isNewLiveStart(msg.getActionUrl());
        if (isNewLiveStart) {
            // Stores the URL only when the live screen is open and the app has finished
            // initializing, and never returns, so later checks still run.
            if (BaseApplication.getInstance().isLiveAct && BaseApplication.getInstance().appInit) {
                AccountManager.getInstance().setConsultUrl(msg.getActionUrl());
                AccountManager.getInstance().setConsultContent(msg.getMsg());
            }
        }

        boolean isConsultAccept = AccountManager.getInstance().isConsultAccept(msg.getActionUrl());
        if (isConsultAccept) {
            // Stores the URL in the foreground when the live screen is open or the app is not yet
            // initialized.
            if (!isBackground() && (BaseApplication.getInstance().isLiveAct || !BaseApplication.getInstance().appInit)) {
                AccountManager.getInstance().setConsultUrl(msg.getActionUrl());
                AccountManager.getInstance().setConsultContent(msg.getMsg());
            }
        }

        boolean isOne2OneStart = AccountManager.getInstance().isOne2OneStart(msg.getActionUrl());
        // Uses AccountManager's background flag, not isBackground(); a one-to-one start seen in
        // the foreground falls through and only refreshes the count at the end.
        if (isOne2OneStart && AccountManager.getInstance().isInBackground()) {
            NotifyMsgHelper.loginC2CContact(context, msg);
            return;
        }

        // Issue messages refresh the unread-issue count from the server and stop there.
        boolean isissue = AccountManager.getInstance().isIssue(msg.getActionUrl());
        if (isissue) {
            NotifyMsgHelper.getUnQuestionReadNum();
            return;
        }
        boolean disOnline = AccountManager.getInstance().isDisOnline(msg.getActionUrl());
        // Event 35 reaches listeners only in the foreground, but the message count is refreshed in
        // both cases.
        if (disOnline) {
            if (!isBackground()) {
                BaseNotification baseNotification = new BaseNotification();
                baseNotification.setType(35);
                baseNotification.setContent(msg.getActionUrl());
                EventBus.getDefault().post(baseNotification);
            }
            AccountManager.getInstance().setMessageCount();
            return;
        }

        authSuccess = AccountManager.getInstance().isAuthSuccess(msg.getActionUrl());
        currentUser = AccountManager.getInstance().getCurrentUser();
        // -1, 0 and any other value do nothing here; 1 marks verified status 2 and opens the
        // certification screen, and 2 marks status 3 without opening anything.
        switch (authSuccess) {
            case -1:
                break;
            case 0:
                break;
            case 1:
                // 代表专家认证通过
                if (currentUser != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("uId", currentUser.getuId() + "");
                    // The user id is appended to the URL and also sent as a query parameter; the
                    // callback runs later and changes the same User object read before the
                    // request.
                    HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + currentUser.getuId(), params, new ResultCallback<AbsResponse<User>>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            LogUtils.e("authSuccess", "get user info failed: " + e);
                        }

                        @Override
                        public void onResponse(AbsResponse<User> response) {
                            if (response != null && response.isSuccess() && response.getData() != null) {
                                currentUser.setLawyerTags(response.getData().getLawyerTags());
                                currentUser.setVerifiedStatus(2);
                                AccountManager.getInstance().setCurrentUser(currentUser);
                                Intent intent = new Intent(context, CertificationActivity.class);
                                // Needed because context may not be an Activity, and Android
                                // requires a new task when starting an activity from any other
                                // context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case 2:
                // 代表专家认证不通过
                if (currentUser != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("uId", currentUser.getuId() + "");
                    // Failures are ignored here, so a rejected user keeps the old verified status
                    // until another refresh succeeds.
                    HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + currentUser.getuId(), params, new ResultCallback<AbsResponse<User>>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(AbsResponse<User> response) {
                            if (response != null && response.isSuccess() && response.getData() != null) {
                                currentUser.setLawyerTags(response.getData().getLawyerTags());
                                currentUser.setVerifiedStatus(3);
                                AccountManager.getInstance().setCurrentUser(currentUser);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }

        // Either branch calls setMessageCount, so every message that reaches this point refreshes
        // the count, whatever isOne2OneStart is.
        if (isOne2OneStart) {
            AccountManager.getInstance().setMessageCount();
        } else {
            if (!isOne2OneStart) {
                AccountManager.getInstance().setMessageCount();
            }
        }

    }

    /**
     * Does nothing when no user is signed in; on network failure the stored count is left
     * untouched.
     */
    private static void getUnQuestionReadNum() {
        final User currentUser = AccountManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            Map<String, String> map = new HashMap<>();
            map.put("uId", currentUser.getuId() + "");
            HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_MY_ISSUE_UNREAD_NUM, String.valueOf(currentUser.getuId())), map, new ResultCallback<AbsResponse<UnLoadMessage>>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(AbsResponse<UnLoadMessage> response) {
                    // A successful call with no data still resets the count to 0 and posts event
                    // 34.
                    int unNum = 0;
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        unNum = response.getData().getIssueUnReadNum();
                    }
                    AccountManager.getInstance().setNewIssueCount(unNum);
                    EventBus.getDefault().post(new BaseNotification(34));
                }
            });
        }
    }

    /**
     * 判断程序是否在后台运行
     *
     * @return
     */
    public static boolean isBackground() {
        // Scans the running processes for the one named like this package; only importance exactly
        // equal to IMPORTANCE_BACKGROUND counts as background.
        ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(BaseApplication.getInstance().getPackageName())) {
                /*
                BACKGROUND=400 EMPTY=500 FOREGROUND=100
                GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                 */
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                }
                // Stops at the first matching process, so levels such as SERVICE or EMPTY, or a
                // process not found at all, return false and are treated as foreground.
                break;
            }
        }
        return false;
    }

    /**
     * c2c message
     *
     * @param context
     */
    public static void loginC2CContact(final Context context, final NotificationPMsg msg) {
        // When a user id is already set or nobody is signed in, the jump happens at once with no
        // login.
        final User currentUser = AccountManager.getInstance().getCurrentUser();
        // Login is attempted only when no user id is set and a user is signed in. The jump happens
        // on success and on failure alike, so a failed login still opens the main screen.
        if (TextUtils.isEmpty(ILiveLoginManager.getInstance().getMyUserId()) && currentUser != null) {
            ILiveLoginManager.getInstance().iLiveLogin(currentUser.getSigName(), currentUser.getTencentYunSig(), new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    initJump(context, msg);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    initJump(context, msg);
                }
            });
        } else {
            initJump(context, msg);
        }
    }

    /**
     * Opens the main screen with the message body under "content" and the action URL under "url";
     * the new-task flag allows starting it from a receiver context.
     */
    private static void initJump(Context context, NotificationPMsg msg) {
        Intent intent = new Intent(context, MainActy.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("content",msg.getMsg());
        intent.putExtra("url",msg.getActionUrl());
        context.startActivity(intent);
    }

    /**
     * 更新设备的token
     */
    public static void updateToken(String deviceToken) {
        // Without a signed-in user nothing is sent, so the token is uploaded only after login.
        User user = AccountManager.getInstance().getCurrentUser();

        if (user == null) {
            return;

        }

        // The map holds Object values, so uId keeps its own type when serialized instead of
        // becoming a string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceModel", Build.MODEL);
        params.put("manufacturers", BaseApplication.deviceType);
        params.put("deviceToken", deviceToken);
        params.put("systemVersion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("uId", user.getuId());
        params.put("systerm", UserSignInDeviceInfo.SYSTERM_ANDROID);

        String paramsString = GsonUtils.toJson(params);
            // The parameters travel as a JSON body of a PUT request, and the result is only
            // logged, never retried or stored.
            HttpUtils.doOkHttpPutRequest(UrlConstant.PUT_SINGIN_INFO_URL, paramsString, new ResultCallback<AbsResponse<Object>>() {
                @Override
                public void onError(Request request, Exception e) {

                    LogUtils.e("updateToken", "update...."+BaseApplication.device+"...token失败");
                }

                @Override
                public void onResponse(AbsResponse<Object> absResponse) {

                    LogUtils.e("updateToken", "update...."+BaseApplication.device+"...token" + ((absResponse != null && absResponse.isSuccess()) ? "成功" : "失败"));

                }
            });
    }

}
