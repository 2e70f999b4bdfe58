/*
 * Stand-in for the unserved okhttputils library (com.zhy.http.okhttp): a built request, sent by
 * execute(callback) through one shared real okhttp3 client. The call runs on OkHttp's dispatcher
 * threads and its outcome is handed to the callback on the Android main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Each request reports only onResponse or onError. The library's execute also calls the callback's
 * onBefore as the request starts and onAfter once it ends, and lets the callback parse the
 * response itself. Here the body is always read whole as a string on OkHttp's thread.
 */
public class RequestCall {

    private static final int ID = 0;
    private static OkHttpClient client;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public static void cancel(Object tag) {
        for (Call call : client().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Sends the request asynchronously; callback may be null (the answer is then dropped). */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(main, callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful()) {
                        deliverError(main, callback, call, new IOException(
                                "HTTP " + response.code() + " " + response.message() + " for " + request.url()));
                        return;
                    }
                    final String text = body == null ? "" : body.string();
                    if (callback != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(text, ID);
                            }
                        });
                    }
                } catch (IOException e) {
                    deliverError(main, callback, call, e);
                } finally {
                    if (body != null) {
                        body.close();
                    }
                }
            }
        });
    }

    private static void deliverError(Handler main, final StringCallback callback, final Call call,
                                     final Exception e) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }
}
