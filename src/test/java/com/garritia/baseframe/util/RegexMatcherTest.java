/*
 * Checks RegexMatcher's phone rule (plain eleven digits or with a +86 prefix, but not starting
 * with 12), its digit-only verify code, and that "12345" fails as a password.
 */
package com.garritia.baseframe.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegexMatcherTest {

    @Test
    public void phoneAndVerifyCodeRules() {
        assertTrue(RegexMatcher.isPhone("13812345678"));
        assertTrue(RegexMatcher.isPhone("+8613812345678"));
        assertFalse(RegexMatcher.isPhone("12812345678"));
        assertTrue(RegexMatcher.isVerifyCode("1234"));
        assertFalse(RegexMatcher.isVerifyCode("12a4"));
        assertFalse(RegexMatcher.isPassword("12345"));
    }
}
