/*
 * Checks that AppUtils.isNewVersion compares versions part by part as numbers, and that a trailing
 * ".0" does not make a version newer.
 */
package com.garritia.baseframe.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppUtilsTest {

    @Test
    public void newerVersionComparesEachPartAsNumber() {
        assertTrue(AppUtils.isNewVersion("1.2.9", "1.2.10"));
        assertFalse(AppUtils.isNewVersion("1.2.10", "1.2.9"));
        assertFalse(AppUtils.isNewVersion("1.2", "1.2.0"));
    }
}
