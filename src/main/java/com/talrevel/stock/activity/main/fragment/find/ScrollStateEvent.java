/*
 * Immutable holder for the int that AppBarOffsetObservable emits: 1 when the app bar is collapsed,
 * and 0 when it opens again.
 */
package com.talrevel.stock.activity.main.fragment.find;

public class ScrollStateEvent {
    private int state;

    public ScrollStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
