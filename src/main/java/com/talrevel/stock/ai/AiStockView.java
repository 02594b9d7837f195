package com.talrevel.stock.ai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The AI stock chart of the 沪深 quotes page (HSFragment). Only its place in the layout and its click
 * are used so far; what it draws comes with the page's data (issue 7).
 */
public class AiStockView extends View {

    public AiStockView(Context context) {
        super(context);
    }

    public AiStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
