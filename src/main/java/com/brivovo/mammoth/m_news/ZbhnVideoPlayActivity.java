/*
 * Plays one scenic-spot video or live stream and shows a paged comment list beneath it, with a
 * header of related content. onCreate builds the views. setView then fills the labels and fetches
 * the weather and the article detail, whose tag lists feed the hot, short-video, panorama and
 * guide sections. getComments loads page one. onResume starts the player for the newsItem field,
 * and tapping a hot card restarts it through resetVideo. curPage and loadingComments drive comment
 * paging. The like, collect and reply actions post to the interaction service and flip view
 * selection on success.
 */
package com.brivovo.mammoth.m_news;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.business.CommentAction;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.model.EventbusLivebean;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.Weather;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.FooterLoadViewPull;
import com.brivovo.mammoth.widgets.MyVideoView;
import com.brivovo.mammoth.widgets.bannerview.BannerViewPager;
import com.brivovo.mammoth.widgets.bannerview.BaseBannerAdapter;
import com.brivovo.mammoth.widgets.bannerview.BaseViewHolder;
import com.brivovo.mammoth.widgets.recylerlinktablayout.SpaceItemDecoration;
import com.brivovo.mammoth.widgets.viewpager2.CornerImageView;
import com.brivovo.mammoth.widgets.viewpager2.ViewPager2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the collect, send and share icons. The method
 * references passed in initView send the praise taps to the same onClick switch.
 */
public class ZbhnVideoPlayActivity extends FloatingPlayerControlActivity implements View.OnClickListener, View.OnTouchListener {
    private View announcecover;
    private TextView covertitletext, coverstamptext;
    private MyVideoView videoView;
    private TextView scenicpointtext, regiontext, scenictext, weathertext;
    ListView listView;
    private StrategyAdapter strategyAdapter;
    View relatednewsHeader;
    FooterLoadViewPull footerLoadView;
    CommentsAdapter commentsAdapter;
    /**
     * This is the 1-based page number for the next comments request. getComments increments it
     * only after a page is applied, and comment() sets it back to 1 so that the list reloads from
     * the start.
     */
    int curPage = 1;
    FormatUtils formatUtils;
    private ShareSDKUtils shareSDKUtils;
    private HotRecyclerAdapter hotRecyclerAdapter;
    private RecyclerView hotrecycler;
    private TextView descriptext;
    private TextView viewtext;
    private TextView praisetext;
    private TextView commenttext;
    private RecyclerView shortvideorecycler;
    private RecyclerView strategyrecycler;
    private ShortRecyclerAdapter shortRecyclerAdapter;
    private View shortvideolayout;
    private View strategylayout;
    private View wholescenelayout;
    /**
     * The banner holds NewsItem pages bound by BannerAdapter.ImageViewHolder. Its current item
     * indexes getData() in both the page callback and the praise click.
     */
    private BannerViewPager<NewsItem, BannerAdapter.ImageViewHolder> wholescenebanner;
    private BannerAdapter bannerAdapter;
    private TextView wholescene_titletext_top;
    /**
     * setView's article-detail reply assigns this field, so it stays null until that request
     * succeeds.
     */
    private ArticleDetail.ResultBean articleDetail;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The method forwards to the base class and logs. This class does no layout work of its
        // own here.
        LogUtils.i("fjdksalfkda", "onConfigurationChanged");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.IsBookPlay = 3;
        formatUtils = new FormatUtils();
        ScreenUtils.setStatusBarBlack(this);

        setContentView(R.layout.activity_videoplay_zbhn);
        // Keeps the display awake for as long as this window is showing, so the screen timeout
        // does not interrupt long playback.
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The matching unregister is in onDestroy. This registration connects the two sticky
        // subscriber methods at the end of the class.
        EventBus.getDefault().register(this);
        // initView must run before setView and getComments, because both write into the views and
        // adapters that it creates.
        initView();
        setView(newsItem);

