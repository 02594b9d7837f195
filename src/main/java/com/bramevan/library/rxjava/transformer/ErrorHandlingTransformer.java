package com.bramevan.library.rxjava.transformer;

import com.bramevan.library.presenter.OptionalView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Delivers each value and the error of a request, in order, to the view once one is attached;
 * the error reaches the view as a value too, so the request stream itself never fails.
 */
public class ErrorHandlingTransformer<View, T> implements ObservableTransformer<T, ResultWrapper<View, T>> {
    private final Observable<OptionalView<View>> views;

    public ErrorHandlingTransformer(Observable<OptionalView<View>> views) {
        this.views = views;
    }

    @Override
    public ObservableSource<ResultWrapper<View, T>> apply(Observable<T> upstream) {
        return upstream.materialize()
                .filter(notification -> !notification.isOnComplete())
                .concatMap(notification -> views.filter(v -> v.view != null).take(1)
                        .map(v -> new ResultWrapper<>(v.view, notification)));
    }
}
