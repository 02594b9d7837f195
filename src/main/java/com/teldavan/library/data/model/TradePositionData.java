package com.teldavan.library.data.model;

/**
 * One price level (bidp, askp) or one trade (time, price, vol, side bs "B"/"S", and the day's
 * volume after it, which tells trades apart).
 */
public class TradePositionData {
    private String bidp;
    private String askp;
    private String time;
    private String price;
    private String vol;
    private String bs;
    private String dayvolume;

    public String getBidp() {
        return bidp;
    }

    public String getAskp() {
        return askp;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getVol() {
        return vol;
    }

    public String getBs() {
        return bs;
    }

    public String getDayvolume() {
        return dayvolume;
    }
}
