package com.zhxh.xlibkit.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for xlibkit's RxBus (com.zhxh.xlibkit.rxbus, not on Maven Central): an event bus keyed by
 * a tag. A callback gets the events posted with its tag whose type fits the callback's type
 * argument. Events reach the callbacks on the main thread: at once when posted on it, otherwise
 * through the main looper. Nothing in the app posts sticky events, so none are kept.
 */
public final class RxBus {

    public interface Callback<T> {
        void onEvent(T t);
    }

    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        subscriptions.add(new Subscription(subscriber, tag, callback));
    }

    public <T> void subscribeSticky(Object subscriber, String tag, Callback<T> callback) {
        subscribe(subscriber, tag, callback);
    }

    public void post(String tag, Object event) {
        for (Subscription subscription : subscriptions) {
            if (subscription.tag.equals(tag)) {
                deliver(subscription, event);
            }
        }
    }

    public void removeStickyEvent(String tag, Class type) {
    }

    public void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscriptions.remove(subscription);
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
