package com.teldavan.library.network;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request off the main thread and hands its answer to the main thread, where the observer
 * may update views.
 */
public class NetworkTransformer {

    public static <T> ObservableTransformer<T, T> create() {
        return source -> source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
