package com.talrevel.stock.image.basic;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.bramevan.library.BaseApplication;
import com.talrevel.stock.R;

import java.util.Locale;

/**
 * Colours and formats of quote values: rising red, falling green, unchanged grey (the Chinese
 * market's convention). Values arrive as strings such as "12.3", "+1.23%" or "-0.5%"; one that is
 * not a number ("--", "", null) counts as unchanged and is shown as "--". Colour resources are
 * read through the application context kept by BaseApplication.
 */
public class RateColorUtils {

    private static final String NO_VALUE = "--";

    /** The number in a quote string, or null: signs, "%" and thousands commas are allowed. */
    private static Double parse(String value) {
        if (value == null) {
            return null;
        }
        String number = value.trim().replace("%", "").replace(",", "");
        if (number.startsWith("+")) {
            number = number.substring(1);
        }
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getContext(), colorRes);
    }

    /** Red above zero, green below, grey at zero or when not a number. */
    public static int getRateColor(String value) {
        Double number = parse(value);
        if (number == null || number == 0) {
            return getColor(R.color.rate_color_flat);
        }
        return getColor(number > 0 ? R.color.rate_color_up : R.color.rate_color_down);
    }

    /** Two decimals: "12.3" gives "12.30". */
    public static String formatPrice(String value) {
        Double number = parse(value);
        return number == null ? NO_VALUE : String.format(Locale.US, "%.2f", number);
    }

    /** Signed percent with two decimals: "1.5" gives "+1.50%", "-0.5%" gives "-0.50%", 0 gives "0.00%". */
    public static String formatRate(String value) {
        Double number = parse(value);
        if (number == null) {
            return NO_VALUE;
        }
        return String.format(Locale.US, number > 0 ? "+%.2f%%" : "%.2f%%", number == 0 ? 0d : number);
    }

    /** Stock-name text size in sp: longer names get smaller type so they fit one line. */
    public static float getNameTextSize(String name) {
        int length = name == null ? 0 : name.length();
        if (length <= 4) {
            return 15f;
        }
        return length <= 6 ? 13f : 11f;
    }

    /** minSize once the text has at least fitLength characters, maxSize below that. */
    public static float getFitTextSize(String text, int minSize, int maxSize, int fitLength) {
        return text != null && text.length() >= fitLength ? minSize : maxSize;
    }

    /** text with its first occurrence of part drawn in the colour resource colorRes. */
    public static SpannableString getColoredSpan(String text, String part, int colorRes) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(getColor(colorRes)), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
