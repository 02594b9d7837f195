package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrevel.stock.R;
import com.talrevel.stock.ai.AiStockBorderView;
import com.talrevel.stock.ai.AiStockView;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.ui.component.CircleIndicator;
import com.talrevel.stock.ui.component.UpDownChartView;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

/**
 * 沪深, the quotes page of the market tab (MarketStockFragment page 0): under pull to refresh, the
 * index pager, the banner ad, the AI stock chart, the up/down chart, the limit-up list, the block
 * list and the rankings, each block with its "more". HSFragment_ViewBinding binds the views and
 * clicks. The sections show their titles; the requests that fill them, and the pages their "more"
 * opens, are issue 7's.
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

    public static HSFragment newInstance() {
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
        addTabs(pointTab, R.array.hs_point_tabs);
        addTabs(upDownTab, R.array.hs_updown_tabs);
        addTabs(blockTab, R.array.hs_block_tabs);
        addTabs(rankingTitleTab, R.array.hs_ranking_tabs);
    }

    private void addTabs(TabLayoutIndicatorWidthCustom tabLayout, @ArrayRes int titles) {
        for (String title : getResources().getStringArray(titles)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    /** Opens the banner's ad (issue 7). */
    @OnClick(R.id.bannerView)
    void clickAdBanner() {
    }

    /** Takes the banner ad off the page. */
    @OnClick(R.id.closeAdBtn)
    void closeAd() {
        bannerView.setVisibility(View.GONE);
    }

    /** Opens the AI stock list (issue 7); the chart, its frame and the title row all lead there. */
    @OnClick({R.id.aiMoreLayout, R.id.aiChartView, R.id.chartBorderView})
    void goAiMore() {
    }

    /** Opens the up/down page (issue 7), from the chart or its "more". */
    @OnClick({R.id.updownMoreLayout, R.id.updownView})
    void goUpdownMore() {
    }

    /** Opens the block list (issue 7). */
    @OnClick(R.id.blockMoreLayout)
    void goBlockMore() {
    }

    /** Opens the full ranking (issue 7). */
    @OnClick(R.id.rankingMoreLayout)
    void goRankingMore() {
    }

    /** Sorts the ranking by the tapped column, price or up/down rate (issue 7). */
    @OnClick({R.id.top_price_tag, R.id.top_updownrate_tag})
    void rankUpdownrate(TextView tag) {
    }
}
