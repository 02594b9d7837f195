package com.hz.hkus.entity;

import java.util.List;

/**
 * A block of hot US ETF lists under one brief.
 */
public class MarketETFInnerEntity {
    private String briefinfo;
    private List<MarketETFInnerList> lists;

    public String getBriefinfo() {
        return briefinfo;
    }

    public List<MarketETFInnerList> getLists() {
        return lists;
    }
}
