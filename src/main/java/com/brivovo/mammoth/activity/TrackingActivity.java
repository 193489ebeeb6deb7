/*
 * Shows an expandable list of tracking entries built from local sample data: two group titles and
 * five child items. The TrackingOne object tck holds an edit-mode flag and is the same instance
 * given to the adapter. The edit icon toggles it between 0 and 1 and shows or hides the delete
 * button, which empties the group list. Expanding a group collapses the others. While the flag is
 * 1, group clicks are consumed.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.TrackingAdapter;
import com.brivovo.mammoth.bean.Tracking;
import com.brivovo.mammoth.bean.TrackingOne;
import com.brivovo.mammoth.util.SettingStyle;

import java.util.ArrayList;

public class TrackingActivity extends AbActivity {
	private ImageView tracking_go_back;
	private ImageView tracking_editor_iv;
	private Button tracking_delete_bt;

	private AbPullToRefreshView abPullToRefreshView;
	private ExpandableListView exlistview;
	private TrackingAdapter adapter;
	private ArrayList<Tracking> listitem = new ArrayList<Tracking>();
	private ArrayList<TrackingOne> list = new ArrayList<TrackingOne>();
	/**
	 * Edit-mode flag holder, 0 for normal and 1 for edit. The adapter receives this same instance,
	 * so it sees flag changes after notifyDataSetChanged.
	 */
	private TrackingOne tck = new TrackingOne();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.tracking);
		SettingStyle sy = new SettingStyle(TrackingActivity.this);
		sy.pd();

		initData();
		initUI();

	}

	private void initData() {
		// The loop runs once, adding exactly two groups.
		for (int i = 0; i < 1; i++) {
			TrackingOne to = new TrackingOne();
			to.setTitle("时之问");
			list.add(to);
			TrackingOne to1 = new TrackingOne();
			to1.setTitle("时头条");
			list.add(to1);
		}
		// Each of the five child items gets the time text (i + 1) plus the days-ago suffix, so the
		// first shows 1 and the fifth shows 5.
		for (int i = 0; i < 5; i++) {
			Tracking tk = new Tracking();
			tk.setTitle("的撒大三大四的达萨是大叔大叔");
			tk.setContent("大概东风东风哥电话费古典风格大的粉丝给的分 ");
			tk.setComfrom("时头条");
			tk.setTime((i + 1) + "天前");
			tk.setPicture("2130837663");
			listitem.add(tk);
		}
	}

	private void initUI() {
		tracking_go_back = (ImageView) findViewById(R.id.tracking_go_back);
		tracking_editor_iv = (ImageView) findViewById(R.id.tracking_editor_iv);
		tracking_delete_bt = (Button) findViewById(R.id.tracking_delete_bt);
		abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.tracking_mpulltorefreshview);
		exlistview = (ExpandableListView) findViewById(R.id.tracking_mlistview);
		exlistview.setGroupIndicator(null); // 去掉默认带的箭头
		adapter = new TrackingAdapter(TrackingActivity.this, listitem, list, tck);
		exlistview.setAdapter(adapter);
		exlistview.setOnGroupExpandListener(new OnGroupExpandListener() {
			// 设置手风琴似的互斥展开 item
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every index below list.size() other than the one just expanded, so at
				// most one group stays open at a time.
				for (int i = 0; i < list.size(); i++) {
					if (groupPosition != i) {
						exlistview.collapseGroup(i);
					}
				}
			}
		});
		exlistview.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so groups do not expand or collapse in edit
				// mode (flag 1). False lets ExpandableListView toggle the group as usual; any flag
				// other than 0 or 1 also gives false.
				Boolean isflag = false;
				if (tck.getFlag() == 0) {
					isflag = false;
				} else if (tck.getFlag() == 1) {
					isflag = true;
				}
				return isflag;
			}
		});
		tracking_delete_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Removing the list from itself leaves it empty. tck stays at flag 1, so the next
				// tap on the edit icon switches back to normal mode.
				list.removeAll(list);
				tracking_delete_bt.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
		});
		tracking_editor_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flips the shared flag between 0 and 1 and shows the delete button only in edit
				// mode. notifyDataSetChanged makes the adapter redraw with the new flag.
				if (tck.getFlag() == 0) {
					tck.setFlag(1);
					tracking_delete_bt.setVisibility(View.VISIBLE);
				} else if (tck.getFlag() == 1) {
					tck.setFlag(0);
					tracking_delete_bt.setVisibility(View.GONE);
				}

				adapter.notifyDataSetChanged();
			}
		});
		tracking_go_back.setOnClickListener(new OnClickListener() {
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
