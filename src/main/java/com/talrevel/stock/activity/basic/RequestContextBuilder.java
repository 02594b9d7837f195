package com.talrevel.stock.activity.basic;

/**
 * Request contexts for opening a stock's pages.
 */
public class RequestContextBuilder {

    /**
     * The stock's name goes in the title, its code in stockCode, its market in the tag and its
     * security type in the id.
     */
    public static ActivityRequestContext buildStockContext(int requestId, String stockName, String stockCode,
                                                           String market, String securityType) {
        ActivityRequestContext context = new ActivityRequestContext(requestId);
        context.setTitle(stockName);
        context.setStockCode(stockCode);
        context.setTag(market);
        context.setId(securityType);
        return context;
    }
}
