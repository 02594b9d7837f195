package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The chart of how many stocks are up, flat and down, on the 沪深 quotes page (HSFragment). Only its
 * place in the layout and its click are used so far; what it draws comes with the page's data
 * (issue 7).
 */
public class UpDownChartView extends View {

    public UpDownChartView(Context context) {
        super(context);
    }

    public UpDownChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
