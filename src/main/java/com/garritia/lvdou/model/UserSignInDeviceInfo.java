/*
 * Collects what is reported about the device when a user signs in: model, push registration id,
 * platform code, Android API level and user id. The constructor fills every field except created,
 * which stays 0 until setCreated is called. deviceModel is taken from Build.MODEL by its field
 * initializer when the object is built.
 */
package com.garritia.lvdou.model;

import android.os.Build;
import android.support.annotation.NonNull;

import com.garritia.lvdou.appwsx.WsxApplication;

public class UserSignInDeviceInfo {

    private long created;
    private String deviceModel = Build.MODEL;
    private String deviceToken;
    private int systerm;
    private long uId;
    private String systemVersion;

    /**
     * 安卓系统固定为1
     */
    public static final int SYSTERM_ANDROID = 1;

    public long getCreated() {
        return created;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public int getSysterm() {
        return systerm;
    }

    public long getuId() {
        return uId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setSysterm(int systerm) {
        this.systerm = systerm;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    public UserSignInDeviceInfo(@NonNull User user) {
        WsxApplication.getInstance();
        // The push agent returned by getPushAgent must be non-null when this constructor runs,
        // because the registration id is read from it here.
        deviceToken = WsxApplication.getPushAgent().getRegistrationId();
        systerm = 1;//Android
        uId = user.getuId();
        // SDK_INT is the numeric API level, so an API 28 device reports "28", not a release name.
        systemVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

}
