package com.norsatra.base.config;

import com.norsatra.base.util.QuoteState;

/**
 * Settings of the quote chart. init, run when a chart screen opens, starts it collapsed, with the
 * five-level panel hidden while the chart is expanded.
 */
public class QuoteConfig {
	public static boolean fiveDetailsVisible;

	public static void init() {
		QuoteState.expanded = false;
		fiveDetailsVisible = false;
	}
}
