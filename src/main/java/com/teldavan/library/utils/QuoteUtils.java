package com.teldavan.library.utils;

import android.text.TextUtils;

import com.norsatra.base.util.PriceUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats the chart's numbers (prices as longs in the market's smallest unit) and picks the
 * up/down colours: red up, green down, black flat.
 */
public class QuoteUtils {
    static final int UP = 0xFFF23030;
    static final int DOWN = 0xFF1DBF60;
    static final int FLAT = 0xFF333333;

    /** 1234 with 2 decimals gives "12.34". */
    public static String formatPrice(long value, int decimals) {
        return BigDecimal.valueOf(value, decimals).toPlainString();
    }

    /** The rate in thousandths of a percent: 2500 gives "2.50%", "+2.50%" with the sign. */
    public static String formatRate(long rate, boolean withSign) {
        String text = BigDecimal.valueOf(rate, 3).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
        return withSign && rate > 0 ? "+" + text : text;
    }

    /** 9999 as is, then in 万 (10^4) and 亿 (10^8) with two decimals: 123456 gives "12.35万". */
    public static String formatVolume(long volume) {
        if (Math.abs(volume) >= 100000000L) {
            return BigDecimal.valueOf(volume, 8).setScale(2, RoundingMode.HALF_UP).toPlainString() + "亿";
        }
        if (Math.abs(volume) >= 10000L) {
            return BigDecimal.valueOf(volume, 4).setScale(2, RoundingMode.HALF_UP).toPlainString() + "万";
        }
        return String.valueOf(volume);
    }

    public static long roundCarry(long value) {
        return PriceUtils.roundingCarry(value);
    }

    /** "--" for nothing. */
    public static String displayValue(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    public static String displayPrice(String price) {
        return displayValue(price);
    }

    /** By the sign of a difference. */
    public static int getUpDownColor(int baseline) {
        return baseline > 0 ? UP : baseline < 0 ? DOWN : FLAT;
    }

    /** By the sign of a text such as "+1.20%" or "-0.35"; an unsigned text is flat. */
    public static int getRateColor(String rate) {
        if (rate == null) {
            return FLAT;
        }
        return rate.startsWith("+") ? UP : rate.startsWith("-") ? DOWN : FLAT;
    }
}
