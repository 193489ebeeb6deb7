/*
 * Shows the logged-in user's collected news in a pull-to-refresh list paged from the server, and
 * opens a news item when its row is tapped. refreshTask and loadMoreTask set type and call
 * getMycollectList, whose callback clears or appends to the shared list and advances page. The
 * callback then posts a code to handler, which refreshes the adapter or shows a toast and closes
 * both pull indicators. Page 1 is fetched from onCreate and again from every onResume.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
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

import com.ab.fragment.AbLoadDialogFragment;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.MycollectAdapter;
import com.brivovo.mammoth.bean.Mycollect;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MycollectActivity extends AbActivity{
	private AbPullToRefreshView mpulltorefreshview;  //下拉刷新
	private ListView mlistview;
	private MycollectAdapter adapter;
	private ImageView mycollect_go_back;
	/**
	 * Backing rows of the adapter; changes appear once message 1 triggers notifyDataSetChanged.
	 */
	private ArrayList<Mycollect> list = new ArrayList<Mycollect>();
	/**
	 * Page that load-more will request: each successful refresh reply sets it to 2, and each
	 * non-empty load-more reply adds 1.
	 */
	private int page=1;//第几页
	private int pagesize=10;//每页几条数据
	private AbLoadDialogFragment abLoadDialogFragment;  
	private Handler handler;
	/**1:下拉刷新    2：上拉加载更多*/
	private int type = 1;
	
	private AlertDialog loadingDialog = null;

	/**
	 * Shows the dialog only when it is first created; later calls return it without showing it.
	 * onFinish dismisses it.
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
		this.setAbContentView(R.layout.mycollect);
		// 设置沉浸式标题栏
		SettingStyle settingStyle = new SettingStyle(this);
		settingStyle.pd();
		
		// Code 1 refreshes the adapter and 2 toasts that nothing is new. Every code, including 0
		// for errors, closes both pull indicators.
		handler=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					adapter.notifyDataSetChanged();
				} else if (msg.what == 2) {
					Toast.makeText(MycollectActivity.this, "已是最新数据",Toast.LENGTH_SHORT).show();
				}
				mpulltorefreshview.onHeaderRefreshFinish();
				mpulltorefreshview.onFooterLoadFinish();
				return false;
			}
		});
		
		// Sends the first request before initUI assigns the adapter and pull view that handler
		// uses when the reply is handled.
		initData();
		initUI();
	}

	private void initData() {
		refreshTask();
	}
	
	private void initUI() {
		mycollect_go_back=(ImageView)findViewById(R.id.mycollect_go_back);
		mpulltorefreshview=(AbPullToRefreshView)findViewById(R.id.mycollect_mpulltorefreshview);
		mlistview=(ListView)findViewById(R.id.mycollect_mlistview);
		adapter=new MycollectAdapter(MycollectActivity.this, list);
		mlistview.setAdapter(adapter);
		
		
		mpulltorefreshview.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mpulltorefreshview.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		mpulltorefreshview.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mpulltorefreshview.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		mycollect_go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MycollectActivity.this.onBackPressed();
			}
		});
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Opens the news detail with a NewsDB that carries only the id; getNewid returns a
				// string that must parse as an int, or parseInt throws.
				Intent in=new Intent(MycollectActivity.this,NewsInfoActivity.class);
				NewsDB n=new NewsDB();
				n.setNewid(Integer.parseInt(list.get(position).getNewid()));
				in.putExtra("newsDB", n);
				startActivity(in);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	private void refreshTask() {
		// Refresh always asks for page 1, whatever page holds.
		type=1;
		getMycollectList(1,pagesize);
	}
	
	private void loadMoreTask() {
		// Load-more asks for page, which the last reply set.
		type=2;
		getMycollectList(page,pagesize); 
	}
	
	/**
	 * 获取我的收藏列表
	 * @param mypage
	 * @param mypagesize
	 */
	private void getMycollectList(int mypage,int mypagesize) {
		ByteArrayEntity entity;
		getLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", mypage);
			jsonObject.put("pagesize", mypagesize);
			// userid is sent as a string, unlike page and pagesize.
			jsonObject.put("userid", CacheUtil.userid + "");
		
			try {
				byte[] bytes = jsonObject.toString().getBytes("utf-8");
			
				entity = new ByteArrayEntity(bytes);
				YzyHttpClient.post(this, "userNewsRelaList.do", entity, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(MycollectActivity.this, "失败", Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(0);
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						System.out.println(content);
						super.onSuccess(statusCode, content);
					
						// A 499 status delivered to onSuccess is treated as a timeout.
						if(statusCode==499){
							Toast.makeText(MycollectActivity.this, "499超时", Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(0);
							
						}else if(statusCode==200){
							Gson gson=new Gson();
							JSONArray mlist;
							// A refresh clears the list and sets page to 2 before the body is
							// parsed, so the list empties even when no rows come back. Example:
							// after pages 1 to 3 have loaded (page is 4), a refresh sends page 1
							// and leaves page at 2.
							if (type==1) {
								list.clear();
								page=2;
							}
							try {
								JSONObject object = new JSONObject(content);
								// 如果返回的数据不为空
								if (EmptyUtil.IsNotEmpty(object.getString("rows"))) {
									mlist =object.getJSONArray("rows");
									if(mlist.length()>0){
										//加载条目数据
										if (type==2) {
											page++;
										}
										for (int i = 0; i < mlist.length(); i++) {
											Mycollect m=gson.fromJson(mlist.getString(i), Mycollect.class);
											list.add(m);
										}
										handler.sendEmptyMessage(1);
									}else{
										// 最后没有更多数据
										handler.sendEmptyMessage(2);
									}
								}else{
									// 最后没有更多数据
									handler.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				});
			
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate on first start, so opening the screen sends two
		// page-1 requests; returning from the news detail reloads page 1.
		refreshTask();
	}
}
