/*
 * Wraps an image and a text inside an inner clickable layout, inflated into this view.
 * onFinishInflate binds the public children and routes taps on the inner layout to an optional
 * listener.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldavan.library.R;

public class HaveProButton extends LinearLayout implements View.OnClickListener {

    public ImageView proImage;
    public LinearLayout proLayout;
    public TextView proText;

    private OnProClickListener listener;


    public HaveProButton(Context context) {
        super(context);
        init(context);
        // Without this call, the public fields stay null and taps on the inner layout are never
        // forwarded.
        onFinishInflate();
    }

    // Inflated from a layout, so that onFinishInflate runs and wires the inner layout.
    public HaveProButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hasprobuttondt, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        proLayout = findViewById(R.id.haspro_lin);
        proImage = findViewById(R.id.haspro_img);
        proText = findViewById(R.id.sure_buy_CustomButton);
        // The listener is attached to the inner layout, not to this view, so only taps inside that
        // layout reach onClick.
        proLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The view passed on is the inner layout. Taps made before setOnlickListener runs are
            // dropped.
            listener.onProClick(view);
        }
    }

    public void setOnlickListener(OnProClickListener listener) {
        this.listener = listener;
    }

    public interface OnProClickListener {
        void onProClick(View view);
    }
}
