/*
 * Drives the pick-stock screens through their real views, with data served by the StandInBackend
 * rule; some tests replace its "strategies" list, or stop and restart the server. pickTab opens a
 * tab of the news page through openTab and waits until its list has rows. The row helper scrolls
 * to a position and waits for its view holder, and rows and items turn a list into strings the
 * tests can compare. The test's MainActivity is created on the first openTab call and reused for
 * later tabs within the same test. Self stocks are cleared before each test and the login is
 * cleared after it.
 */
package com.talrevel.stock.pick;

import static com.hz.hkus.HkUsQuotesTest.pull;
import static com.talrevel.stock.StandInBackend.waitFor;
import static com.talrevel.stock.activity.main.fragment.MarketTab.find;
import static com.talrevel.stock.activity.main.fragment.MarketTab.nextStarted;
import static com.talrevel.stock.activity.main.fragment.MarketTab.open;
import static com.talrevel.stock.activity.main.fragment.MarketTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.hz.hkus.entity.StrategyEntity;
import com.hz.hkus.entity.StrategyHeader;
import com.hz.hkus.entity.StrategyStock;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.login.LoginMobileActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.MarketTab;
import com.talrevel.stock.activity.main.fragment.MyStockTabFragment;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.pick.activity.StrategyDetailActivity;
import com.talrevel.stock.pick.fragment.MineChooseStockFragment;
import com.talrevel.stock.pick.fragment.SmartChooseStockFragment;
import com.teldavan.library.network.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendServer;

