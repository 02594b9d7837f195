/*
 * Sets itself up on its first lazy load: the menu grid and banner clicks, the feed pages and tabs,
 * the pull listener, then the first request. Each answer replaces data and refills the header
 * views in showData. The live and activity clicks read data when tapped, so they follow the latest
 * answer. A page change in the pager disposes the old header-offset subscription and may start a
 * new one. The visibility callbacks start and stop the banner's turning and recheck the network
 * bar.
 */
package com.talrevel.stock.activity.main.fragment.find;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.fragment.find.attention.FindAttentionFragment;
import com.talrevel.stock.activity.main.fragment.find.depth.FindDepthFragment;
import com.talrevel.stock.activity.main.fragment.find.find24h.Dynamic24HFragment;
import com.talrevel.stock.activity.main.fragment.find.genius.FindDynamicTabFragment;
import com.talrevel.stock.data.entity.GeniusData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.HttpRequester;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import io.reactivex.disposables.Disposable;

/**
 * The find (genius) page: a title bar with the stock search, the messages and their unread count;
 * under it, collapsing away as the page scrolls, the live on air, the banner ads, the menu grid and
 * the activity banner (request 8601: usertoken → GeniusData); then the tabs of the find feeds, the
 * last of them the attention feed, over which the post button shows while the header is collapsed
 * (AppBarOffsetObservable). Pulling down reloads the page and the attention feed when it is shown.
 * GeniusFragment_ViewBinding binds the views and the two title clicks.
 */
public class GeniusFragment extends BaseLazyLoadFragment implements OnRefreshListener {
    public static final int REQUEST_GENIUS = 8601;
    /** The page of the feeds over which the post button shows (AppBarOffsetObservable). */
    private static final int POST_PAGE = 3;
    /**
     * Read by PageAdapter.getPageTitle by position, so this array must keep the same length and
     * order as the pages added in initPages.
     */
    private static final String[] TAB_TITLES = {"热门动态", "深度专栏", "7x24", "关注"};

