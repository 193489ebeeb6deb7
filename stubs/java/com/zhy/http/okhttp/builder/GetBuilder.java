// Stand-in for okhttputils (com.zhy.http.okhttp): GET request builder.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET request; the parameters are appended to the url's query string. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    public GetBuilder addParams(String key, String value) {
        putParam(key, value);
        return this;
    }

    @Override
    protected Request createRequest() {
        HttpUrl.Builder urlBuilder = parseUrl().newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return requestBuilder(urlBuilder.build()).get().build();
    }
}
