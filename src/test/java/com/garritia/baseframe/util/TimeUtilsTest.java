/*
 * Checks TimeUtils' relative publish times, clock-style durations and birth-decade labels.
 */
package com.garritia.baseframe.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilsTest {

    @Test
    public void publishTimeIsRelativeForRecentAndDatedForOlder() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.getTimeTips4(now / 1000 - 20));
        // formatTime accepts milliseconds here and seconds in the next line, and both give the
        // same "5分钟前".
        assertEquals("5分钟前", TimeUtils.formatTime(now - 5 * 60 * 1000L - 1000));
        assertEquals("5分钟前", TimeUtils.formatTime(now / 1000 - 5 * 60 - 1));

        Calendar old = Calendar.getInstance();
        old.add(Calendar.YEAR, -2);
        String expected = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(old.getTime());
        // Two years back is shown as a yyyy-MM-dd date, built with the China locale to match.
        assertEquals(expected, TimeUtils.formatTime(old.getTimeInMillis() / 1000));
    }

    @Test
    public void durationIsMinutesSecondsUpToHours() {
        assertEquals("02:05", TimeUtils.secToTime(125));
        assertEquals("01:02:05", TimeUtils.formatDuration(3725));
        // 360000 s is 100 hours, more than two hour digits can show, so the result is expected at
        // 99:59:59.
        assertEquals("99:59:59", TimeUtils.formatDuration(360000));
    }

    @Test
    public void birthYearShowsAsDecade() {
        // A birth year of 1990 gives "90后" and 2003 gives "00后"; the other two arguments are 0 in
        // both calls.
        assertEquals("90后", TimeUtils.formatAge(0L, "1990", 0));
        assertEquals("00后", TimeUtils.getBirthday(0L, "2003", 0));
    }
}
