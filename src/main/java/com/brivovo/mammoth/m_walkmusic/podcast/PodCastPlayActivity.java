/*
 * Drives the podcast playback screen: it hands the current item's audio URL to AudioPlayService,
 * mirrors the shared MyPlayer in a seek bar, time labels and play icon, and loads channel data,
 * related channels, neighbouring episodes and paged comments from the network. A Timer task
 * samples the player once a second and posts to MyHandler, which writes the time labels on the
 * main thread. EventBus events bring prepare, completion and error notices, sleep-timer ticks,
 * subscription changes and item switches. Previous and next navigation read and write the article
 * list and index held in MyApp.myApp. windowModel is the current item; reLoad and the
 * PodCastPlayEvent handler replace it and refresh every view that depends on it.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.adapter.PodcastChaCommonAdapter;
import com.brivovo.mammoth.adapter.PodcastLikeAdapter;
import com.brivovo.mammoth.bean.ArticleBean;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.ChannelsBean;
import com.brivovo.mammoth.business.CommentAction;
import com.brivovo.mammoth.event.MyAppIjkplayerEvent;
import com.brivovo.mammoth.event.PodCastPlayEvent;
import com.brivovo.mammoth.event.PodCastPlayStateEvent;
import com.brivovo.mammoth.event.PodCastPlayerTimerEvent;
import com.brivovo.mammoth.event.PodCastSubscribeEvent;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.m_news.FloatingPlayerControlActivity;
import com.brivovo.mammoth.m_news.FloatingVideoService;
import com.brivovo.mammoth.m_news.PopCommentActivity;
import com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment.PodCastListActivity;
import com.brivovo.mammoth.model.local.AudioInfo;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.util.BottomDialog;
import com.brivovo.mammoth.util.BottomDialogBean;
import com.brivovo.mammoth.util.GlideUtil;
import com.brivovo.mammoth.util.MyStringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

import retrofit2.Response;

public class PodCastPlayActivity extends FloatingPlayerControlActivity {

    /**
     * Resolution of the seek bar: progress runs from 0 to 10000, and progress divided by 10000 is
     * the fraction of the track's duration.
     */
    private final int SEEKBAR_MAX = 10000;

    /**
     * Message code posted by the timer task; it must match the case 1 branch in
     * MyHandler.handleMessage.
     */
    private final int ACTION_UPDATE_VIDEO_PROGRESS = 1;

    /**
     * Player shared with the rest of the app: onCreate reuses MyPlayer.myPlayer when it already
     * exists, so playback started elsewhere keeps its position and speed here.
     */
    public MyPlayer ijkMediaPlayer;
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.img_podcast_play_back)
    ImageView imgPodcastPlayBack;
    @BindView(R.id.img_podcast_play_play)
    ImageView imgPodcastPlayPlay;
    @BindView(R.id.seek_podcast_play_title_progress)
    SeekBar seekPodcastPlayTitleProgress;
    @BindView(R.id.tv_podcast_play_title)
    TextView tvPodcastPlayTitle;
    @BindView(R.id.tv_podcast_play_time_left)
    TextView tvPodcastPlayTimeLeft;
    @BindView(R.id.tv_podcast_play_time_end)
    TextView tvPodcastPlayTimeEnd;
    @BindView(R.id.tv_podcast_play_speed)
    TextView tvPodcastPlaySpeed;
    @BindView(R.id.tv_podcast_play_timing)
    TextView tvPodcastPlayTiming;
    @BindView(R.id.img_podcast_play_last)
    ImageView imgPodcastPlayLast;
    @BindView(R.id.img_podcast_play_next)
    ImageView imgPodcastPlayNext;
    @BindView(R.id.img_podcast_play_img)
    ImageView imgPodcastPlayImg;
    @BindView(R.id.img_podcast_play_more)
    ImageView imgPodcastPlayMore;
    @BindView(R.id.img_podcast_play_channel_name)
    ImageView imgPodcastPlayChannelName;
    @BindView(R.id.tv_podcast_play_channel_name)
    TextView tvPodcastPlayChannelName;
    @BindView(R.id.tv_podcast_play_channel_num)
    TextView tvPodcastPlayChannelNum;
    @BindView(R.id.tv_podcast_play_channel_subscribe)
    TextView tvPodcastPlayChannelSubscribe;
    @BindView(R.id.img_podcast_play_speed)
    ImageView imgPodcastPlaySpeed;
    @BindView(R.id.tv_podcast_play_list)
    TextView tvPodcastPlayList;
    @BindView(R.id.rcy_podcast_play_channel_like)
    RecyclerView rcyPodcastPlayChannelLike;
    @BindView(R.id.tv_podcast_play_channel_more)
    TextView tvPodcastPlayChannelMore;
    @BindView(R.id.listview)
    RecyclerView recyclerView;
    @BindView(R.id.edit_podcast_play_message)
    EditText editPodcastPlayMessage;
    /**
     * Speed choices, filled in initView; each key from 1 to 5 maps to one rate in
     * setDisclosureType.
     */
    private List<BottomDialogBean> speedList = new ArrayList<>();
    /**
     * Sleep-timer choices: key -1 turns the timer off, -2 stops after the current track, and a
     * positive key is a duration in milliseconds.
     */
    private List<BottomDialogBean> timeList = new ArrayList<>();
    /**
     * Background timer that runs calcSeekBarPosition's task; it is cancelled in onDestroy, or in
     * MyHandler once the activity is finishing.
     */
    private Timer timerForPlayer;

    private BottomDialog timeDialog;
    private BottomDialog speedDialog;

    /**
     * True while a finger is on the seek bar; the timer task and MyHandler skip their writes then,
     * so the drag position is not overwritten.
     */
    private boolean seekTonchFlog;
    /**
     * Gates the next button and the automatic advance on completion; it is set only through
     * setNextAbleState, which also swaps the icon.
     */
    private boolean nextAble;
    /**
     * Gates the previous button; it is set only through setLastAbleState.
     */
    private boolean lastAble;

    private BaseNetworkService mBaseNetworkService;

    private PodcastLikeAdapter adapter_like;

    /**
     * Channel of the current item; it stays null until getChannelBean succeeds, unless the
     * play-list button builds a bare one holding just the channel id.
     */
    private ChannelsBean channelsBean;
    private PodcastChaCommonAdapter commentsAdapter;
    /**
     * One-based page of comments; load-more raises it, a failed load lowers it again, and reLoad,
     * the PodCastPlayEvent handler and a posted comment reset it to 1.
     */
    private int curPage = 1;
    @BindView(R.id.tv_podcast_play_message_num)
    TextView tv_message_num;

    /**
     * Order matters here: views are bound first, the player is chosen before initView reads its
     * speed, the timer exists before calcSeekBarPosition schedules on it, and EventBus registers
     * last so sticky events arrive after the views and lists are ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_play);
        ScreenUtils.setStatusBarColor(this, Color.parseColor("#546783"));
        ButterKnife.bind(this);
        SharePreferenceU.write("ALLOW_FLOATING_WINDOW", true);
        mBaseNetworkService = RetrofitFactory.createGWApi(true);
        // Reuses the global player when one exists; otherwise a default one is created.
        if (MyPlayer.myPlayer == null) {
            ijkMediaPlayer = MyPlayer.initDefaultPlayer();
        } else {
            ijkMediaPlayer = MyPlayer.myPlayer;
        }
        // Audio URL of the current item, taken from its attachment list.
        originPath = MyStringUtils.getAutoUrl(windowModel.getArticleAttachmentsList());
        MyApp.IsBookPlay = 1;
        if (!originPath.startsWith("https")) {
            originPath = originPath.replace("http", "https");
        }
        // Playback itself is run by AudioPlayService; this screen only observes and controls the
        // shared player.
        AudioPlayService.startMusicService(new AudioInfo(originPath, windowModel, AudioInfo.TYPE_PODCAST));
        // Reports the opened item to the server; the reply is ignored.
        sendHistory();

        timerForPlayer = new Timer();
        // Initial play icon follows the player's current state, since playback may already be
        // running.
        if (ijkMediaPlayer.isPlaying()) {
            imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_stop);
        } else {
            imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_play);
        }
        calcSeekBarPosition();
        initView();
        setData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer task so it no longer samples the player, then removes this screen from
        // EventBus.
        timerForPlayer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the speed and timer choices, wires the seek bar, the related-channels grid, the
     * comment list with its paging, the send action of the comment box, and the like and reply
     * callbacks of the comment adapter.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        speedList.add(new BottomDialogBean("x0.5", 1, 0.5f));
        speedList.add(new BottomDialogBean("x0.75", 2, 0.75f));
        speedList.add(new BottomDialogBean("x1", 3, 1.0f));
        speedList.add(new BottomDialogBean("x1.5", 4, 1.5f));
        speedList.add(new BottomDialogBean("x2", 5, 2.0f));
        // Shows the label of the speed entry that matches the player's current rate.
        tvPodcastPlaySpeed.setText(BottomDialogBean.getShowContent(speedList, ijkMediaPlayer.getSpeed()));

        // The positive keys are milliseconds: 900000 = 15 × 60 × 1000, and 1800000 and 3600000 are
        // 30 and 60 minutes.
        timeList.add(new BottomDialogBean("不开启", -1));
        timeList.add(new BottomDialogBean("播完当前", -2));
        timeList.add(new BottomDialogBean("15分钟", 900000));
        timeList.add(new BottomDialogBean("30分钟", 1800000));
        timeList.add(new BottomDialogBean("60分钟", 3600000));

        // If stop-after-current was chosen earlier, the timing label is reset to its plain text.
        if (MyApp.myApp.isStopNext) {
            tvPodcastPlayTiming.setText("定时关闭");
        }

        rcyPodcastPlayChannelLike.setLayoutManager(new GridLayoutManager(this, 3));
        seekPodcastPlayTitleProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("onProgressChanged---", "progress:" + progress + "//////" + fromUser);
                // Only a user drag updates the elapsed-time label here; timer-driven progress
                // changes leave it to MyHandler.
                if (fromUser) {
                    tvPodcastPlayTimeLeft.setText(EncryptData.shichang(getprogressPosition(progress)));
                }
            }

            //返回progreee所对应的视频时间
            private long getprogressPosition(int progress) {
                // Maps progress to milliseconds: with a duration of 200000 ms, progress 2500 gives
                // 200000 × 0.25 = 50000 ms.
                return (long) (ijkMediaPlayer.getDuration() * ((progress * 1.0f / SEEKBAR_MAX) * 1.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A zero duration means no track is loaded, so the seek is skipped to avoid
                // seeking into nothing.
                if (ijkMediaPlayer.getDuration() != 0) {
                    seekBar.setProgress(seekBar.getProgress());
                    // Inverse of the progress mapping: progress 2500 with a duration of 200000 ms
                    // seeks to 2500 × 200000 / 10000 = 50000 ms. The duration is read from
                    // MyPlayer.myPlayer.
                    ijkMediaPlayer.seekTo((seekBar.getProgress() * MyPlayer.myPlayer.getDuration()) / SEEKBAR_MAX);
                }
            }
        });
        seekPodcastPlayTitleProgress.setMax(SEEKBAR_MAX);

        // Only records whether a finger is down; returning false lets the seek bar still handle
        // the touch itself.
        seekPodcastPlayTitleProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        seekTonchFlog = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        seekTonchFlog = false;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Grid of related channels, three per row; tapping one opens PodCastListActivity for that
        // channel.
        adapter_like = new PodcastLikeAdapter(R.layout.item_podcast_like, new ArrayList<>());
        rcyPodcastPlayChannelLike.setAdapter(adapter_like);
        adapter_like.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent(PodCastPlayActivity.this, PodCastListActivity.class);
                intent.putExtra("PODCASTLISTACTIVITYCHANNELSBEAN", (Serializable) adapter_like.getData().get(i));
                startActivity(intent);
            }
        });

        // The comment list never scrolls vertically on its own, so vertical drags are not consumed
        // by it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        commentsAdapter = new PodcastChaCommonAdapter(PodCastPlayActivity.this, R.layout.item_comment_newsdetail, new ArrayList<CommentsNew.ResultBean.RecordsBean>());
        recyclerView.setAdapter(commentsAdapter);
        // Load-more asks for the next page; getComments rolls curPage back if that request fails.
        commentsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curPage++;
                getComments();
            }
        }, recyclerView);
        //评论
        editPodcastPlayMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 4 is EditorInfo.IME_ACTION_SEND, the keyboard's send key; anonymous users are
                // sent to login instead of posting.
                if (actionId == 4) {
                    if (AppHelper.isLogined()) {
                        comment();
                    } else {
                        AppHelper.jumpLogin(PodCastPlayActivity.this);
                    }
                }
                return false;
            }
        });

        commentsAdapter.setOnMyItemClickListener(new PodcastChaCommonAdapter.onMyItemClickListener() {
            // item点击
            @Override
            public void onItemCommonClick(CommentsNew.ResultBean.RecordsBean newsBean) {
                // Opens the comment detail sheet with request code 106, passing the comment and
                // the current item.
                startActivityForResult(new Intent(PodCastPlayActivity.this, PopCommentActivity.class)
                                .putExtra("EXTRA_TYPE", 2)
                                .putExtra("EXTRA", newsBean)
                                .putExtra("EXTRA_1", windowModel)
                        , 106);
                overridePendingTransition(R.anim.slide_bottom_in, 0);
            }

            // 点赞容器点击
            @Override
            public void onItemPraisecontainer(CommentsNew.ResultBean.RecordsBean newsBean, final boolean isPraise, final int position) {
                // A logged-in user's like or unlike goes to the server and the item is updated
                // only when it answers code 0; otherwise the change is applied locally only.
                if (AppHelper.isLogined()) {
                    Map<String, String> map = new HashMap();
                    map.put("businessId", "YSNYAPP_PL");
                    map.put("objectId", newsBean.getCommentId());
                    map.put("objectType", "PL");
                    map.put("objectInfo", newsBean.getComment());
                    map.put("parentId", windowModel.getId());
                    map.put("operationType", "DZ");
                    map.put("userId", SharePreferenceU.getUserId());
                    final String str;
                    // isPraise is the comment's current liked state, so true calls the withdrawal
                    // endpoint and false the operation endpoint.
                    if (isPraise) {
                        //取消点赞
                        str = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
                    } else {
                        //点赞
                        str = Constant.BASE_HUDONG + "/TB/user/operation";
                    }
                    OkHttpUtils
                            .post()
                            .url(str)
                            .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                            .params(map)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // A 401 is detected from the exception text; it clears the
                                    // stored login and opens the login screen.
                                    String str = e.toString();
                                    Log.e("错误", str);
                                    if (str.contains("401")) {
                                        AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                        AppHelper.cleanLoginState();
                                        AppHelper.jumpLogin(PodCastPlayActivity.this);
                                    }
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        LogUtils.e("返回", str + response);
                                        // Code 0 flips the liked flag and moves the count by one;
                                        // code 610 means the login has expired; any other code
                                        // only shows a failure toast.
                                        int code = new JSONObject(response).getInt("code");
                                        if (code == 0) {
                                            newsBean.setLikesFlag(!isPraise);
                                            if (isPraise)
                                                newsBean.setLikesNum(newsBean.getLikesNum() - 1);
                                            else
                                                newsBean.setLikesNum(newsBean.getLikesNum() + 1);
                                            commentsAdapter.notifyItemChanged(position);
                                        } else if (code == 610) {
                                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                            AppHelper.cleanLoginState();
                                            AppHelper.jumpLogin(PodCastPlayActivity.this);
                                            return;
                                        } else
                                            AlertUtils.getsingleton().toast("操作失败");
                                    } catch (Exception e) {
                                        AlertUtils.getsingleton().toast("数据有误");
                                    }
                                }
                            });
                } else {
                    // Without login the like state and count change on screen only, with nothing
                    // sent.
                    newsBean.setLikesFlag(!isPraise);
                    if (isPraise)
                        newsBean.setLikesNum(newsBean.getLikesNum() - 1);
                    else
                        newsBean.setLikesNum(newsBean.getLikesNum() + 1);
                    commentsAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onClickableSpanClick(View widget) {
                // A tapped span carries its comment in the view tag; storing it on the input box
                // and setting the hint marks the next post as a reply to that user.
                CommentsNew.ResultBean.RecordsBean bean = (CommentsNew.ResultBean.RecordsBean) widget.getTag(R.id.statustext);
                editPodcastPlayMessage.setTag(bean);
                editPodcastPlayMessage.setText(null);
                editPodcastPlayMessage.setHint("回复  " + bean.getNickName());
                KeyBoardUtils.showKeyBoard(editPodcastPlayMessage);
            }
        });

    }

    /**
     * Clears the shared article list, index and completion flag before getArticleIndexState fills
     * them again, and keeps next and previous disabled until that reply arrives.
     */
    private void setData() {
        getRandomList();
        GlideUtil.loadImageRound(this, MyStringUtils.getCoverImageUrl(windowModel.getCoverImagesList(), false), imgPodcastPlayImg, 5);
        GlideUtil.loadImageRound(this, R.drawable.ic_channel_def, imgPodcastPlayChannelName, 5);
        setLastAbleState(false);
        setNextAbleState(false);
        MyApp.myApp.isComplete = false;
        MyApp.myApp.articleList.clear();
        MyApp.myApp.articleListIndex = 0;
        getArticleIndexState();
        tvPodcastPlayTitle.setText(windowModel.getTitle());
        getChannelBean();
        getComments();
    }

    /**
     * Loads related channels for the current channel and replaces the grid's data with them.
     */
    private void getRandomList() {
        mBaseNetworkService.getRandomlChannels("moment",
                windowModel.getChannelId())
                .enqueue(new MyBaseCallback<BaseEntity<List<ChannelsBean>>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<List<ChannelsBean>> response) {
                        super.onSuccess(response);
                        adapter_like.setNewData(response.getResult());
                    }
                });
    }

    /**
     * 获取上一个下一个状态
     */
    private void getArticleIndexState() {
        // Asks for the page of up to 20 items around the current one in its channel, then finds
        // the current item's position in it to drive previous and next.
        mBaseNetworkService.getArticleLocation("moment", windowModel.getChannelId(),
                windowModel.getId(), 20)
                .enqueue(new MyBaseCallback<BaseEntity<ArticleBean>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<ArticleBean> response) {
                        super.onSuccess(response);
                        ArticleBean result = response.getResult();
                        if (result == null || result.getContent() == null) return;
                        List<NewsItem> newsItemList = result.getContent();
                        for (int i = 0; i < newsItemList.size(); i++) {
                            // Gives each item its one-based position in the whole channel: page 2,
                            // i = 0 gives 2 × 20 − 20 + 0 + 1 = 21.
                            newsItemList.get(i).setIndex(
                                    ((response.getResult().getPageNo() * 20) - 20) + i + 1
                            );
                            if (windowModel.getId().equals(newsItemList.get(i).getId())) {
                                // Index within this page of the item whose id matches the current
                                // one; it stays 0 if no id matches.
                                MyApp.myApp.articleListIndex = i;
                            }
                        }
                        MyApp.myApp.articleList.addAll(newsItemList);
                        // The list counts as complete when this page holds every item the server
                        // reports.
                        MyApp.myApp.isComplete = (newsItemList.size() == result.getTotal());
                        MyApp.myApp.getLast();
                        MyApp.myApp.getNext();
                        // Previous is enabled only for an index above 1; next only while an item
                        // follows in the loaded list.
                        setLastAbleState(MyApp.myApp.articleListIndex > 1);
                        setNextAbleState(MyApp.myApp.articleListIndex < MyApp.myApp.articleList.size() - 1);
                    }
                });
    }

    /**
     * Stores the flag and loads the matching icon; ic_play_next2 is the enabled look and
     * ic_play_next1 the disabled one.
     */
    private void setNextAbleState(boolean nextAble) {
        this.nextAble = nextAble;
        if (this.nextAble) {
            GlideUtil.loadImage(this, R.drawable.ic_play_next2, imgPodcastPlayNext);
        } else {
            GlideUtil.loadImage(this, R.drawable.ic_play_next1, imgPodcastPlayNext);
        }
    }

    /**
     * Same as setNextAbleState, for the previous button.
     */
    private void setLastAbleState(boolean lastAble) {
        this.lastAble = lastAble;
        if (this.lastAble) {
            GlideUtil.loadImage(this, R.drawable.ic_play_last2, imgPodcastPlayLast);
        } else {
            GlideUtil.loadImage(this, R.drawable.ic_play_last1, imgPodcastPlayLast);
        }
    }

    /**
     * Loads the channel with the user's follow flag, sets the subscribe label, name and icon, and
     * chains getChannelNum.
     */
    private void getChannelBean() {
        mBaseNetworkService.getChannelBean(SharePreferenceU.getUserId(),
                "moment", windowModel.getChannelId())
                .enqueue(new MyBaseCallback<BaseEntity<ChannelsBean>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<ChannelsBean> response) {
                        super.onSuccess(response);
                        channelsBean = response.getResult();
                        if (channelsBean.getFollowFlag() == 1) {
                            //已订阅
                            tvPodcastPlayChannelSubscribe.setText("已订阅");
                        } else {
                            tvPodcastPlayChannelSubscribe.setText("+ 订阅");
                        }
                        // Called only after channelsBean is set, because getChannelNum writes the
                        // count into it.
                        getChannelNum();
                        tvPodcastPlayChannelName.setText(channelsBean.getChannelName());
                        GlideUtil.loadImageRound(
                                PodCastPlayActivity.this,
                                channelsBean.getIconUrl(),
                                imgPodcastPlayChannelName, 5);
                    }
                });
    }

    /**
     * Loads the subscriber count of the channel; a result that is not a number shows as 0.
     */
    private void getChannelNum() {
        mBaseNetworkService.getChannelNum(windowModel.getChannelId())
                .enqueue(new MyBaseCallback<BaseEntity<String>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<String> response) {
                        super.onSuccess(response);
                        int num = 0;
                        try {
                            // Integer.parseInt throws NumberFormatException on null or text that
                            // is not a number, so num keeps 0.
                            num = Integer.parseInt(response.getResult());
                        } catch (NumberFormatException e) {

                        }
                        channelsBean.setSubNum(num);
                        tvPodcastPlayChannelNum.setText(num + "人已订阅");
                    }
                });
    }

    @OnClick({R.id.img_podcast_play_back, R.id.img_podcast_play_play, R.id.img_podcast_play_last,
            R.id.img_podcast_play_next, R.id.img_podcast_play_more, R.id.tv_podcast_play_channel_subscribe,
            R.id.img_podcast_play_speed, R.id.tv_podcast_play_list,
            R.id.tv_podcast_play_channel_more, R.id.tv_podcast_play_speed, R.id.tv_podcast_play_timing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_podcast_play_back:
                finish();
                break;
            case R.id.img_podcast_play_play:
                // The icon is set from the state before the toggle: a playing player gets the play
                // icon because the next call pauses it.
                if (ijkMediaPlayer.isPlaying()) {
                    imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_play);
                } else {
                    imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_stop);
                }
                AudioPlayService.switchPlayerState();
                break;
            case R.id.img_podcast_play_last:
                // The disabled state makes taps do nothing; getArticleModel(-1) supplies the
                // previous item, and null means it could not be resolved.
                if (lastAble) {
                    MyApp.myApp.getLast();
                    NewsItem models = MyApp.myApp.getArticleModel(-1);
                    if (models == null) {
                        AlertUtils.getsingleton().toast("获取音频失败");
                        break;
                    }
                    windowModel = models;
                    reLoad();
                }
                break;
            case R.id.img_podcast_play_next:
                // Mirror of the previous button with getArticleModel(1).
                if (nextAble) {
                    MyApp.myApp.getNext();
                    NewsItem models = MyApp.myApp.getArticleModel(1);
                    if (models == null) {
                        AlertUtils.getsingleton().toast("获取音频失败");
                        break;
                    }
                    windowModel = models;
                    reLoad();
                }
                break;
            // The speed icon and the speed label open the same dialog.
            case R.id.img_podcast_play_speed:
                setDisclosureType();
                break;
            case R.id.tv_podcast_play_channel_subscribe:
                // Subscribing needs the channel loaded and a logged-in user.
                if (channelsBean != null) {
                    if (AppHelper.isLogined()) {
                        subscribeChannel();
                    } else {
                        AppHelper.jumpLogin(PodCastPlayActivity.this);
                    }
                } else {
                    AlertUtils.getsingleton().toast("未获取到栏目信息");
                }
                break;
            case R.id.tv_podcast_play_list:
                // Without a loaded channel a bare ChannelsBean holding only the channel id is
                // built and kept, so PodCastListActivity still gets a channel.
                if (channelsBean != null) {
                    Intent intent = new Intent(PodCastPlayActivity.this, PodCastListActivity.class);
                    intent.putExtra("PODCASTLISTACTIVITYARTICLEBEAN", windowModel);
                    intent.putExtra("PODCASTLISTACTIVITYCHANNELSBEAN", channelsBean);
                    startActivity(intent);
                } else {
                    channelsBean = new ChannelsBean();
                    channelsBean.setChannelId(windowModel.getChannelId());
                    Intent intent = new Intent(PodCastPlayActivity.this, PodCastListActivity.class);
                    intent.putExtra("PODCASTLISTACTIVITYARTICLEBEAN", windowModel);
                    intent.putExtra("PODCASTLISTACTIVITYCHANNELSBEAN", channelsBean);
                    startActivity(intent);
                }
                break;
            case R.id.tv_podcast_play_channel_more:
                if (channelsBean != null) {
                    Intent intent = new Intent(PodCastPlayActivity.this, PodCastLikesActivity.class);
                    intent.putExtra("PODCASTLIKESACTIVITY_CHANNEL", channelsBean.getChannelId());
                    startActivity(intent);
                } else {
                    AlertUtils.getsingleton().toast("未获取到栏目信息");
                }
                break;
            case R.id.tv_podcast_play_speed:
                setDisclosureType();
                break;
            case R.id.tv_podcast_play_timing:
                setTimer();
                break;
        }
    }

    /**
     * Unsubscribes when the follow flag is 1 and subscribes otherwise; on success it posts a
     * PodCastSubscribeEvent, which this screen receives to update its labels.
     */
    private void subscribeChannel() {
        if (channelsBean.getFollowFlag() == 1) {
            mBaseNetworkService.disSubscribeChannel(SharePreferenceU.getUserId(),
                    channelsBean.getChannelId())
                    .enqueue(new MyBaseCallback<BaseEntity<Object>>(this) {
                        @Override
                        public void onSuccess(BaseEntity<Object> response) {
                            super.onSuccess(response);
                            int num = channelsBean.getSubNum() - 1;
                            // Keeps the count at 0 or above: an unsubscribe from a count of 0
                            // still shows 0.
                            if (num < 0) {
                                num = 0;
                            }
                            channelsBean.setSubNum(num);
                            channelsBean.setFollowFlag(0);
                            EventBus.getDefault().post(new PodCastSubscribeEvent(false,
                                    num));
                        }

                        @Override
                        public void onFail(String response) {
                            super.onFail(response);
                        }
                    });
        } else {
            // Retrofit calls onResponse for any HTTP reply, error status codes included, and
            // onFailure only for network or conversion errors, so the toast appears only in the
            // second case.
            mBaseNetworkService.subscribeChannel("1", windowModel.getChannelId())
                    .enqueue(new retrofit2.Callback<Object>() {
                        @Override
                        public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                            int num = channelsBean.getSubNum() + 1;
                            channelsBean.setSubNum(num);
                            channelsBean.setFollowFlag(1);
                            EventBus.getDefault().post(new PodCastSubscribeEvent(true,
                                    num));
                        }

                        @Override
                        public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                            AlertUtils.getsingleton().toast("订阅失败");
                        }
                    });
        }
    }

    /**
     * Switches the screen to the new windowModel: resets progress and time labels, starts the
     * service on the new URL, reports history, recomputes previous and next from the shared index,
     * and reloads comments from page 1.
     */
    private void reLoad() {
        originPath = MyStringUtils.getAutoUrl(windowModel.getArticleAttachmentsList());
        tvPodcastPlayTitle.setText(windowModel.getTitle());
        tvPodcastPlayTimeLeft.setText(getResources().getString(R.string.time_reday));
        tvPodcastPlayTimeEnd.setText(getResources().getString(R.string.time_reday));
        seekPodcastPlayTitleProgress.setProgress(0);
        imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_play);
        if (!originPath.startsWith("https")) {
            originPath = originPath.replace("http", "https");
        }
        AudioPlayService.startMusicService(new AudioInfo(originPath, windowModel,
                AudioInfo.TYPE_PODCAST));
        sendHistory();
        MyApp.myApp.getLast();
        MyApp.myApp.getNext();
        // Here previous is enabled for any index above 0.
        setLastAbleState(MyApp.myApp.articleListIndex > 0);
        setNextAbleState(MyApp.myApp.articleListIndex < MyApp.myApp.articleList.size() - 1);
        GlideUtil.loadImage(this, MyStringUtils.getCoverImageUrl(windowModel.getCoverImagesList(), false),
                imgPodcastPlayImg);
        // Page 1 makes getComments replace the list instead of appending to the old item's
        // comments.
        curPage = 1;
        getComments();
    }

    /**
     * Schedules a task on the timer thread, starting at once and repeating every 1000 ms; it sets
     * the seek bar and posts to MyHandler for the text and icon updates.
     */
    private void calcSeekBarPosition() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //当前视频长度不等于0调用progress方法
                if (ijkMediaPlayer.getDuration() != 0) {
                    if (ijkMediaPlayer.getDuration() != 0) {
                        Log.e("calcSeekBarPosition", "");
                        // Position scaled to the bar: 50000 ms into a 200000 ms track gives 50000
                        // × 10000 / 200000 = 2500.
                        int progress = (int) (ijkMediaPlayer.getCurrentPosition() * SEEKBAR_MAX /
                                ijkMediaPlayer.getDuration());

                        if (!seekTonchFlog) {
                            seekPodcastPlayTitleProgress.setProgress(progress);
                        }
                    }
                    // The time argument is an absolute uptime of 1000 ms, already past, so the
                    // message is queued for handling on the main thread right away.
                    mHandler.sendEmptyMessageAtTime(ACTION_UPDATE_VIDEO_PROGRESS, 1000);
                }
            }
        };
        timerForPlayer.schedule(task, 0, 1000);
    }

    /**
     * Sticky, so a player notice posted before registration is still delivered; "1" starts
     * playback and shows duration and speed, "2" handles a finished track, and "3" reports a
     * playback failure.
     */
    @de.greenrobot.event.Subscribe(sticky = true)
    public void onEventMainThread(MyAppIjkplayerEvent event) {
        switch (event.getLintener()) {
            case "1":
                LogUtils.i("jfdksajlfkda", ijkMediaPlayer.getVideoHeight() + "===" + ijkMediaPlayer.getVideoWidth()
                        + "------" + ijkMediaPlayer.getVideoSarNum() + "===" + ijkMediaPlayer.getVideoSarDen());
                ijkMediaPlayer.start();
                if (ijkMediaPlayer.isPlaying()) {
                    imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_stop);
                }
                tvPodcastPlayTimeEnd.setText(EncryptData.shichang(ijkMediaPlayer.getDuration()));
                tvPodcastPlaySpeed.setText(BottomDialogBean.getShowContent(speedList, ijkMediaPlayer.getSpeed()));
                break;
            // On completion a pending stop-after-current wins: the label is reset and the method
            // returns before any advance.
            case "2":
                LogUtils.i("Jfdklsajlkdja", "OnCompletionListener");
                imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_play);
                if (MyApp.myApp.isStopNext) {
                    tvPodcastPlayTiming.setText("定时关闭");
                    return;
                }
                // With the floating service present, the next item is loaded only while that
                // service is hidden.
                if (FloatingVideoService.floatingVideoService != null) {
                    if (FloatingVideoService.floatingVideoService.isHide) {   //当前是隐藏播放状态
                        if (nextAble) {
                            MyApp.myApp.getNext();
                            NewsItem models = MyApp.myApp.getArticleModel(1);
                            if (models == null) {
                                AlertUtils.getsingleton().toast("获取音频失败");
                                break;
                            }
                            windowModel = models;
                            reLoad();
                        }
                    }
                }
                // With no floating service the next item is loaded directly, as long as next is
                // enabled.
                if (FloatingVideoService.floatingVideoService == null) {
                    //直接下一首
                    if (nextAble) {
                        MyApp.myApp.getNext();
                        NewsItem models = MyApp.myApp.getArticleModel(1);
                        if (models == null) {
                            AlertUtils.getsingleton().toast("获取音频失败");
                            break;
                        }
                        windowModel = models;
                        reLoad();
                    }
                }
                break;
            // Failure resets the icon and shows a short toast.
            case "3":
                imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_play);
                Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Sleep-timer tick: shows the time left, or resets the icon and label once the timer has run
     * out.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(PodCastPlayerTimerEvent event) {
        if (event.isFinish()) {
            imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_play);
            tvPodcastPlayTiming.setText("定时关闭");
        } else {
            tvPodcastPlayTiming.setText(EncryptData.shichang(event.getMillisUntilFinished()));
        }
    }

    /**
     * Sticky, so a subscribe change posted before this screen registered is still applied. The
     * channel bean is updated only once it has been loaded.
     */
    @de.greenrobot.event.Subscribe(sticky = true)
    public void onEventMainThread(PodCastSubscribeEvent event) {
        if (event.isSubscribe) {
            if (channelsBean != null) channelsBean.setFollowFlag(1);
            tvPodcastPlayChannelSubscribe.setText("已订阅");
        } else {
            if (channelsBean != null) channelsBean.setFollowFlag(0);
            tvPodcastPlayChannelSubscribe.setText("+ 订阅");
        }
        if (channelsBean != null) channelsBean.setSubNum(event.num);
        tvPodcastPlayChannelNum.setText(event.num + "人已订阅");
    }

    /**
     * State 0 resets the icon to play; other states leave it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(PodCastPlayStateEvent event) {
        if (event.getState() == 0) {
            imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_play);
        }
    }

    /**
     * Sticky request to show the item at the shared index: getArticleModel(0) reads it, then
     * titles, cover, navigation, channel and comments are refreshed. Unlike reLoad, it does not
     * start the service or send history.
     */
    @de.greenrobot.event.Subscribe(sticky = true)
    public void onEventMainThread(PodCastPlayEvent event) {
        imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_play);
        NewsItem models = MyApp.myApp.getArticleModel(0);
        if (models == null) {
            AlertUtils.getsingleton().toast("获取音频失败");
            return;
        }
        windowModel = models;
        originPath = MyStringUtils.getAutoUrl(windowModel.getArticleAttachmentsList());
        MyApp.IsBookPlay = 1;
        tvPodcastPlayTitle.setText(windowModel.getTitle());
        GlideUtil.loadImage(this, MyStringUtils.getCoverImageUrl(windowModel.getCoverImagesList(), false),
                imgPodcastPlayImg);
        MyApp.myApp.getLast();
        MyApp.myApp.getNext();
        setLastAbleState(MyApp.myApp.articleListIndex > 0);
        setNextAbleState(MyApp.myApp.articleListIndex < MyApp.myApp.articleList.size() - 1);
        getChannelBean();
        curPage = 1;
        getComments();
    }

    /**
     * The dialog is built once and reused; picking an entry sets the player's rate and shows its
     * label.
     */
    private void setDisclosureType() {
        if (speedDialog == null) {
            speedDialog = new BottomDialog(this, true, true, speedList, "播放速度", new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BottomDialogBean bottomDialogBean = speedList.get(position);
                    // Keys 1 to 5 select 0.5, 0.75, 1.0, 1.5 and 2.0, the same rates stored in
                    // speedList.
                    switch (bottomDialogBean.getKey()) {
                        case 1:
                            ijkMediaPlayer.setSpeed(0.5f);
                            break;
                        case 2:
                            ijkMediaPlayer.setSpeed(0.75f);
                            break;
                        case 3:
                            ijkMediaPlayer.setSpeed(1.0f);
                            break;
                        case 4:
                            ijkMediaPlayer.setSpeed(1.5f);
                            break;
                        case 5:
                            ijkMediaPlayer.setSpeed(2.0f);
                            break;
                    }
                    tvPodcastPlaySpeed.setText(bottomDialogBean.getContent());
                    speedDialog.cancel();
                }
            });
        }
        speedDialog.show();
    }

    /**
     * The dialog is built once and reused; the chosen entry starts, stops or arms the shared sleep
     * timer in MyApp.myApp.
     */
    private void setTimer() {
        if (timeDialog == null) {
            timeDialog = new BottomDialog(this, true, true, timeList, "倒计时", new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BottomDialogBean bottomDialogBean = timeList.get(position);
                    // A positive key is passed on as milliseconds and clears stop-after-current;
                    // the countdown label then comes from PodCastPlayerTimerEvent.
                    if (bottomDialogBean.getKey() > 0) {
                        MyApp.myApp.isStopNext = false;
                        MyApp.myApp.setIjkTimerStart(bottomDialogBean.getKey());
                    } else if (-2 == bottomDialogBean.getKey()) {
                        tvPodcastPlayTiming.setText("播完当前");
                        MyApp.myApp.setIjkTimerStop();
                        MyApp.myApp.isStopNext = true;
                    } else {
                        MyApp.myApp.isStopNext = false;
                        tvPodcastPlayTiming.setText("定时关闭");
                        MyApp.myApp.setIjkTimerStop();
                    }
                    timeDialog.cancel();
                }
            });
        }
        timeDialog.show();
    }

    /**
     * Reports the item id as played; both success and failure are ignored.
     */
    private void sendHistory() {
        mBaseNetworkService.sendHistory(windowModel.getId()).enqueue(new retrofit2.Callback<BaseEntity>() {
            @Override
            public void onResponse(retrofit2.Call<BaseEntity> call, Response<BaseEntity> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<BaseEntity> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches page curPage of the current item's comments, updates the count badge, and replaces
     * or extends the list.
     */
    private void getComments() {
        NetUtils.getArtileComments(windowModel.getId(), curPage, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("怎么样1", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("怎么样p", response);
                    CommentsNew commentsNew = GSON.toObject(response, CommentsNew.class);
                    if (commentsNew != null && commentsNew.getResult() != null) {
                        // The badge shows "99+" above 99, for example 150, shows the exact number
                        // for 1 to 99, and is hidden at 0.
                        int count = commentsNew.getResult().getTotal();
                        if (count > 99) {
                            tv_message_num.setVisibility(View.VISIBLE);
                            tv_message_num.setText("99+");
                        } else if (count > 0) {
                            tv_message_num.setVisibility(View.VISIBLE);
                            tv_message_num.setText(String.valueOf(count));
                        } else {
                            tv_message_num.setVisibility(View.INVISIBLE);
                        }
                        // Once the current page reaches the page count, load-more is turned off;
                        // otherwise it is ready for the next page.
                        if (commentsNew.getResult().getCurrent() >= commentsNew.getResult().getPages()) {
                            commentsAdapter.loadMoreEnd();
                        } else {
                            commentsAdapter.loadMoreComplete();
                        }
                        List<CommentsNew.ResultBean.RecordsBean> list = commentsNew.getResult().getRecords();
                        // Page 1 replaces the list; later pages are appended.
                        if (commentsNew.getResult().getCurrent() == 1) {
                            commentsAdapter.setNewData(list);
                        } else {
                            commentsAdapter.addData(list);
                        }
                    } else {
                        // A missing result or a parse error undoes the page increment, so the next
                        // load-more asks for the same page again.
                        if (curPage > 1) curPage--;
                        commentsAdapter.loadMoreFail();
                    }
                } catch (Exception e) {
                    if (curPage > 1) curPage--;
                    commentsAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 留言
     */
    private void comment() {
        CommentAction commentAction = new CommentAction();
        commentAction.commentDetail(this, windowModel,
                editPodcastPlayMessage).setOnCommentChangeListener(new CommentAction.onCommentChangeListener() {
            @Override
            public void onSuccess() {
                curPage = 1;
                getComments();
                editPodcastPlayMessage.setText("");
            }

            @Override
            public void onFail(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * Runs on the main thread and holds the activity weakly, so a queued message does not keep a
     * closed screen in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PodCastPlayActivity> mActivity;

        MyHandler(PodCastPlayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PodCastPlayActivity theActivity = mActivity.get();
            if (theActivity != null) {
                // A finishing activity cancels the timer so no further progress messages are
                // produced.
                if (theActivity.isFinishing() && (theActivity.timerForPlayer != null)) {
                    theActivity.timerForPlayer.cancel();
                }
                switch (msg.what) {
                    case 1:
                        // The elapsed label is skipped during a drag so the drag preview stays
                        // visible.
                        if (!theActivity.seekTonchFlog) {
                            theActivity.tvPodcastPlayTimeLeft.setText(EncryptData.shichang(theActivity.ijkMediaPlayer.getCurrentPosition()));
                        }
                        theActivity.tvPodcastPlayTimeEnd.setText(EncryptData.shichang(theActivity.ijkMediaPlayer.getDuration()));
                        if (theActivity.ijkMediaPlayer.isPlaying()) {
                            theActivity.imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_stop);
                        } else {
                            theActivity.imgPodcastPlayPlay.setImageResource(R.drawable.ic_play_play);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Built during construction on the main thread, so Handler binds to the main looper and
     * handleMessage may touch views.
     */
    private final MyHandler mHandler = new MyHandler(this);
}
