/*
 * Holds the older API's base and its relative paths. setBase computes the base once from the
 * static block when the class loads and again from MyApplication.onCreate, so a property set
 * before either call takes effect. Every path except showZhibo is a constant.
 */
package com.brivovo.mammoth.http;

import com.brivovo.mammoth.Constant;

/**
 * Paths of the older (.do) API. YzyHttpClient joins a relative path to BASE_URL; showZhibo is a
 * whole URL.
 * <p>
 * With the system property mammoth.server set, BASE_URL is that server; without it, the older
 * API's own host.
 */
public class HttpUrlConfig {

    /** The base of the older API, ends in "/". */
    public static String BASE_URL;
    /** The live page put into the H5 template's ${zhibourl}. */
    public static String showZhibo;

    static {
        // Runs at class load so BASE_URL is never null when a path is first joined to it.
        setBase();
    }

    /**
     * Sets BASE_URL (and the whole URLs built on it) from the system property mammoth.server, or
     * to the older API's own host when it is unset.
     */
    public static void setBase() {
        // Null when the property is unset, which selects the built-in host.
        String server = Constant.server();
        // The '/' is appended here, so the property value is given without a trailing slash.
        BASE_URL = server != null ? server + "/" : "http://news.example:53808/";
        // showZhibo depends on BASE_URL, so it is rebuilt on every base change, which is why it is
        // not final.
        showZhibo = BASE_URL + "showZhibo.do";
    }

    /** The cache folder of the older screens (cover pictures); ends in "/". */
    public static final String cacheDir = Constant.File.HOME_PATH + "/cache/";

    // News
    public static final String addNewsLogsInfo = "addNewsLogsInfo.do";
    /**
     * Like every path here, relative with no leading '/', because BASE_URL already ends in one.
     */
    public static final String queryChannelByNewest = "queryChannelByNewest.do";
    public static final String queryPushInfoList = "queryPushInfoList.do";
    public static final String coverList = "coverList.do";
    public static final String saveAppDownloadLogs = "saveAppDownloadLogs.do";
    /** The page that signs a visitor into the points mall without a login, then redirects. */
    public static final String getNoLoginURL = "getNoLoginURL.do";

    // Channel subscriptions
    public static final String subscribeChannel = "subscribeChannel.do";
    public static final String cancelSubscribeChannel = "cancelSubscribeChannel.do";

    // Comments
    public static final String praiseForDiscuss = "praiseForDiscuss.do";

    // Lottery
    public static final String drawList = "drawList.do";
    public static final String drawLogsList = "drawLogsList.do";
    public static final String updateDrawLogs = "updateDrawLogs.do";

    // Account
    public static final String gainCode = "gainCode.do";
    public static final String forgetPassword = "forgetPassword.do";
    public static final String inutInvitationCode = "inutInvitationCode.do";
    public static final String saveOpinion = "saveOpinion.do";
}
