/*
 * Tests the rules of the QuoteChartManager singleton against real chart views built in setUp: a
 * TimeImageView between a WaterLineView and an IndexView, inside a frame inside a RelativeLayout.
 * The manager and QuoteState.expanded are static state shared by all tests, so setUp runs setup,
 * initialize and resetFlags again and clears the flag. The chart's touch listener stores the
 * touched point in touched, and the reset callback counts calls in resets, so a test can see which
 * data the chart holds and when it was cleared.
 */
package com.teldavan.library.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsatra.base.b.ChartSeries;
import com.norsatra.base.b.DataPoint;
import com.norsatra.base.b.QuoteParser;
import com.norsatra.base.util.QuoteState;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.teldavan.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of QuoteChartManager: whose data the chart takes, when the expand button shows, when
 * the indicator buttons show.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteChartManagerTest {
    /**
     * The same instance for every test, which is why setUp wires it up again each time.
     */
    private final QuoteChartManager manager = QuoteChartManager.getInstance();
    private Activity activity;
    private TimeImageView chart;
    private DataPoint touched;
    private int resets;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        chart = new TimeImageView(activity, null);
        WaterLineView water = new WaterLineView(activity, null);
        IndexView index = new IndexView(activity, null);
        frame.addView(water);
        frame.addView(chart);
        frame.addView(index);
        RelativeLayout container = new RelativeLayout(activity);
        container.addView(frame);
        // Records the touched point; the position and data arguments are not used.
        chart.setNorsaTraEvent((point, position, data) -> touched = point);
        // The last argument "2" is the chart's own inner code, the one whose series the chart
        // accepts. The reset callback increments resets.
        manager.setup(container, frame, () -> resets++, target -> { }, chart, water, index, "2");
        manager.initialize(0, activity);
        manager.resetFlags();
        // A static flag that toggleExpand changes, so a test that expands would otherwise leave it
        // set for the next.
        QuoteState.expanded = false;
    }

    private static ChartSeries series(String innerCode, int points) {
        StringBuilder timedata = new StringBuilder();
        // The loop runs from the last point down, so times come out descending; for 3 points they
        // are 932, 931, 930. Zero points gives an empty timedata array.
        for (int i = points - 1; i >= 0; i--) {
            timedata.append(i < points - 1 ? "," : "").append("{\"times\":\"").append(930 + i)
                    .append("\",\"curp\":\"1000\",\"curvol\":\"100\",\"curvalue\":\"1000\"}");
        }
        return QuoteParser.parseStockData(0, "{\"innercode\":\"" + innerCode + "\",\"market\":\"2\",\"preclose\":\"10.00\","
                + "\"timedata\":[" + timedata + "]}", 0, innerCode);
    }

    private DataPoint touch() {
        touched = null;
        long now = SystemClock.uptimeMillis();
        // A press and release at x 0, the chart's left edge, which should select the series' first
        // element.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 20, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 20, 0));
        // Null when the listener did not fire, as on an empty chart.
        return touched;
    }

    @Test
    public void chartTakesOnlyItsStocksDataAndEmptyDataClearsIt() {
        ChartSeries own = series("2", 3);
        manager.onQuoteChanged(own, "2", 0);
        assertSame(own.elementAt(0), touch());

        // A series for inner code "3" is ignored, so touching still yields the chart's own first
        // point.
        manager.onQuoteChanged(series("3", 3), "2", 0);
        assertSame(own.elementAt(0), touch());

        int before = resets;
        // An empty series of the chart's own code clears the chart and calls the reset callback at
        // least once.
        manager.onQuoteChanged(series("2", 0), "2", 0);
        assertNull(touch());
        assertTrue(resets > before);
    }

    @Test
    public void expandButtonShowsOnMinuteChartsOfExpandableMarketsOrEntitledUsers() {
        ImageView button = new ImageView(activity);
        // With market "5" the button shows for chart type 18, using the close icon, and hides for
        // type 1.
        manager.updateExpandButton(button, 18, "5");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.market_quote_close, shadowOf(button.getDrawable()).getCreatedFromResId());
        manager.updateExpandButton(button, 1, "5");
        assertEquals(View.GONE, button.getVisibility());

        manager.updateExpandButton(button, 0, "2");
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(manager.canShowExpandButton(0));
        // With market "2" the button stays hidden until the pending flag is set, after which both
        // the button and canShowExpandButton agree it shows.
        manager.setPendingFlag(true);
        manager.updateExpandButton(button, 0, "2");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(manager.canShowExpandButton(0));

        // Each call flips QuoteState.expanded. While expanded, the icon changes to the expand
        // drawable and canShowExpandButton reports false.
        manager.toggleExpand(0);
        assertTrue(QuoteState.expanded);
        assertEquals(R.drawable.market_quote_expand, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertFalse(manager.canShowExpandButton(0));
        manager.toggleExpand(0);
        assertFalse(QuoteState.expanded);
    }

    @Test
    public void indicatorButtonsShowForKLinesInLandscapeOnly() {
        View buttons = new View(activity);
        manager.setLayoutMode(2);
        // In layout mode 2 the buttons show for chart type 1 and hide for type 23; in layout mode
        // 1 they hide even for type 1.
        manager.setViewVisibility(buttons, 1);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        manager.setViewVisibility(buttons, 23);
        assertEquals(View.GONE, buttons.getVisibility());
        manager.setLayoutMode(1);
        manager.setViewVisibility(buttons, 1);
        assertEquals(View.GONE, buttons.getVisibility());
    }
}
