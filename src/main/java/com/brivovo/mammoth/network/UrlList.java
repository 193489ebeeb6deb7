/*
 * Holds the relative endpoint paths that network calls use, grouped by service prefix: token
 * issue, user account, CMS content, app config, breaking-news posts, comment and behavior actions,
 * feedback, analytics and push binding. Each value is a String with no leading slash. Because each
 * field is a compile-time constant, callers get the value copied into their own class files, so a
 * changed path only takes effect in callers that are recompiled.
 */
package com.brivovo.mammoth.network;

public class UrlList {

    /*   定义所有的接口   */

    //请求token
    public final static String USER_GET_TOKEN = "uaa-app/oauth/token";

    //用户接口
    public final static String USER_FORGET_PASSWORD = "plugins_userc/user/appForgetPassword";
    /**
     * The user endpoints all share the plugins_userc/user/ prefix, which differs from the uaa-app
     * prefix used for the token request above.
     */
    public final static String USER_REGISTER = "plugins_userc/user/register";
    public final static String USER_GET_INFO_BY_TOKEN = "plugins_userc/user/getUserInfoByToken";
    public final static String USER_SEND_SMS = "plugins_userc/user/sendsms";//发送验证码
    public final static String USER_BIND_APPID = "plugins_userc/user/application/bind";//绑定极光Id和token
    public final static String USER_UPDATE_INFO = "plugins_userc/user/updateUserInfo";//修改用户昵称和头像
    public final static String USER_CHANGE_PASSWORD = "plugins_userc/user/updatePassword";//修改用户密码


    //CMS接口
    public final static String CMS_GET_ALL_CHANNEL = "mobile/cms/allChannelsByparentid";//获取所有频道
    /**
     * CMS_GET_CHILD_CHANNEL below holds this same path, so both names reach one endpoint and
     * editing only one of them makes them differ.
     */
    public final static String CMS_GET_CHANNEL = "mobile/cms/channelsbyparentchanneid";//常用频道获取子频道
    public final static String CMS_GET_FUSION_INFO = "mobile/cms/findfusion";//获取底部栏
    public final static String CMS_ARTICLES = "mobile/cms/articles";//获取频道文章
    public final static String CMS_ARTICLES_SEARCH = "mobile/cms/fullText";//从cms获取文章的搜索接口
    public final static String CMS_WEATHER = "mobile/cms/getWeatherInfoIcon";//天气

    /**
     * Article detail and its related-article page are two separate calls with separate paths.
     */
    public final static String CMS_TAGARTICLE_PAGE = "mobile/cms/tagarticlepage";//文章详情相关文章
    public final static String CMS_DETAIL = "mobile/cms/articlewithrelated";//文章详情
    public final static String CMS_GET_CHILD_CHANNEL = "mobile/cms/channelsbyparentchanneid";
    public final static String CMS_LIVE_COMMENT = "mobile/cms/searchlivecomment";// 获取直播评论

    //配置接口
    public final static String CONFIG_LISTGROUP = "plugins-config/appconfig/listgroup";
    public final static String CONFIG_VERSION = "plugins-config/appconfig/findAppInfoDetailByTenantIdAndName";

    //smartApp
    public final static String FUSIONINFOCAIDS = "plugins-config/appconfig/fusionInfocaIds";

    //直通车
    //官方爆料
    public final static String BAOLIAO_SAVE = "ny_news/breakingNews/saveBreakingNews";//发表新爆料

    //我的爆料
    public final static String PAIKE_QUERY_NEWS = "ny_news/breakingNews/queryBreakingNews";
    public final static String PAIKE_QUERY_MY_NEWS = "ny_news/breakingNews/queryMyBreakingNews";
    public final static String PAIKE_QUERY_MY_NEWS_BY_ID = "ny_news/breakingNews/getBreakingNewsById";
    /**
     * This save path uses the plugins_httl prefix, while BAOLIAO_SAVE and the query paths above
     * use ny_news, though both save paths end in saveBreakingNews.
     */
    public final static String PAIKE_SAVE = "plugins_httl/breakingNews/saveBreakingNews";

    //评论
    public final static String BEHAVIOR_COMMENT = "mm-bridge/save-comment";
    //评论列表
    public final static String BEHAVIOR_COMMENT_LIST = "mm-bridge/get-comment-with-article-super-v2";
    public final static String BEHAVIOR_COMMENT_LIST_POP = "mm-bridge/get-reply-by-comment-id";
    //评论数
    public final static String BEHAVIOR_COMMENT_NUM = "mm-bridge/total-comment-num-dx/";
    //获取批量文章的评论数、点赞数和访问数
    public final static String BEHAVIOR_GET_BATCH = "mm-bridge/v2/batch";
    //获取列表
    public final static String BEHAVIOR_GET_LIST = "mm-bridge/v2/list";
    //访问
    public final static String BEHAVIOR_ACTION = "mm-bridge/operation";
    //获取状态
    public final static String BEHAVIOR_STATE = "mm-bridge/check-like-collect";
    //撤销
    public final static String BEHAVIOR_WITHDRAW = "mm-bridge/cancel";
    //删除
    public final static String BEHAVIOR_DELETE = "mm-bridge/delete";


    /*  反馈列表   */
    public final static String FEEDBACK_ADD = "ny_news/addFeedback";//添加客户反馈

    /**
     * Unlike the other paths, this one already carries a query string with clientId and project,
     * so any further parameter must be joined with '&' and not '?'.
     */
    public final static String SA_URL = "behavior/sa?clientId=YOUR_CLIENT_ID&project=ysny";

    /**
     * 极光接口
     **/
    public final static String USER_JPUSH_BIND = "plugins_userc/user/push/binding"; //绑定极光接口
    public final static String USER_JPUSH_VIEWED = "plugins_userc/user/push/userViewed"; //极光通知获取接口
}
