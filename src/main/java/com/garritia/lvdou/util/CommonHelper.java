/*
 * Static helpers shared by the app's screens: they send socket messages, show dialogs and an image
 * pager, check notification permission and installed packages, and open a WeChat mini program.
 * Each socket sender fills a message bean, turns any nested part into a JSON string with
 * JsonUtils, and passes it to BackService.sendMessage with a channel number: 1 for user messages,
 * 3 for live messages and 4 for HD messages. fetchTagsAndOpenMiniProgram works out a tag id and
 * name, then launchWxMiniProgram builds the launch request, whether or not the tag request
 * succeeded. uploadDeviceToken, logoutLive, LiveLogoutCallback and LogoutRunnable form a chain in
 * which every outcome ends in showLoginRequired, which clears the session user.
 */
package com.garritia.lvdou.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ImageUtils;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.websocket.HDChildMessage;
import com.garritia.lvdou.bean.websocket.HDMessage;
import com.garritia.lvdou.bean.websocket.MessageKeyInfo;
import com.garritia.lvdou.bean.websocket.UserMessage;
import com.garritia.lvdou.bean.websocket.live.LiveSocketMessage;
import com.garritia.lvdou.bean.websocket.live.SocketUserInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.util.photoview.ZoomImageView;
import com.garritia.lvdou.service.BackService;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.dialogstyle.NoticeDialogActy;
import com.garritia.lvdou.utils.wxpay.Md5Utils;
import com.meizu.cloud.pushsdk.PushManager;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公用类
 */

public class CommonHelper {

