/*
 * Shows the user's push messages as a paged list that is filled by a JSON POST request and
 * extended with pull-to-refresh. onCreate builds a Handler that turns message codes into list
 * redraws or toasts, then sets up the views and requests the first page. queryPushInfoList sends
 * page and pagesize, parses the pushList array with Gson into the shared list and signals the
 * Handler. The page and type fields, set by the header and footer listeners, decide whether
 * results replace or extend the list. Tapping a row opens NewsInfoActivity with that row's news
 * id.
 */
package com.brivovo.mammoth.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.MymessageAdapter;
import com.brivovo.mammoth.database.JPushDB;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息列表
 */
public class MymessageActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private ImageView mymessage_go_back;
	private ListView listView;

	/**
	 * Backing data shared with the adapter; it is changed only in the success callback, and the
	 * adapter is told afterwards through the Handler.
	 */
	private ArrayList<JPushDB> list = new ArrayList<JPushDB>();
	private MymessageAdapter adapter;
	/**
	 * Next page to request. A refresh that returns rows sets it to 2, and each non-empty load-more
	 * adds one, so a refresh and then two footer loads request pages 1, 2 and 3 and leave page at
	 * 4.
	 */
	private int page = 1;
	private int pagesize = 10;
	private int type = 1;//1刷新，2加载更多
	private AlertDialog loadingDialog = null;

	/**
	 * Creates and shows the dialog only while the field is null; later calls return the same
	 * instance without showing it again, and onFinish only dismisses it.
	 */
	private AlertDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new AlertDialog.Builder(this).create();
			loadingDialog.show();
			// The custom layout is set on the window after show(), once the dialog has created its
			// own window content.
			loadingDialog.getWindow().setContentView(R.layout.alert_loading);
		}
		return loadingDialog;
	}

	// 刷新和加载更多专用
	private AbPullToRefreshView mAbPullToRefreshView; // 刷新加载控件
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.mymessage);
		new SettingStyle(this).pd();
		handler = new Handler(new Handler.Callback() {

			@Override
			@SuppressLint("NewApi")
			public boolean handleMessage(Message msg) {
				// Codes sent from the request callback: 1 redraws the list after rows changed, 0
				// reports a JSON parse error, 5 reports that no rows came back; any other code is
				// ignored.
				switch (msg.what) {
					case 1:
						adapter.notifyDataSetChanged();
						break;
					case 0:
						Toast.makeText(MymessageActivity.this, "数据加载异常", Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(MymessageActivity.this, "已是最新数据", Toast.LENGTH_SHORT).show();
						break;
				}
				return true;
			}
		});
		initUI();
		initData();
	}

	private void initUI() {
		mymessage_go_back = (ImageView) findViewById(R.id.mymessage_go_back);
		listView = (ListView) findViewById(R.id.mymessage_mlistview);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mymessage_mpulltorefreshview);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		adapter = new MymessageAdapter(MymessageActivity.this, list);
		listView.setAdapter(adapter);

		mymessage_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MymessageActivity.this.onBackPressed();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转详情
				Intent intent = new Intent(MymessageActivity.this,NewsInfoActivity.class);
				NewsDB newsDB = new NewsDB();
				// Only the clicked row's news id is copied into the NewsDB that is passed to the
				// detail screen.
				newsDB.setNewid(list.get(position).getNewid());//ID
				intent.putExtra("newsDB",newsDB);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		queryPushInfoList(page,pagesize);
	}

	/**
	 * 查询推送信息列表
	 *
	 * @param mypage
	 * @param mypagesize
	 */
	private void queryPushInfoList(final int mypage, int mypagesize) {
		getLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", mypage);
			jsonObject.put("pagesize", mypagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			byte[] bytes = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			YzyHttpClient.post(this,HttpUrlConfig.queryPushInfoList,entity,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						// A non-200 status sends no message, so no toast appears and the list
						// stays as it was.
						if(statusCode == 200){
							Gson gson = new Gson();
							JSONObject obj = new JSONObject(content);
							if(obj.has("pushList")){
								JSONArray mylist = obj.getJSONArray("pushList");
								if(mylist.length() > 0){
									// A refresh replaces the list and marks page 2 as next, while
									// a load-more keeps the rows and advances page; both happen
									// only when rows arrived, so an empty reply leaves page
									// unchanged.
									if (type == 1) {
										list.clear();
										page = 2;
									} else {
										page++;
									}
									for (int i = 0; i < mylist.length(); i++) {
										JPushDB jpush = gson.fromJson(mylist.getString(i),JPushDB.class);
										list.add(jpush);
									}
									handler.sendEmptyMessage(1);
								}else{
									handler.sendEmptyMessage(5);
								}
							}else{
								handler.sendEmptyMessage(5);
							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					super.onFailure(statusCode, error, content);
					// Failures are only printed; onFinish still runs and stops the indicators.
					System.out.print("fail");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Both indicators are stopped whichever gesture started the request, and the
					// dialog is dismissed after success and failure alike.
					if(mAbPullToRefreshView != null){
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
					if(loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}

			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// page already holds the next page to fetch, so the rows it returns are appended.
		type = 2;
		queryPushInfoList(page,pagesize);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Starting again from page 1 with type 1 makes a successful reply replace the current
		// list.
		page = 1;
		type = 1;
		queryPushInfoList(page,pagesize);
	}
}
