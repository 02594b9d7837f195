/*
 * Builds a six-tab news screen on the first lazy load. initFragments fills the page list and
 * attaches a pager adapter, and then initTabSegment styles the TabSegment and links it to the
 * ViewPager. The adapter takes titles from the static tabTitles array and pages from the fragments
 * list by the same index, so the two must stay equal in length and in order. The tabSegment and
 * viewPager fields are filled by MarketNewsFragment_ViewBinding.
 */
package com.talrevel.stock.activity.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.find.depth.FindDepthFragment;
import com.talrevel.stock.activity.main.fragment.find.find24h.Dynamic24HFragment;
import com.talrevel.stock.activity.main.fragment.find.genius.FindDynamicTabFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.financial.FinancialCalendarFragment;
import com.talrevel.stock.pick.fragment.MineChooseStockFragment;
import com.talrevel.stock.pick.fragment.SmartChooseStockFragment;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

import java.util.ArrayList;
import java.util.List;

public class MarketNewsFragment extends BaseLazyLoadFragment {
    @BindView(R.id.tabSegment)
    TabSegment tabSegment;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Indexed by page position in getPageTitle, so an array shorter than fragments would throw
     * ArrayIndexOutOfBoundsException for the extra pages.
     */
    private static final String[] tabTitles = new String[]{"热门动态", "深度专栏", "7x24", "智能选股", "我的策略", "财经日历"};

    /**
     * Pages are created once in initFragments and held for the life of this instance; the capacity
     * of 6 matches the six titles.
     */
    private List<BaseLazyLoadFragment> fragments = new ArrayList<>(6);

    public static MarketNewsFragment newInstance() {
        Bundle args = new Bundle();
        MarketNewsFragment fragment = new MarketNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_news;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        initFragments();
        initTabSegment();
    }

    /**
     * Appends without clearing, so it relies on onLazyLoad running once per instance; a second run
     * would give twelve pages against six titles.
     */
    private void initFragments() {
        // The order of these adds must match the order of tabTitles.
        fragments.add(FindDynamicTabFragment.newInstance());
        fragments.add(FindDepthFragment.newInstance());
        fragments.add(Dynamic24HFragment.newInstance());
        fragments.add(SmartChooseStockFragment.newInstance());
        fragments.add(MineChooseStockFragment.newInstance());
        fragments.add(FinancialCalendarFragment.newInstance());
        // The adapter is set only after the list is filled, because the pager reads getCount and
        // getItem from the adapter it is given.
        viewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));
        // With six pages and a limit of 5, every page stays attached once created, so switching
        // tabs never rebuilds a page.
        viewPager.setOffscreenPageLimit(5);
    }

    private void initTabSegment() {
        tabSegment.setMode(1);
        tabSegment.setTypefaceProvider(new TabSegment.TypefaceProvider() {
            @Override
            public boolean isNormalTabBold() {
                return false;
            }

            @Override
            public boolean isSelectedTabBold() {
                return true;
            }
        });
        tabSegment.setTabColors(ContextCompat.getColor(tabSegment.getContext(), R.color.C9), ContextCompat.getColor(tabSegment.getContext(), R.color.divider));
        // onLazyLoad calls initFragments first, so the ViewPager already has its adapter when it
        // is linked here.
        tabSegment.setupWithViewPager(viewPager, true, false);
        // The selection listener is empty, so a tab tap adds no handling beyond what the linked
        // pager does.
        tabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {

            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * getItem hands out the instances already held in fragments rather than building new ones;
     * FragmentPagerAdapter keeps each instance it adds in the child FragmentManager and only calls
     * getItem when none is found there.
     */
    private class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For example, position 2 returns the third title, which pairs with
            // Dynamic24HFragment, the third page added in initFragments.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
