package com.talrevel.stock.push;

import java.io.Serializable;

/**
 * One push message, read from the push JSON by PushManager.parseJson (keys named as the fields)
 * and carried in the notification's tap intent ("notificationMessage"). source is the push
 * channel that delivered it (1 = Huawei).
 */
public class NotificationMessage implements Serializable {

    private String type;
    private String title;
    private String content;
    private String userid;
    private String pop;
    private int source;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUserid() {
        return userid;
    }

    public String getPop() {
        return pop;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
