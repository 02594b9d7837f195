package com.bramevan.library.rxjava.event;

/**
 * The thread a subscriber method of the RxBus is called on.
 */
public enum ThreadMode {
    /** the main thread, for methods that touch views */
    MAIN,
    /** a new thread for each event */
    NEW_THREAD
}
