/*
 * Pairs the stream of view changes with the request's values and errors, so a change on either
 * side sends the newest pair again.
 */
package com.bramevan.library.rxjava.transformer;

import com.bramevan.library.presenter.OptionalView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Delivers the latest result of a request to each view attached, again after every re-attach.
 */
public class LatestTransformer<View, T> implements ObservableTransformer<T, ResultWrapper<View, T>> {
    private final Observable<OptionalView<View>> views;

    public LatestTransformer(Observable<OptionalView<View>> views) {
        this.views = views;
    }

    @Override
    public ObservableSource<ResultWrapper<View, T>> apply(Observable<T> upstream) {
        // combineLatest sends nothing until both sides have emitted once; a result that arrives
        // while the view is null is held and sent when a view attaches.
        return Observable.combineLatest(views,
                upstream.materialize().filter(notification -> !notification.isOnComplete()),
                (v, notification) -> new ResultWrapper<>(v.view, notification))
                .filter(result -> result.view != null);
    }
}
