/*
 * Reads the phone's model name and Android release string directly from android.os.Build.
 */
package com.garritia.lvdou.util;

import android.os.Build;

public class DeviceInfo {

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取安卓版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
