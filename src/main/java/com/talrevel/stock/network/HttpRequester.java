package com.talrevel.stock.network;

import android.util.Log;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.KeyValueData;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's backend client. A request is named by its numeric id: the parameters are POSTed as form
 * fields to {@code <backend>/api/<id>}, where {@code backend} is the base URL in the classpath
 * resource server.properties. The call runs on the io scheduler and its answer (the body parsed
 * with Gson, or the raw body text) is delivered on the main thread.
 */
public class HttpRequester {

    private static final String TAG = "HttpRequester";
    private static final String BASE_URL = readBaseUrl();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    public interface ResultCallback {
        /** Receives the response body as a String. */
        void onResult(Object result);
    }

    public interface ErrorCallback {
        void onError(Throwable e);
    }

    public static <T> Disposable request(int id, List params, Class<T> type, Consumer<T> onResult,
                                         Consumer<Throwable> onError) {
        return post(id, params).map(body -> GSON.fromJson(body, type)).subscribe(onResult, onError);
    }

    /** Errors are logged. */
    public static <T> Disposable request(int id, List params, Class<T> type, Consumer<T> onResult) {
        return request(id, params, type, onResult, e -> Log.w(TAG, "request " + id + " failed", e));
    }

    /** Errors are dropped without a word. */
    public static <T> Disposable requestNoErrorHandler(int id, List params, Class<T> type, Consumer<T> onResult) {
        return request(id, params, type, onResult, e -> {
        });
    }

    public static Disposable request(int id, List params, ResultCallback onResult, ErrorCallback onError) {
        return post(id, params).subscribe(onResult::onResult, onError::onError);
    }

    private static Single<String> post(int id, List params) {
        return Single.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Object param : params) {
                    KeyValueData pair = (KeyValueData) param;
                    form.add(pair.getKey(), pair.getValue() == null ? "" : pair.getValue());
                }
            }
            Request request = new Request.Builder().url(BASE_URL + "/api/" + id).post(form.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("request " + id + ": HTTP " + response.code());
                }
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String readBaseUrl() {
        Properties settings = new Properties();
        try (InputStream in = HttpRequester.class.getClassLoader().getResourceAsStream("server.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("server.properties cannot be read", e);
        }
        return settings.getProperty("backend");
    }
}