/**
 * The pick-stock pages, reached as the user does: MainActivity, the market tab's 资讯 page, its
 * 智能选股 and 我的策略 tabs, and the strategy detail screen they open; on the stand-in. The screen
 * is tall so that every row of a list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PickStockTest {
    /**
     * Positions of the smart-pick and my-strategies tabs on the news page, as passed to
     * MarketTab.newsTab.
     */
    private static final int SMART_PICKS = 3;
    private static final int MY_STRATEGIES = 4;

    /**
     * Its server field is reassigned when a test restarts the server, so the rule keeps holding
     * the running one.
     */
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Created lazily by openTab, so a second tab opened in the same test switches pages inside the
     * same activity.
     */
    private MainActivity main;

    @Before
    public void clearMyStocks() {
        // An empty self-stock list makes every "已添加" state depend only on what the test itself
        // adds.
        LocalSelfStockManager.setSelfStocks(Collections.emptyList(), 0);
    }

    @After
    public void logOut() {
        // Clears any login from logIn, so the next test starts as a guest.
        UserManager.cancelLogin(RuntimeEnvironment.getApplication());
    }

    private static void logIn(String token) {
        // The UserData is built from JSON that holds only userToken, so every other field keeps
        // its default value.
        UserManager.saveUserData(new Gson().fromJson("{\"userToken\":\"" + token + "\"}", UserData.class),
                RuntimeEnvironment.getApplication());
    }

    /** 行情 → 资讯 → the tab at this position: its page's view once the list has loaded. */
    private View pickTab(int position, Class<? extends Fragment> page) {
        View view = openTab(position, page);
        // Only a non-empty adapter ends the wait, so a load that fails times out here; the
        // failed-load test therefore calls openTab directly.
        waitFor(() -> list(view).getAdapter().getItemCount() > 0);
        return view;
    }

    private View openTab(int position, Class<? extends Fragment> page) {
        if (main == null) {
            main = MarketTab.start();
        }
        return MarketTab.newsTab(main, position, page);
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recycler_view);
    }

    /** The row at the position, laid out. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView creates holders only for rows it lays out, so scrolling comes first and the
        // lookup is retried until the row exists.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)).trim());
        }
        return rows;
    }

    /** The smart-pick list's items as "type:what" (8 header title, 7 strategy id, 5 and 6 stock name). */
    private static List<String> items(RecyclerView list) {
        List<String> items = new ArrayList<>();
        // Reads the adapter's data rather than its views, so rows that are not laid out still
        // count. Any item that is neither a header nor a strategy is cast to StrategyStock.
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            int type = ((MultiItemEntity) item).getItemType();
            String what = item instanceof StrategyHeader ? ((StrategyHeader) item).getTitle()
                    : item instanceof StrategyEntity ? ((StrategyEntity) item).getStrategyId()
                    : ((StrategyStock) item).getStockName();
            items.add(type + ":" + what);
        }
        return items;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A strategy of this type with one stock per name (stocks that the stand-in has no quote of). */
    /** A strategy whose stocks are these of the stand-in's stock table, by inner code. */
    private static Map<String, Object> strategy(String id, String type, String... innerCodes) {
        // Each inner code becomes one stock entry with the same pick price of "10.00".
        List<Map<String, String>> statsList = new ArrayList<>();
        for (String innerCode : innerCodes) {
            Map<String, String> stock = new HashMap<>();
            stock.put("innerCode", innerCode);
            stock.put("pickPrice", "10.00");
            statsList.add(stock);
        }
        Map<String, Object> strategy = new HashMap<>();
        strategy.put("strategyId", id);
        strategy.put("strategyType", type);
        // The name is "策略" followed by the id, so strategy "4" is named "策略4".
        strategy.put("strategyName", "策略" + id);
        strategy.put("statsList", statsList);
        return strategy;
    }

    @Test
    public void smartPicksShowTheStrategiesGroupedByTypeWithTheirStocks() {
        // Uses the server's default strategies, before any test replaces them.
        RecyclerView list = list(pickTab(SMART_PICKS, SmartChooseStockFragment.class));

        List<String> rows = rows(list);
        // Headers hold only the type, so row 0 is the header of type 0 and row 8 the header of
        // type 1; the strategies and their stocks fill the rows in between.
        assertEquals(13, rows.size());
        assertEquals("0", rows.get(0));
        assertEquals("均线多头 0 HK 短、中、长期均线多头排列，趋势向上 +1.86% 股票 选入价 累计涨幅", rows.get(1));
        assertEquals("腾讯控股 00700 352.00 +4.60% +自选", rows.get(2));
        assertEquals("美团-W 03690 110.50 +7.06% +自选", rows.get(3));
        assertEquals("放量突破 0 US 成交量放大并突破前期高点 +2.64% 股票 选入价 累计涨幅", rows.get(4));
        assertEquals("1", rows.get(8));
        assertEquals("低估值成长 1 US 市盈率低于行业均值、营收增速超过20% -0.35%", rows.get(12));
    }

    @Test
    public void plusSelfAddsTheStockToMyStocks() {
        RecyclerView list = list(pickTab(SMART_PICKS, SmartChooseStockFragment.class));

        // Row 2 is the first stock under the first strategy; its add button adds that stock to the
        // self-stock list.
        row(list, 2).findViewById(R.id.stock_add_btn).performClick();
        // The click's follow-up work is posted to the main looper, so it runs only once the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已添加", ((TextView) row(list, 2).findViewById(R.id.stock_add_status)).getText().toString());

        // Switches MainActivity to the my-stocks tab, where the added stock should appear.
        main.findViewById(R.id.menu2Layout).performClick();
        RecyclerView myStocks = find(main, MyStockTabFragment.class).getView().findViewById(R.id.myStockList);
        // the tab shows the list it had; pulling it down reloads it
        pull(find(main, MyStockTabFragment.class).getView().findViewById(com.talrevel.stock.app3.R.id.refreshLayout), 300);
        // Waits for exactly one row whose text no longer contains "--".
        waitFor(() -> myStocks.getChildCount() == 1 && !texts(myStocks.getChildAt(0)).contains("--"));
        assertEquals("腾讯控股 00700 368.20 +2.35%", texts(myStocks.getChildAt(0)).trim());
    }

    @Test
    public void aStrategyOpensItsDetailWithItsStocksPricesAndReturns() {
        RecyclerView list = list(pickTab(SMART_PICKS, SmartChooseStockFragment.class));

        // Row 4 is the second strategy's row, as the smart-pick list test shows.
        row(list, 4).performClick();
        StrategyDetailActivity detail = open(StrategyDetailActivity.class);
        RecyclerView stocks = detail.findViewById(R.id.recycler_view);
        // The detail screen loads its stocks on its own, so the test waits for all three before
        // reading them.
        waitFor(() -> stocks.getAdapter().getItemCount() == 3);

        assertEquals("放量突破", text(detail, R.id.pageTitle));
        assertEquals("成交量放大并突破前期高点", text(detail, R.id.strategy_description));
        assertEquals("+2.64%", text(detail, R.id.strategy_rate));
        assertEquals("英伟达 NVDA 801.00 875.20 +9.26% +3.45%", texts(row(stocks, 0)).trim());
        assertEquals("拼多多 PDD 125.00 121.60 -2.72% +4.10%", texts(row(stocks, 2)).trim());
    }

    @Test
    public void subscribingAStrategyListsItInMyStrategies() {
        logIn("pick-user");
        RecyclerView smart = list(pickTab(SMART_PICKS, SmartChooseStockFragment.class));
        // Row 8 is the header of type 1, so row 9 is the first strategy of that type, the one
        // titled "高股息".
        row(smart, 9).performClick();
        StrategyDetailActivity detail = open(StrategyDetailActivity.class);
        waitFor(() -> "高股息".equals(text(detail, R.id.pageTitle)));

        detail.findViewById(R.id.strategy_subscribe).performClick();
        // Subscribing works here because logIn ran first; a guest is sent to the login screen
        // instead.
        waitFor(() -> "已订阅".equals(text(detail, R.id.strategy_subscribe)));

        // The second tab opens in the same MainActivity and reloads its list, which now holds the
        // subscribed strategy.
        RecyclerView mine = list(pickTab(MY_STRATEGIES, MineChooseStockFragment.class));
        assertEquals(Collections.singletonList("高股息 财务面 港股 连续三年股息率高于5%的蓝筹 +0.21%"), rows(mine));
        // The row's sb_bg view is the clickable area that opens the strategy detail again.
        row(mine, 0).findViewById(R.id.sb_bg).performClick();
        StrategyDetailActivity again = open(StrategyDetailActivity.class);
        waitFor(() -> "高股息".equals(text(again, R.id.pageTitle)));
    }

    @Test
    public void myStrategiesWithoutAnyShowTheEmptyState() {
        // This token's user has no strategies, so the list must show its empty-state text.
        logIn("pick-user-without-strategies");
        View page = pickTab(MY_STRATEGIES, MineChooseStockFragment.class);

        assertEquals("暂无数据", texts(list(page)).trim());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void listRowsAreAHeaderPerTypeEachStrategyItsStocksAndTheLastStockAFooter() {
        List<Object> strategies = new ArrayList<>();
        // Strategies 1 and 4 share type 0, strategy 3 has type 1, and strategy 2 has none.
        strategies.add(strategy("1", "0", "10001", "10002", "10003"));
        strategies.add(strategy("2", "", "10004")); // no type: left out
        strategies.add(strategy("3", "1"));
        strategies.add(strategy("4", "0", "10005"));
        backend.server.put("strategies", strategies);
        View page = pickTab(SMART_PICKS, SmartChooseStockFragment.class);

        // Worked example: strategy 1 gives 7:1 and its three stocks 5, 5, 6, the last one being
        // type 6. Strategy 4 joins the type-0 group after it even though it was listed after
        // strategy 3. Strategy 3 follows under its own header 8:1 with no stocks, and strategy 2
        // is dropped.
        assertEquals(Arrays.asList("8:0", "7:1", "5:华东电子", "5:江南银行", "6:北辰能源", "7:4", "6:中原重工", "8:1", "7:3"), items(list(page)));
        // the gap over a header shows for every group but the first
        assertEquals(View.GONE, row(list(page), 0).findViewById(R.id.line).getVisibility());
        // Row 7 is the second header (8:1), so it is the first to show the line above it.
        assertEquals(View.VISIBLE, row(list(page), 7).findViewById(R.id.line).getVisibility());
    }

    @Test
    public void aFullPageLoadsTheNextOnPullingUpWhichAddsItsOwnGroupsAndAShortPageEndsLoading() {
        List<Object> strategies = new ArrayList<>();
        // Twenty-two stockless strategies of one type, so the first page's row count is one header
        // plus strategies only.
        for (int i = 0; i < 22; i++) {
            strategies.add(strategy(String.valueOf(i), "0"));
        }
        backend.server.put("strategies", strategies);
        View page = pickTab(SMART_PICKS, SmartChooseStockFragment.class);
        // 21 rows means the first page held 20 strategies under one header.
        assertEquals(21, list(page).getAdapter().getItemCount());

        // A negative distance pulls up, which asks for the next page.
        assertTrue(pull(page.findViewById(R.id.smartRefresh), -300));
        waitFor(() -> list(page).getAdapter().getItemCount() == 24);
        List<String> items = items(list(page));
        // The next page brings its own 8:0 header before strategies 20 and 21, even though they
        // share the type of the page before.
        assertEquals(Arrays.asList("7:19", "8:0", "7:20", "7:21"), items.subList(20, 24));
        // That page held only two strategies, so no further page is loaded and the second pull-up
        // is expected to return false.
        assertFalse(pull(page.findViewById(R.id.smartRefresh), -300));
    }

    @Test
    public void aStockAlreadyAddedOpensItsQuote() {
        // Inner code 100000 is the stock in row 2, whose quote opens below with code 00700, so
        // that row starts out as already added.
        LocalSelfStockManager.addSelfStock("100000", 0);
        RecyclerView list = list(pickTab(SMART_PICKS, SmartChooseStockFragment.class));
        assertEquals("已添加", ((TextView) row(list, 2).findViewById(R.id.stock_add_status)).getText().toString());

        row(list, 2).findViewById(R.id.stock_add_btn).performClick();
        // Because the stock is already in the list, the button opens its quote screen instead of
        // adding it again.
        Intent quote = nextStarted();
        assertEquals("com.teldavan.library.ui.stock.QuoteDetailStockActivity", quote.getComponent().getClassName());
        assertEquals("00700", ((RequestContext) quote.getSerializableExtra(SystemBasicActivity.INIT_REQUEST)).getStockCode());
    }

    @Test
    public void aGuestIsAskedToLogInBeforeSubscribing() {
        RecyclerView list = list(pickTab(SMART_PICKS, SmartChooseStockFragment.class));
        // Row 1 is the first strategy. No logIn runs in this test, so the user is a guest.
        row(list, 1).performClick();
        StrategyDetailActivity detail = open(StrategyDetailActivity.class);

        detail.findViewById(R.id.strategy_subscribe).performClick();
        assertEquals(LoginMobileActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The button keeps its unsubscribed label, since nothing was subscribed.
        assertEquals("订阅", text(detail, R.id.strategy_subscribe));
    }

    @Test
    public void aFailedLoadShowsTheStateViewAndRetryLoadsAgain() throws Exception {
        // The port is kept so the restarted server listens where the app already sends its
        // requests.
        int port = backend.server.port();
        backend.server.stop();
        // openTab rather than pickTab, because pickTab would wait for rows that a failed load
        // never brings.
        View page = openTab(SMART_PICKS, SmartChooseStockFragment.class);
        waitFor(() -> page.findViewById(R.id.noNetWordView).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) page.findViewById(R.id.nonet_content)).getText().toString());
        assertEquals(View.GONE, list(page).getVisibility());

        // backend.server points at the running server again.
        backend.server = BackendServer.start(port);
        page.findViewById(R.id.retry_request).performClick();
        // 13 rows, the same count as the default smart-pick list.
        waitFor(() -> list(page).getVisibility() == View.VISIBLE && list(page).getAdapter().getItemCount() == 13);
        assertEquals(View.GONE, page.findViewById(R.id.noNetWordView).getVisibility());
    }
}
