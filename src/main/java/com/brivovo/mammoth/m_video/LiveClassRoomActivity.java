/*
 * Plays a live class channel in a video view and shows that channel's program schedule for one of
 * fourteen dates. onCreate builds the views and the date strip, then fetches the channel list.
 * That response, or the copy cached in shared preferences when the request fails, fills the
 * channel list, makes the first channel current, requests its schedule and starts its live stream.
 * The shared fields curChannel and selectDateBeginTime drive every schedule request, and channel
 * taps and date taps update them before calling getProgram again. Tapping a schedule entry plays
 * that entry's first play URL in the same video view.
 */
package com.brivovo.mammoth.m_video;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.adapter.ProgramListviewAdapter;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.FloatingPlayerControlActivity;
import com.brivovo.mammoth.m_news.FloatingVideoService;
import com.brivovo.mammoth.model.FMVodProgramBean;
import com.brivovo.mammoth.model.HenanBean;
import com.brivovo.mammoth.model.RecentyBusiness;
import com.brivovo.mammoth.model.WeekBean;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.util.PragrassSign;
import com.brivovo.mammoth.widgets.MyVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.Call;

public class LiveClassRoomActivity extends FloatingPlayerControlActivity implements GlobalConfigChangeInterface {

    private View focusView;
    private MyVideoView myVideoView;

    private HorizontalScrollView weekScrollView;
    private LinearLayout weekLinear;
    /**
     * Unix seconds of local midnight for the date whose schedule is shown; it is sent as the last
     * path segment of the schedule request.
     */
    private int selectDateBeginTime;// 课程列表时间
    /**
     * Set once in initview to today's midnight and compared with selectDateBeginTime to decide
     * whether to look for the program airing now.
     */
    private int todayDateBeginTime;// 课程列表时间

    private gradesAdapter gradesAdapter;
    private ListView listview_01, programsListview;
    private ProgramListviewAdapter programAdapter;
    /**
     * Channel whose schedule is requested; it stays null until the channel list loads, and
     * getProgram returns early while it is null.
     */
    private HenanBean curChannel;
    private FMVodProgramBean.Programs curProgram;
    private TextView jiemu_back;

    /**
     * Unix seconds, refreshed on each non-empty schedule load and compared with each program's
     * begin and end times.
     */
    private int curTime = (int) (System.currentTimeMillis() / 1000);

