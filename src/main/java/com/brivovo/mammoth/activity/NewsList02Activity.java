/*
 * Shows the child categories of one news category, passed in the launching intent as "newsTypeDB",
 * in a pull-to-refresh list that pages through a server endpoint. It also lets a logged-in user
 * subscribe to or unsubscribe from that parent category. The network callbacks and the local
 * subscription lookup do not touch views; they post integer codes to one Handler. That Handler
 * refreshes the adapter, swaps the subscribe icon, updates flag, shows toasts and then ends any
 * running header or footer animation. The list field is the same instance the adapter draws, so
 * loads change it in place and then post code 1.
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
import com.brivovo.mammoth.adapter.NewsListAdapter02;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.database.NewsPhoto;
import com.brivovo.mammoth.database.NewsTypeDB;
import com.brivovo.mammoth.database.SubscribeChannelDB;
import com.brivovo.mammoth.database.SubscribeChannelDao;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻 列表
 */
public class NewsList02Activity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	// the listView and the Adapter
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private NewsListAdapter02 myAdpter;
	private Handler handler;

	// data
	private ArrayList<NewsTypeDB> list = new ArrayList<NewsTypeDB>();
	/**
	 * Page number sent on the next footer load. A successful refresh leaves it at 2, and each
	 * footer load that returns rows raises it by one.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Chooses what a tap on the subscribe icon does. Only the handler sets it, from codes 6 to 11.
	 */
	private int flag = 0; // 0：未订阅 1：已订阅
	private SubscribeChannelDao channelDao;
	private List<SubscribeChannelDB> channelList = new ArrayList<SubscribeChannelDB>();
	/**
	 * 1 marks a refresh and 2 a footer load. The success callback reads it to decide between
	 * replacing the list and appending to it.
	 */
	private int type = 1;
	/**
	 * The parent category from the intent. Its typeid is sent as pid for list requests and as
	 * newstypeid when subscribing, and it is compared with local rows in queryIsSubscribed.
	 */
	private NewsTypeDB newsTypeDB = null;
	private int subid;
	private int id;
	// views
	private TextView news_list_title;
	private ImageView back_btn;
	private ImageView subscribe;
	private AlertDialog loadingDialog = null;

	/**
	 * Builds and shows the dialog only when none exists yet. A later call returns the existing
	 * instance without calling show on it again, and onFinish of the list request only dismisses
	 * it.
	 */
	private AlertDialog getLoadingDialog() {
		if (null == loadingDialog) {
			loadingDialog = new AlertDialog.Builder(this).create();
			loadingDialog.show();
			loadingDialog.getWindow().setContentView(R.layout.alert_loading);
		}

		return loadingDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_list);
		SettingStyle ss = new SettingStyle(this);
		ss.pd();

		newsTypeDB = (NewsTypeDB) getIntent()
				.getSerializableExtra("newsTypeDB");

		// Message codes: 0 is a load error and 1 means the list changed. 5 means an empty page,
		// and 6/7 are the subscribe result. 8/9 are the local lookup result, which also closes the
		// DAO opened in queryIsSubscribed. 10/11 are the unsubscribe result.
		handler = new Handler(new Handler.Callback() {
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(NewsList02Activity.this, "数据加载异常", 0)
							.show();
					break;
				case 1:
					myAdpter.notifyDataSetChanged();
					break;
				case 5:
					Toast.makeText(NewsList02Activity.this, "已是最新数据", 0).show();
					break;
				case 6:
					flag = 1;
					Toast.makeText(NewsList02Activity.this, "订阅成功", 0).show();
					subscribe.setBackgroundResource(R.drawable.subscribed);
					break;
				case 7:
					flag = 0;
					Toast.makeText(NewsList02Activity.this, "订阅失败", 0).show();
					break;
				case 8:
					flag = 1;
					subscribe.setBackgroundResource(R.drawable.subscribed);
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
					Toast.makeText(NewsList02Activity.this, "取消订阅成功", 0).show();
					subscribe.setBackgroundResource(R.drawable.subscribe);
					break;
				case 11:
					flag = 1;
					Toast.makeText(NewsList02Activity.this, "取消订阅失败", 0).show();
					subscribe.setBackgroundResource(R.drawable.subscribed);
					break;
				default:
					break;
				}
				// Runs for every code, so any reply, including a subscribe result, stops both pull
				// animations.
				if (mAbPullToRefreshView != null) {
					mAbPullToRefreshView.onFooterLoadFinish();
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}
				return true;

			}
		});

		// 控件初始化
		initUI();
		// 数据初始化
		initData();

	}

	// 数据初始化
	private void initData() {
		// Guards only the title; the calls below read newsTypeDB without a null check.
		if (newsTypeDB != null) {
			news_list_title.setText(newsTypeDB.getTypename());
		}
		// 获得二级新闻类型列表
		getTypeLists(page, pagesize);
		// 判断当前新闻类型是否已经被订阅
		queryIsSubscribed();

	}

	// 判断当前新闻类别是否已被订阅
	private void queryIsSubscribed() {
		// The DAO is opened here and closed by the handler on code 8 or 9. Posting exactly one of
		// those codes on every path keeps the database from staying open.
		channelDao = new SubscribeChannelDao(this);
		channelDao.startReadableDatabase();
		List<SubscribeChannelDB> list = channelDao.queryList();
		// A null or empty table counts as not subscribed, the same as a table with no matching
		// typeid.
		if (list != null && list.size() > 0) {
			for (SubscribeChannelDB db : list) {
				// The match on typeid also stores subid, which cancelSubscribeChannel later sends
				// to the server. When no local row matches, subid keeps its default value until
				// a subscribe reply sets it.
				if (newsTypeDB.getTypeid() == db.getTypeid()) {
					subid = db.getSubid();
					id = db.get_id();
					handler.sendEmptyMessage(8);
					return;
				}
			}
			handler.sendEmptyMessage(9);
		} else {
			handler.sendEmptyMessage(9);
		}
	}

	/**
	 * Posts page, pagesize and pid as a UTF-8 JSON body. The reply is expected to hold a "rows"
	 * array of category objects. Results arrive only through handler codes, and for a 200 reply
	 * these are 0, 1 or 5.
	 */
	private void getTypeLists(int mypage, int mypagesize) {
		getLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", mypage);
			jsonObject.put("pagesize", mypagesize);
			jsonObject.put("pid", newsTypeDB.getTypeid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			byte[] bytes = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			YzyHttpClient
					.post(this,
							"newsTypeList.do",
							entity,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										String content) {
									try {
										// A reply other than 200 posts no code, so neither the
										// list nor the pull animations are touched from this
										// branch.
										if (statusCode == 200) {
											Gson gson = new Gson();
											JSONObject dataObj = new JSONObject(
													content);
											JSONArray mylist = dataObj
													.getJSONArray("rows");
											if (mylist.length() > 0) {
												// 刷新时从第一页重新加载
												if (type == 1) {
													// Clearing only after rows arrive keeps the old
													// items on screen when a refresh returns nothing or
													// fails.
													list.clear();
													// A refresh always fetches page 1, so the next
													// footer load must ask for page 2. For example,
													// after a refresh the footer sends page 2, then page
													// becomes 3.
													page = 2;
												} else {
													// Advances only when rows came back. An empty page
													// leaves page unchanged, so the next footer load
													// asks for the same page again.
													page++;
												}

												for (int i = 0; i < mylist
														.length(); i++) {
													// Each row is parsed separately from its JSON text,
													// so a malformed row raises JSONException and stops
													// the loop after earlier rows were added.
													NewsTypeDB news = gson
															.fromJson(
																	mylist.getString(i),
																	NewsTypeDB.class);
													list.add(news);
												}

												// 更新数据

												handler.sendEmptyMessage(1);
											} else {
												// 暂无数据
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
									// A transport or server failure shows the generic load error
									// toast, and through the handler it also ends the pull
									// animations.
									handler.sendEmptyMessage(0);
								}

								@Override
								public void onFinish() {
									if (loadingDialog != null) {
										loadingDialog.dismiss();
									}

								}
							});
		} catch (UnsupportedEncodingException e2) {
			handler.sendEmptyMessage(0);
			e2.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Calls finish after the default back handling, and the back icon uses the same path.
		finish();
	}

	// 控件初始化
	private void initUI() {
		news_list_title = (TextView) findViewById(R.id.news_list_title);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		subscribe = (ImageView) findViewById(R.id.subscribe);
		subscribe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// flag starts at 0 and then follows the local lookup. A tap while a request is
				// pending sends another request based on the old value.
				if (flag == 0) {
					subscribeChannel();
				} else if (flag == 1) {
					cancelSubscribeChannel();
				}
			}
		});

		// 初始化控件
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);

		// 使用自定义的Adapter
		myAdpter = new NewsListAdapter02(this, list);

		// The adapter holds the same list instance that getTypeLists fills, so
		// notifyDataSetChanged on code 1 is enough to show new rows.
		mListView.setAdapter(myAdpter);
		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		// 获取HeaderView并设置进度条样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 获取FooterView并设置进度条样式
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// 设置条目监听事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// typeflag is turned into text before the comparison, so this works whether the
				// getter returns a number or a String. 3 opens the topic screen, 4 opens the live
				// screen, and any other value only shows a toast.
				if ("3".equals(new StringBuilder(String.valueOf(list
						.get(position).getTypeflag())).toString())) {
					Intent intent = new Intent(NewsList02Activity.this,
							Topic02Activity.class);
					NewsDB nd = new NewsDB();
					nd.setTypeid(new StringBuilder(String.valueOf(list.get(position)
							.getTypeid())).toString());
					// The topic screen gets this fixed type name, and the category's own name is
					// passed as the title instead.
					nd.setTypename("直观");
					nd.setTitle(list.get(position).getTypename());
					nd.setTypedesc(list.get(position).getTypedesc());
					NewsPhoto np = new NewsPhoto();
					np.setAddress(list.get(position).getLogoaddress());
					np.setCompressionaddress(list.get(position)
							.getLogoaddress());
					// The category logo is used as both the full and the compressed image address,
					// so the target screen always finds one picture.
					nd.getNewsPicRelaList().add(np);
					intent.putExtra("newsDB", nd);
					startActivity(intent);
				} else if ("4".equals(new StringBuilder(String.valueOf(list
						.get(position).getTypeflag())).toString())) {
					Intent intent = new Intent(NewsList02Activity.this,
							LiveActivity.class);
					NewsDB nd = new NewsDB();
					nd.setTypeid(new StringBuilder(String.valueOf(list.get(position)
							.getTypeid())).toString());
					nd.setTypename(list.get(position).getTypename());
					NewsPhoto np = new NewsPhoto();
					np.setAddress(list.get(position).getLogoaddress());
					np.setCompressionaddress(list.get(position)
							.getLogoaddress());
					nd.getNewsPicRelaList().add(np);
					intent.putExtra("newsDB", nd);
					intent.putExtra("newsDB", nd);
					startActivity(intent);
				} else {
					Toast.makeText(NewsList02Activity.this, "无法识别的新闻分类", 0)
							.show();
				}
			}
		});

	}

	// 取消订阅
	protected void cancelSubscribeChannel() {
		// Without a login, no request is sent and the user is taken to the login screen. The
		// subscription state is not re-read on return.
		if (checkLogin()) {
			JSONObject jsonObject = new JSONObject();
			try {
				// Sends the subid found in the local table or returned by the last successful
				// subscribe. If neither set it, the field's default value is sent.
				jsonObject.put("subid", subid);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				byte[] bytes = jsonObject.toString().getBytes("utf-8");
				ByteArrayEntity entity = new ByteArrayEntity(bytes);
				YzyHttpClient.post(this,
						HttpUrlConfig.cancelSubscribeChannel, entity,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String content) {
								if (statusCode == 200) {
									JSONObject dataObj;
									try {
										dataObj = new JSONObject(content);
										String message = dataObj
												.getString("message");
										// Only the exact reply "isok" counts as success. Any other
										// message, a missing key or a non-JSON body leads to code
										// 11, which restores the subscribed icon and flag.
										if (message != null
												&& message.equals("isok")) {
											handler.sendEmptyMessage(10);
										} else {
											handler.sendEmptyMessage(11);
										}
									} catch (JSONException e) {
										handler.sendEmptyMessage(11);
										e.printStackTrace();
									}

								}
							}

							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
								handler.sendEmptyMessage(11);
							}

							@Override
							public void onFinish() {
							}
						});
			} catch (UnsupportedEncodingException e2) {
				handler.sendEmptyMessage(11);
				e2.printStackTrace();
			}

		} else {
			Toast.makeText(this, "取消订阅，请先登录", 0).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}

	}

	// 订阅频道
	protected void subscribeChannel() {
		// Sends the logged-in user id and the parent category's typeid. Only the reply
		// "add_success" moves flag to 1.
		if (checkLogin()) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userid", CacheUtil.userid);
				jsonObject.put("newstypeid", newsTypeDB.getTypeid());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				byte[] bytes = jsonObject.toString().getBytes("utf-8");
				ByteArrayEntity entity = new ByteArrayEntity(bytes);
				YzyHttpClient.post(this, HttpUrlConfig.subscribeChannel,
						entity, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String content) {
								if (statusCode == 200) {
									JSONObject dataObj;
									try {
										dataObj = new JSONObject(content);
										String message = dataObj
												.getString("message");
										if (message != null
												&& message.equals("add_success")) {
											// Keeps the previous subid when the reply has no
											// "subid" field, so a later unsubscribe still has a
											// value to send.
											subid = dataObj.optInt("subid", subid);
											handler.sendEmptyMessage(6);
										} else {
											handler.sendEmptyMessage(7);
										}
									} catch (JSONException e) {
										handler.sendEmptyMessage(7);
										e.printStackTrace();
									}

								}
							}

							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
								handler.sendEmptyMessage(7);
							}

							@Override
							public void onFinish() {
							}
						});
			} catch (UnsupportedEncodingException e2) {
				handler.sendEmptyMessage(7);
				e2.printStackTrace();
			}

		} else {
			Toast.makeText(this, "订阅，请先登录", 0).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	// 判断用户是否登录
	private boolean checkLogin() {
		// A user id of 0 is taken as not logged in; any other value counts as logged in.
		if (CacheUtil.userid != 0) {
			return true;
		} else {
			return false;
		}
	}

	// 加载更多
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// type is set before the request so the async success callback appends. The page sent is
		// the one stored by the previous successful load.
		type = 2;
		getTypeLists(page, pagesize);

	}

	// 刷新
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resets to page 1 and marks a refresh. The list is replaced only if the reply has rows,
		// otherwise code 5 reports that the data is already current.
		type = 1;
		page = 1;
		getTypeLists(page, pagesize);

	}

}
