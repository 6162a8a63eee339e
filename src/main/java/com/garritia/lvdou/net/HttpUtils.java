/*
 * Wraps the OkHttpRequest builder in static one-call helpers for each HTTP verb, plus download,
 * upload and image display. Most short overloads attach the header map from getBaseAuthMap, built
 * from the account manager's current user or from a user passed in. They then either delegate to a
 * fuller overload or finish the builder directly. The download and image helpers pass only the
 * headers they are given, so their short forms send no auth headers. Every helper but one hands
 * its result to a ResultCallback; the json GET returns a converted object and throws IOException
 * instead.
 */
package com.garritia.lvdou.net;

import android.util.Pair;
import android.widget.ImageView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.okhttp.request.OkHttpRequest;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.squareup.okhttp.Credentials;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    public static void doOkHttpDeleteRequest(String url, String json, ResultCallback callback) {
        new OkHttpRequest.Builder().url(url).json(json).headers(getBaseAuthMap()).delete(callback);
    }

    public static void doOkHttpDeleteRequest(String url, Map<String, String> params, ResultCallback callback) {
        new OkHttpRequest.Builder().url(url).params(params).headers(getBaseAuthMap()).delete(callback);
    }

    public static void doOkHttpDownloadRequest(String url, String destFileDir, String destFileName, ResultCallback callback) {
        // Delegates with null params, headers and tag, so unlike the verb helpers this download
        // carries no auth headers.
        doOkHttpDownloadRequest(url, null, null, null, destFileDir, destFileName, callback);
    }

    public static void doOkHttpDownloadRequest(String url, Map<String, String> map, Map<String, String> headers, String tag, String destFileDir, String destFileName, ResultCallback callback) {
        new OkHttpRequest.Builder().url(url).params(map).headers(headers).tag(tag).destFileDir(destFileDir).destFileName(destFileName).download(callback);
    }

    /**
     * The only helper that returns a value: it yields the response converted to clazz instead of
     * using a callback, and lets an IOException from the request reach the caller.
     */
    public static <T> T doOkHttpGetRequest(String url, String json, Class<T> clazz) throws IOException {
        return new OkHttpRequest.Builder().url(url).json(json).headers(getBaseAuthMap()).get(clazz);
    }

    public static void doOkHttpGetRequest(String url, Map<String, String> params, ResultCallback callback) {
        // Fills in the current user's auth headers and a null tag before delegating to the full
        // overload.
        doOkHttpGetRequest(url, params, getBaseAuthMap(), null, callback);
    }

    public static void doOkHttpGetRequest(String url, Map<String, String> params, Map<String, String> headers, String tag, ResultCallback callback) {
        new OkHttpRequest.Builder().url(url).params(params).headers(headers).tag(tag).get(callback);
    }

    public static void doOkHttpPatchRequest(String url, Map<String, String> params, ResultCallback callback) {
        new OkHttpRequest.Builder().url(url).params(params).headers(getBaseAuthMap()).patch(callback);
    }

    public static void doOkHttpPostRequest(String url, String json, ResultCallback callback) {
        // Passes null params and a null tag, so only the json and the auth headers reach the
        // builder.
        doOkHttpPostRequest(url, null, getBaseAuthMap(), null, json, callback);
    }

    public static void doOkHttpPostRequest(String url, Map<String, String> params, ResultCallback callback) {
        // Passes a null json, so only the params and the auth headers reach the builder.
        doOkHttpPostRequest(url, params, getBaseAuthMap(), null, null, callback);
    }

    public static void doOkHttpPostRequest(String url, Map<String, String> params, Map<String, String> headers, String tag, String json, ResultCallback callback) {
        new OkHttpRequest.Builder().url(url).params(params).headers(headers).tag(tag).json(json).post(callback);
    }

    public static void doOkHttpPutRequest(String url, String json, ResultCallback callback) {
        new OkHttpRequest.Builder().url(url).json(json).headers(getBaseAuthMap()).put(callback);
    }

    public static void doOkHttpPutRequest(String url, String json, User user, ResultCallback callback) {
        // Builds the headers from the given user instead of the account manager's current user.
        new OkHttpRequest.Builder().url(url).json(json).headers(getBaseAuthMap(user)).put(callback);
    }

    public static void doOkHttpPutRequest(String url, Map<String, String> params, ResultCallback callback) {
        new OkHttpRequest.Builder().url(url).params(params).headers(getBaseAuthMap()).put(callback);
    }

    public static void doOkHttpPutRequest(String url, Map<String, String> params, User user, ResultCallback callback) {
        new OkHttpRequest.Builder().url(url).params(params).headers(getBaseAuthMap(user)).put(callback);
    }

    public static void doOkHttpShowImage(String url, ImageView imageView, ResultCallback callback) {
        // Sets no params or headers, so the image is fetched without auth headers.
        new OkHttpRequest.Builder().url(url).imageView(imageView).displayImage(callback);
    }

    public static void doOkHttpShowImage(String url, Map<String, String> params, Map<String, String> headers, String tag, ImageView imageView, int defaultResId, ResultCallback callback) {
        // The given defaultResId is handed to the builder as errResId.
        new OkHttpRequest.Builder().url(url).params(params).headers(headers).tag(tag).imageView(imageView).errResId(defaultResId).displayImage(callback);
    }

    public static void doOkHttpUploadRequest(String url, Map<String, String> params, Pair<String, File> file, ResultCallback callback) {
        doOkHttpUploadRequest(url, params, getBaseAuthMap(), null, file, callback);
    }

    public static void doOkHttpUploadRequest(String url, Map<String, String> params, List<Pair<String, File>> file, ResultCallback callback) {
        // Unlike the single-file overloads, this goes straight to the builder with auth headers
        // and finishes with uploadList rather than upload.
        new OkHttpRequest.Builder().url(url).params(params).headers(getBaseAuthMap()).files(file).uploadList(callback);
    }

    public static void doOkHttpUploadRequest(String url, Map<String, String> params, Map<String, String> headers, String tag, Pair<String, File> file, ResultCallback callback) {
        new OkHttpRequest.Builder().url(url).params(params).headers(headers).tag(tag).files(file).upload(callback);
    }

    /**
     * 获取基础的请求验证表单信息
     */
    public static Map<String, String> getBaseAuthMap() {
        // Reads the current user on every call, so a login or logout changes the headers of the
        // next request. With no current user, the map holds only the three fixed entries.
        return getBaseAuthMap(AccountManager.getInstance().getCurrentUser());
    }

    /**
     * 获取基础的请求验证表单信息
     */
    public static Map<String, String> getBaseAuthMap(User user) {
        // A new HashMap is built on each call, so a caller may change the returned map without
        // affecting other requests.
        Map<String, String> map = new HashMap<>();
        map.put("api-version", "8.0.2");
        map.put("source", "android");
        // The empty-string concatenation turns the value from AndroidUtil.getAPPType() into a
        // String.
        map.put("appNo", "" + AndroidUtil.getAPPType());
        // Without a user, the request carries api-version, source and appNo but no Authorization
        // header.
        if (user == null) {
            return map;
        }

        String username = null, pwd = null;
        //手机号账号登录
        if (user.getThirdAuthType() == 0) {
            username = user.getPhoneNumber();
            pwd = user.getPassword();
        }
        //微信第三方登录
        else if (user.getThirdAuthType() == 1) {
            // For any non-zero type the username is the type number itself. For example, type 1
            // gives username "1" with the unionid as password, and type 2 gives "2" with the
            // third-party auth id.
            username = String.valueOf(user.getThirdAuthType());
            pwd = user.getUnionid();
        } else {
            username = String.valueOf(user.getThirdAuthType());
            pwd = user.getThirdAuthId();
        }

        // Credentials.basic builds the standard value "Basic " followed by the Base64 of
        // username:password.
        map.put("Authorization", com.squareup.okhttp.Credentials.basic(username, pwd));
        return map;
    }
}
