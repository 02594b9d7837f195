package cn.ixrira.page.trade;

/**
 * Told by a RegisterLoginSwitcher how the trade login (3001/3061) ended.
 */
public interface OnLoginResultListener {
	public void onLoginSuccess();

	/** message: the server's or the network's reason */
	public void onLoginFail(String message);
}
