/*
 * Renders a fetched article body as local HTML in an X5Web and lists up to three related articles
 * under it. onCreate configures the view, registers this activity as the "Android" bridge, blocks
 * all link navigation and starts the article request. When the response arrives, the body is
 * wrapped in a style header and loaded. Once the page finishes, injected script reports the body
 * height back through resize, which sets the WebView's height in device pixels. Both list views
 * share one adapter, so related items added once appear in both.
 */
package com.brivovo.mammoth.m_news;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.X5Web;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.MyListView;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class X5DemoActivity extends AppCompatActivity {


    private X5Web myWebView;
    private WebSettings settings;
    private String contentBody;
    private NewsItem newsItem;
    private ArticleDetail.ResultBean articleDetail; /** 文章详情对象*/
    private LinearLayout lin_01;
    /**
     * Backs both relatednewsList and listView, and is filled only after a successful article
     * response.
     */
    private SingleLayoutNewsAdapter recommendsAdapter;
    private MyListView relatednewsList;  //相关推荐
    private SingleLayoutNewsAdapter recommendsAdapter_01;
    NewsDetailActivity.CommentsAdapter commentsAdap;
    private String[] player = {"梅西", "德布劳内", "萨内", "斯特林", "热苏斯", "席尔瓦", "飞鸟", "孔帕尼", "沃克", "爱德森", "门第", "斯通斯",
            "布冯", "皮克", "贝尔", "罗纳尔多"};
    private ListView listView;
    int curPage=1;
    // 收到消息时重新加载正文
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            myWebView.loadDataWithBaseURL(null, contentBody, "text/html", "utf-8", null);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);                                       // 设置并去除闪烁
        setContentView(R.layout.activity_x5_demo);

        listView = (ListView) findViewById(R.id.listview);

        newsItem = (NewsItem) getIntent().getSerializableExtra("EXTRA");
        relatednewsList = (MyListView) findViewById(R.id.relatednewsList);
        lin_01 = (LinearLayout) findViewById(R.id.lin_01);
        myWebView = (X5Web) findViewById(R.id.web);
        recommendsAdapter = new SingleLayoutNewsAdapter(this);
        settings = myWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);         //允许js自动打开窗口
        settings.setJavaScriptEnabled(true);                                   //支持js
        settings.setSupportZoom(false);                                   // 是否可以缩放，默认true
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);                            // 加载图片
        settings.setDefaultTextEncodingName("UTF-8");                               //解码
        // Text zoom comes from the app-wide text size setting held by MyApp, so the article
        // follows that setting.
        settings.setTextZoom(MyApp.myApp.textSizeStyle.getWebtextZoom());                              // 文字缩放

        // Must be registered before any load, because onPageFinished calls Android.resize.
        myWebView.addJavascriptInterface(this, "Android");                                      //Android与js交互
        myWebView.setWebViewClient(new WebViewClient() {
            // 页面加载完后由js回传正文高度
            @Override
            public void onPageFinished(WebView view, String url) {
                // The height is in CSS pixels; resize scales it by screen density before applying
                // it.
                view.loadUrl("javascript:Android.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
            }
            // 拦截所有跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Returning true for every request keeps the view on the loaded article, so tapped
                // links go nowhere.
                return true;
            }

        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            View myNormalView;
            View myVideoView;
            IX5WebChromeClient.CustomViewCallback callback;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }

            @Override
            public void onHideCustomView() {

                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup parent = (ViewGroup) myVideoView.getParent();
                    parent.removeView(myVideoView);
                    parent.addView(myNormalView);
                }
            }
        });
        // The same adapter instance backs both lists, so one addAll updates both.
        relatednewsList.setAdapter(recommendsAdapter);
        listView.setAdapter(recommendsAdapter);
        getArticleDetails();
    }

    private void getArticleDetails() {
        // Always sends articleId, commentVersion "v2" and tenantId "158"; a userId is added only
        // for a logged-in user.
        GetBuilder getBuilder = OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articlewithrelated").addParams("articleId", newsItem.getId()).addParams("commentVersion", "v2").addParams("tenantId", "158");
        if (AppHelper.isLogined())                          //登录后附带用户id
            getBuilder.addParams("userId", SharePreferenceU.getUserId());
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.e("获取信息1", e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    ArticleDetail articleDetail = GSON.toObject(s, ArticleDetail.class);
                    // Any exception during parsing or rendering falls to the catch below, which
                    // only logs it and shows nothing to the user.
                    if (articleDetail.getCode() == 0) {  //返回结果

                        X5DemoActivity.this.articleDetail = articleDetail.getResult();
                        X5DemoActivity.this.articleDetail.getAttention();
                        X5DemoActivity.this.articleDetail.getCollection();
                        X5DemoActivity.this.articleDetail.getSupport();
                        // The style header forces iframes, videos and images to full width with
                        // automatic height. Stripping "!important" from the article HTML stops the
                        // article's own declarations from outranking these forced rules.
                        contentBody="<head><style>iframe{width:100% !important;height:auto !important;}video{width:100% !important;height:auto !important;}img{width:100% !important;height:auto !important;}div,p,h1,h2,h3,h4,h5,span{font-size:%ldpx !important;line-height:1.65 !important;color:#333 !important;}</style></head>"+
                        "<body> <script src=\"https://cms-res.example/app/utils/androidIos.js\"></script>" +
                          "</body>"+articleDetail.getResult().getContentBody().replace("!important","");
                        LogUtils.str("获取p",contentBody);  //获取网页上的内容
                     // Loaded with a null base URL, so relative links in the article have no page
                     // address to resolve against.
                     myWebView.loadDataWithBaseURL(null, contentBody, "text/html", "utf-8", null);
                        StringBuffer sb_line = new StringBuffer();
                        if (!TextUtils.isEmpty(articleDetail.getResult().getEditorial())) {
                            sb_line.append("记者：");
                            sb_line.append(articleDetail.getResult().getEditorial());
                        }
                        if (!TextUtils.isEmpty(articleDetail.getResult().getJournalist()))
                            sb_line.append("    编辑：").append(articleDetail.getResult().getJournalist());
                        List<NewsItem> relatedList = articleDetail.getResult().getRelatedList();
                        // At most three related items are shown: a list of five adds items 0 to 2
                        // through subList, while three or fewer are added whole.
                        if (relatedList != null && relatedList.size()>3){
                            List<NewsItem> relatedList_03=relatedList.subList(0, 3);
                            recommendsAdapter.addAll(relatedList_03);
                        }else{
                            recommendsAdapter.addAll(relatedList);
                        }
                        recommendsAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    LogUtils.e("获取信息3", e.toString());
                }
            }
        });
    }

    /**
     * Converts the reported CSS height to device pixels: 500 at density 3.0 gives 1500 px, and the
     * width is set to the full screen width. The new params are LinearLayout ones, so the view is
     * expected to sit in a LinearLayout. The change runs through runOnUiThread because bridge
     * calls arrive off the UI thread.
     */
    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
                Log.e("获取内容","888");
            }
        });
    }

    private void getArticleDetails_02() {
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articlewithrelated").addParams("articleId", newsItem.getId()).addParams("commentVersion", "v2").addParams("tenantId", "158")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.e("获取信息1", e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    ArticleDetail articleDetail = GSON.toObject(s, ArticleDetail.class);
                    if (articleDetail.getCode() == 0) {  //返回结果

                        X5DemoActivity.this.articleDetail = articleDetail.getResult();
                        List<NewsItem> relatedList = X5DemoActivity.this.articleDetail.getRelatedList();
                        if (relatedList != null && relatedList.size()>3){
                            List<NewsItem> relatedList_03=relatedList.subList(0, 3);
                            recommendsAdapter_01.addAll(relatedList_03);
                        }else{
                            recommendsAdapter_01.addAll(relatedList);
                        }
                        listView.setAdapter(recommendsAdapter_01);

                    }

                } catch (Exception e) {
                    LogUtils.e("获取信息3", e.toString());
                }
            }
        });
    }



}