    /**
     * Draws the title_ic_service drawable into a bitmap, passes it to ImageUtils.saveToJpegCache
     * and returns that call's string result unchanged.
     */
    public static String iconToString(Activity activity) {
        Bitmap bitmap = ImageUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.title_ic_service));
        String iconResult = ImageUtils.saveToJpegCache(bitmap);
        return iconResult;
    }

    /**
     * Callbacks for two-button dialogs; showConfirmDialog can call both, while showChoiceDialog
     * only ever calls onDialog1Click.
     */
    public interface ButtonClickListener{
        void onDialog1Click();
        void onDialog2Click();
    }

    /**
     * 签名
     */
    public static String signMessageParams(String content, int sendTime, int messageType, String messageToken, int receiveuid) {
        // The hash covers the pairs in exactly this order (alphabetical by name), so reordering
        // the pairs or adding one changes every signature.
        List<MessageKeyInfo> infos = new ArrayList<>();
        MessageKeyInfo contentInfo = new MessageKeyInfo("messageContent", content);
        infos.add(contentInfo);
        // Expiry is send time plus 30, so sendTime=1000 gives messageExpireTime=1030 and
        // messageSendTime=1000.
        MessageKeyInfo expreInfo = new MessageKeyInfo("messageExpireTime", (sendTime+30) + "");
        infos.add(expreInfo);
        MessageKeyInfo receiverInfo = new MessageKeyInfo("messageReceiverUid",receiveuid+"" );
        infos.add(receiverInfo);
        MessageKeyInfo sendTimeInfo = new MessageKeyInfo("messageSendTime", sendTime + "");
        infos.add(sendTimeInfo);
        MessageKeyInfo senderInfo = new MessageKeyInfo("messageSenderUid", SessionManager.getInstance().getUserIdInt() + "");
        infos.add(senderInfo);
        MessageKeyInfo tokenInfo = new MessageKeyInfo("messageToken", messageToken);
        infos.add(tokenInfo);
        MessageKeyInfo typeInfo = new MessageKeyInfo("messageType", messageType + "");
        infos.add(typeInfo);
        // Joins the pairs as name=value& without escaping; e.g. content hi, sendTime 1000, type 1,
        // token t and receiver 7 give
        // messageContent=hi&messageExpireTime=1030&messageReceiverUid=7&messageSendTime=1000&messageSenderUid=<own
        // uid>&messageToken=t&messageType=1& before the key is appended.
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < infos.size(); j++) {
            sb.append(infos.get(j).getName())
                    .append('=')
                    .append(infos.get(j).getValue())
                    .append('&');
        }
        sb.append("key=").append("YOUR_SOCKET_MESSAGE_KEY");
        // Hashes the bytes in the default charset and upper-cases the result, so any change in
        // spacing or case in the joined string gives a different signature.
        return Md5Utils.md5(sb.toString().getBytes()).toUpperCase();
    }

    /**
     * 处理用户去重
     */
    public static List<Media> removeDuplicateUsers(List<Media> userMediaLists) {
        // Works on a copy, so the caller's list is not changed; every entry needs a non-null user
        // and nickname, or the comparison throws.
        List<Media> mediaList = new ArrayList<>();
        mediaList.addAll(userMediaLists);
        for (int i = 0; i < mediaList.size() - 1; i++) {  // 外循环是循环的次数
            // Scans from the end down to i+1, so removing index j never shifts an index that is
            // still to be checked; the first entry with a given nickname survives, e.g. A,B,A,C,B
            // becomes A,B,C,B after i=0 and A,B,C after i=1.
            for (int j = mediaList.size() - 1; j > i; j--) { // 内循环是 外循环一次比较的次数
                if ((mediaList.get(j).getUser().getNickName().equals(mediaList.get(i).getUser().getNickName()))) {
                    mediaList.remove(j);
                }
            }
        }
        return mediaList;
    }

    /**
     * 发送 HDMessage
     */
    public static void sendHdMessage(int billId, int type, int badge, int callBack,
                                     User sender, User toUser, int roomId, boolean isOn) {
        HDMessage hdMessage = new HDMessage();
        hdMessage.setBadge(badge);
        // With badge 1 the outer billId is sent as 0, yet the nested child message below still
        // carries the real billId.
        if (badge == 1) {
            hdMessage.setBillId(0);
        } else {
            hdMessage.setBillId(billId);
        }
        hdMessage.setCallBack(callBack);
        hdMessage.setType(type);
        // User ids are long and are cast to int here, so values above Integer.MAX_VALUE wrap
        // around.
        hdMessage.setReceiveUid((int) toUser.getuId());
        HDChildMessage childMessage = new HDChildMessage();
        childMessage.setAvatar(sender.getAvatar());
        childMessage.setNickName(sender.getNickName());
        childMessage.setuId((int) sender.getuId());
        childMessage.setVerifiedStatus(sender.getVerifiedStatus());
        childMessage.setRoomId(roomId);
        childMessage.setOn(isOn);
        childMessage.setBillId(billId);
        childMessage.setCallBack(callBack);
        // The child is stored as a JSON string, so the outer message carries nested JSON in its
        // content field.
        hdMessage.setContent(JsonUtils.toJson(childMessage));
        //发送消息类型为 4
        BackService.sendMessage(hdMessage, 4);
    }

    /**
     * Shows a full-screen pager of zoomable images that opens at position; tapping any image
     * closes the whole dialog.
     */
    public static void showImagePager(int position, final List<String> urls, final Activity activity, final int from) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.ActivitySoftTheme).create();
        final View contentView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.dialog_trip_park_img, null);
        ViewPager imgViewPaper = (ViewPager) contentView.findViewById(R.id.vp);
        imgViewPaper.setAdapter(new PagerAdapter() {
            // Holds one view per page index, so destroyItem can remove exactly the view that
            // instantiateItem added for that position.
            private ImageView[] views = new ImageView[urls.size()];

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views[position]);
            }

            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView view = new ZoomImageView(container.getContext());
                // Uses the URL as it stands when from is 1 or it contains http; otherwise it is
                // treated as a relative path, e.g. a/b.jpg loads ApiUrls.IMAGE_BASE_URL + a/b.jpg.
                if (from == 1 || urls.get(position).contains("http")) {
                    AppActions.loadImageUrl(activity, view, urls.get(position));
                } else {
                    AppActions.loadImageUrl(activity, view, ApiUrls.IMAGE_BASE_URL + urls.get(position));
                }

                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                views[position] = view;
                view.setOnPhotoTapListener(new ZoomImageView.PhotoTapListener() {

                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        dialog.dismiss();
                    }
                });

                return view;
            }
        });
        // Set after the adapter is attached, so the index is checked against the adapter's count.
        imgViewPaper.setCurrentItem(position);

        // The content is set after show, because AlertDialog installs its own layout when first
        // shown and would replace a view set earlier.
        dialog.show();
        dialog.setContentView(contentView);
    }

    /**
     * 打开个咨小程序
     */
    public static void openConsultMiniProgram(Activity activity,int MiniProgramType) {
        // 先获取tagId, 再唤起小程序
        CommonHelper.fetchTagsAndOpenMiniProgram(activity,MiniProgramType);
    }
    
    /**
     * While notifications are off, prompts through NoticeDialogActy to enable them, at most once
     * every two days; runs only from KitKat on.
     */
    public static void showNoticeDialog(Context context, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!isNotificationEnabled(context)) {
                // A negative stored time means no prompt has been recorded yet, so the prompt
                // shows at once and the current time in seconds is stored.
                if (SessionManager.getInstance().getLastLoginTime(context) < 0) {
                    long currentTime = System.currentTimeMillis() / 1000L;
                    SessionManager.getInstance().setLastLoginTime(context, ((int) currentTime));
                    Intent intent = new Intent(context, NoticeDialogActy.class);
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                } else {
                    int startTime = (int) SessionManager.getInstance().getLastLoginTime(context);
                    int endTime = (int) (System.currentTimeMillis() / 1000L);
                    // 172800 seconds; e.g. a stored 1000000 and a current 1172801 differ by
                    // 172801, so the prompt shows, while a difference of exactly 172800 does not.
                    // The stored time is refreshed only when the prompt shows.
                    int twoDaysInSeconds = 2 * 24 * 60 * 60;
                    int time = endTime - startTime;
                    if (time > twoDaysInSeconds) {
                        Intent intent = new Intent(context, NoticeDialogActy.class);
                        intent.putExtra("type", type);
                        context.startActivity(intent);
                        SessionManager.getInstance().setLastLoginTime(context, endTime);
                    }
                }
            }
        }
    }
    
    /**
     * 提示对话框
     */
    public static void showChoiceDialog(Context context, String text1, final ButtonClickListener listener, int index) {
        // show comes before the window is sized and given content, so the layout set below
        // replaces the one AlertDialog installs.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //设置窗口宽度
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Uses 80% of the display width, e.g. a 1080 px display gives 864.
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);

        window.setContentView(R.layout.dialog_no_title_two);//设置弹出框加载的布局
        TextView title = (TextView) window.findViewById(R.id.title);
        TextView text1View = (TextView) window.findViewById(R.id.text1);
        TextView singleMessage = (TextView) window.findViewById(R.id.singleMessage);
        text1View.setText(text1);
        TextView btnUpdate = (TextView) window.findViewById(R.id.btnUpdate);
        TextView btnCancle = (TextView) window.findViewById(R.id.btnCancle);
        // Index 1 hides the title and 2 hides cancel; 3 moves the text into singleMessage and
        // hides the title, text1 and cancel; any other value leaves everything visible.
        switch (index) {
            case 1:
                title.setVisibility(View.GONE);
                break;
            case 2:
                btnCancle.setVisibility(View.GONE);
                break;
            case 3:
                text1View.setVisibility(View.GONE);
                singleMessage.setVisibility(View.VISIBLE);
                singleMessage.setText(text1);
                title.setVisibility(View.GONE);
                btnCancle.setVisibility(View.GONE);
                break;
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss. This dialog never calls onDialog2Click, and
                // cancel only dismisses.
                listener.onDialog1Click();
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 弹出对话框
     *
     * @param message       消息
     * @param btnLeftText   左侧按钮文字
     * @param btnRightText  右侧按钮文字
     * @param clickListener 点击监听事件
     */
    public static void showConfirmDialog(Context context, String message, String btnLeftText, final String btnRightText, final ButtonClickListener clickListener) {
        CenterDialog dialog;
        // An empty or null right text gives a single-button dialog labelled with btnLeftText;
        // otherwise both buttons get their labels.
        if (TextUtils.isEmpty(btnRightText)){
            dialog = new CenterDialog(context, context.getString(R.string.app_name), message, CenterDialog.MODE.SINGLE_OK);
            dialog.setBtn1Text(btnLeftText);
        } else {
            dialog = new CenterDialog(context, context.getString(R.string.app_name), message);
            dialog.setBtn1Text(btnLeftText);
            dialog.setBtn2Text(btnRightText);
        }
        // Outside taps do not close the dialog, so the user has to pick a button.
        dialog.setCanceledOnTouchOutside(false);
        final CenterDialog finalDialog = dialog;
        dialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                clickListener.onDialog1Click();
                finalDialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                // Ignored in single-button mode, matching the empty btnRightText check above.
                if (!TextUtils.isEmpty(btnRightText)) {
                    clickListener.onDialog2Click();
                    finalDialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends a live-room message on channel 3, with the sender's profile embedded as a JSON string
     * in currentUser.
     */
    public static void sendLiveMessage(User user, int toUID, int msgType, int contentType, String content){
        LiveSocketMessage liveSocketMessage = new LiveSocketMessage();
        liveSocketMessage.setType(msgType);
        liveSocketMessage.setContentType(contentType);
        liveSocketMessage.setContent(content);
        SocketUserInfo currentUser = new SocketUserInfo();
        currentUser.setAvatar(user.getAvatar());
        currentUser.setNickName(user.getNickName());
        currentUser.setuId(user.getuId());
        currentUser.setVerifiedStatus(user.getVerifiedStatus());
        liveSocketMessage.setCurrentUser(JsonUtils.toJson(currentUser));
        liveSocketMessage.setReceiveUid(toUID);
        BackService.sendMessage(liveSocketMessage, 3);
    }

    /**
     * Sends a user-to-user message on channel 1 with type fixed at 0; both uids are cast to int.
     */
    public static void sendUserMessage(User user, User targetUser, String content) {
        UserMessage msg = new UserMessage();
        msg.setFromNickName(user.getNickName());
        msg.setFromUid((int) user.getuId());
        msg.setToNickName(targetUser.getNickName());
        msg.setToUid((int) targetUser.getuId());
        msg.setType(0);
        msg.setContent(content);
        BackService.sendMessage(msg, 1);
    }

    /**
     * Uploads the push token for user, then ends in showLoginRequired on every path: directly on
     * failure or error, and through logoutLive on success.
     */
    public static void uploadDeviceToken(final BaseActivity activity, final int finishType, final User user) {
        Map<String, String> params = new HashMap<>();
        final long uId = user.getuId();
        params.put("uId", uId + "");
        params.put("systerm", 1 + "");
        String deviceToken = "";
        // Each channel value reads the token from its own push client; an unknown value leaves the
        // token empty, and the empty string is still posted.
        switch (BaseApplication.pushChannel) {
            case "0":
                deviceToken = BaseApplication.getPushAgent().getRegistrationId();
                break;
            case "2":
                deviceToken = PushManager.getPushId(BaseApplication.getInstance().getAppContext());
                break;
            case "1":
                deviceToken = BaseApplication.getInstance().getHuaweiToken();
                break;
            case "3":
                deviceToken = MiPushClient.getRegId(BaseApplication.getInstance().getAppContext());
                break;
        }
        params.put("deviceToken", deviceToken);
        // The user id goes into both the URL template and the uId form field.
        ApiRequests.postForm(String.format(ApiUrls.DEVICE_TOKEN_URL, String.valueOf(user.getuId())), params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess()) {
                    logoutLive(activity, finishType);
                } else {
                    showLoginRequired(activity, finishType);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                showLoginRequired(activity, finishType);
            }
        });
    }

    /**
     * 判断通知是否开启
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reads the hidden OP_POST_NOTIFICATION op through reflection and passes it to
            // checkOpNoThrow with this app's uid and package; only MODE_ALLOWED counts as enabled.
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the argument passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断手机中是否安装此app
     * @param packagename 包名
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
         // Walks the installed packages with a case-insensitive name match and returns on the
         // first hit.
         PackageManager packageManager = context.getPackageManager();
         List<PackageInfo> pkgList = packageManager.getInstalledPackages(0);
         for (int i = 0; i < pkgList.size(); i++) {
             PackageInfo pI = pkgList.get(i);
             if (pI.packageName.equalsIgnoreCase(packagename))
                 return true;
         }
         return false;
    }

    /**
     * 获取版本名称
     * @param packagename 包名
     */
    public static String getInstalledVersionName(Context context, String packagename){
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pkgList = packageManager.getInstalledPackages(0);
        // Stays empty when no installed package matches; otherwise the matching package's
        // versionName is returned.
        String versionName = "";
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            if (pI.packageName.equalsIgnoreCase(packagename))
                versionName = pI.versionName;
        }
        return versionName;
    }

    /**
     * 获取个咨标签Id，再打开小程序
     */
    public static void fetchTagsAndOpenMiniProgram(Activity activity, int miniprogramtype) {
        // Single-element arrays let the anonymous callback replace these values while the
        // variables stay final; the defaults are tag name 法律 and id 17.
        final  String[] tags = {"法律"};
        final  int[] tagIds = {17};
        // The id comes from the stored profession config when one exists, and the response never
        // changes it; only the name is looked up.
        if (SessionManager.getInstance().getTagProfessionConfig(BaseApplication.getInstance().getApplicationContext()) != null) {
            tagIds[0] = SessionManager.getInstance().getTagProfessionConfig(BaseApplication.getInstance().getApplicationContext())
                    .getZhanglvProfessionId();
        }
        final Activity activity1 = activity;
        final int miniprogramtype1 = miniprogramtype;
        Map<String, String> params = new HashMap<>();
        // Posts an empty form, then searches the returned tag list for the entry whose tagId
        // equals the configured profession id.
        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAG_LIST_URL, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null && response.getData().getLawyerTagList() != null) {
                        LawyertagList tagList = response.getData();
                        ConfigBean tagConfig = SessionManager.getInstance().getTagProfessionConfig(BaseApplication.getInstance().getApplicationContext());
                        // With no config nothing matches and the default name stays; if several
                        // entries match, the last one wins.
                        for (int i = 0; i < tagList.getLawyerTagList().size(); i++) {
                            if (tagConfig != null
                                    && tagConfig.getZhanglvProfessionId() == tagList.getLawyerTagList().get(i).getTagId()) {
                                tags[0] = tagList.getLawyerTagList().get(i).getTagName();
                            }
                        }
                    }
                }
                // 无论请求成功与否，都唤醒小程序
                launchWxMiniProgram(activity1, miniprogramtype1, tagIds[0], tags[0]);
            }

            @Override
            public void onError(Request request, Exception e) {
                // 请求失败，唤醒小程序
                launchWxMiniProgram(activity1, miniprogramtype1, tagIds[0], tags[0]);
            }

        });
    }

    /**
     * 唤醒个咨小程序
     */
    private static void launchWxMiniProgram(Activity activity,int miniprogramtype, int tagId, String tagName) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始ID

        // The path is assigned inside the Log.e argument, so it is both logged and set; e.g. type
        // 1 and tag 17 give pages/index/index?isAnchor=1&appNo=<appNo>&tagId=17&tagName=法律.
        Log.e("小程序", req.path = "pages/index/index?isAnchor=" + miniprogramtype + "&appNo=" + AppUtils.getAppNo()
                + "&tagId=" + tagId
                + "&tagName=" + tagName);
        req.miniprogramType = SessionManager.getInstance().getSysConfig(activity).getXcxJumpType();// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 权限验证不成功
     */
    static void showLoginRequired(final BaseActivity activity, int finishType) {
        // Clears the stored user first, so every path that reaches here leaves no session user.
        SessionManager.getInstance().setUser(null);
        ToastUtils.showToast(activity, "请在全民咨询app《得问》登录您的账号");
        // The loading dialog is dismissed only when one exists.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // Only finishType 1 closes the activity; any other value keeps it open after the toast.
        if (finishType == 1) {
            activity.finish();
        }
    }

    /**
     * Logs out of the live SDK; LiveLogoutCallback turns both success and error into
     * showLoginRequired with the same activity and finishType.
     */
    public static void logoutLive(BaseActivity activity, int finishType) {
        ILiveLoginManager.getInstance().iLiveLogout(new LiveLogoutCallback(activity, finishType));
    }
}
