package cn.ixrira.data.pkg.trade;

/**
 * Marks the classes of the trade module (manager, session, account stores, packets, pages). No
 * caller reads a member of it.
 */
public interface TradeInterface {
}
