/*
 * Displays one podcast channel as a header filled from channelsBean above a ViewPager of four tab
 * fragments kept in step with a TabLayout. onCreate reads the channel from the intent and draws it
 * at once. getChannelBean then fetches a fresh copy, redraws the header and introduction, and
 * getChannelNum refreshes the subscriber count. The subscribe button toggles the follow state on
 * the server for logged-in users and redraws on success.
 */
package com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.MyViewPagerAdapter;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.ChannelsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A podcast channel page: the channel's icon, name, subscriber count and a subscribe button over
 * four tabs (programmes, introduction, comments, similar channels). Extras:
 * "PODCASTLISTACTIVITYCHANNELSBEAN" (ChannelsBean, required) and
 * "PODCASTLISTACTIVITYARTICLEBEAN" (NewsItem, the audio playing now, optional).
 * The tab fragments (ChaFragment) read model, channelsBean and tv_comment from here.
 */
public class PodCastListActivity extends BaseActivity implements View.OnClickListener {

    /** The audio chosen or playing now; null until one is picked. */
    public NewsItem model;
    /**
     * Replaced by the server's copy when getChannelBean succeeds; followFlag and subNum are
     * changed in place after subscribe actions, and followFlag 1 means subscribed.
     */
    public ChannelsBean channelsBean;
    /** Text of the comment tab, "评论(n)", updated by ChaCommentFragment. */
    public TextView tv_comment;

