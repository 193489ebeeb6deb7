package com.brivovo.mammoth.media;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.model.HenanBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TvRadioJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
    }

    @Test
    public void theTvPagePlaysTheFirstChannelAndTheRadioPagePlaysItsChannel() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        HomeActivity home = MediaTestSupport.home();
        MediaTestSupport.visualTab(home, 0);
        AppTestSupport.waitUntil(() -> MyPlayer.myPlayer != null && MyPlayer.myPlayer.isPlaying()
                && MyPlayer.myPlayer.getAttachInfo().getOriginSource().endsWith("/res/media/hnws.m3u8"));

        MediaTestSupport.visualTab(home, 1);
        View music = home.findViewById(R.id.img_radio_music);
        AppTestSupport.waitUntil(() -> music.getTag() instanceof HenanBean);
        music.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AudioPlayService.class, service).create().startCommand(0, 1);
        AppTestSupport.waitUntil(() -> MyPlayer.myPlayer.isPlaying()
                && MyPlayer.myPlayer.getAttachInfo().getOriginSource().endsWith("/res/media/fm-news.m3u8"));
    }
}
