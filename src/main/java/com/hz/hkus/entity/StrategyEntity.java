package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A stock-picking strategy: id, type, name, market, description, the day's return and its stocks; a row of
 * item type 7 in the pick lists.
 */
public class StrategyEntity implements MultiItemEntity {
    private String strategyId;
    private String strategyType;
    private String strategyName;
    private String market;
    private String memo;
    private String dayReturnRate;
    private List<StrategyStock> statsList;

    public String getStrategyId() {
        return strategyId;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public String getMarket() {
        return market;
    }

    public String getMemo() {
        return memo;
    }

    public String getDayReturnRate() {
        return dayReturnRate;
    }

    public List<StrategyStock> getStatsList() {
        return statsList;
    }

    @Override
    public int getItemType() {
        return 7;
    }
}
