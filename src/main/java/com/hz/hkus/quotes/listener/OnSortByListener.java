/*
 * Callback for a sort request, carrying the sort type and direction.
 */
package com.hz.hkus.quotes.listener;

public interface OnSortByListener {
	public void onSortBy(int sortType, boolean isDescending);
}
