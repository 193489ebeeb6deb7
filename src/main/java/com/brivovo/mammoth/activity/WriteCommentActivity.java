/*
 * Lets the user write a comment on one news item and posts it to the server as UTF-8 JSON. The
 * news id comes from the intent extra and is read after the views are wired. The submit icon
 * rejects empty text and otherwise calls commitComment. The HTTP callbacks never touch views
 * themselves; they only send message code 1 (success) or 0 (failure) to handler, which shows a
 * toast and closes the screen on success.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写评论界面
 * 
 */
public class WriteCommentActivity extends BaseActivity {

	private ImageView writecomment_go_back;// 返回
	private TextView writecomment_writecomment_tv;// 写评论
	private ImageView writecomment_yes_iv;// 确定
	private EditText writecomment_content_et;// 评论内容

	/**
	 * Stays 0 when the intent carries no "newid" extra, and 0 is then sent as the news id.
	 */
	private int newsid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.writecomment);
		new SettingStyle(WriteCommentActivity.this).pd();
		initUI();
		initData();
	}

	private void initData() {
		// The key "newid" must match the one the caller used when building the intent.
		newsid = getIntent().getIntExtra("newid", 0);
	}

	private void initUI() {
		writecomment_go_back = (ImageView) findViewById(R.id.writecomment_go_back);
		writecomment_yes_iv = (ImageView) findViewById(R.id.writecomment_yes_iv);
		writecomment_content_et = (EditText) findViewById(R.id.writecomment_content_et);
		writecomment_yes_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String string = writecomment_content_et.getText().toString();
				// TextUtils.isEmpty only catches empty text, so whitespace-only input still gets
				// posted.
				if (TextUtils.isEmpty(string)) {
					Toast.makeText(WriteCommentActivity.this, "请填写评论内容",
							Toast.LENGTH_SHORT).show();
				} else {
					commitComment(string);
				}
			}
		});

		writecomment_go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * 提交评论
	 * 
	 * @param comment
	 */
	protected void commitComment(String comment) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("newid", newsid);
			jsonObject.put("comment", comment);
			// With no cached user name the comment goes out under the guest label with no userid;
			// a logged-in user sends both the name and CacheUtil.userid.
			if (TextUtils.isEmpty(CacheUtil.userName)) {
				jsonObject.put("commentators", "游客");
			} else {
				jsonObject.put("commentators", CacheUtil.userName);
				jsonObject.put("userid", CacheUtil.userid);
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			byte[] bs = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bs);
			YzyHttpClient.post(WriteCommentActivity.this, "addNewsDiscussInfo.do", entity,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFinish() {
						}

						@Override
						public void onSuccess(final int statusCode,
								final String content) {
							try {
								if (statusCode == 200) {
									Gson gson = new Gson();
									JSONObject jsonObject = new JSONObject(
											content);
									String result = jsonObject.getString("msg");
									// Success needs status 200 and a msg that ends with the exact
									// success text; any other msg, another status, unparsable JSON
									// or onFailure all send 0.
									if (result.endsWith("添加评论成功！")) {
										handler.sendEmptyMessage(1);
									} else {
										handler.sendEmptyMessage(0);
									}
								} else {
									handler.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								handler.sendEmptyMessage(0);
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(final int statusCode,
								final Throwable error, final String content) {
							handler.sendEmptyMessage(0);
						}
					});
		} catch (UnsupportedEncodingException e1) {
			handler.sendEmptyMessage(0);
			e1.printStackTrace();
		}
	}

	/**
	 * Code 0 only shows the failure toast, so the screen stays open with the text kept for a
	 * retry; code 1 shows the success toast and finishes.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(WriteCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				break;
				
			case 1:
				Toast.makeText(WriteCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				finish();
				break;

			default:
				break;
			}
		};
		
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is also called here so the screen closes even if the inherited onBackPressed does
		// not finish it.
		WriteCommentActivity.this.finish();
	}

}
