package cn.ixrira.data.pkg.trade;

import android.content.Context;

/**
 * Opens a new broker account; the login page's open-account buttons call it when the host has
 * set one (TradeManager.setOnOpenAccountListener).
 */
public interface OnOpenAccountListener {

	void doOpen(Context context);
}
