/*
 * Robolectric tests for the quotes page, an HSFragment inside MainActivity's market tab, and for
 * the screens it leads to. quotes() waits until the fragment exists and both its ranking and block
 * lists have rows. The tests then click index cards, list rows, more buttons, the banner, sort
 * tags, board tabs, the search and offline bar, and check what is shown or started. Started
 * screens are reached through MarketTab.open or nextStarted, and their INIT_REQUEST extra is read
 * either as the app's ActivityRequestContext or as the library's RequestContext, depending on
 * which screen received it. The StandInBackend rule supplies all data; some tests set backend
 * values or shared preferences before MarketTab.start so they take effect on that launch.
 */
package com.talrevel.stock.activity.main.fragment;

import com.teldavan.library.network.RequestContext;
import static com.talrevel.stock.StandInBackend.waitFor;
import static com.talrevel.stock.activity.main.fragment.MarketTab.find;
import static com.talrevel.stock.activity.main.fragment.MarketTab.nextStarted;
import static com.talrevel.stock.activity.main.fragment.MarketTab.open;
import static com.talrevel.stock.activity.main.fragment.MarketTab.rows;
import static com.talrevel.stock.activity.main.fragment.MarketTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MarketListActivity;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.fragment.HSFragment;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;

import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuotesPageTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** MainActivity with the quotes page (tab 0, 行情, 沪深) filled. */
    private static View quotes(MainActivity activity) {
        // find may return null until the fragment is attached, so that check comes first. The
        // short-circuit && keeps the list lookups from running on a missing fragment.
        waitFor(() -> find(activity, HSFragment.class) != null
                && list(find(activity, HSFragment.class).getView(), R.id.rankingRecyclerView).getChildCount() > 0
                && list(find(activity, HSFragment.class).getView(), R.id.blockRecyclerView).getChildCount() > 0);
        return find(activity, HSFragment.class).getView();
    }

    private static RecyclerView list(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Waits for the list to have a row before reading row 0. Lists switched by a tab, such as the
     * block list, refill asynchronously.
     */
    private static String first(View page, int id) {
        waitFor(() -> list(page, id).getChildCount() > 0);
        return rows(list(page, id)).get(0);
    }

    /**
     * App screens such as WebActivity receive an ActivityRequestContext under INIT_REQUEST.
     */
    private static ActivityRequestContext request(Intent intent) {
        return (ActivityRequestContext) intent.getSerializableExtra(SystemBasicActivity.INIT_REQUEST);
    }

    /**
     * The same INIT_REQUEST key holds the library's RequestContext when the target is the
     * library's quote screen. That is where the stock code is read from.
     */
    private static RequestContext quoteRequest(Intent intent) {
        return (RequestContext) intent.getSerializableExtra(SystemBasicActivity.INIT_REQUEST);
    }

    @Test
    public void quotesPageShowsItsBlocksFromTheStandIn() {
        View page = quotes(MarketTab.start());

        // The index pager has two pages. The first starts with 上证指数 followed by its price, change
        // and change percent.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.zsViewpager)).getAdapter().getCount());
        assertTrue(texts(page.findViewById(R.id.zsViewpager)).startsWith("上证指数 3052.18 +12.77  +0.42% 深证成指"));
        assertEquals("AI选股 · 近10日", ((TextView) page.findViewById(R.id.aiMoreTextView)).getText().toString());
        // The up, flat and down counts are checked through the view's content description, the
        // text this custom view exposes.
        assertEquals("上涨 15    平盘 4    下跌 8", page.findViewById(R.id.updownView).getContentDescription().toString());
        assertEquals(5, list(page, R.id.limitUpRv).getAdapter().getItemCount());
        assertEquals("长风新能 688123 102.70 +20.01%", first(page, R.id.limitUpRv));
        assertEquals("半导体 锐芯半导体 +3.85%", first(page, R.id.blockRecyclerView));
        assertEquals(10, list(page, R.id.rankingRecyclerView).getAdapter().getItemCount());

        ((TabLayout) page.findViewById(R.id.blockTab)).getTabAt(1).select();
        assertEquals("人工智能 天衡软件 +4.12%", first(page, R.id.blockRecyclerView));
        list(page, R.id.rankingRecyclerView).getChildAt(0).performClick();
        Intent quote = nextStarted();
        // Compared by class name string: the quote screen lives in the library, and the Intent
        // only names it.
        assertEquals("com.teldavan.library.ui.stock.QuoteDetailStockActivity", quote.getComponent().getClassName());
        assertEquals("688123", quoteRequest(quote).getStockCode());
    }

    /** The quote screen started next, once its quote has come: its price. */
    private static QuoteDetailStockActivity quoteScreen() {
        QuoteDetailStockActivity quote = open(QuoteDetailStockActivity.class);
        // The quote screen loads its price after starting, so the helper returns only once
        // newPrice holds text.
        waitFor(() -> !price(quote).isEmpty());
        return quote;
    }

    private static String price(QuoteDetailStockActivity quote) {
        return ((TextView) quote.findViewById(R.id.newPrice)).getText().toString();
    }

    @Test
    public void anIndexCardAndARankingRowOpenLoadingQuoteScreensWithTheirPrices() {
        backend.server.put("pushMillis", 60000);
        View page = quotes(MarketTab.start());
        ((ViewGroup) ((ViewPager) page.findViewById(R.id.zsViewpager)).getChildAt(0)).getChildAt(0).performClick();
        QuoteDetailStockActivity index = quoteScreen();
        assertEquals("3052.18", price(index));
        // An index quote screen labels this field 涨家数, which differs from a stock quote screen.
        assertEquals("涨家数", ((TextView) index.findViewById(R.id.buyTitleView)).getText().toString());

        // After the index screen, a ranking row on the same page still opens a second quote
        // screen, this one with the stock's price 102.70.
        list(page, R.id.rankingRecyclerView).getChildAt(0).performClick();
        assertEquals("102.70", price(quoteScreen()));
    }

    @Test
    public void eachMoreOpensItsWholeList() {
        View page = quotes(MarketTab.start());
        ((TabLayout) page.findViewById(R.id.blockTab)).getTabAt(1).select();
        // Parallel arrays: entry i gives the more button, the expected page title, the row count
        // and the first row. For example, entry 3 is rankingMoreLayout, leading to 沪深A股 with 27
        // rows that starts with 长风新能.
        int[] mores = {R.id.aiChartView, R.id.updownMoreLayout, R.id.blockMoreLayout, R.id.rankingMoreLayout};
        List<String> titles = Arrays.asList("AI选股", "涨停板", "概念板块", "沪深A股");
        int[] counts = {4, 5, 5, 27};
        String[] firsts = {"星河医药 600158 45.20 +5.62%", "长风新能 688123 102.70 +20.01%",
                "人工智能 天衡软件 +4.12%", "长风新能 688123 102.70 +20.01%"};
        for (int i = 0; i < mores.length; i++) {
            page.findViewById(mores[i]).performClick();
            MarketListActivity more = open(MarketListActivity.class);
            RecyclerView rows = more.findViewById(R.id.marketList);
            // Copied into an effectively final local so the waitFor lambda can capture it, since i
            // changes.
            int count = counts[i];
            waitFor(() -> rows.getAdapter().getItemCount() == count);
            assertEquals(titles.get(i), ((TextView) more.findViewById(R.id.pageTitle)).getText().toString());
            assertEquals(firsts[i], rows(rows).get(0));
        }
    }

    @Test
    public void bannerAdOpensItsPageAndStaysClosedOnRefresh() {
        View page = quotes(MarketTab.start());
        View banner = page.findViewById(R.id.bannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        // The banner click hands WebActivity the ad page URL through its ActivityRequestContext.
        assertEquals("https://h5.stocks.example/appinline/ad/hs-banner.html", request(open(WebActivity.class).getIntent()).getUrl());
        page.findViewById(R.id.closeAdBtn).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        SmartRefreshLayout refresh = page.findViewById(com.talrevel.stock.app3.R.id.refreshLayout);
        refresh.autoRefresh();
        // The test waits for the refresh to finish before checking, so a refresh that rebuilt the
        // page would have had its chance to show the closed banner again.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void rankingSortsByTheTappedColumnWithinTheBoard() {
        View page = quotes(MarketTab.start());
        RecyclerView ranking = list(page, R.id.rankingRecyclerView);
        TextView rate = page.findViewById(R.id.top_updownrate_tag);
        TextView price = page.findViewById(R.id.top_price_tag);

        // The first tap on the change-rate tag sorts by it and marks it with ↑.
        rate.performClick();
        waitFor(() -> rows(ranking).get(0).startsWith("中原重工"));
        assertEquals("涨跌幅↑", rate.getText().toString());
        // Tapping the price tag moves the sort to price, marks it ↓ and removes the arrow from the
        // rate tag. Only one column is sorted at a time.
        price.performClick();
        waitFor(() -> rows(ranking).get(0).startsWith("贵州茅台 600519 1688.00"));
        assertEquals("最新价↓", price.getText().toString());
        assertEquals("涨跌幅", rate.getText().toString());
        ((TabLayout) page.findViewById(R.id.rankingTitleTab)).getTabAt(1).select();
        waitFor(() -> ranking.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("宁德时代 300750 198.30 +0.00%", "锐芯半导体 300118 72.15 +6.85%", "天衡软件 300105 56.40 +20.00%",
                "智远机器人 300126 39.80 -3.12%"), rows(ranking));
    }

    @Test
    public void searchFindsAStockByCodeOrNameAndOpensIt() {
        MainActivity activity = MarketTab.start();
        activity.findViewById(R.id.titleSearchBtn).performClick();
        LocalSearchActivity search = open(LocalSearchActivity.class);
        EditText input = search.findViewById(R.id.searchInput);
        RecyclerView found = search.findViewById(R.id.searchList);

        input.setText("300");
        // Searching "300" matches codes as well as names and gives 5 results, one of them the
        // index.
        waitFor(() -> found.getAdapter().getItemCount() == 5); // the index 沪深300 among them
        input.setText("江南");
        // Waits on both the adapter count and the laid-out children, because the adapter can
        // update before the rows are drawn, and getChildAt(0) is used next.
        waitFor(() -> found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1);
        // A search row shows name, code, price, change and a +自选 marker.
        assertEquals("江南银行 600112 6.82 +0.44% +自选", rows(found).get(0));
        found.getChildAt(0).performClick();
        assertEquals("600112", quoteRequest(nextStarted()).getStockCode());
        input.setText("无此股");
        // With no match the list holds one row, the not-found message.
        waitFor(() -> rows(found).equals(Arrays.asList("未找到相关股票")));
    }

    @Test
    public void quotesSearchOpensSearchAndOfflineBarOpensNetworkPage() {
        MainActivity online = MarketTab.start();
        MarketStockFragment market = find(online, MarketStockFragment.class);
        // Online, the market fragment's offline bar stays hidden.
        assertEquals(View.GONE, market.getView().findViewById(R.id.network_unavailable_bar).getVisibility());
        market.getView().findViewById(R.id.search).performClick();
        open(LocalSearchActivity.class);

        // The network is removed application-wide, so the next MainActivity starts offline and
        // shows the bar.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        View bar = find(MarketTab.start(), MarketStockFragment.class).getView().findViewById(R.id.network_unavailable_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        // Clicking the bar leads to NetworkUnAvailableActivity, which open is used here to reach.
        open(NetworkUnAvailableActivity.class);
    }

    private static void acceptPrivacy() {
        // Stores the privacy-agreement flag in app_settings. It is written before MarketTab.start
        // so the first launch in the test already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("PRIVATE_AGREEMENT_ID", "1").commit();
    }

    @Test
    public void promoDialogShowsForCloseTipZeroOnly() {
        acceptPrivacy();
        MainActivity activity = MarketTab.start();
        // The promo dialog appears asynchronously as a CustomDialogFragment. Its button reads
        // 立即开通.
        waitFor(() -> find(activity, CustomDialogFragment.class) != null);
        View dialog = find(activity, CustomDialogFragment.class).getView();
        assertEquals("立即开通", ((TextView) dialog.findViewById(R.id.custom_dialog_button)).getText().toString());

        backend.server.put("dkBuyers", Collections.singletonList("dk-buyer-token")); // the stand-in sells nothing by itself
        // The buyer's token is written into user_info before the second start, so that activity
        // runs as this user.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("usertoken", "dk-buyer-token").commit();
        MainActivity buyer = MarketTab.start();
        // The page is filled first and then twenty more polling rounds run, so a dialog shown late
        // would have appeared before the null check.
        quotes(buyer);
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
        }
        assertNull(find(buyer, CustomDialogFragment.class));
    }
}
