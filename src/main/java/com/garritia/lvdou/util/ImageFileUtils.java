package com.garritia.lvdou.util;

import android.app.Activity;

import com.garritia.baseframe.util.FileHelper;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.ui.BaseApplication;

/**
 * 拍照与上传图片的本地文件
 */
public class ImageFileUtils {

    /** 拍照保存的路径 */
    public static String createImagePath() {
        return AppConfig.cameraAvatarPath;
    }

    /**
     * 图片上传成功后删除压缩时生成的临时文件
     */
    public static void handleUploadedImage(String imagePath, Activity activity) {
        FileHelper.deleteFile(imagePath);
    }

    /**
     * 通话中记下已通话的秒数和账单号，时长上报成功后清空
     */
    public static void saveTimeRecord(String duration, String billId) {
        BaseApplication.getInstance().getAppPreferences().edit()
                .putString("call_duration", duration)
                .putString("call_bill_id", billId)
                .commit();
    }
}
