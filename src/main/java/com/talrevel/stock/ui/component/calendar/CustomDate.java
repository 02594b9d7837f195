package com.talrevel.stock.ui.component.calendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * A day of the calendar; made without arguments, today.
 */
public class CustomDate {
    private final int year;
    private final int month;
    private final int day;

    public CustomDate() {
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    /** "yyyy-MM-dd", month and day with a leading zero: "2024-03-05". */
    public String getDateString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
