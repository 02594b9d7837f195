package cn.ixrira.data.pkg.trade;

/**
 * Held by TradeManager (setOnlineListener) for the online (idle logout) task; no caller reads a
 * member of it.
 */
public interface OnlineListener {
}
