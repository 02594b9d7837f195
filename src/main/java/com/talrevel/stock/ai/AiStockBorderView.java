package com.talrevel.stock.ai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn over the AI stock chart (AiStockView) of the 沪深 quotes page (HSFragment). Only
 * its place in the layout and its click are used so far; what it draws comes with the page's data
 * (issue 7).
 */
public class AiStockBorderView extends View {

    public AiStockBorderView(Context context) {
        super(context);
    }

    public AiStockBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
