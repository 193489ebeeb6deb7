/*
 * An OkHttp interceptor that builds a copy of each outgoing request with an Authorization header
 * holding the token from SharePreferenceU.getToken(), logs that copy, passes it down the chain and
 * logs the response before returning it. Request and response bodies are printed only when isText
 * accepts their media type; other bodies get a placeholder line. The Authorization header is
 * removed from the logged headers. Exceptions in either logging step are caught and dropped, so
 * they do not stop the request or replace the response.
 */
package com.brivovo.mammoth.network;

import android.text.TextUtils;

import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 通过Interceptor把保存的Token设置到Header中，并打印请求和响应日志
 */
public class WithTokenIfNotExpired implements Interceptor {


    public static final String TAG = "OkHttpUtils";

    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        // A rebuilt copy of the headers seeds the new builder; addHeader then appends, so an
        // Authorization value already on the request is kept next to the one added here.
        Headers headers = request.headers().newBuilder().build();

        Request.Builder builder = request.newBuilder().headers(headers);

        builder.addHeader("Authorization", SharePreferenceU.getToken());

        Request newRequest = builder.build();

        //打印请求信息
        logForRequest(newRequest);
        // The request is logged before proceed, so it appears in the log even when the network
        // call fails; an IOException from proceed reaches the caller uncaught.
        Response response = chain.proceed(newRequest);
        return logForResponse(response);


    }

    /**
     * A response body can be read only once. It is therefore buffered and logged from a copy of the
     * buffer, leaving it unread for the caller. Any exception falls back to returning the original
     * response.
     */
    private Response logForResponse(Response response) {
        try {
            //===>response log
            LogUtils.e(TAG, "========response'log=======");
            // The rebuilt Response shares the same body object as response, so reading clone's
            // body source moves the original body as well.
            Response.Builder builder = response.newBuilder();
            Response clone = builder.build();
            LogUtils.e(TAG, "url : " + clone.request().url());
            LogUtils.e(TAG, "code : " + clone.code());
            LogUtils.e(TAG, "protocol : " + clone.protocol());
            if (!TextUtils.isEmpty(clone.message()))
                LogUtils.e(TAG, "message : " + clone.message());

            ResponseBody body = clone.body();
            if (body != null) {
                MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    LogUtils.e(TAG, "responseBody's contentType : " + mediaType.toString());
                    if (isText(mediaType)) {
                        // Buffering loads the whole body into memory, which is why this only
                        // happens for types isText accepts.
                        BufferedSource source = body.source();
                        source.request(Long.MAX_VALUE);
                        // charset(default) gives UTF-8 when the Content-Type has no charset
                        // parameter, so a body typed application/json with no charset is decoded
                        // as UTF-8.
                        String resp = source.buffer().clone().readString(mediaType.charset(Charset.forName("UTF-8")));
                        LogUtils.e(TAG, "responseBody's content : " + resp);
                        // This early return means the end marker below is logged only for
                        // bodyless, untyped or non-text responses.
                        return response;
                    } else {
                        LogUtils.e(TAG, "responseBody's content : " + " maybe [file part] , too large too print , ignored!");
                    }
                }
            }

            LogUtils.e(TAG, "========response'log=======end");
        } catch (Exception e) {
        }
        return response;
    }

    private void logForRequest(Request request) {
        try {
            String url = request.url().toString();
            Headers headers = request.headers();

            LogUtils.e(TAG, "========request'log=======");
            LogUtils.e(TAG, "method : " + request.method());
            LogUtils.e(TAG, "url : " + url);
            // removeAll works on a rebuilt copy, so the request actually sent keeps its
            // Authorization header.
            if (headers != null && headers.size() > 0) {
                // 不打印Token
                LogUtils.e(TAG, "headers : " + headers.newBuilder().removeAll("Authorization").build().toString());
            }
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    LogUtils.e(TAG, "requestBody's contentType : " + mediaType.toString());
                    if (isText(mediaType)) {
                        LogUtils.e(TAG, "requestBody's content : " + bodyToString(request));
                    } else {
                        LogUtils.e(TAG, "requestBody's content : " + " maybe [file part] , too large too print , ignored!");
                    }
                }
            }
            LogUtils.e(TAG, "========request'log=======end");
        } catch (Exception e) {

        }
    }

    /**
     * Accepts any type of "text", or the subtypes json, xml, html or webviewhtml under any type:
     * application/json and application/xml pass, while multipart/form-data, image/png and
     * application/vnd.api+json fall to the placeholder.
     */
    private boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml"))
                return true;
        }
        return false;
    }

    private String bodyToString(final Request request) {
        try {
            // The body is written into a fresh Buffer and always decoded as UTF-8, whatever
            // charset the Content-Type names; an IOException returns a fixed message in place of
            // the content.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "something error when show requestBody.";
        }
    }


}
