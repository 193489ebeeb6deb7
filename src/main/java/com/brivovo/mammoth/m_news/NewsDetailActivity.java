/*
 * Shows one article's detail screen: a list whose header holds the source logo, name, date, title
 * and a WebView with the article body, above comment rows, plus a bottom toolbar for share,
 * comment, praise and collect. onCreate finds the views, wires listeners and configures the
 * WebView, then getData reads the NewsItem extra and starts two requests. getArticleDetails fills
 * the header and loads the HTML body; getDumpInfo sets the praise and collect icons. Page script
 * calls the methods exposed under the name "Android" to open videos, show images, toggle audio and
 * overlay native video views on the header's frame; those views are kept in datas so onPause can
 * pause them and onDestroy can release their players. Fullscreen HTML video goes through
 * showCustomView and hideCustomView, which the back key also uses.
 */
package com.brivovo.mammoth.m_news;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.business.BusinessState;
import com.brivovo.mammoth.business.DzAction;
import com.brivovo.mammoth.business.SCAction;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.workthread.ThreadUtils;
import com.brivovo.mammoth.m_disclosure.BigPhotoActivity;
import com.brivovo.mammoth.m_news.publicorigins.OriginPageActivity;
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.MyWebView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.pysh.UIUtils;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;
import com.brivovo.mammoth.widgets.LiveVideoView3;
import com.brivovo.mammoth.widgets.LoadingCover;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import retrofit2.Response;

