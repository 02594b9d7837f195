/*
 * Read-only view size queries: width, height, left and top padding.
 */
package com.gallenia.libs.listener;

public interface ViewMetrics {
	public int getWidth();

	public int getHeight();

	public int getPaddingLeft();

	public int getPaddingTop();
}
