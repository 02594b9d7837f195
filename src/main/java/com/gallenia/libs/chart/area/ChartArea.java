package com.gallenia.libs.chart.area;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.gallenia.libs.chart.ChartView;

/**
 * An item laid out and drawn by ChartView. ChartView fills the background and border around
 * draw(); sizes follow its layout rule: a nonzero weight wins, then a nonzero fixed size, then the
 * default size.
 */
public abstract class ChartArea {

	protected ChartView chartView = null;
	/**
	 * This item's own rectangle, set by the ChartView layout.
	 */
	protected RectF rect = null;
	protected boolean visible = true;
	protected int backgroundColor = 0x00000000;
	protected boolean borderVisible = true;
	protected float borderWidth = 1F;
	protected int borderColor = 0xFF888888;
	protected float heightWeight = 0F;
	protected float fixedHeight = 0F;
	protected float defaultHeight = 0F;
	protected float widthWeight = 0F;
	protected float fixedWidth = 0F;
	protected float defaultWidth = 0F;

	public void setChartView(ChartView chartView) {
		this.chartView = chartView;
	}

	/** The whole chart bounds, given again on every draw; an area keeps only its own rect. */
	public void setChartBounds(RectF bounds) {
	}

	public void setRect(RectF rect) {
		this.rect = rect;
	}

	public RectF getRect() {
		return rect;
	}

	/**
	 * Paints the content inside getRect(), after the background and before the border.
	 */
	public abstract void draw(Canvas canvas);

	public boolean isVisible() {
		return visible;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public boolean isBorderVisible() {
		return borderVisible;
	}

	public void setBorderVisible(boolean visible) {
		this.borderVisible = visible;
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public float getHeightWeight() {
		return heightWeight;
	}

	public float getFixedHeight() {
		return fixedHeight;
	}

	public float getDefaultHeight() {
		return defaultHeight;
	}

	public float getWidthWeight() {
		return widthWeight;
	}

	public float getFixedWidth() {
		return fixedWidth;
	}

	public float getDefaultWidth() {
		return defaultWidth;
	}

	/**
	 * Touch callbacks: the boolean ones return true to stop ChartView offering the event to the
	 * items after this one. By default nothing is handled.
	 */
	public boolean onPress(MotionEvent event) {
		return false;
	}

	public void onUp(MotionEvent event) {
	}

	public void onMove(MotionEvent event) {
	}

	public boolean onDown(MotionEvent event) {
		return false;
	}

	public boolean onFling(float velocityX, float velocityY) {
		return false;
	}

	public boolean onSingleTap(MotionEvent event) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}
}
