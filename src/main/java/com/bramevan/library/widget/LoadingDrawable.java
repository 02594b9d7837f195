/*
 * The constructor sets the paint and the default size and wires the animator; each animator frame
 * stores the angle and redraws, and draw paints the arc from that angle inside the bounds.
 */
package com.bramevan.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinner for an image view: a three-quarter ring in the first scheme colour that turns once a second while
 * started. updateSizes(0) gives the large size (56dp, ring 3dp), any other value the default
 * (40dp, ring 2.5dp).
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float density;
    /**
     * 0 to 360 degrees over 1000 ms with a linear interpolator and endless repeats, so the ring
     * turns at a steady speed.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    /**
     * Start angle of the arc in degrees, measured clockwise from the three o'clock position.
     */
    private float rotation;
    /**
     * Intrinsic width and height in pixels.
     */
    private int size;

    public LoadingDrawable(Context context, View parent) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Starts at the default size; any value other than 0 selects it.
        updateSizes(1);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    public void setColorSchemeColors(int[] colors) {
        // Only the first colour is used; an empty array throws.
        paint.setColor(colors[0]);
        invalidateSelf();
    }

    public void updateSizes(int large) {
        // Example at density 2: large gives 112 px with a 6 px stroke; default gives 80 px with a
        // 5 px stroke.
        size = Math.round((large == 0 ? 56 : 40) * density);
        paint.setStrokeWidth((large == 0 ? 3f : 2.5f) * density);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Half the stroke lies outside the arc's rectangle, so the inset keeps the ring and its
        // round caps inside the bounds; with 80 px bounds and a 5 px stroke, the ring spans 10 to
        // 70.
        float inset = paint.getStrokeWidth() * 2;
        ring.set(getBounds());
        ring.inset(inset, inset);
        // Sweeps 270 degrees without lines to the centre, which leaves a quarter gap that turns
        // with the rotation.
        canvas.drawArc(ring, rotation, 270, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the ring's pixels are painted, so the drawable must be treated as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
        // The angle is reset so that a stopped ring is drawn at its start position, not where it
        // halted.
        rotation = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
