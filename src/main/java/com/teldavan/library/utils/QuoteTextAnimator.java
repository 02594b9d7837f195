package com.teldavan.library.utils;

import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.teldavan.library.R;

/**
 * Puts a pushed value into its view and flashes the view when the value changed.
 */
public class QuoteTextAnimator {

    /**
     * All six public methods share one update, so every kind of value flashes the same way; the
     * method names only tell call sites apart. They touch views, so they belong on the main
     * thread.
     */
    public static void updatePrice(TextView view, String text) {
        update(view, text);
    }

    public static void updateRise(TextView view, String text) {
        update(view, text);
    }

    public static void updateRate(TextView view, String text) {
        update(view, text);
    }

    public static void updateVolume(TextView view, String text) {
        update(view, text);
    }

    public static void updateLow(TextView view, String text) {
        update(view, text);
    }

    public static void updateTurnover(TextView view, String text) {
        update(view, text);
    }

    private static void update(TextView view, String text) {
        // Comparing with the text already shown skips the flash on an unchanged tick. text must
        // not be null, because equals is called on it.
        if (!text.equals(view.getText().toString())) {
            view.setText(text);
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.stock_alpha));
        }
    }
}
