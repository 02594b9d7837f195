package com.hz.hkus.util;

import com.hz.hkus.widget.supert.SuperButton;
import com.teldavan.library.utils.QuoteUtils;

import java.util.Locale;

/**
 * Market labels and rate texts of the stock lists.
 */
public class MarketTypeBinder {

    private static final int HK_COLOR = 0xFFFF8A00;
    private static final int US_COLOR = 0xFF3A7BF2;
    private static final int A_COLOR = 0xFFE93030;

    /** The market's short label, outlined in the market's colour (港 orange, 美 blue, 沪/深 red). */
    public static void bindMarketType(String market, SuperButton button) {
        QuoteUtils.setMarketTypeLabel(market, button);
        String label = button.getText().toString();
        int color = "港".equals(label) ? HK_COLOR : "美".equals(label) ? US_COLOR : A_COLOR;
        button.setTextColor(color);
        button.setShapeColor(color).applyShape();
    }

    /** A rate as a signed percent with two decimals ("1.5" gives "+1.50%"), or "--" when not a number. */
    public static String format(String rate) {
        try {
            double value = Double.parseDouble(rate.trim().replace("%", ""));
            return String.format(Locale.US, value > 0 ? "+%.2f%%" : "%.2f%%", value);
        } catch (NullPointerException | NumberFormatException e) {
            return "--";
        }
    }
}
