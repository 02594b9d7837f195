package com.talrevel.stock.data.manager;

/**
 * Opens the pages of the Niubao (牛宝) module.
 */
public class NiubaoManager {

    public static void openNiubaoHome() {
        PageOpener.open(PageOpener.route("/niubao/home"));
    }

    public static void openNiubao() {
        openNiubaoHome();
    }

    /**
     * The chip distribution of a stock.
     */
    public static void openChip(String stockCode, String stockName, String market) {
        PageOpener.open(PageOpener.route("/niubao/chip")
                .withString("stockCode", stockCode)
                .withString("stockName", stockName)
                .withString("market", market));
    }
}
