package com.hz.hkus.entity;

import java.util.List;

/**
 * The HK market page: its hot industries and concepts, and one page of HK stocks.
 */
public class MarketHKEntity implements RefreshListInterface {
    private List<MarketStock> industries;
    private List<MarketStock> concepts;
    private List<MarketStock> list;

    public List<MarketStock> getIndustries() {
        return industries;
    }

    public List<MarketStock> getConcepts() {
        return concepts;
    }

    @Override
    public List<MarketStock> getList() {
        return list;
    }
}
