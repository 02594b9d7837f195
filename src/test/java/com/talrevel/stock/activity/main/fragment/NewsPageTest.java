/*
 * Robolectric tests for three news lists under MainActivity's market tab: hot topics at position
 * 0, the depth column at 1 and 7x24 news at 2. news() locates a list and waits for its first rows,
 * loadMore() pages it, row() binds a given row, and opened() reads the request handed to the
 * screen a click started. The StandInBackend rule serves the answers. Tests that need a different
 * answer change it through backend.server.put before the list loads. The tests check first-page
 * sizes, row texts, paging and its end, offline caching, the empty state, 7x24 date headers and
 * colours, duplicate-load protection and link actions.
 */
package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.StandInBackend.waitFor;
import static com.talrevel.stock.activity.main.fragment.MarketTab.open;
import static com.talrevel.stock.activity.main.fragment.MarketTab.rows;
import static com.talrevel.stock.activity.main.fragment.MarketTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.find.depth.FindDepthFragment;
import com.talrevel.stock.activity.main.fragment.find.find24h.Dynamic24HFragment;
import com.talrevel.stock.activity.main.fragment.find.genius.FindDynamicTabFragment;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** MainActivity, tab 0, 资讯, the news tab at this position: its list once it has rows. */
    private static RecyclerView news(MainActivity activity, Class<? extends Fragment> tab, int position, int listId) {
        // The fragment is found through MarketTab.newsTab by its pager position and class. listId
        // differs between fragments because the depth and 7x24 lists use the app3 resource id.
        RecyclerView list = MarketTab.newsTab(activity, position, tab).findViewById(listId);
        // Returns only once the list has laid out at least one row, so callers can read the
        // adapter count right away.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Scrolls to the last row, which asks for the next page, and waits for the row count. */
    private static void loadMore(RecyclerView list, int expected) {
        // Scrolling to the last row is what triggers the request for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() == expected);
        // Ten more polling rounds give a second, unwanted page request time to land. The assertion
        // below then proves the count stayed at expected. Calling loadMore twice with the same
        // number, such as 13 and 13, checks that scrolling after the last page adds nothing.
        for (int i = 0; i < 10; i++) {
            waitFor(() -> true);
        }
        assertEquals(expected, list.getAdapter().getItemCount());
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds holders only for rows near the viewport, so the row is scrolled
        // into view and the test waits until its holder exists. Without this,
        // findViewHolderForAdapterPosition returns null for off-screen rows.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ActivityRequestContext opened(Class<? extends SystemBasicActivity> type) {
        // Reads the ActivityRequestContext stored under INIT_REQUEST on the Intent of the activity
        // that the click opened.
        return (ActivityRequestContext) open(type).getIntent().getSerializableExtra(SystemBasicActivity.INIT_REQUEST);
    }

    @Test
    public void hotTopicsLoadPageOnLoadMoreAndOpenARow() {
        RecyclerView list = news(MarketTab.start(), FindDynamicTabFragment.class, 0, R.id.findDynamicList);
        assertEquals(10, list.getAdapter().getItemCount());
        // rows() joins a row's texts with spaces: here the author, the time and the post text.
        assertEquals("价值老张 03-15 15:00 今天半导体放量突破，继续持有锐芯", rows(list).get(0));

        // The first page has 10 rows and the second brings the list to 13. The repeated call shows
        // that 13 is the end.
        loadMore(list, 13);
        loadMore(list, 13);
        // Row 12 is the last row of the second page, so a row from a later page opens correctly
        // too.
        row(list, 12).performClick();
        ActivityRequestContext page = opened(WebActivity.class);
        assertEquals("动态详情", page.getTitle());
        assertEquals("https://h5.stocks.example/topic/7288.html", page.getUrl());
    }

    @Test
    public void depthColumnPagesByTheLastTidAndOpensAnArticle() {
        RecyclerView list = news(MarketTab.start(), FindDepthFragment.class, 1, com.talrevel.stock.app3.R.id.recyclerView);
        // The depth column's first page has 5 rows. One load more brings it to 8 and a second one
        // adds nothing.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("半导体周期见底了吗：从库存看下半年 芯片 2024-03-15", rows(list).get(0));

        loadMore(list, 8);
        loadMore(list, 8);
        row(list, 7).performClick();
        ActivityRequestContext page = opened(WebActivity.class);
        assertEquals("深度详情", page.getTitle());
        assertEquals("https://h5.stocks.example/article/8081.html", page.getUrl());
    }

    @Test
    public void offlineTheDepthColumnShowsItsCachedPages() {
        RecyclerView online = news(MarketTab.start(), FindDepthFragment.class, 1, com.talrevel.stock.app3.R.id.recyclerView);
        loadMore(online, 8);
        // a page fetched again with the same tid replaces its cached copy
        news(MarketTab.start(), FindDepthFragment.class, 1, com.talrevel.stock.app3.R.id.recyclerView);

        // An empty depth answer means that any request the offline start still sent would bring no
        // rows. The 8 rows checked below can therefore only come from the cache that holds both
        // pages.
        backend.server.put("depth", Collections.emptyList());
        MainActivity offline = MarketTab.start();
        // The network is taken away on this activity's ConnectivityManager before the depth list
        // is looked up.
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView cached = news(offline, FindDepthFragment.class, 1, com.talrevel.stock.app3.R.id.recyclerView);
        assertEquals(8, cached.getAdapter().getItemCount());
        assertEquals("半导体周期见底了吗：从库存看下半年 芯片 2024-03-15", rows(cached).get(0));
    }

    @Test
    public void offlineWithNothingCachedTheDepthColumnAsksTheBackend() {
        MainActivity offline = MarketTab.start();
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no cached pages, being offline does not stop the request. The list still shows the
        // 5 rows of the first page.
        RecyclerView list = news(offline, FindDepthFragment.class, 1, com.talrevel.stock.app3.R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyState() {
        backend.server.put("depth", Collections.emptyList());
        RecyclerView list = news(MarketTab.start(), FindDepthFragment.class, 1, com.talrevel.stock.app3.R.id.recyclerView);
        // texts() gathers every text in the list. With an empty answer the only text left is the
        // empty-state message, trimmed of surrounding whitespace.
        assertEquals("暂无数据", texts(list).trim());
    }

    @Test
    public void newsOf7x24HaveDateHeadersRedImportantItemsAndPageByTheLastId() {
        MainActivity activity = MarketTab.start();
        RecyclerView list = news(activity, Dynamic24HFragment.class, 2, com.talrevel.stock.app3.R.id.recyclerView);
        // The first page has 6 items spanning two days. Row 0 carries the date header for the
        // first day, row 1 (same day) hides it, and row 5 starts the next day with its own header.
        assertEquals(6, list.getAdapter().getItemCount());
        TextView first = row(list, 0).findViewById(R.id.tv_24h_content);
        assertEquals("03月15日 星期五", ((TextView) row(list, 0).findViewById(R.id.tv_24_date)).getText().toString());
        // Row 0 is drawn in colour C17 and row 1 in a different colour, so an important item
        // stands out from an ordinary one.
        assertEquals(ContextCompat.getColor(activity, R.color.C17), first.getCurrentTextColor());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_24_date).getVisibility());
        assertTrue(first.getCurrentTextColor() != ((TextView) row(list, 1).findViewById(R.id.tv_24h_content)).getCurrentTextColor());
        assertEquals("03月14日 星期四", ((TextView) row(list, 5).findViewById(R.id.tv_24_date)).getText().toString());

        // The second page adds 3 rows, 6 to 8. Its last row starts a new day and gets its own
        // header.
        loadMore(list, 9);
        // the next page goes on with the same day: no second header for it
        assertEquals(View.GONE, row(list, 6).findViewById(R.id.tv_24_date).getVisibility());
        assertEquals("03月13日 星期三", ((TextView) row(list, 8).findViewById(R.id.tv_24_date)).getText().toString());
    }

    @Test
    public void the7x24TabShownAgainWhileItsFirstPageIsAskedForAddsTheRowsOnce() {
        MainActivity activity = MarketTab.start();
        RecyclerView list = news(activity, Dynamic24HFragment.class, 2, com.talrevel.stock.app3.R.id.recyclerView);
        Dynamic24HFragment tab = MarketTab.find(activity, Dynamic24HFragment.class);

        ((SmartRefreshLayout) tab.getView().findViewById(com.talrevel.stock.app3.R.id.refreshLayout)).autoRefresh();
        tab.onVisible(); // before the first page is back
        // waitFor keeps polling until 1.5 s have passed, giving both answers time to arrive. A
        // count of 6 rather than 12 shows the rows were added once.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void links7x24OpenTheirWebPageOrWeixinDialog() {
        MainActivity activity = MarketTab.start();
        RecyclerView list = news(activity, Dynamic24HFragment.class, 2, com.talrevel.stock.app3.R.id.recyclerView);

        // Row 1 has a 查看板块 link that opens WebActivity with title 7X24 and a block page URL. Row
        // 5's link shows a dialog instead, checked by the text of its weixinDialogId view.
        View web = row(list, 1);
        assertEquals("查看板块", ((TextView) web.findViewById(R.id.tv_24h_link)).getText().toString());
        web.findViewById(R.id.descriptionLayout).performClick();
        ActivityRequestContext page = opened(WebActivity.class);
        assertEquals("7X24", page.getTitle());
        assertEquals("https://h5.stocks.example/block/BK1001.html", page.getUrl());
        row(list, 5).findViewById(R.id.descriptionLayout).performClick();
        assertEquals("stock_helper",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.weixinDialogId)).getText().toString());
    }
}
