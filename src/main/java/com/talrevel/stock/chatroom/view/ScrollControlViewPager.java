package com.talrevel.stock.chatroom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The chat room's tab pager (a ViewPager used from its layout). */
public class ScrollControlViewPager extends ViewPager {

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
