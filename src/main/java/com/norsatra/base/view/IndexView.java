package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norsatra.base.listener.QuoteInfoListener;

/**
 * The cross line over the time chart at the touched point, with the price there at the left edge.
 * Clearing it tells the quote-info listener, which hides the values shown for the point.
 */
public class IndexView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private QuoteInfoListener quoteInfo;
	private Rect rect;
	private float crossX = -1;
	private float crossY;
	private String label;

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
	}

	public void setQuoteInfo(QuoteInfoListener quoteInfo) {
		this.quoteInfo = quoteInfo;
	}

	public void setTextSize(int textSize) {
		paint.setTextSize(textSize);
	}

	public void setImageRect(Rect rect) {
		this.rect = rect;
	}

	/** Shows the cross at (x, y) with the price label. */
	void showCross(float x, float y, String label) {
		crossX = x;
		crossY = y;
		this.label = label;
		invalidate();
	}

	public void clear() {
		crossX = -1;
		invalidate();
		quoteInfo.resetChartInfo();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (crossX < 0 || rect == null) {
			return;
		}
		canvas.drawLine(crossX, rect.top, crossX, rect.bottom, paint);
		canvas.drawLine(rect.left, crossY, rect.right, crossY, paint);
		canvas.drawText(label, rect.left + 2, crossY - 2, paint);
	}
}
