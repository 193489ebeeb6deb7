/*
 * Shows a swipeable set of news photos passed in as a serialized list in the launching Intent,
 * with a one-based position counter in the title, and saves the photo on screen to the device
 * gallery. The ViewFlow switch listener keeps selectindext in step with the visible page. The save
 * button starts a worker thread that downloads that photo over HTTP into the shared bitmap field.
 * The thread reports back through handler with message 1 (decoded) or 2 (failed). On the main
 * thread the handler dismisses the loading dialog and, on success, inserts the bitmap into the
 * media store and asks the media scanner to rescan external storage.
 */
package com.brivovo.mammoth.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.PhotoListAdatpter;
import com.brivovo.mammoth.database.NewsPhoto;
import com.brivovo.mammoth.util.SDUtil;
import com.ixbenex.android_viewflow.ViewFlow;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 图片浏览
 */
public class PhotoListActivity extends BaseActivity {
	/** ViewFlow **/
	private ViewFlow photo_info_list_viewflow;
	/** ImageView **/
	private ImageView photo_list_item_back;
	/** ImageView **/
	private ImageView photo_list_item_save;
	/** TextView **/
	private TextView photo_list_item_title;
	private PhotoListAdatpter myAdapter;
	/**
	 * Replaced in onCreate by the Intent's photoList extra; the adapter and the title counter both
	 * read this same reference.
	 */
	private ArrayList<NewsPhoto> list = new ArrayList<NewsPhoto>();
	/** 保存按钮点击所在下标 **/
	private int selectindext = 0;
	/** alertDialog **/
	private AlertDialog loadingDialog = null;
	/** handler **/
	private Handler handler;
	/** Bitmap **/
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photo_list);
		
		// Built on the main thread, so messages sent from saveFileRunnable's worker thread are
		// handled on the UI thread, where the dialog and toast are touched.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					if (loadingDialog != null) loadingDialog.dismiss();
					loadingDialog = null;
					// The bitmap read here is the one saveFileRunnable stored just before it sent
					// message 1.
					MediaStore.Images.Media.insertImage(getContentResolver(),
							bitmap, "Myphoto", "新闻图片");
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.parse("file://"
									+ Environment.getExternalStorageDirectory())));
				} else if (msg.what == 2) {
					if (loadingDialog != null) loadingDialog.dismiss();
					loadingDialog = null;
					Toast.makeText(PhotoListActivity.this, "下载失败！", 0).show();
				}
				return false;
			}
		});
		
		list.clear();
		// initUI must come after this assignment because it hands list to the adapter and uses its
		// size in the title.
		list = (ArrayList<NewsPhoto>) getIntent().getSerializableExtra("photoList");
		initUI();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void initUI() {
		// 开始下载图片
		photo_list_item_save = (ImageView) findViewById(R.id.photo_list_item_save);
		photo_list_item_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SDUtil.sdCardExist()) {
					// A tap while a dialog is open reuses it, and the handler nulls loadingDialog
					// on either reply so the next tap builds a fresh one.
					if (loadingDialog == null) {
						loadingDialog = new AlertDialog.Builder(
								PhotoListActivity.this).create();
						loadingDialog.show();
						Window window = loadingDialog.getWindow();
						window.setContentView(R.layout.alert_loading);
						((TextView) window
								.findViewById(R.id.alertdialog_text))
								.setText("图片下载中...");
					}
					new Thread(saveFileRunnable).start();

				} else {
					Toast.makeText(PhotoListActivity.this, "SD卡未加载无法下载图片", 0)
							.show();
				}

			}
		});

		// title
		photo_list_item_title = (TextView) findViewById(R.id.photo_list_item_title);
		// The counter is one-based: with five photos it starts at 1/5, and onSwitched turns
		// position 2 into 3/5.
		photo_list_item_title.setText("1" + "/" + list.size());
		// 返回
		photo_list_item_back = (ImageView) findViewById(R.id.photo_list_item_back);
		photo_list_item_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		photo_info_list_viewflow = (ViewFlow) findViewById(R.id.photo_info_list_viewflow);
		myAdapter = new PhotoListAdatpter(this, list);
		// Starting at index 0 matches the initial title and the initial selectindext of 0.
		photo_info_list_viewflow.setAdapter(myAdapter, 0);
		photo_info_list_viewflow
				.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
					@Override
					public void onSwitched(View view, int position) {
						photo_list_item_title.setText((position + 1) + "/"
								+ list.size());
						selectindext = position;
					}
				});
	}

	private Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			// The URL is a fixed server prefix plus the stored address of the photo at
			// selectindext, the page last reported by onSwitched.
			String filePath = "http://news.example:53808/"
					+ list.get(selectindext).getAddress();
			try {
				bitmap = BitmapFactory.decodeStream(getImageStream(filePath));
				// A null decode result takes the same failure path (2) as a thrown exception.
				if (bitmap != null) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			}
		}
	};

	/**
	 * Opens a GET connection with a 5 second connect timeout and returns the body only for HTTP
	 * 200; any other status yields null.
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}
}
