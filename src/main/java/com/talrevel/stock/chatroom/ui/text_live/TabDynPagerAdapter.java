package com.talrevel.stock.chatroom.ui.text_live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.SlidingTabPagerAdapter;
import com.talrevel.stock.chatroom.common.fragment.TabFragment;
import com.talrevel.stock.chatroom.view.ScrollControlViewPager;

import java.util.List;

/**
 * The text-live room's pages, one per RoomTab, made up front from each tab's page class and
 * arguments, so the room can hand them messages before they are shown.
 */
public class TabDynPagerAdapter extends SlidingTabPagerAdapter {

    private final List<RoomTab> tabs;

    public TabDynPagerAdapter(FragmentManager fm, FragmentActivity activity, ScrollControlViewPager pager, List<RoomTab> tabs) {
        super(fm, tabs.size(), activity, pager);
        this.tabs = tabs;
        for (int i = 0; i < tabs.size(); i++) {
            RoomTab tab = tabs.get(i);
            fragments[i] = (TabFragment) Fragment.instantiate(activity, tab.getFragmentClass().getName(), tab.getBundle());
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    public RoomTab getTab(int position) {
        return tabs.get(position);
    }

    /** Every page stays alive, so each live page keeps getting its room's messages. */
    public int getOffscreenPageLimit() {
        return tabs.size();
    }

    /** The tab's title, as the TextView the tab bar shows. */
    public View getTabView(int position) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.room_tab_title, null);
        view.setText(tabs.get(position).getTitle());
        return view;
    }

    /** A swipe moves the page at position: the page is told its scroll state changes. */
    public void onPageScrolled(int position) {
        if (position >= 0 && position < fragments.length) {
            fragments[position].onPageScrollStateChanged();
        }
    }
}
