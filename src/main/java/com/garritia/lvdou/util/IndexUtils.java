/*
 * Maps a string to an index header: its first letter upper-cased, 热门 for a leading 1, and 定位
 * otherwise, including null or empty input; e.g. beijing gives B.
 */
package com.garritia.lvdou.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class IndexUtils {
    public static String getIndexLetter(String value) {
        if (TextUtils.isEmpty(value)) {
            return "定位";
        }
        String substring = value.substring(0, 1);
        if (!Pattern.compile("^[A-Za-z]+$").matcher(substring).matches()) {
            return "0".equals(substring) ? "定位" : "1".equals(substring) ? "热门" : "定位";
        }
        return substring.toUpperCase();
    }

}
