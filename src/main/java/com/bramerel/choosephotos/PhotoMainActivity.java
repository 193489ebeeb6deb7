/*
 * Lets the user collect up to nine photos, from a photo-album screen or the camera, and upload
 * them with a name, phone number and optional note to join an activity. microBmList holds one
 * thumbnail per entry of photoList, in the same order, plus the addNewPic tile kept last, so grid
 * position i is photo i and position photoList.size() is the add tile. Results from the album,
 * camera and viewer screens come back through onActivityResult and update both lists together.
 * doUpload sends one request per photo, and each success reported to hander raises picCount until
 * it matches photoList.size(), which closes the screen.
 */
package com.bramerel.choosephotos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bramerel.choosephotos.adapter.AddImageGridAdapter;
import com.bramerel.choosephotos.controller.SelectPicPopupWindow;
import com.bramerel.choosephotos.photo.Item;
import com.bramerel.choosephotos.photo.PhotoAlbumActivity;
import com.bramerel.choosephotos.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.bramerel.choosephotos.util.PictureManageUtil;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.EmptyUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择或拍摄图片并上传参加活动的界面
 */
public class PhotoMainActivity extends Activity {
	/* 拍照功能相关设置 */
	private final int CAMERA_WITH_DATA = 3023;
	/**
	 * Request codes let onActivityResult tell which child screen returned.
	 */
	private final int PHOTO_PICKED_WITH_DATA = 3021;
	private final int PIC_VIEW_CODE=2016;
	/**
	 * Folder for camera output; onCreate creates it if it is missing.
	 */
	private final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory()
					+ "/Android/data/com.bramerel.choosephotos");
	/**
	 * Set by doTakePhoto before the camera starts, and read again when the camera result arrives.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private SelectPicPopupWindow menuWindow;
	private GridView gridView;
	private AddImageGridAdapter imgAdapter;
	/**
	 * Parallel to photoList, with addNewPic always the last element so the add tile stays at the
	 * end of the grid.
	 */
	private ArrayList<Bitmap> microBmList = new ArrayList<Bitmap>();
	private Bitmap addNewPic;
	private ArrayList<Item> photoList=new ArrayList<>();
	/**
	 * Falls back to 0 when the launching intent has no "newsId", and is sent as "newid" with every
	 * upload.
	 */
	private int newsId=0;
	/**
	 * Handles only the upload-completion message 100; it is a different object from the handler
	 * field used for grid refreshes.
	 */
	private Handler hander;
	private EditText user_name,user_tel,user_note;
	private Button pic_send;
	private ProgressDialog pd=null;
	private String name,tel,note;
	/**
	 * Counts uploads the server answered with "add_success"; it is compared with photoList.size()
	 * to decide when everything is sent.
	 */
	private int picCount=0;
	private String activityalert="恭喜你，参加活动成功！";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_photo);
		newsId=getIntent().getIntExtra("newsId", 0);
		// getStringExtra returns null when the extra is absent, which replaces the default text
		// above.
		activityalert=getIntent().getStringExtra("activityalert");
		hander=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Every successful upload posts 100, but only the last one finishes; with 3
				// photos, the first two messages do nothing and the third closes the dialog and
				// the screen.
				if(msg.what==100){
					if(picCount==photoList.size()){
						if(pd!=null){
							pd.dismiss();
						}
						Toast.makeText(PhotoMainActivity.this, activityalert, Toast.LENGTH_LONG).show();
						finish();
					}
				} 
				return false;
			}
		});
		// The camera writes into this folder, so it must exist before doTakePhoto runs.
		if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
		}
		user_name=(EditText) findViewById(R.id.user_name);
		user_tel=(EditText) findViewById(R.id.user_tel);
		user_note=(EditText) findViewById(R.id.user_note);
		pic_send=(Button) findViewById(R.id.pic_send);
		pic_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name=user_name.getText().toString();
				tel=user_tel.getText().toString();
				note=user_note.getText().toString();
				// Name and phone are required; the note is optional.
				if (EmptyUtil.IsNotEmpty(name) && EmptyUtil.IsNotEmpty(tel)) {
					if (photoList.size()>0) {
						// Uploads need between 1 and 9 photos.
						if (photoList.size()<=9) {
							doUpload();
						}else {
							Toast.makeText(PhotoMainActivity.this, "只能添加9张以内图片，请单击图片删除到9张！", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(PhotoMainActivity.this, "请添加要上传的图片！", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(PhotoMainActivity.this, "请填写你抽奖用户名及联系方式！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		gridView = (GridView) findViewById(R.id.allPic);
		addNewPic = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_new_pic);
		// The grid starts with only the add tile.
		microBmList.add(addNewPic);
		imgAdapter = new AddImageGridAdapter(this, microBmList);
		gridView.setAdapter(imgAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The add tile sits at index photoList.size(); with 2 photos, positions 0 and 1
				// open the viewer and position 2 opens the picker.
				if (arg2 == photoList.size()) {
					if (photoList.size()<9) {
						menuWindow = new SelectPicPopupWindow(
								PhotoMainActivity.this, itemsOnClick);
						menuWindow
								.showAtLocation(
										(View) PhotoMainActivity.this
												.findViewById(R.id.uploadPictureLayout),
										Gravity.BOTTOM
												| Gravity.CENTER_HORIZONTAL, 0,
										0);
					}else {
						Toast.makeText(PhotoMainActivity.this, "最多选择9张图片！", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Intent photoIntent = new Intent(PhotoMainActivity.this,
							ViewPagerDeleteActivity.class);
					// 给图片浏览的Activity传递文件数据和当前的索引数据
					photoIntent.putParcelableArrayListExtra("files", photoList);
					photoIntent.putExtra("currentIndex", arg2);
					startActivityForResult(photoIntent, PIC_VIEW_CODE);
				}

			}
		});
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup closes before either action starts.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo: {

				// The photo file lives on external storage, so a camera shot needs it mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					doTakePhoto();
				} else {
					Toast.makeText(PhotoMainActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
				}
				break;
			}
			case R.id.btn_pick_photo: {
				doPickPhotoFromGallery();
				break;
			}
			default:
				break;
			}

		}

	};

	// 拍照获取图片
	protected void doTakePhoto() {
		try {
			// A random UUID name keeps each capture from overwriting earlier ones.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());

			// EXTRA_OUTPUT makes the camera write the full image to this file, so the camera
			// result reads the file, not the returned intent.
			final Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "找不到相机", Toast.LENGTH_LONG).show();
		}
	}

	public String getPhotoFileName() {
		UUID uuid = UUID.randomUUID();// 随机生成的字符串
		return uuid + ".jpg";
	}

	// 请求相机程序拍照
	public static Intent getTakePickIntent(File f) {
		// This action string is MediaStore.ACTION_IMAGE_CAPTURE.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	// 打开相册选择图片
	protected void doPickPhotoFromGallery() {
		try {
			// The spinner closes after a fixed 1000 ms, however long the album takes to open.
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("数据加载中...");
			dialog.setIndeterminate(false);
			dialog.show();
			Window window = dialog.getWindow();
			window.getDecorView();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 1000);
			Intent intent = new Intent(PhotoMainActivity.this, PhotoAlbumActivity.class);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 如果返回的是多张图片
				 ArrayList<Item> tempFiles = new ArrayList();
				if (data != null) {
					tempFiles = data.getParcelableArrayListExtra("fileNames");
					Log.e("test", "被选中的照片" + tempFiles.toString());
					if (tempFiles != null) {
						// The add tile is taken out first and added back after the new thumbnails,
						// so it stays last.
						microBmList.remove(addNewPic);
						for (int i = 0; i < tempFiles.size(); i++) {
							// Album items carry a MediaStore id, so the small MICRO_KIND thumbnail
							// comes from the media store instead of decoding the file.
							Bitmap m = MediaStore.Images.Thumbnails.getThumbnail(
									getContentResolver(), tempFiles.get(i).getPhotoID(),
									MediaStore.Images.Thumbnails.MICRO_KIND, null);
							// Thumbnails are turned to match the orientation read from the photo
							// file at that path.
							int nAngle = PictureManageUtil.getCameraPhotoOrientation(tempFiles.get(i).getPhotoPath());
							m=PictureManageUtil.rotateBitmap(m, nAngle);
							microBmList.add(m);
							// photoList grows in the same order as microBmList, which keeps grid
							// positions matched to photos.
							photoList.add(tempFiles.get(i));
						}
						microBmList.add(addNewPic);
						imgAdapter.notifyDataSetChanged();
					}
				}
				break;
			case CAMERA_WITH_DATA:
				// 照相机程序返回的图片
				Long delayMillis = 0l;
				if (mCurrentPhotoFile == null) {
					delayMillis = 500l;
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						microBmList.remove(addNewPic);
						Item item = new Item();
						// Camera items get only a path, no media-store id; their thumbnail is
						// decoded from the file through getCompressBm.
						item.setPhotoPath(mCurrentPhotoFile.getAbsolutePath());
						photoList.add(item);
						Bitmap m = PictureManageUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());
						int nAngle = PictureManageUtil.getCameraPhotoOrientation(
								mCurrentPhotoFile.getAbsolutePath());
						m=PictureManageUtil.rotateBitmap(m, nAngle);
						microBmList.add(m);
						microBmList.add(addNewPic);
						// Message 1 makes handler refresh the grid.
						Message msg = handler.obtainMessage(1);
						msg.sendToTarget();
					}
				}, delayMillis);
				break;
			case PIC_VIEW_CODE:
				ArrayList<Integer> deleteIndex=data.getIntegerArrayListExtra("deleteIndexs");
				if(deleteIndex.size()>0){
					// Walking the list from the end removes higher positions first, so with
					// ascending indices the lower ones stay valid; deleting [1, 3] from 5 photos
					// removes 3, then 1.
					for(int i=deleteIndex.size()-1;i>=0;i--){
						// The int cast selects remove(int index) instead of remove(Object).
						microBmList.remove((int)deleteIndex.get(i));
						photoList.remove((int)deleteIndex.get(i));
					}
				}
				imgAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * Created on the activity's thread; it runs the camera-result task and refreshes the adapter
	 * on message 1.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				imgAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	
	/**
	 * 以下代码实现图片上传的相关
	 */
	private void doUpload() {
		// One dialog covers every request; hander dismisses it when all uploads succeed, and any
		// failure path dismisses it early.
		pd = ProgressDialog.show(this, "", "图片拼命上传中，请耐心等待...");
		for (int i = 0; i < photoList.size(); i++) {
			// Each photo is a separate asynchronous request, so they can finish in any order; only
			// the count of successes matters.
			uploadPics(photoList.get(i));
		}

	}
	
	private void uploadPics(final Item item){
		RequestParams imageParams = new RequestParams();
		// A usable path sends the file with its type and resize fields, while an empty path sends
		// an empty stream under the same "uploads" key.
		if (!TextUtils.isEmpty(item.getPhotoPath())) {
			File upLoadFile = new File(item.getPhotoPath());
			if (upLoadFile != null && upLoadFile.exists()) {
				try {
					imageParams.put("uploads", upLoadFile);
					imageParams.put("file_type", "jpg");
					imageParams.put("resize", "250X250");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else {
			byte[]empt = new byte[0];
			InputStream emptIS = new ByteArrayInputStream(empt);
			imageParams.put("uploads", emptIS);
		}
		// Identity and contact fields go with every photo's request.
		imageParams.put("userid", CacheUtil.userid+"");
		imageParams.put("newid", newsId);
		imageParams.put("uploader", name);
		imageParams.put("phone", tel);
		if (EmptyUtil.IsNotEmpty(note)) {
			imageParams.put("picdesc", note);
		}
		YzyHttpClient.postRequestParams("http://upload.example:53808/",
				imageParams, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statecode, String content) {
						super.onSuccess(content);
						if (statecode == 200) {
							try {
								JSONObject json = new JSONObject(content);
								String message = json.getString("message");
								// Only a JSON "message" of "add_success" counts as uploaded; any
								// other value closes the dialog and asks the user to retry.
								if ("add_success".equals(message)) {
									picCount=picCount+1;
									System.out.println("上传了"+picCount);
									// hander decides whether this was the last photo.
									hander.sendEmptyMessage(100);
								}else {
									if (pd != null) {
										pd.dismiss();
									}
									Toast.makeText(getBaseContext(), "图片上传失败，请重试！", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							Toast.makeText(getBaseContext(), "图片上传失败，请重试！", 0).show();
						}
						
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						System.out.println(content);
						if (pd != null) {
							pd.dismiss();
						}
						Toast.makeText(getBaseContext(), "图片上传失败，请重试！", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
}
