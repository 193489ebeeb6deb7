/*
 * OkHttp interceptor that adds an "Authorization: Bearer" header when it was built with isSetToken
 * true and a non-empty access token is stored. It then passes the request down the chain and logs
 * the response.
 */
package com.brivovo.mammoth.network;

import android.text.TextUtils;

import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义Token拦截器, 按需在请求头中加入Authorization
 */
public class TokenHeaderInterceptor implements Interceptor {

    private final boolean isSetToken;

    public TokenHeaderInterceptor(boolean isSetToken) {
        this.isSetToken = isSetToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {


        Request request = chain.request();

        Headers headers = request.headers()
                .newBuilder()
                .build();
        Request.Builder builder = request.newBuilder().headers(headers);

        //如果有token则取出token给header加上
        String access_token = SharePreferenceU.getAccess_token();
        // The token is read on every request, so a token saved after the client was built still
        // applies. Despite its name, is_token_exp is true only for a null or empty token.
        boolean is_token_exp = TextUtils.isEmpty(access_token);
        if (!is_token_exp && isSetToken) {
            // addHeader appends rather than replaces, so a request that already carries
            // Authorization ends up with two such headers.
            builder.addHeader("Authorization", "Bearer " + access_token);
        }

        //请求下一个request, 并返回response
        Response response = chain.proceed(builder.build());
        LogUtils.i("jflkdsalfda",response.toString());
        return response;
    }

}
