package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Answer of request 405: the "me" tab's menu, the user's card, the not-logged-in tip and the
 * invitation share.
 */
public class MyTabData {

    private List<Menu> menuList;
    private StaticString staticString;
    private UserInfo userInfo;
    private ShareInfo shareInfo;

    public List<Menu> getMenuList() {
        return menuList;
    }

    public StaticString getStaticString() {
        return staticString;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /** One menu row; its type selects the action, and the tab sets the analytics event name. */
    public static class Menu {
        private int type;
        private String iconUrl;
        private String title;
        private String desc;
        private String event;

        public int getType() {
            return type;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public void setEvent(String event) {
            this.event = event;
        }
    }

    public static class StaticString {
        private String notLoginTip;

        public String getNotLoginTip() {
            return notLoginTip;
        }
    }

    public static class UserInfo {
        private String userLogoUrl;
        private String userName;
        private String slogan;

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getSlogan() {
            return slogan;
        }
    }

    /** The invitation to share: title, description and the link (value). */
    public static class ShareInfo {
        private String title;
        private String desc;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getValue() {
            return value;
        }
    }
}
