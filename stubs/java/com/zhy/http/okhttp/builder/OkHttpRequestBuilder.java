// Stand-in for okhttputils (com.zhy.http.okhttp): common part of the request builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Collects url, headers and parameters; build() turns them into a RequestCall. A header with a
 * null value is left out; a parameter with a null value is sent as an empty string. A bad url
 * does not throw here: the RequestCall reports it to the callback's onError.
 */
public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {
    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public B addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return self();
    }

    protected void putParam(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
    }

    /** Builds the OkHttp request; may throw for a missing or malformed url. */
    protected abstract Request createRequest();

    protected Request.Builder requestBuilder(HttpUrl httpUrl) {
        Request.Builder builder = new Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }

    protected HttpUrl parseUrl() {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        return httpUrl;
    }

    /**
     * A null url reaches onError here, unlike okhttputils, whose build() throws
     * IllegalArgumentException at once.
     */
    public RequestCall build() {
        try {
            return new RequestCall(createRequest(), null);
        } catch (RuntimeException e) {
            return new RequestCall(null, e);
        }
    }
}
