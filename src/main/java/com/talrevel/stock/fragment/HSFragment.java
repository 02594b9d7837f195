/*
 * Builds the 沪深 quotes page from two requests. The 701 answer is kept in home, and the index
 * pager, banner, AI chart, up/down chart, limit-up list and blocks are drawn from it. The ranking
 * comes from its own 702 request, built from the selected board tab, rankSort and rankDir. The
 * lazy load and pull to refresh both go through loadData, which sends both requests. A block tab
 * switch redraws from the kept home without asking again, while a ranking tab switch or a column
 * tap sends a new ranking request. The "more" taps reuse the page's own fields to open the full
 * lists.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrevel.stock.HSHKStockAHActivity;
import com.talrevel.stock.MarketListActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.ai.AiStockBorderView;
import com.talrevel.stock.ai.AiStockView;
import com.talrevel.stock.data.entity.HSHomeData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MarketListData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.HttpRequester;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.ui.adapter.MarketRowAdapter;
import com.talrevel.stock.ui.component.CircleIndicator;
import com.talrevel.stock.ui.component.UpDownChartView;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪深, the quotes page of the market tab (MarketStockFragment page 0): under pull to refresh, the
 * index pager, the banner ad, the AI picks' chart, the up/down chart, the limit-up stocks, the
 * industry and concept blocks (701) and the ranking (702), each block with its "more", which opens
 * its whole list (MarketListActivity), and last the AH股 row, which opens the A/H premium list
 * (HSHKStockAHActivity). HSFragment_ViewBinding binds the views and clicks.
 * <p>
 * Requests: 701 the page (no fields); 702 a stock list: listtype 1 the ranking (board 0 all, 1
 * 创业板, 2 科创板; sort 1 price, 2 change; dir -1 down, 1 up), 2 the limit-up stocks, 3 the AI picks,
 * pagesize (none for all); 703 the blocks of a type (1 industry, 2 concept).
 */
public class HSFragment extends BaseLazyLoadFragment {

