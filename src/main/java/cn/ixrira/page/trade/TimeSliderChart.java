/*
 * Draws a gradient track with five labelled ticks and a draggable thumb, and maps the thumb's
 * position to a value. The ticks are evenly spaced but their values are not, so each gap between
 * neighbouring ticks is interpolated on its own. setItemsBounds sets the spacing and places the
 * thumb from value; the press, move and up handlers drag it, recompute value through valueAt and
 * notify the listener; drawItems paints from the shared thumbX and dragOffset.
 */
package cn.ixrira.page.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.gallenia.libs.chart.layer.ChartLayer;
import com.gallenia.libs.utils.DisplayUtils;

public class TimeSliderChart extends ChartLayer {

	private float thumbRadius = 10f;
	private float trackHeight = 0;
	/**
	 * Colors pair with tickValues by index, and the thumb takes the color of the gap it lies in.
	 */
	private int[] gradientColors = { 0xFF48DC6B, 0xFFFFD200, 0xFFFFA500,
			0xFFFD8016, 0xFFFF5534 };
	private int thumbColor = gradientColors[0];
	private float dotRadius = 3f;
	private int dotColor = 0xFFFFFFFF;
	/**
	 * Must equal the length of tickValues, since drawing and valueAt loop over tickCount.
	 */
	private int tickCount = 5;
	private float tickSpacing = 0;
	private int value = 5;
	private int[] tickValues = { 5, 30, 120, 240, 360 };
	/**
	 * thumbX is the committed thumb position, and dragOffset is the unreleased shift of a drag in
	 * progress; the thumb is drawn at their sum.
	 */
	private float thumbX = 0;
	private float dragOffset = 0;
	private float dragStartX = 0;
	private boolean dragging = false;

	private float labelTextSize = 12;
	private int labelColor = Color.GRAY;
	private float labelOffset = 0;
	private float labelMargin = 5;

	public TimeSliderChart(Context context) {
		super(context);
		dotRadius = DisplayUtils.dipToPx(context, 5.0F);
		trackHeight = DisplayUtils.dipToPx(context, 24.0F);
		thumbRadius = DisplayUtils.dipToPx(context, 16.0F);
		labelTextSize = DisplayUtils.spToPx(getContext(), 12.0F);
		labelMargin = DisplayUtils.dipToPx(context, 5.0F);
	}

	/**
	 * Converts an x coordinate to a value by interpolating inside the gap that holds it; with a
	 * spacing of 100, an x 150 px past the first tick lies in gap 1 and gives 30 + 0.5 × 90 = 75.
	 * An x off the track returns 0.
	 */
	private int valueAt(float x) {
		float start = getLeft() + paddingLeft;
		getTop();
		for (int k = 0; k < tickCount - 1; k++) {

			if (x >= k * tickSpacing + start
					&& x <= (k + 1) * tickSpacing + start) {
				int a = tickValues[k + 1] - tickValues[k];
				float pos = x - start - k * tickSpacing;
				float per = pos / tickSpacing;
				int result = (int) (tickValues[k] + per * a);
				if (x == start + (k + 1) * tickSpacing) {
					thumbColor = gradientColors[k + 1];
				} else {
					thumbColor = gradientColors[k];
				}
				return result;
			}
		}
		return 0;
	}

	/**
	 * Inverse of valueAt: for example, 30 matches the first gap (5 to 30) and lands exactly one
	 * spacing from the start. A value outside 5 to 360 leaves thumbX unchanged.
	 */
	private void updateThumbPosition() {
		for (int i = 0; i < tickValues.length - 1; i++) {
			if (value >= tickValues[i] && value <= tickValues[i + 1]) {
				// Length of the matching interval in values
				float intervalLength = tickValues[i + 1] - tickValues[i];
				// Each interval has equal width on the track regardless of its
				// length
				float intervalTickSpacing = tickSpacing / intervalLength;
				thumbX = getLeft() + paddingLeft + (value - tickValues[i])
						* intervalTickSpacing + i * tickSpacing;
				// Determine color based on exact tick values
				thumbColor = value == tickValues[i + 1] ? gradientColors[i + 1]
						: gradientColors[i];
				break;
			}
		}
	}

	public int getValue() {
		return value;
	}

