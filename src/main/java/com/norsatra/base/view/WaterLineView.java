package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The grid under the time chart: the frame of the price and indicator areas, three price lines
 * and the time sections (four for a day, five for the five-day line and for K-lines one per
 * quarter of the width).
 */
public class WaterLineView extends View {
	private final Paint paint = new Paint();
	private int drawType;
	private int textSize = 20;
	private Rect rectC;

	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFECF0F4);
	}

	public void setBorderColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** Only the plot area C is drawn on; A, B and D are the margins and the time band. */
	public void setImageRects(Rect rectA, Rect rectB, Rect rectC, Rect rectD) {
		this.rectC = rectC;
		invalidate();
	}

	/** Drops the areas: nothing is drawn until the next setImageRects. */
	public void clear() {
		rectC = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rectC == null) {
			return;
		}
		Rect price = TimeImageView.priceArea(rectC, textSize);
		Rect indicator = TimeImageView.indicatorArea(rectC);
		canvas.drawRect(price, paint);
		canvas.drawRect(indicator, paint);
		for (int i = 1; i < 4; i++) {
			float y = price.top + price.height() * i / 4f;
			canvas.drawLine(price.left, y, price.right, y, paint);
		}
		int sections = drawType == 23 ? 5 : 4;
		for (int i = 1; i < sections; i++) {
			float x = price.left + price.width() * i / (float) sections;
			canvas.drawLine(x, price.top, x, price.bottom, paint);
			canvas.drawLine(x, indicator.top, x, indicator.bottom, paint);
		}
	}
}
