package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Answer of request 8601, the genius page (GeniusFragment): the banner ads, the menu grid, the live
 * on air (none when absent), the activity banner (none when absent) and the user's unread
 * messages.
 */
public class GeniusData {

    private List<Link> banners;
    private List<Link> menus;
    private Link live;
    private Link activity;
    private int unread;

    public List<Link> getBanners() {
        return banners;
    }

    public List<Link> getMenus() {
        return menus;
    }

    public Link getLive() {
        return live;
    }

    public Link getActivity() {
        return activity;
    }

    public int getUnread() {
        return unread;
    }

    /** A picture or icon with its text, opening the page at url. */
    public static class Link {
        private String img;
        private String text;
        private String url;

        public String getImg() {
            return img;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
