package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout, not on Maven Central):
 * told when a tab is clicked, as a new selection or a click on the selected tab.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