    @BindView(R.id.title_search_iv)
    ImageView titleSearchIv;
    @BindView(R.id.title_search_hint_tv)
    TextView titleSearchHintTv;
    @BindView(R.id.title_search_tv_layout)
    LinearLayout titleSearchTvLayout;
    @BindView(R.id.titleMessageImg)
    ImageView titleMessageImg;
    @BindView(R.id.title_info_redDot)
    TextView titleRedDot;
    @BindView(R.id.geniusTitleLayout)
    ConstraintLayout titleLayout;
    @BindView(R.id.live_banner_layout)
    View liveBannerLayout;
    @BindView(R.id.live_banner_img)
    ImageView liveBannerImg;
    @BindView(R.id.toolbarFind)
    Toolbar toolbarFind;
    @BindView(R.id.bannerView)
    ConvenientBanner<GeniusData.Link> bannerView;
    @BindView(R.id.menu_icon_grid)
    RecyclerView menuIconGrid;
    @BindView(R.id.activityBanner)
    ImageView topActivityBanner;
    @BindView(R.id.activityBannerLayout)
    View activityBannerLayout;
    @BindView(R.id.bannerText)
    TextView bannerText;
    @BindView(R.id.jumpText)
    TextView jumpText;
    @BindView(R.id.see_details_tv)
    TextView seeDetailsTv;
    @BindView(R.id.tabSegment)
    TabSegment tabSegment;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.news_btn_post)
    ImageButton newsBtnPost;
    @BindView(R.id.bottomPager)
    ViewPager bottomPager;
    @BindView(com.talrevel.stock.app3.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.userTabIcon)
    ImageView userTabIcon;
    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar;

    /**
     * Filled once in initPages; the pager adapter and onRefresh index into it by page position.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private final MenuAdapter menuAdapter = new MenuAdapter();
    /**
     * The last answer shown; the live and activity banner clicks read it when tapped.
     */
    private GeniusData data;
    /**
     * The current subscription to the header offset, kept so watchPostButton can dispose it when
     * the page changes.
     */
    private Disposable postButtonEvents;

    public static GeniusFragment newInstance() {
        Bundle args = new Bundle();
        GeniusFragment fragment = new GeniusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_genius;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        menuIconGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        menuIconGrid.setNestedScrollingEnabled(false);
        menuIconGrid.setAdapter(menuAdapter);
        // The item is read from the adapter at click time, so it matches the menu list that
        // showData set last.
        menuAdapter.setOnItemClickListener((adapter, view, position) -> open(menuAdapter.getItem(position)));
        liveBannerLayout.setOnClickListener(v -> open(data.getLive()));
        activityBannerLayout.setOnClickListener(v -> open(data.getActivity()));
        // Opened with an empty context, so that page shows its default title.
        networkUnavailableBar.setOnClickListener(v ->
                baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext()));
        // The pages exist before the refresh listener is set, because onRefresh indexes pages by
        // the current item.
        initPages();
        refreshLayout.setOnRefreshListener(this);
        loadData();
    }

    private void initPages() {
        pages.add(FindDynamicTabFragment.newInstance());
        pages.add(FindDepthFragment.newInstance());
        pages.add(Dynamic24HFragment.newInstance());
        pages.add(FindAttentionFragment.newInstance());
        bottomPager.setAdapter(new PageAdapter(getChildFragmentManager()));
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // rebuild them.
        bottomPager.setOffscreenPageLimit(pages.size());
        // Called only when the selected page changes, not for the page shown first.
        bottomPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                watchPostButton(position);
            }
        });
        tabSegment.setMode(1);
        tabSegment.setTabColors(ContextCompat.getColor(tabSegment.getContext(), R.color.C9),
                ContextCompat.getColor(tabSegment.getContext(), R.color.divider));
        tabSegment.setupWithViewPager(bottomPager, true, false);
    }

    /**
     * On the attention page the post button follows the header: shown while it is collapsed,
     * hidden while not; on the other pages it is hidden.
     */
    private void watchPostButton(int position) {
        // Disposing the previous subscription first keeps at most one offset subscription alive,
        // whichever page came before.
        if (postButtonEvents != null) {
            postButtonEvents.dispose();
            postButtonEvents = null;
        }
        // Hidden at once on every change; on the post page it comes back only when the offset
        // observable reports state 1.
        newsBtnPost.setVisibility(View.GONE);
        if (position == POST_PAGE) {
            postButtonEvents = new AppBarOffsetObservable(appBarLayout, titleLayout.getHeight(), bottomPager,
                    getContext(), newsBtnPost)
                    .subscribe(event -> newsBtnPost.setVisibility(event.getState() == 1 ? View.VISIBLE : View.GONE));
            // Also added to the fragment's disposables, so it is dropped when those are cleared
            // even if the page never changes again.
            disposables.add(postButtonEvents);
        }
    }

    private void loadData() {
        List<KeyValueData> params = new ArrayList<>();
        // The token is read at each load, so a pull after signing in or out sends the current one.
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        // On failure only the refresh indicator ends, marked as failed; the header keeps the last
        // answer's content.
        disposables.add(HttpRequester.request(REQUEST_GENIUS, params, GeniusData.class, this::showData,
                e -> refreshLayout.finishRefresh(false)));
    }

    private void showData(GeniusData genius) {
        // Stored before the views change, so the banner clicks use this answer.
        data = genius;
        refreshLayout.finishRefresh(true);
        boolean live = genius.getLive() != null;
        liveBannerLayout.setVisibility(live ? View.VISIBLE : View.GONE);
        if (live) {
            ListUtil.loadImage(genius.getLive().getImg(), liveBannerImg, R.drawable.default_logo);
        }
        // A null list becomes an empty one, which hides the banner. The click lambda captures this
        // same list, so a tapped position maps to the banner that was shown.
        List<GeniusData.Link> banners = genius.getBanners() == null ? new ArrayList<>() : genius.getBanners();
        bannerView.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        bannerView.setPages(BannerHolder::new, banners)
                .setOnItemClickListener(position -> open(banners.get(position)));
        menuAdapter.setNewData(genius.getMenus());
        boolean activity = genius.getActivity() != null;
        activityBannerLayout.setVisibility(activity ? View.VISIBLE : View.GONE);
        if (activity) {
            ListUtil.loadImage(genius.getActivity().getImg(), topActivityBanner, R.drawable.default_logo);
            bannerText.setText(genius.getActivity().getText());
        }
        // For example, unread 3 shows the dot with "3"; unread 0 hides it, though its text is
        // still set to "0".
        titleRedDot.setVisibility(genius.getUnread() > 0 ? View.VISIBLE : View.GONE);
        titleRedDot.setText(String.valueOf(genius.getUnread()));
    }

    private void open(GeniusData.Link link) {
        if (link != null) {
            // A null link (no live, no activity) opens nothing.
            AccountManager.openWebPage(link.getUrl());
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // The header and the visible feed reload together; a feed that does not implement
        // OnRefreshListener is not reloaded.
        loadData();
        // Only the page on screen is asked; the other pages keep their content.
        Fragment page = pages.get(bottomPager.getCurrentItem());
        if (page instanceof OnRefreshListener) {
            ((OnRefreshListener) page).onRefresh(layout);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Checked each time the page becomes visible, not when the connection changes.
        networkUnavailableBar.setVisibility(NetworkUtil.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        // The banner turns every 3000 ms, that is every 3 s, only while visible; onInvisible stops
        // it so a hidden page does not keep cycling.
        bannerView.startTurning(3000);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        bannerView.stopTurning();
    }

    /** The search opens the stock search; the messages open the message centre, after a login. */
    void onViewClicked(View view) {
        // The search opens with an empty context. The messages open only when
        // needLogin(baseActivity, 1) returns false.
        if (view.getId() == R.id.title_search_tv_layout) {
            baseActivity.moveNextActivity(LocalSearchActivity.class, new ActivityRequestContext());
        } else if (view.getId() == R.id.title_info_center_layout && !UserManager.needLogin(baseActivity, 1)) {
            AccountManager.openMessageCenter();
        }
    }

    private class PageAdapter extends FragmentPagerAdapter {
        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws for a position past the titles, so the titles and pages must have the same
            // count.
            return TAB_TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance made in initPages, not a new one. FragmentPagerAdapter calls
            // this only when it has no fragment for that position yet.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    /** A banner ad: its picture. */
    private static class BannerHolder implements Holder<GeniusData.Link> {
        /**
         * Set by createView and used by UpdateUI, so each holder serves one view.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, GeniusData.Link data) {
            ListUtil.loadImage(data.getImg(), imageView, R.drawable.default_logo);
            // The link's text becomes the picture's content description, which accessibility
            // services read.
            imageView.setContentDescription(data.getText());
        }
    }

    private static class MenuAdapter extends BaseQuickAdapter<GeniusData.Link, BaseViewHolder> {
        MenuAdapter() {
            // Starts with no data; showData's setNewData fills it.
            super(R.layout.item_genius_menu, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, GeniusData.Link item) {
            ListUtil.loadImage(item.getImg(), (ImageView) helper.getView(R.id.genius_menu_icon), R.drawable.default_logo);
            helper.setText(R.id.genius_menu_text, item.getText());
        }
    }
}
