/*
 * Hosts one stock-list page in a pager under a pull-to-refresh layout, with search, edit and
 * offline-bar controls. initViews fills the one-slot fragments array and attaches the adapter.
 * onLazyLoad sets the status-bar insert, registers for EventBus events and installs the refresh
 * and edit listeners. Pull-to-refresh, trade login and state events, and the edit button each look
 * up the page at the pager's current item and call into it. Results and errors for request ids 32
 * and 458 end the refresh animation. Sticky handlers remove their event once it is handled; the
 * guide handler does so only for steps 1 and 2.
 */
package com.talrevel.stock.activity.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.MyStockEditActivity;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.event.EnableRefreshEvent;
import com.talrevel.stock.event.MyStockGuideEvent;
import com.talrevel.stock.event.SkinChangeEvent;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.TradeLoginEvent;
import com.talrevel.stock.fragment.trade.TradeStateEvent;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.mystock.MyStockFragment1;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyStockTabFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    /**
     * MyPagerAdapter.getCount returns this array's length, so it must never exceed the length of
     * fragments, or getItem would index past the end.
     */
    private String[] tabTitles = new String[]{"全部"};
    /**
     * Page instances indexed by pager position. Slot 0 is filled in initViews, and every handler
     * below casts the entry at getCurrentItem to MyStockFragment1.
     */
    private Fragment[] fragments = new Fragment[1];

    @BindView(R.id.myStockViewPager)
    NoTransViewPager myStockViewPager;
    /**
     * This id comes from a different R class than the other views; the binding class looks it up
     * the same way.
     */
    @BindView(com.talrevel.stock.app3.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.edit_stock)
    TextView edit_stock;
    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar;

    /**
     * Creates the fragment with an empty arguments bundle, so it has no per-instance parameters.
     */
    public static MyStockTabFragment newInstance() {
        Bundle args = new Bundle();
        MyStockTabFragment fragment = new MyStockTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tapping the offline bar opens the network-unavailable screen with an empty request context.
     */
    @OnClick({R.id.network_unavailable_bar})
    public void onClickNetWorkBarClick()
    {
        ActivityRequestContext context = new ActivityRequestContext();
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mystockfragment;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // rootView must already be inflated here, because the status-bar placeholder is found
        // inside it.
        StatusBarUtil.setStatusBarInsert(rootView.findViewById(R.id.statusBarInsert),getContext());
        // This pairs with unregister in onDetach. EventBus throws if the same object registers
        // twice, so this must run only once per attachment.
        EventBus.getDefault().register(this);
        initListeners();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Connectivity is checked again each time the tab is shown, so the offline bar reflects
        // the current state rather than the state at creation.
        onNetworkStateChanged(NetworkUtil.isNetworkAvailable());
        setupEmpty();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Passes the fixed id 651 to the host activity's stopRefresh whenever this tab is hidden.
        baseActivity.stopRefresh(651);
    }

    private void initListeners() {

        refreshLayout.setOnRefreshListener(this);

        edit_stock.setOnClickListener(v -> {

            // Returns early if the views are not bound yet or there is no page to edit.
            if (myStockViewPager == null || fragments == null || fragments.length == 0) {
                return;
            }
            // The current page supplies the list and flags, while page 0 is the one checked for
            // emptiness below. With one page, both are the same fragment.
            MyStockFragment1 myStockFragment1 = (MyStockFragment1) fragments[myStockViewPager.getCurrentItem()];
            MyStockFragment1 allStockFragment = (MyStockFragment1) fragments[0];

            if(allStockFragment!=null&&!ListUtil.isEmpty(allStockFragment.getStockList())){
                // LocalSelfStockManager.stockList is a shared static list read outside this
                // fragment. It is cleared and then refilled so that it holds exactly the current
                // page's stocks when the edit screen opens.
                LocalSelfStockManager.stockList.clear();
                LocalSelfStockManager.stockList.addAll(myStockFragment1.getStockList());
                ActivityRequestContext requestContext = new ActivityRequestContext();
                // The request carries id -1, the current user id, and the page's isBoo and getType
                // values to the edit activity.
                requestContext.setRequestID(-1);
                requestContext.setUserId(UserManager.getUserId());
                requestContext.setBoo(myStockFragment1.isBoo());
                requestContext.setType(myStockFragment1.getType());
                baseActivity.moveNextActivity(MyStockEditActivity.class, requestContext);
                // The page is notified only after navigation to the edit screen has been started.
                myStockFragment1.onEditPageOpened();
            }
        });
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

    private void openSearch() {
        // Search opens with a null request context, unlike the offline bar, which passes an empty
        // one.
        baseActivity.moveNextActivity(LocalSearchActivity.class, null);
    }

    @OnClick({ R.id.search})
    public void onClickSearchStock(){
        openSearch();
    }

    /**
     * Forwards scroll progress and settle events to pages. Both callbacks return immediately while
     * there is at most one page, so with the single-slot array they never reach a page.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int currentPage, float positionOffsetPer,
                                   int currentPageOffsetPixels) {

            if (fragments == null || fragments.length <= 1) {
                return;
            }

            // positionOffsetPer is 0 when the pager rests exactly on a page, so only in-between
            // frames notify the page at currentPage, which is the leftmost page being shown.
            if(positionOffsetPer != 0) {
                MyStockFragment1 fragment = (MyStockFragment1) fragments[currentPage];
                if (fragment != null) {
                    fragment.onPageScrolling(currentPage);
                }
            }


        }

        @Override
        public void onPageSelected(int page) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (fragments == null || fragments.length <= 1) {
                return;
            }
            // onPageSettled is sent only once scrolling has fully stopped, using the page the
            // pager finally selected.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int currentMode = myStockViewPager.getCurrentItem();
                MyStockFragment1 fragment = (MyStockFragment1) fragments[currentMode];
                if (fragment != null) {

                    fragment.onPageSettled(currentMode);
                }
            }
        }
    }

    @Override
    protected void initViews(View view) {


        // Only slot 0 is created, matching the single title in tabTitles.
        fragments[0] = MyStockFragment1.newInstance(0);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        myStockViewPager.setAdapter(myPagerAdapter);
        // A limit of 4 exceeds the page count of 1, so every page stays attached to the pager.
        myStockViewPager.setOffscreenPageLimit(4);
        myStockViewPager.addOnPageChangeListener(new PageChangeListener());

    }

    @Override
    public void refreshCurrentTab() {
        if (myStockViewPager == null || fragments == null || fragments.length <= 0) {
            return;
        }

        int currentItem = myStockViewPager.getCurrentItem();
        MyStockFragment1 myStockFragment1 = (MyStockFragment1) fragments[currentItem];
        myStockFragment1.onVisible();
    }


    /**
     * getItem returns the prebuilt instances from fragments instead of creating new ones, so the
     * pager displays the same objects that the handlers in this class call.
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

        if (requestId== 32 || requestId ==458) {
            finishRefresh();

        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        MyStockFragment1 fragment = (MyStockFragment1) fragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.refreshData();
        }
    }

    /**
     * Because the subscription is sticky, a TradeStateEvent posted before registration is
     * delivered on register. Removing it after refreshing the page stops it from reaching later
     * registrations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(TradeStateEvent event) {

        MyStockFragment1 fragment = (MyStockFragment1) fragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.refreshData();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEnableRefreshState(EnableRefreshEvent event) {
        setRefreshEnabled(event.isEnabled());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(TradeLoginEvent event) {

        EventBus.getDefault().removeStickyEvent(event);
        MyStockFragment1 fragment = (MyStockFragment1) fragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.refreshData();
        }
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * Priority 500 places this subscriber ahead of lower-priority SkinChangeEvent subscribers.
     * SKIN_MODE 1 selects the skinned status bar, and any other value selects the default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 500)
    public void onSkinChange(SkinChangeEvent event) {

        if(MyApplication.SKIN_MODE==1){
            StatusBarUtil.applySkinStatusBar(baseActivity);
        }else{
            StatusBarUtil.applyDefaultStatusBar(baseActivity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMystockGuideEvent(MyStockGuideEvent event) {

        if(event.getStep()==1)
        {
            myStockViewPager.setCurrentItem(0);
            edit_stock.setVisibility(View.GONE);

            myStockViewPager.setNoScroll(true);

            EventBus.getDefault().removeStickyEvent(event);
        }
        else if(event.getStep()==2){
            myStockViewPager.setNoScroll(false);
            edit_stock.setVisibility(View.VISIBLE);
            EventBus.getDefault().removeStickyEvent(event);
        }

    }

    public void handleResult(int requestId) {
        // Returns early when the pager is not bound yet.
        if (myStockViewPager == null || fragments.length <= 0) {
            return;
        }
        // Failures for the same two request ids that onRequestResult handles are passed to the
        // current page, and then the refresh is ended.
        if (requestId == 32 || requestId ==458) {
            int currentItem = myStockViewPager.getCurrentItem();
            MyStockFragment1 myStockFragment1 = (MyStockFragment1) fragments[currentItem];
            myStockFragment1.onRequestFailed(requestId);
            finishRefresh();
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
        // Unregistering here ends delivery of events that began with the registration in
        // onLazyLoad.
        EventBus.getDefault().unregister(this);
    }

    public void setRefreshEnabled(boolean enabled) {
        // The boolean maps directly onto SmartRefreshLayout's setEnableRefresh: true allows
        // pull-to-refresh and false blocks it.
        if (enabled) {
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
        }
    }

    private void setupEmpty() {
    }

}