    private ImageView imgIcon;
    private TextView tvName;
    private TextView tvNum;
    private TextView tvSubscribe;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Kept so showChannel can refresh the description once the reloaded channel arrives.
     */
    private ChaIntroduceFragment introduceFragment;
    private BaseNetworkService mBaseNetworkService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_list);
        channelsBean = (ChannelsBean) getIntent().getSerializableExtra("PODCASTLISTACTIVITYCHANNELSBEAN");
        model = (NewsItem) getIntent().getSerializableExtra("PODCASTLISTACTIVITYARTICLEBEAN");
        // Every later step reads channelsBean, so without it the screen closes before any view or
        // request is set up.
        if (channelsBean == null) {
            showToast("未获取到栏目信息");
            finish();
            return;
        }
        mBaseNetworkService = RetrofitFactory.createGWApi(false);

        findViewById(R.id.img_podcast_list_back).setOnClickListener(this);
        imgIcon = (ImageView) findViewById(R.id.img_podcast_list_icon);
        tvName = (TextView) findViewById(R.id.tv_podcast_list_name);
        tvNum = (TextView) findViewById(R.id.tv_podcast_list_num);
        tvSubscribe = (TextView) findViewById(R.id.tv_podcast_list_subscribe);
        tvSubscribe.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_podcast_list);
        viewPager = (ViewPager) findViewById(R.id.vp_podcast_list);

        // showChannel runs before initTabs, so introduceFragment is still null here; the
        // description is drawn by the fragment itself or after the reload.
        showChannel();
        initTabs();
        getChannelBean();
    }

    private void initTabs() {
        String[] titles = {"节目", "简介", "评论(0)", "相似"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ChaProgramFragment());
        introduceFragment = new ChaIntroduceFragment();
        fragments.add(introduceFragment);
        fragments.add(new ChaCommentFragment());
        fragments.add(new ChaLikesFragment());
        // A limit equal to the page count keeps all four fragments alive, so switching tabs does
        // not destroy their loaded state.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Each tab uses a custom TextView so the comment tab's text can be changed later
            // through tv_comment; the TabLayout's text colour state list is copied onto it.
            TextView text = (TextView) getLayoutInflater().inflate(R.layout.tab_text, tabLayout, false);
            text.setTextColor(tabLayout.getTabTextColors());
            text.setText(titles[i]);
            tab.setCustomView(text);
            tabLayout.addTab(tab);
            // Index 2 is the comment tab, matching the order of titles and fragments.
            if (i == 2) {
                tv_comment = text;
            }
        }
        // Tab taps move the pager and pager swipes select the tab, keeping both in step in either
        // direction.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) tab.select();
            }
        });
    }

    private void showChannel() {
        tvName.setText(channelsBean.getChannelName());
        // For example, subNum 12 is shown as 12 followed by the subscribed-count label.
        tvNum.setText(channelsBean.getSubNum() + "人已订阅");
        // followFlag 1 shows the subscribed text and the selected state; any other value shows the
        // subscribe prompt.
        tvSubscribe.setText(channelsBean.getFollowFlag() == 1 ? "已订阅" : "+ 订阅");
        tvSubscribe.setSelected(channelsBean.getFollowFlag() == 1);
        GlideUtil.loadImageRound(this, channelsBean.getIconUrl(), imgIcon, 5);
        if (introduceFragment != null) {
            introduceFragment.showIntroduce();
        }
    }

    /** Reloads the channel (name, icon, description, follow state, subscriber count). */
    private void getChannelBean() {
        mBaseNetworkService.getChannelBean(SharePreferenceU.getUserId(), "moment", channelsBean.getChannelId())
                .enqueue(new MyBaseCallback<BaseEntity<ChannelsBean>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<ChannelsBean> response) {
                        super.onSuccess(response);
                        // The reply may arrive while the screen is finishing; a missing result
                        // keeps the channel that was passed in.
                        if (isFinishing() || response.getResult() == null) return;
                        channelsBean = response.getResult();
                        showChannel();
                        // The count is fetched separately after the channel is replaced, so the
                        // header shows the latest figure.
                        getChannelNum();
                    }
                });
    }

    private void getChannelNum() {
        mBaseNetworkService.getChannelNum(channelsBean.getChannelId())
                .enqueue(new MyBaseCallback<BaseEntity<String>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<String> response) {
                        super.onSuccess(response);
                        // The count arrives as a string; a null or non-numeric result falls back
                        // to 0.
                        int num = 0;
                        try {
                            num = Integer.parseInt(response.getResult());
                        } catch (NumberFormatException e) {
                        }
                        channelsBean.setSubNum(num);
                        tvNum.setText(num + "人已订阅");
                    }
                });
    }

    /** Toggles the subscription: followFlag 1 unsubscribes, anything else subscribes. */
    private void subscribeChannel() {
        // Unsubscribing uses the shared service with the user id. Subscribing uses a separate
        // client created with true and a fixed first argument of 1, and checks only the HTTP
        // success status.
        if (channelsBean.getFollowFlag() == 1) {
            mBaseNetworkService.disSubscribeChannel(SharePreferenceU.getUserId(), channelsBean.getChannelId())
                    .enqueue(new MyBaseCallback<BaseEntity<Object>>(this) {
                        @Override
                        public void onSuccess(BaseEntity<Object> response) {
                            super.onSuccess(response);
                            // The flag is flipped locally instead of reloading the channel; then
                            // the header is redrawn and the count fetched again.
                            channelsBean.setFollowFlag(0);
                            showChannel();
                            getChannelNum();
                        }
                    });
        } else {
            RetrofitFactory.createGWApi(true).subscribeChannel("1", channelsBean.getChannelId()).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // A non-2xx reply leaves the flag unchanged.
                    if (!response.isSuccessful()) {
                        showToast("订阅失败");
                        return;
                    }
                    channelsBean.setFollowFlag(1);
                    showChannel();
                    getChannelNum();
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    showToast("订阅失败");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_podcast_list_back:
                finish();
                break;
            case R.id.tv_podcast_list_subscribe:
                // Logged-out users are sent to login instead, and the subscribe action is not
                // repeated afterwards.
                if (AppHelper.isLogined()) {
                    subscribeChannel();
                } else {
                    AppHelper.jumpLogin(this);
                }
                break;
        }
    }
}
