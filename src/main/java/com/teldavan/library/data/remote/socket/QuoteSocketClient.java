package com.teldavan.library.data.remote.socket;

import android.content.Context;

import com.bramevan.library.rxjava.event.RxBus;
import com.google.gson.Gson;
import com.teldavan.library.network.QuoteServer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * The push of one stock's quote: while running, each pushed QuoteSocketData is posted on the
 * RxBus with the caller's code. stop closes the stream; resume and subscribe start it again.
 */
public class QuoteSocketClient {
    private static final Gson GSON = new Gson();

    private String market;
    private String code;
    private int busCode;
    private volatile boolean running;
    private Call call;

    public void start(Context context, String market, String code, int busCode) {
        this.market = market;
        this.code = code;
        this.busCode = busCode;
        running = true;
        subscribe();
    }

    public boolean isRunning() {
        return running;
    }

    public void resume() {
        running = true;
    }

    /** Opens the stream of the stock unless it is open. */
    public synchronized void subscribe() {
        if (call != null) {
            return;
        }
        HttpUrl url = HttpUrl.parse(QuoteServer.baseUrl() + "/push").newBuilder()
                .addQueryParameter("market", market).addQueryParameter("code", code).build();
        Call opened = QuoteServer.PUSH_CLIENT.newCall(new Request.Builder().url(url).build());
        call = opened;
        new Thread(() -> read(opened), "quote-push").start();
    }

    private void read(Call opened) {
        try (Response response = opened.execute()) {
            BufferedSource source = response.body().source();
            for (String line; running && (line = source.readUtf8Line()) != null; ) {
                RxBus.getDefault().post(busCode, GSON.fromJson(line, QuoteSocketData.class));
            }
        } catch (IOException e) {
            // stopped, or the server went away: the stream ends
        }
        synchronized (this) {
            if (call == opened) {
                call = null;
            }
        }
    }

    public synchronized void stop() {
        running = false;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /** Stops for good: the screen is gone. */
    public void release() {
        stop();
    }
}
