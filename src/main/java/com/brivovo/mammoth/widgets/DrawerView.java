/*
 * Builds and drives a two-sided sliding drawer attached to a fragment's activity. The left side
 * holds the avatar and name, shortcut rows and an expandable tree of news channels. The right side
 * holds weather, search and an invite-sharing panel. The constructor wires every view once, and
 * onResume refreshes login details, subscribed channels and weather. refreshChannelTree loads
 * channels into the inner adapter and appends a subscription group as the last group, whose first
 * child is the add-subscription entry; the adapter's subscription helpers rely on that layout.
 * Channel taps start activities through the fragment, so their results return to it.
 */
package com.brivovo.mammoth.widgets;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_disclosure.PaikePublishActivity;
import com.brivovo.mammoth.m_mine.MineActivity;
import com.brivovo.mammoth.m_mine.MyCollectsActivity;
import com.brivovo.mammoth.activity.SettingActivity;
import com.brivovo.mammoth.activity.MymessageActivity;
import com.brivovo.mammoth.m_news.NewsListActivity;
import com.brivovo.mammoth.m_news.channel.ChannelSubscribeActivity;
import com.brivovo.mammoth.m_news.search.SearchActivity;
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.Weather;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for the left-menu rows, the avatar and the name through onClick; the channel
 * list, search bar and share button get their own listeners in initView.
 */
public class DrawerView implements View.OnClickListener {
    private Activity activity;
    private Fragment fragment;
    /**
     * Owns both drawer layouts; every view lookup in initView goes through it or its secondary
     * menu view.
     */
    private SlidingMenu slidingMenu;
    private TextView usernametext;
    private ImageView userheadimg;
    private NewsTypeListAdapter channelAdapter;
    private RelativeLayout main_menu_disclosure;
    private RelativeLayout main_menu_message;
    private RelativeLayout main_menu_collections;
    private RelativeLayout main_menu_setting;
    private TextView menu_invitednumtext;
    private TextView main_menu_right_code_tv;
    private TextView main_weather_all;
    private TextView main_weather_pm;
    private TextView main_weather_weather;
    private TextView main_weather_wind;
    private TextView main_weather_city;
    private TextView main_weather_temp;
    private TextView main_weather_region;
    private TextView main_weather_flag;
    private ImageView main_weather_img;
    private ExpandableListView newsTypeListview;
    /**
     * Channel id of the add-subscription child; the child-click handler and getChildView compare
     * against it to tell that entry apart from real channels.
     */
    private final String subscribe_channelid = "subscribe";
    /**
     * Holds the same text that refreshChannelTree sets as the id of the subscription root group.
     */
    private final String subscription_channelid = "subscription";
    private Button sharebtn;
    private LinearLayout menu_left_go_main_ll;
    private LinearLayout menu_rigth_ll;
    private ShareSDKUtils shareSDKUtils;
    private RelativeLayout search_bar;

