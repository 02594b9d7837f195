package com.teldavan.library.trade;

/**
 * The broker trade session the quote screens send with their trade requests: the trade token, the
 * running request number and the fund account.
 */
public class TradeSession {
    public static String tradeToken = "";
    public static int flowNo;
    public static String fundAccount = "";
}
