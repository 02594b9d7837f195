package com.teldavan.library.utils;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Colours and texts of quote values, which arrive as strings such as "12.3", "+1.23%" or "--".
 * Rising is red and falling green (the Chinese convention); the alternative colours swap them; a
 * value that is not a number, or zero, is grey.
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
}
