/*
 * Follows one podcast programme from its player screen into the background audio service and then
 * into the floating video window. Throughout, the shared MyPlayer must keep playing the same
 * source. Robolectric does not run started services by itself, so the test takes each
 * started-service intent from the application's shadow and builds that service. The order matters:
 * the floating window flag and overlay permission are set before the player is paused and stopped,
 * and only then is FloatingVideoService expected among the started services.
 */
package com.brivovo.mammoth.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.m_news.FloatingVideoService;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastPlayActivity;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

/** A programme keeps playing in the background service and, on leaving its screen, in the floating window. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
    }

    @Test
    public void leavingThePlayerHandsThePlayingProgrammeToTheFloatingWindow() {
        // Every source lasts 5000 ms and is prepared after 100 ms, so the shadow player can play
        // it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        HomeActivity home = MediaTestSupport.home();
        // Index 2 of the 视觉 tab's inner tabs is 播客.
        MediaTestSupport.visualTab(home, 2);
        MediaTestSupport.tapRow(home.findViewById(R.id.rcy_podcast_list), "晨读：荷塘月色");
        ActivityController<PodCastPlayActivity> player =
                Robolectric.buildActivity(PodCastPlayActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // the background service starts unless an earlier programme left it running (then it plays this one)
        Intent audio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Null when no service start was recorded; only a recorded intent is delivered to a built
        // AudioPlayService.
        if (audio != null) {
            assertEquals(AudioPlayService.class.getName(), audio.getComponent().getClassName());
            // startCommand(0, 1) delivers the intent as onStartCommand with no flags and start id
            // 1.
            Robolectric.buildService(AudioPlayService.class, audio).create().startCommand(0, 1);
        }
        AppTestSupport.waitUntil(() -> MyPlayer.myPlayer.isPlaying());
        // Kept so that the source after the handover can be compared with it exactly.
        String url = MyPlayer.myPlayer.getAttachInfo().getOriginSource();
        assertTrue(url, url.endsWith("/res/media/hetang.mp3"));

        // the user allows the floating window and presses Home
        SharePreferenceU.write("ALLOW_FLOATING_WINDOW", true);
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and then stopping the activity is the lifecycle a Home press gives.
        player.pause().stop();
        Intent floating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The next recorded service start must now be FloatingVideoService.
        assertEquals(FloatingVideoService.class.getName(), floating.getComponent().getClassName());
        // Start id 2 follows the audio service's start id 1.
        Robolectric.buildService(FloatingVideoService.class, floating).create().startCommand(0, 2);
        // Waits until the service's static instance is set and the player is still playing.
        AppTestSupport.waitUntil(() -> FloatingVideoService.floatingVideoService != null && MyPlayer.myPlayer.isPlaying());
        assertEquals(url, MyPlayer.myPlayer.getAttachInfo().getOriginSource());
    }
}
