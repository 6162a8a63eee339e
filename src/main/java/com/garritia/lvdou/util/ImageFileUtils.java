/*
 * Static helpers for photo files. They give a capture path, delete a file after upload, store call
 * time and bill id in app preferences, decode a size-limited bitmap, turn a photo upright from its
 * EXIF tag and save a bitmap.
 */
package com.garritia.lvdou.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.garritia.baseframe.util.FileHelper;
import com.garritia.baseframe.util.ImageUtils;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.ui.BaseApplication;

/**
 * 拍照与上传图片的本地文件
 */
public class ImageFileUtils {

    /** 拍照保存的路径 */
    public static String createImagePath() {
        // Returns whatever the config field holds at call time, so every capture writes to that
        // one path.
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
        // Both keys go in one edit, and commit writes them synchronously, replacing any earlier
        // pair.
        BaseApplication.getInstance().getAppPreferences().edit()
                .putString("call_duration", duration)
                .putString("call_bill_id", billId)
                .commit();
    }

    /** 按屏幕大小缩小读入的图片，读不出时为 null */
    public static Bitmap decodeSampledBitmap(String path) {
        return ImageUtils.decodeSampledBitmap(path, 720, 1280);
    }

    /** 按照片的 EXIF 方向转正 */
    public static Bitmap rotateBitmap(Bitmap bitmap, String path) {
        int degree = 0;
        try {
            // Only the three rotation tags map to an angle. Any other value, flips included,
            // leaves 0 and returns the bitmap as it is.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (java.io.IOException e) {
            // A file that cannot be read yields the unrotated bitmap rather than an error.
            return bitmap;
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new rotated bitmap; a 90 or 270 degree turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 存成 jpg，返回路径 */
    public static String saveBitmapToFile(Bitmap bitmap) {
        return ImageUtils.saveBitmap(bitmap);
    }
}
