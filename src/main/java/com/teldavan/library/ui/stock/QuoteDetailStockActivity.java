/*
 * Shows one stock's quote detail screen: a title with price and change, a top info panel, a tabbed
 * chart with indicator and rights toggles, a paged trade-detail list next to best bid and ask, and
 * buy and sell buttons that open a quick-trade fragment. Stock identity comes from the launching
 * intent in readIntentExtras, which runs early in initView because most later setup and every
 * request read stockCode, innerCode or stockMarket. Requests go through the presenter as
 * RequestContext objects, and results come back through the public callbacks onStockInfoLoaded,
 * onFiveDataLoaded, onForeignBuyPage and parseOpenAccount. Live prices arrive from a
 * QuoteSocketClient as bus events with code 104, and the client is started, stopped and released
 * along with the activity lifecycle. Portrait and landscape use separate views, switched in
 * onConfigurationChanged and chosen by screenOrientation when new values are written.
 */
package com.teldavan.library.ui.stock;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.UserManager;
import com.teldavan.library.base.BaseRefreshActivity;
import com.teldavan.library.chart.ChartContext;
import com.teldavan.library.chart.ChartInfoView;
import com.teldavan.library.chart.PageRange;
import com.teldavan.library.chart.QuoteChartManager;
import com.teldavan.library.data.MarketCodes;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.data.model.CommonData;
import com.teldavan.library.data.model.DetailFiveData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.OpenAccountData;
import com.teldavan.library.data.model.TradePositionData;
import com.teldavan.library.data.parse.json.JsonParser;
import com.teldavan.library.data.remote.socket.QuoteSocketClient;
import com.teldavan.library.data.remote.socket.QuoteSocketData;
import com.teldavan.library.dialog.ConfirmDialogHelper;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.presenter.QuoteDetailPresenter;
import com.teldavan.library.sdk.SdkManager;
import com.teldavan.library.trade.TradeSession;
import com.teldavan.library.ui.fragment.QuickTradeFragment;
import com.teldavan.library.utils.CollectionUtils;
import com.teldavan.library.utils.NumberFormatter;
import com.teldavan.library.utils.QuoteTextAnimator;
import com.teldavan.library.utils.SharedPreferencesManager;
import com.teldavan.library.utils.StatusBarUtils;
import com.norsatra.base.config.QuoteConfig;
import com.norsatra.base.listener.NorsaTraEvent;
import com.norsatra.base.listener.QuoteInfoListener;
import com.norsatra.base.listener.QuoteTargetListener;
import com.norsatra.base.b.ChartData;
import com.norsatra.base.b.DataPoint;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.bramevan.library.factory.RequiresPresenter;
import com.bramevan.library.rxjava.event.Subscribe;
import com.bramevan.library.rxjava.event.ThreadMode;
import com.bramevan.library.widget.CustomPopWindow;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.bramevan.library.widget.pultorefresh.SmallPullToRefreshListView;
import com.bramevan.library.widget.refresh.RefreshLayout;

import java.util.List;

/**
 * The annotation binds QuoteDetailPresenter, which getPresenter() returns. Every network call here
 * goes through its request or cancelRequest, keyed by the request ID in the RequestContext. The
 * public on* result methods are not called anywhere in this class.
 */
