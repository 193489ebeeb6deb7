/*
 * Checks the home live tab's LiveFragment. It must list the live channel's videos, and each row's
 * centre text must tell whether the stream is on air, coming or over. The second test publishes
 * two live articles whose begin and end times lie around the current clock and withdraws them in a
 * finally block. The seeded 少林 stream must then show as over.
 */
package com.brivovo.mammoth.media;

import android.view.View;
import android.widget.TextView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_video.LiveFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Publishing;

@RunWith(RobolectricTestRunner.class)
public class LiveTabJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
    }

    @Test
    public void theLiveTabListsTheLiveChannelsVideos() {
        HomeActivity home = MediaTestSupport.home();
        LiveFragment live = liveTab(home);
        // getView() stays null until the fragment's view is created, so it is checked before any
        // search.
        AppTestSupport.waitUntil(() -> live.getView() != null
                && MediaTestSupport.text(live.getView(), "直播：少林武术节开幕式") != null
                && MediaTestSupport.text(live.getView(), "回看：嵩山日出") != null);
    }

    @Test
    public void eachLiveRowSaysWhetherItIsOnAirComingOrOver() {
        // Begin and end are epoch milliseconds from the test's own clock; with hour = 3,600,000
        // the first stream runs from an hour ago to an hour ahead, so it is on air, and the second
        // begins 24 hours ahead, so it is coming.
        long now = System.currentTimeMillis();
        long hour = 3600000;
        JsonObject onAir = Publishing.publish(AppTestSupport.backend(), live("5901", "直播：龙门石窟夜游", now - hour, now + hour));
        JsonObject tomorrow = Publishing.publish(AppTestSupport.backend(), live("5902", "直播：开封菊花花会", now + 24 * hour, now + 26 * hour));
        // The finally block withdraws both articles even when a wait fails.
        try {
            LiveFragment live = liveTab(MediaTestSupport.home());
            AppTestSupport.waitUntil(() -> live.getView() != null);
            View list = live.getView();
            state(list, "直播：龙门石窟夜游", "直播中");
            state(list, "直播：开封菊花花会", "预告");
            state(list, "直播：少林武术节开幕式", "回看");
        } finally {
            Publishing.withdraw(AppTestSupport.backend(), onAir);
            Publishing.withdraw(AppTestSupport.backend(), tomorrow);
        }
    }

    private static LiveFragment liveTab(HomeActivity home) {
        // After the tab click, the first attached LiveFragment is taken; get() throws
        // NoSuchElementException if none is attached.
        home.findViewById(R.id.tablayout_live).performClick();
        return (LiveFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveFragment).findFirst().get();
    }

    /** Waits until the row titled title shows the live state. */
    private static void state(View list, String title, String state) {
        // The row is found again on every poll, so a rebound row is read fresh each time.
        AppTestSupport.waitUntil(() -> state.contentEquals(
                ((TextView) MediaTestSupport.row(list, title).findViewById(R.id.videocentertext)).getText()));
    }

    private static String live(String id, String title, long begin, long end) {
        // Builds a live article with type 3 and show style 10; the begin and end times go in as
        // unquoted JSON numbers.
        return "{\"id\": \"" + id + "\", \"channelId\": \"1331170285809963008\", \"title\": \"" + title + "\","
                + " \"articleType\": \"3\", \"articleShowStyle\": \"10\", \"origin\": \"猛犸新闻\","
                + " \"publishDate\": \"2024-05-20 19:00:00\", \"liveBeginTime\": " + begin + ", \"liveEndTime\": " + end + ","
                + " \"coverImagesList\": [{\"category\": \"IMG\", \"coverBool\": true, \"url\": \"{base}/res/img/shaolin.png\"}]}";
    }
}
