/*
 * Draws the chart held in a ChartData into plot area C from setImageRects. C splits into a price
 * area on top, a band of time labels, and an indicator area in the lower quarter; WaterLineView
 * uses the static priceArea and indicatorArea as well, so the grid lines up. The data's price
 * range maps prices to y, and xOf and indexAt map point indexes to x and back, so drawing and
 * touching agree. Nothing is drawn or handled until setImageRects and setQuoteData have run. The
 * index view, target listener and event are called without checks, so they must be set before
 * touches arrive.
 */
package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norsatra.base.b.ChartData;
import com.norsatra.base.b.DataPoint;
import com.norsatra.base.listener.NorsaTraEvent;
import com.norsatra.base.listener.QuoteTargetListener;
import com.norsatra.base.util.MarketUtils;
import com.norsatra.base.util.PriceUtils;

import java.math.BigDecimal;

/**
 * The time chart. A minute line (draw types 0, 18, 19, 22, 23) is the price with its running
 * average over the session's slots and the volume below; a K-line (draw type 1) is candles with
 * the indicator chosen by the draw target below: 2 VOL, 3 MACD(12, 26, 9), 4 KDJ(9, 3, 3), 5 RSI(6).
 * A touch shows the cross line on the index view and reports the point; tapping the indicator area
 * of a K-line switches to the next indicator.
 */
public class TimeImageView extends View {
	private static final int UP = 0xFFF23030;
	private static final int DOWN = 0xFF1DBF60;
	private static final int[] LINES = { 0xFF3A7BF2, 0xFFF5A623, 0xFF9B59B6 };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ChartData data;
	private IndexView indexView;
	private QuoteTargetListener targetListener;
	private NorsaTraEvent event;
	private Rect rectC;
	private int borderColor = 0xFFECF0F4;
	/**
	 * Kept between 2 and 5 by the tap in onTouchEvent; setDrawTarget stores whatever it is given.
	 */
	private int drawTarget = 2;
	private int drawType;
	private int textSize = 20;
	private boolean showAverageLine;
	/**
	 * True from a down in the price area until up or cancel, so a move after a tap on the
	 * indicator area is not reported.
	 */
	private boolean touching;
	private boolean horizontal;

	public TimeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The price part of the plot area: above the indicator area and the band of time labels. */
	static Rect priceArea(Rect c, int textSize) {
		// The 8 pixels plus one text height leave the time band between the areas: with C = (0, 0,
		// 400, 400) and text size 20 the indicator starts at 300, the price area ends at 272, and
		// onDraw puts the time labels at 272 + 20 + 2 = 294.
		return new Rect(c.left, c.top, c.right, indicatorArea(c).top - textSize - 8);
	}

