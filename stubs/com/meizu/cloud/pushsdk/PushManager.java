// Stand-in for Meizu's push SDK (not served): no push server here. The device's push id is made
// on first use and kept in its preferences.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    public static synchronized String getPushId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("meizu_push", Context.MODE_PRIVATE);
        String pushId = prefs.getString("push_id", null);
        if (pushId == null) {
            pushId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("push_id", pushId).apply();
        }
        return pushId;
    }
}
