/*
 * Subclasses see one failure type whatever went wrong. onSubscribe and onComplete do nothing, so
 * this observer keeps no Disposable and cannot cancel its request.
 */
package com.teldavan.library.network.observer;

import com.teldavan.library.network.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * An Observer of one request: the answer goes to onSuccess, any failure to onFailure as an
 * ApiException.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onFailure((ApiException) e);
        } else if (e instanceof HttpException) {
            // A non-2xx answer, such as 404, becomes ApiException(404, message) with the HTTP
            // status as its code.
            onFailure(new ApiException(((HttpException) e).code(), e.getMessage()));
        } else {
            onFailure(new ApiException(-1, e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(ApiException e);
}
