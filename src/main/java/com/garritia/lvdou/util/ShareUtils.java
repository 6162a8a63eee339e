package com.garritia.lvdou.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.garritia.baseframe.util.ToastUtils;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的小工具：分享请求的 transaction、缩略图字节、微信和 QQ 是否安装（没装时提示）。
 */
public class ShareUtils {

    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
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
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(context, tip);
            return false;
        }
    }
}
