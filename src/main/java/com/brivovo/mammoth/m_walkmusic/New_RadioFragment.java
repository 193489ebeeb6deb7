/*
 * Drives radio playback from one play button placed above a radio programme-guide child fragment.
 * The guide stores the chosen channel as the button's tag and the chosen programme under the
 * button's id as a keyed tag; a click reads both and either toggles the stream already playing or
 * starts a new one in AudioPlayService. Playback state comes back as EventBus events that swap the
 * button icon. The layout is built once and cached, and the fragment stays registered on EventBus
 * from first inflation until onDestroy.
 */
package com.brivovo.mammoth.m_walkmusic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_video.ProgrammeFragment;
import com.brivovo.mammoth.model.EventBusPlayBean;
import com.brivovo.mammoth.model.FMVodProgramBean;
import com.brivovo.mammoth.model.HenanBean;
import com.brivovo.mammoth.model.local.AudioInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Radio: a play/pause button over a ProgrammeFragment (radio channels and the week's programme
 * guide, EXTRA_TYPE 3). ProgrammeFragment puts the chosen channel on the button as its tag and
 * the programme (or null for live) under the button's id.
 */
public class New_RadioFragment extends Fragment implements GlobalConfigChangeInterface {

    private View view;
    private ImageView music;
    private ProgrammeFragment programmeFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view still attached to its old container is removed first, because a view can
        // have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.frag_new_radio, container, false);
        music = (ImageView) view.findViewById(R.id.img_radio_music);
        music.setImageResource(R.drawable.ic_play_play);
        music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        programmeFragment = new ProgrammeFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE", 3);
        programmeFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.frag_container, programmeFragment).commit();
        return view;
    }

    /** The play button; ProgrammeFragment stores the chosen channel and programme on it. */
    public ImageView getMusic() {
        return music;
    }

    /**
     * Starts the channel chosen on the button, or pauses/resumes it when it is the one already
     * playing.
     */
    private void playOrPause() {
        Object tag = music.getTag();
        if (!(tag instanceof HenanBean)) {
            AlertUtils.getsingleton().toast("暂无播放信息");
            return;
        }
        HenanBean henanBean = (HenanBean) tag;
        // Null when the guide stored no programme for the channel; it is handed to AudioInfo as
        // is.
        FMVodProgramBean.Programs programs = (FMVodProgramBean.Programs) music.getTag(music.getId());
        AudioInfo playing = AudioPlayService.getCurPlayInfo();
        AudioInfo chosen = new AudioInfo(henanBean, programs);
        // A matching origin URL means the button acts as pause/resume; a null URL on the chosen
        // item always starts the service instead. Example: channel A's live stream is playing and
        // A is still on the button, so the click toggles; after a programme of A with a different
        // URL is chosen, the click starts that programme.
        if (playing != null && chosen.getOriginPlayUrl() != null && chosen.getOriginPlayUrl().equals(playing.getOriginPlayUrl())) {
            AudioPlayService.switchPlayerState();
        } else {
            AudioPlayService.startMusicService(chosen);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusPlayBean event) {
        if (music == null) return;
        // A play value of 0 shows ic_play_stop, any other value ic_play_play; events that arrive
        // before the button exists are ignored.
        music.setImageResource(event.getPlay() == 0 ? R.drawable.ic_play_stop : R.drawable.ic_play_play);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView; dropping view means the cached layout is
        // never handed out again.
        EventBus.getDefault().unregister(this);
        view = null;
        super.onDestroy();
    }

    @Override
    public void onTextSizeChanged() {
        // programmeFragment is null until the first onCreateView, so an earlier size change does
        // nothing.
        if (programmeFragment != null) programmeFragment.onTextSizeChanged();
    }

    @Override
    public void onNetReconnect() {
    }

    @Override
    public void onLocation(String location) {
    }
}
