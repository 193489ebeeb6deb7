/*
 * Plays one video of a disclosure in a VideoView with the standard media controls. videoUrl picks
 * which entry of the bean's videoUrl list to play, and onCreate closes the screen with an error
 * toast when no URL comes back. Playback pauses in onPause and is stopped in onDestroy.
 */
package com.brivovo.mammoth.m_disclosure;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.DisclosureBean;

/**
 * Full-screen player for the video of a disclosure. "EXTRA" is the DisclosureBean; the video is
 * the videoUrl entry "EXTRA_1" (default: the first entry that has a video picture).
 */
public class BigVideoActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_video);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = videoUrl();
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.get_data_error));
            finish();
            return;
        }
        videoView = (VideoView) findViewById(R.id.customvideoview);
        // MediaController adds play, pause and seek controls over the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private String videoUrl() {
        Parcelable extra = getIntent().getParcelableExtra("EXTRA");
        if (!(extra instanceof DisclosureBean) || ((DisclosureBean) extra).getVideoUrl() == null) {
            return null;
        }
        java.util.List<DisclosureBean.VideoUrlBean> list = ((DisclosureBean) extra).getVideoUrl();
        // The default -1 marks "no position given"; an out-of-range position also falls through to
        // the search below.
        int index = getIntent().getIntExtra("EXTRA_1", -1);
        if (index >= 0 && index < list.size()) {
            return list.get(index).getDataUrl();
        }
        // Without a valid position, the first entry that has a video picture wins: for [photo,
        // video], entry 1 plays.
        for (DisclosureBean.VideoUrlBean bean : list) {
            if (!TextUtils.isEmpty(bean.getVideoPicture())) {
                return bean.getDataUrl();
            }
        }
        // With no such entry the first one is used; an empty list gives null, so the screen shows
        // the error and closes.
        return list.isEmpty() ? null : list.get(0).getDataUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView stays null when onCreate returned early, hence the check here and in
        // onDestroy.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity is torn down.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
