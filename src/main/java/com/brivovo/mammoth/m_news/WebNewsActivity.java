/*
 * Shows one news item in a Tencent X5 WebView. If the item has a link, the WebView loads it
 * directly; if not, the article detail is fetched first and its link is loaded. The activity
 * itself is exposed to page scripts as "Android" for map, share, user-id and JWT calls. JWT
 * hand-out is gated on pageHost, which is recorded at each page start and compared with the item's
 * link host. When a page asks for a token while the user is logged out, IsToLogin is set and login
 * opens; the onResume refresh then stores a new JWT and pushes it to the page through
 * sendVoteToken.
 */
package com.brivovo.mammoth.m_news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.local.Location;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.personview.SelectMapDialog;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.LoadingCover;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**咨询活动 - WebView*/
public class WebNewsActivity extends BaseActivity implements View.OnClickListener {

    private WebView myWebView;
    private LoadingCover coverview;
    /**
     * Taken from the "EXTRA" intent extra and assumed non-null. Its linkTo chooses how loading
     * starts, is the reference host for isLinkHost, and is the default share URL;
     * getArticleDetails overwrites it with the fetched detail.
     */
    NewsItem newsItem;
    SelectMapDialog selectMapDialog;
    ShareSDKUtils shareSDKUtils; //分享
    /**
     * Set by getToken and getUserInfo when they open the login screen while logged out; read and
     * cleared in getCharacteristic once a fresh JWT has been pushed to the page.
     */
    private boolean IsToLogin = false;  //快速登录
    /**
     * Written in onPageStarted and read by the bridge methods, which the page calls off the main
     * thread, hence volatile; it is null until the first page starts.
     */
    private volatile String pageHost;  //当前页面的主机，票据只交给本应用打开的链接所在的主机

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 设置并去除闪烁
        setContentView(R.layout.activity_web_news);
        ScreenUtils.setStatusBarWhite(this);
        newsItem = (NewsItem) getIntent().getSerializableExtra("EXTRA");

        findViewById(R.id.backimg).setOnClickListener(this);
        findViewById(R.id.topshareimg).setOnClickListener(this);

        myWebView = (WebView) findViewById(R.id.webview);
        coverview = (LoadingCover) findViewById(R.id.coverview);
        Glide
                .with(this)
                .load(R.drawable.loading)
                .into(coverview);

