package com.norsatra.base.listener;

/** The chart switched its indicator: 0 VOL, 1 MACD, 2 KDJ, 3 RSI. */
public interface QuoteTargetListener {
	void highlightIndicator(int targetLayoutId);
}
