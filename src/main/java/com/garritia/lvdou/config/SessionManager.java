package com.garritia.lvdou.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.LiveIdObject;
import com.garritia.lvdou.bean.Mlocation;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.AboutActy;
import com.garritia.lvdou.ui.acty.AdNoticeDetailActy;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MainTagDetailActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.MyAdNoticeActy;
import com.garritia.lvdou.ui.acty.One2OneConsultActy;
import com.garritia.lvdou.ui.acty.PublishLiveActy;
import com.garritia.lvdou.ui.acty.RelationShipActy;
import com.garritia.lvdou.ui.acty.WebView;
import com.garritia.lvdou.ui.acty.ilive.LiveUserActivity;
import com.garritia.lvdou.ui.acty.ilive.model.LiveParams;
import com.garritia.lvdou.ui.acty.ilive.model.LiveSettings;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.acty.message.SystemMessageActivity;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.squareup.okhttp.Request;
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
 * Every caller shares the one object returned by getInstance, so the cached user, counters and
 * flags held here are process-wide; the preferences-backed getters read storage on each call,
 * while the plain fields reset when the process restarts.
 */
public class SessionManager {

    /**
     * Created on first use by getInstance and never replaced afterwards.
     */
    private static SessionManager instance;

    /**
     * In-memory copy of the signed-in user; null until getUser loads it from "wsx_user" or setUser
     * assigns it, and setUser(null) clears it and stores a serialized null.
     */
    private User user;
    /**
     * Anonymous-session user, loaded lazily from "wsx_nonymous_user" by getAnonymousUser and
     * replaced by setAnonymousUser.
     */
    private User anonymousUser;

    /**
     * 是否点击了不在提示
     */
    public boolean isNoRemind(Context context) {
        // The stored map is expected to hold a Long under "uId" and a Boolean under "isRemind";
        // the flag counts only when the saved uId matches the current user, so another account on
        // the same device gets false.
        Map<String, Object> map = (Map<String, Object>) StringUtils.deserialize(context.getSharedPreferences("no_remind", Context.MODE_PRIVATE).getString("no_remind", ""));
        // When a map exists this needs a signed-in user, because the current uId comes from
        // getUser() with no null check; a null map skips straight to false.
        if (map != null && ((long) map.get("uId")) == getInstance().getUser().getuId()) {
            return (boolean) map.get("isRemind");
        }
        return false;
    }

