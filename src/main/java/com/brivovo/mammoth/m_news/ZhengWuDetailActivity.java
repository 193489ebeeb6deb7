/*
 * Shows one article: a list header with title, cover image, role text and a WebView holding the
 * article HTML, above a list of comments, with a bottom toolbar for share, comment, like and
 * collect, an optional vote or debate panel, and full-screen video. onCreate wires the views and
 * WebView, then getArticleDetails fetches the detail, merges it into newsItem, refreshes the
 * header through setData, loads the HTML and asks getVoteDetail to build the vote panel. The
 * selected state of the bottom like and collect icons both shows the user's state and chooses the
 * endpoint of the next request. The isintent flag makes onResume recreate the screen once a login
 * started from the vote panel has succeeded.
 */
package com.brivovo.mammoth.m_news;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.business.CommentAction;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.workthread.ThreadUtils;
import com.brivovo.mammoth.m_news.publicorigins.OriginPageActivity;
import com.brivovo.mammoth.model.TalkBean;
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.MyCollections;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.MyWebView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;
import com.brivovo.mammoth.widgets.LoadingCover;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 政务详情
 */

public class ZhengWuDetailActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * One shared match-parent params object, used both to put the video view into the full-screen
     * holder and to put the holder into the window's decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Loaded from the "defaultsize" preference with 100 as the fallback; the WebView text zoom is
     * set from the app-wide text size style instead.
     */
    int textsize = 100;
    /**
     * Inflated once in onCreate and added as the list header, so it is list position 0 and
     * comments start at position 1; it also holds talk_rela, where the vote panels are appended.
     */
    View header_layout;
    MyWebView myWebView;
    WebSettings settings;
    ImageView topshareimg;
    ListView web_listview;
    /**
     * Starts with an empty list; rows appear only after addAll is called and the adapter is
     * notified.
     */
    private CommentsAdapter commentsAdap;
    /**
     * Reset to 1 after a comment is posted successfully.
     */
    int curPage = 1;
    /**
     * Taken from the "EXTRA" intent extra in onCreate and later updated in place with the loaded
     * detail; most requests use its id.
     */
    NewsItem newsItem;
    private ShareSDKUtils shareSDKUtils;
    private LoadingCover coverview;
    private TextView nametext_header;
    private TextView descriptext_header;
    private ImageView iconImg_header;
    /**
     * Null until getArticleDetails gets code 0; checkDetailLoaded guards on it before the origin
     * page is opened.
     */
    private ArticleDetail.ResultBean articleDetail;
    /**
     * Error cover shown when the detail fails to load; its freshbtn retries the detail and the
     * like and collect queries.
     */
    private View networkcover;
    private KeyBoardUtils keyBoardUtils;
    private View bottomtoolbar;
    EditText editText;
    private View bottompraiseimg;
    private View bottomcollectionimg;
    private View bottomcommentimg;
    HashMap<String, String> shareInfoMap = new HashMap<>();
    private View shareimg;
    /**
     * HTML handed to the WebView: a style prefix plus the article body, built in
     * getArticleDetails.
     */
    private String contentBody;
    /**
     * Seconds since the epoch when the screen opened; sent with the end time in startShenChe.
     */
    private long startTime;
    private FormatUtils formatUtils;
    /**
     * Height of each list position, keyed by position, recorded the first time that position is
     * the first visible row; getScrollYs sums these.
     */
    private HashMap<Integer, Integer> itemHeight = new HashMap<>();
    /**
     * Read by toCommentsOrUserLastViewPos together with curScrollY; both zero counts as a first
     * visit.
     */
    int userScrollY;
    int curScrollY;
    /**
     * Set when a vote tap sends a logged-out user to login, so onResume recreates the screen after
     * the login succeeds.
     */
    private boolean isintent = false;
    /**
     * Rebuilt by each initCheck call; index i matches itemlist index i and the checkbox tag, and
     * the submit listener reads this field when tapped.
     */
    private List<CheckBox> checkBoxeslist;
    /**
     * The three fields below are set together in showCustomView and cleared in hideCustomView;
     * customView being non-null means a full-screen video is showing.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Lets at most one external VIEW intent be started per resume; shouldOverrideUrlLoading sets
     * it and onResume clears it.
     */
    boolean urlStarted;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass setup runs before the status bar style and layout are applied.
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarWhite(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_zhengwudetail);
        formatUtils = new FormatUtils();
        //初始化一些信息
        SharePreferenceU.initPrefers(this);
        // newsItem must be present in the intent: later code in onCreate dereferences it without a
        // null check.
        newsItem = (NewsItem) getIntent().getSerializableExtra("EXTRA");
        findViewById(R.id.titleleftImg).setOnClickListener(this);
        findViewById(R.id.bottombackimg).setOnClickListener(this);
        topshareimg = (ImageView) findViewById(R.id.topshareimg);
        bottomtoolbar = findViewById(R.id.tool_ll);
        // These method references send the toolbar taps to the same onClick switch as the views
        // registered with this.
        bottomtoolbar.findViewById(R.id.bottomshare_ll).setOnClickListener(this::onClick);
        bottomtoolbar.findViewById(R.id.bottomcomment_ll).setOnClickListener(this::onClick);
        bottomtoolbar.findViewById(R.id.bottompraise_rl).setOnClickListener(this::onClick);
        bottomtoolbar.findViewById(R.id.bottomcollection_rl).setOnClickListener(this::onClick);
        shareimg = bottomtoolbar.findViewById(R.id.bottomshareimg);
        bottomcommentimg = bottomtoolbar.findViewById(R.id.bottomcommentimg);
        bottompraiseimg = bottomtoolbar.findViewById(R.id.bottompraiseimg);
        bottomcollectionimg = bottomtoolbar.findViewById(R.id.bottomcollectionimg);
        //数据展示
        web_listview = findViewById(R.id.web_listview);
        coverview = findViewById(R.id.coverview);
        networkcover = findViewById(R.id.networkcover);

        networkcover.findViewById(R.id.freshbtn).setOnClickListener(this);
        header_layout = View.inflate(this, R.layout.zhengwudetail_header_layout_mengma, null);
        iconImg_header = header_layout.findViewById(R.id.iconimg_header);
        iconImg_header.setOnClickListener(this);
        nametext_header = header_layout.findViewById(R.id.nametext_header);
        descriptext_header = header_layout.findViewById(R.id.descriptext_header);
        myWebView = header_layout.findViewById(R.id.web);
        commentsAdap = new CommentsAdapter();
        // The adapter is set before the header is added; the header then takes position 0 and
        // comment rows follow from position 1.
        web_listview.setAdapter(commentsAdap);
        web_listview.addHeaderView(header_layout);
        textsize = SharePreferenceU.read("defaultsize", 100);
        // Exposes this activity to page scripts under the name "Android"; only the methods marked
        // @JavascriptInterface below can be called from the page.
        myWebView.addJavascriptInterface(this, "Android");

        //长按图片监听
        myWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = myWebView.getHitTestResult();
                // For these image hit types getExtra returns the image URL, which is passed on for
                // download.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    webImgLongClick(hitTestResult.getExtra());
                }
                return false;
            }
        });

        //软件盘影响布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        settings = myWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);//图片
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);//加载h5
        // Wide viewport and overview mode are off, so the page lays out at the device width that
        // the injected CSS stretches media to.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        // Text zoom comes from the app-wide text size style, so it follows the user's font
        // setting.
        settings.setTextZoom(MyApp.myApp.textSizeStyle.getWebtextZoom());
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.setVerticalScrollbarOverlay(false);
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setHorizontalScrollbarOverlay(false);
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            // Every navigation the page starts is cancelled in the WebView, since this returns
            // true, and is opened by an outside app instead. The urlStarted flag lets only the
            // first one per resume start an activity, so a redirect chain does not open several
            // screens; onResume clears the flag.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if (!urlStarted) {
                    urlStarted = true;
                    String url = request.getUrl().toString();
                    LogUtils.i("fdkjsfalkdsaf", url);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves the VIEW intent to ordinary
                    // resolution over the parsed URL.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                return true;
            }

        });

        // The chrome client hides the loading cover near the end of loading and passes full-screen
        // video requests to showCustomView and hideCustomView.
        myWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading cover goes away at 99 or 100 percent.
                if (newProgress > 98) {
                    coverview.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public View getVideoLoadingProgressView() {//loading图

                FrameLayout frameLayout = new FrameLayout(ZhengWuDetailActivity.this);

                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                return frameLayout;

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {

                showCustomView(view, customViewCallback);

            }

            @Override

            public void onHideCustomView() {

                hideCustomView();

            }

        });
        topshareimg.setOnClickListener(this);
        // Sends a fixed analytics event each time the screen is created.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "h5");
        map.put("quantity", "1");
        MobclickAgent.onEvent(this, "purchase", map);
        //获取详情
        getArticleDetails();

        //设置时间
        startTime = System.currentTimeMillis() / 1000;
        // Items opened from a push skip this early header fill; their header is filled once the
        // detail arrives and getArticleDetails calls setData.
        if (!newsItem.isPushMsg())
            setData();

    }

    /**
     * Fills the header from newsItem and records the item in local view history; it runs in
     * onCreate for non-push items and again after the detail loads.
     */
    private void setData() {
        ArrayList<NewsItem.CoverImagesListBean> coverImagesList = newsItem.getCoverImagesList();
        // The header image is the second cover image, so at least two are needed; with fewer the
        // image view keeps whatever it had.
        if (coverImagesList != null && coverImagesList.size() >= 2) {
            NewsItem.CoverImagesListBean coverImagesListBean = coverImagesList.get(1);
            Glide.with(this).load(coverImagesListBean.getUrl() + "").apply(GlideConfigs.pic3x4).into(iconImg_header);
        }
        nametext_header.setText(newsItem.getTitle());

        // The role line is the extension field stored under the key "职务".
        descriptext_header.setText(newsItem.getExtField("职务"));
        //将新闻插入到本地库中
        ThreadUtils.start(new Runnable() {
            @Override
            public void run() {
                DbManager.getInstance(ZhengWuDetailActivity.this).getSearchHisDao().insertOrReplaceViewHis(newsItem);
            }
        });
    }

    /**
     * Reports how long the article was viewed as begin and end times in seconds plus the article
     * id, e.g. opened at 1000 and closed at 1045 gives a 45-second span; any failure is only
     * printed.
     */
    private void startShenChe() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("beginTime", startTime);
            properties.put("endTime", System.currentTimeMillis() / 1000);
            properties.put("articleId", newsItem.getId());
            SensorsDataAPI.sharedInstance().track("ViewArticleTime", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查看评论页或者用户刚才的浏览
     */
    private void toCommentsOrUserLastViewPos() {
        // The first child may be a comment row rather than the header, depending on scroll
        // position.
        View header = web_listview.getChildAt(0);
        // Toggles between article and comments: with no scroll recorded it jumps to position 1,
        // the first comment.
        if (curScrollY == 0 && userScrollY == 0) {//第一次浏览时

            web_listview.setSelection(1);//第一次进入时，为0滚动定位到评论区

        } else {//不是第一次滚动到评论位置
            // When a comment row is on screen it goes back up: straight to the top when the user
            // had scrolled past the whole header or not at all, otherwise smoothly back to the
            // user's offset inside the header. When only the header shows it jumps to the
            // comments.
            if (web_listview.getLastVisiblePosition() >= 1) {
                if (userScrollY >= header.getHeight()) {//header高度
                    web_listview.setSelection(0);
                } else {
                    if (userScrollY == 0)
                        web_listview.setSelection(0);
                    else
                        web_listview.smoothScrollToPositionFromTop(0, -userScrollY);

                }
            } else {
                web_listview.setSelection(1);
            }
        }
    }

    /**
     * Estimates the list's total vertical scroll: the cached heights of all positions above the
     * first visible one, plus how far that first row has moved above the top. Example: heights {0:
     * 2000}, first visible position 1 with top at -150 gives 2000 + 150 = 2150. A position counts
     * only if its height was recorded when it was first visible, and a height is never updated
     * once cached.
     */
    public int getScrollYs() {

        ListView view = web_listview;
        View c = view.getChildAt(0);
        // An empty list has no child to measure, so the offset is taken as 0.
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = this.web_listview.getFirstVisiblePosition();
        if (!itemHeight.containsKey(firstVisiblePosition)) {
            itemHeight.put(firstVisiblePosition, c.getHeight());
        }
        int firstVisiblePostionTop = c.getTop();
        int ret = 0;
        for (Map.Entry<Integer, Integer> entry : itemHeight.entrySet()) {
            if (entry.getKey() < firstVisiblePosition) {
                ret += entry.getValue();
            }
        }
        return -firstVisiblePostionTop + ret;
    }

    /**
     * Posts the text in editText as a comment through CommentAction; success shows a toast, resets
     * paging and clears the input, and failure is silent.
     */
    private void comment() {
        new CommentAction().commentDetail(this, newsItem, editText).setOnCommentChangeListener(new CommentAction.onCommentChangeListener() {
            @Override
            public void onSuccess() {
                //评论成功
                AlertUtils.getsingleton().toast(getResources().getString(R.string.commitok));
                curPage = 1;
                editText.setText("");
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 通过URL得到图片
     *
     * @param url
     */
    public void getBitmap(String url) {
        // Downloads the image and inserts it into the system image store with a fixed title and
        // description, then sends a media scan broadcast for a fixed file path. Download errors
        // are ignored.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Bitmap bit, int id) {
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                bit, "title", "description");
                        // 最后通知图库更新
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(
                                        "/sdcard/Boohee/image.jpg"))));
                    }
                });
    }

    @JavascriptInterface
    public void intivideo(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "video/*");
        startActivity(intent);

    }

    /*******************************************
     * 生命周期
     **************************************************/
    @Override
    protected void onPause() {
        // The analytics pause call pairs with the resume call in onResume.
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the page open one outside link again after the user comes back.
        urlStarted = false;

        MobclickAgent.onResume(this);

        // After a login started from the vote panel succeeds, the screen is rebuilt so the vote
        // data is fetched again with the new user id.
        if (isintent) {
            if (AppHelper.isLogined()) {
                recreate();
            }
        }
    }

    /**
     * Creates the share helper on first use only, so the share info is taken from newsItem at that
     * moment; later changes to newsItem do not reach it.
     */
    private void showShare() {
        //初始化sharesdk
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils(this);
            shareSDKUtils.setShareInfo(newsItem.getShareInfo());
        }
        shareSDKUtils.showPop();
    }

    // js调用  切换语音播放状态
    @JavascriptInterface
    public void shwoToast(String audioId) {
        Log.e("shwoToast: ", audioId);
        if (AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased() && MyPlayer.getPlayerState() != 1) {
            AudioPlayService.switchPlayerState();
        }
    }

    @Override
    public void onClick(View v) {
        // Several ids share a case so the top and bottom versions of each button behave the same.
        switch (v.getId()) {
            case R.id.titleleftImg:
            case R.id.bottombackimg:
                finish();
                break;
            case R.id.topshareimg:
            case R.id.bottomshare_ll:
                showShare();
                break;
            case R.id.commentimg:
            case R.id.bottomcomment_ll: //查看评论
                CommentActivity.jumpComment(this, newsItem);
                break;
            case R.id.praiseimg:
            case R.id.bottompraise_rl://点赞
                solveDz();
                break;
            case R.id.bottomcollection_rl:
            case R.id.collectimg://收藏
                solveSc();
                break;
            // Retry reloads the detail and also queries the like and collect state again.
            case R.id.freshbtn:
                getArticleDetails();
                getDumpInfo();
                break;
            case R.id.iconimg:
            // The origin page is built from newsItem plus the loaded detail's description and
            // follow flag, so it needs the detail loaded first.
            case R.id.iconimg_header:
                if (checkDetailLoaded()) {
                    Origins.ResultBean resultBean = new Origins.ResultBean();
                    resultBean.setDictDetailRemark(newsItem.getArticleOriginLogo());
                    resultBean.setDictDetailName(newsItem.getOrigin());
                    resultBean.setDictDetailValue(articleDetail.getArticleOriginDescrption());
                    resultBean.setFollowFlag(articleDetail.getAttention() == 1);
                    startActivity(new Intent(ZhengWuDetailActivity.this, OriginPageActivity.class).putExtra("EXTRA", resultBean));
                }
                break;
            // Posting needs a login; without one the user is sent to the login screen and nothing
            // is posted.
            case R.id.sendtext:
                if (AppHelper.isLogined()) {
                    comment();
                } else {
                    AppHelper.jumpLogin(this);
                }
                break;
        }
    }

    /**
     * Returns true once the detail is loaded; otherwise shows a loading toast and returns false.
     */
    private boolean checkDetailLoaded() {
        if (articleDetail != null) {
            return true;
        } else {
            AlertUtils.getsingleton().toast("正在加载...");
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed first, then the viewing time is reported, and the superclass
        // teardown runs last.
        if (myWebView != null) {
            myWebView.destroy();
        }
        startShenChe();
        super.onDestroy();
    }

    /**
     * Reuses the photo picker dialog layout with its two options relabelled as save and cancel;
     * save starts downloading the image at the given URL and closes the dialog.
     */
    private void webImgLongClick(final String extra) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view1 = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = view1.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = view1.findViewById(R.id.tv_select_camera);

        tv_select_gallery.setText("保存图片");
        tv_select_camera.setText("取消保存");
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//保存图片
                getBitmap(extra);
                Toast.makeText(ZhengWuDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view1);
        dialog.show();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//重写返回行为

        // Back closes a full-screen video first, then steps back in the WebView history, and only
        // then finishes the screen; every back press is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
            } else if (myWebView.canGoBack()) {

                myWebView.goBack();
            } else {
                finish();
                return true;
            }
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 收藏文章
     */
    private void solveSc() {
        // Toggles collect for the article. The icon's selected state picks the endpoint: selected
        // sends a withdrawal, unselected an operation. The request carries the user id, a bearer
        // token and the article as JSON. Without a login the user is sent to the login screen.
        if (AppHelper.isLogined()) {
            MyCollections.ObjectInfo objectInfo = new MyCollections.ObjectInfo(newsItem);
            Map<String, String> params = new HashMap<>();
            params.put("businessId", "YSNYAPP_WZ");
            params.put("objectId", newsItem.getId());
            params.put("objectInfo", GSON.toJson(objectInfo));
            params.put("objectType", "WZ");
            params.put("operationType", "SC");
            params.put("userId", SharePreferenceU.getUserId());
            String url = "";
            if (bottomcollectionimg.isSelected()) {
                url = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
            } else {
                url = Constant.BASE_HUDONG + "/TB/user/operation";
            }
            ((PostFormBuilder) OkHttpUtils.post().url(url).addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // An error text containing "401" is treated as an expired login: the login
                    // state is cleared and the login screen opened; any other error shows a
                    // network toast.
                    String errorexception = e.toString();
                    Log.e("错误", errorexception);
                    if (errorexception.contains("401")) {
                        AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(ZhengWuDetailActivity.this);
                    } else {
                        toast("收藏失败，请检查网络");

                    }
                }

                @Override
                public void onResponse(String response, int id) {

                    try {
                        LogUtils.e("返回", response);
                        JSONObject data = new JSONObject(response);//data即从服务器获取的json字符串
                        // Code 0 is success and code 610 is handled like an expired login; any
                        // other code or a parse failure shows a failure toast.
                        int code = data.getInt("code");


                        if (data.getInt("code") == 0) {

                            // The icon state is read again when the reply arrives, so the toast
                            // and the new state follow whatever the icon shows at that moment.
                            if (bottomcollectionimg.isSelected()) {
                                toast("取消收藏");
                                bottomcollectionimg.setSelected(false);
                            } else {
                                toast("收藏成功");
                                bottomcollectionimg.setSelected(true);
                            }
                        } else if (code == 610) {
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(ZhengWuDetailActivity.this);
                        } else {
                            toast("收藏失败");
                        }
                    } catch (Exception e) {
                        toast("收藏失败");
                    }

                    // 收藏
                }
            });
        } else {
            AppHelper.jumpLogin(this);
        }
    }

    /**
     * 点赞文章
     */
    private void solveDz() {
        // Toggles like for the article with the same two endpoints as collect, but the object info
        // is the origin name rather than JSON.
        if (AppHelper.isLogined()) {
            Map<String, String> params = new HashMap<>();
            params.put("businessId", "YSNYAPP_WZ");
            params.put("objectId", newsItem.getId());
            params.put("objectInfo", newsItem.getOrigin());
            params.put("objectType", "WZ");
            params.put("operationType", "DZ");
            params.put("userId", SharePreferenceU.getUserId());
            String url = "";
            // The state is captured when the request is sent, so the reply toggles from that value
            // even if the icon changes meanwhile.
            final boolean withdraw = bottompraiseimg.isSelected();
            // 取消点赞
            if (withdraw) {
                url = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
            } else {
                url = Constant.BASE_HUDONG + "/TB/user/operation";
            }
            final String actionUrl = url;
            ((PostFormBuilder) OkHttpUtils.post().url(url).addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only an error text containing "401" is acted on; other request errors leave
                    // the icon unchanged without a message.
                    String errorexception = e.toString();
                    Log.e("错误", errorexception);
                    if (errorexception.contains("401")) {
                        AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(ZhengWuDetailActivity.this);
                    }

                }

                @Override
                public void onResponse(String response, int id) {

                    try {
                        LogUtils.e("返回", actionUrl + response);
                        JSONObject data = new JSONObject(response);//data即从服务器获取的json字符串
                        int code = data.getInt("code");
                        if (code == 0) {
                            if (withdraw) {
                                toast("取消点赞");
                                bottompraiseimg.setSelected(false);
                            } else {
                                toast("点赞成功");
                                bottompraiseimg.setSelected(true);
                            }
                        } else if (code == 610) {
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(ZhengWuDetailActivity.this);
                        } else {
                            toast("操作失败");
                        }
                    } catch (Exception e) {
                        toast("反回数据有误");

                    }
                    // 点赞
                }
            });
        } else {
            // Without a login only the icon is flipped locally; no request is sent.
            bottompraiseimg.setSelected(!bottompraiseimg.isSelected());
        }
    }

    /**
     * 收藏和点赞的获取
     */
    private void getDumpInfo() {
        // Sends two independent queries to the same endpoint: one for the origin, with
        // commentVersion v2, and one for the article, whose sc and dz flags set the collect and
        // like icons. The user id is added only when logged in. The replies may arrive in either
        // order.
        boolean isLogin = AppHelper.isLogined();

        GetBuilder getBuilder = OkHttpUtils.get().url(Constant.BASE_HUDONG + "/TB/user/checkLikeOrCollectEtc")
                .addParams("objectId", newsItem.getOrigin())
                .addParams("objectType", "LY")
                .addParams("commentVersion", "v2")
                .addParams("businessId", "YSNYAPP_LY");
        if (isLogin)
            getBuilder.addParams("userId", SharePreferenceU.getUserId());
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("错误", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("获取结果", response);
                    JSONObject data = new JSONObject(response);
                    // For the origin query the "gz" flag is read from the result, and no view is
                    // changed.
                    if (data.getInt("code") == 0) {
                        JSONObject result = data.getJSONObject("result");
                        result.getBoolean("gz");
                    }
                } catch (JSONException e) {
                    LogUtils.e("获取结果1", e.toString());
                }
            }
        });

        GetBuilder getBuilder1 = OkHttpUtils.get().url(Constant.BASE_HUDONG + "/TB/user/checkLikeOrCollectEtc")
                .addParams("objectId", newsItem.getId())
                .addParams("objectType", "WZ")
                .addParams("businessId", "YSNYAPP_WZ");
        if (isLogin)
            getBuilder1.addParams("userId", SharePreferenceU.getUserId());
        getBuilder1.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("错误", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("获取结果", response);
                    JSONObject data = new JSONObject(response);
                    // A code-0 reply sets both icons; a missing key throws JSONException and is
                    // only logged, leaving the icons as they were.
                    if (data.getInt("code") == 0) {
                        JSONObject result = data.getJSONObject("result");
                        boolean sc = result.getBoolean("sc");
                        boolean dz = result.getBoolean("dz");
                        bottomcollectionimg.setSelected(sc);
                        bottompraiseimg.setSelected(dz);
                    }
                } catch (JSONException e) {
                    LogUtils.e("获取结果1", e.toString());
                }
            }
        });


    }


    /*******************************************
     * 获取网络资源
     **************************************************/
    //文章 //获取详情
    private void getArticleDetails() {
        // Shows the loading cover and hides the error cover before requesting; a failure or a null
        // body reverses them.
        networkcover.setVisibility(View.INVISIBLE);
        coverview.setVisibility(View.VISIBLE);
        NewsNetUtil.getNewsDetails(newsItem.getId(), new retrofit2.Callback<ArticleDetail>() {
            @Override
            public void onResponse(retrofit2.Call<ArticleDetail> call, Response<ArticleDetail> response) {

                ArticleDetail articleDetail = response.body();
                if (articleDetail == null) {
                    coverview.setVisibility(View.INVISIBLE);
                    networkcover.setVisibility(View.VISIBLE);
                    return;
                }
                // Only code 0 is handled; any other code leaves the loading cover as it is.
                if (articleDetail.getCode() == 0) {
                    ZhengWuDetailActivity.this.articleDetail = articleDetail.getResult();
                    // Merging the detail into newsItem before setData lets the header show the
                    // loaded title and images even for push items.
                    newsItem.set(ZhengWuDetailActivity.this.articleDetail);
                    setData();
                    // The vote panel is requested with the article's vote type, which
                    // getVoteDetail uses to pick a layout.
                    getVoteDetail(ZhengWuDetailActivity.this.articleDetail.getVoteDebateType());
                    ZhengWuDetailActivity.this.articleDetail.getAttention();
                    int isFavorite = ZhengWuDetailActivity.this.articleDetail.getCollection();
                    int isPraise = ZhengWuDetailActivity.this.articleDetail.getSupport();
                    // Like and collect start from the detail, where 1 means set; later taps toggle
                    // from this state.
                    bottomcollectionimg.setSelected(isFavorite == 1);
                    bottompraiseimg.setSelected(isPraise == 1);

                    // A style prefix forces iframes, videos and images to full width and fixes
                    // text styling, followed by a script tag and then the article body.
                    // "!important" is removed from the body so its own inline rules cannot outrank
                    // the prefix.
                    contentBody = "<head><style>iframe{width:100% !important;height:auto !important;}" +
                            "video{width:100% !important;height:auto !important;}" +
                            "img{width:100% !important;height:auto !important;}" +
                            "div,p,h1,h2,h3,h4,h5,span{font-size:%ldpx !important;line-height:1.65 !important;color:#333 !important;}" +
                            "</style></head>" +
                            "<body> <script src=\"https://res.example/zhlfres/dxnew/app/utils/androidIos.js\"></script></body>" + ZhengWuDetailActivity.this.articleDetail.getContentBody().replace("!important", "");
                    LogUtils.str("获取", contentBody);
                    // Loaded as data with no base URL, so relative links in the body have nothing
                    // to resolve against.
                    myWebView.loadDataWithBaseURL(null, contentBody, "text/html", "utf-8", null);

                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArticleDetail> call, Throwable t) {

                coverview.setVisibility(View.INVISIBLE);
                networkcover.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the vote or debate for this article and draws a panel for it. It sums all item
     * counts into zong and sets isCheck when any item carries a vote mark for this user. Example:
     * items with 3 and 5 votes give zong 8. Any exception, such as a missing result, is swallowed
     * and no panel appears.
     */
    private void getVoteDetail(final String voteDetail) {
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/getIndex")
                .addParams("articleId", newsItem.getId())
                .addParams("userId", SharePreferenceU.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("错误", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.i("dfaeafedsad", voteDetail + "==" + response);
                            TalkBean talkBean = GSON.toObject(response, TalkBean.class);
                            if (talkBean.getCode() == 0) {

                                String voteDebateTitle = talkBean.getResult().getVoteDebateTitle();
                                boolean isCheck = false;
                                int zong = 0;
                                List<TalkBean.ResultBean.ItemBean> itemBeanList = talkBean.getResult().getItem();
                                for (TalkBean.ResultBean.ItemBean itemBean : itemBeanList) {
                                    zong = zong + itemBean.getVoteTotalNumber();
                                    if (itemBean.getIsVote() != null) {
                                        isCheck = true;
                                    }
                                }
                                switch (voteDetail) {
                                    // Type "-1" always shows results, chosen by the server's own
                                    // type: "0" gives debate bars, "1" and "2" give single or
                                    // multiple choice results with the ended label.
                                    case "-1":
                                        if (talkBean.getResult().getVoteDebateType().equals("0")) {
                                            initProgress(1, itemBeanList, zong, voteDebateTitle);
                                        } else {
                                            if (talkBean.getResult().getVoteDebateType().equals("1")) {
                                                initCheck(0, true, itemBeanList, zong, true, voteDebateTitle);
                                            } else if (talkBean.getResult().getVoteDebateType().equals("2")) {
                                                initCheck(1, true, itemBeanList, zong, true, voteDebateTitle);
                                            }
                                        }
                                        break;
                                    // Type "0" is a two-sided debate: results if the user has
                                    // voted, otherwise the two vote buttons.
                                    case "0":
                                        if (isCheck) {
                                            initProgress(1, itemBeanList, zong, voteDebateTitle);
                                            break;
                                        } else {
                                            initProgress(0, itemBeanList, zong, voteDebateTitle);
                                            break;
                                        }
                                    // Types "1" and "2" are single and multiple choice; any other
                                    // type draws nothing.
                                    case "1":
                                        initCheck(0, isCheck, itemBeanList, zong, false, voteDebateTitle);
                                        break;
                                    case "2":
                                        initCheck(1, isCheck, itemBeanList, zong, false, voteDebateTitle);
                                        break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /*******************************************
     * 投票
     **************************************************/
    private void initProgress(int i, final List<TalkBean.ResultBean.ItemBean> itemlist, final int zong, String voteDebateTitle) {

        RelativeLayout rela = header_layout.findViewById(R.id.talk_rela);
        View vv = View.inflate(ZhengWuDetailActivity.this, R.layout.news_progress, null);
        TextView text = vv.findViewById(R.id.text);
        text.setText(voteDebateTitle);
        final LinearLayout rela_01 = vv.findViewById(R.id.rela_01);
        final TextView zong_num = vv.findViewById(R.id.zong_num);
        zong_num.setText(zong + "人参与");
        if (i == 0) {//没投票
            View vv01 = View.inflate(ZhengWuDetailActivity.this, R.layout.news_progress_01, null);
            TextView Debate_Party_A = vv01.findViewById(R.id.Debate_Party_A);
            TextView Debate_Party_B = vv01.findViewById(R.id.Debate_Party_B);
            Debate_Party_A.setText(itemlist.get(0).getItemName());
            Debate_Party_B.setText(itemlist.get(1).getItemName());
            // A tap adds one to that side's count and one to the total in memory, then posts the
            // vote with type -1 so the reply redraws bars. Without a login it opens login and sets
            // isintent so the screen is rebuilt on return.
            Debate_Party_A.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isLogined()) {
                        List<String> itemid = new ArrayList<>();
                        itemid.add(itemlist.get(0).getItemId());
                        itemlist.get(0).setVoteTotalNumber(itemlist.get(0).getVoteTotalNumber() + 1);
                        upCheck(itemid, -1, itemlist, rela_01, zong_num, zong + 1);
                    } else {
                        AppHelper.jumpLogin(ZhengWuDetailActivity.this);
                        isintent = true;
                    }
                }
            });
            Debate_Party_B.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isLogined()) {
                        List<String> itemid = new ArrayList<>();
                        itemid.add(itemlist.get(1).getItemId());
                        itemlist.get(1).setVoteTotalNumber(itemlist.get(1).getVoteTotalNumber() + 1);

                        upCheck(itemid, -1, itemlist, rela_01, zong_num, zong + 1);
                    } else {
                        AppHelper.jumpLogin(ZhengWuDetailActivity.this);
                        isintent = true;
                    }


                }
            });
            rela_01.addView(vv01);
        } else {
            setProgressState(rela_01, zong_num, itemlist, zong);
        }
        rela.addView(vv);
    }

    /**
     * Replaces the panel content with two bars whose layout weights are the two sides'
     * percentages. Side A is rounded to one decimal and side B is 100 minus A. Example: 1 of 3
     * votes gives 33.333, rounded to 33.3, so B is 66.7. A side with 0 votes is 0 percent, so the
     * other side gets 100.
     */
    private void setProgressState(LinearLayout rela_01, TextView zong_num, List<TalkBean.ResultBean.ItemBean> itemlist, int zong) {
        if (rela_01.getChildCount() > 0) {
            rela_01.removeAllViews();
        }
        float agreenum = 0;
        float donum = 0;
        View vv01 = View.inflate(ZhengWuDetailActivity.this, R.layout.news_progress_01_layout2, null);
        TextView a_num = vv01.findViewById(R.id.A_num);
        TextView b_num = vv01.findViewById(R.id.B_num);
        View view1 = vv01.findViewById(R.id.view_01);
        View view2 = vv01.findViewById(R.id.view_02);
        TextView text_agree = vv01.findViewById(R.id.text_agree);
        TextView text_oppose = vv01.findViewById(R.id.text_oppose);

        text_agree.setText(itemlist.get(0).getItemName());
        text_oppose.setText(itemlist.get(1).getItemName());

        LinearLayout.LayoutParams layoutParams1;
        LinearLayout.LayoutParams layoutParams2;
        LinearLayout lin02 = findViewById(R.id.lin_02);
        if (itemlist.get(0).getVoteTotalNumber() == 0) {
            agreenum = 0;
        } else {
            agreenum = (float) (itemlist.get(0).getVoteTotalNumber() * 100) / zong;
            agreenum = Float.parseFloat(new DecimalFormat("0.0").format(agreenum));
        }
        donum = 100 - agreenum;
        // A side at 100 percent gets the fully rounded drawable, since it fills the whole track.
        if (agreenum == 100) {
            view1.setBackground(getResources().getDrawable(R.drawable.news_progress_blue_wan));
        }
        if (donum == 100) {
            view2.setBackground(getResources().getDrawable(R.drawable.news_progress_orange_wan));
        }
        layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, agreenum);
        layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, donum);
        view1.setLayoutParams(layoutParams1);
        view2.setLayoutParams(layoutParams2);
        a_num.setText(agreenum + "%");
        // B is formatted to one decimal because the float subtraction can produce a value such as
        // 66.70000457 instead of 66.7.
        String format = String.format("%.1f", donum);
        b_num.setText(format + "%");

        // The label shows the total passed in, which after a vote already includes the new vote.
        zong_num.setText(zong + "人参与");
        rela_01.addView(vv01);
    }

    /**
     * 初始化单选（0）或者多选投票（1）
     */
    private void initCheck(final int type, boolean isCheck, final List<TalkBean.ResultBean.ItemBean> itemlist, final int zong, boolean isWeiKaiShi, String voteDebateTitle) {

        RelativeLayout rela = header_layout.findViewById(R.id.talk_rela);
        View vv = View.inflate(ZhengWuDetailActivity.this, R.layout.news_select, null);
        TextView text = vv.findViewById(R.id.text);
        text.setText(voteDebateTitle);
        if (type == 1) {//多选
            TextView tex_01 = vv.findViewById(R.id.text_01);
            tex_01.setText("选项(多选)");
        }
        final TextView queding_button = vv.findViewById(R.id.queding_button);
        final LinearLayout check_lin = vv.findViewById(R.id.check_lin);


        Log.e("设置卡伊", isCheck + "");
        if (isCheck) {//是否已经点击过了
            if (isWeiKaiShi) {
                queding_button.setText("已结束");
            } else {
                queding_button.setText("已投票");
            }
            queding_button.setTextColor(getResources().getColor(R.color.f9f_color));
            setStatus(check_lin, itemlist, zong);
        } else {
            checkBoxeslist = new ArrayList<>();
            queding_button.setOnClickListener(new View.OnClickListener() {
                //提交选择按钮
                @Override
                public void onClick(View v) {
                    // Each checked item gets one more vote in memory and the total grows by the
                    // number checked. Example: two boxes checked in multiple choice make the total
                    // zong + 2.
                    List<String> check = new ArrayList<>();
                    for (int i = 0; i < checkBoxeslist.size(); i++) {
                        if (checkBoxeslist.get(i).isChecked()) {
                            check.add(itemlist.get(i).getItemId());
                            itemlist.get(i).setVoteTotalNumber(itemlist.get(i).getVoteTotalNumber() + 1);
                        }
                    }
                    // An empty selection only shows a toast and posts nothing.
                    if (check.size() == 0) {
                        AlertUtils.getsingleton().toast("请先选择选项");
                    } else {
                        if (AppHelper.isLogined()) {
                            upCheck(check, type, itemlist, check_lin, queding_button, zong + check.size());
                        } else {
                            AppHelper.jumpLogin(ZhengWuDetailActivity.this);
                            isintent = true;
                        }

                    }

                }
            });
            for (int i = 0; i < itemlist.size(); i++) {
                View vv01 = View.inflate(ZhengWuDetailActivity.this, R.layout.news_checkbox, null);
                TextView item_name = vv01.findViewById(R.id.item_name);
                if (itemlist.get(i).getItemName() != null) {
                    item_name.setText(itemlist.get(i).getItemName());
                } else {
                    item_name.setText("");
                }
                CheckBox check_box = vv01.findViewById(R.id.check_box);
                check_box.setTag(i);
                checkBoxeslist.add(check_box);
                check_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the item's index. In single choice every other box is
                        // unchecked; the tapped box has already toggled itself, so it keeps its
                        // new state.
                        CheckBox cb = checkBoxeslist.get((int) v.getTag());
                        if (type == 0) {//单选
                            for (int y = 0; y < checkBoxeslist.size(); y++) {
                                if ((int) v.getTag() == y) {
                                    if (cb.isChecked()) {
                                        cb.setChecked(true);
                                    } else {
                                        cb.setChecked(false);
                                    }
                                } else {
                                    checkBoxeslist.get(y).setChecked(false);
                                }
                            }

                        } else {
                            if (cb.isChecked()) {
                                cb.setChecked(true);
                            } else {
                                cb.setChecked(false);
                            }
                        }
                    }
                });
                // Adding at index i keeps the checkboxes in item order, matching checkBoxeslist.
                check_lin.addView(vv01, i);
            }
        }
        rela.addView(vv);
    }


    /**
     * 投票或者确认投票
     */
    private void upCheck(List<String> list, int type, List<TalkBean.ResultBean.ItemBean> itemBeanList, LinearLayout check_lin, TextView queding_button, int zong) {
        try {
            TalkBean.UpCheck upCheck = new TalkBean.UpCheck();
            upCheck.setUserId(SharePreferenceU.getUserId());
            upCheck.setVoteDebateItemIds(list);
            Log.e("upCheck: ", GSON.toJson(upCheck));
            OkHttpUtils.postString()
                    .url(Constant.BASE_PUBMOB + Constant.Up_TouPiao)
                    .content(GSON.toJson(upCheck))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("787", e.toString());
                            AlertUtils.getsingleton().toast("网络服务异常");

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                LogUtils.e("结果", response);
                                JSONObject data = new JSONObject(response);//data即从服务器获取的json字符串
                                if (data.getInt("code") == 0) {

                                    if (type == -1) {
                                        setProgressState(check_lin, queding_button, itemBeanList, zong);
                                    } else {
                                        queding_button.setText("已投票");
                                        queding_button.setTextColor(getResources().getColor(R.color.f9f_color));
                                        queding_button.setOnClickListener(null);
                                        setStatus(check_lin, itemBeanList, zong);
                                    }
                                } else {
                                    AlertUtils.getsingleton().toast(data.getString("msg"));
                                }
                            } catch (Exception e) {
                                AlertUtils.getsingleton().toast("数据解析失败");
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * 设置选项进度条展示
     */
    private void setStatus(LinearLayout check_lin, List<TalkBean.ResultBean.ItemBean> itemList, int zong) {
        if (check_lin.getChildCount() > 0) {
            check_lin.removeAllViews();
        }
        for (int i = 0; i < itemList.size(); i++) {
            View vv01 = View.inflate(ZhengWuDetailActivity.this, R.layout.news_checkbox_true, null);
            TextView name_tex = vv01.findViewById(R.id.text_name);
            TextView text_zanbi = vv01.findViewById(R.id.text_zanbi);
            name_tex.setText(itemList.get(i).getItemName());
            if (itemList.get(i).getVoteTotalNumber() == 0) {
                text_zanbi.setText("0%");
            } else {
                float zanbi = (float) (itemList.get(i).getVoteTotalNumber() * 100) / zong;
                DecimalFormat sFormat = new DecimalFormat("0.0");
                sFormat.format(zanbi);
                text_zanbi.setText(sFormat.format(zanbi) + "%");
            }
            check_lin.addView(vv01);
        }
    }

    /*******************************************
     * 全屏视频PLAY展示
     **************************************************/
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();

        // The holder is added to the decor view so the video covers the whole window, including
        // the toolbar and list.
        fullscreenContainer = new FullscreenHolder(this);

        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);

        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

        customView = view;

        setStatusBarVisibility(false);

        customViewCallback = callback;

        // Sensor orientation lets the video rotate to landscape; hideCustomView locks the screen
        // back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }

    /**
     * 隐藏视频全屏
     */

    private void hideCustomView() {

        if (customView == null) {

            return;

        }
        setStatusBarVisibility(true);

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();

        decor.removeView(fullscreenContainer);

        fullscreenContainer = null;

        customView = null;

        customViewCallback.onCustomViewHidden();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 全屏容器界面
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

    /**
     * With FLAG_FULLSCREEN as the mask, passing 0 clears the flag and shows the status bar, and
     * passing the flag sets it and hides the bar.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }



    /**
     * Lists comments below the article header. All rows share one builder and one set of span
     * objects; positions and holders are stored as view tags for the click handlers and
     * updateItem.
     */
    public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {
        List<CommentsNew.ResultBean.RecordsBean> list = new ArrayList<>();
        LayoutInflater inflater;
        String viewallcomments;
        ForegroundColorSpan text_normalspan;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        AbsoluteSizeSpan sp;
        ClickableSpan cs;

        public CommentsAdapter() {
            inflater = getLayoutInflater();
            viewallcomments = getResources().getString(R.string.viewallcomments);
            text_normalspan = new ForegroundColorSpan(getResources().getColor(R.color.text_normal));
            // Converts 13sp to pixels for the size of the reply link text.
            sp = new AbsoluteSizeSpan((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));//13代表13sp字体大小
            // The reply link reads the comment stored on the tapped time text, stores it as
            // editText's tag, clears the input, sets a reply hint with the nickname and opens the
            // keyboard.
            cs = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    CommentsNew.ResultBean.RecordsBean recordsBean = (CommentsNew.ResultBean.RecordsBean) view.getTag(R.id.statustext);
                    editText.setTag(recordsBean);
                    editText.setText(null);
                    editText.setHint("回复  " + recordsBean.getNickName());
                    KeyBoardUtils.showKeyBoard(editText);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    // The reply link keeps the span's color handling but drops the underline.
                    textPaint.setUnderlineText(false);  //去除超链接的下划线
                }
            };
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
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            // Rows are recycled: a new row builds a holder and stores it as the row's default tag,
            // and a reused row reads it back.
            ViewHolder cur = null;
            if (convertview == null) {
                convertview = inflater.inflate(R.layout.item_comment_newsdetail, null);
                cur = new ViewHolder(convertview);
                convertview.setTag(cur);
            } else {
                cur = (ViewHolder) convertview.getTag();
            }
            CommentsNew.ResultBean.RecordsBean temp = list.get(position);
            // Stores the list position under the row layout id so updateItem can find the row on
            // screen.
            cur.itemView.setTag(R.layout.item_comment_newsdetail, position);
            cur.nametext.setText(temp.getNickName());
            cur.contenttext.setText(temp.getComment());
            String timestr = formatUtils.timeStrToHumanity(temp.getCreateTime());
            spannableStringBuilder.clear();
            // The appended " · 回复" is 5 characters, so the spans cover exactly that suffix.
            // Example: with a 6-character time string they run from 6 to 11.
            spannableStringBuilder.append(timestr + " · 回复");
            spannableStringBuilder.setSpan(sp, timestr.length(), timestr.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(cs, timestr.length(), timestr.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Without LinkMovementMethod the clickable span would not receive taps.
            cur.timetext.setMovementMethod(LinkMovementMethod.getInstance());//设置可点击
            spannableStringBuilder.setSpan(text_normalspan, timestr.length(), timestr.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            cur.timetext.setTag(R.id.statustext, temp);
            cur.timetext.setText(spannableStringBuilder);

            // An empty icon clears any pending image load first, so a recycled row does not later
            // show the previous avatar.
            if (!TextUtils.isEmpty(temp.getIcon()))
                Glide.with(ZhengWuDetailActivity.this).load(temp.getIcon()).into(cur.logoimg);
            else {
                Glide.with(ZhengWuDetailActivity.this).clear(cur.logoimg);
                cur.logoimg.setImageResource(R.drawable.avatar_default);
            }
            cur.praisecontainer.setTag(R.id.praisecontainer, position);
            cur.praiseimg.setSelected(temp.isLikesFlag());
            cur.praisenumtext.setSelected(temp.isLikesFlag());
            cur.praisenumtext.setText(formatUtils.numToHumaniy(temp.getLikesNum()));//格式化

            cur.commentlayout.setTag(R.id.commentlayout, position);
            //[适配字体大小][需要判断是否相同]
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_16(cur.contenttext.getTextSize())) {
                cur.contenttext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                cur.contenttext1.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                cur.contenttext2.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
            }
            //[设置内部评论]
            setChildComments(cur, temp);

            return convertview;
        }

        /**
         * The reply count picks the layout: 0 hides the block, 1 and 2 show that many
         * sub-comments, and more shows two plus a "view all" line with the count. The sub-comment
         * list must hold at least as many entries as shown, up to two.
         */
        private void setChildComments(ViewHolder cur, CommentsNew.ResultBean.RecordsBean temp) {
            List<CommentsNew.ResultBean.RecordsBean.SubCommentBean> subComment = temp.getSubComment();//子评论
            if (temp.getReplyNum() == 0) {
                cur.commentlayout.setVisibility(View.GONE);
            } else if (temp.getReplyNum() == 1) {
                cur.commentlayout.setVisibility(View.VISIBLE);
                cur.usercommentlayout1.setVisibility(View.VISIBLE);
                cur.usercommentlayout2.setVisibility(View.GONE);
                cur.moretext.setVisibility(View.GONE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean commentBean = subComment.get(0);
                cur.nametext1.setText(commentBean.getNickname());
                cur.contenttext1.setText(commentBean.getComment());
            } else if (temp.getReplyNum() == 2) {
                cur.commentlayout.setVisibility(View.VISIBLE);
                cur.usercommentlayout1.setVisibility(View.VISIBLE);
                cur.usercommentlayout2.setVisibility(View.VISIBLE);
                cur.moretext.setVisibility(View.GONE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean commentBean = subComment.get(0);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean commentBean2 = subComment.get(1);
                cur.nametext1.setText(commentBean.getNickname());
                cur.contenttext1.setText(commentBean.getComment());
                cur.nametext2.setText(commentBean2.getNickname());
                cur.contenttext2.setText(commentBean2.getComment());

            } else {
                cur.commentlayout.setVisibility(View.VISIBLE);
                cur.usercommentlayout1.setVisibility(View.VISIBLE);
                cur.usercommentlayout2.setVisibility(View.VISIBLE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean commentBean = subComment.get(0);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean commentBean2 = subComment.get(1);
                cur.nametext1.setText(commentBean.getNickname());
                cur.contenttext1.setText(commentBean.getComment());
                cur.nametext2.setText(commentBean2.getNickname());
                cur.contenttext2.setText(commentBean2.getComment());
                cur.moretext.setVisibility(View.VISIBLE);
                cur.moretext.setText(String.format(viewallcomments, temp.getReplyNum()));
            }
        }

        /**
         * Holds a row's views. The constructor makes the adapter the click listener for the row,
         * the like area and the reply block, and stores the holder as the like area's default tag.
         */
        class ViewHolder {
            View itemView;
            AvatarImageView logoimg;
            View praisecontainer;
            ImageView praiseimg;
            TextView praisenumtext;
            TextView nametext;
            TextView contenttext;
            TextView timetext;

            TextView nametext1;
            TextView nametext2;
            TextView contenttext1;
            TextView contenttext2;
            private View commentlayout;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                this.itemView.setOnClickListener(CommentsAdapter.this);


                logoimg = itemView.findViewById(R.id.user_logo);
                praisecontainer = itemView.findViewById(R.id.praisecontainer);
                praisecontainer.setOnClickListener(CommentsAdapter.this);
                praisecontainer.setTag(this);
                praiseimg = itemView.findViewById(R.id.praiseimg);
                praisenumtext = itemView.findViewById(R.id.praisetext);
                nametext = itemView.findViewById(R.id.nametext);
                contenttext = itemView.findViewById(R.id.contenttext);
                timetext = itemView.findViewById(R.id.statustext);
                //2个孩子
                nametext1 = itemView.findViewById(R.id.nametext1);
                nametext2 = itemView.findViewById(R.id.nametext2);
                contenttext1 = itemView.findViewById(R.id.contenttext1);
                contenttext2 = itemView.findViewById(R.id.contenttext2);

                commentlayout = itemView.findViewById(R.id.commentlayout);
                commentlayout.setOnClickListener(CommentsAdapter.this);
                usercommentlayout1 = itemView.findViewById(R.id.usercommentlayout1);
                usercommentlayout2 = itemView.findViewById(R.id.usercommentlayout2);
                moretext = itemView.findViewById(R.id.moretext);
            }

            /**
             * Declared after the constructor but assigned in it.
             */
            private final TextView moretext;
            private View usercommentlayout1;
            private View usercommentlayout2;
        }

        /**
         * Neither clear nor addAll notifies the list; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void clear() {
            list.clear();
        }

        public void addAll(List<CommentsNew.ResultBean.RecordsBean> morecomments) {
            list.addAll(morecomments);
        }

        @Override
        public void onClick(View v) {
            // A tap on the reply block opens the reply screen for that comment with request code
            // 106 and a slide-in from the bottom.
            if (v.getId() == R.id.commentlayout) {
                int position = (int) v.getTag(R.id.commentlayout);
                final CommentsNew.ResultBean.RecordsBean item = list.get(position);
                startActivityForResult(new Intent(ZhengWuDetailActivity.this, PopCommentActivity.class).putExtra("EXTRA_TYPE", 2).putExtra("EXTRA", item).putExtra("EXTRA_1", newsItem), 106);
                overridePendingTransition(R.anim.slide_bottom_in, 0);
            } else if (v.getId() == R.id.praisecontainer) {
                // The position comes from the id-keyed tag and the holder from the default tag,
                // both set on the like area.
                int position = (int) v.getTag(R.id.praisecontainer);
                final ViewHolder holder = (ViewHolder) v.getTag();
                // Like uses the same operation and withdrawal endpoints as the article, with the
                // comment id as object and the article id as parent.
                final boolean hasPraised = holder.praiseimg.isSelected(); //点过赞的为选中状态
                final CommentsNew.ResultBean.RecordsBean commentsBean = list.get(position);


                if (AppHelper.isLogined()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("businessId", "YSNYAPP_PL");
                    params.put("objectId", commentsBean.getCommentId());
                    params.put("objectType", "PL");
                    params.put("objectInfo", commentsBean.getComment());
                    params.put("parentId", newsItem.getId());
                    params.put("operationType", "DZ");
                    params.put("userId", SharePreferenceU.getUserId());

                    String url = "";
                    // 取消点赞
                    if (hasPraised) {
                        url = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
                    } else {
                        url = Constant.BASE_HUDONG + "/TB/user/operation";
                    }
                    final String actionUrl = url;
                    ((PostFormBuilder) OkHttpUtils.post().url(url).addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())).params(params).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String errorexception = e.toString();
                            Log.e("错误", errorexception);
                            if (errorexception.contains("401")) {
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(ZhengWuDetailActivity.this);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            try {
                                LogUtils.e("返回", actionUrl + response);
                                JSONObject data = new JSONObject(response);//data即从服务器获取的json字符串
                                int code = data.getInt("code");
                                // On success the icon and flag flip and the count changes by one.
                                // Example: 10 likes become 9 after unliking, or 11 after liking.
                                if (code == 0) {
                                    holder.praiseimg.setSelected(!hasPraised);
                                    holder.praisenumtext.setSelected(!hasPraised);
                                    commentsBean.setLikesFlag(!hasPraised);
                                    if (hasPraised) {
                                        commentsBean.setLikesNum(commentsBean.getLikesNum() - 1);
                                        holder.praisenumtext.setText(formatUtils.numToHumaniy(commentsBean.getLikesNum()));
                                    } else {
                                        commentsBean.setLikesNum(commentsBean.getLikesNum() + 1);
                                        holder.praisenumtext.setText(formatUtils.numToHumaniy(commentsBean.getLikesNum()));
                                    }
                                } else if (code == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(ZhengWuDetailActivity.this);
                                } else {
                                    toast("操作失败");
                                }
                            } catch (Exception e) {
                                toast("数据有误");

                            }
                            // 点赞
                        }
                    });
                } else {
                    // Without a login only the icons are flipped; the count and flag stay as they
                    // are and no request is sent.
                    holder.praiseimg.setSelected(!hasPraised);
                    holder.praisenumtext.setSelected(!hasPraised);
                }
            }
        }

        /**
         * 更新点赞和评论状态
         */
        public void updateItem(CommentsNew.ResultBean.RecordsBean data) {
            // Finds the same comment with the list's equality check, copies its like and reply
            // data, and then refreshes only the visible row whose position tag matches. Rows
            // without that tag, such as the header, are skipped, and notifyDataSetChanged is not
            // called.
            int indexOf = list.indexOf(data);
            if (indexOf >= 0) {
                list.get(indexOf).setLikesNum(data.getLikesNum());
                list.get(indexOf).setLikesFlag(data.isLikesFlag());
                list.get(indexOf).setReplyNum(data.getReplyNum());

                int count = web_listview.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = web_listview.getChildAt(i);//在列表中实际的view
                    Object tag = view.getTag(R.layout.item_comment_newsdetail);
                    if (tag != null && (int) tag == indexOf) {
                        ViewHolder holder = (ViewHolder) view.getTag();
                        holder.praisenumtext.setText(formatUtils.numToHumaniy(data.getLikesNum()));//格式化
                        holder.praiseimg.setSelected(data.isLikesFlag());
                        setChildComments(holder, data);
                    }
                }
            }
        }

    }
}
