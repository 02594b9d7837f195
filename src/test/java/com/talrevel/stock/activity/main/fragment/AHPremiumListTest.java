/*
 * Drives the A/H premium list under Robolectric, from the main screen to a quote screen. openList
 * walks from MainActivity's 沪深 page to the list screen. rows waits for data, lays the list out by
 * hand and reads each row's name and premium. The single test checks several things in turn: the
 * initial order from highest premium to lowest, the reversal after a header tap, the notes panel
 * opening and closing, and that tapping a row starts the quote screen for that row's stock.
 */
package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.StandInBackend.waitFor;
import static com.talrevel.stock.activity.main.fragment.MarketTab.find;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.HSHKStockAHActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.fragment.HSFragment;
import com.teldavan.library.network.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The A/H premium list, reached from the market tab's 沪深 page. */
@RunWith(RobolectricTestRunner.class)
public class AHPremiumListTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own backend
     * rule.
     */
    @Rule
    public StandInBackend backend = new StandInBackend();

    private static HSHKStockAHActivity openList() {
        MainActivity activity = MarketTab.start();
        // The fragment and its view may not exist right after start, so this polls for both before
        // reaching into the view; a null view would make the click throw.
        waitFor(() -> find(activity, HSFragment.class) != null && find(activity, HSFragment.class).getView() != null);
        find(activity, HSFragment.class).getView().findViewById(R.id.ahEntry).performClick();
        // open takes the next started intent and fails with AssertionError unless it names
        // HSHKStockAHActivity, then builds and sets up that activity from the intent.
        return MarketTab.open(HSHKStockAHActivity.class);
    }

    /** Each row's name and premium, once the list holds rows and is laid out. */
    private static List<String> rows(RecyclerView list) {
        // An item count of zero means the rows have not arrived, and laying out then would yield
        // no children to read.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // An explicit measure and layout at 1080 by 5000 pixels makes the RecyclerView create its
        // child views. Only laid-out children are read below, so a shorter height would drop rows
        // from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry is the name-code text and the premium text joined by one space, for
            // example "南岭航空 142.88%".
            rows.add(text(row, R.id.name_code_tv) + " " + text(row, R.id.premium_tv));
        }
        return rows;
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void ahListSortsByPremiumShowsItsNotesAndOpensAStock() {
        HSHKStockAHActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The six rows arrive ordered by premium from highest to lowest, with a negative premium
        // last.
        assertEquals(Arrays.asList("南岭航空 142.88%", "北辰能源 118.40%", "江南银行 52.31%", "西江证券 34.77%",
                "东海保险 4.56%", "中原重工 -10.25%"), rows(list));
        assertEquals("AH股", ((TextView) screen.findViewById(R.id.pageTitle)).getText().toString());
        assertEquals("AH股溢价", ((TextView) screen.findViewById(R.id.top_txt_text)).getText().toString());

        // Tapping the premium_tv that the screen's findViewById returns reverses the order. The
        // wait polls until the lowest premium is first, and the assertion that follows checks that
        // the highest is now sixth.
        screen.findViewById(R.id.premium_tv).performClick();
        waitFor(() -> rows(list).get(0).equals("中原重工 -10.25%"));
        assertEquals("南岭航空 142.88%", rows(list).get(5));

        // The notes panel opens when the top bar is tapped and closes when its inner view is
        // tapped; its text must match the three notes exactly, including the blank lines between
        // them.
        View notes = screen.findViewById(R.id.show_more_llayout);
        screen.findViewById(R.id.top_rlayout).performClick();
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals("溢价率:  A股价÷(H股价×汇率)－1\n\n行情:  港股延时15分钟\n\n说明:  溢价为正表示A股比H股贵",
                ((TextView) screen.findViewById(R.id.show_more_llayout_tv)).getText().toString());
        screen.findViewById(R.id.show_more_llayout_view).performClick();
        assertEquals(View.GONE, notes.getVisibility());

        // After the re-sort, the first child is 中原重工, so the started quote intent must carry stock
        // code 601712 in the RequestContext stored under INIT_REQUEST.
        list.getChildAt(0).performClick();
        Intent quote = MarketTab.nextStarted();
        assertEquals("com.teldavan.library.ui.stock.QuoteDetailStockActivity", quote.getComponent().getClassName());
        assertEquals("601712", ((RequestContext) quote.getSerializableExtra(SystemBasicActivity.INIT_REQUEST)).getStockCode());
    }
}
