/*
 * Sets up process-wide state once in onCreate, in a fixed order: the static instance first, then
 * preferences, text sizes, backend bases and screen metrics, then the locally stored configs,
 * which are requested again from the network at the end. An activity lifecycle callback counts
 * started activities to keep isBackGround current. The cast objects are always made; the other
 * SDKs start only once consent is recorded, through initSDK, which runs once. The podcast queue is
 * a list with a place in it: getArticleModel moves the place, and getNext and getLast load
 * neighbouring channel pages in the background so the place doesn't run off either end while the
 * channel has more episodes.
 */
package com.brivovo.mammoth;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.bean.ArticleBean;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.event.PodCastPlayerTimerEvent;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.local.LaunchScreenOptions;
import com.brivovo.mammoth.model.local.TextSizeStyle;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.QbSdk;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's Application. Its start sets up what every screen relies on: the preferences, the
 * backend bases, the screen metrics and launch picture options, the stored theme and launch
 * configs (then fetches new ones), and, once the user has agreed to the privacy terms, the SDKs.
 * It also holds the state screens share: the text sizes, the podcast play queue and its sleep
 * timer, and the cast (LeLink) objects.
 */
public class MyApp extends MyApplication {

    private static final String TAG = "MyApp";
    /** The one-key login SDK's app id (placeholder). */
    private static final String SHANYAN_APP_ID = "YOUR_SHANYAN_APP_ID";
    /** Page size of the channel pages the podcast queue is filled from. */
    private static final int QUEUE_PAGE_SIZE = 20;

    /**
     * Assigned at the very start of onCreate; it is null before the Application has been created.
     */
    public static MyApp myApp;

    /**
     * The kind of player started last: 1 a podcast (the only kind the floating player continues),
     * 2 a radio programme, 3 a video, 4 a live stream, 5 a TV programme or lesson video.
     */
    public static int IsBookPlay;

    /**
     * The launch picture options ScreenUtils made, kept to put back after WelcomeActivity has
     * cleared them (a new Application in the same process, as under Robolectric).
     */
    private static LaunchScreenOptions launchScreenOptions;

    /** The text sizes chosen in the settings; screens read it when they lay out text. */
    public TextSizeStyle textSizeStyle;

    /** The splash screen is shown once per process; later launches go straight home. */
    public boolean isWelcomePageShown;
    /** HomeActivity checks for a new version once per process. */
    public boolean isVersionChecked;
    /** True while none of the app's activities is started. */
    public boolean isBackGround = true;

    // The podcast play queue: the episodes around the one playing, in channel order, and the
    // playing one's place in it.
    public List<NewsItem> articleList = new ArrayList<>();
    /**
     * Index into articleList of the episode playing. getArticleModel moves it, and a front insert
     * by loadQueuePage shifts it by the number of episodes added, so it keeps pointing at the same
     * episode.
     */
    public int articleListIndex;
    /** "Stop after this episode" is set: a finished episode doesn't advance the queue. */
    public boolean isStopNext;
    /** The queue holds every episode of the channel, so there is nothing more to load. */
    public boolean isComplete;
    /**
     * True while a page request is in flight; getNext and getLast return early meanwhile, so at
     * most one page loads at a time. Both callback paths reset it.
     */
    private boolean queueLoading;

    /** Frame animations of the home screen; paused while the user drags the channel pager. */
    public ImageFrameHandler imageFrameHandler = new ImageFrameHandler();

    /**
     * The running sleep timer, or null; setIjkTimerStop and the timer's own onFinish both clear
     * it.
     */
    private CountDownTimer ijkTimer;

    /**
     * Guards initSDK so the SDKs are started at most once per process, even if consent is given
     * again.
     */
    private boolean sdkInited;
    private ILelinkServiceManager lelinkServiceManager;
    private LelinkPlayer leLinkPlayer;
    private LelinkServiceInfo lelinkServiceInfo;

    /**
     * The number of activities between onStart and onStop; isBackGround follows it.
     */
    private int startedActivities;

