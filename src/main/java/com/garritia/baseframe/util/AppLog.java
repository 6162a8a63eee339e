/*
 * Static wrappers over android.util.Log that write at debug, error, info or warn level only while
 * debugEnabled is true, after cutting the message to 3000 characters; log is an alias for debug.
 */
package com.garritia.baseframe.util;

import android.text.TextUtils;
import android.util.Log;

public class AppLog {
    private static boolean debugEnabled;

    /**
     * Null or empty messages become "", so Log never receives null; a 5000-character message is
     * cut to its first 3000.
     */
    private static String truncate(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        return (message.length() > 3000) ? message.substring(0, 3000) : message;
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) Log.d(tag, truncate(message));
    }

    public static void error(String tag, String message) {
        if (debugEnabled) Log.e(tag, truncate(message));
    }


    public static void info(String tag, String message) {
        if (debugEnabled) Log.i(tag, truncate(message));
    }

    public static void warn(String tag, String message) {
        if (debugEnabled) Log.w(tag, truncate(message));
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }
}
