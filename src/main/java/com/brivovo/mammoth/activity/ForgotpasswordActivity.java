/*
 * Lets a user who forgot the password request an SMS code for a phone number, then check the typed
 * code before moving on to SubmitpasswordActivity. Tapping getCode starts a 60-second TimeCount
 * that locks the button, and sends the phone number as a UTF-8 JSON body to
 * HttpUrlConfig.gainCode. A reply whose msg is "success" stores the returned code in smsCode. The
 * next button then compares the typed code with whatever that reply stored.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 忘记密码，验证码页面
 */
public class ForgotpasswordActivity extends AbActivity {
	private ImageView forgotpassword_go_back ;
	private EditText fp_code,fp_phone;//验证码，手机号
	private TextView getCode;
	private Button forgotpassword_next_bt ;
	/**
	 * Shared between the getCode listener, which starts it, and onDestroy, which cancels it.
	 */
	private TimeCount time;//计时器
	/**
	 * Written from the response callback and read by the next button, which also forwards it to
	 * the next screen.
	 */
	private String smsCode="";//验证码
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.forgotpassword);
		new SettingStyle(this).pd();
		
		initData();
		initUI();
	}

	private void initData() {
		// 60 s in total with one tick per second, so the label counts down through the seconds
		// until onFinish re-enables it.
		time = new TimeCount(60000, 1000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (time != null) {
			// Stops pending ticks so the timer no longer touches getCode after the activity is
			// gone.
			time.cancel();
		}
	}
	private void initUI() {	
		fp_code = (EditText) findViewById(R.id.fp_code) ;
		fp_phone = (EditText) findViewById(R.id.fp_phone) ;
		getCode = (TextView) findViewById(R.id.getCode) ;
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = fp_phone.getText().toString();
				// The countdown starts before the request is sent and whatever its outcome;
				// onFailure does nothing, so a failed send still locks the button for the full
				// minute.
				if (EmptyUtil.IsNotEmpty(phone)) {
					//开始倒计时
					time.start();
					//发送验证码
					getMessageCode(phone);
				} else {
					Toast.makeText(ForgotpasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		forgotpassword_go_back = (ImageView) findViewById(R.id.forgotpassword_go_back);
		forgotpassword_next_bt = (Button) findViewById(R.id.forgotpassword_next_bt);
		forgotpassword_next_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = fp_phone.getText().toString();
				String code = fp_code.getText().toString();
				// Checks run in order: phone, then code, then the match against smsCode. Only the
				// first check that fails shows its toast.
				if (!EmptyUtil.IsNotEmpty(phone)) {
					Toast.makeText(ForgotpasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else if (!EmptyUtil.IsNotEmpty(code)) {
					Toast.makeText(ForgotpasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				} else if (code.equals(smsCode)) {
					//验证码验证通过
					Intent intent = new Intent(ForgotpasswordActivity.this, SubmitpasswordActivity.class);
					// The phone goes out as username together with the stored code. finish() drops
					// this screen from the back stack, so going back from the next screen does not
					// return here.
					intent.putExtra("username", phone);
					intent.putExtra("smsCode", smsCode);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(ForgotpasswordActivity.this, "验证码输入不正确", Toast.LENGTH_SHORT).show();
				}
			}
		}) ;
		forgotpassword_go_back.setOnClickListener(new View.OnClickListener() {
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

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval) ;
		}

		@Override
		public void onFinish() {
			getCode.setText("获取验证码 ");
			getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCode.setClickable(false);
			// Integer division drops the remainder, e.g. 59400 ms left shows as 59s. The button is
			// kept unclickable on every tick.
			getCode.setText("获取验证码 ("+ millisUntilFinished/1000 +"s)");
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getMessageCode(String phoneNumber) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("phone", phoneNumber);
			try {
				// UTF-8 support is required of every Java platform, so the
				// UnsupportedEncodingException branch is not expected to run.
				byte[] bt = jsObj.toString().getBytes("utf-8");  //请求体
				ByteArrayEntity entity = new ByteArrayEntity(bt);
				YzyHttpClient.post(ForgotpasswordActivity.this, HttpUrlConfig.gainCode, 
						entity, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						switch (statusCode) {
						// A 499 status is accepted silently and leaves smsCode unchanged.
						case 499:
							break ;
						case 200:
							try {
								JSONObject object = new JSONObject(content);
								String message = object.getString("msg");
								// Any other msg value leaves the previous smsCode in place. So
								// does a missing msg or code key, which makes getString throw
								// JSONException.
								if ("success".equals(message)) {
									//成功
									smsCode = object.getString("code");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}
					}
					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						// A network failure is only passed to the base handler; no message is
						// shown and the countdown keeps running.
						super.onFailure(error);
						
					}
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
