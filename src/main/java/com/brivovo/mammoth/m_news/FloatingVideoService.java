/*
 * Shows a draggable overlay window that keeps media playing after the user leaves a player screen,
 * in one of three layouts chosen by an integer type in the start intent: a video view whose
 * surface is bound to the shared MyPlayer, an audio card filled from AudioPlayService's current
 * item, and a podcast card filled from a NewsItem. onStartCommand stores the intent extras and
 * calls showFloatingWindow, which inflates the layout, wires its clicks and adds it through
 * WindowManager. One LayoutParams object is shared and changed by both the touch listener and
 * MoveAnimator. Tapping the card reopens the stored activity component with the current playback
 * position, and both reopening and closing end the service through finishFloatingService.
 * Main-thread EventBus handlers keep the audio and podcast icons and text in sync and move to the
 * next podcast when one finishes.
 */
package com.brivovo.mammoth.m_news;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.ChannelsBean;
import com.brivovo.mammoth.event.MyAppIjkplayerEvent;
import com.brivovo.mammoth.event.PodCastPlayEvent;
import com.brivovo.mammoth.event.PodCastPlayerTimerEvent;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.model.EventBusPlayBean;
import com.brivovo.mammoth.model.HenanBean;
import com.brivovo.mammoth.model.local.AudioInfo;
import com.brivovo.mammoth.model.local.VideoInfo;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.personview.StatusBarUtils;
import com.brivovo.mammoth.util.GlideUtil;
import com.brivovo.mammoth.util.MyStringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FloatingVideoService extends Service {
    /**
     * The single LayoutParams used for every addView and updateViewLayout call; the drag listener
     * and MoveAnimator write x and y into it directly, so the window's position is whatever this
     * object last held.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View displayView;
    public ImageView closeimg;
    private ImageView switchImg;
    private TextView titletext;
    private TextView stamptext;
    private ComponentName startComponentName;
    /**
     * Selects the layout and the extra that is read: 0 reads a NewsItem into newsItem, 1 a
     * HenanBean into henanBean, 11 a NewsItem into model; any other value still reaches the
     * podcast branch of showFloatingWindow.
     */
    private int floatingType;
    private ImageView f_player;
    private TextView f_title;
    private TextView f_stamp;
    private TextView bofang_error;
    private ProgressBar progress_bar;
    private AudioManager am;
    private AvatarImageView icon;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private VideoInfo videoInfo;
    private NewsItem newsItem;
    private HenanBean henanBean;
    private int mScreenHeight;
    protected int mScreenWidth;
    private int statusBarHeight;
    private BaseNetworkService mBaseNetworkService;

    /**
     * marginTopMax is the largest y the window may take, so its bottom edge stays above a strip as
     * tall as the bottom navigation; marginBottomMin is that strip's height.
     */
    private int marginTopMax, marginBottomMin;
    //是否正在拖拽
    private boolean isDragging;
    /**
     * Podcast item shown for type 11; replaced in place when the next podcast is loaded, and read
     * by setView and sendHistory.
     */
    private NewsItem model;
    private int marginLeft;
    private int marginRight;
    /**
     * Recreated on every showFloatingWindow call and stopped on each touch-down so a running snap
     * animation does not fight the finger.
     */
    protected MoveAnimator mMoveAnimator;
    private int floatingViewHeight;
    /**
     * Points at the running instance from onStartCommand until onDestroy clears it, so other code
     * can reach hide and show while the overlay exists.
     */
    public static FloatingVideoService floatingVideoService = null;
    /**
     * Set by hide and cleared by show; while true, the podcast event handlers do nothing.
     */
    public boolean isHide;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mScreenWidth = ScreenUtils.widthPixels;
        mScreenHeight = ScreenUtils.heightPixels;
        statusBarHeight = StatusBarUtils.statusBarHeight(FloatingVideoService.this);
        // 获取WindowManager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From Android O the overlay must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // NOT_FOCUSABLE keeps key input with the app underneath, NOT_TOUCH_MODAL lets touches
        // outside the window reach other windows, and NO_LIMITS allows the window to extend past
        // the screen edges.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = mScreenWidth;
        floatingViewHeight = (int) getResources().getDimension(R.dimen.floatvideoheight);
        layoutParams.height = floatingViewHeight;
        marginBottomMin = (int) getResources().getDimension(R.dimen.bottom_navigation_height);
        // Example: heightPixels 1920, status bar 60, overlay 300 and navigation 150 give 1920 - 60
        // - 300 - 150 = 1410, the lowest allowed top edge.
        marginTopMax = ScreenUtils.heightPixels - statusBarHeight - floatingViewHeight - marginBottomMin;
        // Starts the window at the bottom-most allowed spot; with TOP gravity, y counts down from
        // the top.
        layoutParams.y = marginTopMax;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reads only the start intent's extras; each new start re-reads them and rebuilds the
        // window. START_NOT_STICKY keeps the system from recreating the service after it is
        // killed.
        floatingVideoService = this;
        floatingType = intent.getIntExtra("EXTRA_TYPE", 0);
        videoInfo = intent.getParcelableExtra("EXTRA_1");
        startComponentName = intent.getParcelableExtra("EXTRA_2");
        if (floatingType == 0) {
            newsItem = (NewsItem) intent.getSerializableExtra("EXTRA");
        } else if (floatingType == 1) {
            henanBean = intent.getParcelableExtra("EXTRA");
        } else if (floatingType == 11) {
            model = (NewsItem) intent.getSerializableExtra("EXTRA");
        }
        showFloatingWindow();
        return START_NOT_STICKY;
    }


    /**
     * Inflates the layout that matches floatingType, wires it and adds it to the window manager;
     * only the video branch also binds the player surface.
     */
    private void showFloatingWindow() {
        //检测是否开启了【显示悬浮窗】权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the overlay permission addView would fail, so the service stops before
            // creating any views.
            if (!Settings.canDrawOverlays(this)) {
                stopSelf();
                return;
            }
        }
        // A repeated start command reaches this point with the old view still attached; it is
        // removed before a new one replaces it.
        if (displayView != null && displayView.isAttachedToWindow()) {
            windowManager.removeView(displayView);
        }
        mMoveAnimator = new MoveAnimator();
        LayoutInflater inflater = LayoutInflater.from(this);
        if (floatingType == 0) {
            displayView = inflater.inflate(R.layout.floating_video_view, null);
            displayView.setOnTouchListener(new FloatingOnTouchListener());
            displayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The touch listener returns false, so a click still fires after a drag; this
                    // flag, set once the finger moves more than 10 pixels, blocks reopening the
                    // activity at the end of a drag.
                    if (isDragging) {
                        return;
                    }
                    // Packs the source path with the player's current position so the reopened
                    // activity can resume where the overlay left off; EXTRA_ACTION true goes with
                    // it.
                    VideoInfo videoInfo = new VideoInfo(FloatingVideoService.this.videoInfo.getOriginPath(), MyPlayer.myPlayer.getCurrentPosition());
                    startActivity(
                            new Intent()
                                    .setComponent(startComponentName)
                                    .putExtra("EXTRA", newsItem)
                                    .putExtra("EXTRA_1", videoInfo)
                                    .putExtra("EXTRA_ACTION", true)
                    );
                    if (MyPlayer.myPlayer != null) {
                        // The shared player outlives this service, so its listeners are reset
                        // before the overlay is torn down and control passes to the activity.
                        MyPlayer.myPlayer.resetListeners();
                    }
                    finishFloatingService();

                }
            });

            surfaceView = (SurfaceView) displayView.findViewById(R.id.surfaceView);
            titletext = (TextView) displayView.findViewById(R.id.titletext);
            titletext.setText(newsItem.getTitle());
            stamptext = (TextView) displayView.findViewById(R.id.stamptext);
            stamptext.setText(newsItem.getOrigin());
            closeimg = (ImageView) displayView.findViewById(R.id.closeimg);
            switchImg = displayView.findViewById(R.id.switchimg);
            // The tag tracks the button state: true while playing (ic_player shown), false while
            // paused (ic_pause shown); the click flips it and the player together.
            switchImg.setTag(true);
            am = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Requests music-stream focus for video playback; focus changes reach an empty
            // listener, so losing focus does not pause the player here.
            am.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            switchImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean tag = (boolean) v.getTag();
                    if (tag) {
                        switchImg.setTag(false);
                        switchImg.setImageResource(R.drawable.ic_pause);
                        // The isPlaying checks keep the button from calling pause on a paused
                        // player or start on a playing one, even if the tag has drifted from the
                        // real state.
                        if (MyPlayer.myPlayer != null && MyPlayer.myPlayer.isPlaying()) {
                            MyPlayer.myPlayer.pause();
                        }
                    } else {
                        switchImg.setTag(true);
                        switchImg.setImageResource(R.drawable.ic_player);
                        if (MyPlayer.myPlayer != null && !MyPlayer.myPlayer.isPlaying()) {
                            MyPlayer.myPlayer.start();
                        }
                    }
                }
            });
            bofang_error = (TextView) displayView.findViewById(R.id.bofang_error);
            progress_bar = (ProgressBar) displayView.findViewById(R.id.progressbar);
            closeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video close button removes the window and then releases the shared
                    // player, unlike the audio close buttons, which only toggle or stop the audio
                    // service.
                    finishFloatingService();
                    MyPlayer.releasePlayer();
                }
            });
            windowManager.addView(displayView, layoutParams);
            // attachVideoPlayer runs after addView and expects MyPlayer.myPlayer to exist already;
            // this service never creates it for type 0.
            attachVideoPlayer();
        } else if (floatingType == 1) {

            displayView = inflater.inflate(R.layout.floating_audio_view, null);
            displayView.setOnTouchListener(new FloatingOnTouchListener());
            displayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDragging) {
                        return;
                    }
                    // Uses the videoInfo from the EXTRA_1 extra, so audio starts must also supply
                    // it or this click fails.
                    VideoInfo videoInfo = new VideoInfo(FloatingVideoService.this.videoInfo.getOriginPath(), MyPlayer.myPlayer.getCurrentPosition());
                    if (floatingType == 1) {
                        startActivity(new Intent()
                                .setComponent(startComponentName)
                                .putExtra("EXTRA", henanBean)
                                .putExtra("EXTRA_1", videoInfo)
                                .putExtra("EXTRA_ACTION", true)
                        );
                    }
                    if (MyPlayer.myPlayer != null) {
                        MyPlayer.myPlayer.resetListeners();
                        // Besides resetting listeners, marks the shared player as in use before
                        // handing it back to the activity.
                        MyPlayer.myPlayer.setPlayerUsing(true);
                    }
                    finishFloatingService();
                }
            });

            f_title = (TextView) displayView.findViewById(R.id.titletext);
            // Title and subtitle fall back to an empty string when AudioPlayService has no current
            // item.
            f_title.setText(AudioPlayService.getCurPlayInfo() == null ? "" : AudioPlayService.getCurPlayInfo().getTitle());
            f_stamp = (TextView) displayView.findViewById(R.id.stamptext);
            f_stamp.setText(AudioPlayService.getCurPlayInfo() == null ? "" : AudioPlayService.getCurPlayInfo().getSubTitle());
            f_player = (ImageView) displayView.findViewById(R.id.switchimg);
            icon = (AvatarImageView) displayView.findViewById(R.id.img);

            // Loads the current item's image circle-cropped into the avatar; an empty string is
            // passed when there is no item.
            Glide.with(this).load(AudioPlayService.getCurPlayInfo() == null ? "" : AudioPlayService.getCurPlayInfo().getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(icon);
            f_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is chosen from the state before the toggle: state 0 becomes
                    // ic_pause and state 1 becomes ic_player, and then switchPlayerState flips
                    // playback.
                    if (MyPlayer.getPlayerState() == 0) {
                        f_player.setImageResource(R.drawable.ic_pause);
                    } else if (MyPlayer.getPlayerState() == 1) {
                        f_player.setImageResource(R.drawable.ic_player);
                    }
                    AudioPlayService.switchPlayerState();
                }
            });
            displayView.findViewById(R.id.closeimg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭音频播放
                    if (MyPlayer.getPlayerState() == 0) {
                        // Toggles once only when the state is 0, so state 0 is pausing before the
                        // window goes away.
                        AudioPlayService.switchPlayerState();
                    }
                    finishFloatingService();
                }
            });

            windowManager.addView(displayView, layoutParams);
        } else {
            displayView = inflater.inflate(R.layout.floating_audio_view, null);
            displayView.setOnTouchListener(new FloatingOnTouchListener());
            displayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDragging) {
                        return;
                    }
                    VideoInfo videoInfo = new VideoInfo(FloatingVideoService.this.videoInfo.getOriginPath(), MyPlayer.myPlayer.getCurrentPosition());
                    startActivity(new Intent()
                            .setComponent(startComponentName)
                            .putExtra("EXTRA", model)
                            .putExtra("EXTRA_1", videoInfo)
                            .putExtra("EXTRA_ACTION", true)
                    );
                    if (MyPlayer.myPlayer != null) {
                        MyPlayer.myPlayer.resetListeners();
                        MyPlayer.myPlayer.setPlayerUsing(true);
                    }
                    finishFloatingService();
                }
            });
            f_title = (TextView) displayView.findViewById(R.id.titletext);
            f_stamp = (TextView) displayView.findViewById(R.id.stamptext);
            f_player = (ImageView) displayView.findViewById(R.id.switchimg);
            icon = (AvatarImageView) displayView.findViewById(R.id.img);
            f_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyPlayer.getPlayerState() == 0) {
                        f_player.setImageResource(R.drawable.ic_pause);
                    } else if (MyPlayer.getPlayerState() == 1) {
                        f_player.setImageResource(R.drawable.ic_player);
                    }
                    AudioPlayService.switchPlayerState();
                }
            });
            displayView.findViewById(R.id.closeimg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭音频播放
                    if (MyPlayer.getPlayerState() == 0) {
                        AudioPlayService.switchPlayerState();
                    }
                    // Drops the audio service's foreground notification only while that service
                    // exists and reports it is not released.
                    if (AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased()) {
                        AudioPlayService.audioPlayService.stopForeground(true);
                    }
                    // Resets the flag that the completion handler checks, so a later podcast
                    // session can again move on to the next item.
                    MyApp.myApp.isStopNext = false;
                    finishFloatingService();
                }
            });
            // Fills the podcast views from model before the window is added; a null model would
            // fail here.
            setView();
            windowManager.addView(displayView, layoutParams);
        }
    }

    /**
     * Refreshes the podcast card from model: the play icon from the player state, the title, the
     * channel name fetched over the network, and the cover image. The podcast event handlers call
     * it again whenever model changes.
     */
    private void setView() {
        // Uses the reverse mapping of the toggle handlers: state 0 shows ic_player, and any other
        // state shows ic_pause.
        if (MyPlayer.getPlayerState() == 0) {
            f_player.setImageResource(R.drawable.ic_player);
        } else {
            f_player.setImageResource(R.drawable.ic_pause);
        }
        f_title.setText(model.getTitle());
        if (mBaseNetworkService == null) {
            // The Retrofit service is created on first use and shared with sendHistory.
            mBaseNetworkService = RetrofitFactory.createGWApi(false);
        }
        // Fetches the channel for the item's channel id; the result is applied on Retrofit's
        // callback, which on Android is the main thread.
        mBaseNetworkService.getChannelBean("1", "moment", model.getChannelId()).enqueue(new Callback<BaseEntity<ChannelsBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<ChannelsBean>> call, Response<BaseEntity<ChannelsBean>> response) {
                try {
                    // Any gap in the chain, such as a null body or result, throws and is caught,
                    // so the subtitle falls back to the fixed text below instead of crashing.
                    f_stamp.setText(response.body().getResult().getChannelName());
                } catch (Exception e) {
                    f_stamp.setText("未知");
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<ChannelsBean>> call, Throwable t) {

            }
        });

        // Passes false to the cover URL helper together with the item's cover image list and loads
        // the result into the avatar view.
        GlideUtil.loadImage(this, MyStringUtils.getCoverImageUrl(model.getCoverImagesList(), false), icon);
    }

    /**
     * Moves the window with the finger once movement passes a threshold, then snaps it
     * horizontally back to center on release; it never consumes events, so the click listener
     * still runs.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int mOriginalRawX;
        private int mOriginalRawY;

        // This is the view's original X position
        private int mOriginalX;
        // This is the view's original Y position
        private int mOriginalY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 按钮按下，初始化参数
                    isDragging = false;
                    // Stops any snap animation still running so it does not overwrite the position
                    // the finger is about to set.
                    mMoveAnimator.stop();
                    // This is where we get the view's original position
                    if (floatingType == 0) {
                        mOriginalX = (int) displayView.getX();
                        mOriginalY = (int) displayView.getY();

                    } else {
                        mOriginalX = (int) displayView.getX();
                        mOriginalY = (int) displayView.getY();
                    }
                    // This is where we get the finger's original raw position
                    mOriginalRawX = (int) event.getRawX();
                    // Raw screen coordinates are used because the window itself moves, so
                    // view-relative coordinates would shift under the finger.
                    mOriginalRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Animates x to 0, which with CENTER_HORIZONTAL gravity centers the window,
                    // and keeps the current y.
                    mMoveAnimator.start(0, layoutParams.y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Redraw the view
                    int mCurrentRawX = (int) event.getRawX();
                    int mCurrentRawY = (int) event.getRawY();
                    int deltaX = mCurrentRawX - mOriginalRawX;
                    int deltaY = mCurrentRawY - mOriginalRawY;
                    // Movement of 10 pixels or less on both axes counts as a tap. Example: a
                    // 12-pixel vertical move starts a drag, while a 6-pixel jitter does not.
                    if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                        // 移动超过10个像素,表示可以拖动
                        isDragging = true;
                        // Resets the reference point after each applied step, so the next delta
                        // counts only new movement and is not added twice.
                        mOriginalRawX = mCurrentRawX;
                        mOriginalRawY = mCurrentRawY;
                        // Set the position of the view via the LayoutParams
                        layoutParams.x = layoutParams.x + deltaX;
                        layoutParams.y = layoutParams.y + deltaY;
                        // Clamps y to [0, marginTopMax] so the window stays below the top edge and
                        // above the bottom navigation strip; x is left free.
                        if (layoutParams.y < 0) {
                            layoutParams.y = 0;
                        }
                        if (layoutParams.y > marginTopMax) {
                            layoutParams.y = marginTopMax;
                        }
                        // Update the layout with new X & Y coordinates
                        if (floatingType == 0) {
                            // updateViewLayout on a detached view throws, so each update checks
                            // attachment first.
                            if (displayView.isAttachedToWindow()) {
                                windowManager.updateViewLayout(displayView, layoutParams);
                            }
                        } else {
                            if (displayView.isAttachedToWindow()) {
                                windowManager.updateViewLayout(displayView, layoutParams);
                            }
                        }
                    }
                    break;
            }
            // Returning false leaves the event for the view's own handling, which is what lets
            // onClick fire on release.
            return false;

        }
    }

    /**
     * Points the shared player's video output at this overlay's surface and shows the error text
     * if playback fails.
     */
    public void attachVideoPlayer() {
        holder = surfaceView.getHolder();
        // Binds the holder at once, and binds it again in surfaceChanged once the surface is
        // created or resized.
        MyPlayer.myPlayer.setDisplay(holder);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                MyPlayer.myPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        MyPlayer.myPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Returning false does not mark the error as handled, so whatever the player does
                // next for an unhandled error still happens.
                FloatingVideoService.this.bofang_error.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * Removes the window if it is still attached, ignoring any removal exception, and then stops
     * the service; onDestroy runs the same removal guard.
     */
    public void finishFloatingService() {
        try {
            if (displayView != null && displayView.isAttachedToWindow()) {
                windowManager.removeView(displayView);
            }
        } catch (Exception e) {
        }

        stopSelf();
    }

    /**
     * 移动View到指定位置的动画
     */
    protected class MoveAnimator implements Runnable {
        /**
         * Destination of the animation in window coordinates; the animation writes into the shared
         * layoutParams instead of keeping its own position.
         */
        private float destinationX;
        private float destinationY;
        private long startingTime;
        private Handler handler;

        MoveAnimator() {
            // Posts to the main looper because updateViewLayout must run on the UI thread.
            handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Records the target and start time and schedules the first frame; start can be called
         * again, since stop clears pending frames on touch-down.
         */
        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            float duration = 200f;
            // Each frame moves layoutParams by the fraction progress of the remaining distance.
            // Example: x = 400 at 100 ms gives progress 0.5, so x becomes 200; from 200 ms on,
            // progress is 1 and x lands exactly on the target.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / duration);
            float deltaX = (destinationX - layoutParams.x) * progress;
            float deltaY = (destinationY - layoutParams.y) * progress;
            // Compound assignment casts back to int, so fractional steps are truncated; the final
            // frame at progress 1 still reaches the exact target.
            layoutParams.x += deltaX;
            layoutParams.y += deltaY;
            if (floatingType == 0) {
                if (displayView.isAttachedToWindow()) {
                    windowManager.updateViewLayout(displayView, layoutParams);
                }
            } else {
                if (displayView.isAttachedToWindow()) {
                    windowManager.updateViewLayout(displayView, layoutParams);
                }
            }
            // Frames keep being posted until the 200 ms duration has passed.
            if (progress < 1) {
                handler.post(this);
            }
        }

        /**
         * Removes only this runnable's pending frames; the position stays where the last frame
         * left it.
         */
        private void stop() {
            handler.removeCallbacks(this);
        }
    }

    public void hide() {
        isHide = true;
        // INVISIBLE keeps the window attached and the same size, so show can restore it without
        // re-adding it.
        displayView.setVisibility(View.INVISIBLE);
    }

    public void show() {
        isHide = false;
        displayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference first, so other code stops reaching this instance during
        // teardown.
        floatingVideoService = null;
        try {
            if (displayView != null && displayView.isAttachedToWindow()) {
                windowManager.removeView(displayView);
            }
        } catch (Exception e) {
        }

        // Matches the registration in onCreate; if it were missing, the EventBus would keep the
        // destroyed service and keep calling its handlers.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusPlayBean eventBusPlayBean) {
        // Only the type-1 audio card reacts. A play value of 0 refreshes text and image from the
        // current audio item and shows ic_player; any other value shows ic_pause.
        if (floatingType == 1) {
            if (eventBusPlayBean.getPlay() == 0) {
                AudioInfo curPlayInfo = AudioPlayService.getCurPlayInfo();
                Glide.with(this).load(curPlayInfo == null ? "" : curPlayInfo.getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(icon);
                f_title.setText(curPlayInfo == null ? "" : curPlayInfo.getTitle());
                f_stamp.setText(curPlayInfo == null ? "" : curPlayInfo.getSubTitle());
                f_player.setImageResource(R.drawable.ic_player);
            } else {
                f_player.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(MyAppIjkplayerEvent event) {
        // Handles player callbacks for the podcast card while it is visible: "1" resumes, "2"
        // means the track finished and loads the next item, and "3" reports a failure.
        if (floatingType == 11 && !isHide) {
            // 播客播放完毕，播放下一个
            if (MyPlayer.myPlayer == null) {
                // Recreates the shared player if it was released, so the start call below has an
                // instance to use.
                MyPlayer.initDefaultPlayer();
            }
            NewsItem articleModel = null;
            String lintener = event.getLintener();
            switch (lintener) {
                case "1":
                    MyPlayer.myPlayer.start();
                    // The icon changes only if the player reports playing right after start;
                    // otherwise the previous icon stays.
                    if (MyPlayer.myPlayer.isPlaying()) {
                        f_player.setImageResource(R.drawable.ic_player);
                    }
                    break;
                case "2":
                    f_player.setImageResource(R.drawable.ic_pause);
                    // When the stop-next flag is set, a finished track leaves the paused icon and
                    // does not advance.
                    if (MyApp.myApp.isStopNext) {
                        return;
                    }
                    //循环列表中获取下一个音频数据
                    MyApp.myApp.getNext();
                    // getNext moves the app's podcast list forward, and the item is then read with
                    // argument 1; the event handler below reads it with 0.
                    articleModel = MyApp.myApp.getArticleModel(1);
                    if (articleModel == null) {
                        AlertUtils.getsingleton().toast("获取音频失败");
                    } else {
                        model = articleModel;
                        String url = MyStringUtils.getAutoUrl(model.getArticleAttachmentsList());
                        if (!url.startsWith("https")) {
                            url = url.replace("http", "https");
                        }
                        AudioPlayService.startMusicService(new AudioInfo(url, model, AudioInfo.TYPE_PODCAST));
                        // This service also subscribes to PodCastPlayEvent, so the post reaches
                        // its own handler, which sets the icon and runs setView for the item once
                        // more.
                        EventBus.getDefault().post(new PodCastPlayEvent());
                        setView();
                        // Records the new item in the listening history; the response is not
                        // checked.
                        sendHistory();
                    }
                    break;
                case "3":
                    // 播放失败
                    f_player.setImageResource(R.drawable.ic_pause);
                    // A playback failure shows the paused icon and a toast, and does not try the
                    // next item.
                    AlertUtils.getsingleton().toast("播放失败");
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(PodCastPlayEvent event) {
        // Shows the item the app currently holds for argument 0 on the podcast card; a null item
        // only shows a toast and keeps the old model.
        if (floatingType == 11 && !isHide) {
            //播放下一个
            f_player.setImageResource(R.drawable.ic_pause);
            NewsItem articleModel = MyApp.myApp.getArticleModel(0);
            if (articleModel == null) {
                AlertUtils.getsingleton().toast("获取音频失败");
            } else {
                model = articleModel;
                setView();
            }
        }
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(PodCastPlayerTimerEvent event) {
        // The timer finishing shows the paused icon for every overlay type that has a play icon.
        if (event.isFinish() && f_player != null) {
            f_player.setImageResource(R.drawable.ic_pause);
        }
    }

    private void sendHistory() {
        if (mBaseNetworkService == null) {
            mBaseNetworkService = RetrofitFactory.createGWApi(false);
        }
        // Sends the current model's id as a history entry; both callbacks are empty, so success
        // and failure look the same to this service.
        mBaseNetworkService.sendHistory(model.getId()).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {

            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {

            }
        });
    }
}
