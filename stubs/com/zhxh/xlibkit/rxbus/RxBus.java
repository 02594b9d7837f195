package com.zhxh.xlibkit.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for xlibkit's RxBus (com.zhxh.xlibkit.rxbus, not on Maven Central): an event bus keyed by
 * a tag. A callback gets the events posted with its tag whose type fits the callback's type
 * argument. Events reach the callbacks on the main thread: at once when posted on it, otherwise
 * through the main looper. Sticky events are kept per tag and type until removed, and are handed to
 * each later sticky subscriber of that tag.
 */
public final class RxBus {

    public interface Callback<T> {
        void onEvent(T t);
    }

    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final List<Object[]> stickyEvents = new ArrayList<>(); // {tag, event}

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        subscriptions.add(new Subscription(subscriber, tag, callback));
    }

    public <T> void subscribeSticky(Object subscriber, String tag, Callback<T> callback) {
        Subscription subscription = new Subscription(subscriber, tag, callback);
        subscriptions.add(subscription);
        List<Object> events = new ArrayList<>();
        synchronized (stickyEvents) {
            for (Object[] sticky : stickyEvents) {
                if (sticky[0].equals(tag)) {
                    events.add(sticky[1]);
                }
            }
        }
        for (Object event : events) {
            deliver(subscription, event);
        }
    }

    public void post(String tag, Object event) {
        for (Subscription subscription : subscriptions) {
            if (subscription.tag.equals(tag)) {
                deliver(subscription, event);
            }
        }
    }

    /** Keeps the event (replacing one of the same tag and class) and posts it. */
    public void postSticky(String tag, Object event) {
        synchronized (stickyEvents) {
            removeSticky(tag, event.getClass());
            stickyEvents.add(new Object[]{tag, event});
        }
        post(tag, event);
    }

    public void removeStickyEvent(String tag, Class type) {
        synchronized (stickyEvents) {
            removeSticky(tag, type);
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscriptions.remove(subscription);
            }
        }
    }

    private void removeSticky(String tag, Class type) {
        for (int i = stickyEvents.size() - 1; i >= 0; i--) {
            Object[] sticky = stickyEvents.get(i);
            if (sticky[0].equals(tag) && type.isInstance(sticky[1])) {
                stickyEvents.remove(i);
            }
        }
    }

    private void deliver(final Subscription subscription, final Object event) {
        if (!subscription.type.isInstance(event)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            subscription.call(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if the subscriber unregistered while the event was on its way.
                    if (subscriptions.contains(subscription)) {
                        subscription.call(event);
                    }
                }
            });
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback callback;
        final Class<?> type;

        Subscription(Object subscriber, String tag, Callback callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = callback;
            this.type = typeOf(callback);
        }

        @SuppressWarnings("unchecked")
        void call(Object event) {
            callback.onEvent(event);
        }

        /** The callback's type argument, read from its class; Object when it cannot be read. */
        private static Class<?> typeOf(Callback callback) {
            Type superType = callback.getClass().getGenericSuperclass();
            for (Type type : callback.getClass().getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Callback.class) {
                    superType = type;
                }
            }
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            return Object.class;
        }
    }
}
