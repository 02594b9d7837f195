package com.hz.hkus.widget.supert;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text on a shape: a 1dp outline with rounded corners in the shape colour. setShapeColor takes
 * effect on applyShape.
 */
public class SuperButton extends AppCompatTextView {

    private int shapeColor = 0xFF999999;

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyShape();
    }

    public SuperButton setShapeColor(int color) {
        shapeColor = color;
        return this;
    }

    public void applyShape() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(2 * density);
        shape.setStroke(Math.round(density), shapeColor);
        setBackground(shape);
    }
}
