package com.brivovo.mammoth.media;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_video.LiveFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveTabJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
    }

    @Test
    public void theLiveTabListsTheLiveChannelsVideos() {
        HomeActivity home = MediaTestSupport.home();
        home.findViewById(R.id.tablayout_live).performClick();
        LiveFragment live = (LiveFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveFragment).findFirst().get();
        AppTestSupport.waitUntil(() -> live.getView() != null
                && MediaTestSupport.text(live.getView(), "直播：少林武术节开幕式") != null
                && MediaTestSupport.text(live.getView(), "回看：嵩山日出") != null);
    }
}
