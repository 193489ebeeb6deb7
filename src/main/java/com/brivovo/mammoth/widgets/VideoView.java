/*
 * A custom RelativeLayout that plays a URL through an IjkMediaPlayer drawn on a SurfaceView, with
 * play/pause, a seek bar, elapsed and total time labels, a buffering spinner and a fullscreen
 * toggle. The caller sets the path with setpath, then start builds the message handler and the
 * player and begins asynchronous preparation; qiehuan switches to another URL, reusing the player
 * if one exists. Once prepared, a once-per-second timer updates the seek bar and posts message 1
 * so the time labels and spinner are refreshed on the handler's thread. Tapping the video area
 * shows the bottom controls and a second timer hides them after four seconds. The host is expected
 * to forward onPause, onStart and ondestroy so playback, timers, audio focus and the player are
 * stopped and released.
 */
package com.brivovo.mammoth.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.personview.PlayerSeekBar;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.UIUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    private FrameLayout live_layout;
    private SurfaceView surfaceView;
    private Handler handler;
    private ImageView bottom_play, bottom_fullscreen, backImg;
    private RelativeLayout mBottomLayout;
    private ImageView mRightPlayBtn;
    private ImageView mAnimView;
    private ImageView user_back;
    private ImageView user_player;
    private ImageView mBottomPlayBtn, mBottomFullscreen;
    private Activity activity;
    private SurfaceHolder holder;
    private IjkMediaPlayer ijkMediaPlayer;
    private AudioManager am;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    private PlayerSeekBar seekbar;
    private TextView bofang_error;
    /**
     * True while the window is in the landscape fullscreen layout; the back button and the
     * show-controls path read it to decide what to do.
     */
    public boolean mIsFullScreen = false;
    /**
     * Tracks whether playback is meant to be running; ControlVideo, onPause and onStart flip it
     * together with the bottom button icon.
     */
    public boolean isPlay = false;
    private VideoView videoView;
    private ProgressBar progressBar;
    private RelativeLayout root;
    private Timer timer, timer1;
    private TextView shichang, zongshichang;
    /**
     * Result of the audio focus request, stored but not read anywhere in this class.
     */
    private int result;
    private String path = "";
    /**
     * Playback position in ms seen at the previous one-second tick, used to detect stalls.
     */
    private long kadu = 0;
    /**
     * 0 while the bottom controls are hidden, 1 while shown; the auto-hide task only fires its
     * message when this is still 1.
     */
    private int flag = 0;
    /**
     * Height of the root layout captured just before entering fullscreen, restored on exit.
     */
    private int rootOriginHeight;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast means this view can only be inflated with an Activity context; anything else
        // throws ClassCastException here.
        activity = (Activity) context;

        videoView = this;
        LayoutInflater.from(context).inflate(R.layout.uservideoview_layout, this);
        // Must run after inflation, since it looks up the children the layout just added.
        iniview();
    }

    public void set_back(String url) {
        // Loads the image at url into the cover shown before playback; start hides this cover.
        Glide.with(getContext()).load(url).into(user_back);

    }

    public void setpath(String path) {
        // Only read when the player is first created; once a player exists, qiehuan passes its URL
        // straight to the player instead.
        this.path = path;
    }

    private void iniview() {

        root = (RelativeLayout) findViewById(R.id.root);
        surfaceView = (SurfaceView) findViewById(R.id.videoview);
        live_layout = (FrameLayout) findViewById(R.id.live_layout);
        bottom_play = (ImageView) findViewById(R.id.bottom_play);
        bottom_fullscreen = (ImageView) findViewById(R.id.bottom_fullscreen);
        backImg = (ImageView) findViewById(R.id.backimg);
        mAnimView = (ImageView) findViewById(R.id.bili_anim);
        mRightPlayBtn = (ImageView) findViewById(R.id.right_play);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mBottomPlayBtn = (ImageView) findViewById(R.id.bottom_play);
        mBottomFullscreen = (ImageView) findViewById(R.id.bottom_fullscreen);
        seekbar = (PlayerSeekBar) findViewById(R.id.seekbar);
        bofang_error = (TextView) findViewById(R.id.bofang_error);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        shichang = (TextView) findViewById(R.id.music_duration_played);
        zongshichang = (TextView) findViewById(R.id.music_duration);
        user_back = (ImageView) findViewById(R.id.user_back);
        // user_player starts invisible, so its click branch does nothing until it is made visible.
        user_back.setImageResource(R.drawable.video_darkback);
        user_player = (ImageView) findViewById(R.id.user_player);
        user_player.setVisibility(INVISIBLE);
        seekbar.setOnSeekBarChangeListener(this);
        bottom_play.setOnClickListener(this);
        bottom_fullscreen.setOnClickListener(this);
        backImg.setOnClickListener(this);
        mBottomPlayBtn.setOnClickListener(this);
        live_layout.setOnClickListener(this);
        user_player.setOnClickListener(this);
        backImg.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_play:
                ControlVideo();
                break;
            case R.id.bottom_fullscreen:
                setfullscreenOrNot();
                break;
            case R.id.backimg:
                if (mIsFullScreen) {
                    setupUnFullScreen();
                } else {
                    // Outside fullscreen the back button closes the whole host activity rather
                    // than just stopping playback.
                    activity.finish();
                }
                break;
            case R.id.live_layout:
                // Each tap on the video area flips between showing and hiding the controls;
                // showing also arms the four-second auto-hide.
                if (flag == 0) {
                    flag = 1;
                    startBottomShowAnim();
                } else {
                    flag = 0;
                    startBottomHideAnim();
                }

                break;
            case R.id.user_player:
                // Guard so a tap only starts playback once, after which the button is removed from
                // layout.
                if (user_player.getVisibility() == VISIBLE) {
                    start();
                    user_player.setVisibility(GONE);
                }
                break;
        }
    }

    public void setfullscreenOrNot() {
        if (!mIsFullScreen) {
            setupFullScreen();


        } else {
            setupUnFullScreen();
        }
    }

    private void setupFullScreen() {
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Requests landscape and turns on fullscreen flags, then sizes this view from the display
        // metrics read below.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dMetrics);
        //保留全屏前的高度
        rootOriginHeight = root.getHeight();
        //判断系统版本是否是Android 8.0及以上
        LogUtils.e("屏幕大小", Build.VERSION.SDK_INT + ";" + dMetrics.heightPixels + ";" + dMetrics.widthPixels);
        // On API 26 and above the display height is written as the view width and the display
        // width as the height; below that they are used as read.
        if (Build.VERSION.SDK_INT >= 26) {
            getLayoutParams().width = dMetrics.heightPixels;
            getLayoutParams().height = dMetrics.widthPixels;

        } else {
            getLayoutParams().width = dMetrics.widthPixels;
            getLayoutParams().height = dMetrics.heightPixels;

        }
        mIsFullScreen = true;
        if (ijkMediaPlayer == null) {
            // Without a player only this view is resized; the surface is sized later by
            // changeVideoSize when the video size is known.
            return;
        }

//以下为调整比例，保持原视频比例

        int videoWidth, videoHeight;
        videoWidth = ijkMediaPlayer.getVideoWidth();
        videoHeight = ijkMediaPlayer.getVideoHeight();
//从画布大小和视屏大小计算一个合适的比例，因为surfaceview需要按照适合的比例显示图像
        float max;
        // The larger of the two ratios decides the scale so the whole frame fits inside the view.
        // Example: a 1920x1080 video in a 960x1080 view gives ratios 2.0 and 1.0, max is 2.0, and
        // the surface becomes 960x540.
        max = Math.max((float) videoWidth / (float) getLayoutParams().width, (float) videoHeight / (float) getLayoutParams().height);
        LogUtils.i("jfdlksjalkda", "1videoWidth---" + videoWidth + "videoHeight==" + videoHeight);
//按此最大比例去适应surfaceview，否则按一个尺寸显示不出来
        videoWidth = (int) Math.ceil((float) videoWidth / max);
        videoHeight = (int) Math.ceil((float) videoHeight / max);
        LogUtils.i("jfdlksjalkda", "2videoWidth---" + videoWidth + "videoHeight==" + videoHeight);
//重新设置适应版的video布局
        ViewGroup.LayoutParams layoutParams1 = surfaceView.getLayoutParams();
        layoutParams1.height = videoHeight;
        layoutParams1.width = videoWidth;
        surfaceView.setLayoutParams(layoutParams1);
    }


    private void setupUnFullScreen() {
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Mirror of setupFullScreen: back to portrait, fullscreen and no-limits flags cleared,
        // then the saved root height is reapplied.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        float h = getResources().getDisplayMetrics().heightPixels;
        float w = getResources().getDisplayMetrics().widthPixels;

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dMetrics);
        LogUtils.i("jfdlksjalkda", "heightPixels---" + h + "widthPixels==" + w + "heightPixels---" + dMetrics.heightPixels + "widthPixels==" + dMetrics.widthPixels);
        UIUtils.dp2px(210.0F);
        // The current display height is used as the view width, and the height comes from
        // rootOriginHeight, which holds 0 if fullscreen was never entered.
        getLayoutParams().width = (int) h;
        getLayoutParams().height = rootOriginHeight;
        mIsFullScreen = false;
        if (ijkMediaPlayer == null) {
            return;
        }
