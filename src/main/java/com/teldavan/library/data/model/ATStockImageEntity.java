/*
 * Holds one quote snapshot filled by Gson, which sets the fields by name from the JSON keys. Field
 * names must therefore match the server's keys exactly, while the getter names follow no single
 * pattern. Nearly all members return a field unchanged. Only lastClosePrice and getPoint compute a
 * value, each handing the market code to PriceUtils.
 */
package com.teldavan.library.data.model;

import com.norsatra.base.util.PriceUtils;

/**
 * The quote snapshot of a stock (requests 1, 17 and 21), read with Gson. The values are the
 * server's display texts; prices carry the sign of their difference to the previous close
 * ("+10.25", "-9.80"), and the market reuses some fields by market (see QuoteDetailsTopInfoView).
 */
public class ATStockImageEntity {
    /**
     * The market code as listed in MarketCodes, such as "5" for Hong Kong stocks. Each String
     * field stays null when its key is missing from the answer.
     */
    private String market;
    private String delaytext;
    private String newprice;
    private String markup;
    private String rise;
    private String openprice;
    private String preclose;
    private String totalvol;
    private String turnoverratio;
    private String highprice;
    private String lowprice;
    private String outervol;
    private String innervol;
    private String totalturnover;
    private String peratio;
    private String amplitude;
    private String stocktotalvalue;
    private String suspend;
    private String unchange;
    private String bullish;
    private String bearish;
    private String wratio;
    private String qratio;
    private String wb;
    private String circulation;
    private String restdaycount;
    private String callbackdate;
    private String turnoverrate;
    private String litotalvaluetrade;
    private String perunitincome;
    private String hugangtong;
    private String shengangtong;
    private String openstatetext;
    private String dlptitle;
    /**
     * Gson leaves int fields at 0 when their key is absent, so a missing flag reads as 0.
     */
    private int isetf;
    private int isshortsell;

    /**
     * Returns the same field as stockMarkt.
     */
    public String getStockMarkt() {
        return market;
    }

    public String delayText() {
        return delaytext;
    }

    public String getNewPrice() {
        return newprice;
    }

    public String getMarkUp() {
        return markup;
    }

    public String getRise() {
        return rise;
    }

    public String getOpenPrice() {
        return openprice;
    }

    /**
     * The raw text of the previous close; lastClosePrice parses this same field.
     */
    public String lastClosePriceStr() {
        return preclose;
    }

    public String getTotalVol() {
        return totalvol;
    }

    public String getTurnoverRatio() {
        return turnoverratio;
    }

    public String getHighPrice() {
        return highprice;
    }

    public String getLowPrice() {
        return lowprice;
    }

    public String outerVol() {
        return outervol;
    }

    public String innerVol() {
        return innervol;
    }

    public String getTotalTurnover() {
        return totalturnover;
    }

    public String getPeratio() {
        return peratio;
    }

    public String amplitude() {
        return amplitude;
    }

    public String stockTotalValue() {
        return stocktotalvalue;
    }

    public String getSuspend() {
        return suspend;
    }

    public String getUnchange() {
        return unchange;
    }

    public String getBullish() {
        return bullish;
    }

    public String getBearish() {
        return bearish;
    }

    public String wratio() {
        return wratio;
    }

    public String qratio() {
        return qratio;
    }

    public String wb() {
        return wb;
    }

    public String getCirculation() {
        return circulation;
    }

    public String restdaycount() {
        return restdaycount;
    }

    public String callbackdate() {
        return callbackdate;
    }

    public String turnoverrate() {
        return turnoverrate;
    }

    public String litotalvaluetrade() {
        return litotalvaluetrade;
    }

    public String perunitincome() {
        return perunitincome;
    }

    public String getHugangtong() {
        return hugangtong;
    }

    public String shengangtong() {
        return shengangtong;
    }

    public String getOpenStateText() {
        return openstatetext;
    }

    public String getDlptitle() {
        return dlptitle;
    }

    public String stockMarkt() {
        return getStockMarkt();
    }

    /** The previous close in the market's smallest price unit. */
    public long lastClosePrice() {
        // The text and the market code go to PriceUtils together, so the market decides how the
        // text is scaled.
        return PriceUtils.parsePrice(preclose, market);
    }

    /** Decimals of the market's prices. */
    public int getPoint() {
        // Depends only on the market code, not on any price in the snapshot.
        return PriceUtils.getDecimals(market);
    }

    public int isEtf() {
        return isetf;
    }

    /**
     * Like isEtf, an int flag taken straight from the JSON number, not a boolean.
     */
    public int getIsshortsell() {
        return isshortsell;
    }
}
