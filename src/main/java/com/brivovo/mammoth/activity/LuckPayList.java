/*
 * Shows a pull-to-refresh list of red-packet draws fetched page by page from the server, and a
 * button that subscribes to or unsubscribes from the current news type. Network callbacks and the
 * local subscription lookup never touch the views directly: they post integer codes to one
 * Handler, which shows toasts, swaps the subscribe icon, refreshes the adapter and ends any
 * pending header or footer animation. The fields page and type shared by the loader and the
 * refresh listeners decide whether a response replaces or extends the list. The flag field (0 =
 * not subscribed, 1 = subscribed) decides which request a tap on the subscribe button sends.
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
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_mine.LoginActivity;
import com.brivovo.mammoth.adapter.LuckPayListAdapter;
import com.brivovo.mammoth.database.DrawDB;
import com.brivovo.mammoth.database.NewsTypeDB;
import com.brivovo.mammoth.database.SubscribeChannelDB;
import com.brivovo.mammoth.database.SubscribeChannelDao;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包  的首页列表
 */
public class LuckPayList extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private TextView news_list_title;
	private ImageView back_btn;
	private ImageView subscribe;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private LuckPayListAdapter myAdpter;
	private Handler handler;
	/**
	 * Backing data for myAdpter; it is cleared and refilled in place, so the adapter keeps the
	 * same list instance and only needs notifyDataSetChanged.
	 */
	private ArrayList<DrawDB> list = new ArrayList<DrawDB>();
	/**
	 * Next page to request; it is reset to 1 on refresh and moved forward only after a response
	 * that contains rows.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * 0 means not subscribed and 1 means subscribed; the handler sets it from codes 6 to 11 and
	 * the subscribe click handler reads it.
	 */
	private int flag = 0;
	private SubscribeChannelDao channelDao;
	private List<SubscribeChannelDB> channelList = new ArrayList<SubscribeChannelDB>();
	/**
	 * 1 means replace the list (refresh or first load) and 2 means append (load more); it starts
	 * at 1, so the first load replaces.
	 */
	private int type = 1;
	private NewsTypeDB newsTypeDB = null;
	/**
	 * Server subscription id, read from the local database or taken from a subscribe response and
	 * sent by cancelSubscribeChannel.
	 */
	private int subid;
	private int id;
	private AlertDialog loadingDialog = null;

	// 通过等待加载框
	private AlertDialog getLoadingDialog() {
		// The dialog is built and shown only on the first call; later calls return the same
		// instance, which onFinish dismisses.
		if (loadingDialog == null) {
			loadingDialog = new AlertDialog.Builder(this).create();
			loadingDialog.show();
			loadingDialog.getWindow().setContentView(R.layout.alert_loading);
		}
		return loadingDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luckpay_list);
		SettingStyle style = new SettingStyle(this);
		style.pd();
		newsTypeDB = (NewsTypeDB) this.getIntent().getSerializableExtra(
				"newsTypeDB");
		// Codes: 0 load error, 1 list changed, 5 no new rows, 6/7 subscribe ok/failed, 8/9 local
		// state subscribed/not, 10/11 unsubscribe ok/failed.
		handler = new Handler(new Handler.Callback() {
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message arg0) {
				switch (arg0.what) {
				case 0:
					Toast.makeText(LuckPayList.this, "数据加载异常",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					myAdpter.notifyDataSetChanged();
					break;
				case 5:
					Toast.makeText(LuckPayList.this, "已是最新数据",
							Toast.LENGTH_SHORT).show();
					break;
				case 6:
					flag = 1;
					Toast.makeText(LuckPayList.this, "订阅成功",
							Toast.LENGTH_SHORT).show();
					subscribe.setBackgroundResource(R.drawable.subscribed);
					break;
				case 7:
					flag = 0;
					Toast.makeText(LuckPayList.this, "订阅失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 8:
					flag = 1;
					subscribe.setBackgroundResource(R.drawable.subscribed);
					// Codes 8 and 9 come only from queryIsSubscribed, so the DAO opened there is
					// closed here once the result has been applied.
					channelDao.closeDatabase();
					break;
				case 9:
					flag = 0;
					subscribe.setClickable(true);
					subscribe.setBackgroundResource(R.drawable.subscribe);
					channelDao.closeDatabase();
					break;
				case 10:
					flag = 0;
					Toast.makeText(LuckPayList.this, "取消订阅成功",
							Toast.LENGTH_SHORT).show();
					subscribe.setBackgroundResource(R.drawable.subscribe);
					break;
				case 11:
					flag = 1;
					Toast.makeText(LuckPayList.this, "取消订阅失败",
							Toast.LENGTH_SHORT).show();
					subscribe.setBackgroundResource(R.drawable.subscribed);
					break;
				}
				// Every code reaches this point, so both the header and the footer animation stop
				// after any outcome, success or error.
				if (mAbPullToRefreshView != null) {
					mAbPullToRefreshView.onFooterLoadFinish();
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}

				return true;
			}
		});
		// initUI must run before initData, because initData writes the title view and its requests
		// end in handler cases that use myAdpter and subscribe.
		initUI();
		this.initData();
	}

	private void initData() {
		if (newsTypeDB != null) {
			news_list_title.setText(newsTypeDB.getTypename());
		}
		// The first load runs with page 1 and type 1, so a non-empty response replaces the empty
		// list and moves page to 2.
		this.getTypeLists(page, pagesize);
		this.queryIsSubscribed();
	}

	/**
	 * 查询本地库，是否订阅过频道
	 */
	private void queryIsSubscribed() {
		// The database stays open after this method returns; handler case 8 or 9 closes it.
		channelDao = new SubscribeChannelDao(LuckPayList.this);
		channelDao.startReadableDatabase();
		List<SubscribeChannelDB> allSubscribedChannel = channelDao.queryList();
		if (allSubscribedChannel != null && allSubscribedChannel.size() > 0) {
			for (SubscribeChannelDB channelDB : allSubscribedChannel) {
				// The first stored channel whose typeid matches the current news type wins; its
				// subid and row id are kept for a later cancel.
				if ((newsTypeDB.getTypeid()) == channelDB.getTypeid()) {
					subid = channelDB.getSubid();
					id = channelDB.get_id();
					LuckPayList.this.handler.sendEmptyMessage(8);
					return;
				}
			}
			// Reached when stored channels exist but none matches, and handled the same as an
			// empty table.
			LuckPayList.this.handler.sendEmptyMessage(9);
		} else {
			LuckPayList.this.handler.sendEmptyMessage(9);
		}
	}

	/**
	 * 获取列表
	 * 
	 * @param mypage
	 * @param mypagesize
	 */
	private void getTypeLists(int mypage, int mypagesize) {
		this.getLoadingDialog();// 打开进度条
		// The request body is JSON with page and pagesize, sent as UTF-8 bytes.
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("page", mypage);
			jsonObject.put("pagesize", mypagesize);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			byte[] bytes = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			YzyHttpClient.post(this, HttpUrlConfig.drawList, entity,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String arg0) {
							try {
								if (statusCode == 200) {
									final Gson gson = new Gson();
									final JSONObject countjson = new JSONObject(
											arg0);
									JSONArray mylist = countjson
											.getJSONArray("rows");
									if (mylist.length() > 0) {
										// Example: a refresh clears the list and sets page to 2; a
										// later footer load requests page 2, and if it returns
										// rows, page becomes 3. An empty rows array leaves page
										// unchanged and sends code 5.
										if (type == 1) {
											list.clear();
											page = 2;
										} else {
											page++;
										}
										// Each row is kept as a JSON string and mapped onto DrawDB
										// by Gson, in server order.
										for (int i = 0; i < mylist.length(); i++) {
											String obj = mylist.getString(i);
											DrawDB news = gson.fromJson(obj,
													DrawDB.class);
											list.add(news);
										}
										handler.sendEmptyMessage(1);
									} else {
										handler.sendEmptyMessage(5);
									}
								}

							} catch (JSONException e) {
								handler.sendEmptyMessage(0);
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode,
								Throwable error, String content) {
							handler.sendEmptyMessage(0);
						}

						@Override
						public void onFinish() {
							// This runs after both success and failure, so the dialog from
							// getLoadingDialog is dismissed on either path.
							if (loadingDialog != null)
								loadingDialog.dismiss();
						}
					});
		} catch (UnsupportedEncodingException e1) {
			handler.sendEmptyMessage(0);
			e1.printStackTrace();
		}
	}

	// 监听返回动作
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void initUI() {
		news_list_title = (TextView) this.findViewById(R.id.news_list_title);
		back_btn = (ImageView) this.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LuckPayList.this.onBackPressed();
			}
		});
		subscribe = (ImageView) findViewById(R.id.subscribe);
		subscribe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Which request a tap sends depends only on flag, which the handler updates once
				// the server replies.
				if (flag == 0) {// 订阅
					subscribeChannel();
				} else if (flag == 1) {// 取消订阅
					cancelSubscribeChannel();
				}
			}
		});
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		myAdpter = new LuckPayListAdapter(this, list);
		mListView.setAdapter(myAdpter);
		// The activity itself receives the pull-down and pull-up callbacks, onHeaderRefresh and
		// onFooterLoad below.
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources()
						.getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources()
						.getDrawable(R.drawable.progress_circular));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LuckPayList.this, LuckPayInfo.class);
				// The detail page address is the draw id of the tapped row added as the lotteryid
				// query parameter; the row itself goes along as the drawDB extra.
				String adverturl = "http://app.example:53808/Demos/index.html?lotteryid="+list.get(position).getDrawid();
				intent.putExtra("adverturl", adverturl);
				intent.putExtra("drawDB",(Serializable) list.get(position));
				LuckPayList.this.startActivity(intent);
			}
		});
	}

	/**
	 * 取消订阅，同步服务器
	 */
	protected void cancelSubscribeChannel() {
		// A user who is not logged in is sent to LoginActivity and no request is made.
		boolean checkLogin = checkLogin();
		if (!checkLogin) {
			Toast.makeText(this, "取消订阅，请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				// subid comes from queryIsSubscribed or from the last successful subscribe
				// response.
				jsonObject.put("subid", subid);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			try {
				byte[] bytes = jsonObject.toString().getBytes("utf-8");
				ByteArrayEntity entity = new ByteArrayEntity(bytes);
				YzyHttpClient.post(this, HttpUrlConfig.cancelSubscribeChannel,
						entity, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String arg0) {
								if (statusCode == 200) {
									try {
										final JSONObject json = new JSONObject(
												arg0);
										String message = json
												.getString("message");
										// Only the exact message isok counts as success (code 10);
										// any other message, a parse error or a failed request
										// gives code 11, which keeps the subscribed state.
										if (message != null
												&& message.equals("isok")) {
											LuckPayList.this.handler
													.sendEmptyMessage(10);
										} else {
											LuckPayList.this.handler
													.sendEmptyMessage(11);
										}
									} catch (JSONException e) {
										LuckPayList.this.handler
												.sendEmptyMessage(11);
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
								LuckPayList.this.handler.sendEmptyMessage(11);
							}

							@Override
							public void onFinish() {

							}

						});
			} catch (UnsupportedEncodingException e1) {
				handler.sendEmptyMessage(11);
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 同步服务器，订阅频道
	 */
	protected void subscribeChannel() {
		boolean checkLogin = checkLogin();
		if (!checkLogin) {
			Toast.makeText(this, "订阅，请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userid", CacheUtil.userid);
				// newstypeid is the type id of the NewsTypeDB passed in the intent.
				jsonObject.put("newstypeid", newsTypeDB.getTypeid());
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			try {
				byte[] bytes = jsonObject.toString().getBytes("utf-8");
				ByteArrayEntity entity = new ByteArrayEntity(bytes);
				YzyHttpClient.post(this, HttpUrlConfig.subscribeChannel,
						entity, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String arg0) {
								if (statusCode == 200) {
									try {
										final JSONObject json = new JSONObject(
												arg0);
										String message = json
												.getString("message");
										// Success requires the exact message add_success; anything
										// else gives code 7, which resets flag to 0.
										if (message != null
												&& message
														.equals("add_success")) {
											// If the response has no subid field, the previous
											// value stays, and a later cancel sends that value.
											subid = json.optInt("subid", subid);
											LuckPayList.this.handler
													.sendEmptyMessage(6);
										} else {
											LuckPayList.this.handler
													.sendEmptyMessage(7);
										}
									} catch (JSONException e) {
										LuckPayList.this.handler
												.sendEmptyMessage(7);
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
								LuckPayList.this.handler.sendEmptyMessage(7);
							}

							@Override
							public void onFinish() {

							}
						});
			} catch (UnsupportedEncodingException e1) {
				handler.sendEmptyMessage(7);
				e1.printStackTrace();
			}
		}
	}

	/**
	 * true已经登录，false没登录
	 */
	private boolean checkLogin() {
		// A userid of 0 in CacheUtil means no one is logged in.
		return CacheUtil.userid != 0;
	}

	// 加载更多
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// type 2 makes the next non-empty response append to the list and increment page, instead
		// of clearing it.
		type = 2;
		this.getTypeLists(page, pagesize);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Both fields are reset so the request asks for page 1 and the response replaces the list.
		type = 1;
		page = 1;
		this.getTypeLists(page, pagesize);
	}
}
