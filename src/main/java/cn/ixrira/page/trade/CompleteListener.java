/*
 * Callback run after a page saves its setting, in place of closing it.
 */
package cn.ixrira.page.trade;

public interface CompleteListener {
	public void onComplete();
}
