/*
 * Validates phone numbers, passwords and verification codes with whole-string regex matches. Null
 * input is never a match.
 */
package com.garritia.baseframe.util;

import java.util.regex.Pattern;

public class RegexMatcher {

    public static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /**
     * 大陆手机号（可带+86），其他区号为+加6到15位数字
     */
    public static boolean isPhone(String phone) {
        if (phone == null) {
            return false;
        }
        if (phone.startsWith("+") && !phone.startsWith("+86")) {
            return matches("^\\+[0-9]{6,15}$", phone);
        }
        // Every "+86" is removed before matching, so "+8613912345678" is checked as the 11-digit
        // "13912345678".
        return matches("^[1][3456789][0-9]{9}$", phone.replace("+86", ""));
    }

    public static boolean isMobile(String phone) {
        return isPhone(phone);
    }

    /**
     * 密码为6到16位，不含空白字符
     */
    public static boolean isPassword(String password) {
        // \S excludes spaces, tabs and newlines anywhere in the password.
        return matches("^\\S{6,16}$", password);
    }

    public static boolean isSimplePassword(String password) {
        return isPassword(password);
    }

    public static boolean isVerifyCode(String code) {
        return matches("^[0-9]{4,6}$", code);
    }
}
