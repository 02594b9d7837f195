package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for ConvenientBanner's banner view (com.bigkoo.convenientbanner, not on Maven Central).
 * The code only binds it (GeniusFragment_ViewBinding) and calls nothing on it, so here it is the
 * view alone, inflatable from a layout.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
