package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Answer of request 8002: the user's virtual-trade account, its assets and positions.
 */
public class VirtualAccountData {

    private String totalAsset;
    private String availableFund;
    private List<Position> positions;

    public String getTotalAsset() {
        return totalAsset;
    }

    public String getAvailableFund() {
        return availableFund;
    }

    public List<Position> getPositions() {
        return positions;
    }

    /** A stock held: shares, latest price and the profit rate on its cost. */
    public static class Position {
        private String stockName;
        private String stockCode;
        private int amount;
        private String nowPrice;
        private String profitRate;

        public String getStockName() {
            return stockName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public int getAmount() {
            return amount;
        }

        public String getNowPrice() {
            return nowPrice;
        }

        public String getProfitRate() {
            return profitRate;
        }
    }
}
