/*
 * Draws two return lines on one shared scale. setData stores both lists and invalidates; onDraw
 * then finds the scale from both lists, writes the legend, and hands each list to drawLine, which
 * maps every point into the area below the legend. Nothing is drawn until returns has a value and
 * benchmark is non-null.
 */
package com.talrevel.stock.ai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI picks' chart on the 沪深 quotes page (HSFragment): the picks' cumulative return by day (red)
 * over the benchmark's (grey), both on one percent scale, with the last return of each in the
 * legend at the top left.
 */
public class AiStockView extends View {

    private static final int RED = Color.parseColor("#E93030");
    private static final int GREY = Color.parseColor("#999999");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<Float> returns;
    private List<Float> benchmark;

    public AiStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
    }

    public void setData(List<Float> returns, List<Float> benchmark) {
        this.returns = returns;
        this.benchmark = benchmark;
        invalidate();
    }

    /** The legend: the last return of the picks and of the benchmark. */
    private String getLegend() {
        return "AI组合 " + last(returns) + "    沪深300 " + last(benchmark);
    }

    private static String last(List<Float> values) {
        // A null or empty list shows "--". Otherwise the last value is written signed with two
        // decimals, so 3.456 gives "+3.46%".
        return values == null || values.isEmpty() ? "--" : String.format("%+.2f%%", values.get(values.size() - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (returns == null || returns.isEmpty() || benchmark == null) {
            return;
        }
        // min and max start at 0, so zero always lies inside the scale. For example, returns [2,
        // 5] with benchmark [-1, 3] give min -1 and max 5.
        float min = 0;
        float max = 0;
        List<Float> all = new ArrayList<>(returns);
        all.addAll(benchmark);
        for (float value : all) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        float pad = 15 * density;
        float top = paint.getTextSize() * 2;
        // drawLine leaves the paint in stroke style, so fill style is set again before the legend
        // text on each draw.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(GREY);
        canvas.drawText(getLegend(), pad, paint.getTextSize() * 1.3f, paint);
        // The benchmark is drawn first so that the red line lies on top where the two cross.
        drawLine(canvas, benchmark, GREY, min, max, pad, top);
        drawLine(canvas, returns, RED, min, max, pad, top);
    }

    private void drawLine(Canvas canvas, List<Float> line, int color, float min, float max, float pad, float top) {
        // When every value is 0 the span would be 0, so 1 is used instead and all points sit on
        // the top edge.
        float span = max - min == 0 ? 1 : max - min;
        float width = getWidth() - pad * 2;
        float height = getHeight() - top - pad;
        Path path = new Path();
        for (int i = 0; i < line.size(); i++) {
            float x = pad + (line.size() < 2 ? 0 : width * i / (line.size() - 1));
            // Larger values sit higher. With min -1 and max 5, a value of 5 lands at top and -1 at
            // top plus height; a list with a single point is drawn at the left edge.
            float y = top + height * (max - line.get(i)) / span;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
