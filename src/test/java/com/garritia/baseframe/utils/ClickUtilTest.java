/*
 * Checks that ClickUtil.isFastDoubleClick remembers the previous call: the first call is not a
 * double click, and a second one made at once is.
 */
package com.garritia.baseframe.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickUtilTest {

    @Test
    public void secondTapWithinASecondIsIgnored() {
        assertFalse(ClickUtil.isFastDoubleClick(RuntimeEnvironment.getApplication()));
        // Made straight after the first, with no time advanced, so it falls within the interval.
        assertTrue(ClickUtil.isFastDoubleClick(RuntimeEnvironment.getApplication()));
    }
}
