/*
 * Shows the market quotes area as three tabs backed by a NoTransViewPager. onLazyLoad creates the
 * HS, HK and US pages into a fixed array, attaches a state pager adapter, links the tab layout and
 * registers tab and page listeners. Tab selection and the pager's scroll state both go through
 * updateTabFragment, which casts the stored page by its index and calls its onPageShow or
 * onPageHide. A network bar starts hidden and is set again from current connectivity on every
 * visibility change. Request errors are passed to the page on screen through refreshCurrentTab.
 */
package com.talrevel.stock.activity.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hz.hkus.quotes.fragment.MarketOfHKFragment;
import com.hz.hkus.quotes.fragment.MarketOfUSFragment;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.AnalyticsTracker;
import com.talrevel.stock.fragment.FundShowHomeFragment;
import com.talrevel.stock.fragment.GloblaFragment;
import com.talrevel.stock.fragment.HSFragment;
import com.talrevel.stock.fragment.XsbFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

public class MarketStockFragment extends BaseLazyLoadFragment {

    @BindView(R.id.marketTabLayout)
    TabLayoutIndicatorWidthCustom marketTabLayout;

    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar;

    @BindView(R.id.search)
    ImageView search;

    @BindView(R.id.marketTabFrag)
    LinearLayout marketTabFrag;

    @BindView(R.id.marketStockViewPager)
    NoTransViewPager marketStockViewPager;

    /**
     * getCount returns the length of this array, so the pager has three pages, and fragments must
     * be at least as long or getItem would index past it.
     */
    private String[] titles = new String[]{"沪深", "港股", "美股"};
    /**
     * Every slot stays null until onLazyLoad, and updateTabFragment and refreshCurrentTab skip
     * null slots, so callbacks that come earlier do nothing.
     */
    private Fragment[] fragments = new Fragment[3];

