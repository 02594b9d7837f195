package com.talrevel.stock.data.entity;

/**
 * Answer of request 818 (action=getdktip): whether to show the DK promo, its link and image.
 */
public class DKDialogData {

    /** "0" means the tip is not closed, so it is shown. */
    private String closetip;
    private String url;
    private String img;

    public String getClosetip() {
        return closetip;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