        // Registers the whole activity, so every @JavascriptInterface method below can be called
        // from page script as window.Android.
        myWebView.addJavascriptInterface(this, "Android");  //Android与js交互
        //长按图片保存图片
        myWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult htr = myWebView.getHitTestResult();//获取所选中元素的代理对象
                // Only the three image hit types are handled; for these, getExtra holds the image
                // URL.
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE || htr.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    webImgLongClick(htr.getExtra());
                }
                // Returning false does not consume the long press, so default handling still runs
                // after the dialog opens.
                return false;
            }
        });

        getWindow().setFormat(PixelFormat.TRANSLUCENT);                                         // 设置并去除闪烁
        // Keeps the keyboard hidden at start and resizes the layout when it opens, so page inputs
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |   // 自适应屏幕
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);         //允许js自动打开窗口
        webSettings.setJavaScriptEnabled(true);                                   //支持js
        webSettings.setBuiltInZoomControls(true);                           //设置内置的缩放控件
        webSettings.setUseWideViewPort(true);                               //支持viewport
        webSettings.setSupportMultipleWindows(true);                        // 多窗口
        webSettings.setSupportZoom(true);                                   // 是否可以缩放，默认true
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  // 适应屏幕
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);                            // 加载图片

        //解码
        webSettings.setDefaultTextEncodingName("UTF-8");

        // The once flag hides the cover only on the first finished page, so later navigations
        // inside the WebView do not touch it.
        myWebView.setWebViewClient(new WebViewClient() {//加载遮罩只隐藏一次
            boolean once = true;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the host of every page as it starts, including redirects, so isLinkHost
                // checks the page that is now loading rather than the first one.
                pageHost = Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (once) {
                    coverview.setVisibility(View.INVISIBLE);
                    coverview.clearAnimation();
                    once = false;
                }
            }
            // 使用拦截实现微信支付相关操作
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Hands the WeChat pay scheme to the system; if no app can handle it,
                // startActivity throws, and the catch goes back and shows an install hint.
                // Returning true in both cases stops the WebView from loading the scheme itself.
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        view.goBack();
                        AlertUtils.getsingleton().toast("系统检测未安装微信，请先安装微信或者用支付宝支付");
                        return true;
                    }
                } else if (url.contains("tag=ExternalLink")) {   //跳转到外部浏览器
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // 其他url由WebView自行加载
                return false;

            }
        });

        myWebView.setWebChromeClient(new WebChromeClient());

        // With no link, the detail request supplies one; otherwise the link loads at once and the
        // cover stays until the first page finishes.
        if (TextUtils.isEmpty(newsItem.getLinkTo()))
            getArticleDetails();
        else
            myWebView.loadUrl(newsItem.getLinkTo());
    }

    /**
     * Shows the cover, then asks NewsNetUtil for the item's detail. On code 0 it loads the
     * returned link and copies the result into newsItem, so later host checks and sharing use the
     * fetched link.
     */
    private void getArticleDetails() {
        coverview.setVisibility(View.VISIBLE);
        NewsNetUtil.getNewsDetails(newsItem.getId(), new retrofit2.Callback<ArticleDetail>() {
            @Override
            public void onResponse(Call<ArticleDetail> call, Response<ArticleDetail> response) {
                coverview.setVisibility(View.INVISIBLE);
                ArticleDetail articleDetail = response.body();
                // A null body or a non-zero code leaves the WebView empty with the cover hidden; a
                // failure ends the same way.
                if (articleDetail != null && articleDetail.getCode() == 0) {
                    ArticleDetail.ResultBean articleDetail_result = articleDetail.getResult();
                    myWebView.loadUrl(articleDetail_result.getLinkTo());
                    newsItem.set(articleDetail_result);
                }
            }

            @Override
            public void onFailure(Call<ArticleDetail> call, Throwable t) {
                coverview.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while logged in, including the return from a login screen opened by
        // getToken or getUserInfo, so a waiting page can get its token.
        if (AppHelper.isLogined()) {
            getCharacteristic();
        }
    }

    /** 根据传过来的坐标打开地图选择框*/
    @JavascriptInterface
    public void openAndroidMap(String string) {
        try {
            Location Element = GSON.toObject(string, Location.class);
            String Coordinate = Element.getCoordinate();
            String PlaceName = Element.getPlaceName();
            String[] split = Coordinate.split(",");
            // split never returns null, so this check rejects only strings without a comma; extra
            // parts past the second are ignored.
            if (split == null || split.length == 0 || split.length == 1) {
                AlertUtils.getsingleton().toast("格式不正确");
                return;
            }
            final double lat = Double.parseDouble(split[1]);
            final double lng = Double.parseDouble(split[0]);
            final String placeName = PlaceName;
            // The dialog is built and shown on the UI thread because this method runs on a bridge
            // thread. It is created once and reused on later calls.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (selectMapDialog == null)
                        selectMapDialog = new SelectMapDialog(WebNewsActivity.this);
                    selectMapDialog.show(lat, lng, placeName);
                }
            });
        } catch (Exception e) {

        }
    }

    /** 获取用户票据，未登录时返回空*/
    @JavascriptInterface
    public String getFirstToken() {
        // Returns the stored JWT only when logged in and the current page is on the item's host;
        // unlike getToken, it never opens login.
        if (AppHelper.isLogined() && isLinkHost()) {
            return SharePreferenceU.read("JWT", "");
        } else {
            return "";
        }
    }

    /** 请求分享链接*/
    @JavascriptInterface
    public void requestShareUrl(String string) {
            // GSON fills ShareObj on the bridge thread; showShare then runs on the UI thread
            // because it builds UI.
            final ShareObj shareObj = GSON.toObject(string, ShareObj.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShare(shareObj);
                }
            });
    }

    /** 获取用户票据，未登录时跳转登录*/
    @JavascriptInterface
    public String getToken() {
        // The host check comes first, so a page on another host neither gets the token nor
        // triggers login. When logged out, an empty string is returned now and the token arrives
        // later through sendVoteToken.
        if (!isLinkHost()) return "";
        if (AppHelper.isLogined()) {
            return SharePreferenceU.read("JWT", "");
        } else {
            IsToLogin = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppHelper.jumpLogin(WebNewsActivity.this);
                }
            });
            return "";
        }
    }
    @JavascriptInterface
    public String getUserId_2() {
        // Returns the user id when logged in and an empty string otherwise, without opening login.
        if (AppHelper.isLogined()) {
            return SharePreferenceU.getUserId();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Same login flow as getToken, but returns the user id rather than the JWT.
        if (AppHelper.isLogined()) {
            return SharePreferenceU.getUserId();
        } else {
            IsToLogin = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppHelper.jumpLogin(WebNewsActivity.this);
                }
            });
            return "";
        }
    }

    /** 当前页面是否在本应用打开的链接所在的主机上*/
    private boolean isLinkHost() {
        // String.valueOf turns a null link into "null", which parses to a null host, so the result
        // is false. Pages on different subdomains of the same site also count as different hosts.
        return pageHost != null && pageHost.equals(Uri.parse(String.valueOf(newsItem.getLinkTo())).getHost());
    }

    /**快捷登录*/
    private void getCharacteristic() {
        // Requests a new JWT sign, adding the bearer access token when one is stored. On code 0 it
        // saves the result as "JWT". If a page is waiting and the host matches, it also calls the
        // page's sendVoteToken with the token. Network errors are only logged, and parse errors
        // are ignored.
        GetBuilder build = OkHttpUtils.get();
        build.url(Constant.BASE_GW + "/userc/user/createJWTSign");
        if (SharePreferenceU.getAccess_token() != null)
            build.addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token());
        build.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        LogUtils.e("错误", e.toString());
                    }

                    @Override
                    public void onResponse(String jo, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(jo);
                            int msg = jsonObject.getInt("code");
                            if (msg == 0) {
                                SharePreferenceU.write("JWT", jsonObject.getString("result"));
                                if (IsToLogin && isLinkHost()) {
                                    // JSONObject.quote escapes the token into a JS string literal,
                                    // so quotes or backslashes in it cannot break the script.
                                    myWebView.loadUrl("javascript:sendVoteToken(" + JSONObject.quote(jsonObject.getString("result")) + ")" );
                                    // The flag is cleared only after a push; if the host does not
                                    // match, it stays set for a later resume.
                                    IsToLogin = false;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }
    //返回键优先在网页历史中后退
    @Override
    public void onBackPressed() {
        // Back moves through the WebView history first and leaves the activity only when there is
        // nothing left to go back to.
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // 图片长按事件，弹出保存选项
    private void webImgLongClick(final String url) {
        // Reuses the photo-selection layout, renaming its two rows to save and cancel.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view_Item = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = (TextView) view_Item.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view_Item.findViewById(R.id.tv_select_camera);
        tv_select_gallery.setText("保存图片");
        tv_select_camera.setText("取消保存");
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBitmap(url);
                Toast.makeText(WebNewsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setView(view_Item);
        dialog.show();
    }

    public void getBitmap(String url) {
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()//
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Bitmap bitmap, int id) {
                    }
                });
    }

    /** h5分享需要的对象*/
    public class ShareObj {
        /**
         * GSON fills these fields by name from the page's JSON keys shareUrl, title, summary and
         * image.
         */
        String shareUrl, title, summary, image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Starts from the item's own share map and sets share_url to its link. Each non-empty field of
     * shareInfo then replaces its key, and null keeps every default. For example, {"title":"T"}
     * replaces only share_title.
     */
    private void showShare(ShareObj shareInfo) {
        if (shareSDKUtils == null) shareSDKUtils = new ShareSDKUtils(this);
        HashMap<String, String> obj = newsItem.getShareInfo();
        obj.put("share_url", newsItem.getLinkTo());
        if (shareInfo != null) {
            if (!TextUtils.isEmpty(shareInfo.getShareUrl()))
                obj.put("share_url", shareInfo.getShareUrl());
            if (!TextUtils.isEmpty( shareInfo.getTitle()))
                obj.put("share_title", shareInfo.getTitle());
            if (!TextUtils.isEmpty(shareInfo.getImage()))
                obj.put("share_imageurl", shareInfo.getImage());
            if (!TextUtils.isEmpty(shareInfo.getSummary()))
                obj.put("share_context", shareInfo.getSummary());

        }
        shareSDKUtils.setShareInfo(obj);
        shareSDKUtils.showPop();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.topshareimg:
                // Calls the page's getShareUrl. Only a null or "null" result (no value returned)
                // opens the native share with the item's defaults; any other result does nothing
                // here.
                myWebView.evaluateJavascript("javascript:window.getShareUrl()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (s == null || s.equals("null"))
                            showShare(null);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy so no page or bridge call keeps running
        // after the activity ends.
        myWebView.destroy();
    }

}
