/*
 * Runs Rx requests for an MVP presenter and ties them to the view lifecycle and to saved state.
 * Each request id maps to a factory that subscribes its source through a transformer built on
 * viewSubject, then passes each ResultWrapper to the onNext/onError callbacks. The attached view,
 * or an empty OptionalView once detached, is pushed into that subject. Listed ids survive
 * recreation, and putRequest restarts a saved id once its factory is registered again, so
 * factories should be put after onRestoreState.
 */
package com.bramevan.library.presenter;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.rxjava.RequestFactory;
import com.bramevan.library.rxjava.transformer.ErrorHandlingTransformer;
import com.bramevan.library.rxjava.transformer.LatestTransformer;
import com.bramevan.library.rxjava.transformer.ResultWrapper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;

/**
 * @description mvp的Presenter基类
 */

public class RxPresenter<View> extends BasePresenter<View> {

    private static final String REQUESTED_KEY = RxPresenter.class.getName() + "#requested";


    /**
     * Transformers are given a subject that replays its latest OptionalView to each new
     * subscriber, so later requests still see the current attach state.
     */
    private final BehaviorSubject<OptionalView<View>> viewSubject = BehaviorSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SparseArray<RequestFactory<Disposable>> requestFactories = new SparseArray<>();
    private final SparseArray<Disposable> requestDisposables = new SparseArray<>();
    private final ArrayList<Integer> requestedIds = new ArrayList<>();

    public RxPresenter() {
    }


    /**
     * Starts the request right away only when its id is already listed. For example, id 3 restored
     * from saved state starts as soon as its factory is put, and that start also disposes any
     * earlier subscription under the id.
     */
    public void putRequest(int requestId, RequestFactory<Disposable> requestFactory) {
        this.requestFactories.put(requestId, requestFactory);
        if (this.requestedIds.contains(Integer.valueOf(requestId))) {
            this.start(requestId);
        }


    }


    /**
     * A factory must already be put for this id, or get returns null and apply throws. Cancelling
     * first disposes any earlier subscription and drops one listing, so after the add the id
     * appears once.
     */
    public void start(int requestId) {
        this.cancel(requestId);

        this.requestedIds.add(Integer.valueOf(requestId));
        RequestFactory<Disposable> factory = this.requestFactories.get(requestId);
        Disposable disposable = factory.apply();
        this.requestDisposables.put(requestId, disposable);

    }


    /**
     * Removes only the first listing of the id and disposes its subscription. The disposed entry
     * stays in requestDisposables and the factory stays registered, so start can rerun the same
     * id.
     */
    public void cancel(int requestId) {
        this.requestedIds.remove(Integer.valueOf(requestId));
        Disposable disposable = this.requestDisposables.get(requestId);
        if (disposable != null) {
            disposable.dispose();
        }
    }


    public <T> void request(int requestId, final RequestFactory<Observable<T>> factory, final BiConsumer<View, T> onNext, @Nullable final BiConsumer<View, ResponeThrowable> onError) {
        // Wraps the typed factory so each start subscribes anew: the source is composed with
        // createTransformer and each wrapped result is dispatched to onNext or onError, where
        // onError may be null.
        this.putRequest(requestId, new RequestFactory() {
            public Disposable subscribeSource() {
                return ((Observable) factory.apply()).compose(RxPresenter.this.createTransformer()).subscribe(RxPresenter.this.createConsumer(onNext, onError));
            }

            @Override
            public Disposable apply() {
                return this.subscribeSource();
            }
        });
    }


    public <T> void request(int requestId, RequestFactory<Observable<T>> factory, BiConsumer<View, T> onNext) {
        this.request(requestId, factory, onNext, null);
    }


    public <T> void requestLatest(int requestId, final RequestFactory<Observable<T>> factory, final BiConsumer<View, T> onNext, @Nullable final BiConsumer<View, ResponeThrowable> onError) {
        this.putRequest(requestId, new RequestFactory() {
            public Disposable subscribeSource() {
                return ((Observable) factory.apply()).compose(RxPresenter.this.createLatestTransformer()).subscribe(RxPresenter.this.createConsumer(onNext, onError));
            }

            @Override
            public Disposable apply() {
                return this.subscribeSource();
            }
        });
    }

    public <T> LatestTransformer<View, T> createLatestTransformer() {
        return new LatestTransformer<>(this.viewSubject);
    }

    public <T> ErrorHandlingTransformer<View, T> createTransformer() {
        return new ErrorHandlingTransformer<>(this.viewSubject);
    }

    public <T> Consumer<ResultWrapper<View, T>> createConsumer(final BiConsumer<View, T> onNext, @Nullable final BiConsumer<View, ResponeThrowable> onError) {
        return new Consumer<ResultWrapper<View, T>>() {
            @Override
            public void accept(ResultWrapper<View, T> pair) throws Exception {
                this.handle(pair);
            }

            public void handle(ResultWrapper<View, T> wrapper) throws Exception {
                wrapper.dispatch(onNext, onError);
            }
        };
    }


    @Override
    @CallSuper
    protected void onRestoreState(Bundle savedState) {
        if (savedState != null) {
            // The bundle is expected to hold the list that onSaveState wrote under REQUESTED_KEY,
            // because addAll cannot take the null that a missing key yields.
            this.requestedIds.addAll(savedState.getIntegerArrayList(REQUESTED_KEY));
        }

    }

    @Override
    @CallSuper
    protected void onDestroy() {
        try {
            // Completes the view stream before disposing subscriptions. Only ids still listed are
            // disposed here, and any exception during teardown is printed rather than thrown.
            this.viewSubject.onComplete();
            this.disposables.dispose();
            for (int i = 0; i < requestedIds.size(); i++) {
                Disposable disposable = this.requestDisposables.get(requestedIds.get(i));
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    @CallSuper
    protected void onSaveState(Bundle state) {
        // Walks backwards so that removing by index does not skip the next entry. Ids whose
        // subscription is already disposed are dropped, so only requests still running, or not yet
        // subscribed, are saved.
        for (int i = this.requestedIds.size() - 1; i >= 0; i--) {
            int requestId = this.requestedIds.get(i);
            Disposable disposable = this.requestDisposables.get(requestId);
            if (disposable != null && disposable.isDisposed()) {
                this.requestedIds.remove(i);
            }
        }
        state.putIntegerArrayList(REQUESTED_KEY, this.requestedIds);
    }

    @Override
    @CallSuper
    protected void onViewAttached(View view) {
        this.viewSubject.onNext(new OptionalView<>(view));
    }

    @Override
    @CallSuper
    protected void onViewDetached() {
        this.viewSubject.onNext(new OptionalView<>(null));

    }

}
