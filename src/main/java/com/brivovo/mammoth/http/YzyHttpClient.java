/*
 * Sends JSON or form POSTs through one static loopj client whose 20-second timeout is set once
 * when the class loads. Both post methods resolve the URL through getAbsoluteUrl and pass the
 * response handler straight to the client, so replies arrive asynchronously and the client is the
 * only shared state.
 */
package com.brivovo.mammoth.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;

/**
 * The older screens' HTTP client: one shared loopj AsyncHttpClient. A relative path is joined to
 * HttpUrlConfig.BASE_URL; a whole URL is used as it is. The handler is called on the thread that
 * created it.
 */
public class YzyHttpClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        // The value is in milliseconds: 20 * 1000 gives 20 seconds for every request sent through
        // this client.
        client.setTimeout(20 * 1000);
    }

    /**
     * POSTs the entity (the callers send a JSON object as bytes) as application/json.
     */
    public static void post(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler responseHandler) {
        client.post(context, getAbsoluteUrl(url), entity, "application/json", responseHandler);
    }

    /**
     * POSTs the parameters as a form, multipart when they hold files.
     */
    public static void postRequestParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    private static String getAbsoluteUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return HttpUrlConfig.BASE_URL + url;
    }
}
