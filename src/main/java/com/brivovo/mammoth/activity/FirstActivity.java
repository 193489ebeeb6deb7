/*
 * Runs a splash screen that shows an image, fetches startup data and then opens HomeActivity. Its
 * onAnimationEnd listener finishes this screen and starts HomeActivity with extras. When a network
 * is present, getTypeLists02 requests the news type list, stores the rows through NewsTypeDao and
 * passes any coverList to downloadPic, which sets the cover, ad and display-time fields and may
 * fetch the cover bitmap into CacheUtil.converBitmap. The callbacks coordinate through the shared
 * flag counter: every handler message re-checks flag and starts the animation once it is at least
 * 2. For that reason each finishing path sets flag and then sends a message. The fields that
 * HomeActivity receives are written by these callbacks and read only when the animation ends.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.NewsTypeDB;
import com.brivovo.mammoth.database.NewsTypeDao;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.m_common.utils.NetUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends AbActivity {
	Animation mAnimation;
	ImageView login_loading;
	Handler handler; 
	/**
	 * The editor comes from MyApplication's shared preferences when the object is built, so its
	 * writes to "coverid" and "appDonloadState" persist across launches.
	 */
	SharedPreferences.Editor editor = MyApplication.mammoth_setting_config.edit();
	private String phone = "",pwd = "";
	/**
	 * Collects every parsed type row across responses; the code here only appends to it.
	 */
	private ArrayList<NewsTypeDB> lists = new ArrayList<NewsTypeDB>();
	/**
	 * Starts as a drawable URI, so HomeActivity gets a local image unless a cover response
	 * supplies an address, in which case it becomes the remote image URL.
	 */
	private String picPath = "drawable://2130837656",picNane;  //大图地址
	/**
	 * Acts as a gate for the handler, which starts the animation only once this is at least 2.
	 * Most paths set it straight to 2, while getMainPhoto's onFinish and download add one to it.
	 */
	private int flag = 0;  //请求结束标记
	private String newid = "";   //新闻ID
	private String adverturl = "";   //广告地址
	private String drawurl = "";   //图片抽奖地址
	/**
	 * The default of 5 holds unless the cover's showtime is non-empty, in which case it is parsed
	 * with Integer.parseInt.
	 */
	private int  showtime = 5;  //启动画面停留时间
	/**
	 * Holds the cover id saved on the previous launch; a newly received cover is applied only if
	 * its id is greater than or equal to this value.
	 */
	private float coverid = 0;      //启动页覆盖ID
	/**
	 * This is replaced in onCreate before initData runs, so the install log sends the package's
	 * real version name.
	 */
	private String version = "1.0.0";
	
	/**
	 * Returns the installed package's versionName, keeping "1.0.0" if the package lookup throws
	 * NameNotFoundException.
	 */
	private String getVersionName(){
		String version = "1.0.0";
		//获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		//getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			version = packInfo.versionName;
			int code = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		
		// Every message value ends up in the same flag check, because the switch treats 0, 1, 2
		// and any other what alike; returning true marks the message as handled.
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch(msg.what){
					case 0: 
						;break;
					case 1:
						break;
					case 2:
						;
						break;
					default: break;
				}
				
				// 所有请求结束后开启动画
				if(flag >= 2){
					// Starting the animation leads to onAnimationEnd, which finishes this activity
					// and opens HomeActivity, so a path that never sets flag to 2 and sends a
					// message leaves the splash screen showing.
					login_loading.startAnimation(mAnimation);
				}
				
				return true;
			}
		});
		
		// The version must be set before initData, because saveAppDownloadLogs reads it when
		// building its request.
		version = getVersionName();
		
		initData();
		
	}
	
	/**
	 * The stored coverid is read first, because downloadPic compares incoming covers against it.
	 * The image view and the animation are set up before any request starts, so a queued handler
	 * message can always start the animation.
	 */
	private void initData(){
		coverid = MyApplication.mammoth_setting_config.getFloat("coverid", 0);
		// A state of 0 means the install has not been logged yet. It turns to 1 only after the
		// server answers "add_success", so a failed attempt is repeated on the next launch.
		if(MyApplication.mammoth_setting_config.getInt("appDonloadState", 0) == 0){
			// 提交数据
			saveAppDownloadLogs();
		}
		
		login_loading = (ImageView)findViewById(R.id.first);
		
		mAnimation = AnimationUtils.loadAnimation(this,R.anim.wmh);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// The extras are read at this moment, so HomeActivity receives whatever values the
			// callbacks set before the animation ran.
			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束后，跳转页面
				finish();
				Intent intent = new Intent(FirstActivity.this,HomeActivity.class);
				intent.putExtra("picPath", picPath);
				intent.putExtra("newid", newid);
				intent.putExtra("adverturl", adverturl);
				intent.putExtra("drawurl", drawurl);
				intent.putExtra("showtime", showtime);
				startActivity(intent);
			}
		});
		
    	// With no network, flag is set to 2 and a message is sent at once, so the splash animates
    	// and HomeActivity opens with the default field values.
    	if(NetUtils.isNetworkConnected(this)){
    		getTypeLists02();
    	}else{
    		Toast.makeText(this, "网络不给力，请检查网络！", Toast.LENGTH_SHORT).show();
    		flag = 2;
    		handler.sendEmptyMessage(1);
    	};
		
	}
	
	/**
	 * Posts a UTF-8 JSON body of {uniqueStr: device IMEI from CacheUtil, phonetype: 2, version}.
	 * It does not touch flag or the handler, so it never holds back the splash.
	 */
	private void saveAppDownloadLogs(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uniqueStr", CacheUtil.imei);
			jsonObject.put("phonetype", 2);
			jsonObject.put("version", version);
			
			byte[] bytes = null;
			
			try {
				bytes = jsonObject.toString().getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			
			YzyHttpClient.post(this, HttpUrlConfig.saveAppDownloadLogs, entity, 
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							
							try {
								JSONObject jsonObject = new JSONObject(content);
								String message = jsonObject.getString("message");
								// Only this exact message marks the install as logged; any other
								// reply, or an unparsable one, leaves the state at 0.
								if("add_success".equals(message)){
									editor.putInt("appDonloadState", 1);
									editor.commit();
								};
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							System.out.println("s");
						}
						
						@Override
			            public void onFinish() {
			                super.onFinish();
			                System.out.println("f");
			            }
						
						@Override
			            public void onFailure(int statusCode, Throwable error, String content) {
			                super.onFailure(statusCode, error, content);
			                System.out.println("fail");
			            }
						
					});
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
	}
	
	/**
	 * Parses the coverList string as a JSON array and uses only its first element. For example,
	 * with a stored coverid of 3, a cover with id 5 is applied, while a cover with id 2 is
	 * skipped: the defaults stay and flag becomes 2.
	 */
	private void downloadPic(String content){
		// 下载大图
		try {
			JSONArray lists = new JSONArray(content);
			if(lists.length() > 0){
				JSONObject jb = (JSONObject) lists.get(0);
				
				// The new coverid is saved before the comparison. The comparison still uses the
				// field read in initData, so it tests against the previous launch's value.
				editor.putFloat("coverid", jb.getInt("coverid")).commit();
				
				if(coverid <= jb.getInt("coverid")){
					adverturl = jb.getString("adverturl");
					if(EmptyUtil.IsNotEmpty(adverturl) && !adverturl.startsWith("http")){
						adverturl = "http://"+adverturl;
					};
					if(jb.has("drawurl")){
						drawurl = jb.getString("drawurl");
					};
					newid = jb.getString("newid");
					String time = jb.getString("showtime");
					if(EmptyUtil.IsNotEmpty(time)){
						showtime = Integer.parseInt(time);
					};
					if(EmptyUtil.IsNotEmpty(jb.getString("address"))){
						String address = jb.getString("address");
						picPath = "http://cover.example:53808/"+ jb.getString("address");
						// The name keeps the leading slash, so "a/b/c.jpg" gives "/c.jpg"; an
						// address without a slash is used whole as the name.
						picNane = address.substring(Math.max(0, address.lastIndexOf("/")), address.length());
						
						// Flag is set before the image load starts, but the message comes from the
						// loader callback, so the animation waits until the load completes or
						// fails.
						flag = 2;
						
						// 检测是否已缓存大图
						if(CacheUtil.converBitmap == null){
							// 调用imageLoader 获取
							ImageLoader.getInstance().loadImage(picPath, new ImageLoadingListener() {
				            	@Override
				            	public void onLoadingStarted(String arg0, View arg1) {
				            	
				            	}
				            	@Override
				            	public void onLoadingFailed(String arg0, View arg1,
				            			FailReason arg2) {
				            		// A failed load still sends a message, so the splash moves on
				            		// and HomeActivity gets picPath pointing at the remote
				            		// image.
				            		handler.sendEmptyMessage(2);
				            	}
				            	@Override
				            	public void onLoadingComplete(String arg0, View arg1,
				            			Bitmap arg2) {
				            		CacheUtil.converBitmap = arg2;
					            	handler.sendEmptyMessage(2);
					            }
					            
				            	@Override
				            	public void onLoadingCancelled(String arg0, View arg1) {
				            		
				            	}
				            });
						}else{
							handler.sendEmptyMessage(2);
						};
					}else{
						flag = 2;
		            	handler.sendEmptyMessage(2);
					};
					
				}else{
					flag = 2;
					handler.sendEmptyMessage(2);
				};
			}else{
				// An empty cover array still sets flag to 2 and sends a message, so the splash
				// continues with the default fields.
				flag = 2;
				handler.sendEmptyMessage(5);
			};
		} catch (JSONException e) {
			e.printStackTrace();
			flag = 2;
        	handler.sendEmptyMessage(2);
		}
		
	}
	
	
	/**
	 * Posts page 1 with pagesize 10000 and flag 211 to newsTypeList.do. On a 200 response it
	 * stores the type rows and hands the cover data to downloadPic.
	 */
	private void getTypeLists02(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", 1);
			jsonObject.put("pagesize", 10000);
			jsonObject.put("deleteflag", 1);  //deleteflag	number	是否删除（1：正常2：删除）		
			jsonObject.put("flag", 211);
			jsonObject.put("sortflag", 1);    //排列顺序(-1：逆向 1:顺序)
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		byte[] bytes = null;
		try {
			bytes = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			
			YzyHttpClient.post(FirstActivity.this, "newsTypeList.do", entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						if (statusCode == 200) {
							NewsTypeDao ntDao = new NewsTypeDao(FirstActivity.this);
							ntDao.startWritableDatabase(false);
							
							JSONObject js = new JSONObject(content);
							JSONArray lists = js.getJSONArray("rows");
							
							// If coverList is present and non-empty, downloadPic sends its own
							// message. Otherwise flag is set to 2 here without a message, and
							// onFinish's message 0 then triggers the check.
							if(lists.length() > 0){
								// 获取pic
								if(js.has("coverList")){
									if(EmptyUtil.IsNotEmpty(js.getString("coverList"))){
										downloadPic(js.getString("coverList"));	
									}else{
										flag = 2;
									}
								}else{
									flag = 2;
								}
								
								List<NewsTypeDB> dateList = new ArrayList<NewsTypeDB>();
								for (int i = 0; i < lists.length(); i++) {
									JSONObject jb = (JSONObject) lists.get(i);
									if(jb != null){
										// Rows with a typeid of 1 or less are skipped, and a pid
										// of "" or "null" is stored as 0.
										if(jb.getInt("typeid") > 1){
											NewsTypeDB nt = new NewsTypeDB();
											nt.setTypeid(jb.getInt("typeid"));
											String pidStr = jb.getString("pid");
											if("".equals(pidStr) || pidStr == null || "null".equals(pidStr)){
												nt.setPid(0);
											}else{
												nt.setPid(Integer.parseInt(pidStr));
											}
											nt.setLogoaddress(jb.getString("logoaddress"));
											nt.setBgaddress(jb.getString("bgaddress"));
										    nt.setTypeaddress(jb.getString("typeaddress"));
										    nt.setTypename(jb.getString("typename"));
										    nt.setTypedesc(jb.getString("typedesc"));
										    nt.setTypeflag(jb.getInt("typeflag"));
										    nt.setTypeurl(jb.getString("url"));
										    FirstActivity.this.lists.add(nt);
										    dateList.add(nt);
										}
									};
								}
								
								// databaseList() names the app's database files, so the stored
								// types are replaced only when at least one such file exists.
								if(databaseList().length > 0){
									ntDao.deleteAll();
									ntDao.insertList(dateList);
								};
								ntDao.closeDatabase(); 
							}else{
								// An empty rows array sets flag to 2 so the splash is not left
								// waiting.
								flag = 2;
								handler.sendEmptyMessage(5);
							};
						}
					} catch (JSONException e) {
						flag = 2;
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
	
				@Override
	            public void onFailure(int statusCode, Throwable error, String content) {
					flag = 2;
					handler.sendEmptyMessage(0);
	            }
				
				@Override
				public void onFinish() {
					// Sent after success or failure, this message makes the handler re-check flag
					// even on paths that changed flag without sending anything.
					handler.sendEmptyMessage(0);
				}
			});
		} catch (UnsupportedEncodingException e1) {
			// This path sends a message but leaves flag unchanged.
			handler.sendEmptyMessage(0);
			e1.printStackTrace();
		}
		
		
	}
	 
	/**
	 * Sends the same list request with flag 4 and stores fewer fields per row. Its onFinish chains
	 * into getMainPhoto, so the cover is requested only after the list call ends.
	 */
	private void getTypeLists(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", 1);
			jsonObject.put("pagesize", 10000);
			jsonObject.put("deleteflag", 1);  //deleteflag	number	是否删除（1：正常2：删除）		
			jsonObject.put("flag", 4);
			jsonObject.put("sortflag", 1);    //排列顺序(-1：逆向 1:顺序)
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		byte[] bytes = null;
		try {
			bytes = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			
			YzyHttpClient.post(FirstActivity.this, "newsTypeList.do", entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						if (statusCode == 200) {
							NewsTypeDao ntDao = new NewsTypeDao(FirstActivity.this);
							ntDao.startWritableDatabase(false);
							JSONObject js = new JSONObject(content);
							JSONArray lists = js.getJSONArray("rows");
							if(lists.length() > 0){
								// The existing rows are deleted before the new rows are parsed.
								ntDao.deleteAll();
								List<NewsTypeDB> dateList = new ArrayList<NewsTypeDB>();
								for (int i = 0; i < lists.length(); i++) {
									JSONObject jb = (JSONObject) lists.get(i);
									if(jb != null){
										if(jb.getInt("typeid") > 1){
											NewsTypeDB nt = new NewsTypeDB();
											nt.setTypeid(jb.getInt("typeid"));
											String pidStr = jb.getString("pid");
											if("".equals(pidStr) || pidStr == null || "null".equals(pidStr)){
												nt.setPid(0);
											}else{
												nt.setPid(Integer.parseInt(pidStr));
											}
									 
										    nt.setTypeaddress(jb.getString("typeaddress"));
										    nt.setTypename(jb.getString("typename"));
										    nt.setTypeflag(jb.getInt("typeflag"));
										    nt.setTypeurl(jb.getString("url"));
										    FirstActivity.this.lists.add(nt);
										    dateList.add(nt);
										}
									};
								}
								if(databaseList().length > 0){
									ntDao.insertList(dateList);
								};
								handler.sendEmptyMessage(1);
								ntDao.closeDatabase(); 
							}else{
								handler.sendEmptyMessage(5);
							};
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(0);
						flag = 2;
						e.printStackTrace();
					}
				}
	
				@Override
	            public void onFailure(int statusCode, Throwable error, String content) {
					handler.sendEmptyMessage(0);
	            }
				
				@Override
				public void onFinish() {
					// getMainPhoto runs after the list request finishes, whether it succeeded or
					// failed.
					getMainPhoto();
					handler.sendEmptyMessage(0);
				}
			});
		} catch (UnsupportedEncodingException e1) {
			handler.sendEmptyMessage(0);
			e1.printStackTrace();
		}
		
		
	}
	
	// 获取大图
	private void getMainPhoto(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pagesize", 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			byte[] bytes = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			
			// HttpUrlConfig.coverList is the endpoint, and the cover is read from the response's
			// "rows" array.
			YzyHttpClient.post(FirstActivity.this, HttpUrlConfig.coverList, entity, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					if (statusCode == 200) {
						try {
							JSONObject js = new JSONObject(content);
							JSONArray lists = js.getJSONArray("rows");
							if(lists.length() > 0){
								JSONObject jb = (JSONObject) lists.get(0);
								editor.putFloat("coverid", jb.getInt("coverid")).commit();
								
								if(coverid <= jb.getInt("coverid")){
									adverturl = jb.getString("adverturl");
									if(EmptyUtil.IsNotEmpty(adverturl) && !adverturl.startsWith("http")){
										adverturl = "http://"+adverturl;
									};
									newid = jb.getString("newid");
									String time = jb.getString("showtime");
									if(EmptyUtil.IsNotEmpty(time)){
										showtime = Integer.parseInt(time);
									};
									if(EmptyUtil.IsNotEmpty(jb.getString("address"))){
										String address = jb.getString("address");
										picPath = "http://cover.example:53808/"+ jb.getString("address");
										picNane = address.substring(Math.max(0, address.lastIndexOf("/")), address.length());
										
										flag = 2;
										// 检测是否已缓存大图
										if(CacheUtil.converBitmap == null){
											// 调用imageLoader 获取
											ImageLoader.getInstance().loadImage(picPath, new ImageLoadingListener() {
								            	@Override
								            	public void onLoadingStarted(String arg0, View arg1) {
								            	
								            	}
								            	@Override
								            	public void onLoadingFailed(String arg0, View arg1,
								            			FailReason arg2) {
								            		handler.sendEmptyMessage(2);
								            	}
								            	@Override
								            	public void onLoadingComplete(String arg0, View arg1,
								            			Bitmap arg2) {
								            		CacheUtil.converBitmap = arg2;
								            	handler.sendEmptyMessage(2);
								            }
								            	
								            	@Override
								            	public void onLoadingCancelled(String arg0, View arg1) {
								            		
								            	}
								            });
										}else{
											handler.sendEmptyMessage(2);
										};
									}else{
										flag = 2;
						            	handler.sendEmptyMessage(2);
									};
								}else{
									flag = 2;
					            	handler.sendEmptyMessage(2);
								}
							}else{
								// Here the message is queued before flag is set to 2; the handler
								// runs later on the main thread and so sees flag at 2.
								handler.sendEmptyMessage(5);
								flag = 2;
			            	}
						} catch (JSONException e) {
							e.printStackTrace();
							flag = 2;
			            	handler.sendEmptyMessage(2);
						}
					}
				}
				
				@Override
	            public void onFailure(Throwable error, String content) {
	                super.onFailure(error, content);
	                flag = 2;
	            	handler.sendEmptyMessage(2);
	            }

				@Override
				public void onFinish() {
					super.onFinish();
					// This adds one to flag after the success or failure handling, so a value
					// already at 2 rises to 3 and still passes the handler's check of at least 2.
					flag += 1;
				}
				
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the cover from the image host into HttpUrlConfig.cacheDir plus picnane, with the
	 * resume and rename options both set to true. Success and failure each add one to flag, so two
	 * finished downloads starting from 0 reach the handler's threshold of 2.
	 */
	private void download(String address,String picnane){
		HttpUtils http = new HttpUtils();
		String url = "http://cover.example:53808/"+address;
		String locapath = HttpUrlConfig.cacheDir+picnane;
		
		http.download(url, locapath, true, true, new RequestCallBack<File>(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				flag += 1;
    			handler.sendEmptyMessage(2);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				flag += 1;
    			handler.sendEmptyMessage(0);
			}
		});
		
	}
	
	
}
