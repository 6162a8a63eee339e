/*
 * Wraps android.util.Log so every call is dropped unless IS_DEBUG is true, and every level except
 * v caps the message through cleanStr before writing. Overloads take either a string tag or a
 * Class whose simple name becomes the tag. debug, info and log just forward to d and i.
 */
package com.garritia.baseframe.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    /**
     * Gate for all output; as a static boolean it is false until assigned.
     */
    private static boolean IS_DEBUG;

    /**
     * Null or empty becomes "", and anything over 3000 characters keeps only its first 3000. For
     * example, a 5000-character message is logged as characters 0 to 2999.
     */
    private static String cleanStr(String s)
    {
        if (TextUtils.isEmpty(s))
        {
            return "";
        }
        else if (s.length() > 3000)
        {
            return s.substring(0, 3000);
        }
        else
        {
            return s;
        }
    }

    public static void d(Class<?> clazz, String msg)
    {
        if (IS_DEBUG)
        {
            Log.d(clazz.getSimpleName(), cleanStr(msg));
        }
    }

    public static void d(String tag, String msg)
    {
        if (IS_DEBUG)
        {
            Log.d(tag, cleanStr(msg));
        }
    }

    public static void e(Class<?> clazz, String msg)
    {
        if (IS_DEBUG)
        {
            Log.e(clazz.getSimpleName(), cleanStr(msg));
        }
    }

    public static void e(Class<?> clazz, String msg, Throwable t)
    {
        if (IS_DEBUG)
        {
            Log.e(clazz.getSimpleName(), cleanStr(msg), t);
        }
    }

    public static void e(String tag, String msg)
    {
        if (IS_DEBUG)
        {
            Log.e(tag, cleanStr(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t)
    {
        if (IS_DEBUG)
        {
            Log.e(tag, cleanStr(msg), t);
        }
    }

    public static void i(Class<?> clazz, String msg)
    {
        if (IS_DEBUG)
        {
            Log.i(clazz.getSimpleName(), cleanStr(msg));
        }
    }

    public static void i(String tag, String msg)
    {
        if (IS_DEBUG)
        {
            Log.i(tag, cleanStr(msg));
        }
    }

    /**
     * Unlike the other levels, msg is passed to Log.v unchanged, without cleanStr's empty-string
     * or 3000-character handling.
     */
    public static void v(String tag, String msg)
    {
        if (IS_DEBUG)
        {
            Log.v(tag, msg);
        }
    }

    public static void w(Class<?> clazz, String msg)
    {
        if (IS_DEBUG)
        {
            Log.w(clazz.getSimpleName(), cleanStr(msg));
        }
    }

    public static void w(String tag, String msg)
    {
        if (IS_DEBUG)
        {
            Log.w(tag, cleanStr(msg));
        }
    }

    public static void w(String tag, String msg, Throwable t)
    {
        if (IS_DEBUG)
        {
            Log.w(tag, cleanStr(msg), t);
        }
    }

    public static void debug(String tag, String msg)
    {
        d(tag, msg);
    }

    public static void info(String tag, String msg)
    {
        i(tag, msg);
    }

    public static void log(String tag, String msg)
    {
        d(tag, msg);
    }
}
