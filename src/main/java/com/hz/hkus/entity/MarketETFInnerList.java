package com.hz.hkus.entity;

import java.util.List;

/**
 * One page of a hot US ETF list.
 */
public class MarketETFInnerList {
    private List<MarketStock> lists;

    public List<MarketStock> getLists() {
        return lists;
    }
}
