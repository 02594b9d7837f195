/*
 * Every post goes into one serialized subject as a pair of code and event; register turns each
 * annotated method of the object into a filtered subscription on that subject, and unregister
 * disposes them. register and unregister lock the bus, while post does not lock and relies on the
 * serialized subject to order posts made from several threads.
 */
package com.bramevan.library.rxjava.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus keyed by an int code. register finds the object's @Subscribe methods; each gets the
 * events posted with its code whose type fits its argument, on the thread its ThreadMode names.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    /**
     * Serialized so posts from several threads reach the filters one at a time; a PublishSubject
     * replays nothing, so an event posted before register is never seen by that subscriber.
     */
    private final Subject<Object[]> events = PublishSubject.<Object[]>create().toSerialized();
    /**
     * One list of subscriptions for each registered object, found again by unregister through the
     * object's equals and hashCode.
     */
    private final Map<Object, List<Disposable>> subscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        List<Disposable> disposables = new ArrayList<>();
        // getMethods lists only public methods, inherited ones included, so a non-public
        // @Subscribe method gets no events.
        for (Method method : subscriber.getClass().getMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length != 1) {
                continue;
            }
            int code = subscribe.code();
            Class<?> type = method.getParameterTypes()[0];
            Scheduler scheduler = subscribe.threadMode() == ThreadMode.MAIN
                    ? AndroidSchedulers.mainThread() : Schedulers.newThread();
            // Example: a method taking String with code 3 gets post(3, "x") but not post(3, 5) or
            // post(4, "x"); a null event never matches, because isInstance(null) is false.
            disposables.add(events.filter(event -> (Integer) event[0] == code && type.isInstance(event[1]))
                    .observeOn(scheduler)
                    .subscribe(event -> deliver(method, subscriber, event[1])));
        }
        subscriptions.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        // Removing the entry first makes a second unregister, or one for an object never
        // registered, do nothing.
        List<Disposable> disposables = subscriptions.remove(subscriber);
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
        }
    }

    /** A failing receiver is reported and keeps its subscription. */
    private static void deliver(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void post(int code, Object event) {
        events.onNext(new Object[]{code, event});
    }
}
