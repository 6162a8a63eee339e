/*
 * Turns server timestamps and second counts into display strings. Every timestamp first goes
 * through toMillis and is then formatted with SimpleDateFormat in the default time zone; the
 * relative forms compare Calendar days against the current clock. Many public methods are
 * alternate names, and the formatter each one reaches is set by its body, not its name.
 */
package com.garritia.baseframe.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示。服务端的时间多为秒，也有毫秒：小于 10^11 的值按秒算。
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static long toMillis(long time) {
        // 1,500,000,000 is below the threshold, so it is taken as seconds and becomes
        // 1,500,000,000,000. A value already that large is left unchanged.
        return time < 100000000000L ? time * 1000L : time;
    }

    private static String formatMillis(long millis, String pattern) {
        // A new SimpleDateFormat is made on each call, so no instance is shared between threads,
        // which that class does not support.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static boolean sameYear(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // DAY_OF_YEAR repeats every year, so the years must match too.
        return sameYear(a, b) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static String format(long time, String pattern) {
        return formatMillis(toMillis(time), pattern);
    }

    /**
     * 发布时间：刚刚、N分钟前、N小时前、昨天 HH:mm、MM-dd HH:mm（今年）、yyyy-MM-dd；
     * 未来的时间（如直播预告）显示为 MM-dd HH:mm 或 yyyy-MM-dd HH:mm
     */
    public static String formatTime(long time) {
        long millis = toMillis(time);
        long now = System.currentTimeMillis();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        long diff = now - millis;
        if (diff < 0) {
            return formatMillis(millis, sameYear(then, today) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Counts whole minutes, rounded down: 125,000 ms gives "2分钟前".
            return diff / MINUTE + "分钟前";
        }
        // Hours show only within the same calendar day. An item from 20:00 seen at 02:00 is 6
        // hours old but not from today, so it falls through to "昨天 20:00".
        if (diff < DAY && sameDay(then, today)) {
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now - DAY);
        if (sameDay(then, yesterday)) {
            return "昨天 " + formatMillis(millis, "HH:mm");
        }
        if (sameYear(then, today)) {
            return formatMillis(millis, "MM-dd HH:mm");
        }
        return formatMillis(millis, "yyyy-MM-dd");
    }

    public static String formatTime(long time, String pattern) {
        return TextUtils.isEmpty(pattern) ? formatTime(time) : format(time, pattern);
    }

    /**
     * 出生年代，如 "90后"：mode 为 1 时取 time 的年份，否则取 birthday（年份如 "1990"，或秒数）
     */
    public static String formatTime(long time, String birthday, int mode) {
        int year;
        if (mode == 1) {
            year = Integer.parseInt(format(time, "yyyy"));
        } else {
            if (TextUtils.isEmpty(birthday)) {
                return "";
            }
            String value = birthday.trim();
            try {
                // Up to four characters is read as a year; anything longer is read as a timestamp.
                // A longer non-number throws NumberFormatException, and the catch takes its first
                // four characters. A non-number shorter than four characters makes substring throw
                // instead.
                year = value.length() <= 4 ? Integer.parseInt(value)
                        : Integer.parseInt(format(Long.parseLong(value), "yyyy"));
            } catch (NumberFormatException e) {
                year = Integer.parseInt(value.substring(0, 4));
            }
        }
        // Takes the decade from the last two digits: 1995 gives 95 and then 90, so "90后". 2003
        // gives 0, which %02d prints as "00后".
        return String.format(Locale.CHINA, "%02d后", year % 100 / 10 * 10);
    }

    public static String formatBirthday(long time, String birthday, int mode) {
        return formatTime(time, birthday, mode);
    }

    public static String formatAge(long time, String birthday, int mode) {
        return formatTime(time, birthday, mode);
    }

    public static String getBirthday(long time, String birthday, int mode) {
        return formatTime(time, birthday, mode);
    }

    /**
     * 秒数显示为 mm:ss，满一小时为 HH:mm:ss，最多 99:59:59
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        // From 360,000 seconds (100 hours) upward, the text is fixed at 99:59:59.
        if (h > 99) {
            return "99:59:59";
        }
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // 3725 seconds gives h=1, m=2, s=5, so "01:02:05". 125 seconds has h=0 and shows "02:05".
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatLiveTime(long time) {
        return format(time, "MM月dd日 HH:mm");
    }

    /**
     * 聊天记录中的时间：今天 HH:mm、昨天 HH:mm、今年 MM-dd HH:mm、往年 yyyy-MM-dd HH:mm
     */
    public static String formatMessageTime(long time) {
        long millis = toMillis(time);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(today.getTimeInMillis() - DAY);
        // Unlike formatTime, there is no minutes-ago or hours-ago form, and a later time today
        // still shows as HH:mm.
        if (sameDay(then, today)) {
            return formatMillis(millis, "HH:mm");
        }
        if (sameDay(then, yesterday)) {
            return "昨天 " + formatMillis(millis, "HH:mm");
        }
        return formatMillis(millis, sameYear(then, today) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    public static String formatCallTime(long seconds) {
        return formatDuration(seconds);
    }

    /**
     * formatCreatedTime, formatPublishTime, formatListTime, getMessageTime, getTimeTips4 and
     * getTime10 all give the relative formatTime form; getDateTime and getTimeTips2 give
     * formatMessageTime.
     */
    public static String formatCreatedTime(long time) {
        return formatTime(time);
    }

    public static String formatPublishTime(long time) {
        return formatTime(time);
    }

    public static String formatListTime(long time) {
        return formatTime(time);
    }

    public static String getMessageTime(long time) {
        return formatTime(time);
    }

    public static String getDateTime(long time) {
        return formatMessageTime(time);
    }

    public static String getTimeTips2(long time) {
        return formatMessageTime(time);
    }

    public static String getTimeTips4(long time) {
        return formatTime(time);
    }

    public static String getTime5(long time) {
        return formatLiveTime(time);
    }

    public static String getTime6(long time) {
        return formatDate(time);
    }

    public static String getTime8(long time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String getTime10(long time) {
        return formatTime(time);
    }

    public static String secToTime(long seconds) {
        return formatDuration(seconds);
    }

    public static String secToTimeVoice(long seconds) {
        return formatDuration(seconds);
    }

    /**
     * 秒数（字符串）显示为 yyyy-MM-dd HH:mm
     */
    public static String formatTimestamp(String seconds) {
        // The string must be a number, or parseLong throws NumberFormatException. Through
        // toMillis, milliseconds are accepted as well.
        return format(Long.parseLong(seconds.trim()), "yyyy-MM-dd HH:mm");
    }

    /**
     * yyyy-MM-dd HH:mm 转为秒数（字符串），不能解析时为 "0"
     */
    public static String parseTimestamp(String time) {
        try {
            // parse reads from the start of the string and may ignore trailing text. The result is
            // divided by 1000 to give seconds, read in the default time zone.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time.trim());
            return String.valueOf(date.getTime() / 1000);
        } catch (java.text.ParseException e) {
            return "0";
        }
    }
}