    public static MyApp getMyApp() {
        return myApp;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate and everything else, so getMyApp returns this instance to any
        // code run from here on.
        myApp = this;
        super.onCreate();
        AppHelper.init(this);
        // Preferences come first because the text size style read next, and the consent and push
        // checks below, are read from them.
        SharePreferenceU.initPrefers(this);
        textSizeStyle = SharePreferenceU.getTextSizeStyle();
        setBaseUrls();
        setScreen();

        // Local copies are read here, before fresh ones are requested at the end of onCreate.
        ThemeConfigUtils.readLaunchConfigsLocal();
        ThemeConfigUtils.readThemeConfigsLocal();
        ThemeConfigUtils.readModulePics();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                // Any start marks the app as foreground at once, whatever the count was.
                isBackGround = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // Zero or less counts as background, e.g. two starts then two stops leave 0 and
                // set it true.
                isBackGround = startedActivities <= 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // The cast player and device finder are made whatever the consent: MyVideoView sets its
        // listener on the player when it inflates, and no device is looked for until the user asks.
        initLb();
        // The SDKs start only once the user has agreed to the privacy terms (UserToKnowDialog
        // starts them at that moment).
        if (SharePreferenceU.read("USER_TO_KNOW_SHOWN", false)) {
            initSDK();
        }

        // Requested last, after the local reads, and without waiting for consent.
        ThemeConfigUtils.requestLaunchConfig();
        ThemeConfigUtils.requestThemeConfig();
        ThemeConfigUtils.requestModulePics();
    }

    /**
     * Sets the bases of Constant and BaseUrlList (MyApplication has set HttpUrlConfig's). With
     * the system property mammoth.server set, every base points at that server; without it the
     * app's own hosts (BaseUrlList.setBaseUrl picks them from Constant.DEBUG) stay.
     */
    private static void setBaseUrls() {
        // Constant and BaseUrlList get their default hosts first; the override below only replaces
        // them.
        Constant.setBases();
        BaseUrlList.setBaseUrl();
        String server = Constant.server();
        // Without the property the defaults stand.
        if (server == null) {
            return;
        }
        // A server value S gives S/ for each of these bases and S/files/ for uploads.
        String base = server + "/";
        BaseUrlList.UserUrl = base;
        BaseUrlList.ConfigUrl = base;
        BaseUrlList.CMSUrl = base;
        BaseUrlList.TvUrl = base;
        BaseUrlList.MessageUrl = base;
        BaseUrlList.PaikeUrl = base;
        BaseUrlList.HotlineUrl = base;
        BaseUrlList.BehaviorUrl = base;
        BaseUrlList.LoginUrl = base;
        BaseUrlList.UploadUrl = base + "files/";
        BaseUrlList.SaUrl = base;
        BaseUrlList.advertUrl = base;
        BaseUrlList.PushUrl = base;
        BaseUrlList.AdUrl = base;
        BaseUrlList.GwUrl = base;
        // These two have no trailing "/", like the hosts they replace.
        BaseUrlList.programUrl = server;
        BaseUrlList.resUrl = server;
    }

