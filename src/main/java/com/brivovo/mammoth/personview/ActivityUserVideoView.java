/*
 * A video player view that inflates its own layout, plays a stream through IjkMediaPlayer on a
 * SurfaceView and handles play/pause, seeking, fullscreen switching and a control bar that hides
 * itself. start() (or a first qiehuan) runs inihandler, then initijkplayer, which creates the
 * player and takes audio focus, then getLiveUrl and playVideo, which set the source and prepare
 * asynchronously. Once prepared, a Timer ticks each second, updating the seek bar and posting
 * message 1 so the Handler refreshes the time labels and the loading spinner. onPause, onStart and
 * ondestroy are for the host to call to pause, resume and release the player with its timers.
 */
package com.brivovo.mammoth.personview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.UIUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A player view around IjkMediaPlayer on a SurfaceView. ijkMediaPlayer stays null until start() or
 * qiehuan() runs; play and seek taps made before that do nothing.
 */
public class ActivityUserVideoView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    private AudioManager am;
    /**
     * Holds the return value of requestAudioFocus.
     */
    private int result;
    private TextView bofang_error;
    /**
     * Empty until setpath; start() plays whatever value this field holds at that moment.
     */
    private String path = "";
    private FrameLayout live_layout;
    private PlayerSeekBar seekbar;
    private TextView shichang;
    private TextView zongshichang;
    private ImageView bottom_play;
    private ImageView bottom_fullscreen;
    private ImageView imageview_back;
    private SurfaceView video_view;
    private IjkMediaPlayer ijkMediaPlayer;
    private RelativeLayout view_parent;
    private ProgressBar progressBar;
    private SurfaceHolder holder;
    private Activity activity;
    private Timer progressTimer;
    private ActivityUserVideoView uservideoview;
    public boolean mIsFullScreen = false;
    private ImageView mBottomFullscreen;
    private ImageView mAnimView;
    private ImageView mRightPlayBtn;
    private RelativeLayout mBottomLayout;
    private ImageView mBottomPlayBtn;
    public boolean isPlay = false;
    private ImageView user_back;
    private ImageView user_player;
    /**
     * Playback position in milliseconds at the previous tick, which message 1 compares against to
     * decide whether the spinner shows.
     */
    private long kadu = 0L;
    private Handler handler;
    /**
     * 1 while the control bar is shown by a tap, 0 while it is hidden; the hide timer acts only
     * while it is 1.
     */
    private int flag = 0;
    /**
     * Height of view_parent saved on entering fullscreen, restored as this view's height on
     * leaving it.
     */
    private int zheight;
    private Timer hideTimer;

    public ActivityUserVideoView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The cast requires an Activity context; any other Context throws ClassCastException here.
        activity = (Activity) context;
        uservideoview = this;

        // Inflating with this as root attaches the layout as children, which is what lets
        // initiview find every view by id.
        LayoutInflater.from(context).inflate(R.layout.uservideoview_layout, this);

        initiview();
    }

    public void setpath(String path){
        this.path = path;
    }

    private void initiview() {
        view_parent = findViewById(R.id.root);
        video_view = findViewById(R.id.videoview);
        live_layout = findViewById(R.id.live_layout);
        bottom_play = findViewById(R.id.bottom_play);
        bottom_fullscreen = findViewById(R.id.bottom_fullscreen);
        imageview_back = findViewById(R.id.backimg);

        mAnimView = findViewById(R.id.bili_anim);
        mRightPlayBtn = (ImageView) findViewById(R.id.right_play);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        // This resolves the same R.id.bottom_play view as bottom_play, so an icon set through
        // either field changes one button.
        mBottomPlayBtn = (ImageView) findViewById(R.id.bottom_play);
        mBottomFullscreen = (ImageView) findViewById(R.id.bottom_fullscreen);

        seekbar = (PlayerSeekBar) findViewById(R.id.seekbar);
        bofang_error = (TextView) findViewById(R.id.bofang_error);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        shichang = (TextView) findViewById(R.id.music_duration_played);
        zongshichang = findViewById(R.id.music_duration);

        user_back = findViewById(R.id.user_back);
        user_back.setImageResource(R.drawable.video_darkback);
        user_player = findViewById(R.id.user_player);

        seekbar.setOnSeekBarChangeListener(this);
        bottom_play.setOnClickListener(this);
        bottom_fullscreen.setOnClickListener(this);
        imageview_back.setOnClickListener(this);
        mBottomPlayBtn.setOnClickListener(this);
        live_layout.setOnClickListener(this);
        user_player.setOnClickListener(this);

        imageview_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bottom_play:

                ControlVideo();

                break;

            case R.id.bottom_fullscreen:

                setfullscreen();

                break;

            case R.id.backimg:

                if (mIsFullScreen) {
                    setupUnFullScreen();
                } else {
                    activity.finish();
                }

                break;

            case R.id.live_layout:

                // Each tap on the video area toggles the bar; showing it also starts a fresh
                // 4-second auto-hide countdown.
                if (flag == 0) {
                    flag = 1;
                    startBottomShowAnim();

                } else {
                    flag = 0;
                    startBottomHideAnim();
                }

                break;

            case R.id.user_player:

                // This button replaces any path set earlier with a fixed stream address before
                // starting.
                setpath("http://ivi.bupt.edu.cn/hls/cctv1hd.m3u8");
                start();
                // Hiding the button after start keeps a second tap from building another player
                // alongside the first.
                if (user_player.getVisibility() == View.VISIBLE) {
                    user_player.setVisibility(GONE);
                }

                break;
        }
    }

    public void setfullscreen() {

        if (!mIsFullScreen) {
            setupFullScreen();

        } else {
            setupUnFullScreen();

        }
    }

    private void setupFullScreen() {

        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Saved so setupUnFullScreen can restore the portrait height; both callers enter
        // setupUnFullScreen only when mIsFullScreen is true, so the value has been set by then.
        zheight = view_parent.getHeight();

        //判断8.0系统--传入宽高取反
        if (Build.VERSION.SDK_INT >= 26) {
            uservideoview.getLayoutParams().width = displayMetrics.heightPixels;
            uservideoview.getLayoutParams().height = displayMetrics.widthPixels;
        } else {
            uservideoview.getLayoutParams().width = displayMetrics.widthPixels;
            uservideoview.getLayoutParams().height = displayMetrics.heightPixels;
        }

        mIsFullScreen = true;
    }

    private void setupUnFullScreen() {

        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The restored width comes from the current heightPixels and the height from zheight; the
        // dp2px result is not stored.
        float w = getResources().getDisplayMetrics().heightPixels;
        UIUtils.dp2px(210.0F);

        uservideoview.getLayoutParams().width = (int) w;

        uservideoview.getLayoutParams().height = zheight;

        mIsFullScreen = false;
    }

    public void start() {
        // The Handler must exist before the player prepares, because the progress ticks started
        // after prepare post message 1 to it.
        inihandler();
        initijkplayer();
        user_back.setVisibility(GONE);
    }

    public void initijkplayer() {

        holder = video_view.getHolder();
        ijkMediaPlayer = new IjkMediaPlayer();
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        // Focus is requested for STREAM_MUSIC with a listener that ignores changes, so losing
        // focus does not pause playback here.
        result = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        getLiveUrl();
    }

    private void getLiveUrl() {
        mAnimView.setVisibility(View.GONE);
        isPlay = true;
        video_view.setVisibility(VISIBLE);
        mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        playVideo();

    }

    private void playVideo() {

        try {
            // An IOException from setDataSource skips the rest of the setup and lands in the catch
            // block, which shows the error text and resets the play button.
            ijkMediaPlayer.setDataSource(activity, Uri.parse(path));
            ijkMediaPlayer.setDisplay(holder);

            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // The display is attached again whenever the surface changes, so a recreated
                    // or resized surface still receives frames.
                    ijkMediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });

            ijkMediaPlayer.prepareAsync();

            // Created here so timerfuyong can schedule on it once the source is prepared.
            progressTimer = new Timer();

            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    ijkMediaPlayer.start();

                    if (bofang_error.getVisibility() == VISIBLE) {
                        bofang_error.setVisibility(GONE);
                    }

                    progressBar.setVisibility(GONE);

                    // A duration of 0 (no known length) skips the progress timer, so the seek bar
                    // and time labels are never filled.
                    if (ijkMediaPlayer.getDuration() != 0) {
                        timerfuyong();
                    }
                }
            });

            ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    bofang_error.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    return false;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            bofang_error.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        }

        ijkMediaPlayer.setKeepInBackground(false);
    }

    private void timerfuyong() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // An uptime of 1000 ms is already in the past on a running device, so message 1 is
                // delivered at once; the one-second pace comes from the schedule period.
                handler.sendEmptyMessageAtTime(1, 1000);
                // The seek bar range and position are in milliseconds, cast from long to int.
                seekbar.setMax((int) ijkMediaPlayer.getDuration());
                seekbar.setProgress((int) ijkMediaPlayer.getCurrentPosition());
            }
        };
        progressTimer.schedule(timerTask, 0, 1000);
    }

    private void inihandler() {
        // A Handler built without a Looper binds to the calling thread; start() reached from
        // onClick runs on the main thread, so messages are handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        String shichang2 = EncryptData.shichang((int) ijkMediaPlayer.getCurrentPosition());
                        shichang.setText(shichang2);

                        zongshichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getDuration()));

                        // 播放位置一秒内前进不足500毫秒时显示加载圈
                        if (kadu + 500 > ijkMediaPlayer.getCurrentPosition()) {
                            progressBar.setVisibility(VISIBLE);
                        } else {
                            progressBar.setVisibility(GONE);
                        }

                        kadu = ijkMediaPlayer.getCurrentPosition();
                        break;

                    // Sent by the hide timer after 4 seconds; resetting flag means the next tap
                    // shows the bar again.
                    case 2:
                        startBottomHideAnim();
                        flag = 0;

                        break;
                }
            }
        };
    }

    private void startBottomShowAnim() {

        mBottomLayout.setVisibility(View.VISIBLE);
        mRightPlayBtn.setVisibility(View.VISIBLE);

        if (mIsFullScreen) {
            imageview_back.setVisibility(View.VISIBLE);
        }

        // Cancelling the previous timer leaves only the latest 4-second countdown able to hide the
        // bar.
        if (hideTimer != null) {
            hideTimer.cancel();
        }

        hideTimer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // The task runs on the Timer thread and only posts message 2, so the view changes
                // happen in the Handler; it does nothing if a tap has already set flag to 0 or if
                // start() has not created the Handler yet.
                if (flag == 1 && handler != null) {
                    handler.sendEmptyMessage(2);
                }

            }
        };
        hideTimer.schedule(task, 4000);

    }

    private void startBottomHideAnim() {
        mBottomLayout.setVisibility(View.GONE);
        mRightPlayBtn.setVisibility(View.GONE);
    }

    private void ControlVideo() {

        if (ijkMediaPlayer == null) {
            return;
        }

        // isPlay holds the toggle state, and the bottom button icon is kept in step with it on
        // both paths.
        if (isPlay) {

            ijkMediaPlayer.pause();
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);

        } else {

            ijkMediaPlayer.start();
            isPlay = true;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Seeking needs a player with a known length; because the seek bar max is the duration in
        // milliseconds, the progress value is a position in milliseconds.
        if (ijkMediaPlayer != null && ijkMediaPlayer.getDuration() != 0) {
            seekbar.setProgress(seekBar.getProgress());
            ijkMediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    public void set_back(String biaoti) {

    }

    public void onPause() {
        // isPlay is set to true only in getLiveUrl and the resume paths, after a player exists, so
        // the player is non-null whenever this branch runs.
        if (isPlay) {
            ijkMediaPlayer.pause();
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        }
    }

    public void onStart() {

        // Resumes whenever isPlay is false, which includes a video the user paused with the
        // button.
        if (!isPlay && ijkMediaPlayer != null) {
            ijkMediaPlayer.start();
            isPlay = true;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()) {
            case R.id.root:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    motionEvent.getX();
                    motionEvent.getY();

                }
                break;
        }

        return false;
    }

    public void ondestroy() {
        // The timers and pending messages are stopped before release, so no later tick queries the
        // player after it is released.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
    }

    protected void resolveFullVideoShow(ActivityUserVideoView gsyVideoPlayer) {
        // 让播放器铺满父布局
        RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) gsyVideoPlayer.getLayoutParams();

        // The cast requires this view to sit in a RelativeLayout parent; any other parent's layout
        // params throw ClassCastException.
        vp.setMargins(0, 0, 0, 0);
        vp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        vp.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        gsyVideoPlayer.setLayoutParams(vp);
    }

    public void qiehuan(String url){
        // On first use this follows the same start path as the user_player button, hiding that
        // button as well.
        if (ijkMediaPlayer == null){
            setpath(url);
            start();
            if (user_player.getVisibility() == View.VISIBLE){
                user_player.setVisibility(GONE);
            }
        }else {
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            // A cancelled Timer cannot schedule new tasks, so a new one replaces it for
            // timerfuyong to use when the new source is prepared.
            progressTimer = new Timer();
            // reset returns the existing player to its idle state so it can take a new data source
            // without building a new player.
            ijkMediaPlayer.reset();
            try {
                ijkMediaPlayer.setDataSource(activity,Uri.parse(url));
                ijkMediaPlayer.setDisplay(holder);
                ijkMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                bofang_error.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                isPlay = false;
                mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
            }
        }
    }
}
