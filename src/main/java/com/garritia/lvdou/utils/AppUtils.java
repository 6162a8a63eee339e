/*
 * Static helpers that the app's screens call for three kinds of work: loading remote or local
 * images through Glide and BaseFrameUtils, turning comma-separated tag strings into views inside a
 * FlowLayout or coloured text in a TextView, and sending HTTP requests through HttpUtils. Request
 * results arrive later in a ResultCallback, which updates AccountManager's current user, sets
 * BaseApplication flags or calls a listener the caller passed in. Many image helpers turn a
 * relative path into a full URL by adding UrlConstant.FILE_UPLOAD_BASE_URL in front when the value
 * does not start with "http". Others always add that prefix, or pass the value on unchanged.
 * Verification runs as a chain: verifyInfo, then verify, then showAuthDialog, and then
 * requestLawyerTag when the second button is pressed.
 */
package com.garritia.lvdou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.BaseFrameUtils;
import com.garritia.baseframe.utils.GsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.AppInfo;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.UserSignInDeviceInfo;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActy;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.garritia.lvdou.util.CustomShapeTransformation;
import com.garritia.lvdou.view.dialog.UpdateDialog;
import com.squareup.okhttp.Request;
import com.tencent.qalsdk.service.QalService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every member is static, so callers use the class directly and never create an instance.
 */
public class AppUtils {

    /**
     * Written by updateUserInfo and read again in its response callback to get the password. It is
     * shared by all calls, so a second updateUserInfo started before the first response arrives
     * replaces the user that the first callback will read.
     */
    static User currentUser;

    /**
     * 加载用户头像
     *
     * @param activity
     * @param userInfoUrl
     * @param simpleTarget
     */
    public static void loadAvatar(Activity activity, String userInfoUrl, SimpleTarget<Bitmap> simpleTarget) {
        // Relative paths get the upload base URL in front. Both branches then run the same Glide
        // chain, which decodes to a Bitmap, shows the male avatar drawable as a placeholder and
        // delivers the result to the caller's SimpleTarget.
        if (userInfoUrl == null || !userInfoUrl.startsWith("http")) {
            userInfoUrl = UrlConstant.FILE_UPLOAD_BASE_URL + userInfoUrl;
            Glide.with(activity).load(userInfoUrl).asBitmap().placeholder(R.drawable.avatar_user_male).into(simpleTarget);
        } else {
            Glide.with(activity).load(userInfoUrl).asBitmap().placeholder(R.drawable.avatar_user_male).into(simpleTarget);
        }
    }

    /**
     * 加载用户头像
     *
     * @param context
     * @param userInfoUrl
     * @param simpleTarget
     */
    public static void loadAvatar(Context context, String userInfoUrl, SimpleTarget<Bitmap> simpleTarget) {
        if (userInfoUrl == null || !userInfoUrl.startsWith("http")) {
            userInfoUrl = UrlConstant.FILE_UPLOAD_BASE_URL + userInfoUrl;
            Glide.with(context).load(userInfoUrl).asBitmap().placeholder(R.drawable.avatar_user_male).into(simpleTarget);
        } else {
            Glide.with(context).load(userInfoUrl).asBitmap().placeholder(R.drawable.avatar_user_male).into(simpleTarget);
        }
    }

    /**
     * 加载用户头像
     *
     * @param fragment
     * @param userInfoUrl
     * @param simpleTarget
     */
    public static void loadAvatar(Fragment fragment, String userInfoUrl, SimpleTarget<Bitmap> simpleTarget) {
        if (userInfoUrl == null || !userInfoUrl.startsWith("http")) {
            userInfoUrl = UrlConstant.FILE_UPLOAD_BASE_URL + userInfoUrl;
            Glide.with(fragment).load(userInfoUrl).asBitmap().placeholder(R.drawable.avatar_user_male).into(simpleTarget);
        } else {
            Glide.with(fragment).load(userInfoUrl).asBitmap().placeholder(R.drawable.avatar_user_male).into(simpleTarget);
        }
    }

    /**
     * 加载图片
     * @param activity
     * @param url
     * @param simpleTarget
     */
    public static void loadImage(Activity activity, String url, SimpleTarget<Bitmap> simpleTarget) {
        // The base URL is always added in front, so callers must pass a relative path. A full
        // "http..." URL would end up with a second host prefix.
        Glide.with(activity).load(UrlConstant.FILE_UPLOAD_BASE_URL + url).asBitmap().into(simpleTarget);
    }

    /**
     * 加载图片
     * @param context
     * @param url
     * @param simpleTarget
     */
    public static void loadImage(Context context, String url, SimpleTarget<Bitmap> simpleTarget) {
        Glide.with(context).load(UrlConstant.FILE_UPLOAD_BASE_URL + url).asBitmap().into(simpleTarget);
    }

