package com.brivovo.mammoth.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastPlayActivity;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastSubscribeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PodcastJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
    }

    @Test
    public void playsAProgrammeFromThePodcastTabAndSubscribesToItsChannel() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        MediaTestSupport.login("13800000001", "123456");
        HomeActivity home = MediaTestSupport.home();
        MediaTestSupport.visualTab(home, 2);
        MediaTestSupport.tapRow(home.findViewById(R.id.rcy_podcast_list), "晨读：荷塘月色");

        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PodCastPlayActivity.class.getName(), play.getComponent().getClassName());
        PodCastPlayActivity player = Robolectric.buildActivity(PodCastPlayActivity.class, play).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AudioPlayService.class, service).create().startCommand(0, 1);
        AppTestSupport.waitUntil(() -> MyPlayer.myPlayer.isPlaying());
        assertTrue(MyPlayer.myPlayer.getAttachInfo().getOriginSource().endsWith("/res/media/hetang.mp3"));

        // the channel's card shows once its record is in; then subscribe
        AppTestSupport.waitUntil(() -> MediaTestSupport.text(player.getWindow().getDecorView(), "晨读时光") != null);
        TextView subscribe = player.findViewById(R.id.tv_podcast_play_channel_subscribe);
        subscribe.performClick();
        AppTestSupport.waitUntil(() -> "已订阅".contentEquals(subscribe.getText()));
        PodCastSubscribeActivity mine = Robolectric.buildActivity(PodCastSubscribeActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> MediaTestSupport.text(mine.findViewById(R.id.rcy_podcast_list), "晨读时光") != null);
    }

}
