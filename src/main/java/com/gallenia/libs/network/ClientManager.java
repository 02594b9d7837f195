/*
 * Hands out one NetworkClient per Context from a lazily created singleton. The map is a
 * WeakHashMap, so an entry goes once its Context is no longer strongly reachable. Because each
 * client is held through a WeakReference, it can also be collected while its Context lives, and
 * getClient then builds and stores a fresh one.
 */
package com.gallenia.libs.network;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.Map;

/**
 * 与页面相关的网络客户端管理类
 */
public class ClientManager {

    private static ClientManager instance;

    public static ClientManager getInstance() {
        if (instance == null) {
            instance = new ClientManager();
        }
        return instance;
    }

    /**
     * The map holds each Context key weakly; the clients are weakly referenced too.
     */
    private Map<Context, WeakReference<NetworkClient>> clients;

    private ClientManager() {
        clients = new WeakHashMap<Context, WeakReference<NetworkClient>>();
    }


    /**
     * 得到针对参数中页面的网络客户端
     */
    public NetworkClient getClient(Context context) {
        NetworkClient instance = null;
        WeakReference<NetworkClient> reference = clients.get(context);
        if (reference != null) {
            instance = reference.get();
        }
        if (instance == null) {
            instance = new NetworkClient(context);
            reference = new WeakReference<NetworkClient>(instance);
            clients.put(context, reference);
        }
        return instance;
    }
}
