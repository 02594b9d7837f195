/*
 * Shows the trade tab as either an intro panel or a pager holding one TradeVirtualFragment,
 * depending on the intro preference and login state. updateVirtualLayout chooses the panel each
 * time the tab becomes visible. The start-trade button first checks login, then switches to the
 * pager, records intro state 1 and refreshes the page. onRefresh and sticky TradeStateEvents call
 * refresh on the current page. EventBus registration starts in onLazyLoad and ends in onDetach.
 */
package com.talrevel.stock.activity.main.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.event.EnableRefreshEvent;
import com.talrevel.stock.event.SkinChangeEvent;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.TradeVirtualFragment;
import com.talrevel.stock.fragment.trade.TradeStateEvent;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeNewTabFragment extends BaseLazyLoadFragment implements OnRefreshListener {
    private String[] tabTitles = new String[]{"全部"};
    /**
     * Single slot filled in initViews; handlers cast the entry at getCurrentItem to
     * TradeVirtualFragment.
     */
    private Fragment[] fragments = new Fragment[1];

    @BindView(R.id.myStockViewPager)
    NoTransViewPager myStockViewPager;
    @BindView(R.id.trade_virtual_layout)
    ConstraintLayout trade_virtual_layout;
    @BindView(R.id.bg_trade_virtual_layout)
    RelativeLayout bg_trade_virtual_layout;
    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar;

    public static TradeNewTabFragment newInstance() {
        Bundle args = new Bundle();
        TradeNewTabFragment fragment = new TradeNewTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        StatusBarUtil.setStatusBarInsert(rootView.findViewById(R.id.statusBarInsert),getContext());
        // This pairs with unregister in onDetach; a second register of the same object would make
        // EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Both connectivity and the intro-or-pager choice are re-evaluated every time the tab is
        // shown, so changes made elsewhere while the tab was hidden appear on return.
        onNetworkStateChanged(NetworkUtil.isNetworkAvailable());
        updateVirtualLayout();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();

    }

    private void updateVirtualLayout(){
        // The intro panel is shown if the preference asks for it or if no user is logged in. Only
        // a logged-in user with the intro preference off sees the trading layout. Exactly one of
        // the two views is visible afterwards.
        if(SharedPreferencesManager.shouldShowTradeIntro(baseActivity)||!UserManager.isLogin()) {
            bg_trade_virtual_layout.setVisibility(View.VISIBLE);
            trade_virtual_layout.setVisibility(View.GONE);
        }else{
            bg_trade_virtual_layout.setVisibility(View.GONE);
            trade_virtual_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean state) {
        super.onNetworkStateChanged(state);

        if(state)
        {
            networkUnavailableBar.setVisibility(View.GONE);
        }
        else
        {
            networkUnavailableBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_trade;
    }

    @Override
    protected void initViews(View view) {

        // Only slot 0 exists, matching the single entry in tabTitles.
        fragments[0] = TradeVirtualFragment.newInstance();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        myStockViewPager.setAdapter(myPagerAdapter);
        // A limit of 4 exceeds the single page, so that page is never detached for being
        // offscreen.
        myStockViewPager.setOffscreenPageLimit(4);
    }
    @Override
    public void refreshCurrentTab() {
        if (myStockViewPager == null || fragments == null || fragments.length <= 0) {
            return;
        }

        int currentItem = myStockViewPager.getCurrentItem();
        TradeVirtualFragment myStockFragment1 = (TradeVirtualFragment) fragments[currentItem];
        myStockFragment1.onVisible();
    }

    /**
     * Serves the prebuilt instance from fragments, so refresh calls in this class reach the page
     * the pager shows.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {

            return fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept, never destroyed
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);

        }

    }


    @Override
    public void onRequestResult(int requestId, String requestCode, String info) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        TradeVirtualFragment fragment = (TradeVirtualFragment) fragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.refresh();
        }
    }

    /**
     * Because the subscription is sticky, an earlier TradeStateEvent is delivered on register.
     * Removing it after the refresh stops it from reaching later registrations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(TradeStateEvent event) {

        TradeVirtualFragment fragment = (TradeVirtualFragment) fragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.refresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Priority 500 runs this handler ahead of lower-priority skin subscribers. SKIN_MODE 1 selects
     * the skinned status bar, and any other value selects the default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 500)
    public void onSkinChange(SkinChangeEvent event) {
        if(MyApplication.SKIN_MODE==1){
            StatusBarUtil.applySkinStatusBar(baseActivity);
        }else{
            StatusBarUtil.applyDefaultStatusBar(baseActivity);
        }
    }

    public void handleResult(int requestId) {
        if (myStockViewPager == null || fragments.length <= 0) {
            return;
        }

    }

    @Override
    public void onRequestError(int requestId, Exception e) {
        super.onRequestError(requestId,e);
        handleResult(requestId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public void setRefreshEnabled(boolean enabled) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEnableRefreshState(EnableRefreshEvent event) {
        setRefreshEnabled(event.isEnabled());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @OnClick({R.id.network_unavailable_bar})
    public void onClickNetWorkBarClick()
    {
        ActivityRequestContext context = new ActivityRequestContext();
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, context);
    }

    @OnClick({R.id.btn_start_trade})
    public void clickbtn(View view) {
        if (UserManager.needLogin(baseActivity, 1)) {
            return;
        }
        bg_trade_virtual_layout.setVisibility(View.GONE);
        trade_virtual_layout.setVisibility(View.VISIBLE);
        SharedPreferencesManager.setTradeIntroState(baseActivity,1);
        refreshCurrentTab();
    }
}
