/*
 * Orders QuotePoint objects by comparing their time strings as text, so chronological order needs
 * one fixed-width time format.
 */
package com.norsatra.base.b;

import java.util.Comparator;

public class TimeComparator implements Comparator {
	@Override
	public int compare(Object firstTime, Object secondTime) {
		return compareTime((QuotePoint) firstTime, (QuotePoint) secondTime);
	}

	public int compareTime(QuotePoint first, QuotePoint second) {
		return first.getTime().compareTo(second.getTime());
	}
}
