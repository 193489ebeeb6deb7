/*
 * Shows a list of news items of the same type as the NewsDB passed in the "newsDB" extra, with
 * that item's first picture as a header image. Items are fetched page by page from "newsList.do"
 * with pull-to-refresh and load-more. Network callbacks change the shared list, page and type
 * fields. They then post a code to handle, which redraws the adapter or shows a toast on the UI
 * thread and stops both pull indicators.
 */
package com.brivovo.mammoth.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.NewsListAdapter;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：专题页面
 */
public class TopicAcitivity extends BaseActivity {
	private ImageView live_toppicture_iv;
	private ImageView live_go_back;
	private TextView live_date_tv;
	private TextView live_participation;
	private AbPullToRefreshView mPullRefreshView;
	private ListView listview;
	private NewsListAdapter adapter;
	/**
	 * Shared with the adapter. Response callbacks change it in place and then post message 1 so
	 * the adapter redraws.
	 */
	private ArrayList<NewsDB> list = new ArrayList<NewsDB>();
	private Handler handle;
	/**
	 * Page to request on the next load-more. A successful refresh sets it to 2, and each non-empty
	 * load-more adds one.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Chooses how a response is merged: 1 replaces the list (first load or refresh), 2 appends to
	 * it.
	 */
	int type = 1;
	private NewsDB newsDB = null;
	private AlertDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.topic);
		SettingStyle sy = new SettingStyle(TopicAcitivity.this);
		sy.pd();
		newsDB = (NewsDB) getIntent().getSerializableExtra("newsDB");
		// The handler is created on the main thread, so messages sent from network callbacks are
		// handled on the UI thread. Code 1 redraws the list, 0 shows a load-error toast and 5
		// shows an already-latest toast. After any code both pull indicators are stopped, so every
		// posted message ends the spinners.
		handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				case 0:
					Toast.makeText(TopicAcitivity.this, "数据加载异常", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(TopicAcitivity.this, "已是最新数据", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				if (mPullRefreshView != null) {
					mPullRefreshView.onHeaderRefreshFinish();
					mPullRefreshView.onFooterLoadFinish();
				}

			}

		};
		// initUI runs before initData so the adapter and refresh view exist before any response's
		// message reaches handle.
		initUI();
		initData();
	}
	private void initData() {
		getMainShowList(1, 10);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void initUI() {
		live_toppicture_iv = (ImageView) findViewById(R.id.live_toppicture_iv);
		// When the item has no pictures, picurl stays empty and ImageLoader is given that empty
		// string.
		if (newsDB != null) {
			String picurl = "";
			if (newsDB.getNewsPicRelaList().size() > 0) {
				picurl = "http://media.example:53808/" + newsDB.getNewsPicRelaList().get(0).getCompressionaddress();
			}
			ImageLoader.getInstance().displayImage(picurl, live_toppicture_iv, MyApplication.options);
		}

		live_go_back = (ImageView) findViewById(R.id.live_go_back);
		live_go_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		live_date_tv = (TextView) findViewById(R.id.live_date_tv);
		mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.live_mPullRefreshView);
		listview = (ListView) findViewById(R.id.live_mListView);
		// 设置进度条的样式
		mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// 设置下拉刷新监听器
		mPullRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});

		// 设置加载更多监听器
		mPullRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});

		// 适配器
		adapter = new NewsListAdapter(TopicAcitivity.this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(TopicAcitivity.this, NewsInfoActivity.class);
				// Passes the tapped item itself to the detail screen under the same "newsDB" key
				// this screen reads.
				intent.putExtra("newsDB", list.get(arg2));
				startActivity(intent);
			}
		});

	}
	
	private AlertDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new AlertDialog.Builder(this).create();
			loadingDialog.show();
			loadingDialog.getWindow().setContentView(R.layout.alert_loading);
		}
		return loadingDialog;
	}
	/**
	 * 获取新闻中心新闻列表
	 */
	private void getMainShowList(int mypage, int mypagesize) {
		// The request body is a JSON object with the page, page size, the passed item's typeid and
		// publishflag 2, sent as UTF-8 bytes.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", mypage);
			jsonObject.put("pagesize", mypagesize);
			jsonObject.put("typeid", newsDB.getTypeid());
			jsonObject.put("publishflag", 2);
			byte[] bytes = null;
			try {
				bytes = jsonObject.toString().getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			YzyHttpClient.post(this, "newsList.do", entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, String content) {
					try {
						if (i == 200) {
							Gson gson = new Gson();
							JSONObject str = new JSONObject(content);
							JSONArray mylist = str.getJSONArray("rows");
							// Example: the first load has type 1, so it clears the list, adds the
							// rows and sets page to 2. A later load-more sends page 2 and, if rows
							// come back, raises page to 3. An empty "rows" array leaves page and
							// the list unchanged and posts 5.
							if (mylist.length() > 0) {
								if (type == 1) {
									list.clear();
									page = 2;
								} else {
									page = page + 1;
								}
								for (int j = 0; j < mylist.length(); j++) {
									NewsDB mn = gson.fromJson(mylist.getString(j), NewsDB.class);
									// Each parsed item is tagged with the typename of the
									// passed-in item.
									mn.setTypename(newsDB.getTypename());
									list.add(mn);
								}
								handle.sendEmptyMessage(1);
							} else {
								handle.sendEmptyMessage(5);
							}
						}
					} catch (JSONException e) {
						handle.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int i, Throwable arg1, String content) {
					handle.sendEmptyMessage(0);
				}
				@Override
				public void onFinish() {

					// loadingDialog is non-null only after getLoadingDialog has created it. It is
					// dismissed when the request ends, whether it succeeded or failed.
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}

			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 下拉刷新多任务
	 */
	protected void refreshTask() {
		// Resets paging and requests page 1. On success type 1 clears the old rows and sets page
		// to 2.
		type = 1;
		page = 1;
		getMainShowList(1, pagesize);

	}

	/**
	 * 加载更多多任务
	 */
	protected void loadMoreTask() {
		// Requests the current page without changing it. page advances only when a response brings
		// rows, so after a failed or empty load the next load-more asks for the same page.
		type = 2;
		getMainShowList(page, pagesize);

	}
}
