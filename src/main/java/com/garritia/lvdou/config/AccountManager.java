/*
 * Keeps the signed-in and anonymous users, unread counters and many small flags for the whole app
 * in one lazily built singleton, mirroring each value between its fields and SharedPreferences.
 * Users are Java-serialized into a URL-encoded string, while counters and flags sit under fixed
 * keys. Most setters post a numbered BaseNotification on the default EventBus after writing, so
 * subscribers that read the getter see the new value. A family of isXxx methods sorts push or link
 * URLs by path and query parameters. jumpActivity turns such a URL into an Intent, sometimes after
 * an HTTP call (requestLiveInfo, startWaitLive, requestLawyerTag). The remaining network methods
 * refresh the user or location and write replies back through setCurrentUser.
 */
package com.garritia.lvdou.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.GsonUtils;
import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.LiveIdObject;
import com.garritia.lvdou.bean.Mlocation;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.AboutActy;
import com.garritia.lvdou.ui.acty.AdNoticeDetailActy;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MainTagDetailActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.MyAdNoticeActy;
import com.garritia.lvdou.ui.acty.One2OneConsultActy;
import com.garritia.lvdou.ui.acty.PublishLiveActy;
import com.garritia.lvdou.ui.acty.RelationShipActy;
import com.garritia.lvdou.ui.acty.WebView;
import com.garritia.lvdou.ui.acty.ilive.LiveUserActivity;
import com.garritia.lvdou.ui.acty.ilive.model.CurLiveInfo;
import com.garritia.lvdou.ui.acty.ilive.model.MySelfInfo;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.acty.message.SystemMessageActivity;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 整个APP运行时使用，用来管理登录账号和相关的属性
 * 其中用户信息采用存储到文件中的方式，运行时使用时采用静态内存方式运行
 * 当有任何相关的信息更改时，需要及时的更新到两个地方
 */
public class AccountManager {

    /**
     * Keys in the shared store returned by BaseApplication.getSharedPreferences. Renaming one
     * leaves the values saved under the old key unread.
     */
    private final static String NEW_ISSUE_COUNT = "new_issue_count";
    private final static String FREEZE_NOTIFICATION_COUNT = "freeze_notification_count";
    private final static String NEW_NOTIFICATION_COUNT = "new_notification_count";
    /**
     * Distinct int codes from 300 to 306 in one block; a new code added here should not reuse any
     * of them, or results meant for different requests could no longer be told apart.
     */
    public static final int ANDROID_USERINFO_VIDEO_REQUEST = 300;
    public static final int ANDROID_MAINFRAGMENT_VIDEO_REQUEST = 301;
    public static final int ANDROID_CONTENT_VIDEO_REQUEST = 302;
    public static final int ANDROID_QUESTION_REQUEST = 303;
    public static final int CHANGE_PHONEMUN_REQUEST = 304;
    public static final int QQ_SINA_REQUEST = 305;
    public static final int QQ_SINA_RESULT = 306;
    /**
     * Used both as the preference file name and as the key inside it by setRemind and getRemind.
     */
    private final static String NO_REMIND = "no_remind";
    public static final String WHERE_JUMP_MEDIADETAIL = "where_jump_mediadetail";

    /**
     * videoWidth and videoHight start at 0, so their getters return 0 until set. Passing a null
     * Integer to a setter makes the next get throw when the field is unboxed to int.
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(Integer videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHight() {
        return videoHight;
    }

    public void setVideoHight(Integer videoHight) {
        this.videoHight = videoHight;
    }

    /**
     * videoIndex starts null, so calling this before setVideoIndex throws NullPointerException
     * when the Integer is unboxed; getVideoPosition has the same precondition.
     */
    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(Integer videoIndex) {
        this.videoIndex = videoIndex;
    }

    public int getVideoPosition() {
        return videoPosition;
    }

    /**
     * The field is stored before event 20 is posted, so a subscriber that calls getVideoPosition
     * while handling the event reads the new value.
     */
    public void setVideoPosition(Integer videoPosition) {
        this.videoPosition = videoPosition;
        EventBus.getDefault().post(new BaseNotification(20));
    }

    /**
     * Playback state kept only in memory: nothing in this class writes these four fields to
     * preferences, so they are lost when the process restarts.
     */
    private Integer videoPosition;
    private Integer videoIndex;
    private Integer videoWidth = 0;
    private Integer videoHight = 0;

    private static final String LOA_TAG = "AccountManager";

    /**
     * Preference keys under which saveUserToPrefs stores the anonymous and the signed-in User as
     * serialized strings and getSerializeObj reads them back.
     */
    private final static String ANONYMOUS_USER_CACHE_NAME = "wsx_nonymous_user";
    private final static String USER_CACHE_NAME = "wsx_user";
    private final static String NEW_CONSULT_COUNT = "new_consult_count";
    private final static String NEW_CONSULT_CONTENT = "new_consult_content";
    private final static String NOTIFICATION_ON = "notification_on";
    private final static String NEW_REGISTER_COUNT = "new_register_count";
    private final static String NEW_CONSULT_URL = "new_consult_url";
    private final static String NEW_CONSULT_END_URL = "new_consult_end_url";
    private final static String NEW_CONSULT_END_ID = "new_consult_end_id";

    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance instead of a partly built one.
     */
    private static volatile AccountManager instance;
    /**
     * Monitor locked by getInstance. It is public, so any other code that synchronizes on it
     * contends with the first getInstance call.
     */
    public static final Object object = new Object();
    //用户为匿名用户的时候，而且本地有采用文件存储
    private User anonymousUser;
    /**
     * Cached signed-in user; null means either signed out or not yet loaded. getCurrentUser loads
     * it from preferences, but isUserLogin, getCurrentUserId and getSendUserId read the field
     * directly and so see null until something has loaded or set it.
     */
    private User currentUser;

    /**
     * In-memory copies written by the setters. The getters for these four re-read preferences on
     * each call, so the stored value, not the field, is what callers get.
     */
    private String consultContent;
    private String consultUrl;
    private String consultEndId;
    private String consultEndUrl;
    /**
     * newNotificationCount and notificationNo are read from preferences only while null and then
     * served from memory; newIssueCount and newConsultCount are re-read every time.
     */
    private Integer newNotificationCount;
    private Integer newIssueCount;
    private Boolean notificationNo;
    private Integer newConsultCount;
    private long newRegisterCode;

    /**
     * Memory-only flags with plain getters and setters; they are neither persisted nor volatile.
     */
    private boolean isStart = false;
    private boolean isInBackground = false;
    /**
     * Set by every jumpActivity call (0 when jumpType is 1, otherwise 1) and read inside
     * requestLawyerTag's response callback, so the value sent is whichever jump ran last before
     * the reply arrived.
     */
    private int from = 1;

    /**
     * 获取用户头像
     */
    private final static String USER_HEAD_URL = "head_url_";
    /**
     * Reads the avatar saved by saveHeadUrl under "head_url_" plus the phone number, for example
     * key "head_url_123" for phone "123"; returns "" when nothing was saved for that number.
     */
    public String getHeadUrl(String phoneNumber) {
        return BaseApplication.getInstance().getSharedPreferences().getString(USER_HEAD_URL + phoneNumber, "");
    }

