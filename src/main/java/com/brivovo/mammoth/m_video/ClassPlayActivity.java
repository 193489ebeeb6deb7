/*
 * Builds a video playback screen with a MyVideoView at the top, a two-page ViewPager with matching
 * hand-built tabs below it, and a bottom bar for commenting and sharing. The article's show style,
 * read in onCreate, decides whether the first page is ClassLikesFragment or ClassSubjectFragment,
 * and whether playback starts at once from the article's own URL. ClassSubjectFragment reaches
 * back through the public myVideoView, bottomcontainner and newsItem fields and through
 * setCommentNewsItem to switch videos and retarget comments. Playback resumes in onResume and
 * pauses in onStop. Back leaves full screen first, and only a later back releases the shared
 * player and closes the screen.
 */
package com.brivovo.mammoth.m_video;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.MyViewPagerAdapter;
import com.brivovo.mammoth.business.CommentAction;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_news.FloatingPlayerControlActivity;
import com.brivovo.mammoth.m_news.search.SearchActivity1;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.widgets.MyVideoView;
import com.brivovo.mammoth.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频播放界面(其中的视频播放部分使用com.brivovo.mammoth.widgets.MyVideoView控件)<br></br>
 * <strong>1.  继承FloatingPlayerControlActivity</strong>
 * 
 * <strong>
 *  @see {@link #onResume}
 *  @see {@link #onStop()}
 *  2. 切换视频的时候只需要调用setOriginPath切换到具体的播放器上就好了<br/>
 *  @see {@link com.brivovo.mammoth.m_video.ClassSubjectFragment}
 *
 *   3. 返回时释放播放器
 *   @see {@link #onBackPressed()}
 * </strong>
 */
public class ClassPlayActivity extends FloatingPlayerControlActivity implements GlobalConfigChangeInterface {

    public LinearLayout bottomcontainner;
    TabLayout tabPodcastPlayList;
    private TitleLayout titlebar;
    public MyVideoView myVideoView;
    private List<Fragment> fragmentList = new ArrayList<>();
    ViewPager vpPodcastPlayList;
    public NewsItem newsItem;
    boolean isOneArticle;
    ClassCommentFragment classCommentFragment;
    public EditText editText;
    private View sendtextLayout, bottomActionLayout;
    private TextView sendtext;
    private ImageView shareImg;
    private ShareSDKUtils shareSDKUtils;
    private KeyBoardUtils keyBoardUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarWhite(this);
        setContentView(R.layout.activity_class_play);
        /*** 常亮*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Copied from the superclass before anything else runs; it must be non-null, since its
        // show style is read on the next line.
        newsItem = super.newsItem;

        // Only show style "9" selects the list layout (isOneArticle false); any other value, null
        // included, counts as a single article, because "9".equals(...) tolerates null.
        if ("9".equals(newsItem.getArticleShowStyle())) {
            isOneArticle = false;
        } else {
            isOneArticle = true;
        }
        // Must run after isOneArticle is set, because iniview uses it to pick the first page, its
        // tab label and whether to autoplay.
        iniview();
    }

    private void iniview() {
        bottomcontainner = (LinearLayout) findViewById(R.id.bottomcontainner);
        tabPodcastPlayList = (TabLayout) findViewById(R.id.tab_podcast_play_list);
        titlebar = (TitleLayout) findViewById(R.id.titlebar);
        titlebar.setTitleText(newsItem.getContentTitle());
        titlebar.getTitleRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassPlayActivity.this, SearchActivity1.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        myVideoView = (MyVideoView) findViewById(R.id.videoview);
        myVideoView.getConfig().hasBackNav(false);
        myVideoView.showTV();
        myVideoView.showSpeed();
        myVideoView.setAnnounceCover(newsItem.getCoverImg());
/***
 * 界面中间
 */
        vpPodcastPlayList = (ViewPager) findViewById(R.id.vp_podcast_play_list);
        // Page 0 depends on isOneArticle, while page 1 is always the comment fragment; comment()
        // relies on that when it jumps to index 1 after posting.
        if (isOneArticle) {
            fragmentList.add(new ClassLikesFragment());
        } else {
            fragmentList.add(new ClassSubjectFragment());
        }
        classCommentFragment = new ClassCommentFragment();
        fragmentList.add(classCommentFragment);
        // With only two pages, a limit of 2 puts every page inside the offscreen range, so neither
        // page is torn down while the other is shown.
        vpPodcastPlayList.setOffscreenPageLimit(2);
        vpPodcastPlayList.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList));

        // Tabs are added by hand rather than linked to the pager. The first gets selected-size
        // bold text and the second unselected styling, so each tab's label must match the fragment
        // order above.
        TabLayout.Tab tab = tabPodcastPlayList.newTab();
        TextView myTab = (TextView) getLayoutInflater().inflate(R.layout.tab_text, null, false);
        tab.setCustomView(myTab);
        myTab.setSelected(true);
        myTab.setTextColor(tabPodcastPlayList.getTabTextColors());
        if (isOneArticle) {
            myTab.setText("推荐");
        } else {
            myTab.setText("目录");
        }
        tabPodcastPlayList.addTab(tab);
        myTab.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        myTab.getPaint().setFakeBoldText(true);

        TabLayout.Tab tab1 = tabPodcastPlayList.newTab();
        TextView myTab1 = (TextView) getLayoutInflater().inflate(R.layout.tab_text, null, false);
        tab1.setCustomView(myTab1);
        myTab1.setText("聊天室");
        myTab1.setSelected(false);
        tabPodcastPlayList.addTab(tab1);
        myTab1.setTextColor(tabPodcastPlayList.getTabTextColors());
        myTab1.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
        myTab1.getPaint().setFakeBoldText(false);
        // Tab selection drives the pager here, and the page-change listener below drives the tab
        // back. Together they keep swipes and taps in step, and each keeps the text size and
        // boldness in line with the selection.
        tabPodcastPlayList.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView view = (TextView) tab.getCustomView().findViewById(R.id.text);
                view.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
                view.getPaint().setFakeBoldText(true);
                vpPodcastPlayList.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView view = (TextView) tab.getCustomView().findViewById(R.id.text);

                view.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
                view.getPaint().setFakeBoldText(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView view = (TextView) tab.getCustomView().findViewById(R.id.text);
                view.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
                view.getPaint().setFakeBoldText(true);
                vpPodcastPlayList.setCurrentItem(tab.getPosition());
            }
        });
        // addTab already made the first tab current, so this call goes through onTabReselected.
        // That reapplies the selected styling and moves the pager to page 0 now that the listener
        // exists.
        tabPodcastPlayList.getTabAt(0).select();
        vpPodcastPlayList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt cannot miss here, because there are exactly as many tabs as pages.
                tabPodcastPlayList.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        editText = (EditText) findViewById(R.id.edittext);
        sendtextLayout = findViewById(R.id.sendtextlayout);
        bottomActionLayout = findViewById(R.id.bottom_actionlayout);
        sendtext = (TextView) findViewById(R.id.sendtext);
        shareImg = (ImageView) findViewById(R.id.share_img);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily on the first tap and reused afterwards. The share info is
                // refreshed on every tap from the activity's newsItem, not from a video picked in
                // the list.
                if (shareSDKUtils == null) {
                    shareSDKUtils = new ShareSDKUtils(ClassPlayActivity.this);
                }
                shareSDKUtils.setShareInfo(newsItem.getShareInfo());
                shareSDKUtils.showPop();
            }
        });
        /**评论滑动效果*/
        keyBoardUtils = new KeyBoardUtils(new KeyBoardUtils.OnKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int h) {
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                CommentsNew.ResultBean.RecordsBean replyTo = (CommentsNew.ResultBean.RecordsBean) editText.getTag();
                if (!editText.hasFocus()) {
                    editText.requestFocus();
                }
                editText.setCursorVisible(true);
                // Any draft is discarded each time the keyboard opens, and the hint then names the
                // reply target when there is one.
                editText.setText(null);
                if (replyTo == null) {
                    editText.setHint(getResources().getString(com.brivovo.mammoth.R.string.leavemessage));
                } else {
                    editText.setHint("回复  " + replyTo.getNickName());
                }
                sendtextLayout.setVisibility(View.VISIBLE);
                bottomActionLayout.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int h) {
                // The text is checked before it is cleared below, so the pen icon appears only
                // when the field was empty. The tag is reset so the next keyboard opening starts
                // as a plain comment.
                if (!TextUtils.isEmpty(editText.getText())) {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.pen_comment_gray_45, 0, 0, 0);
                }
                editText.setCursorVisible(false);
                editText.setTag(null);
                editText.setText(null);
                editText.setHint(getResources().getString(com.brivovo.mammoth.R.string.commentdefaulthint));
                sendtextLayout.setVisibility(View.GONE);
                bottomActionLayout.setVisibility(View.VISIBLE);
            }
        }, this);
        sendtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting needs a logged-in user; otherwise the login screen opens and the text
                // stays in the field.
                if (AppHelper.isLogined()) {
                    comment();
                } else {
                    AppHelper.jumpLogin(ClassPlayActivity.this);
                }
            }
        });
        /***
         * 播放视频
         */
        if (isOneArticle) {
            // Only single articles autoplay here. With an empty URL the user gets a toast, and the
            // bottom container is shown in both branches anyway.
            String path = newsItem.getVideoPlayUrl();
            if (!TextUtils.isEmpty(path)) {
                myVideoView.setOriginPath(path);
                myVideoView.start();
                myVideoView.sendTv();
            } else {
                AlertUtils.getsingleton().toast("无视频源");
            }
            bottomcontainner.setVisibility(View.VISIBLE);
        } else {
            bottomcontainner.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called when a video is picked in the list, so later comments go to that item. It requires
     * iniview to have run, because classCommentFragment is created there.
     */
    public void setCommentNewsItem(NewsItem newsItem) {
        classCommentFragment.setNewsItem(newsItem);
    }

    /*** 软键盘评论逻辑*/
    private void comment() {
        CommentAction commentAction = new CommentAction();
        // Defaults to the opened article, but the comment fragment's item takes over once a video
        // has been picked, so posts follow the video playing.
        NewsItem target = newsItem;
        if (classCommentFragment != null && classCommentFragment.newsItem != null) {
            target = classCommentFragment.newsItem;
        }
        commentAction.commentDetail(this, target, editText)
                .setOnCommentChangeListener(new CommentAction.onCommentChangeListener() {

                    @Override
                    public void onSuccess() {
                        AlertUtils.getsingleton().toast(getResources().getString(R.string.commitok));
                        // On success the comment list reloads from page 1, the field is cleared
                        // and the pager moves to the comment page at index 1; a failure is ignored
                        // and leaves the text in place.
                        classCommentFragment.curPage = 1;
                        classCommentFragment.getComments();
                        editText.setText("");
                        vpPodcastPlayList.setCurrentItem(1);
                    }

                    @Override
                    public void onFail(Call call, Exception e, int id) {

                    }
                });

    }

    /**
     * Font-size changes are not reapplied here; tab sizes are read from textSizeStyle only when
     * tabs are built or change selection.
     */
    @Override
    public void onTextSizeChanged() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only if a player exists and a path was set earlier. Any exception from start is
        // swallowed so that resume carries on.
        if (myVideoView != null && myVideoView.ijkMediaPlayer != null && !TextUtils.isEmpty(myVideoView.getOriginPath())) {
            try {
                myVideoView.start();
            } catch (Exception e) {
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing needs only a set path, without the player check used in onResume, and exceptions
        // are swallowed in the same way.
        if (myVideoView != null && !TextUtils.isEmpty(myVideoView.getOriginPath())) {
            try {
                myVideoView.onPause();
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves full screen. The shared player is released through
        // MyPlayer only when it exists, before the activity finishes.
        if (myVideoView.isFullScreen) {
            myVideoView.setUnFullScreen();
        } else {
            if (myVideoView.ijkMediaPlayer != null) {
                MyPlayer.releasePlayer();
            }
            super.onBackPressed();
        }
    }

    /**
     * Location and reconnect callbacks from the implemented interface are left without effect on
     * this screen.
     */
    @Override
    public void onLocation(String address) {

    }

    @Override
    public void onNetReconnect() {

    }
}
