/*
 * Static helpers for app-wide actions: server requests (follow, unfollow, prevue booking, profile
 * update, user refresh, logout, version check), image loading, tag rendering into FlowLayout, and
 * time formatting. Most network helpers build a parameter map, call ApiRequests, and act only when
 * the response is non-null and isSuccess(); many leave onError empty, so a failure is invisible to
 * the caller. Session state is read from SessionManager, and fresh server copies of the user are
 * written back to it. refreshUserAndCheck hands off to checkVerifiedStatus, which may open
 * showVerifyDialog, whose second button leads to openLawyerVerify. Most image helpers turn a
 * relative path into a full URL by prefixing ApiUrls.IMAGE_BASE_URL.
 */
package com.garritia.lvdou.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ImageUtil;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.AppInfo;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.UserSignInDeviceInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.garritia.lvdou.view.dialog.AppUpdateDialog;
import com.squareup.okhttp.Request;
import com.tencent.qalsdk.service.QalService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 功能描述：app所有业务相关方法
 */
public class AppActions {
    /**
     * Written by updateUserInfo and read again inside its response callback. Because the field is
     * static, a second updateUserInfo call made before the first response arrives replaces the
     * user that the first callback will read.
     */
    static User currentUser;

    /**
     * Posts the type value to ApiUrls.TYPE_URL and discards the result, since both callback
     * methods are empty.
     */
    public static void sendType(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("", "" + type);

        ApiRequests.post(ApiUrls.TYPE_URL, params,
                new ResponseCallback<AbsResponse<Object>>() {
                    @Override
                    public void onResponse(AbsResponse<Object> response) {
                    }

                    @Override
                    public void onError(Request request, Exception error) {

                    }
                });
    }