    /**
     * 保存用户头像信息
     */
    private void saveHeadUrl(User user) {
        // Called by setCurrentUser for each non-null user. Each phone number gets its own key and
        // nothing in this class removes these keys, so an earlier account's avatar stays readable
        // after the user changes.
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        editor.putString(USER_HEAD_URL + user.getPhoneNumber(), user.getAvatarThubmnail());
        editor.commit();
    }

    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each building an instance.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    //跳转到首页
    private void initJump(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
        // the application context.
        Intent intent = new Intent(context, MainActy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //未登录腾讯云的时候先登录，无论结果如何都跳转到首页
    private void loginC2CContact(User user, final Context context) {
        // An empty iLive user id is taken to mean no iLive login yet. Both login callbacks call
        // initJump, and the return stops the direct initJump below from also running, so MainActy
        // starts once on each path.
        if (TextUtils.isEmpty(ILiveLoginManager.getInstance().getMyUserId())) {
            ILiveLoginManager.getInstance().iLiveLogin(user.getSigName(), user.getTencentYunSig(), new ILiveCallBack() {
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    initJump(context);
                }

                @Override
                public void onSuccess(Object data) {
                    initJump(context);
                }
            });
            return;
        }
        initJump(context);
    }

    /**
     * 获取匿名用户的信息
     */
    public User getAnonymousUser() {
        // Loads from preferences only while the field is null. If nothing is stored or decoding
        // fails the field stays null, and the next call reads preferences again.
        if (anonymousUser == null) {
            anonymousUser = getSerializeObj(ANONYMOUS_USER_CACHE_NAME);
        }
        return anonymousUser;
    }

    /**
     * 保存匿名用户的信息
     */
    public void setAnonymousUser(User user) {
        // Field, then preferences, then event 7, in that order, so a subscriber handling event 7
        // sees the new user through getAnonymousUser.
        anonymousUser = user;
        saveUserToPrefs(user, ANONYMOUS_USER_CACHE_NAME);
        EventBus.getDefault().post(new BaseNotification(7));
    }

    /**
     * 获取当前登录用户的信息
     */
    public User getCurrentUser() {
        // Same lazy load as getAnonymousUser but under USER_CACHE_NAME; a stored null user decodes
        // to null, so a signed-out state survives restarts.
        if (currentUser == null) {
            currentUser = getSerializeObj(USER_CACHE_NAME);
        }
        return currentUser;
    }

    /**
     * 获取当前用户的ID
     */
    public long getCurrentUserId() {
        // Reads the field without loading from preferences, so it returns 0 both when signed out
        // and before getCurrentUser or setCurrentUser has filled the cache.
        if (currentUser != null) {
            return currentUser.getuId();
        }
        return 0;
    }

    /**
     * 设置当前用户的信息
     */
    public void setCurrentUser(User user) {
        // isNeedNotification decides whether event 5 is posted in addition to event 6. It ends
        // true when the old or the new user is null, or when their uIds differ.
        boolean isNeedNotification = false;
        // A null user means sign-out: clearAccountInfo resets counters through the public setters,
        // which themselves post events 8 and 9, and isOtherLogin is raised.
        if (user == null) {
            //清空用户的信息
            clearAccountInfo();
            BaseApplication.isOtherLogin = true;
        } else {
            BaseApplication.isOtherLogin = false;
        }
        // Calling getCurrentUser here also loads a persisted user into currentUser, so the field
        // tests further down see a user saved by an earlier run. Example: old uId 7 with new uId 7
        // gives no event 5; old 7 with new 9 gives event 5.
        if (getCurrentUser() != null && user != null) {
            if (getCurrentUser().getuId() != user.getuId()) {
                isNeedNotification = true;
            }
        } else {
            isNeedNotification = true;
        }

        //如果用户已经存在的情况下，保留之前的密码
        if (user != null && currentUser != null) {
            if (currentUser.getPassword() != null) {
                user.setPassword(currentUser.getPassword());
            }

            //保留之前的第三方登录信息
            if (currentUser.getThirdAuthToken() != null) {
                user.setThirdAuthToken(currentUser.getThirdAuthToken());
                user.setThirdAuthId(currentUser.getThirdAuthId());
                user.setThirdAuthType(currentUser.getThirdAuthType());
                if (!TextUtils.isEmpty(currentUser.getUnionid())) {
                    user.setUnionid(currentUser.getUnionid());
                }
            }
        }

        if (user != null) {
            //保存头像的链接地址
            saveHeadUrl(user);
        }
        //更新用户的信息
        this.currentUser = user;
        // The field is replaced before saving and before posting, so subscribers calling
        // getCurrentUser see the new user. A null user is serialized as a null reference and reads
        // back as null.
        saveUserToPrefs(user, USER_CACHE_NAME);
        if (isNeedNotification) {
            EventBus.getDefault().post(new BaseNotification(5));
        }
        // Event 6 is posted on every call, including sign-out and re-saving the same user.
        EventBus.getDefault().post(new BaseNotification(6));

        //检测用户信息
        BaseApplication.getInstance().uploadVerifiedStatus();
    }

    /**
     * Read once and cached; setNewNotificationCount updates both the cache and the store, and 0 is
     * returned when the key was never written.
     */
    public Integer getNewNotificationCount() {
        if (newNotificationCount == null) {
            newNotificationCount = BaseApplication.getInstance().getSharedPreferences().getInt(NEW_NOTIFICATION_COUNT, 0);
        }
        return newNotificationCount;
    }

    /**
     * Unlike getNewNotificationCount this re-reads preferences on every call, so the direct write
     * in clearConsultCount is seen at once.
     */
    public Integer getNewConsultCount() {
        newConsultCount = BaseApplication.getInstance().getSharedPreferences().getInt(NEW_CONSULT_COUNT, 0);
        return newConsultCount;
    }

    /**
     * Writes 0 to preferences only: it neither touches the field nor posts event 9, unlike
     * setNewConsultCount(0).
     */
    public void clearConsultCount() {
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        editor.putInt(NEW_CONSULT_COUNT, 0);
        editor.commit();
    }

    /**
     * Returns "" when no content was stored or when setConsultContent was given null.
     */
    public String getNewConsultContent() {
        consultContent = BaseApplication.getInstance().getSharedPreferences().getString(NEW_CONSULT_CONTENT, "");
        return consultContent;
    }

    public String getNewConsultUrl() {
        consultUrl = BaseApplication.getInstance().getSharedPreferences().getString(NEW_CONSULT_URL, "");
        return consultUrl;
    }

    /**
     * Returns 120 minus the whole seconds since setRegisterCode ran; integer division drops the
     * milliseconds, so a stamp saved 30 999 ms ago gives 120 - 30 = 90. After more than 120
     * seconds the result is negative. With no stamp saved, last is 0 and the result is a large
     * negative number, so callers must treat any value of 0 or less as elapsed.
     */
    public Integer getRegisterCode() {
        SharedPreferences sp =  BaseApplication.getInstance().getSharedPreferences();
        long last = sp.getLong(NEW_REGISTER_COUNT, 0);
        long now = System.currentTimeMillis();
        return  (int) (120 - (now - last) / 1000) ;
    }

    /**
     * Returns the last duration written by setFreeZeCount, or 0 when none was stored.
     */
    public Integer getFreeZeCount() {
        return BaseApplication.getInstance().getSharedPreferences().getInt(FREEZE_NOTIFICATION_COUNT, 0);
    }

    public Integer getNewIssueCount() {
        newIssueCount = BaseApplication.getInstance().getSharedPreferences().getInt(NEW_ISSUE_COUNT, 0);
        return newIssueCount;
    }

    /**
     * Defaults to true when the key was never written and is cached after the first read.
     */
    public boolean isNotificationNo() {
        if (notificationNo == null) {
            notificationNo = BaseApplication.getInstance().getSharedPreferences().getBoolean(NOTIFICATION_ON, true);
        }
        return notificationNo;
    }

    /**
     * newNotificationCount must be non-null, since putInt unboxes it. Event 8 is posted after
     * commit, which writes synchronously, so subscribers reading the getter get the new value.
     */
    public void setNewNotificationCount(Integer newNotificationCount) {
        this.newNotificationCount = newNotificationCount;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        editor.putInt(NEW_NOTIFICATION_COUNT, newNotificationCount);
        editor.commit();
        EventBus.getDefault().post(new BaseNotification(8));
    }

    /**
     * Updates field and store but posts no event.
     */
    public void setNewIssueCount(Integer newIssueCount) {
        this.newIssueCount = newIssueCount;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        editor.putInt(NEW_ISSUE_COUNT, newIssueCount);
        editor.commit();
    }

    public void setNewIssueCountTwo(Integer newIssueCount) {
        this.newIssueCount = newIssueCount;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        editor.putInt(NEW_ISSUE_COUNT, newIssueCount);
        editor.commit();
    }

    /**
     * The value is stored under the NOTIFICATION_ON key and cached, so isNotificationNo returns it
     * without reading preferences again.
     */
    public void setNotificationNo(boolean isOn) {
        notificationNo = isOn;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        editor.putBoolean(NOTIFICATION_ON, isOn);
        editor.commit();
    }

    /**
     * Same pattern as setNewNotificationCount but posts event 9; a null argument throws when
     * putInt unboxes it.
     */
    public void setNewConsultCount(Integer newConsultCount) {
        this.newConsultCount = newConsultCount;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        editor.putInt(NEW_CONSULT_COUNT, newConsultCount);
        editor.commit();
        EventBus.getDefault().post(new BaseNotification(9));
    }

    /**
     * A null consultContent removes the key, as putString with null does in SharedPreferences, so
     * getNewConsultContent then returns "". Event 17 follows the commit.
     */
    public void setConsultContent(String consultContent) {
        this.consultContent = consultContent;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        editor.putString(NEW_CONSULT_CONTENT, consultContent);
        editor.commit();
        EventBus.getDefault().post(new BaseNotification(17));
    }

    /**
     * Stores without posting an event; getNewConsultUrl reads the value straight from preferences.
     */
    public void setConsultUrl(String consultUrl) {
        this.consultUrl = consultUrl;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        editor.putString(NEW_CONSULT_URL, consultUrl);
        editor.commit();
    }

    /**
     * Saves the current epoch milliseconds that getRegisterCode subtracts from; calling it again
     * restarts the count at 120.
     */
    public void setRegisterCode() {
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        long now = System.currentTimeMillis();
        editor.putLong(NEW_REGISTER_COUNT,now);
        editor.commit();

    }

    /**
     * Always stores the freeze duration, but event 15 is posted only when isClear is true.
     */
    public void setFreeZeCount(int freezeDuration,boolean isClear) {
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
        editor.putInt(FREEZE_NOTIFICATION_COUNT, freezeDuration);
        LogUtils.i("freeZeCount", "freeZeCount==" + freezeDuration);
        editor.commit();
        if(isClear){
            EventBus.getDefault().post(new BaseNotification(15));
        }
    }


    /**
     * 有用户的时候返回true
     */
    public boolean isUserLogin() {
        // Checks only the in-memory field, so after a cold start it returns false until
        // getCurrentUser has loaded the stored user.
        if (currentUser != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清空用户的信息
     */
    private void clearAccountInfo() {
        // Goes through the public setters, so it posts events 8 and 9 and turns notifications back
        // on.
        setNewNotificationCount(0);
        setNotificationNo(true);
        setNewConsultCount(0);
    }

    /**
     * 将用户信息存储到SharedPreference存储中
     */
    protected void saveUserToPrefs(User user, String cacheName) {
        // Failures while serializing or committing are caught and only printed, so the stored
        // value stays as it was even though the caller has already changed its field.
        try {
            SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences().edit();
            editor.putString(cacheName, serializeObj(user));
            editor.commit();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * 从SharedPreference中读取用户的信息
     */
    private User getSerializeObj(String key) {
        // The contains test ensures getString finds a value for the decode. Any failure while
        // decoding or reading the object, such as a stored class that no longer matches User, is
        // printed and null is returned.
        User user = null;
        try {
            SharedPreferences prefs =  BaseApplication.getInstance().getSharedPreferences();
            if (prefs == null) {
                return null;
            } else if (!prefs.contains(key)) {
                return null;
            }
            // Reverses serializeObj: URL-decoding restores a string with one char per byte, and
            // ISO-8859-1 turns each char back into that exact byte. Example: byte 0xE9 was held as
            // char U+00E9, stored as "%C3%A9", and decodes back to 0xE9.
            String value = URLDecoder.decode(prefs.getString(key, null), "UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(value.getBytes("ISO-8859-1"));
            ObjectInputStream ois = new ObjectInputStream(bais);
            user = (User)ois.readObject();
            ois.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 序列化变量
     */
    private String serializeObj(User user) throws IOException {
        // ISO-8859-1 maps each byte from 0 to 255 to exactly one char, so the binary stream
        // becomes a string without loss; URLEncoder then makes it plain ASCII for storage.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(user);

        String objStr = baos.toString("ISO-8859-1");
        String value = URLEncoder.encode(objStr, "UTF-8");
        oos.close();
        baos.close();
        return value;
    }

    /**
     * 判断的URL地址
     */
    public int isLive(String url) {
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            if (uri.getPath().equals("/issue-detail") || uri.getPath().equals("/live")) {
               return 1;
            }
        }
        return 0;
    }

    /**
     * Returns the groupType number for 0, -1 and 1, and 2 for any other link. groupType must be
     * numeric when present on /private-message links.
     */
    public int isNewMsg(String url) {
        // For "/private-message?groupType=5" all three parseInt tests fail and 2 is returned, the
        // same as for a missing groupType or any other path.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            if (uri.getPath().equals("/private-message")) {
                String groupType = uri.getQueryParameter("groupType");
                if (TextUtils.isEmpty(groupType)) {
                    return 2;
                }
                if (Integer.parseInt(groupType) == 0) {
                    return 0;
                } else if (Integer.parseInt(groupType) == -1) {
                    return -1;
                } else if (Integer.parseInt(groupType) == 1) {
                    return 1;
                }
            }
        }
        return 2;
    }

    /**
     * 判断的URL地址
     */
    public boolean isIssue(String url) {
        // Returns true only for the exact path "/issue-list"; query parameters are not looked at.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/issue-list")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是冻结
     */
    public int isFreeZe(String url) {
        // Example: ".../freeze-user?freezeDuration=30" returns 30. A missing value or another path
        // gives 0, so a duration of 0 cannot be told apart from no freeze link, and a non-numeric
        // value makes parseInt throw.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/freeze-user")) {
                String freeZe = uri.getQueryParameter("freezeDuration");
                if (!StringUtils.isEmpty(freeZe)) {
                    int time = Integer.parseInt(freeZe);
                    return time;
                }
            }
        }
        return 0;
    }

    /**
     * 判断是否是接到咨询
     */
    public boolean isConsult(String url) {
        // True only for the exact path "/consult-list"; jumpActivity opens MainActy with
        // string_data "2" for the same path.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/consult-list")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是咨询被接
     */
    public boolean isConsultAccept(String url) {
        // Matches /live only when type is exactly "1". isNewLiveStart accepts every /live link, so
        // a type=1 link satisfies both, and which one a caller tests first decides how it is
        // handled.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/live")) {
                String type = uri.getQueryParameter("type");
                if (!TextUtils.isEmpty(type) && "1".equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 判断是否是咨询被接
     */
    public boolean isLawyerAccept(String url) {
        // Needs "/wait-for-consualtants" with a non-empty livePubId, the same parameter
        // jumpActivity passes to startWaitLive.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/wait-for-consualtants")) {
                String livePubId = uri.getQueryParameter("livePubId");
                if (!TextUtils.isEmpty(livePubId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是预告列表
     */
    public boolean isPrevue(String url) {
        // True only for the exact path "/prevue-list", which jumpActivity opens as MyAdNoticeActy.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            if (uri.getPath().equals("/prevue-list")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是账单相关的地址
     */
    public int isBill(String url) {
        // Any of the three bill paths gives 1. "/bill-unconnect" also satisfies isDisOnline when a
        // uId parameter is present.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            if (uri.getPath().equals("/bill") || uri.getPath().equals("/bill-unconnect-callback")  || uri.getPath().equals("/bill-unconnect") ) {
                return 1;
            }
        }
        return 0;
    }
    /**
     * 判断实名认证的结果
     */
    public int isAuthSuccess(String url) {
        // status 1 gives 1 and status 2 gives 2; status 3, a missing status or another path gives
        // -1. Integer.valueOf throws NumberFormatException for a non-numeric status such as "ok".
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            if (uri.getPath().equals("/real-name-auth")) {
                String auth = uri.getQueryParameter("status");
                if (!TextUtils.isEmpty(auth)) {
                    if (Integer.valueOf(auth) == 1) {
                        return 1;
                    } else if (Integer.valueOf(auth) == 2) {
                        return 2;
                    }
                }
            }
        }
        return -1;
    }
    /**
     * 判断是否流拍
     */
    public boolean isConsultIsEnd(String url) {
        // True only for "/live-finished-to-consult", a path jumpActivity recognizes but opens
        // nothing for.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/live-finished-to-consult")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是直播的地址
     */
    public boolean isNewLiveStart(String url) {
        // True for any /live link regardless of its query, including those that isConsultAccept
        // also accepts.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/live")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是自动拉咨询者进入直播间
     */
    public boolean isLiveStart(String url) {
        // Needs a non-empty liveId; jumpActivity handles this path exactly like /live and loads
        // the room through requestLiveInfo.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/auto-pull-consaultants-in-live")) {
                String liveId = uri.getQueryParameter("liveId");
                if (!TextUtils.isEmpty(liveId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是掉线连麦
     */
    public boolean isOne2OneStart(String url) {
        // All six parameters must be non-empty; with any one missing or empty the result is false.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/interaction")) {
                String callId = uri.getQueryParameter("callId");
                String lawyerName = uri.getQueryParameter("lawyerName");
                String lawyerSig = uri.getQueryParameter("lawyerSig");
                String senderId = uri.getQueryParameter("senderId");
                String senderName = uri.getQueryParameter("senderName");
                String senderSig = uri.getQueryParameter("senderSig");
                if (!TextUtils.isEmpty(callId) && !TextUtils.isEmpty(lawyerName) && !TextUtils.isEmpty(lawyerSig)
                    && !TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(senderName) && !TextUtils.isEmpty(senderSig)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是已接通，未连麦课程
     */
    public boolean isDisOnline(String url) {
        // "/bill-unconnect" counts here only with a non-empty uId, while isBill accepts it without
        // any parameter.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/bill-unconnect")) {
                String uId = uri.getQueryParameter("uId");
                if (!TextUtils.isEmpty(uId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是律师未接受
     */
    public boolean isConsulterAccept(String url) {
        // Needs "/lawyer-open-live-auto" with a non-empty consaultantsId; only presence is
        // checked, not the value.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils.i("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
            if (uri.getPath().equals("/lawyer-open-live-auto")) {
                String consaultantsId = uri.getQueryParameter("consaultantsId");
                if (!TextUtils.isEmpty(consaultantsId)) {
                    return true;
                }
            }
        }
        return false;
    }

    //根据链接的地址跳转到对应的页面
    public void jumpActivity(Context context, String url, int jumpType) {
        // jumpType 1 sets from to 0, any other value sets it to 1; requestLawyerTag later sends
        // from to CheckWebView.
        if (jumpType == 1) {
            from = 0;
        } else {
            from = 1;
        }
        LogUtils.i(LOA_TAG, "url==" + url);
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            Intent intent;
            LogUtils.i(LOA_TAG, "uri.getPath().==" + uri.getPath());
            // Both paths need liveId. The screen is picked only when requestLiveInfo's reply
            // arrives, so nothing opens if that request fails.
            if (uri.getPath().equals("/live") || uri.getPath().equals("/auto-pull-consaultants-in-live")) {
                String liveId = uri.getQueryParameter("liveId");
                if (StringUtils.isEmpty(liveId)) {
                    return;
                }
                requestLiveInfo(context, liveId);
            } else if (uri.getPath().equals("/wait-for-consualtants")) {
                // livePubId is handed to startWaitLive as the lawyer id.
                String liveId = uri.getQueryParameter("livePubId");
                if (StringUtils.isEmpty(liveId)) {
                    return;
                }
                startWaitLive(context, liveId);

            } else if(uri.getPath().equals("/user-followers")) {
                // followedId is only checked for presence; the screen shows the signed-in user's
                // own fans, packed as "fans,uId,followingNum,fansNum", for example "fans,7,3,12".
                String uId = uri.getQueryParameter("followedId");
                if (StringUtils.isEmpty(uId)) {
                    return;
                }
                User user = AccountManager.getInstance().getCurrentUser();
                if (user == null) {
                    return;
                }
                intent = new Intent(context, RelationShipActy.class);
                url = "fans" + "," + user.getuId() + "," + user.getFollowingNum() + "," + user.getFansNum();
                intent.putExtra("string_data", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (uri.getPath().equals("/guests-apply")) {
                String guestsId = uri.getQueryParameter("guestsId");

            } else if(uri.getPath().equals("/av-detail")) {
                // avId goes to MediaDetailActy as is, which is null when the parameter is absent.
                String avIdString = uri.getQueryParameter("avId");
                intent = new Intent(context, MediaDetailActy.class);
                intent.putExtra("string_data", avIdString);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if(url.startsWith("http:") || url.startsWith("https:")) {
                intent = new Intent(context, WebView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } else if (uri.getPath().equals("/lawyer-reservation")) {
                return;
            } else if(uri.getPath().equals("/consult-list")) {
                // Started from MainActy itself nothing happens; from anywhere else MainActy opens
                // with string_data "2".
                if (context instanceof MainActy) {
                    return;
                }
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "2");
                context.startActivity(intent);
            } else if (uri.getPath().equals("/user_message")) {
                // With prevueId the notice detail opens. Without it a signed-in user gets the
                // following list, packed like "focus,7,3,12", and a signed-out user gets MainActy.
                String prevueId = uri.getQueryParameter("prevueId");
                if (!TextUtils.isEmpty(prevueId)) {
                    intent = new Intent(context, AdNoticeDetailActy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("string_data", prevueId);
                    context.startActivity(intent);
                } else {
                    User user = AccountManager.getInstance().getCurrentUser();
                    if (user != null) {
                        intent = new Intent(context, RelationShipActy.class);
                        intent.putExtra("string_data", "focus" + "," + user.getuId() + "," + user.getFollowingNum() + "," + user.getFansNum());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }else {
                        intent = new Intent(context, MainActy.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }
            }else if (uri.getPath().equals("/live-finished-to-consult")) {
                return;
            } else if (uri.getPath().equals("/homepage")) {
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (uri.getPath().equals("/prevue-list")) {
                intent = new Intent(context, MyAdNoticeActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (uri.getPath().equals("/interaction")) {
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (uri.getPath().equals("/bill")) {
                intent = new Intent(context, One2OneConsultActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "1");
                context.startActivity(intent);
            } else if (uri.getPath().equals("/issue-detail")) {
                //咨询问题未接到
                Intent in = null;
                // issueId is required; groupId may be null. from is 2 and jumpType is passed
                // through unchanged.
                String issueId = uri.getQueryParameter("issueId");
                String groupId = uri.getQueryParameter("groupId");
                if (!TextUtils.isEmpty(issueId)) {
                    in = new Intent(context, MessageChatGroupActivity.class);
                     in.putExtra("from",2);
                    in.putExtra("jumpType", jumpType);
                    //组id
                    in.putExtra("groupId",  groupId);
                    //issueid
                    in.putExtra("issueId", issueId);
                }
                if (in == null) {
                    return;
                }
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            } else if (uri.getPath().equals("/issue-list")) {
                //已接收
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "2");
                context.startActivity(intent);
            } else if (uri.getPath().equals("/bill-unconnect")) {
                //咨询未连麦
                Intent in = null;
                // With groupId the one-to-one chat opens carrying both uIds; without it MainActy
                // opens with string_data "3". "/bill-unconnect-callback" below is handled the same
                // way.
                String groupId = uri.getQueryParameter("groupId");
                String issueId = uri.getQueryParameter("issueId");
                String senderUid = uri.getQueryParameter("senderUid");
                String receiverUid = uri.getQueryParameter("receiverUid");
                if (!TextUtils.isEmpty(groupId)) {
                    in = new Intent(context, MessageChatActivity.class);
                    in.putExtra("senderUid", senderUid);
                    in.putExtra("receiverUid", receiverUid);
                    in.putExtra("from", 2);
                    //组id
                    in.putExtra("groupId",  groupId);
                    //issueid
                    in.putExtra("issueId", issueId);
                } else {
                    in = new Intent(context, MainActy.class);
                    in.putExtra("string_data", "3");
                }
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            } else if (uri.getPath().equals("/bill-unconnect-callback")) {
                //解决掉线连麦
                Intent in = null;
                String groupId = uri.getQueryParameter("groupId");
                String issueId = uri.getQueryParameter("issueId");
                String senderUid = uri.getQueryParameter("senderUid");
                String receiverUid = uri.getQueryParameter("receiverUid");
                if (!TextUtils.isEmpty(groupId)) {
                    in = new Intent(context, MessageChatActivity.class);
                    in.putExtra("senderUid", senderUid);
                    in.putExtra("receiverUid", receiverUid);
                    in.putExtra("from",2);
                    //组id
                    in.putExtra("groupId",  groupId);
                    //issueid
                    in.putExtra("issueId", issueId);
                } else {
                    in = new Intent(context, MainActy.class);
                    in.putExtra("string_data", "3");
                }
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            } else if (uri.getPath().equals("/liveLaunch")) {
                // A signed-out user gets MainActy with string_data "1" instead of the publish
                // screen; /my-consult below follows the same rule.
                if (getInstance().getCurrentUser() != null) {
                    intent = new Intent(context, PublishLiveActy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(context, MainActy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("string_data", "1");

                }
                context.startActivity(intent);
            } else if (uri.getPath().equals("/my-consult")) {
                if (getInstance().getCurrentUser() != null) {
                    intent = new Intent(context, One2OneConsultActy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(context, MainActy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("string_data", "1");

                }
                context.startActivity(intent);
            } else if (uri.getPath().equals("/real-name-auth")) {
                // Signed in, status "1" opens AboutActy; "2" or "3" hands over to
                // requestLawyerTag, which starts CheckWebView once its reply arrives; any other
                // status opens nothing. Signed out, MainActy opens with string_data "1".
                if (getInstance().getCurrentUser() != null) {
                    // The status is read from the status query parameter, in any position.
                    // For "...?status=2" the value is "2".
                    String status = uri.getQueryParameter("status");
                    if ("1".equals(status)) {
                        intent = new Intent(context, AboutActy.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if("2".equals(status) || "3".equals(status)) {
                        if (getInstance().getCurrentUser() == null) {
                            return;
                        }
                        requestLawyerTag(getInstance().getCurrentUser(), context);
                        return;
                    } else {
                        return;
                    }
                } else {
                    intent = new Intent(context, MainActy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("string_data", "1");

                }
                context.startActivity(intent);
            } else if (uri.getPath().equals("/jiangyou-web")) {
                intent = new Intent(context, WebView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The page address is the base H5 URL from UrlConstant with a fixed path appended.
                intent.putExtra("url", UrlConstant.getBASE_H5_URL() + "/choujiang/tourIndex.html");
                context.startActivity(intent);
            }else if (uri.getPath().equals("/private-message")) {
                //私信
                Intent in = null;
                String groupType = uri.getQueryParameter("groupType");
                String groupId = uri.getQueryParameter("groupId");
                String issueId = uri.getQueryParameter("issueId");
                String senderUid = uri.getQueryParameter("senderUid");
                String receiverUid = uri.getQueryParameter("receiverUid");

                // groupType 1 opens the group chat. Any other value opens the one-to-one chat,
                // which also receives the sender and receiver uIds.
                if ("1".equals(groupType)) {
                    in = new Intent(context, MessageChatGroupActivity.class);
                } else {
                    in = new Intent(context, MessageChatActivity.class);
                    in.putExtra("senderUid", senderUid);
                    in.putExtra("receiverUid", receiverUid);
                }
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both chat screens receive from 2, jumpType, groupId and issueId; missing query
                // values are sent as null extras.
                in.putExtra("from", 2);
                in.putExtra("jumpType", jumpType);
                in.putExtra("groupId",  groupId);
                //issueid
                in.putExtra("issueId", issueId);
                context.startActivity(in);
            } else if (uri.getPath().equals("/issue-lawyer-no-answer")) {
                // tagId and defaultStatus must be present and numeric, since Integer.parseInt
                // throws otherwise; tagName may be null. Example: "?tagId=4&defaultStatus=1" puts
                // int extras 4 and 1.
                Intent addIntent =new Intent(context, MainTagDetailActy.class);
                String tagName = uri.getQueryParameter("tagName");
                String tagId = uri.getQueryParameter("tagId");
                String defaultStatus = uri.getQueryParameter("defaultStatus");
                if (TextUtils.isEmpty(tagId) || TextUtils.isEmpty(defaultStatus)) {
                    return;
                }
                addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                addIntent.putExtra("tag_name", tagName);
                addIntent.putExtra("tag_id", Integer.parseInt(tagId));
                addIntent.putExtra("defaultStatus", Integer.parseInt(defaultStatus));
                addIntent.putExtra("from", 1);
                context.startActivity(addIntent);
            } else if (uri.getPath().equals("/message-page")) {
                // Same target as /issue-list and /consult-list: MainActy with string_data "2", but
                // this branch opens it even from MainActy.
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "2");
                context.startActivity(intent);
            } else if (uri.getPath().equals("/message-list")) {
                intent = new Intent(context, SystemMessageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        return;
    }

    /**
     * GETs the profession tag list with no parameters and builds a CheckWebView address from the
     * reply. Request errors open nothing.
     */
    public void requestLawyerTag(final User user, final Context context) {

        final Map<String,String> map = new HashMap<String, String>();
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_PROFESSION_SHOWLIST, map, new ResultCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                String tagName = "";
                // The configured profession id selects the tag name; when several tags match the
                // last one wins, and with no match tagName stays "". Example: config id 12 and a
                // tag {12, "X"} give "...?tagId=12&tagName=X".
                ConfigBean tagConfig = AccountManager.getInstance().getSystemConfigForTagAndProfession(context);
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (response.getData().getLawyerTagList() != null && tagConfig != null) {
                        LawyertagList lawyertag = response.getData();
                        for(int i = 0; i < lawyertag.getLawyerTagList().size(); i++) {
                            if (tagConfig.getZhanglvProfessionId() == (lawyertag.getLawyerTagList().get(i).getTagId())) {
                                tagName = lawyertag.getLawyerTagList().get(i).getTagName();
                            }
                        }
                    }
                }
                String url;
                if (tagConfig != null) {
                    url = UrlConstant.getBASE_H5TEXT_URL() + "?tagId=" + tagConfig.getZhanglvProfessionId() + "&tagName=" + tagName;
                } else {
                    // Without a stored config the user's own profession id and name are used, and
                    // the tag list from the reply is not consulted.
                    url = UrlConstant.getBASE_H5TEXT_URL() + "?tagId=" + user.getProfessionId() + "&tagName=" + user.getProfessionName();
                }
                Intent intent = new Intent(context, CheckWebView.class);
                intent.putExtra("string_data" , url);
                // from is read when the reply arrives, not when the request was sent.
                intent.putExtra("from", from);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    //跳转到直播间
    public void requestLiveInfo(final Context context, String liveId) {
        // Errors and unsuccessful replies open nothing. Both screens receive the Live object
        // inside a Bundle under "liveBundle", keyed "liveInfo".
        Map<String,String> map = new HashMap<String, String>();
        map.put("liveId", liveId);
        //获取直播信息
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_LIVE_URL, map, new ResultCallback<AbsResponse<Live>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<Live> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    Intent intent;
                    Bundle args = new Bundle();
                    // Type 4 opens LiveUserActivity and needs a signed-in user; every other type
                    // opens LiveMemberActy, with or without a user.
                    if (response.getData().getType() != 4) {
                        intent = new Intent(context, LiveMemberActy.class);
                    } else {
                        if (AccountManager.getInstance().getCurrentUser() == null) {
                            return;
                        }
                        intent = new Intent(context, LiveUserActivity.class);
                        // The shared MySelfInfo and CurLiveInfo holders are filled before the
                        // activity starts, so whatever reads them on startup sees this room.
                        MySelfInfo.getInstance().setIdStatus(0);
                        MySelfInfo.getInstance().setJoinRoomWay(false);
                        MySelfInfo.getInstance().setId(StringUtils.getTenectUid(AccountManager.getInstance().getCurrentUser().getuId()));
                        //直播的信息
                        CurLiveInfo.setHostID(StringUtils.getTenectUid(response.getData().getPublisherId()));
                        CurLiveInfo.setHostName(String.valueOf(response.getData().getPublisherId()));
                        CurLiveInfo.setHostAvator(response.getData().getAdvisoringAvatar());
                        // The long roomId is cast to int, which keeps only its low 32 bits, so ids
                        // above Integer.MAX_VALUE change.
                        CurLiveInfo.setRoomNum((int) response.getData().getRoomId());
                    }
                    args.putSerializable("liveInfo", response.getData());
                    intent.putExtra("liveBundle", args);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    //获取律师的信息，未登录时跳转到登录页；信息到达后交给callback
    public void requestUserData(User user, final ResultCallback<User> callback) {
        // The lawyer uId appears both in the formatted URL and as lawyerId. callback hears only of
        // success; request errors show a toast, and an unsuccessful reply reaches neither.
        if (getInstance().getCurrentUser() == null) {
            Intent intent = new Intent(BaseApplication.getInstance().getContext(), LoginActy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().getContext().startActivity(intent);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("currentUid", "" + getInstance().getCurrentUser().getuId());
            map.put("lawyerId", "" + user.getuId());
            HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_USER_AND_LAWYER_INFO_URL, user.getuId()), map, new ResultCallback<AbsResponse<User>>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showTwo(BaseApplication.getInstance().getContext(), "获取律师信息失败");
                }

                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        callback.onResponse(response.getData());
                    }
                }
            });
        }
    }

    //咨询了一个律师
    public void startWaitLive(final Context context, String lawyerId) {
        // Posts lawyerId and the caller's uId as consaultantsId. A successful reply with liveId 0
        // shows a waiting toast; any other id goes on to requestLiveInfo. Unsuccessful replies,
        // including the two header codes tested below, end without any message.
        if (getInstance().getCurrentUser() == null) {
            ToastUtils.showTwo(BaseApplication.getInstance(), "请登录", 300);
            return;
        }
        final HashMap<String, String> map = new HashMap<String, String>();
        //咨询LawyerId
        map.put("lawyerId", lawyerId + "");
        //咨询者
        map.put("consaultantsId", getInstance().getCurrentUserId() + "");
        String content = GsonUtils.toJson(map);
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_NOTIFY_LAWYER_LIVE_URL, map, new ResultCallback<AbsResponse<LiveIdObject>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<LiveIdObject> response) {
                if (response == null || !response.isSuccess()) {
                    if (response != null && response.getHeader() != null && "2000".equals(response.getHeader().getCode())) {
                        return;
                    }
                    if (response != null && response.getHeader() != null) {
                        if ("1003".equals(response.getHeader().getCode())) {
                            return;
                        }
                    }
                } else {
                    if (response.getData() != null) {
                        //等待律师建立连麦成功，获取到liveId
                        if (response.getData().getLiveId() == 0) {
                            ToastUtils.showTwo(BaseApplication.getInstance(), "正在等待律师开通直播间，请等待", 300);
                        } else {
                            //获取直播间的信息
                            requestLiveInfo(context, response.getData().getLiveId() + "");
                        }
                    }
                }
            }
        });
    }

    //更新用户的信息
    public void updateUserInfo(String charge ,final String onlineState) {
        // Needs a signed-in user. charge is multiplied by 100 before sending: "5" becomes "500";
        // when empty, the stored charge times 100 is sent. A non-numeric charge throws
        // NumberFormatException.
        currentUser = AccountManager.getInstance().getCurrentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uId", currentUser.getuId() + "");
        if (!TextUtils.isEmpty(charge)) {
            params.put("charge", Integer.valueOf(charge) * 100 + "");
        } else {
            params.put("charge", currentUser.getCharge() * 100 + "");
        }
        if (!TextUtils.isEmpty(onlineState)) {
            params.put("onlineState", onlineState);
        } else {
            params.put("onlineState", currentUser.getOnlineState() + "");
        }
        HttpUtils.doOkHttpPatchRequest(UrlConstant.PATCH_UPDATE_USER_INFO_URL + currentUser.getuId(), params, new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    String password = currentUser.getPassword();
                    // The field is replaced with the reply before setCurrentUser runs, so inside
                    // it old and new user are the same object: event 5 is not posted and the kept
                    // third-party fields come from the reply itself.
                    currentUser = response.getData();
                    currentUser.setPassword(password);

                    AccountManager.getInstance().setCurrentUser(currentUser);
                    // The success toast appears only when onlineState was given; a charge-only
                    // update saves silently.
                    if (!TextUtils.isEmpty(onlineState)) {
                        ToastUtils.showTwo(BaseApplication.getInstance().getContext(), "设置成功", 300);
                    }

                }
            }
        });
    }

    //刷新用户的位置信息
    public void refreshUserLocation(Context context) {
        // Sends nothing unless setLocate has stored a location and a user is signed in. The reply
        // is ignored and errors are only printed.
        Mlocation mlocation = AccountManager.getInstance().getLocate(context);
        if (mlocation != null) {
            Map<String,String> map = new HashMap<>();
            //更新用户的地址
            if (AccountManager.getInstance().getCurrentUser() != null) {
                map.put("uId", AccountManager.getInstance().getCurrentUser().getuId() + "");
                map.put("provinceCode", mlocation.provinceCode);
                map.put("cityCode", mlocation.cityCode);
                map.put("coordinate", mlocation.coordinate);
                HttpUtils.doOkHttpPatchRequest(UrlConstant.UPDATE_LOCATION, map, new ResultCallback<AbsResponse<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(AbsResponse<String> response) {

                    }
                });
            }

        }
    }

    //存储定位信息
    public void setLocate(Context context, Mlocation mlocation) {
        // Stored as JSON in its own "LOCATION" file, apart from BaseApplication's shared store,
        // and read back by getLocate.
        SharedPreferences share = context.getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putString("LOCATION", GsonUtils.toJson(mlocation));
        ed.commit();
    }

    //获取定位信息
    public Mlocation getLocate(Context context) {
        SharedPreferences share = context.getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
        String location = share.getString("LOCATION", "");
        // With nothing stored, the empty string goes to GsonUtils.fromJson; refreshUserLocation
        // skips the update when this returns null.
        Mlocation mlocation = GsonUtils.fromJson(location, Mlocation.class);
        return mlocation;
    }

    //登录的类型
    public void setLoginType(Context context, int type) {
        // Each small flag from here on uses its own preference file whose name equals its key; the
        // getters return 0, false or "" when the flag was never written.
        SharedPreferences share = context.getSharedPreferences("LoginType", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("LoginType", type);
        ed.commit();
    }

    //微信登录的Id
    public void setWechatUnionId(Context context, String unionId) {
        SharedPreferences share = context.getSharedPreferences("wechatUnionId", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putString("wechatUnionId", unionId);
        ed.commit();
    }

    //登陆的类型
    public int getLoginType(Context context) {
        SharedPreferences share = context.getSharedPreferences("LoginType", Context.MODE_PRIVATE);
        int loginType = share.getInt("LoginType", 0);
        return loginType;
    }

    //微信首次登录的时候
    public void setFirstLoginWX(Context context, int first) {
        SharedPreferences share = context.getSharedPreferences("first_login_wx", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("first_login_wx", first);
        ed.commit();
    }

    public int getFirstLoginWX(Context context) {
        SharedPreferences share = context.getSharedPreferences("first_login_wx", Context.MODE_PRIVATE);
        int status = share.getInt("first_login_wx", 0);
        return status;
    }

    //微信登入的Id
    public String getWechatUnionId(Context context) {
        SharedPreferences share = context.getSharedPreferences("wechatUnionId", Context.MODE_PRIVATE);
        String unionId = share.getString("wechatUnionId", "");
        return unionId;
    }

    //最后的心跳时间
    public void setLastHeartTime(Context context, int lasttime) {
        // Stored as int and widened to long by getLastHeartTime, so only values within int range
        // survive; the login time pair below works the same way.
        SharedPreferences share = context.getSharedPreferences("last_heart_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("last_heart_time", lasttime);
        ed.commit();
    }

    public long getLastHeartTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("last_heart_time", Context.MODE_PRIVATE);
        long lastHeartTime = share.getInt("last_heart_time", 0);
        return lastHeartTime;
    }

    //最后的登录时间
    public void setLastLoginTime(Context context, int lasttime) {
        SharedPreferences share = context.getSharedPreferences("last_login_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("last_login_time", lasttime);
        ed.commit();
    }

    public long getLastLoginTime(Context context) {
        SharedPreferences share = context.getSharedPreferences("last_login_time", Context.MODE_PRIVATE);
        long lastLoginTime = share.getInt("last_login_time", 0);
        return lastLoginTime;
    }

    //是否是首次通话
    public void setFirstCall(Context context, int firstCall) {
        SharedPreferences share = context.getSharedPreferences("firstCall", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("firstCall", firstCall);
        ed.commit();
    }

    public int getFirstCall(Context context) {
        SharedPreferences share = context.getSharedPreferences("firstCall", Context.MODE_PRIVATE);
        int firstCall = share.getInt("firstCall", 0);
        return firstCall;
    }

//获取用户的基本信息
    public void getUserData() {
        // Fetches the signed-in user and passes the reply to setCurrentUser, which keeps the
        // locally held password and third-party fields; does nothing when signed out.
        if (getInstance().getCurrentUser() == null) {
            return;
        }
        User currentUser = AccountManager.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uId", "" + currentUser.getuId());
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + currentUser.getuId(), params, new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    AccountManager.getInstance().setCurrentUser(response.getData());
                }
            }
        });
    }

    //我要咨询
    public void setJumpField(Context context, int jump) {
        SharedPreferences share = context.getSharedPreferences("isSecondary", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("isSecondary", jump);
        ed.commit();
    }

    //微信登录跳到APP
    public void setJumpFieldMap(Context context, Map<String, Object> map) {
        SharedPreferences share = context.getSharedPreferences("isSecondaryMap", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        // StringUtils.put turns the map into a string that getJumpFieldMap turns back with
        // StringUtils.get.
        ed.putString("isSecondaryMap", StringUtils.put(map));
        ed.commit();
    }

    //可发布问题的存储
    public void setPublishQuestionContent(Context context, Map<Object, Object> map) {
        SharedPreferences share = context.getSharedPreferences("publish_question_content", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putString("publish_question_content", StringUtils.put(map));
        ed.commit();
    }
    public Map<Object, Object> getPublishQuestionContent(Context context) {
        SharedPreferences share = context.getSharedPreferences("publish_question_content", Context.MODE_PRIVATE);
        String content = share.getString("publish_question_content", "");
        // The result of StringUtils.get is cast unchecked, so a map of other key or value types
        // fails only when an entry is used.
        Map<Object, Object> showObject = (Map<Object, Object>) StringUtils.get(content);
        return showObject;
    }

    public int getJumpField(Context context) {
        SharedPreferences share = context.getSharedPreferences("isSecondary", Context.MODE_PRIVATE);
        int jump = share.getInt("isSecondary", 0);
        return jump;
    }

    public Map<String, Object> getJumpFieldMap(Context context) {
        SharedPreferences share = context.getSharedPreferences("isSecondaryMap", Context.MODE_PRIVATE);
        String content = share.getString("isSecondaryMap", "");
        Map<String, Object> showObject = (Map<String, Object>) StringUtils.get(content);
        return showObject;
    }

    //设置分享不再提醒
    public void setIsShareNo(Context context) {
        // Only ever writes false to is_share.
        SharedPreferences share = context.getSharedPreferences("is_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putBoolean("is_share", false);
        ed.commit();
    }

    //是否是抵扣状态
    public void setIsDeduction(Context context, boolean  isDeduction) {
        SharedPreferences share = context.getSharedPreferences("is_deduction", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putBoolean("is_deduction", isDeduction);
        ed.commit();
    }

    //是否是直播间横屏
    public void setIsLand(Context context, boolean  currentIsLand) {
        SharedPreferences share = context.getSharedPreferences("is_land", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putBoolean("is_land", currentIsLand);
        ed.commit();
    }

    public boolean getIsLand(Context context) {
        SharedPreferences share = context.getSharedPreferences("is_land", Context.MODE_PRIVATE);
        boolean currentIsLand = share.getBoolean("is_land", false);
        return currentIsLand;
    }

    public boolean getIsDeduction(Context context) {
        SharedPreferences share = context.getSharedPreferences("is_deduction", Context.MODE_PRIVATE);
        boolean isDeduction = share.getBoolean("is_deduction", false);
        return isDeduction;
    }

    //是否是无网络
    public void setIsMain(Context context, int isMain) {
        // Plain int flag in its own "isMain" file, 0 until first written.
        SharedPreferences share = context.getSharedPreferences("isMain", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("isMain", isMain);
        ed.commit();
    }

    public int getIsMain(Context context) {
        SharedPreferences share = context.getSharedPreferences("isMain", Context.MODE_PRIVATE);
        int isMain = share.getInt("isMain", 0);
        return isMain;
    }
    //存储无用户的状态
    public void setNoUser(Context context, int noUser) {
        SharedPreferences share = context.getSharedPreferences("noUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("noUser", noUser);
        ed.commit();
    }

    public int getNoUser(Context context) {
        SharedPreferences share = context.getSharedPreferences("noUser", Context.MODE_PRIVATE);
        int noUser = share.getInt("noUser", 0);
        return noUser;
    }

    //是否绑定了已注册的手机号
    public int getISBindedRegistedPhone(Context context) {
        SharedPreferences share = context.getSharedPreferences("isBindedRegistedPhone", Context.MODE_PRIVATE);
        int isBinded = share.getInt("isBindedRegistedPhone", 0);
        return isBinded;
    }

    public void setISBindedRegistedPhone(Context context, int isBinded) {
        SharedPreferences share = context.getSharedPreferences("isBindedRegistedPhone", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("isBindedRegistedPhone", isBinded);
        ed.commit();
    }
    //存储内容页音频的位置
    public void setContentVideoPosition(Context context, Map<Integer, Integer> map) {
        // Position maps use the same StringUtils string form as setJumpFieldMap; the getters cast
        // the result unchecked to Map<Integer, Integer>.
        SharedPreferences share = context.getSharedPreferences("content_video_ponsition", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putString("content_video_ponsition", StringUtils.put(map));
        ed.commit();
    }
    public Map<Integer, Integer> getContentVideoPosition(Context context) {
        SharedPreferences share = context.getSharedPreferences("content_video_ponsition", Context.MODE_PRIVATE);
        String content = share.getString("content_video_ponsition", "");
        Map<Integer, Integer> showObject = (Map<Integer, Integer>) StringUtils.get(content);
        return showObject;
    }

    //存储首页音频的位置
    public void setMainVideoPosition(Context context, Map<Integer, Integer> map) {
        SharedPreferences share = context.getSharedPreferences("main_video_ponsition", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putString("main_video_ponsition", StringUtils.put(map));
        ed.commit();
    }

    public Map<Integer, Integer> getMainVideoPosition(Context context) {
        SharedPreferences share = context.getSharedPreferences("main_video_ponsition", Context.MODE_PRIVATE);
        String content = share.getString("main_video_ponsition", "");
        Map<Integer, Integer> showObject = (Map<Integer, Integer>) StringUtils.get(content);
        return showObject;
    }

//  判断全局变量，是直播的状态栏是否是接听的状态
    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    public boolean getIsStart() {
        return isStart;
    }

    public boolean isInBackground() {
        return isInBackground;
    }

    public void setInBackground(boolean inBackground) {
        isInBackground = inBackground;
    }

    //存储流量提示的状态
    public void setNetworkTip(Context context, int networkTip) {
        SharedPreferences share = context.getSharedPreferences("net_work_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("net_work_type", networkTip);
        ed.commit();
    }

    public int getNetworkTip(Context context) {
        SharedPreferences share = context.getSharedPreferences("net_work_type", Context.MODE_PRIVATE);
        int networkTip = share.getInt("net_work_type", 0);
        return networkTip;
    }
    //存储是或者不是wifi
    public void setLiveWifi(Context context, int liveWifi) {
        SharedPreferences share = context.getSharedPreferences("lifewifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("lifewifi", liveWifi);
        ed.commit();
    }

    public int getLiveWifi(Context context) {
        SharedPreferences share = context.getSharedPreferences("lifewifi", Context.MODE_PRIVATE);
        int liveWifi = share.getInt("lifewifi", 0);
        return liveWifi;
    }
    public int getSendUserId() {
        if (currentUser != null) {
            // Reads the field only, and the cast keeps the low 32 bits of the long uId, so ids
            // above Integer.MAX_VALUE come back changed; 0 when no user is cached.
            int id = (int)currentUser.getuId();
            return id;
        } else {
            return 0;
        }
    }

    //存储socketMas
    public  void setSocketMsg(Context context,  Map<String, Object> msg) {
        // Stored with StringUtils.put; getSocketMsg casts StringUtils.get's result unchecked.
        SharedPreferences share = context.getSharedPreferences("socketmsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putString("socketmsg", StringUtils.put(msg));
        ed.commit();
    }

    public  Map<String, Object> getSocketMsg(Context context) {
        SharedPreferences share = context.getSharedPreferences("socketmsg", Context.MODE_PRIVATE);
        String msg = share.getString("socketmsg", "");
        Map<String, Object> msgObject = (Map<String, Object>) StringUtils.get(msg);
        return msgObject;
    }
    /**
     * Posts events 8 and 46 without changing any stored count.
     */
    public void setMessageCount() {
        EventBus.getDefault().post(new BaseNotification(8));
        EventBus.getDefault().post(new BaseNotification(46));

    }
    /**
     * Posts event 50 only; no stored value changes.
     */
    public void setQUestionCount() {
        EventBus.getDefault().post(new BaseNotification(50));
    }

    /**
     * Posts event 16 only; no stored value changes.
     */
    public void setReloadWebView() {
        EventBus.getDefault().post(new BaseNotification(16));

    }
    //存储未读消息的条数
     public void setUnReadMsg(Context context,int msgNum) {
         // Kept in its own "msgNum" file, separate from the counters in BaseApplication's store.
         SharedPreferences share = context.getSharedPreferences("msgNum", Context.MODE_PRIVATE);
         SharedPreferences.Editor ed = share.edit();
         ed.putInt("msgNum", msgNum);
         ed.commit();
    }

    public int getUnReadMsg(Context context) {
        SharedPreferences share = context.getSharedPreferences("msgNum", Context.MODE_PRIVATE);
        int msgNum = share.getInt("msgNum", 0);
        return msgNum;
    }

    //存储掉落电话的用户ID
    public void setRemind( final Context context,Map<String, Object> map) {
        // The map must hold "uId" as a Long and "isRemind" as a Boolean for getRemind to read it
        // back.
        SharedPreferences share = context.getSharedPreferences(NO_REMIND, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putString(NO_REMIND, StringUtils.put(map));
        ed.commit();
    }

    public boolean getRemind( final Context context) {
        SharedPreferences share = context.getSharedPreferences(NO_REMIND, Context.MODE_PRIVATE);
        String msg = share.getString(NO_REMIND, "");
        Map<String, Object> msgObject = (Map<String, Object>) StringUtils.get(msg);
        boolean islegal = false;
        // Returns the stored isRemind flag only when the saved uId equals the signed-in user's;
        // otherwise, or with nothing stored, false. The casts throw if the map holds other types,
        // for example an Integer uId or no isRemind entry.
        if (msgObject != null) {
            long UserId = ((long) msgObject.get("uId"));
            User user = AccountManager.getInstance().getCurrentUser();
            if (user != null && UserId == user.getuId()) {
                islegal = (boolean) msgObject.get("isRemind");
            }
        }
        return islegal;
    }

    //发送统计
    public void sendUMcount(Context context,String name) {
        // Forwards name to MobclickAgent as the event id, unchanged.
        MobclickAgent.onEvent(context, name);
    }

    //取消隐私协议
    public void setPrivacyFirst() {
        // Only ever writes false. isPrivacyFirst defaults to true, so it reports true until this
        // has run once.
        SharedPreferences share = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("privacy_first", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putBoolean("privacy_first", false);
        ed.commit();
    }
    //是否是首次展示隐私协议
    public boolean isPrivacyFirst() {
        SharedPreferences share = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("privacy_first", Context.MODE_PRIVATE);
        boolean isPrivacy = share.getBoolean("privacy_first", true);
        return isPrivacy;
    }
    //存储系统参数
    public void setSysConfig(Context context, ConfigBean config) {
        // Stored as JSON via GsonUtils and read back by getSysConfig into a ConfigBean.
        SharedPreferences share = context.getSharedPreferences("sys_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        String json = GsonUtils.toJson(config) ;
        ed.putString("sys_config", json);
        ed.commit();
    }

    public ConfigBean getSysConfig(Context context) {
        SharedPreferences share = context.getSharedPreferences("sys_config", Context.MODE_PRIVATE);
        String json = share.getString("sys_config", "");
        com.garritia.lvdou.bean.ConfigBean config = GsonUtils.fromJson(json, ConfigBean.class);
        return config;
    }

    /**
     * isAgree defaults to false, so it stays false until this is called with true.
     */
    public void setAgree(boolean isAgree) {
        SharedPreferences share = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("isAgree", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putBoolean("isAgree", isAgree);
        ed.commit();
    }

    //是否同意了隐私协议
    public boolean isAgree() {
        SharedPreferences share = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("isAgree", Context.MODE_PRIVATE);
        boolean isAgree = share.getBoolean("isAgree", false);
        return isAgree;
    }

    //存储跳转到小程序的地方
    public void setXcxJumpType(int xcxJumpType) {
        SharedPreferences share = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("XcxJumpType", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("XcxJumpType", xcxJumpType);
        ed.commit();
    }

    //存储跳转到小程序的地方
    public int getXcxJumpType() {
        SharedPreferences share = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("XcxJumpType", Context.MODE_PRIVATE);
        // Defaults to 2 when setXcxJumpType has never run.
        int jumpType = share.getInt("XcxJumpType", 2);
        return jumpType;
    }
    //存储律师标签和行业标签
    public void setSystemConfigForTagAndProfession(Context context, ConfigBean config) {
        // Read back by getSystemConfigForTagAndProfession, whose profession id requestLawyerTag
        // uses to pick the tag name.
        SharedPreferences share = context.getSharedPreferences("sys_config_tag_profession", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        String json = GsonUtils.toJson(config) ;
        ed.putString("sys_config_tag_profession", json);
        ed.commit();
    }

    //获取律师标签和行业标签
    public ConfigBean getSystemConfigForTagAndProfession(Context context) {
        SharedPreferences share = context.getSharedPreferences("sys_config_tag_profession", Context.MODE_PRIVATE);
        String json = share.getString("sys_config_tag_profession", "");
        com.garritia.lvdou.bean.ConfigBean config = GsonUtils.fromJson(json, ConfigBean.class);
        return config;
    }

    //存储是否支付跳转到那里了
    public void setjumpFrom(Context context, int jumpFrom) {
        // Plain int in its own "jumpFrom" file; getjumpFrom returns 0 until it is written.
        SharedPreferences share = context.getSharedPreferences("jumpFrom", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt("jumpFrom", jumpFrom);
        ed.commit();
    }

    public int getjumpFrom(Context context) {
        SharedPreferences share = context.getSharedPreferences("jumpFrom", Context.MODE_PRIVATE);
        int jumpFrom = share.getInt("jumpFrom", 0);
        return jumpFrom;
    }

}
