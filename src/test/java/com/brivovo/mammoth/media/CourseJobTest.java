/*
 * Checks that a lesson from the 课堂 page of the 视觉 tab plays. Tapping the first grid cell must
 * start ClassPlayActivity carrying a NewsItem. Once that activity is set up, the shared MyPlayer
 * must play exactly that item's video URL.
 */
package com.brivovo.mammoth.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_video.ClassPlayActivity;
import com.brivovo.mammoth.model.mybeans.NewsItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CourseJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
    }

    @Test
    public void aLessonFromTheClassPagePlays() {
        // Every source lasts 5000 ms and is prepared after 100 ms, so playback can start in the
        // shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        HomeActivity home = MediaTestSupport.home();
        // Index 3 of the inner tabs is 课堂.
        MediaTestSupport.visualTab(home, 3);
        GridView grid = home.findViewById(R.id.qualitylessionsgrid);
        // The grid's adapter fills after the page loads, so the test waits for a first lesson.
        AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() > 0);
        // The grid is not scrolled, so its first child view is the cell at adapter position 0.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));

        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassPlayActivity.class.getName(), play.getComponent().getClassName());
        // The NewsItem travels under the key "EXTRA"; its URL is later compared whole, not by
        // suffix.
        String url = ((NewsItem) play.getSerializableExtra("EXTRA")).getVideoPlayUrl();
        assertTrue(url, url.endsWith(".mp4"));
        // The activity itself is not kept; only its effect on MyPlayer is checked.
        Robolectric.buildActivity(ClassPlayActivity.class, play).setup();
        AppTestSupport.waitUntil(() -> MyPlayer.myPlayer != null && MyPlayer.myPlayer.isPlaying()
                && url.equals(MyPlayer.myPlayer.getAttachInfo().getOriginSource()));
    }
}
