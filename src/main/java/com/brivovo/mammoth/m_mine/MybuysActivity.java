/*
 * Shows a ticket web page that needs a signed token. onCreate configures the WebView, shows a
 * loading dialog and calls getCharacteristic. That method requests the token with the stored
 * access token and, on code 0, keeps it in jwt, loads the page and saves it to preferences. Page
 * scripts reach addToken and back through the "Android" object. The WebViewClient records each
 * page's host so that addToken returns the token only to the expected host, and it hands payment
 * links to an external app.
 */
package com.brivovo.mammoth.m_mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class MybuysActivity extends AppCompatActivity {

    private WebView webView;
    LoadingDialog loadingDialog;
    /**
     * Only pages whose host equals this value get the token from addToken.
     */
    private static final String TOKEN_HOST = "www.broadcast.example";
    /**
     * Host of the page now loading. onPageStarted sets it on the UI thread, and addToken reads it
     * on WebView's background thread for JavaScript calls; volatile makes the write visible there.
     */
    private volatile String pageHost;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybuys);
        ScreenUtils.setStatusBarWhite(this);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 运行弹出窗口
        settings.setJavaScriptEnabled(true); // 允许JS脚本运行
        settings.setSupportZoom(false); // 禁止缩放网页
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置只能单列显示
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true); // 打开网页时将所有的图片都加载
        settings.setDefaultTextEncodingName("UTF-8");// 网页编码默认UTF-8
        settings.setDomStorageEnabled(true);
        // Exposes addToken and back to page scripts as the "Android" object.
        webView.addJavascriptInterface(this, "Android");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageHost = Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if(loadingDialog!=null) loadingDialog.dismiss();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Payment links with this prefix go to an external app. Returning true keeps the
                // WebView from loading them itself.
                if(request.getUrl().toString().startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(request.getUrl().toString()));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        view.goBack();
                        AlertUtils.getsingleton().toast("系统检测未安装微信，请先安装微信或者用支付宝支付");
                        return true;
                    }
                }

                // Every other URL is loaded by the WebView as usual.
                return false;
            }
        });
        // The dialog is dismissed in onPageFinished, or in onError if the token request fails.
        loadingDialog=new LoadingDialog(this);
        loadingDialog.show();
        getCharacteristic();
    }

    /**
     * Token from createJWTSign. It is set before the page is loaded, so addToken calls from that
     * page see it.
     */
    String jwt;
    /**
     * Requests a signed token from the gateway. The stored access token is sent as a Bearer header
     * only when one exists.
     */
    private void getCharacteristic() {
        GetBuilder builder = OkHttpUtils.get().url(Constant.BASE_GW + "/userc/user/createJWTSign");
        if (!TextUtils.isEmpty(SharePreferenceU.getAccess_token())) {
            builder.addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token());
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("fjdsklafda", e.toString());
                if(loadingDialog!=null) loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("fjdsklafda", "createJWTSign response received");
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code 0 stores the token, loads the page and saves the token under
                    // "JWT". Other codes or a malformed body load no page.
                    if (object.getInt("code") == 0) {
                        jwt = object.getString("result");

                        webView.loadUrl("https://www.broadcast.example/nh5/nanyangCard/index.html#/ticket");
                        SharePreferenceU.write("JWT", jwt);
                    }
                } catch (Exception e) {
                }
            }
        });

    }
    @JavascriptInterface
    public String addToken() {
        LogUtils.i("jfdlksafd", "addToken");
        // Returns null before any page has started or when the current page is on another host.
        if (!TOKEN_HOST.equals(pageHost)) return null;
        return jwt;
    }
    /**
     * Lets page script close this screen.
     */
    @JavascriptInterface
    public void back(){
        finish();
    }
}
