/*
 * Answers network questions from ConnectivityManager's active NetworkInfo, fetched again on every
 * call through getActiveInfo. A null context or no active network gives false or "". Several
 * public methods are alternate names for isNetworkConnected, isMobile or getNetworkType.
 */
package com.garritia.baseframe.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils2 {

    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        // Gets the service through the application context rather than the caller's context.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // isWifi and isMobile check the network type only; isMobileConnected adds the connected
        // check.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkConnected(context) && isMobile(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return isMobile(context);
    }

    public static boolean is3G(Context context) {
        return isMobile(context);
    }

    /**
     * 返回 "WIFI"、"2G"、"3G"、"4G"，无网络或不能判断时为 ""
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that exists but is not connected, for example one still connecting, also gives
        // "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Other transports, such as Ethernet, give "".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        // Subtypes are TelephonyManager codes. The five listed give "2G" and LTE gives "4G"; every
        // other value, including NETWORK_TYPE_UNKNOWN, falls through to "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    public static String GetNetworkType(Context context) {
        return getNetworkType(context);
    }
}
