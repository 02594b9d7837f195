package com.talrevel.stock.data.entity;

/**
 * Answer of request 819: the middle tab's icon and the third tab's title.
 */
public class MainTabImgData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String iconimgurl;
        private String text;

        public String getIconimgurl() {
            return iconimgurl;
        }

        public String getText() {
            return text;
        }
    }
}
