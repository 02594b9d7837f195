package com.talrevel.stock.chatroom.model.entity;

/** A recorded video of a live room, played on its web page. */
public class VideoEntity {

    private int id;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
