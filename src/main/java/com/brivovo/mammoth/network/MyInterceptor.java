/*
 * Passes every request on unchanged and writes two info lines under the OkHttpUtils tag: one
 * before sending, one after the response returns.
 */
package com.brivovo.mammoth.network;

import com.brivovo.mammoth.m_common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor of the client without a token (login, adverts): the request goes out unchanged, with
 * no Authorization header; the method, URL and response status are logged.
 */
public class MyInterceptor implements Interceptor {

    public static final String TAG = "OkHttpUtils";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.i(TAG, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // An IOException from proceed goes straight to the caller, so this line is skipped. The
        // URL logged here is the response's own request, which may differ if later chain steps
        // replaced it.
        LogUtils.i(TAG, response.code() + " " + response.request().url());
        return response;
    }
}
