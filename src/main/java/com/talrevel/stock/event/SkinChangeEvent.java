package com.talrevel.stock.event;

/**
 * EventBus event posted when the skin (day or night, as MyApplication.SKIN_MODE) changes.
 */
public class SkinChangeEvent {

    private final int skin;

    public SkinChangeEvent(int skin) {
        this.skin = skin;
    }

    public int getSkin() {
        return skin;
    }
}
