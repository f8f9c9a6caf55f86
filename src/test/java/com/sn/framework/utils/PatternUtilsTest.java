/*
 * Checks PatternUtils' validators with inputs just inside and just outside their limits. Six and
 * sixteen characters pass, five and seventeen fail, a space is rejected, and times need two-digit
 * hours from 00 to 23.
 */
package com.sn.framework.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks the register, password and timer screens rest on. */
public class PatternUtilsTest {

    @Test
    public void appPasswordIsSixToSixteenLettersOrDigits() {
        assertTrue(PatternUtils.isAppPwdFormatLegal("abc123"));
        assertTrue(PatternUtils.isAppPwdFormatLegal("abcdefgh12345678"));
        assertFalse(PatternUtils.isAppPwdFormatLegal("abc12"));
        assertFalse(PatternUtils.isAppPwdFormatLegal("abcdefgh123456789"));
        assertFalse(PatternUtils.isAppPwdFormatLegal("abc 123"));
    }

    @Test
    public void timesAreTwentyFourHourHHmm() {
        assertTrue(PatternUtils.isHHmm("00:00"));
        assertTrue(PatternUtils.isHHmm("23:59"));
        assertFalse(PatternUtils.isHHmm("24:00"));
        // A single-digit hour fails, so callers must zero-pad hours below 10.
        assertFalse(PatternUtils.isHHmm("8:00"));
    }
}
