/*
 * Static helpers that show a string or string resource as a short message. The checked path
 * (showToast, showToastRes, showToastResDuration, showToastSafely and the show aliases) uses a
 * system Toast for non-Activity contexts. For an Activity it first calls isNotificationEnabled: a
 * true result gives a system Toast posted on the UI thread, and a false one gives ToastView. The
 * direct path (showToastDirect, showToastDirectDuration, showToastResDirect and showTwo) always
 * uses a system Toast with no check. The text variants return early on an empty message or a null
 * context.
 */
package com.garritia.baseframe.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastUtils {

    /**
     * content is the resource id of the string
     */
    public static void showToastRes(Context context, int content) {
        // getText keeps any styling in the resource; the context must be non-null because it is
        // used before showToastSafely's checks.
        CharSequence text = context.getResources().getText(content);
        showToastSafely(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_LONG or Toast.LENGTH_SHORT
     */
    public static void showToastResDuration(final Context context, int content,
                                            int duration) {
        CharSequence text = context.getResources().getText(content);
        showToastSafely(context, text, duration);
    }

    public static void showToast(final Context context,
                                 final CharSequence message) {
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        showToastSafely(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastSafely(final Context context, final CharSequence message, final int duration) {
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        // Only Activity contexts get the permission check and runOnUiThread; other contexts show a
        // system Toast on the calling thread.
        if (context instanceof Activity) {
            if (isNotificationEnabled(context)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, duration).show();
                    }
                });
            } else {
                // Shown on the calling thread, without runOnUiThread.
                ToastView.makeText(context, message, duration).show();
            }
        } else {
            Toast.makeText(context, message, duration).show();
        }

    }

    /**
     * Checks through AppOpsManager whether the app may post notifications.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        // Below KitKat, and whenever the reflective lookup throws one of the caught exceptions,
        // the result is false, which routes Activity messages to ToastView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection; because the
                // field is static, the argument passed to get is ignored.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled, and any other mode gives false.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }


    /**
     * Shows the message with a plain Toast, without checking whether
     * notifications are enabled.
     */
    public static void showToastResDirect(Context context, int content) {
        // Like showToastRes, this reads the resource through the context before any null check.
        CharSequence text = context.getResources().getText(content);
        showToastDirectDuration(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the message with a plain Toast, without checking whether
     * notifications are enabled.
     */
    public static void showToastDirect(Context context, CharSequence msg) {
        if (TextUtils.isEmpty(msg) || context == null)
            return;
        showToastDirectDuration(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Shows a plain system Toast on the calling thread after the same empty and null checks.
     */
    public static void showToastDirectDuration(Context context,
                                               CharSequence msg, int duration) {

        if (TextUtils.isEmpty(msg) || context == null)
            return;
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * The show, showRes and showMessage aliases go to the checked path, while showTwo goes to the
     * direct path.
     */
    public static void show(Context context, CharSequence message) {
        showToast(context, message);
    }

    public static void show(Context context, CharSequence message, int duration) {
        showToastSafely(context, message, duration);
    }

    public static void show(Context context, int content) {
        showToastRes(context, content);
    }

    public static void show(Context context, int content, int duration) {
        showToastResDuration(context, content, duration);
    }

    public static void showRes(Context context, int content, int duration) {
        showToastResDuration(context, content, duration);
    }

    public static void showMessage(Context context, CharSequence message) {
        showToast(context, message);
    }

    public static void showTwo(Context context, CharSequence message) {
        showToastDirect(context, message);
    }

    public static void showTwo(Context context, CharSequence message, int duration) {
        showToastDirectDuration(context, message, duration);
    }

    public static void showTwo(Context context, int content) {
        showToastResDirect(context, content);
    }

    /**
     * Delegates to ToastView.reset, the same call both base activities make in onDestroy.
     */
    public static void reset() {
        ToastView.reset();
    }

}
