package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

/** What the data-access dialog of a course says (request 802), and the page where access is granted. */
public class DataAuthEntity implements Serializable {

    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
