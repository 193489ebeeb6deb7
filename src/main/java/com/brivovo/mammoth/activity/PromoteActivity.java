/*
 * Shows a list of nine promotion entries on a pull-to-refresh screen titled 推广, reusing the
 * earningdetail layout and its view ids. initData fills list before initUI builds the
 * PromoteAdapter over it, so the adapter sees all nine items when it is attached. Nothing adds to
 * the list afterwards.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.PromoteAdapter;
import com.brivovo.mammoth.bean.Promote;
import com.brivovo.mammoth.util.SettingStyle;

import java.util.ArrayList;

/**
 * 推广
 * 
 */
public class PromoteActivity extends AbActivity {

	private ListView listView;
	private PromoteAdapter adapter;
	private ArrayList<Promote> list = new ArrayList<Promote>();
	// 正在刷新
	private AbPullToRefreshView abPullToRefreshView;
	/** ImageView **/
	private ImageView earningdetail_go_back;
	/** TextView **/
	private TextView earningdetail_title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.earningdetail);
		new SettingStyle(this).pd();

		// Order matters: the list must be filled before initUI hands it to the adapter.
		initData();
		initUI();
	}

	// 模拟数据
	private void initData() {
		// Nine identical Promote items are built; the picture is given as a string of digits, and
		// the three counts are also strings.
		for (int i = 0; i < 9; i++) {
			Promote ed = new Promote();
			ed.setPicture("2130837728");
			ed.setDescribe("你好，我好，大家好，才是真的好！");
			ed.setOnenum("0.8");
			ed.setTwonum("1000");
			ed.setThreenum("5000");
			list.add(ed);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void initUI() {
		earningdetail_title_tv = (TextView) findViewById(R.id.earningdetail_title_tv);
		earningdetail_title_tv.setText("推广");

		listView = (ListView) findViewById(R.id.earningdetail_mListView);
		// The pull-to-refresh view is looked up, but no listener is set on it here.
		abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.earningdetail_mPullRefreshView);
		earningdetail_go_back = (ImageView) findViewById(R.id.earningdetail_go_back);
		earningdetail_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		adapter = new PromoteAdapter(this, list);
		listView.setAdapter(adapter);
	}
}
