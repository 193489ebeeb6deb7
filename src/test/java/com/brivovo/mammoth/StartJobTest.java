package com.brivovo.mammoth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.unused.UserToKnowDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void launcherShowsSplashThenTheLaunchAdThenHomeWithThePrivacyConsent() {
        // First run (SharePreferenceU keeps the preferences of the sandbox's first app)
        SharePreferenceU.write("USER_TO_KNOW_SHOWN", false);
        // MyApp fetched the launch config; the ad picture is downloaded before it counts
        AppTestSupport.waitUntil(() -> ThemeConfigUtils.launchConfigsLocal != null
                && ThemeConfigUtils.launchConfigsLocal.isStatus() == 1);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // The splash is over and the ad ("time" 3 s) is showing: home is not open yet
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        welcome.findViewById(R.id.tiao_zhuan).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        HomeActivity home = startHome(next);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof UserToKnowDialog);
        consent.findViewById(R.id.btn2).performClick();
        assertTrue(SharePreferenceU.read("USER_TO_KNOW_SHOWN", false));
        assertFalse(home.isFinishing());
        // the channel tree's answer is handled here, not while the next test's app is set up
        AppTestSupport.waitUntil(() -> {
            android.support.v4.view.ViewPager pager = home.findViewById(R.id.newmain_viewpager).findViewById(R.id.pager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
        });
    }

    /** Leaving the splash with back before its picture ends: no home screen opens afterwards. */
    @Test
    public void backDuringTheSplashOpensNoHome() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Starts HomeActivity as a device does: its window is attached and laid out (the pager adds
     * the tab fragments) before an answer to its first requests is handled. Robolectric idles the
     * looper in between, so the backend is held (its handlers lock the store) until then.
     */
    static HomeActivity startHome(Intent intent) {
        synchronized (AppTestSupport.backend().store()) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return home;
        }
    }
}
