/*
 * Routes deep-link URLs to screens. onCreate closes at once when the intent has no data string.
 * Otherwise it starts LocalService when the iLive SDK has no login or no user id, then passes the
 * data string to routeUrl. routeUrl matches the URI path, or the http/https scheme for web links
 * not caught by an earlier path, against a fixed chain of cases. Each case starts a screen, often
 * with FLAG_ACTIVITY_NEW_TASK and a "string_data" extra, and falls back to MainActy when the
 * session has no user. /live returns early and leaves finish() to openLiveFromId's callbacks;
 * openProfessionWebView and the permission listener also open pages from their callbacks.
 */
package com.garritia.lvdou.ui.acty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.service.LocalService;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.ilive.LiveUserActivity;
import com.garritia.lvdou.ui.acty.ilive.model.LiveParams;
import com.garritia.lvdou.ui.acty.ilive.model.LiveSettings;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.acty.message.SystemMessageActivity;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransparentActy extends Activity {
    /**
     * Call context read by the permission listener when request 102 is granted: callMode picks the
     * waiting or call-back screen, and hostId, callId and callType are copied into its HostId,
     * CallId and CallType extras.
     */
    String callMode;
    String hostId;
    int callId;
    int callType;
    private static final String TAG = TransparentActy.class.getSimpleName();
    /**
     * Passed as the "from" extra to CheckWebView in openProfessionWebView; it stays 1 because
     * nothing shown reassigns it.
     */
    private int fromType = 1;
    /**
     * 权限申请回调
     */
    private PermissionListener methodRequestPermissionListener = new PermissionListener() {

        // Only request code 102 is handled: it opens a call screen chosen by callMode and then
        // finishes; other granted codes do nothing here.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {

            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (requestCode == 102) {
                // The non-callback mode is skipped while the app reports being in a live room;
                // that path returns before finish(), so this activity stays open.
                if (callMode.equals("非回拨")) {
                    if (BaseApplication.getInstance().inLiveRoom) {
                        return;
                    } else {
                        Intent it = new Intent(TransparentActy.this, One2OneLawyerWatingActy.class);
                        it.putExtra("des", callMode);
                        it.putExtra("HostId", hostId);
                        it.putExtra("CallId", callId);
                        it.putExtra("CallType", callType);
                        it.putExtra("from", 1);
                        startActivity(it);
                    }

                } else if (callMode.equals("回拨")) {
                    // Callback mode opens One2OneCallBackUserActy whatever the live-room flag
                    // says, with the same extras as the waiting screen.
                    Intent it = new Intent(TransparentActy.this, One2OneCallBackUserActy.class);
                    it.putExtra("des", callMode);
                    it.putExtra("HostId", hostId);
                    it.putExtra("CallId", callId);
                    it.putExtra("CallType", callType);
                    it.putExtra("from", 1);
                    startActivity(it);

                }
                // Reached for both mode strings and for a callMode matching neither, in which case
                // nothing is started but the activity still closes.
                finish();
            }
        }

        // A denial of 102 resets the in-chat-room flag and shows a toast. If the user chose never
        // to ask again, a settings dialog follows, with its code mapped from the original request:
        // 101 to 300, 102 to 301, 103 to 302.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 102) {
                BaseApplication.getInstance().setInChatRoom(false);
                Toast.makeText(TransparentActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();
            }

            // 当勾选了不再询问的选项时，我们就需要引导用户到设置页面手动打开权限。
            if (AndPermission.hasAlwaysDeniedPermission(TransparentActy.this, deniedPermissions)) {
                if (requestCode == 101) {
                    AndPermission.defaultSettingDialog(TransparentActy.this, 300).show();
                }
                if (requestCode == 102) {
                    AndPermission.defaultSettingDialog(TransparentActy.this, 301).show();
                }
                if (requestCode == 103) {
                    AndPermission.defaultSettingDialog(TransparentActy.this, 302).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no data string there is nothing to route, so the activity closes without routing.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getDataString())) {
            finish();
            return;
        }
        // LocalService is started when the iLive SDK reports no login or an empty user id; routing
        // goes on without waiting for it.
        if (!ILiveLoginManager.getInstance().isLogin()||TextUtils.isEmpty(ILiveLoginManager.getInstance().getMyUserId())) {
            startService(new Intent(this, LocalService.class));
        }
        // Passes this activity as the context, so every launch in routeUrl, including those from
        // request callbacks, starts from it.
        routeUrl(this, getIntent().getDataString());

    }

    /**
     * 请求直播间信息
     *
     * @param liveId
     */
    private void openLiveFromId(final Context context, String liveId) {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        // The live-info response decides the screen. Whatever the outcome, the callbacks call
        // finish(), which is why routeUrl returns early for /live.
        ApiRequests.postFormWithAuth(ApiUrls.LIVE_INFO, params, new ResponseCallback<AbsResponse<Live>>() {
            @Override
            public void onResponse(AbsResponse<Live> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    Intent intent;
                    // Any type other than 4 opens LiveMemberActy with the Live object serialized
                    // under "liveInfo" inside the "liveBundle" bundle. Type 4 instead fills the
                    // shared LiveSettings and LiveParams singletons before opening
                    // LiveUserActivity.
                    if (response.getData().getType() != 4) {
                        intent = new Intent(context, LiveMemberActy.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("liveInfo", response.getData());
                        intent.putExtra("liveBundle", bundle);
                    } else {
                        intent = new Intent(context, LiveUserActivity.class);
                        //重置数据  直播模式
                        LiveSettings.getInstance().setLiveMode(0);
                        // These values are set before the launch below, so they are in place by
                        // the time LiveUserActivity starts.
                        LiveSettings.getInstance().setCameraEnabled(false);
                        User user = SessionManager.getInstance().getUser();
                        // Without a session user there is no self id to build, so the activity
                        // closes without opening the live room.
                        if (user == null) {
                            finish();
                            return;
                        }
                        // Self and host ids both go through StringUtils.buildKey, while the host
                        // uid is kept as the plain number string.
                        LiveSettings.getInstance().setSelfId(StringUtils.buildKey(user.getuId()));
                        LiveParams.setHostIdentifier(StringUtils.buildKey(response.getData().getPublisherId()));
                        LiveParams.setHostUid(String.valueOf(response.getData().getPublisherId()));
                        LiveParams.setHostAvatar(response.getData().getAdvisoringAvatar());
                        LiveParams.setRoomId((int) response.getData().getRoomId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("liveInfo", response.getData());
                        intent.putExtra("liveBundle", bundle);

                    }
                    // The flag lets the launch work from whatever Context was passed in.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Also runs for unsuccessful or empty responses, so the router closes after any
                // answer.
                finish();
            }

            @Override
            public void onError(Request request, Exception e) {
                // An error opens nothing and just closes the router.
                finish();
            }
        });
    }


    /**
     * Compares exact path strings in order, and the first match wins. Query values come from
     * Uri.getQueryParameter, which gives null when a key is absent.
     */
    public void routeUrl(final Context context, String url) {
        AppLog.info(TAG, "url==" + url);
        // Returns without finish(). onCreate has already rejected empty data, so this guard
        // matters only for other callers.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        Intent intent = null;
        Uri uri = Uri.parse(url);
        uri.getHost();
        uri.getPath();
        AppLog.info(TAG, "uri.getPath().==" + uri.getPath());


        //直播
        if (uri.getPath().equals("/live")) {

            // A /live link without liveId closes the router. With one, the request is fired and
            // routeUrl returns so that the final finish() does not run before the response.
            String liveId = uri.getQueryParameter("liveId");
            if (StringUtils.isEmpty(liveId)) {
                finish();
                return;
            }
            // 请求结束后在回调中关闭页面
            openLiveFromId(context, liveId);
            return;

            //粉丝列表页
        } else if (uri.getPath().equals("/user-followers")) {
            //需要判断用户是否登录
            String followedId = uri.getQueryParameter("followedId");
            AppLog.info("huanxing", "followedId==" + followedId);
            // followedId only gates this case: the list that opens is the fan list of the
            // signed-in user.
            if (StringUtils.isEmpty(followedId)) {
                finish();
                return;
            }

            // No session user sends the user to MainActy with "3". With a user the extra is
            // "fans,uid,followingNum,fansNum"; for example uid 42 with 10 followings and 7 fans
            // gives "fans,42,10,7".
            if (SessionManager.getInstance().getUser() == null) {
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "3");
                context.startActivity(intent);
            } else {
                User user = SessionManager.getInstance().getUser();
                intent = new Intent(context, RelationShipActy.class);
                intent.putExtra("string_data", "fans" + "," + user.getuId() + "," + user.getFollowingNum() + "," + user.getFansNum());
                context.startActivity(intent);
            }

        } else if (uri.getPath().equals("/guests-apply")) {
            // This path opens no screen and only reaches the final finish().
            uri.getQueryParameter("guestsId");
        } else if (uri.getPath().equals("/av-detail")) {
            // avId is passed on as it is, including null when the key is missing.
            String videoId = uri.getQueryParameter("avId");
            intent = new Intent(context, MediaDetailActy.class);
            intent.putExtra("string_data", videoId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            //WebView
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            intent = new Intent(context, WebView.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if ((uri.getPath().equals("/lawyer-reservation"))) {
            // Closes straight away, with the same result as reaching the final finish().
            finish();
            return;
        } else if ((uri.getPath().equals("/consult-list"))) {
            // MainActy reads its "string_data" code; "2" here recurs for /issue-list and
            // /message-page, while the sign-in fallbacks use "1" or "3".
            intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("string_data", "2");
            context.startActivity(intent);

        } else if (uri.getPath().equals("/user_message")) {
            // A non-empty prevueId opens AdNoticeDetailActy. Otherwise the signed-in user's
            // following list opens with a "focus,uid,followingNum,fansNum" extra, and without a
            // user plain MainActy opens.
            String prevueId = uri.getQueryParameter("prevueId");
            if (!TextUtils.isEmpty(prevueId)) {
                intent = new Intent(context, AdNoticeDetailActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", prevueId);
                context.startActivity(intent);

            } else {
                User user = SessionManager.getInstance().getUser();
                if (user != null) {
                    intent = new Intent(context, RelationShipActy.class);
                    intent.putExtra("string_data", "focus" + "," + user.getuId() + "," + user.getFollowingNum() + "," + user.getFansNum());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else {
                    Intent intentLogin = new Intent(context, MainActy.class);
                    intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentLogin);
                }
            }
        } else if (uri.getPath().equals("/live-finished-to-consult")) {
            // 直接关闭页面
        } else if (uri.getPath().equals("/homepage")) {
            // /homepage, /prevue-list and /interaction all open MainActy with no extra.
            intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/prevue-list")) {
            intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/interaction")) {
            intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/bill")) {
            // One2OneConsultActy gets "1" here, while /my-consult opens it with no extra.
            intent = new Intent(context, One2OneConsultActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("string_data", "1");
            context.startActivity(intent);
        } else if (uri.getPath().equals("/issue-detail")) {
            //讨论组详情页
            String issueId = uri.getQueryParameter("issueId");

            String groupId = uri.getQueryParameter("groupId");
            // Without issueId nothing opens; groupId is passed even when it is null.
            if (!TextUtils.isEmpty(issueId)) {
                intent = new Intent(context, MessageChatGroupActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("groupId", groupId);
                intent.putExtra("issueId", issueId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } else if (uri.getPath().equals("/issue-list")) {
            intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("string_data", "2");
            context.startActivity(intent);
        } else if (uri.getPath().equals("/bill-unconnect")) {
            String groupId = uri.getQueryParameter("groupId");
            String issueId = uri.getQueryParameter("issueId");
            String senderUid = uri.getQueryParameter("senderUid");
            String receiverUid = uri.getQueryParameter("receiverUid");
            // A non-empty groupId opens the one-to-one chat with sender, receiver, group and issue
            // ids and from 2; without it MainActy opens with "3".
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
        } else if (uri.getPath().equals("/bill-unconnect-callback")) {
            String groupId = uri.getQueryParameter("groupId");
            String issueId = uri.getQueryParameter("issueId");
            String senderUid = uri.getQueryParameter("senderUid");
            String receiverUid = uri.getQueryParameter("receiverUid");
            // Same handling as /bill-unconnect above.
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
        } else if (uri.getPath().equals("/jiangyou-web")) {
            // Ignores the incoming query and loads a fixed page under ApiUrls.H5_URL.
            intent = new Intent(context, WebView.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", ApiUrls.H5_URL + "/choujiang/tourIndex.html");
            context.startActivity(intent);

        } else if (uri.getPath().equals("/liveLaunch")) {
            //开直播发起页
            if (SessionManager.getInstance().getUser() != null) {
                // Signed-in users go to PublishLiveActy; others go to MainActy with "1", the same
                // fallback that /my-consult and /real-name-auth use.
                intent = new Intent(context, PublishLiveActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "1");
            }
            context.startActivity(intent);
        } else if (uri.getPath().equals("/my-consult")) {
            //1V1连线咨询单列表页

            if (SessionManager.getInstance().getUser() != null) {
                intent = new Intent(context, One2OneConsultActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "1");
            }
            context.startActivity(intent);

        } else if (uri.getPath().equals("/real-name-auth")) {
            //实名认证
            if (SessionManager.getInstance().getUser() != null) {
                // Status "1" opens AboutActy and "2" or "3" starts the async tag lookup. Any other
                // value, null included, opens nothing.
                String status = uri.getQueryParameter("status");
                if ("1".equals(status)) {
                    intent = new Intent(context, AboutActy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else if ("2".equals(status) || "3".equals(status)) {
                    // The request is still pending when the final finish() below runs; the page is
                    // opened later from its callback using this activity as context.
                    openProfessionWebView(SessionManager.getInstance().getUser(), this);
                }
            } else {
                intent = new Intent(context, MainActy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", "1");
                context.startActivity(intent);
            }

        } else if (uri.getPath().equals("/private-message")) {
            //用户互相聊天
            Intent chatIntent;
            String groupType = uri.getQueryParameter("groupType");
            String groupId = uri.getQueryParameter("groupId");
            String issueId = uri.getQueryParameter("issueId");
            String senderUid = uri.getQueryParameter("senderUid");
            String receiverUid = uri.getQueryParameter("receiverUid");
            // parseIntOrNull turns a missing or non-numeric groupType into null, so only a value
            // parsing to 1, such as "1" or "01", picks group chat. The group screen gets no sender
            // or receiver ids.
            if (Integer.valueOf(1).equals(parseIntOrNull(groupType))) {
                chatIntent = new Intent(context, MessageChatGroupActivity.class);
            } else {
                chatIntent = new Intent(context, MessageChatActivity.class);
                chatIntent.putExtra("senderUid", senderUid);
                chatIntent.putExtra("receiverUid", receiverUid);
            }
            // Both chat screens get these shared extras, set after the choice.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chatIntent.putExtra("from", 2);
            chatIntent.putExtra("groupId", groupId);
            chatIntent.putExtra("issueId", issueId);
            context.startActivity(chatIntent);
        } else if (uri.getPath().equals("/issue-lawyer-no-answer")) {
            intent = new Intent(context, MainTagDetailActy.class);
            String tagName = uri.getQueryParameter("tagName");
            String tagId = uri.getQueryParameter("tagId");
            String defaultStatus = uri.getQueryParameter("defaultStatus");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tag_name", tagName);
            // tag_id and defaultStatus are added only when they parse as ints; for example
            // tagId=abc leaves tag_id out. tag_name is passed even if it is null.
            Integer tagIdValue = parseIntOrNull(tagId);
            if (tagIdValue != null) {
                intent.putExtra("tag_id", tagIdValue.intValue());
            }
            Integer defaultStatusValue = parseIntOrNull(defaultStatus);
            if (defaultStatusValue != null) {
                intent.putExtra("defaultStatus", defaultStatusValue.intValue());
            }
            intent.putExtra("from", 1);
            context.startActivity(intent);
        } else if (uri.getPath().equals("/message-page")) {//进入消息列表页
            intent = new Intent(context, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("string_data", "2");
            context.startActivity(intent);
        } else if (uri.getPath().equals("/message-list")) {//通知类型列表页
            intent = new Intent(context, SystemMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Closes the router after every branch that reaches here, including paths that matched
        // nothing or opened nothing.
        finish();

    }

    /**
     * 获取标签列表后打开领域认证页面
     *
     * @param user
     * @param context
     */
    public void openProfessionWebView(final User user, final Context context) {

        // A one-element array gives the anonymous callback a writable slot, since captured locals
        // must be effectively final.
        final String[] tagName = {""};
        HashMap<String, String> params = new HashMap<>();

        // The tag list is requested with no parameters, and onResponse opens the page whether or
        // not the response succeeded.
        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAG_LIST, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                // The config is read for every response, before the success check.
                ConfigBean tagProfessionConfig = SessionManager.getInstance().getTagProfessionConfig(context);
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (response.getData() != null && response.getData().getLawyerTagList() != null) {

                        LawyertagList lawyertagList = response.getData();
                        // Each tag whose id equals the config's profession id overwrites tagName,
                        // so the last match wins; with no match tagName keeps its initial value.
                        for (int i = 0; i < lawyertagList.getLawyerTagList().size(); i++) {
                            if (tagProfessionConfig != null && tagProfessionConfig.getZhanglvProfessionId() == lawyertagList.getLawyerTagList().get(i).getTagId()) {
                                tagName[0] = lawyertagList.getLawyerTagList().get(i).getTagName();
                            }
                        }

                    }
                }

                String url = "";
                // With a config, the URL uses its id and the looked-up name; for example id 7 and
                // name N give base + "?tagId=7&tagName=N". Without one, the user's own profession
                // id and name are used.
                if (tagProfessionConfig != null) {
                    url = ApiUrls.getWebBaseUrl() + "?tagId=" + tagProfessionConfig.getZhanglvProfessionId() + "&tagName=" + tagName[0];
                } else {
                    url = ApiUrls.getWebBaseUrl() + "?tagId=" + user.getProfessionId() + "&tagName=" + user.getProfessionName();
                }
                // The fromType field supplies the "from" extra.
                Intent intent = new Intent(context, CheckWebView.class);
                intent.putExtra("string_data", url);
                intent.putExtra("from", fromType);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // On error no page is opened.
            @Override
            public void onError(Request request, Exception e) {
            }
        });

    }

    /**
     * Integer.valueOf throws NumberFormatException for null, empty, non-decimal or out-of-range
     * text, so each of those returns null; "+5" and "-3" parse normally.
     */
    private static Integer parseIntOrNull(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
