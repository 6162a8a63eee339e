/*
 * Shares a web link to QQ, Sina Weibo or WeChat. sendShareToWxOrFriends checks that WeChat is
 * installed and loads the image with Glide, using the app icon if loading fails. It then hands the
 * bitmap to sendShareToWeChat, which shrinks it through thumbNailByteArray until its JPEG bytes
 * fall under 64KB and sends a webpage request. QQ sharing fills a Bundle for the application's
 * Tencent instance, and Sina sharing passes the fields to ShareSinaActy through an Intent.
 */
package com.garritia.lvdou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.ShareSinaActy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ShareUtils {

    /**
     * Compresses at JPEG quality 100 into memory. When needRecycle is true the bitmap is recycled
     * after compressing, so the caller must not draw or reuse it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Appends the current time in milliseconds to the type, so ids from requests made in different
     * milliseconds differ.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 判断是否安装了qq
     *
     * @param context
     * @return true 为已安装
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // The loop compares each installed package name against the QQ package name.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        // The missing-client toast is shown here, just before returning false.
        ToastUtils.show(context, R.string.qq_uninstall, 300);
        return false;
    }

    /**
     * 判断设备是否安装微信程序
     *
     * @param context
     * @return true 表示已安装微信程序  反之相反
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        ToastUtils.show(context, R.string.weinxin_uninstall, 300);
        return false;
    }


    public static void sendShareToQQ(final Activity activity, String imageUrl, String title, String desc, String url) {
        if (!ShareUtils.isQQClientAvailable(activity)) {
            ToastUtils.show(activity, "您还未安装QQ");
            return;
        }

        // Only onComplete reacts, with a short toast. Cancel and error are silently ignored.
        IUiListener listener = new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object arg0) {
                ToastUtils.show(activity, "OK!");
            }

            @Override
            public void onError(UiError arg0) {

            }
        };

        // These bundle keys and values are handed unchanged to mTencent.shareToQQ.
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", desc);
        bundle.putString("targetUrl", url);
        bundle.putString("imageUrl", imageUrl);


        // mTencent on the application instance must already be set up before any QQ share.
        BaseApplication.getInstance().mTencent.shareToQQ(activity, bundle, listener);

    }



    public static void sendShareToSina(Activity activity, String imageUrl,String title, String desc,String url) {
        // ShareSinaActy receives only the content, url and imageUrl extras. The title parameter is
        // not forwarded.
        Intent intent = new Intent(activity, ShareSinaActy.class);
        intent.putExtra("content",desc);
        intent.putExtra("url",url);
        intent.putExtra("imageUrl",imageUrl);
        activity.startActivity(intent);
    }

    /**
     * 分享到微信
     *
     * @param activity  Activity
     * @param thumb     缩略图
     * @param scene     分享到（聊天界面 ，朋友圈）
     * @param title     标题
     * @param desc      内容
     * @param url       h5地址
     */
    public static void sendShareToWeChat(Activity activity, Bitmap thumb, int scene, String title, String desc, String url) {
        // A new API handle is created and registered with the app id on every share. The third
        // argument asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Scene 0 sends both title and description, and any other scene sends only the title.
        if (scene == 0) {
            msg.title = title;
            msg.description = desc;
        } else {
            msg.title = title;
        }
        msg.thumbData = thumbNailByteArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Scales the bitmap to 1/1, 1/2, 1/3 and so on of its size, re-encoding each as JPEG until the
     * result is below 65536 bytes. For example, 90KB at full size and 30KB at half size means two
     * passes, and the half-size bytes are returned.
     */
    public static byte[] thumbNailByteArray(Bitmap thumb) {
        byte[] result = null;
        Bitmap checkImage = thumb;
        int times = 0;
        Matrix matrix = new Matrix();
        int sourceWidth = checkImage.getWidth();
        int sourceHeight = checkImage.getHeight();
        // 逐步缩小直到缩略图小于 64KB
        while (null == result || result.length >= 65536) {
            times++;
            matrix.reset();
            float scale = 1f / (float) times;
            matrix.postScale(scale, scale);
            checkImage = Bitmap.createBitmap(thumb, 0, 0, sourceWidth, sourceHeight, matrix, true);
            // The first pass is not recycled because createBitmap at scale 1 may return the source
            // bitmap itself. Later scaled copies are recycled once encoded. The thumb passed in is
            // never recycled here.
            if (times == 1) {
                result = bmpToByteArray(checkImage, false);
            } else {
                result = bmpToByteArray(checkImage, true);
            }
        }
        return result;
    }

    /**
     * Shared across calls and reset before each load, so only the first Glide callback triggers a
     * share.
     */
    private static int loadCount = 0;


    public static void sendShareToWxOrFriends(final Activity activity, final int scene, String imageUrl, final String title, final String desc, final String url) {
        if (!ShareUtils.isWeixinAvilible(activity)) {
            ToastUtils.show(activity, "您还未安装微信");
            return;
        }
        loadCount = 0;
        // Skips Glide's disk cache, so the image is fetched again for each share.
        Glide.with(activity).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // The app icon resource stands in as the thumbnail when the image cannot be
                // loaded.
                if(loadCount == 0){//加载不成功时，使用默认的logo
                    Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon);
                    ShareUtils.sendShareToWeChat(activity, thumb, scene, title, desc, url);
                }
                loadCount++;
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The counter stops a second callback on this target from sending the share twice.
                if(loadCount == 0){
                    ShareUtils.sendShareToWeChat(activity, resource, scene, title, desc, url);
                }
                loadCount++;
            }
        });
    }
}
