// Stand-in for Xiaomi's push SDK (not served): no push server here. The device's registration id
// is made on first use and kept in its preferences.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {

    public static synchronized String getRegId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        return regId;
    }
}
