/*
 * fraction is the only state: each animation frame sets it and requests layout, and onMeasure
 * scales the height between folded and full by it.
 */
package com.teldavan.library.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Content folded to its minimum height (android:minHeight) that a tap unfolds and folds again,
 * animating its height; the listener gets the share unfolded, 0 to 1.
 */
public class ExpandableLayouts extends FrameLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }

    private OnExpansionUpdateListener listener;
    private float fraction;

    public ExpandableLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void toggle() {
        // The direction follows the current fraction: a tap at 0.7 animates toward 0, and a tap at
        // 0.3 toward 1.
        ValueAnimator animator = ValueAnimator.ofFloat(fraction, fraction < 0.5f ? 1 : 0);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            requestLayout();
            if (listener != null) {
                listener.onExpansionUpdate(fraction);
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The folded height is minHeight capped at the full height. For example, minHeight 100,
        // full 400 and fraction 0.5 give 100 + round(300 × 0.5) = 250.
        int folded = Math.min(getMinimumHeight(), getMeasuredHeight());
        setMeasuredDimension(getMeasuredWidth(), folded + Math.round((getMeasuredHeight() - folded) * fraction));
    }
}
