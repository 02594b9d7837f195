/*
 * Tests the genius page opened from the 我的 tab's 发现 row, and its 关注 feed. openGenius stores a
 * login token and starts MainActivity on the me tab through MyStockTabTest's helpers. It then taps
 * the me-tab list's child at index 5 and builds GeniusActivity from the intent that tap started,
 * waiting for the menu grid to fill. attention selects the fourth tab and waits for
 * FindAttentionFragment's list to have items. row lays that list out again on every call before
 * looking up a position. The main controller is kept in a field so the @After method can close it
 * whatever a test does.
 */
package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrevel.stock.GeniusActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.find.attention.FindAttentionFragment;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.teldavan.library.network.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The genius page and its attention feed, reached from the me tab's 发现. */
@RunWith(RobolectricTestRunner.class)
public class FindPagesTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private ActivityController<MainActivity> main;

    @After
    public void closeMainScreen() {
        // close idles the main looper, destroys the activity and calls UserManager.cancelLogin, so
        // each test starts from its own signIn.
        MyStockTabTest.close(main);
    }

    /** MainActivity → 我的 → 发现: the genius page once it has its data. */
    private GeniusActivity openGenius(String token) {
        MyStockTabTest.signIn(token);
        main = MyStockTabTest.start(R.id.menu5Layout);
        View tab = MyStockTabTest.tabView(main.get(), MyNewTabFragment.class);
        // Child index 5 of the me tab's list is expected to be the 发现 row. If the order differs,
        // the class-name check on the started intent fails.
        waitFor(() -> MyStockTabTest.rows(tab, R.id.recyclerView, R.id.myText).contains("发现"));
        ((RecyclerView) tab.findViewById(R.id.recyclerView)).getChildAt(5).performClick();
        Intent intent = MyStockTabTest.nextScreen(main.get());
        assertEquals(GeniusActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so the page receives the same extras a real start would
        // deliver.
        GeniusActivity genius = Robolectric.buildActivity(GeniusActivity.class, intent).setup().get();
        RecyclerView menu = genius.findViewById(R.id.menu_icon_grid);
        // A non-empty menu grid is the sign that the page's data has loaded.
        waitFor(() -> menu.getAdapter().getItemCount() > 0);
        return genius;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The attention feed's list, laid out tall enough for every row. */
    private static RecyclerView layOut(RecyclerView list) {
        // 20000 pixels is tall enough for all 20 feed rows to get views. That layout also reaches
        // the last row, which the feed test relies on to load the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static RecyclerView attention(GeniusActivity genius) {
        ((TabSegment) genius.findViewById(R.id.tabSegment)).getTabAt(3).select();
        waitFor(() -> MarketTab.find(genius, FindAttentionFragment.class).getView() != null);
        RecyclerView list = MarketTab.find(genius, FindAttentionFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position without a laid-out holder, so
        // position must fall within the rows that this layout creates.
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void geniusPageShowsItsBannersMenuAndTabsAndThePostButtonWhenCollapsedOnTheLastTab() {
        GeniusActivity genius = openGenius("user-10001-token");

        // The banner view's first child is a ViewPager, and its adapter must report 2 pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) genius.findViewById(R.id.bannerView)).getChildAt(0)).getAdapter().getCount());
        List<String> menu = new ArrayList<>();
        RecyclerView grid = layOut(genius.findViewById(R.id.menu_icon_grid));
        for (int i = 0; i < grid.getChildCount(); i++) {
            menu.add(text(grid.getChildAt(i), R.id.genius_menu_text));
        }
        assertEquals(Arrays.asList("牛人榜", "模拟炒股", "直播", "课程"), menu);
        assertEquals(View.VISIBLE, genius.findViewById(R.id.live_banner_layout).getVisibility());
        assertEquals("春季实盘大赛报名中", ((TextView) genius.findViewById(R.id.bannerText)).getText().toString());
        assertEquals("3", ((TextView) genius.findViewById(R.id.title_info_redDot)).getText().toString());
        TabSegment tabs = genius.findViewById(R.id.tabSegment);
        // The four tab labels are read by index, so their order is part of what is checked.
        assertEquals(Arrays.asList("热门动态", "深度专栏", "7x24", "关注"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));

        genius.findViewById(R.id.activityBannerLayout).performClick();
        // Tapping the activity banner starts a screen whose INIT_REQUEST carries the contest
        // page's URL.
        ActivityRequestContext page = (ActivityRequestContext) MyStockTabTest.nextScreen(genius)
                .getSerializableExtra(SystemBasicActivity.INIT_REQUEST);
        assertEquals("https://h5.stocks.example/match/spring.html", page.getUrl());

        View post = genius.findViewById(R.id.news_btn_post);
        AppBarLayout appBar = genius.findViewById(R.id.appBarLayout);
        // The post button depends on two things together: the last tab being selected and the app
        // bar being collapsed. Collapsed on tab 3 shows it, expanded on tab 3 hides it, and
        // collapsed on tab 0 hides it. Each idle runs the queued main-looper work before the
        // check.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, post.getVisibility());
        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, post.getVisibility());

        tabs.getTabAt(0).select();
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, post.getVisibility());
    }

    @Test
    public void attentionFeedShowsEachKindOfTopicAndPages() {
        GeniusActivity genius = openGenius("user-10001-token");
        RecyclerView list = attention(genius);
        // The first page holds 20 items.
        assertEquals(20, list.getAdapter().getItemCount());

        // MarketTab.texts joins every visible TextView's text with spaces, so author, time and
        // body are checked as one string.
        assertEquals("价值老张 03-15 15:48 半导体放量突破，继续持有", MarketTab.texts(row(list, 0)).trim());
        assertEquals("共3张", text(row(list, 1), R.id.topic_image_count));
        assertEquals("03:25", text(row(list, 2), R.id.topic_video_duration));
        assertEquals("直播中", text(row(list, 3), R.id.topic_live_state));
        assertEquals("华东电子 600101 12.35 +10.02%", MarketTab.texts(row(list, 4).findViewById(R.id.topic_stock)).trim());
        assertEquals(0, row(list, 5).getHeight()); // a kind the feed does not show

        layOut(list); // the last row asks for the next page
        // The second page adds two items, making 22.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        // Another layout and idle must leave the count at 22, so no further page is loaded after
        // the second one.
        layOut(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        // Row 0's topic opens WebActivity with that topic's URL in INIT_REQUEST.
        Intent web = MyStockTabTest.nextScreen(genius);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        ActivityRequestContext topic = (ActivityRequestContext) web.getSerializableExtra(SystemBasicActivity.INIT_REQUEST);
        assertEquals("https://h5.stocks.example/topic/9024.html", topic.getUrl());
        // The stock strip inside row 4 starts a quote screen for 600101. This intent is read from
        // the application's queue through MarketTab.nextStarted, not from the activity's queue.
        row(list, 4).findViewById(R.id.topic_stock).performClick();
        Intent quote = MarketTab.nextStarted();
        assertEquals("600101", ((RequestContext) quote.getSerializableExtra(SystemBasicActivity.INIT_REQUEST)).getStockCode());
    }

    @Test
    public void aGuestFollowsNobodyAndSeesTheEmptyFeed() {
        GeniusActivity genius = openGenius("");
        RecyclerView list = attention(genius);
        // With no one followed, the feed's only child is the empty view reading 暂无关注, and the
        // red-dot count is hidden.
        assertEquals("暂无关注", text(layOut(list).getChildAt(0), R.id.description));
        assertEquals(View.GONE, genius.findViewById(R.id.title_info_redDot).getVisibility());
    }

    @Test
    public void pullingTheGeniusPageReloadsTheAttentionFeed() {
        GeniusActivity genius = openGenius("user-10001-token");
        RecyclerView list = attention(genius);
        // This layout reaches the last row and brings in the second page, so the count is 22
        // before the pull.
        layOut(list);
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        SmartRefreshLayout refresh = genius.findViewById(R.id.refreshLayout);
        // Pulling reloads the feed from its first page, back to 20 items, and the refresh must
        // have ended by the time the count drops.
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertFalse(refresh.isRefreshing());
    }
}
