/*
 * Supplies ObservableTransformers for RxJava 2 chains, which callers apply with compose.
 * applySchedulers moves the subscription to the io scheduler and delivery to the Android main
 * thread. The two repeat transformers resubscribe to a finished source after a fixed delay, which
 * turns a one-shot request into a polling stream. In both repeat chains repeatWhen comes before
 * takeUntil, so a stop condition ends the whole loop rather than one round. The methods keep no
 * state, and each call returns a new transformer.
 */
package com.hz.hkus.api;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Rx helper utility
 */
public class RxTransformers {

    /**
     * Upstream is subscribed on Schedulers.io() and items are delivered on the Android main thread,
     * so observers may update views directly.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> source) {
                return source
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Repeats without a stop condition: the takeUntil predicate always returns false and the
     * filter always passes, so the stream ends only on an error or when the subscriber disposes.
     */
    public static <T> ObservableTransformer<T, T> repeatEverySeconds(final long seconds) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> source) {
                return source
                        .repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Observable<Object> v) throws Exception {
                                return retryAfterDelay(v);
                            }

                            // Each completion of the source is delayed by seconds before
                            // repeatWhen resubscribes, so the gap runs from the end of one round
                            // to the start of the next. For seconds = 5 and a request completing
                            // at t = 1 s, the next one starts at t = 6 s. Because no scheduler is
                            // passed, delay waits on Schedulers.computation().
                            public ObservableSource<?> retryAfterDelay(Observable<Object> v) throws Exception {
                                return v.delay(seconds, TimeUnit.SECONDS);
                            }
                        })
                        .takeUntil(new Predicate<T>() {
                            @Override
                            public boolean test(T t) throws Exception {
                                return false;
                            }
                        })
                        .filter(new Predicate<T>() {
                            @Override
                            public boolean test(T t) throws Exception {
                                return true;
                            }
                        });
            }
        };
    }

    /**
     * takeUntil passes on the first item for which stop returns true, then completes and disposes
     * the repeat loop, so no further request is made after it.
     */
    public static <T> ObservableTransformer<T, T> repeatEverySecondsUntil(final long seconds,final Predicate<T> stop) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> source) {
                return source
                        .repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Observable<Object> v) throws Exception {
                                return retryAfterDelay(v);
                            }

                            public ObservableSource<?> retryAfterDelay(Observable<Object> v) throws Exception {
                                return v.delay(seconds, TimeUnit.SECONDS);
                            }
                        })
                        .takeUntil(stop)
                        .filter(new Predicate<T>() {
                            @Override
                            public boolean test(T t) throws Exception {
                                return true;
                            }
                        });
            }
        };
    }
}
