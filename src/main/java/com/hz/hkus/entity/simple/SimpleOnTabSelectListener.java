package com.hz.hkus.entity.simple;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * An OnTabSelectListener that ignores reselection: the subclass takes onTabSelect.
 */
public abstract class SimpleOnTabSelectListener implements OnTabSelectListener {

    @Override
    public void onTabReselect(int position) {
    }
}
