package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for NetEase NIM's NIMClient (com.netease.nimlib.sdk, not on Maven Central). There is no
 * IM server: a login (or the auto-login given to init) with a non-empty account and token is
 * accepted, and the online-status observers then get LOGINED. Observers registered through the
 * services are kept; deliverCustomNotification and deliverChatRoomMessages (stand-in only, not in
 * the real SDK) hand them a notification or chat-room messages. Everything reaches the app on the
 * main thread, as in the SDK.
 */
public class NIMClient {

    private static final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<ChatRoomMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, (AuthService) NIMClient::login);
        services.put(AuthServiceObserver.class,
                (AuthServiceObserver) (observer, register) -> keep(statusObservers, observer, register));
        services.put(MsgServiceObserve.class,
                (MsgServiceObserve) (observer, register) -> keep(notificationObservers, observer, register));
        services.put(ChatRoomServiceObserver.class,
                (ChatRoomServiceObserver) (observer, register) -> keep(messageObservers, observer, register));
    }

    /**
     * loginInfo, when accepted, logs in at once (the SDK's auto-login); null starts logged out.
     * The SDK starts once per process, with no observers: those of an earlier start are dropped.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        statusObservers.clear();
        notificationObservers.clear();
        messageObservers.clear();
        if (accepts(loginInfo)) {
            onMain(() -> setStatus(StatusCode.LOGINED));
        }
    }

    /** The stand-in shows no status-bar notifications, on or off. */
    public static void toggleNotification(boolean on) {
    }

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(services.get(serviceClass));
    }

    /** Stand-in only: hands a custom notification to the MsgServiceObserve observers. */
    public static void deliverCustomNotification(final CustomNotification notification) {
        onMain(() -> {
            for (Observer<CustomNotification> observer : notificationObservers) {
                observer.onEvent(notification);
            }
        });
    }

    /** Stand-in only: hands chat-room messages to the ChatRoomServiceObserver observers. */
    public static void deliverChatRoomMessages(final List<ChatRoomMessage> messages) {
        onMain(() -> {
            for (Observer<List<ChatRoomMessage>> observer : messageObservers) {
                observer.onEvent(messages);
            }
        });
    }

    private static AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final LoginFuture future = new LoginFuture();
        onMain(() -> {
            if (future.aborted) {
                return;
            }
            if (accepts(info)) {
                setStatus(StatusCode.LOGINED);
                if (future.callback != null) {
                    future.callback.onSuccess(info);
                }
            } else if (future.callback != null) {
                future.callback.onFailed(302); // the SDK's code for a wrong account or token
            }
        });
        return future;
    }

    private static boolean accepts(LoginInfo info) {
        return info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
    }

    private static void setStatus(StatusCode status) {
        for (Observer<StatusCode> observer : statusObservers) {
            observer.onEvent(status);
        }
    }

    private static <T> void keep(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class LoginFuture implements AbortableFuture<LoginInfo> {
        volatile boolean aborted;
        volatile RequestCallback<LoginInfo> callback;

        @Override
        public void setCallback(RequestCallback<LoginInfo> callback) {
            this.callback = callback;
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }
}
