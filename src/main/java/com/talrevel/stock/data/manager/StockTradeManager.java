package com.talrevel.stock.data.manager;

import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * The trade session the web pages read (token and the running flow number), the virtual account
 * chosen for the HK trade page, and the pages of the foreign (HK/US) trade module.
 */
public class StockTradeManager {

    public static String tradeToken;
    public static int flowNo;
    public static String virtualFundId;
    /**
     * 1 is the virtual (simulated) account.
     */
    public static int tradeType;

    /**
     * Forgets the trade session, as on logout.
     */
    public static void clear() {
        tradeToken = null;
        flowNo = 0;
        virtualFundId = null;
        tradeType = 0;
    }

    public static void openForeignAccount(SystemBasicActivity activity, boolean fromTrade) {
        PageOpener.route("/trade/foreignAccount")
                .withBoolean("fromTrade", fromTrade)
                .navigation(activity);
    }

    /**
     * The guide to trading HK and US stocks.
     */
    public static void openHKUSGuide(SystemBasicActivity activity) {
        PageOpener.route("/trade/hkusGuide").navigation(activity);
    }
}
