/*
 * Opens QuoteDetailStockActivity through open(): it builds MainActivity with a urlType "3" intent,
 * scans the activities it started for the quote screen of the requested inner code, builds that
 * screen, and waits for its first price. Each controller is kept in the static OPENED list so
 * teardown can close every screen. AccountManager's static screen fields are cleared before each
 * test. Tests steer the server through "pushMillis", "level2warning" and "quoteAccount". Helpers
 * read texts and colors, touch the chart and read its overlay, select chart tabs, and advance the
 * main looper by 400 ms of clock time.
 */
package com.teldavan.library.ui.stock;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramevan.library.widget.pultorefresh.SmallPullToRefreshListView;
import com.google.gson.Gson;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.activity.login.LoginMobileActivity;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.ParamsList;
import com.talrevel.stock.data.manager.AccountManager;
import com.teldavan.library.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The quote detail screen, opened the way the app opens it: a stock link (urlType 3) starts
 * MainActivity, which opens the screen through AccountManager.openStock; the stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailStockActivityTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Static because open is static; it collects the screens a test opens and is emptied in
     * teardown.
     */
    private static final List<ActivityController<QuoteDetailStockActivity>> OPENED = new ArrayList<>();

    /** A new process: no screen was shown yet. */
    @Before
    public void freshProcess() {
        // These static fields outlive a test in the same JVM, so a leftover activity or context
        // from an earlier test could otherwise be used.
        AccountManager.topActivity = null;
        AccountManager.context = null;
    }

    /** The user leaves the quote screens. */
    @After
    public void closeScreens() {
        for (ActivityController<QuoteDetailStockActivity> controller : OPENED) {
            // Walks each screen through the end of its lifecycle, in order, so nothing it started
            // keeps running into the next test.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    private static ActivityController<QuoteDetailStockActivity> open(String innerCode, String name, String code,
                                                                     String market) {
        // params holds an empty first entry, then the name, code and market, in that order.
        ParamsList params = new Gson().fromJson("{\"params\":[\"\",\"" + name + "\",\"" + code + "\",\"" + market
                + "\"]}", ParamsList.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("urlType", "3")
                .putExtra("id", innerCode).putExtra("params", params)).setup().get();
        // MainActivity may start other activities first, so intents without a component, for
        // another class, or for another inner code are skipped.
        Intent quote = shadowOf(main.getApplication()).getNextStartedActivity();
        while (!QuoteDetailStockActivity.class.getName().equals(quote.getComponent() == null ? null
                : quote.getComponent().getClassName()) || !innerCode.equals(((com.teldavan.library.network.RequestContext)
                quote.getSerializableExtra(SystemBasicActivity.INIT_REQUEST)).getInnerCode())) {
            quote = shadowOf(main.getApplication()).getNextStartedActivity();
        }
        ActivityController<QuoteDetailStockActivity> controller =
                Robolectric.buildActivity(QuoteDetailStockActivity.class, quote).setup();
        OPENED.add(controller);
        idle(); // the first frame lays the screen out before the answers come
        // A non-empty newPrice marks the arrival of the first quote answer.
        waitFor(() -> !text(controller.get(), R.id.newPrice).isEmpty());
        // A second idle lets work posted after that answer finish before the test reads the
        // screen.
        idle();
        return controller;
    }

    private static boolean needsConfirm(QuoteDetailStockActivity activity) {
        try {
            // needConfirm is private, so it is read by reflection; any reflective failure fails
            // the test as an AssertionError.
            java.lang.reflect.Field field = QuoteDetailStockActivity.class.getDeclaredField("needConfirm");
            field.setAccessible(true);
            return field.getBoolean(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static QuoteDetailStockActivity openStock() {
        // 平安银行 on market "2", inner code 1002, used by most tests.
        return open("1002", "平安银行", "000001", "2").get();
    }

    private static void idle() {
        // idleFor advances the looper clock by 400 ms and runs delayed tasks falling due within
        // it, not only tasks that are ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String text(QuoteDetailStockActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int color(QuoteDetailStockActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Touches the chart at a share of its width (upper part) and lets go; the overlay's texts. */
    private static String[] touchChart(QuoteDetailStockActivity activity, float share, int overlayId) {
        View chart = activity.findViewById(R.id.timeImageView);
        // Touching at 30% of the height keeps the touch in the upper price area; a tap near the
        // bottom switches the indicator instead.
        touch(chart, MotionEvent.ACTION_DOWN, chart.getWidth() * share, chart.getHeight() * 0.3f);
        // The texts are read between press and release, because the overlay hides on release.
        String[] shown = {text(activity, R.id.touch_time), text(activity, R.id.touch_price_title), text(activity, overlayId)};
        touch(chart, MotionEvent.ACTION_UP, chart.getWidth() * share, chart.getHeight() * 0.3f);
        return shown;
    }

    private static void selectTab(QuoteDetailStockActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tab_layout_chart)).getTabAt(index).select();
        idle();
    }

    private static ListView tradeList(QuoteDetailStockActivity activity) {
        // The pull-to-refresh widget wraps the ListView; getRefreshableView returns that inner
        // list.
        return ((SmallPullToRefreshListView) activity.findViewById(R.id.pullListView)).getRefreshableView();
    }

    private static String firstTradeTime(QuoteDetailStockActivity activity) {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter. Before
        // any trades load, this returns an empty string.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) tradeList(activity).getAdapter();
        if (adapter == null || adapter.getWrappedAdapter().getCount() == 0) {
            return "";
        }
        // Builds row 0 straight from the wrapped adapter, so it does not need the list to be laid
        // out.
        View row = adapter.getWrappedAdapter().getView(0, null, tradeList(activity));
        return ((TextView) row.findViewById(R.id.tradeName)).getText().toString();
    }

    @Test
    public void titleShowsNameCodePriceAndChange() {
        QuoteDetailStockActivity activity = openStock();

        assertEquals("平安银行000001", text(activity, R.id.titleStockName));
        assertEquals("深", text(activity, R.id.titleStockTypeTxt));
        assertEquals("交易中", text(activity, R.id.titleStockCode));
        assertEquals("11.52", text(activity, R.id.titlePrice)); // the price of the lists
        assertEquals(text(activity, R.id.newPrice), text(activity, R.id.titlePrice));
        assertEquals(text(activity, R.id.updown), text(activity, R.id.titleUpDown));
        // An optional sign, digits, then exactly two decimals and a percent sign.
        assertTrue(text(activity, R.id.titleUpDownRate).matches("[+-]?\\d+\\.\\d{2}%"));
        assertEquals(text(activity, R.id.updownRate), text(activity, R.id.titleUpDownRate));
    }

    @Test
    public void topBlockShowsTheSnapshotFieldsOfItsMarket() {
        QuoteDetailStockActivity share = openStock();
        assertEquals("市盈率", text(share, R.id.stockTotalValueTitleView));
        assertEquals("5.12", text(share, R.id.stockTotalValue));
        assertEquals("总市值", text(share, R.id.amplitudeTitleView));
        assertEquals("1940.59亿", text(share, R.id.amplitudeView));
        assertEquals("11.62", text(share, R.id.closePrice)); // 11.52 at -0.86%

        // The same code 000001, but with market "3" and inner code 1, which opens an index with
        // its own fields.
        QuoteDetailStockActivity index = open("1", "上证指数", "000001", "3").get();
        assertEquals("涨家数", text(index, R.id.buyTitleView));
        assertEquals("1203", text(index, R.id.buyValue));
        assertEquals("跌家数", text(index, R.id.amplitudeTitleView));
        assertEquals("856", text(index, R.id.amplitudeView));
        assertEquals("平家数", text(index, R.id.turnoverTitleView));
        assertEquals("120", text(index, R.id.turnoverView));

        // A long pushMillis keeps values steady while they are asserted, unlike the 100 ms the
        // push test uses to see a change.
        backend.server.put("pushMillis", 60000);
        QuoteDetailStockActivity hk = open("100000", "腾讯控股", "00700", "5").get();
        assertEquals("港", text(hk, R.id.titleStockTypeTxt));
        assertEquals("52周最高", text(hk, R.id.sellTitleView));
        assertEquals("467.675", text(hk, R.id.sellValue));
        assertEquals("52周最低", text(hk, R.id.amplitudeTitleView));
        assertEquals("251.825", text(hk, R.id.amplitudeView));
        assertEquals("12.50%", text(hk, R.id.turnoverView));
        assertEquals("3.58万亿", text(hk, R.id.canTradeValue));
        assertEquals("368.200", text(hk, R.id.newPrice)); // the price of the lists
    }

    @Test
    public void chartTabsSwitchBetweenMinuteFiveDayAndKLineCharts() {
        QuoteDetailStockActivity activity = openStock();
        // Shares 0 and 1 touch the left and right edges, giving the first minute, 09:30, and the
        // last, 14:59.
        String[] minuteFirst = touchChart(activity, 0, R.id.touch_price);
        String[] minuteLast = touchChart(activity, 1, R.id.touch_price);
        assertEquals("09:30", minuteFirst[0]);
        assertEquals("14:59", minuteLast[0]);
        assertEquals("价格", minuteLast[1]);

        selectTab(activity, 1);
        // five days end with today's minute line and start days earlier
        waitFor(() -> !touchChart(activity, 0, R.id.touch_price)[2].equals(minuteFirst[2]));
        assertEquals(minuteLast[2], touchChart(activity, 1, R.id.touch_price)[2]);

        selectTab(activity, 2);
        // The K-line tab is recognised by the overlay's price title changing to "今开".
        waitFor(() -> "今开".equals(touchChart(activity, 1, R.id.touch_price)[1]));
        assertEquals("2024-06-07", touchChart(activity, 1, R.id.touch_price)[0]);

        // Tab 4 opens a popup menu instead of a chart, and its first entry picks 5-minute bars.
        selectTab(activity, 4);
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_marker_menu1).performClick();
        idle();
        assertEquals("5分钟", text(activity, R.id.tv_tab_text));
        waitFor(() -> "06-07 14:59".equals(touchChart(activity, 1, R.id.touch_price)[0]));
        // At 95% of the width the touch lands one bar before the last; the step from 14:59 to
        // 14:54 is one 5-minute bar.
        assertEquals("06-07 14:54", touchChart(activity, 0.95f, R.id.touch_price)[0]);
    }

    /** 平安银行's quote screen on its K-line tab, turned to landscape. */
    private static QuoteDetailStockActivity landscapeKLine() {
        ActivityController<QuoteDetailStockActivity> controller = open("1002", "平安银行", "000001", "2");
        QuoteDetailStockActivity activity = controller.get();
        selectTab(activity, 2);
        waitFor(() -> "今开".equals(touchChart(activity, 1, R.id.touch_price)[1]));
        // Adds the landscape qualifier and passes the new configuration to the running screen
        // through its controller.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        idle();
        return activity;
    }

    @Test
    public void landscapeStripShowsTheDaysHighAndVolumeAndATouchedBarsHigh() {
        backend.server.put("pushMillis", 60000);
        QuoteDetailStockActivity activity = landscapeKLine();
        // Before any touch, the landscape strip repeats the portrait high and volume.
        assertEquals(text(activity, R.id.highPrice), text(activity, R.id.hHighPrice));
        assertEquals(text(activity, R.id.volView), text(activity, R.id.hVol));

        // each touched bar: its high is the highest of its prices
        for (float share = 0.05f; share < 1; share += 0.1f) {
            double open = Double.parseDouble(touchChart(activity, share, R.id.hOpenPrice)[2]);
            double high = Double.parseDouble(text(activity, R.id.hHighPrice));
            assertTrue(high >= open && high >= Double.parseDouble(text(activity, R.id.hNewPrice)));
        }
    }

    @Test
    public void indicatorButtonsAndTheIndicatorAreaSwitchTheIndicator() {
        QuoteDetailStockActivity activity = landscapeKLine();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.targetLayout).getVisibility());
        // The color of the selected indicator's label, compared below with each label's current
        // color.
        int selected = ContextCompat.getColor(activity, R.color.color_target_text);

        activity.findViewById(R.id.macdBtn).performClick();
        assertEquals(selected, color(activity, R.id.macdText));
        assertNotEquals(selected, color(activity, R.id.volText));

        // tapping the indicator area under the K-line goes on to the next indicator
        View chart = activity.findViewById(R.id.timeImageView);
        // Three pixels above the bottom edge lies in the indicator area, where a tap moves from
        // MACD to KDJ.
        touch(chart, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, chart.getHeight() - 3);
        touch(chart, MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() - 3);
        assertEquals(selected, color(activity, R.id.kdjText));
        activity.findViewById(R.id.rsiBtn).performClick();
        assertEquals(selected, color(activity, R.id.rsiText));
        assertNotEquals(selected, color(activity, R.id.kdjText));
    }

    @Test
    public void priceAdjustmentReloadsTheKLine() {
        QuoteDetailStockActivity activity = landscapeKLine();
        // in landscape the strip shows the touched bar: an old one, before the ex-dividend bar
        double before = Double.parseDouble(touchChart(activity, 0.1f, R.id.hOpenPrice)[2]);
        int selected = ContextCompat.getColor(activity, R.color.color_target_text);
        assertEquals(selected, color(activity, R.id.beforeRightsText));

        activity.findViewById(R.id.noRightsBtn).performClick();
        waitFor(() -> Double.parseDouble(touchChart(activity, 0.1f, R.id.hOpenPrice)[2]) != before);
        // Worked example: if the adjusted open was 10.00, the unadjusted open must lie within
        // 0.011 of 11.00.
        assertEquals(before * 1.1, Double.parseDouble(text(activity, R.id.hOpenPrice)), 0.011);
        assertEquals(selected, color(activity, R.id.noRightsText));

        activity.findViewById(R.id.afterRightsBtn).performClick();
        // Switching to after-rights must bring back exactly the value the bar had before the
        // switch.
        waitFor(() -> Double.parseDouble(touchChart(activity, 0.1f, R.id.hOpenPrice)[2]) == before);
        assertEquals(selected, color(activity, R.id.afterRightsText));
    }

    @Test
    public void touchingTheChartShowsTheInfoOverlay() {
        QuoteDetailStockActivity activity = openStock();
        View overlay = activity.findViewById(R.id.k_line_touch_llayout);
        View chart = activity.findViewById(R.id.timeImageView);

        // Pressing at the right edge selects the last minute, so the overlay must match the
        // current price and change.
        touch(chart, MotionEvent.ACTION_DOWN, chart.getWidth(), chart.getHeight() * 0.3f);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("14:59", text(activity, R.id.touch_time));
        assertEquals(text(activity, R.id.newPrice), text(activity, R.id.touch_price));
        assertEquals("均价", text(activity, R.id.touch_average_price_title));
        assertTrue(text(activity, R.id.touch_average_price).matches("\\d+\\.\\d{2}"));
        assertEquals(text(activity, R.id.updownRate), text(activity, R.id.touch_UpDownRate));

        touch(chart, MotionEvent.ACTION_UP, chart.getWidth(), chart.getHeight() * 0.3f);
        // Releasing the touch hides the overlay again.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void fiveLevelPanelAndTradeDetailsShowInPagesOf20() {
        backend.server.put("pushMillis", 60000);
        QuoteDetailStockActivity activity = open("100000", "腾讯控股", "00700", "5").get();
        waitFor(() -> !firstTradeTime(activity).isEmpty());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fiveDetailsLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sellBuyLayout).getVisibility());
        String buyRatio = text(activity, R.id.tv_buy_one_per);
        // For example, "55.20%" gives a progress of 5520: the ratio times 100, truncated to an
        // int.
        assertTrue(buyRatio.matches("\\d+\\.20%"));
        assertEquals((int) (Double.parseDouble(buyRatio.replace("%", "")) * 100),
                ((ProgressBar) activity.findViewById(R.id.progressbar_updown)).getProgress());
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) tradeList(activity).getAdapter();
        // The first page holds 20 trades, newest first, starting at 14:59:57.
        assertEquals(20, adapter.getWrappedAdapter().getCount());
        assertEquals("14:59:57", firstTradeTime(activity));

        ListView list = tradeList(activity);
        list.setSelection(list.getCount() - 1);
        // Scrolling to the last row loads the next page. Its first trade is 14:58:57 and the count
        // stays 20, so the page replaces the one shown.
        waitFor(() -> "14:58:57".equals(firstTradeTime(activity)));
        assertEquals(20, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void withoutLevel2RightsAHongKongStockShowsTheWarning() {
        backend.server.put("pushMillis", 60000);
        // The server sends this text, and the screen must show it as the message of an
        // AlertDialog.
        backend.server.put("level2warning", "港股十档行情需开通Level-2权限");
        open("100000", "腾讯控股", "00700", "5");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("港股十档行情需开通Level-2权限",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void pushUpdateChangesThePriceAndFlashesIt() {
        // A 100 ms push interval makes updates arrive during the test. The animation count is
        // noted first, so a new flash can be detected.
        backend.server.put("pushMillis", 100);
        QuoteDetailStockActivity activity = open("100000", "腾讯控股", "00700", "5").get();
        waitFor(() -> !firstTradeTime(activity).isEmpty());
        TextView price = activity.findViewById(R.id.newPrice);
        String before = price.getText().toString();
        int flashes = shadowOf(price).getAnimations().size();

        waitFor(() -> !price.getText().toString().equals(before));
        assertTrue(Double.parseDouble(price.getText().toString()) > Double.parseDouble(before));
        assertTrue(shadowOf(price).getAnimations().size() > flashes);
        // Pushed trades keep coming until the newest reaches 15:00.
        waitFor(() -> firstTradeTime(activity).startsWith("15:00:"));
    }

    @Test
    public void buyAndSellAskForLoginWhenLoggedOut() {
        QuoteDetailStockActivity activity = openStock();

        // No user token is stored, so buy opens the login screen and sell, still visible, does the
        // same.
        activity.findViewById(R.id.btn_buy).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginMobileActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_sell).getVisibility());
        activity.findViewById(R.id.btn_sell).performClick();
        assertEquals(LoginMobileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A logged-in user opens 腾讯控股, whose trades must be confirmed (the answer of 22 comes on its own). */
    private QuoteDetailStockActivity openHkStockLoggedIn() {
        // commit writes synchronously, so the token is in place before MainActivity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("usertoken", "trader-token").commit();
        backend.server.put("pushMillis", 60000);
        QuoteDetailStockActivity activity = open("100000", "腾讯控股", "00700", "5").get();
        // needConfirm is set once an answer arrives asynchronously, so it is polled.
        waitFor(() -> needsConfirm(activity));
        return activity;
    }

    /** The order line of the quick trade shown. */
    private static String quickTradeOrder(QuoteDetailStockActivity activity) {
        // The quick trade container's first child is the order line.
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.quick_trade_fragment)).getChildAt(0))
                .getText().toString();
    }

    @Test
    public void loggedInTradeIsConfirmedOnceThenOpensTheQuickTrade() {
        QuoteDetailStockActivity activity = openHkStockLoggedIn();

        activity.findViewById(R.id.btn_buy).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("港股交易前请确认已阅读风险揭示书",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Accepting the risk notice opens the quick trade for a buy.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("买入 腾讯控股(00700)", quickTradeOrder(activity));

        activity.findViewById(R.id.btn_sell).performClick();
        idle();
        // The latest dialog is still the one from before, so selling asks for no second
        // confirmation.
        assertEquals(confirm, ShadowDialog.getLatestDialog());
        assertEquals("卖出 腾讯控股(00700)", quickTradeOrder(activity));
    }

    @Test
    public void withoutAnAccountAnswerATradeToConfirmOpensTheQuickTrade() {
        // An account answer with resultcode 1 leaves the trade without a confirmation, so buy
        // opens the quick trade directly.
        backend.server.put("quoteAccount", java.util.Collections.singletonMap("resultcode", 1));
        QuoteDetailStockActivity activity = openHkStockLoggedIn();

        activity.findViewById(R.id.btn_buy).performClick();
        idle();
        assertEquals("买入 腾讯控股(00700)", quickTradeOrder(activity));
    }
}
