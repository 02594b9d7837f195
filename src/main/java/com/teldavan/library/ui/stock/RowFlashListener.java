package com.teldavan.library.ui.stock;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Tints a trade row with the colour of its side while its flash runs.
 */
class RowFlashListener implements Animation.AnimationListener {
    private final RelativeLayout row;
    private final int color;

    RowFlashListener(RelativeLayout row, int color) {
        this.row = row;
        this.color = color;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        row.setBackgroundColor(color);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        row.setBackgroundColor(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
