package com.talrevel.stock.ui.component.tabIndicator;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A tab bar whose indicator is as wide as the tab's text rather than the whole tab. It follows a
 * ViewPager (tabs from the adapter's page titles) and reports selections as {@link TabItem}s.
 */
public class TabLayoutIndicatorWidthCustom extends TabLayout {

    private boolean viewPagerSmoothScroll = true;

    public TabLayoutIndicatorWidthCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabIndicatorFullWidth(false);
    }

    /**
     * One tab per page of the pager's adapter, titled by getPageTitle. Swiping the pager moves the
     * selection; selecting a tab moves the pager, smoothly or not as setViewPagerSmoothScroll says.
     */
    @Override
    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)), i == viewPager.getCurrentItem());
            }
        }
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        super.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), viewPagerSmoothScroll);
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setViewPagerSmoothScroll(boolean smoothScroll) {
        this.viewPagerSmoothScroll = smoothScroll;
    }

    public void addOnTabSelectedListener(final TabSelectedListener listener) {
        super.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                listener.onTabSelected(new TabItem(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(Tab tab) {
                listener.onTabUnselected(new TabItem(tab.getPosition()));
            }

            @Override
            public void onTabReselected(Tab tab) {
                listener.onTabReselected(new TabItem(tab.getPosition()));
            }
        });
    }

    /** A tab as listeners see it. */
    public static class TabItem {
        private final int position;

        public TabItem(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface TabSelectedListener {
        void onTabSelected(TabItem tab);

        void onTabUnselected(TabItem tab);

        void onTabReselected(TabItem tab);
    }
}
