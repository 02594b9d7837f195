/*
 * Checks the financial calendar, which is tab position 5 of the market tab's news page. calendar
 * opens it through MarketTab.newsTab, waits for exactly five rows and lays the list out; view,
 * text and tagColor then read a row's child views by id. One test covers day labels, tag texts and
 * colours, the month header and the folding of long content, including a holder rebound to a row
 * with no content. The other test taps links inside content text and checks which screen each link
 * starts. Day expectations are computed from LocalDate.now(), so the served rows are expected to
 * be dated relative to the day the test runs.
 */
package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.fragment.financial.CalendarAdapter;
import com.talrevel.stock.fragment.financial.FinancialCalendarFragment;

import java.time.LocalDate;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The financial calendar, the news page's last tab. */
@RunWith(RobolectricTestRunner.class)
public class FinancialCalendarTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** MainActivity, tab 0, 资讯, 财经日历: its list, laid out once it has rows. */
    private static RecyclerView calendar(MainActivity activity) {
        RecyclerView list = MarketTab.newsTab(activity, 5, FinancialCalendarFragment.class).findViewById(R.id.calendarList);
        // Waiting for an exact count of five, not just any rows, keeps the row indexes 0 to 4 used
        // by both tests valid.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        return layOut(list);
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Laid out 10000 pixels tall so that all five rows, including the unfolded long text,
        // become children that getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    private static TextView view(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static String text(RecyclerView list, int row, int id) {
        return view(list, row, id).getText().toString();
    }

    private static int tagColor(RecyclerView list, int row) {
        // The tag's background is cast to ColorDrawable, so a tag drawn with any other drawable
        // fails here with ClassCastException.
        return ((ColorDrawable) view(list, row, R.id.tv_tag).getBackground()).getColor();
    }

    /** Taps the link on this text of the row's content. */
    private static void tapLink(RecyclerView list, int row, String link) {
        TextView content = view(list, row, R.id.tv_content);
        // The content must be a Spanned for its links to be found; plain text would fail this
        // cast.
        Spanned text = (Spanned) content.getText();
        int start = text.toString().indexOf(link);
        ClickableSpan[] spans = text.getSpans(start, start + link.length(), ClickableSpan.class);
        // Exactly one ClickableSpan must cover the link text. Calling its onClick with the content
        // view runs the same handler that a tap on the link would run.
        assertEquals(1, spans.length);
        spans[0].onClick(content);
    }

    private static String day(LocalDate date) {
        // getDayOfMonth has no leading zero, so the 7th of a month gives "7号".
        return date.getDayOfMonth() + "号";
    }

    @Test
    public void calendarShowsDaysTagsAndFoldedLongTexts() {
        RecyclerView list = calendar(MarketTab.start());
        // Expected rows: 0 is today, 1 is another event on the same day, 2 and 3 are one and three
        // days ahead, and 4 is forty days ahead.
        LocalDate today = LocalDate.now();

        assertEquals("今天", text(list, 0, R.id.tv_time));
        // The first row's month header is INVISIBLE rather than GONE, so it still takes its space.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.ll_title_date).getVisibility());
        assertEquals("经济数据", text(list, 0, R.id.tv_tag));
        assertEquals(Color.parseColor("#458cf5"), tagColor(list, 0));
        assertEquals("", text(list, 1, R.id.tv_time)); // the same day
        assertEquals(Color.parseColor("#ff4c51"), tagColor(list, 1));
        assertEquals(day(today.plusDays(1)), text(list, 2, R.id.tv_time));
        assertEquals(day(today.plusDays(3)), text(list, 3, R.id.tv_time));
        // Forty days ahead always lands in a later month than today, so row 4 opens a new month
        // and shows its header. The header text is the year and the zero-padded month, for example
        // 3 formatted as 03.
        LocalDate later = today.plusDays(40);
        assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.ll_title_date).getVisibility());
        assertEquals(String.format("%d-%02d", later.getYear(), later.getMonthValue()), text(list, 4, R.id.tv_date));
        assertEquals("休市", text(list, 4, R.id.tv_tag));
        assertEquals(Color.parseColor("#807b79"), tagColor(list, 4));

        // Row 3 holds the long content. Folded, it is capped at 6 lines; a tap on 查看更多 raises the
        // cap to 1000 and switches the label to 收起. Row 0's short content has no toggle shown at
        // all.
        TextView more = view(list, 3, R.id.tv_seemore);
        assertEquals("查看更多", more.getText().toString());
        assertEquals(6, view(list, 3, R.id.tv_content).getMaxLines());
        more.performClick();
        assertEquals("收起", more.getText().toString());
        assertEquals(1000, view(list, 3, R.id.tv_content).getMaxLines());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_seemore).getVisibility());

        // a row without content text, bound to the holder that showed the long text
        CalendarAdapter adapter = (CalendarAdapter) list.getAdapter();
        // A type-3 row whose info has only a subtitle, so it carries no content text.
        FinancialCalendarFragment.CalendarData closed = new Gson().fromJson("{\"year\":\"2024\",\"month\":\"06\",\"day\":\"10\",\"type\":3,"
                + "\"info\":{\"subtitle\":\"休市\"}}", FinancialCalendarFragment.CalendarData.class);
        adapter.addData(Collections.singletonList(closed));
        // Position 5 is bound onto the holder at position 3, which still shows the unfolded long
        // text. This checks that binding clears the old content and hides the toggle, rather than
        // keeping them from the previous row.
        BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForAdapterPosition(3);
        adapter.bindViewHolder(holder, 5);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_seemore).getVisibility());
    }

    @Test
    public void aLinkInTheCalendarOpensItsTarget() {
        MainActivity activity = MarketTab.start();
        RecyclerView list = calendar(activity);

        tapLink(list, 1, "申购页"); // 130, a web page
        Intent web = MarketTab.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.stocks.example/ipo/688801.html",
                ((ActivityRequestContext) web.getSerializableExtra(SystemBasicActivity.INIT_REQUEST)).getUrl());
        tapLink(list, 2, "问股"); // 1004, the ask-a-stock chat
        assertEquals(AskStockChatActivity.class.getName(), MarketTab.nextStarted().getComponent().getClassName());
        tapLink(list, 2, "行情"); // 1005, the main screen's market tab
        Intent main = MarketTab.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // menuIndex 0 selects the main screen's first bottom tab; -1 is only the fallback when the
        // extra is absent.
        assertEquals(0, main.getIntExtra("menuIndex", -1));
    }
}
