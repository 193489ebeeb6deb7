/*
 * Exercises the 播客 page of the 视觉 home tab against the seeded backend. The tests cover playing a
 * programme and subscribing to its channel, the banner, the 精选 header and its full list, a row's
 * publish day, keyword search and a tag list. Started activities and services are taken from
 * Robolectric shadows and built by hand, and playback runs through AudioPlayService into the
 * shared MyPlayer. Only the first test signs in, before the home screen starts.
 */
package com.brivovo.mammoth.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastPlayActivity;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastSearchActivity;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastSelectionActivity;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastSubscribeActivity;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastTagsActivity;

import cn.bingoogolapple.bgabanner.BGABanner;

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
        // Every source lasts 5000 ms and is prepared after 100 ms, so the shadow player can play
        // it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        // Signed in before home starts, so the home and the player screen start signed in.
        MediaTestSupport.login("13800000001", "123456");
        HomeActivity home = MediaTestSupport.home();
        MediaTestSupport.visualTab(home, 2);
        // tapRow scrolls the podcast list until the row shows, then clicks it.
        MediaTestSupport.tapRow(home.findViewById(R.id.rcy_podcast_list), "晨读：荷塘月色");

        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PodCastPlayActivity.class.getName(), play.getComponent().getClassName());
        PodCastPlayActivity player = Robolectric.buildActivity(PodCastPlayActivity.class, play).setup().get();
        // The player screen records a service start; building the service and delivering it with
        // start id 1 begins playback.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AudioPlayService.class, service).create().startCommand(0, 1);
        AppTestSupport.waitUntil(() -> MyPlayer.myPlayer.isPlaying());
        // Matched by suffix, since the source begins with the backend's base URL.
        assertTrue(MyPlayer.myPlayer.getAttachInfo().getOriginSource().endsWith("/res/media/hetang.mp3"));

        // the channel's card shows once its record is in; then subscribe
        AppTestSupport.waitUntil(() -> MediaTestSupport.text(player.getWindow().getDecorView(), "晨读时光") != null);
        TextView subscribe = player.findViewById(R.id.tv_podcast_play_channel_subscribe);
        subscribe.performClick();
        // The button's text turns to 已订阅 once the subscription has been made.
        AppTestSupport.waitUntil(() -> "已订阅".contentEquals(subscribe.getText()));
        // A fresh subscriptions screen, built without an intent, must list the channel, so the
        // subscription outlasts the player screen.
        PodCastSubscribeActivity mine = Robolectric.buildActivity(PodCastSubscribeActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> MediaTestSupport.text(mine.findViewById(R.id.rcy_podcast_list), "晨读时光") != null);
    }

    @Test
    public void theTabShowsTheBannerAndSelectionChannelsAndEachProgrammesDay() {
        HomeActivity home = MediaTestSupport.home();
        MediaTestSupport.visualTab(home, 2);
        View tab = home.findViewById(R.id.rcy_podcast_list);
        // the banner shows the programmes of the channel with showFlag 3
        BGABanner banner = home.findViewById(R.id.banner_guide_content);
        // Waits until the banner holds exactly two items.
        AppTestSupport.waitUntil(() -> banner.getItemCount() == 2);
        // 精选 the one of the channel with showFlag 2, and its 更多 lists that channel
        View selection = MediaTestSupport.row(tab, "精选");
        RecyclerView picks = selection.findViewById(R.id.rcy_header_podcast_selection);
        // The selection header's own list must hold exactly one programme.
        AppTestSupport.waitUntil(() -> picks.getAdapter().getItemCount() == 1);
        selection.findViewById(R.id.tv_header_podcast_selection_more).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        // 更多 records an activity start, which becomes the full selection list.
        PodCastSelectionActivity all = Robolectric.buildActivity(PodCastSelectionActivity.class, more).setup().get();
        AppTestSupport.waitUntil(() -> MediaTestSupport.text(all.findViewById(R.id.rcy_podcast_list), "历史讲堂：殷墟甲骨") != null);
        // a programme's row gives the day it was published
        TextView day = MediaTestSupport.row(tab, "晨读：荷塘月色").findViewById(R.id.tv_item_podcast_time);
        // The row shows only the day, in year-month-day form, without a time of day.
        assertEquals("2024-05-01", day.getText().toString());
    }

    @Test
    public void theSearchAndATagListTheMatchingProgrammes() {
        HomeActivity home = MediaTestSupport.home();
        MediaTestSupport.visualTab(home, 2);
        // Clicking the tab's search field opens a separate search screen instead of taking text.
        home.findViewById(R.id.edit_podcast_search_search).performClick();
        PodCastSearchActivity search = Robolectric.buildActivity(PodCastSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.edit_podcast_list_search)).setText("荷塘");
        // The search runs from the tv_podcast_list_search button, not from a keyboard action.
        search.findViewById(R.id.tv_podcast_list_search).performClick();
        View found = search.findViewById(R.id.rcy_podcast_list);
        AppTestSupport.waitUntil(() -> MediaTestSupport.text(found, "晨读：荷塘月色") != null);
        // Checked right after the match appeared, so a programme without the keyword must not be
        // in the loaded results.
        assertNull(MediaTestSupport.text(found, "晨读：背影"));

        // The home screen is still live under the test, so its tag list in the tab header can
        // still be used.
        View tags = home.findViewById(R.id.rcy_header_podcast_channel);
        // row climbs to the tag list's own item, the nearest RecyclerView ancestor of the 历史 text.
        MediaTestSupport.tapRow(tags, "历史");
        PodCastTagsActivity tagged = Robolectric.buildActivity(PodCastTagsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View list = tagged.findViewById(R.id.rcy_podcast_list);
        AppTestSupport.waitUntil(() -> MediaTestSupport.text(list, "历史讲堂：殷墟甲骨") != null);
        // A programme without that tag must be missing from the tag's list.
        assertNull(MediaTestSupport.text(list, "晨读：荷塘月色"));
    }

}