@RequiresPresenter(QuoteDetailPresenter.class)
public class QuoteDetailStockActivity extends BaseRefreshActivity<QuoteDetailPresenter> implements TabLayout
        .OnTabSelectedListener, NestedScrollView.OnScrollChangeListener, View.OnClickListener, NorsaTraEvent,
        QuoteInfoListener, QuoteTargetListener {

    /**
     * Indexed by the chart tab position minus one in requestChartData. Tab 1 maps to 23, tab 2 to
     * 1 and tab 3 to 2, while tab 0 uses initialTimeType and the menu tab keeps whatever timeType
     * the popup set.
     */
    public static final int[] chartTimeTypes = {23, 1, 2};

    /**
     * The order matches the rightsType values 0, 1 and 2 passed to requestRights, which highlights
     * the label at that same index.
     */
    private static int[] rightsTextIds = {R.id.noRightsText, R.id.beforeRightsText, R.id.afterRightsText};

    /**
     * The order matches the indices 0 to 3 that onClick and highlightIndicator pass to
     * highlightTabs.
     */
    private static int[] indicatorTextIds = {R.id.volText, R.id.macdText, R.id.kdjText,
            R.id.rsiText};

    /**
     * Written only in onConfigurationChanged and starts as portrait. closeOrExit, refreshChart and
     * onQuoteUpdate read it to decide between portrait and landscape behaviour.
     */
    protected int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    protected RelativeLayout titleBackLayout;

    protected LinearLayout titleStockLayout;

    protected LinearLayout titlePriceLayout;

    protected TextView titleStockName;

    protected TextView titleStockCode;

    protected TextView titlePrice;

    protected TextView titleUpDown;

    protected TextView titleUpDownRate;

    /**
     * Shows the quote update result for one second in place of scrollTitleLayout; see
     * showUpdateStatus.
     */
    protected TextView titleStockInfo;

    protected TextView leftTitleStockTypeText;

    protected TextView titleStockTypeText;

    private View bottomQuickLayout;

    private FrameLayout scrollTitleLayout;

    private RelativeLayout sellBuyLayout;

    private ImageView marketSwitchView;

    private TextView markerMenuText;

    private ImageView tabIconView;

    private ListView listView;

    private View headerFiveView;

    private TextView emptyHeaderView;

    private ProgressBar upDownProgress;

    private RelativeLayout fiveDetailsLayout;

    private SmallPullToRefreshListView pullListView;

    /**
     * Landscape-only quote row. onConfigurationChanged shows it in landscape and hides it in
     * portrait, and onQuoteUpdate and onSocketData write its price fields.
     */
    private View quoteInfoLayout;

    private TextView hStockNameView;

    private TextView hStockCodeView;

    // Quote Information

    private TextView newPriceView;

    private TextView upDownView;

    private TextView upDownRateView;

    private TextView openPriceView;

    private TextView highPriceView;

    private TextView lowPriceView;

    private TextView volView;

    private TextView turnoverRateView;

    private TextView amplitudeView;

    private TextView buyOnePriceText;

    private TextView buyOnePerText;

    private TextView sellOnePriceText;

    private TextView buySellPerText;

    private TabLayout chartTabLayout;

    private View targetLayout;

    /**
     * Portrait header panel. It gets its request context in initTopInfo and is fed by
     * onStockInfoLoaded and by socket ticks whenever the title price row is not showing.
     */
    private QuoteDetailsTopInfoView topInfoView;

    private RelativeLayout imageLayout;

    private TextView buyButton;

    private TextView sellButton;

    private RelativeLayout profitTipsLayout;

    private TextView profitTipsText;

    private final String introUrl = "https://h5.broker.example/pages/intruduction/index.html";

    private String stockName;

    private String stockCode;

    private String innerCode;

    private String stockMarket;

    /**
     * Null until onStockInfoLoaded runs. onSocketData skips title updates while it is null, and
     * onQuoteUpdate needs it for the decimal point and the last close.
     */
    private ATStockImageEntity stockEntity;

    /**
     * Current chart period code. It is set by requestChartData from the selected tab or from a
     * popup menu item's tag, and passed to QuoteChartManager and to rights requests.
     */
    private int timeType;

    private ChartInfoView chartInfoView;

    private TimeImageView timeImageView;

    /**
     * 0 means buy and 1 means sell. It is set just before onTradeClick and turned into the
     * fragment's isshort argument in showQuickTrade.
     */
    private int buySellType = 0;

    /**
     * Period requested for tab 0, read from the intent. It defaults to 0 when the intent carries
     * no request.
     */
    private int initialTimeType = 0;

    /**
     * Filled by parseOpenAccount only on a zero result code. Until then onTradeClick never asks
     * for confirmation.
     */
    private OpenAccountData openAccountData;

    private String confirmMsg;

    private CustomPopWindow tabPopWindow;

    /**
     * Set together with confirmMsg by onForeignBuyPage. submitConfirmedTrade clears it, so the
     * confirmation dialog appears at most once until a new page result sets it again.
     */
    private boolean needConfirm;

    /**
     * Window of trade-detail rows requested by requestKLine and moved in steps of 20 by the pull
     * listeners. An end of 19 marks the first page, and only then does onSocketData insert live
     * trades.
     */
    private PageRange chartRange = new PageRange();

    private SharedPreferencesManager prefsManager;

    /**
     * Null whenever no client is held. onPause releases the client and clears this field, so the
     * next subscribeSocket builds a fresh one.
     */
    private QuoteSocketClient socketClient;

    /**
     * Created on the first updateFiveList call and reused afterwards. onConfigurationChanged
     * resizes its text only once it exists.
     */
    private DetailFiveAdapter fiveAdapter;

    /**
     * Header and row text size for the trade list: 9 in portrait, 10 in landscape.
     */
    public int fiveTextSize = 9;

    private boolean pendingRefresh = false;

    /**
     * Snapshot of the chart tab position, taken only in refreshChart. setFiveLayoutVisible and
     * requestRights read it, so it can lag behind the live tab until the delayed tab runnable has
     * run.
     */
    private int selectedTabIndex = 0;

    /**
     * Time argument for tab requests. Tab changes and popup menu picks reset it to empty, and only
     * setPendingTime sets another value.
     */
    private String pendingTime = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quote_detail_dt;
    }

    @Override
    protected void initView() {
        // The init request goes first because it does not depend on the intent. Every later step
        // reads the stock identity that readIntentExtras fills in.
        requestInitData();
        readIntentExtras();
        initToolbar();
        initTitleViews();
        initTopInfo();
        initChartTabs();
        initChartView();
        // Assigned before initTradeButtons. The list touch listener created in initChartView reads
        // refreshLayout only when a touch arrives, by which time it is set.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        initTradeButtons();
    }

    private void initTradeButtons() {
        buyButton = (TextView) findViewById(R.id.btn_buy);
        sellButton = (TextView) findViewById(R.id.btn_sell);

        buyButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);

        requestTradeStatus();
    }

    /**
     * Does nothing for a logged-out user. Each call uses up one TradeSession flow number by
     * post-increment: with flowNo at 7 it sends "7" and leaves 8.
     */
    private void requestTradeStatus() {
        if (UserManager.isLogin()) {
            RequestContext context = new RequestContext(22);
            context.setSymbol(stockCode);
            context.setMarket(stockMarket);
            context.setNiuguToken(UserManager.getToken());
            context.setTradeToken(TradeSession.tradeToken);
            context.setFlowno(TradeSession.flowNo++ + "");
            context.setIsshort("1");
            getPresenter().request(context);
        }
    }

    /**
     * The last title in the string array becomes a custom tab with a label and an icon. That tab
     * opens the popup menu in onTabSelected, and the other tabs are plain text.
     */
    private void initChartTabs() {
        chartTabLayout = (TabLayout) findViewById(R.id.tab_layout_chart);
        String[] tabTitles = getResources().getStringArray(R.array.market_chart_arrays);
        if (skinType == 1) {
            chartTabLayout.setBackgroundResource(R.color.C9_skin_night);
        } else {
            chartTabLayout.setBackgroundResource(R.color.white);
        }
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == tabTitles.length - 1) {
                // Keeps references to the custom tab's label and icon so that menu picks can show
                // the chosen entry's text and tab changes can clear it and tint the icon.
                View customView = LayoutInflater.from(this).inflate(R.layout.item_tab_market, chartTabLayout,
                        false);
                markerMenuText = customView.findViewById(R.id.tv_tab_text);
                tabIconView = customView.findViewById(R.id.tv_tab_icon);
                TabLayout.Tab tab = chartTabLayout.newTab().setCustomView(customView);
                chartTabLayout.addTab(tab);
            } else {
                String title = tabTitles[i];
                chartTabLayout.addTab(chartTabLayout.newTab().setText(title));
            }
        }
        chartTabLayout.addOnTabSelectedListener(this);
        // All three popup entries go to onClick, which reads each entry's view tag as the new
        // timeType, so every tag must hold an integer string.
        View menuLayout = LayoutInflater.from(this).inflate(R.layout.pop_select_quote_details_minute_dt, null);
        menuLayout.findViewById(R.id.tv_marker_menu1).setOnClickListener(this);
        menuLayout.findViewById(R.id.tv_marker_menu2).setOnClickListener(this);
        menuLayout.findViewById(R.id.tv_marker_menu3).setOnClickListener(this);

        tabPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(menuLayout).create();
    }

    /**
     * QuoteConfig and ChartContext are initialised before the shared QuoteChartManager is set up,
     * because setup hands it the chart views and this activity as listener. initialize then builds
     * the chart for the intent's initial period.
     */
    private void initChartView() {
        QuoteConfig.init();
        imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        WaterLineView waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
        timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
        IndexView indexView = (IndexView) findViewById(R.id.indexView);

        // The border colour depends on the SDK skin type, with one colour for skin 1 and another
        // for every other skin.
        waterLineView.setBorderColor(SdkManager.getInstance().getSkinType() == 1 ? -15592420 : -1249036);
        timeImageView.setBorderColor(SdkManager.getInstance().getSkinType() == 1 ? -15592420 : -1249036);
        timeImageView.setQuoteIndexLine(indexView);

        // Registers this activity for chart events, alongside the two listener arguments passed to
        // setup on the next lines.
        timeImageView.setNorsaTraEvent(this);
        ChartContext.init(this);
        QuoteChartManager.getInstance().setup(imageLayout, frameLayout, QuoteDetailStockActivity.this,
                QuoteDetailStockActivity.this, timeImageView, waterLineView, indexView, stockMarket);
        QuoteChartManager.getInstance().initialize(initialTimeType, this);
        setTipView(imageLayout);

        marketSwitchView = (ImageView) findViewById(R.id.marketSwitchBtn);
        marketSwitchView.setOnClickListener(this);
        // The trade list, indicator buttons and info overlay are built after the chart manager
        // exists, because the list setup already requests the first page and reads the chart
        // manager's state later on.
        initFiveList();
        initIndicatorButtons();
        initChartInfoView();
    }

    private void initChartInfoView() {
        chartInfoView = (ChartInfoView) findViewById(R.id.chartInfoView);
        chartInfoView.setAnchorViews(toolbar, imageLayout);
        chartInfoView.setStockMarket(stockMarket);
    }

    /**
     * Sets up the trade-detail list inside its pull-to-refresh wrapper. Pull-load is disabled and
     * scroll-load enabled, so paging forward happens by scrolling to the end, while pulling down
     * pages back.
     */
    private void initFiveList() {
        fiveDetailsLayout = (RelativeLayout) findViewById(R.id.fiveDetailsLayout);
        pullListView = (SmallPullToRefreshListView) findViewById(R.id.pullListView);
        pullListView.setBackgroundResource(R.color.transparent);

        listView = pullListView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        if (skinType == 1) {
            listView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWindowBackground));
        } else {
            listView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
        }
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.getDrawingCache(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFooterDividersEnabled(false);

        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setLastUpdatedLabel("");

        // Both directions move chartRange by 20 rows and re-request. The data then arrives through
        // onFiveDataLoaded and updateFiveList, which end the refresh state.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// Pull to load previous
                loadPreviousPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// Scroll to load more
                loadNextPage();
            }
        });
        // While a finger is down on the list, the outer refresh layout is disabled so that a list
        // drag does not start a page refresh, and ACTION_UP enables it again. Returning false lets
        // the ListView still handle the scroll.
        listView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                fiveDetailsLayout.requestDisallowInterceptTouchEvent(true);
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
                fiveDetailsLayout.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
        // Fetches the first page of trade details with the current chartRange as soon as the list
        // exists.
        requestKLine();

        buyOnePriceText = (TextView) findViewById(R.id.tv_buy_one);
        buyOnePerText = (TextView) findViewById(R.id.tv_buy_one_per);
        sellOnePriceText = (TextView) findViewById(R.id.tv_sell_one);
        buySellPerText = (TextView) findViewById(R.id.tv_buy_sell_per);

        upDownProgress = (ProgressBar) findViewById(R.id.progressbar_updown);

        // The progress bar background follows the day or night skin.
        if (isDaySkin(QuoteDetailStockActivity.this)) {
            upDownProgress.setBackgroundResource(R.color.C9);
        } else {
            upDownProgress.setBackgroundResource(R.color.C9_skin_night);
        }

    }

    /**
     * Showing needs tab 0 and a chart period that QuoteChartManager allows to expand. If show is
     * true but the period does not allow it, the visibility stays as it was. Hiding always
     * applies.
     */
    private void setFiveLayoutVisible(boolean show) {
        if (show) {
            if (selectedTabIndex == 0) {
                if (QuoteChartManager.getInstance().canShowExpandButton(timeType)) {
                    fiveDetailsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                fiveDetailsLayout.setVisibility(View.GONE);
            }
        } else { // 隐藏
            fiveDetailsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载上一页数据
     */
    private void loadPreviousPage() {
        // Moves the window back 20 rows and clamps at the first page. For example 40..59 becomes
        // 20..39, and 10..29 becomes 0..9. If end is 20 or less it resets to 19, so 0..19 stays
        // 0..19.
        if (chartRange.start > 20) {
            chartRange.start = (chartRange.start - 20);
        } else {
            chartRange.start = 0;
        }
        if (chartRange.end > 20) {
            chartRange.end = (chartRange.end - 20);
        } else {
            chartRange.end = 19;
        }
        requestKLine();
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // Moves the window forward without an upper bound. For example 0..19 becomes 20..39. When
        // a page comes back empty, updateFiveList turns scroll-load off so this stops firing.
        chartRange.start = (chartRange.start + 20);
        chartRange.end = (chartRange.end + 20);
        requestKLine();
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Ends both pull directions and turns scroll-load back on so that further pages can be
        // loaded.
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        pullListView.setLastUpdatedLabel("");
        pullListView.setScrollLoadEnabled(true);
    }

    /**
     * 停止刷新，没有更多更新了
     */
    private void stopRefreshNoMore() {
        // Same as stopRefresh but then turns scroll-load off, because the last request returned no
        // rows.
        stopRefresh();
        pullListView.setScrollLoadEnabled(false);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Pads the toolbar inset view by the status bar height so the title sits below it.
        StatusBarUtils.setStatusBarPadding(findViewById(R.id.toolbarInsert));
        findViewById(R.id.titleBackBtn).setOnClickListener(view -> {
            closeOrExit();
        });
    }

    /**
     * The back button and the system back key both land here. In landscape it only asks to return
     * to portrait. In portrait it first hides a visible quick-trade fragment, found by the tag
     * used in showQuickTrade, and finishes the activity only when there is none.
     */
    protected void closeOrExit() {
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment tradeFragment = fragmentManager.findFragmentByTag("");
            if (tradeFragment != null && tradeFragment.isAdded() && tradeFragment.isVisible()) {
                fragmentTransaction.hide(tradeFragment);
                fragmentTransaction.commit();
            } else {
                finish();
            }
        }
    }

    /**
     * Binds the title bar, the landscape quote row and the profit tip. The title price row starts
     * hidden, so incoming socket ticks update the top info panel instead of the title.
     */
    private void initTitleViews() {
        titleBackLayout = (RelativeLayout) findViewById(R.id.titleBackBtn);
        ImageView titleBackImg = (ImageView) findViewById(R.id.titleBackImg);
        titleBackLayout.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);

        Button rightButton = (Button) findViewById(R.id.rightTextButton);
        rightButton.setText(getString(R.string.title_right_button));
        rightButton.setOnClickListener(v -> showIntroDialog(v));
        titleStockName = (TextView) findViewById(R.id.titleStockName);
        // The title shows name and code together, while the landscape row shows them separately in
        // updatePriceViews.
        MarketCodes.setStockName(stockName + "" + stockCode + "", titleStockName);

        findViewById(R.id.mainTitleLine).setVisibility(View.VISIBLE);

        leftTitleStockTypeText = (TextView) findViewById(R.id.leftTitleStockTypeTxt);
        titleStockTypeText = (TextView) findViewById(R.id.titleStockTypeTxt);

        titleStockLayout = (LinearLayout) findViewById(R.id.titleStockLayout);
        titleStockCode = (TextView) findViewById(R.id.titleStockCode);
        titleStockInfo = (TextView) findViewById(R.id.titleStockInfo);
        titlePriceLayout = (LinearLayout) findViewById(R.id.titlePriceLayout);
        titlePriceLayout.setVisibility(View.GONE);
        scrollTitleLayout = (FrameLayout) findViewById(R.id.scrollTitle);
        titlePrice = (TextView) findViewById(R.id.titlePrice);
        titleUpDown = (TextView) findViewById(R.id.titleUpDown);
        titleUpDownRate = (TextView) findViewById(R.id.titleUpDownRate);

        bottomQuickLayout = findViewById(R.id.bottom_quick_layout);
        sellBuyLayout = (RelativeLayout) findViewById(R.id.sellBuyLayout);

        // Landscape quote information view
        quoteInfoLayout = findViewById(R.id.hQuoteInfoLayout);
        hStockNameView = (TextView) findViewById(R.id.hStockName);
        hStockCodeView = (TextView) findViewById(R.id.hStockCode);

        newPriceView = (TextView) findViewById(R.id.hNewPrice);
        upDownView = (TextView) findViewById(R.id.hUpDown);
        upDownRateView = (TextView) findViewById(R.id.hUpDownRate);

        openPriceView = (TextView) findViewById(R.id.hOpenPrice);
        highPriceView = (TextView) findViewById(R.id.hHighPrice);
        volView = (TextView) findViewById(R.id.hVol);

        lowPriceView = (TextView) findViewById(R.id.hLowPrice);
        turnoverRateView = (TextView) findViewById(R.id.hHs);
        amplitudeView = (TextView) findViewById(R.id.hAmplitude);

        profitTipsLayout = (RelativeLayout) findViewById(R.id.profitTips);
        profitTipsText = (TextView) findViewById(R.id.profitTipsText);

        // The landscape close button goes through onClick to closeOrExit, which returns to
        // portrait.
        RelativeLayout landscapeCloseBtn = (RelativeLayout) findViewById(R.id.hQuoteCloseBtn);
        landscapeCloseBtn.setOnClickListener(this);
    }

    /**
     * Opens the product description page through the SDK host callback rather than inside this
     * activity.
     */
    private void showIntroDialog(View v) {
        SdkManager.getCallback().openWebPage(this, introUrl,
                getResources().getString(R.string.description_of_products));
    }

    /**
     * Indicator buttons switch the drawn sub-chart, and rights buttons re-request the chart with a
     * different rights type. All of them go to onClick.
     */
    private void initIndicatorButtons() {
        targetLayout = findViewById(R.id.targetLayout);

        RelativeLayout volBtn = (RelativeLayout) findViewById(R.id.volBtn);
        RelativeLayout macdBtn = (RelativeLayout) findViewById(R.id.macdBtn);
        RelativeLayout kdjBtn = (RelativeLayout) findViewById(R.id.kdjBtn);
        RelativeLayout rsiBtn = (RelativeLayout) findViewById(R.id.rsiBtn);

        RelativeLayout noRightsBtn = (RelativeLayout) findViewById(R.id.noRightsBtn);
        RelativeLayout beforeRightsBtn = (RelativeLayout) findViewById(R.id.beforeRightsBtn);
        RelativeLayout afterRightsBtn = (RelativeLayout) findViewById(R.id.afterRightsBtn);

        volBtn.setOnClickListener(this);
        macdBtn.setOnClickListener(this);
        kdjBtn.setOnClickListener(this);
        rsiBtn.setOnClickListener(this);

        noRightsBtn.setOnClickListener(this);
        beforeRightsBtn.setOnClickListener(this);
        afterRightsBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hQuoteCloseBtn) {
            closeOrExit();
        } else if (id == R.id.marketSwitchBtn) {
            // Applies the stored five-details visibility first, then toggles the chart's expanded
            // state for this period, then re-evaluates visibility with setFiveLayoutVisible(true).
            setFiveLayoutVisible(QuoteConfig.fiveDetailsVisible);
            QuoteChartManager.getInstance().toggleExpand(timeType);
            setFiveLayoutVisible(true);
        } else if (id == R.id.volBtn) {
            // Each indicator button highlights its label at indexes 0 to 3 and tells the chart to
            // draw target 2 to 5.
            highlightTabs(this, 0, indicatorTextIds);
            timeImageView.setDrawTarget(2);
        } else if (id == R.id.macdBtn) {
            highlightTabs(this, 1, indicatorTextIds);
            timeImageView.setDrawTarget(3);
        } else if (id == R.id.kdjBtn) {
            highlightTabs(this, 2, indicatorTextIds);
            timeImageView.setDrawTarget(4);
        } else if (id == R.id.rsiBtn) {
            highlightTabs(this, 3, indicatorTextIds);
            timeImageView.setDrawTarget(5);
        } else if (id == R.id.beforeRightsBtn) {
            requestRights(1);
        } else if (id == R.id.noRightsBtn) {
            requestRights(0);
        } else if (id == R.id.afterRightsBtn) {
            // highlightTabs is given index 2 here and again inside requestRights(2), so the result
            // is the same as for the other two rights buttons.
            highlightTabs(this, 2, rightsTextIds);
            requestRights(2);
        } else if (id == R.id.btn_buy) {
            // The sell button becomes visible only when the stock supports short selling; see
            // onStockInfoLoaded.
            buySellType = 0;
            onTradeClick();
        } else if (id == R.id.btn_sell) {
            buySellType = 1;
            onTradeClick();
        } else if (id == R.id.tv_marker_menu1
                || id == R.id.tv_marker_menu2
                || id == R.id.tv_marker_menu3) {
            // A popup menu pick shows loading, shows the picked entry on the menu tab and takes
            // the period from the entry's tag. It then requests data, closes the popup and
            // rebuilds the chart for the new period.
            getTipHelper().showLoading(true);
            markerMenuText.setText(((TextView) view).getText());
            pendingTime = "";
            timeType = Integer.valueOf(String.valueOf(view.getTag()));
            requestChartData();
            tabPopWindow.dismiss();
            refreshChart();
        }
    }

    /**
     * Keeps the previous account data unless the common result code is 0, so a failed response
     * cannot clear an earlier good value.
     */
    public void parseOpenAccount(String data) {
        CommonData common = JsonParser.parseCommon(data);
        if (common != null && common.getResultCode() == 0) {
            OpenAccountData openAccountData = JsonParser.parse(data, OpenAccountData.class);
            this.openAccountData = openAccountData;
        }
    }

    private void requestInitData() {
        RequestContext con = new RequestContext(32);
        getPresenter().request(con);
    }

    /**
     * Buy / Sell
     */
    private void onTradeClick() {
        // Logged-out users are sent to the host login flow. A confirmation dialog is shown only
        // when the foreign buy page asked for one, account data has loaded and its open status is
        // 5; otherwise quick trade opens directly.
        if (UserManager.isLogin()) {
            if (needConfirm && openAccountData != null && openAccountData.getWaipanTradeOpenStatus() == 5) {
                ConfirmDialogHelper.show(this, confirmMsg, new ConfirmDialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitConfirmedTrade();
                    }
                });
            } else {
                showQuickTrade();
            }
        } else {
            SdkManager.getCallback().toLogin();
        }
    }

    /**
     * Replaces whatever is in the container with a new fragment each time, so switching between
     * buy and sell rebuilds it. The tag is the one closeOrExit and setQuickTradeHidden look up.
     */
    private void showQuickTrade() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment receives isshort as a string: "1" for sell and "0" for buy.
        int isshort = 1 == buySellType ? 1 : 0;
        Bundle arg = new Bundle();
        arg.putString("stockName", stockName);
        arg.putString("stockCode", stockCode);
        arg.putString("innerCode", innerCode);
        arg.putString("market", stockMarket);
        arg.putInt("buySellType", buySellType);
        arg.putString("isshort", String.valueOf(isshort));
        QuickTradeFragment tradeFragment = QuickTradeFragment.newInstance(arg);

        fragmentTransaction.replace(R.id.quick_trade_fragment, tradeFragment, "");
        fragmentTransaction.commit();
    }

    /**
     * Used on rotation to hide the fragment in landscape and show it again in portrait. When no
     * fragment is added, it commits an empty transaction.
     */
    private void setQuickTradeHidden(boolean hide) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment tradeFragment = fragmentManager.findFragmentByTag("");
        if (tradeFragment != null && tradeFragment.isAdded()) {
            if (hide) {
                fragmentTransaction.hide(tradeFragment);
            } else {
                fragmentTransaction.show(tradeFragment);
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Sends the confirmation request with a fresh flow number, then clears needConfirm so later
     * taps go straight to the fragment, and opens quick trade without waiting for the response.
     */
    private void submitConfirmedTrade() {
        RequestContext context = new RequestContext();
        context.setRequestID(27);
        context.setFundAccount(TradeSession.fundAccount);
        context.setNiuguToken(UserManager.getToken());
        context.setTradeToken(TradeSession.tradeToken);
        context.setFlowno(TradeSession.flowNo++ + "");
        getPresenter().request(context);

        needConfirm = false;
        showQuickTrade();
    }

    /**
     * 请求除权数据
     */
    private void requestRights(int rightsType) {
        // The old chart is cleared before the new request so the previous rights data is not drawn
        // under the new one. On tab 0 the request uses the market kind, on other tabs the board
        // kind, together with the current timeType.
        highlightTabs(this, rightsType, rightsTextIds);
        QuoteChartManager.getInstance().clearChart();
        RequestContext context = StockLabels.createRequestContext(selectedTabIndex == 0 ? StockLabels.getMarketKind(stockMarket) : StockLabels.getBoardKind(stockMarket), innerCode, stockCode, stockName, stockMarket,
                "", rightsType, timeType);
        getPresenter().request(context);
    }

    /**
     * Colours the label at index selected and gives every other label the secondary colour. An
     * index outside the array leaves every label secondary. Every ID must resolve to a TextView in
     * the activity's layout.
     */
    public static void highlightTabs(Activity activity, int selected, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            if (selected == i) {
                ((TextView) activity.findViewById(ids[i])).setTextColor(activity.getResources().getColor(R.color.color_target_text));
            } else {
                ((TextView) activity.findViewById(ids[i])).setTextColor(activity.getResources().getColor(R.color.color_second_text));
            }
        }
    }

    /**
     * read the bundle of the Intent
     */
    private void readIntentExtras() {
        // A missing intent, missing extras or a missing initRequest returns early and leaves the
        // stock fields null and initialTimeType at 0.
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        RequestContext initRequest = (RequestContext) bundle.getSerializable("initRequest");
        if (null != initRequest) {
            innerCode = initRequest.getInnerCode();
            stockCode = initRequest.getStockCode();
            stockName = initRequest.getStockName();
            stockMarket = initRequest.getStockMark();
            // Market code "8" is stored as an empty market string, and every later request and
            // helper call receives that empty value.
            if ("8".equals(stockMarket)) {
                stockMarket = "";
            }
            initialTimeType = initRequest.getTimeType();
        }
    }

    /**
     * callback when load the stock information
     */
    public void onStockInfoLoaded(ATStockImageEntity stock, ChartData chartData) {
        // Stores the entity first, because onSocketData and onQuoteUpdate read it. Then it fills
        // the title, top panel and landscape row, and only after that starts the live socket.
        stockEntity = stock;
        showUpdateStatus(true);
        // The state text is shown where the code would go, because the code is already part of the
        // title name.
        titleStockCode.setText(nullToEmpty(stock.getOpenStateText()));
        StockLabels.showMarketLabels(stock, titleStockTypeText, leftTitleStockTypeText);
        titleStockTypeText.setBackgroundResource(R.drawable.stock_title_stock_type_bg);

        titlePrice.setText(NumberFormatter.formatValue(stock.getNewPrice()));
        titleUpDown.setText(NumberFormatter.formatChange(stock.getRise()));
        titleUpDownRate.setText(NumberFormatter.formatChange(stock.getMarkUp()));


        topInfoView.updateQuote(21, stock, chartData);
        leftTitleStockTypeText.setVisibility(View.GONE);

        updatePriceViews(stock);


        // Only stocks flagged 1 for short selling get a visible sell button. Nothing in this class
        // hides it again.
        if (1 == stockEntity.getIsshortsell()) {// 显示卖出
            sellButton.setVisibility(View.VISIBLE);
        }

        // The profit tip row is shown only when the entity has a non-empty title text, and hidden
        // otherwise.
        if (!TextUtils.isEmpty(stockEntity.getDlptitle())) {
            profitTipsLayout.setVisibility(View.VISIBLE);
            profitTipsText.setText(stockEntity.getDlptitle());
        } else {
            profitTipsLayout.setVisibility(View.GONE);
        }

        // Streaming starts only after the entity is known. subscribeSocket skips the start if a
        // client is already running, so repeated loads do not open extra connections.
        subscribeSocket();
        setFiveLayoutVisible(true);
    }

    /**
     * Chooses the layout by permission. Market "7" without the US VIP level hides the five-details
     * area and disables expand. A market that needs level 2 without the right also disables the
     * chart flags, hides the switch and cancels requests 5 and 6. Otherwise the flags follow the
     * permissions. The list is filled in every case.
     */
    public void onFiveDataLoaded(DetailFiveData five, RequestContext con) {
        if ("7".equals(stockMarket) && !five.hasUsVipLevel()) {
            setFiveLayoutVisible(false);
            sellBuyLayout.setVisibility(View.GONE);
            QuoteChartManager.getInstance().refreshDelayed(timeType);
            QuoteChartManager.getInstance().setExpandFlag(false);
            QuoteChartManager.getInstance().requestLayoutAll();
            QuoteChartManager.getInstance().updateExpandButton(marketSwitchView, timeType, stockMarket);
        } else if (MarketCodes.needsLevel2(stockMarket) && !five.isCanviewLevel2()) {
            QuoteChartManager.getInstance().setEnabledFlag(false);
            QuoteChartManager.getInstance().setExpandFlag(false);
            sellBuyLayout.setVisibility(View.GONE);
            setFiveLayoutVisible(false);
            marketSwitchView.setVisibility(View.GONE);
            QuoteChartManager.getInstance().refreshDelayed(timeType);
            QuoteChartManager.getInstance().requestLayoutAll();
            QuoteChartManager.getInstance().updateExpandButton(marketSwitchView, timeType, stockMarket);
            getPresenter().cancelRequest(5);
            getPresenter().cancelRequest(6);
            // The warning is shown only for markets that show level-2 warnings and only when the
            // response carries one; showLevel2Warning then limits it to once per user token.
            if (MarketCodes.showsLevel2Warning(stockMarket) && five.getLevel2warning() != null) {
                showLevel2Warning(five.getLevel2warning());
            }
        } else {
            // The buy and sell bar appears only in portrait and only when there is at least one
            // price level.
            if (!five.getFiveList().isEmpty() && getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_PORTRAIT) {
                sellBuyLayout.setVisibility(View.VISIBLE);
            }
            QuoteChartManager.getInstance().setEnabledFlag(five.isCanviewLevel2());
            QuoteChartManager.getInstance().setExpandFlag(five.hasUsVipLevel());
            QuoteChartManager.getInstance().setPendingFlag(five.hasHkVipLevel());
            QuoteChartManager.getInstance().refreshDelayed(timeType);
            QuoteChartManager.getInstance().requestLayoutAll();
            QuoteChartManager.getInstance().updateExpandButton(marketSwitchView, timeType, stockMarket);
            setFiveLayoutVisible(true);
        }

        // Takes the first price level for the best bid and ask. The ratio strings look like
        // "45.5%": the percent sign is removed and the number multiplied by 100, so 45.5 becomes
        // progress 4550.
        List<TradePositionData> five0 = five.getFiveList();
        if (!five0.isEmpty()) {
            TradePositionData fiveData = five0.get(0);
            buyOnePriceText.setText(NumberFormatter.formatValue(String.format("", "(" + NumberFormatter.formatValue(fiveData
                    .getBidp()) + ")")));
            sellOnePriceText.setText(NumberFormatter.formatValue(String.format("", "(" + NumberFormatter.formatValue(fiveData
                    .getAskp()) + ")")));

            if (five.getBuyratio() != null && five.getSellratio() != null) {
                buyOnePerText.setText(five.getBuyratio());
                buySellPerText.setText(five.getSellratio());
                upDownProgress.setProgress((int) (Double.valueOf(five.getBuyratio().replace("%", "")) * 100));
                upDownProgress.setSecondaryProgress((int) (Double.valueOf(five.getSellratio().replace("%", ""))
                        * 100));
            }

        }

        updateFiveList(five);


    }

    /**
     * An empty detail list on the first page (start 0) puts in a blank header sized to the chart
     * manager's preferred height so the list area keeps its size. Any empty result turns off
     * scroll-load. A non-empty result swaps the placeholder for the column header and replaces the
     * adapter data.
     */
    private void updateFiveList(DetailFiveData five) {

        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        if (fiveAdapter == null) {
            fiveAdapter = new DetailFiveAdapter(this);
        }
        if (CollectionUtils.isEmpty(five.getDetailsList())) {
            if (chartRange.start == 0) {
                if (emptyHeaderView == null) {
                    emptyHeaderView = new TextView(this);
                }
                emptyHeaderView.setText("");
                AbsListView.LayoutParams params = new AbsListView
                        .LayoutParams
                        (AbsListView.LayoutParams.MATCH_PARENT, QuoteChartManager.getInstance().getPreferredHeight());

                emptyHeaderView.setLayoutParams(params);
                emptyHeaderView.setGravity(Gravity.CENTER);
                // Adds the placeholder only when the list has no header at all, so repeated empty
                // results do not stack copies.
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(emptyHeaderView);
                }
                listView.setAdapter(fiveAdapter);
                if (pendingRefresh) {

                    if (listView != null && headerFiveView != null) {
                        listView.removeHeaderView(headerFiveView);
                    }
                    if (listView.getHeaderViewsCount() >= 0) {
                        listView.removeHeaderView(emptyHeaderView);
                    }

                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(emptyHeaderView);
                    }

                    fiveAdapter.replaceData(five.getDetailsList());
                    fiveAdapter.notifyDataSetChanged();
                    pendingRefresh = false;
                }
            }
            stopRefreshNoMore();
            return;
        } else {

            // The placeholder must be removed before addFiveHeader, because that method adds the
            // column header only when the header count is zero.
            if (emptyHeaderView != null) {
                listView.removeHeaderView(emptyHeaderView);
            }
            stopRefresh();
            addFiveHeader();
            fiveAdapter.replaceData(five.getDetailsList());
            listView.setAdapter(fiveAdapter);
            fiveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog is shown at most once per user token, tracked in shared preferences. An empty
     * message shows nothing and does not mark the warning as shown. Each time it is shown, the
     * first trade page is requested again.
     */
    private void showLevel2Warning(String level2warning) {
        if (prefsManager == null) {
            prefsManager = new SharedPreferencesManager(this);
        }
        boolean hasShown = prefsManager.hasShownLevel2Warning(UserManager.getToken());
        if (!level2warning.isEmpty() && !hasShown) {
            new AlertDialog.Builder(this).setMessage(level2warning).setPositiveButton("确定", null).show();
            requestKLine();
            prefsManager.setLevel2WarningShown(UserManager.getToken());
        }
    }

    /**
     * Receives bus events with code 104 on the main thread, the same code passed to the socket
     * client in subscribeSocket. Portrait updates the title or top panel, the best bid and ask and
     * the list, while landscape updates the landscape row.
     */
    @Subscribe(code = 104, threadMode = ThreadMode.MAIN)
    public void onSocketData(QuoteSocketData socketData) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (stockEntity != null && !CollectionUtils.isEmpty(stockEntity.getNewPrice()) && !CollectionUtils.isEmpty
                    (stockEntity.getNewPrice())) {
                // Animates the title only while the title price row is showing and already has
                // text. Otherwise the tick goes to the top info panel.
                if (titlePriceLayout.getVisibility() == View.VISIBLE && !CollectionUtils.isEmpty(titlePrice.getText()
                        .toString())) {

                    QuoteTextAnimator.updatePrice(titlePrice, NumberFormatter.formatValue(socketData.getNewPrice()));
                    QuoteTextAnimator.updateRise(titleUpDown, NumberFormatter.formatChange(socketData.getRise()));
                    QuoteTextAnimator.updateRate(titleUpDownRate, NumberFormatter.formatChange(socketData.getMarkUp()));

                } else {
                    topInfoView.updateRealtime(socketData);
                }
            }

            List<TradePositionData> fiveList = socketData.getFiveList();
            if (!fiveList.isEmpty()) {
                TradePositionData fiveData = fiveList.get(0);

                buyOnePriceText.setText(NumberFormatter.formatValue(String.format("", "(" + NumberFormatter.formatValue(fiveData
                        .getBidp()) + ")")));
                sellOnePriceText.setText(NumberFormatter.formatValue(String.format("", "(" + NumberFormatter.formatValue(fiveData
                        .getAskp()) + ")")));

                buyOnePerText.setText(socketData.getBuyRatio());
                buySellPerText.setText(socketData.getSellRatio());
                upDownProgress.setProgress((int) (Double.valueOf(socketData.getBuyRatio().replace("%", "")) * 100));
                upDownProgress.setSecondaryProgress((int) (Double.valueOf(socketData.getSellRatio().replace("%", ""))
                        * 100));
            }

            // Live trades are put at the top of the list only while the first page (end 19) is
            // showing and the adapter already has rows, so ticks never mix into older pages or
            // fill an empty list.
            if (socketData.getTradeDetails() != null && socketData.getTradeDetails().size() > 0 && fiveAdapter != null && listView.getVisibility()
                    == View.VISIBLE && 19 == chartRange.end
                    && fiveAdapter.getCount() > 0) {
                for (TradePositionData data1 : socketData.getTradeDetails()) {
                    fiveAdapter.insertTrade(data1, 0, true);
                }
                fiveAdapter.notifyDataSetChanged();
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Ticks are dropped while the user touches the chart in landscape, so the values for
            // the touched point are not overwritten.
            if (timeImageView.isTouching()) {
                return;
            }
            if (stockEntity != null && !CollectionUtils.isEmpty(stockEntity.getMarkUp()) && !CollectionUtils.isEmpty(newPriceView
                    .getText().toString())) {
                newPriceView.setTextColor(NumberFormatter.getColor(socketData.getRise()));
                upDownView.setTextColor(NumberFormatter.getColor(socketData.getRise()));
                upDownRateView.setTextColor(NumberFormatter.getColor(socketData.getMarkUp()));

                QuoteTextAnimator.updatePrice(newPriceView, NumberFormatter.formatValue(socketData.getNewPrice()));
                QuoteTextAnimator.updateRise(upDownView, NumberFormatter.formatChange(socketData.getRise()));
                QuoteTextAnimator.updateRate(upDownRateView, NumberFormatter.formatChange(socketData.getMarkUp()));
                QuoteTextAnimator.updateVolume(volView, NumberFormatter.formatValue(socketData.getVolume()));

                QuoteTextAnimator.updateLow(lowPriceView, NumberFormatter.formatValue(socketData.getLowPrice()));
                QuoteTextAnimator.updateTurnover(turnoverRateView, socketData.getMarkUp());

            }


            if (fiveAdapter != null && fiveAdapter.getCount() > 0 && listView
                    .getVisibility() == View.VISIBLE && 19 == chartRange.end &&
                    socketData.getTradeDetails() != null && socketData.getTradeDetails().size() > 0) {
                for (TradePositionData data1 : socketData.getTradeDetails()) {
                    fiveAdapter.insertTrade(data1, 0, true);
                }
            }
        }


    }

    /**
     * A null page is ignored and the earlier confirmation settings stay in place.
     */
    public void onForeignBuyPage(ForeignBuyPageData foreignBuyPageData) {
        if (foreignBuyPageData != null) {
            confirmMsg = foreignBuyPageData.getConfirmmsg();
            needConfirm = foreignBuyPageData.getNeedConfirm();
        }
    }

    /**
     * 加载五档明细HeaderView
     */
    private void addFiveHeader() {
        // Inflated and added only when the list has no header yet. Its three labels take the
        // current fiveTextSize, so a header added in landscape uses the larger size.
        if (listView.getHeaderViewsCount() == 0) {
            headerFiveView = LayoutInflater.from(this).inflate(R.layout.header_five_detail, null);
            TextView tradeNameView = (TextView) headerFiveView.findViewById(R.id.tradeName);
            TextView tradePriceView = (TextView) headerFiveView.findViewById(R.id.tradePrice);
            TextView tradeVolView = (TextView) headerFiveView.findViewById(R.id.tradeVol);
            tradeNameView.setTextSize(fiveTextSize);
            tradePriceView.setTextSize(fiveTextSize);
            tradeVolView.setTextSize(fiveTextSize);
            listView.addHeaderView(headerFiveView);

        }

    }

    /**
     * 根据请求结果更新文字
     */
    private void updatePriceViews(ATStockImageEntity stock) {
        // Fills the landscape quote row from the loaded entity. The colour comes from the same
        // values whose text is shown.
        MarketCodes.setStockName(stockName, hStockNameView);

        hStockCodeView.setText(stockCode);

        newPriceView.setTextColor(NumberFormatter.getColor(stock.getMarkUp()));
        newPriceView.setText(NumberFormatter.formatValue(stock.getNewPrice()));
        upDownView.setTextColor(NumberFormatter.getColor(stock.getRise()));
        upDownView.setText(NumberFormatter.formatChange(stock.getRise()));
        String rate = stock.getMarkUp();
        upDownRateView.setTextColor(NumberFormatter.getColor(rate));
        upDownRateView.setText(NumberFormatter.formatChange(rate));
        // A change rate longer than 9 characters drops to 12sp so it fits in the row.
        if (rate != null && rate.length() > 9) {
            upDownRateView.setTextSize(12);
        }
        openPriceView.setText(NumberFormatter.formatValue(stock.getOpenPrice()));
        volView.setText(NumberFormatter.formatValue(stock.getTotalVol()));
        highPriceView.setText(NumberFormatter.formatValue(stock.getHighPrice()));

        lowPriceView.setText(NumberFormatter.formatValue(stock.getLowPrice()));
        turnoverRateView.setText(NumberFormatter.formatChange(stock.getMarkUp()));
        amplitudeView.setText(NumberFormatter.formatChange(stock.getTotalVol()));

    }

    /**
     * The top panel gets the same identity and market-kind request ID as the tab 0 chart request,
     * so it can issue its own request for this stock.
     */
    private void initTopInfo() {
        topInfoView = (QuoteDetailsTopInfoView) findViewById(R.id.top_detail_view);
        RequestContext context = new RequestContext();
        context.setRequestID(StockLabels.getMarketKind(stockMarket));
        context.setInnerCode(innerCode);
        context.setStockCode(stockCode);
        context.setStockName(stockName);
        context.setStockMark(stockMarket);
        topInfoView.setRequestContext(context);

    }

    /**
     * Pull-to-refresh reloads the current trade page, reloads the chart and restarts the socket if
     * it is not running.
     */
    @Override
    protected void refreshData() {
        requestKLine();
        requestChartData();
        subscribeSocket();
    }

    /**
     * Requests trade details for the current chartRange window with step 1, using the fund-kind ID
     * that onPause and requestChartData cancel by.
     */
    private void requestKLine() {
        RequestContext context = new RequestContext();
        context.setRequestID(StockLabels.getFundKind(stockMarket));
        context.setInnerCode(innerCode);
        context.setStep(1);
        context.setStart(chartRange.start);
        context.setEnd(chartRange.end);
        context.setStockMark(stockMarket);
        getPresenter().request(context);
    }

    /**
     * Builds a new client only when none is held or the held one has stopped, so calling this
     * repeatedly keeps a single subscription.
     */
    private void subscribeSocket() {
        if (socketClient == null || !socketClient.isRunning()) {
            socketClient = new QuoteSocketClient();
            socketClient.start(this, stockMarket, stockCode, 104);
        }
    }

    /**
     * request the chart data
     */
    @Override
    protected void requestChartData() {
        // Tab 0 requests with the market kind and initialTimeType. Any other tab first cancels
        // pending fund and market requests so their late results cannot land on the new tab, then
        // requests with the board kind.
        int tabIndex = chartTabLayout.getSelectedTabPosition();

        RequestContext context = new RequestContext();
        if (tabIndex == 0) {
            timeType = initialTimeType;
            context.setRequestID(StockLabels.getMarketKind(stockMarket));
            context.setInnerCode(innerCode);
            context.setTimeType(initialTimeType);
            context.setDeviceId(UserManager.getDeviceId());
            context.setStrictDevice(1);
            context.setAuto(0);
        } else {
            getPresenter().cancelRequest(StockLabels.getFundKind(stockMarket));
            getPresenter().cancelRequest(StockLabels.getMarketKind(stockMarket));
            context.setRequestID(StockLabels.getBoardKind(stockMarket));
            context.setInnerCode(innerCode);
            // The menu tab keeps the timeType from the picked popup entry. Tabs 1 to 3 map through
            // chartTimeTypes, for example tab 2 gives period 1.
            if (tabIndex != 4) {
                timeType = chartTimeTypes[tabIndex - 1];
            }
            context.setTime(pendingTime);
            context.setTimeType(timeType);
            context.setCapability(240);
            context.setType(1);
        }
        getPresenter().request(context);
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Passes the vertical scroll offset to the chart info overlay so it can place itself
        // relative to the chart.
        chartInfoView.setScrollViewSlideY(scrollY);
    }

    @Override
    public void onRetry() {
        requestChartData();
    }

    @Override
    protected void onEmptyState() {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 4 is the menu tab: it only tints the icon and opens the popup, and the request
        // waits for an entry to be picked. Other tabs show loading and request after 300 ms, then
        // clear the menu label and rebuild the chart.
        if (tab.getPosition() == 4) {
            tabIconView.setColorFilter(ContextCompat.getColor(this, R.color.C13));
            tabPopWindow.showAsDropDown(tab.getCustomView());
        } else {
            getTipHelper().showLoading(true);
            chartTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingTime = "";
                    requestChartData();
                    markerMenuText.setText("");
                    tabIconView.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.color_c6));
                    refreshChart();
                }
            }, 300);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the menu tab again reopens the popup, because a reselect does not call
        // onTabSelected.
        if (tab.getPosition() == 4) {
            tabIconView.setColorFilter(ContextCompat.getColor(this, R.color.color_blue_link));
            tabPopWindow.showAsDropDown(tab.getCustomView());
        }
    }

    /**
     * selectedTabIndex is updated first because setFiveLayoutVisible reads it. The chart manager
     * is then rebuilt for the new timeType and laid out for the current orientation.
     */
    private void refreshChart() {
        selectedTabIndex = chartTabLayout.getSelectedTabPosition();
        setFiveLayoutVisible(true);
        QuoteChartManager.getInstance().reinitialize(timeType, this);
        QuoteChartManager.getInstance().refreshDelayed(timeType);
        QuoteChartManager.getInstance().setLayoutMode(screenOrientation);
        QuoteChartManager.getInstance().setViewVisibility(targetLayout, timeType);
        QuoteChartManager.getInstance().updateExpandButton(marketSwitchView, timeType, stockMarket);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // screenOrientation is stored before anything else, because the chart layout calls at the
        // end and later closeOrExit and onQuoteUpdate calls read it.
        screenOrientation = newConfig.orientation;
        setFullScreenFlag(screenOrientation);
        // Landscape disables pull-to-refresh, hides the trade fragment, toolbar, top panel and
        // bottom bar, and shows the quote row. The rights highlight resets to index 1 and the
        // indicator highlight to index 0.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
            }
            setQuickTradeHidden(true);
            toolbar.setVisibility(View.GONE);
            //导航栏设置为隐藏
            topInfoView.setVisibility(View.GONE);

            bottomQuickLayout.setVisibility(View.GONE);
            timeImageView.setHorizontalBoo(true);

            quoteInfoLayout.setVisibility(View.VISIBLE);

            QuoteChartManager.getInstance().setTopMargin(marketSwitchView, 40.0f);
            fiveTextSize = 10;
            timeImageView.setHorizontalBoo(true);
            highlightTabs(this, 1, rightsTextIds);
            highlightTabs(this, 0, indicatorTextIds);
            if (fiveAdapter != null) {
                fiveAdapter.setTextSize(fiveTextSize);
            }
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores pull-to-refresh, the trade fragment, toolbar, top panel and bottom
            // bar, hides the landscape row and returns the list text to size 9.
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
            }
            setQuickTradeHidden(false);
            toolbar.setVisibility(View.VISIBLE);
            topInfoView.setVisibility(View.VISIBLE);

            bottomQuickLayout.setVisibility(View.VISIBLE);

            QuoteChartManager.getInstance().setTopMargin(marketSwitchView, 20.0f);

            quoteInfoLayout.setVisibility(View.GONE);
            timeImageView.setHorizontalBoo(false);

            QuoteChartManager.getInstance().setViewVisibility(targetLayout, timeType);
            fiveTextSize = 9;
            if (fiveAdapter != null) {
                fiveAdapter.setTextSize(fiveTextSize);
            }
        }
        QuoteChartManager.getInstance().setLayoutMode(screenOrientation);
        QuoteChartManager.getInstance().refreshDelayed(timeType);
        // refresh the visibility of the chart target buttons

        QuoteChartManager.getInstance().setViewVisibility(targetLayout, timeType);

    }

    /**
     * Landscape sets the window to full screen and portrait clears the flag.
     */
    public void setFullScreenFlag(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that landscape and a visible trade fragment are handled by
        // closeOrExit before the activity finishes.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeOrExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a success or failure message in place of the scrolling title, and hideUpdateTip
     * restores the title after 1000 ms. onStockInfoLoaded calls it with true.
     */
    public void showUpdateStatus(boolean isSuccess) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        if (isSuccess) {
            sb.append("行情更新成功");
        } else {
            sb.append("行情更新失败");
        }
        titleStockInfo.setText(sb.toString());
        scrollTitleLayout.setVisibility(View.GONE);
        titleStockInfo.setVisibility(View.VISIBLE);

        titleStockInfo.postDelayed(() -> {
            hideUpdateTip();
        }, 1000);
    }

    private void hideUpdateTip() {
        scrollTitleLayout.setVisibility(View.VISIBLE);
        titleStockInfo.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The client is stopped, released and cleared, so onResume finds it null and
        // subscribeSocket starts a new one.
        if (socketClient != null) {
            socketClient.stop();
            socketClient.release();
            socketClient = null;
        }
        // Pending market and fund requests are dropped so their results do not arrive while the
        // activity is paused.
        getPresenter().cancelRequest(StockLabels.getMarketKind(stockMarket));
        getPresenter().cancelRequest(StockLabels.getFundKind(stockMarket));
    }


    @Override
    public void onResume() {
        super.onResume();

        // Resumes and re-subscribes a client that is still running, otherwise starts a new one.
        // The chart is then requested again for the current tab.
        if (socketClient != null && socketClient.isRunning()) {
            socketClient.resume();
            socketClient.subscribe();
        } else {
            subscribeSocket();
        }
        requestChartData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chart manager is a shared instance, so its chart and flags are reset here to keep
        // them from carrying over to the next screen that uses it.
        QuoteChartManager.getInstance().clearChart();
        QuoteChartManager.getInstance().resetFlags();
        if (socketClient != null) {
            socketClient.release();
        }
        socketClient = null;
    }

    /**
     * The value is sent with the next non-zero-tab chart request. Tab changes and popup menu picks
     * reset it.
     */
    public void setPendingTime(String pendingTime) {
        this.pendingTime = pendingTime;
    }

    @Override
    public void onQuoteUpdate(DataPoint point, int position, ChartData chartData) {
        if (point == null) {
            return;
        }
        try {
            // Prices arrive as scaled integers and are formatted with the stock's decimal point.
            // Periods 0, 18, 22 and 23 measure change against the entity's last close, while other
            // periods use the point's own last close and also show open, high, low and volume.
            int decimalPoint = stockEntity.getPoint();

            if (timeType != 0 && timeType != 18 && timeType != 22 && timeType != 23) {
                long currentVol = point.getCurrentVol();
                long newPrice = point.getNewPrice();
                long openPrice = point.getOpenPrice();
                long lowPrice = point.getLowPrice();
                long lastClose = point.getLastClose();
                long totalVol = point.getTotalVol();
                String time = point.getTime();

                String formattedCurrentVol = NumberFormatter.formatPrice(currentVol, decimalPoint);
                String formattedNewPrice = NumberFormatter.formatPrice(newPrice, decimalPoint);
                String formattedOpenPrice = NumberFormatter.formatPrice(openPrice, decimalPoint);
                String formattedLowPrice = NumberFormatter.formatPrice(lowPrice, decimalPoint);

                long increase = newPrice - lastClose;
                int upDown = (int) (increase);
                String formattedUpDown = NumberFormatter.formatPrice(upDown, decimalPoint);
                String formattedHighPrice = NumberFormatter.formatPrice(point.getHigh(), decimalPoint);
                // The change is multiplied by 100000 before dividing by the last close. For
                // example a new price of 1050 against 1000 gives 50 × 100000 / 1000 = 5000, which
                // formatRate turns into text.
                String rateText = NumberFormatter.formatRate(increase * 100 * 1000 / lastClose, true);

                String formattedTotalVol;
                // For markets without raw volume, the total is reduced to totalVol / 100 plus
                // roundVolume(totalVol / 10). For example 12345 gives 123 plus roundVolume(1234).
                if (!MarketCodes.isRawVolume(stockMarket)) {
                    formattedTotalVol = NumberFormatter.formatVolume(totalVol / 100 + NumberFormatter.roundVolume(totalVol / 10));
                } else {
                    formattedTotalVol = NumberFormatter.formatVolume(totalVol);
                }
                String formattedTime = CollectionUtils.formatTime(time);

                // Portrait sends the point to the chart info overlay, while landscape writes the
                // values into the quote row, coloured by the sign of the change.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    chartInfoView.bindQuote(stockEntity, point, position, chartData, timeType);
                } else {
                    newPriceView.setTextColor(NumberFormatter.getColor(upDown));
                    newPriceView.setText(NumberFormatter.formatValue(formattedNewPrice));
                    upDownView.setTextColor(NumberFormatter.getColor(upDown));
                    upDownView.setText(NumberFormatter.formatChange(formattedUpDown));
                    upDownRateView.setTextColor(NumberFormatter.getColor(upDown));
                    upDownRateView.setText(rateText);

                    volView.setText(NumberFormatter.formatValue(formattedCurrentVol));
                    openPriceView.setText(NumberFormatter.formatValue(formattedOpenPrice));
                    highPriceView.setText(NumberFormatter.formatValue(formattedHighPrice));
                    lowPriceView.setText(NumberFormatter.formatValue(formattedLowPrice));
                    turnoverRateView.setText(rateText);
                    amplitudeView.setText(NumberFormatter.formatChange(formattedTotalVol));
                }
            } else {
                long newPrice = point.getNewPrice();
                // This branch takes the reference price from the loaded entity rather than from
                // the point.
                long lastClosePrice = stockEntity.lastClosePrice();
                long totalVol = point.getTotalVol();
                long increase = newPrice - lastClosePrice;
                int upDown = (int) increase;
                String time = point.getTime();

                String formattedNewPrice = NumberFormatter.formatPrice(newPrice, decimalPoint);
                String formattedUpDown = NumberFormatter.formatPrice(upDown, decimalPoint);
                String rateText = NumberFormatter.formatRate(increase * 100 * 1000 / lastClosePrice, true);

                if (!MarketCodes.isRawVolume(stockMarket)) {
                    totalVol = totalVol / 100 + NumberFormatter.roundVolume(totalVol / 10);
                }
                String formattedTotalVol = NumberFormatter.formatVolume(totalVol);
                String formattedTime = CollectionUtils.formatTime(time);

                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    chartInfoView.bindQuote(stockEntity, point, position, chartData, timeType);
                } else {
                    newPriceView.setTextColor(NumberFormatter.getColor(upDown));
                    newPriceView.setText(NumberFormatter.formatValue(formattedNewPrice));
                    upDownView.setTextColor(NumberFormatter.getColor(upDown));
                    upDownView.setText(NumberFormatter.formatChange(formattedUpDown));
                    upDownRateView.setTextColor(NumberFormatter.getColor(upDown));
                    upDownRateView.setText(rateText);

                    turnoverRateView.setText(rateText);
                    amplitudeView.setText(NumberFormatter.formatChange(formattedTotalVol));
                }
            }

        } catch (Exception error) {
            // Any exception, including from a null entity or a zero last close in the division, is
            // printed and that update is skipped, leaving the views unchanged.
            error.printStackTrace();
        }
    }

    @Override
    public void resetChartInfo() {
        // Hides the overlay that shows the touched point's values.
        chartInfoView.hideTouchLayout();
    }

    @Override
    public void highlightIndicator(int targetLayoutId) {
        // A negative ID is treated as 0, so the first indicator label is highlighted.
        int id = targetLayoutId < 0 ? 0 : targetLayoutId;
        highlightTabs(this, id, indicatorTextIds);
    }

    /**
     * Lets a missing state text show as blank instead of passing null to setText.
     */
    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
