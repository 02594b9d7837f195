package com.talrevel.stock.fragment.financial;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.content.ContentFormat;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.HttpRequester;
import com.talrevel.stock.ui.component.calendar.CustomDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 财经日历, a tab of the news page (MarketNewsFragment): the coming financial events from today
 * (request 8602: date "yyyy-MM-dd" → CalendarList), in date order, shown by CalendarAdapter. The
 * first event of a month carries the month's header, the first of a day the day. An empty answer
 * shows the empty view.
 */
public class FinancialCalendarFragment extends BaseLazyLoadFragment {
    public static final int REQUEST_CALENDAR = 8602;

    private final CalendarAdapter adapter = new CalendarAdapter();

    public static FinancialCalendarFragment newInstance() {
        Bundle args = new Bundle();
        FinancialCalendarFragment fragment = new FinancialCalendarFragment();
        fragment.setArguments(args);
        fragment.setLazyLoad(true);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_calendar;
    }

    @Override
    protected void initViews(View view) {
        RecyclerView list = view.findViewById(R.id.calendarList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setEmptyView(R.layout.emptydata, list);
        list.setAdapter(adapter);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("date", new CustomDate().getDateString()));
        disposables.add(HttpRequester.request(REQUEST_CALENDAR, params, CalendarList.class, this::show));
    }

    private void show(CalendarList answer) {
        List<CalendarData> events = answer.list == null ? new ArrayList<>() : answer.list;
        CalendarData previous = null;
        for (CalendarData event : events) {
            event.titleDate = previous == null || !event.month.equals(previous.month) || !event.year.equals(previous.year);
            event.time = event.titleDate || !event.day.equals(previous.day);
            previous = event;
        }
        adapter.setNewData(events);
    }

    /** Answer of request 8602. */
    static class CalendarList {
        List<CalendarData> list;
    }

    /**
     * One event: its day (year, month and day with leading zeros), its type (1-7, the tag's
     * colour), its tag and text; whether its row shows the month header and the day, and whether
     * its long text is folded.
     */
    public static class CalendarData {
        private String year;
        private String month;
        private String day;
        private int type;
        private Info info;
        private transient boolean titleDate;
        private transient boolean time;
        private transient boolean expanded;

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }

        public int getType() {
            return type;
        }

        public Info getInfo() {
            return info;
        }

        public boolean isTitleDate() {
            return titleDate;
        }

        public boolean hasTime() {
            return time;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public static class Info {
            private String subtitle;
            private List<ContentFormat> contentformat;

            public String getSubtitle() {
                return subtitle;
            }

            public List<ContentFormat> getContentformat() {
                return contentformat;
            }
        }
    }
}
