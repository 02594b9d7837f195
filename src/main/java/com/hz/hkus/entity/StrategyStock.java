/*
 * Holds one stock row of a strategy list, with prices and return rates kept as display strings. It
 * also reports a list item type, which lets a multi-type adapter choose a row layout. The footer
 * flag is the only input to getItemType: a plain row reports 5 and a footer row reports 6.
 * setFooter returns the same instance, so a footer can be built and flagged in one expression.
 */
package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StrategyStock implements MultiItemEntity {
    /**
     * Item-type codes returned by getItemType. An adapter that registers row layouts must use
     * these same values, or footer rows and stock rows will be drawn with the wrong layout.
     */
    public static final int ITEM_TYPE_FOOTER = 6;
    public static final int ITEM_TYPE = 5;
    /**
     * 日涨幅
     */
    private String todayReturnRate;
    /**
     * 总盈率
     */
    private String totalReturnRate;
    /**
     * 本地自选
     */
    private int islLocalSelf = -1;
    /**
     * 市场
     */
    private String market;
    /**
     * 累计涨幅
     */
    private String upDownRate;
    /**
     * 累计收益
     */
    private String totalUpDownRate;
    /**
     * 内部代码
     */
    private String innerCode;
    /**
     * 交易代码
     */
    private String tradingCode;
    /**
     * 股票名称
     */
    private String stockName;
    /**
     * 选股日价格
     */
    private String pickPrice;

    private String stockCode;

    private String nowPrice;

    /**
     * Defaults to false, so a newly built instance is a plain row (type 5) until setFooter(true)
     * is called.
     */
    private boolean isFooter = false;

    /**
     * Starts at -1 until a caller sets it. The getter returns whatever was last stored, with no
     * range check.
     */
    public int getIslLocalSelf() {
        return islLocalSelf;
    }

    public void setIslLocalSelf(int islLocalSelf) {
        this.islLocalSelf = islLocalSelf;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setTradingCode(String tradingCode) {
        this.tradingCode = tradingCode;
    }

    public String getTradingCode() {
        return tradingCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockName() {
        return stockName;
    }

    public void setPickPrice(String pickPrice) {
        this.pickPrice = pickPrice;
    }

    public String getPickPrice() {
        return pickPrice;
    }

    public String getTotalUpDownRate() {
        return totalUpDownRate;
    }

    public void setTotalUpDownRate(String totalUpDownRate) {
        this.totalUpDownRate = totalUpDownRate;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(final String stockCode) {
        this.stockCode = stockCode;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(final String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getTodayReturnRate() {
        return todayReturnRate;
    }

    public void setTodayReturnRate(String todayReturnRate) {
        this.todayReturnRate = todayReturnRate;
    }

    public String getTotalReturnRate() {
        return totalReturnRate;
    }

    public void setTotalReturnRate(String totalReturnRate) {
        this.totalReturnRate = totalReturnRate;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    /**
     * Returns this so calls can chain. For example, new StrategyStock().setFooter(true) yields an
     * item whose getItemType is 6, with every other field still null.
     */
    public StrategyStock setFooter(final boolean footer) {
        isFooter = footer;
        return this;
    }

    @Override
    public int getItemType() {
        return isFooter ? ITEM_TYPE_FOOTER : ITEM_TYPE;
    }
}
