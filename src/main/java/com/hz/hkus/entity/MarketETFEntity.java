package com.hz.hkus.entity;

import java.util.List;

/**
 * The hot US ETF page: the ETF types (grid) and the hot lists with their brief.
 */
public class MarketETFEntity {
    private List<TypelistsBean> typelists;
    private List<MarketETFInnerEntity> hotlists;

    public List<TypelistsBean> getTypelists() {
        return typelists;
    }

    public List<MarketETFInnerEntity> getHotlists() {
        return hotlists;
    }

    public static class TypelistsBean {
        private List<MarketStock> list;

        public List<MarketStock> getList() {
            return list;
        }
    }
}
