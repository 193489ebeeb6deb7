// Stand-in for okhttputils (com.zhy.http.okhttp): POST of a string body.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST whose body is the given content; text/plain (UTF-8) unless mediaType is set. */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request createRequest() {
        // A null content is sent as an empty body; okhttputils throws IllegalArgumentException for
        // it instead.
        RequestBody body = RequestBody.create(mediaType == null ? TEXT_PLAIN : mediaType,
                content == null ? "" : content);
        return requestBuilder(parseUrl()).post(body).build();
    }
}
