/*
 * Last step of a password reset. It reads the phone number and SMS code passed in the intent, asks
 * for the new password twice, and sends both identifiers with the password to the forget-password
 * endpoint. The click handler validates the input and only then calls updateUser. updateUser shows
 * a progress dialog, posts the JSON body, and removes the dialog in onFinish. The server's message
 * field decides whether the screen closes, and its msg field is shown either way.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitpasswordActivity extends BaseActivity {
	private EditText pwd_one,pwd_two; 
	private Button submitpassword_submit_bt;
	private ImageView submitpassword_go_back;
	/**
	 * Both are set from intent extras in onCreate; the phone number arrives as username.
	 */
	private String username = "",smsCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.submitpassword);
		username = getIntent().getStringExtra("username");
		smsCode = getIntent().getStringExtra("smsCode");
		SettingStyle setting = new SettingStyle(this);
		setting.pd();
		initUI();
	}
	private void updateUser(String pwd){
		JSONObject params = new JSONObject();
		try {
			params.put("code",smsCode);
			// The server receives the username extra under the key phone.
			params.put("phone",username);
			params.put("password",pwd);
			ByteArrayEntity entity = null;
			try {
				byte[] bytes = params.toString().getBytes("utf-8");
				entity = new ByteArrayEntity(bytes);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Shown before the post and removed in onFinish, which runs after both success and
			// failure.
			AbDialogUtil.showProgressDialog(this, 0, "数据提交中...");
			YzyHttpClient.post(this, HttpUrlConfig.forgetPassword, entity, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// A non-200 status or an empty body shows nothing here, though onFinish still
					// removes the dialog.
					if (statusCode == 200&& EmptyUtil.IsNotEmpty(content)) {
						try {
							JSONObject object = new JSONObject(content);
							String msg = object.getString("msg");
							String message = object.getString("message");
							// Only the message "update_success" closes the screen. Any other value
							// keeps it open for a retry, and the server's msg is shown in both
							// cases.
							if("update_success".equals(message)){
								Toast.makeText(SubmitpasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
								finish();
							}else{
								Toast.makeText(SubmitpasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}; 
				@Override
				public void onFailure(int statusCode, java.lang.Throwable error, String content) {
					super.onFailure(statusCode, error, content);
					Toast.makeText(SubmitpasswordActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
				}; 
				@Override
				public void onFinish() {
					super.onFinish();
					AbDialogUtil.removeDialog(SubmitpasswordActivity.this);
				}				
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	private void initUI(){
		pwd_one = (EditText) findViewById(R.id.pwd_one);
		pwd_two = (EditText) findViewById(R.id.pwd_two);
		submitpassword_go_back =(ImageView) findViewById(R.id.submitpassword_go_back);
		submitpassword_submit_bt =(Button) findViewById(R.id.submitpassword_submit_bt);
		
		submitpassword_submit_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pwdOneStr = pwd_one.getText().toString();
				String pwdTwoStr = pwd_two.getText().toString();
				// Checks run in order, so an empty first field is reported before the second field
				// is examined. For example, "abc" and "abd" pass both emptiness checks and fail
				// the match check.
				if(!EmptyUtil.IsNotEmpty(pwdOneStr)){
					Toast.makeText(SubmitpasswordActivity.this, "新密码为空,请输入", Toast.LENGTH_SHORT).show();
				}else if(!EmptyUtil.IsNotEmpty(pwdTwoStr)){
					Toast.makeText(SubmitpasswordActivity.this, "确认新密码为空,请输入", Toast.LENGTH_SHORT).show();
				}else if(!pwdOneStr.equals(pwdTwoStr)){
					Toast.makeText(SubmitpasswordActivity.this, "两次密码输入不一样", Toast.LENGTH_SHORT).show();
				}else{
					// Only the first entry is sent, since both entries are equal at this point.
					updateUser(pwdOneStr);
				}
			}
		});
		submitpassword_go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
