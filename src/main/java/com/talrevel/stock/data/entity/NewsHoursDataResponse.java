package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * One day of the 7x24 live news (request 534 answers a JSON array of these): the day's header
 * date and its items.
 */
public class NewsHoursDataResponse {

    private String date;
    private List<Hours> dataList;

    public String getDate() {
        return date;
    }

    public List<Hours> getDataList() {
        return dataList;
    }

    /**
     * One news item. d1 is its day (compared between pages to avoid a second header), t1 its time;
     * isRed 1 marks important news. date is the header the list shows above the item, set by the
     * page.
     */
    public static class Hours {
        private String id;
        private String d1;
        private String t1;
        private String date;
        private String title;
        private String summary;
        private String linktext;
        private int isRed;
        private Link link;

        public String getId() {
            return id;
        }

        public String getD1() {
            return d1;
        }

        public String getT1() {
            return t1;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getLinktext() {
            return linktext;
        }

        public int getIsRed() {
            return isRed;
        }

        public Link getLink() {
            return link;
        }
    }

    /** Where an item links to: categy 1 a user (userid), 2 a web page (url), 3 a WeChat id. */
    public static class Link {
        private String linktext;
        private int categy;
        private String userid;
        private String url;
        private String weixin;

        public String getLinktext() {
            return linktext;
        }

        public int getCategy() {
            return categy;
        }

        public String getUserid() {
            return userid;
        }

        public String getUrl() {
            return url;
        }

        public String getWeixin() {
            return weixin;
        }
    }
}
