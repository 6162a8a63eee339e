/*
 * Identifies the vendor system build by testing vendor-specific system properties and returns a
 * sys_ label, or "" when nothing matches. On API levels above 25 the properties come from the
 * hidden android.os.SystemProperties class through reflection. On older levels they come from
 * build.prop in the system root directory, and the display id is still read reflectively.
 */
package com.garritia.baseframe.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

@SuppressWarnings("rawtypes")
public class RomUtils {
    public static String getBuildDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * get is static, so the receiver passed to invoke is ignored; a missing class or method, or
     * any other exception, yields defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            return (String) method.invoke(clz, key, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public static String getRomType() {
        String romType = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // Each group has three keys, and a group matches when any of them is non-empty; groups
            // are tried in order and the first match wins.
            if (!(TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code", "")) &&
                    TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", "")) &&
                    TextUtils.isEmpty(getSystemProperty("ro.miui.internal.storage", "")))) {//MIUI
                romType = "sys_miui";
            } else if (!(TextUtils.isEmpty(getSystemProperty("ro.build.hw_emui_api_level", "")) &&
                    TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", "")) &&
                    TextUtils.isEmpty(getSystemProperty("ro.confg.hw_systemversion", "")))) {//HUAWEI
                romType = "sys_emui";
            } else if (getBuildDisplayId().toLowerCase().contains("flyme")) {//FLYME
                romType = "sys_flyme";
            } else {
                romType = "";
            }
        } else {
            // Properties.load parses the key=value lines of build.prop, and a missing key reads as
            // null here rather than "".
            Properties prop = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(fis);
                if (!(prop.getProperty("ro.miui.ui.version.code", null) == null &&
                        prop.getProperty("ro.miui.ui.version.name", null) == null &&
                        prop.getProperty("ro.miui.internal.storage", null) == null)) {//MIUI
                    romType = "sys_miui";
                } else if (!(prop.getProperty("ro.build.hw_emui_api_level", null) == null &&
                        prop.getProperty("ro.build.version.emui", null) == null &&
                        prop.getProperty("ro.confg.hw_systemversion", null) == null)) {//HUAWEI
                    romType = "sys_emui";
                } else if (!(getBuildDisplayId().toLowerCase()
                        .contains("flyme"))) {//FLYME
                    if (!(prop.getProperty(
                            "ro.build.version.opporom", null) == null)) {//OPPO
                        romType = "sys_oppo";
                    } else {
                        romType = "";
                    }
                } else {
                    romType = "sys_flyme";
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure returns "" directly, and the finally block still closes the
                // stream.
                return "";
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        return romType;
    }

    public static String getSystem() {
        return getRomType();
    }
}