	@Override
	public RectF setItemsBounds(RectF bounds) {
		left = bounds.left;
		top = bounds.top;
		right = bounds.right;
		bottom = bounds.bottom;

		// Padding of one track height leaves room at both ends for the rounded caps, whose radius
		// is half a track height.
		paddingLeft = trackHeight;
		paddingRight = trackHeight;

		tickSpacing = getContentWidth() / (tickCount - 1);

		getPaint().setTextSize(labelTextSize);
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		final int space = 2;
		// One text line's height plus 2 px, used to lift the tick labels above the track in
		// drawItems.
		labelOffset = (float) (Math.ceil(fm.descent - fm.ascent) + space);

		// The thumb is placed from value only here, so a value given to setValue appears after the
		// next bounds update.
		updateThumbPosition();

		return new RectF(left, top, right, bottom);
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public void drawItems(Canvas canvas) {
		getPaint().setStyle(Paint.Style.FILL);
		getPaint().setAntiAlias(true);
		getPaint().setTextAlign(Paint.Align.CENTER);
		LinearGradient gradient = new LinearGradient(left, getCenterY(), right, getCenterY(),
				gradientColors, null, Shader.TileMode.CLAMP);
		getPaint().setShader(gradient);
		RectF track = new RectF(left + paddingLeft - trackHeight / 2, getCenterY()
				- trackHeight / 2, right - paddingRight + trackHeight / 2, getCenterY() + trackHeight
				/ 2);
		canvas.drawRoundRect(track, trackHeight / 2,
				trackHeight / 2, getPaint());


		// A gray bar from the thumb to the right end hides the gradient there, so the color shows
		// only up to the thumb. Clearing the shader makes this bar and the later shapes use plain
		// colors.
		getPaint().setColor(Color.LTGRAY);
		getPaint().setShader(null);
		RectF overlay = new RectF(thumbX + dragOffset, getCenterY() - trackHeight
				/ 2, right - paddingRight + trackHeight / 2, getCenterY() + trackHeight / 2);
		canvas.drawRoundRect(overlay, trackHeight / 2,
				trackHeight / 2, getPaint());

		// Draw dots
		float startX = getLeft() + paddingLeft;
		for (int i = 0; i < tickCount; i++) {
			getPaint().setColor(dotColor);
			canvas.drawCircle(startX, getCenterY(), dotRadius, getPaint());

			getPaint().setColor(labelColor);
			getPaint().setTextSize(labelTextSize);

			canvas.drawText(String.valueOf(tickValues[i]), startX, getCenterY()
					- labelOffset - labelMargin, getPaint());

			startX += tickSpacing;
		}

		// Draw thumb
		getPaint().setColor(thumbColor);
		canvas.drawCircle(thumbX + dragOffset, getCenterY(), thumbRadius, getPaint());
		getPaint().setColor(dotColor);
		canvas.drawCircle(thumbX + dragOffset, getCenterY(), dotRadius, getPaint());
	}

	private ValueListener listener = null;

	public void setListener(ValueListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes the touch from its start, so that the moves and the release of a drag reach the slider.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean dispatchPress(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();

		// Check if press is on thumb
		if (x >= thumbX - thumbRadius && x <= thumbX + thumbRadius
				&& y >= getCenterY() - thumbRadius && y <= getCenterY() + thumbRadius) {
			dragOffset = 0;
			dragStartX = e.getX();
			dragging = true;
			value = valueAt(thumbX);
			if (listener != null) {
				listener.onValueChanged(value);
			}
			repaint();
			return true;
		}

		return super.dispatchPress(e);
	}

	@Override
	public void layoutItems(RectF rect) {
	}

	@Override
	public void dispatchMove(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();

		if (dragging) {
			dragOffset = (int) (x - dragStartX);
			float newX = thumbX + dragOffset;
			// A move past either end of the track is ignored and keeps the last reported value;
			// dispatchUp clamps the position on release.
			if (newX < left + paddingLeft || newX > right - paddingRight) {
				return;
			}
			value = valueAt(newX);
			if (listener != null) {
				listener.onValueChanged(value);
			}
			repaint();
		}

	}

	@Override
	public void dispatchUp(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		// Commits the drag into thumbX, clamped to the track ends, so the next press and drag
		// start from where the thumb was released.
		thumbX += dragOffset;
		if (thumbX < left + paddingLeft) {
			thumbX = left + paddingLeft;
		} else if (thumbX > right - paddingRight) {
			thumbX = right - paddingRight;
		}
		dragOffset = 0;
		value = valueAt(thumbX);
		if (listener != null) {
			listener.onValueChanged(value);
		}
		repaint();
		dragging = false;
	}

}
