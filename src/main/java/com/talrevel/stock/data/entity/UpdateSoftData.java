package com.talrevel.stock.data.entity;

/**
 * The latest app version: upgradestatus 1 = no update, 3 = forced; outerCustomContent is the
 * download URL and dataStr its md5.
 */
public class UpdateSoftData {

    private String version;
    private int upgradestatus;
    private String outerCustomContent;
    private String dataStr;
    private String filesize;
    private String title;
    private String summary;

    public String getVersion() {
        return version;
    }

    public int getUpgradestatus() {
        return upgradestatus;
    }

    public String getOuterCustomContent() {
        return outerCustomContent;
    }

    public String getDataStr() {
        return dataStr;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
