/*
 * Serves TabFragments from an array that subclasses fill, and relays ViewPager page events to
 * them. onPageSelected notifies the newly shown tab, then onPositionChanged tells the previously
 * selected tab that it was deselected, with currentPosition as the only remembered state.
 * Scroll-state changes go to whichever tab is current.
 */
package com.talrevel.stock.chatroom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.talrevel.stock.chatroom.common.fragment.TabFragment;
import com.talrevel.stock.tool.PageChangeCallback;

/**
 * 切换页面时通知各个TabFragment的适配器
 */

public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter implements TabFragment.TabListener, PageChangeCallback {

    private final ViewPager viewPager;
    protected final TabFragment[] fragments;
    protected final Context context;

    /**
     * Stays -1 until the first selection, so that selection has no previous tab to deselect.
     */
    private int currentPosition = -1;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public SlidingTabPagerAdapter(FragmentManager fm, int numArgs, Context context, final ViewPager pager) {
        super(fm);
        fragments = new TabFragment[numArgs];
        this.context = context;
        viewPager = pager;
        currentPosition = -1;
    }

    /**
     * Unlike getFragmentAt, an index outside the array throws here instead of returning null.
     */
    public TabFragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public boolean isCurrentFragment(TabFragment fragment) {
        int currPos = viewPager.getCurrentItem();
        for (int i = 0; i < fragments.length; i++) {
            if (fragment == fragments[i]) {
                if (i == currPos) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onPageSelected(int position) {
        TabFragment selectedFragment = getFragmentAt(position);
        if (selectedFragment == null) return;
        selectedFragment.onPageSelected();
        onPositionChanged(position);
    }

    private void onPositionChanged(int position) {
        TabFragment prev = getFragmentAt(currentPosition);
        currentPosition = position;
        // Example: selecting 0 and then 2 deselects fragments[0]. Selecting 2 again finds the same
        // fragment and sends nothing.
        if (prev == null || prev == getFragmentAt(position)) return;
        prev.onPageDeselected();
    }

    public void onPageUnselected(int position) {
        TabFragment lastFragment = getFragmentAt(position);
        if (lastFragment == null) return;
        lastFragment.onPageUnselected();
    }

    private TabFragment getFragmentAt(int position) {
        if (position < 0 || position >= fragments.length) return null;
        return fragments[position];
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The state value is not passed on; the current tab is only told that the scroll state
        // changed.
        TabFragment curr = getFragmentAt(viewPager.getCurrentItem());
        if (curr == null) return;
        curr.onPageScrollStateChanged();
    }
}
