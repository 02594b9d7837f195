/*
 * Adapts Android GestureDetector callbacks to a ChartView, passing down, press, single tap, double
 * tap, up and the end point of a fling to the view's dispatch methods, which offer them to a touch
 * listener or to the chart areas. Scroll and long press are ignored, so the detector reports
 * scrolls as unhandled.
 */
package com.gallenia.libs.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ChartView chart;
	
	ChartGestureListener(ChartView view) {
		super();
		chart = view;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		if (chart.dispatchDoubleTap(event))
			return true;
		return super.onDoubleTap(event);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {		
		return super.onDoubleTapEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return chart.dispatchDown(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return chart.hitTest(e2.getX(), e2.getY());
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	
	}

	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		if (chart.isZooming()) {
			return;
		}
		
		boolean handled = chart.dispatchPress(event);

		if (chart.getParent() == null) {
			return;
		}

		// When the chart claims the press, the parent is told not to intercept the rest of the
		// gesture, so an enclosing scroll container cannot take it over; an unclaimed press lets
		// the parent intercept again.
		if (handled)
			chart.getParent().requestDisallowInterceptTouchEvent(true);
		else
			chart.getParent().requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		if (chart.dispatchSingleTap(event))
			return true;
		return super.onSingleTapConfirmed(event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		chart.dispatchUp(event);
		return false;
	}
}
