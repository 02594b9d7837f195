/*
 * Adds no behaviour of its own to SwipeRefreshLayout; the single two-argument constructor lets it
 * be inflated from XML layouts.
 */
package com.bramevan.library.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-down-to-refresh container of a screen's scrolling content.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
