/*
 * Shows the comments for one news item, fetched page by page from the server as JSON. The fields
 * page, type and total are shared by the pull-to-refresh listeners, onResume and the HTTP
 * callback. refreshTask and onResume restart at page 1 with type 1, while loadMoreTask uses type 2
 * and the current page. The response callback fills the shared list and posts a message to
 * handler, which updates the adapter or shows a toast and then stops both pull indicators.
 */
package com.brivovo.mammoth.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.CommentsAdapter;
import com.brivovo.mammoth.database.Comment;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息详情页的评论列表
 * 
 */
public class CommentsActivity extends BaseActivity {
	private AbPullToRefreshView abPullToRefreshView;
	private ArrayList<Comment> list = new ArrayList<Comment>();
	private ListView listView;
	private CommentsAdapter adapter;
	/**
	 * Next page to request; it advances only when a response actually contains rows.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * On a non-empty response, type 1 replaces the list contents and type 2 appends to them.
	 */
	int type = 1;// 1:下拉刷新 2:上拉加载
	private int newsid = 0;
	private TextView comments_commnetsnum_tv;// 评论数显示
	private ImageView comments_editor_iv;
	private ImageView comments_go_back;
	private int total = 0;
	private AlertDialog loadingDialog = null;

	/**
	 * Only the first call builds and shows the dialog; later calls return the same instance, and
	 * each request's onFinish dismisses it.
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
		setAbContentView(R.layout.comments);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; this id is sent with every request and passed to
		// the write screen.
		newsid = intent.getIntExtra("newsid", 0);
		new SettingStyle(this).pd();
		initUI();
		initData();
	}

	private void initData() {

	}

	/**
	 * 加载组件，设置监听器
	 */
	private void initUI() {
		comments_go_back = (ImageView) findViewById(R.id.comments_go_back);
		comments_commnetsnum_tv = (TextView) findViewById(R.id.comments_commnetsnum_tv);
		abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.comments_mPullRefreshView);
		listView = (ListView) findViewById(R.id.comments_mListView);
		comments_editor_iv = (ImageView) findViewById(R.id.comments_editor_iv);
		adapter = new CommentsAdapter(this, list);
		listView.setAdapter(adapter);
		abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		// 设置进度条的样式
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		comments_editor_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommentsActivity.this, WriteCommentActivity.class);
				intent.putExtra("newid", newsid);
				startActivity(intent);
			}
		});
		comments_go_back.setOnClickListener(new View.OnClickListener() {
			/**
			 * 点击关闭页面
			 */
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	/**
	 * Sends page, pagesize and newid as a UTF-8 JSON body; results reach the UI only through
	 * messages to handler.
	 */
	protected void getNewsComments(int mypage, int mypagesize) {
		getLoadingDialog();// 调用Dialog的方法
		// 设置请求参数
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", mypage);
			jsonObject.put("pagesize", mypagesize);
			jsonObject.put("newid", newsid);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			byte[] b = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(b);
			YzyHttpClient.post(CommentsActivity.this, "newsDiscussList.do", entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String result) {
					try {
						// 判断服务器返回的状态
						if (statusCode == 200) {
							JSONArray mylist;
							Comment comments;
							Gson gson = new Gson();
							JSONObject obj = new JSONObject(result);
							// total changes only when the server field is non-empty, otherwise the
							// previous count is kept.
							if (EmptyUtil.IsNotEmpty(obj.getString("total"))) {
								total = obj.getInt("total");
							}
							mylist = obj.getJSONArray("rows");// 数组
							// Example with pagesize 10: a refresh requests page 1, clears the
							// list, adds its rows and sets page to 2; a following load more
							// requests page 2 and, if rows come back, appends them and sets page
							// to 3.
							if (mylist.length() > 0) {
								if (type == 1) {
									list.clear();
									page = 2;
								} else {
									page += 1;
								}
								for (int i = 0; i < mylist.length(); i++) {
									comments = gson.fromJson(mylist.getString(i), Comment.class);
									list.add(comments);
								}
								// 提交给主线程修改UI
								handler.sendEmptyMessage(1);
							} else {
								// An empty page leaves both list and page unchanged, so the next
								// load more asks for the same page again.
								handler.sendEmptyMessage(5);
							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}

				public void onFailure(int statusCode, Throwable error, String content) {
					handler.sendEmptyMessage(0);
				}

				public void onFinish() {
					// 隐藏对话框
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				};
			});
		} catch (UnsupportedEncodingException e1) {
			handler.sendEmptyMessage(0);
			e1.printStackTrace();
		}
	}

	/**
	 * Message codes: 1 shows the total and redraws the list, 0 reports a load error, 5 reports
	 * that no more comments exist.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 显示评论条数
				comments_commnetsnum_tv.setText(total + "条点评");
				adapter.notifyDataSetChanged();
				break;
			case 0:
				Toast.makeText(CommentsActivity.this, "数据加载异常", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(CommentsActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// 停止刷新和加载
			if (abPullToRefreshView != null) {
				abPullToRefreshView.onFooterLoadFinish();
				abPullToRefreshView.onHeaderRefreshFinish();
			}
		}
	};

	/**
	 * 下拉刷新任务
	 * 
	 */
	protected void refreshTask() {
		type = 1;
		page = 1;
		getNewsComments(page, pagesize);
	}

	/**
	 * 加载更多任务
	 * 
	 */
	protected void loadMoreTask() {
		type = 2;
		getNewsComments(page, pagesize);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 on each resume, which covers the first display after onCreate and
		// returning from WriteCommentActivity so a new comment shows up.
		type = 1;
		page = 1;
		getNewsComments(page, pagesize);
	}
}
