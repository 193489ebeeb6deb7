/*
 * Robolectric tests that open the home screen, switch between its visual tabs and wait until the
 * shared MyPlayer.myPlayer reports it is playing a given stream. Both tests need the backend that
 * AppTestSupport starts once for the class. The tests run in name order, so the consent-dialog
 * test ("before…") always runs ahead of "theTv…". The second test moves the same player from the
 * TV stream to the radio stream by way of AudioPlayService.
 */
package com.brivovo.mammoth.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.model.HenanBean;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.unused.UserToKnowDialog;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TvRadioJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
        // The first test (by name) starts on a first run (SharePreferenceU keeps the preferences
        // of the sandbox's first app, which an earlier test may have agreed with)
        if (MyApp.myApp != null) {
            SharePreferenceU.write("USER_TO_KNOW_SHOWN", false);
        }
    }

    @Test
    public void beforeThePrivacyTermsAreAgreedTheTvPagePlays() {
        // The lambda ignores its data source, so every stream reports a 5000 ms duration and a 100
        // ms preparation delay. Without media info, ShadowMediaPlayer can't accept a data source,
        // and MyPlayer would never reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        HomeActivity home = MediaTestSupport.home(false);
        // The consent dialog must be the latest dialog shown. After btn1 is tapped, the test
        // checks that the TV tab still plays.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof UserToKnowDialog);
        consent.findViewById(R.id.btn1).performClick();
        MediaTestSupport.visualTab(home, 0);
        // Polls until the video view exists and the player is playing the first channel's stream.
        // All four conditions must hold at once, because the player can exist before it is
        // prepared.
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.videoview) != null && MyPlayer.myPlayer != null
                && MyPlayer.myPlayer.isPlaying()
                && MyPlayer.myPlayer.getAttachInfo().getOriginSource().endsWith("/res/media/hnws.m3u8"));
    }

    @Test
    public void theTvPagePlaysTheFirstChannelAndTheRadioPagePlaysItsChannel() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        HomeActivity home = MediaTestSupport.home();
        MediaTestSupport.visualTab(home, 0);
        AppTestSupport.waitUntil(() -> MyPlayer.myPlayer != null && MyPlayer.myPlayer.isPlaying()
                && MyPlayer.myPlayer.getAttachInfo().getOriginSource().endsWith("/res/media/hnws.m3u8"));

        // Switching to tab 1 keeps the same MyPlayer instance, so the later wait checks that its
        // source changed rather than that a new player appeared.
        MediaTestSupport.visualTab(home, 1);
        View music = home.findViewById(R.id.img_radio_music);
        // Waits for the radio page to put a HenanBean in the music view's tag before clicking it.
        AppTestSupport.waitUntil(() -> music.getTag() instanceof HenanBean);
        music.performClick();
        // Robolectric records started services but doesn't run them, so the test takes the
        // recorded intent. It then drives AudioPlayService's onCreate and onStartCommand by hand,
        // with flags 0 and startId 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AudioPlayService.class, service).create().startCommand(0, 1);
        // Passes only once the player has moved on to the radio stream and is playing it.
        AppTestSupport.waitUntil(() -> MyPlayer.myPlayer.isPlaying()
                && MyPlayer.myPlayer.getAttachInfo().getOriginSource().endsWith("/res/media/fm-news.m3u8"));
    }
}
