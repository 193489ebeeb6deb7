/*
 * Shows one pull-to-refresh news list, either the home list (flag 1) or one category's list
 * (selected by typeid), and opens the chosen entry's activity on tap. refreshTask and loadMoreTask
 * set the type and page fields, then call getMainShowList, which posts a paged JSON request. The
 * response handler fills the list that the adapter shares, inserting topic, area and hot-news
 * entries, and then sends a message code to the Handler. The Handler refreshes the adapter and
 * closes the pull header and footer. The home list also loads on onActivityCreated, and each
 * fragment reloads whenever it becomes visible.
 */
package com.brivovo.mammoth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.DuiBaActivity;
import com.brivovo.mammoth.activity.LiveActivity;
import com.brivovo.mammoth.activity.NewsInfoActivity;
import com.brivovo.mammoth.activity.NewsListActivity;
import com.brivovo.mammoth.activity.OutjoinActivity;
import com.brivovo.mammoth.activity.Topic02Activity;
import com.brivovo.mammoth.adapter.MainNewsAdapter;
import com.brivovo.mammoth.adapter.MainNewsAdapter02;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.database.NewsPhoto;
import com.brivovo.mammoth.database.NewsTypeDB;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.ApkUpdateUtil;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.m_common.utils.NetUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment{
	
   	/**
   	 * Set in onAttach. It is the context for adapters, toasts, intents and HTTP posts.
   	 */
   	Activity activity;
	private static final String TAG = "NewsFragment";
	
	private String newstypeName="新闻分类";
	private int typeid=0;
	private ListView mListView=null;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private Handler handle;
	MainNewsAdapter mainAdapter;
	MainNewsAdapter02 mainAdapter02;

	
	/**
	 * Backing data for whichever adapter is created. The response handler mutates it in place, so
	 * changes only appear after a Handler message calls notifyDataSetChanged.
	 */
	private ArrayList<NewsDB> list = new ArrayList<NewsDB>();
	/**
	 * Static, so every NewsFragment instance shares it. A home refresh replaces it from
	 * newsTypeList, and category lists read it to place topic entries after matching news.
	 */
	private static ArrayList<NewsTypeDB> ntList = new ArrayList<NewsTypeDB>();
		/**
		 * Hot news from the last home refresh. Each entry is tagged hotFlag 1 and appended once
		 * the list reaches six entries.
		 */
		private ArrayList<NewsDB> hotNewsList = new ArrayList<NewsDB>();
		private NewsTypeDB areaNewsType=null;
	/**
	 * Next page to request. A successful refresh sets it to 2, and each successful load-more adds
	 * one.
	 */
	private int page = 1;
	private int pagesize = 10;
	
	int type = 1;//1=refresh 2=load more
	
	private int falg =1;//1=home page list, otherwise category list
	
	private ApkUpdateUtil au=null;
	
	
	/**
	 * Created once by getLoadingDialog and never set back to null, so only the first category
	 * request of this fragment shows it.
	 */
	private MyDialogFragment loadingDialog=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires arguments to be set. typeid defaults to 0 and flag defaults to 1 (home list).
		Bundle args=getArguments();
		this.newstypeName=args.getString("typename");
		this.typeid=args.getInt("typeid", 0);
		this.falg=args.getInt("flag", 1);
		
		handle = new Handler() {
			// Code 0 means a failed or unparsable response, 1 means new rows, and 5 triggers the
			// up-to-date toast. The toasts appear only in category lists.
			public void handleMessage(Message arg0) {
				switch (arg0.what) {
				case 0:
					if(falg!=1)
						Toast.makeText(activity,"请下拉重新加载数据", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					if (falg == 1){
						mainAdapter02.notifyDataSetChanged();
					}else{
						mainAdapter.notifyDataSetChanged();
					}
					
					break;
				case 5:
					if(falg!=1)
						Toast.makeText(activity,"已是最新数据", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				
				// Runs for every code, so the pull header and footer spinners always stop once a
				// response has been handled.
				if (falg == 1){
					if (mainAdapter02 != null) mainAdapter02.notifyDataSetChanged();
				}else if (mainAdapter != null){
					mainAdapter.notifyDataSetChanged();
				}
				if(mAbPullToRefreshView!=null){
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				}
				
			}
		};
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
		
		mListView=(ListView)view.findViewById(R.id.mListView);
		mListView.setVerticalScrollBarEnabled(true);
		
		// Both adapters wrap the same list, so the response code does not need to know which one
		// is in use.
		if(falg==1){
			mainAdapter02=new MainNewsAdapter02(activity,list,falg);
			mListView.setAdapter(mainAdapter02);
		}else{
			mainAdapter=new MainNewsAdapter(activity,list,falg);
			mListView.setAdapter(mainAdapter);
		}
		
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				
				// The order of checks decides the target. The area category entry (hotFlag 2) is
				// tested first, then the item type ("3" topic, "2" live), then the newstype ("5"
				// and "7"). Hot news carries hotFlag 1, so it falls through to those checks.
				if(list.get(position).getHotFlag() ==2){
					NewsTypeDB nt =new NewsTypeDB();
					if(EmptyUtil.IsNotEmpty(list.get(position).getTypeid())){
						nt.setTypeid(Integer.parseInt(list.get(position).getTypeid()));
					}
					nt.setTypename(list.get(position).getTitle());
					nt.setTypedesc(list.get(position).getSubtilte());
					intent = new Intent(activity,NewsListActivity.class);
					intent.putExtra("newsTypeDB", nt);
				}else if ("3".equals(list.get(position).getType())) {
					intent = new Intent(activity,Topic02Activity.class);
					intent.putExtra("newsDB", (Serializable) list.get(position));
				} else if ("2".equals(list.get(position).getType())
						) {
					intent = new Intent(activity,LiveActivity.class);
					// The live screen receives the title as typename.
					list.get(position).setTypename(list.get(position).getTitle());
					intent.putExtra("newsDB", (Serializable) list.get(position));
				} 
				else if ("5".equals(list.get(position).getNewstype())) {
	   				intent = new Intent();  
	   				intent.setClass(activity, DuiBaActivity.class);
	   				intent.putExtra("navColor", CacheUtil.duibaBgColor);
	   				intent.putExtra("titleColor", CacheUtil.duibaTitleColor);
	   				// The entry's h5url is URI-encoded and passed as the redirect query parameter
	   				// of the no-login address.
	   				intent.putExtra("url", "http://server.example:53808/"+HttpUrlConfig.getNoLoginURL+"?redirect="+Uri.encode(list.get(position).getH5url()));
				}
				else if ("7".equals(list.get(position).getNewstype())) {
					addNewsLogsInfo(list.get(position).getNewid()+"",list.get(position).getTypeid());
					intent = new Intent(Intent.ACTION_VIEW);  
               Uri uri = Uri.parse(list.get(position).getH5url());  
               String type = "video/*";  
               intent.setDataAndType(uri, type); 
            }
				else{
					// Any other entry opens in the web view when it has an h5url and in the native
					// detail screen otherwise.
					if (EmptyUtil.IsNotEmpty(list.get(position).getH5url())) {
						intent = new Intent(activity, OutjoinActivity.class);
						intent.putExtra("adverturl", list.get(position).getH5url());
						intent.putExtra("newsTitle", list.get(position).getTitle());
						intent.putExtra("newid", list.get(position).getNewid());
					} 
					else{
						intent = new Intent(activity, NewsInfoActivity.class);
						intent.putExtra("newsDB", (Serializable) list.get(position));
					}
				}
				startActivity(intent);
			}
    });
		
		mAbPullToRefreshView = (AbPullToRefreshView)view.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Only the home list loads here and creates the update checker. Category lists load only
		// through setUserVisibleHint or a pull.
		if(falg==1){
			au=new ApkUpdateUtil(activity,1);
			refreshTask();
		}
  }
	
	/**
	 * Always requests page 1. The response then clears the list and sets page to 2.
	 */
	protected void refreshTask() {
		this.type = 1;
		this.page = 1;
		getMainShowList(page,pagesize);
	}
	
	/**
	 * Requests the current page without changing it. For example, after a refresh page is 2, and a
	 * successful load-more fetches page 2 and leaves page at 3.
	 */
	protected void loadMoreTask() {
		this.type = 2;
		getMainShowList(page,pagesize);
	}
  
  private void getMainShowList(int mypage, int mypagesize) {
		// When offline, only a toast is shown and no request or Handler message is sent.
		if (NetUtils.isNetworkConnected(MyApplication.getInstance()
				.getBaseContext())) {
			
			if(falg!=1)
				getLoadingDialog();
			
			// The body is this JSON object encoded as UTF-8 bytes. Page fields are common to both
			// lists, and the endpoint and filter fields depend on flag.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("page", mypage);
				jsonObject.put("pagesize", mypagesize);
				String apiUrl ="";
				if (falg == 1){
					apiUrl = "queryIndexNewsList.do";//首页
					jsonObject.put("flag", 1);
				}else{
					apiUrl = "queryNewsInfoByPidList.do";//分类的资讯
					jsonObject.put("typeid", typeid);
					jsonObject.put("publishflag", 2);
					jsonObject.put("flag", 112);
				}
				

				String paramsstr = jsonObject.toString();
				byte[] b = paramsstr.getBytes("utf-8");
				ByteArrayEntity entity = new ByteArrayEntity(b);
				YzyHttpClient.post(activity, apiUrl, entity,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, String arg0) {
								try {
									if (statusCode == 200) {
										Gson gson=new Gson();
										JSONObject obj = new JSONObject(arg0);
										// Reads the type field when the response arrives, not the
										// value it had when the request was sent.
										if (type ==1 ){
											list.clear();
											page = 2;
										}

										if (obj != null
												) {
											if(type == 2)
												page++;
											
											// Only a home refresh reloads categories, hot news and
											// the area type. A load-more reuses the values from
											// the last refresh.
											if(type ==1 &&falg ==1){
												if(obj.has("newsTypeList")){
													JSONArray myntList=obj.getJSONArray("newsTypeList");
													ntList.clear();
													for(int j=0;j<myntList.length();j++){
														NewsTypeDB nt=gson.fromJson(myntList.getString(j), NewsTypeDB.class);
														ntList.add(nt);
																	// Each istop "2" category becomes a topic entry
																	// inserted at index 0, so later ones end up first.
																	// For example, categories A then B give [B, A]
																	// before any rows.
																	if("2".equals(nt.getIstop())&&type ==1){
																		NewsDB zt=new NewsDB();
																		zt.setType("3");
																		zt.setTitle(nt.getTypename());
																		zt.setTypeid(nt.getTypeid()+"");
																		zt.setTypedesc(nt.getTypedesc());
																		if(EmptyUtil.IsNotEmpty(nt.getCreatedate()+"")){
																			zt.setPublishdate(nt.getCreatedate());
																		}
																		zt.setPublishdateStr(nt.getCreatedateStr());
																		NewsPhoto np=new NewsPhoto();
																		np.setAddress(nt.getLogoaddress());
																		np.setCompressionaddress(nt.getLogoaddress());
																		zt.getNewsPicRelaList().add(np);
																		zt.setTypename(newstypeName);
																		zt.setSource(newstypeName);
																		list.add(0, zt);
																	}
													}
												}
												
												if(obj.has("hotNewsList")){
													hotNewsList.clear();
													JSONArray hList =obj.getJSONArray("hotNewsList");
													for(int i=0;i<hList.length();i++){
														NewsDB hNews = gson.fromJson(hList.getString(i), NewsDB.class);
														hNews.setHotFlag(1);
														hotNewsList.add(hNews);
													}
												}
												if (obj.has("areaNewsType")) {
													areaNewsType= gson.fromJson(obj.getString("areaNewsType"), NewsTypeDB.class);
												}
											}
											
											
											JSONArray mylist = obj
													.getJSONArray("rows");
											if (mylist.length() > 0) {
												for (int i = 0; i < mylist.length(); i++) {
													JSONObject jb = mylist.getJSONObject(i);
													NewsDB news= gson.fromJson(mylist.getString(i), NewsDB.class);
													
													// The row's source is shown as its type name.
													news.setTypename(news.getSource());
													list.add(news);

													if (falg == 1) {
														// Overwrites the row's typeid and typedesc with its
														// nested newsType. For type "2" and "3" rows, the
														// category logo becomes the image, and a photo is
														// always inserted at index 0 of the picture list.
														if (jb.has("newsType") && EmptyUtil.IsNotEmpty(jb.getString("newsType"))) {
															JSONObject ntObj = jb.getJSONObject("newsType");
															if (ntObj.has("typeid"))
																news.setTypeid(ntObj.getString("typeid"));
															if (ntObj.has("typedesc"))
																news.setTypedesc(ntObj.getString("typedesc"));
															
															NewsPhoto np;
															if(news.getNewsPicRelaList().size()>0){
																 np = news.getNewsPicRelaList().get(0);
															}else{
																np=new NewsPhoto();
															}
															if ("2".equals(news.getType())) {
																np.setCompressionaddress(ntObj.getString("logoaddress"));
																np.setAddress(ntObj.getString("logoaddress"));
															}else if ("3".equals(news.getType())) {
																np.setCompressionaddress(ntObj.getString("logoaddress"));
																np.setAddress(ntObj.getString("logoaddress"));
															}
															news.getNewsPicRelaList().add(0,np);
														}
														// once six entries are listed, append the area category entry and the hot news
														if(list.size()==6){
															if(areaNewsType!=null){
																NewsDB ntNew=new NewsDB();
																ntNew.setHotFlag(2);
																ntNew.setTitle(areaNewsType.getTypename());
																ntNew.setTypeid(areaNewsType.getTypeid()+"");
																ntNew.setSubtilte(areaNewsType.getTypedesc());
																NewsPhoto np=new NewsPhoto();
																np.setCompressionaddress(areaNewsType.getBgaddress());
																ntNew.getNewsPicRelaList().add(0, np);
																list.add(ntNew);
															}
															if(hotNewsList.size()>0){
																for(int j = 0;j<hotNewsList.size();j++){
																	list.add(hotNewsList.get(j));
																}
															}
														}
													}
													else{
														// In category lists, a topic entry is appended right
														// after any news whose newid equals the position of
														// an istop "1" category in the shared ntList.
														for(int j=0;j<ntList.size();j++){
															NewsTypeDB nt =ntList.get(j);
														if("1".equals(nt.getIstop())&&nt.getPosition().equals(news.getNewid())){
															NewsDB zt=new NewsDB();
															zt.setType("3");
														zt.setTitle(nt.getTypedesc());
														zt.setTypename(nt.getTypename());
														zt.setTypedesc(nt.getTypedesc());
															zt.setTypeid(nt.getTypeid()+"");
														if(EmptyUtil.IsNotEmpty(nt.getCreatedate()+"")){
																zt.setPublishdate(nt.getCreatedate());
															}
														zt.setPublishdateStr(nt.getCreatedateStr());
														NewsPhoto np=new NewsPhoto();
														np.setAddress(nt.getLogoaddress());
														np.setCompressionaddress(nt.getLogoaddress());
														zt.getNewsPicRelaList().add(np);
														zt.setTypename(newstypeName);
														zt.setSource(newstypeName);
														list.add(zt);
														}
													}
													}
												}
												
												handle.sendEmptyMessage(1);
											}else{
												handle.sendEmptyMessage(5);
											}	
										}
								}
								} catch (JSONException e) {
									e.printStackTrace();
									handle.sendEmptyMessage(0);
								}
							}
							

							public void onFailure(int statusCode,
									Throwable error, String content) {
								super.onFailure(statusCode, error, content);
								handle.sendEmptyMessage(0);
								System.out.println("fail");

							};

							@Override
							public void onFinish() {
								// Runs after success or failure. For the home list, it also
								// triggers the version check when CacheUtil.checkState is 0.
								super.onFinish();
								 if (loadingDialog != null)
	           					 {
									 loadingDialog.dismiss();
	           					 }
									if(falg==1&&au!=null&&CacheUtil.checkState==0){
										au.getNewVersion();
									}
								System.out.println("finish");
							};

						});

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(
					MyApplication.getInstance().getBaseContext(),
					"亲，网络不给力哦，请检查网络", Toast.LENGTH_LONG).show();
		}
	}
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the page becomes visible, it reloads from page 1.
		if (isVisibleToUser){
			refreshTask();
		}
		super.setUserVisibleHint(isVisibleToUser);

  }
  private MyDialogFragment getLoadingDialog()
  {
    if (loadingDialog == null){
    	loadingDialog = new MyDialogFragment();
    	// The tag includes typeid, so dialogs of different category fragments are told apart.
    	loadingDialog.show(getFragmentManager(),"loadingDialog"+typeid);
    }
  
    return loadingDialog;
  }
  
  
  /**
   * Posts a view log for a news item. The response is only printed.
   */
  private void addNewsLogsInfo(String newid,String typeid)
  {
    JSONObject jsonObject = new JSONObject();
    try
    {
    	jsonObject.put("newsid", newid);
  		// Logged-in users are identified by username or nickname depending on platformflag.
  		// Anonymous users are identified by the device imei sent as uniqueStr.
  		if(CacheUtil.userid>0)
  {
  	if ("1".equals(CacheUtil.user.getPlatformflag()))
  	  jsonObject.put("username", CacheUtil.user.getUsername());
  	else
  	  jsonObject.put("username", CacheUtil.user.getNicker());
  }
  else
  {
  	jsonObject.put("uniqueStr", CacheUtil.imei);
  }
    jsonObject.put("typeid", typeid);
    
    
    }catch (JSONException e2)
    {
      e2.printStackTrace();
    }
     
    try 
    {
      String paramsstr = jsonObject.toString();
      byte[] b = paramsstr.getBytes("utf-8");
      ByteArrayEntity entity = new ByteArrayEntity(b);
      YzyHttpClient.post(activity, HttpUrlConfig.addNewsLogsInfo, entity, new AsyncHttpResponseHandler() {

        public void onSuccess(int statusCode, String content) 
        {
	      if (statusCode == 200)
	      {
                try
                {
              	  JSONObject js = new JSONObject(content);
                  System.out.println(js.toString());
                }
                catch (JSONException e)
                {
                  e.printStackTrace();
                }
	      }
       }

        public void onFailure(Throwable arg0) {
        	System.out.println(arg0.toString());
        }

        public void onFinish() {
          System.out.println("f");
        }
 
      });
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }   
  }

}
