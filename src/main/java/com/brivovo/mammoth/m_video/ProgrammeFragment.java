/*
 * Shows a channel list, a 30-day date strip and the programme list for the chosen channel and day,
 * and starts radio or video playback when a programme is tapped. Channels come from a locally
 * cached JSON string first and are then refreshed from the network. Each channel or date change
 * calls getProgram, which refills the programme list from the server. curSelectHenanChannel,
 * selectDateBeginTime and each channel's remembered programme position and time are shared by the
 * click handlers and the request callbacks. The `type` argument decides whether playback goes to
 * the radio parent and the audio service or to the television parent.
 */
package com.brivovo.mammoth.m_video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.adapter.ProgramListviewAdapter;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.FloatingVideoService;
import com.brivovo.mammoth.m_walkmusic.New_RadioFragment;
import com.brivovo.mammoth.model.BroadBean;
import com.brivovo.mammoth.model.FMVodProgramBean;
import com.brivovo.mammoth.model.HenanBean;
import com.brivovo.mammoth.model.RecentyBusiness;
import com.brivovo.mammoth.model.WeekBean;
import com.brivovo.mammoth.model.local.AudioInfo;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;
import com.brivovo.mammoth.util.PragrassSign;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ProgrammeFragment extends Fragment implements GlobalConfigChangeInterface {

    /**
     * Selection index meaning no programme row is highlighted. It is passed to both adapters and
     * stored on channels.
     */
    public final int NONE_POSITION = -1;
    /**
     * Channel whose programmes are listed. It is set to the first channel after each successful
     * parse and changed by channel clicks. getProgram dereferences it, so it must be non-null
     * before any programme request.
     */
    private HenanBean curSelectHenanChannel;
    private FMVodProgramBean.Programs curSelectProgram;

    private View view;

    private HorizontalScrollView weekScrollView;
    private TextView jiemu_back;
    private LinearLayout weekLinear;
    private ListView programsListview;

    private ListView channelListview;
    /**
     * Date-strip item currently drawn in the highlight colour. The next date click resets this
     * item's colours before highlighting the tapped one.
     */
    private View focusView;
    /**
     * Local midnight of the chosen day, in epoch seconds. It is sent as the date in programme
     * requests and compared with each channel's remembered time.
     */
    private int selectDateBeginTime;


    private ProgramListviewAdapter programsAdapter;
    private ChannelsAdapter channelsAdapter;
    /**
     * Local midnight of the current day, in epoch seconds. It is computed once in initview and not
     * updated while the fragment lives.
     */
    private int todayDateBeginTime;
    /**
     * Current time in epoch seconds. It is refreshed on each programme response and used to find
     * the programme airing now.
     */
    private int curTime = (int) (System.currentTimeMillis() / 1000);

    private int type;//3:音屏直播  其他:视屏直播
    /**
     * Radio metadata posted on the EventBus. It is created only in the type 3 branch of
     * parseAndResetChannel, and initPlayMusicBtn writes into it, so that parse must run first.
     */
    private BroadBean broadBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls. On a later call it is detached from its old
        // parent so it can be attached again without being rebuilt or reloaded.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.programme_fragment_layout, null);
            // getArguments() must be non-null here. A missing EXTRA_TYPE value falls back to 3,
            // the radio mode.
            type = getArguments().getInt("EXTRA_TYPE", 3);

            // initview must run first: addWeeks fills weekLinear, and parseAndResetChannel uses
            // channelsAdapter, and both are created there.
            initview();
            addWeeks(inflater);

            // The channel list saved by an earlier successful load is shown at once. An empty
            // saved string makes parseAndResetChannel return false with no other effect.
            if (type == 3) {
                parseAndResetChannel(SharePreferenceU.read("broad_programme", ""));
            } else {
                parseAndResetChannel(SharePreferenceU.read("live_programme", ""));
            }
            // The network refresh runs after the cached list is shown and replaces it when the
            // response parses.
            getData();
        }

        return view;
    }

    /**
     * 获取数据
     */
    private void getData() {
        GetBuilder builder = OkHttpUtils.get();
        PragrassSign.getSign(builder);
        // The request URL ends with `type`, so radio and video channel lists are fetched and
        // cached under separate keys.
        builder.url(Constant.PROGRAMS + Constant.henanradio_url + type)
                .build().execute(new StringCallback() {
                    // On failure nothing changes, and the channel list from the cache stays on
                    // screen.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.str("fjdksafdas", response);
                        // The cache is overwritten only when the response parses fully, so a
                        // malformed response never replaces a good saved list.
                        if (parseAndResetChannel(response)) {
                            if (type == 3) {
                                SharePreferenceU.write("broad_programme", response);
                            } else {
                                SharePreferenceU.write("live_programme", response);
                            }
                        }
                    }
                });
    }

    /**
     * Parses a channel-list JSON array, fills the channel adapter, selects the first channel,
     * hands it to the parent fragment and requests its programmes. It returns true only if all of
     * this succeeded. An empty list makes getItem(0) throw, which the catch turns into an error
     * toast and a false result.
     */
    private boolean parseAndResetChannel(String response) {
        if (TextUtils.isEmpty(response)) return false;
        boolean parsed = false;
        try {
            // An anonymous TypeToken subclass keeps the generic List<HenanBean> type for Gson.
            List<HenanBean> henanBeanList = GSON.toList(response, new TypeToken<List<HenanBean>>() {
            }.getType());
            channelsAdapter.refresh(henanBeanList);
            // This matches the adapter's initial selectedPosition of 0, so the first row is
            // highlighted.
            curSelectHenanChannel = channelsAdapter.getItem(0);
            // In radio mode a fresh BroadBean is posted, and the parent must be a
            // New_RadioFragment. Otherwise the parent is cast to TelevisionFragment and given the
            // channel with no programme, and the cast fails if the parent is any other class.
            if (type == 3) {
                broadBean = new BroadBean();
                broadBean.setUrl(Constant.CMSRES + curSelectHenanChannel.getImage());
                broadBean.setArticle_id(curSelectHenanChannel.getArticle_id());
                initPlayMusicBtn(curSelectHenanChannel, null);
                EventBus.getDefault().post(broadBean);
            } else {
                ((TelevisionFragment) getParentFragment()).setVideo(curSelectHenanChannel, null);
            }
            parsed = true;
            // parsed is already true, so this asynchronous request does not affect the return
            // value.
            getProgram();
        } catch (Exception e) {
            AlertUtils.getsingleton().toast("数据加载错误");
        }
        return parsed;

    }

    private void initview() {
        weekScrollView = (HorizontalScrollView) view.findViewById(R.id.weeks);
        weekLinear = (LinearLayout) view.findViewById(R.id.weeks_wrap);

        channelListview = (ListView) view.findViewById(R.id.listview_01);
        channelsAdapter = new ChannelsAdapter();
        channelListview.setAdapter(channelsAdapter);

        programsListview = (ListView) view.findViewById(R.id.listview_02);
        programsAdapter = new ProgramListviewAdapter();
        programsListview.setAdapter(programsAdapter);

        jiemu_back = (TextView) view.findViewById(R.id.jiemu_back);

        // Building a calendar from year, month and day only drops the time of day, giving local
        // midnight today. Dividing by 1000 turns milliseconds into the seconds the server and the
        // beans use.
        Calendar curDate = new GregorianCalendar();
        Calendar otherDate = new GregorianCalendar(curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH), curDate.get(Calendar.DAY_OF_MONTH));
        selectDateBeginTime = (int) (otherDate.getTime().getTime() / 1000);
        todayDateBeginTime = (int) (otherDate.getTime().getTime() / 1000);

        // A channel click restores that channel's highlighted programme only if it was recorded
        // for the date now selected. Then it updates the channel highlight and reloads programmes
        // for the same date.
        channelListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curSelectHenanChannel = channelsAdapter.getItem(position);
                if (curSelectHenanChannel.getCurSelectedTime() == selectDateBeginTime) {
                    programsAdapter.setSelectedPosition(curSelectHenanChannel.getCurProgramPos());
                } else {
                    programsAdapter.setSelectedPosition(NONE_POSITION);
                }
                channelsAdapter.setSelectedPosition(position);
                channelsAdapter.notifyDataSetInvalidated();

                // Only radio mode retags the parent's music button. Video mode leaves playback
                // untouched until a programme is tapped.
                if (type == 3) {
                    initPlayMusicBtn(curSelectHenanChannel, null);
                }
                getProgram();
            }
        });

        // A programme click stops any floating video and starts playback in the mode given by
        // `type`. Only when playback is started or attempted does it record the choice on the
        // channel and highlight the row.
        programsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FloatingVideoService.floatingVideoService != null) {
                    FloatingVideoService.floatingVideoService.finishFloatingService();
                }
                curSelectProgram = programsAdapter.getItem(position);
                if (type == 3) {
                    // MyApp.IsBookPlay is a global flag read elsewhere. Radio programme playback
                    // sets it to 2 and video sets it to 5.
                    MyApp.IsBookPlay = 2;
                    initPlayMusicBtn(curSelectHenanChannel, curSelectProgram);
                    // A programme counts as playable when its first play URL is non-empty.
                    // getProgram fills this URL with the channel's live stream for the programme
                    // airing now.
                    if (curSelectProgram.getPlayUrl() != null
                            && !curSelectProgram.getPlayUrl().isEmpty()
                            && !TextUtils.isEmpty(curSelectProgram.getPlayUrl().get(0))) {
                        AlertUtils.getsingleton().toast("开始播放");
                        AudioPlayService.startMusicService(new AudioInfo(curSelectHenanChannel, curSelectProgram));
                        startShenChe();
                        EventBus.getDefault().post(broadBean);
                    } else {
                        // Without a play URL, the audio service is still started when the selected
                        // date is today and the programme's begin and end times enclose that day's
                        // start time. In every other case only a toast is shown.
                        if (selectDateBeginTime == todayDateBeginTime) {
                            if (curSelectProgram.getBeginTime() < selectDateBeginTime && curSelectProgram.getEndTime() > selectDateBeginTime) {
                                AudioPlayService.startMusicService(new AudioInfo(curSelectHenanChannel, curSelectProgram));
                                startShenChe();
                            } else {
                                AlertUtils.getsingleton().toast("暂无播放信息");
                            }
                        } else {
                            AlertUtils.getsingleton().toast("暂无播放信息");
                        }
                    }
                } else {
                    // Video mode returns early when there is no source. In that case the selection
                    // is neither recorded nor highlighted.
                    MyApp.IsBookPlay = 5;
                    // A null list, an empty list and an empty first entry are all treated as
                    // having no source.
                    if (curSelectProgram.getPlayUrl() == null
                            || curSelectProgram.getPlayUrl().isEmpty()
                            || TextUtils.isEmpty(curSelectProgram.getPlayUrl().get(0))) {
                        AlertUtils.getsingleton().toast("暂无播放源");
                        return;
                    }
                    ((TelevisionFragment) getParentFragment()).setVideo(curSelectHenanChannel, curSelectProgram);
                    startShenChe();

                }
                //添加点击了某个Item之后的效果
                channelsAdapter.recodeCurProgram(position, selectDateBeginTime);
                // The previous call stored this row index and date on the current channel only.
                // Channel and date clicks later restore the highlight from those values.
                programsAdapter.setSelectedPosition(position);
                programsAdapter.notifyDataSetInvalidated();

            }
        });
    }

    /**
     * Sends a RadioPlay or TVPlay analytics event with the channel ID and programme title. It
     * needs both curSelectHenanChannel and curSelectProgram to be set. JSON and tracking
     * exceptions are only printed, so playback is never interrupted.
     */
    private void startShenChe() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("channelID", curSelectHenanChannel.getCid());
            properties.put("programName", curSelectProgram.getTitle());

            String event;
            if (type == 3) {
                event = "RadioPlay";
            } else {
                event = "TVPlay";
            }

            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parent must be a New_RadioFragment. The button stores the channel as its plain tag and
     * the programme, or null for channel-level play, under its own view id as key. It also copies
     * the channel image and article id into broadBean, which must already exist.
     */
    private void initPlayMusicBtn(HenanBean henanBean, FMVodProgramBean.Programs programs) {
        New_RadioFragment fragment = (New_RadioFragment) getParentFragment();
        ImageView musicSwitch = fragment.getMusic();
        musicSwitch.setTag(henanBean);
        musicSwitch.setTag(musicSwitch.getId(), programs);
        broadBean.setUrl(Constant.CMSRES + henanBean.getImage());
        broadBean.setArticle_id(henanBean.getArticle_id());
    }

    /**
     * Builds one tappable item per day for the 30 days returned by recentlyDays(30). The list must
     * hold at least 30 entries or get(i) throws. Item 29, the last, is labelled as today and
     * starts highlighted.
     */
    private void addWeeks(LayoutInflater lf) {
        List<WeekBean> date = RecentyBusiness.getInstance().recentlyDays(30);
        for (int i = 0; i < 30; i++) {
            WeekBean dateModel = date.get(i);
            View item = lf.inflate(R.layout.item_week, null);
            TextView week_name = (TextView) item.findViewById(R.id.week_name);
            TextView week_date = (TextView) item.findViewById(R.id.week_date);
            week_name.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            week_date.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            week_name.getPaint().setFakeBoldText(true);
            if (i == 29) {
                week_date.setTextColor(getResources().getColor(R.color.blue));
                week_name.setTextColor(getResources().getColor(R.color.blue));
                week_date.setText("今天");
                focusView = item;
            } else {
                week_date.setText(dateModel.getXingqi());
                week_date.setTextColor(getResources().getColor(R.color.f55_ziti));
                week_name.setTextColor(getResources().getColor(R.color.f55_ziti));
            }

            // The label takes characters 5 through 9 of the date string, so that string must be at
            // least 10 characters long.
            week_name.setText(dateModel.getN_y_r().substring(5, 10));
            // The whole WeekBean is stored as JSON in the tag, and the click listener parses it
            // back to read the day's begin time.
            item.setTag(GSON.toJson(dateModel));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TextView) (focusView.findViewById(R.id.week_name))).setTextColor(getResources().getColor(R.color.f55_ziti));
                    ((TextView) (focusView.findViewById(R.id.week_date))).setTextColor(getResources().getColor(R.color.f55_ziti));
                    ((TextView) (view.findViewById(R.id.week_name))).setTextColor(getResources().getColor(R.color.blue));
                    ((TextView) (view.findViewById(R.id.week_date))).setTextColor(getResources().getColor(R.color.blue));
                    // Each item's tag holds its own day, so one listener shape serves every item
                    // without capturing the loop variable.
                    WeekBean dateModel = GSON.toObject((String) view.getTag(), WeekBean.class);
                    selectDateBeginTime = dateModel.getDayBeginTime();
                    // Before any channel has loaded, curSelectHenanChannel is null. The date
                    // change is then only recorded and no programme request is sent.
                    if (curSelectHenanChannel != null && curSelectHenanChannel.getCurSelectedTime() == selectDateBeginTime) {
                        programsAdapter.setSelectedPosition(curSelectHenanChannel.getCurProgramPos());
                    } else {
                        programsAdapter.setSelectedPosition(NONE_POSITION);
                    }
                    if (curSelectHenanChannel != null) {
                        getProgram();
                    }
                    // 记录当前选中的日期项，下次点击其他日期时用来恢复它的颜色
                    focusView = view;
                }
            });
            weekLinear.addView(item);
        }

        // weekLinear has a width only after layout, so the scroll is posted. Scrolling to the full
        // width shows the end of the strip, where today sits.
        weekScrollView.post(new Runnable() {
            @Override
            public void run() {
                int scrollX = weekLinear.getWidth();
                weekScrollView.scrollTo(scrollX, 0);
            }
        });
    }

    /**
     * 选择不同的时间后请求对应的频率节目信息
     */
    private void getProgram() {
        GetBuilder builder = OkHttpUtils.get();
        PragrassSign.getSign(builder);
        // The request path is the tenant id, the channel cid and the selected day's midnight in
        // seconds. For example, cid 12 on a day starting at 1700000000 ends in "/12/1700000000".
        builder.url(Constant.PROGRAMS + Constant.PinLv_jiemu + Constant.ZuHu_ID + "/" + curSelectHenanChannel.getCid()
                + "/" + selectDateBeginTime).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request shows a toast and the empty-list placeholder. It leaves the
                // previous programme rows in the adapter.
                AlertUtils.getsingleton().toast("网络异常");
                jiemu_back.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.str("列表n",response);
                    FMVodProgramBean fmVodProgramBean = GSON.toObject(response,
                            FMVodProgramBean.class);
                    List<FMVodProgramBean.Programs> programs = fmVodProgramBean.getPrograms();
                    // A null bean or null programme list throws inside the try, and the catch
                    // shows the same placeholder as an empty list.
                    if (programs.size() != 0) {
                        programsAdapter.refresh(selectDateBeginTime, programs);
                        jiemu_back.setVisibility(View.GONE);
                        // The current time is re-read on each response, so the on-air check uses
                        // the time the response arrives.
                        curTime = (int) (System.currentTimeMillis() / 1000);
                        // Live detection only applies to today. Past days keep the play URLs the
                        // server sent.
                        if (selectDateBeginTime == todayDateBeginTime) {
                            programsListview.requestFocus();
                            // Each programme strictly between its begin and end times is scrolled
                            // to and given the channel's live URL. Radio uses the live radio URL;
                            // video uses the live video URL and is also flagged as live. For
                            // example, with curTime 1000, a programme running from 900 to 1100
                            // matches.
                            for (int i = 0; i < programs.size(); i++) {
                                FMVodProgramBean.Programs p = programs.get(i);
                                //正在播放的节目
                                if ((p.getBeginTime() < curTime) && (p.getEndTime() > curTime)) {
                                    LogUtils.i("JFkdsjakffd","selection="+i+"=="+p.getTitle());
                                    programsListview.setSelection(i);
                                    // getItem(i) is assumed to be programs.get(i), which holds
                                    // because refresh was just given this list.
                                    ArrayList<String> pstr = new ArrayList<>();
                                    if (type == 3) {
                                        pstr.add(curSelectHenanChannel.getLiveRadioUrl());
                                        programsAdapter.getItem(i).setPlayUrl(pstr);
                                    } else {
                                        pstr.add(curSelectHenanChannel.getLiveVideoUrl());
                                        programsAdapter.getItem(i).setPlayUrl(pstr);
                                        programsAdapter.getItem(i).setLiveUrl(true);
                                    }
                                }
                            }
                        }

                    } else {
                        // An empty day clears the old rows so the previous day's programmes are
                        // not left on screen.
                        programsAdapter.clear();
                        jiemu_back.setVisibility(View.VISIBLE);
                    }
                    programsAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // Any parse or processing error leaves the rows as they were and shows the
                    // placeholder.
                    jiemu_back.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onNetReconnect() {

    }

    /**
     * Applies a changed global text size. Date items are resized directly, while the adapters are
     * re-drawn and their getView checks the size again.
     */
    @Override
    public void onTextSizeChanged() {
        if (weekLinear != null) {
            for (int i = 0, j = weekLinear.getChildCount(); i < j; i++) {
                View item = weekLinear.getChildAt(i);
                TextView week_name = (TextView) item.findViewById(R.id.week_name);
                TextView week_date = (TextView) item.findViewById(R.id.week_date);
                // A resize happens only when the size differs, which avoids extra layout passes on
                // every callback.
                if (!MyApp.myApp.textSizeStyle.equalTextNormal_14(week_name.getTextSize())) {
                    week_name.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
                    week_date.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
                }
            }
        }
        if (programsAdapter != null) {
            programsAdapter.notifyDataSetChanged();
        }

        if (channelsAdapter != null) {
            channelsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLocation(String isGps) {

    }

    /**
     * Backs the channel list. It highlights the selected row and greys out channels that have no
     * streams. It also keeps each channel's remembered programme row and date.
     */
    public class ChannelsAdapter extends BaseAdapter {

        List<HenanBean> henanChannels = new ArrayList<>();

        /**
         * Starts at 0 to match the first channel being selected after each parse.
         */
        private int selectedPosition = 0;

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return henanChannels.size();
        }

        @Override
        public HenanBean getItem(int position) {
            return henanChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the bean's hashCode, so equal-hashing beans share an id.
            return henanChannels.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and their ViewHolder is cached in the tag, so recycled views
            // skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_videoradio_channel, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            HenanBean playModel = henanChannels.get(position);

            // An empty FM value is shown as-is. Any other value gets an "FM" prefix, so "98.6"
            // shows as "FM98.6".
            if (playModel.getFM().equals("")) {
                viewHolder.title_fm.setText(playModel.getFM());
            } else {
                viewHolder.title_fm.setText("FM" + playModel.getFM());
            }
            viewHolder.title_name.setText("" + playModel.getName());


            // The selected row is blue and bold with the indicator visible. Other rows use the
            // normal colour, or the grey e6 colour when the channel has a null or empty stream
            // list.
            if (selectedPosition == position) {
                viewHolder.title_fm.setTextColor(parent.getResources().getColor(R.color.blue));
                viewHolder.title_name.setTextColor(parent.getResources().getColor(R.color.blue));
                viewHolder.title_fm.getPaint().setFakeBoldText(true);
                viewHolder.title_name.getPaint().setFakeBoldText(true);
                viewHolder.view_true.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_true.setVisibility(View.GONE);
                if (playModel.getStreams() == null || playModel.getStreams().size() == 0) {
                    viewHolder.title_fm.setTextColor(parent.getResources().getColor(R.color.e6_color));
                    viewHolder.title_name.setTextColor(parent.getResources().getColor(R.color.e6_color));
                } else {
                    viewHolder.title_fm.setTextColor(parent.getResources().getColor(R.color.f55_ziti));
                    viewHolder.title_name.setTextColor(parent.getResources().getColor(R.color.f55_ziti));
                }
                viewHolder.title_fm.getPaint().setFakeBoldText(false);
                viewHolder.title_name.getPaint().setFakeBoldText(false);
            }

            // Row text is resized only when it differs from the global normal size, matching
            // onTextSizeChanged.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_14(viewHolder.title_name.getTextSize())) {
                viewHolder.title_fm.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
                viewHolder.title_name.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            }

            return convertView;
        }

        /**
         * Replaces all channels with the new list and re-draws. Each channel's remembered
         * programme position ends at 0.
         */
        public void refresh(List<HenanBean> channels) {
            henanChannels.clear();
            henanChannels.addAll(channels);
            for (HenanBean channel : henanChannels) {
                channel.setCurProgramPos(NONE_POSITION);
                channel.setCurProgramPos(0);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears the remembered programme position on every channel, then stores the given row and
         * day-start time on the current channel. A later channel or date click restores the
         * highlight only when that stored time matches the selected day.
         */
        public void recodeCurProgram(int position, int beginTime) {
            for (HenanBean channel : henanChannels) {
                channel.setCurProgramPos(NONE_POSITION);
                curSelectHenanChannel.setCurSelectedTime(0);
            }
            if (curSelectHenanChannel != null) {
                curSelectHenanChannel.setCurProgramPos(position);
                curSelectHenanChannel.setCurSelectedTime(beginTime);
            }
        }

        class ViewHolder {
            TextView title_fm;
            TextView title_name;
            View view_true;

            public ViewHolder(View fm) {
                title_fm = (TextView) fm.findViewById(R.id.title_fm);
                title_name = (TextView) fm.findViewById(R.id.title_name);
                view_true = fm.findViewById(R.id.view_true);
            }
        }
    }

}
