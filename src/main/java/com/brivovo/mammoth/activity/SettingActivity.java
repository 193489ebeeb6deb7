/*
 * Builds a settings screen that restores the stored switch states and the on-disk cache size, then
 * wires each row to its action: rating in the app market, toggles for push, night mode and Wi-Fi
 * images, cache clearing, a text size popup, invitation code submission and update checks. A
 * Handler created in onCreate carries results from asynchronous HTTP callbacks back to the views:
 * message 0 hides the update marker, 1 compares the local and server versions, and 2 shows the
 * server's invitation reply. The isflag field is shared between the switch listeners and SaveData,
 * so each listener must set it before saving. An APK download enqueues a DownloadManager request.
 * Both a broadcast receiver and a content observer then call queryDownloadStatus, which starts
 * installation once the tracked download succeeds.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import com.ab.view.sliding.AbSlidingButton;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.Version;
import com.brivovo.mammoth.database.NewsDao;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.m_mine.PopupForTextSize;
import com.brivovo.mammoth.model.local.TextSizeStyle;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.util.ApkUpdateUtil;
import com.brivovo.mammoth.util.AssetsUtil;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.GetFileSizeUtil;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends AbActivity {
	private RelativeLayout setting_xinwen_rl;// 应用五星评价
	private RelativeLayout setting_guanyu_rl;// 关于
	private RelativeLayout setting_zhengwen_rl;// 正文字体大小
	private RelativeLayout setting_qingli_rl;// 清理缓存
	private RelativeLayout setting_bangzhu_rl;// 帮助与反馈
	private ImageView setting_go_back; // 返回
	private RelativeLayout setting_update_rl;// 检查更新
	private TextView setting_app_version; // 显示版本号
	private RelativeLayout setting_wifi_rl;// wifi下载
	private RelativeLayout setting_tuisong_rl;// 推送
	private RelativeLayout setting_lixian_rl;// 离线下载
	private TextView code_tips_str;// 邀请码
	private RelativeLayout setting_code_rl; // 邀请码
	private ImageView setting_update_tip; // 更新提示
	private TextView setting_huancun_tv; // 缓存

	private AbSlidingButton abSlidingButton_tuisong; // 推送
	private AbSlidingButton abSlidingButton_night;// 夜间模式
	private AbSlidingButton abSlidingButton_wifi; // wifi下载

	/**
	 * Selects which preference SaveData writes: 1 is push, 2 is Wi-Fi images and 3 is night mode.
	 * Each switch listener assigns it immediately before calling SaveData.
	 */
	private int isflag; // 标志
	/**
	 * Computed once by initData; initUI copies it into the cache label, which is why onCreate runs
	 * initData before initUI.
	 */
	private String cache_size_Str = ""; // 缓存
	private SettingStyle settingStyle = null;

	/** ============ 属性 ==========*/
	private Handler handler; // 线程通信
	// apk文件名&更新信息
	private String apkName = "猛犸最新新闻客户端";
	private String apkUpdateinfo = "";
	/**
	 * Parsed into the request URI by downloadApk. DownloadManager.Request accepts only http or
	 * https URIs, so it must hold a full download address before a download starts.
	 */
	private String apkUrl = "";
	private String apkVersion = ""; // 本地版本
	private String marketcode = "yzygw_android";

	private Version version = null;
	private int isUpdate = 0;

	private static final String downloadPath = "content://downloads/my_downloads";
	/**
	 * Root of the download provider's own rows. The observer registers here with descendants
	 * included, so a change to any row under it triggers onChange.
	 */
	public static final Uri CONTENT_URI = Uri.parse(downloadPath);
	private DownloadManager dowanloadmanager = null;
	/**
	 * Holds the id returned by enqueue; queryDownloadStatus filters on it and removes it on
	 * failure. Only the latest download is tracked, so a new enqueue overwrites it.
	 */
	private long lastDownloadId = 0;
	private DownloadChangeObserver downloadObserver;
	/**
	 * Written in the invitation-code callback and read by handler message 2. It is cleared at the
	 * start of each submission, so only the reply to the current submission can be shown.
	 */
	private String codeMsg = "";

	/**
	 * The order matters: settingStyle must exist before initUI reads night mode through
	 * ReadData(3), and the handler must exist before any callback can post to it.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setAbContentView(R.layout.setting);

		settingStyle = new SettingStyle(this);
		settingStyle.pd();
		handler = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Message 0 is sent when the version request fails or returns a non-200 status; it
				// only hides the update marker.
				if (msg.what == 0) {
					setting_update_tip.setVisibility(View.INVISIBLE);
				} else if (msg.what == 1) {
					// Both names are compared as doubles, so each must be a single decimal number,
					// and a name such as 1.0.0 makes parseDouble throw. For example, local 1.2 and
					// server 1.3 give 1.2 < 1.3, so the marker shows and isUpdate becomes 1. Note
					// that 1.10 parses to 1.1 and ranks below 1.9.
					apkVersion = getVersionName();
					if (apkVersion.length() > 0
							&& version.getVersion().length() > 0) {
						double apkVersionNum = Double.parseDouble(apkVersion);
						double apkServerVersionNum = Double
								.parseDouble(version.getVersion());
						if (apkVersionNum < apkServerVersionNum) {
							setting_update_tip.setVisibility(View.VISIBLE);
							isUpdate = 1;
						}
					}
				} else if (msg.what == 2) {
					// A message is shown only when the reply carried a non-empty msg.
					if (EmptyUtil.IsNotEmpty(codeMsg)) {
						Toast.makeText(SettingActivity.this, codeMsg,
								Toast.LENGTH_SHORT).show();
					}
				}
				// Returning true tells the Handler that the message was consumed, including
				// messages with a what value not listed above.
				return true;
			}
		});
		initData();
		initUI();
	}

	private void initUI() {
		setting_update_tip = (ImageView) findViewById(R.id.setting_update_tip);
		setting_app_version = (TextView) findViewById(R.id.setting_app_version);
		// Falls back to the label "v1.0.0" when getVersionName cannot read the package info.
		setting_app_version.setText("当前版本v" + getVersionName());
		setting_xinwen_rl = (RelativeLayout) findViewById(R.id.setting_xinwen_rl);
		setting_xinwen_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri
						.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);// 跳转到应用市场评价页面
			}
		});
		// 返回
		setting_go_back = (ImageView) findViewById(R.id.setting_go_back);
		// 关于
		setting_guanyu_rl = (RelativeLayout) findViewById(R.id.setting_guanyu_rl);
		// 正文字体大小
		setting_zhengwen_rl = (RelativeLayout) findViewById(R.id.setting_zhengwen_rl);
		// 清理缓存
		setting_qingli_rl = (RelativeLayout) findViewById(R.id.setting_qingli_rl);
		// 帮助与反馈
		setting_bangzhu_rl = (RelativeLayout) findViewById(R.id.setting_bangzhu_rl);
		// 检查更新
		setting_update_rl = (RelativeLayout) findViewById(R.id.setting_update_rl);
		// 邀请码
		code_tips_str = (TextView) findViewById(R.id.code_tips_str);
		// 邀请
		setting_code_rl = (RelativeLayout) findViewById(R.id.setting_code_rl);
		// 缓存
		setting_huancun_tv = (TextView) findViewById(R.id.setting_huancun_tv);

		/** 开关 **/
		abSlidingButton_tuisong = (AbSlidingButton) findViewById(R.id.setting_mSliderBtn_tuisong);
		abSlidingButton_night = (AbSlidingButton) findViewById(R.id.setting_mSliderBtn_night);
		abSlidingButton_wifi = (AbSlidingButton) findViewById(R.id.setting_mSliderBtn_wifi);

		// ReadData's keys are 1 for push, 2 for Wi-Fi and 3 for night mode, and num++ feeds 1, 2,
		// 3 to the three setChecked calls in order, so reordering those calls mismatches the
		// switches. The states are restored before any listener is attached, so restoring them
		// triggers no save or toast.
		int num = 1;
		// 设置默认背景图像资源
		abSlidingButton_tuisong.setImageResource(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);
		abSlidingButton_night.setImageResource(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);
		abSlidingButton_wifi.setImageResource(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);
		// 读取保存的数据，读取推送是否可用
		abSlidingButton_tuisong.setChecked(ReadData(num++));
		// 读取wifi下载图片是否开启
		abSlidingButton_wifi.setChecked(ReadData(num++));
		// 读取夜间模式是否开启
		abSlidingButton_night.setChecked(ReadData(num++));

		// 推送
		abSlidingButton_tuisong
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Push state goes through SharePreferenceU rather than the local "test"
						// file, and JPush is resumed or stopped to match the new value.
						isflag = 1;
						SaveData(isChecked);
						if (isChecked) {
							JPushInterface.resumePush(getApplicationContext());
							Toast.makeText(SettingActivity.this, "打开推送",
									Toast.LENGTH_SHORT).show();

						} else {
							JPushInterface.stopPush(getApplicationContext());
							Toast.makeText(SettingActivity.this, "关闭推送",
									Toast.LENGTH_SHORT).show();

						}
					}
				});
		// 夜间模式
		abSlidingButton_night
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The new value is saved before settingStyle.pd() is called, and both
						// branches call pd(); only the off branch guards it against a null
						// settingStyle.
						isflag = 3;
						SaveData(isChecked);
						if (isChecked) {
							settingStyle.pd();
							Toast.makeText(SettingActivity.this, "开启夜间模式",
									Toast.LENGTH_SHORT).show();
						} else {
							if (settingStyle != null) {
								settingStyle.pd();
							}
							Toast.makeText(SettingActivity.this, "关闭夜间模式",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// 在wifi模式下是否下载图片
		abSlidingButton_wifi
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// This switch only stores its value under "wifi" in the "test" preferences
						// and shows a toast; nothing else on this screen reacts to it.
						isflag = 2;
						SaveData(isChecked);
						if (isChecked) {
							Toast.makeText(SettingActivity.this,
									"打开wifi网络下载图片", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SettingActivity.this,
									"关闭wifi网络下载图片", Toast.LENGTH_SHORT).show();
						}
					}
				});

		// 返回
		setting_go_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 数据缓存
		setting_huancun_tv.setText(cache_size_Str);
		// 清理缓存数据
		setting_qingli_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing runs immediately on tap, with no confirmation step.
				cleanCacheData();
			}
		});
		// 关于
		setting_guanyu_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						SoftwareIntroduceActivity.class);
				startActivity(intent);
			}
		});
		// 弹出邀请码输入框
		setting_code_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens only for a cached user who has no invitation code yet;
				// otherwise the tap does nothing.
				if (CacheUtil.user != null && !EmptyUtil.IsNotEmpty(CacheUtil.user.getInvitationcode())) {
				showTipsUI("请输入邀请码");
				}
			}
		});
		// 正文字体大小
		setting_zhengwen_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup preselects the saved index. radio3 maps to largest, radio2 to larger,
				// and any other id to normal. The shared style on MyApp is reset in place, saved,
				// and then posted on EventBus to its subscribers.
				new PopupForTextSize(SettingActivity.this).show(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The instance is mutated rather than replaced, so every holder of
						// MyApp.myApp.textSizeStyle sees the new size before the event arrives.
						TextSizeStyle style = MyApp.myApp.textSizeStyle;
						style.reset(checkedId == R.id.radio3 ? style.largest()
								: checkedId == R.id.radio2 ? style.larger() : style.normal());
						SharePreferenceU.writeTextStyle(style);
						EventBus.getDefault().post(style);
					}
				}, SharePreferenceU.getTextSizeIndex());
			}
		});
		// 帮助与反馈
		setting_bangzhu_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						HelpFeedbackActivity.class);
				startActivity(intent);
			}
		});
		// 检查更新apk
		setting_update_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ApkUpdateUtil au = new ApkUpdateUtil(SettingActivity.this, 0);
				au.getNewVersion();
			}
		});
	}

	// 弹出新版本信息
	private void dowloadShow() {

		new AlertDialog.Builder(this)
				.setTitle("更新版本")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk();
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setMessage(apkUpdateinfo)
				.show();
	}

	private void wifeShow() {

		new AlertDialog.Builder(this)
				.setTitle("提醒")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk();
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setMessage("当前不是wife网络，是否下载！").show();
	}

	/**
	 * Downloads apkUrl into the public Downloads directory as apkName over mobile or Wi-Fi, but
	 * not while roaming. It then records the id and registers the completion receiver and the
	 * provider observer, which together drive queryDownloadStatus.
	 */
	@SuppressLint("NewApi")
	public void downloadApk() {

		// 设置下载manager
		dowanloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(apkUrl);
		// 指定下载到手机上的Download文件夹下
		File file = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Creates the Downloads directory if it is absent; the result is ignored, and mkdir simply
		// returns false when the directory already exists.
		file.mkdir();
		Request request = new Request(uri)
				.setAllowedNetworkTypes(
						DownloadManager.Request.NETWORK_MOBILE
								| DownloadManager.Request.NETWORK_WIFI)
				.setAllowedOverRoaming(false)
				.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName).setTitle(apkName);
		lastDownloadId = dowanloadmanager.enqueue(request);
		// 处理下载失败或者完成的广播
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(receiver, filter);
		// 监听下载进度变化
		downloadObserver = new DownloadChangeObserver(null);
		getContentResolver().registerContentObserver(CONTENT_URI, true,
				downloadObserver);

	}

	/**
	 * Called by both the receiver and the observer, so it runs on every provider change during a
	 * download and again on completion. A null or empty cursor makes it return without doing
	 * anything.
	 */
	@SuppressLint("NewApi")
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(lastDownloadId);
		Cursor c = dowanloadmanager.query(query);
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
			int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
			int fileSizeIdx = c
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int bytesDLIdx = c
					.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			String title = c.getString(titleIdx);
			// The total size reads as -1 until the size is known, so early log lines can show a
			// negative total.
			int fileSize = c.getInt(fileSizeIdx);
			int bytesDL = c.getInt(bytesDLIdx);
			int reason = c.getInt(reasonIdx);
			StringBuilder sb = new StringBuilder();
			sb.append(title).append("\n");
			sb.append("Downloaded ").append(bytesDL).append(" / ")
					.append(fileSize);
			Log.d("tag", sb.toString());
			// Paused, pending and running downloads only log their state and wait for the next
			// callback. Success installs the file and failure drops the download record.
			switch (status) {
			// These cases have no break of their own, so a paused download logs PAUSED, PENDING
			// and RUNNING, and a pending one logs the last two.
			case DownloadManager.STATUS_PAUSED:
				Log.v("tag", "STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("tag", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				Log.v("tag", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				Log.v("tag", "下载完成");
				// Builds the same path that setDestinationInExternalPublicDir used, from the
				// public Downloads directory plus apkName.
				installAPK(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS) + "/" + apkName);
				return;
			case DownloadManager.STATUS_FAILED:
				Log.v("tag", "STATUS_FAILED");
				// Removing the failed id deletes its record from DownloadManager, so later queries
				// for it find no row and return early.
				dowanloadmanager.remove(lastDownloadId);
				return;
			}
		}
		return;
	}

	// 安装下载后的apk文件
	private void installAPK(String fileName) {
		// Does nothing when the file is missing. Otherwise it passes a file URI with the
		// package-archive MIME type to an activity in a new task.
		File file = new File(fileName);
		if (file.exists()) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 执行动作
			intent.setAction(Intent.ACTION_VIEW);
			// 执行的数据类型
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	/**
	 * 清除缓存
	 */
	private void cleanCacheData() {
		// The dialog is shown before its window gets the custom layout, so the views below are
		// looked up in that layout rather than in the activity.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.mengma_alertdialog);

		final ProgressBar alertdialog_bar = (ProgressBar) window
				.findViewById(R.id.alertdialog_bar);
		final ImageView alertdialog_img2 = (ImageView) window
				.findViewById(R.id.alertdialog_img2);
		final TextView alertdialog_text = (TextView) window
				.findViewById(R.id.alertdialog_text);
		alertdialog_bar.setVisibility(View.VISIBLE);
		alertdialog_text.setText("正在清理");

		// All the clearing below runs synchronously on the calling thread before the method
		// returns.
		ImageLoader.getInstance().clearDiscCache();// 删除磁盘缓存图片
		handler.sendEmptyMessage(10);
		NewsDao nDao = new NewsDao(this);
		// The news table is opened for writing, emptied and closed in that order; a call to
		// deleteAll without the open step would have no database to work on.
		nDao.startWritableDatabase(false);
		nDao.deleteAll();
		nDao.closeDatabase();

		// The label is set to a fixed zero value instead of calling getCacheSize again.
		setting_huancun_tv.setText("当前共有缓存0M");
		// Hides the spinner and shows the check-mark image, so the same dialog ends in its
		// finished state.
		alertdialog_bar.setVisibility(View.GONE);
		alertdialog_img2.setVisibility(View.VISIBLE);
		alertdialog_img2.setBackgroundResource(R.drawable.alertdialog_gou);
		alertdialog_text.setText("清理完成");
	}

	/**
	 * Writes the one value chosen by isflag. Value 1 goes to SharePreferenceU under
	 * ALLOW_MSG_PUSH; values 2 and 3 go to the "test" preferences as "wifi" and "mode". For isflag
	 * 1, or any other value, the editor commits with no changes.
	 */
	private void SaveData(Boolean isChecked) {
		SharedPreferences preferences = getSharedPreferences("test",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (isflag == 1) {
			SharePreferenceU.write("ALLOW_MSG_PUSH", isChecked);
		} else if (isflag == 2) {
			if (isChecked)
				editor.putBoolean("wifi", true);
			else
				editor.putBoolean("wifi", false);
		} else if (isflag == 3) {
			if (isChecked)
				editor.putBoolean("mode", true);
			else
				editor.putBoolean("mode", false);

		}

		editor.commit();
	}

	/**
	 * Reads by the same numbering as SaveData. Flag 3 comes from settingStyle.NinghtMode(), and
	 * any flag outside 1 to 3 returns false. The local variable shadows the isflag field, so
	 * reading never changes the field SaveData relies on.
	 */
	private Boolean ReadData(int flag) {
		Boolean isflag = false;
		SharedPreferences sharedPreferences = getSharedPreferences("test",
				Activity.MODE_PRIVATE);
		// 使用getBoolean方法获得value，注意第2个参数是value的默认值
		if (flag == 1) {
			isflag = SharePreferenceU.isAllowMsgPush();
		} else if (flag == 2) {
			isflag = sharedPreferences.getBoolean("wifi", false);
		} else if (flag == 3) {
			isflag = settingStyle.NinghtMode();
		}

		return isflag;
	}

	private void initData() {
		/** 获取缓存的大小 **/
		cache_size_Str = getCacheSize();
	}

	/**
	 * 获取缓存
	 */
	private String getCacheSize() {
		// Returns "0Mb" when external storage is not mounted (after a toast) or when sizing
		// throws. Otherwise it returns the formatted size of HttpUrlConfig.cacheDir.
		String sizeStr = "0Mb";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File f = new File(HttpUrlConfig.cacheDir);
			try {
				GetFileSizeUtil gu = GetFileSizeUtil.getInstance();
				sizeStr = gu.FormetFileSize(gu.getFileSize(f));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "手机SD卡未加载！", Toast.LENGTH_SHORT).show();
		}
		return sizeStr;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 版本检测
	 */
	private void checkVersion() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("apkFlag", 2);
			jsonObject.put("channelcode", marketcode);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			byte[] bytes = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			YzyHttpClient.post(this, HttpUrlConfig.queryChannelByNewest,
					entity, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statecode, String content) {
							if (statecode == 200) {
								try {
									JSONObject verObj = new JSONObject(content);
									version = new Version();
									version.setApkAddress(verObj
											.getString("apkAddress"));
									version.setApkFlag(verObj.getInt("apkFlag"));
									version.setChannelcode(verObj
											.getString("channelcode"));
									version.setChannelid(verObj
											.getInt("channelid"));
									version.setChannelname(verObj
											.getString("channelname"));
									version.setCreatetime(verObj
											.getLong("createdate"));
									version.setCreatetimeStr(verObj
											.getString("createdateStr"));
									version.setVersion(verObj
											.getString("nestversion"));
									version.setVersiondesc(verObj
											.getString("versiondesc"));

									apkUrl = version.getApkAddress();
									apkUpdateinfo = version.getVersiondesc();
									Long timeStr = System.currentTimeMillis();
									apkName = "megnma_" + timeStr + ".apk";
									handler.sendEmptyMessage(1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else{
								handler.sendEmptyMessage(0);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							handler.sendEmptyMessage(0);
						}

						@Override
						public void onFinish() {
						}
					});
		} catch (UnsupportedEncodingException e1) {
			handler.sendEmptyMessage(0);
			e1.printStackTrace();
		}

	}

	// 获取应用版本号
	private String getVersionName() {
		// 获取packagemanager的实例
		String version = "1.0.0";
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
			int versionCode = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取渠道码
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	private String getMaketCode(Context context, String fileName) {
		return AssetsUtil.loadJSONFromAsset(context, fileName);
	}

	private void showTipsUI(String tipStr) {
		// 邀请码输入对话框
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog must be shown before getWindow is configured, because the flags, the soft
		// input mode and the content view all apply to the live window.
		dlg.show();
		Window window = dlg.getWindow();
		// 清除这两个标志，对话框中的输入框才能弹出软键盘
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// 设置窗口的内容页面,code_tip.xml文件中定义view内容
		window.setContentView(R.layout.code_tip);
		final EditText tip_user_name = (EditText) window
				.findViewById(R.id.tip_user_name);
		// The hint is set in code, so the layout's own hint is replaced on every call.
		tip_user_name.setHint("请输入邀请码");
		TextView tip_str = (TextView) window.findViewById(R.id.tip_str);
		tip_str.setText(tipStr);
		TextView ok = (TextView) window.findViewById(R.id.btn_ok);
		// 为确认按钮添加事件,提交邀请码
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String content = tip_user_name.getText().toString();

				// Empty input shows a toast and leaves the dialog open. Non-empty input is
				// submitted together with the dialog, so a successful reply can dismiss it.
				if (EmptyUtil.IsNotEmpty(content)) {
					inutInvitationCode(content, dlg);
				} else {
					Toast.makeText(SettingActivity.this, "邀请码不能为空", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancelling only closes the dialog; no request is sent.
				dlg.cancel();
			}
		});
	}

	/**
	 * 提交邀请码
	 */
	private void inutInvitationCode(final String codeStr, final AlertDialog dlg) {
		// Posts userid and the code as UTF-8 JSON. On a 200 reply whose message is update_success,
		// it updates the label and the cached user and dismisses the dialog. Any parsed 200 reply
		// then passes its msg text to handler message 2. Other statuses and failures leave the
		// dialog open and show nothing.
		codeMsg = "";
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("userid", CacheUtil.userid);
			jsObj.put("invitationcode", codeStr);
			try {
				byte[] bytes = jsObj.toString().getBytes("utf-8");
				ByteArrayEntity entity = new ByteArrayEntity(bytes);
				YzyHttpClient.post(this, HttpUrlConfig.inutInvitationCode,
						entity, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								if (statusCode == 499) {
								}else if(statusCode == 200){	
									try {
										JSONObject object = new JSONObject(
												content);
										if ("update_success".equals(object
												.getString("message"))) {
											code_tips_str.setText(codeStr);
											if (CacheUtil.user != null) {
											CacheUtil.user.setInvitationcode(codeStr);	
											}
											if (dlg != null) {
												dlg.dismiss();
											}
										}
										// msg is read after the success check, so a reply without
										// msg throws JSONException. That exception is caught,
										// which skips the toast even when the update already
										// succeeded.
										codeMsg = object.getString("msg");
										handler.sendEmptyMessage(2);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							@Deprecated
							public void onFailure(Throwable error) {
								super.onFailure(error);
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Registered by downloadApk for ACTION_DOWNLOAD_COMPLETE. The extra id is only logged, and
	 * queryDownloadStatus always checks lastDownloadId, so any completed download triggers a check
	 * of the tracked one.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long receiverDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);

			Log.v("tag", "" + receiverDownloadId);
			queryDownloadStatus();
		}
	};

	/**
	 * Watches CONTENT_URI and re-queries the tracked download on every change, which gives
	 * progress logging between start and completion.
	 */
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@SuppressLint("NewApi")
		@Override
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}

	}

}
