/*
 * Static helpers for server calls and device network state. Each request is built with OkHttpUtils
 * or a Retrofit API from SAASRetrofitFactory and runs asynchronously, handing its result to the
 * callback the caller passes in. Tokens and the user id are read from SharePreferenceU when the
 * request is built. syncUserInfo, on success, also calls getShareUserInfo and stores both results
 * back into SharePreferenceU. The remaining methods read connectivity state and the device IP from
 * Android system services.
 */
package com.brivovo.mammoth.m_common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.Result;
import com.brivovo.mammoth.model.mybeans.ShareUserInfo;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.model.mybeans.Weather;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import okhttp3.Call;

import retrofit2.Callback;

public class NetUtils {

    /**
     * 绑定appId
     */
    public static void bindAPPId() {
        // Sends the stored bearer token in the Authorization header; both callbacks are empty, so
        // the response and any error are dropped.
        String url = BaseUrlList.UserUrl + "plugins_userc/user/application/bind";
        OkHttpUtils.post().url(url).addHeader("Authorization", SharePreferenceU.getBearToken()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
            }
        });
    }

    /**
     * Posts an OAuth password grant to the token endpoint; the caller's Login.LoginCallback
     * receives the response.
     */
    public static void getToken(String u, String p, Login.LoginCallback l) {
        String url = BaseUrlList.LoginUrl + "uaa-app/oauth/token";

        OkHttpUtils.post()
                .url(url)
                .addParams("grant_type", "password")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_secret", "YOUR_CLIENT_SECRET")
                .addParams("username", u)
                .addParams("password", p)
                .build()
                .execute(l);
    }

    /**
     * 验证码登录
     *
     * @param mobile
     * @param verifyCode
     */
    public static void loginCode(String mobile, String verifyCode, Callback<Login> loginCallback) {
        // The Retrofit call sends grant type "password" with the verify code in place of a
        // password, and enqueues it so loginCallback runs when it finishes.
        SAASRetrofitFactory.createLoginApi()
                .loginCode("password", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", mobile, verifyCode)
                .enqueue(loginCallback);
    }

    /**
     * Builds the same token request as getToken, plus the autoCreate=1 parameter.
     */
    public static void getShanyanToken(String u, String p, Login.LoginCallback l) {
        String url = BaseUrlList.LoginUrl + "uaa-app/oauth/token";

        OkHttpUtils.post()
                .url(url)
                .addParams("grant_type", "password")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_secret", "YOUR_CLIENT_SECRET")
                .addParams("username", u)
                .addParams("password", p)
                .addParams("autoCreate", "1")
                .build()
                .execute(l);
    }

    public static void getUserInfo(StringCallback l) {
        // Uses the stored bearer token as is, while syncUserInfo builds its header from a raw
        // token it is given.
        OkHttpUtils.get()
                .url(BaseUrlList.UserUrl + "plugins_userc/user/getUserInfoByToken")
                .addHeader("Authorization", SharePreferenceU.getBearToken())
                .build()
                .execute(l);
    }

    public static void getUserInfos(Callback<User> loginCallback) {
        // Same user lookup as getUserInfo, but through the Retrofit user API, so the result
        // reaches the callback already parsed as User.
        SAASRetrofitFactory.createUserApi()
                .getUserInfo()
                .enqueue(loginCallback);
    }

    /**
     * 根据 token 获取用户信息
     */
    public static void syncUserInfo(String rawToken, OnResultListener resultListener) {
        // The raw token goes into the Authorization header with a "Bearer " prefix and is also
        // sent as the token query parameter.
        OkHttpUtils.get()
                .url(Constant.BASE_GW + "/userc/user/getUserInfoByToken")
                .addHeader("Authorization", "Bearer " + rawToken)
                .addParams("tenantId", "158")
                .addParams("token", rawToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error text is matched as a string, so a 401 is only recognised if
                        // e.toString() contains "401"; login state is then cleared before the
                        // listener is told.
                        String error = e.toString();
                        Log.e("错误", error);
                        if (error.contains("401")) {
                            AppHelper.cleanLoginState();
                        }
                        if (resultListener != null) {
                            resultListener.onFailed(error);
                        }

                    }

                    @Override
                    public void onResponse(String s, int id) {
                        LogUtils.e("onResponse: ", s);
                        User user = GSON.toObject(s, User.class);
                        // A null user (unparsable body) or any code other than 0 or 610 ends in
                        // onFailed; code 610 clears login without calling the listener at all.
                        if (user != null && user.getCode() == 0) {
                            if (resultListener != null) {
                                resultListener.onDataFormatSuc(user);
                            }
                            // The listener runs before the user is written to SharePreferenceU,
                            // and the share-info fetch starts with no listener, so its outcome is
                            // only stored.
                            getShareUserInfo(null);
                            SharePreferenceU.write(user);
                        } else if (user != null && user.getCode() == 610) {
                            //c端过期登出
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                        } else if (resultListener != null) {
                            resultListener.onFailed("user == null || user.getCode() != 0");
                        }
                    }
                });

    }

    /**
     * 获取 ShareUserInfo
     */
    public static void getShareUserInfo(OnResultListener resultListener) {
        // Reads the access token rather than the bearer token and adds the "Bearer " prefix
        // itself.
        String bearToken = SharePreferenceU.getAccess_token();
        OkHttpUtils.get()
                .url(Constant.BASE_GW + "/userc/user/getUserShareInfo")
                .addHeader("Authorization", "Bearer " + bearToken)
                .addParams("tenantId", "158")
                .addParams("token", bearToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String msg = e.toString();
                        if (resultListener != null) {
                            resultListener.onFailed(msg);
                        }
                    }

                    // The listener gets nothing when the body does not parse or code is not 0;
                    // only transport errors reach onFailed.
                    @Override
                    public void onResponse(String s, int id) {
                        LogUtils.e("onResponse: ", s);
                        ShareUserInfo sUser = GSON.toObject(s, ShareUserInfo.class);
                        if (sUser != null && sUser.getCode() == 0) {
                            // The share info is stored before the listener is told, so the
                            // listener can read it back from SharePreferenceU.
                            SharePreferenceU.writeShareUserInfo(sUser.getResult());
                            if (resultListener != null) {
                                resultListener.onDataFormatSuc(sUser);
                            }
                        }
                    }
                });
    }


    //根据栏目id获取指定文章列表
    public static void getArticlesByChannelId(String channelId, int pageNo, StringCallback l) {
        // Page size is fixed at 10, so pageNo counts pages, not items. Adding an empty string to
        // the distinct id turns a null id into the text "null".
        OkHttpUtils.get()
                .url(BaseUrlList.CMSUrl + "mobile/cms/articles")
                .addParams("channelId", channelId)
                .addParams("mustNotTag", "焦点")
                .addParams("commentVersion", "v2")
                .addParams("pageNo", Integer.toString(pageNo))
                .addParams("pageSize", Integer.toString(10))
                .addParams("distinct_id", "" + SensorsDataAPI.sharedInstance().getDistinctId())
                .addParams("tenantId", "158")
                .build()
                .execute(l);
    }

    /**
     * Returns false when no connectivity manager exists, when there is no active network, or when
     * any exception is thrown.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean res = false;
        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    "connectivity");
            if (cm != null) {
                // Below API 23 the older NetworkInfo check is used; from API 23 the active
                // network's capabilities are checked instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                    if (null != activeNetInfo && activeNetInfo.isConnected()) {
                        res = true;
                    }
                } else {
                    Network activeNetwork = cm.getActiveNetwork();
                    if (null != activeNetwork) {
                        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(
                                activeNetwork);
                        if (networkCapabilities != null) {
                            // Only Wi-Fi, cellular, Ethernet and Bluetooth count as connected; an
                            // active network with any other transport gives false.
                            if (networkCapabilities.hasTransport(
                                    NetworkCapabilities.TRANSPORT_WIFI) ||
                                    networkCapabilities.hasTransport(
                                            NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    networkCapabilities.hasTransport(
                                            NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                    networkCapabilities.hasTransport(
                                            NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                                res = true;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            //ignore
        }

        return res;
    }

    public static void getWeather(String cityName, Weather.WeatherCallBack back) {
        // Only the city name is sent; the caller's Weather.WeatherCallBack gets the response.
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/getWeatherInfo").addParams("cityName", cityName).build().execute(back);
    }

    /**
     * 获取文章详情
     *
     * @param articleId
     * @param back
     */
    public static void getArticleDetail(String articleId, ArticleDetail.ArticleDetailCallBack back) {
        // The userId parameter is added only when AppHelper reports a login, so guest requests
        // carry the header token but no user id.
        GetBuilder builder = OkHttpUtils.get().url(BaseUrlList.CMSUrl + "mobile/cms/articlewithrelated").addHeader("Authorization", SharePreferenceU.getBearToken()).addHeader("tenant_id", "158").addParams("articleId", articleId);
        if (AppHelper.isLogined()) {
            builder.addParams("userId", SharePreferenceU.getUserId());
        }
        builder.build().execute(back);
    }

    public static void getSpecialArticleDetails(String articleId, ArticleDetail.ArticleDetailCallBack back) {
        // Like getArticleDetail, userId is added only for logged-in users; this endpoint gets no
        // Authorization header.
        GetBuilder builder = OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/getSpecialArticleByScenicSpot").addParams("articleId", articleId).addParams("commentVersion", "v2").addParams("businessId", "YSNYAPP").addParams("tenantId", "158");
        if (AppHelper.isLogined()) {
            builder.addParams("userId", SharePreferenceU.getUserId());
        }
        builder.build().execute(back);
    }

    //注册
    public static void register(String mobile, String verifyCode, String password, String inviterCode, String isvirtual, StringCallback l) {
        // googleToken is always sent empty, and origin comes from Constant.Version.channel.
        OkHttpUtils.post().url(BaseUrlList.UserUrl + "plugins_userc/user/register").addParams("mobile", mobile).addParams("verifyCode", verifyCode).addParams("password", password).addParams("inviteCode", inviterCode).addParams("googleToken", "").addParams("isvirtual", isvirtual)
                .addParams("origin", Constant.Version.channel)
                .addParams("tenant_id", "158").addParams("applicationId", "YOUR_APPLICATION_ID").build().execute(l);
    }

    //获取文章评论 文章评论
    //页码：pageNo
    public static void getArtileComments(String id, int pageNo, StringCallback back) {
        // Unlike the article detail calls, userId is always sent, even when not logged in.
        OkHttpUtils.get().url(Constant.BASE_GW + "/news-comment/get-comment-with-article-super")
                .addParams("businessId", "YSNYAPP")
                .addParams("articleId", id)
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("pageNo", String.valueOf(pageNo))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(back);
    }

    public class NetType {

    }


    public static NetType getAPNType(Context context) {

        return null;
    }

    /**
     * 直接判断网络类型
     *
     * @param context
     * @return 0：没有网络 1：未连接网络 2：以太网 3：WIFI 4：移动网络 -1：其他
     */
    public static int getNetworkType(Context context) {
        int netCode = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) return 0;
        if (!networkInfo.isConnected()) return 1;
        if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) netCode = 2;
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) netCode = 3;
        // Mobile subtypes not listed below, such as NETWORK_TYPE_NR, fall through to default and
        // leave netCode at -1.
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    netCode = 4;
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    break;
            }
        }
        return netCode;
    }

    /**
     * Returns an empty string, never null, when no address is found.
     */
    public static String getIpAddress(Context context) {
        String ipaddress = null;
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        //判断wifi是否开启
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0) {
            // WifiInfo stores the IPv4 address as an int with the first octet in the lowest byte,
            // which intToIp unpacks.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            ipaddress = intToIp(ip);
            LogUtils.i("Jfdklsafda", ipaddress + "==" + ip);
        } else {

            try {
                // Without Wi-Fi, every interface is scanned and the last address that is neither
                // loopback nor link-local wins; it may be an IPv6 address.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                            ipaddress = inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException ex) {
                Log.e("WifiPreferenceIpAddress", ex.toString());
            }
        }
        return TextUtils.isEmpty(ipaddress) ? "" : ipaddress;
    }


    /**
     * Reads the lowest byte first: 0x0100A8C0 gives 192.168.0.1. Each & 0xFF drops the sign bits
     * that >> copies in from negative ints, and >> binds tighter than &, so the last term is also
     * masked.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * Every method has an empty body, so a subclass overrides only the callbacks it needs.
     */
    public static abstract class OnResultListener {

        public void onDataFormatSuc(Object o) {
        }

        /**
         * Which onDataFormatSuc overload runs is fixed at compile time by the argument's static
         * type; the User and ShareUserInfo calls above pass Result only if those classes extend
         * it.
         */
        public void onDataFormatSuc(Result result) {
        }

        public void onFailed(String msg) {
        }
    }

}