    /**
     * Stored as JSON under "sys_config" and read back by getSysConfig; commit writes synchronously
     * before returning.
     */
    public void saveSysConfig(Context context, ConfigBean configBean) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sys_config", Context.MODE_PRIVATE).edit();
        editor.putString("sys_config", JsonUtils.toJson(configBean));
        editor.commit();
    }

    /**
     * Kept in its own preferences file, apart from sys_config; getTagProfessionConfig reads it,
     * and openProfessionTag uses it to choose the tag id and name.
     */
    public void saveTagProfessionConfig(Context context, ConfigBean configBean) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sys_config_tag_profession", Context.MODE_PRIVATE).edit();
        editor.putString("sys_config_tag_profession", JsonUtils.toJson(configBean));
        editor.commit();
    }

    /**
     * Stored as JSON and parsed back into an Mlocation by getLocation.
     */
    public void saveLocation(Context context, Mlocation location) {
        SharedPreferences.Editor editor = context.getSharedPreferences("LOCATION", Context.MODE_PRIVATE).edit();
        editor.putString("LOCATION", JsonUtils.toJson(location));
        editor.commit();
    }

    public Mlocation getLocation(Context context) {
        return JsonUtils.fromJson(context.getSharedPreferences("LOCATION", Context.MODE_PRIVATE).getString("LOCATION", ""), Mlocation.class);
    }

    /**
     * Integer flag; getIsMain returns 0 until a value has been set.
     */
    public void setIsMain(Context context, int isMain) {
        SharedPreferences.Editor editor = context.getSharedPreferences("isMain", Context.MODE_PRIVATE).edit();
        editor.putInt("isMain", isMain);
        editor.commit();
    }

    public int getIsMain(Context context) {
        return context.getSharedPreferences("isMain", Context.MODE_PRIVATE).getInt("isMain", 0);
    }

    /**
     * Integer flag; getIsSecondary returns 0 until a value has been set.
     */
    public void setIsSecondary(Context context, int isSecondary) {
        SharedPreferences.Editor editor = context.getSharedPreferences("isSecondary", Context.MODE_PRIVATE).edit();
        editor.putInt("isSecondary", isSecondary);
        editor.commit();
    }

    public int getIsSecondary(Context context) {
        return context.getSharedPreferences("isSecondary", Context.MODE_PRIVATE).getInt("isSecondary", 0);
    }

    /**
     * The map goes through StringUtils.serialize, and getSecondaryMap reverses it with an
     * unchecked cast, so both sides must agree on the value types.
     */
    public void setSecondaryMap(Context context, Map<String, Object> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences("isSecondaryMap", Context.MODE_PRIVATE).edit();
        editor.putString("isSecondaryMap", StringUtils.serialize(map));
        editor.commit();
    }

    public Map<String, Object> getSecondaryMap(Context context) {
        return (Map<String, Object>) StringUtils.deserialize(context.getSharedPreferences("isSecondaryMap", Context.MODE_PRIVATE).getString("isSecondaryMap", ""));
    }

    /**
     * Integer flag; getFirstCall returns 0 until a value has been set.
     */
    public void setFirstCall(Context context, int isFirstCall) {
        SharedPreferences.Editor editor = context.getSharedPreferences("firstCall", Context.MODE_PRIVATE).edit();
        editor.putInt("firstCall", isFirstCall);
        editor.commit();
    }

    public int getFirstCall(Context context) {
        return context.getSharedPreferences("firstCall", Context.MODE_PRIVATE).getInt("firstCall", 0);
    }

    /**
     * 缓存头像地址
     */
    private void cacheHeadUrl(User user) {
        // The key is "head_url_" followed by the phone number, so each phone number keeps its own
        // avatar entry; a null number is concatenated as the text "null".
        SharedPreferences.Editor editor = BaseApplication.getInstance().getAppPreferences().edit();
        editor.putString("head_url_" + user.getPhoneNumber(), user.getAvatarThubmnail());
        editor.commit();
    }

    /**
     * Serialize User
     */
    private String serializeUser(User user) throws IOException {
        // Encoding runs serialize, then bytes to an ISO-8859-1 string, then URL-encode; loadUser
        // undoes these steps in reverse order, so both methods must change together.
        ByteArrayOutputStream byteArrayOuputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOS = new ObjectOutputStream(byteArrayOuputStream);
        objectOS.writeObject(user);
        // ISO-8859-1 maps each byte value 0–255 to exactly one character, so decoding the string
        // with the same charset gives back the exact bytes; URL-encoding then turns the binary
        // text into plain ASCII for the preferences string.
        String encoded = URLEncoder.encode(byteArrayOuputStream.toString("ISO-8859-1"), "UTF-8");

        objectOS.close();
        byteArrayOuputStream.close();
        return encoded;
    }

    /**
     * Returns null when the preferences object is missing or the key was never written; any
     * failure while decoding or deserializing, including a User class that no longer matches the
     * stored form, is printed and also gives null.
     */
    private User loadUser(String key) {

        User user = null;

        try {
            SharedPreferences pref = BaseApplication.getInstance().getAppPreferences();

            if (pref == null || !pref.contains(key)) {
                return null;
            }

            String userStr = pref.getString(key, null);

            // The reverse of serializeUser: URL-decode, then the ISO-8859-1 bytes, then Java
            // deserialization.
            String decoded = URLDecoder.decode(userStr, "UTF-8");

            ByteArrayInputStream inputStream = new ByteArrayInputStream(decoded.getBytes("ISO-8859-1"));

            ObjectInputStream ins = new ObjectInputStream(inputStream);

            // A stored object of another type throws ClassCastException here; the catch below
            // handles it and leaves the result null.
            user = (User) ins.readObject();

            ins.close();
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }

    /**
     * Checks only the cached field and does not load from storage, so before the first getUser()
     * call this can be false even though a user is saved.
     */
    public boolean hasUser() {
        return user != null;
    }

    /**
     * Consult and issue counts are read back from preferences by their getters; the message count
     * lives only in memory.
     */
    private Integer newConsultCount;
    private Integer newIssueCount;
    private Integer newMessageCount = 0;
    /**
     * Written by setNewNotificationCount (field plus preferences) and by setNotificationCount
     * (field only); getNewNotificationCount returns the field, so after a restart it starts at 0.
     */
    private Integer newNotificationCount = 0;
    /**
     * Null means not yet read; isNotificationOn fills it from preferences with a default of true.
     */
    private Boolean notificationOn;

    /**
     * Memory-only flags set by callers; both go back to false when the process restarts.
     */
    private boolean loaded = false;
    private boolean inLive = false;
    /**
     * Set by handleDeepLink from its jumpType and passed later by openProfessionTag as the "from"
     * extra; it keeps its value until the next deep link.
     */
    private int jumpSource = 1;

    /**
     * Lock object for the one-time creation in getInstance.
     */
    public static final Object lock = new Object();

    /**
     * The first null check skips locking once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server about the live stream with an authorized form post and opens a screen only
     * on a successful response with data; errors and failed responses are dropped with no
     * navigation and no message.
     */
    public void openLiveById(final Context context, String liveId) {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        ApiRequests.postFormWithAuth(ApiUrls.LIVE_INFO, params, new ResponseCallback<AbsResponse<Live>>() {
            @Override
            public void onResponse(AbsResponse<Live> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    Intent intent = null;
                    Bundle bundle = null;
                    // Type 4 goes to LiveUserActivity after the viewer-side live state is set up;
                    // every other type opens LiveMemberActy. Both get the Live object as
                    // "liveInfo" inside the "liveBundle" extra.
                    if (response.getData().getType() != 4) {
                        intent = new Intent(context, LiveMemberActy.class);
                        bundle = new Bundle();
                    } else {
                        intent = new Intent(context, LiveUserActivity.class);
                        // Sets the viewer side before the activity starts: role 0, not the
                        // creator, and a user key built from the current uId, so a signed-in user
                        // is required here.
                        LiveSettings.getInstance().setRole(0);
                        LiveSettings.getInstance().setCreator(false);
                        LiveSettings.getInstance().setUserId(StringUtils.buildKey(SessionManager.getInstance().getUser().getuId()));
                        LiveParams.setHostIdentifier(StringUtils.buildKey(response.getData().getPublisherId()));
                        LiveParams.setHostUserId(String.valueOf(response.getData().getPublisherId()));
                        LiveParams.setHostAvatar(response.getData().getAdvisoringAvatar());
                        // The room id is narrowed to int by this cast, so a value above
                        // Integer.MAX_VALUE would wrap around.
                        LiveParams.setRoomId((int) response.getData().getRoomId());
                        bundle = new Bundle();
                    }
                    bundle.putSerializable("liveInfo", response.getData());
                    intent.putExtra("liveBundle", bundle);
                    // FLAG_ACTIVITY_NEW_TASK is required because the context may be the
                    // application or a service rather than an Activity; the other branches in this
                    // class add it for the same reason.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * Two-step lookup: first ask which live stream the lawyer has for this consultant, then hand
     * that id to openLiveById, which sends a second request.
     */
    public void openLawyerLive(final Context context, String lawyerId) {
        // Without a signed-in user it shows a login toast and sends no request.
        if (getInstance().getUser() == null) {
            ToastUtils.showToastDirectDuration(BaseApplication.getInstance(), "请登录", 300);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lawyerId", "" + lawyerId);
        // getUserId reads only the cached field, which the getUser() check above has already
        // loaded.
        params.put("consaultantsId", "" + getInstance().getUserId());
        JsonUtils.toJson(params);
        ApiRequests.postForm(ApiUrls.LAWYER_LIVE_ID, params, new ResponseCallback<AbsResponse<LiveIdObject>>() {
            @Override
            public void onResponse(AbsResponse<LiveIdObject> response) {
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        // A live id of 0 means no stream yet, so the user gets a waiting toast
                        // instead of navigation.
                        if (response.getData().getLiveId() == 0L) {
                            ToastUtils.showToastDirectDuration(BaseApplication.getInstance(), "正在等待律师开通直播间，请等待", 300);
                        } else {
                            openLiveById(context, "" + response.getData().getLiveId());
                        }
                    }
                } else if ((response == null || response.getHeader() == null
                        || !"2000".equals(response.getHeader().getCode())) && response != null
                        && response.getHeader() != null) {
                    "1003".equals(response.getHeader().getCode());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * Tag for the deep-link log lines in handleDeepLink.
     */
    private static final String logTag = "a";

    public void handleDeepLink(Context context, String url, int jumpType){
        // jumpType 1 sets jumpSource to 0 and any other value sets it to 1; openProfessionTag
        // reads it later, even if it is reached from another branch.
        if (jumpType == 1) {
            jumpSource = 0;
        } else {
            jumpSource = 1;
        }
        AppLog.info(logTag, "url==" + url);
        // Empty or null URLs return before parsing, which keeps Uri.parse and the path comparisons
        // from seeing nothing.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info(logTag, "uri.getPath().==" + uri.getPath());
        // Each comparison calls equals on getPath(), so the URL must have a path; a plain "/live"
        // link and an auto-pull link both need a liveId and both lead to openLiveById.
        if (uri.getPath().equals("/live") || uri.getPath().equals("/auto-pull-consaultants-in-live")) {

            String liveId = uri.getQueryParameter("liveId");
            if (StringUtils.isEmpty(liveId)) {
                return;
            }
            openLiveById(context, liveId);
        } else if (uri.getPath().equals("/wait-for-consualtants")) {
            // livePubId is passed as the lawyer id, and openLawyerLive then checks login and looks
            // up the stream.
            String livePubId = uri.getQueryParameter("livePubId");
            if (StringUtils.isEmpty(livePubId)) {
                return;
            }
            openLawyerLive(context, livePubId);
        } else if (uri.getPath().equals("/user-followers")) {
            // followedId only has to be present; the list that opens is the current user's fans,
            // built from the cached user's counts.
            String followedId = uri.getQueryParameter("followedId");
            if (StringUtils.isEmpty(followedId)) {
                return;
            }
            User curUser = SessionManager.getInstance().getUser();
            if (curUser == null) {
                return;
            }
            Intent intent = new Intent(context, RelationShipActy.class);

            // Comma-joined payload: type, uId, following count, fans count; for example uId 42
            // with 3 following and 7 fans gives "fans,42,3,7".
            String string_data = "fans" + "," + curUser.getuId() + "," + curUser.getFollowingNum() + ","
                    + curUser.getFansNum();
            intent.putExtra("string_data", string_data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/guests-apply")) {
            uri.getQueryParameter("guestsId");
        } else if (uri.getPath().equals("/av-detail")) {
            // avId is passed on without an emptiness check, so a link without it opens
            // MediaDetailActy with a null extra.
            String avId = uri.getQueryParameter("avId");
            Intent intent = new Intent(context, MediaDetailActy.class);
            intent.putExtra("string_data", avId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            Intent intent = new Intent(context, WebView.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/lawyer-reservation")) {
            // 不跳转
        } else if(uri.getPath().equals("/consult-list")){
            // If the caller is already MainActy, nothing new is started.
            if (context instanceof MainActy) {
                return;
            }
            Intent intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("string_data", "2");
            context.startActivity(intent);
        } else if (uri.getPath().equals("/user_message")) {
            // prevueId opens the notice detail; without it a signed-in user sees their following
            // list ("focus" payload in the same comma format as the fans list), and a signed-out
            // user gets MainActy.
            String prevueId = uri.getQueryParameter("prevueId");
            if (!TextUtils.isEmpty(prevueId)) {
                Intent intent = new Intent(context, AdNoticeDetailActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", prevueId);
                context.startActivity(intent);
            } else {
                User curUser = SessionManager.getInstance().getUser();
                if (curUser != null) {
                    Intent intent = new Intent(context, RelationShipActy.class);

                    String string_data = "focus" + "," + curUser.getuId() + "," + curUser.getFollowingNum() + ","
                            + curUser.getFansNum();
                    intent.putExtra("string_data", string_data);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MainActy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else if (uri.getPath().equals("/live-finished-to-consult")) {
            // 不跳转
        } else if (uri.getPath().equals("/homepage")) {//首页
            Intent intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/prevue-list")) {//广告通知
            Intent intent = new Intent(context, MyAdNoticeActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/interaction")) {
            Intent intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/bill")) {
            Intent intent = new Intent(context, One2OneConsultActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("string_data", "1");
            context.startActivity(intent);
        } else if (uri.getPath().equals("/issue-detail")) {
            // Only issueId is required; groupId may be null in the extras, and from 2 plus the
            // caller's jumpType go along to the group chat.
            String issueId = uri.getQueryParameter("issueId");
            String groupId = uri.getQueryParameter("groupId");

            Intent intent = null;
            if (!TextUtils.isEmpty(issueId)) {
                intent = new Intent(context, MessageChatGroupActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("jumpType", jumpType);
                intent.putExtra("groupId", groupId);
                intent.putExtra("issueId", issueId);
            }
            if (intent == null) {
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if(uri.getPath().equals("/issue-list")){
            Intent intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("string_data", "2");
            context.startActivity(intent);
        } else if(uri.getPath().equals("/bill-unconnect")){
            // A groupId opens the one-to-one chat with sender and receiver ids; without one,
            // MainActy opens with string_data "3".
            String groupId = uri.getQueryParameter("groupId");
            String issueId = uri.getQueryParameter("issueId");
            String senderUid = uri.getQueryParameter("senderUid");
            String receiverUid = uri.getQueryParameter("receiverUid");

            Intent intent = null;
            if (!TextUtils.isEmpty(groupId)) {
                intent = new Intent(context, MessageChatActivity.class);
                intent.putExtra("senderUid", senderUid);
                intent.putExtra("receiverUid", receiverUid);
                intent.putExtra("from", 2);
                intent.putExtra("groupId", groupId);
                intent.putExtra("issueId", issueId);
            } else {
                intent = new Intent(context, MainActy.class);
                intent.putExtra("string_data", "3");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if(uri.getPath().equals("/bill-unconnect-callback")){
            // Handled exactly like /bill-unconnect; getBillUriType groups these two paths together
            // with /bill.
            String groupId = uri.getQueryParameter("groupId");
            String issueId = uri.getQueryParameter("issueId");
            String senderUid = uri.getQueryParameter("senderUid");
            String receiverUid = uri.getQueryParameter("receiverUid");

            Intent intent = null;
            if (!TextUtils.isEmpty(groupId)) {
                intent = new Intent(context, MessageChatActivity.class);
                intent.putExtra("senderUid", senderUid);
                intent.putExtra("receiverUid", receiverUid);
                intent.putExtra("from", 2);
                intent.putExtra("groupId", groupId);
                intent.putExtra("issueId", issueId);
            } else {
                intent = new Intent(context, MainActy.class);
                intent.putExtra("string_data", "3");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/liveLaunch")) {
            // Signed-in users go to PublishLiveActy; others get MainActy with string_data "1".
            Intent intent = null;
            if(getInstance().getUser() != null){
                intent = new Intent(context, PublishLiveActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else{
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "1");
            }

            context.startActivity(intent);
        } else if (uri.getPath().equals("/my-consult")) {
            // Same sign-in split as /liveLaunch, opening One2OneConsultActy for signed-in users.
            Intent intent = null;
            if(getInstance().getUser() != null){
                intent = new Intent(context, One2OneConsultActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else{
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "1");
            }

            context.startActivity(intent);
        } else if (uri.getPath().equals("/real-name-auth")) {
            Intent intent = null;
            if(getInstance().getUser() != null){
                // Status "1" opens AboutActy; "2" or "3" goes through the async openProfessionTag,
                // which starts its own screen, so this method returns at once; any other status
                // does nothing.
                String status = uri.getQueryParameter("status");
                if("1".equals(status)){
                    intent = new Intent(context, AboutActy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }else if(("2".equals(status) || "3".equals(status)) && getInstance().getUser() != null){
                    openProfessionTag(getInstance().getUser(), context);
                    return;
                }else{
                    return;
                }
            }else{
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "1");
            }
            context.startActivity(intent);
        } else if (uri.getPath().equals("/jiangyou-web")) {
            Intent intent = null;
            intent = new Intent(context, WebView.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens a fixed page under ApiUrls.H5_URL; the link's own query is not used.
            intent.putExtra("url", ApiUrls.H5_URL + "/choujiang/tourIndex.html");
            context.startActivity(intent);
        } else if (uri.getPath().equals("/private-message")) {
            String groupType = uri.getQueryParameter("groupType");
            String groupId = uri.getQueryParameter("groupId");
            String issueId = uri.getQueryParameter("issueId");
            String senderUid = uri.getQueryParameter("senderUid");
            String receiverUid = uri.getQueryParameter("receiverUid");

            Intent intent = null;
            // groupType "1" opens the group chat; anything else, a missing value included, opens
            // the one-to-one chat with sender and receiver ids; both get the same from, jumpType,
            // groupId and issueId extras.
            if("1".equals(groupType)){
                intent = new Intent(context, MessageChatGroupActivity.class);
            }else{
                intent = new Intent(context, MessageChatActivity.class);
                intent.putExtra("senderUid", senderUid);
                intent.putExtra("receiverUid", receiverUid);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", 2);
            intent.putExtra("jumpType", jumpType);
            intent.putExtra("groupId", groupId);
            intent.putExtra("issueId", issueId);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/issue-lawyer-no-answer")) {
            Intent intent = new Intent(context, MainTagDetailActy.class);

            String tagName = uri.getQueryParameter("tagName");
            String tagId = uri.getQueryParameter("tagId");
            String defaultStatus = uri.getQueryParameter("defaultStatus");
            // tagId and defaultStatus are required and must be decimal integers, since parseInt
            // throws NumberFormatException otherwise; tagName may be missing.
            if (TextUtils.isEmpty(tagId) || TextUtils.isEmpty(defaultStatus)) {
                return;
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tag_name", tagName);
            intent.putExtra("tag_id", Integer.parseInt(tagId));
            intent.putExtra("defaultStatus", Integer.parseInt(defaultStatus));
            intent.putExtra("from", 1);
            context.startActivity(intent);
        }  else if (uri.getPath().equals("/message-page")) {
            Intent intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("string_data", "2");
            context.startActivity(intent);
        }  else if (uri.getPath().equals("/message-list")) {
            Intent intent = new Intent(context, SystemMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //专家有打开直播的url
    public boolean isLawyerOpenLiveUri(String url) {
        // True only for the exact path "/lawyer-open-live-auto" with a non-empty consaultantsId;
        // the host is not checked. Unlike handleDeepLink, which handles no such path, this only
        // classifies the URL.
        if(StringUtils.isEmpty(url)){
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
        if (uri.getPath().equals("/lawyer-open-live-auto")) {//有个consaultantsId字段
            String consaultantsId = uri.getQueryParameter("consaultantsId");
            if(!TextUtils.isEmpty(consaultantsId)){
                return true;
            }
        }
        return false;
    }

    /**
     * True only for "/bill-unconnect" carrying a uId parameter; the same path without uId still
     * opens a screen in handleDeepLink but gives false here.
     */
    public boolean isBillUnconnectUserUri(String url) {
        if(StringUtils.isEmpty(url)){
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
        if (uri.getPath().equals("/bill-unconnect")) {//有个uId字段
            String uId = uri.getQueryParameter("uId");
            if(!TextUtils.isEmpty(uId)){
                return true;
            }
        }
        return false;
    }

    //是明细跳转url
    public int getBillUriType(String url) {
        // Returns 1 for any of the three bill paths, whatever the query holds, and 0 otherwise,
        // including for empty input.
        if(StringUtils.isEmpty(url)){
            return 0;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (uri.getPath().equals("/bill") || uri.getPath().equals("/bill-unconnect-callback") || uri.getPath().equals("/bill-unconnect")) {
            return 1;
        }
        return 0;
    }

    //是直播类型的url
    public boolean isLiveTypeUri(String url) {
        if(StringUtils.isEmpty(url)){
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
        if (uri.getPath().equals("/live")) {
            String type = uri.getQueryParameter("type");
            if(!TextUtils.isEmpty(type) && "1".equals(type)){
                return true;
            }
        }
        return false;
    }

    //是直播的url
    public boolean isLiveUri(String url) {
        // Any "/live" path counts, with or without query parameters; the auto-pull path does not.
        if(StringUtils.isEmpty(url)){
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
        if (uri.getPath().equals("/live")) {
            return true;
        }
        return false;
    }

    //等待专家的url
    public boolean isWaitConsultUri(String url) {
        // Uses the same rule as handleDeepLink's wait branch: the path plus a non-empty livePubId.
        if(StringUtils.isEmpty(url)){
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
        if (uri.getPath().equals("/wait-for-consualtants")) {
            String livePubId = uri.getQueryParameter("livePubId");
            if(!TextUtils.isEmpty(livePubId)){
                return true;
            }
        }
        return false;
    }

    //自动拉起的url
    public boolean isAutoPullUri(String url) {
        // Needs the auto-pull path and a non-empty liveId, the same condition under which
        // handleDeepLink would open the stream.
        if(StringUtils.isEmpty(url)){
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
        if (uri.getPath().equals("/auto-pull-consaultants-in-live")) {
            String liveId = uri.getQueryParameter("liveId");
            if(!TextUtils.isEmpty(liveId)){
                return true;
            }
        }
        return false;
    }

    //issue-list url
    public boolean isIssueListUri(String url) {
        // Matches the path alone; no query parameter is needed.
        if(StringUtils.isEmpty(url)){
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
        if (uri.getPath().equals("/issue-list")) {
            return true;
        }
        return false;
    }

    //issue-detail或live的url返回1，否则0
    public int getIssueOrLiveUriType(String url) {
        // Both paths count without looking at the query, even though handleDeepLink needs issueId
        // or liveId to act on them.
        if(StringUtils.isEmpty(url)){
            return 0;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (uri.getPath().equals("/issue-detail") || uri.getPath().equals("/live")) {
            return 1;
        }
        return 0;
    }

    //private-message的groupType（0、-1或1），其余返回2
    public int getPrivateMessageGroupType(String url) {
        // A groupType that is not numeric throws NumberFormatException; a number other than 0, -1
        // or 1 (such as "5") falls through to 2, the same result as a missing value or another
        // path.
        if(StringUtils.isEmpty(url)){
            return 2;
        }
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
            }
            if (Integer.parseInt(groupType) == -1) {
                return -1;
            }
            if (Integer.parseInt(groupType) == 1) {
                return 1;
            }
        }
        return 2;
    }

    //consult-list的url
    public boolean isConsultListUri(String url) {
        // Matches the path alone; handleDeepLink's consult-list branch adds only the MainActy
        // check.
        if(StringUtils.isEmpty(url)){
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
        if (uri.getPath().equals("/consult-list")) {
            return true;
        }
        return false;
    }

    //interaction的url
    public boolean isInteractionUri(String url) {
        // All six call parameters must be non-empty; for example a link missing senderSig gives
        // false even though handleDeepLink would still open MainActy for it.
        if(StringUtils.isEmpty(url)){
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
        if (uri.getPath().equals("/interaction")) {
            String callId = uri.getQueryParameter("callId");
            String lawyerName = uri.getQueryParameter("lawyerName");
            String lawyerSig = uri.getQueryParameter("lawyerSig");

            String senderId = uri.getQueryParameter("senderId");//发起人
            String senderName = uri.getQueryParameter("senderName");
            String senderSig = uri.getQueryParameter("senderSig");

            if(!TextUtils.isEmpty(callId) && !TextUtils.isEmpty(lawyerName) && !TextUtils.isEmpty(lawyerSig)
                    && !TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(senderName) && !TextUtils.isEmpty(senderSig)){
                return true;
            }

        }
        return false;
    }

    //is冻结的url
    public int getFreezeDuration(String url) {
        // Returns 0 for empty input, other paths, or a missing freezeDuration; "freezeDuration=30"
        // gives 30, and a non-numeric value throws NumberFormatException.
        int freezeDuration = 0;
        if(StringUtils.isEmpty(url)){
            return freezeDuration;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        AppLog.info("freeZeCount", "freeZeCount uri.getPath().==" + uri.getPath());
        if (uri.getPath().equals("/freeze-user")) {
            String durationStr = uri.getQueryParameter("freezeDuration");
            if(!StringUtils.isEmpty(durationStr)){
                freezeDuration = Integer.parseInt(durationStr);
            }
        }
        return freezeDuration;
    }



    /**
     * Seconds left in a 120-second window since setLastRegisterTime; for example, 45.9 s elapsed
     * truncates to 45 and gives 75. Once the window has passed the result is negative, and if no
     * time was ever stored the start time 0 makes it strongly negative.
     */
    public Integer getRegisterCountdown() {
        long time = BaseApplication.getInstance().getAppPreferences().getLong("new_register_count", 0);
        long countdown = 2 * 60 - ((System.currentTimeMillis() - time) / 1000);
        return (int)countdown;
    }

    /**
     * Stores the current epoch milliseconds that getRegisterCountdown measures from.
     */
    public void setLastRegisterTime() {
        SharedPreferences.Editor editor = BaseApplication.getInstance().getAppPreferences().edit();
        editor.putLong("new_register_count", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Reads only the cached field without loading from storage, and the cast keeps just the low 32
     * bits of the long id.
     */
    public int getUserIdInt() {
        if (user != null) {
            return (int) user.getuId();
        }
        return 0;
    }

    /**
     * Like getUserIdInt, reads only the cached field, so it returns 0 until getUser or setUser has
     * filled it.
     */
    public long getUserId() {
        if (user != null) {
            return user.getuId();
        }
        return 0;
    }

    /**
     * Loads from storage only while the field is null; if nothing is stored, each call tries again
     * and keeps returning null.
     */
    public User getUser() {
        if (user == null) {
            user = loadUser("wsx_user");
        }
        return user;
    }

    public User getCurrentUser() {
        return getUser();
    }

    /**
     * Same lazy load as getUser, under the anonymous key.
     */
    public User getAnonymousUser() {
        if (anonymousUser == null) {
            anonymousUser = loadUser("wsx_nonymous_user");
        }
        return anonymousUser;
    }

    /**
     * Caches and saves the value, null included, then posts EventMessage 7 after the write has
     * been committed.
     */
    public void setAnonymousUser(User anonymousUser) {
        this.anonymousUser = anonymousUser;
        saveUser(anonymousUser, "wsx_nonymous_user");
        EventMessage msg = new EventMessage(7);
        EventBus.getDefault().post(msg);
    }

    /**
     * The count argument is not used; only EventMessage 20 is posted.
     */
    public void notifyNewRegister(Integer count) {
        EventMessage event = new EventMessage(20);
        EventBus.getDefault().post(event);
    }

    /**
     * The order of steps matters: the session reset and offline flag come first, the change check
     * uses the stored user before it is replaced, the merge copies local-only fields, and only
     * after saving are EventMessage 5 (on a uId change) and 6 (always) posted, followed by the
     * verified-status upload.
     */
    public void setUser(User user) {

        boolean isUserChanged = false;

        //Set offline flag
        if (user == null) {
            // Signing out resets the notification count to 0, switches notifications on and sets
            // the consult count to 0; each setter saves its value and some post their own events.
            clearUserSession();
            BaseApplication.kickedOffline = true;
        } else {
            BaseApplication.kickedOffline = false;
        }

        //Check if user changed
        if (getUser() == null || user == null || getUser().getuId() != user.getuId()) {
            isUserChanged = true;
        }

        //Sync user info
        if (user != null && this.user != null) {

            //Set psw
            if (this.user.getPassword() != null) user.setPassword(this.user.getPassword());

            //Set thirdInfo
            if (this.user.getThirdAuthToken() != null) {
                user.setThirdAuthToken(this.user.getThirdAuthToken());
                user.setThirdAuthId(this.user.getThirdAuthId());
                user.setThirdAuthType(this.user.getThirdAuthType());

                if (!TextUtils.isEmpty(this.user.getUnionid())) {
                    user.setUnionid(this.user.getUnionid());
                }
            }
        }

        //Head url
        if (user != null) cacheHeadUrl(user);

        this.user = user;

        saveUser(user, "wsx_user");

        if (isUserChanged) {
            EventMessage msg = new EventMessage(5);
            EventBus.getDefault().post(msg);
        }

        EventMessage msg = new EventMessage(6);
        EventBus.getDefault().post(msg);

        BaseApplication.getInstance().uploadVerifiedStatus();
    }

    /**
     * Any serialization or storage failure is printed and leaves the previous saved value in
     * place; a null user is written as a serialized null, which loadUser reads back as null.
     */
    protected void saveUser(User user, String key) {
        try {
            SharedPreferences.Editor editor = BaseApplication.getInstance().getAppPreferences().edit();
            editor.putString(key, serializeUser(user));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when signed out; a successful response goes through setUser, so the usual
     * merge, save and events follow, and errors are ignored.
     */
    public void refreshUser() {
        if (SessionManager.getInstance().getUser() != null) {
            User currentUser = SessionManager.getInstance().getUser();
            Map<String, String> params = new HashMap<>();
            params.put("uId", currentUser.getuId() + "");
            ApiRequests.postFormWithAuth(ApiUrls.USER_INFO + currentUser.getuId(), params, new ResponseCallback<AbsResponse<User>>() {
                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (response != null && response.isSuccess()) {
                        if (response.getData() != null) {
                            SessionManager.getInstance().setUser(response.getData());
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                }
            });
        }
    }

    /**
     * Uses the saving setters, so the reset values are written to storage and the matching events
     * are posted.
     */
    private void clearUserSession() {
        setNewNotificationCount(0);
        setNotificationOn(true);
        setNewConsultCount(0);
    }

    /**
     * Updates the field and the stored value, then posts EventMessage 8.
     */
    public void setNewNotificationCount(Integer count) {
        newNotificationCount = count;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getAppPreferences().edit();
        editor.putInt("new_notification_count", count);
        editor.commit();
        EventMessage event = new EventMessage(8);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts EventMessage 8 and 46 without changing any count.
     */
    public void notifyNewMessages() {
        EventMessage event = new EventMessage(8);
        EventBus.getDefault().post(event);
        EventMessage msg = new EventMessage(46);
        EventBus.getDefault().post(msg);
    }

    /**
     * Saves the content and then posts EventMessage 17; setNewConsultUrl below saves its value but
     * posts nothing.
     */
    public void setNewConsultContent(String content) {
        SharedPreferences.Editor editor = BaseApplication.getInstance().getAppPreferences().edit();
        editor.putString("new_consult_content", content);
        editor.commit();
        EventMessage event = new EventMessage(17);
        EventBus.getDefault().post(event);
    }

    public void setNewConsultUrl(String url) {
        SharedPreferences.Editor editor = BaseApplication.getInstance().getAppPreferences().edit();
        editor.putString("new_consult_url", url);
        editor.commit();
    }

    /**
     * Updates field and storage and posts EventMessage 9; getNewConsultCount reads the stored
     * value back.
     */
    public void setNewConsultCount(Integer count) {
        newConsultCount = count;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getAppPreferences().edit();
        editor.putInt("new_consult_count", count);
        editor.commit();
        EventMessage event = new EventMessage(9);
        EventBus.getDefault().post(event);
    }

    /**
     * Always saves the count, but posts EventMessage 15 only when isUpdate is true.
     */
    public void setFreezeNotificationCount(int unfreezeCount, boolean isUpdate) {
        SharedPreferences.Editor editor = BaseApplication.getInstance().getAppPreferences().edit();
        editor.putInt("freeze_notification_count", unfreezeCount);
        AppLog.info("freeZeCount", "freeZeCount==" + unfreezeCount);
        editor.commit();
        if (isUpdate) {
            EventMessage event = new EventMessage(15);
            EventBus.getDefault().post(event);
        }
    }


    public void onConsultCountChanged(Integer count) {

    }

    /**
     * Saves the value without posting any event.
     */
    public void setNewIssueCount(Integer count) {
        newIssueCount = count;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getAppPreferences().edit();
        editor.putInt("new_issue_count", count);
        editor.commit();
    }

    public Integer getNewConsultCount() {
        // Reads storage again on every call and overwrites the field, so the stored value wins
        // over any earlier in-memory value.
        newConsultCount = BaseApplication.getInstance().getAppPreferences().getInt("new_consult_count", 0);
        return newConsultCount;
    }

    public Integer getNewIssueCount() {
        // Same as getNewConsultCount: storage is read again and the field is overwritten on each
        // call.
        newIssueCount = BaseApplication.getInstance().getAppPreferences().getInt("new_issue_count", 0);
        return newIssueCount;
    }

    public int getNewNotificationCount() {
        return newNotificationCount;
    }

    /**
     * Memory only: not saved and no event, so it resets to 0 on restart.
     */
    public void setNewMessageCount(Integer count) {
        newMessageCount = count;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    /**
     * Changes the same field as setNewNotificationCount, but does not save it or post event 8.
     */
    public void setNotificationCount(Integer count) {
        newNotificationCount = count;
    }

    public void setNotificationOn(boolean on) {
        // Sets the field directly, so isNotificationOn will not read storage again afterwards.
        notificationOn = on;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getAppPreferences().edit();
        editor.putBoolean("notification_on", notificationOn);
        editor.commit();
    }

    public boolean isNotificationOn() {
        if (notificationOn == null) {
            // Reads storage only once, while the field is null; it defaults to true.
            notificationOn = BaseApplication.getInstance().getAppPreferences().getBoolean("notification_on", true);
        }
        return notificationOn;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setInLive(boolean inLive) {
        this.inLive = inLive;
    }

    public boolean isInLive() {
        return inLive;
    }

    /**
     * 存储privacy是否第一次打开
     */
    public void setPrivacyAccepted() {
        // Stores false, so isPrivacyFirst, which defaults to true, reports false from then on.
        SharedPreferences.Editor editor = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("privacy_first", Context.MODE_PRIVATE).edit();
        editor.putBoolean("privacy_first", false);
        editor.commit();
    }

    /**
     * 查询privacy是否第一次打开
     */
    public boolean isPrivacyFirst() {
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences("privacy_first", Context.MODE_PRIVATE).getBoolean("privacy_first", true);
    }

    /**
     * 存储最后登录时间
     */
    public void setLastLoginTime(Context context, int lastLoginTime) {
        // Stored as an int; getLastLoginTime widens it to long when read back, and returns 0 when
        // nothing was stored.
        SharedPreferences.Editor editor = context.getSharedPreferences("last_login_time", Context.MODE_PRIVATE).edit();
        editor.putInt("last_login_time", lastLoginTime);
        editor.commit();
    }

    /**
     * 查询最后登录时间
     */
    public long getLastLoginTime(Context context) {
        return context.getSharedPreferences("last_login_time", Context.MODE_PRIVATE).getInt("last_login_time", 0);
    }

    /**
     * 存储登录类型
     */
    public void setLoginType(Context context, int LoginType) {
        // Integer flag; getLoginType returns 0 until a value has been set.
        SharedPreferences.Editor editor = context.getSharedPreferences("LoginType", Context.MODE_PRIVATE).edit();
        editor.putInt("LoginType", LoginType);
        editor.commit();
    }

    public int getLoginType(Context context) {
        return context.getSharedPreferences("LoginType", Context.MODE_PRIVATE).getInt("LoginType", 0);
    }

    /**
     * 存储是否绑定了注册手机号
     */
    public void setBindedPhoneFlag(Context context, int isBindedRegistedPhone) {
        // Integer flag; getBindedPhoneFlag returns 0 until a value has been set.
        SharedPreferences.Editor editor = context.getSharedPreferences("isBindedRegistedPhone", Context.MODE_PRIVATE).edit();
        editor.putInt("isBindedRegistedPhone", isBindedRegistedPhone);
        editor.commit();
    }

    public int getBindedPhoneFlag(Context context) {
        return context.getSharedPreferences("isBindedRegistedPhone", Context.MODE_PRIVATE).getInt("isBindedRegistedPhone", 0);
    }

    /**
     * 存储是否首次微信登录
     */
    public void setFirstLoginWx(Context context, int firstLoginWx) {
        // Integer flag, 0 until a value has been set.
        SharedPreferences.Editor editor = context.getSharedPreferences("first_login_wx", Context.MODE_PRIVATE).edit();
        editor.putInt("first_login_wx", firstLoginWx);
        editor.commit();
    }

    /**
     * 查询是否首次微信登录
     */
    public int getFirstLoginWx(Context context) {
        return context.getSharedPreferences("first_login_wx", Context.MODE_PRIVATE).getInt("first_login_wx", 0);
    }

    /**
     * 存储网络类型
     */
    public void setNetWorkType(Context context, int netWorkType) {
        // Integer value, 0 until a value has been set.
        SharedPreferences.Editor editor = context.getSharedPreferences("net_work_type", Context.MODE_PRIVATE).edit();
        editor.putInt("net_work_type", netWorkType);
        editor.commit();
    }

    /**
     * 获取网络类型
     */
    public int getNetWorkType(Context context) {
        return context.getSharedPreferences("net_work_type", Context.MODE_PRIVATE).getInt("net_work_type", 0);
    }

    /**
     * 更新收费和在线状态
     */
    public void updateUserInfo(final String charge, final String onlineState) {
        // Needs a signed-in user, since uId is read right away; the field is assigned from
        // getUser() so the callback below can read the password.
        user = SessionManager.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("uId", user.getuId() + "");
        // The charge is sent times 100; for example "5" becomes "500". An empty charge sends the
        // current charge times 100, and a non-numeric charge makes Integer.valueOf throw.
        params.put("charge", String.valueOf((TextUtils.isEmpty(charge) ? user.getCharge() : Integer.valueOf(charge)) * 100));
        if (!TextUtils.isEmpty(onlineState)) {
            params.put("onlineState", onlineState);
        } else {
            params.put("onlineState", user.getOnlineState() + "");
        }
        ApiRequests.putForm(ApiUrls.UPDATE_USER + String.valueOf(user.getuId()), params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess()) {
                    String password = user.getPassword();
                    // The field is replaced before setUser runs, so setUser compares and merges
                    // the new object with itself: it fires no change event (5), and only the
                    // password restored here carries over.
                    user = response.getData();
                    user.setPassword(password);
                    SessionManager.getInstance().setUser(user);
                    // The success toast appears only when an online state was passed in; a
                    // charge-only update succeeds without one.
                    if (!TextUtils.isEmpty(onlineState)) {
                        ToastUtils.showToastDirectDuration(BaseApplication.getInstance().getCurrentContext(), "设置成功", 300);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    public void openProfessionTag(final User userInfo, final Context context) {
        // One-element array so the anonymous callback can store the matched tag name.
        final String[] tagsName = {""};
        Map<String, String> params = new HashMap<>();
        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAG_LIST, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                // The screen opens after any response, successful or not; only onError skips
                // navigation.
                ConfigBean tagConfig = SessionManager.getInstance().getTagProfessionConfig(context);
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        if (response.getData().getLawyerTagList() != null) {
                            LawyertagList list = response.getData();
                            for (int i = 0; i < list.getLawyerTagList().size(); i++) {
                                // A later tag with the same id overwrites an earlier one; if no
                                // tag matches, the name stays empty.
                                if (tagConfig != null && tagConfig.getZhanglvProfessionId() == list.getLawyerTagList().get(i).getTagId()) {
                                    tagsName[0] = list.getLawyerTagList().get(i).getTagName();
                                }
                            }
                        }
                    }
                }
                String url;
                // With a cached tag-profession config the URL uses its tag id and the matched
                // name; without one it falls back to the user's own profession id and name.
                if (tagConfig != null) {
                    url = ApiUrls.getProfessionCheckUrl() + "?tagId=" + tagConfig.getZhanglvProfessionId() + "&tagName=" + tagsName[0];
                } else {
                    url = ApiUrls.getProfessionCheckUrl() + "?tagId=" + userInfo.getProfessionId() + "&tagName=" + userInfo.getProfessionName();
                }
                Intent intent = new Intent(context, CheckWebView.class);
                intent.putExtra("string_data", url);
                // Passes the jumpSource set by the most recent handleDeepLink call.
                intent.putExtra("from", jumpSource);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    //返回/real-name-auth的status参数（1或2），否则-1
    public int getRealNameAuthStatus(String url) {
        // Status "3" gives -1 here even though handleDeepLink treats it like "2"; a non-numeric
        // status makes Integer.valueOf throw.
        if (StringUtils.isEmpty(url)) {
            return -1;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (uri.getPath().equals("/real-name-auth")) {
            String status = uri.getQueryParameter("status");
            if (!TextUtils.isEmpty(status)) {
                if(Integer.valueOf(status) == 1){
                    return 1;
                }else if(Integer.valueOf(status) == 2){
                    return 2;
                }
            }
        }
        return -1;
    }

    public Map<Object, Object> getPublishQuestionContent(Context mContext) {
        // Reverses savePublishQuestionContent with an unchecked cast, so both must agree on the
        // map's types.
        return (Map<Object, Object>) StringUtils.deserialize(mContext.getSharedPreferences("publish_question_content", Context.MODE_PRIVATE).getString("publish_question_content", ""));
    }

    public void savePublishQuestionContent(Context mContext, Map<Object, Object> map) {
        // The map is serialized through StringUtils.serialize and kept in its own preferences
        // file.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("publish_question_content", Context.MODE_PRIVATE).edit();
        editor.putString("publish_question_content", StringUtils.serialize(map));
        editor.commit();
    }

    public Map<String, Object> getSocketMsg(Context context) {
        // Reverses saveSocketMsg with an unchecked cast.
        return (Map<String, Object>) StringUtils.deserialize(context.getSharedPreferences("socketmsg", Context.MODE_PRIVATE).getString("socketmsg", ""));
    }

    public void saveSocketMsg(Context context, Map<String, Object> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences("socketmsg", Context.MODE_PRIVATE).edit();
        editor.putString("socketmsg", StringUtils.serialize(map));
        editor.commit();
    }

    /**
     * 是否同意协议
     */
    public void setAgreed(boolean agreed) {
        // getter defaults to false, so isAgreed stays false until this stores true.
        SharedPreferences.Editor editor = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("isAgree", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isAgree", agreed);
        editor.commit();
    }

    public boolean isAgreed() {
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences("isAgree", Context.MODE_PRIVATE).getBoolean("isAgree", false);
    }

    public ConfigBean getSysConfig(Context context) {
        // Pairs with saveSysConfig; the result is whatever JsonUtils.fromJson gives for the stored
        // string.
        String jsonBody = context.getSharedPreferences("sys_config", Context.MODE_PRIVATE).getString("sys_config", "");
        ConfigBean configBean = JsonUtils.fromJson(jsonBody, ConfigBean.class);
        return configBean;
    }

    public ConfigBean getTagProfessionConfig(Context context) {
        // Read by openProfessionTag on every response to pick the tag id and name.
        String jsonBody = context.getSharedPreferences("sys_config_tag_profession", Context.MODE_PRIVATE).getString("sys_config_tag_profession", "");
        ConfigBean configBean = JsonUtils.fromJson(jsonBody, ConfigBean.class);
        return configBean;
    }

    /**
     * 清除分享标记
     */
    public void clearShareFlag(Context context) {
        // Only writes false; no method in this class writes true to this key.
        SharedPreferences.Editor editor = context.getSharedPreferences("is_share", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_share", false);
        editor.commit();
    }

    /**
     * Stored value, separate from the in-memory jumpSource used by openProfessionTag.
     */
    public int getJumpFrom(Context context) {
        return context.getSharedPreferences("jumpFrom", Context.MODE_PRIVATE).getInt("jumpFrom", 0);
    }

    public void setJumpFrom(Context context, int jumpFrom) {
        SharedPreferences.Editor editor = context.getSharedPreferences("jumpFrom", Context.MODE_PRIVATE).edit();
        editor.putInt("jumpFrom", jumpFrom);
        editor.commit();
    }

    //消息页红点数
    public void setMsgNum(Context context, int msgNum) {
        // Integer count, 0 until a value has been set.
        SharedPreferences.Editor editor = context.getSharedPreferences("msgNum", Context.MODE_PRIVATE).edit();
        editor.putInt("msgNum", msgNum);
        editor.commit();
    }

    public int getMsgNum(Context context) {
        return context.getSharedPreferences("msgNum", Context.MODE_PRIVATE).getInt("msgNum", 0);
    }

    /**
     * Integer flag, 0 until a value has been set.
     */
    public void setNoUser(Context context, int noUser) {
        SharedPreferences.Editor editor = context.getSharedPreferences("noUser", Context.MODE_PRIVATE).edit();
        editor.putInt("noUser", noUser);
        editor.commit();
    }

    public int getNoUser(Context context) {
        return context.getSharedPreferences("noUser", Context.MODE_PRIVATE).getInt("noUser", 0);
    }

    public void trackEvent(Context context, String eventId) {
        // Forwards the event id to the analytics agent without adding any attributes.
        MobclickAgent.onEvent(context, eventId);
    }

    // 设置微信登录的unionId
    public void setWechatUnionId(Context context, String unionId) {
        // Kept in its own preferences file, separate from the unionid on User that setUser carries
        // over.
        SharedPreferences.Editor editor = context.getSharedPreferences("wechatUnionId", Context.MODE_PRIVATE).edit();
        editor.putString("wechatUnionId", unionId);
        editor.commit();
    }

    // 获取微信登录unionId
    public String getWechatUnionId(Context context) {
        return context.getSharedPreferences("wechatUnionId", Context.MODE_PRIVATE).getString("wechatUnionId", "");
    }

    /**
     * Integer flag; getLifeWifi returns 0 until a value has been set.
     */
    public void setLifeWifi(Context context, int isLifeWifi) {
        SharedPreferences.Editor editor = context.getSharedPreferences("lifewifi", Context.MODE_PRIVATE).edit();
        editor.putInt("lifewifi", isLifeWifi);
        editor.commit();
    }

    public int getLifeWifi(Context context) {
        return context.getSharedPreferences("lifewifi", Context.MODE_PRIVATE).getInt("lifewifi", 0);
    }

    // 存储首页视频位置
    public void saveMainVideoPosition(Context context, Map<Integer, Integer> map) {
        // The map is serialized through StringUtils.serialize under the key spelled
        // "main_video_ponsition"; any reader must use that exact spelling.
        SharedPreferences.Editor editor = context.getSharedPreferences("main_video_ponsition", Context.MODE_PRIVATE).edit();
        editor.putString("main_video_ponsition", StringUtils.serialize(map));
        editor.commit();
    }

    public void notifyEvent50() {
        // Only posts EventMessage 50; no state here changes.
        EventMessage event = new EventMessage(50);
        EventBus.getDefault().post(event);
    }

    public void notifyEvent16() {
        // Only posts EventMessage 16; no state here changes.
        EventMessage event = new EventMessage(16);
        EventBus.getDefault().post(event);
    }
}
