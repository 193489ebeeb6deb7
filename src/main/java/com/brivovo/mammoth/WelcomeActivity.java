/*
 * Runs the splash sequence once per process: a launch image for 1.8 seconds, then either a video
 * or a downloaded ad image, then HomeActivity, after which this activity finishes. A main-thread
 * Handler moves between stages through delayed messages. The skip button and the ad click clear
 * pending messages before jumping ahead, so home is not opened twice. Launch options in
 * ScreenUtils and ThemeConfigUtils are read throughout without being set here, and onDestroy
 * clears them.
 */
package com.brivovo.mammoth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These constants are the Message.what codes that the handler below dispatches to the next
     * splash stage.
     */
    private static final int MSG_START_VIDEO = 1;// 播放视频
    private static final int MSG_START_HOMEPAGE = 2;// 启动主界面HomeActivity
    private static final int MSG_START_IMAGE = 3;// 启动图展示结束
    /**
     * The handler is created during field initialisation, so it is bound to the main looper and
     * its callbacks touch views safely.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_START_HOMEPAGE) {
                startHomePage();
            } else if (msg.what == MSG_START_VIDEO) {
                startVideo();
            } else if (msg.what == MSG_START_IMAGE) {
                // This message fires when the launch image's 1.8 second timer ends, and
                // aStartVideo then chooses between video and ad.
                aStartVideo();
            }
        }
    };
    ViewGroup root;
    ImageView welcomeimg;
    MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private boolean isStartImage = true;//是否启动图片  默认是true
    private boolean isStartVideo = false;//是否启动视频  默认是false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.setWindowStatusBarTransparent(this);

        // 欢迎页已经展示过时,直接进入主界面并finish掉
        if (MyApp.myApp.isWelcomePageShown) {
            startHomePage();
        } else {
            // The flag is set before the layout is built, so even an early exit from this run
            // counts as shown.
            MyApp.myApp.isWelcomePageShown = true;
            setContentView(R.layout.activity_welcome);
            findViewById(R.id.tiao_zhuan).setOnClickListener(this);
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
            root = (ViewGroup) findViewById(R.id.root);
            welcomeimg = (ImageView) findViewById(R.id.welcomeimg);
            startImage();
        }
    }

    /**
     * With video enabled, the static image is hidden and the views are resized, which also creates
     * the player that startVideo needs. Otherwise the ad path is taken.
     */
    private void aStartVideo() {
        if (isStartVideo) {
            welcomeimg.setVisibility(View.GONE);
            solveScreenInfo();
            startVideo();
        } else {
            startAd();
        }

    }

    private void startAd() {
        // The ad is shown only when the config status is 1, launch options exist and the ad file
        // exists on disk. Otherwise home opens immediately.
        if (ThemeConfigUtils.launchConfigsLocal != null && ThemeConfigUtils.launchConfigsLocal.isStatus() == 1 && ScreenUtils.launchScreenOptions != null
                && ScreenUtils.launchScreenOptions.launchPageFile != null && ScreenUtils.launchScreenOptions.launchPageFile.exists()) {
            advertisement();
            // 设置监听
            welcomeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThemeConfigUtils.launchConfigsLocal.getUrl() != null) {
                        // Clearing messages drops the pending MSG_START_HOMEPAGE, so the delayed
                        // plain home start cannot follow the URL start.
                        handler.removeCallbacksAndMessages(null);
                        LogUtils.e("----url", ThemeConfigUtils.launchConfigsLocal.getUrl());
                        startHomePage(ThemeConfigUtils.launchConfigsLocal.getUrl());
                        startShenCheAd(1);
                    }
                }
            });
        } else {
            LogUtils.i("Jfkdsafdsa","startAd----startHomePage");
            startHomePage();
        }
    }

    private void startImage() {
        if (isStartImage) {
            // The image is shown at once, and after 1800 ms MSG_START_IMAGE moves to the next
            // stage.
            welcomeimg.setImageResource(ScreenUtils.launchScreenOptions.welcomeres);
            handler.sendEmptyMessageDelayed(MSG_START_IMAGE, 1800);
        } else {
            aStartVideo();
        }
    }


    private void solveScreenInfo() {
        // Both views take the full screen width, with heights taken from the launch options.
        // screenType is passed to MediaPlayer.create as the raw resource to play.
        ViewGroup.LayoutParams surfaceViewLayout = surfaceView.getLayoutParams();
        ViewGroup.LayoutParams imgLayout = welcomeimg.getLayoutParams();

        surfaceViewLayout.width = ScreenUtils.widthPixels;
        surfaceViewLayout.height = ScreenUtils.launchScreenOptions.videoViewHeight;
        imgLayout.width = ScreenUtils.widthPixels;
        imgLayout.height = ScreenUtils.launchScreenOptions.launchViewHeight;

        surfaceView.setLayoutParams(surfaceViewLayout);
        welcomeimg.setLayoutParams(imgLayout);
        mediaPlayer = MediaPlayer.create(this,ScreenUtils.launchScreenOptions.screenType);
    }

    private void startVideo() {
        // When playback ends, the same ad check as startAd decides between showing the ad and
        // going home.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtils.i("jfdksajlfkda", "onCompletion");
                if (ThemeConfigUtils.launchConfigsLocal != null && ThemeConfigUtils.launchConfigsLocal.isStatus() == 1 && ScreenUtils.launchScreenOptions != null
                        && ScreenUtils.launchScreenOptions.launchPageFile != null && ScreenUtils.launchScreenOptions.launchPageFile.exists()) {
                    advertisement();
                } else {
                    startHomePage();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                LogUtils.i("jfdksajlfkda", "onError" + "==" + i + "==" + i1);
                if (ThemeConfigUtils.launchConfigsLocal != null && ThemeConfigUtils.launchConfigsLocal.isStatus() == 1 && ScreenUtils.launchScreenOptions != null
                        && ScreenUtils.launchScreenOptions.launchPageFile != null && ScreenUtils.launchScreenOptions.launchPageFile.exists()) {
                    advertisement();
                } else {
                    startHomePage();
                }
                return false;
            }
        });
        // start() is called before the surface may exist, and the display is attached whenever the
        // surface is created or changes.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                mediaPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                mediaPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });

        mediaPlayer.start();
    }


    private void startHomePage() {
        // finish() after startActivity removes the splash from the back stack, so Back from home
        // does not return here.
        overridePendingTransition(0, R.anim.alpha_out);
        startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
        LogUtils.spendedLogAndRestart("startHomePage");
        WelcomeActivity.this.finish();
    }

    private void startHomePage(String url) {
        overridePendingTransition(0, R.anim.alpha_out);
        Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
        // The ad's target URL travels to HomeActivity as the "url" extra.
        intent.putExtra("url", url);
        startActivity(intent);
        LogUtils.spendedLogAndRestart("startHomePage");
        WelcomeActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Pending delayed messages are dropped, so no stage or home start runs after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // The shared launch options are nulled once the splash is gone, so later code sees no
        // stale launch configuration.
        ScreenUtils.launchScreenOptions = null;
        ThemeConfigUtils.launchConfigsLocal = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking needs onPause and onResume in pairs.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tiao_zhuan:
                LogUtils.startTimer();
                // The skip button cancels whichever stage timer is pending before opening home.
                handler.removeCallbacksAndMessages(null);
                startHomePage();
                break;
            default:
                break;
        }
    }

    /**
     * This is the ad display duration in ms. The default of 2000 is overwritten by the configured
     * seconds times 1000, so "3" gives 3000.
     */
    private int time = 2000;

    @SuppressLint("CheckResult")
    private void advertisement() {
        // A time that is not a number throws and is ignored, and zero or negative values also keep
        // the previous value.
        try {
            if (ThemeConfigUtils.launchConfigsLocal != null) {
                if (Integer.parseInt(ThemeConfigUtils.launchConfigsLocal.getTime()) > 0) {
                    //获取启动页广告展示时间
                    time = Integer.parseInt(ThemeConfigUtils.launchConfigsLocal.getTime()) * 1000;
                }
            }
        } catch (Exception e) {

        }
        // Glide loads the local ad file with a cross-fade, using the request options from the
        // launch config.
        Glide.with(this)
                .load(ScreenUtils.launchScreenOptions.launchPageFile)//传入File对象就能直接加载该文件的图片了
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(ScreenUtils.launchScreenOptions.launchOption)
                .into(welcomeimg);
        // Home opens after the ad duration unless a click or skip clears this message first. The
        // show event is recorded at the same moment.
        handler.sendEmptyMessageDelayed(MSG_START_HOMEPAGE, time);
        startShenCheAd(0);

    }


    /**
     * 启动广告神策埋点 0为展示,其他为点击
     */
    private void startShenCheAd(int clickType) {
        try {
            //广告PV埋点
            JSONObject properties = new JSONObject();
            // Both events carry the same ADTypeId property, and only the event name depends on
            // clickType.
            properties.put("ADTypeId", 26);
            if (clickType == 0) {
                SensorsDataAPI.sharedInstance().track("MainScreenADShow", properties);
            } else {
                //广告点击埋点
                SensorsDataAPI.sharedInstance().track("MainScreenADTap", properties);
            }

        } catch (Exception e) {
            // A tracking failure is only printed, so it never interrupts the splash flow.
            e.printStackTrace();
        }
    }
}
