/*
 * Measures and empties the app's internal and external cache directories. getCacheSize adds up
 * both trees recursively and formats the total with formatSize.
 */
package com.garritia.baseframe.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部缓存目录）的大小和清除
 */
public class CacheManager {

    public static String getCacheSize(Context context) {
        // getExternalCacheDir may return null, which getFolderSize counts as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and that directory is then skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Deletes depth-first, so each directory is empty before its own delete() call. The cache
        // directory passed in is itself kept.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }

    /**
     * 如 0B、512B、1.50KB、2.30MB、1.00GB
     */
    public static String formatSize(long size) {
        // 1023 gives "1023B" and 1536 gives "1.50KB". Locale.CHINA keeps '.' as the decimal mark.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.CHINA, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
