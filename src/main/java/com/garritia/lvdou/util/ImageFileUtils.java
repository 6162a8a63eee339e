package com.garritia.lvdou.util;

import android.app.Activity;

import com.garritia.baseframe.util.FileHelper;
import com.garritia.lvdou.config.AppConfig;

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
}