//以下为调整比例，保持原视频比例

        int videoWidth, videoHeight;
        videoWidth = ijkMediaPlayer.getVideoWidth();
        videoHeight = ijkMediaPlayer.getVideoHeight();
//从画布大小和视屏大小计算一个合适的比例，因为surfaceview需要按照适合的比例显示图像
        float max;
        // Same fit-inside scaling as in setupFullScreen, now against the restored portrait size;
        // if the player does not yet know its size both dimensions are 0, max becomes 0, 0/0 is
        // NaN and the int casts yield a 0x0 surface.
        max = Math.max((float) videoWidth / (float) getLayoutParams().width, (float) videoHeight / (float) getLayoutParams().height);
        LogUtils.i("jfdlksjalkda", "1videoWidth---" + videoWidth + "videoHeight==" + videoHeight);
//按此最大比例去适应surfaceview，否则按一个尺寸显示不出来
        videoWidth = (int) Math.ceil((float) videoWidth / max);
        videoHeight = (int) Math.ceil((float) videoHeight / max);
        LogUtils.i("jfdlksjalkda", "2videoWidth---" + videoWidth + "videoHeight==" + videoHeight);
//重新设置适应版的video布局
        ViewGroup.LayoutParams layoutParams2 = surfaceView.getLayoutParams();
        layoutParams2.height = videoHeight;
        layoutParams2.width = videoWidth;
        surfaceView.setLayoutParams(layoutParams2);

    }


    public void start() {
        // Order matters: the handler must exist before the player is prepared, because the
        // prepared callback starts the tick timer that posts to it.
        inihandler();
        initijkplayer();
        // Hides the cover image as soon as playback is requested, before the stream is prepared.
        user_back.setVisibility(GONE);
    }

    public void initijkplayer() {//初始化播放器
        holder = surfaceView.getHolder();
        ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                // Re-fits the surface whenever the decoder reports a new frame size, which covers
                // the case where fullscreen changes happened before the size was known.
                changeVideoSize();
            }
        });
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {

            }
        };// 创建获取音频焦点
        // Requests permanent focus on the music stream; the listener ignores focus changes, so
        // losing focus does not pause playback.
        result = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);// 请求获得音频焦点的类型
        getLiveUrl();
    }

    public void changeVideoSize() {

        int mVideoWidth = ijkMediaPlayer.getVideoWidth();
        int mVideoHeight = ijkMediaPlayer.getVideoHeight();
        LogUtils.i("djklasjfdl", "-----------------------" + getResources().getConfiguration().orientation);
        float max;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The view's current width and height are the box the video must fit; dividing by the
            // larger ratio keeps the aspect ratio, as in setupFullScreen.
            max = Math.max((float) mVideoWidth / videoView.getWidth(), (float) mVideoHeight / videoView.getHeight());
        } else if (getResources().getConfiguration().orientation == 6) {
            // In this branch width and height are swapped when computing the ratios.
            max = Math.max((float) mVideoWidth / videoView.getHeight(), (float) mVideoHeight / videoView.getWidth());
        } else {
            max = Math.max((float) mVideoWidth / videoView.getWidth(), (float) mVideoHeight / videoView.getHeight());
        }

        int videoWidth = (int) Math.ceil((float) mVideoWidth / max);
        int videoHeight = (int) Math.ceil((float) mVideoHeight / max);
