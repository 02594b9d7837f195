package cn.ixrira.page.trade;

/**
 * Told by a RegisterLoginSwitcher how binding the mobile number (9501) ended.
 */
public interface OnRegisterResultListener {
	public void onRegisterSuccess();

	/** message: the server's or the network's reason */
	public void onRegisterFail(String message);
}
