package com.bramevan.library.network.exception;

import io.reactivex.observers.DisposableObserver;

/**
 * An Observer of one request that can be disposed (a page keeps it with its other requests): the
 * answer goes to handleData, any failure to onFailure as a ResponeThrowable.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        handleData(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e instanceof ResponeThrowable ? (ResponeThrowable) e : new ResponeThrowable(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void handleData(T t);

    public abstract void onFailure(ResponeThrowable e);
}
