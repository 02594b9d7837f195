package com.teldavan.library.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norsatra.base.util.PriceUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Colours and texts of quote values. Values arrive as strings such as "12.3", "+1.23%" or "--"
 * (rising red, falling green, the Chinese convention; the alternative colours swap them; not a
 * number or zero is grey) or, on the charts, as longs in the market's smallest unit (red up, green
 * down, black flat).
 */
public class QuoteUtils {

    private static final int RED = 0xFFFF424A;
    private static final int GREEN = 0xFF00A93B;
    private static final int GREY = 0xFF999999;

    private static double sign(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Math.signum(Double.parseDouble(value.trim().replace("%", "").replace(",", "")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** By the value: red above zero, green below. */
    public static int getUpDownColor(String value) {
        double sign = sign(value);
        return sign > 0 ? RED : sign < 0 ? GREEN : GREY;
    }

    /** By the value, in the alternative colours: green above zero, red below. */
    public static int getAltUpDownColor(String value) {
        double sign = sign(value);
        return sign > 0 ? GREEN : sign < 0 ? RED : GREY;
    }

    /** By the written sign only: "+" red, "-" green. */
    public static int getSignColor(String value) {
        if (value != null && value.startsWith("+")) {
            return RED;
        }
        return value != null && value.startsWith("-") ? GREEN : GREY;
    }

    /** Two decimals, or "--" when not a number. */
    public static String formatPrice(String value) {
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(value.trim().replace(",", "")));
        } catch (NullPointerException | NumberFormatException e) {
            return "--";
        }
    }

    /** The name's text size in sp: longer names get smaller type so they fit one line. */
    public static float getNameTextSize(String name) {
        int length = name == null ? 0 : name.length();
        return length <= 4 ? 15f : length <= 6 ? 13f : 11f;
    }

    /** The market's short label (沪, 深, 港, 美); the label is hidden for other markets. */
    public static void setMarketTypeLabel(String market, TextView label) {
        String text = marketLabel(market);
        label.setText(text);
        label.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String marketLabel(String market) {
        if (market == null) {
            return "";
        }
        switch (market) {
            case "1":
                return "沪";
            case "2":
                return "深";
            case "5":
            case "6":
                return "港";
            case "7":
            case "8":
                return "美";
            default:
                return "";
        }
    }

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
