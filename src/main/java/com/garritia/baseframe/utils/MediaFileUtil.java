/*
 * Tells video files apart by the extension after the last dot.
 */
package com.garritia.baseframe.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaFileUtil {

    private static final List<String> VIDEO_TYPES = Arrays.asList(
            "mp4", "3gp", "3gpp", "avi", "mkv", "mov", "flv", "wmv", "rmvb", "rm", "ts", "webm", "m4v", "mpg", "mpeg");

    /**
     * 按扩展名判断是否为视频文件
     */
    public static boolean isVideoFile(String path) {
        // Empty paths and paths without a dot are rejected before the substring call.
        if (TextUtils.isEmpty(path) || path.lastIndexOf('.') < 0) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale, so "clip.MP4" gives "mp4"
        // and matches.
        String type = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return VIDEO_TYPES.contains(type);
    }
}
