/*
 * Shows news that match a search keyword passed in the launching intent, in a list that refreshes
 * on pull-down and loads further pages on pull-up. Every fetch goes through queryPushInfoList. It
 * posts a JSON query, and its callback fills the shared list and moves the page counter according
 * to the type field, which the header or footer listener sets just before the call. UI updates go
 * back through a Handler by message code. Tapping an item picks the target screen from the item's
 * type and newstype fields.
 */
package com.brivovo.mammoth.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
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
import com.brivovo.mammoth.adapter.SearchNewsListAdapter;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNewsList extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {

	private ListView listView;
	private ArrayList<NewsDB> list = new ArrayList<NewsDB>();
	private SearchNewsListAdapter adapter;
	private Handler handler;
	/**
	 * Next page to request. A refresh result sets it to 2 and each non-empty load-more result adds
	 * 1, so after a refresh and two loads it is 4.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Read inside the response callback, so it must be set before queryPushInfoList is called, or
	 * the result would clear or append the list wrongly.
	 */
	private int type = 1; //1刷新  2 加载更多
	private ImageView mymessage_go_back;
	private AbPullToRefreshView mAbPullToRefreshView;
	private String keyword = "";
	private AlertDialog loadingDialog = null;
	/**
	 * Creates and shows the dialog on the first call only; later calls return the same instance,
	 * which onFinish dismisses.
	 */
	private AlertDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new AlertDialog.Builder(this).create();
			loadingDialog.show();
			// Set after show() so that the alert's own layout, installed when it is first shown,
			// does not replace this one.
			loadingDialog.getWindow().setContentView(R.layout.alert_loading);
		}
		return loadingDialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.search_news_list);
		keyword = getIntent().getStringExtra("keyword");
		SettingStyle setting = new SettingStyle(this);
		setting.pd();
		// Message codes: 1 redraws the list after new rows arrive, 5 reports that a page came back
		// empty, 0 reports a parse failure, and any other code is ignored.
		handler = new Handler(new Handler.Callback() {
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				case 5:
					Toast.makeText(SearchNewsList.this, "已是最新数据", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Toast.makeText(SearchNewsList.this, "数据加载异常", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				return true;
			}
		});
		// initUI must run first so that the adapter exists before the response to initData's
		// request sends message 1.
		initUI();
		initData();
	}
	private void initUI(){
		
		mymessage_go_back = (ImageView) findViewById(R.id.mymessage_go_back);
		listView = (ListView) findViewById(R.id.mymessage_mlistview);
		//实例化下拉刷新的view
	    mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.mymessage_mpulltorefreshview);
	    mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	    mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	    //设置监听器
	    mAbPullToRefreshView.setOnHeaderRefreshListener(this);
	    mAbPullToRefreshView.setOnFooterLoadListener(this);
		adapter = new SearchNewsListAdapter(this, list);
		listView.setAdapter(adapter);
		
		mymessage_go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Routing order matters: type "3" and "2" win over newstype, then newstype "5" and "7" are
		// checked, then a non-empty h5url, and otherwise the in-app news page opens.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				if("3".equals(list.get(position).getType())){
					intent = new Intent(SearchNewsList.this, TopicAcitivity.class);
					intent.putExtra("newsDB",(Serializable) list.get(position));
				}else if("2".equals(list.get(position).getType())){
					intent = new Intent(SearchNewsList.this, LiveActivity.class);
					intent.putExtra("newsDB",(Serializable) list.get(position));
				}else{
					if("5".equals(list.get(position).getNewstype())){
						intent = new Intent();
						intent.setClass(SearchNewsList.this, DuiBaActivity.class);
						intent.putExtra("navColor", CacheUtil.duibaBgColor);
						intent.putExtra("titleColor",CacheUtil.duibaTitleColor);
						// The item's h5url is URI-encoded so that it survives as a single redirect
						// query parameter.
						intent.putExtra("url","http://news.example:53808/"+HttpUrlConfig.getNoLoginURL+"?redirect="+Uri.encode(list.get(position).getH5url()));
					}else if("7".equals(list.get(position).getNewstype())){//视频
						// The view is logged before the video intent is built; the log request
						// runs asynchronously and its result does not affect navigation.
						addNewsLogsInfo(list.get(position).getNewid()+"", list.get(position).getTypeid());
						intent = new Intent(android.content.Intent.ACTION_VIEW);
						// This local shadows the type field; it is the MIME type for the viewer
						// and leaves the refresh/load mode unchanged.
						String type = "video/*";
						Uri uri = Uri.parse(list.get(position).getH5url());
						intent.setDataAndType(uri, type);
					}else if(EmptyUtil.IsNotEmpty(list.get(position).getH5url())){
						intent = new Intent(SearchNewsList.this, OutjoinActivity.class);
						intent.putExtra("adverturl", list.get(position).getH5url());	
						intent.putExtra("newsTitle", list.get(position).getTitle());	
						intent.putExtra("newid", list.get(position).getNewid());	
					}else{
						intent = new Intent(SearchNewsList.this, NewsInfoActivity.class);
						intent.putExtra("newsDB",(Serializable) list.get(position));
					}
				}
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 获取集合数据
	 */
	private void initData(){
		//获取信息列表
		queryPushInfoList(page,pagesize);
	}
	
	/**
	 * 获取集合数据
	 * @param mypage
	 * @param mypagesize
	 */
	private void queryPushInfoList(int mypage,int mypagesize){
		// Shows the loading dialog; onFinish dismisses it whether the request succeeded or failed.
		getLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page",mypage);
			jsonObject.put("pagesize",mypagesize);
			jsonObject.put("searchTitle",keyword);
			// publishflag is sent as the fixed value 2 with every search.
			jsonObject.put("publishflag",2);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			byte[] bytes = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			YzyHttpClient.post(SearchNewsList.this, "newsList.do", entity, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						if (statusCode == 200) {
						 	Gson gson = new Gson();
						 	JSONObject obj = new JSONObject(content);
						 	// getString throws JSONException when rows is absent; the catch below
						 	// then sends code 0.
						 	if(EmptyUtil.IsNotEmpty(obj.getString("rows"))){
								JSONArray mylist = obj.getJSONArray("rows");
								if(mylist.length()>0){
								 	// Only a non-empty page changes the counter, so after an empty
								 	// result the next pull-up asks for the same page again.
								 	if(type==1){
								 		// A refresh replaces the list, and page becomes 2 because
								 		// this response was page 1.
								 		list.clear();
										page = 2;
								 	}else{
								 		page = page + 1;
								 	}
								 	for(int i = 0;i<mylist.length();i++){
							    		NewsDB news =gson.fromJson(mylist.getString(i),NewsDB.class);
										list.add(news);	
									}
								 	handler.sendEmptyMessage(1);
							 	}else{
							 		handler.sendEmptyMessage(5);
							 	}
						 	}else{
						 		// Shown directly from the callback rather than through the
						 		// handler.
						 		Toast.makeText(SearchNewsList.this, "服务器已是最新数据", Toast.LENGTH_SHORT).show();
						 	}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, java.lang.Throwable error, String content) {
					super.onFailure(statusCode, error, content);
					System.out.print("fail");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Both header and footer are finished because the callback does not track
					// which gesture started the request.
					if (mAbPullToRefreshView != null) {
			            mAbPullToRefreshView.onFooterLoadFinish();
			            mAbPullToRefreshView.onHeaderRefreshFinish();
			        }
					if(loadingDialog!=null){
						loadingDialog.dismiss();
					}
				}
			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Also reached from the back icon's click listener.
		finish();
	}

	//加载更多
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Keeps the current page, which already points past the last loaded page.
		type = 2;
		queryPushInfoList(page, pagesize);
	}

	//刷新
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// page is reset to 1 here; the callback then sets it to 2 when the result is non-empty.
		type = 1;
		page = 1;
		queryPushInfoList(page, pagesize);
	}
	/**
	 * Posts a view-log entry for a news item. A logged-in user (userid above 0) is identified by
	 * username when platformflag is "1" and by nickname otherwise; anyone else is identified by
	 * the device imei. The response is only printed.
	 */
	private void addNewsLogsInfo(String newid, String typeid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("newsid",newid);
			if(CacheUtil.userid>0){
				if("1".equals(CacheUtil.user.getPlatformflag())){
					jsonObject.put("username",CacheUtil.user.getUsername());
				}else{
					jsonObject.put("username",CacheUtil.user.getNicker());
				}
			}else{
				jsonObject.put("uniqueStr",CacheUtil.imei);
			}
			jsonObject.put("typeid",typeid);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			byte[] bytes = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			YzyHttpClient.post(this, HttpUrlConfig.addNewsLogsInfo, entity, new AsyncHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, String content) {
					if (statusCode == 200) {
						JSONObject js;
						try {
							js = new JSONObject(content);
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
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
}
