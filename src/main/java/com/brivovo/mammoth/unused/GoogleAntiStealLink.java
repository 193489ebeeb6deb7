/*
 * Keeps one lazily created instance that owns a hidden WebView. The WebView loads a page and
 * exposes an object named "Android" to that page's JavaScript. When the page calls
 * sendGoogleToken, the JSON string is parsed into a GoogleToken, stored in googleToken and passed
 * to the current listener. initGoogleTokenWebView must run before refreshGoogleToken, since
 * refresh calls into googleTokenWeb, which is null until then. Each refresh replaces
 * onResultListener, so only the most recent caller receives the next result.
 */
package com.brivovo.mammoth.unused;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.model.mybeans.GoogleToken;
import com.brivovo.mammoth.pysh.GSON;

public class GoogleAntiStealLink {

    private GoogleAntiStealLink(){};
    public static GoogleAntiStealLink googleAntiStealLink;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GoogleAntiStealLink getInstance() {
        if (googleAntiStealLink == null) {
            googleAntiStealLink = new GoogleAntiStealLink();
        }
        return googleAntiStealLink;
    }

    NetUtils.OnResultListener onResultListener;

    /**
     * Only stores the listener and asks the page to run backGoogleToken(). The result arrives
     * later through sendGoogleToken, not from this call.
     */
    public void refreshGoogleToken (NetUtils.OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        googleTokenWeb.loadUrl("javascript:backGoogleToken()");
    }

    public GoogleToken googleToken;
    public WebView googleTokenWeb;

    @SuppressLint("JavascriptInterface")
    public void initGoogleTokenWebView() {
        // Built on the application context, so the WebView is not tied to any activity, and no
        // code here attaches it to a layout.
        googleTokenWeb = new WebView(MyApp.myApp.getApplicationContext());
        // The object is visible to page scripts as window.Android, and only methods marked
        // @JavascriptInterface can be called from JavaScript.
        googleTokenWeb.addJavascriptInterface(new Object() {
            @JavascriptInterface
            //页面中调用window.Android.sendGoogleToken()时回调此方法
            public void sendGoogleToken(String type) {
                try {
                    LogUtils.i("jfdlksjafd", type);
                    // If parsing throws, the assignment is skipped, so googleToken keeps its
                    // previous value and the listener gets onFailed with the exception message.
                    googleToken = GSON.toObject(type, GoogleToken.class);
                    if (onResultListener != null) {
                        onResultListener.onDataFormatSuc(googleToken);
                    }
                } catch (Exception e) {
                    if (onResultListener != null) {
                        onResultListener.onFailed(e.getMessage());
                    }
                }

            }

        }, "Android");

        WebSettings settings = googleTokenWeb.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true); //允许使用js
        settings.setSupportZoom(false);// 不支持手势缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //设置单列布局
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);    //设置缓存模式
        settings.setDomStorageEnabled(true);    //开启DomStorage缓存
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");

        // loadUrl returns before the page has loaded, so backGoogleToken exists in the page only
        // once loading has finished.
        googleTokenWeb.loadUrl(Constant.CMSRES + "/zhlfres/dxnew/app/userDistinguish/index.html");
    }
}
