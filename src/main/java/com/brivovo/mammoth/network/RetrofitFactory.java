/*
 * Builds Retrofit proxies of BaseNetworkService, each bound to a different base URL from Constant,
 * with Gson for bodies and RxJava2 call adapters for return types. Every factory method gets its
 * OkHttpClient from buildOkHttpClientWithToken, whose flag decides whether TokenHeaderInterceptor
 * attaches the bearer token. Nothing is cached, so each call yields a fresh Retrofit and a fresh
 * OkHttpClient.
 */
package com.brivovo.mammoth.network;

import com.brivovo.mammoth.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {


    /**
     * 创建文件上传服务
     */
    public static BaseNetworkService createFileApi(boolean isSetToken) {
        // Retrofit requires the base URL to end with a slash, and the relative endpoint paths in
        // BaseNetworkService resolve against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.FILE_UPLOAD_FORM)
                .client(buildOkHttpClientWithToken(isSetToken))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }

    /**
     * 创建GATE WAY Api
     */
    public static BaseNetworkService createGWApi(boolean isSetToken) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.BASE_GW)
                .client(buildOkHttpClientWithToken(isSetToken))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }

    /**
     * create publish service
     */
    public static BaseNetworkService createPubApi(boolean isSetToken) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.BASE_PUBMOB)
                .client(buildOkHttpClientWithToken(isSetToken))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }



    /**
     * create user service
     */
    public static BaseNetworkService createUserApi2() {

        // Unlike the other three factories this one takes no flag, so the token is never attached
        // here.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.CODE_URL)
                .client(buildOkHttpClientWithToken(false)) //需要token的就传true, 否则传false
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }

    /**
     * 构造客户端, 网络是否需要token
     *
     * @param isSetToken 是否需要Token
     */
    public static OkHttpClient buildOkHttpClientWithToken(boolean isSetToken) {
        // Write and read each time out after 8000 ms, and the connect timeout is left at OkHttp's
        // default. The interceptor is added as an application interceptor, so it runs once per
        // call, before any redirects or retries.
        return new OkHttpClient.Builder()
                .writeTimeout(8000, TimeUnit.MILLISECONDS)
                .readTimeout(8000, TimeUnit.MILLISECONDS)
                .addInterceptor(new TokenHeaderInterceptor(isSetToken))
                .build();
    }

}
