package com.talrevel.stock.network;

import com.talrevel.stock.data.request.NetworkRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends a NetworkRequest through HttpRequester and waits for the answer, so that callers already
 * on a background thread (an AsyncTask, the io scheduler) get it in line. HttpRequester hands the
 * answer over on the main thread, so this must never be called there.
 */
public class NetworkExecutor {

    /** Leaves the answer's body text in the request's data; an HTTP or connection failure is thrown. */
    public static void execute(NetworkRequest request) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        HttpRequester.request(request.getRequestId(), request.getParams(), result -> {
            request.setData(result);
            done.countDown();
        }, e -> {
            failure.set(e);
            done.countDown();
        });
        done.await();
        Throwable e = failure.get();
        if (e instanceof Exception) {
            throw (Exception) e;
        }
        if (e != null) {
            throw new Exception(e);
        }
    }
}