	/** The lower quarter of the plot area. */
	static Rect indicatorArea(Rect c) {
		return new Rect(c.left, c.bottom - c.height() / 4, c.right, c.bottom);
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public void setQuoteIndexLine(IndexView indexView) {
		this.indexView = indexView;
	}

	public void setQuoteKLine(QuoteTargetListener listener) {
		targetListener = listener;
	}

	public void setNorsaTraEvent(NorsaTraEvent event) {
		this.event = event;
	}

	public void setDrawTarget(int drawTarget) {
		this.drawTarget = drawTarget;
		invalidate();
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	public void setIsShowAverageLine(boolean show) {
		showAverageLine = show;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setImageRects(Rect rectA, Rect rectB, Rect rectC, Rect rectD) {
		this.rectC = rectC;
	}

	public int getImageHeight() {
		return getHeight();
	}

	public int getImageWidth() {
		return getWidth();
	}

	/**
	 * sameData is not read: each call replaces the data and redraws, and postInvalidate lets it be
	 * called off the UI thread.
	 */
	public void setQuoteData(ChartData data, boolean sameData) {
		this.data = data;
		postInvalidate();
	}

	public void clearData() {
		// Does not redraw; the old chart stays until the next invalidate, after which onDraw and
		// touches find no data and do nothing.
		data = null;
	}

	/** false takes the cross line away. */
	public void setDrawIndexLine(boolean draw) {
		if (!draw) {
			indexView.clear();
		}
	}

	public boolean isTouching() {
		return touching;
	}

	/** Landscape: the time band shows the middle time as well. */
	public void setHorizontalBoo(boolean horizontal) {
		this.horizontal = horizontal;
		invalidate();
	}

	private boolean isKLine() {
		return drawType == 1;
	}

	private int slots() {
		// A K-line has at least 40 slots, so a few bars stay narrow instead of filling the width;
		// a minute line uses the larger of data.capability() and the point count, so fewer points
		// fill only the left part.
		return isKLine() ? Math.max(data.size(), 40) : Math.max(data.capability(), data.size());
	}

	private float xOf(int index, Rect area) {
		if (isKLine()) {
			// Each K-line bar is centred in its slot: width 400 and 40 slots put bar 0 at 5 and
			// bar 39 at 395.
			return area.left + (index + 0.5f) * area.width() / slots();
		}
		// Minute points run from the left edge to the right edge: with 241 slots point 240 lands
		// on area.right; the max with 1 keeps a single slot from dividing by zero.
		return area.left + index * area.width() / (float) Math.max(slots() - 1, 1);
	}

	private int indexAt(float x, Rect area) {
		float share = (x - area.left) / area.width();
		// The reverse of xOf: a K-line takes the slot under the finger, a minute line the nearest
		// point; width 400, 241 slots and x = 200 give round(0.5 * 240) = 120.
		int index = isKLine() ? (int) (share * slots()) : Math.round(share * (slots() - 1));
		// Clamping makes a touch past the last point pick the last point, and a touch left of the
		// area pick the first.
		return Math.max(0, Math.min(index, data.size() - 1));
	}

	private static float yOf(double value, double max, double min, Rect area) {
		// Maps min to the bottom and max to the top; callers replace min by max - 1 when the two
		// are equal, so the divisor is never zero.
		return (float) (area.bottom - (value - min) * area.height() / (max - min));
	}

	private long averageOf(DataPoint point) {
		long rate = point.getRate();
		// Other markets carry the average with one decimal more than the price, so it is divided
		// by 10 rounding half up: 12345 gives 1234 + 1 = 1235.
		return MarketUtils.isExactAveragePrice(data.stockMarkt()) ? rate : rate / 10 + PriceUtils.roundingCarry(rate);
	}

	private String price(long value) {
		// The long is read with data.getPoint() decimals: 1235 with 2 gives 12.35.
		return BigDecimal.valueOf(value, data.getPoint()).toPlainString();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false with no data or no area lets the touch go on to other views.
		if (data == null || data.size() == 0 || rectC == null) {
			return false;
		}
		Rect area = priceArea(rectC, textSize);
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down in a K-line's indicator area only switches the indicator; highlightIndicator
			// gets 0 for VOL up to 3 for RSI.
			if (isKLine() && e.getY() >= indicatorArea(rectC).top) {
				drawTarget = drawTarget >= 5 ? 2 : drawTarget + 1;
				targetListener.highlightIndicator(drawTarget - 2);
				invalidate();
				return true;
			}
			// Keeps the parent from taking the drag over as a scroll while the cross follows the
			// finger.
			getParent().requestDisallowInterceptTouchEvent(true);
			touching = true;
			// fall through: the point under the finger is shown at once
		case MotionEvent.ACTION_MOVE:
			if (touching) {
				int index = indexAt(e.getX(), area);
				DataPoint point = data.elementAt(index);
				double max = data.maxPrice();
				// The same range as onDraw, so the cross sits on the drawn price line.
				double min = data.minPrice() == max ? max - 1 : data.minPrice();
				indexView.showCross(xOf(index, area), yOf(point.getClose(), max, min, area), price(point.getClose()));
				// Reports the point with its index and the whole data on each down and move.
				event.onQuoteUpdate(point, index, data);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			// Clears the cross; IndexView.clear also tells the quote-info listener to hide the
			// point's values.
			setDrawIndexLine(false);
			return true;
		default:
			return true;
		}
	}

	/** The day of a K-line bar ("yyyyMMdd"), the clock time of a minute ("HH:mm"). */
	private String timeLabel(int index) {
		String time = data.elementAt(index).getTime();
		if (isKLine() || time.length() < 4) {
			// A K-line time keeps its first 8 characters; a time shorter than 4 characters is
			// returned whole.
			return time.substring(0, Math.min(8, time.length()));
		}
		int end = time.length();
		// A minute time shows its last four digits as HH:mm: a time ending in 1030 gives 10:30.
		return time.substring(end - 4, end - 2) + ":" + time.substring(end - 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null || data.size() == 0 || rectC == null) {
			return;
		}
		Rect area = priceArea(rectC, textSize);
		Rect indicator = indicatorArea(rectC);
		double max = data.maxPrice();
		// A flat chart gets a range of one unit below its price, so yOf never divides by zero and
		// the line sits on the top edge.
		double min = data.minPrice() == max ? max - 1 : data.minPrice();
		paint.setStrokeWidth(1);
		if (isKLine()) {
			drawCandles(canvas, area, max, min);
			drawIndicator(canvas, indicator);
		} else {
			drawMinuteLine(canvas, area, max, min);
			drawVolume(canvas, indicator);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		paint.setColor(0xFF999999);
		// The top and bottom labels show the range in the price format; for a flat chart the
		// bottom one reads one unit below the price.
		canvas.drawText(price((long) max), area.left + 2, area.top + textSize, paint);
		canvas.drawText(price((long) min), area.left + 2, area.bottom - 2, paint);
		float timeY = area.bottom + textSize + 2;
		canvas.drawText(timeLabel(0), area.left, timeY, paint);
		String last = timeLabel(data.size() - 1);
		// The last label is right-aligned by its measured width so it ends at the right edge; the
		// middle one, in landscape only, is centred.
		canvas.drawText(last, area.right - paint.measureText(last), timeY, paint);
		if (horizontal) {
			String middle = timeLabel(data.size() / 2);
			canvas.drawText(middle, area.centerX() - paint.measureText(middle) / 2, timeY, paint);
		}
		paint.setColor(borderColor);
		canvas.drawLine(rectC.left, indicator.top, rectC.right, indicator.top, paint);
	}

	private void drawMinuteLine(Canvas canvas, Rect area, double max, double min) {
		Path price = new Path();
		Path average = new Path();
		boolean averageStarted = false;
		for (int i = 0; i < data.size(); i++) {
			DataPoint point = data.elementAt(i);
			float x = xOf(i, area);
			float y = yOf(point.getClose(), max, min, area);
			if (i == 0) {
				price.moveTo(x, y);
			} else {
				price.lineTo(x, y);
			}
			long avg = averageOf(point);
			// Points without a positive average are left out, the average path starts at the first
			// one that has it, and a later gap is bridged by a straight segment.
			if (avg > 0) {
				float ay = yOf(avg, max, min, area);
				if (averageStarted) {
					average.lineTo(x, ay);
				} else {
					average.moveTo(x, ay);
					averageStarted = true;
				}
			}
		}
		// Both paths are built on every draw, the average even when setIsShowAverageLine(false)
		// hides it.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(LINES[0]);
		canvas.drawPath(price, paint);
		if (showAverageLine) {
			paint.setColor(LINES[1]);
			canvas.drawPath(average, paint);
		}
	}

	private void drawCandles(Canvas canvas, Rect area, double max, double min) {
		// Half a bar is half a slot less one pixel, at least 0.5: width 400 and 40 slots give 10 /
		// 2 - 1 = 4.
		float half = Math.max(area.width() / (float) slots() / 2 - 1, 0.5f);
		for (int i = 0; i < data.size(); i++) {
			DataPoint point = data.elementAt(i);
			float x = xOf(i, area);
			boolean up = point.getClose() >= point.getOpen();
			paint.setColor(up ? UP : DOWN);
			// Rising bars are hollow and falling ones filled; the wick takes the same colour.
			paint.setStyle(up ? Paint.Style.STROKE : Paint.Style.FILL);
			canvas.drawLine(x, yOf(point.getHigh(), max, min, area), x, yOf(point.getLow(), max, min, area), paint);
			float top = yOf(Math.max(point.getOpen(), point.getClose()), max, min, area);
			float bottom = yOf(Math.min(point.getOpen(), point.getClose()), max, min, area);
			// The body is at least one pixel high, so a bar that opens and closes at one price
			// still shows.
			canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), paint);
		}
	}

	private void drawVolume(Canvas canvas, Rect area) {
		// At least 1, so a chart without volume draws flat bars instead of dividing by zero.
		long maxVol = Math.max(data.maxVol(), 1);
		paint.setStyle(Paint.Style.FILL);
		long previous = data.lastClosePrice();
		for (int i = 0; i < data.size(); i++) {
			DataPoint point = data.elementAt(i);
			float x = xOf(i, area);
			// A K-line bar is red when it closes at or above its open; a minute bar is red when it
			// closes at or above the minute before, the first one against data.lastClosePrice().
			paint.setColor(point.getClose() >= (isKLine() ? point.getOpen() : previous) ? UP : DOWN);
			float top = area.bottom - point.getVolume() * area.height() / (float) maxVol;
			if (isKLine()) {
				float half = Math.max(area.width() / (float) slots() / 2 - 1, 0.5f);
				canvas.drawRect(x - half, top, x + half, area.bottom, paint);
			} else {
				canvas.drawLine(x, top, x, area.bottom, paint);
			}
			previous = point.getClose();
		}
	}

	private void drawIndicator(Canvas canvas, Rect area) {
		if (drawTarget == 2) {
			drawVolume(canvas, area);
			return;
		}
		// RSI is one line, wrapped in an array so all targets share the range and drawing code
		// below.
		double[][] lines = drawTarget == 3 ? macd() : drawTarget == 4 ? kdj() : new double[][] { rsi() };
		double max = -Double.MAX_VALUE;
		double min = Double.MAX_VALUE;
		for (double[] line : lines) {
			for (double v : line) {
				max = Math.max(max, v);
				min = Math.min(min, v);
			}
		}
		// A flat indicator gets a range of 1, so yOf does not divide by zero.
		if (max == min) {
			max = min + 1;
		}
		paint.setStyle(Paint.Style.STROKE);
		// For MACD the first array holds the bars, drawn as lines from zero, so the paths start at
		// DIF and take LINES[0] and LINES[1]; KDJ uses all three colours.
		int first = drawTarget == 3 ? 1 : 0;
		if (drawTarget == 3) {
			// the MACD bars around zero
			for (int i = 0; i < lines[0].length; i++) {
				paint.setColor(lines[0][i] >= 0 ? UP : DOWN);
				canvas.drawLine(xOf(i, area), yOf(0, max, min, area), xOf(i, area), yOf(lines[0][i], max, min, area), paint);
			}
		}
		for (int k = first; k < lines.length; k++) {
			Path path = new Path();
			for (int i = 0; i < lines[k].length; i++) {
				float y = yOf(lines[k][i], max, min, area);
				if (i == 0) {
					path.moveTo(xOf(i, area), y);
				} else {
					path.lineTo(xOf(i, area), y);
				}
			}
			paint.setColor(LINES[k - first]);
			canvas.drawPath(path, paint);
		}
	}

	/** {bar, DIF, DEA}: DIF = EMA12 - EMA26 of the close, DEA = EMA9 of DIF, bar = 2 (DIF - DEA). */
	private double[][] macd() {
		int n = data.size();
		double[] bar = new double[n];
		double[] dif = new double[n];
		double[] dea = new double[n];
		double ema12 = data.elementAt(0).getClose();
		double ema26 = ema12;
		for (int i = 0; i < n; i++) {
			double close = data.elementAt(i).getClose();
			// Exponential averages with weights 2/13 and 2/27, both seeded with the first close,
			// so DIF starts at 0.
			ema12 = (2 * close + 11 * ema12) / 13;
			ema26 = (2 * close + 25 * ema26) / 27;
			dif[i] = ema12 - ema26;
			// DEA takes 2/10 of each new DIF and starts at the first DIF.
			dea[i] = i == 0 ? dif[i] : (2 * dif[i] + 8 * dea[i - 1]) / 10;
			bar[i] = 2 * (dif[i] - dea[i]);
		}
		return new double[][] { bar, dif, dea };
	}

	/** {K, D, J} of the nine-period stochastic, smoothed by 3. */
	private double[][] kdj() {
		int n = data.size();
		double[] k = new double[n];
		double[] d = new double[n];
		double[] j = new double[n];
		double lastK = 50;
		double lastD = 50;
		for (int i = 0; i < n; i++) {
			long high = Long.MIN_VALUE;
			long low = Long.MAX_VALUE;
			// The window is the last nine bars, fewer at the start: bar 3 looks at bars 0 to 3.
			for (int m = Math.max(0, i - 8); m <= i; m++) {
				high = Math.max(high, data.elementAt(m).getHigh());
				low = Math.min(low, data.elementAt(m).getLow());
			}
			// RSV places the close in the window's range: high 110, low 100 and close 105 give 50;
			// a zero range counts as 50.
			double rsv = high == low ? 50 : (data.elementAt(i).getClose() - low) * 100.0 / (high - low);
			// K and D start at 50 and each moves a third of the way toward its input; J = 3K - 2D
			// can leave 0..100.
			lastK = (2 * lastK + rsv) / 3;
			lastD = (2 * lastD + lastK) / 3;
			k[i] = lastK;
			d[i] = lastD;
			j[i] = 3 * lastK - 2 * lastD;
		}
		return new double[][] { k, d, j };
	}

	/** RSI(6): the smoothed share of the rises in all moves, 0..100. */
	private double[] rsi() {
		int n = data.size();
		double[] rsi = new double[n];
		double rise = 0;
		double move = 0;
		for (int i = 1; i < n; i++) {
			long change = data.elementAt(i).getClose() - data.elementAt(i - 1).getClose();
			// Rises and moves are smoothed with weight 1/6 from 0: a first change of +6 gives rise
			// = move = 1 and an RSI of 100.
			rise = (Math.max(change, 0) + 5 * rise) / 6;
			move = (Math.abs(change) + 5 * move) / 6;
			rsi[i] = move == 0 ? 50 : 100 * rise / move;
		}
		if (n > 1) {
			// The first bar has no change, so it takes the second bar's value; a single bar keeps
			// 0.
			rsi[0] = rsi[1];
		}
		return rsi;
	}
}