    /**
     * Takes the activity from the fragment, so the fragment must already be attached; every later
     * view, intent and Glide call uses that activity.
     */
    public DrawerView(Fragment f) {
        fragment = f;
        activity = f.getActivity();
        slidingMenu = new SlidingMenu(activity);
        // LEFT_RIGHT enables a primary left menu and a secondary right menu, matching the two
        // layouts set below.
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Both sizes are given in dp and converted to pixels; the behind offset is the width of
        // content left visible while a menu is open.
        slidingMenu.setShadowWidth(ScreenUtils.dp2px(52));
        slidingMenu.setBehindOffset(ScreenUtils.dp2px(76));
        slidingMenu.setFadeDegree(0.35f);
        // SLIDING_CONTENT slides only the content area of the activity rather than the whole
        // window.
        slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.layout_menu_left);
        slidingMenu.setSecondaryMenu(R.layout.layout_menu_right);
        // Must run after setMenu and setSecondaryMenu, because initView finds its views inside
        // those inflated layouts.
        initView();
    }

    /**
     * Looks up each drawer view once and attaches its listener; left-menu views are found through
     * slidingMenu, right-menu views through the secondary menu view.
     */
    private void initView() {
        menu_left_go_main_ll = (LinearLayout) slidingMenu.findViewById(R.id.menu_left_go_main_ll);
        menu_left_go_main_ll.setOnClickListener(this);
        userheadimg = (ImageView) slidingMenu.findViewById(R.id.userheadimg);
        usernametext = (TextView) slidingMenu.findViewById(R.id.usernametext);
        userheadimg.setOnClickListener(this);
        usernametext.setOnClickListener(this);
        //左抽屉
        newsTypeListview = (ExpandableListView) slidingMenu.findViewById(R.id.news_type_listview);
        channelAdapter = new NewsTypeListAdapter(activity);
        //构建栏目树
        newsTypeListview.setAdapter(channelAdapter);
        newsTypeListview.setGroupIndicator(null);
        newsTypeListview.setDivider(null);
        newsTypeListview.setVerticalScrollBarEnabled(false);
        //点击
        newsTypeListview.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // get returns null when childPosition is past the end of the group's children.
            NewsChannel channel = channelAdapter.get(groupPosition, childPosition);
            //判断是否是订阅跳转
            if (channel.getChannelId().equals(subscribe_channelid)) {
                Intent chIntent = new Intent(activity, ChannelSubscribeActivity.class);
                chIntent.putExtra("EXTRA", channelAdapter.getChannelTree());
                chIntent.putExtra("EXTRA_1", channelAdapter.getSubscribedChannelList());
                fragment.startActivityForResult(chIntent, 100);
            } else {
                //正常的news跳转
                Intent intent = new Intent(activity, NewsListActivity.class);
                intent.putExtra("EXTRA", channel);
                fragment.startActivityForResult(intent, 100);
            }
            return true;
        });
        //菜单左labar
        main_menu_disclosure = (RelativeLayout) slidingMenu.findViewById(R.id.main_menu_disclosure);
        main_menu_disclosure.setOnClickListener(this);
        main_menu_message = (RelativeLayout) slidingMenu.findViewById(R.id.main_menu_message);
        main_menu_message.setOnClickListener(this);
        main_menu_collections = (RelativeLayout) slidingMenu.findViewById(R.id.main_menu_collections);
        main_menu_collections.setOnClickListener(this);
        main_menu_setting = (RelativeLayout) slidingMenu.findViewById(R.id.main_menu_setting);
        main_menu_setting.setOnClickListener(this);
        //右边SlidingMenu
        View right_view = slidingMenu.getSecondaryMenu();
        main_weather_all = right_view.findViewById(R.id.main_weather_all);
        main_weather_pm = right_view.findViewById(R.id.main_weather_pm);
        main_weather_weather = right_view.findViewById(R.id.main_weather_weather);
        main_weather_wind = right_view.findViewById(R.id.main_weather_wind);
        main_weather_city = right_view.findViewById(R.id.main_weather_city);
        main_weather_temp = right_view.findViewById(R.id.main_weather_temp);
        main_weather_region = right_view.findViewById(R.id.main_weather_region);
        main_weather_flag = right_view.findViewById(R.id.main_weather_flag);
        main_weather_img = right_view.findViewById(R.id.main_weather_img);
        //搜索
        search_bar = right_view.findViewById(R.id.search_bar);
        // Opens the search screen in news-search mode; no login is required.
        search_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(activity, SearchActivity.TYPE_NEWS_SEARCH);
            }
        });
        //邀请
        sharebtn = right_view.findViewById(R.id.sharebtn);
        main_menu_right_code_tv = right_view.findViewById(R.id.main_menu_right_code_tv);
        menu_invitednumtext = right_view.findViewById(R.id.menu_invitednumtext);
        sharebtn.setOnClickListener(v -> {
            // Sharing needs a logged-in user; otherwise the login screen opens and nothing is
            // shared.
            if (AppHelper.isLogined()) {
                //分享
                HashMap<String, String> hashMap = new HashMap<>();
                // The ShareSDKUtils instance is created once and given this tap's map each time.
                if (shareSDKUtils == null) {
                    shareSDKUtils = new ShareSDKUtils(activity);
                }
                shareSDKUtils.setShareInfo(hashMap);
                hashMap.clear();
                // The shared link carries the user's invite code.
                hashMap.put("share_url", String.format("https://share.example/invite/index.html#/share?inviteCode=%s", main_menu_right_code_tv.getText().toString()));
                hashMap.put("share_title", "分享我们");
                hashMap.put("share_context", "猛犸新闻注册邀请");
                //弹出
                shareSDKUtils.showPop();
            } else {
                AppHelper.jumpLogin(activity);
            }
        });

        // Fills weatherMap, the fallback used when a weather response has no icon URL.
        initWeatherIcon();
    }


    /**
     * Maps weather description text to a bundled drawable; initWeatherIcon fills it once, and only
     * the weather callback reads it.
     */
    HashMap<String, Integer> weatherMap = new HashMap<>();

    private void initWeatherIcon() {
        weatherMap.put("暴雪", R.drawable.weather_baoxue_02);
        weatherMap.put("暴雨", R.drawable.weather_baoyu_02);
        weatherMap.put("暴雨转大暴雨", R.drawable.weather_baoyutodabaoyu_02);
        weatherMap.put("冰雹", R.drawable.weather_bingbao_02);
        weatherMap.put("大暴雨", R.drawable.weather_dabaoyu_02);
        weatherMap.put("大暴雨转特大暴雨", R.drawable.weather_dabaoyutomore_02);
        weatherMap.put("大雪到暴雪", R.drawable.weather_daxuetobaoxue_02);
        weatherMap.put("大雪", R.drawable.weather_daxue_02);
        weatherMap.put("大雨", R.drawable.weather_dayu_02);
        weatherMap.put("特大暴雨", R.drawable.weather_tedabaoyu_02);
        weatherMap.put("沙尘暴", R.drawable.weather_shachenbao_02);
        weatherMap.put("晴", R.drawable.weather_qing_02);
        weatherMap.put("强沙尘暴", R.drawable.weather_qiangshachenbao_02);
        weatherMap.put("霾", R.drawable.weather_mai_02);
        weatherMap.put("雷阵雨伴有冰雹", R.drawable.weather_leizhenyuyoubingbao_02);
        weatherMap.put("浮尘", R.drawable.weather_fuchen_02);
        weatherMap.put("多云", R.drawable.weather_duoyun_02);
        weatherMap.put("冻雨", R.drawable.weather_dongyu_02);
        weatherMap.put("error", R.drawable.weather_error);
        weatherMap.put("雾", R.drawable.weather_wu_02);
        weatherMap.put("小到中雪", R.drawable.weather_xiaodaozhongxue_02);
        weatherMap.put("小到中雨", R.drawable.weather_xiaodaozhongyu_02);
        weatherMap.put("小雪", R.drawable.weather_xiaoxue_02);
        weatherMap.put("小雨", R.drawable.weather_xiaoyu_02);
        weatherMap.put("扬沙", R.drawable.weather_yangsha_02);
        weatherMap.put("雨夹雪", R.drawable.weather_yujiaxue_02);
        weatherMap.put("阵雨", R.drawable.weather_zhengyu_02);
        weatherMap.put("中雨", R.drawable.weather_zhongyu_02);
        weatherMap.put("中雪", R.drawable.weather_zhongxue_02);
        weatherMap.put("中到大雨", R.drawable.weather_zhongdaodayu_02);
        weatherMap.put("中到大雪", R.drawable.weather_zhongdaodaxue_02);
        weatherMap.put("阵雨夜间", R.drawable.weather_zhenyuyejian_02);
    }


    /**
     * Reads saved profile values from SharePreferenceU. When logged in it shows the saved avatar
     * URL, or the default image if none is saved, plus the nickname, invite code and invite count.
     * When logged out it shows the default avatar and the login/register prompt.
     */
    public void setLoginState() {
        if (AppHelper.isLogined()) {
            // 登陆后数据
            String headurl = SharePreferenceU.read("USER_ICON", "");
            if (TextUtils.isEmpty(headurl)) {
                Glide.with(activity).load(R.drawable.minehead_unlogin).into(userheadimg);
            } else {
                Glide.with(activity).load(headurl).into(userheadimg);
            }

            String usernamestr = SharePreferenceU.read("USER_NICKNAME", "");
            usernametext.setText(usernamestr);

            String invitacode = SharePreferenceU.read("USER_INVITE_CODE", "");
            main_menu_right_code_tv.setText(invitacode);
            int invitnum = SharePreferenceU.read("USER_INVITE_NUM", 0);

            // Html.fromHtml renders the count in red; with a count of 3 the markup is 已成功邀请<font
            // color="red">3</font>人.
            menu_invitednumtext.setText(Html.fromHtml("已成功邀请<font  color=\"red\">" + invitnum + "</font>人"));
        } else {
            Glide.with(activity).load(R.drawable.minehead_unlogin).into(userheadimg);
            usernametext.setText("登录/注册");
        }
    }

    /**
     * Rereads login state and subscriptions from local storage on each resume, then requests the
     * weather for the stored city.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        setLoginState();
        refreshSubcribedChannel();

        //获取天气
        SAASRetrofitFactory.createCmsApi().getWeather(SharePreferenceU.getCity()).enqueue(new MyBaseCallback<BaseEntity<Weather.ResultBean>>(activity) {
            @Override
            public void onSuccess(BaseEntity<Weather.ResultBean> result) {
                super.onSuccess(result);
                // Only code 0 with a non-null result updates the views; any other response leaves
                // the previous weather text and image.
                if (result != null && result.getCode() == 0 && result.getResult() != null) {
                    Weather.ResultBean bean = result.getResult();
                    // Joins city, date and weather with two spaces each, for example city, then
                    // two spaces, the date, two spaces and the description.
                    main_weather_all.setText(SharePreferenceU.getCity() + "  " + bean.getDate() + "  " + bean.getWeather());
                    main_weather_temp.setText(bean.getTemperature().trim());
                    //天气img
                    if (activity == null || TextUtils.isEmpty(bean.getIcon())) {
                        // A key matches when either string contains the other, and the first match
                        // in the HashMap's iteration order wins. If none matches, the previous
                        // image stays.
                        for (String s : weatherMap.keySet()) {
                            if (s.contains(bean.getWeather()) || bean.getWeather().contains(s)) {
                                main_weather_img.setImageResource(weatherMap.get(s));
                                return;
                            }
                        }
                    } else {
                        Glide.with(activity).load(bean.getIcon()).into(main_weather_img);
                    }

                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Each case is a view id registered with this listener in initView.
        switch (v.getId()) {
            //切换左菜单
            case R.id.menu_left_go_main_ll:
                // Toggles the left menu: closes it if open, otherwise opens it.
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent();
                } else {
                    slidingMenu.showMenu();
                }
                break;
            //登陆
            case R.id.usernametext:
            // The avatar and the name behave the same way: they open the login screen when logged
            // out, or the profile screen when logged in.
            case R.id.userheadimg:
                if (!AppHelper.isLogined()) {
                    AppHelper.jumpLogin(activity);
                } else {
                    Intent MineActivityIntent = new Intent(activity, MineActivity.class);
                    activity.startActivity(MineActivityIntent);
                }
                break;
            // The disclosure, message and setting rows open without a login check; only
            // collections go through checkLoginLaunch.
            case R.id.main_menu_disclosure: {
                //跳转到爆料
                Intent baoliaoActivityIntent = new Intent(activity, PaikePublishActivity.class);
                activity.startActivity(baoliaoActivityIntent);
            }
            break;
            case R.id.main_menu_message: {
                //跳转到消息
                activity.startActivity(new Intent(activity,MymessageActivity.class));
            }
            break;
            case R.id.main_menu_collections: {
                //检测登录后跳转到我的收藏
                checkLoginLaunch(MyCollectsActivity.class);
            }
            break;
            case R.id.main_menu_setting: {
                //跳转到设置
                activity.startActivity(new Intent(activity, SettingActivity.class));
            }
            break;
        }
    }

    //已登录才跳转，否则转向登录
    private void checkLoginLaunch(Class<? extends AppCompatActivity> cls) {
        // Starts cls only for a logged-in user; otherwise it opens the login screen instead.
        if (AppHelper.isLogined()) {
            activity.startActivity(new Intent(activity, cls));
        } else {
            AppHelper.jumpLogin(activity);
        }
    }

    // 设置触摸状态置设置
    public void setTouchenablelistener(SlidingMenu.CustomViewAboveInterface triggerListener) {
        // Forwards the listener to the library's above-content view, which handles touches on the
        // main content.
        slidingMenu.getMViewAbove().setTouchenablelistener(triggerListener);
    }

    /**
     * 刷新全部栏目，同时刷新订阅栏目
     */
    public void refreshChannelTree(List<NewsChannel> channels) {
        // A null list is ignored and the current tree stays unchanged.
        if (channels == null) {
            return;
        }
        // Works on a copy, so the caller's list is not modified by the removal or the appended
        // group.
        List<NewsChannel> channelList = new ArrayList<>();
        channelList.addAll(channels);
        // List.remove(Object) drops the first element equal to a NewsChannel built from that id,
        // by NewsChannel's equals; if none is equal, nothing changes.
        channelList.remove(new NewsChannel("1331168330438021120"));
        //手动添加订阅根
        NewsChannel channel = new NewsChannel();
        channel.setChildren(new ArrayList<>());
        channel.setChannelId("subscription");
        channel.setChannelName("订阅");

        NewsChannel subscription = new NewsChannel();
        subscription.setChannelId(subscribe_channelid);
        subscription.setChannelName("添加订阅");
        channel.getChildren().add(subscription);

        // Appended last; getChannelTree, getSubscribedChannelList and refreshSubscribedChannels
        // all treat the last group as this root.
        channelList.add(channel);
        channelAdapter.refreshChannels(channelList);
        // The fresh root has only the add entry, so the subscribed channels are reloaded from the
        // database into it.
        refreshSubcribedChannel();
    }

    /**
     * 刷新订阅栏目
     */
    public void refreshSubcribedChannel() {
        // Loads the user's channels from the local database; the adapter replaces the subscription
        // group's children after index 0 with them.
        List<NewsChannel> channels = DbManager.getInstance(activity).getChannelDao().getUserChannel();
        channelAdapter.refreshSubscribedChannels(channels);
    }

    /**
     * This and the next four methods delegate directly to slidingMenu for querying or changing
     * which side is shown.
     */
    public boolean isMenuShowing() {
        return slidingMenu.isMenuShowing();
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    public boolean isSecondaryMenuShowing() {
        return slidingMenu.isSecondaryMenuShowing();
    }

    public void showSecondaryMenu() {
        slidingMenu.showSecondaryMenu();
    }

    /**
     * 栏目树适配器
     */
    public class NewsTypeListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * The same list instance is kept for the adapter's life; refreshChannels replaces its
         * contents in place.
         */
        private ArrayList<NewsChannel> channelParents = new ArrayList<>();

        public NewsTypeListAdapter(Activity context) {
            this.context = context;
            this.inflater = context.getLayoutInflater();
        }

        /**
         * Returns the live list, so changes made by the caller affect what the adapter shows.
         */
        public ArrayList<NewsChannel> getChannelParents() {
            return channelParents;
        }

        /**
         * 获取整个栏目树，不包含订阅分支
         */
        public ArrayList<NewsChannel> getChannelTree() {
            ArrayList<NewsChannel> channels = new ArrayList<>();
            for (int i = 0; i < channelParents.size() - 1; i++) {
                channels.add(channelParents.get(i));
            }
            return channels;
        }

        /**
         * 已经订阅的栏目
         */
        public ArrayList<NewsChannel> getSubscribedChannelList() {
            ArrayList<NewsChannel> channels = new ArrayList<>();
            ArrayList<NewsChannel> subChannels = channelParents.get(channelParents.size() - 1).getChildren();
            for (int i = 1; i < subChannels.size(); i++) {
                channels.add(subChannels.get(i));
            }
            return channels;
        }
        @Override
        public int getGroupCount() {
            return channelParents.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            ArrayList<NewsChannel> childs = channelParents.get(groupPosition).getChildren();
            // Null children count as zero, so such a group shows no rows.
            return childs == null ? 0 : childs.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return channelParents.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return channelParents.get(groupPosition).getChildren().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds returns false, so the list does not keep
            // item identity across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given; otherwise it inflates the group row without a
            // parent.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_type_first_node_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.item_name);
            textView.setText(channelParents.get(groupPosition).getChannelName());
            RelativeLayout item_rl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
            TextView item_view = (TextView) convertView.findViewById(R.id.item_view);

            // An expanded group gets the highlighted background and shows item_view; a collapsed
            // one gets white and hides it.
            if (isExpanded) {
                item_rl.setBackgroundColor(context.getResources().getColor(R.color.two_itme_bg));
                item_view.setVisibility(View.VISIBLE);
            } else {
                item_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
                item_view.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_type_two_node_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.item_name);
            textView.setText(channelParents.get(groupPosition).getChildren().get(childPosition).getChannelName());

            ImageView item_img = (ImageView) convertView.findViewById(R.id.item_img);
            // The add-subscription entry shows the add icon; every other child shows the arrow
            // icon.
            if (channelParents.get(groupPosition).getChildren().get(childPosition).getChannelId().equals(subscribe_channelid)) {
                item_img.setBackgroundResource(R.drawable.two_add_channel);
            } else {
                item_img.setBackgroundResource(R.drawable.two_subchannelarrow);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 刷新全部栏目树
         */
        public void refreshChannels(List<NewsChannel> channels) {
            // Clears before adding, so the new list fully replaces the old groups, then redraws.
            channelParents.clear();
            channelParents.addAll(channels);
            notifyDataSetChanged();
        }

        /**
         * 刷新订阅栏目树
         */
        public void refreshSubscribedChannels(List<NewsChannel> channels) {
            // Does nothing until refreshChannels has loaded at least one group.
            if (channelParents.isEmpty()) {
                return;
            }
            ArrayList<NewsChannel> subChannels = channelParents.get(channelParents.size() - 1).getChildren();
            // Clears from index 1 on, keeping the add entry; [add, A, B] becomes [add].
            subChannels.subList(1, subChannels.size()).clear();
            // Clears the selected flag on every child of every group before marking the new
            // subscriptions.
            for (NewsChannel parent : channelParents) {
                for (NewsChannel child : parent.getChildren()) {
                    child.setSelected(false);
                }
            }
            // A null or empty list leaves the subscription group holding only the add entry, with
            // nothing selected.
            if (channels != null && !channels.isEmpty()) {
                for (NewsChannel channel : channels) {
                    subChannels.add(channel);
                    for (NewsChannel parent : channelParents) {
                        for (NewsChannel child : parent.getChildren()) {
                            // Matching uses NewsChannel's equals. If channel A is subscribed, each
                            // child equal to A, in any group, becomes selected, including the A
                            // just added to the subscription group.
                            if (child.equals(channel)) {
                                child.setSelected(true);
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns null when the child position is out of range or the group has no child list.
         */
        public NewsChannel get(int groupPosition, int childPosition) {
            NewsChannel group = channelParents.get(groupPosition);
            if (group != null) {
                ArrayList<NewsChannel> children = group.getChildren();
                if (children != null && children.size() > childPosition) {
                    return children.get(childPosition);
                }
            }
            return null;
        }
    }
}