    @BindView(com.talrevel.stock.app3.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rankingRecyclerView)
    RecyclerView rankingRecyclerView;
    @BindView(R.id.zsViewpager)
    ViewPager zsViewpager;
    @BindView(R.id.rectIndicator)
    CircleIndicator rectIndicator;
    @BindView(R.id.bannerRecyclerView)
    RecyclerView bannerRecyclerView;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.bannerView)
    ConstraintLayout bannerView;
    @BindView(R.id.closeAdBtn)
    ImageView closeAdBtn;
    @BindView(R.id.bannerImageView)
    ImageView bannerImageView;
    @BindView(R.id.aiMoreTextView)
    TextView aiMoreTextView;
    @BindView(R.id.pointTab)
    TabLayoutIndicatorWidthCustom pointTab;
    @BindView(R.id.geniusAiLayout)
    ConstraintLayout geniusAiLayout;
    @BindView(R.id.aiMoreLayout)
    ConstraintLayout aiMoreLayout;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.aiChartView)
    AiStockView chartView;
    @BindView(R.id.chartBorderView)
    AiStockBorderView chartBorderView;
    @BindView(R.id.viewstub_event_layout)
    ViewStub viewStubEventLayout;
    @BindView(R.id.upDownTab)
    TabLayoutIndicatorWidthCustom upDownTab;
    @BindView(R.id.updownLayout)
    LinearLayout updownLayout;
    @BindView(R.id.updownMoreLayout)
    ConstraintLayout updownMoreLayout;
    @BindView(R.id.updownView)
    UpDownChartView updownView;
    @BindView(R.id.divider3)
    View divider3;
    @BindView(R.id.limitUpRv)
    RecyclerView limitUpRv;
    @BindView(R.id.blockMoreLayout)
    ConstraintLayout blockMoreLayout;
    @BindView(R.id.blockTab)
    TabLayoutIndicatorWidthCustom blockTab;
    @BindView(R.id.blockRecyclerView)
    RecyclerView blockRecyclerView;
    @BindView(R.id.divider4)
    View divider4;
    @BindView(R.id.rankingTitleTab)
    TabLayoutIndicatorWidthCustom rankingTitleTab;
    @BindView(R.id.rankingMoreLayout)
    TextView rankingMoreLayout;
    @BindView(R.id.top_price_tag)
    TextView top_price_tag;
    @BindView(R.id.top_updownrate_tag)
    TextView top_updownrate_tag;

    /**
     * 702 and 703 are also passed to openList, so the full lists ask with the same ids as the
     * page.
     */
    public static final int REQUEST_HOME = 701;
    public static final int REQUEST_STOCKS = 702;
    public static final int REQUEST_BLOCKS = 703;

    /**
     * The index pager shows this many cards per page; for example, 7 indexes make pages of 3, 3
     * and 1.
     */
    private static final int INDEXES_PER_PAGE = 3;
    private static final int SORT_PRICE = 1;
    private static final int SORT_RATE = 2;

    /**
     * Null until the first 701 answer arrives; showBlocks and clickAdBanner check this before
     * reading it.
     */
    private HSHomeData home;
    /**
     * Set only by closeAd and never cleared, so a refresh keeps the banner hidden for as long as
     * this fragment lives.
     */
    private boolean adClosed;
    /**
     * The adapters are created with the fragment and attached to their lists in initViews;
     * blockAdapter's kind is switched by showBlocks between industry and concept.
     */
    private final MarketRowAdapter limitUpAdapter = new MarketRowAdapter(MarketRowAdapter.STOCKS);
    private final MarketRowAdapter blockAdapter = new MarketRowAdapter(MarketRowAdapter.INDUSTRY);
    private final MarketRowAdapter rankingAdapter = new MarketRowAdapter(MarketRowAdapter.STOCKS);
    /** The ranking's order: by change or price, falling (-1) or rising (1). */
    private int rankSort = SORT_RATE;
    /**
     * Starts at -1, so the first ranking runs falling by change.
     */
    private int rankDir = -1;

    public static HSFragment newInstance() {
        // The arguments bundle is empty; the page needs no arguments.
        Bundle args = new Bundle();
        HSFragment fragment = new HSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hs;
    }

    @Override
    protected void initViews(View view) {
        // Each tab title comes from a string array, and the tab's position is sent as a value:
        // blockTab position plus one is the block type, and rankingTitleTab position is the board.
        // The array order must therefore match those codes.
        addTabs(pointTab, R.array.hs_point_tabs);
        addTabs(upDownTab, R.array.hs_updown_tabs);
        addTabs(blockTab, R.array.hs_block_tabs);
        addTabs(rankingTitleTab, R.array.hs_ranking_tabs);
        // bindList turns off nested scrolling, so the three lists scroll with the whole page
        // instead of on their own.
        bindList(limitUpRv, limitUpAdapter);
        bindList(blockRecyclerView, blockAdapter);
        bindList(rankingRecyclerView, rankingAdapter);
        // Switching the block tab only redraws from the kept home; it sends no request.
        blockTab.addOnTabSelectedListener(new TabSelected() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.TabItem tab) {
                showBlocks();
            }
        });
        // Switching the board tab sends a new ranking request with the new board and the current
        // order.
        rankingTitleTab.addOnTabSelectedListener(new TabSelected() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.TabItem tab) {
                loadRanking();
            }
        });
        // A refresh sends both requests, but only the 701 answer or its error ends the refresh
        // animation.
        refreshLayout.setOnRefreshListener(layout -> loadData());
        view.findViewById(R.id.ahEntry).setOnClickListener(v -> moveToActivity(HSHKStockAHActivity.class, null));
        // Puts the falling arrow on the change column before any data arrives.
        showRankSort();
    }

    private void addTabs(TabLayoutIndicatorWidthCustom tabLayout, @ArrayRes int titles) {
        for (String title : getResources().getStringArray(titles)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    private void bindList(RecyclerView list, MarketRowAdapter adapter) {
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadData();
    }

    private void loadData() {
        // An error ends the refresh as failed. The ranking request below has no error handler
        // here, so its failure does not touch the refresh.
        disposables.add(HttpRequester.request(REQUEST_HOME, null, HSHomeData.class, this::showHome,
                e -> refreshLayout.finishRefresh(false)));
        loadRanking();
    }

    private void showHome(HSHomeData data) {
        // home is stored first because showBlocks, called last, reads it rather than data.
        home = data;
        refreshLayout.finishRefresh(true);
        showIndexes(data.getIndexes());
        HSHomeData.Banner banner = data.getBanner();
        // The banner shows only when it has a non-empty url and the user has not closed it; the
        // drawable is the placeholder while the image loads.
        if (banner != null && !TextUtils.isEmpty(banner.getUrl()) && !adClosed) {
            bannerView.setVisibility(View.VISIBLE);
            ListUtil.loadImage(banner.getImg(), bannerImageView, R.drawable.bg_banner_blue);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        HSHomeData.Ai ai = data.getAi();
        geniusAiLayout.setVisibility(ai == null ? View.GONE : View.VISIBLE);
        // A null ai hides the whole AI block and leaves the chart's old data untouched.
        if (ai != null) {
            aiMoreTextView.setText(ai.getTitle());
            chartView.setData(ai.getReturns(), ai.getBenchmark());
        }
        HSHomeData.UpDown upDown = data.getUpdown();
        // A null updown leaves the chart showing whatever it had before.
        if (upDown != null) {
            updownView.setData(upDown.getBars(), upDown.getUp(), upDown.getFlat(), upDown.getDown());
        }
        limitUpAdapter.setNewData(data.getLimitUp());
        showBlocks();
    }

    private void showIndexes(List<MarketListData.Item> indexes) {
        // Splits the list into subList views of at most three items; a null list gives no pages,
        // so the pager is empty.
        List<List<MarketListData.Item>> pages = new ArrayList<>();
        if (indexes != null) {
            for (int i = 0; i < indexes.size(); i += INDEXES_PER_PAGE) {
                pages.add(indexes.subList(i, Math.min(i + INDEXES_PER_PAGE, indexes.size())));
            }
        }
        // A new adapter is set on every answer, so the pager is rebuilt and the indicator is
        // rebound to it.
        zsViewpager.setAdapter(new IndexPagerAdapter(pages));
        rectIndicator.setViewPager(zsViewpager);
    }

    /** The blocks of the selected tab: industry (0) or concept (1). */
    private void showBlocks() {
        // Before the first 701 answer there is nothing to show, so early tab taps do nothing.
        if (home == null) {
            return;
        }
        // Any position other than 1, including -1 when no tab is selected, shows the industry
        // blocks.
        boolean concept = blockTab.getSelectedTabPosition() == 1;
        blockAdapter.setKind(concept ? MarketRowAdapter.CONCEPT : MarketRowAdapter.INDUSTRY);
        blockAdapter.setNewData(concept ? home.getConcept() : home.getIndustry());
    }

    private List<KeyValueData> rankingParams() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("listtype", 1));
        // Math.max turns -1 (no tab selected) into board 0, all stocks.
        params.add(new KeyValueData("board", Math.max(0, rankingTitleTab.getSelectedTabPosition())));
        params.add(new KeyValueData("sort", rankSort));
        params.add(new KeyValueData("dir", rankDir));
        return params;
    }

    private void loadRanking() {
        List<KeyValueData> params = rankingParams();
        // The page asks for 10 rows. goRankingMore uses rankingParams without pagesize, so the
        // full list gets every row.
        params.add(new KeyValueData("pagesize", 10));
        disposables.add(HttpRequester.request(REQUEST_STOCKS, params, MarketListData.class,
                data -> rankingAdapter.setNewData(data.getList())));
    }

    /** The sorted column's title carries an arrow pointing the way the ranking runs. */
    private void showRankSort() {
        // The arrow follows rankDir and goes only on the column named by rankSort; the other title
        // shows plain text.
        String arrow = rankDir < 0 ? "↓" : "↑";
        top_price_tag.setText(getString(R.string.hs_ranking_price) + (rankSort == SORT_PRICE ? arrow : ""));
        top_updownrate_tag.setText(getString(R.string.hs_ranking_rate) + (rankSort == SORT_RATE ? arrow : ""));
    }

    /** Opens the list of one block of the page, asked with these fields. */
    private void openList(String title, int requestId, List<KeyValueData> params) {
        // The request id, title and fields travel to MarketListActivity in this context, which is
        // how the full list asks for the same data.
        ActivityRequestContext context = new ActivityRequestContext(requestId);
        context.setTitle(title);
        context.setKeyValueDatas(params);
        moveToActivity(MarketListActivity.class, context);
    }

    private static List<KeyValueData> listOf(String key, int value) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData(key, value));
        return params;
    }

    /** Opens the banner's ad. */
    @OnClick(R.id.bannerView)
    void clickAdBanner() {
        // The banner can be null even when home is set, so a tap then does nothing.
        if (home != null && home.getBanner() != null) {
            AccountManager.openWebPage(home.getBanner().getUrl());
        }
    }

    /** Takes the banner ad off the page; it stays off when the page is refreshed. */
    @OnClick(R.id.closeAdBtn)
    void closeAd() {
        adClosed = true;
        // Hides the banner at once, without waiting for the next 701 answer.
        bannerView.setVisibility(View.GONE);
    }

    /** Opens the AI picks; the chart, its frame and the title row all lead there. */
    @OnClick({R.id.aiMoreLayout, R.id.aiChartView, R.id.chartBorderView})
    void goAiMore() {
        // The AI picks are list type 3 with no pagesize, so the whole list is asked for.
        openList(getString(R.string.hs_ai_title), REQUEST_STOCKS, listOf("listtype", 3));
    }

    /** Opens the limit-up stocks, from the chart or its "more". */
    @OnClick({R.id.updownMoreLayout, R.id.updownView})
    void goUpdownMore() {
        openList(getString(R.string.hs_limit_up_title), REQUEST_STOCKS, listOf("listtype", 2));
    }

    /** Opens all the blocks of the selected tab. */
    @OnClick(R.id.blockMoreLayout)
    void goBlockMore() {
        // Block type is position plus one: the industry tab (0) asks type 1 and the concept tab
        // (1) asks type 2; -1 becomes 0, the industry tab.
        int position = Math.max(0, blockTab.getSelectedTabPosition());
        openList(blockTab.getTabAt(position).getText().toString(), REQUEST_BLOCKS, listOf("type", position + 1));
    }

    /** Opens the whole ranking of the selected board, in the page's order. */
    @OnClick(R.id.rankingMoreLayout)
    void goRankingMore() {
        int position = Math.max(0, rankingTitleTab.getSelectedTabPosition());
        // Passes the ranking's current board, sort and direction, so the full list opens in the
        // same order the page shows.
        openList(rankingTitleTab.getTabAt(position).getText().toString(), REQUEST_STOCKS, rankingParams());
    }

    /**
     * Sorts the ranking by the tapped column, price or change: falling first, and the other way
     * round on a second tap of the same column.
     */
    @OnClick({R.id.top_price_tag, R.id.top_updownrate_tag})
    void rankUpdownrate(TextView tag) {
        // Example: sorted by change, falling (-1). Tapping change again flips to rising (1).
        // Tapping price then gives price, falling (-1).
        int sort = tag.getId() == R.id.top_price_tag ? SORT_PRICE : SORT_RATE;
        rankDir = sort == rankSort ? -rankDir : -1;
        rankSort = sort;
        // The titles are updated before the request, so the arrow changes even if the request
        // fails.
        showRankSort();
        loadRanking();
    }

    /**
     * Empty unselected and reselected handlers, so each listener above only supplies
     * onTabSelected.
     */
    private abstract static class TabSelected implements TabLayoutIndicatorWidthCustom.TabSelectedListener {
        @Override
        public void onTabUnselected(TabLayoutIndicatorWidthCustom.TabItem tab) {
        }

        @Override
        public void onTabReselected(TabLayoutIndicatorWidthCustom.TabItem tab) {
        }
    }

    /** The index cards, three to a page; a card opens the index's quote. */
    private class IndexPagerAdapter extends PagerAdapter {
        private final List<List<MarketListData.Item>> pages;

        IndexPagerAdapter(List<List<MarketListData.Item>> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's LinearLayout is both the view and the key object that instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A LinearLayout is horizontal by default, so the page's cards sit side by side.
            LinearLayout page = new LinearLayout(container.getContext());
            for (MarketListData.Item index : pages.get(position)) {
                View card = LayoutInflater.from(container.getContext()).inflate(R.layout.item_hs_index, page, false);
                // The colour comes from the rate, through rateColor, and is used for both the
                // price and the change line.
                int color = ContextCompat.getColor(container.getContext(), MarketRowAdapter.rateColor(index.getRate()));
                ((TextView) card.findViewById(R.id.index_name)).setText(index.getName());
                TextView price = card.findViewById(R.id.index_price);
                price.setText(String.format("%.2f", index.getPrice()));
                price.setTextColor(color);
                TextView rate = card.findViewById(R.id.index_rate);
                // Both numbers carry a sign; for example, a change of 12.3 and a rate of 0.45 show
                // as "+12.30  +0.45%".
                rate.setText(String.format("%+.2f  %+.2f%%", index.getChange(), index.getRate()));
                rate.setTextColor(color);
                // The stock type is worked out from the market code before the quote is opened.
                card.setOnClickListener(v -> AccountManager.openStock(MarketTypeResolver.getStockType(index.getMarket()),
                        index.getInnercode(), index.getName(), index.getCode(), index.getMarket()));
                page.addView(card);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
