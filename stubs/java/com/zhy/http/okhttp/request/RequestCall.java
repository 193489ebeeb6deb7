// Stand-in for okhttputils (com.zhy.http.okhttp): a built request, run asynchronously by OkHttp.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * execute() enqueues the request on OkHttp's dispatcher. On a worker thread a 2xx response is
 * handed to the callback's parseNetworkResponse; its result goes to onResponse on the main
 * thread. A transport failure, a non-2xx code (message names the code), a parse exception or a
 * request that could not be built goes to onError on the main thread. The callback id is 0.
 */
public class RequestCall {
    private final Request request;
    private final Exception buildError;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request, Exception buildError) {
        this.request = request;
        this.buildError = buildError;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        // Always 0 here; okhttputils passes the id set with the builder's id() method.
        final int id = 0;
        if (buildError != null) {
            deliverError(callback, null, buildError, id);
            return;
        }
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        deliverError(callback, call, new IOException("Canceled"), id);
                    } else if (!response.isSuccessful()) {
                        deliverError(callback, call, new IOException("request failed, response code is: "
                                + response.code()), id);
                    } else if (callback != null) {
                        deliverResult(callback, callback.parseNetworkResponse(response, id), id);
                    }
                } catch (Exception e) {
                    deliverError(callback, call, e, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static <T> void deliverResult(final Callback<T> callback, final T result, final int id) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, id);
            }
        });
    }

    private static void deliverError(final Callback<?> callback, final Call call, final Exception e,
                                     final int id) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
