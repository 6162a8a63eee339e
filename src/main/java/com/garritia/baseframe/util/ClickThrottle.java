/*
 * Static tap-debounce checks that compare the current wall-clock time with a stored timestamp and
 * return true when the gap is shorter than the window. isRapidClickOffline and isRapidClickBasic
 * share one timestamp, so a call to either suppresses the other for one second.
 */
package com.garritia.baseframe.util;

import android.content.Context;
import android.util.Log;

public class ClickThrottle {
    private static long lastIntervalTapTime;
    private static long lastContextTapTime;
    private static long lastOtherTapTime;
    private static long lastLongTapTime;

    /**
     * The timestamp moves only on an accepted tap, so the window counts from the last accepted
     * tap. With interval 500, taps at 1000, 1400 and 1500 ms give false, true, false. Fields start
     * at 0, so the first call returns false.
     */
    public static boolean isRapidClick(int interval) {
        long time = System.currentTimeMillis();
        if (time - lastIntervalTapTime < interval) {
            return true;
        }
        lastIntervalTapTime = time;

        return false;
    }

    public static boolean isRapidClickWithin(long interval) {
        long time = System.currentTimeMillis();
        // These three values go to the error log on every call, whatever the outcome.
        Log.e("lastClickTime", lastLongTapTime + "");
        Log.e("timeTime", time + "");
        Log.e("otherTime", interval + "");
        if (time - lastLongTapTime < interval) {
            return true;
        }
        lastLongTapTime = time;

        return false;
    }

    public static boolean isRapidClickOffline(Context context) {
        long time = System.currentTimeMillis();
        if (time - lastContextTapTime < 1000) {
            return true;
        }
        lastContextTapTime = time;
        // The timestamp is stored before the connectivity check, so an offline tap still opens the
        // one-second window and returns true.
        return !NetworkUtils2.isNetworkConnected(context);
    }

    public static boolean isRapidDoubleClick(int interval) {
        long time = System.currentTimeMillis();
        if (time - lastOtherTapTime < interval) {
            return true;
        }
        lastOtherTapTime = time;

        return false;
    }

    /**
     * Returns true if called again within one second; shares its timestamp with isRapidClickOffline.
     */
    public static boolean isRapidClickBasic(Context context) {
        long time = System.currentTimeMillis();
        if (time - lastContextTapTime < 1000) {
            return true;
        }
        lastContextTapTime = time;
        return false;
    }

    public static boolean isFastClick(Context context) {
        return isRapidClickOffline(context);
    }
}
