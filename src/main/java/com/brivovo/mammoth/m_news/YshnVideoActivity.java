/*
 * Shows one news video: it plays the item's VIDEO attachment, lists up to three related articles
 * in a list header, and pages through comments below, with a bottom bar for commenting, praising,
 * collecting and sharing. onCreate builds the player and the collapsing app bar in iniview, then
 * binds the text fields in inidata, which ends by starting the chat panel in initChatPan.
 * initChatPan fires the article-detail request and the first comment-page request. Each onResume
 * restarts playback and refreshes the gzlayout, collect and praise states, and onStop releases the
 * player again. The fields curPage and loadingComments drive comment paging, and newsItem carries
 * the updated praise count back to the caller through the result intent.
 */
package com.brivovo.mammoth.m_news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.business.CommentAction;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.GzUtils;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.EventbusLivebean;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.myvideoview.NiceVideoPlayer;
import com.brivovo.mammoth.myvideoview.NiceVideoPlayerManager;
import com.brivovo.mammoth.myvideoview.TxVideoPlayerController;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.util.AppBarStateChangeEvent;
import com.brivovo.mammoth.util.RenderScriptBitmapBlur;
import com.brivovo.mammoth.widgets.FooterLoadViewPull;
import com.brivovo.mammoth.widgets.GzLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own buttons and as a touch listener that hides the soft
 * keyboard. Comment rows use CommentsAdapter as their listener instead.
 */
public class YshnVideoActivity extends FloatingPlayerControlActivity implements View.OnClickListener, View.OnTouchListener {

    private TextView timetext;
    private TextView origintext;
    private ListView relatednewsList;
    /**
     * Created on the first share by showShare and reused after that.
     */
    private ShareSDKUtils shareSDKUtils;
    private ImageView praiseimg, showDescripImg, praiseimg_bottom;
    private GzLayout gzlayout;
    private View stamplayout;
    private TextView titleText, frequencytext;
    private TextView descriptext;
    private NiceVideoPlayer video_preview;
    private TextView commit_sum, zan_sum;
    private TxVideoPlayerController controller;
    private TextView praisetext;


    FormatUtils formatUtils;
    private LinearLayout bottomcontainner;

    private AppBarLayout appBarLayout;
    /**
     * Full height of the video view, captured on the first zero-offset callback of the app bar.
     * setStat shrinks the video from this value.
     */
    private int hei;
    /**
     * Set once hei has been captured, so later zero offsets resize the video instead of reading
     * its height again.
     */
    private boolean isdi = false;
    /**
     * 推荐新闻
     */
    private SingleLayoutNewsAdapter recommendsAdapter;
    private TextView commentnumtext;

    /**
     * Chooses the layout used by collapseDetail and expandDetail. With recommendations, a
     * collapsed title folds to one line and the play-count and stamp rows hide.
     */
    private boolean hasRecommends = false;

