/*
 * Shows ETFs in three parts: a three-column grid of categories, a brief-info text, and two tabbed
 * lists of stocks that load more rows as the user pulls up. initData wires the pull-to-refresh
 * layout, the grid, two tab entries and two list pages that track each other, then loads the first
 * page. Each load asks for page pageIndex with 100 rows. onRefresh resets pageIndex to 0 and
 * onLoadMore raises it; bindData replaces the list rows on page 0 and appends them on later pages.
 * The grid and the brief info are replaced on every successful load.
 */
package com.hz.hkus.quotes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.talrevel.stock.R;
import com.hz.hkus.api.ApiClient;
import com.hz.hkus.api.RxTransformers;
import com.hz.hkus.base.BaseActivity;
import com.hz.hkus.entity.CommonTabEntity;
import com.hz.hkus.entity.MarketETFEntity;
import com.hz.hkus.entity.MarketETFInnerEntity;
import com.hz.hkus.entity.MarketETFInnerList;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.entity.simple.SimpleOnTabSelectListener;
import com.hz.hkus.entity.simple.SimpleViewPagerAdapter;
import com.hz.hkus.quotes.adapter.HotETFGridAdapter;
import com.hz.hkus.quotes.adapter.MarketStockAdapter;
import com.hz.hkus.quotes.view.SortHeaderViewHolder;
import com.hz.hkus.router.Router;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.network.observer.ApiObserver;
import com.teldavan.library.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotUSETFActivity extends BaseActivity implements View.OnClickListener,OnRefreshLoadMoreListener {

    private ImageButton backButton;

    private TextView introButton;

    private RecyclerView gridRecyclerView;

    private CommonTabLayout tabLayout;

    private TextView briefInfoText;

    private ViewPager viewPager;

    private SmartRefreshLayout refreshLayout;

    private HotETFGridAdapter gridAdapter;

    private MarketStockAdapter firstListAdapter, secondListAdapter;

    /**
     * pageIndex is the page that the current or next request asks for. It is shared by loadData,
     * bindData and the refresh callbacks, and bindData reads it to choose between replacing and
     * appending rows.
     */
    private int pageIndex = 0, pageSize = 100;

    public static void start(Context context) {
        Intent intent = new Intent(context, HotUSETFActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_us_hot_etf;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backButton = (ImageButton) findViewById(R.id.titleBack);
        backButton.setOnClickListener(this);
        introButton = (TextView) findViewById(R.id.introduction_btn);
        introButton.setOnClickListener(this);
        gridRecyclerView = (RecyclerView) findViewById(R.id.gridRecyclerview);
        tabLayout = (CommonTabLayout) findViewById(R.id.common_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        briefInfoText = (TextView) findViewById(R.id.briefinfo_tv);

        // Both pull-down refresh and pull-up load-more are enabled, and this activity receives
        // both callbacks.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        gridAdapter = new HotETFGridAdapter();
        gridAdapter.setOnItemClickListener(this::onGridItemClick);
        gridRecyclerView.setFocusableInTouchMode(false);
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        gridRecyclerView.setAdapter(gridAdapter);

        // Two tab entries to match the two list pages added below; tab i selects page i.
        ArrayList<CustomTabEntity> stringArrayList = new ArrayList<>();
        stringArrayList.add(new CommonTabEntity(""));
        stringArrayList.add(new CommonTabEntity(""));
        tabLayout.setTabData(stringArrayList);

        List<View> views = new ArrayList<>();
        // createListView assigns firstListAdapter and secondListAdapter, so these calls must run
        // before any data is bound.
        views.add(createListView(0));
        views.add(createListView(1));
        SimpleViewPagerAdapter pagerAdapter = new SimpleViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);

        // The tab strip and the pager update each other in both directions, so tapping a tab and
        // swiping the pager end on the same index.
        tabLayout.setOnTabSelectListener(new SimpleOnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });

        // The state layout wraps the refresh layout, and the first page is then requested with
        // pageIndex 0.
        initStateLayout(refreshLayout);
        showLoading();
        loadData();
    }

    private void onGridItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A grid tap opens a web page whose address is the tapped item's subtype field.
        MarketStock stock = gridAdapter.getItem(position);
        Router.getInstance().openWebPage(stock.getSubtype());
    }

    @Override
    protected void loadData() {
        ApiClient.getMarketService().getUsEtfQuotes(7, 0, pageIndex, pageSize).compose(RxTransformers.applySchedulers()).subscribe(new ApiObserver<MarketETFEntity>() {
            @Override
            public void onFailure(ApiException e) {
                // A failed load-more keeps the rows already shown and asks for the same page next.
                if (pageIndex == 0) {
                    // On the first page, error code 1009 shows the empty state and any other code
                    // shows the error state.
                    if (1009 == e.getCode()) {
                        showEmpty();
                    } else {
                        showError();
                    }
                } else {
                    // For example, after page 2 has loaded, a pull-up raises pageIndex to 3. If
                    // that request fails, pageIndex drops back to 2, so the next pull-up asks for
                    // page 3 again.
                    pageIndex--;
                }
                // Runs on both branches, so the refresh header or the load-more footer stops
                // spinning whatever the error.
                finishRefresh();
            }

            @Override
            public void onSuccess(MarketETFEntity data) {
                // showContent and finishRefresh run before bindData, so the spinners stop even
                // when the result is null.
                showContent();
                finishRefresh();
                bindData(data);
            }
        });
    }

    private void bindData(MarketETFEntity data) {
        if (data == null)
            return;
        // Only the first category list feeds the grid, and it replaces the grid's data on every
        // page load.
        if (!CollectionUtils.isEmpty(data.getTypelists())) {
            gridAdapter.setNewData(data.getTypelists().get(0).getList());
        }

        List<MarketETFInnerEntity> innerLists = data.getHotlists();
        if (!CollectionUtils.isEmpty(innerLists)) {
            // Only the first hot-list entry is used, and its brief info text is set again on every
            // load.
            MarketETFInnerEntity entity = innerLists.get(0);
            briefInfoText.setText(entity.getBriefinfo());

            List<MarketETFInnerList> titleList = entity.getLists();
            if (!CollectionUtils.isEmpty(titleList)) {
                // first list
                if (pageIndex == 0) {
                    // On page 0 these rows replace what the list shows; on later pages they are
                    // appended.
                    firstListAdapter.setNewData(titleList.get(0).getLists());
                } else {
                    firstListAdapter.addData(titleList.get(0).getLists());
                }
                // second
                if (titleList.size() > 1) {
                    // The second list changes only when a second title list is present; otherwise
                    // it keeps its previous rows.
                    if (pageIndex == 0) {
                        secondListAdapter.setNewData(titleList.get(1).getLists());
                    } else {
                        secondListAdapter.addData(titleList.get(1).getLists());
                    }

                }
            }

        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-down always restarts from page 0, so bindData replaces rows rather than appending
        // them.
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before loading so the request asks for the next page; onFailure lowers it again
        // if that request fails.
        pageIndex++;
        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleBack) {
            finish();
        } else if (id == R.id.introduction_btn) {
            Router.getInstance().openWebPage("https://h5.broker.example/multipage/introduce-ETF/index.html#/");
        }
    }

    protected void finishRefresh() {

        // Each spinner is stopped only if it is running, because either a refresh or a load-more
        // may have started this load.
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
        if (refreshLayout.isLoading())
            refreshLayout.finishLoadMore();
    }

    /**
     * Position 0 builds and stores the first list adapter. Any other position builds the second,
     * so a third call would replace the second adapter.
     */
    protected View createListView(int position) {
        MarketStockAdapter listAdapter;
        if (position == 0) {
            this.firstListAdapter = new MarketStockAdapter(false);
            listAdapter = this.firstListAdapter;
        } else {
            this.secondListAdapter = new MarketStockAdapter(false);
            listAdapter = this.secondListAdapter;
        }

        // The handler is static and reads the row from the adapter passed in, so one method serves
        // both lists.
        listAdapter.setOnItemClickListener(HotUSETFActivity::onStockItemClick);
        View contentView = LayoutInflater.from(this).inflate(R.layout.recycle_view, null);
        RecyclerView recyclerView = (RecyclerView) contentView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter.bindToRecyclerView(recyclerView);

        // Each list gets its own sort header view above its rows.
        listAdapter.addHeaderView(new SortHeaderViewHolder(this).getView());

        return contentView;
    }

    private static void onStockItemClick(BaseQuickAdapter adapter, View view, int position) {
        MarketStock marketStock = (MarketStock) adapter.getItem(position);
        Router.getInstance().openStock(marketStock.getStockcode(), marketStock.getMarket(), marketStock.getStockname(), marketStock.getInnercode(), marketStock.getSeltype(), marketStock.getSelid());
    }

}
