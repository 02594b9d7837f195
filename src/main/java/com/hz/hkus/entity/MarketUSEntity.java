package com.hz.hkus.entity;

import java.util.List;

/**
 * The US market page: its hot industries and the leading US stocks.
 */
public class MarketUSEntity implements RefreshListInterface {
    private List<MarketStock> industries;
    private List<MarketStock> list;

    public List<MarketStock> getIndustries() {
        return industries;
    }

    @Override
    public List<MarketStock> getList() {
        return list;
    }
}
