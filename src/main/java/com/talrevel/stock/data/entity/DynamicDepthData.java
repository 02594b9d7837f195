/*
 * The answer's shape is mirrored by the nesting: the outer object wraps data, which wraps the
 * items list. A reader has to go through both getters, and either level may be null when the
 * answer leaves it out.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Answer of request 650: one page of the depth column's articles, paged by the last item's tid.
 */
public class DynamicDepthData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }
    }

    public static class Items {
        /**
         * As an int, tid stays 0 unless it is set; the other item fields are kept as text.
         */
        private int tid;
        private String title;
        private String pubdate;
        private String image;
        private String tags;
        private String link;

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public String getPubdate() {
            return pubdate;
        }

        public String getImage() {
            return image;
        }

        public String getTags() {
            return tags;
        }

        public String getLink() {
            return link;
        }
    }
}
