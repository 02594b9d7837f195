package com.hz.hkus.widget.state;

import android.view.View;

/**
 * Told when the empty or the error view of a StateLayout is tapped.
 */
public interface StateListener {
    void onEmptyViewClick(View emptyView);

    void onErrorViewClick(View errorView);
}
