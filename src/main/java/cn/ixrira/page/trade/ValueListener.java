/*
 * Receives the slider's value each time it is recalculated.
 */
package cn.ixrira.page.trade;

public interface ValueListener {
	void onValueChanged(int value);
}
