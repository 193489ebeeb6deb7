package com.brivovo.mammoth.m_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.media.MediaTestSupport;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.MyVideoView;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Publishing;

/** A video article and a live stream opened from a home channel list. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
    }

    /** The home screen of a user who agreed to the privacy terms on an earlier start (the player SDKs are set up). */
    static HomeActivity home() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        SharePreferenceU.write("USER_TO_KNOW_SHOWN", true);
        MyApp.myApp.initSDK();
        return Home.start();
    }

    /** A video article from home plays its video; back in full screen only leaves full screen. */
    @Test
    public void aVideoArticlePlaysItsVideo() {
        HomeActivity home = home();
        Intent open = ArticleKindsJobTest.tapInChannel(home, "首页", "视频：航拍郑州夜景");
        assertEquals(VideoPlayActivity.class.getName(), open.getComponent().getClassName());
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        AppTestSupport.waitUntil(() -> playing("/res/media/night.mp4"));

        MyVideoView player = video.findViewById(R.id.customvideoview);
        player.findViewById(R.id.bottom_fullscreen).performClick();
        assertTrue(player.isFullScreen);
        video.onBackPressed();
        assertFalse(video.isFinishing());
        assertFalse(player.isFullScreen);
    }

    /** A video article whose video is not attached yet: tapping the centre play says there is no source. */
    @Test
    public void aVideoArticleWithoutItsVideoSaysSoOnPlay() {
        JsonObject noVideo = Publishing.publish(AppTestSupport.backend(), "{\"id\": \"6006\", \"channelId\": \"1331168330438021302\","
                + " \"title\": \"视频：黄河夜景\", \"articleType\": \"1\", \"articleShowStyle\": \"8\", \"origin\": \"猛犸新闻\","
                + " \"summary\": \"黄河夜景。\", \"content\": \"<p>黄河夜景。</p>\", \"publishDate\": \"2024-05-20 08:00:00\","
                + " \"coverImagesList\": [{\"category\": \"IMG\", \"coverBool\": true, \"url\": \"{base}/res/img/night.png\"}]}");
        try {
            HomeActivity home = home();
            ((ViewPager) home.findViewById(R.id.newmain_viewpager).findViewById(R.id.pager)).setCurrentItem(1);
            // the 文化 list a previous start kept is shown until the backend's arrives
            AppTestSupport.waitUntil(() -> NewsListJobTest.titles(Home.shownPage(home)).contains("视频：黄河夜景"));
            Intent open = ArticleKindsJobTest.tapInChannel(home, "文化", "视频：黄河夜景");
            VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
            AppTestSupport.waitUntil(() -> "无法获取视频地址".equals(ShadowToast.getTextOfLatestToast()));
            video.findViewById(R.id.videocover_centerplayimg).performClick();
            assertEquals("无播放源", ShadowToast.getTextOfLatestToast());
        } finally {
            Publishing.withdraw(AppTestSupport.backend(), noVideo);
        }
    }

    @Test
    public void aLiveStreamPlaysShowsTheHostsPostsAndTakesACommentAndALike() {
        ArticleActionsJobTest.logIn();
        HomeActivity home = home();
        Intent open = ArticleKindsJobTest.tapInChannel(home, "首页", "直播：2024郑州马拉松");
        assertEquals(LivePlayActivity.class.getName(), open.getComponent().getClassName());
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class, open).setup().get();
        // the race is over, so the replay plays
        AppTestSupport.waitUntil(() -> playing("/res/media/marathon-replay.m3u8"));
        View pages = live.findViewById(R.id.viewpager);
        AppTestSupport.waitUntil(() -> MediaTestSupport.text(pages, "比赛鸣枪开跑！") != null);

        live.editText.setText("加油，郑马！");
        live.findViewById(R.id.sendtext).performClick();
        AppTestSupport.waitUntil(() -> MediaTestSupport.text(pages, "加油，郑马！") != null);

        View praise = live.findViewById(R.id.bottom_actionlayout).findViewById(R.id.praiseimg);
        assertFalse(praise.isSelected());
        praise.performClick();
        AppTestSupport.waitUntil(praise::isSelected);
    }

    /** The shared player plays the given media (it may still be playing an earlier test's). */
    private static boolean playing(String media) {
        return MyPlayer.myPlayer != null && MyPlayer.myPlayer.isPlaying()
                && MyPlayer.myPlayer.getAttachInfo().getOriginSource().endsWith(media);
    }
}
