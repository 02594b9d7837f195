package com.zhxh.xbuttonlib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for xbuttonlib's XButton (com.zhxh.xbuttonlib, not on Maven Central): a text button
 * drawn on a shape whose fill (solid) colour and 1dp border (stroke) colour can be set.
 */
public class XButton extends TextView {

    private final GradientDrawable shape = new GradientDrawable();
    private final int strokeWidth;

    public XButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
        setClickable(true);
        setBackground(shape);
    }

    public void setSolidColor(@ColorInt int color) {
        shape.setColor(color);
    }

    public void setStrokeColor(@ColorInt int color) {
        shape.setStroke(strokeWidth, color);
    }
}
