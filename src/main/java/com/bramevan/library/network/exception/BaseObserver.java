package com.bramevan.library.network.exception;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose failures arrive as ResponeThrowable: the subclass takes onNext and
 * onError(ResponeThrowable).
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof ResponeThrowable ? (ResponeThrowable) e : new ResponeThrowable(e));
    }

    public abstract void onError(ResponeThrowable e);

    @Override
    public void onComplete() {
    }
}
