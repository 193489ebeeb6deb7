/*
 * Declares the HTTP endpoints of the app as a Retrofit interface, one method per request, with
 * paths, HTTP verbs and parameter placement given by annotations. Each method returns an
 * unexecuted Call, which the caller must enqueue or execute against a Retrofit instance built for
 * the matching base URL. Most results are wrapped in BaseEntity, which lets them pass through
 * MyBaseCallback's code checks. Some return a plain bean or Object instead and need a caller that
 * reads the body itself. Parameters annotated Query are appended to the URL, Field parameters form
 * a url-encoded body, and Body parameters are serialized by the configured converter.
 */
package com.brivovo.mammoth.network;

import com.brivovo.mammoth.bean.ArticleBean;
import com.brivovo.mammoth.bean.BaoliaoListBean;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.ChannelsBean;
import com.brivovo.mammoth.bean.CommentListRequestBean;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.bean.FileBean;
import com.brivovo.mammoth.bean.Image64Send;
import com.brivovo.mammoth.bean.JpushBindRequest;
import com.brivovo.mammoth.bean.LogoutBean;
import com.brivovo.mammoth.bean.LogoutRequest;
import com.brivovo.mammoth.bean.NewClassBean;
import com.brivovo.mammoth.bean.ParentBean;
import com.brivovo.mammoth.bean.PodCastHistoryBean;
import com.brivovo.mammoth.bean.PodCastSubscribeBean;
import com.brivovo.mammoth.bean.SearchTopsBean;
import com.brivovo.mammoth.bean.SendMessageBean;
import com.brivovo.mammoth.bean.SendMessageResponse;
import com.brivovo.mammoth.bean.TagrulBean;
import com.brivovo.mammoth.model.local.RequestMsg;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.Channel;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.Message;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.model.mybeans.Weather;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit resolves a path without a leading slash against the base URL's own path, but a path
 * that starts with a slash replaces that path and starts at the host root, so both forms in this
 * interface can reach different URLs on the same base.
 */
public interface BaseNetworkService {

    //获取验证码
    @POST("plugins_userc/user/sendsms")
    Call<SendMessageResponse> sendCode(@Body SendMessageBean sendMessageBean);

    //获取登录令牌
    @FormUrlEncoded
    @POST("uaa-app/oauth/token")
    Call<Login> loginCode(@Field("grant_type") String client_credentials, @Field("client_id") String client_id,
                          @Field("client_secret") String client_secret, @Field("username") String username,
                          @Field("password") String password);

    //跟新极光id
    @POST("plugins_userc/user/push/binding")
    Call<Object> bindId(@Body JpushBindRequest bindRequet);

    //获取评论列表
    @GET("mm-bridge/get-comment-with-article-super-v2")
    Call<Object> getCommentList(@Query("appFusionId") String appFusionId,
                                @Query("objectId") String objectId,
                                @Query("page") String pageSize,
                                @Query("limit") String limit);

    /**
     * The request parameters travel as a serialized CommentListRequestBean body rather than as
     * query strings, and the result is declared as CommentsNew directly instead of inside
     * BaseEntity.
     */
    @POST("mm-bridge/get-reply-by-comment-id")
    Call<CommentsNew> getCommentListPop(@Body CommentListRequestBean bean);

    //提交好热线信息状态
    @FormUrlEncoded
    @POST("ny_news/breakingNews/saveBreakingNews")
    Call<BaseEntity<DisclosureBean>> saveDisclosure(@FieldMap Map<String, Object> map);


