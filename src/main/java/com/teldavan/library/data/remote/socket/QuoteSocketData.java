package com.teldavan.library.data.remote.socket;

import com.teldavan.library.data.model.TradePositionData;
import com.teldavan.library.data.realtime.model.RealtimeData;

import java.util.List;

/**
 * One push of the quote socket for the subscribed stock: price, change (rise) and rate (markup)
 * as signed texts, the day's volume, the five levels with the buy/sell ratio and the new trades.
 */
public class QuoteSocketData implements RealtimeData {
    private String newprice;
    private String rise;
    private String markup;
    private String volume;
    private String highprice;
    private String lowprice;
    private String buyratio;
    private String sellratio;
    private List<TradePositionData> fivelist;
    private List<TradePositionData> tradedetails;

    @Override
    public String getNewPrice() {
        return newprice;
    }

    public String getRise() {
        return rise;
    }

    public String getMarkUp() {
        return markup;
    }

    @Override
    public String getUpdown() {
        return getRise();
    }

    @Override
    public String getUpdownRate() {
        return getMarkUp();
    }

    public String getVolume() {
        return volume;
    }

    @Override
    public String getHighPrice() {
        return highprice;
    }

    @Override
    public String getLowPrice() {
        return lowprice;
    }

    public String getBuyRatio() {
        return buyratio;
    }

    public String getSellRatio() {
        return sellratio;
    }

    public List<TradePositionData> getFiveList() {
        return fivelist;
    }

    public List<TradePositionData> getTradeDetails() {
        return tradedetails;
    }
}
