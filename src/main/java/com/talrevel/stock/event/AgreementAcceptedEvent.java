package com.talrevel.stock.event;

import com.talrevel.stock.data.entity.ADLinkData;

/**
 * EventBus event posted when the agreement dialog has been dealt with or a pop-up banner is due.
 * With ad data flagged for the market tab, the tab shows it as a dialog; a null one dismisses it.
 */
public class AgreementAcceptedEvent {

    private final ADLinkData adLinkData;

    public AgreementAcceptedEvent(ADLinkData adLinkData) {
        this.adLinkData = adLinkData;
    }

    public ADLinkData getAdLinkData() {
        return adLinkData;
    }
}
