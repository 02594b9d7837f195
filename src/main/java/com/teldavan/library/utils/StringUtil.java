package com.teldavan.library.utils;

/**
 * Texts as shown: a missing value shows as "--".
 */
public class StringUtil {

    public static String toDisplayText(String value) {
        return value == null || value.isEmpty() ? "--" : value;
    }
}
