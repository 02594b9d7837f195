package com.haitong.trade;

/**
 * Stand-in for the Haitong broker SDK's TradeTools (com.haitong.trade, a vendor jar). No one is
 * signed in to the stand-in broker, so it knows no mobile number.
 */
public class TradeTools {

    public static String getUserMobile() {
        return "";
    }
}
