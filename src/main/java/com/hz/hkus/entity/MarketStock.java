/*
 * Holds one quote-list row as plain strings read only through getters. Nothing here parses or
 * checks a value, so a price or rate stays text until it is formatted. MarketTypeBinder.format is
 * one place that turns such text into a signed percent, and it gives "--" for null or non-numeric
 * input.
 */
package com.hz.hkus.entity;

/**
 * One row of the quote lists: a stock (name, code, market, inner code, price and rate, the pre- or
 * after-market prices and rates) or a plate (id, name, rate and its leading stock).
 */
public class MarketStock {
    private String stockname;
    private String stockcode;
    private String market;
    private String innercode;
    /**
     * MarketPageFragment passes seltype and selid to Router.openStock, whose six-argument form
     * drops both before opening the quote screen.
     */
    private String seltype;
    private String selid;
    private String nowv;
    private String updatedownrate;
    private String subtype;
    private String lastpx;
    private String preclose;
    private String exupdownrate;
    private String preupdownrate;
    /**
     * A plate tap in the market pages hands plateid and platename to HKUSHotConceptActivity, so
     * plate rows need both.
     */
    private String plateid;
    private String platename;
    private String hotcodename;
    private String hotcodeupdownrate;

    public String getStockname() {
        return stockname;
    }

    public String getStockcode() {
        return stockcode;
    }

    public String getMarket() {
        return market;
    }

    /**
     * Passed to the quote screen together with stockcode, stockname and market; the market also
     * picks the stock type there.
     */
    public String getInnercode() {
        return innercode;
    }

    public String getSeltype() {
        return seltype;
    }

    public String getSelid() {
        return selid;
    }

    public String getNowv() {
        return nowv;
    }

    public String getUpdatedownrate() {
        return updatedownrate;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getLastpx() {
        return lastpx;
    }

    public String getPreclose() {
        return preclose;
    }

    public String getExupdownrate() {
        return exupdownrate;
    }

    public String getPreupdownrate() {
        return preupdownrate;
    }

    public String getPlateid() {
        return plateid;
    }

    public String getPlatename() {
        return platename;
    }

    public String getHotcodename() {
        return hotcodename;
    }

    public String getHotcodeupdownrate() {
        return hotcodeupdownrate;
    }
}
