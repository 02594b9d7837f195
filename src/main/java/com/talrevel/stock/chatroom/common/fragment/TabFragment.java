package com.talrevel.stock.chatroom.common.fragment;

/**
 * A page of a tabbed pager (SlidingTabPagerAdapter), told when its tab is selected or left. The
 * hooks do nothing here; pages override those they need.
 */
public class TabFragment extends TFragment {

    public interface TabListener {
        boolean isCurrentFragment(TabFragment fragment);
    }

    /** Its tab became the current one. */
    public void onPageSelected() {
    }

    /** Another tab was selected after this one. */
    public void onPageDeselected() {
    }

    /** Its tab was left. */
    public void onPageUnselected() {
    }

    /** The pager's scroll state changed. */
    public void onPageScrollStateChanged() {
    }
}
