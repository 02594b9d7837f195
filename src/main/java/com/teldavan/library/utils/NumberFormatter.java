/*
 * Each method forwards to TextFormatUtils, for the server's string texts, or to QuoteUtils, for
 * longs in the smallest unit. The colour families differ: getColor(String) follows the written
 * leading sign, while getColor(int) follows the sign of the difference, with black rather than
 * grey for flat.
 */
package com.teldavan.library.utils;

/**
 * The quote screen's names for the formatting of QuoteUtils and TextFormatUtils.
 */
public class NumberFormatter {

    /** An unsigned display value: "+12.50" gives "12.50". */
    public static String formatValue(String value) {
        // Every "+" and "-" is removed, not only a leading one; null or empty gives "--".
        return TextFormatUtils.formatPrice(value);
    }

    /** A change keeps its sign. */
    public static String formatChange(String change) {
        return TextFormatUtils.formatText(change);
    }

    public static int getColor(String signedValue) {
        return TextFormatUtils.getColor(signedValue);
    }

    public static int getColor(int difference) {
        return QuoteUtils.getUpDownColor(difference);
    }

    public static String formatPrice(long value, int decimals) {
        return QuoteUtils.formatPrice(value, decimals);
    }

    public static String formatRate(long rate, boolean withSign) {
        return QuoteUtils.formatRate(rate, withSign);
    }

    public static String formatVolume(long volume) {
        return QuoteUtils.formatVolume(volume);
    }

    public static long roundVolume(long value) {
        return QuoteUtils.roundCarry(value);
    }
}
