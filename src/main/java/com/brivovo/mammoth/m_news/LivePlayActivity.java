/*
 * Runs the screen for one live video item. The item it inherits is shown in one of three ways: an
 * announcement cover, the live stream, or a replay. onCreate wires the views and the keyboard
 * listener. When the item is not a push message and has a live begin time, it goes straight to
 * setData and getDumpInfo. Otherwise getArticleDetails loads the details, copies them into the
 * item, and then runs the same two calls. setData starts the player and fills a two-tab pager. The
 * bottom bar posts comments, likes, collects and shares through action objects whose callbacks
 * update the icons.
 */
package com.brivovo.mammoth.m_news;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.business.BusinessState;
import com.brivovo.mammoth.business.CommentAction;
import com.brivovo.mammoth.business.DzAction;
import com.brivovo.mammoth.business.SCAction;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.widgets.LiveRoomSwitchTablayout;
import com.brivovo.mammoth.widgets.MyVideoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import retrofit2.Response;

public class LivePlayActivity extends FloatingPlayerControlActivity implements View.OnClickListener {

    private String Path = "http://cache.utovr.com/201508270528174780.m3u8";

    /**
     * 视频播放组件
     */
    private MyVideoView videoView;
    /**
     * VR交互组件
     */
    private View vrPlayerView;
    /**
     * First pager page. It is created in setData and gets the same item bundle as the interaction
     * page.
     */
    LivePlayHostShowFrag livePlayHostShowFrag;
    /**
     * Second pager page, titled "聊天室". After a successful post, comment() resets its curPage to 1,
     * reloads its comments and switches the pager to it.
     */
    LivePlayInteractionFrag videoPlayInteractionFrag;
    /**
     * 标识是否是VR
     */
    private boolean isVR;
    /**
     * 文章详情
     */
    private ArticleDetail.ResultBean articleDetail;
    /*----收藏点赞-----*/
    private ImageView dzImg;
    private ImageView scImg;
    public TextView commentnumtext;
    private ImageView shareImg;
    private View bottomActionLayout;
    /*----小封面------*/
    public View announcecover;
    TextView coverstamptext;
    TextView covertitletext;
    /*----评论控件------*/
    private View sendtextLayout;
    private TextView sendtext;
    public EditText editText;
    private KeyBoardUtils keyBoardUtils;
    /*----分享------*/
    private ShareSDKUtils shareSDKUtils;

    FormatUtils formatUtils;
    private ImageView img_live_loading;
    private ViewPager viewpager;
    private LiveRoomSwitchTablayout tablayout;
    public static final String VRFLOG="LivePlayActivity_VRFLOG";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before anything calls startPlayer, which uses it to turn the item's begin and
        // end times into dates.
        formatUtils = new FormatUtils();
        MyApp.IsBookPlay = 4;
        setContentView(R.layout.activity_live_play);
        setSwipeBackEnable(false);
        ScreenUtils.setStatusBarBlack(this);

        sendtextLayout = findViewById(R.id.sendtextlayout);
        bottomActionLayout = findViewById(R.id.bottom_actionlayout);

        // While the soft keyboard is up, the send row replaces the bottom action row. When the
        // keyboard hides, the action row comes back and the field is reset to the default hint.
        keyBoardUtils = new KeyBoardUtils(new KeyBoardUtils.OnKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

                // The tag holds the comment record being replied to. When it is null, the hint
                // asks for a new comment; otherwise it names the person being replied to.
                // keyBoardHide clears the tag, so the next opening defaults to a plain comment.
                CommentsNew.ResultBean.RecordsBean temp = (CommentsNew.ResultBean.RecordsBean) editText.getTag();
                if (!editText.hasFocus()) {
                    editText.requestFocus();
                }
                editText.setCursorVisible(true);

                // The text is emptied each time the keyboard opens, so a reopened field starts
                // blank with the matching hint.
                editText.setText(null);
                if (temp == null) {
                    editText.setHint(getResources().getString(R.string.leavemessage));
                } else {
                    editText.setHint("回复  " + temp.getNickName());
                }

                sendtextLayout.setVisibility(View.VISIBLE);
                bottomActionLayout.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                // The pen icon choice uses the text as it stands at hide time, before the field is
                // cleared below. A field that still held text therefore ends up empty with no
                // icon.
                if (TextUtils.isEmpty(editText.getText())) {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.pen_comment_gray_45, 0, 0, 0);
                } else {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }

