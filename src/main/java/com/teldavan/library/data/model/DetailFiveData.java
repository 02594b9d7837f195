package com.teldavan.library.data.model;

import java.util.List;

/**
 * The five price levels and a page of trade details (requests 5 and 6), with the buy/sell ratio
 * and the user's rights to see them.
 */
public class DetailFiveData {
    private boolean usviplevel;
    private boolean hkviplevel;
    private boolean canviewlevel2;
    private String level2warning;
    private String buyratio;
    private String sellratio;
    private List<TradePositionData> fivelist;
    private List<TradePositionData> detailslist;

    public boolean hasUsVipLevel() {
        return usviplevel;
    }

    public boolean hasHkVipLevel() {
        return hkviplevel;
    }

    public boolean isCanviewLevel2() {
        return canviewlevel2;
    }

    public String getLevel2warning() {
        return level2warning;
    }

    public String getBuyratio() {
        return buyratio;
    }

    public String getSellratio() {
        return sellratio;
    }

    public List<TradePositionData> getFiveList() {
        return fivelist;
    }

    public List<TradePositionData> getDetailsList() {
        return detailslist;
    }
}
