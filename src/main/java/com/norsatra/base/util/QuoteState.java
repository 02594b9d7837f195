package com.norsatra.base.util;

/**
 * State of the quote chart shared by the screens: whether the chart is expanded over the
 * five-level panel.
 */
public class QuoteState {
	public static boolean expanded;
}
