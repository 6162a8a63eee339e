// Stand-in for Tencent's QQ open SDK (not served): the application context the SDK was made with.
package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Global {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return context == null ? null : context.getSharedPreferences(name, mode);
    }
}
