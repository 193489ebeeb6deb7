/*
 * Shows channel categories from the "EXTRA" list in a ViewPager, one NewsSubscriptionFragment per
 * top-level channel built from that channel's children, with a TabLayout bound to the pager. A
 * MultiLineRadioGroup panel lists the same names; checking one jumps the pager to that index and
 * hides the panel, and onClick toggles the panel's visibility.
 */
package com.brivovo.mammoth.m_news.channel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.NewsChannel;

import java.util.ArrayList;
import java.util.List;

public class ChannelSubscribeActivity extends BaseActivity implements MultiLineRadioGroup.OnCheckedChangedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_subscription);
		Intent intent=getIntent();
        // Must be set before initUI, since the adapter and radio group read channelTree.
        channelTree=(ArrayList<NewsChannel>) intent.getSerializableExtra("EXTRA");
        subscriptedList=(List<NewsChannel>) intent.getSerializableExtra("EXTRA_1");
		initUI();
	}

	private void initUI() {
		//返回按钮
		menu_left = (ImageView) findViewById(R.id.menu_left);
		menu_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
		pager = (ViewPager) findViewById(R.id.pager);

		//设置适配器
		adapter = new FragAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		initIndicator();
		initMore();
	}

    private void initMore() {
		rl=(RelativeLayout) findViewById(R.id.relativelayout);
		group =(MultiLineRadioGroup) findViewById(R.id.radiocontent);
		group.setGravity(Gravity.NO_GRAVITY);
		// Names are appended in list order, so each radio index matches the page index used in
		// onItemChecked.
		for (NewsChannel channel : channelTree) {
			group.append(channel.getChannelName());
		}

		group.setOnCheckChangedListener(this);

    }

    private void initIndicator() {
		((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(pager);
	}

	/**
	 * The group background is reset to white each time the panel is shown.
	 */
	public void onClick(View v) {
		if (rl.isShown()){
			rl.setVisibility(View.GONE);
		}else {
			group.setBackgroundColor(Color.parseColor("#FFFFFF"));
			rl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@Override
	public void onItemChecked(MultiLineRadioGroup group, int checkId, boolean isCheck) {

		// checkId is used directly as the page index; clearChecked lets the same entry be picked
		// again next time.
		pager.setCurrentItem(checkId);
		group.clearChecked();
		group.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rl.setVisibility(View.GONE);

	}

	/**
	 * 内容适配器，继承顶层适配器
	 */
	class FragAdapter extends FragmentPagerAdapter {
		public FragAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {

			return NewsSubscriptionFragment.newInstance(channelTree.get(position).getChildren());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			int arrnum = 0;
			String channelName;
			if (position == 0) {
				arrnum = 0;
				channelName=channelTree.get(0).getChannelName();
			} else {
				// Because position is always below getCount(), the modulo leaves it unchanged;
				// e.g. position 2 of 5 channels gives index 2.
				arrnum=position%channelTree.size();
				channelName=channelTree.get(arrnum).getChannelName();
			}
			return channelName;
		}

		@Override
		public int getCount() {
			return channelTree.size();
		}

	}

    private ViewPager pager;

	private FragmentPagerAdapter adapter;
	private ArrayList<NewsChannel> channelTree = new ArrayList<NewsChannel>();
	private List<NewsChannel> subscriptedList = new ArrayList<NewsChannel>();
	private int curIndex = 0;
	private ImageView menu_left;

	//显示多行排列的 radiogroup
	private MultiLineRadioGroup group;
	private RelativeLayout rl;
}
