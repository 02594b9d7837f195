package com.talrevel.stock.ui.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talrevel.stock.R;

/**
 * A text that counts down once a second, e.g. the wait before an SMS code can be sent again.
 * start(seconds, from) counts from {@code from} down to 0 over {@code seconds} seconds, showing
 * the value left; at the end the OnFinishListener is called. A new start replaces a running one.
 */
public class CountdownTextView extends AppCompatTextView {

    private CountDownTimer timer;
    private OnFinishListener onFinish;

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long seconds, final float from) {
        if (timer != null) {
            timer.cancel();
        }
        final long millis = seconds * 1000L;
        show(from);
        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(from * millisUntilFinished / millis);
            }

            @Override
            public void onFinish() {
                show(0f);
                timer = null;
                if (onFinish != null) {
                    onFinish.onFinish();
                }
            }
        };
        timer.start();
    }

    public void setOnFinish(OnFinishListener onFinish) {
        this.onFinish = onFinish;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private void show(float left) {
        setText(getResources().getString(R.string.ui_countdown_format, (int) Math.ceil(left)));
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