    /**
     * 播放次数加一
     */
    public static void addPlayCount(int avId) {
        // Sent as a form request through postFormWithAuth with avId as a string; the outcome is
        // ignored either way.
        Map<String, String> params = new HashMap<>();
        params.put("avId", avId + "");
        ApiRequests.postFormWithAuth(ApiUrls.SELECT_MEDIA, params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
            }

            @Override
            public void onError(Request request, Exception error) {

            }
        });
    }

    /**
     * 关注用户
     */
    public static void follow(long followedId, final Callback callback) {
        // A LinkedHashMap keeps the keys in insertion order in the JSON body built by
        // JsonUtils.toJson.
        LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
        parameterMap.put("followedId", followedId);
        parameterMap.put("", SessionManager.getInstance().getUserId());
        String json = JsonUtils.toJson(parameterMap);
        ApiRequests.postJson(ApiUrls.FOLLOW_URL, json, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (null != response && response.isSuccess()) {
                    // The callback runs only on a successful response; a failed response or a
                    // transport error never reaches the caller, so any UI waiting for execute()
                    // stays in its old state.
                    callback.execute();
                }
            }

            @Override
            public void onError(Request request, Exception error) {

            }
        });
    }

    /**
     * Same JSON body and URL as follow; only the HTTP method differs, as deleteJson sends a DELETE
     * instead of a POST.
     */
    public static void unfollow(long followedId, final Callback callback) {
        LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
        parameterMap.put("followedId", followedId);
        parameterMap.put("", SessionManager.getInstance().getUserId());
        String json = JsonUtils.toJson(parameterMap);
        ApiRequests.deleteJson(ApiUrls.FOLLOW_URL, json,
                new ResponseCallback<AbsResponse<Object>>() {
                    @Override
                    public void onResponse(AbsResponse<Object> response) {
                        if (null != response && response.isSuccess()) {
                            callback.execute();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception error) {

                    }
                });
    }

    /**
     * 设置本版本需要应该登陆时
     */
    public static void checkRelogin(Activity activity) {
        // logout is asynchronous, so the toast appears before the server has answered and even if
        // the logout request later fails.
        if (BaseApplication.getInstance().needRelogin()) {
            logout(activity);
            ToastUtils.show(activity, "6.2.6 版本已更新，此版本需要重新登陆");
        }

    }

    public static void loadImage(Activity context, ImageView imageView, String url) {
        if (context != null) {
            ImageUtil.loadImage(context, imageView,
                    !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url);
        }
    }

    /**
     * Same prefix rule as the three-argument Activity overload, but without its null check on the
     * activity.
     */
    public static void loadImage(Activity context, ImageView imageView, String url, int width, int height) {
        ImageUtil.loadImage(context, imageView,
                !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url, width, height);
    }

    /**
     * The test here differs from most overloads: a null url also gets the prefix, and Java string
     * concatenation turns it into IMAGE_BASE_URL + "null". The activity must be non-null because
     * isFinishing() is called on it, and loading is skipped once it is finishing.
     */
    public static void loadImage(Activity context, RoundedImageView imageView, String url) {
        if (context.isFinishing()) {
            return;
        }
        ImageUtil.loadImage(context, imageView,
                url == null || !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url);
    }

    /**
     * 头像：加载失败或没有时按性别和认证状态显示默认头像
     */
    public static void loadAvatar(Context context, ImageView imageView, String url, int gender, int verifiedStatus) {
        // Same relative-to-absolute prefix rule as loadImage; gender and verifiedStatus are passed
        // through unchanged to ImageUtil.showAvatar.
        ImageUtil.showAvatar(context, imageView,
                !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url, gender, verifiedStatus);
    }

    /**
     * Plain pass-through for a drawable resource ID; no URL handling is involved.
     */
    public static void loadImage(Context context, ImageView imageView, int resId) {
        ImageUtil.loadImage(context, imageView, resId);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        ImageUtil.loadImage(context, imageView,
                !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url);
    }

    /**
     * As in the RoundedImageView overload, null is also prefixed. type selects the fourth
     * argument: 0 picks the parsed color value, and any other value picks R.drawable.live_end_bg.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int type) {
        ImageUtil.loadImage(context, imageView,
                url == null || !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url,
                type == 0 ? Color.parseColor("") : R.drawable.live_end_bg);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        ImageUtil.loadImage(context, imageView,
                !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url, width, height);
    }

    /**
     * Unlike the other RoundedImageView overloads, the url is passed on as given with no base
     * prefix.
     */
    public static void loadImage(Context context, RoundedImageView imageView, String url) {
        ImageUtil.loadImage(context, imageView, url);
    }

    /**
     * Prefixes null as well as relative paths, like loadImage(Activity, RoundedImageView, String).
     */
    public static void displayImage(Context context, RoundedImageView imageView, String url) {
        ImageUtil.loadImage(context, imageView,
                url == null || !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url);
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        ImageUtil.displayImage(context, imageView,
                !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url);
    }

    public static void displayImage(Context context, ImageView imageView, String url, int placeholder) {
        ImageUtil.displayImage(context, imageView,
                !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url, placeholder);
    }

    /**
     * Always prefixes the base URL, even for absolute URLs. The Glide request applies, in order,
     * center crop, no animation, the SOURCE disk cache strategy, the default_loading placeholder
     * and CustomShapeTransformation with the given radius.
     */
    public static void loadShapedImage(Activity context, ImageView imageView, String url, int radius) {
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + url);
        request.centerCrop();
        request.dontAnimate();
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
        request.placeholder(R.drawable.default_loading);
        request.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CustomShapeTransformation(context, radius)});
        request.into(imageView);
    }

    /**
     * Chosen only when the static type of the first argument is Context; a caller holding an
     * Activity reference gets the Activity overload below, which applies the same prefix rule.
     */
    public static void displayImage(Context context, ImageView imageView, String url, int width, int height) {
        ImageUtil.displayImage(context, imageView,
                !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url, width, height);
    }

    public static void displayImage(Activity context, ImageView imageView, String url, int width, int height) {
        ImageUtil.displayImage(context, imageView,
                !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url, width, height);
    }

    public static void showImage(Activity context, ImageView imageView, String url, int width, int height) {
        ImageUtil.showImage(context, imageView,
                !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url, width, height);
    }

    /**
     * Delegates to ImageUtil.loadImage rather than showImage, and does not prefix the base URL, so
     * it expects a full URL.
     */
    public static void showImage(Context context, ImageView imageView, String url, int width, int height) {
        ImageUtil.loadImage(context, imageView, url, width, height);
    }

    /**
     * Java picks overloads by static type, so calling showImage with an Activity lands here and
     * uses the raw url. A Context-typed argument goes to the overload below, which adds the
     * prefix. The image is decoded as a bitmap, and DiskCacheStrategy.NONE keeps it out of Glide's
     * disk cache.
     */
    public static void showImage(Activity context, ImageView imageView, String url) {
        com.bumptech.glide.BitmapRequestBuilder cir = com.bumptech.glide.Glide.with(context).load(url).asBitmap();
        cir.placeholder(R.drawable.default_avatar_small);
        cir.dontAnimate();
        cir.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        cir.into(imageView);
    }

    /**
     * Prefixes relative, non-empty paths before handing off to ImageUtil.showImage.
     */
    public static void showImage(Context context, ImageView imageView, String url) {
        ImageUtil.showImage(context, imageView,
                !TextUtils.isEmpty(url) && !url.startsWith("http") ? ApiUrls.IMAGE_BASE_URL + url : url);
    }

    /**
     * Passes the url through untouched, so it expects a full URL.
     */
    public static void loadImageUrl(Context context, ImageView imageView, String url) {
        ImageUtil.loadImage(context, imageView, url);
    }

    /**
     * Always prefixes, so an absolute URL becomes IMAGE_BASE_URL followed by "http...". Because it
     * takes an Activity, it wins over displayImage(Context, ImageView, String) whenever the
     * caller's static type is Activity.
     */
    public static void displayImage(Activity activity, ImageView imageView, String url) {
        ImageUtil.displayImage(activity, imageView, ApiUrls.IMAGE_BASE_URL + url);
    }

    /**
     * professionTagName must be non-null because replace is called on it in both branches. Commas
     * become " | " separators. With no area, the whole text gets one color span.
     */
    public static void setAreaAndProfession(TextView textView, String area, String professionTagName) {
        if (area == null) {
            professionTagName = professionTagName.replace(",", " | ");
            SpannableStringBuilder builder = new SpannableStringBuilder(professionTagName);
            ForegroundColorSpan neixingge = new ForegroundColorSpan(Color.parseColor(""));
            builder.setSpan(neixingge, 0, professionTagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        } else {
            // No separator is inserted between the area and the profession text. For area "AB" and
            // tags "x,y", the content is "ABx | y", the area span covers 0 to 2, and the
            // profession span covers 2 to 7.
            String content = area + professionTagName.replace(",", " | ");
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            //设置地区颜色
            ForegroundColorSpan fcs_area = new ForegroundColorSpan(Color.parseColor(""));
            //设置职业颜色
            ForegroundColorSpan fcs_profession = new ForegroundColorSpan(Color.parseColor(""));
            //地区
            builder.setSpan(fcs_area, 0, area.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //职业
            builder.setSpan(fcs_profession, area.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }

    /**
     * An empty or null tag string makes the layout INVISIBLE, so it keeps its space in the layout,
     * and any old tag views are not cleared.
     */
    public static void showLimitedTags(FlowLayout flowlayout, String tags, Context context) {
        if (TextUtils.isEmpty(tags)) {
            flowlayout.setVisibility(View.INVISIBLE);
        } else {
            flowlayout.setVisibility(View.VISIBLE);
            flowlayout.removeAllViews();
            // String.split drops trailing empty strings, so an input made only of commas, such as
            // ",,", yields an empty array and falls into the else branch. That branch adds the raw
            // string as a single box.
            String[] strings = tags.split(",");
            if (strings.length > 0) {
                for (int i = 0; i < strings.length; i++) {
                    // Stops after indices 0, 1 and 2, so at most three boxes are shown; "a,b,c,d"
                    // shows a, b and c. The index is passed to createTitleBoxSized along with size
                    // 10.
                    if (i > 2) {
                        break;
                    }
                    flowlayout.addView(LayoutHelper.createTitleBoxSized(context, strings[i], i, 10));
                }
            } else {
                flowlayout.addView(LayoutHelper.createTitleBoxSized(context, tags, 0, 10));
            }
        }
    }

    /**
     * Same visibility and clearing rules as showLimitedTags, but every tag gets a box with no
     * limit.
     */
    public static void showTags(FlowLayout flowlayout, String tags, Context context) {
        if (TextUtils.isEmpty(tags)) {
            flowlayout.setVisibility(View.INVISIBLE);
        } else {
            flowlayout.setVisibility(View.VISIBLE);
            flowlayout.removeAllViews();
            String[] strings = tags.split(",");
            if (strings.length > 0) {
                for (int i = 0; i < strings.length; i++) {
                    flowlayout.addView(LayoutHelper.createTitleBoxSized(context, strings[i], i, 10));
                }
            } else {
                flowlayout.addView(LayoutHelper.createTitleBoxSized(context, tags, 0, 10));
            }
        }
    }

    /**
     * Uses hint-style boxes at size 11. There is no fallback branch, so a string made only of
     * commas leaves the layout visible but empty.
     */
    public static void showTagLabels(FlowLayout flowlayout, String tags, Context context) {
        if (TextUtils.isEmpty(tags)) {
            flowlayout.setVisibility(View.INVISIBLE);
        } else {
            flowlayout.setVisibility(View.VISIBLE);
            flowlayout.removeAllViews();
            String[] strings = tags.split(",");
            for (int i = 0; i < strings.length; i++) {
                flowlayout.addView(LayoutHelper.createHintBoxSized(context, strings[i], i, 11));
            }
        }
    }


    /**
     * Does nothing when there is no session user. Otherwise it fetches that user's info by uId and
     * replaces the session user with the server copy. The given password is stored on the fetched
     * object first, so the session keeps it after the replacement. Errors are ignored.
     */
    public static void refreshUser(final String password) {
        if (SessionManager.getInstance().getUser() != null) {
            final User newuser = SessionManager.getInstance().getUser();
            HashMap<String, String> map = new HashMap<>();
            map.put("", "" + newuser.getuId());
            ApiRequests.get(ApiUrls.USER_INFO_URL + newuser.getuId(), map, new ResponseCallback<AbsResponse<User>>() {
                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (null != response && response.isSuccess() && response.getData() != null) {
                        response.getData().setPassword(password);
                        SessionManager.getInstance().setUser(response.getData());
                    }
                }

                @Override
                public void onError(Request request, Exception error) {
                }
            });
        }
    }

    /**
     * The current build's app number and "Android" are sent, and the same OS string is formatted
     * into the version URL.
     */
    public static void checkVersion(Activity context, final boolean checkAndDismissDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceOs", "Android");
        params.put("appNo", "" + AppUtils.getAppNo());
        ApiRequests.get(String.format(ApiUrls.APP_VERSION_URL, "Android"), params,
                new ResponseCallback<AbsResponse<AppInfo>>() {
                    @Override
                    public void onResponse(AbsResponse<AppInfo> response) {
                        // Only a successful response with a non-empty version string is acted on.
                        // Otherwise nothing changes, including the version recorded in
                        // BaseApplication.
                        if (null != response && response.isSuccess() && response.getData() != null && !TextUtils.isEmpty(response.getData().getVersion())) {
                            String currentVersion = AppUtils.getVersionName(context);
                            String newVersion = response.getData().getVersion();
                            // When the server version is newer than the installed one, the update
                            // dialog opens and the new version is recorded. Otherwise the record
                            // is cleared, and the "already latest" toast appears only when
                            // checkAndDismissDialog is true, as for a user-started check.
                            if (AppUtils.isNewVersion(currentVersion, newVersion)) {
                                AppActions.showUpdateDialog(context, response.getData());
                                BaseApplication.getInstance().setNewVersion("" + newVersion);
                            } else {
                                BaseApplication.getInstance().setNewVersion("");
                                if (checkAndDismissDialog) {
                                    ToastUtils.show(context, "当前版本已经是最新版");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception error) {

                    }
                });
    }

    /**
     * Unlike checkVersion, appNo is fixed at "1" instead of coming from AppUtils.getAppNo().
     */
    public static void downloadUpdate(Activity context) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceOs", "Android");
        params.put("appNo", "1");
        ApiRequests.get(String.format(ApiUrls.APP_VERSION_URL, "Android"), params,
                new ResponseCallback<AbsResponse<AppInfo>>() {
                    @Override
                    public void onResponse(AbsResponse<AppInfo> response) {
                        if (null != response && response.isSuccess() && response.getData() != null && !TextUtils.isEmpty(response.getData().getVersion())) {
                            String path = response.getData().getFilePath();
                            // The last path segment becomes the local file name; for
                            // ".../files/app.apk" that is "app.apk". The full file path is still
                            // passed as the download source.
                            String[] paths = path.split("/");
                            new UpdateDownloader(context).start(paths[paths.length - 1], response.getData().getFilePath(), 1);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception error) {

                    }
                });
    }

    public static void showUpdateDialog(Activity context, AppInfo appInfo) {
        new AppUpdateDialog(context, appInfo).show();
    }


    /**
     * The session user is copied into the shared field. If there is none, the method returns
     * before any request, and the caller's progress dialog is left as it is.
     */
    public static void updateUserInfo(Activity context, String uri, String nickName, String simpleText, String tagids, String tags, boolean status) {
        currentUser = SessionManager.getInstance().getUser();
        HashMap<String, String> map = new HashMap<>();
        if (currentUser == null) {
            return;
        }
        map.put("", "" + currentUser.getuId());
        // The avatar is sent only when a new one is given. Empty nickName and signature fall back
        // to the current values, so both fields are always present in the PUT.
        if (!TextUtils.isEmpty(uri)) {
            map.put("avatar", uri);
        }
        if (!TextUtils.isEmpty(nickName)) {
            map.put("nickName", nickName);
        } else {
            map.put("nickName", currentUser.getNickName());
        }

        if (!TextUtils.isEmpty(simpleText)) {
            map.put("signature", simpleText);
        } else {
            map.put("signature", currentUser.getSignature());
        }
        // Empty tagIds and tags are sent as empty strings instead of the user's current values.
        if (!TextUtils.isEmpty(tagids)) {
            map.put("tagIds", tagids);
        } else {
            map.put("tagIds", "");
        }
        if (!TextUtils.isEmpty(tags)) {
            map.put("tags", tags);
        } else {
            map.put("tags", "");
        }

        ApiRequests.put(ApiUrls.UPDATE_USER_URL + String.valueOf(
                currentUser.getuId()), map, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (null != response && response.isSuccess()) {
                    //更新密码
                    refreshUser(currentUser.getPassword() != null ? currentUser.getPassword() : "");
                    ToastUtils.show(context, "更新资料成功", 300);
                }
                ((BaseActivity) context).dismissInteractingProgressDialog();
                // This runs whether or not the update succeeded. The cast on the line above
                // requires context to be a BaseActivity, and when status is true the activity
                // closes after the dialog is dismissed.
                if (status) {
                    context.finish();
                }
            }

            @Override
            public void onError(Request request, Exception error) {
                // Error path: same cleanup as a response, so the progress dialog is dismissed and,
                // when status is true, the activity is closed.
                ToastUtils.show(context, "", 300);
                ((BaseActivity) context).dismissInteractingProgressDialog();
                if (status) {
                    context.finish();
                }
            }
        });
    }

    /**
     * With no session user, only the local onLogout runs, with no server call.
     */
    public static void logout(Activity mActivity) {
        User user = SessionManager.getInstance().getUser();
        if (user == null) {
            BaseApplication.getInstance().onLogout();
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("", "" + user.getuId());
        param.put("systerm", "1");

        UserSignInDeviceInfo userSignInDeviceInfo = new UserSignInDeviceInfo(user);
        // The device token is added only when UserSignInDeviceInfo yields a non-empty one.
        if (!TextUtils.isEmpty(userSignInDeviceInfo.getDeviceToken())) {
            param.put("deviceToken", "" + userSignInDeviceInfo.getDeviceToken());
        }
        ApiRequests.delete(String.format(ApiUrls.LOGOUT_URL, String.valueOf(user.getuId())), param, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                // The session user is cleared and onLogout runs only on a successful response. On
                // failure or error the user stays logged in locally.
                if (null != response && response.isSuccess()) {
                    SessionManager.getInstance().setUser((User) null);
                    BaseApplication.getInstance().onLogout();
                }
            }

            @Override
            public void onError(Request request, Exception error) {

            }
        });


    }

    /**
     * remainTime is in seconds; the variable named second holds whole minutes. Zero or negative
     * input gives "00:00". Under an hour the result is MM:SS, so 125 gives 2 minutes and "02:05".
     */
    public static String formatTime(int remainTime) {
        StringBuilder stringBuilder = new StringBuilder();
        if (remainTime <= 0) {
            return "00:00";
        }
        int second = remainTime / 60; //转换为分钟
        if (second < 60) {
            stringBuilder.append(formatTwoDigits(second));
            stringBuilder.append(":");
            stringBuilder.append(formatTwoDigits((remainTime % 60)));
        } else {
            // For an hour or more the result is HH:MM:SS. For 3725: 62 minutes gives hour 1 and
            // minute 2, and 3725 - 3600 - 120 leaves 5 seconds, so the result is "01:02:05". From
            // 100 hours (360000 seconds) on, an empty string is returned.
            int hour = second / 60;
            if (hour > 99)
                return "";
            second = second % 60;
            remainTime = remainTime - hour * 60 * 60 - second * 60;
            stringBuilder.append(formatTwoDigits(hour));
            stringBuilder.append(":");
            stringBuilder.append(formatTwoDigits(second));
            stringBuilder.append(":");
            stringBuilder.append(formatTwoDigits(remainTime));
        }
        return stringBuilder.toString();
    }

    /**
     * Pads only the values 0 to 9 with a leading zero, so 7 gives "07". Other values, including
     * negatives and numbers of three or more digits, are written as they are: 42 gives "42" and -3
     * gives "-3".
     */
    public static String formatTwoDigits(int num) {
        StringBuilder builder = new StringBuilder();
        if (num >= 0 && num < 10) {
            builder.append("0");
            builder.append(Integer.toString(num));
        } else {
            builder.append("");
            builder.append(num);
        }

        return builder.toString();
    }

    /**
     * The user ID and prevueId are boxed as Long for the URL format and also sent in the body.
     * callback2 fires only on success; errors are dropped.
     */
    public static void bookPrevue(long prevueId, Callback2 callback2) {
        Map<String, String> maps = new HashMap<>();
        maps.put("prevueId", prevueId + "");
        maps.put("", SessionManager.getInstance().getUserId() + "");

        ApiRequests.post(String.format(ApiUrls.PREVUE_BOOK_URL, Long.valueOf(SessionManager.getInstance().getUserId()), Long.valueOf(prevueId)),
                maps, new ResponseCallback<AbsResponse<Object>>() {
                    @Override
                    public void onResponse(AbsResponse<Object> response) {
                        if (null != response && response.isSuccess()) {
                            callback2.onComplete();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception error) {

                    }
                });
    }

    /**
     * Mirrors bookPrevue, with the same parameters and method (also a POST) but PREVUE_CANCEL_URL.
     */
    public static void cancelPrevue(long prevueId, Callback2 callback2) {
        Map<String, String> maps = new HashMap<>();
        maps.put("prevueId", prevueId + "");
        maps.put("", SessionManager.getInstance().getUserId() + "");

        ApiRequests.post(String.format(ApiUrls.PREVUE_CANCEL_URL, Long.valueOf(SessionManager.getInstance().getUserId()), Long.valueOf(prevueId)),
                maps, new ResponseCallback<AbsResponse<Object>>() {
                    @Override
                    public void onResponse(AbsResponse<Object> response) {
                        if (null != response && response.isSuccess()) {
                            callback2.onComplete();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception error) {

                    }
                });
    }

    /**
     * Does nothing, and never calls finishListener, when there is no session user. On success the
     * session user is replaced and checkVerifiedStatus fetches the user info a second time before
     * deciding. On failure or error a toast is shown and the listener is not called.
     */
    public static void refreshUserAndCheck(Context context, final FinishListener finishListener) {
        if (SessionManager.getInstance().getUser() != null) {
            final User newuser = SessionManager.getInstance().getUser();
            HashMap<String, String> map = new HashMap<>();
            map.put("", "" + newuser.getuId());
            ApiRequests.get(ApiUrls.USER_INFO_URL + newuser.getuId(), map, new ResponseCallback<AbsResponse<User>>() {
                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (null != response && response.isSuccess() && response.getData() != null) {
                        SessionManager.getInstance().setUser(response.getData());
                        checkVerifiedStatus(context, finishListener);
                    } else {
                        ToastUtils.show(context, "");
                    }
                }

                @Override
                public void onError(Request request, Exception error) {
                    ToastUtils.show(context, "");
                }
            });
        }
    }

    /**
     * finishListener is called only when the server returns true. A false value, a failed response
     * or a transport error each show a toast instead. Nothing happens when there is no session
     * user.
     */
    public static void checkPermission(Context context, final FinishListener finishListener) {
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("", "" + user.getuId());
            ApiRequests.get(String.format(ApiUrls.CHECK_PERMISSION_URL, Long.valueOf(user.getuId())), params, new ResponseCallback<AbsResponse<Boolean>>() {
                @Override
                public void onResponse(AbsResponse<Boolean> response) {
                    if (null != response && response.isSuccess()) {
                        if (!response.getData()
                                ) {
                            ToastUtils.show(context, "");
                        } else {
                            finishListener.onFinished();
                        }
                    } else {
                        ToastUtils.show(context, "");
                    }
                }

                @Override
                public void onError(Request request, Exception error) {
                    ToastUtils.show(context, "");
                }
            });
        }

    }

    private static void checkVerifiedStatus(Context context, final FinishListener finishListener) {
        if (SessionManager.getInstance().getUser() != null) {
            final User newuser = SessionManager.getInstance().getUser();
            HashMap<String, String> map = new HashMap<>();
            map.put("", "" + newuser.getuId());
            ApiRequests.get(ApiUrls.USER_INFO_URL + newuser.getuId(), map, new ResponseCallback<AbsResponse<User>>() {
                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (null != response && response.isSuccess() && response.getData() != null) {
                        SessionManager.getInstance().setUser(response.getData());
                        //1-审核中，0和3弹窗提示，其他状态直接回调
                        int status = response.getData().getVerifiedStatus();
                        // Only the default branch calls finishListener. The dialog branches end
                        // the flow there, so the caller's follow-up action does not run.
                        switch (status) {
                            case 0:
                                showVerifyDialog(context, "", "", "");
                                break;
                            case 1:
                                showVerifyDialog(context, "您提交的资料正在审核中，认证通过后即可发布", "", null);
                                break;
                            case 3:
                                showVerifyDialog(context, "", "", "");
                                break;
                            default:
                                finishListener.onFinished();
                                break;
                        }

                    } else {
                        ToastUtils.show(context, "");
                    }
                }

                @Override
                public void onError(Request request, Exception error) {
                    ToastUtils.show(context, "");
                }
            });
        }
    }

    /**
     * An empty or null negative label gives a single-button OK dialog showing only the positive
     * label. Otherwise two buttons are shown, with negative as the second.
     */
    private static void showVerifyDialog(final Context context, String msg, final String positive, final String negative) {

        final CenterDialog dialog;
        if (TextUtils.isEmpty(negative)) {
            dialog = new CenterDialog(context, null, msg, CenterDialog.MODE.SINGLE_OK);
            dialog.setBtn1Text(positive);
        } else {
            dialog = new CenterDialog(context, null, msg);
            dialog.setBtn1Text(positive);
            dialog.setBtn2Text(negative);
        }
        dialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                dialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                // The dialog is not dismissed here. openLawyerVerify dismisses it after its tag
                // request completes, in both the error and response paths.
                if (!TextUtils.isEmpty(negative)) {//第二个按钮不为空,点击为律师认证
                    openLawyerVerify(SessionManager.getInstance().getUser(), dialog);
                }
            }
        });
        dialog.show();
    }

    /**
     * 功能描述：律师认证
     */
    public static void openLawyerVerify(final User user, final CenterDialog centerDialog) {
        // A one-element array lets the anonymous callback assign a result to a captured final
        // variable.
        final String[] name = {""};
        HashMap<String, String> map = new HashMap<>();
        ApiRequests.get(ApiUrls.LAWYER_TAG_LIST_URL, map, new ResponseCallback<AbsResponse<LawyertagList>>() {

            @Override
            public void onError(Request request, Exception error) {
                // On a transport error the dialog closes and no verification page opens.
                centerDialog.dismiss();
            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                // The profession config is read through QalService.context, not through the
                // dialog's context, and the same context later starts the activity.
                ConfigBean tagConfig = SessionManager.getInstance().getTagProfessionConfig(QalService.context);
                if (null != response && response.isSuccess() && response.getData() != null && response.getData().getLawyerTagList() != null
                        && tagConfig != null) {
                    LawyertagList lawyertagLists = response.getData();
                    // Scans the whole list, so if several tags match the configured ID the last
                    // match wins. With no match, the name keeps its initial value.
                    for (int i = 0; i < lawyertagLists.getLawyerTagList().size(); i++) {
                        if (tagConfig.getZhanglvProfessionId() == lawyertagLists.getLawyerTagList().get(i).getTagId()) {
                            name[0] = lawyertagLists.getLawyerTagList().get(i).getTagName();
                        }
                    }

                }
                String url;
                // With a config present, its profession ID and the matched name are used even if
                // the tag list request failed. Without one, the user's own profession ID and name
                // are used. For ID 5 and name X the URL ends in "?tagId=5&tagName=X".
                if (tagConfig != null) {
                    url = ApiUrls.getVerifyPageUrl() + "?tagId=" + tagConfig.getZhanglvProfessionId() + "&tagName=" + name[0];
                } else {
                    url = ApiUrls.getVerifyPageUrl() + "?tagId=" + user.getProfessionId() + "&tagName=" + user.getProfessionName();
                }
                Intent intent = new Intent(QalService.context, CheckWebView.class);
                // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from
                // a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("string_data", url);
                QalService.context.startActivity(intent);
                centerDialog.dismiss();
            }
        });

    }
}
