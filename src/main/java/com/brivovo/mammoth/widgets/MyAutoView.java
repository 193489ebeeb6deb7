/*
 * A podcast playback control strip that drives the shared MyPlayer.myPlayer instance with a
 * play/pause button and a seek bar. start() and onStart() go through initijkplayer, which reuses
 * the live player for the same source, or resets or creates one. configPlayer then prepares the
 * source asynchronously, and onPrepared starts or seeks. calcSeekBarPosition then runs a
 * one-second Timer that maps position onto a 0..10000 seek bar and posts to the handler to refresh
 * the time labels. setOriginPath and a non-null coverlayout are needed before any start path, and
 * the host activity calls onPause and onStart.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastPlayActivity;
import com.brivovo.mammoth.personview.PlayerSeekBar;
import com.brivovo.mammoth.pysh.EncryptData;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class MyAutoView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Taken from MyPlayer.myPlayer in initijkplayer; stays null until the first start, which is
     * why onClick checks for null before toggling.
     */
    public MyPlayer ijkMediaPlayer;
    public View root;
    public ImageView bottom_play;
    public PlayerSeekBar seekbar;
    public TextView durationtext;
    public TextView durationplayedtext;
    /**
     * Never assigned in this class, yet setCoverChildsInvisible dereferences it on every start,
     * click-resume and prepare path, so it must be set from outside first.
     */
    public ViewGroup coverlayout;
    Animation fadeout;
    DisplayMetrics metrics;
    private ImageView imgPodcastPlaySpeed;
    private TextView tvPodcastPlayList;
    private ImageView imgPodcastPlayLast;
    private ImageView imgPodcastPlayNext;
    private TextView tvPodcastPlayTiming;
    /**
     * Compared with the attached player's original source to decide whether the running player can
     * be reused instead of reset.
     */
    private String originPath = "";
    /**
     * Seek bar resolution: position maps as current * 10000 / duration, so 30000 ms of 120000 ms
     * gives 2500.
     */
    private int SEEKBAR_MAX = 10000;
    /**
     * Recreated on every initijkplayer after cancelling the previous one, because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private Timer timerForPlayer;
    final int ACTION_UPDATE_VIDEO_PROGRESS = 1;
    private AudioManager am;
    /**
     * The no-argument Handler binds to the looper of the creating thread, so the label updates
     * requested from the timer thread run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Stops further progress ticks once the host activity is finishing; the message below
            // is still handled.
            if (activity.isFinishing()) {
                if (timerForPlayer != null)
                    timerForPlayer.cancel();
            }

            if (msg.what == ACTION_UPDATE_VIDEO_PROGRESS) {
                // Both labels are recomputed from the player on each message, with the long
                // positions cast to int before EncryptData.shichang.
                durationplayedtext.setText(EncryptData.shichang((int) ijkMediaPlayer.getCurrentPosition()));
                durationtext.setText(EncryptData.shichang((int) ijkMediaPlayer.getDuration()));
            }
        }
    };

    public MyPlayer getIjkMediaPlayer() {
        return ijkMediaPlayer;
    }

    /**
     * Millisecond offset applied in onPrepared: 0 means start playing, and any other value calls
     * seekTo instead of start.
     */
    private long seekPosition;
    /**
     * Set by the completion listener; when true, the next initijkplayer for the same source resets
     * and re-prepares instead of just reattaching.
     */
    boolean isPlayComplete;

    public void setSeekPosition(long seekPosition) {

        this.seekPosition = seekPosition;
    }

    /**
     * Inflates nothing and leaves activity null, so only the XML constructor yields a working
     * view.
     */
    public MyAutoView(Context context) {
        super(context);

    }

    private PodCastPlayActivity activity;


    public MyAutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a PodCastPlayActivity or this cast throws ClassCastException; the
        // activity is later used for toasts, the data source, audio focus and isFinishing.
        activity = (PodCastPlayActivity) context;
        LayoutInflater.from(context).inflate(R.layout.autoview_layout, this);

        metrics = new DisplayMetrics();
        initiview();

    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        LogUtils.i("fjdksajfkldjsalfdsa", originPath);
        this.originPath = originPath;
    }

    /**
     * Binds the inflated children and registers this view as their listener; the seek bar max is
     * set to 10000 before progress is ever computed against it.
     */
    private void initiview() {
        root = findViewById(R.id.auto_root);
        root.setOnClickListener(this);
        imgPodcastPlaySpeed = (ImageView) findViewById(R.id.img_auto_podcast_play_speed);
        bottom_play = (ImageView) findViewById(R.id.img_auto_podcast_play_play);
        durationplayedtext = (TextView) findViewById(R.id.tv_auto_podcast_play_time_left);
        seekbar = (PlayerSeekBar) findViewById(R.id.seek_auto_podcast_play_title_progress);
        seekbar.setMax(SEEKBAR_MAX);
        durationtext = (TextView) findViewById(R.id.tv_auto_podcast_play_time_end);
        tvPodcastPlayList = (TextView) findViewById(R.id.tv_auto_podcast_play_list);
        imgPodcastPlayLast = (ImageView) findViewById(R.id.img_auto_podcast_play_last);
        imgPodcastPlayNext = (ImageView) findViewById(R.id.img_auto_podcast_play_next);
        tvPodcastPlayTiming = (TextView) findViewById(R.id.tv_auto_podcast_play_timing);

        bottom_play.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        imgPodcastPlaySpeed.setOnClickListener(this);
        tvPodcastPlayList.setOnClickListener(this);
        imgPodcastPlayLast.setOnClickListener(this);
        imgPodcastPlayNext.setOnClickListener(this);
        tvPodcastPlayTiming.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the root and the play button ids are acted on. With no player it starts one; a
        // playing player is paused with the play icon shown; otherwise covers are hidden, playback
        // resumes and the stop icon is shown.
        switch (id) {
            case R.id.auto_root:
            case R.id.img_auto_podcast_play_play:
                if (ijkMediaPlayer == null) {
                    start();
                } else if (ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.pause();
                    bottom_play.setImageResource(R.drawable.ic_play_play);
                } else {
                    setCoverChildsInvisible();
                    ijkMediaPlayer.start();
                    bottom_play.setImageResource(R.drawable.ic_play_stop);
                }
                break;
        }
    }


    public void start() {
        setCoverChildsInvisible();
        initijkplayer();
    }

    /**
     * Stores the offset first so the onPrepared callback registered during initijkplayer seeks to
     * it.
     */
    public void start(long seekposition) {
        seekPosition = seekposition;
        setCoverChildsInvisible();
        initijkplayer();

    }

    /**
     * Only VISIBLE children are changed, so children already GONE stay GONE; null children are
     * skipped.
     */
    private void setCoverChildsInvisible() {
        int childCount = coverlayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = coverlayout.getChildAt(i);
            if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
                childAt.setVisibility(INVISIBLE);
            }
        }

    }

    // 生成播放资源
    public void initijkplayer() {
        // Cancelling first keeps the old timer's task from continuing alongside the one scheduled
        // on the new timer.
        if (timerForPlayer != null) {
            timerForPlayer.cancel();
        }
        timerForPlayer = new Timer();
        ijkMediaPlayer = MyPlayer.myPlayer;
        // Three cases: a live player on the same source is reused; a live player on another source
        // is reset and reconfigured; a missing or released player is replaced by
        // MyPlayer.initDefaultPlayer().
        if (ijkMediaPlayer != null && !ijkMediaPlayer.isReleased()) { //在已有的播放器ijkplayer中
            if (originPath.equals(ijkMediaPlayer.getAttachInfo().getOriginSource())) {//播放同一资源
                // After completion the same source must be prepared again, so the player is reset
                // and reconfigured, and the flag is cleared.
                if (isPlayComplete) {
                    ijkMediaPlayer.reset();//reset
                    configPlayer(originPath);
                    attachPlayer();
                    isPlayComplete = false;
                } else {
                    // Mid-playback on the same source, only progress ticking and listeners are
                    // restored; the early return skips reconfiguring so playback continues.
                    calcSeekBarPosition();
                    attachPlayer();
                }
                setCoverChildsInvisible();
                return;
            }
            ijkMediaPlayer.reset();//reset
            configPlayer(originPath);//重新配置Myplayer

        } else {
            ijkMediaPlayer = MyPlayer.initDefaultPlayer();
            configPlayer(originPath);
        }

        attachPlayer();//配置Myplayer

    }

    /**
     * Prepares asynchronously; playback starts only in onPrepared. If setDataSource throws,
     * nothing is prepared and the failure toast is shown.
     */
    private void configPlayer(final String path) {
        try {
            ijkMediaPlayer.setDataSource(activity, Uri.parse(path), path);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Preparation is asynchronous, so the remaining steps only register callbacks and request
        // audio focus; playback begins later in onPrepared.
        ijkMediaPlayer.prepareAsync();
        ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                LogUtils.i("jfdksajlfkda", ijkMediaPlayer.getVideoHeight() + "===" + ijkMediaPlayer.getVideoWidth() + "------" + ijkMediaPlayer.getVideoSarNum() + "===" + ijkMediaPlayer.getVideoSarDen());

                setCoverChildsInvisible();

                // With a nonzero offset only seekTo runs here, so the stop icon below is set only
                // if the player already reports playing.
                if (seekPosition == 0) {
                    ijkMediaPlayer.start();
                } else {
                    ijkMediaPlayer.seekTo(seekPosition);
                }

                if (ijkMediaPlayer.isPlaying()) {
                    bottom_play.setImageResource(R.drawable.ic_play_stop);
                }

                // Starts the one-second progress task now that the duration is known.
                calcSeekBarPosition();

            }


        });
        ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                LogUtils.i("Jfdklsajlkdja", "OnCompletionListener");
                setCoverChildsInvisible();

                // Read by the next initijkplayer call to force a reset and re-prepare of the same
                // source.
                isPlayComplete = true;

            }
        });

        ijkMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                LogUtils.i("Jfdklsajlkdja", "setOnSeekCompleteListener==getSeekLoadDuration==" + ijkMediaPlayer.ijkMediaPlayer.getSeekLoadDuration() + "---getDuration==" + ijkMediaPlayer.ijkMediaPlayer.getDuration());

            }
        });

        // Requests permanent music-stream audio focus on each configuration; the listener ignores
        // focus changes.
        am = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


        ijkMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

            }
        });
        ijkMediaPlayer.setOnTimedTextListener(new IMediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
                LogUtils.i("Jfdklsajlkdja", "setOnTimedTextListener==" + ijkTimedText.getText());

            }
        });
        ijkMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                LogUtils.i("fdkafldafdafdsaf", i + "====" + i1);
                return false;
            }
        });
    }

    // 配置ijkplayer状态
    private void attachPlayer() {

        // Syncs the button icon with a player that may already be running when it is reattached.
        if (ijkMediaPlayer.isPlaying()) {
            bottom_play.setImageResource(R.drawable.ic_play_stop);


        }
        // Shows the failure toast for any player error; both error codes are ignored.
        ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    /**
     * A zero duration means it is not yet known; returning early also avoids dividing by zero.
     */
    private void calcSeekBarPosition() {
        if (ijkMediaPlayer.getDuration() == 0) {
            return;
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (ijkMediaPlayer.getDuration() == 0) {
                    return;
                }
                // Long arithmetic multiplies before dividing, keeping the result in 0..10000; for
                // example, 45000 ms of 180000 ms gives 2500.
                int position = (int) (ijkMediaPlayer.getCurrentPosition() * (SEEKBAR_MAX) / ijkMediaPlayer.getDuration());
                seekbar.setProgress(position);
                handler.sendEmptyMessageAtTime(ACTION_UPDATE_VIDEO_PROGRESS, 1000);

            }
        };

        // Runs immediately and then every 1000 ms on the timer's own thread until the timer is
        // cancelled.
        timerForPlayer.schedule(timerTask, 0, 1000);

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A zero duration leaves the drag unapplied, since there is nothing to map it onto.
        if (ijkMediaPlayer.getDuration() == 0) {
            return;
        }
        seekbar.setProgress(seekBar.getProgress());
        // Converts bar units back to milliseconds; for example, 2500 * 180000 / 10000 = 45000 ms.
        ijkMediaPlayer.seekTo(seekBar.getProgress() * ijkMediaPlayer.getDuration() / SEEKBAR_MAX);
    }

    /**
     * Pauses a live, playing player; the play icon is shown whenever a live player exists, even if
     * it was already paused.
     */
    public void onPause() {
        if (ijkMediaPlayer != null && !ijkMediaPlayer.isReleased()) {
            if (ijkMediaPlayer.isPlaying()) {
                ijkMediaPlayer.pause();
            }
            bottom_play.setImageResource(R.drawable.ic_play_play);
        }
    }

    /**
     * Resumes a live player; otherwise the full start path builds or reattaches one from
     * originPath.
     */
    public void onStart() {

        if (ijkMediaPlayer != null && !ijkMediaPlayer.isReleased()) {
            if (!ijkMediaPlayer.isPlaying()) {
                ijkMediaPlayer.start();
            }
            bottom_play.setImageResource(R.drawable.ic_play_stop);

        } else {
            start();
        }
    }

}
