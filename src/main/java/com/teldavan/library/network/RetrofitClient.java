/*
 * Builds Retrofit services whose OkHttp client runs the given interceptors, and sends every answer
 * body through one converter. That converter parses the text as JSON, rejects answers with a
 * non-zero "code", then maps the parsed tree to the type the service method declares. A rejection
 * thrown in the converter reaches the Rx stream as an error rather than as a value.
 */
package com.teldavan.library.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldavan.library.network.exception.ApiException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit for one server: services return RxJava 2 Observables of Gson-read answers. An answer
 * carrying a non-zero "code" is a failure: it arrives as ApiException(code, "msg").
 */
public class RetrofitClient {

    /**
     * One Gson is shared by every converter; Gson instances hold no per-call state.
     */
    private static final Gson GSON = new Gson();

    public static Retrofit forBaseUrl(String baseUrl, Interceptor... interceptors) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they were added, so array order is
        // call order; an empty array leaves a plain client.
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new AnswerConverterFactory())
                .build();
    }

    private static class AnswerConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                // Try-with-resources closes the body even when parsing fails or ApiException is
                // thrown.
                try (ResponseBody answer = body) {
                    JsonElement json = JsonParser.parseString(answer.string());
                    // Only a JSON object with "code" is checked; arrays, primitives and objects
                    // without "code" go straight to Gson. For example {"code":1009,"msg":"..."}
                    // throws ApiException(1009, "..."), while {"code":0,...} is mapped whole.
                    if (json.isJsonObject() && json.getAsJsonObject().has("code")) {
                        JsonObject object = json.getAsJsonObject();
                        int code = object.get("code").getAsInt();
                        if (code != 0) {
                            throw new ApiException(code, object.has("msg") ? object.get("msg").getAsString() : null);
                        }
                    }
                    // Mapping from the already parsed tree avoids reading the text twice.
                    return GSON.fromJson(json, type);
                }
            };
        }
    }
}
