/*
 * Shows one news channel's articles as a paged, pull-to-refresh list and lets a logged-in user
 * subscribe to or unsubscribe from that channel. onCreate reads the channel from the intent,
 * builds the views, then loads page 1 from the server and checks the local subscription table. The
 * network callbacks and the local check report their outcomes by posting integer codes to one
 * Handler. That Handler notifies the adapter, updates the subscribe icon and flag, shows toasts,
 * and ends any pull animation. The fields page and type carry paging state between the pull
 * listeners and the list request's reply.
 */
package com.brivovo.mammoth.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_mine.LoginActivity;
import com.brivovo.mammoth.adapter.NewsListAdapter;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.database.NewsTypeDB;
import com.brivovo.mammoth.database.SubscribeChannelDB;
import com.brivovo.mammoth.database.SubscribeChannelDao;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private ArrayList<NewsDB> list = new ArrayList<NewsDB>();
	private NewsListAdapter myAdpter;
	private ArrayList<NewsTypeDB> ntList = new ArrayList<NewsTypeDB>();
	private Handler handler;
	private TextView news_list_title;
	private ImageView back_btn;
	/**
	 * Next page to request. A refresh resets it to 1, and each non-empty list reply moves it
	 * forward (see getTypeLists).
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Subscription state as the icon shows it: 0 means a tap subscribes and 1 means a tap cancels.
	 * Only the handler changes it.
	 */
	private int flag = 0;
	private ImageView subscribe;
	private SubscribeChannelDao channelDao;
	private List<SubscribeChannelDB> channelList = new ArrayList<SubscribeChannelDB>();
	/**
	 * Paging mode read by the list reply. 1 replaces the list, which covers refreshes and the
	 * first load because the field starts at 1. 2 appends to the list.
	 */
	private int type = 1;
	private NewsTypeDB newsTypeDB;
	private int subid;
	private int id;
	private AlertDialog loadingDialog = null;
	private LinearLayout two_title_ll;
	private LinearLayout news_list_title_ll;
	private TextView two_bg_title;
	private TextView two_bg_title_desc;
	private ImageView two_bg_img;
	/**
	 * Set to 1 after the compact title bar's first fade-in, so later idle scrolls show that bar
	 * without fading it in again.
	 */
	private int donghuaFalg = 0;

	/**
	 * Creates and shows the loading dialog only the first time. Calling show() before
	 * setContentView lets the custom layout replace the default alert content. Later calls return
	 * the same instance, whether shown or dismissed, without showing it again.
	 */
	private AlertDialog getLoadingDialog() {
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
		setContentView(R.layout.news_list);
		new SettingStyle(this).pd();
		newsTypeDB = (NewsTypeDB) getIntent().getSerializableExtra("newsTypeDB");
		// Every status update passes through here on the thread that created the handler, which is
		// the main thread because onCreate runs there. The codes are: 0 list load failed, 1 list
		// data changed, 5 no new rows, 6/7 subscribe succeeded/failed, 8/9 local table says
		// subscribed/not subscribed, and 10/11 cancel succeeded/failed.
		handler = new Handler(new Handler.Callback() {
			@SuppressLint("NewApi")
			@Override
            public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(NewsListActivity.this, "数据加载异常", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					myAdpter.notifyDataSetChanged();
					break;
				case 5:
					Toast.makeText(NewsListActivity.this, "已是最新数据", Toast.LENGTH_SHORT).show();
					break;
				case 6:
					flag = 1;
					Toast.makeText(NewsListActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
					subscribe.setBackgroundResource(R.drawable.subscribed);
					break;
				case 7:
					flag = 0;
					Toast.makeText(NewsListActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();
					break;
				case 8:
					flag = 1;
					subscribe.setBackgroundResource(R.drawable.subscribed);
					// Codes 8 and 9 come only from queryIsSubscribed, so the DAO it opened is
					// closed here, after the query has returned.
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
					Toast.makeText(NewsListActivity.this, "取消订阅成功", Toast.LENGTH_SHORT).show();
					subscribe.setBackgroundResource(R.drawable.subscribe);
					break;
				case 11:
					flag = 1;
					Toast.makeText(NewsListActivity.this, "取消订阅失败", Toast.LENGTH_SHORT).show();
					subscribe.setBackgroundResource(R.drawable.subscribed);
					break;
				}
				// This runs for every code, including codes unrelated to paging, so any outcome
				// ends a running header or footer pull animation.
				if (mAbPullToRefreshView != null) {
					mAbPullToRefreshView.onFooterLoadFinish();
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}
				return true;
			}
		});
		// initUI must run first, because initData sets the title view and the list load notifies
		// the adapter, and both are created in initUI.
		initUI();
		initData();

	}

	private void initData() {
		if (newsTypeDB != null) {
			news_list_title.setText(newsTypeDB.getTypename());
		}
		// Both calls start right away. The list request is asynchronous, and the subscription
		// check reports its answer through the handler.
		getTypeLists(page, pagesize);
		queryIsSubscribed();
	}

	private void queryIsSubscribed() {
		// Opens a readable database here. The handler closes it when it processes code 8 or 9.
		channelDao = new SubscribeChannelDao(this);
		channelDao.startReadableDatabase();
		List<SubscribeChannelDB> allSubscribedChannel = channelDao.queryList();
		if (allSubscribedChannel != null && allSubscribedChannel.size() > 0) {
			for (SubscribeChannelDB db : allSubscribedChannel) {
				// The first local row for this channel wins, and the loop returns at once.
				if (newsTypeDB.getTypeid() == db.getTypeid()) {
					// subid is what cancelSubscribeChannel sends. If no local row matched, it
					// keeps its default of 0 until a subscribe reply sets it.
					subid = db.getSubid();
					id=db.get_id();
					handler.sendEmptyMessage(8);
					return;
				}
			}
			// Whether no row matched or the table is empty, the result is reported as not
			// subscribed, which also makes the icon clickable.
			handler.sendEmptyMessage(9);
		} else {
			handler.sendEmptyMessage(9);
		}
	}

	private void getTypeLists(int mypage, int mypagesize) {
		// Makes sure the loading dialog exists. onFinish dismisses it whatever the outcome.
		getLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			// The fields sent are the requested page, the page size, this channel's typeid and a
			// fixed publishflag of 2, encoded as UTF-8 JSON bytes.
			jsonObject.put("page", mypage);
			jsonObject.put("pagesize", mypagesize);
			jsonObject.put("typeid", newsTypeDB.getTypeid());
			jsonObject.put("publishflag", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			byte[] jsonByte = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(jsonByte);
			YzyHttpClient.post(this, "newsList.do", entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						// A reply with a status other than 200 posts no code, so the handler does
						// not run for it. onFinish still dismisses the dialog.
						if (statusCode == 200) {
							Gson gson = new Gson();
							JSONObject js = new JSONObject(content);
							JSONArray mylist = js.getJSONArray("rows");
							// Example: the first load (type 1) returning 10 rows clears the list
							// and sets page to 2. A footer pull then asks for page 2 and, if rows
							// come back, moves page to 3. An empty rows array changes neither the
							// list nor page and posts code 5.
							if (mylist.length() > 0) {
								if (type == 1) {
									list.clear();
									page = 2;
								} else {
									page = page + 1;
								}
								for (int i = 0; i < mylist.length(); i++) {
									NewsDB db = gson.fromJson(mylist.getString(i), NewsDB.class);
										// Each row is deserialized on its own and stamped with
										// this channel's name before it is added.
										db.setTypename(newsTypeDB.getTypename());
										list.add(db);
								}
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(5);
							}
						}
					} catch (JSONException e) {
						// Malformed JSON or a missing rows key posts the load-error code.
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onFinish() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
			finish();
		}

	private void initUI() {
		news_list_title_ll = (LinearLayout) findViewById(R.id.news_list_title_ll);
		two_title_ll = (LinearLayout) findViewById(R.id.two_title_ll);
		two_bg_title = (TextView) findViewById(R.id.two_bg_title);
		two_bg_title_desc = (TextView) findViewById(R.id.two_bg_title_desc);
		// The large header shows the channel name, and shows its description only when the
		// description is non-empty.
		if (newsTypeDB != null) {
			two_bg_title.setText(newsTypeDB.getTypename());
			if (EmptyUtil.IsNotEmpty(newsTypeDB.getTypedesc()))
				two_bg_title_desc.setText(newsTypeDB.getTypedesc());
		}
		two_bg_img = (ImageView) findViewById(R.id.two_bg_img);
		// The screen starts with the large header visible and the compact title bar hidden.
		// Scrolling swaps them.
		news_list_title_ll.setVisibility(View.GONE);
		two_title_ll.setVisibility(View.VISIBLE);
		two_bg_img.setVisibility(View.GONE);
		news_list_title = (TextView) findViewById(R.id.news_list_title);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		subscribe = (ImageView) findViewById(R.id.subscribe);
		subscribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag decides the action, so a tap toggles subscription only after the server's
				// answer has updated flag through the handler.
				if (flag == 0) {
					subscribeChannel();
				} else if (flag == 1) {
					cancelSubscribeChannel();
				}
			}
		});
		// ab_view视图
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		myAdpter = new NewsListAdapter(this, list);
		mListView.setAdapter(myAdpter);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				// The checks run in this order and the first match wins: type 3 opens a topic and
				// type 2 a live page. Then newstype 5 opens the DuiBa page and newstype 7 plays a
				// video. Anything else opens the H5 page if its url is non-empty, otherwise the
				// native article page. For example, an item with type 3 and newstype 7 opens as a
				// topic.
				if ("3".equals(list.get(position).getType())) {
					intent = new Intent(NewsListActivity.this, TopicAcitivity.class);
					intent.putExtra("newsDB", list.get(position));
				} else if ("2".equals(list.get(position).getType())) {
					intent = new Intent(NewsListActivity.this, LiveActivity.class);
					intent.putExtra("newsDB", list.get(position));
				} else if ("5".equals(list.get(position).getNewstype())) {
					intent = new Intent();
					intent.setClass(NewsListActivity.this, DuiBaActivity.class);
					intent.putExtra("navColor", CacheUtil.duibaBgColor);// 顶部背景颜色
					intent.putExtra("titleColor", CacheUtil.duibaTitleColor);// 顶部标题颜色
					// The H5 url is encoded and appended to the redirect parameter.
					intent.putExtra("url", "http://app.example:53808/" + HttpUrlConfig.getNoLoginURL + "?redirect=" + Uri.encode(list.get(position).getH5url()));
				} else if ("7".equals(list.get(position).getNewstype())) {
					// An ACTION_VIEW intent is built only if at least one activity answers the
					// view query below. Otherwise intent stays null and only the toast is shown.
					List<ResolveInfo> videoApps = getVideoApps(NewsListActivity.this);
					if (videoApps.size() > 0) {
						// The view is logged to the server only when a player exists, before the
						// player is launched.
						addNewsLogsInfo(list.get(position).getNewid() + "", list.get(position).getTypeid());
						final Intent media = new Intent(Intent.ACTION_VIEW);
						// This local variable shadows the paging field type, which stays
						// unchanged.
						String type = "video/*";
						Uri uri = Uri.parse(list.get(position).getH5url());
						media.setDataAndType(uri, type);
						intent = media;
					} else {
						Toast.makeText(NewsListActivity.this, "检查到你手机未安装视频播放器，请先安装", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (EmptyUtil.IsNotEmpty(list.get(position).getH5url())) {
						intent = new Intent(NewsListActivity.this, OutjoinActivity.class);
						intent.putExtra("adverturl", list.get(position).getH5url());
						intent.putExtra("newsTitle", list.get(position).getTitle());
						intent.putExtra("newid", list.get(position).getNewid());
					} else {
						intent = new Intent(NewsListActivity.this, NewsInfoActivity.class);
						intent.putExtra("newsDB", list.get(position));
					}
				}
				// no intent when no video player is installed
				if (intent != null) {
					startActivity(intent);
				}
			}

		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 0 is SCROLL_STATE_IDLE, so this runs each time scrolling stops.
				if (scrollState == 0) {
					AnimatorSet animatorSet = new AnimatorSet();
					// The large header fades out and slides up 500 px over 2000 ms. Halfway
					// through, at 1000 ms, the posted runnable hides the header and shows the
					// compact bar.
					animatorSet.playTogether(ObjectAnimator.ofFloat(two_title_ll, "alpha", new float[]{1.0F, 0.25F, 0.0F}), ObjectAnimator.ofFloat(two_title_ll, "translationY", new float[]{0.0F, -500.0F}));
					animatorSet.setDuration(2000L).start();
					handler.postDelayed(new Runnable() {

						@Override
                        public void run() {
							two_title_ll.setVisibility(View.GONE);
							news_list_title_ll.setVisibility(View.VISIBLE);
							if (donghuaFalg == 0)
								ObjectAnimator.ofFloat(news_list_title_ll, "alpha", new float[]{0.0F, 0.25F, 1.0F}).start();
							donghuaFalg = 1;
						}
					}, 1000L);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});
	}

	protected void cancelSubscribeChannel() {
		// Being logged in means having a nonzero cached userid. Otherwise the login screen opens
		// and no request is sent.
		if (!checkLogin()) {
			Toast.makeText(this, "取消订阅，请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("subid", subid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				byte[] jsonByte = jsonObject.toString().getBytes("utf-8");
				ByteArrayEntity entity = new ByteArrayEntity(jsonByte);
				YzyHttpClient.post(this, HttpUrlConfig.cancelSubscribeChannel, entity, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// As in the list request, a non-200 reply posts nothing, so flag and the
						// icon stay as they were.
						if (statusCode == 200) {
							try {
								JSONObject js = new JSONObject(content);
								String result = js.getString("message");
								// Only the message "isok" counts as success. Any other value, a
								// missing message key (getString throws) or bad JSON posts code
								// 11, which restores flag 1 and the subscribed icon.
								if (result != null && result.equals("isok")) {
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
					public void onFailure(int statusCode, Throwable error, String content) {
						handler.sendEmptyMessage(11);
					}

					@Override
					public void onFinish() {
					}
				});
			} catch (UnsupportedEncodingException e) {
				handler.sendEmptyMessage(11);
				e.printStackTrace();
			}
		}
	}

	protected void subscribeChannel() {
		if (!checkLogin()) {
			Toast.makeText(this, "订阅，请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				// Sends the cached userid and this channel's typeid.
				jsonObject.put("userid", CacheUtil.userid);
				jsonObject.put("newstypeid", newsTypeDB.getTypeid());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				byte[] jsonByte = jsonObject.toString().getBytes("utf-8");
				ByteArrayEntity entity = new ByteArrayEntity(jsonByte);
				YzyHttpClient.post(this, HttpUrlConfig.subscribeChannel, entity, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (statusCode == 200) {
							try {
								JSONObject js = new JSONObject(content);
								String result = js.getString("message");
								if (result != null && result.equals("add_success")) {
									// Keeps the subid from the reply for a later cancel. If the
									// reply has no subid, optInt returns the current value, so
									// subid is unchanged.
									subid = js.optInt("subid", subid);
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
					public void onFailure(int statusCode, Throwable error, String content) {
						handler.sendEmptyMessage(7);
					}

					@Override
					public void onFinish() {
					}
				});
			} catch (UnsupportedEncodingException e) {
				handler.sendEmptyMessage(7);
				e.printStackTrace();
			}
		}
	}

	/**
	 * A userid of 0 is treated as logged out.
	 */
	private boolean checkLogin() {
		return CacheUtil.userid != 0;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Append mode asks for the current page, which the last successful reply has already
		// advanced.
		type = 2;
		getTypeLists(page, pagesize);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		type = 1;
		// A refresh always asks for page 1 and, on a non-empty reply, replaces the list.
		page = 1;
		getTypeLists(page, pagesize);
	}

	private void addNewsLogsInfo(String newid, String typeid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("newsid", newid);
			// Logged-in users are identified by name, chosen by platformflag: username when it is
			// "1", nickname otherwise. Guests are identified instead by the cached imei under
			// uniqueStr.
			if (CacheUtil.userid > 0) {
				if ("1".equals(CacheUtil.user.getPlatformflag())) {
					jsonObject.put("username", CacheUtil.user.getUsername());
				} else {
					jsonObject.put("username", CacheUtil.user.getNicker());
				}
			} else {
				jsonObject.put("uniqueStr", CacheUtil.imei);
			}
			jsonObject.put("typeid", typeid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			byte[] jsonByte = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(jsonByte);
			// The reply is only printed, and launching the item does not wait for this request.
			YzyHttpClient.post(this, HttpUrlConfig.addNewsLogsInfo, entity, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					if (statusCode == 200) {
						try {
							JSONObject js = new JSONObject(content);
							System.out.println(js.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
					System.out.println(error.toString());
				}

				@Override
				public void onFinish() {
					System.out.println("f");
				}

			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lists activities that accept ACTION_VIEW with a video MIME type. This is used as the test
	 * for whether any video player is installed.
	 */
	public static List<ResolveInfo> getVideoApps(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, null);
		// startActivity adds CATEGORY_DEFAULT to implicit intents, so requiring it here matches
		// only activities that can receive the later ACTION_VIEW intent.
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("video/*");
		// Returns an empty list when nothing matches, which the caller treats as no player
		// installed.
		return context.getPackageManager().queryIntentActivities(intent, 0);
	}

}