    /**
     * Appended as the last path segment of the channel list URL.
     */
    private int type = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveclassroom);
        ScreenUtils.setStatusBarWhite(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initview must run first, because addWeeks adds items into weekLinear and the getData
        // callback uses gradesAdapter and myVideoView.
        initview();
        addWeeks(getLayoutInflater());
        getData();
    }

    /**
     * Fetches the channel list, signing the builder before the URL is set. On a network error it
     * replays the last cached response; if nothing was cached, the screen stays empty.
     */
    private void getData() {
        GetBuilder getBuilder = OkHttpUtils.get();
        PragrassSign.getSign(getBuilder);
        getBuilder.url(Constant.PROGRAMS + Constant.henanradio_url + Constant.ZuHu_ID + "/" + type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!"".equals(SharePreferenceU.read("LESSIONS_REPLAY", ""))) {
                    setprogramme(SharePreferenceU.read("LESSIONS_REPLAY", ""));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                setprogramme(response);
            }
        });
    }


    /**
     * Parses the JSON array into channels, appends them to the adapter and makes index 0 current,
     * matching the adapter's initial selectedPosition of 0. Any exception from parsing or from
     * starting playback ends in the error toast.
     */
    private void setprogramme(String response) {
        try {
            List<HenanBean> list = GSON.toList(response, new TypeToken<List<HenanBean>>() {
            }.getType());
            gradesAdapter.addAll(list);
            listview_01.setAdapter(gradesAdapter);
            curChannel = gradesAdapter.get(0);
            // The response is cached only after it parsed, so the onError fallback always replays
            // a list that once parsed.
            SharePreferenceU.write("LESSIONS_REPLAY", response);

            // The schedule request is sent before the live stream starts, and both read
            // curChannel.
            getProgram();

            myVideoView.setOriginPath(curChannel.getLiveVideoUrl());
            myVideoView.start();
            myVideoView.sendTv();
        } catch (Exception e) {
            AlertUtils.getsingleton().toast("数据加载错误");
        }
    }

    private void initview() {
        myVideoView = (MyVideoView) findViewById(R.id.videoview);
        myVideoView.showTV();
        myVideoView.showSpeed();
        myVideoView.getConfig().hasBackNav(false);

        weekScrollView = (HorizontalScrollView) findViewById(R.id.weeks);// 日期滚动条
        weekLinear = (LinearLayout) findViewById(R.id.weeks_wrap);// 日期滚动条
        listview_01 = (ListView) findViewById(R.id.listview_01);
        gradesAdapter = new gradesAdapter();
        listview_01.setAdapter(gradesAdapter);

        programsListview = (ListView) findViewById(R.id.listview_02);// 课程列表
        programAdapter = new ProgramListviewAdapter();
        programsListview.setAdapter(programAdapter);

        jiemu_back = (TextView) findViewById(R.id.jiemu_back);

        // Rebuilding the calendar from year, month and date alone drops the time of day, so a
        // 14:30 call yields 00:00 of the same day; both fields below start at that midnight.
        Calendar calendar = new GregorianCalendar();
        calendar = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        selectDateBeginTime = (int) (calendar.getTime().getTime() / 1000);
        todayDateBeginTime = (int) (calendar.getTime().getTime() / 1000);

        programsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any floating video is stopped as soon as a schedule row is tapped, whether or
                // not the row can play.
                if(FloatingVideoService.floatingVideoService != null) FloatingVideoService.floatingVideoService.finishFloatingService();

                curProgram = programAdapter.getItem(i);



                // Only entries with a non-empty play URL list can play. For today, getProgram
                // gives the entry airing now the channel's first stream, so that entry plays even
                // when the schedule supplied no URL.
                if (curProgram != null && curProgram.getPlayUrl() != null && !curProgram.getPlayUrl().isEmpty()) {
                    if (MyPlayer.getPlayerState() == 0) AudioPlayService.switchPlayerState();
                    MyApp.IsBookPlay = 5;
                    if(FloatingVideoService.floatingVideoService != null) FloatingVideoService.floatingVideoService.finishFloatingService();
                    // Only the first URL of the list is used.
                    myVideoView.setOriginPath(curProgram.getPlayUrl().get(0));
                    myVideoView.start();
                    myVideoView.sendTv();

                    // The highlight moves only when playback starts, so a row without a source
                    // leaves the previous highlight in place.
                    programAdapter.setSelectedPosition(i);
                    programAdapter.notifyDataSetChanged();

                } else {
                    AlertUtils.getsingleton().toast("暂无播放源");
                }
                MyApp.IsBookPlay = 5;
            }
        });

    }

    /**
     * Builds fourteen date items from recentlyDays(14). The item at index 13 is labelled as today
     * and starts as focusView. Each item carries its WeekBean as a JSON tag, which the click
     * handler parses back to get the day's begin time.
     */
    private void addWeeks(LayoutInflater inflater) {
        List<WeekBean> beans = RecentyBusiness.getInstance().recentlyDays(14);
        final Resources resources = getResources();

        // The loop reads fourteen entries by index, so beans must hold at least fourteen.
        for (int i = 0; i < 14; i++) {
            final WeekBean bean = beans.get(i);
            View week = inflater.inflate(R.layout.item_week, null);
            TextView weekName = (TextView) week.findViewById(R.id.week_name);
            TextView weekDate = (TextView) week.findViewById(R.id.week_date);
            weekName.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            weekDate.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            weekName.getPaint().setFakeBoldText(true);
            if (i == 13) {
                weekDate.setTextColor(resources.getColor(R.color.blue));
                weekName.setTextColor(resources.getColor(R.color.blue));
                weekDate.setText("今天");
                focusView = week;
            } else {
                weekDate.setText(bean.getXingqi());
                weekDate.setTextColor(resources.getColor(R.color.f55_ziti));
                weekName.setTextColor(resources.getColor(R.color.f55_ziti));
            }
            // Takes characters 5 through 9 of the date string, which throws if the string is
            // shorter than ten characters.
            weekName.setText(bean.getN_y_r().substring(5, 10));
            week.setTag(GSON.toJson(bean));
            week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) focusView.findViewById(R.id.week_name)).setTextColor(resources.getColor(R.color.f55_ziti));
                    ((TextView) focusView.findViewById(R.id.week_date)).setTextColor(resources.getColor(R.color.f55_ziti));
                    ((TextView) v.findViewById(R.id.week_name)).setTextColor(resources.getColor(R.color.blue));
                    ((TextView) v.findViewById(R.id.week_date)).setTextColor(resources.getColor(R.color.blue));

                    // The previous focusView is turned grey and the tapped item blue before the
                    // schedule is fetched. focusView is then updated, so the next tap greys this
                    // item.
                    WeekBean weekBean = GSON.toObject((String) v.getTag(), WeekBean.class);
                    selectDateBeginTime = weekBean.getDayBeginTime();
                    getProgram();
                    focusView = v;
                }
            });

            weekLinear.addView(week);
        }
        // Posting defers the scroll until after layout, when weekLinear has a width. Scrolling by
        // the full width is clamped to the right edge, which brings the today item into view.
        weekScrollView.post(new Runnable() {

            @Override
            public void run() {
                int offset = weekLinear.getWidth();
                weekScrollView.scrollTo(offset, 0);
            }
        });
    }


    /**
     * Requests the schedule of curChannel for selectDateBeginTime. A network error shows a toast
     * and the empty-state view jiemu_back but keeps the previous entries.
     */
    private void getProgram() {
        if (curChannel == null) return;
        GetBuilder getBuilder = OkHttpUtils.get();
        PragrassSign.getSign(getBuilder);
        getBuilder.url(Constant.PROGRAMS + Constant.PinLv_jiemu + Constant.ZuHu_ID + "/" + curChannel.getCid() + "/" + selectDateBeginTime).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AlertUtils.getsingleton().toast("网络异常");
                jiemu_back.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("列表n", response);
                    FMVodProgramBean bean = GSON.toObject(response, FMVodProgramBean.class);
                    List<FMVodProgramBean.Programs> programs = bean.getPrograms();
                    // An empty program list clears the adapter and shows jiemu_back. A parse
                    // exception also shows jiemu_back but leaves the old entries in the adapter.
                    if (programs.size() != 0) {
                        programAdapter.refresh(selectDateBeginTime, programs);
                        jiemu_back.setVisibility(View.GONE);
                        curTime = (int) (System.currentTimeMillis() / 1000);
                        if (selectDateBeginTime == todayDateBeginTime) {//如果选择本日的日期，则根据时间定位对应节目，并且拿到对应节目的可播放播放源
                            programsListview.requestFocus();
                            FMVodProgramBean.Programs program;
                            for (int position = 0; position < programs.size(); position++) {
                                program = programs.get(position);
                                // Both comparisons are strict, so a program that begins exactly at
                                // curTime does not match. The loop does not stop at the first
                                // match, so every overlapping program receives the stream, and the
                                // last match sets the list selection.
                                if (program.getBeginTime() < curTime && program.getEndTime() > curTime) {
                                    LogUtils.i("JFkdsjakffd", "selection=" + position + "==" + program.getTitle());
                                    programsListview.setSelection(position);
                                    List<String> url = new ArrayList<>();
                                    // Throws if the channel has no video streams. The catch then
                                    // shows jiemu_back, after the adapter was already refreshed.
                                    url.add(curChannel.getVideo_streams().get(0));
                                    programAdapter.getItem(position).setPlayUrl(url);
                                }
                            }
                        }
                    } else {
                        programAdapter.clear();
                        jiemu_back.setVisibility(View.VISIBLE);
                    }
                    // Also runs after the clear branch, so the emptied list is redrawn.
                    programAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    jiemu_back.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts only if a path was set before, and any exception from start is
        // ignored.
        if (myVideoView != null && !TextUtils.isEmpty(myVideoView.getOriginPath())) {
            try {
                myVideoView.start();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses on stop rather than on pause, so playback continues while the activity is only
        // partly hidden.
        if (myVideoView != null && !TextUtils.isEmpty(myVideoView.getOriginPath())) {
            try {
                myVideoView.onPause();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onLocation(String location) {

    }

    @Override
    public void onNetReconnect() {

    }

    @Override
    public void onTextSizeChanged() {
        if (weekLinear != null) {
            int count = weekLinear.getChildCount();
            View view;
            for (int i = 0; i < count; i++) {
                view = weekLinear.getChildAt(i);
                TextView week_name = (TextView) view.findViewById(R.id.week_name);
                TextView week_date = (TextView) view.findViewById(R.id.week_date);
                // A date label is resized only when its size differs from the current normal size;
                // the date text beside it follows the name label's check.
                if (!MyApp.myApp.textSizeStyle.equalTextNormal_14(week_name.getTextSize())) {
                    week_name.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
                    week_date.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
                }
            }
        }

        if (programAdapter != null) {
            // Redrawing both adapters lets their getView calls apply the new text size to visible
            // rows.
            programAdapter.notifyDataSetChanged();
        }

        if (gradesAdapter != null) gradesAdapter.notifyDataSetChanged();
    }

    /**
     * Channel list adapter. It is also the click listener of every row. Each row stores its
     * position in a tag keyed by the layout id, because the plain tag holds the ViewHolder.
     */
    class gradesAdapter extends BaseAdapter implements View.OnClickListener {
        private int selectedPosition = 0;//选中的位置
        private List<HenanBean> list = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();

        public gradesAdapter() {

        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            // Notifies through the activity's gradesAdapter field, which holds this same instance.
            gradesAdapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Always returns null; callers use get(int) to reach a channel.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_grades, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                // The listener is attached only when a row is inflated. Recycled rows keep it and
                // receive an updated position tag below.
                convertView.setOnClickListener(this);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            HenanBean grade = list.get(position);
            convertView.setTag(R.layout.item_grades, position);
            holder.nametext.setText(grade.getName());

            if (selectedPosition == position) {//选中态的字体蓝色
                holder.nametext.getPaint().setFakeBoldText(true);
                holder.nametext.setTextColor(getResources().getColor(R.color.text_blue));
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {//正常态的字体灰色
                holder.nametext.getPaint().setFakeBoldText(false);
                holder.nametext.setTextColor(getResources().getColor(R.color.text_normal));
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.theme_back_gray_dark));
            }
            // The text size is set only when it differs, which also covers rows recycled before a
            // size change.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_14(holder.nametext.getTextSize())) {
                holder.nametext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            }

            return convertView;
        }

        public void addAll(List<HenanBean> data) {
            // Appends without notifying; setprogramme sets the adapter again right after calling
            // it.
            list.addAll(data);
        }

        public void clear() {
            list.clear();
        }

        /**
         * Returns null for a position outside the list instead of throwing.
         */
        public HenanBean get(int position) {
            if (position >= 0 && position < list.size()) {
                return list.get(position);
            } else return null;
        }

        @Override
        public void onClick(View v) {
            // A channel tap makes the channel current, moves the highlight and reloads its
            // schedule for the selected date; the video view keeps its current stream.
            int tag = (int) v.getTag(R.layout.item_grades);
            curChannel = gradesAdapter.get(tag);

            gradesAdapter.setSelectedPosition(tag);
            getProgram();
        }

        class ViewHolder {
            TextView nametext;
            View itemView;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                nametext = (TextView) itemView.findViewById(R.id.nametext);
            }
        }
    }
}
