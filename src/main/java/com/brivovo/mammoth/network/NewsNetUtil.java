package com.brivovo.mammoth.network;

import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;

import retrofit2.Callback;

/**
 * Helpers that fill in fixed arguments for common CMS and config requests.
 */
public class NewsNetUtil {


    /**
     * Created lazily on the first news call. This is not synchronized, so calls racing on
     * different threads may each create one; either copy works.
     */
    private static BaseNetworkService networkService;

    /**
     * 获取模型 第一级
     * @param city cityName
     * @param callback callback<Channel>
     */
    public static void getChannelList(String city, Callback callback) {
        // The tenant id is fixed at "158" here and in getChannelChildList.
        SAASRetrofitFactory.createConfigApi().getChannelGroup(city, "158").enqueue(callback);
    }

    /**
     * 获取模型 第二级
     * @param channelId channelid
     * @param callback callback<Channel>
     */
    public static void getChannelChildList(String channelId, Callback callback) {
        SAASRetrofitFactory.createConfigApi().getChannelChildGroup(channelId, "158").enqueue(callback);
    }

    /**
     * 获取栏目新闻列表
     * @param channelId 栏目id
     * @param pageNo    页码
     * @param callback callback
     */
    public static void getChannelNews(String channelId, int pageNo, Callback<NewsBean> callback){
        // Later calls reuse the same instance, so a change to BaseUrlList after the first call
        // doesn't reach it.
        if (networkService == null){
            networkService = SAASRetrofitFactory.createCmsApi();
        }
        // Always excludes the tag "焦点" and asks for comment version v2, with 10 items per page.
        // The distinct id ties the request to the analytics identity.
        networkService.getChannelNews(channelId, "焦点", "v2", Integer.toString(pageNo), Integer.toString(10), SensorsDataAPI.sharedInstance().getDistinctId())
                .enqueue(callback);
    }


    /**
     * 获取文章详情
     * @param articleId articleId
     * @param callback callback<ArticleDetail>
     */
    public static void getNewsDetails(String articleId, Callback<ArticleDetail> callback) {
        if (networkService == null) {
            networkService = SAASRetrofitFactory.createCmsApi();
        }
        networkService.getNewsDetail(articleId).enqueue(callback);
    }
}
