package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Answer of the market lists: 702 (stocks: the ranking, the limit-up stocks or the AI picks), 703
 * (the industry or concept blocks) and 704 (the stocks found by a search). A row is a stock, or a
 * block with its leading stock.
 */
public class MarketListData {

    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    /**
     * A stock (innercode, market, price) or a block (lead, the name of its leading stock). rate is
     * the day's change in percent; change, for an index, in points.
     */
    public static class Item {
        private String name;
        private String code;
        private String innercode;
        private String market;
        private double price;
        private double change;
        private double rate;
        private String lead;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public double getPrice() {
            return price;
        }

        public double getChange() {
            return change;
        }

        public double getRate() {
            return rate;
        }

        public String getLead() {
            return lead;
        }
    }
}
