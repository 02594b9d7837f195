/*
 * Renders ChartView into a real bitmap, with native graphics on, to check layout, drawing and
 * touch dispatch. Box and Layer record each call ChartView makes on them into the shared log, and
 * the assertions compare that log as a string. render measures and lays the view out at exactly
 * 200×100 and draws it into an ARGB bitmap. With 10 px padding on every side, each item gets the
 * rect [10,10][190,90].
 */
package com.gallenia.libs.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.gallenia.libs.chart.area.ChartArea;
import com.gallenia.libs.chart.layer.ChartLayer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {

    /** Records what ChartView asks of it into the shared log. */
    class Box extends ChartArea {
        /**
         * Prefix for every entry this box adds to the log.
         */
        final String name;

        Box(String name, int color, boolean visible, int borderColor) {
            this.name = name;
            // Sets ChartArea's fields directly. The border is turned on only for a non-zero
            // colour, and its width is 2.
            this.backgroundColor = color;
            this.visible = visible;
            this.borderVisible = borderColor != 0;
            this.borderColor = borderColor;
            this.borderWidth = 2;
        }

        public void draw(Canvas canvas) {
            // Logs the rect as assigned in layout, formatted by toShortString as
            // [left,top][right,bottom].
            log.append(name).append(".draw").append(rect.toShortString()).append(' ');
        }

        public boolean onPress(MotionEvent e) {
            log.append(name).append(".press ");
            // Returning false leaves the press unclaimed.
            return false;
        }

        public void onMove(MotionEvent e) {
            log.append(name).append(".move ");
        }

        public void onUp(MotionEvent e) {
            log.append(name).append(".up ");
        }
    }

    /** A layer: ChartView's calls must reach the layer hooks. */
    class Layer extends ChartLayer {
        Layer() {
            super(RuntimeEnvironment.getApplication());
        }

        public RectF setItemsBounds(RectF bounds) {
            log.append("layer.bounds").append(bounds.toShortString()).append(' ');
            // Calls super after logging, so the layer's own bounds handling still runs.
            return super.setItemsBounds(bounds);
        }

        public void drawItems(Canvas canvas) {
            log.append("layer.draw ");
        }

        public boolean dispatchPress(MotionEvent e) {
            log.append("layer.press ");
            // Returns true to claim the press, so the box behind it gets no press.
            return true;
        }

        public void dispatchMove(MotionEvent e) {
            log.append("layer.move ");
        }

        public void dispatchUp(MotionEvent e) {
            log.append("layer.up ");
        }
    }

    private final StringBuilder log = new StringBuilder();
    private ChartView chart;

    @Before
    public void setUp() {
        chart = new ChartView(RuntimeEnvironment.getApplication(), null);
        // Gives the padded bounds 200−10−10 = 180 by 100−10−10 = 80, from (10,10) to (190,90).
        chart.setPadding(10, 10, 10, 10);
    }

    private Bitmap render() {
        chart.measure(200 | 0x40000000, 100 | 0x40000000); // EXACTLY
        // Laid out at the origin, so view coordinates equal bitmap pixel coordinates.
        chart.layout(0, 0, 200, 100);
        // ARGB_8888 makes getPixel return full ARGB values, and pixels left unpainted read as 0.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void laysOutItemsInPaddedBoundsAndDrawsVisibleOnesInOrder() {
        Box a = new Box("a", 0xFFFF0000, true, 0);
        Box hidden = new Box("hidden", 0xFF00FF00, false, 0);
        Box b = new Box("b", 0xFF0000FF, true, 0xFFFFFF00);
        chart.addItem(a);
        chart.addItem(hidden);
        chart.addItem(b);

        Bitmap bitmap = render();

        assertEquals("a.draw[10.0,10.0][190.0,90.0] b.draw[10.0,10.0][190.0,90.0] ", log.toString());
        // The hidden box is never drawn but is still given the padded bounds.
        assertEquals(new RectF(10, 10, 190, 90), hidden.getRect());
        // b paints over a; the 2 px border is centred one border width inside the rect (11..13)
        assertEquals(0xFF0000FF, bitmap.getPixel(100, 50));
        // At x = 10, the rect's left edge, the pixel is still fill colour: the border does not
        // reach the edge.
        assertEquals(0xFF0000FF, bitmap.getPixel(10, 50));
        assertEquals(0xFFFFFF00, bitmap.getPixel(12, 50));
        // The padding area is never painted.
        assertEquals(0, bitmap.getPixel(5, 5));
    }

    @Test
    public void layerGetsBoundsDrawAndTouchThroughItsHooks() {
        // Colour 0 and no border: this box only records calls.
        Box box = new Box("box", 0, true, 0);
        chart.addItem(new Layer());
        chart.addItem(box);
        render();
        // The layer is given its bounds before anything is drawn, and items are drawn in the order
        // they were added.
        assertEquals("layer.bounds[10.0,10.0][190.0,90.0] layer.draw box.draw[10.0,10.0][190.0,90.0] ",
                log.toString());

        log.setLength(0);
        long t = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Advances the looper clock past the tap timeout. In the expected log the press comes only
        // after the moves, and only this wait comes between the down and the up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        // The up comes at the same point, 200 ms after the down.
        chart.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 50, 0));
        // down goes to every item as a move; the layer takes the press so the box never sees it
        assertTrue(log.toString(), log.toString().startsWith("layer.move box.move layer.press layer.up box.up "));
    }
}