    /**
     * 加载图片
     * @param fragment
     * @param url
     * @param simpleTarget
     */
    public static void loadImage(Fragment fragment, String url, SimpleTarget<Bitmap> simpleTarget) {
        Glide.with(fragment).load(UrlConstant.FILE_UPLOAD_BASE_URL + url).asBitmap().into(simpleTarget);
    }

    /**
     * 圆界图片
     * @param context
     * @param imageView
     * @param url
     */
    public static void showRadiusImage(Context context, RoundedImageView imageView, String url) {
        // A URL that already starts with "http" (which also covers "https") is used as it is. Any
        // other value, null included, goes to the else branch and gets the upload base URL in
        // front.
        if (url != null && url.startsWith("http")) {
            BaseFrameUtils.showRadiusImage(context, imageView, url);
        } else {
            BaseFrameUtils.showRadiusImage(context, imageView, UrlConstant.FILE_UPLOAD_BASE_URL + url);
        }
    }

    public static void showRadiusImage(Activity context, RoundedImageView imageView, String url) {
        // Once the activity is finishing, the method returns without starting a load for its view.
        if (context.isFinishing()) {
            return;
        }
        if (url != null && url.startsWith("http")) {
            BaseFrameUtils.showRadiusImage(context, imageView, url);
        } else {
            BaseFrameUtils.showRadiusImage(context, imageView, UrlConstant.FILE_UPLOAD_BASE_URL + url);
        }
    }

    /**
     * Passes a drawable resource id straight through; no URL handling is involved.
     */
    public static void showRadiusImage(Activity context, RoundedImageView imageView, Integer resId) {
        BaseFrameUtils.showRadiusImage(context, imageView, resId);
    }

    public static void showLocalRadiusImage(Context context, RoundedImageView imageView, String url) {
        // Unlike showRadiusImage, this passes the value unchanged, so it suits local paths or URLs
        // that are already complete.
        BaseFrameUtils.showRadiusImage(context, imageView, url);
    }

    public static void showRadiusImage(Fragment fragment, RoundedImageView imageView, String url) {
        // This fragment variant always adds the base URL in front, even when the value already
        // starts with "http".
        BaseFrameUtils.showRadiusImage(fragment, imageView, UrlConstant.FILE_UPLOAD_BASE_URL + url);
    }

    /**
     * 显示图片
     * @param activity
     * @param imageView
     * @param url
     */
    public static void showImage(Activity activity, ImageView imageView, String url) {
        // Does nothing when the activity is null. The url itself must be non-null, because
        // startsWith is called on it with no check.
        if (activity != null) {
            if (url.startsWith("http")) {
                BaseFrameUtils.showImage(activity, imageView, url);
            } else {
                BaseFrameUtils.showImage(activity, imageView, UrlConstant.FILE_UPLOAD_BASE_URL + url);
            }
        }
    }

