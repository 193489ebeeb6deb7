/*
 * Shows a video inside a custom RelativeLayout, using the shared ijk-based MyPlayer and drawing
 * into a SurfaceView. The view also carries a cover layer, top and bottom control bars, a speed
 * picker and a casting panel. start() hides the cover and calls initijkplayer, which either reuses
 * the static MyPlayer.myPlayer or resets it. configPlayer then installs listeners, signs the URL
 * when asked, passes it through P2pEngine and prepares asynchronously. attachPlayer binds the
 * surface and a 1-second timer task that copies the playback position into both seek bars.
 * Full-screen, share and scenic visibility follow the flags in the inner Config, and a
 * LelinkPlayer from MyApp handles casting while local playback is paused.
 */
package com.brivovo.mammoth.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvilor.sdk.P2pEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.VideoRightSpeedAdapter;
import com.brivovo.mammoth.bean.SpeedItemBean;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.Md5Utils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.model.mybeans.GoogleToken;
import com.brivovo.mammoth.personview.PlayerSeekBar;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.unused.GoogleAntiStealLink;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * The view is its own click listener for most controls. It is also the SeekBar listener for the
 * top-bar seekbar only; the thin bottomseekbar is only written to, never listened to.
 */
public class MyVideoView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set only by the attribute constructor. Window flags, Glide loads, the titlebar lookup and
     * orientation changes all go through it.
     */
    private Activity activity;
    public View root;
    /**
     * Local reference to MyPlayer.myPlayer, refreshed on each initijkplayer call. It is null until
     * the first start, so click handlers check it before use.
     */
    public MyPlayer ijkMediaPlayer;
    public ImageView bottom_play;
    public TextView viewtext;
    public TextView durationplayedtext;
    public PlayerSeekBar seekbar;
    private PlayerSeekBar bottomseekbar;
    public TextView durationtext;
    public ImageView bottom_fullscreen;
    public SurfaceView surfaceView;
    public ViewGroup coverlayout;
    public TextView videocover_errortext;
    public ProgressBar videocover_progressbar;
    public ImageView videocover_backimg;
    public ImageView videocover_gifimg;
    private View videocover_tintlayout;
    private TextView videocover_tinttext;
    private TextView videocover_actiontext;
    public ImageView videocover_centerplayimg;
    public View bottomLayout;
    private View sceneweathercover;
    public TextView scenicpointtext;
    public TextView scenictext;
    public TextView weathertext;
    public View topLayout;
    public TextView titletext;
    public ImageView backImg;
    private ImageView img_tv;
    public View shareimg;
    /**
     * Created once by the first attachPlayer call. Because it is then non-null, later attachPlayer
     * calls do not schedule a second progress task.
     */
    TimerTask dynamicSeekbarTask;
    public SurfaceHolder holder;
    /**
     * Set by the completion listener and cleared on prepare and on error. initijkplayer reads it
     * to re-prepare the same source from the start instead of resuming it.
     */
    boolean isPlayComplete;
    public boolean isFullScreen;
    Animation fadeout;
    /**
     * Single background Timer shared by the progress task and the auto-hide tasks. Its tasks run
     * off the UI thread, so each one hands view work back through runOnUiThread or post.
     */
    private Timer timerForPlayer = new Timer();
    /**
     * Both seek bars use the range 0..10000 as a fraction of the duration. For example, progress
     * 2500 means a quarter of the way through.
     */
    private int SEEKBAR_MAX = 10000;
    /**
     * True in portrait, false in full screen. It decides whether the thin bottom bar comes back
     * after the control bars fade.
     */
    boolean showBottomSeekLine = true;
    /**
     * Display aspect ratio, width over height, corrected by the sample aspect ratio. Zero means
     * not yet known, and then the full-screen switches leave the surface size unchanged.
     */
    private float originModel = 0F;
    private AudioManager audioManager;
    private String videocompletetint = "视频播放完毕";
    /**
     * Pixel height taken from R.dimen.videoheight. It is used for this view and for the surface
     * outside full screen.
     */
    private float videolayoutheight;
    private String TAG_MYVIDEOVIEW = "TAG_MYVIDEOVIEW";
    private SourceInfo sourceInfo = new SourceInfo();
    private Config config = new Config();
    private boolean reuseIjkPlayer = true;

    public void setVideocompletetint(String videocompletetint) {
        this.videocompletetint = videocompletetint;

    }

    /**
     * Start offset in milliseconds, used by the next onPrepared. Only the paths that re-prepare
     * the player use it.
     */
    private long seekPosition;

    public Config getConfig() {
        return config;
    }

    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public MyVideoView(Context context) {
        super(context);
    }

    /**
     * Casts the context to Activity, so the view must be inflated with an Activity context or this
     * throws ClassCastException. The layout is inflated before initiview because initiview looks
     * up the child ids.
     */
    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        this.videolayoutheight = activity.getResources().getDimension(R.dimen.videoheight);
        LayoutInflater.from(context).inflate(R.layout.videoview_layout, this);
        initiview();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent on every touch. The request travels up the parent chain, so scrolling containers
        // above do not take over drags on the seek bar or taps on the controls.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void setAnnounceCover(String url) {
        // The image is made visible before the asynchronous Glide load. This shows the cover again
        // even after setCoverChildsInvisible hid it.
        videocover_backimg.setVisibility(VISIBLE);
        Glide.with(activity).load(url).into(videocover_backimg);
    }

    public void setAnnounceCover(String url, ImageView.ScaleType scaleType) {
        videocover_backimg.setVisibility(VISIBLE);
        // Only the URL-with-scale-type variant paints a white background, which shows wherever the
        // chosen scale type leaves margins.
        videocover_backimg.setBackgroundResource(R.color.white);
        videocover_backimg.setScaleType(scaleType);
        Glide.with(activity).load(url).into(videocover_backimg);
    }

    public void setAnnounceCover(@DrawableRes int rid) {
        videocover_backimg.setVisibility(VISIBLE);
        Glide.with(activity).load(rid).into(videocover_backimg);
    }

    public void setAnnounceCover(@DrawableRes int rid, ImageView.ScaleType scaleType) {
        videocover_backimg.setVisibility(VISIBLE);
        videocover_backimg.setScaleType(scaleType);
        Glide.with(activity).load(rid).into(videocover_backimg);
    }

    public String getOriginPath() {
        return sourceInfo.originPath;
    }

    /**
     * This overload also resets the signing flag, so moving from a signed source to a plain one
     * stops the signing. It only stores the path; nothing plays until start() is called.
     */
    public void setOriginPath(String originPath) {
        LogUtils.i(TAG_MYVIDEOVIEW, originPath);
        this.sourceInfo.originPath = originPath;
        this.sourceInfo.isAntiStealLink = false;
    }

    public void setOriginPath(String originPath, boolean isAntiStealLink) {
        LogUtils.i(TAG_MYVIDEOVIEW, isAntiStealLink + "==" + originPath);
        this.sourceInfo.originPath = originPath;
        sourceInfo.isAntiStealLink = isAntiStealLink;
    }

    public void setShareAction(OnClickListener listenner) {
        // Replaces the listener that initiview put on shareimg, because a view keeps one click
        // listener. After this call, the Config share flags no longer gate the click.
        shareimg.setOnClickListener(listenner);
    }

    private void initiview() {
        // The root, the cover layer, the back image and the tint layout all lead to
        // toggleActionLayout through onClick.
        root = findViewById(R.id.root);
        root.setOnClickListener(this);
        topLayout = findViewById(R.id.toplayout);
        backImg = topLayout.findViewById(R.id.backimg);
        backImg.setOnClickListener(this);
        titletext = topLayout.findViewById(R.id.videotitletext);
        viewtext = topLayout.findViewById(R.id.viewtext);
        shareimg = topLayout.findViewById(R.id.shareimg_videoview);
        shareimg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires when either share flag is set. The non-short-circuit | gives
                // the same result as || here, because both operands are plain boolean fields.
                if (config.canShare | config.canShareOnlyFullScreen) {
                    if (config.onShareClickListener != null) {
                        config.onShareClickListener.onShare();
                    }
                }
            }
        });
        img_tv = topLayout.findViewById(R.id.img_tv);
        img_tv.setOnClickListener(this);

        surfaceView = findViewById(R.id.surfaceview);

        bottomLayout = findViewById(R.id.bottom_layout);
        bottom_play = bottomLayout.findViewById(R.id.bottom_play);
        bottom_play.setOnClickListener(this);
        durationplayedtext = bottomLayout.findViewById(R.id.durationplayedtext);
        seekbar = bottomLayout.findViewById(R.id.seekbar);
        bottomseekbar = findViewById(R.id.bottomseekbar);
        seekbar.setOnSeekBarChangeListener(this);
        seekbar.setMax(SEEKBAR_MAX);
        bottomseekbar.setMax(SEEKBAR_MAX);
        durationtext = bottomLayout.findViewById(R.id.durationtext);
        bottom_fullscreen = bottomLayout.findViewById(R.id.bottom_fullscreen);
        bottom_fullscreen.setOnClickListener(this);

        coverlayout = findViewById(R.id.coverlayout);
        coverlayout.setOnClickListener(this);
        videocover_errortext = coverlayout.findViewById(R.id.videocover_errortext);
        videocover_progressbar = coverlayout.findViewById(R.id.videocover_progressbar);
        videocover_backimg = coverlayout.findViewById(R.id.videocover_backimg);
        Glide.with(videocover_backimg).load(R.drawable.video_darkback).into(videocover_backimg);
        videocover_gifimg = coverlayout.findViewById(R.id.videocover_gifimg);
        videocover_tintlayout = coverlayout.findViewById(R.id.videocover_tintlayout);
        videocover_tintlayout.setOnClickListener(this);
        videocover_tinttext = coverlayout.findViewById(R.id.videocover_tinttext);
        videocover_actiontext = coverlayout.findViewById(R.id.videocover_actiontext);
        Glide.with(activity).load(R.drawable.loadvideogif).into(videocover_gifimg);
        videocover_centerplayimg = coverlayout.findViewById(R.id.videocover_centerplayimg);
        videocover_centerplayimg.setOnClickListener(this);

        lin_cover =  findViewById(R.id.lin_tv_cover);
        conver_title= findViewById(R.id.tv_tv_title);
        conver_start = findViewById(R.id.tv_tv_startOrPause);
        conver_start.setOnClickListener(this);
        conver_stop = findViewById(R.id.tv_tv_stop);
        conver_stop.setOnClickListener(this);
        tv_speed = findViewById(R.id.tv_video_speed);
        tv_speed.setOnClickListener(this);

        findViewById(R.id.view_video).setOnClickListener(this);
        findViewById(R.id.lin_video_list).setOnClickListener(this);
        player=MyApp.getMyApp().getLeLinkPlayer();
        // The casting listener keeps playerStart in step with the device: onStart sets it, onPause
        // and onStop clear it. onClick uses playerStart to choose between pause and resume.
        player.setPlayerListener(new ILelinkPlayerListener() {
            @Override
            public void onLoading() {
                Log.e("onPlayer---","onLoading");
            }

            @Override
            public void onStart() {
                playerStart=true;
                Log.e("onPlayer---","onStart");
            }

            @Override
            public void onPause() {
                playerStart=false;
                Log.e("onPlayer---","onPause");
            }

            @Override
            public void onCompletion() {
                Log.e("onPlayer---","onCompletion");
                // Casting completion hides the panel but, unlike hindConver, does not resume local
                // playback.
                lin_cover.setVisibility(View.GONE);
            }

            @Override
            public void onStop() {
                playerStart=false;
                Log.e("onPlayer---","onStop");
            }

            @Override
            public void onSeekComplete(int i) {
                Log.e("onPlayer---","onSeekComplete:"+i);
            }

            @Override
            public void onInfo(int i, int i1) {
                Log.e("onPlayer---","onInfo:"+"i="+i+";i1="+i1);
            }

            @Override
            public void onError(int i, int i1) {
                // On a casting error the panel stays up and its title shows the failure text.
                setConverTitle("投屏失败");
                Log.e("onPlayer---","onError:"+"i="+i+";i1="+i1);
            }

            @Override
            public void onVolumeChanged(float v) {
                Log.e("onPlayer---","onVolumeChanged:"+v);
            }

            @Override
            public void onPositionUpdate(long l, long l1) {
                Log.e("onPlayer---","onPositionUpdate:"+"    "+l+"     "+l1);
            }
        });

        lin_speed=findViewById(R.id.lin_video_speed);
        rcy_speed=findViewById(R.id.rcy_video_speed);
        rcy_speed.setLayoutManager(new LinearLayoutManager(activity));

        // Five rates in descending order, with 1.0X at index 3 selected at first. The speed panel
        // and its button stay hidden until showSpeed().
        speedList.add(new SpeedItemBean(false,"2.0X",5,2.0f));
        speedList.add(new SpeedItemBean(false,"1.5X",4,1.5f));
        speedList.add(new SpeedItemBean(false,"1.25X",3,1.25f));
        speedList.add(new SpeedItemBean(true,"1.0X",2,1.0f));
        speedList.add(new SpeedItemBean(false,"0.75X",1,0.75f));
        lin_speed.setVisibility(GONE);
        tv_speed.setVisibility(GONE);
        adapter=new VideoRightSpeedAdapter(speedList);
        rcy_speed.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Applies the item's float rate straight to the current player, which start() must
                // already have created. For example, position 1 sets 1.5 and labels the button
                // "1.5X"; position 3 sets 1.0 and puts back the generic label.
                ijkMediaPlayer.setSpeed(speedList.get(position).getValue());
                if("1.0X".equals(speedList.get(position).getContent())){
                    tv_speed.setText("倍速");
                }else {
                    tv_speed.setText(speedList.get(position).getContent());
                }
                MyVideoView.this.adapter.setSelect(position);
            }
        });
        sceneweathercover = findViewById(R.id.videoview_sceneweathercover);
        scenicpointtext = sceneweathercover.findViewById(R.id.videoview_scenicpointtext);
        scenictext = sceneweathercover.findViewById(R.id.videoview_scenictext);
        weathertext = sceneweathercover.findViewById(R.id.videoview_weathertext);

    }
    /**
     * Called at the end of configPlayer, so every newly prepared source plays at normal speed with
     * the generic label. It also needs a non-null player.
     */
    public void reSetSpeed(){
        ijkMediaPlayer.setSpeed(1.0f);
        tv_speed.setText("倍速");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_video_speed:
                // The speed button only opens the panel; tapping the video area closes it.
                if(lin_speed.getVisibility()==View.GONE){
                    lin_speed.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.view_video:
                if(lin_speed.getVisibility()==View.VISIBLE){
                    lin_speed.setVisibility(View.GONE);
                }
                break;
            case R.id.root:
            case R.id.coverlayout:
            case R.id.videocover_backimg:
            case R.id.videocover_tintlayout:
                toggleActionLayout();
                break;
            case R.id.videocover_centerplayimg:
                if (TextUtils.isEmpty(sourceInfo.originPath)) {
                    AlertUtils.getsingleton().toast("无播放源");
                } else {
                    start();
                }
                break;
            case R.id.backimg:
                // In full screen, back returns to portrait instead of leaving the activity.
                if (isFullScreen) {
                    setUnFullScreen();
                } else {
                    activity.onBackPressed();
                }

                break;
            case R.id.shareimg_videoview:
                if (config.onShareClickListener != null) {
                    config.onShareClickListener.onShare();
                }
                break;
            case R.id.bottom_play:
                if (TextUtils.isEmpty(sourceInfo.originPath)) {
                    AlertUtils.getsingleton().toast("无播放源");
                } else {
                    // Three cases. With no player, start. If the player holds a different origin
                    // source, start, which resets it. If it holds the same source, toggle pause or
                    // resume, together with the keep-screen-on flag and the button icon.
                    if (ijkMediaPlayer == null) {
                        start();
                    } else if (!sourceInfo.originPath.equals(ijkMediaPlayer.getAttachInfo().getOriginSource())) {
                        start();
                    } else {
                        if (ijkMediaPlayer.isPlaying()) {
                            ijkMediaPlayer.pause();
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            bottom_play.setImageResource(R.drawable.video_playstart_white);
                        } else {
                            // Hides the cover, for example the completion tint, before resuming.
                            setCoverChildsInvisible();
                            ijkMediaPlayer.start();
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            bottom_play.setImageResource(R.drawable.video_playing_white);
                        }
                    }
                }
                break;
            case R.id.bottom_fullscreen:
                if (isFullScreen) {
                    setUnFullScreen();
                } else {
                    setFullScreen();
                }
                break;

            case R.id.img_tv:
                // Pauses local playback and leaves full screen before showing the device list. The
                // dialog is built once, but its URL is refreshed each time because the source may
                // have changed.
                onPause();
                if(isFullScreen){
                    setUnFullScreen();
                }
                if (dialog == null) {
                    dialog = new LeLinkListDialog(activity, MyVideoView.this, sourceInfo.originPath);
                }
                dialog.setUrl(sourceInfo.originPath);
                dialog.show();
                break;
            case R.id.tv_tv_startOrPause:

                // The label shows what the next tap will do. While the cast is playing, a tap
                // pauses it and switches the label to the play text.
                if (playerStart) {
                    conver_start.setText("播放");
                    player.pause();
                } else {
                    conver_start.setText("暂停");
                    player.resume();
                }
                break;
            case R.id.tv_tv_stop:
                // Stops the cast and disconnects from the device that MyApp holds, if any.
                // hindConver then resumes local playback and hides the panel.
                player.stop();
                if (MyApp.getMyApp().getLelinkServiceInfo() != null) {
                    player.disConnect(MyApp.getMyApp().getLelinkServiceInfo());
                }
                hindConver();
                break;
        }
    }
    /**
     * On SDK 19 and above it uses immersive sticky mode, so the bars come back only briefly after
     * an edge swipe. On SDK 11 and below it does nothing.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void setFullScreen() {
        // Applies the Config visibility first, then the orientation and window flags, then the
        // sizes, and sets isFullScreen last.
        KeyBoardUtils.hideKeyBoard(bottom_fullscreen);
        backImg.setVisibility(VISIBLE);
        // In full screen, share is visible when either share flag is set.
        if (config.canShareOnlyFullScreen) {
            shareimg.setVisibility(VISIBLE);
        } else if (config.canShare) {
            shareimg.setVisibility(VISIBLE);
        } else {
            shareimg.setVisibility(GONE);
        }
        // Views added through Config.addFullScreenHideViews are hidden here and shown again by
        // setUnFullScreen. Null entries are skipped.
        for (View view : config.hideViews) {
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
        if (config.hasScenicInfo) {
            if (sceneweathercover.getVisibility() != VISIBLE) {
                sceneweathercover.setVisibility(VISIBLE);
            }
        } else {
            if (sceneweathercover.getVisibility() == View.VISIBLE) {
                sceneweathercover.setVisibility(INVISIBLE);
            }
        }
        View toolbar = activity.findViewById(R.id.titlebar);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        showBottomSeekLine = false;
        bottomseekbar.setVisibility(INVISIBLE);
        // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen decorations.
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        LogUtils.e("屏幕大小", Build.VERSION.SDK_INT + "---" + getResources().getDisplayMetrics().heightPixels
                + getResources().getDisplayMetrics().widthPixels + "");
        // Since landscape is requested, the two ScreenUtils values are swapped. The surface keeps
        // its aspect ratio at the full short side: with widthPixels 1080 and originModel 16/9, it
        // becomes 1920 x 1080.
        getLayoutParams().width = ScreenUtils.heightPixels;
        getLayoutParams().height = ScreenUtils.widthPixels;
        if (originModel != 0) {
            surfaceView.getLayoutParams().width = (int) (ScreenUtils.widthPixels * originModel);
            surfaceView.getLayoutParams().height = ScreenUtils.widthPixels;
        }
        isFullScreen = true;
    }

    public void setUnFullScreen() {
        // Outside full screen, back follows hasBackNav. Share shows only when canShare is set and
        // the full-screen-only mode is off.
        if (config.hasBackNav) {
            backImg.setVisibility(VISIBLE);
        } else {
            backImg.setVisibility(INVISIBLE);
        }
        if (config.canShareOnlyFullScreen) {
            shareimg.setVisibility(GONE);
        } else if (config.canShare) {
            shareimg.setVisibility(VISIBLE);
        } else {
            shareimg.setVisibility(GONE);
        }
        // The scenic and weather cover is never left visible outside full screen.
        if (sceneweathercover.getVisibility() == View.VISIBLE) {
            sceneweathercover.setVisibility(INVISIBLE);
        }
        for (View view : config.hideViews) {
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }

        View toolbar = activity.findViewById(R.id.titlebar);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }

        showBottomSeekLine = true;
        bottomseekbar.setVisibility(VISIBLE);
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Width comes from the current display heightPixels and height from videolayoutheight.
        // With height 600 and originModel 16/9, the surface becomes 1066 x 600 after int
        // truncation of 1066.67.
        float width = getResources().getDisplayMetrics().heightPixels;
        getLayoutParams().width = (int) width;
        getLayoutParams().height = (int) videolayoutheight;
        if (originModel != 0) {
            surfaceView.getLayoutParams().height = (int) videolayoutheight;
            surfaceView.getLayoutParams().width = (int) (originModel * videolayoutheight);
        }
        isFullScreen = false;
    }

    public void start() {
        setCoverChildsInvisible();
        initijkplayer();

    }

    /**
     * Stores the offset before initijkplayer. The offset takes effect only if that call
     * re-prepares the player; on the resume path it stays stored until a later prepare.
     */
    public void start(long seekPosition) {
        this.seekPosition = seekPosition;
        setCoverChildsInvisible();
        initijkplayer();
    }

    /**
     * Turns only VISIBLE children INVISIBLE and leaves GONE ones untouched. Children come back
     * only through code such as the completion or error listeners or setAnnounceCover.
     */
    private void setCoverChildsInvisible() {
        int childCount = coverlayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View viewchild = coverlayout.getChildAt(i);
            if (viewchild != null) {
                if (viewchild.getVisibility() == View.VISIBLE) {
                    viewchild.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public boolean isReuseIjkPlayer() {
        return reuseIjkPlayer;
    }

    public void setReuseIjkPlayer(boolean reuseIjkPlayer) {
        this.reuseIjkPlayer = reuseIjkPlayer;
    }

    public void initijkplayer() {
        ijkMediaPlayer = MyPlayer.myPlayer;
        if (ijkMediaPlayer == null || ijkMediaPlayer.isReleased()) {
            ijkMediaPlayer = MyPlayer.initDefaultPlayer();
            configPlayer();
        } else {
            if (sourceInfo.originPath.equals(ijkMediaPlayer.getAttachInfo().getOriginSource())) {
                if (isPlayComplete) {
                    ijkMediaPlayer.reset();
                    configPlayer();
                    isPlayComplete = false;
                } else {
                    if (ijkMediaPlayer.getVideoHeight() == 0) {
                        // This branch checks only the height for zero; a zero height falls back to
                        // 16:9.
                        originModel = 16F / 9F;
                    } else {
                        // Example: a 1920x1080 video gives 1.778, and a sample aspect of 4:3
                        // raises that to 2.370.
                        originModel = (float) ijkMediaPlayer.getVideoWidth() / (float) ijkMediaPlayer.getVideoHeight();
                        float sar_num = ijkMediaPlayer.getVideoSarNum();
                        float sar_den = ijkMediaPlayer.getVideoSarDen();
                        if (sar_num > 0 && sar_den > 0) {
                            originModel = originModel * sar_num / sar_den;
                        }
                    }
                    surfaceView.getLayoutParams().height = (int) videolayoutheight;
                    surfaceView.getLayoutParams().width = (int) (videolayoutheight * originModel);
                    // Resumes a paused player without preparing it again.
                    if (!ijkMediaPlayer.isPlaying()) {
                        ijkMediaPlayer.start();
                    }
                }
            } else {
                ijkMediaPlayer.reset();
                configPlayer();
            }
        }
        // Runs on every path, even before prepare finishes, so the surface and the progress task
        // are bound early.
        attachPlayer();

    }

    /**
     * Needs a fresh or reset player. It installs the listeners, requests audio focus, builds the
     * URL, sets the data source and calls prepareAsync. Playback itself begins in onPrepared.
     */
    private void configPlayer() {
        ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                isPlayComplete = false;
                // Keeps the screen on from prepare until a pause, completion or error clears the
                // flag.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                LogUtils.i("jfdksajlfkda", ijkMediaPlayer.getVideoHeight() + "===" + ijkMediaPlayer.getVideoWidth() + "------"
                        + ijkMediaPlayer.getVideoSarNum() + "===" + ijkMediaPlayer.getVideoSarDen());
                setCoverChildsInvisible();
                bottomseekbar.setVisibility(VISIBLE);
                // Falls back to 16:9 when either dimension is zero, which also avoids dividing by
                // zero.
                if (ijkMediaPlayer.getVideoHeight() == 0 || ijkMediaPlayer.getVideoWidth() == 0) {
                    originModel = 16F / 9F;
                } else {
                    originModel = (float) ijkMediaPlayer.getVideoWidth() / (float) ijkMediaPlayer.getVideoHeight();
                    float sar_num = ijkMediaPlayer.getVideoSarNum();
                    float sar_den = ijkMediaPlayer.getVideoSarDen();
                    if (sar_num > 0 && sar_den > 0) {
                        originModel = originModel * sar_num / sar_den;
                    }
                }

                // The surface is sized to the portrait height whether or not the view is in full
                // screen.
                surfaceView.getLayoutParams().height = (int) videolayoutheight;
                surfaceView.getLayoutParams().width = (int) (originModel * videolayoutheight);
                // seekPosition 0 means start from the beginning; otherwise the player seeks first.
                // seekPosition is cleared after use, so a later prepare starts from the beginning.
                if (seekPosition == 0) {
                    ijkMediaPlayer.start();
                } else {
                    ijkMediaPlayer.seekTo(seekPosition);
                    seekPosition = 0;
                }
                // The icon switches to playing only if the player reports playing right after the
                // start or seek.
                if (ijkMediaPlayer.isPlaying()) {
                    bottom_play.setImageResource(R.drawable.video_playing_white);
                }
            }
        });
        ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtils.i(TAG_MYVIDEOVIEW, "OnCompletionListener");
                // Completion shows the back image and the tint layout with the completion text.
                // The action text restarts playback, and because isPlayComplete is now true, that
                // restart re-prepares the same source from the beginning.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                setCoverChildsInvisible();
                videocover_backimg.setVisibility(VISIBLE);
                videocover_tintlayout.setVisibility(VISIBLE);
                videocover_tinttext.setText(videocompletetint);
                isPlayComplete = true;
                bottom_play.setImageResource(R.drawable.video_playstart_white);
                videocover_actiontext.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start();
                    }
                });
            }
        });
        ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Clears isPlayComplete and shows only the error text.
                isPlayComplete = false;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                LogUtils.i(TAG_MYVIDEOVIEW, "OnErrorListener==" + what);
                setCoverChildsInvisible();
                videocover_errortext.setVisibility(VISIBLE);
                // Returning true marks the error as handled, so no completion callback follows
                // it.
                return true;
            }
        });
        ijkMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                // Only logs. It reads the nested ijkMediaPlayer field of MyPlayer.
                LogUtils.i(TAG_MYVIDEOVIEW, "setOnSeekCompleteListener==getSeekLoadDuration==" + ijkMediaPlayer.ijkMediaPlayer.getSeekLoadDuration() + "---getDuration==" + ijkMediaPlayer.ijkMediaPlayer.getDuration());
            }
        });
        ijkMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                LogUtils.i(TAG_MYVIDEOVIEW, "OnBufferingUpdateListener==" + i);
            }
        });
        ijkMediaPlayer.setOnTimedTextListener(new IMediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
                LogUtils.i(TAG_MYVIDEOVIEW, "setOnTimedTextListener==" + ijkTimedText.getText());
            }
        });
        ijkMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                LogUtils.i(TAG_MYVIDEOVIEW, "OnVideoSizeChangedListener==" + i + "==" + i1 + "==" + i2 + "==" + i3);
                // Same aspect calculation as onPrepared. Here, though, setLayoutParams is called
                // so the new size triggers a layout pass; the other paths change the params in
                // place.
                if (ijkMediaPlayer.getVideoHeight() == 0 || ijkMediaPlayer.getVideoWidth() == 0) {
                    originModel = 16F / 9F;
                } else {
                    originModel = (float) ijkMediaPlayer.getVideoWidth() / (float) ijkMediaPlayer.getVideoHeight();
                    float sar_num = ijkMediaPlayer.getVideoSarNum();
                    float sar_den = ijkMediaPlayer.getVideoSarDen();
                    if (sar_num > 0 && sar_den > 0) {
                        originModel = originModel * sar_num / sar_den;
                    }
                }
                ViewGroup.LayoutParams para = surfaceView.getLayoutParams();
                para.height = (int) videolayoutheight;
                para.width = (int) (videolayoutheight * originModel);
                surfaceView.setLayoutParams(para);
            }
        });
        ijkMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Buffering start and end show and hide the spinner. Returning false leaves other
                // info codes to default handling.
                switch (i) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        videocover_progressbar.setVisibility(VISIBLE);

                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        videocover_progressbar.setVisibility(INVISIBLE);

                        break;
                }
                LogUtils.i("fdkafldafdafdsaf", i + "====" + i1);
                return false;
            }
        });
        // Requests lasting focus for the music stream. The listener ignores focus changes and the
        // result is not checked.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                                           @Override
                                           public void onAudioFocusChange(int focusChange) {

                                           }
                                       }, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        // The loading animation stays until onPrepared hides the cover children.
        videocover_gifimg.setVisibility(VISIBLE);
        String originPath = null;

        // The signed URL expires at wsTime, in seconds. wsSecret is the MD5 of a fixed secret, the
        // URL path and wsTime, appended with & when a query exists and with ? otherwise. On a
        // malformed URL, originPath stays null and a toast shows the message.
        if (sourceInfo.isAntiStealLink) {
            try {
                // signed link valid for four hours
                long wsTime = System.currentTimeMillis() / 1000 + 4 * 3600;
                String str = "YOUR_ANTI_STEAL_LINK_SECRET" + new URL(sourceInfo.originPath).getPath() + wsTime;
                if (sourceInfo.originPath.contains("?")) {
                    originPath = sourceInfo.originPath + "&wsSecret=" + Md5Utils.getMd5(str) + "&wsTime=" + wsTime;
                } else {
                    originPath = sourceInfo.originPath + "?wsSecret=" + Md5Utils.getMd5(str) + "&wsTime=" + wsTime;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                AlertUtils.getsingleton().toast(e.getMessage());
            }
        } else {
            originPath = sourceInfo.originPath;
        }
        // The player gets the URL returned by P2pEngine, while the unsigned original path is
        // passed as the third setDataSource argument.
        String playurl = P2pEngine.getInstance().parseStreamUrl(originPath);
        LogUtils.i("Jfkdsjalkfda", playurl + "-------" + sourceInfo.originPath);
        try {
            ijkMediaPlayer.setDataSource(activity, Uri.parse(playurl), sourceInfo.originPath);//P2p流加速
            ijkMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            setCoverChildsInvisible();
            videocover_errortext.setVisibility(VISIBLE);
        }
        reSetSpeed();
    }


    /**
     * Fetches a token asynchronously, appends code and the device IP as query parameters after
     * "?", passes the result through P2pEngine, then sets the data source and prepares. originPath
     * is therefore expected to carry no query string of its own.
     */
    private void configGoogleLink(final String originPath) {
        GoogleAntiStealLink.getInstance().refreshGoogleToken(new NetUtils.OnResultListener() {
            @Override
            public void onDataFormatSuc(Object obj) {
                super.onDataFormatSuc(obj);

                String token = ((GoogleToken) obj).getToken();
                String playurl = originPath + "?code=" + token + "&ip=" + NetUtils.getIpAddress(activity);
                String parsedUrl = P2pEngine.getInstance().parseStreamUrl(playurl);
                LogUtils.i(TAG_MYVIDEOVIEW, parsedUrl + "-------" + playurl);
                try {
                    ijkMediaPlayer.setDataSource(activity, Uri.parse(parsedUrl), originPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ijkMediaPlayer.prepareAsync();
            }
        });
    }

    /**
     * Keeps the screen on, sets the icon to the current state and binds the surface holder.
     * surfaceChanged rebinds the display whenever the surface is recreated or resized. The
     * progress task is scheduled only the first time.
     */
    public void attachPlayer() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (ijkMediaPlayer.isPlaying()) {
            bottom_play.setImageResource(R.drawable.video_playing_white);
        } else {
            bottom_play.setImageResource(R.drawable.video_playstart_white);
        }
        holder = surfaceView.getHolder();
        ijkMediaPlayer.setDisplay(holder);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                ijkMediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        if (dynamicSeekbarTask == null) {
            dynamicSeekbarTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread. The duration > 0 check skips updates before
                    // prepare and for sources that report no duration, which also avoids dividing
                    // by zero.
                    if (ijkMediaPlayer != null) {
                        final long totalduration = ijkMediaPlayer.getDuration();
                        if (totalduration > 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The multiplication happens before the int cast: 30000 ms
                                    // played of 120000 ms gives 30000*10000/120000 = 2500.
                                    int progress = (int) (ijkMediaPlayer.getCurrentPosition() * SEEKBAR_MAX / totalduration);
                                    seekbar.setProgress(progress);
                                    bottomseekbar.setProgress(progress);
                                    durationplayedtext.setText(EncryptData.shichang((int) ijkMediaPlayer.getCurrentPosition()));
                                    durationtext.setText(EncryptData.shichang((int) totalduration));
                                }
                            });
                        }
                    }
                    // Once the activity is finishing the timer is cancelled, which stops this task
                    // and any pending hide tasks. The check runs even when no player exists.
                    if (activity.isFinishing() && timerForPlayer != null) {
                        timerForPlayer.cancel();
                    }
                }
            };
            timerForPlayer.schedule(dynamicSeekbarTask, 0, 1000);
        }

    }

    /**
     * Only clears the keep-screen-on flag; playback and the surface binding are left as they are.
     */
    public void detatchPlayer() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * If the bars are visible they fade out. Otherwise both bars appear and the thin line hides,
     * and a timer task posts a fade to the UI thread after 4000 ms. Every show schedules its own
     * fade, so after repeated toggles a fade can arrive sooner than 4 seconds.
     */
    private void toggleActionLayout() {
        if (topLayout.getVisibility() == VISIBLE) {
            startFadeUIController();
        } else {
            bottomseekbar.setVisibility(INVISIBLE);
            topLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            timerForPlayer.schedule(new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            startFadeUIController();
                        }
                    });
                }
            }, 4000);
        }
    }


    private void startFadeUIController() {
        // The animation is loaded once and shared by both layouts. Visibility changes only when it
        // ends.
        if (fadeout == null) {
            fadeout = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
            fadeout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomLayout.setVisibility(INVISIBLE);
                    topLayout.setVisibility(INVISIBLE);
                    // The thin line returns only in portrait.
                    if (showBottomSeekLine) {
                        bottomseekbar.setVisibility(VISIBLE);
                    } else {
                        bottomseekbar.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        bottomLayout.startAnimation(fadeout);
        topLayout.startAnimation(fadeout);

    }


    /**
     * Dragging has no live effect; the position is applied only when the finger lifts.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Skipped when there is no player or no duration. Example: progress 2500 of 120000 ms
        // seeks to 2500*120000/10000 = 30000 ms. Both bars are synced to the dragged value.
        if (ijkMediaPlayer != null && ijkMediaPlayer.getDuration() != 0) {
            seekbar.setProgress(seekBar.getProgress());
            bottomseekbar.setProgress(seekBar.getProgress());
            ijkMediaPlayer.seekTo(seekBar.getProgress() * ijkMediaPlayer.getDuration() / SEEKBAR_MAX);
        }
    }

    /**
     * For the host to call; also used by the casting flow. It pauses only if playing, and in every
     * non-released case it clears the flag and shows the play icon.
     */
    public void onPause() {
        if (ijkMediaPlayer != null && !ijkMediaPlayer.isReleased()) {
            if (ijkMediaPlayer.isPlaying()) {
                ijkMediaPlayer.pause();
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            bottom_play.setImageResource(R.drawable.video_playstart_white);
        }
    }

    /**
     * Resumes a live player and calls attachPlayer again, so the surface is bound anew after
     * coming back.
     */
    public void onStart() {
        if (ijkMediaPlayer != null && !ijkMediaPlayer.isReleased()) {
            if (!ijkMediaPlayer.isPlaying()) {
                ijkMediaPlayer.start();
            }
            attachPlayer();
            bottom_play.setImageResource(R.drawable.video_playing_white);
        }
    }

    public boolean isPlaying() {
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Fluent settings reached through getConfig(). Each setter stores its flag and applies the
     * matching visibility at once; setFullScreen and setUnFullScreen apply the flags again on each
     * switch.
     */
    public class Config {
        List<View> hideViews = new ArrayList<>();
        boolean hasBackNav = true;
        boolean canShareOnlyFullScreen = false;
        boolean canShare = false;
        boolean hasTitle = true;
        boolean hasViewerNums = true;
        boolean hasScenicInfo = false;
        OnShareClickListener onShareClickListener;

        public Config addFullScreenHideViews(View view) {
            hideViews.add(view);
            return this;
        }

        /**
         * With false, the back image is hidden only outside full screen; in full screen it stays
         * visible.
         */
        public Config hasBackNav(boolean hasback) {
            hasBackNav = hasback;
            if (hasback) {
                if (backImg.getVisibility() != VISIBLE) {
                    backImg.setVisibility(VISIBLE);
                }
            } else {
                if (!isFullScreen) {
                    backImg.setVisibility(INVISIBLE);
                }
            }
            return this;
        }

        /**
         * Passing false also calls hasShare(false), which clears canShare and hides the image.
         */
        public Config hasShareOnlyFullScreen(boolean has) {
            canShareOnlyFullScreen = has;
            if (has) {
                if (isFullScreen) {
                    shareimg.setVisibility(VISIBLE);
                } else {
                    shareimg.setVisibility(GONE);
                }
            } else {
                hasShare(false);
            }
            return this;
        }

        /**
         * Shows or hides the image regardless of full-screen state. Calling it after
         * hasShareOnlyFullScreen(true) can therefore show share in portrait until the next switch.
         */
        public Config hasShare(boolean has) {
            canShare = has;
            if (has) {
                shareimg.setVisibility(VISIBLE);
            } else {
                shareimg.setVisibility(GONE);
            }
            return this;
        }

        public Config hasTitle(boolean has) {
            hasTitle = has;
            if (has) {
                titletext.setVisibility(VISIBLE);
            } else {
                titletext.setVisibility(INVISIBLE);
            }
            return this;
        }

        public Config hasViewerNums(boolean has) {
            hasViewerNums = has;
            if (has) {
                viewtext.setVisibility(VISIBLE);
            } else {
                viewtext.setVisibility(INVISIBLE);
            }
            return this;
        }

        public Config setOnShareClickListener(OnShareClickListener onShareClickListener) {
            this.onShareClickListener = onShareClickListener;
            return this;
        }

        /**
         * With true, the cover appears only while in full screen; otherwise it stays invisible.
         */
        public Config hasScenicInfo(boolean has) {
            hasScenicInfo = has;
            if (has) {
                if (isFullScreen) {
                    sceneweathercover.setVisibility(VISIBLE);
                } else {
                    sceneweathercover.setVisibility(INVISIBLE);
                }
            } else {
                sceneweathercover.setVisibility(INVISIBLE);
            }
            return this;
        }

    }

    /**
     * Holds the path that playback, casting and the device dialog all read, plus the flag that
     * turns on URL signing in configPlayer.
     */
    public class SourceInfo {
        private int mediaType;
        private long curDuration;
        private String originPath;
        boolean isAntiStealLink;
    }

    public interface OnShareClickListener {
        void onShare();
    }

    private TextView conver_title;
    private TextView conver_start;
    private TextView conver_stop;
    private LinearLayout lin_cover;
    private LelinkPlayer player;
    private boolean playerStart;
    private LeLinkListDialog dialog;
    private LinearLayout lin_speed;
    private RecyclerView rcy_speed;
    private VideoRightSpeedAdapter adapter;
    private TextView tv_speed;
    private List<SpeedItemBean> speedList=new ArrayList<>();
    public void setConverTitle(String title){
        this.conver_title.setText(title);
    }
    /**
     * Acts only when at least one casting device is connected. It sends the raw originPath,
     * neither signed nor passed through P2pEngine, starts the cast and shows the panel, which
     * pauses local playback.
     */
    public void sendTv(){
        List<LelinkServiceInfo> netConnectInfos = player.getConnectLelinkServiceInfos();
        if(netConnectInfos!=null){
            if(netConnectInfos.size()>0){
                LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
                // video media type
                playerInfo.setType(102);
                playerInfo.setUrl(sourceInfo.originPath);
                player.setDataSource(playerInfo);
                player.start();
                showConver();
                setConverTitle("正在投屏播放");
            }
        }
    }
    /**
     * showConver pauses the local player through onPause; hindConver resumes it through onStart
     * and hides the panel.
     */
    public void showConver(){
        onPause();
        lin_cover.setVisibility(VISIBLE);
    }
    public void hindConver(){
        onStart();
        lin_cover.setVisibility(GONE);
    }

    /**
     * Reveals the speed button that initiview hides; showTV likewise reveals the casting button.
     */
    public void showSpeed(){
        tv_speed.setVisibility(VISIBLE);
    }
    public void showTV(){
        img_tv.setVisibility(VISIBLE);
    }

}