        // curPage starts at 1, so this call loads the first page. Later pages come from the list's
        // scroll listener.
        getComments();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first one, so returning to the screen calls
        // startPlayer again. When onGoingVideoInfo is set, playback continues from its saved
        // position instead of from the start.
        startPlayer(newsItem);

    }

    private void initView() {

        announcecover = findViewById(R.id.announcecover);
        // The cover's title and time views are looked up inside announcecover, so they cannot be
        // confused with other views that share the titletext id.
        covertitletext = (TextView) announcecover.findViewById(R.id.titletext);
        coverstamptext = (TextView) announcecover.findViewById(R.id.stamptext);

        videoView = (MyVideoView) findViewById(R.id.customvideoview);
        // Sets up the player chrome: back navigation, a share button only in full screen, no
        // title, a viewer count and a scenic-info overlay. The share callback reuses showShare, so
        // the null share URL check applies to it as well.
        videoView.getConfig()
                .hasBackNav(true)
                .hasShareOnlyFullScreen(true)
                .hasTitle(false)
                .hasViewerNums(true)
                .setOnShareClickListener(new MyVideoView.OnShareClickListener() {
                    @Override
                    public void onShare() {
                        showShare();
                    }
                })
                .hasScenicInfo(true);
        videoView.setVideocompletetint("视频播放完毕");

        scenicpointtext = (TextView) findViewById(R.id.scenicpointtext);
        regiontext = (TextView) findViewById(R.id.regiontext);
        scenictext = (TextView) findViewById(R.id.scenictext);
        weathertext = (TextView) findViewById(R.id.weathertext);

        listView = (ListView) findViewById(R.id.listview);
        footerLoadView = new FooterLoadViewPull(this);
        // The footer here and the header added further down both go in before setAdapter. On older
        // platform versions, ListView rejects addHeaderView and addFooterView once an adapter is
        // set.
        listView.addFooterView(footerLoadView);
        // Passing listView as the parent with attachToRoot false lets the header's XML layout
        // params resolve against the ListView without adding the header twice.
        relatednewsHeader = getLayoutInflater().inflate(R.layout.header_videoplay_zbhn, listView, false);
        descriptext = (TextView) relatednewsHeader.findViewById(R.id.descriptext);

        hotrecycler = (RecyclerView) relatednewsHeader.findViewById(R.id.hotrecycler);
        hotrecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Cards in the hot row are spaced 10dp apart, converted to pixels by ScreenUtils.dp2px.
        // The short-video and guide rows use 9dp.
        hotrecycler.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(10)));
        hotRecyclerAdapter = new HotRecyclerAdapter();
        hotrecycler.setAdapter(hotRecyclerAdapter);
        //全景云游
        wholescenelayout = relatednewsHeader.findViewById(R.id.wholescenelayout);
        wholescenebanner = (BannerViewPager) wholescenelayout.findViewById(R.id.wholescenebanner);
        // Keeps the overlay title in step with the banner page, using the selected position as an
        // index into getData(). wholescene_titletext_top is looked up a few lines below, before
        // any data reaches the banner in setView's reply.
        wholescenebanner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                NewsItem item = wholescenebanner.getData().get(position);
                wholescene_titletext_top.setText(item.getTitle());
            }
        });
        bannerAdapter = new BannerAdapter();
        bannerAdapter.setCanLoop(true);
        // create() is called last, after the adapter and the 800 ms page scroll duration are set.
        // Pages arrive later through refreshData in setView.
        wholescenebanner.setAdapter(bannerAdapter).setScrollDuration(800).create();//设置滚动时间

        wholescene_titletext_top = (TextView) wholescenelayout.findViewById(R.id.titletext_top);

        praisetext = (TextView) wholescenelayout.findViewById(R.id.praisetext);
        // In the panorama block, this praise view likes the banner's current page through the
        // R.id.praisetext case of onClick. getDumpInfo and solveDz also read and set its selected
        // state.
        praisetext.setOnClickListener(this::onClick);

        viewtext = (TextView) wholescenelayout.findViewById(R.id.viewtext);
        commenttext = (TextView) wholescenelayout.findViewById(R.id.commenttext);
        //短视频
        shortvideolayout = relatednewsHeader.findViewById(R.id.shortvideolayout);
        shortvideorecycler = (RecyclerView) (shortvideolayout).findViewById(R.id.shortvideorecycler);
        shortvideorecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shortvideorecycler.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(9)));
        shortRecyclerAdapter = new ShortRecyclerAdapter();
        shortvideorecycler.setAdapter(shortRecyclerAdapter);


        //攻略
        strategylayout = relatednewsHeader.findViewById(R.id.strategylayout);
        strategyrecycler = (RecyclerView) (strategylayout).findViewById(R.id.strategyrecycler);
        strategyrecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        strategyrecycler.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(9)));
        strategyAdapter = new StrategyAdapter();
        strategyrecycler.setAdapter(strategyAdapter);


        listView.addHeaderView(relatednewsHeader);
        commentsAdapter = new CommentsAdapter();
        listView.setAdapter(commentsAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading starts only when scrolling stops with the very last row in view.
                // getCount includes the header and footer, so with a header, 10 comments and the
                // footer the count is 12, and the load triggers when position 11, the footer, is
                // visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    // The footer's no-data state stops requests once every page is loaded.
                    // loadingComments keeps a second request from starting while one is still in
                    // flight.
                    if (!footerLoadView.hasNoData() && !loadingComments) {
                        footerLoadView.setLoading();
                        getComments();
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
        commentnumtext_bottom = (TextView) findViewById(R.id.commentnumtext);
        scImg = (ImageView) findViewById(R.id.collectimg);
        shareImg = (ImageView) findViewById(R.id.shareimg);
        sendtext = (TextView) findViewById(R.id.sendtext);
        scImg.setOnClickListener(this::onClick);
        sendtext.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edittext);

        praiseimg_bottom = (ImageView) findViewById(R.id.praiseimg_bottom);
        praiseimg_bottom.setOnClickListener(this::onClick);
        // Switches the bottom bar between the input row, shown with the keyboard, and the action
        // icons, shown without it. The EditText's tag carries the reply target between the two
        // states.
        keyBoardUtils = new KeyBoardUtils(new KeyBoardUtils.OnKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int y) {

                if (!editText.isFocused()) {
                    editText.requestFocus();
                }
                editText.setCursorVisible(true);
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                sendtextLayout.setVisibility(View.VISIBLE);
                bottomActionLayout.setVisibility(View.GONE);
                // The tag is the comment being replied to, set by the reply span in
                // CommentsAdapter. Null means a new top-level comment. The text is cleared each
                // time the keyboard opens.
                CommentsNew.ResultBean.RecordsBean tag = (CommentsNew.ResultBean.RecordsBean) editText.getTag();
                editText.setText(null);
                if (tag == null) {
                    editText.setHint(getResources().getString(R.string.leavemessage));
                } else {
                    editText.setHint("回复  " + tag.getNickName());
                }

            }

            @Override
            public void keyBoardHide(int y) {
                editText.setCursorVisible(false);
                // The pen icon is chosen from the text before the lines below clear it, so it
                // appears only if the box was already empty.
                if (TextUtils.isEmpty(editText.getText())) {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.pen_comment_gray_45, 0, 0, 0);
                } else {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
                sendtextLayout.setVisibility(View.GONE);
                bottomActionLayout.setVisibility(View.VISIBLE);
                // Dropping the tag ends reply mode, so the next keyboard show writes a top-level
                // comment with the default hint.
                editText.setTag(null);
                editText.setText(null);
                editText.setHint(getResources().getString(R.string.leavemessage));
            }

        }, this);

    }

    /**
     * Fills the scenic labels for the item, then makes two asynchronous requests. The weather
     * lookup fills the weather text. The article detail fills the description and the four header
     * sections, then loads the like and collect state.
     */
    private void setView(NewsItem newsItem) {
        String name = newsItem.getExtField("景点");
        scenicpointtext.setText(name);
        String city = newsItem.getExtField("城市");
        regiontext.setText(city);
        String extField = newsItem.getExtField("景区");
        scenictext.setText(extField);
        // The scenic labels are written twice, once under the video and once into the player's
        // overlay fields, so that both show the same values.
        videoView.scenicpointtext.setText(name);
        videoView.scenictext.setText(extField);

        videoView.viewtext.setText(formatUtils.numToHumaniy(newsItem.getClickNum()));

        // The weather lookup is keyed by the city ext field. Its reply writes weather and
        // temperature, separated by a space, to both the page and the player overlay.
        NetUtils.getWeather(city, new Weather.WeatherCallBack() {
            @Override
            public void onResponse(Weather response, int id) {
                // A null reply is ignored. Any exception while reading the result is dropped,
                // which leaves the earlier weather text in place.
                if (response != null) {
                    try {
                        Weather.ResultBean result = response.getResult();
                        String temperature = result.getTemperature();
                        String weather = result.getWeather();
                        weathertext.setText(weather + " " + temperature);
                        videoView.weathertext.setText(weather + " " + temperature);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // The article detail is requested by the item id. Its reply fills the description, the
        // header sections chosen by tag name, and the view count, and then starts getDumpInfo.
        NetUtils.getSpecialArticleDetails(newsItem.getId(), new ArticleDetail.ArticleDetailCallBack() {
            @Override
            public void onResponse(ArticleDetail response, int id) {
                if (response != null) {

                    try {
                        articleDetail = response.getResult();
                        String seoDescription = articleDetail.getSeoDescription();
                        ArrayList<NewsItem.TagListBean> tagList = articleDetail.getTagList();
                        descriptext.setText(seoDescription);

                        // Each tag name selects one section: hot live, short video, panorama tour
                        // or guide. Unknown names are ignored, and a later tag with the same name
                        // replaces the section filled by an earlier one.
                        if (!tagList.isEmpty()) {
                            for (NewsItem.TagListBean tagListBean : tagList) {
                                if ("热门直播".equals(tagListBean.getTagName())) {
                                    // refresh also moves the hot row's highlight to newsItem when
                                    // the related list contains it.
                                    hotRecyclerAdapter.refresh(tagListBean.getRelatedList());
                                } else if ("短视频".equals(tagListBean.getTagName())) {
                                    shortRecyclerAdapter.refresh(tagListBean.getRelatedList());
                                } else if ("全景云游".equals(tagListBean.getTagName())) {
                                    if (tagListBean.getRelatedList() != null && !tagListBean.getRelatedList().isEmpty()) {
                                        wholescene_titletext_top.setText(tagListBean.getRelatedList().get(0).getTitle());
                                    }
                                    wholescenebanner.refreshData(tagListBean.getRelatedList());
                                    // Jumps without animation to getListSize() × 1000, for example
                                    // 5000 for 5 items. That number is a multiple of the list
                                    // size, so it lines up with the first item when the looping
                                    // banner wraps positions by size, and it leaves room to swipe
                                    // backward.
                                    wholescenebanner.setCurrentItem(bannerAdapter.getListSize() * 1000, false);
                                } else if ("攻略".equals(tagListBean.getTagName())) {
                                    strategyAdapter.refresh(tagListBean.getRelatedList());
                                }

                            }
                        }
                        // This count comes from the article detail. The player overlay count set
                        // above comes from newsItem.
                        viewtext.setText(formatUtils.numToHumaniy(articleDetail.getClickNum()));

                        // A fresh NewsItem built from the detail supplies getDumpInfo with the
                        // detail's id and origin, not the values from the newsItem field.
                        NewsItem newsItem = new NewsItem();
                        newsItem.set(articleDetail);
                        getDumpInfo(newsItem);

                    } catch (Exception e) {
                        // Any exception in this block stops the remaining steps and is only
                        // logged. That includes a null tag list, or a null related list handed to
                        // an adapter's refresh.
                        LogUtils.e("获取信息3", e.toString());
                    }
                }
            }
        });
    }

    /**
     * Repeats setView's label and weather steps for the tapped item, then starts the player with
     * it. The article detail and comments are not reloaded. The newsItem field is not reassigned,
     * so share, like, collect and comments still use the item the screen opened with.
     */
    private void resetVideo(NewsItem newsItem) {
        String name = newsItem.getExtField("景点");
        scenicpointtext.setText(name);
        String city = newsItem.getExtField("城市");
        regiontext.setText(city);
        String extField = newsItem.getExtField("景区");
        scenictext.setText(extField);
        videoView.scenicpointtext.setText(name);
        videoView.scenictext.setText(extField);

        videoView.viewtext.setText(formatUtils.numToHumaniy(newsItem.getClickNum()));

        NetUtils.getWeather(city, new Weather.WeatherCallBack() {
            @Override
            public void onResponse(Weather response, int id) {
                if (response != null) {
                    try {
                        Weather.ResultBean result = response.getResult();
                        String temperature = result.getTemperature();
                        String weather = result.getWeather();
                        weathertext.setText(weather + " " + temperature);
                        videoView.weathertext.setText(weather + " " + temperature);
                    } catch (Exception e) {
                    }
                }
            }
        });

        startPlayer(newsItem);

    }

    /**
     * A live item is played from its stream-address ext field, unless its start time lies in the
     * future, in which case the announcement cover is shown instead. Any other item plays the URL
     * of its first VIDEO attachment.
     */
    private void startPlayer(NewsItem newsItem) {
        if (newsItem.isLive()) {
            ArrayList<NewsItem.ExtFieldsListBean> extFieldsListBeans = newsItem.getExtFieldsList();
            if (extFieldsListBeans != null) {
                for (NewsItem.ExtFieldsListBean extFieldsListBean : extFieldsListBeans) {
                    // Every ext field labelled as the start time is checked, so if the label
                    // appears more than once, the last one decides the cover's visibility.
                    if ("开始时间".equals(extFieldsListBean.getLabel())) {
                        Date start = formatUtils.parseTimeStr(extFieldsListBean.getFieldValue());
                        if (start != null) {
                            // A start time still in the future shows the cover with the formatted
                            // start time and the item title. A past or unparseable time hides the
                            // cover.
                            if (start.getTime() > System.currentTimeMillis()) {
                                announcecover.setVisibility(View.VISIBLE);
                                coverstamptext.setText("直播时间：" + formatUtils.formatMonth_Minutes(start));
                                covertitletext.setText(newsItem.getTitle());

                            } else {
                                announcecover.setVisibility(View.GONE);
                            }
                        } else {
                            announcecover.setVisibility(View.GONE);
                        }
                    }

                }
            }
            // The cover's visibility now decides the path. A live item without a start-time field
            // keeps whatever visibility the cover had before.
            if (announcecover.getVisibility() != View.VISIBLE) {
                //直播播放地址
                if (extFieldsListBeans != null) {
                    for (NewsItem.ExtFieldsListBean extFieldsListBean : extFieldsListBeans) {
                        if ("直播流地址".equals(extFieldsListBean.getLabel())) {
                            // originPath keeps the stream address next to the player's own copy.
                            // The loop stops at the first stream-address field.
                            originPath = extFieldsListBean.getFieldValue();
                            videoView.setOriginPath(originPath);
                            //如果有存储进度--续播
                            if (onGoingVideoInfo != null) {
                                videoView.start(onGoingVideoInfo.getCurPosition());
                            } else {
                                videoView.start();
                            }
                            break;
                        }
                    }
                }
            } else {
                // While the live stream has not begun, the player shows the item's default cover
                // image instead of starting.
                videoView.setAnnounceCover(newsItem.getDefaultCoverImg());
            }


        } else {
            //普通视频的播放
            ArrayList<NewsItem.ArticleAttachmentsListBean> videoList = newsItem.getArticleAttachmentsList();
            if (videoList != null) {
                // flag records whether any VIDEO attachment was found. Only the first one is
                // played, because of the break below.
                boolean flag = false;
                for (NewsItem.ArticleAttachmentsListBean video : videoList) {
                    if ("VIDEO".equals(video.getCategory())) {
                        flag = true;
                        originPath = video.getUrl();
                        videoView.setOriginPath(video.getUrl());
                        //如果有存储进度--续播
                        if (onGoingVideoInfo != null) {
                            videoView.start(onGoingVideoInfo.getCurPosition());
                        } else {
                            videoView.start();
                        }
                        break;
                    }
                }
                if (!flag) {
                    // A missing VIDEO attachment and a null attachment list both end in the same
                    // toast, without starting the player.
                    AlertUtils.getsingleton().toast("无法获取视频地址");
                }
            } else {
                AlertUtils.getsingleton().toast("无法获取视频地址");
            }
        }
    }

    @Override
    public void finish() {
        // Every finish returns newsItem to the caller under the key EXTRA with RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA", newsItem));
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen and stays on this screen. Otherwise the shared player is
        // released and the activity finishes.
        if (videoView.isFullScreen) {
            videoView.setUnFullScreen();
            return;
        } else {
            // The shared player is released only when this view holds a media player instance.
            if (videoView.ijkMediaPlayer != null) {
                MyPlayer.releasePlayer();
            }
        }
        // The caller receives newsItem under EXTRA on this path too, before the base class handles
        // back.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA", newsItem));

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each case maps one clickable view id to its action. Sending requires login and otherwise
        // opens the login screen.
        int id = v.getId();
        switch (id) {
            case R.id.collectimg: {
                solveSc();
            }
            break;
            case R.id.sendtext: {
                if (AppHelper.isLogined()) {
                    comment();
                } else {
                    goLogin();
                }

            }
            break;
            case R.id.shareimg: {
                showShare();
            }
            break;

            case R.id.praisetext: {
                // The banner's current item is used directly as an index into its data list to
                // find the page to like.
                int currentItem = wholescenebanner.getCurrentItem();
                solveDz(wholescenebanner.getData().get(currentItem));
            }
            break;

            // The bottom praise icon likes or unlikes the video itself.
            case R.id.praiseimg_bottom: {
                solveDz(newsItem);
            }
            break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the video view. onResume restarts playback through startPlayer.
        videoView.onPause();

    }

    /**
     * Sends two queries to the same check endpoint. The first uses the item's origin under type
     * LY. The second uses the item id under type SP, and its reply sets the like and collect
     * icons.
     */
    private void getDumpInfo(NewsItem newsItem) {
        GetBuilder getBuilder = OkHttpUtils.get().url(Constant.BASE_HUDONG + "/TB/user/checkLikeOrCollectEtc")
                .addParams("objectId", newsItem.getOrigin())
                .addParams("objectType", "LY")
                .addParams("commentVersion", "v2")
                .addParams("businessId", "YSNYAPP_LY");
        // The userId parameter is added only for a logged-in user, so a guest's query carries no
        // user.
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
                        JSONObject resultJson = jsonObject.getJSONObject("result");

                        boolean gz = resultJson.getBoolean("gz");
                    }
                } catch (JSONException e) {
                    LogUtils.e("获取结果1", e.toString());
                }
            }
        });

        // The second query is keyed by the item id under type SP, which matches the objectType and
        // businessId that solveDz and solveSc post with.
        GetBuilder getBuilder2 = OkHttpUtils.get().url(Constant.BASE_HUDONG + "/TB/user/checkLikeOrCollectEtc")
                .addParams("objectId", newsItem.getId())
                .addParams("objectType", "SP")
                .addParams("businessId", "YSNYAPP_SP");
        if (AppHelper.isLogined()) {
            getBuilder2.addParams("userId", SharePreferenceU.getUserId());
        }
        getBuilder2.build().execute(new StringCallback() {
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
                                                    JSONObject resultJson = jsonObject.getJSONObject("result");
                                                    boolean sc = resultJson.getBoolean("sc");
                                                    boolean dz = resultJson.getBoolean("dz");
                                                    // These selected states are what solveDz and solveSc
                                                    // read to choose between the operation and
                                                    // withdrawal endpoints.
                                                    praisetext.setSelected(dz);
                                                    scImg.setSelected(sc);
                                                }
                                            } catch (JSONException e) {
                                                LogUtils.e("获取结果1", e.toString());
                                            }
                                        }
                                    }
        );
    }

    /**
     * Set to true when a comments request starts, and cleared in both callbacks before anything
     * else. The scroll listener skips loading while it is true.
     */
    private boolean loadingComments;

    /**
     * Fetches page curPage of comments, 10 per page, and applies it to the comment list and the
     * comment counters. Page 1 replaces the list and later pages append to it.
     */
    public void getComments() {
        loadingComments = true;
        GetBuilder builder = OkHttpUtils.get();
        builder.url(Constant.BASE_GW + "/news-comment/get-comment-with-article-super")
                .addParams("businessId", "YSNYAPP");
        // The article id is the QFID when that is non-empty, and the item id otherwise.
        if (TextUtils.isEmpty(newsItem.getQFID())) {
            builder.addParams("articleId", newsItem.getId());
        } else {
            builder.addParams("articleId", newsItem.getQFID());
        }
        // userId is always sent, logged in or not. The page size is fixed at 10.
        builder.addParams("userId", SharePreferenceU.getUserId())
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
                            // Only a code-0 reply with a non-null result changes anything. A parse
                            // failure or other exception is dropped, and because loadingComments
                            // is already cleared, a later scroll can retry.
                            if (commentsNew.getCode() == 0) {

                                if (commentsNew != null && commentsNew.getResult() != null) {
                                    int total = commentsNew.getResult().getTotal();
                                    // With at least one comment, the counts show in both places.
                                    // When the server's page count is at or below curPage, the
                                    // footer is marked complete; for example, with 3 pages, the
                                    // reply for page 3 sets 3 <= 3.
                                    if (total > 0) {
                                        commentnumtext_bottom.setVisibility(View.VISIBLE);
                                        String formatTimeStr = formatUtils.numToHumaniy(total);
                                        commenttext.setText(formatTimeStr);
                                        commentnumtext_bottom.setText(formatTimeStr);

                                        if (commentsNew.getResult().getPages() <= curPage) {
                                            //全部加载完毕
                                            footerLoadView.setLoadAllComplete();
                                        } else {
                                            footerLoadView.goneForNextPull();
                                        }

                                    } else {

                                        // With zero comments, the footer shows its empty state,
                                        // the bottom badge is hidden but keeps its space, and the
                                        // header count reads 0.
                                        footerLoadView.setEmptyBackGround();
                                        commentnumtext_bottom.setVisibility(View.INVISIBLE);
                                        commenttext.setText(0 + "");
                                    }
                                    List<CommentsNew.ResultBean.RecordsBean> records = commentsNew.getResult().getRecords();
                                    // Page 1 clears the adapter first, so a reload after posting a
                                    // comment replaces the rows instead of appending duplicates.
                                    if (curPage == 1) {
                                        commentsAdapter.clear();
                                    }
                                    commentsAdapter.addAll(records);
                                    commentsAdapter.notifyDataSetChanged();
                                    // curPage advances only after a page is applied. A failed page
                                    // is therefore requested again with the same number on the
                                    // next load.
                                    curPage++;
                                }
                            }

                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * Hands the item and the input box to CommentAction. On success it shows a toast, reloads
     * comments from page 1 and empties the box. Failures do nothing here.
     */
    private void comment() {
        CommentAction action = new CommentAction();
        action.commentDetail(this, newsItem, editText).setOnCommentChangeListener(new CommentAction.onCommentChangeListener() {
            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @Override
            public void onSuccess() {
                AlertUtils.getsingleton().toast(getResources().getString(R.string.commitok));
                // Resetting curPage to 1 makes getComments clear the adapter and reload from the
                // first page, so the new comment appears.
                curPage = 1;
                getComments();
                editText.setText("");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在光标位置插入文字
     * **/
    private void addChar(EditText ed, String ext) {
        // Inserts at the selection start, leaving any selected text in place.
        int start = ed.getSelectionStart();// 光标的开始位置
        ed.getText().insert(start, ext);// 光标所在位置添加一个"ext"
    }

    /**
     * Adapter for the top-level comments in the ListView. It shows up to two replies inline per
     * row and handles reply, open-thread and like taps.
     */
    public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {
        List<CommentsNew.ResultBean.RecordsBean> list = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        String viewallcomments = getResources().getString(R.string.viewallcomments);
        ForegroundColorSpan normalSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_normal));
        /**
         * One builder and one span of each kind are reused for every row. getView clears the
         * builder before refilling it for the current record.
         */
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A single span instance serves all rows, so the record comes from the tag getView
                // stored on timetext. The record becomes editText's reply target, and the keyboard
                // is opened for the reply.
                CommentsNew.ResultBean.RecordsBean recordsBean = (CommentsNew.ResultBean.RecordsBean) widget.getTag(R.id.statustext);
                editText.setTag(recordsBean);
                editText.setText(null);
                editText.setHint("回复  " + recordsBean.getNickName());

                KeyBoardUtils.showKeyBoard(editText);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint tp) {
                super.updateDrawState(tp);
                // Removes the default link underline, so the reply word keeps only the size and
                // colour spans.
                tp.setUnderlineText(false);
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
            ViewHolder holder;
            if (convertView == null) {
                // The row is inflated without a parent. The holder is stored as the view's tag, so
                // recycled rows skip the lookups.
                convertView = inflater.inflate(R.layout.item_comment_newsdetail, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CommentsNew.ResultBean.RecordsBean recordsBean = list.get(position);

            // The position stored under the row layout's id is how updateItem finds the row that
            // is currently showing a record.
            holder.itemView.setTag(R.layout.item_comment_newsdetail, position);
            holder.nametext.setText(recordsBean.getNickName());
            holder.contenttext.setText(recordsBean.getComment());

            //时间格式化
            String time = formatUtils.timeStrToHumanity(recordsBean.getCreateTime());
            spannableStringBuilder.clear();
            spannableStringBuilder.append(time + " · 回复");
            // The three spans cover the 5 characters after the time, which are the separator and
            // the reply word. For a 4-character time, that is indexes 4 to 9 of a 9-character
            // text.
            spannableStringBuilder.setSpan(sizeSpan, time.length(), time.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan, time.length(), time.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // A LinkMovementMethod is needed for taps to reach the ClickableSpan.
            holder.timetext.setMovementMethod(LinkMovementMethod.getInstance());
            spannableStringBuilder.setSpan(normalSpan, time.length(), time.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.timetext.setTag(R.id.statustext, recordsBean);
            holder.timetext.setText(spannableStringBuilder);

            // Clearing the view's Glide request before setting the default avatar keeps a recycled
            // row from showing a late avatar from its earlier record.
            if (!TextUtils.isEmpty(recordsBean.getIcon())) {

                Glide.with(ZbhnVideoPlayActivity.this).load(recordsBean.getIcon()).into(holder.logoimg);
            } else {
                Glide.with(ZbhnVideoPlayActivity.this).clear(holder.logoimg);
                holder.logoimg.setImageResource(R.drawable.avatar_default);
            }
            // Position tags use view ids as keys. praisecontainer keeps its ViewHolder as its
            // plain tag, which the constructor sets.
            holder.praisecontainer.setTag(R.id.praisecontainer, position);
            holder.praiseimg.setSelected(recordsBean.isLikesFlag());
            holder.praisenumtext.setSelected(recordsBean.isLikesFlag());
            holder.praisenumtext.setText(formatUtils.numToHumaniy(recordsBean.getLikesNum()));
            holder.commentlayout.setTag(R.id.commentlayout, position);
            // The three text sizes are reset only when the content size differs from the app's
            // text style, so unchanged rows skip the relayout.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_16(holder.contenttext.getTextSize())) {
                holder.contenttext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                holder.contenttext1.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                holder.contenttext2.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
            }

            setChildComments(holder, recordsBean);
            return convertView;
        }

        //填充评论
        private void setChildComments(ViewHolder holder, CommentsNew.ResultBean.RecordsBean recordsBean) {
            // Shows inline replies by reply count. With 0, the block is hidden. With 1 or 2, that
            // many reply lines are shown. With more than 2, two lines plus a view-all link are
            // shown. subComment must hold at least as many entries as are shown.
            List<CommentsNew.ResultBean.RecordsBean.SubCommentBean> subComment = recordsBean.getSubComment();
            if (recordsBean.getReplyNum() == 0) {
                holder.commentlayout.setVisibility(View.GONE);
            } else if (recordsBean.getReplyNum() == 1) {

                holder.commentlayout.setVisibility(View.VISIBLE);
                holder.usercommentlayout1.setVisibility(View.VISIBLE);
                holder.usercommentlayout2.setVisibility(View.GONE);
                holder.moretext.setVisibility(View.GONE);


                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean1 = subComment.get(0);
                holder.nametext1.setText(subCommentBean1.getNickname());
                holder.contenttext1.setText(subCommentBean1.getComment());
            } else if (recordsBean.getReplyNum() == 2) {

                holder.commentlayout.setVisibility(View.VISIBLE);
                holder.usercommentlayout1.setVisibility(View.VISIBLE);
                holder.usercommentlayout2.setVisibility(View.VISIBLE);
                holder.moretext.setVisibility(View.GONE);

                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean1 = subComment.get(0);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean2 = subComment.get(1);

                holder.nametext1.setText(subCommentBean1.getNickname());
                holder.contenttext1.setText(subCommentBean1.getComment());

                holder.nametext2.setText(subCommentBean2.getNickname());
                holder.contenttext2.setText(subCommentBean2.getComment());
            } else {

                holder.commentlayout.setVisibility(View.VISIBLE);
                holder.usercommentlayout1.setVisibility(View.VISIBLE);
                holder.usercommentlayout2.setVisibility(View.VISIBLE);

                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean1 = subComment.get(0);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean2 = subComment.get(1);
                holder.nametext1.setText(subCommentBean1.getNickname());
                holder.contenttext1.setText(subCommentBean1.getComment());

                holder.nametext2.setText(subCommentBean2.getNickname());
                holder.contenttext2.setText(subCommentBean2.getComment());
                holder.moretext.setVisibility(View.VISIBLE);
                // Fills the view-all string with the reply count, for example 7 for a comment with
                // 7 replies.
                holder.moretext.setText(String.format(viewallcomments, recordsBean.getReplyNum()));
            }
        }

        public void clear() {
            list.clear();
        }

        public void addAll(List<CommentsNew.ResultBean.RecordsBean> records) {
            list.addAll(records);
        }

        @Override
        public void onClick(View v) {

            // A tap on the reply block opens PopCommentActivity for that record with request code
            // 106. The changed record comes back through onActivityResult.
            int vid = v.getId();
            if (vid == R.id.commentlayout) {//弹出评论
                // The position comes from the id-keyed tag that getView set, not from the holder.
                int position = (int) v.getTag(R.id.commentlayout);
                CommentsNew.ResultBean.RecordsBean recordsBean = list.get(position);
                startActivityForResult(new Intent(ZbhnVideoPlayActivity.this, PopCommentActivity.class)
                                .putExtra("EXTRA_TYPE", 0)
                                .putExtra("EXTRA", recordsBean)
                                .putExtra("EXTRA_1", newsItem)
                        , 106);
                overridePendingTransition(R.anim.slide_bottom_in, 0);
            } else if (vid == R.id.praisecontainer) {//点赞
                int position = (int) v.getTag(R.id.praisecontainer);
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                // The icon's current state decides whether the request withdraws or adds the like.
                boolean selected = viewHolder.praiseimg.isSelected();

                CommentsNew.ResultBean.RecordsBean recordsBean = list.get(position);

                if (AppHelper.isLogined()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("businessId", "YSNYAPP_PL");
                    params.put("objectId", recordsBean.getCommentId());
                    params.put("objectType", "PL");
                    params.put("objectInfo", recordsBean.getComment());
                    params.put("parentId", newsItem.getId());
                    params.put("operationType", "DZ");
                    params.put("userId", SharePreferenceU.getUserId());
                    // A like already shown is withdrawn. Otherwise a like operation is posted.
                    final String actionUrl = (selected ? Constant.BASE_HUDONG + "/TB/user/withdrawal " : Constant.BASE_HUDONG + "/TB/user/operation");
                    OkHttpUtils.post()
                            .url(actionUrl)
                            .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                            .params(params)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    String s = e.toString();
                                    Log.e("错误", s);
                                    // An unauthorized reply is detected only by 401 appearing in
                                    // the exception text. It clears the login state and opens the
                                    // login screen.
                                    if (s.contains("401")) {//未授权，需要重新登录
                                        AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                        AppHelper.cleanLoginState();
                                        AppHelper.jumpLogin(ZbhnVideoPlayActivity.this);
                                    }
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        LogUtils.e("返回", actionUrl + response);
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        // On code 0, the icon, the stored flag and the count are
                                        // all flipped together, so a later rebind shows the same
                                        // state. For example, a count of 12 becomes 13 when
                                        // liking.
                                        if (code == 0) {
                                            viewHolder.praiseimg.setSelected(!selected);
                                            viewHolder.praisenumtext.setSelected(!selected);
                                            recordsBean.setLikesFlag(!selected);
                                            if (selected) {
                                                recordsBean.setLikesNum(recordsBean.getLikesNum() - 1);
                                                viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(recordsBean.getLikesNum()));
                                            } else {
                                                recordsBean.setLikesNum(recordsBean.getLikesNum() + 1);
                                                viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(recordsBean.getLikesNum()));
                                            }

                                        } else if (code == 610) {
                                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                            AppHelper.cleanLoginState();
                                            AppHelper.jumpLogin(ZbhnVideoPlayActivity.this);
                                        } else {

                                            AlertUtils.getsingleton().toast("操作失败");
                                        }

                                    } catch (Exception e) {
                                        AlertUtils.getsingleton().toast("数据有误");
                                    }
                                }
                            });


                } else {

                    // Without login, only the two icons toggle. No request is sent and the
                    // record's flag and count are unchanged.
                    viewHolder.praiseimg.setSelected(!selected);
                    viewHolder.praisenumtext.setSelected(!selected);
                }

            }
        }

        /**
         * Finds the stored record with list.indexOf, which relies on RecordsBean's equals. It
         * copies the returned likes, flag, reply count and replies into that record, then redraws
         * only the visible row for that index.
         */
        public void updateItem(CommentsNew.ResultBean.RecordsBean recordsBean) {
            int index = list.indexOf(recordsBean);
            if (index >= 0) {
                list.get(index).setLikesNum(recordsBean.getLikesNum());
                list.get(index).setLikesFlag(recordsBean.isLikesFlag());
                list.get(index).setReplyNum(recordsBean.getReplyNum());
                list.get(index).setSubComment(recordsBean.getSubComment());

                int childCount = listView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = listView.getChildAt(i);
                    Object tag1 = childAt.getTag(R.layout.item_comment_newsdetail);
                    // Header and footer children carry no position tag and are skipped by the null
                    // check.
                    if (tag1 != null && (int) tag1 == index) {
                        ViewHolder viewHolder = ((ViewHolder) childAt.getTag());
                        viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(recordsBean.getLikesNum()));
                        viewHolder.praiseimg.setSelected(recordsBean.isLikesFlag());
                        setChildComments(viewHolder, recordsBean);
                    }

                }
            }
        }

        /**
         * Holds the row's views, found once per inflated row. The adapter is the click listener
         * for the row, the praise area and the reply block.
         */
        class ViewHolder {
            View itemView;
            AvatarImageView logoimg;
            ImageView praiseimg;
            TextView praisenumtext, nametext, contenttext, timetext, nametext1, nametext2, contenttext1, contenttext2;
            View praisecontainer;
            private View commentlayout, usercommentlayout1, usercommentlayout2;
            private final TextView moretext;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                // The row and the reply block both route to the adapter's onClick, which acts on
                // the reply block's id.
                this.itemView.setOnClickListener(CommentsAdapter.this);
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
     * Likes or unlikes the given item by posting to the operation or withdrawal endpoint under
     * type SP. Without login, it opens the login screen.
     */
    public void solveDz(NewsItem newsItem) {
        if (AppHelper.isLogined()) {
            Map<String, String> params = new HashMap<>();
            params.put("businessId", "YSNYAPP_SP");
            params.put("objectId", newsItem.getId());
            params.put("objectInfo", newsItem.getOrigin());
            params.put("objectType", "SP");
            params.put("operationType", "DZ");
            params.put("userId", SharePreferenceU.getUserId());
            // The action is captured when the request is sent. praisetext's state at send time,
            // not at reply time, picks the endpoint.
            final boolean withdraw = praisetext.isSelected();
            String actionUrl = withdraw ? Constant.BASE_HUDONG + "/TB/user/withdrawal " : Constant.BASE_HUDONG + "/TB/user/operation";

            OkHttpUtils.post()
                    .url(actionUrl)
                    .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String s = e.toString();
                            Log.e("错误", s);
                            if (s.contains("401")) {//未授权，需要重新登录
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(ZbhnVideoPlayActivity.this);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                LogUtils.e("返回", actionUrl + response);
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {

                                    // The action captured when the request was sent tells which
                                    // action was performed.
                                    if (withdraw) {
                                        AlertUtils.getsingleton().toast("取消点赞");
                                        // The view and the count change only when praisetext is
                                        // still in the expected state, so overlapping replies do
                                        // not count twice. If two like requests are sent while
                                        // unselected, the first reply selects and adds 1, and the
                                        // second sees the view selected and skips.
                                        if (praisetext.isSelected()) {
                                            praisetext.setSelected(false);
                                            newsItem.setPraiseNumber(newsItem.getPraiseNumber() - 1);
                                        }
                                    } else {
                                        AlertUtils.getsingleton().toast("点赞成功");
                                        if (!praisetext.isSelected()) {
                                            praisetext.setSelected(true);
                                            newsItem.setPraiseNumber(newsItem.getPraiseNumber() + 1);
                                        }
                                    }

                                } else if (code == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(ZbhnVideoPlayActivity.this);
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
     * Toggles the collected state of the newsItem field under type SP, choosing the endpoint from
     * scImg's state. Without login, it opens the login screen.
     */
    public void solveSc() {

        if (AppHelper.isLogined()) {
            Map<String, String> params = new HashMap<>();
            params.put("businessId", "YSNYAPP_SP");
            params.put("objectId", newsItem.getId());
            params.put("objectInfo", newsItem.getTitle());
            params.put("objectType", "SP");
            params.put("operationType", "SC");
            params.put("userId", SharePreferenceU.getUserId());
            // scImg's current state picks the endpoint: a collected item is withdrawn, and
            // otherwise it is collected.
            String actionUrl = scImg.isSelected() ? Constant.BASE_HUDONG + "/TB/user/withdrawal " : Constant.BASE_HUDONG + "/TB/user/operation";

            OkHttpUtils.post()
                    .url(actionUrl)
                    .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String s = e.toString();
                            Log.e("错误", s);
                            if (s.contains("401")) {//未授权，需要重新登录
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(ZbhnVideoPlayActivity.this);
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

                                    // The reply handler reads scImg again when the reply arrives,
                                    // instead of using a value captured when the request was sent.
                                    if (scImg.isSelected()) {
                                        AlertUtils.getsingleton().toast("取消收藏");
                                        scImg.setSelected(false);
                                    } else {
                                        AlertUtils.getsingleton().toast("收藏成功");
                                        scImg.setSelected(true);
                                    }

                                } else if (code == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(ZbhnVideoPlayActivity.this);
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
     * These bottom-bar views are assigned in initView. The keyboard listener switches between the
     * action layout and the send layout.
     */
    View bottomActionLayout;
    View bottominputlayout;
    View sendtextLayout;

    EditText editText;
    ImageView shareImg;
    ImageView scImg;
    TextView sendtext;
    KeyBoardUtils keyBoardUtils;
    private TextView commentnumtext_bottom;
    View expressionImg;
    private ImageView moreImg;
    private ImageView praiseimg_bottom;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 106 with RESULT_OK is handled. Its returned record replaces the matching
        // comment's like and reply data.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            CommentsNew.ResultBean.RecordsBean extra = (CommentsNew.ResultBean.RecordsBean) data.getSerializableExtra("EXTRA");
            commentsAdapter.updateItem(extra);
            LogUtils.i("jfkdslada", "onActivityResult" + extra.toString());
        }

    }

    /**
     * Items without a share URL get a toast and no share panel. The share helper is created on
     * first use and reused afterwards.
     */
    private void showShare() {
        if (newsItem.getShareUrl() == null) {
            Toast.makeText(this, "此视频不可分享", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (shareSDKUtils == null) {
                shareSDKUtils = new ShareSDKUtils(this);
            }
            shareSDKUtils.setShareInfo(newsItem.getShareInfo());
            shareSDKUtils.showPop();
        }
    }

    /**
     * Guide cards reuse the hot row's list and refresh. They override the layout, the binding and
     * the click, so the selection highlight in the base bindData does not apply.
     */
    class StrategyAdapter extends HotRecyclerAdapter {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = layoutInflater.inflate(R.layout.item_zbhn_videoplayheader_strategy, parent, false);

            // Returns the subclass holder, so onBindViewHolder's call to bindData runs the
            // override below.
            return new ViewHolder(root);
        }

        class ViewHolder extends HotRecyclerAdapter.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            void bindData(NewsItem newsItem, int position) {
                Glide.with(ZbhnVideoPlayActivity.this).load(newsItem.getCoverImg())
                        .apply(GlideConfigs.item_pic16x9).into(img);
                titletext.setText(newsItem.getTitle());
                // The top label is always shown here and filled from the item's cover-tag ext
                // field.
                statetext_top.setVisibility(View.VISIBLE);
                statetext_top.setText(newsItem.getExtField("首图标签"));

            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.root) {
                try {
                    // The position is looked up in strategyrecycler. A view with no position is
                    // ignored, and any exception is dropped.
                    int adapterPosition = strategyrecycler.getChildAdapterPosition(v);
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        NewsItem newsItem = list.get(adapterPosition);
                        if (newsItem != null) {
                            newsItem.jumpForDetail(ZbhnVideoPlayActivity.this);

                        }
                    }

                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Short-video cards also reuse the hot row's list and refresh. They bind only the cover and
     * title, and open the tapped item's detail.
     */
    class ShortRecyclerAdapter extends HotRecyclerAdapter {

        @NonNull
        @Override
        public ShortRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = layoutInflater.inflate(R.layout.item_zbhn_videoplayheader_shortvideo, parent, false);

            return new ViewHolder(root);
        }


        class ViewHolder extends HotRecyclerAdapter.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            void bindData(NewsItem newsItem, int position) {

                Glide.with(ZbhnVideoPlayActivity.this).load(newsItem.getCoverImg())
                        .apply(GlideConfigs.item_pic16x9).into(img);

                titletext.setText(newsItem.getTitle());
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.root) {

                try {
                    int adapterPosition = shortvideorecycler.getChildAdapterPosition(v);
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        NewsItem newsItem = list.get(adapterPosition);
                        if (newsItem != null) {
                            // The item's show style is set to "1" before its detail opens. The
                            // guide cards open theirs without this step.
                            newsItem.setArticleShowStyle("1");
                            newsItem.jumpForDetail(ZbhnVideoPlayActivity.this);

                        }
                    }

                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Base adapter for the horizontal header rows. It keeps the items, highlights the card at
     * curSelectPos and, for the hot row, restarts playback with the tapped card.
     */
    class HotRecyclerAdapter extends RecyclerView.Adapter<HotRecyclerAdapter.ViewHolder> implements View.OnClickListener {
        ArrayList<NewsItem> list = new ArrayList<>(4);
        int textblue;
        int textnormal;
        LayoutInflater layoutInflater;

        public HotRecyclerAdapter() {
            textblue = getResources().getColor(R.color.text_blue);
            textnormal = getResources().getColor(R.color.text_normal);
            layoutInflater = getLayoutInflater();
        }

        /**
         * Replaces the items. If newsItem equals an entry, that index becomes the highlight;
         * otherwise the previous index stays. A null list makes addAll throw.
         */
        public void refresh(List<NewsItem> arrayList) {
            list.clear();
            list.addAll(arrayList);

            int i = list.indexOf(newsItem);
            if (i != -1) {
                curSelectPos = i;
            }

            notifyDataSetChanged();
        }

        /**
         * Index of the highlighted card. It starts at 0, so the first card is highlighted until
         * refresh or setCurSelectPos changes it.
         */
        int curSelectPos;

        /**
         * Only the old and new rows are rebound. For example, moving from 0 to 2 refreshes rows 0
         * and 2.
         */
        public void setCurSelectPos(int pos) {
            if (curSelectPos != pos) {
                int oldCurSelectPos = curSelectPos;
                curSelectPos = pos;
                notifyItemChanged(oldCurSelectPos);
                notifyItemChanged(curSelectPos);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = layoutInflater.inflate(R.layout.item_zbhn_videoplayheader_hots, parent, false);

            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindData(list.get(position), position);
        }

        public NewsItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.root) {
                try {
                    // The position comes from hotrecycler, which is why the two subclasses
                    // override onClick with their own recycler.
                    int adapterPosition = hotrecycler.getChildAdapterPosition(v);
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        NewsItem newsItem = getItem(adapterPosition);
                        if (newsItem != null) {
                            // The highlight moves before the video restarts with the tapped item.
                            setCurSelectPos(adapterPosition);
                            resetVideo(newsItem);
                        }
                    }

                } catch (Exception e) {

                }
            }
        }

        public void clear() {
            list.clear();
        }

        // 只添加列表中还没有的条目，返回新增数量
        public int addAll(List<NewsItem> arrayList) {
            // Duplicates are checked with contains, and therefore equals, including duplicates
            // within the incoming list. For example, [A,B] plus [B,C,C] adds C once and returns 1.
            // No notify is sent.
            int count = 0;
            if (arrayList != null && !arrayList.isEmpty()) {
                for (NewsItem item : arrayList) {
                    if (!list.contains(item)) {
                        count++;
                        list.add(item);
                    }
                }
            }
            return count;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * ButterKnife fills these fields through the generated binding. statetext_top may be null
         * when the row layout lacks it.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.titletext)
            TextView titletext;
            @Nullable
            @BindView(R.id.statetext_top)
            TextView statetext_top;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Every card view sends taps to its own adapter's onClick, so each subclass
                // receives its own clicks.
                itemView.setOnClickListener(HotRecyclerAdapter.this);
            }

            void bindData(NewsItem newsItem, int position) {

                Glide.with(ZbhnVideoPlayActivity.this).load(newsItem.getCoverImg())
                        .apply(GlideConfigs.item_pic16x9).into(img);
                // The title joins the spot, city and scenic-area ext fields, with two spaces and
                // then a bar as separators.
                titletext.setText(newsItem.getExtField("景点") + "  " + newsItem.getExtField("城市") + " | " + newsItem.getExtField("景区"));
                // The highlighted card gets the blue title and a visible top label. Other cards
                // keep the label's space but hide it.
                if (position == curSelectPos) {
                    titletext.setTextColor(textblue);
                    statetext_top.setVisibility(View.VISIBLE);
                } else {
                    titletext.setTextColor(textnormal);
                    statetext_top.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public class BannerAdapter extends BaseBannerAdapter<NewsItem, BannerAdapter.ImageViewHolder> {
        /**
         * Banner images are cached on disk in all forms, show a 16:9 placeholder and are loaded at
         * 720×405, a 16:9 size.
         */
        RequestOptions screenwidth16x9 = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.cover_default_screenwidth_16x9)
                .override(720, 405);
        /**
         * The corner radius is 10dp in pixels; for example, at density 3 it is 30.
         */
        private int roundCorner = (int) (ScreenUtils.density * 10);

        public BannerAdapter() {
        }

        @Override
        protected void onBind(ImageViewHolder holder, NewsItem data, int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }

        @Override
        public ImageViewHolder createViewHolder(View view, int viewType) {
            return new ImageViewHolder(view, roundCorner);
        }

        public void clear() {
            // Empties the base adapter's list without any notify.
            mList.clear();
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_slide_mode;
        }

        public class ImageViewHolder extends BaseViewHolder<NewsItem> {
            CornerImageView imageView;
            TextView textView;

            public ImageViewHolder(@NonNull View itemView, int corner) {
                super(itemView);
                textView = (TextView) findView(R.id.text_slider);
                // The caption stays invisible. The panorama title view outside the banner shows
                // the page title instead.
                textView.setVisibility(View.INVISIBLE);
                imageView = (CornerImageView) findView(R.id.banner_image);
                // Instance field initializers run right after super(itemView), so listener is
                // already assigned here even though it is declared below.
                imageView.setOnClickListener(listener);

            }

            @Override
            public void bindData(NewsItem data, int position, int pageSize) {
                textView.setText(data.getTitle());
                // Each bind stores the item on the image, so the shared listener opens the page's
                // current item.
                imageView.setTag(R.id.view_default_tagkey, data);
                Glide.with(ZbhnVideoPlayActivity.this).load(data.getCoverImg())
                        .apply(screenwidth16x9).into(imageView);
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NewsItem newsItem = (NewsItem) v.getTag(R.id.view_default_tagkey);
                    // The article type is set to "5" on the tapped item before its detail opens.
                    newsItem.setArticleType("5");
                    newsItem.jumpForDetail(ZbhnVideoPlayActivity.this);


                }
            };
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }

    /**
     * These methods connect to the EventBus registration in onCreate and are removed in onDestroy.
     * As sticky subscribers, they also receive the last sticky EventbusLivebean posted before
     * registration.
     */
    @Subscribe(sticky = true)
    public void updateSc(EventbusLivebean myPlayEdbusBean) {

    }

    @Subscribe(sticky = true)
    public void upView(EventbusLivebean myPlayEdbusBean) {
    }

}
