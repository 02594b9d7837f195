package com.talrevel.stock.data.entity;

/**
 * An ad or promo link shown as a dialog: MarketStockNewFragment fills it from the DK tip (818)
 * and posts it in an AgreementAcceptedEvent; CustomDialogFragment builds the dialog from it.
 */
public class ADLinkData {

    private String type;
    private String url;
    private String title;
    private String dialogContent;
    private String dialogButton;
    private String displayContentAndroid;
    private String bannerID;
    private boolean dkDialogInMyStock;

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public String getDialogButton() {
        return dialogButton;
    }

    public void setDialogButton(String dialogButton) {
        this.dialogButton = dialogButton;
    }

    public void setDisplayContentAndroid(String displayContentAndroid) {
        this.displayContentAndroid = displayContentAndroid;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    /** True for the DK promo, which the market tab shows; other links dismiss its dialog. */
    public boolean isDkDialogInMyStock() {
        return dkDialogInMyStock;
    }

    public void setDkDialogInMyStock(boolean dkDialogInMyStock) {
        this.dkDialogInMyStock = dkDialogInMyStock;
    }
}
