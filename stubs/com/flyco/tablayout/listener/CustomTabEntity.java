package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout, not on Maven Central): one tab
 * of a CommonTabLayout, its title and its icons (0 for none).
 */
public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
