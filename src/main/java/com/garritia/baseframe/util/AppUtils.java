/*
 * Static helpers for app identity, version comparison, screen size, blinking alpha animation,
 * storage, cache path and network state. Methods with no Context argument use the instance from
 * BaseFrameApplication.getInstance(); the rest use the caller's context. Many public methods are
 * alternate names that delegate to one implementation, so changing that implementation changes
 * every name that calls it.
 */
package com.garritia.baseframe.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.garritia.baseframe.ui.BaseFrameApplication;

import java.io.File;

public class AppUtils {

    /**
     * 本应用的编号（请求头 appNo），1 为用户端
     */
    public static final int APP_NO = 1;

    /**
     * 音视频房间号的前缀
     */
    public static final String ENV_PREFIX = "1";

    /**
     * getAppName, getCachePath, isNetworkConnected and openNetworkSettings get their Context here
     * rather than from a caller.
     */
    private static Context appContext() {
        return BaseFrameApplication.getInstance();
    }

    public static int getAppNo() {
        return APP_NO;
    }

    public static int getAppType() {
        return APP_NO;
    }

    public static int getNetType() {
        return APP_NO;
    }

    public static int getAPPType() {
        return APP_NO;
    }

    public static String getEnvPrefix() {
        return ENV_PREFIX;
    }

    public static String getAppName() {
        Context context = appContext();
        // loadLabel returns the application label as a CharSequence, hence the toString().
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPakageName(Context context) {
        return getPackageName(context);
    }

    /**
     * Flags 0 asks for basic package info only. The NameNotFoundException case returns null, which
     * the callers turn into "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName may itself be null, so a missing PackageInfo and a missing name both give ""
        // rather than null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本号按点分段比较，newVersion 更高时为 true，如 "1.2.10" 高于 "1.2.9"
     */
    public static boolean isNewVersion(String currentVersion, String newVersion) {
        if (currentVersion == null || newVersion == null) {
            return false;
        }
        String[] current = currentVersion.trim().split("\\.");
        String[] other = newVersion.trim().split("\\.");
        // Runs over the longer version and treats missing parts as 0. "1.2" against "1.2.0" is
        // equal and gives false; "1.2" against "1.2.1" compares 0 with 1 and gives true.
        for (int i = 0; i < Math.max(current.length, other.length); i++) {
            int a = i < current.length ? parsePart(current[i]) : 0;
            int b = i < other.length ? parsePart(other[i]) : 0;
            if (a != b) {
                // The first differing part decides and later parts are not read, so
                // isNewVersion("1.9.9", "2.0") is true.
                return b > a;
            }
        }
        return false;
    }

    private static int parsePart(String part) {
        // Non-digits are dropped rather than treated as separators: "3-beta2" becomes 32 and "rc"
        // becomes 0. A part with more digits than an int holds makes parseInt throw
        // NumberFormatException.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static boolean isAppNewVersion(String currentVersion, String newVersion) {
        return isNewVersion(currentVersion, newVersion);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getDeviceWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDeviceHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own status_bar_height dimension. getIdentifier returns 0 when the
        // name is not found, and the height is then 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 在两个透明度之间不停闪烁（如在线状态）
     */
    public static void animateAlpha(View view, float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        // Each pass takes 800 ms. INFINITE with REVERSE runs from, to, from and so on until
        // stopAnimation clears the view's animation.
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public static void startAlphaAnimation(View view, float fromAlpha, float toAlpha) {
        animateAlpha(view, fromAlpha, toAlpha);
    }

    public static void setAlphaRange(View view, float fromAlpha, float toAlpha) {
        animateAlpha(view, fromAlpha, toAlpha);
    }

    public static void startFlick(View view, float fromAlpha, float toAlpha) {
        animateAlpha(view, fromAlpha, toAlpha);
    }

    public static void stopAnimation(View view) {
        view.clearAnimation();
    }

    /** A listener that runs onEnd when the animation ends, e.g. a dialog's dismiss after its exit animation. */
    public static Animation.AnimationListener animationEndListener(final Runnable onEnd) {
        // Only onAnimationEnd does anything. onEnd is run without a null check, so it must not be
        // null.
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onEnd.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().getUsableSpace() > 0;
    }

    public static boolean isSDCardExistAndNotFull() {
        return isSdCardAvailable();
    }

    public static String getCachePath() {
        Context context = appContext();
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and the internal
        // cache directory is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils2.isNetworkConnected(appContext());
    }

    public static void openNetworkSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext().startActivity(intent);
    }

    public static String getCurProcessName(Context context) {
        // Looks up this process's entry by pid among the running app processes. Returns null when
        // the manager or the list is missing, or when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
