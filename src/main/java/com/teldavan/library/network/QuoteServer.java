package com.teldavan.library.network;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The quote server, at the base URL "quote" of the classpath setting server.properties: request N
 * is a form POST to {@code <quote>/quote/N}, the push of a stock a streamed GET of
 * {@code <quote>/push?market=...&code=...} with one JSON object a line.
 */
public class QuoteServer {
    static final OkHttpClient CLIENT = new OkHttpClient();
    /** The push stream stays open as long as the screen is shown. */
    public static final OkHttpClient PUSH_CLIENT = CLIENT.newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    private static String baseUrl;

    public static synchronized String baseUrl() {
        if (baseUrl == null) {
            Properties settings = new Properties();
            try (InputStream in = QuoteServer.class.getClassLoader().getResourceAsStream("server.properties")) {
                settings.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("server.properties cannot be read", e);
            }
            baseUrl = settings.getProperty("quote");
        }
        return baseUrl;
    }

    /** The answer's body, on the io scheduler. */
    public static Observable<String> post(RequestContext context) {
        return Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : context.getParams().entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            Request request = new Request.Builder().url(baseUrl() + "/quote/" + context.getRequestID())
                    .post(form.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("quote request " + context.getRequestID() + ": HTTP " + response.code());
                }
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io());
    }
}
