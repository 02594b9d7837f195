package com.teldavan.library.utils;

import android.widget.TextView;

/**
 * Applies a realtime tick to the top quote block: the price (flashing when it changed) and the
 * change coloured by their sign, high and low as given.
 */
public class TextViewUtils {

    public static void setNewPrice(TextView view, String signedPrice) {
        view.setTextColor(TextFormatUtils.getColor(signedPrice));
        QuoteTextAnimator.updatePrice(view, TextFormatUtils.formatPrice(signedPrice));
    }

    public static void setUpdown(TextView view, String change) {
        setChange(view, change);
    }

    public static void setUpdownRate(TextView view, String rate) {
        setChange(view, rate);
    }

    private static void setChange(TextView view, String change) {
        view.setTextColor(TextFormatUtils.getColor(change));
        view.setText(TextFormatUtils.formatText(change));
    }

    public static void setHighPrice(TextView view, String price) {
        view.setText(price);
    }

    public static void setLowPrice(TextView view, String price) {
        view.setText(price);
    }
}
