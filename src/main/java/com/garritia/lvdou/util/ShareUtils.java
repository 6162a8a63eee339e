/*
 * Static helpers used when sharing: transaction strings, JPEG thumbnail bytes, and install checks
 * that show a toast when an app is missing. Three senders post a web page to QQ, WeChat or Weibo
 * through each SDK.
 */
package com.garritia.lvdou.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.view.QQShareListener;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的小工具：分享请求的 transaction、缩略图字节、微信和 QQ 是否安装（没装时提示）。
 */
public class ShareUtils {

    public static String buildTransaction(String type) {
        // A null type gives the bare millisecond count; otherwise the type is prefixed, so type
        // webpage at time 123 gives webpage123.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 80; the bitmap itself is not changed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
        return output.toByteArray();
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm", "您还没有安装微信");
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq", "您还没有安装QQ");
    }

    private static boolean isInstalled(Context context, String packageName, String tip) {
        try {
            // Throws NameNotFoundException when the package is absent, which the catch turns into
            // a toast and false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(context, tip);
            return false;
        }
    }

    /**
     * 网页分享到 QQ 好友（qq 为 1）或 QQ 空间（qq 为 0）
     */
    public static void shareWebpage(Activity activity, int qq, String imageUrl, String title, String summary, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", url);
        bundle.putString("imageUrl", imageUrl);
        // Only qq == 1 gives cflag 0; 0 or any other value gives cflag 1.
        bundle.putInt("cflag", qq == 1 ? 0 : 1);
        // The bundle goes through the application's shared QQ instance, with a new QQShareListener
        // for each call.
        BaseApplication.getInstance().tencent.shareToQQ(activity, bundle, new QQShareListener());
    }

    /**
     * 网页分享给微信好友
     */
    public static void shareToWeChat(Activity activity, String imageUrl, String title, String description, String url) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The message carries only the link, title and description, sent to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // A WeChat API object is created for each share, and sendReq hands the request to the
        // WeChat app.
        WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true).sendReq(req);
    }

    /**
     * 网页分享到新浪微博
     */
    public static void shareToWeibo(Activity activity, String imageUrl, String title, String description, String url) {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        // The app is registered with Weibo before each send.
        api.registerApp();
        WeiboMultiMessage message = new WeiboMultiMessage();
        // The text object and the web page object both carry the description.
        TextObject text = new TextObject();
        text.text = description;
        message.textObject = text;
        WebpageObject webpage = new WebpageObject();
        // Each share gets a fresh GUID as the web page's identifier.
        webpage.identify = Utility.generateGUID();
        webpage.title = title;
        webpage.description = description;
        webpage.actionUrl = url;
        webpage.defaultText = description;
        message.mediaObject = webpage;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = buildTransaction("webpage");
        request.multiMessage = message;
        // Sent with the application's shared auth info and no auth listener.
        api.sendRequest(activity, request, BaseApplication.getInstance().weiboAuthInfo, "", null);
    }
}