public class NewsDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    private View bottomtoolbar;
    private View shareimg, bottomcommentimg, bottompraiseimg, bottomcollectionimg;
    /**
     * Stored default for the preference key "defaultsize"; onCreate replaces it with the saved
     * value, while the WebView zoom is taken from the app-wide text size style instead.
     */
    int textsize = 100;
    ListView web_listview;
    private AvatarImageView iconImg_header;
    private TextView nametext_header, descriptext_header, titletext_header;
    MyWebView myWebView;
    private FormatUtils formatUtils;
    WebSettings settings;
    private ArticleDetail.ResultBean articleDetail;
    private String contentBody;
    int curPage = 1;
    /**
     * Limits shouldOverrideUrlLoading to one external launch; cleared in onResume and when no
     * activity can handle the link.
     */
    boolean urlStarted;
    private CommentsAdapter commentsAdap;
    private LoadingCover coverview;
    private View networkcover;
    View header_layout;
    NewsItem newsItem;
    EditText editText;
    private ShareSDKUtils shareSDKUtils;
    private KeyBoardUtils keyBoardUtils;
    private List<CheckBox> checkBoxeslist;
    private View customView;
    private FrameLayout fullscreenContainer;
    private android.webkit.WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Fill-parent params shared by the fullscreen container and the custom video view placed
     * inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * curScrollY is the offset seen by the previous onScroll call and is compared against the next
     * one to choose toolbar visibility; userScrollY is recorded when scrolling stops.
     */
    int curScrollY, userScrollY;
    ImageView topshareimg;
    private boolean isintent = false;
    /**
     * Seconds since the epoch at creation, reported as beginTime by startShenChe when the activity
     * is destroyed.
     */
    private long startTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarWhite(this);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_newsdetail);
        // Keeps the keyboard hidden on entry and resizes the window when it does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        formatUtils = new FormatUtils();
        startTime = System.currentTimeMillis() / 1000;


        // Preferences must be initialised before the read below.
        SharePreferenceU.initPrefers(this);
        textsize = SharePreferenceU.read("defaultsize", textsize);

        // Order matters: initListener and initWebView use the views initView finds, and getData
        // comes last because its callbacks write into those views.
        initView();
        initListener();
        initWebView();
        getData();
    }

    private void getData() {
        // The caller must pass a NewsItem under "EXTRA"; every later step dereferences newsItem.
        newsItem = (NewsItem) getIntent().getSerializableExtra("EXTRA");
        // Push items skip the early fill, so their header is only set once the detail response
        // calls setData.
        if (!newsItem.isPushMsg()) {
            setData();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "h5");
        map.put("quantity", "1");
        MobclickAgent.onEvent(this, "purchase", map);
        getArticleDetails();
        getDumpInfo();
    }

    /**
     * Every native video view added by replaceMyVideoView, kept so they can be paused and
     * released; mFl is the header frame they sit on.
     */
    private List<LiveVideoView3> datas = new ArrayList<>();
    private FrameLayout mFl;

    private void initWebView() {

        // Makes this activity visible to page script as window.Android; only methods annotated
        // with @JavascriptInterface can be called from the page.
        myWebView.addJavascriptInterface(this, "Android");

        settings = myWebView.getSettings();

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true); //加载图片
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setDomStorageEnabled(true);
        // Wide viewport and overview mode are off so the page lays out at device width, where the
        // injected CSS stretches media to 100%.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);


        settings.setTextZoom(MyApp.myApp.textSizeStyle.getWebtextZoom());
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.setVerticalScrollbarOverlay(false);
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setHorizontalScrollbarOverlay(false);
        // Only image hit types open the save dialog, with getExtra giving the image URL; returning
        // false leaves the long press unconsumed.
        myWebView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = myWebView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                    result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                webImgLongClick(result.getExtra());
            }
            return false;
        });

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            // Every navigation is cancelled by returning true; the first link is handed to a
            // browsable ACTION_VIEW intent and later taps do nothing until urlStarted is cleared.
            // Below API 24 the system calls the String overload instead, which is not overridden
            // here.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 点击超链接后的回调，只打开一次外部应用
                if (!urlStarted) {
                    urlStarted = true;
                    String url = request.getUrl().toString();
                    LogUtils.i("fdkjsfalkdsaf", url);
                    Intent yIntent = new Intent();
                    yIntent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    yIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    yIntent.setData(uri);//此方法将这个url赋值给yIntent
                    try {
                        startActivity(yIntent);//直接启动系统默认浏览器
                    } catch (ActivityNotFoundException e) {
                        // No app can open this URI, so clear the flag and let the next tap try
                        // again.
                        urlStarted = false;
                    }
                }

                return true;//点击超链接后禁用webview自带的动作。如果应用程序处理URL，则返回true;否则返回false。
            }
        });
        //中间全屏View相关
        myWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //进度
                if (newProgress > 98) {
                    coverview.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(NewsDetailActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }


    private void initListener() {

        findViewById(R.id.titleleftImg).setOnClickListener(this);
        findViewById(R.id.bottombackimg).setOnClickListener(this);
        bottomtoolbar.findViewById(R.id.bottomshare_ll).setOnClickListener(this);
        bottomtoolbar.findViewById(R.id.bottomcomment_ll).setOnClickListener(this);
        bottomtoolbar.findViewById(R.id.bottompraise_rl).setOnClickListener(this);
        bottomtoolbar.findViewById(R.id.bottomcollection_rl).setOnClickListener(this);

        networkcover.findViewById(R.id.freshbtn).setOnClickListener(this);
        topshareimg.setOnClickListener(this);
        iconImg_header.setOnClickListener(this);

        web_listview.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is the idle scroll state, so userScrollY records where the user stopped.
                if (scrollState == 0) {
                    userScrollY = getScrollYs();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A positive delta means the content moved up, so the toolbar hides; scrolling
                // back or no change shows it. Example: curScrollY 300 and a new offset of 340 give
                // 40, which hides it.
                if (getScrollYs() - curScrollY > 0) {
                    bottomtoolbar.setVisibility(View.INVISIBLE);
                } else {
                    bottomtoolbar.setVisibility(View.VISIBLE);
                }
                curScrollY = getScrollYs();
            }
        });


    }

    private void initView() {
        topshareimg = findViewById(R.id.topshareimg);
        bottomtoolbar = findViewById(R.id.tool_ll);
        shareimg = bottomtoolbar.findViewById(R.id.bottomshareimg);
        bottomcommentimg = bottomtoolbar.findViewById(R.id.bottomcommentimg);
        bottompraiseimg = bottomtoolbar.findViewById(R.id.bottompraiseimg);
        bottomcollectionimg = bottomtoolbar.findViewById(R.id.bottomcollectionimg);
        web_listview = (ListView) findViewById(R.id.web_listview);
        coverview = (LoadingCover) findViewById(R.id.coverview);
        networkcover = findViewById(R.id.networkcover);
        // The header is inflated without a parent and added to the list, so the WebView article
        // and the comments scroll as one list with the header at position 0.
        header_layout = View.inflate(this, R.layout.newsdetail_header_layout_mengma, null);
        iconImg_header = (AvatarImageView) header_layout.findViewById(R.id.iconimg_header);
        nametext_header = (TextView) header_layout.findViewById(R.id.nametext_header);
        descriptext_header = (TextView) header_layout.findViewById(R.id.descriptext_header);
        titletext_header = (TextView) header_layout.findViewById(R.id.titletext_header);
        myWebView = (MyWebView) header_layout.findViewById(R.id.web);
        mFl = header_layout.findViewById(R.id.fl);
        commentsAdap = new CommentsAdapter();
        web_listview.setAdapter(commentsAdap);
        web_listview.addHeaderView(header_layout);
    }

    private void setData() {
        // 头部信息
        Glide.with(this).load(newsItem.getArticleOriginLogo() + "").apply(GlideConfigs.picheadround).into(iconImg_header);
        nametext_header.setText(newsItem.getArticleOriginCode());
        String timestr = formatUtils.timeStrToHumanity(newsItem.getPublishDate());
        descriptext_header.setText(timestr);

        titletext_header.setText(newsItem.getTitle());
        // The view history write runs on a worker thread and repeats each time setData runs,
        // replacing the earlier row through insertOrReplaceViewHis.
        ThreadUtils.start(new Runnable() {
            @Override
            public void run() {

                DbManager.getInstance(NewsDetailActivity.this).getSearchHisDao().insertOrReplaceViewHis(newsItem);
            }
        });


    }

    /**
     * Reports reading time as begin and end seconds plus the article id; any exception from
     * building or sending the event is caught and printed.
     */
    private void startShenChe() {

        try {
            JSONObject properties = new JSONObject();
            properties.put("beginTime", startTime);
            properties.put("endTime", System.currentTimeMillis() / 1000);//时间戳，单位秒
            properties.put("articleId", newsItem.getId());//文章ID
            SensorsDataAPI.sharedInstance().track("ViewArticleTime", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ListView has no absolute scroll offset, so one is estimated: the first visible row's height
     * is cached by position the first time it is seen, and the result is the sum of cached heights
     * above that row plus how far its top sits above the list. Example: header cached at 1200 px,
     * first visible position 1 with top -50 gives 1200 + 50 = 1250. Heights are cached once and
     * not updated if a row later changes size.
     */
    public int getScrollYs() {
        View c = web_listview.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = web_listview.getFirstVisiblePosition();
        if (!itemHeight.containsKey(firstVisiblePosition)) {
            itemHeight.put(firstVisiblePosition, c.getHeight());
        }
        int top = c.getTop();

        int headerHeight = 0;
        for (Map.Entry<Integer, Integer> s : itemHeight.entrySet()) {
            if (s.getKey() < firstVisiblePosition)
                headerHeight = headerHeight + s.getValue();
        }

        return -top + headerHeight;
    }

    /**
     * Position to pixel height, filled lazily by getScrollYs.
     */
    private HashMap<Integer, Integer> itemHeight = new HashMap<>();

    /**
     * 网络请求获取图片Bitmap,并存入系统相册,此处不是JavaScript调用
     *
     * @param url
     */
    public void getBitmap(String url) {
        // Fetches and decodes the image asynchronously; on success it is inserted into the system
        // gallery with a fixed title and description, and errors are ignored.
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()//
                .execute(new BitmapCallback() {
                    @Override
                    public void onResponse(Bitmap response, int id) {
                        MediaStore.Images.Media.insertImage(getContentResolver(), response, "title", "description");
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("/sdcard/Boohee/image.jpg"))));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    /**
     * JavaScript调用此方法从当前界面跳转到播放的全屏界面
     *
     */
    @JavascriptInterface
    public void intivideo(String url) {
        // Null and non-http(s) URLs are dropped, so page script can only hand web URLs to the
        // external video player.
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (!isWebUrl(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        startActivity(intent);
    }

    /**
     * Scheme comparison ignores case; a URI with no scheme gives null and returns false.
     */
    private static boolean isWebUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * JavaScript-输出日志，并切换音频播放状态
     *
     * @param text
     */
    @JavascriptInterface
    public void shwoToast(String text) {
        // Logs the text, then, only while the audio service exists and is not released, switches
        // its playback state unless MyPlayer reports state 1.
        Log.e("shwoToast: ", text);
        if (AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased()) {
            if (MyPlayer.getPlayerState() == 1) {
                return;
            } else {//切换播放状态
                AudioPlayService.switchPlayerState();
            }
        }

    }

    /**
     * 展示全屏图片的接口,调用BigPhotoActivity这个类中数据和视频共存的接口
     *
     * @param id
     * @param video
     */
    @JavascriptInterface
    public void showImg(int id, String[] video) {
        // Each string becomes a VideoUrlBean with that data URL, and id is passed alongside as
        // "EXTRA_1" for BigPhotoActivity.
        DisclosureBean disclosureBeans = new DisclosureBean();
        ArrayList<DisclosureBean.VideoUrlBean> videoUrlBeans = new ArrayList<>();
        for (String s : video) {
            DisclosureBean.VideoUrlBean videoUrlBean = new DisclosureBean.VideoUrlBean();
            videoUrlBean.setDataUrl(s);
            videoUrlBeans.add(videoUrlBean);
        }

        disclosureBeans.setVideoUrl(videoUrlBeans);
        Intent intent = new Intent(NewsDetailActivity.this, BigPhotoActivity.class);
        intent.putExtra("EXTRA_1", id);
        intent.putExtra("EXTRA", disclosureBeans);
        startActivity(intent);
    }

    /**
     * webview(H5)播放视频接口
     *
     * @param left
     * @param top
     * @param width
     * @param height
     * @param src
     * @param poster
     */
    @JavascriptInterface
    public void replaceMyVideoView(final int left, final int top, final int width, final int height, final String
            src, final String poster) {
        // JavaScript interface calls arrive off the UI thread, so all view work is posted to the
        // main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(NewsDetailActivity.this);
                LiveVideoView3 videoView = (LiveVideoView3) inflater.inflate(R.layout.video_view, null);
                // The page gives positions and sizes in dp; each is converted to pixels here and
                // for the margins below.
                videoView.videolayoutheight = UIUtils.dp2px(height);
                videoView.setIv(src, poster);
                videoView.setVideoType(4);
                videoView.setOriginPath(src);
                videoView.hindResolution();
                videoView.hideTV();
                videoView.hideAll();
                videoView.getConfig().//
                        hasBackNav(false).//
                        hasShare(false);
                // Each call adds a new view to datas and to mFl; nothing in this class removes
                // them before onDestroy.
                datas.add(videoView);
                // The -1 values are overwritten by the converted width and height. Example: left
                // 0, top 200, width 360, height 202 dp place the view 200 dp down the header frame
                // at 360 by 202 dp.
                FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(-1, -1);
                vlp.leftMargin = UIUtils.dp2px(left);
                vlp.topMargin = UIUtils.dp2px(top);
                vlp.width = UIUtils.dp2px(width);
                vlp.height = UIUtils.dp2px(height);
                videoView.setLayoutParams(vlp);
                mFl.addView(videoView);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pauses every overlay video so playback does not continue in the background.
        pauseVideoPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the external browser allows the next link to open one again.
        urlStarted = false;
        MobclickAgent.onResume(this);
        if (isintent && AppHelper.isLogined()) {
            recreate();
        }
    }

    private void showShare() {
        // The share helper and its share info are set only on first use; later calls reuse them.
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils(this);
            shareSDKUtils.setShareInfo(newsItem.getShareInfo());
        }
        shareSDKUtils.showPop();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Several ids share a case so the top bar and bottom toolbar icons act alike; only views
        // registered in initListener send clicks here.
        switch (v.getId()) {

            case R.id.titleleftImg:
            case R.id.bottombackimg:
                finish();
                break;

            case R.id.bottomshare_ll:
            case R.id.topshareimg:
                showShare();
                break;
            case R.id.bottomcomment_ll:
            case R.id.commentimg:
                CommentActivity.jumpComment(this, newsItem);
                break;
            case R.id.bottomcollection_rl:
            case R.id.collectimg:

                // The collect icon's selected state stands for the current state and tells SCWz
                // which way to toggle; on success the icon flips and a toast confirms, and on
                // failure it stays as it was.
                new SCAction()//收藏文章
                        .SCWz(this, newsItem, bottomcollectionimg.isSelected())
                        .setOnSCChangeListener(new SCAction.onSCChangeListener() {

                            @Override
                            public void onSuccess(String result) {
                                if (bottomcollectionimg.isSelected()) {
                                    toast("取消收藏");
                                    bottomcollectionimg.setSelected(false);
                                } else {
                                    toast("收藏成功");
                                    bottomcollectionimg.setSelected(true);
                                }

                            }

                            @Override
                            public void onFail(Call call, Exception e, int id) {

                            }
                        });
                break;
            case R.id.bottompraise_rl:
            case R.id.praiseimg:
                // Same pattern as collecting: the praise icon's selected state is passed as the
                // current state along with the article id and getFixOn, and flips only on success.
                new DzAction().dzWz(NewsDetailActivity.this, newsItem.getId(), bottompraiseimg.isSelected(), newsItem.getFixOn())
                        .setOnDzChangeListener(new DzAction.onDzChangeListener() {
                            @Override
                            public void onSuccess() {
                                if (bottompraiseimg.isSelected()) {
                                    bottompraiseimg.setSelected(false);

                                } else {//修改为已点赞的图片
                                    bottompraiseimg.setSelected(true);
                                }

                            }

                            @Override
                            public void onFail(Call call, Exception e, int id) {
                            }
                        });
                break;

            case R.id.freshbtn:
                //网络错误重新加载
                getArticleDetails();
                getDumpInfo();
                break;

            case R.id.iconimg:
            case R.id.iconimg_header:
                // The origin page needs the description and attention flag from the detail
                // response, so it opens only once that has arrived.
                if (checkDetailLoaded()) {
                    Origins.ResultBean itemOrigin = new Origins.ResultBean();
                    itemOrigin.setDictDetailRemark(newsItem.getArticleOriginLogo());
                    itemOrigin.setDictDetailName(newsItem.getOrigin());
                    itemOrigin.setDictDetailValue(articleDetail.getArticleOriginDescrption());
                    itemOrigin.setFollowFlag(articleDetail.getAttention() == 1);
                    intent = new Intent(this, OriginPageActivity.class);
                    intent.putExtra("EXTRA", itemOrigin);
                    this.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private boolean checkDetailLoaded() {
        // Shows a loading toast and returns false while the detail response has not yet set
        // articleDetail.
        if (articleDetail != null) {
            return true;
        }
        AlertUtils.getsingleton().toast("正在加载...");
        return false;
    }


    /**
     * Comment list starts empty; clear and addAll do not notify the list, so callers must call
     * notifyDataSetChanged afterwards.
     */
    public class CommentsAdapter extends BaseAdapter {
        List<CommentsNew.ResultBean.RecordsBean> list;
        LayoutInflater inflater;

        public CommentsAdapter() {
            super();
            list = new ArrayList<>();
            inflater = getLayoutInflater();
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when no recycled view is offered, and its holder is kept
            // in the view tag for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment_newsdetail, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        public void clear() {
            list.clear();
        }

        public void addAll(List<CommentsNew.ResultBean.RecordsBean> list) {
            this.list.addAll(list);
        }


        class ViewHolder {
            View itemView;

            public ViewHolder(View convertView) {
                itemView = convertView;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each overlay's player is released before the WebView is destroyed, then the reading-time
        // event is sent with the current time as its end.
        if (datas != null && datas.size() > 0) {
            for (LiveVideoView3 videoView : datas) {
                if (videoView != null) {
                    MyPlayer player = videoView.getIjkMediaPlayer();
                    if (player != null) {
                        player.release();
                    }
                }
            }
        }
        if (myWebView != null) {
            myWebView.destroy();
        }
        startShenChe();
        super.onDestroy();
    }

    // WebView长按图片，弹窗选择是否保存图片
    private void webImgLongClick(final String imgUrl) {

        // Reuses the photo-selection dialog layout with its two options relabelled as save and
        // cancel.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView saveTitle = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView cancelSave = (TextView) view.findViewById(R.id.tv_select_camera);
        saveTitle.setText("保存图片");
        cancelSave.setText("取消保存");
        saveTitle.setOnClickListener(v -> {
            //处理保存本地图片的逻辑
            getBitmap(imgUrl);
            Toast.makeText(NewsDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        cancelSave.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setView(view);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen video, then steps back in WebView history, and only then
        // closes; the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {//如果全屏了，退出全屏
                hideCustomView();
            } else if (myWebView.canGoBack()) {
                myWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void getDumpInfo() {
        // Only the praise and collect flags are used. getArticleDetails also sets both icons, so
        // whichever response arrives last decides their state.
        new BusinessState().getWzState(this, newsItem.getId(), newsItem.getFixOn())
                .setOnStateGetListener(new BusinessState.OnStateGetListener() {

                    @Override
                    public void onSuccess(boolean bool_Praise, boolean bool_Collect, boolean bool_Concern) {
                        bottomcollectionimg.setSelected(bool_Collect);
                        bottompraiseimg.setSelected(bool_Praise);
                    }

                    @Override
                    public void onFail(Call call, Exception e, int id) {

                    }
                });
    }

    private void getArticleDetails() {
        // Shows the loading cover and hides the error cover before each request, including
        // retries.
        networkcover.setVisibility(View.INVISIBLE);
        coverview.setVisibility(View.VISIBLE);
        //网络请求
        NewsNetUtil.getNewsDetails(newsItem.getId(), new retrofit2.Callback<ArticleDetail>() {
            @Override
            public void onResponse(retrofit2.Call<ArticleDetail> call, Response<ArticleDetail> response) {
                ArticleDetail body = response.body();
                // A body with code 0 is success; any other code or an empty body shows the network
                // error cover.
                if (body != null && body.getCode() == 0) {
                    articleDetail = body.getResult();
                    // Merges the detail into newsItem and refills the header, which is the only
                    // fill push items get.
                    newsItem.set(articleDetail);
                    setData();

                    int collection = articleDetail.getCollection();
                    int support = articleDetail.getSupport();
                    newsItem.setCommentAuditFlag(articleDetail.getCommentAuditFlag());
                    // A value of 1 marks the article as already collected or praised.
                    bottomcollectionimg.setSelected(collection == 1 ? true : false);
                    bottompraiseimg.setSelected(support == 1 ? true : false);

                    //加载webview
                    contentBody = "<head><style>iframe{width:100% !important;height:auto !important;}video{width:100% !important;height:auto !important;}img{width:100% !important;height:auto !important;}div,p,h1,h2,h3,h4,h5,span{font-size:%ldpx !important;line-height:1.65 !important;color:#333 !important;}</style></head><body> <script src=\"https://cmsres.example/zhlfres/dxnew/app/utils/androidIos.js\"></script></body>" + articleDetail.getContentBody().replace("!important", "");
                    LogUtils.str("获取", contentBody);
                    // Loaded as data with a null base URL and UTF-8 encoding.
                    myWebView.loadDataWithBaseURL(null, contentBody, "text/html", "utf-8", null);
                } else {
                    coverview.setVisibility(View.INVISIBLE);
                    networkcover.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArticleDetail> call, Throwable t) {
                coverview.setVisibility(View.INVISIBLE);
                networkcover.setVisibility(View.VISIBLE);
            }
        });
    }

    //兼容视频全屏与退出全屏

    private void showCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
        // Already fullscreen, so the new view is reported hidden at once and nothing is added.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The container goes on the decor view so it covers the whole window, toolbar and list
        // included.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();

        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;

        // Rotation follows the sensor while fullscreen; hideCustomView locks portrait again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//随传感器自动旋转
    }

    private void hideCustomView() {
        // Does nothing when not fullscreen, so both the back key and onHideCustomView can call it.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);

        fullscreenContainer = null;
        customView = null;
        // The WebView is told the custom view is gone only after the container is removed and the
        // fields cleared.
        customViewCallback.onCustomViewHidden();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is the mask, so false sets the flag and true clears it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    private void pauseVideoPlayer() {
        // Pauses each overlay video added by replaceMyVideoView; their players stay alive until
        // onDestroy.
        if (datas != null && datas.size() > 0) {
            for (LiveVideoView3 videoView : datas) {
                videoView.onPause();
            }
        }

    }

    /**
     * Black backdrop for fullscreen video that consumes every touch so none reach the list
     * beneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

}
