/*
 * Builds the device record for a signed-in user. The model and SDK level come from Build when the
 * object is made, and the platform is fixed to Android. The constructor copies the user id and
 * picks the push token by the configured channel. created is never set here and stays 0 until
 * setCreated is called.
 */
package com.garritia.lvdou.bean;

import android.os.Build;
import android.support.annotation.NonNull;

import com.garritia.lvdou.ui.BaseApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

public class UserSignInDeviceInfo {

    public static final int SYSTERM_ANDROID = 1;
    private String deviceToken;
    private String deviceModel = Build.MODEL;
    private int systerm = SYSTERM_ANDROID;
    private long uId;
    /**
     * Holds the SDK level as text, so a device on API level 28 gives "28".
     */
    private String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
    private long created;

    public UserSignInDeviceInfo(@NonNull User cache)
    {
        // The configured push channel decides where the device token comes from
        switch (BaseApplication.pushChannel)
        {
            case "1":
                deviceToken = BaseApplication.getInstance().getHuaweiToken();
                break;
            case "3":
                deviceToken = MiPushClient.getRegId(BaseApplication.getInstance().getContext());
                break;
            // Channel "2" and any value not listed leave deviceToken null; switching on a String
            // also throws NullPointerException if pushChannel is null.
            case "2":
                break;
            case "0":
                deviceToken = BaseApplication.getInstance().getPushAgent().getRegistrationId();
                break;
        }

        // Reads the id from the given user, which must be non-null.
        uId = cache.getuId();
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public int getSysterm() {
        return systerm;
    }

    public void setSysterm(int systerm) {
        this.systerm = systerm;
    }

    public long getuId() {
        return uId;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }
}