                editText.setCursorVisible(false);
                editText.setTag(null);
                editText.setText(null);
                editText.setHint(getResources().getString(R.string.commentdefaulthint));
                sendtextLayout.setVisibility(View.GONE);
                bottomActionLayout.setVisibility(View.VISIBLE);
            }
        }, this);

        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With this mode the window resizes instead of panning when the soft keyboard opens, which
        // keeps the send row above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        videoView = (MyVideoView) findViewById(R.id.customvideoview);
        videoView.setVideocompletetint("视频播放结束");
        vrPlayerView = findViewById(R.id.vr_player);

        shareInfoMap = new HashMap<>();
        announcecover = findViewById(R.id.announcecover);
        covertitletext = (TextView) announcecover.findViewById(R.id.titletext);
        coverstamptext = (TextView) announcecover.findViewById(R.id.stamptext);
        RelativeLayout rl_outside_back = (RelativeLayout) announcecover.findViewById(R.id.rl_outside_back);
        rl_outside_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePlayActivity.this.finish();
            }
        });
        dzImg = (ImageView) findViewById(R.id.praiseimg);
        scImg = (ImageView) findViewById(R.id.collectimg);
        shareImg = (ImageView) findViewById(R.id.share_img);

        // The share button in the video view's own controls uses the same showShare path as the
        // bottom bar's share icon.
        videoView.setShareAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePlayActivity.this.showShare();
            }
        });

        sendtext = (TextView) findViewById(R.id.sendtext);
        commentnumtext = (TextView) findViewById(R.id.commentnumtext);
        editText = (EditText) findViewById(R.id.edittext);

        sendtext.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        scImg.setOnClickListener(this);
        dzImg.setOnClickListener(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tablayout = (LiveRoomSwitchTablayout) findViewById(R.id.tablayout);
        // A non-push item that already carries a begin time is treated as complete enough to play.
        // Any other item is first refreshed from the detail request, which then calls setData and
        // getDumpInfo itself.
        if (!newsItem.isPushMsg() && newsItem.getLiveBeginTime() != null) {
            setData();
            getDumpInfo();
        } else {
            getArticleDetails();
        }
    }


    /**
     * Starts or covers playback first, then builds the two pages. Index 0 is the host show and
     * index 1 is the interaction page. The adapter's titles label the linked tabs.
     */
    private void setData() {
        startPlayer();
        List<Fragment> list = new ArrayList<>();
        livePlayHostShowFrag = new LivePlayHostShowFrag();
        videoPlayInteractionFrag = new LivePlayInteractionFrag();
        Bundle bundle = new Bundle();
        // One Bundle instance carries the item under "EXTRA" and is handed to both fragments.
        bundle.putSerializable("EXTRA", newsItem);
        videoPlayInteractionFrag.setArguments(bundle);
        livePlayHostShowFrag.setArguments(bundle);
        list.add(livePlayHostShowFrag);
        list.add(videoPlayInteractionFrag);
        ViewpagerAdapter viewpagerAdapter = new ViewpagerAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(viewpagerAdapter);
        tablayout = (LiveRoomSwitchTablayout) findViewById(R.id.tablayout);
        tablayout.setupWithViewPager(viewpager); //关联tab
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onStart();
        }
    }

    /**
     * Picks cover, replay or live stream from the current time. A begin time in the future shows
     * the cover with the "直播时间" stamp. A passed end time plays a replay if stream 0 or the item
     * has a back URL; otherwise the cover says the replay is being generated. Any time in between
     * plays the 720 address. If either date is missing, the item is treated as live. For example,
     * with begin two hours ago, end one hour ago, an empty stream back URL and an item back URL
     * present, isPlayBook becomes true.
     */
    private void startPlayer() {
        ArrayList<NewsItem.StreamsBean> streamsBeanArrayList = newsItem.getStreams();
        Date beginDate = formatUtils.longToDate(newsItem.getLiveBeginTime());

        Date endDate = formatUtils.longToDate(newsItem.getLiveEndTime());
        boolean isPlayBook=false;
        if (beginDate != null && endDate != null) {

            // Both checks compare epoch milliseconds with System.currentTimeMillis. At the exact
            // end instant the item still counts as live, because the test is strictly less than.
            if (beginDate.getTime() > System.currentTimeMillis()) {
                Log.e("开始时间", String.valueOf(beginDate.getTime()));
                announcecover.setVisibility(View.VISIBLE);
                coverstamptext.setText("直播时间：" + formatUtils.formatMonth_Minutes(beginDate));
                covertitletext.setText(newsItem.getTitle());
                isPlayBook=false;
            } else {
                if (endDate.getTime() < System.currentTimeMillis()) {
                    // streams[0] is only read when the list is non-null and non-empty, matching
                    // the guard further down.
                    if (streamsBeanArrayList != null && streamsBeanArrayList.size() > 0
                            && !TextUtils.isEmpty(streamsBeanArrayList.get(0).getBackUrl())) {
                        announcecover.setVisibility(View.GONE);
                        isPlayBook = true;
                    } else if (!TextUtils.isEmpty(newsItem.getBackUrl())) {
                        announcecover.setVisibility(View.GONE);
                        isPlayBook = true;
                    }else {
                            Log.e("开始时间", String.valueOf(beginDate.getTime()));
                            announcecover.setVisibility(View.VISIBLE);
                            coverstamptext.setVisibility(View.GONE);
                            covertitletext.setText("直播已结束，回放生成中");
                    }

                } else {
                    announcecover.setVisibility(View.GONE);
                    isPlayBook = false;
                }
            }
        } else {
            announcecover.setVisibility(View.GONE);
            isPlayBook = false;
        }
        // A visible cover only shows the item's default cover image in the video view, and no
        // source is set or started.
        if (announcecover.getVisibility() == View.VISIBLE) {
            videoView.setAnnounceCover(newsItem.getDefaultCoverImg());
        } else {
            //判断是否是vr
            isVR = false;
            // Playback is set up only when the streams list is non-empty. This includes the
            // item-level back URL replay. With an empty or null list, no source is started, but
            // the player and its title overlay are still shown below.
            if (streamsBeanArrayList != null && streamsBeanArrayList.size() > 0) {
                if (isPlayBook) {
                    if (!TextUtils.isEmpty(streamsBeanArrayList.get(0).getBackUrl())) {
                        // The stream's own back URL wins over the item's back URL. If both are
                        // empty, originPath keeps whatever value it already held.
                        originPath = streamsBeanArrayList.get(0).getBackUrl();
                    } else if (!TextUtils.isEmpty(newsItem.getBackUrl())) {
                        originPath = newsItem.getBackUrl();
                    }
                } else {
                    originPath = streamsBeanArrayList.get(0).getAdr_720();
                }

                Log.d("originPath",streamsBeanArrayList.get(0).getBackUrl()+":列表backurl");
                Log.d("originPath",newsItem.getBackUrl()+":对象backurl");
                Log.d("originPath",streamsBeanArrayList.get(0).getAdr_720()+":720清晰度");

                videoView.setOriginPath(originPath);
                //有正在播放的进度时从该进度继续播放
                if (onGoingVideoInfo != null) {
                    videoView.start(onGoingVideoInfo.getCurPosition());
                } else {
                    videoView.start();
                }
            }
            // Fills the player's overlay with the item title and a humanised click count, and
            // hooks its share image into this activity's onClick.
            if (!isVR) {
                videoView.setVisibility(View.VISIBLE);
                vrPlayerView.setVisibility(View.GONE);
                videoView.titletext.setVisibility(View.VISIBLE);
                videoView.viewtext.setVisibility(View.VISIBLE);
                videoView.shareimg.setVisibility(View.VISIBLE);
                videoView.titletext.setText(newsItem.getTitle());
                videoView.viewtext.setText(FormatUtils.numToHumaniy(newsItem.getClickNum()));
                videoView.shareimg.setOnClickListener(this);
            } else {
                videoView.setVisibility(View.GONE);
                vrPlayerView.setVisibility(View.VISIBLE);
                img_live_loading = (ImageView) findViewById(R.id.img_live_loading);
                Glide.with(this).load(Integer.valueOf(R.drawable.loadvideogif)).into(img_live_loading);
                img_live_loading.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }


    /***
     * 评论
     */
    private void comment() {
        // Posts the field's text for this item. On success it shows a toast, reloads the chat page
        // from page 1, clears the field and switches to tab 1.
        new CommentAction().commentDetail(this, newsItem, editText).setOnCommentChangeListener(new CommentAction.onCommentChangeListener() {

            @Override
            public void onSuccess() {
                AlertUtils.getsingleton().toast(getResources().getString(R.string.commitok));
                videoPlayInteractionFrag.curPage = 1;
                videoPlayInteractionFrag.getComments();
                editText.setText("");
                viewpager.setCurrentItem(1);
            }

            @Override
            public void onFail(Call call, Exception e, int errCode) {
                // Only an exception whose text contains "401" is handled: it clears the login
                // state and opens login. Other failures are ignored, and any exception thrown
                // while handling is swallowed.
                try {
                    String err = e.toString();
                    Log.e("错误", err);
                    if (err.contains("401")) {
                        AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(LivePlayActivity.this);
                    }
                } catch (Exception e1) {
                }
            }
        });
    }

    /**
     * In full screen, back only leaves full screen. Otherwise the shared player is released when
     * this view holds one, and the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (!isVR) {
            if (videoView.isFullScreen) {
                videoView.setUnFullScreen();
            } else {
                if (videoView.ijkMediaPlayer != null) {
                    // The release goes through the static MyPlayer call, not through the view's
                    // own player field.
                    MyPlayer.releasePlayer();
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendtext:
                // Posting requires a login; when logged out, the tap only opens the login screen.
                if (AppHelper.isLogined()) {
                    comment();
                } else {
                    AppHelper.jumpLogin(this);
                }
                break;
            // Both share ids lead to the same showShare call.
            case R.id.shareimg:
            case R.id.share_img:
                showShare();
                break;
            case R.id.collectimg:
                solveSc();
                break;
            case R.id.praiseimg:
                // The state at the tap says whether to like or unlike; the icon flips once the
                // server confirms.
                final boolean isDz = dzImg.isSelected();
                new DzAction().dzWz(this, newsItem.getId(), isDz, newsItem.getFixOn()).setOnDzChangeListener(new DzAction.onDzChangeListener() {
                    @Override
                    public void onSuccess() {
                        dzImg.setSelected(!isDz);
                    }

                    @Override
                    public void onFail(Call call, Exception e, int errCode) {

                    }
                });
                break;
        }
    }

    /***
     * 收藏
     */
    public void solveSc() {
        // Sends the current selected state so the action knows whether to collect or uncollect.
        // Only on success does the icon flip, with a toast matching the new state. The returned
        // collect id is not used, and a failure leaves the icon unchanged.
        new SCAction().SCWz(this, newsItem, scImg.isSelected()).setOnSCChangeListener(new SCAction.onSCChangeListener() {
            @Override
            public void onSuccess(String collectid) {
                if (scImg.isSelected()) {
                    toast("取消收藏");
                    scImg.setSelected(false);
                } else {
                    toast("收藏成功");
                    scImg.setSelected(true);
                }
            }

            @Override
            public void onFail(Call call, Exception e, int errCode) {

            }
        });
    }


    /**
     * On code 0, the collection and support flags set the icons (1 means set). The details are
     * then copied into the item before setData and getDumpInfo run. Any other code, or a network
     * failure, starts nothing. A null body or any exception in these steps, including inside
     * setData, is caught and only logged.
     */
    private void getArticleDetails() {
        NewsNetUtil.getNewsDetails(newsItem.getId(), new retrofit2.Callback<ArticleDetail>() {
            @Override
            public void onResponse(retrofit2.Call<ArticleDetail> call, Response<ArticleDetail> response) {
                try {
                    ArticleDetail body = response.body();
                    int code = body.getCode();
                    if (code == 0) {
                        articleDetail = body.getResult();
                        int iscollect = articleDetail.getCollection();
                        int islike = articleDetail.getSupport();
                        scImg.setSelected(iscollect == 1);//0是没收藏
                        dzImg.setSelected(islike == 1);//0是没点过赞

                        //用详情数据更新newsItem
                        newsItem.set(articleDetail);
                        setData();
                        // getDumpInfo sets the like and collect icons again when it answers,
                        // replacing the values just taken from the details.
                        getDumpInfo();
                    }
                } catch (Exception e) {
                    LogUtils.e("获取信息3", e.toString());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArticleDetail> call, Throwable t) {

            }
        });
    }

    /**
     * 用于分享的信息包
     */
    HashMap<String, String> shareInfoMap;

    /**
     * A null share URL blocks sharing with a toast. Otherwise the share helper is built on first
     * use and reused, and it is given fresh share info from the item each time.
     */
    private void showShare() {

        if (newsItem.getShareUrl() == null) {
            AlertUtils.getsingleton().toast("此视频不可分享");
        } else {
            if (shareSDKUtils == null) {
                shareSDKUtils = new ShareSDKUtils(this);
            }
            shareSDKUtils.setShareInfo(newsItem.getShareInfo());
            shareSDKUtils.showPop();
        }

    }

    /***
     * 点赞收藏请求
     */
    private void getDumpInfo() {
        // Refreshes the like and collect icons from the server state. The third flag in the answer
        // is ignored, and a failure leaves the icons as they were.
        new BusinessState().getWzState(this, newsItem.getId(), newsItem.getFixOn()).setOnStateGetListener(new BusinessState.OnStateGetListener() {
            @Override
            public void onSuccess(boolean IsZan, boolean IsSc, boolean IsLook) {
                scImg.setSelected(IsSc);
                dzImg.setSelected(IsZan);
            }

            @Override
            public void onFail(Call call, Exception e, int errCode) {

            }
        });
    }


    /**
     * Pages come straight from the list it was given, and the count is that list's size. Position
     * 0 is titled "直播" and any other position "聊天室".
     */
    public class ViewpagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;

        public ViewpagerAdapter(FragmentManager fm, List<Fragment> dragFraglist) {
            super(fm);
            this.list = dragFraglist;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public
        @Nullable
        CharSequence getPageTitle(int position) {
            return position == 0 ? "直播" : "聊天室";
        }
    }
}
