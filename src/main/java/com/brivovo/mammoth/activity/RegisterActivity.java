/*
 * Registers a new account by phone number. The user requests an SMS code, enters a password, its
 * confirmation and the code, accepts the agreement and submits. The code button starts a 60-second
 * TimeCount that disables it, and posts the phone to the gainCode endpoint. register() posts the
 * form as UTF-8 JSON to addUser.do, and its callbacks turn the outcome into messages 0–3 for
 * hander. On success the returned user is cached in CacheUtil and saved with the typed password as
 * the only row of the local user table, then Login_success is broadcast and the screen finishes.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.User;
import com.brivovo.mammoth.database.UserDao;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AbActivity {
	/** EditText**/
	private EditText register_username_et;
	/** EditText**/
	private EditText register_password_et;
	/** EditText**/
	private EditText register_confirmpassword_et;
	/** ImageView**/
	private ImageView register_go_back;
	/** Button**/
	private Button register_register_bt;
	/** CheckBox**/
	private CheckBox register_yes_cb;
	

	private TextView ra_textview;
	private EditText register_validatecode_et;
	private TextView getCode;
	private TimeCount time;

	/**
	 * Where register's results end up: 0 success, 1 server gave another message, 2 non-200 status,
	 * 3 network failure or request build error. Every case removes the progress dialog that
	 * register shows.
	 */
	Handler hander = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT)
						.show();
				AbDialogUtil.removeDialog(RegisterActivity.this);
				Intent i = new Intent();
				i.setAction("Login_success");
				RegisterActivity.this.sendBroadcast(i);

				finish();

				break;
			case 1:
				Toast.makeText(RegisterActivity.this, "注册失败,请重新",
						Toast.LENGTH_SHORT).show();
				AbDialogUtil.removeDialog(RegisterActivity.this);
				break;
			case 2:
				Toast.makeText(RegisterActivity.this, "请求服务失败",
						Toast.LENGTH_SHORT).show();
				AbDialogUtil.removeDialog(RegisterActivity.this);
				break;
			case 3:
				Toast.makeText(RegisterActivity.this, "注册失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				AbDialogUtil.removeDialog(RegisterActivity.this);
				break;

			default:
				break;
			}
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.register);
		new SettingStyle(this).pd();
		initData();
		initUI();
	}

	/**
	 * 销毁Activity时取消时间监听器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching getCode after the activity is gone.
		if (time != null) {
			time.cancel();
		}
	}

	private void initData() {
		// 创建60s 1s监听
		time = new TimeCount(60000, 1000);

	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 请求发送短信验证码
	 */
	private void getMessageCode(String phoneNumber) {
		// The request body is a JSON object holding only phone, sent as UTF-8 bytes.
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("phone", phoneNumber);
			ByteArrayEntity entity;
			try {
				entity = new ByteArrayEntity(jsObj.toString().getBytes("utf-8"));
				// The caller starts the countdown before this request, so it runs whether or not
				// the request succeeds.
				YzyHttpClient.post(this, HttpUrlConfig.gainCode, entity,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								if (statusCode == 499) {

								} else if (statusCode == 200) {
									try {
										JSONObject js = new JSONObject(content);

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

	/*
	 * 内部类，用于完成倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getCode.setText("获取验证码 ");
			// Only here does the button become clickable again, which ends the lockout that onTick
			// keeps up.
			getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling the button on every tick keeps it unclickable for the whole countdown, so
			// time.start() cannot be triggered again before onFinish.
			getCode.setClickable(false);
			// Integer division gives whole seconds: 45300 ms left shows 获取验证码 (45s).
			getCode.setText("获取验证码 (" + millisUntilFinished / 1000 + "s)");
		}
	}

	private void initUI() {
		getCode = (TextView) findViewById(R.id.register_testgetcode_et);
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = register_username_et.getText().toString();
				// The empty check gates both starting the timer and sending the request; an empty
				// field only shows a toast.
				if (EmptyUtil.IsNotEmpty(phone)) {
					time.start();
					getMessageCode(phone);
				} else {
					Toast.makeText(RegisterActivity.this, "手机号不能为空", 0).show();
				}
			}
		});
		// 是否同意
		register_yes_cb = (CheckBox) findViewById(R.id.register_yes_cb);
		// 跳转协议
		ra_textview = (TextView) findViewById(R.id.ra_textview);
		ra_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,
						RegistrationAgreement.class);
				startActivity(intent);

			}
		});
		// 手机号
		register_username_et = (EditText) findViewById(R.id.register_username_et);
		// 密码
		register_password_et = (EditText) findViewById(R.id.register_password_et);
		// 重复密码
		register_confirmpassword_et = (EditText) findViewById(R.id.register_confirmpassword_et);

		// 验证码
		register_validatecode_et = (EditText) findViewById(R.id.register_validatecode_et);

		// 返回
		register_go_back = (ImageView) findViewById(R.id.register_go_back);
		// 注册
		register_register_bt = (Button) findViewById(R.id.register_register_bt);
		register_register_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 手机号
				String phone = register_username_et.getText().toString();
				// 密码
				String password = register_password_et.getText().toString();
				// 重复密码
				String confirmpassword = register_confirmpassword_et.getText()
						.toString();
				// 验证码
				String validatecode = register_validatecode_et.getText()
						.toString();
				// 是否同意用户协议
				if (register_yes_cb.isChecked()) {
					// Checks run in order (phone, password, confirmation, match, code) and stop at
					// the first failure, so each tap shows one toast at most.
					if ("".equals(phone) || phone == null) {
						Toast.makeText(RegisterActivity.this, "用户名不能为空", 0)
								.show();
					} else if ("".equals(password) || password == null) {
						Toast.makeText(RegisterActivity.this, "密码不能为空", 0)
								.show();
					} else if ("".equals(confirmpassword)
							|| confirmpassword == null) {
						Toast.makeText(RegisterActivity.this, "重复密码不能为空", 0)
								.show();
					} else if (!password.equals(confirmpassword)) {
						// On a mismatch only the confirmation field is cleared; the password
						// stays.
						register_confirmpassword_et.setText("");
						Toast.makeText(RegisterActivity.this, "两次密码输入不同", 0)
								.show();
					} else if ("".equals(validatecode)||validatecode==null) {
						Toast.makeText(RegisterActivity.this, "验证码不能为空", 0)
								.show();
					}
					else {// 注册
						register(phone, password,validatecode);
					}

				} else {
					Toast.makeText(RegisterActivity.this, "同意猛犸新闻用户协议才能注册", 0).show();
				}
			}
		});
		// 点击返回
		register_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	protected void register(String phone, final String password,String validata) {
		// 提示正在提交数据
		AbDialogUtil.showProgressDialog(this, 0, "正在注册...");
		JSONObject js = new JSONObject();
		try {
			// username and phone both carry the phone number; userFlag and platformflag are sent
			// as the fixed string 1.
			js.put("username", phone);
			js.put("phone", phone);
			js.put("password", password);
			js.put("code",validata);
			js.put("userFlag", "1");
			js.put("platformflag", "1");
			ByteArrayEntity entity = new ByteArrayEntity(js.toString().getBytes("utf-8"));
			YzyHttpClient.post(this, "addUser.do", entity,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							JSONObject js;
							if (statusCode == 499) {

							} else if (statusCode == 200) {
								try {
									js = new JSONObject(content);
									String msg = js.getString("message");
									// Only the message add_success counts as success; any other
									// message with status 200 is reported as 1.
									if ("add_success".equals(msg)) {
										Gson gson = new Gson();
										// The user object is read twice: Gson maps it into
										// CacheUtil.user, and userid and username are also pulled
										// out directly into their own CacheUtil fields.
										CacheUtil.user = gson.fromJson(js
												.getString("user"),
												User.class);
										JSONObject user = js
												.getJSONObject("user");
										CacheUtil.userid = user
												.getInt("userid");
										CacheUtil.userName = user
												.getString("username");
										UserDao userDao = new UserDao(
												RegisterActivity.this);
										userDao.startWritableDatabase(false);
										// Deleting every row first leaves the new user as the only
										// stored account.
										userDao.deleteAll();
										// The password comes from the form, so it is set on the
										// cached user before the insert.
										CacheUtil.user.setPassword(password);
										userDao.insert(CacheUtil.user);
										userDao.closeDatabase();
										Message message = new Message();
										message.what = 0;
										hander.sendMessage(message);
									} else {
										Message message = new Message();
										message.what = 1;
										hander.sendMessage(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								// Any status other than 200 or 499 reports 2; 499 sends no
								// message.
								Message message = new Message();
								message.what = 2;
								hander.sendMessage(message);
							}

						}

						@Override
						@Deprecated
						public void onFailure(Throwable error) {
							super.onFailure(error);
							// A transport failure reports 3, the same code used when building the
							// request throws.
							Message message = new Message();
							message.what = 3;
							hander.sendMessage(message);
						}
					});
		} catch (Exception e) {
			// Covers JSONException from put and UnsupportedEncodingException from getBytes before
			// anything is sent.
			e.printStackTrace();
			Message message = new Message();
			message.what = 3;
			hander.sendMessage(message);
		}

	}
}
