/*
 * Clicks each bottom tab of home in turn and waits until that tab's fragment shows a title from
 * the backend's seed data. On the way it checks that the pager page and home's current fragment
 * follow the click.
 */
package com.brivovo.mammoth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.mammoth.unused.UserToKnowDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsJobTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void eachBottomTabOpensItsModuleWithItsContentFromTheBackend() {
        // The TV tab starts its first channel's stream
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        HomeActivity home = StartJobTest.startHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The user agrees to the privacy terms if asked (first run), which starts the SDKs the
        // players need (SharePreferenceU keeps the preferences of the sandbox's first app)
        if (ShadowDialog.getLatestDialog() instanceof UserToKnowDialog) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        }
        int[] tabs = {R.id.tablayout_sy, R.id.tablayout_live, R.id.tablayout_publish, R.id.tablayout_sp,
                R.id.tablayout_questionfocus};
        // A title of the seed data each module lists: the home channel's news, the live channel,
        // a public 拍客 disclosure, a TV channel, the question-focus channel
        String[] shown = {"郑州地铁新线开通运营，市民出行更便捷", "直播：少林武术节开幕式", "中原路一处井盖缺失", "河南卫视",
                "问政：办证难问题有回应了"};
        // Goes from the last tab to the first; tabs[i], shown[i], pager item i and
        // fragments.get(i) all refer to the same module.
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(i, home.pager.getCurrentItem());
            final ModuleFragment tab = home.fragments.get(i);
            assertEquals(tab, home.getCurFrag());
            final String title = shown[i];
            try {
                // The view is null until the fragment has created it, so it is checked before its
                // texts are read.
                AppTestSupport.waitUntil(() -> tab.getView() != null && texts(tab.getView()).contains(title));
            } catch (AssertionError e) {
                // On timeout the visible texts are attached to the failure, to show what the tab
                // displayed instead.
                throw new AssertionError("tab " + i + " shows " + (tab.getView() == null ? null : texts(tab.getView())), e);
            }
        }
    }

    /**
     * Collects the texts of shown TextViews depth first; a TextView inside a hidden parent is left
     * out, since isShown checks every ancestor.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
