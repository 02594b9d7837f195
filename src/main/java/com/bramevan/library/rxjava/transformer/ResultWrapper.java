package com.bramevan.library.rxjava.transformer;

import com.bramevan.library.network.exception.ResponeThrowable;

import io.reactivex.Notification;
import io.reactivex.functions.BiConsumer;

/**
 * One result of a request together with the view it is for: a value or an error.
 */
public class ResultWrapper<View, T> {
    final View view;
    private final T value;
    private final ResponeThrowable error;

    ResultWrapper(View view, Notification<T> notification) {
        this.view = view;
        this.value = notification.getValue();
        Throwable e = notification.getError();
        this.error = e == null || e instanceof ResponeThrowable ? (ResponeThrowable) e : new ResponeThrowable(e);
    }

    /**
     * Hands the value to onNext, or the error to onError; an error with no onError is dropped.
     */
    public void dispatch(BiConsumer<View, T> onNext, BiConsumer<View, ResponeThrowable> onError) throws Exception {
        if (error == null) {
            onNext.accept(view, value);
        } else if (onError != null) {
            onError.accept(view, error);
        }
    }
}
