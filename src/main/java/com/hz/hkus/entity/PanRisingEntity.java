package com.hz.hkus.entity;

import java.util.List;

/**
 * One page of the US pre-market (extype 0) or after-market (extype 1) movers.
 */
public class PanRisingEntity implements RefreshListInterface {
    private int extype;
    private List<MarketStock> list;

    public int getExtype() {
        return extype;
    }

    @Override
    public List<MarketStock> getList() {
        return list;
    }
}
