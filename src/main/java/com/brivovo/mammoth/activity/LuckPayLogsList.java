/*
 * Shows the draw log records of one draw (drawid from the launching Intent) in a pull-to-refresh
 * list that pages through a server list. Three actions fetch page 1: pulling down, the first load
 * and switching the segmented tab; pulling up fetches the next page. getTypeLists posts the
 * request, and its callback fills the shared list field, advances page and reports back through
 * handler, which refreshes the adapter, shows a toast and closes both pull indicators. type and
 * userid are set before each request and read again when the reply arrives. Tapping a record of
 * the logged-in user that lacks phone or contacts opens a dialog that posts the new values and
 * patches that row in place.
 */
package com.brivovo.mammoth.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_mine.LoginActivity;
import com.brivovo.mammoth.adapter.LuckPayLogsListAdapter;
import com.brivovo.mammoth.database.DrawLogsDB;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.SegmentedGroup;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckPayLogsList extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener ,AbPullToRefreshView.OnFooterLoadListener{
	/**
	 * The adapter holds the same list object, so changes to list appear once notifyDataSetChanged
	 * is called.
	 */
	private LuckPayLogsListAdapter myAdpter;
	private SegmentedGroup segmented2;
	
	private ImageView back_btn;
	
	/**
	 * Sent with every list request; 0 when the launching Intent carries no "drawid" extra.
	 */
	private int drawid = 0;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	
	/**
	 * Backing rows of the ListView: the list reply clears or appends to it, and the edit dialog
	 * updates entries by position.
	 */
	private ArrayList<DrawLogsDB> list = new ArrayList<DrawLogsDB>();
	/**
	 * Next page to request. A page-1 reply with rows sets it to 2 and each further non-empty reply
	 * adds 1, so after pages 1 and 2 have loaded it is 3.
	 */
	private int page = 1;
	private int pagesize = 10;
	
	/**
	 * Filter used by refresh and load-more: 0 sends no userid field (every user's records), a
	 * positive value limits the list to that user. Only the tab buttons change it.
	 */
	private int userid = 0;
	
	/**
	 * Receives 1 (rows added), 5 (no rows) or 0 (error) from getTypeLists.
	 */
	private Handler handler;
	
	/**1:下拉刷新    2：上拉加载更多*/
	private int type = 1;
	
	private AlertDialog loadingDialog = null;

	/**
	 * Creates and shows the dialog on the first call only; later calls return the same instance
	 * without calling show again. getTypeLists' onFinish dismisses it.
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
		setContentView(R.layout.luck_pay_logs_list);
		// 设置沉浸式标题栏
		SettingStyle settingStyle = new SettingStyle(this);
		settingStyle.pd();
		
		drawid = this.getIntent().getIntExtra("drawid", 0);
		
		// Every message, unknown codes included, ends with both pull indicators closed, so the
		// list can be pulled again whichever gesture started the load.
		handler = new Handler(new Handler.Callback() {
			@Override
			@SuppressLint("NewApi")
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 刷新数据成功
					myAdpter.notifyDataSetChanged();
					break;
				case 0:// 网络异常
					Toast.makeText(LuckPayLogsList.this, "数据加载异常", Toast.LENGTH_SHORT)
							.show();
					break;
				case 5:// 已是最新数据
					Toast.makeText(LuckPayLogsList.this, "已是最新数据", Toast.LENGTH_SHORT)
							.show();
					// The adapter is notified even with no rows, because a refresh with no results
					// has just cleared the list.
					myAdpter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				if (mAbPullToRefreshView != null) {
					// 加载完毕
					mAbPullToRefreshView.onFooterLoadFinish();
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}
				return true;
			}
		});
		
		initUI();
		initData();
	}
	
	private void initData(){
		// First load: page 1 for all users; type still holds its start value 1, so the reply
		// replaces the list.
		getTypeLists(page,pagesize,0);
	}

	private void initUI() {
		segmented2 = (SegmentedGroup) findViewById(R.id.segmented2);
		segmented2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// "All records" tab: drops the user filter and reloads from page 1.
				case R.id.button1:
					type = 1;
					page = 1;
					userid=0;
					getTypeLists(page,pagesize,userid);
					break;
				case R.id.button2:
					// When no user is logged in, page, type, the filter and the list stay as they
					// were, so load-more goes on from the list shown.
					if (CacheUtil.userid>0) {
						type = 1;
						page = 1;
						userid=CacheUtil.userid;
						getTypeLists(page,pagesize,userid);
					}else{
						Toast.makeText(LuckPayLogsList.this, "你暂未登录，请先登录后查询", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(LuckPayLogsList.this,LoginActivity.class);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});
		
		back_btn=(ImageView)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// ListView
		mListView = (ListView) findViewById(R.id.mListView);

		myAdpter = new LuckPayLogsListAdapter(this,list);
		mListView.setAdapter(myAdpter);
		
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				final DrawLogsDB n = list.get(position);
				
				// Editing is offered only when the record lacks phone or contacts and belongs to
				// the logged-in user (userid above 0); tapping a complete record does nothing.
				if(EmptyUtil.IsNotEmpty(n.getPhone())&&EmptyUtil.IsNotEmpty(n.getContacts())){
					
				}else{
					if (CacheUtil.userid == n.getUserid()) {
						if (CacheUtil.userid > 0) {
							showTipsUI("信息修改",n,position);
						}
					}
				}
			}
		});
	}
	
	/**
	 * 弹出窗
	 * 
	 * @param tipStr
	 *            提示标题
	 * @param n
	 *            要修改的抽奖记录
	 * @param position
	 *            记录在列表中的位置
	 */
	private void showTipsUI(String tipStr,final DrawLogsDB n,final int position) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		
		// Clearing these flags lets the dialog's EditTexts take focus and raise the soft keyboard,
		// which the next line asks to show.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		window.setContentView(R.layout.exit_app_tip);
		
		final EditText tip_user_name = (EditText) window.findViewById(R.id.tip_user_name);
		final EditText tip_user_port = (EditText) window.findViewById(R.id.tip_user_port);
		
		// Prefills whichever of the two values the record already has.
		if (EmptyUtil.IsNotEmpty(n.getPhone())) {
			tip_user_name.setText(n.getPhone());
		}
		if (EmptyUtil.IsNotEmpty(n.getContacts())) {
			tip_user_port.setText(n.getContacts());
		}
		
		TextView tip_str = (TextView) window.findViewById(R.id.tip_str);
		tip_str.setText(tipStr);
		
		TextView ok = (TextView) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked again at confirm time, and both trimmed fields must be
				// non-empty before the update is sent.
				if (CacheUtil.userid>0) {
					String phone=tip_user_name.getText().toString().trim();
					String contacts=tip_user_port.getText().toString().trim();
					if (EmptyUtil.IsNotEmpty(phone)&&EmptyUtil.IsNotEmpty(contacts)) {
						updateDrawLogs(phone,contacts,n.getLogid(),position);
					}else{
						Toast.makeText(LuckPayLogsList.this, "手机号和联系人输入内容不能为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(LuckPayLogsList.this, "修改信息请先登录", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(LuckPayLogsList.this,LoginActivity.class);
					startActivity(intent);
				}
				
			}

			// Posts phone, contacts and logid as a UTF-8 JSON body. On an HTTP 200 reply whose
			// "message" is "update_success" it writes the values into the list entry at position
			// and refreshes the adapter; any other message gives a failure toast. The dialog
			// closes on any 200 reply and stays open on network failure or a JSON error, so the
			// user can try again.
			private void updateDrawLogs(final String phone,final String contacts,int logid,final int postion) {
				getLoadingDialog();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("phone",phone);
					jsonObject.put("contacts", contacts);
					jsonObject.put("logid", logid);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				byte[] bytes;
				try {
					bytes = jsonObject.toString().getBytes("utf-8");
					ByteArrayEntity entity = new ByteArrayEntity(bytes);
					
					YzyHttpClient.post(LuckPayLogsList.this, HttpUrlConfig.updateDrawLogs, entity,
							new AsyncHttpResponseHandler() {
								
						@Override
						public void onFinish() {

						}

						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								if (statusCode == 200) {
									Gson gson = new Gson();
									JSONObject jsonObject = new JSONObject(content);
									String message = jsonObject.getString("message");
									if ("update_success".equals(message)) {

										// Patches the row locally instead of fetching the list
										// again.
										list.get(position).setPhone(phone);
										list.get(position).setContacts(contacts);
										myAdpter.notifyDataSetChanged();
										Toast.makeText(LuckPayLogsList.this, "恭喜你信息修改成功",
												Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(LuckPayLogsList.this, "信息修改失败，请重新操作",
												Toast.LENGTH_SHORT).show();
									}
									dlg.cancel();
								}
							} catch (JSONException e) {
								Toast.makeText(LuckPayLogsList.this, "信息修改失败，请重新操作",Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
							Toast.makeText(LuckPayLogsList.this, "信息修改失败，请重新操作",
									Toast.LENGTH_SHORT).show();
						}
					});
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					Toast.makeText(LuckPayLogsList.this, "信息修改失败，请重新操作", Toast.LENGTH_SHORT).show();
				}
			}
		});

		TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView v) {
		// Requests the current page value, which already points past the last page loaded.
		type = 2;
		getTypeLists(page,pagesize,userid);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView v) {
		// Restarts from page 1 and keeps the current user filter.
		type = 1;
		page = 1;
		getTypeLists(page,pagesize,userid);
	}
	
	/**
	 * 获取抽奖记录列表
	 * 
	 * @param mypage
	 * @param mypagesize
	 * @param userid 查询是登录用户还是所有人
	 * */
	private void getTypeLists(int mypage, int mypagesize,int userid) {
		// Request body: page, pagesize, drawid, isdraw fixed at 1, and userid only when it is
		// positive.
		getLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", mypage);
			jsonObject.put("pagesize", mypagesize);
			jsonObject.put("drawid", drawid);
			jsonObject.put("isdraw", 1);
			if (userid >0) {
				jsonObject.put("userid", userid);
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		byte[] bytes;
		try {
			bytes = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);

			YzyHttpClient.post(this, HttpUrlConfig.drawLogsList, entity,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFinish() {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								if (statusCode == 200) {
									Gson gson = new Gson();
									JSONArray mylist;
									JSONObject jsonObject = new JSONObject(
											content);
									mylist = jsonObject.getJSONArray("rows");
									// With rows, a refresh (type 1) replaces the list and sets
									// page to 2, while a load-more appends and adds 1. Example: a
									// load-more while page is 3 requests page 3 and leaves page at
									// 4.
									if (mylist.length() > 0) {
										if (type == 1) {
											list.clear();
											page = 2;
										} else {
											page++;
										}
										for (int i = 0; i < mylist.length(); i++) {
											DrawLogsDB news = gson.fromJson(
													mylist.getString(i),
													DrawLogsDB.class);
											
											list.add(news);
										}
										handler.sendEmptyMessage(1);
									} else {
										// With no rows, a refresh (type 1, page still 1) clears
										// the list so an empty filtered result shows no old rows;
										// an empty load-more keeps both list and page unchanged.
										if (type == 1) {
											if (page == 1) {
												list.clear();
											}
										}
										handler.sendEmptyMessage(5);
									}
								}
							} catch (JSONException e) {
								// A reply that cannot be parsed, or has no "rows" array, is
								// reported as a load error.
								handler.sendEmptyMessage(0);
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							// On network failure the list and page stay as they were; only the
							// toast and indicator reset happen.
							handler.sendEmptyMessage(0);
						}
					});
		} catch (UnsupportedEncodingException e1) {
			handler.sendEmptyMessage(0);
			e1.printStackTrace();
		}
	}
}
