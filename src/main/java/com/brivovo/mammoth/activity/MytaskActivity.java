/*
 * Shows a task screen with a two-image carousel at the top and two rows that open the task detail
 * and app-install screens. initUI looks up the views, fills the carousel with two inflated slides,
 * and attaches click listeners for going back and for the two rows.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.view.sliding.AbSlidingPlayView;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.util.SettingStyle;

/**
 * 我的任务界面
 */
public class MytaskActivity extends AbActivity {

	private ImageView ticketrecord_go_back;
	private AbSlidingPlayView abSlidingPlayView;
	private RelativeLayout mytask_article_rl,mytask_installationapp_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.mytask);
		new SettingStyle(this).pd();
		initUI();
	}

	private void initUI() {
		ticketrecord_go_back = (ImageView) findViewById(R.id.ticketrecord_go_back);
		abSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.goodsdetails_abslidingplayview);
		mytask_article_rl = (RelativeLayout) findViewById(R.id.mytask_article_rl);
		mytask_installationapp_rl = (RelativeLayout) findViewById(R.id.mytask_installationapp_rl);

		//添加轮播图片
		View mPlayView = mInflater.inflate(R.layout.goodsdetails_slidingplayview, null);
		ImageView mPlayImage1 = (ImageView)mPlayView.findViewById(R.id.mPlayImage);
		mPlayImage1.setBackgroundResource(R.drawable.meishi1);

		// A second copy of the slide layout is inflated because one View can be attached to only
		// one parent.
		View mPlayView1 = mInflater.inflate(R.layout.goodsdetails_slidingplayview, null);
		ImageView mPlayImage2 = (ImageView)mPlayView1.findViewById(R.id.mPlayImage);
		mPlayImage2.setBackgroundResource(R.drawable.meishi2);

		// Centres the page indicator; the slides appear in the order in which they are added
		// below.
		abSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER);
		abSlidingPlayView.addView(mPlayView);
		abSlidingPlayView.addView(mPlayView1);

		ticketrecord_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MytaskActivity.this.onBackPressed();
			}
		});
		
		mytask_article_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both rows start their screens without extras, so the target screens receive no
				// data from here.
				Intent intent = new Intent(MytaskActivity.this,TaskdetailActivity.class);
				startActivity(intent);
			}
		});

		mytask_installationapp_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MytaskActivity.this,InstallappActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Calling finish() after the default back handling ends this activity even if the default
		// handling did not.
		super.onBackPressed();
		this.finish();
	}
}
