/*
 * Produces BaseNetworkService proxies for the SaaS back ends, one factory per base URL held in
 * BaseUrlList, all using the Gson converter and the RxJava2 call adapter. The factories differ
 * only in base URL and in which of two private builders supplies the OkHttpClient: one installs
 * WithTokenIfNotExpired, the other MyInterceptor. Of the thirteen factories, createLoginApi and
 * createAdvert use the MyInterceptor client and the other eleven use the WithTokenIfNotExpired
 * client. Each call builds a new Retrofit and a new client, so calls share one client only when
 * the caller keeps the returned service.
 */
package com.brivovo.mammoth.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds only static factories and no state; the Chinese section headings split the methods by
 * whether the client is meant to carry a token.
 */
public class SAASRetrofitFactory {

    //=============无 Token===============
    public static BaseNetworkService createLoginApi() {

        // Login goes through the MyInterceptor client, the one the section heading marks as
        // tokenless.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.LoginUrl)
                .client(buildOkHttpClientWithoutToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }

    /**
     * Uses the same login base URL as createLoginApi but with the WithTokenIfNotExpired client, so
     * the two differ only in their interceptor.
     */
    public static BaseNetworkService createLoginApi1() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.LoginUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }

    //=============有 Token===============
    public static BaseNetworkService createUserApi() {

        // This template repeats through createPushApi, and only the BaseUrlList field changes from
        // one factory to the next.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.UserUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }
    public static BaseNetworkService createConfigApi() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.ConfigUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }
    //电视节目单
    public static BaseNetworkService createTVListApi() {

        // Serves TV programme listings, per the heading above. The base URL must end with a slash,
        // or Retrofit's build throws IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.TvUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }

    // CMS内容
    public static BaseNetworkService createCmsApi() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.CMSUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }

    //拍客
    public static BaseNetworkService createPaikeApi() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.PaikeUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }
    //热线
    public static BaseNetworkService createHotlineApi() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.HotlineUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }
    //广告
    public static BaseNetworkService createAdApi() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.AdUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }
    //行为数据
    public static BaseNetworkService createBehaviorApi() {

        // Behaviour-data calls have the same 8000 ms read and write limits as every other service
        // here, because both private builders set identical timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.BehaviorUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }
    //消息
    public static BaseNetworkService createMessageApi() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.MessageUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }
    //推送
    public static BaseNetworkService createPushApi() {

        // retrofit.create returns a dynamic proxy, and nothing is sent until a returned call or
        // RxJava2 stream is executed or subscribed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.PushUrl)
                .client(buildOkHttpClientWithToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }

    //获取广告信息
    public static BaseNetworkService createAdvert() {

        // Advertisement info is fetched with the MyInterceptor client, unlike the AdUrl service
        // above, which uses the token-aware one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlList.advertUrl)
                .client(buildOkHttpClientWithoutToken())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(BaseNetworkService.class);
    }
    /**
     * 构造客户端, 需要token
     */
    private static OkHttpClient buildOkHttpClientWithToken() {
        // Eleven of the factories use this builder. The interceptor is added as an application
        // interceptor, so it sees each call once, with its original request.
        return new OkHttpClient.Builder()
                .writeTimeout(8000, TimeUnit.MILLISECONDS)
                .readTimeout(8000, TimeUnit.MILLISECONDS)
                .addInterceptor(new WithTokenIfNotExpired())
                .build();
    }

    /**
     * 构造客户端, 不需要token
     */
    private static OkHttpClient buildOkHttpClientWithoutToken() {
        // Only createLoginApi and createAdvert use this builder; apart from the interceptor it
        // matches buildOkHttpClientWithToken, timeouts included.
        return new OkHttpClient.Builder()
                .writeTimeout(8000, TimeUnit.MILLISECONDS)
                .readTimeout(8000, TimeUnit.MILLISECONDS)
                .addInterceptor(new MyInterceptor())
                .build();
    }
}
