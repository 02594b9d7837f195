package com.talrevel.stock.data.manager;

/**
 * The kind of stock page for a market code: Hong Kong ("5", "6", "17", "18", "21") 21, the
 * United States ("7", "8") 15, Shanghai and Shenzhen 1.
 */
public class MarketTypeResolver {
    public static final int TYPE_A = 1;
    public static final int TYPE_US = 15;
    public static final int TYPE_HK = 21;

    public static int getStockType(String market) {
        if (market == null) {
            return TYPE_A;
        }
        switch (market) {
            case "5":
            case "6":
            case "17":
            case "18":
            case "21":
                return TYPE_HK;
            case "7":
            case "8":
                return TYPE_US;
            default:
                return TYPE_A;
        }
    }
}
