package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * A list of stocks with their quotes: the answer of the my-stocks quote requests (32, 458) and of
 * the stock search (8001).
 */
public class StockListData {

    private List<Stock> list;

    public List<Stock> getList() {
        return list;
    }

    /** One stock, named by its inner code; the quote fields are empty until the server gives them. */
    public static class Stock {
        private String innerCode;
        private String stockCode;
        private String stockName;
        private String nowPrice;
        private String updownRate;

        public Stock(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getNowPrice() {
            return nowPrice;
        }

        public String getUpdownRate() {
            return updownRate;
        }
    }
}
