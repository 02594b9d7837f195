package com.teldavan.library.data.realtime.model;

/**
 * A realtime tick of a stock: signed display texts as in the snapshot.
 */
public interface RealtimeData {
    String getNewPrice();

    String getUpdown();

    String getUpdownRate();

    String getHighPrice();

    String getLowPrice();
}
