/*
 * Two levels of nesting share the name lists. The outer lists holds the groups (ListsBeanX). Each
 * group's own lists holds its stocks (ListsBean), next to desclist, its notes. There are no
 * setters, and every field is kept as received: prices and rates stay text.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Answer of the A+H shares list: groups, each with a title, key/value notes and the stocks listed
 * in both markets.
 */
public class HSHKStockAHData {

    /**
     * This list of groups is a different list from ListsBeanX.getLists, which returns that group's
     * stocks.
     */
    private List<ListsBeanX> lists;

    public List<ListsBeanX> getLists() {
        return lists;
    }

    public static class ListsBeanX {
        private String title;
        private List<DesclistBean> desclist;
        private List<ListsBean> lists;

        public String getTitle() {
            return title;
        }

        public List<DesclistBean> getDesclist() {
            return desclist;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * One note of a group, as a key and value that are both plain text.
         */
        public static class DesclistBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        /** One stock: its H-share and A-share prices and rates and the premium between them. */
        public static class ListsBean {
            private String stockname;
            private String stockcode;
            private String innercode;
            private String market;
            /**
             * The prices, rates and premium are strings, so an empty or malformed value is not
             * caught here; a caller has to parse them before doing arithmetic or comparing.
             */
            private String hnowv;
            private String anowv;
            private String hupdownrate;
            private String aupdownrate;
            private String premiumpx;
            private String seltype;
            private String selid;

            public String getStockname() {
                return stockname;
            }

            public String getStockcode() {
                return stockcode;
            }

            public String getInnercode() {
                return innercode;
            }

            public String getMarket() {
                return market;
            }

            public String getHnowv() {
                return hnowv;
            }

            public String getAnowv() {
                return anowv;
            }

            public String getHupdownrate() {
                return hupdownrate;
            }

            public String getAupdownrate() {
                return aupdownrate;
            }

            public String getPremiumpx() {
                return premiumpx;
            }

            public String getSeltype() {
                return seltype;
            }

            public String getSelid() {
                return selid;
            }
        }
    }
}
