package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Answer of request 701, the 沪深 quotes page (HSFragment): the main indexes, the banner ad (none
 * when absent), the AI picks' chart, the count of stocks in each band of the day's change, a few
 * limit-up stocks and the leading industry and concept blocks.
 */
public class HSHomeData {

    private List<MarketListData.Item> indexes;
    private Banner banner;
    private Ai ai;
    private UpDown updown;
    private List<MarketListData.Item> limitUp;
    private List<MarketListData.Item> industry;
    private List<MarketListData.Item> concept;

    public List<MarketListData.Item> getIndexes() {
        return indexes;
    }

    public Banner getBanner() {
        return banner;
    }

    public Ai getAi() {
        return ai;
    }

    public UpDown getUpdown() {
        return updown;
    }

    public List<MarketListData.Item> getLimitUp() {
        return limitUp;
    }

    public List<MarketListData.Item> getIndustry() {
        return industry;
    }

    public List<MarketListData.Item> getConcept() {
        return concept;
    }

    public static class Banner {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    /** The AI picks' cumulative return by day, beside the benchmark's, in percent. */
    public static class Ai {
        private String title;
        private List<Float> returns;
        private List<Float> benchmark;

        public String getTitle() {
            return title;
        }

        public List<Float> getReturns() {
            return returns;
        }

        public List<Float> getBenchmark() {
            return benchmark;
        }
    }

    /**
     * bars counts the stocks in each band, from limit-up down to limit-down (the bands of
     * UpDownChartView); up, flat and down are the totals.
     */
    public static class UpDown {
        private List<Integer> bars;
        private int up;
        private int flat;
        private int down;

        public List<Integer> getBars() {
            return bars;
        }

        public int getUp() {
            return up;
        }

        public int getFlat() {
            return flat;
        }

        public int getDown() {
            return down;
        }
    }
}
