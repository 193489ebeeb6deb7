/*
 * Runs audio playback as a started foreground service around the shared MyPlayer instance and
 * keeps a custom notification in sync with it. startMusicService either starts the service, with
 * the AudioInfo as the "EXTRA" parcelable, or hands the track straight to the running instance,
 * which the static audioPlayService field exposes. playMusic builds or refreshes the notification,
 * promotes the service to the foreground, then reuses, restarts or reconfigures the player
 * depending on the URL and the isPlayComplete flag. Notification buttons, audio focus changes and
 * playback callbacks all route through switchPlayerState, notifyPause or notifyPlaying.
 * releasePlayService clears the static reference and frees the locks.
 */
package com.brivovo.mammoth.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.event.MyAppIjkplayerEvent;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.EventBusPlayBean;
import com.brivovo.mammoth.model.local.AudioInfo;
import com.brivovo.mammoth.pysh.MuteVolumeManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AudioPlayService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Set in onCreate and cleared in releasePlayService, so static callers only see an instance
     * whose locks are still held.
     */
    public static AudioPlayService audioPlayService;

    /**
     * Set when focus loss pauses playback, so that a later AUDIOFOCUS_GAIN resumes only playback
     * that focus loss stopped, not playback the user paused.
     */
    Boolean mPausedByTransientLossOfFocus = false;
    AudioManager mAudioManager;
    /**
     * True after the player completes or errors; playMusic then resets and re-prepares the same
     * URL instead of just calling start.
     */
    boolean isPlayComplete = false;
    private Notification foregroundNotification;
    private RemoteViews notificationView;

    /**
     * Lets startMusicService tell a live instance from one that has already run releasePlayService
     * but is still referenced.
     */
    private boolean isReleased = false;

    /** Value of Context.RECEIVER_NOT_EXPORTED (API 33). */
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;

    /**
     * Returns null when no service exists or when playMusic has not yet been called on it.
     */
    public static AudioInfo getCurPlayInfo(){
        if (audioPlayService != null && audioPlayService.audioInfo != null){
            return audioPlayService.audioInfo;
        }
        return null;
    }

    public static void startMusicService(AudioInfo audioInfo) {

        // Starts a new service when none is usable; on API 26+ startForegroundService obliges the
        // service to call startForeground, which playMusic does from onStartCommand.
        if ((audioPlayService == null || audioPlayService.isReleased()) && audioInfo != null) {
            Intent start_service_i = new Intent(MyApp.myApp, AudioPlayService.class);
            start_service_i.putExtra("EXTRA", audioInfo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MyApp.myApp.getApplicationContext().startForegroundService(start_service_i);
            } else {
                MyApp.myApp.getApplicationContext().startService(start_service_i);
            }
        } else if (audioInfo != null) {
            // A live instance plays the track directly, without a new start command.
            audioPlayService.playMusic(audioInfo);
        }
        // Posted even when audioInfo is null and nothing starts.
        EventBus.getDefault().post(new EventBusPlayBean(0));
    }

    AudioInfo audioInfo;


    /**
     * Toggles playback from MyPlayer's state and posts the new state on EventBus: 1 when it
     * pauses, 0 when it resumes. Any other state does nothing.
     */
    public static void switchPlayerState() {
        int playerState = MyPlayer.getPlayerState();

        // 0: playing, 1: paused
        if (playerState == 0) {
            EventBus.getDefault().post(new EventBusPlayBean(1));
            if (audioPlayService != null) audioPlayService.notifyPause();
        } else if (playerState == 1) {
            EventBus.getDefault().post(new EventBusPlayBean(0));
            if (audioPlayService != null) audioPlayService.notifyPlaying();
        }
    }

    NotificationManager notificationManager;

    /**
     * Builds the foreground notification before its artwork is available. The Glide callbacks
     * later write the bitmap into the shared RemoteViews and re-post under the same id, so the
     * notification is updated in place. Needs notificationManager from onCreate and a non-null
     * audioInfo.
     */
    public Notification createNotification() {
        Notification.Builder builder;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.channelid_ongoing);
            String channelName = getString(R.string.channelname_ongoing);
            String channelDescription = getString(R.string.channeldescription_ongoing);
            // Creating a channel whose id already exists is allowed, so repeated calls are
            // harmless.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelDescription);
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }
        // 创建指定布局的RemoteViews
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_audio_view);
        notificationView.setTextViewText(R.id.titletext, TextUtils.isEmpty(audioInfo.getTitle()) ? getResources().getString(R.string.app_name) : audioInfo.getTitle());
        notificationView.setTextViewText(R.id.stamptext, TextUtils.isEmpty(audioInfo.getSubTitle()) ? "进入后台播放" : audioInfo.getSubTitle());
        // Both buttons share request code 105, but their PendingIntents stay distinct because the
        // intent actions differ. MusicOperationReceiver handles both.
        notificationView.setOnClickPendingIntent(R.id.switchimg, PendingIntent.getBroadcast(this, 105, new Intent(MusicOperationReceiver.ACTION_TYPE_SWITCH), 0));
        notificationView.setOnClickPendingIntent(R.id.closeimg, PendingIntent.getBroadcast(this, 105, new Intent(MusicOperationReceiver.ACTION_TYPE_CLOSE), 0));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(notificationView);
        } else builder.setContent(notificationView);
        builder.setContentIntent(PendingIntent.getActivity(this, 105, new Intent(this, HomeActivity.class), 0));
        // This local shadows the field; the field is set from the return value in playMusic.
        final Notification foregroundNotification = builder.setSmallIcon(R.mipmap.logo).build();

        // Every icon or artwork update re-posts this notification, and this flag stops each update
        // from alerting again on the high-importance channel.
        foregroundNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        Glide.with(this)
                .asBitmap()
                .load(audioInfo == null ? "" : audioInfo.getImg()).apply(GlideConfigs.picnotification)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                        notificationView.setImageViewBitmap(R.id.img, resource);
                        // Uses the same id as startForeground, so it replaces the foreground
                        // notification rather than adding a second one.
                        notificationManager.notify(R.layout.notification_audio_view, foregroundNotification);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Re-posts without artwork, so the text-only notification is still shown.
                        notificationManager.notify(R.layout.notification_audio_view, foregroundNotification);
                    }
                });
        return foregroundNotification;
    }

    MusicOperationReceiver musicOperationReceiver;

    /**
     * Listens for screen-off and volume-change broadcasts; its handler only records the action.
     */
    ScreenBroadcastReceiver slock;

    /**
     * 屏幕广播接收器
     */
    private static class ScreenBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁

            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
            }
        }

    }

    public void onCreate() {
        super.onCreate();
        audioPlayService = this;
        musicOperationReceiver = new MusicOperationReceiver();
        // 33 is API level 33. Only there is the three-argument registerReceiver with the
        // not-exported flag used; older devices register without flags.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(musicOperationReceiver, musicOperationReceiver.filter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(musicOperationReceiver, musicOperationReceiver.filter);
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction("android.media.VOLUME_CHANGED_ACTION");

        slock = new ScreenBroadcastReceiver();
        registerReceiver(slock, screenFilter);

        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Non-reference-counted, so one release undoes any number of acquires. The 30-second
        // timeout releases it automatically if releasePlayService never runs.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire(1000 * 30);

        // Held until releasePlayService, which keeps Wi-Fi up for streaming while the screen is
        // off.
        wifilock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "WIFI_MODE_FULL");
        wifilock.acquire();
    }

    WifiManager.WifiLock wifilock;

    public boolean isReleased() {
        return isReleased;
    }

    /**
     * broadcast message from Activity
     */
    public static class MusicOperationReceiver extends BroadcastReceiver {
        public static final String ACTION_TYPE_SWITCH = "ACTION_TYPE_SWITCH";
        public static final String ACTION_TYPE_USE_EXISTSERVICE = "ACTION_TYPE_USE_EXISTSERVICE";
        public static final String ACTION_TYPE_CLOSE = "ACTION_TYPE_CLOSE";

        public final IntentFilter filter;

        public MusicOperationReceiver() {
            super();
            filter = new IntentFilter();
            filter.addAction(ACTION_TYPE_SWITCH);
            filter.addAction(ACTION_TYPE_USE_EXISTSERVICE);
            filter.addAction(ACTION_TYPE_CLOSE);
        }

        /**
         * Static, so the 500 ms throttle applies across all receiver instances. For example, two
         * taps 300 ms apart act only once.
         */
        private static long notificationSwitchSkipTime;

        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (this) {

                if (System.currentTimeMillis() - notificationSwitchSkipTime < 500/*响应一次的节流阀*/)
                    return;
                else notificationSwitchSkipTime = System.currentTimeMillis();
            }
            // The action comes from the registered filter, so it is one of the three constants
            // here.
            switch (intent.getAction()) {
                case ACTION_TYPE_SWITCH:
                    int playerState = MyPlayer.getPlayerState();
                    if (playerState == 0) {
                        if (audioPlayService != null) audioPlayService.notifyPause();
                        EventBus.getDefault().post(new EventBusPlayBean(1));
                    } else if (playerState == 1) {
                        if (audioPlayService != null) {
                            audioPlayService.notifyPlaying();
                        }
                        EventBus.getDefault().post(new EventBusPlayBean(0));
                    }
                    break;
                case ACTION_TYPE_CLOSE:
                    if (audioPlayService != null) {
                        // Removes the notification and pauses, but leaves the service and its
                        // locks alive; a later playMusic call brings the notification back.
                        audioPlayService.stopForeground(true);
                        if (MyPlayer.myPlayer != null) MyPlayer.myPlayer.pause();
                    }
                    break;
                // Lets a sender pass a track to the running instance; the broadcast is ignored
                // when no instance exists.
                case ACTION_TYPE_USE_EXISTSERVICE:
                    AudioInfo audioInfo = intent.getParcelableExtra("EXTRA");
                    if (audioInfo != null) {
                        if (audioPlayService != null) {
                            audioPlayService.playMusic(audioInfo);
                        }
                    }
                    break;
            }

        }
    }


    /**
     * Refreshes artwork, title and subtitle for a new track on the existing RemoteViews. The
     * callbacks skip re-posting until a notification exists.
     */
    public void onNotificationSourceChange() {
        Glide.with(this)
                .asBitmap()
                .load(audioInfo == null ? "" : audioInfo.getImg()).apply(GlideConfigs.picnotification)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                        if(foregroundNotification == null)return;
                        notificationView.setImageViewBitmap(R.id.img, resource);
                        notificationManager.notify(R.layout.notification_audio_view, foregroundNotification);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if(foregroundNotification == null)return;
                        notificationManager.notify(R.layout.notification_audio_view, foregroundNotification);
                    }
                });
        // These text changes reach the shade on the next notify of this view.
        notificationView.setTextViewText(R.id.titletext, TextUtils.isEmpty(audioInfo.getTitle()) ? getResources().getString(R.string.app_name) : audioInfo.getTitle());
        notificationView.setTextViewText(R.id.stamptext, TextUtils.isEmpty(audioInfo.getSubTitle()) ? "进入后台播放" : audioInfo.getSubTitle());

    }

    private PowerManager.WakeLock mWakeLock;

    /**
     * Pauses the player, then swaps the button icon and re-posts. Before the first notification
     * exists, only the pause happens.
     */
    public void notifyPause() {
        if (MyPlayer.myPlayer != null)
            MyPlayer.myPlayer.pause();
        if(foregroundNotification == null)return;
        notificationView.setImageViewResource(R.id.switchimg, R.drawable.ic_pause);
        notificationManager.notify(R.layout.notification_audio_view, foregroundNotification);
    }

    /**
     * Starts the player and swaps the button icon back, under the same null rule as notifyPause.
     */
    public void notifyPlaying() {
        if (MyPlayer.myPlayer != null)
            MyPlayer.myPlayer.start();
        if(foregroundNotification == null)return;
        notificationView.setImageViewResource(R.id.switchimg, R.drawable.ic_player);
        notificationManager.notify(R.layout.notification_audio_view, foregroundNotification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioInfo audioInfo = intent.getParcelableExtra("EXTRA");
        if (audioInfo != null) {
            playMusic(audioInfo);
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // intent is never a null redelivery here.
        return START_NOT_STICKY;
    }

    /**
     * Order matters: the notification and startForeground come first, to meet the
     * foreground-service obligation, and then the player is chosen. Same URL after completion
     * means reset and re-prepare. Same URL still loaded means start it if it is paused. A
     * different URL means reset and prepare the new one. A missing or released player is replaced
     * by initDefaultPlayer.
     */
    public void playMusic(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;

        if (foregroundNotification == null)
            foregroundNotification = createNotification();
        else onNotificationSourceChange();

        // The id R.layout.notification_audio_view is the one every later notify uses.
        startForeground(R.layout.notification_audio_view, foregroundNotification);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (MyPlayer.myPlayer == null || MyPlayer.myPlayer.isReleased()) {
            MyPlayer.myPlayer = MyPlayer.initDefaultPlayer();
            configPlayer(this.audioInfo.getOriginPlayUrl());
        } else {
            // Compares against the URL the player was configured with, which configPlayer passes
            // as the third argument to setDataSource.
            if (this.audioInfo.getOriginPlayUrl().equals(MyPlayer.myPlayer.getAttachInfo().getOriginSource())) {
                if (isPlayComplete) {/*音乐自然播放完*/
                    MyPlayer.myPlayer.reset();
                    configPlayer(this.audioInfo.getOriginPlayUrl());
                    isPlayComplete = false;
                } else {/*重进栈止住的音乐，需要播放*/
                    if (!MyPlayer.myPlayer.isPlaying()){
                        MyPlayer.myPlayer.start();
                    }
                }
            } else {
                MyPlayer.myPlayer.reset();
                configPlayer(this.audioInfo.getOriginPlayUrl());
            }
        }

    }

    /**
     * Requests music focus, sets the data source and prepares asynchronously. Playback begins in
     * onPrepared, and the completion and error listeners set isPlayComplete for the next
     * playMusic.
     */
    private void configPlayer(String url) {
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        int maxVolumn = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Integer currentVolumn = new Double(maxVolumn * 0.33).intValue();
        if (!url.startsWith("https")) {/*force https*/
            url = url.replace("http", "https");
        }
        try {
            MyPlayer.myPlayer.setDataSource(this, Uri.parse(url), audioInfo.getOriginPlayUrl());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("jfdksajlfkda",e.toString());
        }
        MyPlayer.myPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
         MyPlayer.myPlayer.prepareAsync();
        // The listeners are attached after prepareAsync; all three post MyAppIjkplayerEvent with
        // "1", "2" or "3" respectively.
        MyPlayer.myPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                EventBus.getDefault().post(new MyAppIjkplayerEvent("1"));
                LogUtils.i("jfdksajlfkda","-----------------");
                isPlayComplete = false;
                MyPlayer.myPlayer.start();
            }
        });
        MyPlayer.myPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Log.e("audioPlay----","----onCompletion");
                EventBus.getDefault().post(new MyAppIjkplayerEvent("2"));
                isPlayComplete = true;
                switchPlayerState();
            }
        });
        MyPlayer.myPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                isPlayComplete = true;
                Log.e("audioPlay----","----onError"+i);
                EventBus.getDefault().post(new MyAppIjkplayerEvent("3"));
                // Returning false leaves the error unhandled, so the player's own follow-up
                // behaviour applies.
                return false;
            }
        });
    }

    /**
     * The receivers registered in onCreate are unregistered here, and releasePlayService drops the
     * static reference and locks.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(musicOperationReceiver);
        releasePlayService();
        if (slock != null) {
            unregisterReceiver(slock);
        }
    }

    public void releasePlayService() {
        audioPlayService = null;
        try {
            // Releases the shared player only when isPlayerUsing reports it idle. Any exception,
            // including a null player, is swallowed so the locks below are still released.
            if (!MyPlayer.myPlayer.isPlayerUsing())
                MyPlayer.releasePlayer();
        } catch (Exception e) {
        }

        mWakeLock.release();
        wifilock.release();
        isReleased =true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus events that arrive after the player is gone or released are ignored.
        if (MyPlayer.myPlayer == null || MyPlayer.myPlayer.isReleased()) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resumes only when this listener caused the pause, through the flag set in the
                // loss cases below.
                if (!MyPlayer.myPlayer.isPlaying() && mPausedByTransientLossOfFocus) {
                    mPausedByTransientLossOfFocus = false;
                    switchPlayerState();

                }
                break;
            // Each loss case marks the pause as caused by focus before toggling, so the GAIN case
            // can resume it.
            case AudioManager.AUDIOFOCUS_LOSS:
                if (MyPlayer.myPlayer.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    switchPlayerState();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (MyPlayer.myPlayer.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    MyPlayer.myPlayer.pause();
                    switchPlayerState();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (MyPlayer.myPlayer.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    switchPlayerState();
                }
                break;
        }
    }

    /**
     * Reads the Wi-Fi sleep policy, writes "never" through System settings below API 17 and Global
     * settings from API 17 on, then logs the value read back.
     */
    private void setWifiNeverSleep() {
        int value = Settings.System.getInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY,
                Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        System.out.println("---> 修改前的Wifi休眠策略值 WIFI_SLEEP_POLICY=" + value);

        if (android.os.Build.VERSION.SDK_INT < 17) {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.WIFI_SLEEP_POLICY,
                    Settings.System.WIFI_SLEEP_POLICY_NEVER);
        } else {
            Settings.Global.putInt(getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY,
                    Settings.Global.WIFI_SLEEP_POLICY_NEVER);
        }

        int modeNew = Settings.System.getInt(getContentResolver(),
                Settings.System.WIFI_SLEEP_POLICY,
                Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        System.out.println("---> 修改后的Wifi休眠策略值 WIFI_SLEEP_POLICY=" + modeNew);
    }

    private void initManager() {
        // Routes volume values from MuteVolumeManager to both channels of the shared player.
        new MuteVolumeManager().setVolumeListenter(new MuteVolumeManager.VolumeListenter() {
            @Override
            public void onVolumeChange(float v) {
                MyPlayer.myPlayer.setVolume(v, v);
            }

            @Override
            public void onCompleteMute(float v) {

            }

            @Override
            public void onCompleteUnMute(float v) {

            }
        });
    }
}