//重新设置适应版的video布局
        ViewGroup.LayoutParams layoutParams1 = surfaceView.getLayoutParams();
        layoutParams1.height = videoHeight;
        layoutParams1.width = videoWidth;
        surfaceView.setLayoutParams(layoutParams1);
    }

    private void getLiveUrl() {
        mAnimView.setVisibility(View.GONE);
        // Marks playback as running and shows the pause icon before preparation finishes; the
        // IOException path in playVideo undoes both.
        isPlay = true;
        surfaceView.setVisibility(View.VISIBLE);
        mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        playVideo();


    }

    private void playVideo() {
        try {
            ijkMediaPlayer.setDataSource(activity, Uri.parse(path));
            ijkMediaPlayer.setDisplay(holder);
            // When the surface changes, the player is re-attached to the holder so rendering
            // follows the new surface.
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    ijkMediaPlayer.setDisplay(surfaceHolder);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                }
            });
            // Preparation is asynchronous; the listeners set below still apply because they are
            // registered before the preparation can complete on the main thread.
            ijkMediaPlayer.prepareAsync();
            // Created before the prepared listener so timerfuyong has a timer to schedule on;
            // qiehuan replaces it for each new source.
            timer1 = new Timer();

            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                public void onPrepared(IMediaPlayer player) {

                    ijkMediaPlayer.start();
                    if (bofang_error.getVisibility() == VISIBLE)
                        bofang_error.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    // A duration of 0 is taken as a stream without known length, so no progress
                    // ticks are scheduled.
                    if (ijkMediaPlayer.getDuration() != 0L) {
                        timerfuyong();
                    }
                }
            });
            ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    bofang_error.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    // Returning false reports the error as not handled by this listener.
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
        // Runs after both the success and IOException paths.
        ijkMediaPlayer.setKeepInBackground(false);
    }

    private void timerfuyong() {//每一秒更新一次时间
        TimerTask ta = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the time labels are updated
                // through the handler instead of directly here.
                handler.sendEmptyMessageAtTime(1, 1000);
                // Max and progress are both in milliseconds, so a seek bar position maps directly
                // to a seek target.
                seekbar.setMax((int) ijkMediaPlayer.getDuration());
                seekbar.setProgress((int) ijkMediaPlayer.getCurrentPosition());

            }
        };
        // First run immediately, then every 1000 ms until timer1 is cancelled.
        timer1.schedule(ta, 0, 1000);
    }

    private void inihandler() {
        // A no-argument Handler binds to the looper of the thread that creates it; start and the
        // controls call this from click handling, so messages land on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        shichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getCurrentPosition()));
                        zongshichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getDuration()));
                        // Shows the spinner when the position advanced less than 500 ms since the
                        // last tick. Example: last 10000, now 10300 gives 10500 > 10300, spinner
                        // shown; now 11000 hides it.
                        if (kadu + 500 > ijkMediaPlayer.getCurrentPosition()) {
                            progressBar.setVisibility(VISIBLE);
                        } else {
                            progressBar.setVisibility(GONE);
                        }
                        kadu = ijkMediaPlayer.getCurrentPosition();
                        break;
                    case 2:
                        // Message 2 is the auto-hide from startBottomShowAnim; resetting flag
                        // keeps the next tap showing the controls again.
                        startBottomHideAnim();
                        flag = 0;
                        break;
                }
            }
        };
    }

    private void startBottomShowAnim() {
        mBottomLayout.setVisibility(VISIBLE);
        mRightPlayBtn.setVisibility(VISIBLE);
        if (mIsFullScreen) {

            // The back image is forced visible only while in fullscreen.
            backImg.setVisibility(View.VISIBLE);

        }
        if (timer != null) {
            // Cancels any pending auto-hide so repeated taps restart the four-second countdown
            // instead of stacking timers.
            timer.cancel();
        }
        if (handler == null) {
            // The controls can be shown before start has run, so the handler is created here if
            // needed.
            inihandler();
        }
        timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // Checked at fire time so a manual hide within four seconds is not followed by a
                // second hide message.
                if (flag == 1)
                    handler.sendEmptyMessage(2);
            }
        };
        timer.schedule(tt, 4000);

    }

    private void startBottomHideAnim() {
        mBottomLayout.setVisibility(View.GONE);
        mRightPlayBtn.setVisibility(View.GONE);

    }

    private void ControlVideo() {//继续播放暂停功能
        // Does nothing before start has created a player.
        if (ijkMediaPlayer == null) {
            return;
        }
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
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when a player exists and reports a duration; the progress value is in ms
        // because setMax used the duration.
        if (ijkMediaPlayer != null && ijkMediaPlayer.getDuration() != 0L) {
            seekbar.setProgress(seekBar.getProgress());
            ijkMediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    public void onPause() {
        // isPlay can only be true after getLiveUrl ran, which happens after the player is created,
        // so the player is not null here.
        if (isPlay) {
            ijkMediaPlayer.pause();
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        }
    }

    public void onStart() {
        // Resumes only something that was paused, and only once a player exists.
        if (!isPlay && ijkMediaPlayer != null) {
            ijkMediaPlayer.start();
            isPlay = true;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Reads the touch coordinates into locals that are never used and always returns false, so
        // the touch is passed on.
        if (view.getId() == R.id.root) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float addRate = event.getX();
                float getRate = event.getY();
            }
        }
        return false;
    }

    public void ondestroy() {
        // Timers are stopped and pending handler messages removed before the player is released,
        // so no tick queries a released player.
        if (timer != null) {
            timer.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (am != null) {
            // Gives back the focus requested in initijkplayer using the same listener instance.
            am.abandonAudioFocus(afChangeListener);
        }
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
    }

    protected void resolveFullVideoShow(VideoView videoView) {
//设置自适应全屏的布局
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(lp);
    }

    public void qiehuan(String surl) {
        // With no player yet this behaves like setpath followed by start, and hides the start
        // button if it is showing.
        if (ijkMediaPlayer == null) {
            setpath(surl);
            start();
            if (user_player.getVisibility() == VISIBLE)
                user_player.setVisibility(GONE);
        } else {
            if (timer1 != null) {
                // The old tick timer is cancelled and a fresh one made, because a cancelled Timer
                // cannot schedule again and timerfuyong uses timer1 after preparation.
                timer1.cancel();
            }
            timer1 = new Timer();
            // reset returns the existing player to idle so a new data source can be set; the
            // holder from the first start is reused.
            ijkMediaPlayer.reset();
            try {
                ijkMediaPlayer.setDataSource(activity, Uri.parse(surl));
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
