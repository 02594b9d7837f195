/*
 * Holds a list of plates, each with its own page of stocks, while RefreshListInterface sees one
 * flat list taken from the first plate only. Every field, counts and prices included, is a string
 * with a getter and no setter.
 */
package com.hz.hkus.entity;

import java.util.List;

/**
 * A hot industry or concept: the plate (background image, name, rate, counts of rising, falling
 * and unchanged stocks, description) with one page of its stocks.
 */
public class HotIndustrySpecificData implements RefreshListInterface {
    private List<HotlistsBean> hotlists;

    public List<HotlistsBean> getHotlists() {
        return hotlists;
    }

    /** The first plate's stocks. */
    @Override
    public List<HotlistsBean.ListsBean> getList() {
        // Null when hotlists is missing or empty, and also when the first plate's lists is null;
        // e.g. two plates with 20 and 30 stocks give only the first 20.
        return hotlists == null || hotlists.isEmpty() ? null : hotlists.get(0).lists;
    }

    public static class HotlistsBean {
        private String bgurl;
        private String platename;
        private String updatedownrate;
        /**
         * The counts of rising, falling and unchanged stocks are strings, so a caller adding them
         * must parse each first.
         */
        private String upnum;
        private String downnum;
        private String equalnum;
        private String describe;
        /**
         * There is no getter for the stocks; the enclosing class reads this field directly in
         * getList.
         */
        private List<ListsBean> lists;

        public String getBgurl() {
            return bgurl;
        }

        public String getPlatename() {
            return platename;
        }

        public String getUpdatedownrate() {
            return updatedownrate;
        }

        public String getUpnum() {
            return upnum;
        }

        public String getDownnum() {
            return downnum;
        }

        public String getEqualnum() {
            return equalnum;
        }

        public String getDescribe() {
            return describe;
        }

        /**
         * One stock row of a plate; price and rate stay as strings, and seltype and selid are
         * passed through as given.
         */
        public static class ListsBean {
            private String hotcode;
            private String hotcodename;
            private String hotcodeprice;
            private String hotcodeupdownrate;
            private String hotdetailedmarket;
            private String hotinnercode;
            private String seltype;
            private String selid;

            public String getHotcode() {
                return hotcode;
            }

            public String getHotcodename() {
                return hotcodename;
            }

            public String getHotcodeprice() {
                return hotcodeprice;
            }

            public String getHotcodeupdownrate() {
                return hotcodeupdownrate;
            }

            public String getHotdetailedmarket() {
                return hotdetailedmarket;
            }

            public String getHotinnercode() {
                return hotinnercode;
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
