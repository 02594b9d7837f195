/*
 * Wraps one fixed title for a CustomTabEntity tab strip; the icon getters answer 0 in place of a
 * resource id.
 */
package com.hz.hkus.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab with a title and no icons.
 */
public class CommonTabEntity implements CustomTabEntity {
    private final String title;

    public CommonTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
