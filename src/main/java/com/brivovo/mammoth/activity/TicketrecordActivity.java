/*
 * Shows a list of ticket records built from five identical sample entries created locally. The
 * screen also has an empty-state layout and a button that opens NewsInfoActivity. No data is
 * loaded from storage or the network.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.TicketrecordAdapter;
import com.brivovo.mammoth.bean.Ticketrecord;
import com.brivovo.mammoth.util.SettingStyle;

import java.util.ArrayList;

public class TicketrecordActivity extends AbActivity {
	private Button ticketrecord_go_bt;
	private LinearLayout ticketrecord_nodata_ll;
	private ImageView ticketrecord_go_back;

	private AbPullToRefreshView abPullToRefreshView;
	private ListView listview;
	private TicketrecordAdapter adapter;
	private ArrayList<Ticketrecord> list = new ArrayList<Ticketrecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.ticketrecord);
		SettingStyle sy = new SettingStyle(TicketrecordActivity.this);
		sy.pd();

		// initData runs first, so the adapter is built over a list that already holds its entries
		// and needs no notifyDataSetChanged call.
		initData();
		initUI();

	}

	private void initData() {
		// Adds five identical records with fixed picture, date and text strings; the loop count is
		// the only thing that sets how many rows appear.
		for (int i = 0; i < 5; i++) {
			Ticketrecord tc = new Ticketrecord();
			tc.setPicture("2130837663");
			tc.setData("2015-05-05");
			tc.setContent("2000金币兑换一张酒仙网的优惠券");
			list.add(tc);
		}

	}

	private void initUI() {
		ticketrecord_go_back = (ImageView) findViewById(R.id.ticketrecord_go_back);
		abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ticketrecord_mPullRefreshView);
		listview = (ListView) findViewById(R.id.ticketrecord_mListView);
		ticketrecord_nodata_ll = (LinearLayout) findViewById(R.id.ticketrecord_nodata_ll);
		ticketrecord_go_bt = (Button) findViewById(R.id.ticketrecord_go_bt);
		adapter = new TicketrecordAdapter(TicketrecordActivity.this, list);
		listview.setAdapter(adapter);
		// The no-data layout appears only when the adapter reports zero rows, so with the five
		// sample entries it stays hidden.
		listview.setEmptyView(ticketrecord_nodata_ll);
		// Opens the news detail screen without any extras.
		ticketrecord_go_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TicketrecordActivity.this,
						NewsInfoActivity.class);
				startActivity(intent);
			}
		});
		ticketrecord_go_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
