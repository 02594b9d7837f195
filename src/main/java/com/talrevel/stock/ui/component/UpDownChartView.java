package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * The chart of the day's change on the 沪深 quotes page (HSFragment): one bar per band, from
 * limit-up to limit-down, with its count above and its band below (red up, grey flat, green down),
 * and the totals of rising, flat and falling stocks under the bars.
 */
public class UpDownChartView extends View {

    /** The bands of the bars, in the order of the counts. */
    public static final String[] BANDS = {"涨停", ">5%", "2~5%", "0~2%", "平", "0~-2%", "-2~-5%", "<-5%", "跌停"};

    private static final int RED = Color.parseColor("#E93030");
    private static final int GREY = Color.parseColor("#999999");
    private static final int GREEN = Color.parseColor("#1DBF60");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<Integer> bars;
    private String totals = "";

    public UpDownChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * density);
    }

    public void setData(List<Integer> bars, int up, int flat, int down) {
        this.bars = bars;
        totals = "上涨 " + up + "    平盘 " + flat + "    下跌 " + down;
        // what the chart says, for screen readers
        setContentDescription(totals);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bars == null || bars.isEmpty()) {
            return;
        }
        float text = paint.getTextSize();
        float top = text * 1.5f;
        float bottom = getHeight() - text * 3f;
        int max = 1;
        for (int count : bars) {
            max = Math.max(max, count);
        }
        float slot = getWidth() / (float) bars.size();
        for (int i = 0; i < bars.size(); i++) {
            int middle = bars.size() / 2;
            paint.setColor(i < middle ? RED : i == middle ? GREY : GREEN);
            float x = slot * i + slot / 2;
            float barTop = bottom - (bottom - top) * bars.get(i) / max;
            canvas.drawRect(x - slot / 4, barTop, x + slot / 4, bottom, paint);
            canvas.drawText(String.valueOf(bars.get(i)), x, barTop - text / 3, paint);
            canvas.drawText(i < BANDS.length ? BANDS[i] : "", x, bottom + text * 1.2f, paint);
        }
        paint.setColor(GREY);
        canvas.drawText(totals, getWidth() / 2f, getHeight() - text / 3, paint);
    }
}
