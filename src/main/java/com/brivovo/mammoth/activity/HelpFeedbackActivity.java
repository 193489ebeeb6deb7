/*
 * Collects a contact and a feedback text, posts them as JSON to HttpUrlConfig.saveOpinion and
 * reports the result. The save button's field checks decide whether useInfoSave runs. The response
 * callback signals the outcome through the Handler: what 1 means success, which thanks the user
 * and leaves the screen, and 0 means failure. A progress dialog stays up for the duration of the
 * request and is removed in onFinish.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助反馈页面
 */
public class HelpFeedbackActivity extends BaseActivity {
	private ImageView helpfeedback_go_back;
	private EditText  opinion_tel,opinion_content; // 联系方式,反馈内容
	private TextView helpfeedback_published_tv;
	private Button bnt_save;
	/**
	 * Both strings are refilled from the inputs on each save tap and read by useInfoSave when it
	 * builds the body.
	 */
	private String use_info_tel_str = "";
	private String use_info_content_str = "";
	private Handler handler ;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.helpfeedback);
		new SettingStyle(this).pd();
		// Created in onCreate on the main thread, so its messages are handled there. The response
		// callback uses it to choose between the two toasts.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Toast.makeText(HelpFeedbackActivity.this, "谢谢你的宝贵意见！", Toast.LENGTH_SHORT).show() ;
					onBackPressed();
				} else if (msg.what == 0) {
					Toast.makeText(HelpFeedbackActivity.this, "对不起，反馈信息失败，请重新反馈！", Toast.LENGTH_SHORT).show() ;
				}
			}
		};
		
		initUI();
	}
	
	private void initUI() {
		opinion_tel = (EditText) findViewById(R.id.opinion_tel);
		opinion_content = (EditText) findViewById(R.id.opinion_content);
		helpfeedback_go_back = (ImageView) findViewById(R.id.helpfeedback_go_back);
		helpfeedback_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		bnt_save = (Button) findViewById(R.id.bnt_save);
		bnt_save.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				use_info_tel_str = opinion_tel.getText().toString();
				use_info_content_str = opinion_content.getText().toString();
				
				// Only zero length counts as empty, so whitespace-only input passes. By the last
				// branch both fields are non-empty, so its condition holds whenever it is reached.
				if(use_info_tel_str.length() == 0) {
					Toast.makeText(HelpFeedbackActivity.this, "联系方式不能为空！", Toast.LENGTH_SHORT).show() ;
				}else if(use_info_content_str.length() == 0) {
					Toast.makeText(HelpFeedbackActivity.this, "反馈内容不能为空！", Toast.LENGTH_SHORT).show() ;
				}else if( use_info_tel_str.length() > 0 && use_info_content_str.length() > 0){
			       useInfoSave();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed() ;
		finish() ;
	}
	
	/**
	 * 发送反馈信息
	 */
	private void useInfoSave() {
		// Dismissed in the response handler's onFinish once the request completes.
		AbDialogUtil.showProgressDialog(this, 0, "提交中...");
		try {
			JSONObject jsonObject = new JSONObject() ;
			jsonObject.put("contact", use_info_tel_str) ;
			jsonObject.put("opinion", use_info_content_str) ;
			byte[] bt = jsonObject.toString().getBytes("utf-8");
			ByteArrayEntity entity=new ByteArrayEntity(bt);
			YzyHttpClient.post(this, HttpUrlConfig.saveOpinion,entity,	new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					// A non-200 status counts as failure. With 200, a message of "add_success" is
					// success; any other value shows the server's msg text instead of the generic
					// failure toast.
					if(statusCode == 200){
					    try {
						  JSONObject obj=new JSONObject(content);
						  String message = obj.getString("message");
						  if("add_success".equals(message)) {
							  handler.sendEmptyMessage(1) ;
						  } else {
							  // If msg is missing, getString throws, and the catch below reports
							  // the generic failure.
							  Toast.makeText(HelpFeedbackActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show() ;
						  }
					    } catch (JSONException e) {
						  e.printStackTrace();
						  handler.sendEmptyMessage(0) ;
					    }
					} else {
						handler.sendEmptyMessage(0) ;
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					handler.sendEmptyMessage(0) ;
				}

				@Override
				public void onFinish() {
					// Runs after both success and failure, so the progress dialog shown when the
					// request started is dismissed either way.
					AbDialogUtil.removeDialog(HelpFeedbackActivity.this);
				}
			});
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
