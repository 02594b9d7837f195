package com.talrevel.stock.ai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame over the AI picks' chart (AiStockView) on the 沪深 quotes page (HSFragment): a border
 * round the plot and three dashed grid lines across it.
 */
public class AiStockBorderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public AiStockBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStrokeWidth(density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the plot of AiStockView: 15dp in from the sides and the bottom, below its legend
        float pad = 15 * density;
        float top = 22 * density;
        float bottom = getHeight() - pad;
        paint.setPathEffect(null);
        canvas.drawRect(pad, top, getWidth() - pad, bottom, paint);
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        for (int i = 1; i < 4; i++) {
            float y = top + (bottom - top) * i / 4;
            canvas.drawLine(pad, y, getWidth() - pad, y, paint);
        }
    }
}
