package com.talrevel.stock.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ListUtilTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(ListUtil.isMobileNumber("13812345678"));
        assertTrue(ListUtil.isMobileNumber("19900001111"));
        assertFalse(ListUtil.isMobileNumber("12812345678"));
        assertFalse(ListUtil.isMobileNumber("1381234567"));
        assertFalse(ListUtil.isMobileNumber("138123456789"));
        assertFalse(ListUtil.isMobileNumber("138 1234 567"));
        assertFalse(ListUtil.isMobileNumber(""));
        assertFalse(ListUtil.isMobileNumber(null));
    }
}
