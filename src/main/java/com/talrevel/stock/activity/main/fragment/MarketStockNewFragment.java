/*
 * Top-level market screen with two pages that cannot be swiped, quotes from MarketStockFragment
 * and news from MarketNewsFragment, switched through a SegmentedTab. On the first lazy load it
 * sets up the status bar, the tabs and a shaking bottom ad, and sends request 818. The response is
 * turned into an ADLinkData and posted on EventBus as an AgreementAcceptedEvent. The fragment
 * registers with EventBus on visibility changes and unregisters when its view is destroyed.
 * onPopBannerEvent uses the event and the dkDialogShown flag to show or dismiss a
 * CustomDialogFragment.
 */
package com.talrevel.stock.activity.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.event.AgreementAcceptedEvent;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.DKDialogData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.HttpRequester;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.talrevel.stock.ui.component.segment.SegmentedTab;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;
import com.talrevel.stock.util.MiniProgramLauncher;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketStockNewFragment extends BaseLazyLoadFragment {

    @BindView(R.id.viewpager)
    NoTransViewPager viewPager;
    @BindView(R.id.innerTabLayout)
    SegmentedTab innerTabLayout;
    @BindView(R.id.titleBackBtn)
    RelativeLayout titleBackBtn;
    @BindView(R.id.titleSearchBtn)
    RelativeLayout titleSearchBtn;
    @BindView(R.id.statusBarInsert)
    View statusBarInsert;
    @BindView(R.id.bottomAdLayout)
    FrameLayout bottomAdLayout;
    @BindView(R.id.closeBottomAdImage)
    ImageView closeBottomAdImage;

    /**
     * Two titles matching the two pages added in initTabs; TitledFragmentAdapter takes its page
     * count from this array.
     */
    private String[] tabTitles = new String[]{"行情", "资讯"};
    private List<BaseFragment> fragments = new ArrayList<>(2);

    /**
     * Set to true only when an event arrives with null data. From then on every
     * AgreementAcceptedEvent just dismisses a visible dialog, and showDialog is no longer reached.
     */
    private boolean dkDialogShown = false;

    public static MarketStockNewFragment newInstance() {
        Bundle args = new Bundle();
        MarketStockNewFragment fragment = new MarketStockNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_stock_home;
    }


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        StatusBarUtil.initStatusBar(baseActivity);
        StatusBarUtil.fitStatusBarInsert(statusBarInsert, baseActivity);
        initViews();

        // Sent after initViews, once per lazy load; a response that passes its checks leads to a
        // dialog on baseActivity.
        requestDkDialog();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        StatusBarUtil.refreshStatusBar(baseActivity);
        // The guard is needed because onVisibilityChanged runs on every show and hide, and
        // EventBus throws if a subscriber registers twice. Since the subscriber is sticky,
        // registering also delivers the latest AgreementAcceptedEvent stored with postSticky, if
        // there is one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        // Pairs with the register call in onVisibilityChanged; the next visibility change
        // registers the fragment again.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        initTabs();
        titleBackBtn.setVisibility(View.GONE);
        bottomAdLayout.setOnClickListener(this::onBottomAdClick);
        closeBottomAdImage.setOnClickListener(this::onCloseBottomAd);
        // The shake starts once the views are set up and repeats until onCloseBottomAd cancels it.
        startShakeAnimation(bottomAdLayout);
    }

    private void onBottomAdClick(View view) {
        // Opens a mini program through MiniProgramLauncher with a fixed id, using the hosting
        // activity.
        MiniProgramLauncher.Companion.launchMiniProgram(getActivity(), "109");
    }

    private void onCloseBottomAd(View view) {
        // The infinite animation is cancelled and cleared from the view before the ad is hidden;
        // shakeAnimation is null only if startShakeAnimation never ran.
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }
        bottomAdLayout.setVisibility(View.GONE);
    }

    /**
     * Kept as a field so onCloseBottomAd can stop the infinitely repeating animation.
     */
    Animation shakeAnimation;

    private void startShakeAnimation(View view) {
        shakeAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.shake_horizontal);
        // CycleInterpolator(2.0f) runs the shake back and forth twice in each 2000 ms pass, which
        // is one cycle a second, and INFINITE repeats the pass.
        CycleInterpolator cycleInterpolator = new CycleInterpolator(2.0f);
        shakeAnimation.setInterpolator(cycleInterpolator);
        shakeAnimation.setDuration(2000L);
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(shakeAnimation);
    }

    @OnClick(R.id.titleSearchBtn)
    public void onClickSearchStock() {
        openSearch();
    }

    private void openSearch() {
        baseActivity.moveNextActivity(LocalSearchActivity.class, null);
    }


    private void initTabs() {
        fragments.add(MarketStockFragment.newInstance());
        fragments.add(MarketNewsFragment.newInstance());
        // The adapter gets the same tabTitles array and fragments list, so titles and pages line
        // up by index, with 0 for quotes and 1 for news.
        MarketStockNewFragment.TitledFragmentAdapter adapter = new MarketStockNewFragment.TitledFragmentAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        innerTabLayout.setup(Arrays.asList(tabTitles));
        innerTabLayout.addOnTabSelectedListener(new TabLayoutIndicatorWidthCustom.TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.TabItem tab) {
                int position = tab.getPosition();
                // Page changes come from this listener, which moves the pager to the tapped tab's
                // position.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayoutIndicatorWidthCustom.TabItem tab) {
            }

            @Override
            public void onTabReselected(TabLayoutIndicatorWidthCustom.TabItem tab) {

            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the parameter list and passes it with request id 818 to HttpRequester, which hands
     * the parsed DKDialogData to showDkDialog.
     */
    private void requestDkDialog() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(818);
        requestContext.setTag("0");
        requestContext.setFragmentRequest(true);

        // The user token is read from UserManager when the call is made, and the action and course
        // id values are fixed.
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        keyValueDatas.add(new KeyValueData("action", "getdktip"));
        keyValueDatas.add(new KeyValueData("courseid", "4357"));

        requestContext.setKeyValueDatas(keyValueDatas);
        HttpRequester.request(818, keyValueDatas, DKDialogData.class, MarketStockNewFragment::showDkDialog);
    }

    /**
     * Static, so it touches no views; it posts an event that the registered fragment instance
     * handles on the main thread.
     */
    private static void showDkDialog(DKDialogData dkDialogData) {
        if (dkDialogData==null) {
            return;
        }
        // Goes on only when closetip is exactly "0"; any other value, including null, stops here.
        if (!"0".equals(dkDialogData.getClosetip())) {
            return;
        }
        ADLinkData adData = new ADLinkData();
        adData.setType("1");
        adData.setUrl(dkDialogData.getUrl());
        adData.setDialogButton("立即开通");
        adData.setBannerID(ListUtil.generateId());
        adData.setDisplayContentAndroid(dkDialogData.getImg());
        adData.setTitle("");
        // This is the flag onPopBannerEvent checks to choose showDialog over dismissDialog.
        adData.setDkDialogInMyStock(true);
        // post, unlike postSticky, reaches only subscribers that are registered at this moment, so
        // the event is missed if the fragment is not registered yet.
        EventBus.getDefault().post(new AgreementAcceptedEvent(adData));
    }

    CustomDialogFragment dialogFragment;

    /**
     * 监听弹框事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPopBannerEvent(AgreementAcceptedEvent event) {
        // Removed from the sticky store first, so a later registration does not deliver the same
        // event again.
        EventBus.getDefault().removeStickyEvent(event);
        ADLinkData data = event.getAdLinkData();
        // A null payload, or an earlier null payload, marks the flag and dismisses any visible
        // dialog. Otherwise isDkDialogInMyStock decides between showing and dismissing.
        if (data == null || dkDialogShown) {
            dkDialogShown = true;
            if (dialogFragment != null && dialogFragment.isVisible()) {
                dialogFragment.dismiss();
            }
        } else {
            if (data.isDkDialogInMyStock()) {
                showDialog(data);
            } else {
                dismissDialog();
            }
        }
    }

    /**
     * 移除弹框
     */
    private void dismissDialog() {
        // Only a visible dialog is dismissed, and only then are the reference and the stored
        // DK_DIALOG_ID value reset.
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
            dialogFragment = null;
            SharedPreferencesManager.putString(baseActivity, "DK_DIALOG_ID", "");
        }
    }

    private void showDialog(ADLinkData data) {
        // The url from the response is replaced with a fixed page address before the dialog is
        // built.
        data.setUrl("https://h5.stockapp.example/appinline/m-middle-short/index.html?fromtype=107");
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(baseActivity);
        dialogFragment = CustomDialogFragment.DialogFactory.create(data, builder);
        if (!dialogFragment.isVisible()) {
            builder.setCloseIcon(R.drawable.popover_image_deleting).setTitle(data.getTitle())
                    .setContent(data.getDialogContent())
                    .setButtonText(data.getDialogButton()).setBackground(R.drawable.dk_dialog);
            // Attached to the activity's support FragmentManager under the tag "dialog", not to
            // this fragment's child manager.
            dialogFragment.show(baseActivity.getSupportFragmentManager(), "dialog");
        }
    }


    /**
     * Generic titled adapter that counts pages by titles, so the fragments list must hold at least
     * as many pages as there are titles.
     */
    class TitledFragmentAdapter extends FragmentStatePagerAdapter {
        String[] titles;
        List<BaseFragment> fragments;

        public TitledFragmentAdapter(FragmentManager fm, String[] titles, List<BaseFragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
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
            return fragments.get(position);
        }
    }
}
