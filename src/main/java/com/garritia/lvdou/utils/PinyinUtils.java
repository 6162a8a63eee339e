/*
 * Turns a string's first character into an index-section label: a Latin letter is upper-cased, "1"
 * gives "热门", and empty input, "0" or any other character gives "定位".
 */
package com.garritia.lvdou.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

    public static String getFirstLetter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "定位";
        }
        // Examples: "beijing" gives "B", "1x" gives "热门", "中" gives "定位".
        String letter = str.substring(0, 1);
        //正则表达式
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        // 是否字母
        if (pattern.matcher(letter).matches()) {
            return letter.toUpperCase();
        } else if ("0".equals(letter)) {
            return "定位";
        } else if ("1".equals(letter)) {
            return "热门";
        } else {
            return "定位";
        }
    }
}