    /*爆料*/
    @POST("ny_news/breakingNews/queryBreakingNews")
    Call<BaseEntity<BaoliaoListBean>> searchDisclosure(@Query("userId") String userId, @Query("tenantId") String tenantId,
                                                       @Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /*爆料的文件上传*/
    @Multipart
    @POST("/basefile/upload")
    Call<BaseEntity<FileBean>> uploadFile(@Part List<MultipartBody.Part> partList, @Query("fileRefId") String fileRefId);


    /*爆料图片上传*/
    @POST("nynewsapp/breakingNews/fileUpload")
    Call<BaseEntity<String>> sendImage(@Body Image64Send image64Send);

    //获取天气
    @GET("mobile/cms/getWeatherInfoIcon")
    Call<BaseEntity<Weather.ResultBean>> getWeather(@Query("cityName") String cityName);

    /*获取配置接口*/
    @GET("autoconfig/appconfig/mxktJson")
    Call<BaseEntity<NewClassBean>> getClassModel();

    /*获取模型*/
    @GET("plugins-config/appconfig/listgroup")
    Call<Channel> getChannelGroup(@Query("city") String city, @Query("tenant_id") String tenant_id);

    /*获取二级模型*/
    @GET("mobile/cms/channelsbyparentchanneid")
    Call<Channel> getChannelChildGroup(@Query("channelId") String channelId, @Query("tenant_id") String tenant_id);

    /**
     * Retrofit leaves out a Query parameter whose value is null, so passing null for appShowFlag
     * sends only parentChannelId.
     */
    @GET("mobile/cms/allChannelsByparentid")
    Call<BaseEntity<List<NewsChannel>>> getAllChannels(@Query("parentChannelId") String parentChannelId, @Query("appShowFlag") String appShowFlag);

    //获取栏目文章列表
    @GET("mobile/cms/articles")
    Call<NewsBean> getChannelNews(@Query("channelId") String channelId,
                                  @Query("mustNotTag") String mustNotTag,
                                  @Query("commentVersion") String commentVersion,
                                  @Query("pageNo") String pageNo,
                                  @Query("pageSize") String pageSize,
                                  @Query("distinct_id") String distinctId);

    //获取文章详情
    @GET("mobile/cms/articlewithrelated")
    Call<ArticleDetail> getNewsDetail(@Query("articleId") String articleId);

    /**
     * The Java parameter is named tenant_id, but the query key sent is tenantId, because the
     * annotation value is what Retrofit puts on the wire.
     */
    @GET("cms/appshow/channeltrees")
    Call<BaseEntity<List<NewsChannel>>> getChannelTree(@Query("tenantId") String tenant_id);

    /**
     * This has no parameters and a leading slash, so it always requests the same root-relative URL
     * on whichever base it is bound to.
     */
    @GET("/cms/mxktsearchtop")
    Call<BaseEntity<SearchTopsBean>> getSearchTops();

    /**
     * Nothing in the method identifies the user, so the request depends on whatever the Retrofit
     * client attaches outside this interface.
     */
    @GET("plugins_userc/user/getUserInfoByToken")
    Call<User> getUserInfo();

    /**
     * The check, logout and cancel calls all post the same LogoutRequest type as their body. Only
     * this one declares a typed LogoutBean payload.
     */
    @POST("/api/user/passport/logout/check")
    Call<BaseEntity<LogoutBean>> checkLogout(@Body LogoutRequest request);

    /**
     * The raw BaseEntity type leaves the payload untyped, so callers can read the status fields
     * but get no typed data.
     */
    @POST("/api/user/passport/logout")
    Call<BaseEntity> doLogout(@Body LogoutRequest request);

    /**
     * Like doLogout, this uses a raw BaseEntity and only reports the status of the request.
     */
    @POST("/api/user/passport/logout/cancel")
    Call<BaseEntity> cancelLogout(@Body LogoutRequest request);

    /**
     * Everything is sent in the query string. The POST declares no body, and the result is a raw
     * BaseEntity.
     */
    @POST("mm-bridge/v2/batch")
    Call<BaseEntity> getPraiseNums(@Query("articleIds") String articleIds, @Query("applicationId") String applicationId);

    /**
     * The request filter goes in the posted RequestMsg body, and the messages come back as an
     * ArrayList inside BaseEntity.
     */
    @POST("/hnradio-push-service/external/push/lastMsg")
    Call<BaseEntity<ArrayList<Message>>> getMessage(@Body RequestMsg requestMsg);

    /**
     * Each map entry becomes one query parameter, with its value converted to text. Retrofit
     * rejects a map that holds a null key or value, so callers must drop those entries first.
     */
    @GET("/cms/search")
    Call<BaseEntity<ArticleBean>> searchLessions(@QueryMap Map<String, Object> map);

    /**
     * This takes the same free-form QueryMap as searchLessions and returns the same ArticleBean
     * wrapper, but on a different path.
     */
    @GET("/cms/searchjpkt")
    Call<BaseEntity<ArticleBean>> searchClass(@QueryMap Map<String, Object> map);

    //删除历史
    @DELETE("/sht/user/history/deleteAll")
    Call<BaseEntity<Object>> deleteHistoryAll(@Query("userId") String userId);

    //删除历史
    @DELETE("/sht/user/history/deleteList/ids")
    Call<BaseEntity<Object>> deleteHistory(@Query("ids") List<String> ids);

    /**
     * 删除评论
     */
    @DELETE("mm-bridge/delete")
    Call<BaseEntity> delComment(@Query("commentId") String commentId);

    /**
     * 访问列表
     */
    @POST("/sht/user/history")
    Call<BaseEntity> sendHistory(@Query("articleId") String articleId);


    /**
     * *************************************课程**************************************************
     */


    //获取父栏目id
    @GET("/sht/channel/parentid")
    Call<BaseEntity<ParentBean>> getparentid();

    /**
     * 获取btof栏目列表
     */
    @GET("/sht/channel/channelID")
    Call<BaseEntity<ChannelsBean>> getChannelBean(@Query("userId") String userId, @Query("tenantId") String tenantId, @Query("channelId") String channelId);

    /**
     * 随机获取栏目
     */
    @GET("/sht/channel/findRrandomChannels")
    Call<BaseEntity<List<ChannelsBean>>> getRandomlChannels(@Query("tenantId") String tenantId, @Query("channelId") String channelId);

    /**
     * It shares the path and query keys with getArticles. The wire parameter names are identical,
     * so both build the same request for the same arguments.
     */
    @GET("/sht/channel/articles")
    Call<BaseEntity<ArticleBean>> getArticleList(@Query("tenantId") String tenantId, @Query("channelId") String channelId,
                                                 @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取btof课程详情
     */
    @GET("/cms/articlewithrelated")
    Call<BaseEntity<NewsItem>> getArticleWithRelated(@Query("articleId") String articleId, @Query("tenantId") String tenantId);

    /**
     * 获取栏目文章
     */
    @GET("/cms/articles")
    Call<BaseEntity<ArticleBean>> getArticleListById(@Query("tenantId") String tenantId, @Query("channelId") String channelId,
                                                     @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 获取图文
     */
    @GET("/sht/channel/articles")
    Call<BaseEntity<ArticleBean>> getArticles(@Query("tenantId") String tenantId, @Query("channelId") String channelId,
                                              @Query("pageNo") int pageNo, @Query("pageSize") int pageIndex);

    /**
     * 课程搜索
     *
     * @param tenantId     tenantId
     * @param allKeywords  关键字
     * @param pageNo       页
     * @param pageSize     条数
     */
    @GET("/sht/channel/search")
    Call<BaseEntity<ArticleBean>> getArticleSearch(@Query("tenantId") String tenantId, @Query("allKeywords") String allKeywords,
                                                   @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /**
     * 获取标签
     */
    @GET("/sht/channel/tagruls")
    Call<BaseEntity<List<TagrulBean>>> getTags(@Query("tenantId") String tenantId);

    /**
     * GET on the channel root returns every channel for the tenant as a list. It takes no paging
     * parameters.
     */
    @GET("/sht/channel")
    Call<BaseEntity<List<ChannelsBean>>> getChannels(@Query("tenantId") String tenantId);

    /**
     * One path serves subscribe (POST), unsubscribe (PUT) and list (GET), so the HTTP verb selects
     * the action. The json argument is URL-encoded into the query string and is not sent as a
     * body.
     */
    @POST("/sht/user/subscrib")
    Call<Object> subscribeChannel(@Query("json") String json, @Query("channelId") String channelId);

    /**
     * Unlike the POST form, this identifies the subscriber with a userId query key and expects a
     * BaseEntity wrapper.
     */
    @PUT("/sht/user/subscrib")
    Call<BaseEntity<Object>> disSubscribeChannel(@Query("userId") String userId,@Query("channelId") String channelId);
    /**
     * 获取订阅新闻类
     * @param tenantId  商户
     * @param sort      排序
     * @param pageNo    页
     * @param pageSize  条数
     */
    @GET("/sht/user/subscrib")
    Call<BaseEntity<PodCastSubscribeBean>> getSubscribeList(@Query("tenantId") String tenantId,
                                                            @Query("sort") String sort,
                                                            @Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize);

    /**
     * The int paging values are sent as decimal text. For example, pageNo 2 and pageSize 10
     * produce pageNo=2&pageSize=10.
     */
    @GET("mobile/cms/tagarticlepage")
    Call<BaseEntity<List<NewsItem>>> getTagPage(@Query("id") String id,
                                                @Query("tagName") String tagName,
                                                @Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize);

    /**
     * 获取历史记录
     * @param userId    用户id
     * @param pageNo  页
     * @param pageSize  条数
     */
    @GET("/sht/user/history/page")
    Call<BaseEntity<PodCastHistoryBean>> getHistory( @Query("userId") String userId,
                                                     @Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize);

    /**
     * 按标签获取栏目文章
     * @param mustTag   标签
     */
    @GET("/sht/channel/findByTags")
    Call<BaseEntity<ArticleBean>> getArticleByTags(@Query("mustTag") String mustTag,
                                                   @Query("tenantId") String tenantId,
                                                   @Query("channelId") String channelId,
                                                   @Query("pageNo") int pageNo,
                                                   @Query("pageSize") int pageSize);

    /*确定上下文*/
    @GET("/sht/channel/location")
    Call<BaseEntity<ArticleBean>> getArticleLocation( @Query("tenantId") String tenantId,
                                                     @Query("channelId") String channelId,
                                                     @Query("articleId") String articleId,
                                                     @Query("pageSize") int pageSize);


    /**
     * 栏目下文章数
     */
    @GET("/sht/channel/getNumByChannelId")
    Call<BaseEntity<String>> getChannelNum(@Query("channelId") String channelId);

}