    public static void showImage(Context context, ImageView imageView, String url) {
        // Null or empty values skip the prefix and reach BaseFrameUtils unchanged. Any display of
        // a default image is then left to BaseFrameUtils.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlConstant.FILE_UPLOAD_BASE_URL + url;
        }
        BaseFrameUtils.showImage(context, imageView, url);
    }

    /**
     * 显示图片
     * @param fragment
     * @param imageView
     * @param url
     */
    public static void showImage(Fragment fragment, ImageView imageView, String url) {
        BaseFrameUtils.showImage(fragment, imageView, UrlConstant.FILE_UPLOAD_BASE_URL + url);
    }

    public static void showBlurImage(Context context, ImageView imageView, String url, int resId) {
        if (url != null && url.startsWith("http")) {
            // Color.parseColor("#00000000") evaluates to 0, so a resId of 0 stays 0. Any other
            // value, for example 5, is replaced by R.drawable.live_end_bg before
            // BaseFrameUtils.showBlurImage gets it. Only the URL differs between the two outer
            // branches.
            if (resId == 0) {
                resId = Color.parseColor("#00000000");
            } else {
                resId = R.drawable.live_end_bg;
            }
            BaseFrameUtils.showBlurImage(context, imageView, url, resId);
        } else {
            if (resId == 0) {
                resId = Color.parseColor("#00000000");
            } else {
                resId = R.drawable.live_end_bg;
            }
            BaseFrameUtils.showBlurImage(context, imageView, UrlConstant.FILE_UPLOAD_BASE_URL + url, resId);
        }
    }

    public static void showGifImage(Context context, ImageView imageView, int resId) {
        BaseFrameUtils.showGifImage(context, imageView, resId);
    }

    public static void showLocalAvatar(Context context, ImageView avatarView, String url, int height, int fileAvatarType) {
        // The path and sizing arguments go to BaseFrameUtils.showAvatar with no base-URL prefix
        // added.
        BaseFrameUtils.showAvatar(context, avatarView, url, height, fileAvatarType);
    }

    public static void showLocalImage(Context context, ImageView imageView, int resId) {
        BaseFrameUtils.showImage(context, imageView, resId);
    }

    public static void showLocalImage(Context context, ImageView imageView, String url) {
        // The string is used exactly as given, unlike showImage(Context, ...), which adds the base
        // URL to relative paths.
        BaseFrameUtils.showImage(context, imageView, url);
    }

    /**
     * 显示普通头像
     * @param context
     * @param avatarView
     * @param url
     * @param height
     * @param fileAvatarType
     */
    public static void showAvatar(Activity context, ImageView avatarView, String url, int height, int fileAvatarType) {
        // The same relative-to-absolute rule is used in each showAvatar, showTagAvatar,
        // showTagCircleAvatar and showImage* variant that checks TextUtils.isEmpty. Height and
        // fileAvatarType are passed on untouched.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlConstant.FILE_UPLOAD_BASE_URL + url;
        }
        BaseFrameUtils.showAvatar(context, avatarView, url, height, fileAvatarType);
    }

    /**
     * 显示普通头像
     * @param context
     * @param avatarView
     * @param url
     * @param height
     * @param fileAvatarType
     */
    public static void showAvatar(Context context, ImageView avatarView, String url, int height, int fileAvatarType) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlConstant.FILE_UPLOAD_BASE_URL + url;
        }
        BaseFrameUtils.showAvatar(context, avatarView, url, height, fileAvatarType);
    }

    /**
     * 显示普通头像
     * @param fragment
     * @param avatarView
     * @param url
     * @param height
     * @param fileAvatarType
     */
    public static void showAvatar(Fragment fragment, ImageView avatarView, String url, int height, int fileAvatarType) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlConstant.FILE_UPLOAD_BASE_URL + url;
        }
        BaseFrameUtils.showAvatar(fragment, avatarView, url, height, fileAvatarType);
    }

    /**
     * 显示标签头像
     * @param context
     * @param avatarView
     * @param url
     * @param height
     * @param fileAvatarType
     */
    public static void showTagAvatar(Activity context, ImageView avatarView, String url, int height, int fileAvatarType) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlConstant.FILE_UPLOAD_BASE_URL + url;
        }
        BaseFrameUtils.showTagAvatar(context, avatarView, url, height, fileAvatarType);
    }

    /**
     * 显示标签头像
     * @param context
     * @param avatarView
     * @param url
     * @param height
     * @param fileAvatarType
     */
    public static void showTagCircleAvatar(Activity context, ImageView avatarView, String url, int height, int fileAvatarType) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlConstant.FILE_UPLOAD_BASE_URL + url;
        }
        BaseFrameUtils.showTagCircleAvatar(context, avatarView, url, height, fileAvatarType);
    }

    /**
     * 显示图片
     * @param context
     * @param imageView
     * @param url
     */
    public static void showImageNoDefault(Context context, ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlConstant.FILE_UPLOAD_BASE_URL + url;
        }
        BaseFrameUtils.showImageNoDefault(context, imageView, url);
    }

    /**
     * 显示图片（普通的类型）
     * @param context
     * @param imageView
     * @param url
     * @param dimen
     * @param size
     */
    public static void showImageOrdinaryType(Context context, ImageView imageView, String url, int dimen, int size) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlConstant.FILE_UPLOAD_BASE_URL + url;
        }
        BaseFrameUtils.showOrdinaryAvatar(context, imageView, url, dimen, size);
    }

    /**
     * 显示图片（显示图片类型，按图片形状）
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void showImageType(Activity context, ImageView imageView, String url) {
        // Always adds the base URL in front, so only relative paths give a valid address here and
        // in showImageTypeCenterCrop.
        BaseFrameUtils.showImageType(context, imageView, UrlConstant.FILE_UPLOAD_BASE_URL + url);
    }

    public static void showImageNewBG(Context context, ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlConstant.FILE_UPLOAD_BASE_URL + url;
        }
        BaseFrameUtils.showImageNewBG(context, imageView, url);
    }

    public static void showImageWithRes(Context context, ImageView imageView, String url, int resId) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlConstant.FILE_UPLOAD_BASE_URL + url;
        }
        BaseFrameUtils.showImageWithRes(context, imageView, url, resId);
    }

    /**
     * 显示图片（显示图片类型，按图片形状）裁剪正方形为正方型
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void showImageTypeCenterCrop(Activity context, ImageView imageView, String url) {
        BaseFrameUtils.showImageTypeCenterCrop(context, imageView, UrlConstant.FILE_UPLOAD_BASE_URL + url);
    }

    /**
     * 退出登录
     */
    public static void loginOut(final Activity activity) {
        User user = AccountManager.getInstance().getCurrentUser();
        // With no logged-in user there is no sign-in record to delete, so the re-login flag is
        // simply cleared.
        if (user == null) {
            BaseApplication.getInstance().setNotNeedReLogin();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The request sends the user id, a fixed "systerm" value of 1 and, when
        // UserSignInDeviceInfo has one, the device token. The user id is also put into the DELETE
        // URL through String.format.
        params.put("uId", user.getuId() + "");
        params.put("systerm", 1+"");
        UserSignInDeviceInfo userSignInDeviceInfo = new UserSignInDeviceInfo(user);
        if (!TextUtils.isEmpty(userSignInDeviceInfo.getDeviceToken())) {
            params.put("deviceToken", userSignInDeviceInfo.getDeviceToken() + "");
        }
        HttpUtils.doOkHttpDeleteRequest(String.format(UrlConstant.DELETE_SINGIN_INFO_URL, user.getuId() + ""), params, new ResultCallback<AbsResponse<String>>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                // The current user and the re-login flag are cleared only after the server
                // confirms. On an error or a failed response both stay as they were, so
                // isNeedReLogin can still be true the next time checkIsNeedReLogin runs.
                if (null != response && response.isSuccess()) {
                    AccountManager.getInstance().setCurrentUser(null);
                    BaseApplication.getInstance().setNotNeedReLogin();
                }
            }
        });
    }

    /**
     * 检测版本需不需要重登陆
     * @param activity
     */
    public static void checkIsNeedReLogin(Activity activity) {
        // loginOut only starts an asynchronous request, so the toast appears at once, before the
        // logout result is known.
        if (BaseApplication.getInstance().isNeedReLogin()) {
            AppUtils.loginOut(activity);
            ToastUtils.show(activity, "6.2.6 版本已更新，此版本需要重新登陆");
        }
    }

    /**
     * 检测版本
     * @param activity
     * @param isShowTip
     */
    public static void checkVersion(final Activity activity, final boolean isShowTip) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceOs", "Android");
        // Identifies this build to the server by the app type from AndroidUtil, and fills the
        // "Android" platform into the URL template.
        params.put("appNo", AndroidUtil.getAPPType() + "");
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_APP_INFO_URL, "Android"), params, new ResultCallback<AbsResponse<AppInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<AppInfo> response) {
                // Does nothing on a request error, a failed response, missing data or an empty
                // version string. In those cases the stored new-version flag keeps its old value.
                if (null != response && response.isSuccess() && response.getData() != null && !TextUtils.isEmpty(response.getData().getVersion())) {
                    String currentVersion = AndroidUtil.getVersion(activity);
                    String toCheckVersion = response.getData().getVersion();
                    // AndroidUtil.isAppNewVersion compares the installed version with the server's
                    // version. When the server's is newer, the update dialog opens and "V" plus
                    // that version is stored, e.g. "V2.1". Otherwise the flag is reset to "" and a
                    // toast appears only when isShowTip is true.
                    if (AndroidUtil.isAppNewVersion(currentVersion, toCheckVersion)) {
                        AppUtils.showUpdataDialog(activity, response.getData());
                        BaseApplication.getInstance().setHasNewVersion("V" + toCheckVersion);
                    } else {
                        BaseApplication.getInstance().setHasNewVersion("");
                        if (isShowTip) {
                            ToastUtils.show(activity, "当前版本已经是最新版");
                        }
                    }
                }
            }
        });
    }


    public static void downDWQW(final Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceOs", "Android");
        // Uses the same endpoint as checkVersion but sends a fixed appNo of 1 instead of
        // AndroidUtil.getAPPType(), so it asks about that app entry, not the running one.
        params.put("appNo", "" + 1);
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_APP_INFO_URL, "Android"), params, new ResultCallback<AbsResponse<AppInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<AppInfo> response) {
                if (null != response && response.isSuccess() && response.getData() != null && !TextUtils.isEmpty(response.getData().getVersion())) {
                    // The file name is the last "/"-separated part of filePath, e.g.
                    // ".../pkg/app.apk" gives "app.apk". DownloadManager gets that name, the full
                    // path and the value 1.
                    String[] strings = response.getData().getFilePath().split("/");
                    new DownloadManager(activity).showDownloadDialog(strings[strings.length - 1], response.getData().getFilePath(), 1);
                }
            }
        });
    }

    /**
     * 显示更新
     * @param context
     * @param appInfo
     */
    public static void showUpdataDialog(Activity context, AppInfo appInfo) {
        // The dialog is built from the AppInfo that checkVersion received and is shown at once, on
        // the caller's activity.
        UpdateDialog updataDialog = new UpdateDialog(context, appInfo);
        updataDialog.show();
    }

    /**
     * 显示用户标签列表
     * @param flowLayout
     * @param tags
     * @param context
     */
    public static void setSpecialty(FlowLayout flowLayout, String tags, Context context) {
        // An empty or null tag string hides the layout with INVISIBLE, which keeps its space in
        // the parent, unlike GONE.
        if (TextUtils.isEmpty(tags)) {
            flowLayout.setVisibility(View.INVISIBLE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            // Old tag views are removed first, so calling the method again on a recycled layout
            // does not add the tags a second time.
            flowLayout.removeAllViews();
            String[] tagList = tags.split(",");

            // String.split drops trailing empty strings, so the array is empty only when tags
            // holds nothing but commas, such as ",,". In that case the whole raw string is added
            // as one view at index 0.
            if (tagList.length > 0) {
                for (int i = 0; i < tagList.length; i++) {
                    // Each tag's view comes from specialtyTagUtil.setTextGray, which gets the tag
                    // text, its position i and the value 10.
                    flowLayout.addView(specialtyTagUtil.setTextGray(context, tagList[i], i, 10));
                }
            } else {
                flowLayout.addView(specialtyTagUtil.setTextGray(context, tags, 0, 10));
            }
        }
    }

    /**
     *显示业务头像下面的标签
     * @param flowLayout
     * @param tags
     * @param context
     */
    public static void setSpecialtyThree(FlowLayout flowLayout, String tags, Context context) {
        if (TextUtils.isEmpty(tags)) {
            flowLayout.setVisibility(View.INVISIBLE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();
            String[] tagList = tags.split(",");

            if (tagList.length > 0) {
                for (int i = 0; i < tagList.length; i++) {
                    // Stops after index 2, so at most three tags are shown. For "a,b,c,d" only a,
                    // b and c are added.
                    if (i > 2) {
                        break;
                    }
                    flowLayout.addView(specialtyTagUtil.setTextGray(context, tagList[i], i, 10));
                }
            } else {
                flowLayout.addView(specialtyTagUtil.setTextGray(context, tags, 0, 10));
            }
        }
    }

    public static void setSpecialtyfour(FlowLayout flowLayout, String tags, Context context) {
        if (TextUtils.isEmpty(tags)) {
            flowLayout.setVisibility(View.INVISIBLE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();
            String[] tagList = tags.split(",");
            // Uses setTextUserInfo with 11 and has no fallback for a comma-only string. For ",,"
            // the layout ends up visible but empty.
            for (int i = 0; i < tagList.length; i++) {
                flowLayout.addView(specialtyTagUtil.setTextUserInfo(context, tagList[i], i, 11));
            }
        }
    }

    public static void startBrowserAct(Context context, String url) {
        // Only non-empty values that start with "http" are opened, through an ACTION_VIEW intent
        // that lets the system pick a handler. Anything else shows a short toast.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Intent openlink = new Intent();
            openlink.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            openlink.setData(content_url);
            context.startActivity(openlink);
        } else {
            ToastUtils.show(context, "下载地址错误", 300);
        }
    }

    public static void FollowUser(long followUserId, final FollowOrUnFollowListener listener) {
        // A LinkedHashMap keeps insertion order, so the JSON body lists followedId before uId. The
        // same body is sent by POST here to follow, and by DELETE to the same URL in UnFollowUser
        // to unfollow.
        HashMap<String, Object> params = new LinkedHashMap<>();
        params.put("followedId", followUserId);
        params.put("uId", AccountManager.getInstance().getCurrentUserId());
        String json = GsonUtils.toJson(params);
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_OR_DELETE_FOLLOW_URL, json, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (null != response && response.isSuccess()) {
                    // The listener is called only on a successful response. Errors and failed
                    // responses are ignored, so the caller gets no callback at all in those cases.
                    listener.scuess();
                }
            }
        });
    }

    public static void UnFollowUser(long followUserId, final FollowOrUnFollowListener listener) {
        HashMap<String, Object> params = new LinkedHashMap<>();
        params.put("followedId", followUserId);
        params.put("uId", AccountManager.getInstance().getCurrentUserId());
        String json = GsonUtils.toJson(params);
        HttpUtils.doOkHttpDeleteRequest(UrlConstant.POST_OR_DELETE_FOLLOW_URL, json, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (null != response && response.isSuccess()) {
                    listener.scuess();
                }
            }
        });
    }

    public static void OrderedAd(long adId, final OrderedOrUnOrderedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("prevueId", adId + "");
        params.put("uId", AccountManager.getInstance().getCurrentUserId() + "");
        // The current user id and the ad id fill the URL template, and both ids are also sent as
        // form parameters. UnOrderedAd builds its request the same way but uses the
        // POST_UNORDERED_AD template.
        HttpUtils.doOkHttpPostRequest(String.format(UrlConstant.POST_ORDERED_AD, AccountManager.getInstance().getCurrentUserId(), adId), params , new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (null != response && response.isSuccess()) {
                    listener.scuess();
                }
            }
        });
    }

    public static void UnOrderedAd(long adId, final OrderedOrUnOrderedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("prevueId", adId + "");
        params.put("uId", AccountManager.getInstance().getCurrentUserId() + "");
        HttpUtils.doOkHttpPostRequest(String.format(UrlConstant.POST_UNORDERED_AD, AccountManager.getInstance().getCurrentUserId(), adId), params , new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (null != response && response.isSuccess()) {
                    listener.scuess();
                }
            }
        });
    }

    public static void addPlayCount(int avId) {
        Map<String, String> params = new HashMap<>();
        params.put("avId", avId + "");
        // Fire-and-forget: both callbacks are empty, so the count is sent once and its result is
        // never checked.
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_PLAY_COUNT, params , new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
            }
        });
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 to two digits: 7 gives "07", 12 gives "12". Negative values are not padded,
        // so -3 gives "-3".
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero or negative durations show as "00:00".
        if (time <= 0) {
            return "00:00";
        } else {
            long minuteTemp = time / 60;
            // Under an hour gives mm:ss. For example, 125 s gives minuteTemp 2 and second 5, so
            // the result is "02:05".
            if (minuteTemp < 60) {
                minute = (int) minuteTemp;
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour =(int) (minuteTemp / 60);
                // At 360000 s (100 hours) or more the result is capped at "99:59:59", so the hour
                // field never needs three digits.
                if (hour > 99) {
                    return "99:59:59";
                }
                minute =(int) (minuteTemp % 60);
                // Seconds are what is left after whole hours and minutes. For 3725 s: minuteTemp
                // is 62, hour is 1, minute is 2 and second is 3725 - 3600 - 120 = 5, giving
                // "01:02:05".
                second =time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * 校验认证
     */
    public static void verifyInfo(final Context context, final VerifiedListener listener) {
        User currentUser = AccountManager.getInstance().getCurrentUser();
        // With no logged-in user, nothing is requested and the listener is never called.
        if (currentUser != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uId", currentUser.getuId() + "");
            HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + currentUser.getuId(), params, new ResultCallback<AbsResponse<User>>() {

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.show(context, "请求认证信息失败");
                }

                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (null != response && response.isSuccess() && response.getData() != null) {
                        // Stores the fresh user first, then hands off to verify, which fetches the
                        // user record again and decides by its verified status.
                        AccountManager.getInstance().setCurrentUser(response.getData());
                        verify(context, listener);
                    }else {
                        ToastUtils.show(context, "请求认证信息失败");
                    }
                }
            });
        }
    }

    /**
     * 校验认证
     */
    private static void verify(final Context context, final VerifiedListener listener) {
        if (AccountManager.getInstance().getCurrentUser() != null) {
            User currentUser = AccountManager.getInstance().getCurrentUser();
            Map<String, String> params = new HashMap<>();
            params.put("uId", currentUser.getuId() + "");
            HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + currentUser.getuId(), params, new ResultCallback<AbsResponse<User>>() {

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.show(context, "请求认证信息失败");
                }

                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (null != response && response.isSuccess() && response.getData() != null) {
                        AccountManager.getInstance().setCurrentUser(response.getData());
                        String text = "";
                        // Status 0 and status 3 set a message and fall through to the two-button
                        // dialog. Status 1 shows a one-button notice and returns. Any other value
                        // counts as passed and calls the listener.
                        switch (response.getData().getVerifiedStatus()) {
                            case 0:
                                text = "您还不是我们的认证律师";
                                break;

                            case 1:
                                showAuthDialog(context, "您提交的资料正在审核中，认证通过后即可发布", "我知道了", null);
                                return;

                            case 3:
                                text = "您上次提交的的认证失败,请重新认证";
                                break;

                            default:
                                listener.verifiedPassed();
                                return;
                        }
                        // Reached only from cases 0 and 3. The second button's text is not empty,
                        // so pressing it starts requestLawyerTag.
                        showAuthDialog(context, text, "取消", "去认证");
                    } else {
                        ToastUtils.show(context, "请求认证信息失败");
                    }
                }
            });
        }
    }

    private static void showAuthDialog(final Context context, String content, String btn1, final String btn2) {
        final CenterDialog centerDialog;
        // With no second-button text the dialog is built in SINGLE_OK mode showing only btn1.
        // Otherwise both button labels are set.
        if (TextUtils.isEmpty(btn2)) {
            centerDialog = new CenterDialog(context, null, content, CenterDialog.MODE.SINGLE_OK);
            centerDialog.setBtn1Text(btn1);
        } else {
            centerDialog = new CenterDialog(context, null, content);
            centerDialog.setBtn1Text(btn1);
            centerDialog.setBtn2Text(btn2);
        }

        centerDialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                centerDialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                // The same check on btn2 keeps a single-button dialog from ever starting the tag
                // request.
                if (!TextUtils.isEmpty(btn2)) {
                    requestLawyerTag(AccountManager.getInstance().getCurrentUser(), centerDialog);
                }
            }
        });
        centerDialog.show();
    }

    public static void requestLawyerTag(final User currentUser, final CenterDialog centerDialog) {
        // A one-element array lets the anonymous callback write the tag name into a final local.
        // If no tag matches, it stays "".
        final String[] tagStr = {""};
        Map<String, String> parmas = new HashMap<>();
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_PROFESSION_SHOWLIST, parmas, new ResultCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onError(Request request, Exception e) {
                centerDialog.dismiss();
            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                // The tag and profession config is read even when the request failed. That way the
                // fallback URL below can still be built, and the web page opens in every response
                // case.
                ConfigBean tagConfig = AccountManager.getInstance().getSystemConfigForTagAndProfession(QalService.context);
                if (null != response && response.isSuccess() && response.getData() != null) {
                    LawyertagList lawyertagList = response.getData();
                    if (lawyertagList.getLawyerTagList() != null && tagConfig != null) {
                        for (int i = 0; i < lawyertagList.getLawyerTagList().size(); i++) {
                            // Looks for the tag whose id equals the config's ZhanglvProfessionId.
                            // The loop does not stop early, so if several match, the last name
                            // found is used.
                            if (tagConfig.getZhanglvProfessionId() == lawyertagList.getLawyerTagList().get(i).getTagId()) {
                                tagStr[0] = lawyertagList.getLawyerTagList().get(i).getTagName();
                            }
                        }
                    }
                }
                String url;
                // With a config, the page gets the config's id and the matched tag name. Without
                // one, it falls back to the current user's own profession id and name, so
                // currentUser must be non-null on that path.
                if (tagConfig != null) {
                    url = UrlConstant.getBASE_H5TEXT_URL() + "?tagId=" + tagConfig.getZhanglvProfessionId() + "&tagName=" + tagStr[0];
                } else {
                    url = UrlConstant.getBASE_H5TEXT_URL() + "?tagId=" + currentUser.getProfessionId() + "&tagName=" + currentUser.getProfessionName();
                }

                Intent intent = new Intent(QalService.context, CheckWebView.class);
                // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a context that
                // is not an Activity, such as this application-level one. The dialog is dismissed
                // only after the page starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", url);
                QalService.context.startActivity(intent);
                centerDialog.dismiss();
            }
        });
    }

    /**
     *打开业务人员发布通告的检验
     * @param context
     */
    public static void verifyPubAdNotice(final Context context, final VerifiedListener listener) {
        User currentUser = AccountManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uId", currentUser.getuId() + "");
            HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_VERIFY_PUB_AD_NOTICE_URL, currentUser.getuId()), params, new ResultCallback<AbsResponse<Boolean>>() {

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.show(context, "获取验证信息失败");
                }

                @Override
                public void onResponse(AbsResponse<Boolean> response) {
                    if (null != response && response.isSuccess()) {
                        // true means the user may publish and the listener is called. false shows
                        // a toast about the five-notice limit, and the listener is not called.
                        if (response.getData()) {
                            listener.verifiedPassed();
                            return;
                        }else {
                            ToastUtils.show(context, "最多发布5条直播预告");
                        }
                    } else {
                        ToastUtils.show(context, "获取验证信息失败");
                    }
                }
            });
        }
    }

    /**
     * 更新用户信息
     * @param activity
     * @param headerUrl
     * @param nickName
     * @param signatrue
     * @param tagId
     * @param tagName
     * @param isfinish
     */
    public static void updateUserInfo(final Activity activity, String headerUrl, String nickName, String signatrue, String tagId, String tagName, final boolean isfinish) {
        // Kept in the static field so the response callback can read the same user's password.
        // With no logged-in user, the method returns before any request is sent.
        currentUser = AccountManager.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<>();
        if (null == currentUser) {
            return;
        }

        params.put("uId", currentUser.getuId() + "");
        if (!TextUtils.isEmpty(headerUrl)) {
            // The avatar is sent only when a new one is given, so the server keeps the old avatar
            // otherwise.
            params.put("avatar", headerUrl);
        }

        // An empty nickname or signature falls back to the current user's stored value, so fields
        // the user left blank are not cleared.
        if (TextUtils.isEmpty(nickName)) {
            params.put("nickName", currentUser.getNickName());
        } else {
            params.put("nickName", nickName);
        }

        if (!TextUtils.isEmpty(signatrue)) {
            params.put("signature", signatrue);
        } else {
            params.put("signature", currentUser.getSignature());
        }

        // Unlike nickname and signature, tag ids and tag names are sent as "" when not given, so
        // leaving them empty clears the user's tags.
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tagIds", tagId);
        } else {
            params.put("tagIds", "");
        }

        if (!TextUtils.isEmpty(tagName)) {
            params.put("tags", tagName);
        } else {
            params.put("tags", "");
        }

        HttpUtils.doOkHttpPatchRequest(UrlConstant.PATCH_UPDATE_USER_INFO_URL + currentUser.getuId(), params, new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(activity, "更新失败", 300);
                ((BaseActy) activity).dismissInteractingProgressDialog();
                // The cast needs the activity to be a BaseActy so its progress dialog can be
                // closed. The same close-and-maybe-finish steps run on both error and response.
                if (isfinish) {
                    activity.finish();
                }
            }
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (null != response && response.isSuccess()) {
                    // After a successful PATCH, the user is fetched again and the password held
                    // locally is passed along, or "" when it is null, so the stored user keeps it.
                    AppUtils.getUserData(currentUser.getPassword() != null ? currentUser.getPassword() : "");
                    ToastUtils.show(activity, "更新资料成功", 300);
                }
                ((BaseActy) activity).dismissInteractingProgressDialog();
                if (isfinish) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 请求自己的用户信息
     */
    public static void getUserData(final String passwd) {

        if (AccountManager.getInstance().getCurrentUser() != null) {
            User currentUser = AccountManager.getInstance().getCurrentUser();
            // 请求自己的用户信息

            Map<String, String> params = new HashMap<>();
            params.put("uId", currentUser.getuId() + "");
            HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + currentUser.getuId(), params, new ResultCallback<AbsResponse<User>>() {

                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (null != response && response.isSuccess() && response.getData() != null) {
                        // The password is set on the fresh user before it replaces the stored one,
                        // so the value from the caller is not lost.
                        response.getData().setPassword(passwd);
                        AccountManager.getInstance().setCurrentUser(response.getData());
                    }
                }
            });
        }
    }

    public static void showmsgImage(Activity context, ImageView imgView, String url, int dimen) {
        // Always adds the base URL in front. The original source is cached on disk, the image is
        // center-cropped without animation, and CustomShapeTransformation gets the dimen value for
        // its shape.
        Glide.with(context).load(UrlConstant.FILE_UPLOAD_BASE_URL + url).dontAnimate().
                centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_pic).transform(new CustomShapeTransformation(context, dimen)).
                into(imgView);
    }

    public static void showmsgImageToBitmap(Activity context, ImageView imgView, String url, int dimen) {
        Glide.with(context).load(UrlConstant.FILE_UPLOAD_BASE_URL + url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            }
        });
    }

    public static void showStyleImage(Activity context, ImageView imgView, String url) {
        // Uses the URL exactly as given, with no disk caching, so each load fetches the image
        // again. The loading drawable shows until the image arrives.
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.pic_loading).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).
                into(imgView);
    }

    public static void setSpecialty(TextView textView, String text, String defaultSpecialty) {
        // With no leading text, the commas in defaultSpecialty become " | " and the whole string
        // is coloured #a6abb0. For example, "a,b" is shown as "a | b".
        if(text==null){
            String tags = defaultSpecialty.replace(",", " | ");
            SpannableStringBuilder builders = new SpannableStringBuilder(tags);
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#a6abb0"));
            builders.setSpan(yellowSpan, 0, tags.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builders);
        }else {
            // Leading text comes first, followed by the separated defaults. The text's own length
            // marks where the two colour spans meet.
            String string =text+ defaultSpecialty.replace(",", " | ");

            SpannableStringBuilder builder = new SpannableStringBuilder(string);

            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#35796e"));
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#a6abb0"));
            // For text "Pro" and defaults "a,b" the string is "Proa | b": the span named
            // yellowSpan covers positions 0 to 3 and the span named redSpan covers 3 to 8.
            builder.setSpan(yellowSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(redSpan, text.length(), string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }
}
