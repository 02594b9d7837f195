package com.gallenia.libs.chart.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.gallenia.libs.chart.area.ChartArea;

/**
 * A ChartArea that draws its own items. ChartView's calls come through under the layer's names:
 * setChartBounds runs layoutItems then setItemsBounds, draw runs drawItems, and press, up and move
 * go to the dispatch methods.
 */
public abstract class ChartLayer extends ChartArea {

	private Context context = null;
	private Paint paint = new Paint();

	/**
	 * Edges of the layer, set by setItemsBounds.
	 */
	protected float left = 0;
	protected float top = 0;
	protected float right = 0;
	protected float bottom = 0;
	/**
	 * Insets of the content inside left and right.
	 */
	protected float paddingLeft = 0;
	protected float paddingRight = 0;

	public ChartLayer(Context context) {
		this.context = context;
	}

	@Override
	public void setChartBounds(RectF bounds) {
		layoutItems(bounds);
		super.setChartBounds(setItemsBounds(bounds));
	}

	/**
	 * Places the layer inside bounds and returns the rectangle it takes.
	 */
	public RectF setItemsBounds(RectF bounds) {
		left = bounds.left;
		top = bounds.top;
		right = bounds.right;
		bottom = bounds.bottom;
		return new RectF(bounds);
	}

	/**
	 * Lays out the layer's items inside bounds; a layer without sub-items does nothing.
	 */
	public void layoutItems(RectF bounds) {
	}

	@Override
	public void draw(Canvas canvas) {
		drawItems(canvas);
	}

	public abstract void drawItems(Canvas canvas);

	@Override
	public boolean onPress(MotionEvent event) {
		return dispatchPress(event);
	}

	@Override
	public void onUp(MotionEvent event) {
		dispatchUp(event);
	}

	@Override
	public void onMove(MotionEvent event) {
		dispatchMove(event);
	}

	public boolean dispatchPress(MotionEvent event) {
		return false;
	}

	public void dispatchUp(MotionEvent event) {
	}

	public void dispatchMove(MotionEvent event) {
	}

	/**
	 * Share of the chart's free height given to this layer; ChartView reads it as the height
	 * weight.
	 */
	public void setHeightRatio(float ratio) {
		this.heightWeight = ratio;
	}

	public void setWidthRatio(float ratio) {
		this.widthWeight = ratio;
	}

	public Paint getPaint() {
		return paint;
	}

	public Context getContext() {
		return context;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getCenterY() {
		return (top + bottom) / 2;
	}

	/**
	 * Width between the paddings, e.g. left 0, right 500 and paddings 50 give 400.
	 */
	public float getContentWidth() {
		return right - left - paddingLeft - paddingRight;
	}

	/**
	 * Asks the hosting ChartView to draw again; does nothing before the layer is added to one.
	 */
	public void repaint() {
		if (chartView != null) {
			chartView.postInvalidate();
		}
	}
}
