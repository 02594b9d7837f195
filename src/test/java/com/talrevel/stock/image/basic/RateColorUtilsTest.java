package com.talrevel.stock.image.basic;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.bramevan.library.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateColorUtilsTest {

    private static final int RED = 0xFFF23030;
    private static final int GREEN = 0xFF1AA152;
    private static final int GREY = 0xFF999999;

    @Before
    public void setUp() {
        BaseApplication.initAsLib(RuntimeEnvironment.getApplication());
    }

    @Test
    public void risingIsRedFallingGreenFlatOrMissingGrey() {
        assertEquals(RED, RateColorUtils.getRateColor("+1.23%"));
        assertEquals(RED, RateColorUtils.getRateColor("12.30"));
        assertEquals(GREEN, RateColorUtils.getRateColor("-0.5%"));
        assertEquals(GREY, RateColorUtils.getRateColor("0.00%"));
        assertEquals(GREY, RateColorUtils.getRateColor("--"));
        assertEquals(GREY, RateColorUtils.getRateColor(null));
    }

    @Test
    public void ratesAreSignedPercentsAndPricesTwoDecimals() {
        assertEquals("+1.50%", RateColorUtils.formatRate("1.5"));
        assertEquals("+1.23%", RateColorUtils.formatRate("+1.23%"));
        assertEquals("-0.50%", RateColorUtils.formatRate("-0.5%"));
        assertEquals("0.00%", RateColorUtils.formatRate("-0"));
        assertEquals("--", RateColorUtils.formatRate(""));
        assertEquals("12.30", RateColorUtils.formatPrice("12.3"));
        assertEquals("1234.57", RateColorUtils.formatPrice("1,234.567"));
        assertEquals("--", RateColorUtils.formatPrice(null));
    }

    @Test
    public void coloredSpanCoversThePartOnly() {
        SpannableString text = RateColorUtils.getColoredSpan("同意服务协议", "服务协议", com.talrevel.stock.R.color.rate_color_up);
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
        assertEquals(RED, spans[0].getForegroundColor());
    }
}
