/*
 * Shows a recommended-download list backed by an in-memory list of Installapp entries. initData
 * fills the list with five identical entries before initUI binds the views and hands that list to
 * InstallappAdapter, so the entries are present when the ListView first draws. The back arrow
 * routes through onBackPressed, which also finishes the activity.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.InstallappAdapter;
import com.brivovo.mammoth.bean.Installapp;
import com.brivovo.mammoth.util.SettingStyle;

import java.util.ArrayList;

/**
 * 推荐下载页面
 */
public class InstallappActivity extends AbActivity {
	private ImageView installapp_go_back,installapp_editor_iv ;
	private ListView listview ;
	private AbPullToRefreshView abPullToRefreshView ;//上拉加载下拉刷新
	private ArrayList<Installapp> list = new ArrayList<Installapp>() ;
	private InstallappAdapter adapter ;//推荐下载适配器
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.installapp);
		new SettingStyle(this).pd();
		// initData must run before initUI so the list already holds its entries when the adapter
		// is created and attached.
		initData();
		initUI();
	}
	
	private void initData() {
		for (int i = 0; i < 5; i++) {
			Installapp ia = new Installapp();
			// The picture is stored as a numeric string, and every entry gets the same picture,
			// gold text and name.
			ia.setPicture("2130837623");
			ia.setGolds("+50金币");
			ia.setGoodsname("猛犸新闻");
			list.add(ia);
		}
	}
	
	private void initUI() {
		installapp_go_back = (ImageView) findViewById(R.id.installapp_go_back);
		listview = (ListView) findViewById(R.id.installapp_mlistview) ;
		abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.installapp_mpulltorefreshview) ;
		// The adapter receives the list field itself, which initData has already filled.
		adapter = new InstallappAdapter(InstallappActivity.this, list) ;
		listview.setAdapter(adapter);
		installapp_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