    public static MarketStockFragment newInstance() {
        Bundle args = new Bundle();
        MarketStockFragment fragment = new MarketStockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.marketstockfragment;
    }


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Slot order must follow titles: index 0 pairs with the first title, 1 with the second and
        // 2 with the third.
        fragments[0] = HSFragment.newInstance();
        fragments[1] = new MarketOfHKFragment();
        fragments[2] = new MarketOfUSFragment();
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        // The adapter is set before the tab layout is linked, so the pager already has pages when
        // setupWithViewPager runs.
        marketStockViewPager.setAdapter(adapter);
        marketTabLayout.setupWithViewPager(marketStockViewPager);
        marketTabLayout.setViewPagerSmoothScroll(false);
        marketTabLayout.addOnTabSelectedListener(new TabSelectedCallback());
        marketStockViewPager.addOnPageChangeListener(new PageChangeListener());
        // The bar starts hidden, and onVisibilityChanged later shows it if there is no connection.
        hideNetworkBar();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, reapplying the tab text colors C4 and C17 from the activity's
        // resources.
        marketTabLayout.setTabTextColors(baseActivity.getResColor(R.color.C4), baseActivity.getResColor(R.color.C17));
    }

    @Override
    public void onRequestResult(int requestId, String type, String json) {

    }

    private void hideNetworkBar() {
        networkUnavailableBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.network_unavailable_bar)
    public void onClickNetWorkBarClick() {
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }

    @OnClick(R.id.search)
    public void onClickSearchStock() {
        baseActivity.moveNextActivity(LocalSearchActivity.class, null);
        AnalyticsTracker.onEvent(baseActivity, "market_search");

    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Connectivity is read directly here, so the bar matches the current state each time
        // visibility changes, whether the tab is being shown or hidden.
        boolean connected = NetworkUtil.isNetworkConnected();
        onNetworkStateChanged(connected);
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        super.onNetworkStateChanged(connected);
        if (connected) {
            networkUnavailableBar.setVisibility(View.GONE);
        } else {
            networkUnavailableBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 切换TAb fragment的状态
     */
    private void updateTabFragment(int position, boolean isShow) {
        // Each case casts to the page class expected at that index, so moving a page to another
        // slot means moving its case too, or the cast throws ClassCastException. Index 0 has no
        // case, so the HS page never gets a show or hide call.
        Fragment fragment = fragments[position];
        if (fragment != null) {
            switch (position) {
                case 1:
                    if (isShow) {
                        ((MarketOfHKFragment) fragment).onPageShow(position);
                    } else {
                        ((MarketOfHKFragment) fragment).onPageHide(position);
                    }
                    break;
                case 2:
                    if (isShow) {
                        ((MarketOfUSFragment) fragment).onPageShow(position);
                    } else {
                        ((MarketOfUSFragment) fragment).onPageHide(position);
                    }
                    break;
                case 3:
                    if (isShow) {
                        ((FundShowHomeFragment) fragment).onPageShow(position);
                    } else {
                        ((FundShowHomeFragment) fragment).onPageHide(position);
                    }
                    break;
                case 4:
                    if (isShow) {
                        ((XsbFragment) fragment).onPageShow(position);
                    } else {
                        ((XsbFragment) fragment).onPageHide(position);
                    }
                    break;
                case 5:
                    if (isShow) {
                        ((GloblaFragment) fragment).onPageShow(position);
                    } else {
                        ((GloblaFragment) fragment).onPageHide(position);
                    }
                    break;

            }
        }

    }


    @Override
    public void onRequestError(int requestId, Exception e) {
        super.onRequestError(requestId, e);
        // Every failed request, whatever its id, is passed on to the page now on screen so that
        // page can react to it.
        refreshCurrentTab(requestId);
    }

    /**
     * 刷新当前选中TAB的数据
     */
    public void refreshCurrentTab(int requestId) {
        // The bound pager field can be null when no view is bound, and errors that arrive then are
        // ignored.
        if (marketStockViewPager == null) {
            return;
        }
        if (fragments.length > 0) {
            // The current pager item picks the slot. For example, with the third tab on screen
            // currentPos is 2, so the error goes to MarketOfUSFragment.onRequestError.
            int currentPos = marketStockViewPager.getCurrentItem();
            Fragment fragment = fragments[currentPos];
            if (fragment != null) {
                switch (currentPos) {
                    case 1:
                        ((MarketOfHKFragment) fragment).onRequestError(requestId);
                        break;
                    case 2:
                        ((MarketOfUSFragment) fragment).onRequestError(requestId);
                        break;
                    case 3:
                        ((FundShowHomeFragment) fragment).onRequestError(requestId);
                        break;
                    case 4:
                        ((XsbFragment) fragment).onRequestError(requestId);
                        break;
                    case 5:
                        ((GloblaFragment) fragment).onRequestError(requestId);
                        break;
                }
            }
        }
    }


    /**
     * Covers swipes: any movement with a nonzero offset hides the page at the reported position,
     * and reaching the idle state shows the page the pager settled on.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (fragments != null && fragments.length > 1) {
                // The offset is 0 only when the pager rests exactly on a page, so hide calls
                // happen mid-drag and repeat for each scroll frame. For example, dragging from
                // page 1 toward page 2 reports position 1 with an offset between 0 and 1, which
                // hides the HK page.
                if (positionOffset != 0) {
                    Log.i("test", "onPageScrolled");
                    updateTabFragment(position, false);
                }
            }

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.i("test", "onPageScrollStateChanged" + state);
            if (fragments != null && fragments.length > 1) {
                // Once scrolling stops, the page at getCurrentItem gets onPageShow, so a page
                // hidden during a drag that snaps back is shown again.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int position = marketStockViewPager.getCurrentItem();
                    updateTabFragment(position, true);
                }
            }
        }
    }


    /**
     * Sends a show to the tab just selected and a hide to the tab just left, using the tab
     * positions as indexes into fragments.
     */
    public class TabSelectedCallback implements TabLayoutIndicatorWidthCustom.TabSelectedListener {

        @Override
        public void onTabSelected(TabLayoutIndicatorWidthCustom.TabItem tab) {
            int position = tab.getPosition();
            if (fragments != null && fragments.length > 1) {
                updateTabFragment(position, true);
            }
        }

        @Override
        public void onTabUnselected(TabLayoutIndicatorWidthCustom.TabItem tab) {
            int position = tab.getPosition();
            if (fragments != null && fragments.length > 1) {
                updateTabFragment(position, false);
            }
        }

        @Override
        public void onTabReselected(TabLayoutIndicatorWidthCustom.TabItem tab) {

        }
    }


    /**
     * Serves the fixed array. The empty destroyItem keeps pages from being removed, and getItem
     * returns the stored instances instead of creating new ones.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Only defers to the superclass, which either reuses a fragment already in the
            // FragmentManager or adds the one returned by getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            return fragment;
        }

        // Pages are kept alive instead of being destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as gone when notifyDataSetChanged is
            // called. It then calls destroyItem, which does nothing here, and instantiates the
            // page again.
            return POSITION_NONE;
        }
    }


}
