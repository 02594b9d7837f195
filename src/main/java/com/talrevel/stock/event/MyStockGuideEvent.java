package com.talrevel.stock.event;

/**
 * Sticky EventBus event of the my-stocks guide: step 1 holds the tab on its first page while the
 * guide shows, step 2 releases it.
 */
public class MyStockGuideEvent {

    private final int step;

    public MyStockGuideEvent(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
