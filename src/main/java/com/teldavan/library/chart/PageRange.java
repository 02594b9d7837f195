package com.teldavan.library.chart;

/**
 * The rows of a paged list, first and last inclusive; the first page is 0..19.
 */
public class PageRange {
    public int start = 0;
    public int end = 19;
}
