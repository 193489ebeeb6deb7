// Stand-in for okhttputils (com.zhy.http.okhttp): form POST request builder.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/** POST with an application/x-www-form-urlencoded body made of the parameters. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    public PostFormBuilder addParams(String key, String value) {
        putParam(key, value);
        return this;
    }

    /**
     * Adds to earlier parameters; okhttputils' own params replaces the parameter map with the
     * given one.
     */
    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                putParam(param.getKey(), param.getValue());
            }
        }
        return this;
    }

    @Override
    protected Request createRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return requestBuilder(parseUrl()).post(body.build()).build();
    }
}
