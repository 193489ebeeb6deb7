package com.brivovo.mammoth.m_news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.media.MediaTestSupport;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 22 and 23: a video article and a live stream opened from a home channel list. */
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

    @Test
    public void aVideoArticlePlaysItsVideo() {
        HomeActivity home = home();
        Intent open = ArticleKindsJobTest.tapInChannel(home, "首页", "视频：航拍郑州夜景");
        assertEquals(VideoPlayActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(VideoPlayActivity.class, open).setup();
        AppTestSupport.waitUntil(() -> playing("/res/media/night.mp4"));
    }

    @Test
    public void aLiveStreamPlaysShowsTheHostsPostsAndTakesAComment() {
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
    }

    /** The shared player plays the given media (it may still be playing an earlier test's). */
    private static boolean playing(String media) {
        return MyPlayer.myPlayer != null && MyPlayer.myPlayer.isPlaying()
                && MyPlayer.myPlayer.getAttachInfo().getOriginSource().endsWith(media);
    }
}
