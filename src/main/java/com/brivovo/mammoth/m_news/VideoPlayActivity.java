/*
 * Shows one news video: the activity fetches article details for the inherited newsItem, merges
 * them into it, fills the header texts and an HTML body in a WebView, and then starts playing the
 * first attachment marked VIDEO. The praise and collection icons mirror server state through
 * getDumpInfo. It runs on every resume and again after details arrive. The bottom toolbar toggles
 * those icons through SCAction and DzAction, passing each icon's selected flag as the current
 * state. Leaving through finish or back hands the possibly updated newsItem back to the caller
 * under the "EXTRA" key.
 */
package com.brivovo.mammoth.m_news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.business.BusinessState;
import com.brivovo.mammoth.business.DzAction;
import com.brivovo.mammoth.business.SCAction;
import com.brivovo.mammoth.m_common.GzUtils;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.widgets.GzLayout;
import com.brivovo.mammoth.widgets.MyVideoView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlayActivity extends FloatingPlayerControlActivity implements View.OnClickListener, View.OnTouchListener {
    private GzLayout gzlayout;
    private MyVideoView videoView;
    private TextView origintext;
    private TextView titleText;
    private TextView timetext;
    private WebView myWebView;
    private TextView descriptext;
    private View bottomtoolbar;
    private View shareimg;
    private View bottomcommentimg;
    private View bottompraiseimg;
    private View bottomcollectionimg;
    /**
     * Result of the last successful detail request; the same data is also merged into newsItem,
     * which the rest of the screen reads.
     */
    private ArticleDetail.ResultBean articleDetail;
    private ShareSDKUtils shareSDKUtils;
    /**
     * Formats the click count shown over the video through numToHumaniy.
     */
    FormatUtils formatUtils;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.IsBookPlay=3;
        formatUtils=new FormatUtils();
        ScreenUtils.setStatusBarBlack(this);
        setContentView(R.layout.activity_videoplay);
        // Keeps the screen on for as long as this window is showing, so long videos are not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView = findViewById(R.id.customvideoview);
        //点击视频结束后的提示
        videoView.setVideocompletetint("视频播放完毕");
        // The view-count label is forced visible here and gets its text later in setData.
        videoView.viewtext.setVisibility(View.VISIBLE);
         gzlayout = findViewById(R.id.gzlayout);
        gzlayout.setOnClickListener(this);
        origintext = findViewById(R.id.origintext);
        titleText = findViewById(R.id.titletext);
        descriptext = findViewById(R.id.descriptext);
        timetext = findViewById(R.id.timetext);
        myWebView = findViewById(R.id.webview);
        // Exposes this activity to page scripts under the name Android.
        myWebView.addJavascriptInterface(this, "Android");
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(false);//隐藏缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存方式
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);//打开图片显示
        // Text zoom follows the app-wide text size setting, so the article body matches the rest
        // of the app.
        webSettings.setTextZoom(MyApp.myApp.textSizeStyle.getWebtextZoom());
        //隐藏滚动条
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.setVerticalScrollbarOverlay(false);
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setHorizontalScrollbarOverlay(false);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        // A WebView holds a single client, so this second client is the one in effect; returning
        // false keeps link navigation inside the WebView.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        findViewById(R.id.bottombackimg).setOnClickListener(this);
        bottomtoolbar = findViewById(R.id.tool_ll);
        bottomtoolbar.findViewById(R.id.bottomshare_ll).setOnClickListener(this::onClick);
        bottomtoolbar.findViewById(R.id.bottomcomment_ll).setOnClickListener(this::onClick);
        bottomtoolbar.findViewById(R.id.bottompraise_rl).setOnClickListener(this::onClick);
        bottomtoolbar.findViewById(R.id.bottomcollection_rl).setOnClickListener(this::onClick);
        shareimg = bottomtoolbar.findViewById(R.id.bottomshareimg);
        bottomcommentimg = bottomtoolbar.findViewById(R.id.bottomcommentimg);
        bottompraiseimg = bottomtoolbar.findViewById(R.id.bottompraiseimg);
        bottomcollectionimg = bottomtoolbar.findViewById(R.id.bottomcollectionimg);

        // Both branches fetch the details, and everything else, including playback, waits for that
        // reply.
        if (newsItem.isPushMsg()) {
            getArticleDetails();
        } else {
            getArticleDetails();
        }
    }

    /**
     * Runs only after details were merged into newsItem; it fills the texts, builds the HTML and
     * only then starts the video, so playback never begins without a successful detail reply.
     */
    private void setData() {
        origintext.setText(newsItem.getOrigin());
        timetext.setText(newsItem.getPublishDate());
        titleText.setText(newsItem.getTitle());
        descriptext.setText(newsItem.getSummary());
        videoView.titletext.setText(newsItem.getTitle());
        videoView.viewtext.setText(formatUtils.numToHumaniy(newsItem.getClickNum()));

        // Style block that forces iframes, videos and images to full width and sets text colour
        // and line height; it is placed ahead of the article body.
        String header = "<head><style>" +
                "iframe{width:100% !important;height:auto !important;}" +
                "video{width:100% !important;height:auto !important;}" +

                "img{width:100% !important;height:auto !important;}" +
                "div,p,h1,h2,h3,h4,h5,span{font-size:%ldpx !important;line-height:1.65 !important;color:" + "#333" + " !important;}" +
                "</style></head>" +
                "<body>" +
                " <script src=\"https://cmsres.example/app/utils/androidIos.js\"></script>" +
                "</body>";
        // Stripping "!important" from the article's own markup lets the header's !important rules
        // win over the content's inline styles.
        String html = header + newsItem.getContent().replace("!important", "");
        // With a null base URL the content loads as about:blank, so relative links inside it have
        // no site to resolve against.
        myWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        startVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the praise and collection icons on every resume, for example after returning
        // from CommentActivity; the first call can run before details arrive and uses the id
        // already in newsItem.
        getDumpInfo();
    }

    /**
     * Plays the first attachment whose category is exactly "VIDEO". For attachments [IMAGE, VIDEO,
     * VIDEO] the second entry is used and the loop stops there. A null list or no match only shows
     * a toast and leaves the player idle.
     */
    private void startVideo() {
        ArrayList<NewsItem.ArticleAttachmentsListBean> attachmentsList = newsItem.getArticleAttachmentsList();
        if (attachmentsList == null) {
            AlertUtils.getsingleton().toast("无法获取视频地址");
            return;
        }
        boolean find = false;
        for (int i = 0; i < attachmentsList.size(); i++) {
            NewsItem.ArticleAttachmentsListBean bean = attachmentsList.get(i);
            if ("VIDEO".equals(bean.getCategory())) {
                find = true;
                // originPath is inherited state, kept in step with the path handed to the video
                // view.
                originPath = attachmentsList.get(i).getUrl();
                videoView.setOriginPath(attachmentsList.get(i).getUrl());
                // When onGoingVideoInfo exists, playback resumes at its saved position instead of
                // from the start.
                if (onGoingVideoInfo != null)
                    videoView.start(onGoingVideoInfo.getCurPosition());
                else
                    videoView.start();
                break;
            }
        }
        if (!find) {
            AlertUtils.getsingleton().toast("无法获取视频地址");
        }
    }

    @Override
    public void finish() {
        // Returns the merged newsItem so the caller can refresh its copy of the entry.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA", newsItem));//返回时携带对象
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen and stops there; only a further press leaves the screen.
        if (videoView.isFullScreen) {
            videoView.setUnFullScreen();
            return;
        }
        // The shared player is released only when this video view holds a media player.
        if (videoView.ijkMediaPlayer != null)
            MyPlayer.releasePlayer();
        // The overridden finish() sets the same result when the default back handling closes the
        // activity.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA", newsItem));//返回时携带对象
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the four toolbar rows reach this handler through method
        // references.
        switch (v.getId()) {
            case R.id.gzlayout:    //关注媒体
                // Passes the layout, the origin name and its logo to GzUtils to follow or unfollow
                // that media source.
                GzUtils.solveGz(VideoPlayActivity.this, gzlayout, newsItem.getOrigin(), newsItem.getArticleOriginLogo(), null);
                break;
            case R.id.bottombackimg:
                finish();
                break;
            case R.id.bottomshare_ll:    //分享
                showShare();
                break;
            case R.id.bottomcollection_rl:    //收藏
                solveSc();
                break;
            case R.id.bottompraise_rl:    //点赞
                solveDz();
                break;
            case R.id.bottomcomment_ll:    //评论
                CommentActivity.jumpComment(VideoPlayActivity.this, newsItem);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();

    }

    /**
     * Fetches details for newsItem's id, and only a reply code of 0 applies them.
     */
    private void getArticleDetails() {
        NewsNetUtil.getNewsDetails(newsItem.getId(), new Callback<ArticleDetail>() {
            @Override
            public void onResponse(Call<ArticleDetail> call, Response<ArticleDetail> response) {
                try {
                    ArticleDetail articleDetail = response.body();
                    // A null body throws here and, like any exception from setData, is caught and
                    // only logged, leaving the page unfilled.
                    if (articleDetail.getCode() == 0) {
                        VideoPlayActivity.this.articleDetail = articleDetail.getResult();
                        // Merging before setData matters, because setData and startVideo read only
                        // from newsItem.
                        newsItem.set(VideoPlayActivity.this.articleDetail);
                        setData();
                        // Re-reads the praise and collection state now that the details are merged
                        // into newsItem.
                        getDumpInfo();
                    }
                } catch (Exception e) {
                    LogUtils.e("获取信息3", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ArticleDetail> call, Throwable t) {
            }
        });
    }
    /**
     * 获取文章点赞和收藏信息
     */
    private void getDumpInfo() {
        // The selection state of the two icons is set from the server's praise and collection
        // flags.
        new BusinessState().getWzState(this, newsItem.getId(),newsItem.getFixOn()).setOnStateGetListener(new BusinessState.OnStateGetListener() {
            @Override
            public void onSuccess(boolean zStatus, boolean scStatus, boolean pingStatus) {
                bottomcollectionimg.setSelected(scStatus);
                bottompraiseimg.setSelected(zStatus);
            }

            @Override
            public void onFail(okhttp3.Call call, Exception e, int id) {

            }
        });
    }

    private void solveSc() {
        // The icon's current selected flag goes in as the present state. On success the flag is
        // flipped and a matching toast shown: selected true gives "取消收藏" and false gives "收藏成功". A
        // failure leaves the icon as it was.
        new SCAction().SCWz(VideoPlayActivity.this, newsItem, bottomcollectionimg.isSelected()).setOnSCChangeListener(new SCAction.onSCChangeListener() {
            @Override
            public void onSuccess(String response) {
                if (bottomcollectionimg.isSelected()) {
                    AlertUtils.getsingleton().toast("取消收藏");
                    bottomcollectionimg.setSelected(false);
                } else {
                    AlertUtils.getsingleton().toast("收藏成功");
                    bottomcollectionimg.setSelected(true);
                }

            }

            @Override
            public void onFail(okhttp3.Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 新闻点赞
     */
    private void solveDz() {
        // Same pattern as solveSc: the selected flag goes in as the current state and is flipped
        // only on success, so a failed request leaves the icon unchanged.
        new DzAction().dzWz(VideoPlayActivity.this, newsItem.getId(), bottompraiseimg.isSelected(),newsItem.getFixOn())
                .setOnDzChangeListener(new DzAction.onDzChangeListener() {
                    @Override
                    public void onSuccess() {
                        Log.e("状态", bottompraiseimg.isSelected() + "");
                        if (bottompraiseimg.isSelected()) {
                            bottompraiseimg.setSelected(false);
                        } else {
                            bottompraiseimg.setSelected(true);
                        }
                    }

                    @Override
                    public void onFail(okhttp3.Call call, Exception e, int id) {
                        Log.e("状态", e.toString());
                    }
                });
    }

    private void showShare() {
        // A missing share URL stops here with a toast, before any share helper is created.
        if(newsItem.getShareUrl()==null){
           Toast.makeText(this,"此视频不可分享",Toast.LENGTH_SHORT).show();
           return;
       }
        // The helper is created once and reused, while the share info is set again on each call so
        // it reflects the latest merged newsItem.
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils(VideoPlayActivity.this);
        }
        shareSDKUtils.setShareInfo(newsItem.getShareInfo());
        shareSDKUtils.showPop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returning false lets the touch continue to normal handling after the keyboard is hidden.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }
}
