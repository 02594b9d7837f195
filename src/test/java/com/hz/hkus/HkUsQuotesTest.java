/*
 * Robolectric tests of the HK and US quote screens, run against a backend held by a JUnit rule.
 * Each test builds the main screen, selects a market page and waits with waitFor until a list has
 * data rows. It then reads cell text from RecyclerView rows and clicks rows or entries. Each click
 * is checked by taking the next started intent: a named activity to build, a quote screen's stock
 * code, or a web page's URL. Some tests stop, restart or reseed the backend, and pull drives
 * SmartRefreshLayout with touch events to reach refresh, load-more, error and empty states.
 */
package com.hz.hkus;

import com.teldavan.library.network.RequestContext;
import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hz.hkus.quotes.activity.HKUSHotConceptActivity;
import com.hz.hkus.quotes.activity.HotHKETFActivity;
import com.hz.hkus.quotes.activity.HotUSETFActivity;
import com.hz.hkus.quotes.activity.PanRisingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;

import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendServer;

/**
 * The HK and US quote screens, reached from the market tab's 港股 and 美股 pages on the stand-in.
 * The screen is tall so that every row of a page is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HkUsQuotesTest {
    /**
     * Compared with the started intent's class name as a string rather than through a class
     * literal.
     */
    private static final String QUOTE_SCREEN = "com.teldavan.library.ui.stock.QuoteDetailStockActivity";

    /**
     * Its server field is what tests stop, replace with a restarted server, or feed new data
     * through.
     */
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** The market tab's page at the position (1 港股, 2 美股), once its list has loaded. */
    private static View marketPage(int position) {
        // setup() runs the activity through create, start and resume, so each call gets a fresh
        // main screen that loads its own data.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.marketStockViewPager);
        // The tab is selected only once the pager has an adapter to select into.
        waitFor(() -> pager.getAdapter() != null);
        ((TabLayout) main.findViewById(R.id.marketTabLayout)).getTabAt(position).select();
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
        // A row count above zero means data rows beyond the headers have been bound, not just an
        // empty list.
        waitFor(() -> page.getView() != null && rows(page.getView()) > 0);
        return page.getView();
    }

    /** The screen the last click started, once started. */
    private static <T extends Activity> T opened(Class<T> type) {
        // Robolectric queues every intent the app starts and this call removes the oldest, so each
        // click must be matched by exactly one of these helpers.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric does not start the target itself, so the activity is built from the captured
        // intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The stock code of the quote screen the last click asked for. */
    private static String openedStock() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QUOTE_SCREEN, intent.getComponent().getClassName());
        // The stock code travels inside the serializable request context stored under
        // INIT_REQUEST.
        return ((RequestContext) intent.getSerializableExtra(SystemBasicActivity.INIT_REQUEST)).getStockCode();
    }

    private static String openedUrl() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Web screens carry their URL in the same INIT_REQUEST extra, as an
        // ActivityRequestContext.
        return ((ActivityRequestContext) intent.getSerializableExtra(SystemBasicActivity.INIT_REQUEST)).getUrl();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        // An exact 720 by 6000 pixel measure and layout makes the list bind view holders for rows
        // far down a long list, which could otherwise have no holder for
        // findViewHolderForAdapterPosition to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list;
    }

    /** Data rows of the page's list (headers aside). */
    private static int rows(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        // Before the adapter is set the count is 0; otherwise header items are subtracted, so 21
        // items under one header count as 20 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - headers(list);
    }

    private static int headers(RecyclerView list) {
        // Assumes every list here uses BaseQuickAdapter, whose header views take the first adapter
        // positions.
        return ((com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount();
    }

    /** The text of a view in data row i (headers aside) of the list. */
    private static String cell(View root, int listId, int i, int id) {
        RecyclerView list = list(root, listId);
        // Data row i sits after the headers: with one header, row 0 is adapter position 1.
        View row = list.findViewHolderForAdapterPosition(headers(list) + i).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void clickRow(View root, int listId, int i) {
        RecyclerView list = list(root, listId);
        list.findViewHolderForAdapterPosition(headers(list) + i).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; returns
     * null when no view in the tree matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The instanceof test in the loop condition makes a view that is not a group end the loop
        // at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        // isShown is true only when the view and all its ancestors are visible, so text inside a
        // hidden state layout does not count.
        return view != null && view.isShown();
    }

    /**
     * A finger drag over the refresh layout: down (dy > 0) refreshes, up (dy < 0) loads more. True
     * when it started a refresh or load.
     */
    public static boolean pull(SmartRefreshLayout layout, float dy) {
        // All four events share one down time and are spaced 10 ms apart as one gesture; positive
        // dy moves the finger down from y 500.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 500 + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 500 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
        // Read before the looper is idled, so a load that both starts and finishes during the idle
        // still counts as started.
        boolean started = layout.isRefreshing() || layout.isLoading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a fling of the list settles
        return started;
    }

    @Test
    public void hkMarketPageShowsPlatesAndStocksByRate() {
        View page = marketPage(1);

        assertEquals("互联网", cell(page, R.id.industry_grid, 0, R.id.stock_name));
        assertEquals("+2.47%", cell(page, R.id.industry_grid, 0, R.id.stock_rate));
        assertEquals("快手-W", cell(page, R.id.industry_grid, 0, R.id.stock_parent_name));
        assertEquals("新能源车", cell(page, R.id.concept_grid, 0, R.id.stock_name));
        assertEquals(20, rows(page));
        assertEquals("快手-W", cell(page, R.id.recycler_view, 0, R.id.stock_name));
        assertEquals("港", cell(page, R.id.recycler_view, 0, R.id.stock_type));
        assertEquals("52.30", cell(page, R.id.recycler_view, 0, R.id.stock_lastest_price));
        assertEquals("+6.02%", cell(page, R.id.recycler_view, 0, R.id.stock_today_date));

        // The second row opens the quote screen for its own stock.
        clickRow(page, R.id.recycler_view, 1);
        assertEquals("01211", openedStock());
    }

    @Test
    public void usMarketPageShowsIndustriesAndTheLeadingStocks() {
        View page = marketPage(2);

        assertEquals("科技", cell(page, R.id.industry_grid, 0, R.id.stock_name));
        assertEquals(12, rows(page));
        assertEquals("拼多多", cell(page, R.id.recycler_view, 0, R.id.stock_name));
        assertEquals("美", cell(page, R.id.recycler_view, 0, R.id.stock_type));
        assertEquals("蔚来", cell(page, R.id.recycler_view, 11, R.id.stock_name));
    }

    @Test
    public void hotIndustryShowsThePlateSortsAndOpensAStock() {
        clickRow(marketPage(1), R.id.industry_grid, 0);
        HKUSHotConceptActivity industry = opened(HKUSHotConceptActivity.class);
        // Seven rows match the plate's counts below: 5 up, 2 down and 0 flat.
        waitFor(() -> rows(industry.getWindow().getDecorView()) == 7);
        View screen = industry.getWindow().getDecorView();

        assertEquals("互联网", text(industry, R.id.platename));
        assertEquals("+2.47%", text(industry, R.id.updatedownrate));
        assertEquals("5", text(industry, R.id.upnum));
        assertEquals("2", text(industry, R.id.downnum));
        assertEquals("0", text(industry, R.id.equalnum));
        assertEquals("港股上市的互联网平台公司。", text(industry, R.id.descibe));
        assertEquals("快手-W", cell(screen, R.id.recycler_view, 0, R.id.name_code_tv));
        assertEquals("01024", cell(screen, R.id.recycler_view, 0, R.id.code_value_tv));

        // Toggling the rate sort reorders the rows; the wait ends once the new first row is bound.
        industry.findViewById(R.id.up_or_down_tv).performClick();
        waitFor(() -> "阿里巴巴-SW".equals(cell(screen, R.id.recycler_view, 0, R.id.name_code_tv)));

        clickRow(screen, R.id.recycler_view, 0);
        assertEquals("09988", openedStock());

        // a US industry and an HK concept list their own plate's stocks
        for (Object[] plate : new Object[][]{{2, R.id.industry_grid, 1, "半导体", "英伟达"}, {1, R.id.concept_grid, 0, "新能源车", "比亚迪股份"}}) {
            clickRow(marketPage((int) plate[0]), (int) plate[1], (int) plate[2]);
            HKUSHotConceptActivity list = opened(HKUSHotConceptActivity.class);
            waitFor(() -> rows(list.getWindow().getDecorView()) == 3);
            assertEquals(plate[3], text(list, R.id.platename));
            assertEquals(plate[4], cell(list.getWindow().getDecorView(), R.id.recycler_view, 0, R.id.name_code_tv));
        }
    }

    @Test
    public void panRisingShowsTheMoversUnderTheSortHeader() {
        marketPage(2).findViewById(R.id.pan_entry).performClick();
        PanRisingActivity movers = opened(PanRisingActivity.class);
        View screen = movers.getWindow().getDecorView();
        waitFor(() -> rows(screen) == 12);

        // Headers show two labels joined by a bar, and each row carries both values: 124.76 and
        // 121.60, +2.60% and +4.10%.
        assertEquals("盘前价|收盘价", text(movers, R.id.price_header));
        assertEquals("盘前|昨日涨幅", text(movers, R.id.rate_header));
        assertEquals("拼多多", cell(screen, R.id.recycler_view, 0, R.id.stock_name));
        assertEquals("124.76", cell(screen, R.id.recycler_view, 0, R.id.stock_lastest_price));
        assertEquals("121.60", cell(screen, R.id.recycler_view, 0, R.id.stock_selected_price));
        assertEquals("+2.60%", cell(screen, R.id.recycler_view, 0, R.id.stock_today_date));
        assertEquals("+4.10%", cell(screen, R.id.recycler_view, 0, R.id.stock_total_rate));

        // Clicking the rate header resorts the rows, bringing a different stock to the top.
        movers.findViewById(R.id.rate_header).performClick();
        waitFor(() -> "蔚来".equals(cell(screen, R.id.recycler_view, 0, R.id.stock_name)));

        clickRow(screen, R.id.recycler_view, 0);
        assertEquals("NIO", openedStock());
    }

    @Test
    public void hotHkEtfHasOneTabPerListType() {
        marketPage(1).findViewById(R.id.etf_entry).performClick();
        HotHKETFActivity etfs = opened(HotHKETFActivity.class);
        ViewPager pager = (ViewPager) etfs.findViewById(R.id.vp_hk_etf);
        // Ready only when the adapter reports all three list types as pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        assertTrue(shows(etfs, "杠杆及反向") && shows(etfs, "指数") && shows(etfs, "商品"));
        // Clicking the tab text inside the tab layout selects the index page, position 1.
        withText(etfs.findViewById(R.id.tbl_uk_etf), "指数").performClick();
        View index = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitFor(() -> index != null && rows(index) == 3);
        assertEquals("盈富基金", cell(index, R.id.recycler_view, 0, R.id.tv_name_hk_etf));
        assertEquals("1x", cell(index, R.id.recycler_view, 0, R.id.tv_multiple_hk_etf));
        assertEquals("17.520", cell(index, R.id.recycler_view, 0, R.id.tv_price_hk_etf));
        assertEquals("+1.10%", cell(index, R.id.recycler_view, 0, R.id.tv_rate_hk_etf));

        clickRow(index, R.id.recycler_view, 0);
        assertEquals("02800", openedStock());
    }

    @Test
    public void hotUsEtfShowsTheGridTheBriefAndTwoLists() {
        marketPage(2).findViewById(R.id.etf_entry).performClick();
        HotUSETFActivity etfs = opened(HotUSETFActivity.class);
        ViewPager pager = (ViewPager) etfs.findViewById(R.id.viewpager);
        // The pager's first child is the first list page; it is ready once its 8 rows are bound.
        waitFor(() -> rows(pager.getChildAt(0)) == 8);

        assertEquals(6, list(etfs.getWindow().getDecorView(), R.id.gridRecyclerview).getAdapter().getItemCount());
        assertEquals("ETF即交易型开放式指数基金，像股票一样交易，一次买入一篮子资产。", text(etfs, R.id.briefinfo_tv));
        // The tab strip's first child holds one view per tab, here two.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) etfs.findViewById(R.id.common_tab)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("三倍做多纳指ETF", cell(pager.getChildAt(0), R.id.recycler_view, 0, R.id.stock_name));
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("三倍做空纳指ETF", cell(pager.getChildAt(1), R.id.recycler_view, 0, R.id.stock_name));

        clickRow(pager.getChildAt(1), R.id.recycler_view, 0);
        assertEquals("SQQQ", openedStock());
        // The second grid item opens a web page whose URL carries the item's type as a query
        // parameter, and the introduction button opens a fixed web page.
        clickRow(etfs.getWindow().getDecorView(), R.id.gridRecyclerview, 1);
        assertEquals("https://h5.broker.example/multipage/etf-type/index.html#/?type=2", openedUrl());
        etfs.findViewById(R.id.introduction_btn).performClick();
        assertEquals("https://h5.broker.example/multipage/introduce-ETF/index.html#/", openedUrl());
    }

    /**
     * Opens the HK ETF screen and returns the view of the tab at the position once its list has
     * data rows.
     */
    private static View hkEtfTab(int position) {
        marketPage(1).findViewById(R.id.etf_entry).performClick();
        ViewPager pager = (ViewPager) opened(HotHKETFActivity.class).findViewById(R.id.vp_hk_etf);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitFor(() -> tab.getView() != null && rows(tab.getView()) > 0);
        return tab.getView();
    }

    @Test
    public void listsRefreshAndLoadMoreAndAShortPageEndsLoading() {
        View leveraged = hkEtfTab(0);
        SmartRefreshLayout refresh = (SmartRefreshLayout) leveraged.findViewById(R.id.smartRefresh);
        assertEquals(20, rows(leveraged));

        // Pulling up loads the next page, which has only 2 rows, so 20 + 2 = 22; a page that short
        // ends loading, and a second pull up starts nothing.
        pull(refresh, -300);
        waitFor(() -> rows(leveraged) == 22);
        assertFalse(pull(refresh, -300));

        // Pulling down refreshes, replacing the 22 rows with the first page of 20.
        pull(refresh, 300);
        waitFor(() -> rows(leveraged) == 20);
    }

    @Test
    public void hotUsEtfRefreshesAndLoadsMore() throws IOException {
        marketPage(2).findViewById(R.id.etf_entry).performClick();
        HotUSETFActivity etfs = opened(HotUSETFActivity.class);
        ViewPager pager = (ViewPager) etfs.findViewById(R.id.viewpager);
        SmartRefreshLayout refresh = (SmartRefreshLayout) etfs.findViewById(R.id.smartRefreshLayout);
        waitFor(() -> rows(pager.getChildAt(0)) == 8);

        // A load-more starts, but the list keeps its 8 rows.
        assertTrue(pull(refresh, -300));
        waitFor(() -> !refresh.isLoading());
        assertEquals(8, rows(pager.getChildAt(0)));

        JsonObject quotes;
        // Reads the backend's data file, changes only the brief in its quotes object and puts it
        // back, so the next refresh returns the new brief.
        try (FileReader data = new FileReader("stubs/standin/backend-data.json")) {
            quotes = new Gson().fromJson(data, JsonObject.class).getAsJsonObject("quotes");
        }
        quotes.addProperty("usEtfBrief", "今日ETF资金净流入居前。");
        backend.server.put("quotes", quotes);
        pull(refresh, 300);
        waitFor(() -> "今日ETF资金净流入居前。".equals(text(etfs, R.id.briefinfo_tv)));
        assertEquals(8, rows(pager.getChildAt(0)));
    }

    @Test
    public void anErrorShowsTheErrorStateAndRetryReloads() throws IOException {
        View page = marketPage(2);
        // The server stops before the movers screen opens, so its first load fails and the error
        // text shows.
        backend.server.stop();
        page.findViewById(R.id.pan_entry).performClick();
        PanRisingActivity movers = opened(PanRisingActivity.class);
        waitFor(() -> shows(movers, "加载失败，点击重试"));

        // A new server on the same settings port lets the retry reach it; the retry reloads all 12
        // rows and hides the error text.
        backend.server = BackendServer.start(BackendServer.settingPort());
        withText(movers.getWindow().getDecorView(), "加载失败，点击重试").performClick();
        waitFor(() -> rows(movers.getWindow().getDecorView()) == 12);
        assertFalse(shows(movers, "加载失败，点击重试"));
        assertTrue(movers.findViewById(R.id.recycler_view).isShown());
    }

    @Test
    public void noDataShowsTheEmptyStateAndAFailedLoadMoreKeepsTheRows() {
        // A bare activity serves as the launcher; the plate code matches no data, so the screen
        // shows its empty text and hides the list.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        HKUSHotConceptActivity.start(launcher, "no-such-plate", 13, 0);
        HKUSHotConceptActivity none = opened(HKUSHotConceptActivity.class);
        waitFor(() -> shows(none, "暂无数据"));
        assertFalse(none.findViewById(R.id.recycler_view).isShown());

        // Both ETF lists are loaded before the server stops, so only their load-more requests
        // fail.
        View leveraged = hkEtfTab(0);
        marketPage(2).findViewById(R.id.etf_entry).performClick();
        HotUSETFActivity usEtfs = opened(HotUSETFActivity.class);
        View gainers = ((ViewPager) usEtfs.findViewById(R.id.viewpager)).getChildAt(0);
        waitFor(() -> rows(gainers) == 8);
        backend.server.stop();
        // The pull still starts a load; once it ends, the 20 rows already shown stay and the list
        // stays visible.
        assertTrue(pull((SmartRefreshLayout) leveraged.findViewById(R.id.smartRefresh), -300));
        waitFor(() -> !((SmartRefreshLayout) leveraged.findViewById(R.id.smartRefresh)).isLoading());
        assertEquals(20, rows(leveraged));
        assertTrue(leveraged.findViewById(R.id.recycler_view).isShown());

        SmartRefreshLayout usRefresh = (SmartRefreshLayout) usEtfs.findViewById(R.id.smartRefreshLayout);
        // The US ETF screen behaves the same way: its 8 rows and its page survive the failed load.
        assertTrue(pull(usRefresh, -300));
        waitFor(() -> !usRefresh.isLoading());
        assertEquals(8, rows(gainers));
        assertTrue(gainers.isShown());
    }
}
