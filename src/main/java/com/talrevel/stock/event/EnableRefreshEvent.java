package com.talrevel.stock.event;

/**
 * Sticky EventBus event: switches pull-to-refresh of the my-stocks and trade tabs on or off.
 */
public class EnableRefreshEvent {

    private final boolean enabled;

    public EnableRefreshEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
