/*
 * Plays one video from a URI string onto a SurfaceView through IjkMediaPlayer, with a cover image,
 * a bottom control panel, a seek bar and a fullscreen toggle. Callers set the path (and optionally
 * the cover) and then call start(), which builds the message handler before the player because the
 * player's once-per-second timer posts to that handler. After preparation, that timer writes
 * position and duration into the seek bar and triggers handler updates of the time labels and a
 * buffering spinner. A tap on the background shows the panel and a second timer hides it after 4
 * seconds, both sides sharing the flag field. The host activity is expected to forward onPause,
 * onStart and ondestroy, the last of which releases the player.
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
import android.util.Log;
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
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.UIUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Listens for clicks, seek-bar drags and touches on its own child views, so one instance serves as
 * the listener for all of them.
 */
public class ShortVideoView extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    /**
     * True between setupFullScreen() and setupUnFullScreen(); it decides what the back arrow and
     * the fullscreen button do.
     */
    public boolean mIsFullScreen = false;//全屏还是半屏
    private RelativeLayout view_parent;//外面的布局文件
    private RelativeLayout mBottomLayout;//下面的布局
    private ImageView user_back, user_player;//封面和播放
    /**
     * True while the player is meant to be running; it is set before preparation finishes, so it
     * can be true while the video is still loading.
     */
    public boolean isPlay = false;//是否播放

    /**
     * Height of the root layout saved on entering fullscreen and restored on leaving it; it is 0
     * until fullscreen is first entered.
     */
    private int zheight;//布局当前高度
    private ImageView imageview_back;//全屏下的返回箭头
    private SurfaceView video_view;//视频播放布局
    private PlayerSeekBar seekbar;//進度條
    private ImageView bottom_play, bottom_fullscreen;//暫停，全屏
    private TextView shichang, zongshichang;//實常
    /**
     * Read only by playVideo(), so it must be set before start().
     */
    private String path = "";
    private FrameLayout live_layout;//背景
    private TextView bofang_error;//播放失败
    private ProgressBar progressBar;
    private ImageView mAnimView;//背景中心图
    private ImageView mBottomPlayBtn;//面板暂停开始
    private ImageView mRightPlayBtn;//屏幕中间暂停开始
    private ImageView mBottomFullscreen;//面板全屏暂停切换
    private IjkMediaPlayer ijkMediaPlayer;
    private int result;//声音
    private SurfaceHolder holder;//ijkplayer画面
    private AudioManager am;//声音管理器
    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    private Handler handler;
    /**
     * timer schedules the panel's 4-second auto-hide and timer1 runs the one-second progress poll;
     * each is cancelled before being replaced.
     */
    private Timer timer, timer1;
    private Activity activity;//当前页面
    private ShortVideoView uservideoview;//自定义视屏

    public ShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast requires the view to be inflated with an Activity context; any other Context
        // throws ClassCastException here.
        this.activity = ((Activity) context);
        this.uservideoview = this;

        LayoutInflater.from(context).inflate(R.layout.uservideoview_layout, this);

        initiview();
    }

    public void setpath(String path) {
        this.path = path;
    }

    public void setback(String picurl) {
        Glide.with(activity).load(picurl).into(user_back);
    }

    /**
     * Playback position in milliseconds at the previous one-second tick, used to detect stalls.
     */
    private long kadu = 0;

    private void initiview() {
        view_parent = (RelativeLayout) findViewById(R.id.root);
        video_view = (SurfaceView) findViewById(R.id.videoview);
        live_layout = (FrameLayout) findViewById(R.id.live_layout);
        bottom_play = (ImageView) findViewById(R.id.bottom_play);
        bottom_fullscreen = (ImageView) findViewById(R.id.bottom_fullscreen);
        imageview_back = (ImageView) findViewById(R.id.backimg);

        mAnimView = (ImageView) findViewById(R.id.bili_anim);
        mRightPlayBtn = (ImageView) findViewById(R.id.right_play);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        // Looks up the same id as bottom_play, so both fields hold the same view.
        mBottomPlayBtn = (ImageView) findViewById(R.id.bottom_play);
        mBottomFullscreen = (ImageView) findViewById(R.id.bottom_fullscreen);
        seekbar = (PlayerSeekBar) findViewById(R.id.seekbar);

        bofang_error = (TextView) findViewById(R.id.bofang_error);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        shichang = (TextView) findViewById(R.id.music_duration_played);
        zongshichang = (TextView) findViewById(R.id.music_duration);

        user_back = (ImageView) findViewById(R.id.user_back);
        user_player = (ImageView) findViewById(R.id.user_player);

        seekbar.setOnSeekBarChangeListener(this);
        bottom_play.setOnClickListener(this);
        bottom_fullscreen.setOnClickListener(this);
        imageview_back.setOnClickListener(this);
        mBottomPlayBtn.setOnClickListener(this);
        live_layout.setOnClickListener(this);
        user_player.setOnClickListener(this);
        // The centre play button starts hidden; a click on it is handled in onClick if it is made
        // visible.
        user_player.setVisibility(GONE);
    }

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            // In fullscreen the back arrow only leaves fullscreen; in the small view it closes the
            // whole activity.
            case R.id.backimg://小屏幕

                if (mIsFullScreen) {
                    setupUnFullScreen();
                } else {
                    activity.finish();
                }
                break;
            case R.id.bottom_fullscreen:
                setfullscreen();
                break;

            case R.id.bottom_play:
                ControlVideo();

                break;

            case R.id.live_layout:

                // flag 0 means the panel is hidden and 1 means it is shown, so each background tap
                // flips it.
                if (flag == 0) {
                    flag = 1;
                    startBottomShowAnim();
                } else {
                    flag = 0;
                    startBottomHideAnim();
                }
                break;

            case R.id.user_player:

                // Only the first playback goes through start(); the button is hidden afterwards so
                // it cannot create a second player.
                start();
                if (user_player.getVisibility() == VISIBLE) {
                    user_player.setVisibility(GONE);
                }

                break;
            default:
                break;

        }
    }

    public void setfullscreen() {
        if (!mIsFullScreen) {//半屏幕，全屏显示

            setupFullScreen();
        } else {
            setupUnFullScreen();

        }
    }

    //全屏
    private void setupFullScreen() {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Requests landscape first, then reads display metrics below to size this view to the
        // whole screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        WindowManager wm = this.activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Saved before the size changes so setupUnFullScreen() can put the height back.
        zheight = view_parent.getHeight();
        Log.e("屏幕大小", outMetrics.heightPixels + ";" + outMetrics.widthPixels);
        // On API 26 and up the reported height is used as the width and vice versa; for example,
        // metrics of 1080 by 1920 give a 1920-wide, 1080-high view, while below 26 they are used
        // as reported.
        if (Build.VERSION.SDK_INT >= 26){
            uservideoview.getLayoutParams().width = outMetrics.heightPixels;
            uservideoview.getLayoutParams().height = outMetrics.widthPixels;
        }else {
            uservideoview.getLayoutParams().width = outMetrics.widthPixels;
            uservideoview.getLayoutParams().height = outMetrics.heightPixels;
        }


        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.vradio_tablayout).setVisibility(GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.lin_tab).setVisibility(GONE);

        // The back arrow is what leaves fullscreen, so it must be visible in this mode.
        if (imageview_back.getVisibility() == GONE) {
            imageview_back.setVisibility(VISIBLE);
        }

        mIsFullScreen = true;

    }

    //小屏幕
    private void setupUnFullScreen() {

        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Taken from resources after portrait is requested and used as the new width.
        float srceenHeight = displayMetrics.heightPixels;

        UIUtils.dp2px(200);

        uservideoview.getLayoutParams().width = (int) srceenHeight;
        // Restores the height stored when fullscreen was entered.
        uservideoview.getLayoutParams().height = zheight;

        if (imageview_back.getVisibility() == VISIBLE) {
            imageview_back.setVisibility(GONE);
        }

        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.vradio_tablayout).setVisibility(VISIBLE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.lin_tab).setVisibility(VISIBLE);


        mIsFullScreen = false;
    }

    public void start() {
        // The handler must exist before the player is prepared, because the progress timer started
        // on preparation posts to it.
        inihandler();
        initijkplayer();
        // Hides the cover image so the video surface is seen.
        user_back.setVisibility(GONE);
    }

    public void initijkplayer() {
        holder = video_view.getHolder();
        // A new player is created on every call; qiehuan() reuses an existing one instead.
        ijkMediaPlayer = new IjkMediaPlayer();
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
            }
        };
        // Music-stream focus is requested with a listener that ignores focus changes, so playback
        // is not paused when focus is lost; ondestroy gives the focus back.
        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        getLiveUrl();
    }

    /**
     * 开始播放
     */
    private void getLiveUrl() {
        mAnimView.setVisibility(GONE);
        // Marks playback as running and shows the pause icon before the asynchronous preparation
        // has completed.
        isPlay = true;
        video_view.setVisibility(View.VISIBLE);
        mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        playVideo();
    }

    /**
     * 初始化播放器
     */
    private void playVideo() {

        try {
            // A bad or unreadable source throws IOException here, which the catch below turns into
            // the error text and the play icon.
            ijkMediaPlayer.setDataSource(activity, Uri.parse(path));
            ijkMediaPlayer.setDisplay(holder);
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // Rebinds the player to the surface whenever its size or format changes, for
                    // example after a rotation into fullscreen.
                    ijkMediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });

            ijkMediaPlayer.prepareAsync();

            // Created here so onPrepared can cancel and replace it; if the duration is 0 no
            // polling is started.
            timer1 = new Timer();
            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    ijkMediaPlayer.start();
                    if (bofang_error.getVisibility() == View.VISIBLE) {
                        bofang_error.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                    // A duration of 0 means no length is known, so no progress polling is
                    // scheduled.
                    if (ijkMediaPlayer.getDuration() != 0) {
                        // Cancels the timer made above and makes a fresh one so only one poll
                        // runs.
                        timer1.cancel();
                        timer1 = new Timer();
                        timerfuyong();
                    }
                }
            });
            ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Shows the failure text and stops the spinner; isPlay and the button icon are
                    // left unchanged.
                    bofang_error.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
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
        // Runs whether or not the source could be set.
        ijkMediaPlayer.setKeepInBackground(false);
    }

    /**
     * Schedules a task on timer1 that runs right away and then every 1000 ms on the timer's own
     * thread.
     */
    private void timerfuyong() {

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // An uptime of 1000 ms has already passed, so the message is delivered as soon as
                // the handler's thread gets to it.
                handler.sendEmptyMessageAtTime(1, 1000);
                // Max and progress are both in milliseconds, so a 95000 ms video at 30000 ms gives
                // max 95000 and progress 30000, and onStopTrackingTouch can seek with the raw
                // progress value.
                seekbar.setMax((int) ijkMediaPlayer.getDuration());
                seekbar.setProgress((int) ijkMediaPlayer.getCurrentPosition());
            }
        };
        timer1.schedule(task, 0, 1000);
    }

    private void inihandler() {
        // The no-argument Handler binds to the looper of the calling thread, so it must be created
        // on the UI thread for these view updates to be allowed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1:
                        // Both labels are filled from milliseconds formatted by
                        // EncryptData.shichang.
                        shichang.setText(EncryptData.shichang(((int) ijkMediaPlayer.getCurrentPosition())));
                        zongshichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getDuration()));

                        // Shows the spinner when the position moved less than 500 ms since the
                        // last one-second tick: with kadu 10000 a position of 10300 shows it,
                        // while 11000 hides it.
                        if (kadu + 500 > ijkMediaPlayer.getCurrentPosition()) {
                            progressBar.setVisibility(VISIBLE);
                        } else {
                            progressBar.setVisibility(GONE);
                        }
                        kadu = ijkMediaPlayer.getCurrentPosition();
                        break;

                    case 2:
                        // Sent by the auto-hide timer 4 seconds after the panel was shown.
                        startBottomHideAnim();
                        flag = 0;
                        break;
                    default:

                        break;
                }
            }
        };

    }

    /**
     * Panel state shared with the click handler, the auto-hide task and message 2.
     */
    private int flag = 0;

    /**
     * 面板显示和隐藏
     */
    private void startBottomShowAnim() {
        mBottomLayout.setVisibility(View.VISIBLE);
        mRightPlayBtn.setVisibility(View.VISIBLE);
        // The back arrow is only needed to leave fullscreen, so it appears with the panel only in
        // that mode.
        if (mIsFullScreen) {
            imageview_back.setVisibility(VISIBLE);
        }
        // Cancelling the earlier countdown lets every new show restart the full 4 seconds.
        if (timer != null) {
            timer.cancel();
        }
        // The panel can be shown before start(), when no handler exists yet.
        if (handler == null) {
            inihandler();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Checked when the timer fires, so if the panel was hidden by a tap in the
                // meantime no hide message is sent.
                if (flag == 1) {
                    handler.sendEmptyMessage(2);
                }
            }
        };
        timer.schedule(task, 4000);
    }

    private void startBottomHideAnim() {
        mBottomLayout.setVisibility(View.GONE);
        mRightPlayBtn.setVisibility(View.GONE);
        // The back arrow is hidden with the panel even in fullscreen; showing the panel again
        // brings it back.
        imageview_back.setVisibility(View.GONE);
    }

    private void ControlVideo() {
        // isPlay is set only after a player has been created, so pausing here needs no null check,
        // whereas resuming does.
        if (isPlay) {
            ijkMediaPlayer.pause();
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        } else if (ijkMediaPlayer != null) {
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

    /**
     * Seeking uses the bar's progress as milliseconds, the same unit the timer writes. Nothing is
     * done before start() or while the duration is 0.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (ijkMediaPlayer != null && ijkMediaPlayer.getDuration() != 0) {
            seekbar.setProgress(seekBar.getProgress());
            ijkMediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    /**
     * Pauses only when playing and switches the icon to play, so repeated calls do nothing.
     */
    public void onPause() {
        if (isPlay) {
            ijkMediaPlayer.pause();
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        }
    }

    /**
     * Resumes only if a player exists and is paused; before start() nothing happens.
     */
    public void onStart() {
        if (!isPlay) {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.start();
                isPlay = true;
                mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Stays false in every case, so the touch is never consumed.
        boolean ret = false;
        int id = v.getId();

        if (id == R.id.root) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float x = event.getX();
                    float y = event.getY();
                    break;

            }
        }


        return ret;
    }

    /**
     * Releases the player if one was created and stops the view's timers.
     */
    public void ondestroy() {
        // The timers are cancelled first so no further ticks or hide messages are scheduled
        // against a player that is being released.
        if (timer1 != null) {
            timer1.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (am != null) {
            am.abandonAudioFocus(afChangeListener);
        }
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
    }

    /**
     * 显示全屏
     */
    protected void resolveFullVideoShow(ShortVideoView enterExpandVideoTime) {
        // The cast requires the given view to sit inside a RelativeLayout; any other parent's
        // params throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enterExpandVideoTime.getLayoutParams();
        // Removes margins and sets both sizes to MATCH_PARENT so the view fills its parent.
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        enterExpandVideoTime.setLayoutParams(layoutParams);
    }

    public void qiehuan(String uri) {
        // With no player yet, this behaves like a first start using the new URI, which is also
        // stored in path.
        if (ijkMediaPlayer == null) {//如果初始化失败然后在点击切换
            setpath(uri);
            start();
            if (user_player.getVisibility() == VISIBLE) {
                user_player.setVisibility(GONE);
            }
        } else {//当初始化不为null

            // Reset returns the existing player to its idle state so a new source can be set on
            // it.
            ijkMediaPlayer.reset();//释放上次初始化的
            try {
                ijkMediaPlayer.setDataSource(activity, Uri.parse(uri));
                // Binds the player to the same surface holder that the first playVideo() call
                // stored.
                ijkMediaPlayer.setDisplay(holder);
                ijkMediaPlayer.prepareAsync();

            } catch (IOException e) {

                e.printStackTrace();
                // A bad URI shows the error text and the play icon, as in playVideo().
                bofang_error.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                isPlay = false;
                mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);

            }
        }
    }
}
