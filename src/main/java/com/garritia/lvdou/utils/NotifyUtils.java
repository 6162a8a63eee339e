/*
 * Static helpers for a client app. The sendWebsocket overloads each build a different message
 * type, fill in the current user's profile and pass it to BackService.sendMessage with its own tag
 * (1, 3 or 4). Logging out runs deleveDeviceInfo, then loginOutC2CContact on server success, and
 * ends in endData on every path, which clears the local account. Two dialog builders store their
 * listener in the shared static dialogClickListener. Further helpers show a photo pager, sign
 * socket messages, query installed packages, launch a mini program after resolving a tag name, and
 * throttle a notification-permission prompt.
 */
package com.garritia.lvdou.utils;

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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.BitmapUtil;
import com.garritia.baseframe.utils.GsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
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
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.service.BackService;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActy;
import com.garritia.lvdou.ui.acty.dialogstyle.NoticeDialogActy;
import com.garritia.lvdou.util.photoview.ZoomImageView;
import com.garritia.lvdou.utils.wxpay.Md5Utils;
import com.meizu.cloud.pushsdk.PushManager;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.Global;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifyUtils {
    /**
     * Overwritten by every showAuthDialog and createDialog call, so it holds only the most recent
     * listener; the click handlers here call their own captured listener, not this field.
     */
    static OnDialogClick dialogClickListener;

    /**
     * Copies both users' nicknames and ids (ids cast to int) into a UserMessage of type 0 and
     * queues it under tag 1.
     */
    public static void sendWebsocket(com.garritia.lvdou.bean.User me, com.garritia.lvdou.bean.User anchor, String content) {
        UserMessage msg = new UserMessage();
        msg.setFromNickName(me.getNickName());
        msg.setFromUid((int) me.getuId());

        msg.setToNickName(anchor.getNickName());
        msg.setToUid((int) anchor.getuId());
        msg.setType(0);
        msg.setContent(content);
        BackService.sendMessage(msg, 1);
    }

    public static void sendWebsocket(com.garritia.lvdou.bean.User me, int uid, int type, int contentType, String content) {
        LiveSocketMessage msg = new LiveSocketMessage();
        msg.setType(type);
        msg.setContentType(contentType);
        msg.setContent(content);

        SocketUserInfo user = new SocketUserInfo();
        user.setAvatar(me.getAvatar());
        user.setNickName(me.getNickName());
        user.setuId(me.getuId());
        user.setVerifiedStatus(me.getVerifiedStatus());
        // The sender's profile travels as a JSON string inside the message, so the receiver has to
        // parse it a second time.
        msg.setCurrentUser(GsonUtils.toJson(user));
        msg.setReceiveUid(uid);
        BackService.sendMessage(msg, 3);
    }

    // 向服务器发送socket信息
    public static void sendWebsocket(int uMId, int type, int on, int callBack, com.garritia.lvdou.bean.User me, com.garritia.lvdou.bean.User anchor, int roomId, boolean iscall) {
        HDMessage msg = new HDMessage();

        msg.setBadge(on);
        if (on == 1) {
            msg.setBillId(0);
        } else {
            msg.setBillId(uMId);
        }
        msg.setCallBack(callBack);

        msg.setType(type);
        msg.setReceiveUid((int) anchor.getuId());
        HDChildMessage message = new HDChildMessage();
        message.setAvatar(me.getAvatar());
        message.setNickName(me.getNickName());
        message.setuId((int) me.getuId());
        message.setVerifiedStatus(me.getVerifiedStatus());
        message.setRoomId(roomId);
        message.setOn(iscall);
        message.setBillId(uMId);
        message.setCallBack(callBack);
        // The child is serialized to JSON and stored as content, so HDMessage carries a nested
        // JSON string under tag 4.
        msg.setContent(GsonUtils.toJson(message));
        BackService.sendMessage(msg, 4);
    }

    /**
     * 删除用户登录信息
     *
     * @param activity
     */
    public static void deleveDeviceInfo(final BaseActy activity, final int finishNum, User user) {

        // Sends a DELETE with the uid, the fixed systerm value "1" and this device's push token;
        // each outcome ends in endData, and only a successful response logs out of the live SDK
        // first.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uId", user.getuId() + "");
        params.put("systerm", "1");

        // 按设备类型获取推送token
        String deviceToken = "";
        // deviceType "0" to "3" picks which push SDK supplies the token; any other value leaves
        // the token as an empty string.
        switch (BaseApplication.deviceType) {
            case "0":
                deviceToken = BaseApplication.getInstance().getPushAgent().getRegistrationId();
                break;
            case "1":
                deviceToken = BaseApplication.getInstance().getHuaWeiToken();
                break;
            case "2":
                deviceToken = PushManager.getPushId(BaseApplication.getInstance().getContext());
                break;
            case "3":
                deviceToken = MiPushClient.getRegId(BaseApplication.getInstance().getContext());
                break;

            default:
                break;
        }

        params.put("deviceToken", deviceToken);

        // The uid is sent twice: formatted into the URL path and again in the parameters.
        HttpUtils.doOkHttpDeleteRequest(String.format(UrlConstant.DELETE_SINGIN_INFO_URL, String.valueOf(user.getuId())), params,
                new ResultCallback<AbsResponse<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        endData(activity, finishNum);
                    }

                    @Override
                    public void onResponse(AbsResponse<String> response) {
                        // A null or unsuccessful response skips the live SDK logout but still
                        // clears the local user.
                        if (response != null && response.isSuccess()) {
                            loginOutC2CContact(activity, finishNum);
                        } else {
                            endData(activity, finishNum);
                        }
                    }
                });
    }

    public static void loginOutC2CContact(final BaseActy activity, final int finishNum) {
        // The success callback posts endData to the UI thread because endData shows a toast,
        // dismisses a dialog and may finish the activity.
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endData(activity, finishNum);
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (errCode == 8009) {
                    if (errMsg.equals("im logout already")) {

                    }
                }
                // Every error code, including 8009, still reaches endData, so the local logout
                // always completes.
                endData(activity, finishNum);
            }
        });

    }

    /**
     * Clears the current account, shows a toast and dismisses the loading dialog if one exists.
     * The activity is finished only when finishNum is 1; for example, 0 leaves the screen open.
     */
    private static void endData(BaseActy activity, final int finishNum) {
        AccountManager.getInstance().setCurrentUser(null);

        ToastUtils.show(activity, "请在全民咨询app《得问》登录您的账号");
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        if (finishNum == 1) {
            activity.finish();
        }
    }

    public static void showAuthDialog(Context context, String content, String btn1Text, String btnChoiceLeft, final OnDialogClick listener) {
        dialogClickListener = listener;

        final CenterDialog centerDialog;

        // An empty btnChoiceLeft selects single-button mode showing only btn1Text; otherwise both
        // buttons are shown, with btnChoiceLeft on button 2.
        if (TextUtils.isEmpty(btnChoiceLeft)) {
            centerDialog = new CenterDialog(context, context.getString(R.string.tip), content, CenterDialog.MODE.SINGLE_OK);
            centerDialog.setBtn1Text(btn1Text);
        } else {
            centerDialog = new CenterDialog(context, context.getString(R.string.tip), content);
            centerDialog.setBtn1Text(btn1Text);
            centerDialog.setBtn2Text(btnChoiceLeft);
        }

        // Touching outside does not close the dialog, so the user has to press a button.
        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                listener.onDialog1Click();
                centerDialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                // In single-button mode a button-2 click is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(btnChoiceLeft)) {
                    listener.onDialog2Click();
                    centerDialog.dismiss();
                }
            }
        });
        centerDialog.show();
    }

    public interface OnDialogClick {
        void onDialog1Click();

        void onDialog2Click();
    }

    /**
     * Returns a new list and leaves the input untouched. Each Media must have a user with a
     * non-null nickname. Nicknames A, B, A, C, B become A, B, C.
     */
    public static List<Media> removeDuplicate(List<Media> list) {

        // 按用户昵称去重，保留先出现的成员
        List<Media> resultArr = new ArrayList<>();
        resultArr.addAll(list);
        for (int i = 0; i < resultArr.size() - 1; i++) {
            // j runs from the end down to i + 1, so removing index j never shifts an element that
            // is still to be compared.
            for (int j = resultArr.size() - 1; j > i; j--) {
                if (resultArr.get(j).getUser().getNickName().equals(resultArr.get(i).getUser().getNickName())) {
                    resultArr.remove(j);
                }
            }
        }
        return resultArr;
    }

    public static void createDialog(Context context, String tip, final OnDialogClick listener, int type) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The dialog takes 80% of the screen width; on a 1080-pixel display lp.width becomes 864.
        lp.width = (int) (width * 0.8); // 宽度
        window.setAttributes(lp);
        window.setContentView(R.layout.public_dialog);

        TextView title = (TextView) window.findViewById(R.id.title);
        final TextView dialogConErrorTv = (TextView) window.findViewById(R.id.tip);
        final TextView dialogConR1ErrorTv = (TextView) window.findViewById(R.id.tip1);

        dialogConErrorTv.setText(tip);
        // The ids are crossed: the view with id ok is held in cancle and runs onDialog1Click,
        // while the view with id cancel is held in ok and only dismisses.
        TextView cancle = (TextView) window.findViewById(R.id.ok);
        final TextView ok = (TextView) window.findViewById(R.id.cancel);

        // type 1 hides the title. type 2 hides the cancel-id view. type 3 moves the text to tip1
        // and hides the title and the cancel-id view. Any other type shows everything.
        if (type == 1) {
            title.setVisibility(View.GONE);

        } else if (type == 2) {
            ok.setVisibility(View.GONE);
        } else if (type == 3) {
            dialogConErrorTv.setVisibility(View.GONE);
            dialogConR1ErrorTv.setVisibility(View.VISIBLE);
            dialogConR1ErrorTv.setText(tip);
            title.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
        }

        dialogClickListener = listener;

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialog1Click();
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the pictures in a ViewPager inside a transparent dialog, opening at index pos; tapping
     * any picture closes the dialog.
     */
    public static void DialogForViewpager(int pos, final List<String> picsData, Activity activity, final int type) {
        final AlertDialog dlg;
        dlg = new AlertDialog.Builder(activity, R.style.Transparent).create();
        final View viewMain = LayoutInflater.from(dlg.getContext()).inflate(
                R.layout.view_pager_for_photo, null);

       ViewPager viewPager = (ViewPager) viewMain.findViewById(R.id.zoomViewPager);
        viewPager.setAdapter(new PagerAdapter() {
            // Keeps the view built for each position so destroyItem can remove exactly that view;
            // the array size is fixed from picsData when the adapter is created.
            ImageView[] imgViews = new ImageView[picsData.size()];

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imgViews[position]);
            }

            @Override
            public int getCount() {
                return picsData.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView view = new ZoomImageView(container.getContext());
                // type 1 loads each entry as given. Otherwise an entry without "http" is treated
                // as a relative path, so "a/b.jpg" becomes FILE_UPLOAD_BASE_URL + "a/b.jpg".
                if (type == 1) {
                    AppUtils.showLocalImage(activity, view, picsData.get(position));
                } else {
                    if (picsData.get(position).contains("http")) {
                        AppUtils.showLocalImage(activity, view, picsData.get(position));
                    } else {
                        AppUtils.showLocalImage(activity, view, UrlConstant.FILE_UPLOAD_BASE_URL + picsData.get(position));
                    }

                }

                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                imgViews[position] = view;
                view.setOnPhotoTapListener(new ZoomImageView.PhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        dlg.dismiss();
                    }
                });
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity comparison
                // is enough.
                return view == object;
            }

        });
        viewPager.setCurrentItem(pos);
        dlg.show();
        dlg.setContentView(viewMain);
    }

    public static void toSetting(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // From API 9 on, this opens the system app-details page for the package reported by
            // Global.getPackageName().
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", Global.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    Global.getPackageName());
        }
        context.startActivity(intent);

    }

    /**
     * Renders the loading drawable to a bitmap, saves it with BitmapUtil and returns whatever path
     * saveBitmap reports.
     */
    public static String drawablePath(Activity context){
        Drawable drawable = context.getResources().getDrawable(R.drawable.pic_loading);
        Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
        return BitmapUtil.saveBitmap(bitmap);
    }

    /**
     * The fields are listed in alphabetical order and joined as name=value&, then key= and the
     * fixed key are appended. The MD5 hex of that string is returned in upper case. Example:
     * content "hi", sendTime 100, type 1, token "t", receiver 5, sender 7 give
     * messageContent=hi&messageExpireTime=130&messageReceiverUid=5&messageSendTime=100&messageSenderUid=7&messageToken=t&messageType=1&key=….
     */
    public static String genAOrderSign(String content, int sendTime, int messageType, String messageToken, int receiverUid) {
        final List<MessageKeyInfo> infos = new ArrayList<>();
        infos.add(new MessageKeyInfo("messageContent", content));
        // The expiry is always sendTime plus 30.
        infos.add(new MessageKeyInfo("messageExpireTime", (sendTime + 30) + ""));
        infos.add(new MessageKeyInfo("messageReceiverUid", receiverUid + ""));
        infos.add(new MessageKeyInfo("messageSendTime", sendTime + ""));
        infos.add(new MessageKeyInfo("messageSenderUid", AccountManager.getInstance().getSendUserId() + ""));
        infos.add(new MessageKeyInfo("messageToken", messageToken));
        infos.add(new MessageKeyInfo("messageType", messageType + ""));

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < infos.size(); i++) {
            // Values are appended raw, with no URL encoding, so any '&' or '=' inside content ends
            // up in the signed string as is.
            stringBuilder.append(infos.get(i).getName()).append('=').append(infos.get(i).getValue())
                    .append('&');
        }

        stringBuilder.append("key=").append("YOUR_SOCKET_MESSAGE_KEY");

        // getBytes() uses the platform default charset, which decides the bytes hashed for
        // non-ASCII content.
        String sign = Md5Utils.md5(stringBuilder.toString().getBytes());
        return sign.toUpperCase();
    }


    public static boolean hasApplication(Context context, String appPackagename) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package and compares names ignoring case; returns on the first
        // match.
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pInfo.size(); i++) {
            String pn = pInfo.get(i).packageName;
            if (pn.equalsIgnoreCase(appPackagename)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike hasApplication this scan does not stop, so the versionName of the last matching
     * package wins; it returns "" when nothing matches.
     */
    public static String hasApplicationVersion(Context context, String appPackagename) {
        String version = "";
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pInfo.size(); i++) {
            String pn = pInfo.get(i).packageName;
            if (pn.equalsIgnoreCase(appPackagename)) {
                version = pInfo.get(i).versionName;
            }
        }
        return version;
    }

    private static void jumpSucess(Activity activity, int isAnChor, int fInduId, String fInduName) {
        String appId = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // The tag name and other values are concatenated into the query unencoded.
        req.path = "pages/index/index?isAnchor=" + isAnChor + "&appNo=" + AndroidUtil.getAPPType() + "&tagId=" + fInduId + "&tagName=" + fInduName;                  //拉起小程序页面的带参路径
        Log.e("小程序", req.path);
        // The mini-program build type comes from the system config loaded for this activity.
        req.miniprogramType = AccountManager.getInstance().getSysConfig(activity).getXcxJumpType();// 可选打开 开发版，体验版和正式版

        api.sendReq(req);

    }

    /**
     * 打开小程序直播间
     *
     * @param activity
     */
    public static void jumpXcxLive(Activity activity, int type) {
        requestLawyerTag(activity, type);
    }

    /**
     * Starts with tag id 17 and the name "法律", and replaces the id with the configured profession
     * id when the config exists. The tag list is fetched only to look up the name. Each failure
     * path still launches with whatever id and name are known.
     */
    public static void requestLawyerTag(final Activity context, int type) {

        // A one-element array so the anonymous callback can overwrite the name.
        final String[] tagName = {"法律"};
        int fInndId = 17;

        if (AccountManager.getInstance().getSystemConfigForTagAndProfession(BaseApplication.getInstance().getApplicationContext()) != null) {
            fInndId = AccountManager.getInstance().getSystemConfigForTagAndProfession(BaseApplication.getInstance().getApplicationContext()).getZhanglvProfessionId();
        }

        // A final copy is needed because the anonymous callback captures it.
        final int professId = fInndId;

        HashMap<String, String> params = new HashMap<>();

        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_PROFESSION_SHOWLIST, params, new ResultCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onError(Request request, Exception e) {
                jumpSucess(context, type, professId, tagName[0]);
            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response == null || !response.isSuccess() || response.getData() == null || response.getData().getLawyerTagList() == null) {
                    jumpSucess(context, type, professId, tagName[0]);
                    return;
                }

                LawyertagList lawyertagList = response.getData();

                // Every matching entry overwrites the name, so the last match in the list is used.
                for (int i = 0; i < lawyertagList.getLawyerTagList().size(); i++) {
                    if (professId == lawyertagList.getLawyerTagList().get(i).getTagId()) {
                        tagName[0] = lawyertagList.getLawyerTagList().get(i).getTagName();
                    }
                }
                jumpSucess(context, type, professId, tagName[0]);
            }
        });
    }

    /**
     * Reads OP_POST_NOTIFICATION and checkOpNoThrow through reflection. Returns true only when the
     * result equals MODE_ALLOWED. Each reflection failure and each version below KitKat give
     * false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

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
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return false;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Runs only on KitKat and later, and only when notifications are disabled. The stored
     * last-login time, in seconds, is reused as the time of the last prompt.
     */
    public static void notificationActivitySetting(Context context, final int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!isNotificationEnabled(context)) {
                // A negative stored time means no prompt has been recorded yet, so the current
                // time is saved and the prompt opens at once.
                if (AccountManager.getInstance().getLastLoginTime(context) < 0) {
                    long currentTime = System.currentTimeMillis() / 1000;
                    AccountManager.getInstance().setLastLoginTime(context, (int) currentTime);

                    Intent in = new Intent(context, NoticeDialogActy.class);
                    in.putExtra("type", type);
                    context.startActivity(in);
                } else {
                    int lastLoginTime = (int) AccountManager.getInstance().getLastLoginTime(context);
                    // The prompt repeats only after more than two days (172800 s). Example: last
                    // 1,000,000 and now 1,172,801 opens NoticeDialogActy and saves 1,172,801.
                    int currentTime = (int) (System.currentTimeMillis() / 1000);

                    // 距上次提示超过两天才再次提示
                    if (currentTime - lastLoginTime > 2 * 24 * 60 * 60) {
                        Intent in = new Intent(context, NoticeDialogActy.class);
                        in.putExtra("type", type);
                        context.startActivity(in);

                        AccountManager.getInstance().setLastLoginTime(context, currentTime);
                    }
                }
            }
        }
    }
}
