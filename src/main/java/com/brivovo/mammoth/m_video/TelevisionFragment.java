/*
 * Hosts a video player above a programme-guide child fragment and plays whatever stream that child
 * picks through setVideo. The layout is inflated once and kept in view; later onCreateView calls
 * detach it from its old parent and hand it back, so the player and the guide outlive page swaps.
 * Playback pauses when the fragment stops or stops being the visible page, but only once a path
 * has been set. Text-size changes are passed down to the guide.
 */
package com.brivovo.mammoth.m_video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.model.FMVodProgramBean;
import com.brivovo.mammoth.model.HenanBean;
import com.brivovo.mammoth.widgets.MyVideoView;

/**
 * Live TV: a video player over a ProgrammeFragment (channels and the week's programme guide,
 * EXTRA_TYPE 1 = television). ProgrammeFragment calls setVideo when a channel or programme is
 * chosen.
 */
public class TelevisionFragment extends Fragment implements GlobalConfigChangeInterface {

    private View view;
    private MyVideoView myVideoView;
    private ProgrammeFragment programmeFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view still attached to the previous container is removed first, because a view
        // can have only one parent and adding it to the new container would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.frag_television, container, false);
        myVideoView = (MyVideoView) view.findViewById(R.id.videoview);
        myVideoView.showTV();
        myVideoView.showSpeed();
        myVideoView.getConfig().hasBackNav(false);

        // The guide is created and committed only on the first inflation, so a returning page
        // keeps its existing guide rather than stacking a second one.
        programmeFragment = new ProgrammeFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE", 1);
        programmeFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.frag_container, programmeFragment).commit();
        return view;
    }

    /**
     * Plays the channel's live stream when programs is null, else the programme's first play url.
     */
    public void setVideo(HenanBean henanBean, FMVodProgramBean.Programs programs) {
        if (myVideoView == null || henanBean == null) return;
        String path;
        if (programs == null) {
            path = henanBean.getLiveVideoUrl();
        } else {
            // A programme whose play-url list is null or empty yields a null path, which the empty
            // check below turns into a toast instead of a start.
            path = programs.getPlayUrl() == null || programs.getPlayUrl().isEmpty() ? null : programs.getPlayUrl().get(0);
        }
        if (TextUtils.isEmpty(path)) {
            AlertUtils.getsingleton().toast("暂无播放源");
            return;
        }
        // Set only after a non-empty path is found, so a choice with no source leaves this
        // app-wide flag as it was.
        MyApp.IsBookPlay = 5;
        myVideoView.setOriginPath(path);
        myVideoView.start();
        myVideoView.sendTv();
    }

    @Override
    public void onStop() {
        super.onStop();
        // An empty origin path means nothing has been played yet, so there is nothing to pause;
        // any exception thrown by the pause is discarded and onStop still completes.
        if (myVideoView != null && !TextUtils.isEmpty(myVideoView.getOriginPath())) {
            try {
                myVideoView.onPause();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab pauses the picture.
        if (!isVisibleToUser && myVideoView != null && !TextUtils.isEmpty(myVideoView.getOriginPath())) {
            try {
                myVideoView.onPause();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onTextSizeChanged() {
        if (programmeFragment != null) programmeFragment.onTextSizeChanged();
    }

    @Override
    public void onNetReconnect() {
    }

    @Override
    public void onLocation(String location) {
    }
}
