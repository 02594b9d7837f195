package com.talrevel.stock.tool;

/** Told by a pager when the state of its scroll changes (ViewPager.SCROLL_STATE_IDLE, _DRAGGING, _SETTLING). */
public interface PageChangeCallback {

    void onPageScrollStateChanged(int state);
}