    /**
     * Result of getArticleDetails; it stays null until that request succeeds with code 0.
     */
    private ArticleDetail.ResultBean articleDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MyApp.IsBookPlay = 3;
        formatUtils = new FormatUtils();
        setContentView(R.layout.activity_yshn_video);
        iniview();
        inidata();
    }

    /**
     * Sets up keyboard listening, fills the header texts from newsItem, and calls initChatPan
     * last. The keyboard callbacks use editText, sendtextLayout and bottomActionLayout, which are
     * only assigned inside initChatPan.
     */
    private void inidata() {
        keyBoardUtils = new KeyBoardUtils(new KeyBoardUtils.OnKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Opening the keyboard swaps the action bar for the send layout and starts a fresh
                // entry. The tag on editText, set by a reply link in a comment row, decides
                // whether the hint names that commenter.
                if (!editText.isFocused()) {
                    editText.requestFocus();
                }
                editText.setCursorVisible(true);
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                sendtextLayout.setVisibility(View.VISIBLE);
                bottomActionLayout.setVisibility(View.GONE);
                CommentsNew.ResultBean.RecordsBean recordsBean = (CommentsNew.ResultBean.RecordsBean) editText.getTag();
                editText.setText(null);
                if (recordsBean == null) {
                    editText.setHint(getResources().getString(R.string.leavemessage));
                } else {
                    editText.setHint("回复  " + recordsBean.getNickName());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard restores the action bar and drops the reply target, so the
                // next opening is a plain comment unless a reply link sets the tag again. The pen
                // icon is chosen from the text before it is cleared.
                editText.setCursorVisible(false);
                if (TextUtils.isEmpty(editText.getText())) {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.pen_comment_gray_45, 0, 0, 0);
                } else {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
                sendtextLayout.setVisibility(View.GONE);
                bottomActionLayout.setVisibility(View.VISIBLE);

                editText.setTag(null);
                editText.setText(null);
                editText.setHint(getResources().getString(R.string.leavemessage));
            }
        }, this);


        gzlayout = (GzLayout) findViewById(R.id.gzlayout);
        gzlayout.setOnClickListener(this);
        origintext = (TextView) findViewById(R.id.origintext);
        titleText = (TextView) findViewById(R.id.titletext);
        showDescripImg = (ImageView) findViewById(R.id.showDescripImg);
        showDescripImg.setOnClickListener(this);
        descriptext = (TextView) findViewById(R.id.descriptext);
        frequencytext = (TextView) findViewById(R.id.frequencytext);
        timetext = (TextView) findViewById(R.id.timetext);
        stamplayout = findViewById(R.id.stamplayout);

        praiseimg = (ImageView) findViewById(R.id.praiseimg);
        zan_sum = (TextView) findViewById(R.id.zan_sum);
        commit_sum = (TextView) findViewById(R.id.commit_sum);
        praiseimg.setOnClickListener(this);
        praiseimg_bottom = (ImageView) findViewById(R.id.praiseimg_bottom);
        praiseimg_bottom.setOnClickListener(this);
        praisetext = (TextView) findViewById(R.id.praisetext);
        praisetext.setOnClickListener(this);

        origintext.setText(newsItem.getOrigin());
        timetext.setText(newsItem.getPublishDate());
        titleText.setText(newsItem.getTitle());
        descriptext.setText(newsItem.getSummary());
        // numToHumaniy formats counts for display. zan_sum shows the raw praise number while
        // praisetext shows the formatted one. commit_sum is later overwritten with the total
        // reported by getComments.
        frequencytext.setText(formatUtils.numToHumaniy(newsItem.getClickNum()) + " 次播放");
        zan_sum.setText(newsItem.getPraiseNumber() + " 赞");
        commit_sum.setText(newsItem.getCommentNumber() + " 评论");
        praisetext.setText(formatUtils.numToHumaniy(newsItem.getPraiseNumber()));

        findViewById(R.id.image_back).setOnClickListener(this);

        initChatPan();

    }

    @Override
    protected void onResume() {
        // Runs on every return to the activity, so playback is set up again each time; this pairs
        // with onStop, which releases the player. Only the first attachment whose category is
        // VIDEO is used, and its URL is also kept in originPath. A null list, or a list with no
        // VIDEO entry, only shows a toast.
        super.onResume();
        boolean done = false;


        ArrayList<NewsItem.ArticleAttachmentsListBean> articleAttachmentsListBeans = newsItem.getArticleAttachmentsList();
        if (articleAttachmentsListBeans != null) {
            for (NewsItem.ArticleAttachmentsListBean tAttBean : articleAttachmentsListBeans) {
                String category = tAttBean.getCategory();
                if ("VIDEO".equals(category)) {
                    done = true;
                    originPath = tAttBean.getUrl();
                    video_preview.setUp(tAttBean.getUrl(), null);
                    video_preview.start();
                    controller.showback();
                    break;
                }
            }
            if (!done) {
                AlertUtils.getsingleton().toast("无法获取视频地址");
            }
        } else {
            AlertUtils.getsingleton().toast("无法获取视频地址");
        }

        // Runs on each resume, so a login done on another screen is reflected in the gzlayout,
        // collect and praise states.
        getDumpInfo();
    }

    @Override
    public void finish() {
        // Returns newsItem to the caller, so a praise-count change made by solveDz can be applied
        // to the caller's own copy.
        Intent data = new Intent().putExtra("EXTRA", newsItem);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // When the player manager consumes the back press, the activity stays open and no result
        // is set.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        Intent data = new Intent().putExtra("EXTRA", newsItem);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    private void iniview() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        video_preview = (NiceVideoPlayer) findViewById(R.id.video_preview);
        bottomcontainner = (LinearLayout) findViewById(R.id.bottomcontainner);
        video_preview.setPlayerType(111); // IjkPlayer or MediaPlayer
        controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        // The cover image is loaded, blurred by RenderScriptBitmapBlur and set as the background
        // of the player's container, so the area around the video shows a blurred copy of the
        // cover. The cast assumes Glide delivers a BitmapDrawable.
        Glide.with(this)
                .load(newsItem.getDefaultCoverImg())
                .apply(GlideConfigs.item_picscreenwidth)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        RenderScriptBitmapBlur renderBitmapBlur = new RenderScriptBitmapBlur(YshnVideoActivity.this);

                        Bitmap blurBitmap = renderBitmapBlur.getBlurBitmap(25, bitmap);
                        video_preview.getmCon().setBackground(new BitmapDrawable(blurBitmap));

                    }
                });

        controller.hideView();
        video_preview.setController(controller);
        // The bottom container shows only while the app bar is fully collapsed; the expanded and
        // in-between states both hide it.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeEvent() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {

                if (state == State.EXPANDED) {
                    //展开状态
                    bottomcontainner.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    bottomcontainner.setVisibility(View.VISIBLE);
                } else {
                    bottomcontainner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                // The first zero offset arrives before any scrolling, while the video still has
                // its full height, so that height is stored as hei. Every later offset, including
                // a return to zero, resizes the video through setStat.
                if (verticalOffset == 0) {
                    if (!isdi) {//若第一次进入初始值
                        hei = video_preview.getHeight();
                        isdi = true;
                    } else {
                        setStat(verticalOffset);
                    }
                } else {
                    setStat(verticalOffset);
                }
            }
        });

    }

    /**
     * 按偏移量调整视频高度
     *
     * @param i
     */
    private void setStat(int i) {
        // verticalOffset is zero when the bar is expanded and negative as it collapses, so the
        // height shrinks by the scrolled amount. With hei 600 and offset -200 the video becomes
        // 400 pixels tall; offset 0 restores 600.
        ViewGroup.LayoutParams layoutParams = video_preview.getLayoutParams();
        layoutParams.height = hei + i;
        video_preview.setLayoutParams(layoutParams);
        Log.e("看房1", String.valueOf(i));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Because the player is released here, onResume must set it up again, which it does.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

    }


    /**
     * The tag on showDescripImg records the expanded state that onClick reads; false here means
     * the next tap expands.
     */
    private void collapseDetail() {
        showDescripImg.setTag(false);
        descriptext.setVisibility(View.GONE);
        showDescripImg.setImageResource(R.drawable.expand_black_triangle_32);
        if (hasRecommends) {
            titleText.setLines(1);
            frequencytext.setVisibility(View.GONE);
            stamplayout.setVisibility(View.GONE);

        } else {
            // Without recommendations, a collapsed title stays wrap-content up to two lines and
            // the meta rows stay visible, so only the description hides.
            ViewGroup.LayoutParams params = titleText.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleText.setLayoutParams(params);
            titleText.setMaxLines(2);
            frequencytext.setVisibility(View.VISIBLE);
            stamplayout.setVisibility(View.VISIBLE);
        }
    }

    private void expandDetail() {
        showDescripImg.setTag(true);
        descriptext.setVisibility(View.VISIBLE);
        showDescripImg.setImageResource(R.drawable.collapse_black_triangle_32);

        // Only the recommendations layout shrinks the title to one line when collapsing, so only
        // this branch restores wrap-content with two lines.
        if (hasRecommends) {
            ViewGroup.LayoutParams params = titleText.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleText.setLayoutParams(params);
            titleText.setMaxLines(2);
        }
        frequencytext.setVisibility(View.VISIBLE);
        stamplayout.setVisibility(View.VISIBLE);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.gzlayout:
                GzUtils.solveGz(this, gzlayout, newsItem.getOrigin(), newsItem.getArticleOriginLogo(), null);
                break;
            case R.id.praiseimg:
            case R.id.praisetext:
            // All three praise controls toggle the same article praise through solveDz.
            case R.id.praiseimg_bottom:
                solveDz();
                break;
            case R.id.sendtext:
                // Sending needs a login. Without one, the login screen opens and the typed text
                // stays in editText.
                if (AppHelper.isLogined()) {
                    comment();
                } else {
                    AppHelper.jumpLogin(this);
                }
                break;
            case R.id.shareimg:
                showShare();
                break;
            case R.id.showDescripImg:
                // A missing tag counts as collapsed, so the first tap expands the details.
                boolean isExpand = Boolean.TRUE.equals(view.getTag());
                if (isExpand) {
                    collapseDetail();
                } else {
                    expandDetail();
                }
                break;
            case R.id.collectimg:
                solveSc();
                break;
        }
    }

    /**
     * Treats any gap between the decor view height and the bottom of the visible display frame as
     * the keyboard. With a 1920-pixel decor and a frame ending at 1100, the gap is 820 and the
     * method returns true; equal values return false.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }

    /**
     * Next comment page to request. It starts at 1, advances after each parsed page and is reset
     * to 1 after posting a comment.
     */
    int curPage = 1;

    ListView listView;
    View relatednewsHeader;
    View bottominputlayout;
    View sendtextLayout;
    View bottomActionLayout;
    View expressionImg;
    private ImageView moreImg;
    ImageView dzImg, shareImg, scImg;
    EditText editText;
    TextView sendtext;

    FooterLoadViewPull footerLoadView;
    CommentsAdapter commentsAdapter;

    KeyBoardUtils keyBoardUtils;//键盘改变监听

    /**
     * init 聊天面板
     */


    public void initChatPan() {
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        listView = (ListView) findViewById(R.id.listview);

        //====加载更多的footer=====
        footerLoadView = new FooterLoadViewPull(this);
        // The footer shows the loading and end-of-list states. As the last list item, its becoming
        // visible triggers the next page load in the scroll listener.
        listView.addFooterView(footerLoadView);

        // The header holds the related-news list, so ListView positions are shifted by one against
        // CommentsAdapter positions. For this reason rows carry their adapter position in tags
        // rather than relying on ListView positions.
        relatednewsHeader = getLayoutInflater().inflate(R.layout.header_yhvideo_detil, listView, false);
        relatednewsList = (ListView) relatednewsHeader.findViewById(R.id.relatednewsList);
        recommendsAdapter = new SingleLayoutNewsAdapter(this);
        relatednewsList.setAdapter(recommendsAdapter);


        commentsAdapter = new CommentsAdapter();
        listView.setAdapter(commentsAdapter);
        listView.addHeaderView(relatednewsHeader);


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {//空闲状态

                    // getCount includes the header and footer, so this fires when the footer is
                    // the last visible item. hasNoData stops a finished list, and loadingComments
                    // stops a request already in flight, from firing another page.
                    if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {

                        //加载更多
                        if (!footerLoadView.hasNoData() && !loadingComments) {
                            footerLoadView.setLoading();
                            getComments();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        bottominputlayout = findViewById(R.id.bottominputlayout);
        sendtextLayout = findViewById(R.id.sendtextlayout);
        bottomActionLayout = findViewById(R.id.bottom_actionlayout);


        expressionImg = findViewById(R.id.expressionimg);

        moreImg = (ImageView) findViewById(R.id.moreimg);
        moreImg.setOnClickListener(this);
        commentnumtext = (TextView) findViewById(R.id.commentnumtext);
        dzImg = (ImageView) findViewById(R.id.praiseimg);
        scImg = (ImageView) findViewById(R.id.collectimg);
        shareImg = (ImageView) findViewById(R.id.shareimg);

        sendtext = (TextView) findViewById(R.id.sendtext);
        sendtext.setOnClickListener(this);


        shareImg.setOnClickListener(this);
        scImg.setOnClickListener(this);
        dzImg.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.edittext);
        // Both requests start here, once per activity creation; onResume does not repeat them.
        getArticleDetails();//获取新闻详情接口
        getComments();
    }

    /**
     * Fetches the article with its related list and shows at most three entries: a list of five
     * fills the header with its first three, a list of two with both. Non-zero codes are ignored.
     * Any exception, including one from a null related list, is only logged.
     */
    private void getArticleDetails() {
        OkHttpUtils
                .get()
                .url(Constant.BASE_PUBMOB + "/cms/articlewithrelated")
                .addParams("articleId", newsItem.getId())
                .addParams("commentVersion", "v2")
                .addParams("businessId", "YSNYAPP")
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("获取信息1", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.e("获取信息6", response);
                            ArticleDetail articleDetail = GSON.toObject(response, ArticleDetail.class);
                            if (articleDetail.getCode() == 0) {
                                YshnVideoActivity.this.articleDetail = articleDetail.getResult();
                                List relatedListBeans = YshnVideoActivity.this.articleDetail.getRelatedList();
                                if (relatedListBeans.size() > 3) {
                                    List relatedListBeans1 = relatedListBeans.subList(0, 3);
                                    recommendsAdapter.addAll(relatedListBeans1);
                                } else {
                                    recommendsAdapter.addAll(relatedListBeans);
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
     * Sends two independent status queries. The first is keyed by the origin with type LY, and its
     * gz flag goes to gzlayout. The second is keyed by the article id with type WZ, and its sc and
     * dz flags go to the collect and praise icons. userId is added only when logged in. The
     * replies touch different views, so their order does not matter.
     */
    private void getDumpInfo() {
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(Constant.BASE_HUDONG + "/TB/user/checkLikeOrCollectEtc")
                .addParams("objectId", newsItem.getOrigin())
                .addParams("objectType", "LY")
                .addParams("commentVersion", "v2")
                .addParams("businessId", "YSNYAPP_LY");
        if (AppHelper.isLogined()) {
            getBuilder.addParams("userId", SharePreferenceU.getUserId());
        }
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("错误", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("获取结果", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        boolean gz = jsonObject2.getBoolean("gz");

                        gzlayout.setGzState(gz, false);

                    }
                } catch (JSONException e) {
                    LogUtils.e("获取结果1", e.toString());
                }

            }
        });


        GetBuilder stateRequest = OkHttpUtils.get()
                .url(Constant.BASE_HUDONG + "/TB/user/checkLikeOrCollectEtc")
                .addParams("objectId", newsItem.getId())
                .addParams("objectType", "WZ")
                .addParams("businessId", "YSNYAPP_WZ");
        if (AppHelper.isLogined()) {
            stateRequest.addParams("userId", SharePreferenceU.getUserId());
        }
        stateRequest.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("错误", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("获取结果", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");

                        boolean sc = jsonObject1.getBoolean("sc");
                        boolean dz = jsonObject1.getBoolean("dz");

                        // dzImg and praiseimg were both looked up with R.id.praiseimg, so they are
                        // the same view: its selected state and its heart image are set together
                        // here. solveDz reads that selected state to choose between operation and
                        // withdrawal.
                        scImg.setSelected(sc);
                        dzImg.setSelected(dz);
                        if (dz) {
                            praiseimg.setImageResource(R.drawable.ic_heart_help_true);
                        } else {
                            praiseimg.setImageResource(R.drawable.ic_heart_white);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e("获取结果1", e.toString());
                }

            }
        });


    }


    /**
     * True while a comment page request is in flight. Both callbacks reset it, so a failure does
     * not block later pages.
     */
    private boolean loadingComments;

    /**
     * Requests page curPage with ten comments per page. The article key is QFID when it is
     * non-empty, otherwise the id. loadingComments stays true until either callback runs, and the
     * scroll listener checks it.
     */
    public void getComments() {
        loadingComments = true;
        GetBuilder getBuilder = OkHttpUtils.get();

        getBuilder.url(Constant.BASE_GW + "/news-comment/get-comment-with-article-super")
                .addParams("businessId", "YSNYAPP");
        if (TextUtils.isEmpty(newsItem.getQFID())) {
            getBuilder.addParams("articleId", newsItem.getId());
        } else {
            getBuilder.addParams("articleId", newsItem.getQFID());
        }
        getBuilder.addParams("userId", SharePreferenceU.getUserId())
                .addParams("pageNo", String.valueOf(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingComments = false;
                        LogUtils.e("怎么样1", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingComments = false;
                        try {
                            LogUtils.e("怎么样p", response);
                            CommentsNew commentsNew = GSON.toObject(response, CommentsNew.class);
                            // Only code 0 with a result updates the list. Other replies and parse
                            // failures leave the list as it was and are not reported.
                            if (commentsNew.getCode() == 0 && commentsNew != null) {
                                if (commentsNew.getResult() != null) {
                                    int total = commentsNew.getResult().getTotal();
                                    // A total of zero or less shows the empty footer and hides the
                                    // badge. Otherwise the badge caps at 999+, so 1500 shows as
                                    // 999+ and 42 shows as 42.
                                    if (total <= 0) {
                                        footerLoadView.setEmptyBackGround();
                                        commentnumtext.setVisibility(View.INVISIBLE);
                                    } else {
                                        commentnumtext.setVisibility(View.VISIBLE);
                                        if (total > 999) {

                                            commentnumtext.setText("999+");
                                        } else {

                                            commentnumtext.setText(Integer.toString(total));
                                        }
                                        commit_sum.setText(total + " 评论");
                                        // The page count comes from the server. With 3 pages,
                                        // receiving page 3 marks the list complete, while page 1
                                        // or 2 leaves the footer ready for the next pull.
                                        if (commentsNew.getResult().getPages() <= curPage) {
                                            footerLoadView.setLoadAllComplete();
                                        } else {
                                            footerLoadView.goneForNextPull();
                                        }
                                    }


                                    List<CommentsNew.ResultBean.RecordsBean> comments = commentsNew.getResult().getRecords();
                                    // Page 1 replaces the list, which is how the reload after
                                    // posting a comment drops the old rows; later pages append.
                                    if (curPage == 1) {
                                        commentsAdapter.clear();
                                    }
                                    commentsAdapter.addAll(comments);
                                    commentsAdapter.notifyDataSetChanged();

                                    // Advances only after a parsed page, so a failed request asks
                                    // for the same page on the next scroll.
                                    curPage++;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });


    }

    /**
     * CommentAction posts the text in editText for newsItem. On success the list reloads from page
     * 1 so the new comment appears, and the input is cleared. Failures are left to CommentAction.
     */
    private void comment() {
        new CommentAction().commentDetail(this, newsItem, editText).setOnCommentChangeListener(new CommentAction.onCommentChangeListener() {
            @Override
            public void onSuccess() {
                AlertUtils.getsingleton().toast(getResources().getString(R.string.commitok));
                curPage = 1;
                getComments();
                editText.setText("");

            }

            @Override
            public void onFail(Call call, Exception e, int id) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initChatPan.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void upView(EventbusLivebean t) {

    }


    @Subscribe(sticky = true)
    public void updateSc(EventbusLivebean eventbusLivebean) {


    }


    /**
     * Inserts b at the selection start, so with text selected it goes before the selection rather
     * than replacing it.
     */
    private void addChar(EditText editText, String b) {


        int index = editText.getSelectionStart();
        Editable editable = editText.getText();//获取EditText的文字
        editable.insert(index, b);//光标
    }

    /**
     * Holds the loaded comments in list: addAll appends a page and clear empties it, and the
     * caller must follow either with notifyDataSetChanged. Each row shows a comment, its praise
     * control, a time line ending in a clickable reply link, and up to two sub-comments. The
     * adapter is also the rows' click listener for opening a comment thread and toggling a
     * comment's praise.
     */
    public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {

        List<CommentsNew.ResultBean.RecordsBean> list = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        /**
         * Format string filled with the reply count in setChildComments.
         */
        String viewallcomments = getResources().getString(R.string.viewallcomments);
        ForegroundColorSpan text_normalspan = new ForegroundColorSpan(getResources().getColor(R.color.text_normal));
        /**
         * One builder and one set of span objects are reused for every row's time line; getView
         * clears and refills them before each setText.
         */
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        /**
         * The reply link is drawn at 13sp, converted to pixels with the current display metrics.
         */
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
        /**
         * Tapping the reply link marks the row's comment as the reply target on editText and opens
         * the keyboard. The keyboard's show callback then keeps that target for the hint.
         */
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommentsNew.ResultBean.RecordsBean reply = (CommentsNew.ResultBean.RecordsBean) widget.getTag(R.id.statustext);
                editText.setTag(reply);
                editText.setText(null);
                editText.setHint("回复  " + reply.getNickName());
                KeyBoardUtils.showKeyBoard(editText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉下划线
            }
        };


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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment_newsdetail, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final CommentsNew.ResultBean.RecordsBean item = list.get(position);
            // Stores the adapter position on the row so updateItem can find the visible row for a
            // comment.
            viewHolder.itemView.setTag(R.layout.item_comment_newsdetail, position);

            viewHolder.nametext.setText(item.getNickName());
            viewHolder.contenttext.setText(item.getComment());
            String timeStr = formatUtils.timeStrToHumanity(item.getCreateTime());
            ssb.clear();
            ssb.append(timeStr + " · 回复");
            // The spans cover the five characters of the appended reply suffix. With a 6-character
            // time string they run from 6 to 11, leaving the time itself in the default style.
            ssb.setSpan(absoluteSizeSpan, timeStr.length(), timeStr.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(clickableSpan, timeStr.length(), timeStr.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Without a link movement method, the clickable span receives no taps.
            viewHolder.timetext.setMovementMethod(LinkMovementMethod.getInstance());//必须要设置
            ssb.setSpan(text_normalspan, timeStr.length(), timeStr.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // The reply span reads this tag from the tapped TextView to know which comment is
            // being answered.
            viewHolder.timetext.setTag(R.id.statustext, item);
            viewHolder.timetext.setText(ssb);

            if (!TextUtils.isEmpty(item.getIcon())) {
                Glide.with(YshnVideoActivity.this).load(item.getIcon()).into(viewHolder.logoimg);
            } else {
                // Clearing first cancels any pending load for a recycled row, so an older avatar
                // cannot replace the default image afterwards.
                Glide.with(YshnVideoActivity.this).clear(viewHolder.logoimg);
                viewHolder.logoimg.setImageResource(R.drawable.avatar_default);
            }

            viewHolder.praisecontainer.setTag(R.id.praisecontainer, position);
            viewHolder.praiseimg.setSelected(item.isLikesFlag());
            viewHolder.praisenumtext.setSelected(item.isLikesFlag());
            viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(item.getLikesNum()));
            viewHolder.commentlayout.setTag(R.id.commentlayout, position);

            // Text sizes are reset only when the content size differs from the configured normal
            // size, so rows already at that size skip the calls.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_16(viewHolder.contenttext.getTextSize())) {
                viewHolder.contenttext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                viewHolder.contenttext1.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                viewHolder.contenttext2.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
            }
            setChildComments(viewHolder, item);

            return convertView;
        }

        /**
         * Shows sub-comments according to the reply count. 0 hides the block, 1 shows the first, 2
         * shows both, and 3 or more shows the first two plus a line built from viewallcomments
         * with the count. It reads the first one or two entries of getSubComment, so that list
         * must hold at least as many entries as are shown.
         */
        private void setChildComments(ViewHolder viewHolder, CommentsNew.ResultBean.RecordsBean item) {
            List<CommentsNew.ResultBean.RecordsBean.SubCommentBean> childComment = item.getSubComment();
            //子评论
            if (item.getReplyNum() == 0) {
                viewHolder.commentlayout.setVisibility(View.GONE);
            } else if (item.getReplyNum() == 1) {
                viewHolder.commentlayout.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout1.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout2.setVisibility(View.GONE);
                viewHolder.moretext.setVisibility(View.GONE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean childComment1 = childComment.get(0);
                viewHolder.nametext1.setText(childComment1.getNickname());
                viewHolder.contenttext1.setText(childComment1.getComment());

            } else if (item.getReplyNum() == 2) {
                viewHolder.commentlayout.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout1.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout2.setVisibility(View.VISIBLE);
                viewHolder.moretext.setVisibility(View.GONE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean childComment1 = childComment.get(0);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean childComment2 = childComment.get(1);
                viewHolder.nametext1.setText(childComment1.getNickname());
                viewHolder.contenttext1.setText(childComment1.getComment());
                viewHolder.nametext2.setText(childComment2.getNickname());
                viewHolder.contenttext2.setText(childComment2.getComment());
            } else {
                viewHolder.commentlayout.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout1.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout2.setVisibility(View.VISIBLE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean childComment1 = childComment.get(0);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean childComment2 = childComment.get(1);
                viewHolder.nametext1.setText(childComment1.getNickname());
                viewHolder.contenttext1.setText(childComment1.getComment());
                viewHolder.nametext2.setText(childComment2.getNickname());
                viewHolder.contenttext2.setText(childComment2.getComment());

                viewHolder.moretext.setVisibility(View.VISIBLE);
                viewHolder.moretext.setText(String.format(viewallcomments, item.getReplyNum()));
            }
        }

        /**
         * Callers must follow with notifyDataSetChanged.
         */
        public void clear() {
            list.clear();
        }

        public void addAll(List<CommentsNew.ResultBean.RecordsBean> list) {
            this.list.addAll(list);
        }


        /**
         * The row, the sub-comment block and the praise container all use this listener; only the
         * sub-comment block and the praise container have actions.
         */
        @Override
        public void onClick(View v) {


            // Opens the comment's thread with request code 106; onActivityResult passes the
            // returned comment to updateItem.
            if (v.getId() == R.id.commentlayout) {
                int position = (int) v.getTag(R.id.commentlayout);
                CommentsNew.ResultBean.RecordsBean commentBean = list.get(position);
                //跳转到详情界面
                Intent intent = new Intent(YshnVideoActivity.this, PopCommentActivity.class);
                Intent intent1 = intent.putExtra("EXTRA_TYPE", 0)
                        .putExtra("EXTRA", commentBean)
                        .putExtra("EXTRA_1", newsItem);
                YshnVideoActivity.this.startActivityForResult(intent1, 106);
                YshnVideoActivity.this.overridePendingTransition(R.anim.slide_bottom_in, 0);

            } else if (v.getId() == R.id.praisecontainer) {//点赞
                int position = (int) v.getTag(R.id.praisecontainer);

                // The container's plain tag is its ViewHolder, set in the ViewHolder constructor,
                // while its position is stored under the R.id.praisecontainer key.
                final ViewHolder holder = (ViewHolder) v.getTag();
                final boolean hasPraised = holder.praiseimg.isSelected();
                CommentsNew.ResultBean.RecordsBean commentBean = list.get(position);
                if (AppHelper.isLogined()) {
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("businessId", "YSNYAPP_PL");//评论
                    map1.put("objectId", commentBean.getCommentId());
                    map1.put("objectType", "PL");
                    map1.put("objectInfo", commentBean.getComment());
                    map1.put("parentId", newsItem.getId());
                    map1.put("operationType", "DZ");
                    map1.put("userId", SharePreferenceU.getUserId());
                    final String actionUrl;
                    // The current selection picks the endpoint: a praised comment is withdrawn,
                    // otherwise it is praised.
                    if (hasPraised) {
                        actionUrl = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
                    } else {
                        actionUrl = Constant.BASE_HUDONG + "/TB/user/operation";
                    }
                    OkHttpUtils//
                            .post()//
                            .url(actionUrl)
                            .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                            .params(map1)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    String in = e.toString();
                                    Log.e("错误", in);
                                    if (in.contains("401")) {
                                        AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                        AppHelper.cleanLoginState();
                                        AppHelper.jumpLogin(YshnVideoActivity.this);
                                    }
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        LogUtils.e("返回", actionUrl + response);
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        if (code == 0) {
                                            // Only a code 0 reply flips the state and moves the
                                            // count by one: 9 with no praise becomes 10, and 10
                                            // with praise becomes 9.
                                            holder.praiseimg.setSelected(!hasPraised);
                                            holder.praisenumtext.setSelected(!hasPraised);
                                            commentBean.setLikesFlag(!hasPraised);
                                            if (hasPraised) {
                                                commentBean.setLikesNum(commentBean.getLikesNum() - 1);
                                                holder.praisenumtext.setText(formatUtils.numToHumaniy(commentBean.getLikesNum()));
                                            } else {
                                                commentBean.setLikesNum(commentBean.getLikesNum() + 1);
                                                holder.praisenumtext.setText(formatUtils.numToHumaniy(commentBean.getLikesNum()));
                                            }
                                        } else if (code == 610) {//用户无法通过验证
                                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                            AppHelper.cleanLoginState();
                                            AppHelper.jumpLogin(YshnVideoActivity.this);
                                        } else {
                                            AlertUtils.getsingleton().toast("操作失败");
                                        }
                                    } catch (Exception e) {
                                        AlertUtils.getsingleton().toast("数据有误");
                                    }
                                }
                            });
                } else {
                    //直接点赞
                    holder.praiseimg.setSelected(!hasPraised);
                    // Without a login, only the two icons flip; no request is sent, and the count
                    // and the stored comment stay unchanged.
                    holder.praisenumtext.setSelected(!hasPraised);
                }
            }
        }

        /**
         * Copies the praise and sub-comment fields from a comment returned by the thread screen
         * into the stored entry found by indexOf, which relies on the bean's equals. It then
         * redraws only the visible row whose position tag matches. Header and footer carry no such
         * tag and are skipped, and rows off screen pick up the data in getView. A comment that is
         * not in list is ignored.
         */
        public void updateItem(CommentsNew.ResultBean.RecordsBean comment) {
            int index = list.indexOf(comment);
            if (index >= 0) {
                CommentsNew.ResultBean.RecordsBean recordsBean = list.get(index);
                recordsBean.setLikesNum(comment.getLikesNum());
                recordsBean.setLikesFlag(comment.isLikesFlag());
                recordsBean.setReplyNum(comment.getReplyNum());
                recordsBean.setSubComment(comment.getSubComment());

                int i = listView.getChildCount();
                for (int j = 0; j < i; j++) {
                    View v = listView.getChildAt(j);

                    Object tag = v.getTag(R.layout.item_comment_newsdetail);
                    if (tag != null && ((Integer) tag) == index) {
                        ViewHolder viewHolder = (ViewHolder) v.getTag();
                        viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(comment.getLikesNum()));
                        viewHolder.praiseimg.setSelected(comment.isLikesFlag());


                        setChildComments(viewHolder, comment);
                    }
                }
            }
        }

        /**
         * Looks up the row's views once per inflated row and wires the adapter as listener. The
         * praise container gets the holder as its plain tag so onClick can reach the sibling
         * views.
         */
        class ViewHolder {
            View itemView;
            AvatarImageView logoimg;
            View praisecontainer;
            ImageView praiseimg;
            TextView praisenumtext;
            TextView nametext, contenttext, timetext, nametext1, nametext2;
            TextView contenttext1, contenttext2;
            private View commentlayout, usercommentlayout1, usercommentlayout2;
            private final TextView moretext;

            public ViewHolder(View itemView) {
                this.itemView = itemView;

                itemView.setOnClickListener(CommentsAdapter.this);
                logoimg = (AvatarImageView) itemView.findViewById(R.id.user_logo);
                praisecontainer = itemView.findViewById(R.id.praisecontainer);
                praisecontainer.setOnClickListener(CommentsAdapter.this);
                praisecontainer.setTag(this);
                praiseimg = (ImageView) itemView.findViewById(R.id.praiseimg);
                praisenumtext = (TextView) itemView.findViewById(R.id.praisetext);
                nametext = (TextView) itemView.findViewById(R.id.nametext);
                contenttext = (TextView) itemView.findViewById(R.id.contenttext);
                timetext = (TextView) itemView.findViewById(R.id.statustext);

                nametext1 = (TextView) itemView.findViewById(R.id.nametext1);
                nametext2 = (TextView) itemView.findViewById(R.id.nametext2);
                contenttext1 = (TextView) itemView.findViewById(R.id.contenttext1);
                contenttext2 = (TextView) itemView.findViewById(R.id.contenttext2);
                commentlayout = itemView.findViewById(R.id.commentlayout);
                commentlayout.setOnClickListener(CommentsAdapter.this);
                usercommentlayout1 = itemView.findViewById(R.id.usercommentlayout1);
                usercommentlayout2 = itemView.findViewById(R.id.usercommentlayout2);
                moretext = (TextView) itemView.findViewById(R.id.moretext);

            }
        }
    }


    /**
     * 调取收藏接口
     */
    public void solveSc() {
        // For a logged-in user, collects the article or withdraws the collection, choosing the
        // endpoint from scImg's selection at tap time. On code 0 the reply flips scImg according
        // to its selection when the reply arrives. Code 610 and a 401 error both clear the login
        // and open the login screen, and other failures show a toast. Without a login, it goes
        // straight to the login screen.
        if (AppHelper.isLogined()) {
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("businessId", "YSNYAPP_WZ");
            map1.put("objectId", newsItem.getId());
            map1.put("objectInfo", newsItem.getTitle());
            map1.put("objectType", "WZ");
            map1.put("operationType", "SC");
            map1.put("userId", SharePreferenceU.getUserId());
            final String actionUrl;
            if (scImg.isSelected()) {
                actionUrl = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
            } else {
                actionUrl = Constant.BASE_HUDONG + "/TB/user/operation";
            }
            OkHttpUtils//
                    .post()//
                    .url(actionUrl)
                    .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                    .params(map1)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String in = e.toString();
                            Log.e("错误", in);
                            if (in.contains("401")) {
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(YshnVideoActivity.this);
                            } else {
                                AlertUtils.getsingleton().toast("收藏失败，请检查网络");
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                LogUtils.e("返回", response);
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    if (scImg.isSelected()) {
                                        AlertUtils.getsingleton().toast("取消收藏");

                                        scImg.setSelected(false);
                                    } else {
                                        AlertUtils.getsingleton().toast("收藏成功");
                                        scImg.setSelected(true);
                                    }
                                } else if (code == 610) {//用户无法通过验证
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(YshnVideoActivity.this);
                                } else {
                                    AlertUtils.getsingleton().toast("收藏失败");
                                }
                            } catch (Exception e) {
                                AlertUtils.getsingleton().toast("收藏失败");
                            }
                        }
                    });
        } else {
            goLogin();
        }
    }

    /**
     * Follows the same flow for the article's praise, but the direction is fixed at tap time and
     * checked again on reply. On code 0 it flips dzImg, changes newsItem's praise number by one,
     * and redraws the heart and count: 20 becomes 21 on praise, or 19 on withdrawal.
     */
    public void solveDz() {
        if (AppHelper.isLogined()) {
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("businessId", "YSNYAPP_WZ");
            map1.put("objectId", newsItem.getId());
            map1.put("objectInfo", newsItem.getOrigin());
            map1.put("objectType", "WZ");
            map1.put("operationType", "DZ");
            map1.put("userId", SharePreferenceU.getUserId());
            final String actionUrl;
            // Captured before the request so the reply handler can tell which action the reply
            // belongs to.
            final boolean withdraw = dzImg.isSelected();
            if (withdraw) {
                actionUrl = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
            } else {
                actionUrl = Constant.BASE_HUDONG + "/TB/user/operation";
            }
            OkHttpUtils//
                    .post()//
                    .url(actionUrl)
                    .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                    .params(map1)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String in = e.toString();
                            Log.e("错误", in);
                            if (in.contains("401")) {
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(YshnVideoActivity.this);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                LogUtils.e("返回", actionUrl + response);
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    // A second reply for the same action (a second tap before
                                    // the first reply) changes nothing.
                                    if (withdraw != dzImg.isSelected()) return;
                                    if (withdraw) {
                                        AlertUtils.getsingleton().toast("取消点赞");
                                        dzImg.setSelected(false);
                                        newsItem.setPraiseNumber(newsItem.getPraiseNumber() - 1);
                                        praiseimg.setImageResource(R.drawable.ic_heart_white);
                                        praisetext.setText(formatUtils.numToHumaniy(newsItem.getPraiseNumber()));
                                    } else {
                                        AlertUtils.getsingleton().toast("点赞成功");
                                        dzImg.setSelected(true);
                                        newsItem.setPraiseNumber(newsItem.getPraiseNumber() + 1);
                                        praiseimg.setImageResource(R.drawable.ic_heart_help_true);
                                        praisetext.setText(formatUtils.numToHumaniy(newsItem.getPraiseNumber()));
                                    }
                                } else if (code == 610) {//用户无法通过验证
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(YshnVideoActivity.this);
                                } else {
                                    AlertUtils.getsingleton().toast("操作失败");
                                }
                            } catch (Exception e) {
                                AlertUtils.getsingleton().toast("返回数据有误");
                            }
                        }
                    });
        } else {
            goLogin();
        }
    }

    private void goLogin() {

        AppHelper.jumpLogin(this);
    }


    /**
     * 调取分享面板
     */
    private void showShare() {
        // Sharing needs a share URL; without one, only a toast appears.
        if (newsItem.getShareUrl() == null) {
            Toast.makeText(this, "此视频不可分享", Toast.LENGTH_SHORT).show();
        } else {
            if (shareSDKUtils == null) {
                shareSDKUtils = new ShareSDKUtils(this);
            }
            shareSDKUtils.setShareInfo(newsItem.getShareInfo());
            shareSDKUtils.showPop();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard for the touched view's window and returns false, so the view still
        // handles the touch.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 106 is the request code used when CommentsAdapter opens a comment thread. A RESULT_OK
        // reply must carry the updated comment under EXTRA.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            CommentsNew.ResultBean.RecordsBean comment = (CommentsNew.ResultBean.RecordsBean) data.getSerializableExtra("EXTRA");

            commentsAdapter.updateItem(comment);
            LogUtils.i("jfkdslada", "onActivityResult" + comment.toString());
        }
    }




}
