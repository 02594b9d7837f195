package com.hz.hkus.router;

import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;

/**
 * Where the library's screens lead: a stock opens the app's quote detail screen, a web page the
 * app's WebActivity.
 */
public class Router {

    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void openStock(String code, String market, String name, String innerCode) {
        AccountManager.openStock(MarketTypeResolver.getStockType(market), innerCode, name, code, market);
    }

    /** selType and selId (the list the stock was picked from) are not passed on: the quote screen takes neither. */
    public void openStock(String code, String market, String name, String innerCode, String selType, String selId) {
        openStock(code, market, name, innerCode);
    }

    public void openWebPage(String url) {
        AccountManager.openWebPage(url);
    }
}
