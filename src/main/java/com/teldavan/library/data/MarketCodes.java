package com.teldavan.library.data;

import android.widget.TextView;

import com.norsatra.base.util.MarketUtils;

/**
 * Market codes of the quote server and what the quote screen does with each: "1" Shanghai, "2"
 * Shenzhen, "3"/"4" their indexes, "5" Hong Kong stocks, "6" Hong Kong indexes, "17"/"18" Hong
 * Kong warrants and CBBCs, "21" Hong Kong funds, "7" US stocks, "8" US indexes.
 */
public class MarketCodes {

    public static void setStockName(String name, TextView textView) {
        textView.setText(name);
    }

    /** Hong Kong stocks and funds: their five levels and trades (request 5). */
    public static boolean isHkMarket(String market) {
        return "5".equals(market) || "21".equals(market);
    }

    /** The Hong Kong warrant and CBBC board: its five levels and trades (request 6). */
    public static boolean isHkBoard(String market) {
        return "17".equals(market) || "18".equals(market);
    }

    /** Hong Kong five levels are level-2 data: only users with the right see them. */
    public static boolean needsLevel2(String market) {
        return isHkMarket(market) || isHkBoard(market);
    }

    /** Users without the right are told so once for a Hong Kong stock. */
    public static boolean showsLevel2Warning(String market) {
        return isHkMarket(market);
    }

    /** The chart of a Hong Kong stock always has the five-level panel beside it. */
    public static boolean isExpandableMarket(String market) {
        return isHkMarket(market);
    }

    /** Volume comes in shares, not in lots of 100. */
    public static boolean isRawVolume(String market) {
        return MarketUtils.isVolumeInShares(market);
    }

    /** Quotes in real time: every market but the delayed US ones. */
    public static boolean isRealtimeMarket(String market) {
        return !"7".equals(market) && !"8".equals(market);
    }

    /** 1 for the delayed US markets, whose pushes still update the quote; 0 for the others. */
    public static int getRealtimeType(String market) {
        return "7".equals(market) || "8".equals(market) ? 1 : 0;
    }
}
