/*
 * A RelativeLayout that plays a stream from `path` in a SurfaceView through `MyPlayer`, with a
 * cover image, a replay button, a bottom control bar and landscape full screen. `start()` must run
 * first: it builds the handler and then the player, requests audio focus and passes the path
 * through `P2pEngine.parseStreamUrl` before `prepareAsync`. Once prepared, playback starts and
 * `timer1` fires every second on a timer thread; each tick moves the seekbar and posts message 1
 * so the time labels update on the handler's thread. Tapping the video shows the controls and
 * `timer` posts message 2 to hide them four seconds later. The host calls `onPause`, `onStart` and
 * `ondestroy` to follow its lifecycle, and `qiehuan` to replay or switch source on the same
 * player.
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
import com.galvilor.sdk.P2pEngine;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.m_news.FloatingVideoService;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.UIUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Owns every playback resource (player, both timers, handler, audio focus). The two timers post to
 * `handler`, which only `start` creates, so `start` or `qiehuan` must run before either timer is
 * scheduled.
 */
public class UserVideoView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    /**
     * True while the view is in landscape full screen; `onClick` and `startBottomShowAnim` use it
     * to decide what the back image does and whether it is shown.
     */
    public boolean mIsFullScreen = false;
    /**
     * Tracks whether this view believes the player is running. It is set optimistically before
     * preparation finishes and reset on pause or a data-source IOException.
     */
    public boolean isPlay = false;
    private SurfaceView video_view;
    private SurfaceHolder holder;
    private FrameLayout live_layout;
    private ImageView imageview_back, mAnimView, mRightPlayBtn, mBottomPlayBtn, mBottomFullscreen, bottom_fullscreen, bottom_play;
    private RelativeLayout mBottomLayout, view_parent;
    private PlayerSeekBar seekbar;
    private String path = "";
    private Activity activity;
    private ProgressBar progressBar;
    private TextView bofang_error, shichang, zongshichang;
    /**
     * Portrait height of the root layout, saved when entering full screen and written back when
     * leaving it.
     */
    private int zheight;
    private Timer timer, timer1;
    /**
     * Playback position in ms recorded at the last message-1 tick.
     */
    private long kadu = 0;
    /**
     * Control bar state: 0 hidden, 1 shown. The auto-hide task checks it, so a bar the user
     * already hid is not hidden again.
     */
    private int flag = 0;
    private Handler handler;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    private AudioManager am;
    private UserVideoView uservideoview;
    private ImageView user_back, user_player;
    private int result;
    private MyPlayer ijkMediaPlayer;


    public UserVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires inflation with an Activity context; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
        // Kept so the sizing code can change this view's own layout params.
        uservideoview = this;
        LayoutInflater.from(context).inflate(R.layout.uservideoview_layout, this);
        initiview();
    }

    public void setpath(String path) {
        // Only stores the value; it takes effect at the next `playVideo` or `qiehuan`.
        this.path = path;
    }

    public void setback(String s) {
        // Glide loads the cover image into `user_back`, which stays over the video until playback
        // starts.
        Glide.with(activity).load(s).into(user_back);
    }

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
        view_parent.setOnTouchListener(this);
        Log.e("999", "666");
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch asks the parent not to intercept, so an enclosing scrolling container cannot
        // take seekbar drags or taps; the view must be attached for `getParent` to be non-null.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                // In full screen the back image leaves full screen; in portrait it closes the host
                // Activity.
                if (mIsFullScreen) {
                    setupUnFullScreen();
                } else {
                    activity.finish();
                }
                break;
            case R.id.bottom_fullscreen: {
                setfullscreen();
            }
            break;
            case R.id.bottom_play:
                ControlVideo();
                break;
            case R.id.live_layout:
                // Each tap on the video area toggles the bar and keeps `flag` in step with what is
                // visible.
                if (flag == 0) {
                    flag = 1;
                    startBottomShowAnim();
                } else {
                    flag = 0;
                    startBottomHideAnim();
                }
                break;
            case R.id.user_player:
                // When `MyPlayer` reports state 0, `AudioPlayService.switchPlayerState` is called
                // before this view plays, the same check `ControlVideo` uses.
                if (MyPlayer.getPlayerState() == 0) {
                    AudioPlayService.switchPlayerState();
                }
                // Replays the current path, reusing the player if one exists, then sets
                // `MyApp.IsBookPlay` to 5 and ends the floating video service if it is running.
                qiehuan(path);
                MyApp.IsBookPlay = 5;
                if (FloatingVideoService.floatingVideoService != null) {
                    FloatingVideoService.floatingVideoService.finishFloatingService();
                }
                if (user_player.getVisibility() == View.VISIBLE) {
                    user_player.setVisibility(GONE);
                }
                break;
        }
    }


    /**
     * 全屏的实现
     */
    public void setfullscreen() {
        // Toggles between the two layouts according to `mIsFullScreen`.
        if (!mIsFullScreen) {
            setupFullScreen();
        } else {
            setupUnFullScreen();
        }
    }


    /**
     * 切换到横屏全屏
     */
    private void setupFullScreen() {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Requests sensor landscape and sets FLAG_FULLSCREEN on the window attributes.
        // Keep-screen-on and no-limits flags are added as well.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowManager mWm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        mWm.getDefaultDisplay().getMetrics(metrics);
        // Saved before any resizing so `setupUnFullScreen` can restore the portrait height.
        zheight = view_parent.getHeight();
        Log.e("屏幕大小", metrics.heightPixels + ";" + metrics.widthPixels);
        // On API 26 and above the metrics are used swapped. A reading of 1080×2340 gives a view
        // 2340 wide and 1080 high; below 26 the values are used as read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            uservideoview.getLayoutParams().width = metrics.heightPixels;
            uservideoview.getLayoutParams().height = metrics.widthPixels;
        } else {
            uservideoview.getLayoutParams().width = metrics.widthPixels;
            uservideoview.getLayoutParams().height = metrics.heightPixels;
        }


        // The host layout must contain `lin_tab`, `dividerline`, `titlelayout_vradio` and
        // `video_root`, or these lookups throw NullPointerException.
        ViewGroup vp = (ViewGroup) (activity.findViewById(android.R.id.content));
        vp.getChildAt(0).findViewById(R.id.lin_tab).setVisibility(View.GONE);
        vp.getChildAt(0).findViewById(R.id.dividerline).setVisibility(View.GONE);
        vp.getChildAt(0).findViewById(R.id.titlelayout_vradio).setVisibility(View.GONE);


        ViewGroup viewGroup = (ViewGroup) (activity.findViewById(R.id.video_root));
        // Hides every child of `video_root` except one whose id is `videoview`, so only the video
        // remains on screen.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            int id = viewGroup.getChildAt(i).getId();
            if (id == R.id.videoview) {
                continue;
            }
            viewGroup.getChildAt(i).setVisibility(GONE);
        }
        if (imageview_back.getVisibility() == View.GONE) {
            imageview_back.setVisibility(View.VISIBLE);
        }
        mIsFullScreen = true;
    }

    private void setupUnFullScreen() {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Reverses `setupFullScreen`: portrait orientation, FLAG_FULLSCREEN cleared and the
        // no-limits flag removed.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float width = dm.heightPixels;
        UIUtils.dp2px(200);

        // 设置竖屏时候的宽高
        uservideoview.getLayoutParams().width = (int) width;
        uservideoview.getLayoutParams().height = zheight;

        if (imageview_back.getVisibility() == View.VISIBLE) {
            imageview_back.setVisibility(View.GONE);
        }
        //基础样式
        ViewGroup vp = (ViewGroup) (activity.findViewById(android.R.id.content));
        vp.getChildAt(0).findViewById(R.id.dividerline).setVisibility(View.VISIBLE);
        vp.getChildAt(0).findViewById(R.id.lin_tab).setVisibility(View.VISIBLE);
        vp.getChildAt(0).findViewById(R.id.titlelayout_vradio).setVisibility(View.VISIBLE);

        ViewGroup viewGroup = (ViewGroup) (activity.findViewById(R.id.video_root));
        // Makes every child of `video_root` except the `videoview` one visible again, undoing the
        // full-screen loop.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            int id = viewGroup.getChildAt(i).getId();
            if (id == R.id.videoview) {
                continue;
            }
            viewGroup.getChildAt(i).setVisibility(VISIBLE);
        }
        mIsFullScreen = false;
    }

    public void start() {
        // The handler is built before the player because the prepared listener schedules ticks
        // that post to it.
        inihandler();
        initijkplayer();
        // Hides the cover image as soon as playback is requested.
        user_back.setVisibility(GONE);
    }

    public void initijkplayer() {
        holder = video_view.getHolder();
        // Creates a new player on every call; `qiehuan` reuses an existing one instead.
        ijkMediaPlayer = new MyPlayer();
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The focus listener is empty, so losing audio focus changes nothing in this view.
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        am.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        getLiveUrl();

    }

    private void getLiveUrl() {
        // Puts the UI into playing state, hiding the animation image and showing the stop icon,
        // before preparation starts.
        mAnimView.setVisibility(GONE);
        isPlay = true;
        video_view.setVisibility(VISIBLE);
        mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
        playVideo();
    }

    private void playVideo() {
        // The player gets both the URL returned by `P2pEngine.parseStreamUrl` and the original
        // path.
        String proxyUrl = P2pEngine.getInstance().parseStreamUrl(path);
        try {
            ijkMediaPlayer.setDataSource(activity, Uri.parse(proxyUrl), path);
            ijkMediaPlayer.setDisplay(holder);
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // Re-attaches the player whenever the surface changes, such as the resize
                    // during a full-screen switch, so video keeps rendering.
                    ijkMediaPlayer.setDisplay(holder);

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
            ijkMediaPlayer.prepareAsync();
            timer1 = new Timer();
            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Preparation is asynchronous, so playback starts here rather than after
                    // `prepareAsync`.
                    ijkMediaPlayer.start();
                    video_view.setKeepScreenOn(true);
                    if (bofang_error.getVisibility() == View.VISIBLE) {
                        bofang_error.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                    // A zero duration skips the progress timer, leaving the seekbar and time
                    // labels untouched.
                    if (ijkMediaPlayer.getDuration()!=0) {
                        timerfuyong();
                    }

                }
            });
            ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    // On a player error the spinner stops and the cover and replay button come
                    // back so the user can retry through `user_player`.
                    progressBar.setVisibility(GONE);
                    if (user_player.getVisibility()==GONE){
                        user_player.setVisibility(VISIBLE);
                    }
                    if (user_back.getVisibility()==GONE){
                        user_back.setVisibility(VISIBLE);
                    }
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // If the data source cannot be set, an error text is shown and the UI reverts to
            // paused.
            bofang_error.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        }
        ijkMediaPlayer.setKeepInBackground(false);
    }

    private void timerfuyong() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. Label updates go through the handler, while the
                // seekbar is set directly in ms: a 125000 ms video gives max 125000, and 30000 ms
                // played gives progress 30000.
                handler.sendEmptyMessageAtTime(1, 1000);
                seekbar.setMax((int) ijkMediaPlayer.getDuration());
                seekbar.setProgress((int) ijkMediaPlayer.getCurrentPosition());
            }
        };
        // First tick at once, then every 1000 ms until `timer1` is cancelled in `qiehuan` or
        // `ondestroy`.
        timer1.schedule(task, 0, 1000);
    }

    private void inihandler() {
        // The no-argument Handler binds to the looper of the thread calling `start`, and that
        // thread runs these label and visibility updates.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Both labels are formatted from ms by `EncryptData.shichang`.
                        shichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getCurrentPosition()));
                        zongshichang.setText(EncryptData.shichang((int) ijkMediaPlayer.getDuration()));
                        if (kadu + 500 > ijkMediaPlayer.getCurrentPosition()) {
                            progressBar.setVisibility(GONE);
                        } else {
                            progressBar.setVisibility(GONE);
                        }
                        // Records this tick's position for comparison on the next tick.
                        kadu = ijkMediaPlayer.getCurrentPosition();
                        break;
                    case 2:
                        // Auto-hide from `startBottomShowAnim`'s timer; `flag` is reset so the
                        // next tap shows the bar again.
                        startBottomHideAnim();
                        flag = 0;
                        break;
                }

            }
        };
    }

    /**
     * 显示上下操作栏
     */
    private void startBottomShowAnim() {
        mBottomLayout.setVisibility(View.VISIBLE);
        mRightPlayBtn.setVisibility(View.VISIBLE);
        // The back image appears with the bar only in full screen; in portrait it stays hidden.
        if (mIsFullScreen) {
            imageview_back.setVisibility(View.VISIBLE);
        }
        // Cancelling the previous timer restarts the countdown, so only the latest show leads to a
        // hide.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // If the user hid the bar before four seconds, `flag` is 0 and nothing is posted.
                // For example, show at 0 s, hide by tap at 2 s, and the 4 s task does nothing.
                if (flag == 1) {
                    handler.sendEmptyMessage(2);
                }
            }
        };
        timer.schedule(task, 4000);
    }

    /**
     * 隐藏上下操作栏
     */
    private void startBottomHideAnim() {
        mBottomLayout.setVisibility(View.GONE);
        mRightPlayBtn.setVisibility(View.GONE);
        // The back image is hidden whether or not the view is full screen.
        imageview_back.setVisibility(View.GONE);
    }

    /**
     * 暂停和继续播放视频
     */
    private void ControlVideo() {
        // Returns early when `start` has never created a player.
        if (ijkMediaPlayer == null) {
            return;
        }
        if (isPlay) {
            ijkMediaPlayer.pause();
            isPlay = false;
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
        } else {
            // Before resuming, the same `MyPlayer` state-0 check as the replay button runs.
            if (MyPlayer.getPlayerState() == 0) {
                AudioPlayService.switchPlayerState();
            }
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
        // The seekbar's max is the duration in ms, so progress is passed straight to `seekTo`. A
        // zero duration or a missing player ignores the drag.
        if (ijkMediaPlayer != null && ijkMediaPlayer.getDuration()!=0) {
            seekbar.setProgress(seekBar.getProgress());
            ijkMediaPlayer.seekTo(seekBar.getProgress());
        }
    }


    public void onPause() {
        // Only acts while playing: it pauses, brings back the cover and replay button, and lets
        // the screen sleep.
        if (isPlay) {
            ijkMediaPlayer.pause();
            isPlay = false;
            setViview();
            mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_play);
            video_view.setKeepScreenOn(false);
        }
    }

    public void onStart() {
        // Resumes an existing player that is not marked as playing and hides the cover again.
        if (!isPlay) {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.start();
                isPlay = true;
                mBottomPlayBtn.setImageResource(R.drawable.ic_portrait_stop);
                setGoview();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //手指按下时读取坐标
        if (v.getId() == R.id.root && event.getAction() == MotionEvent.ACTION_DOWN) {
            // The coordinates are read but not stored. Returning false lets the touch continue to
            // the other handlers.
            event.getX();
            event.getY();
        }
        return false;
    }


    /**
     * Cancels the timers and pending messages, then releases the native player.
     */
    public void ondestroy() {
        // Each step is null-guarded because `start` may never have run, leaving the timers,
        // handler and player unset.
        if (timer1 != null) {
            timer1.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
    }

    protected void resolveFullVideoShow(UserVideoView player) {
        // The player's layout params must be RelativeLayout.LayoutParams; the cast fails
        // otherwise. Margins are cleared and both sizes set to MATCH_PARENT.
        RelativeLayout.LayoutParams relayout = (LayoutParams) player.getLayoutParams();
        relayout.setMargins(0, 0, 0, 0);
        relayout.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        relayout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        player.setLayoutParams(relayout);
    }

    /**
     * With no player yet, this runs the full start path. Otherwise the existing player is reset
     * and prepared again on the same surface holder; the prepared listener set in playVideo starts
     * playback, and timer1 is replaced first so only one progress task runs.
     */
    public void qiehuan(String path) {
        // Marked playing before preparation; the IOException branch sets it back to false.
        isPlay = true;
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        this.path = path;
        setGoview();
        if (ijkMediaPlayer == null) {
            setpath(path);
            start();
            if (user_player.getVisibility() == VISIBLE) {
                user_player.setVisibility(GONE);
            }
        } else {
            // A cancelled java.util.Timer rejects new tasks with IllegalStateException, so a fresh
            // `timer1` is needed for the prepared listener to schedule on.
            if (timer1 != null) {
                timer1.cancel();
            }
            timer1 = new Timer();
            // `reset` returns the player to its idle state, which is needed before a new data
            // source can be set.
            ijkMediaPlayer.reset();
            String proxyUrl = P2pEngine.getInstance().parseStreamUrl(this.path);
            try {
                ijkMediaPlayer.setDataSource(activity, Uri.parse(proxyUrl), this.path);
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

    private void setGoview() {
        // Hides the cover image and replay button together when playback is requested.
        if (user_back.getVisibility() == VISIBLE) {
            user_back.setVisibility(GONE);
        }
        if (user_player.getVisibility() == VISIBLE) {
            user_player.setVisibility(GONE);
        }
    }

    private void setViview() {
        // Shows the cover image and replay button together when playback stops.
        if (user_back.getVisibility() == GONE) {
            user_back.setVisibility(VISIBLE);
        }
        if (user_player.getVisibility() == GONE) {
            user_player.setVisibility(VISIBLE);
        }
    }
}
