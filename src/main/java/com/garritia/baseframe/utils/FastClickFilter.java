/*
 * Time-based throttles for clicks and requests. Each compares System.currentTimeMillis() with a
 * timestamp held in a static field, so the state is shared by every caller in the process. A check
 * that returns true leaves the timestamp alone, so the window runs from the last accepted call.
 * isFastClick and isFastClick1 share lastClickTime, and isFastClick2 and isFastRequest share
 * lastClickMessageTime, so a call to one can block the other.
 */
package com.garritia.baseframe.utils;

import android.content.Context;
import android.util.Log;

public class FastClickFilter {
    private static long lastClickTime;
    private static long lastClickMessageTime;
    private static long lastCallTime;
    private static long lastCallSuccessTime;
    public static boolean isFastClick(Context mContext) {
        long currentTime = System.currentTimeMillis();
        // Example: after a call accepted at 10000 ms, a call at 10600 returns true and one at
        // 11000 passes.
        if (currentTime - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        // The time is stored before the network check, so a click made while NetWorkUtils reports
        // no connection still starts a new 1000 ms window.
        return !NetWorkUtils.isNetworkConnected(mContext);
    }

    public static boolean isFastClick1(Context mContext) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastClick2(int min) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickMessageTime < min) {
            return true;
        }
        lastClickMessageTime = currentTime;
        return false;
    }

    public static boolean isFastClick3(long min) {
        long currentTime = System.currentTimeMillis();
        Log.e("lastClickTime", lastCallTime + "");
        Log.e("timeTime", currentTime + "");
        Log.e("otherTime", min + "");
        if (currentTime - lastCallTime < min) {
            return true;
        }
        lastCallTime = currentTime;
        return false;
    }

    public static boolean isFastClick4(int min) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCallSuccessTime < min) {
            return true;
        }
        lastCallSuccessTime = currentTime;
        return false;
    }

    public static boolean isNetworkConnected(Context mContext){
        return !NetWorkUtils.isNetworkConnected(mContext);
    }

    public static boolean isFastRequest() {
        // The first call records the time and passes; later calls within 100 ms of the last
        // accepted one return true.
        if(lastClickMessageTime == 0) {
            lastClickMessageTime = System.currentTimeMillis();
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastClickMessageTime < 100) {
            return true;
        }
        lastClickMessageTime = currentTime;
        return false;
    }

    public static boolean isFastDoubleClick(Context mContext) {
        return isFastClick1(mContext);
    }
}