    /**
     * Screen metrics from this app's display, and the launch picture options ScreenUtils made for
     * this screen (put back if WelcomeActivity has cleared them in this process).
     */
    private void setScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width is always the shorter side and height the longer one, whatever the orientation:
        // 1920x1080 in landscape gives width 1080 and height 1920.
        ScreenUtils.widthPixels = Math.min(dm.widthPixels, dm.heightPixels);
        ScreenUtils.heightPixels = Math.max(dm.widthPixels, dm.heightPixels);
        ScreenUtils.density = dm.density;
        ScreenUtils.scaledDensity = dm.scaledDensity;
        // Either way the two end equal; if both are null, both stay null.
        if (ScreenUtils.launchScreenOptions != null) {
            launchScreenOptions = ScreenUtils.launchScreenOptions;
        } else {
            ScreenUtils.launchScreenOptions = launchScreenOptions;
        }
    }

    /**
     * Starts the SDKs (sharing, push, X5 web core, one-key login, casting); only after the user
     * has agreed to the privacy terms. Later calls do nothing.
     */
    public void initSDK() {
        if (sdkInited) {
            return;
        }
        // Set before anything is started, so a later call won't run the starts again even if one
        // of them throws.
        sdkInited = true;
        MobSDK.init(this);
        JPushInterface.init(this);
        // Push is started, then stopped right away when the user has turned messages off in the
        // settings.
        if (!SharePreferenceU.isAllowMsgPush()) {
            JPushInterface.stopPush(this);
        }
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                LogUtils.i(TAG, "X5 core loaded: " + isX5Core);
            }
        });
        OneKeyLoginManager.getInstance().init(this, SHANYAN_APP_ID, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                LogUtils.i(TAG, "one-key login init: " + code + " " + result);
            }
        });
        // Makes nothing new if onCreate already made the cast objects; only those still null are
        // filled in.
        initLb();
    }

    /** Makes the cast device finder and player if they don't exist yet. */
    public void initLb() {
        // Each object is made only when null, so calls from both onCreate and initSDK keep the
        // same instances.
        if (lelinkServiceManager == null) {
            lelinkServiceManager = LelinkServiceManager.getInstance(this);
        }
        if (leLinkPlayer == null) {
            leLinkPlayer = new LelinkPlayer(this);
        }
    }

    public ILelinkServiceManager getLelinkServiceManager() {
        return lelinkServiceManager;
    }

    public LelinkPlayer getLeLinkPlayer() {
        return leLinkPlayer;
    }

    /** The cast device chosen last, or null. */
    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    /** Shows a short toast. */
    public void showTip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves the queue's place by offset (-1 the previous episode, 0 the current, 1 the next) and
     * returns the episode there, or null (the place unchanged) when the queue has none there.
     */
    public NewsItem getArticleModel(int offset) {
        // E.g. with 5 episodes and the place at 4, offset 1 gives 5, which is out of range, so
        // null comes back and the place stays 4; offset -1 gives 3 and moves there.
        int index = articleListIndex + offset;
        if (index < 0 || index >= articleList.size()) {
            return null;
        }
        articleListIndex = index;
        return articleList.get(index);
    }

    /**
     * Makes sure the queue holds an episode after the next one: when the place is at the last two
     * loaded episodes, loads the channel's following page and adds it to the end.
     */
    public void getNext() {
        // Goes on only when the place is within the last two, e.g. with 10 loaded, places 8 and 9
        // load more and place 7 does not; it also stops when the queue is complete or empty, or a
        // load is running.
        if (isComplete || queueLoading || articleList.isEmpty()
                || articleListIndex < articleList.size() - 2) {
            return;
        }
        NewsItem last = articleList.get(articleList.size() - 1);
        if (last.getIndex() <= 0) {
            // The episodes' places in the channel are not known.
            return;
        }
        // The page after the last episode's: with pages of 20, index 40 is the last of page 2, and
        // 40 / 20 + 1 = 3. Index 35 gives page 2 again, and the filter in loadQueuePage keeps only
        // its episodes 36 to 40.
        loadQueuePage(last.getChannelId(), last.getIndex() / QUEUE_PAGE_SIZE + 1, true);
    }

    /**
     * Makes sure the queue holds an episode before the previous one: when the place is at the
     * first two loaded episodes and the channel has earlier ones, loads the page before and adds
     * it to the front.
     */
    public void getLast() {
        // Goes on only when the place is 0 or 1, the first two loaded episodes.
        if (queueLoading || articleList.isEmpty() || articleListIndex > 1) {
            return;
        }
        NewsItem first = articleList.get(0);
        if (first.getIndex() <= 1) {
            // Already the channel's first episode, or places not known.
            return;
        }
        // The page holding the episode just before the first: index 21 gives 19 / 20 + 1 = 1,
        // which holds 1 to 20; index 41 gives 39 / 20 + 1 = 2, which holds 21 to 40.
        loadQueuePage(first.getChannelId(), (first.getIndex() - 2) / QUEUE_PAGE_SIZE + 1, false);
    }

    /**
     * Loads one page of the channel's episodes and adds those not yet in the queue to its end
     * (append) or front. Each episode's index is its 1-based place in the channel.
     */
    private void loadQueuePage(String channelId, final int pageNo, final boolean append) {
        // Set before the request so no second page is asked for until this one answers.
        queueLoading = true;
        RetrofitFactory.createGWApi(false).getArticleList("moment", channelId, pageNo, QUEUE_PAGE_SIZE)
                .enqueue(new Callback<BaseEntity<ArticleBean>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<ArticleBean>> call, Response<BaseEntity<ArticleBean>> response) {
                        // Cleared before any check, so a response dropped below doesn't block
                        // later loads.
                        queueLoading = false;
                        BaseEntity<ArticleBean> body = response.body();
                        // An empty queue has no first or last index to compare with, so the page
                        // is dropped.
                        if (body == null || body.getCode() != 0 || body.getResult() == null
                                || body.getResult().getContent() == null || articleList.isEmpty()) {
                            return;
                        }
                        List<NewsItem> page = body.getResult().getContent();
                        int firstIndex = articleList.get(0).getIndex();
                        int lastIndex = articleList.get(articleList.size() - 1).getIndex();
                        List<NewsItem> added = new ArrayList<>();
                        for (int i = 0; i < page.size(); i++) {
                            NewsItem item = page.get(i);
                            // The place in the channel comes from the page and the offset in it:
                            // the first item of page 3 gets (3 - 1) * 20 + 0 + 1 = 41.
                            item.setIndex((pageNo - 1) * QUEUE_PAGE_SIZE + i + 1);
                            // Only episodes beyond the queue's ends are kept, so a page that
                            // overlaps the queue adds no duplicates.
                            if (append ? item.getIndex() > lastIndex : item.getIndex() < firstIndex) {
                                added.add(item);
                            }
                        }
                        if (append) {
                            articleList.addAll(added);
                        } else {
                            // A front insert moves every queued episode back by the number added,
                            // so the place moves with them: 20 added at place 1 give place 21,
                            // still the same episode.
                            articleList.addAll(0, added);
                            articleListIndex += added.size();
                        }
                        // Once the queue holds the channel's total, getNext asks for no further
                        // page.
                        if (articleList.size() >= body.getResult().getTotal()) {
                            isComplete = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<ArticleBean>> call, Throwable t) {
                        // Only the flag is reset; the queue stays as it was, and the next getNext
                        // or getLast may try again.
                        queueLoading = false;
                        LogUtils.i(TAG, "queue page " + pageNo + " failed: " + t);
                    }
                });
    }

    /**
     * Starts the podcast sleep timer: PodCastPlayerTimerEvent reports the time left every second,
     * and when it runs out the playing audio is paused and a finished event is posted. Replaces a
     * timer already running.
     */
    public void setIjkTimerStart(long millis) {
        // Any earlier timer is cancelled first, so only one ever posts events.
        setIjkTimerStop();
        // Ticks every 1000 ms, so listeners get the time left once a second.
        ijkTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                EventBus.getDefault().post(new PodCastPlayerTimerEvent(millisUntilFinished, false));
            }

            @Override
            public void onFinish() {
                // Cleared before the event is posted, so a setIjkTimerStop called by a listener
                // finds nothing to cancel.
                ijkTimer = null;
                // The toggle is made only while the player state is 0; in any other state the
                // audio is left as it is.
                if (MyPlayer.getPlayerState() == 0) {
                    AudioPlayService.switchPlayerState();
                }
                EventBus.getDefault().post(new PodCastPlayerTimerEvent(true));
            }
        };
        ijkTimer.start();
    }

    /** Stops the sleep timer, if one runs; nothing is paused. */
    public void setIjkTimerStop() {
        if (ijkTimer != null) {
            ijkTimer.cancel();
            ijkTimer = null;
        }
    }

    /**
     * Frame animations of the home screen's pictures. No frame animation is started in this
     * build, so pausing has nothing to stop.
     */
    public static class ImageFrameHandler {

        public void pause() {
        }
    }
}
