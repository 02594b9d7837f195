package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under the index pager of the 沪深 quotes page (HSFragment). Only its place in the
 * layout and its click are used so far; what it draws comes with the page's data (issue 7).
 */
public class CircleIndicator extends View {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
