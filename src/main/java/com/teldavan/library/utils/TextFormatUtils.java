package com.teldavan.library.utils;

import android.text.TextUtils;

/**
 * Shows the server's display texts: prices come signed by their difference to the previous close
 * ("+12.50"), which gives their colour and is dropped from the text.
 */
public class TextFormatUtils {

    /** "+12.50" gives "12.50"; nothing gives "--". */
    public static String formatPrice(String price) {
        return formatText(price == null ? null : price.replace("+", "").replace("-", ""));
    }

    /** The text as it is; nothing gives "--". */
    public static String formatText(String text) {
        return QuoteUtils.displayValue(text);
    }

    public static int getColor(String signedValue) {
        return QuoteUtils.getRateColor(signedValue);
    }

    /** The larger size in sp, or the smaller when the text is longer than maxLength. */
    public static float getTextSize(String text, int minSize, int maxSize, int maxLength) {
        return TextUtils.isEmpty(text) || text.length() <= maxLength ? maxSize : minSize;
    }
}
