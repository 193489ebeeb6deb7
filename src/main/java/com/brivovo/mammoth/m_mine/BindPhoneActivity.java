/*
 * Lets a user who arrives with WeChat login data, passed as JSON in the "EXTRA" Intent extra, bind
 * a phone number and sign in. Tapping the code text calls getCode2, which sends a signed
 * verification-code request and, on success, starts a 60-second countdown driven by handler
 * messages. Tapping commit sends a password-grant token request whose username merges the WeChat
 * data with the login fields. A returned access token leads to NetUtils.syncUserInfo and then
 * checkLogout. The deleted flag from checkLogout either finishes the sign-in in login() or opens a
 * dialog whose confirm path calls cancelLogout and runs commit again.
 */
package com.brivovo.mammoth.m_mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.PrivacyPolicyActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.BaseUserFenJiActivity;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.LogoutBean;
import com.brivovo.mammoth.bean.LogoutRequest;
import com.brivovo.mammoth.bean.SendMessageBean;
import com.brivovo.mammoth.bean.SendMessageResponse;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.model.EventLogin;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.Result;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.model.mybeans.WechatLoginInfo;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.personview.DateUtil;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.personview.StatusBarUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.utils.SHAUtil;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.brivovo.mammoth.widgets.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 绑定手机界面
 */
public class BindPhoneActivity extends BaseUserFenJiActivity {

    /**
     * editText_02 holds the phone number, editText_03 the verification code and editText_04 an
     * optional password. editText_01 is only used as a touch target that keeps the keyboard open.
     */
    EditText editText_01, editText_02, editText_03, editText_04;
    TextView phoneCodeText;
    BaseNetworkService service;
    /**
     * Guards getCode2. It is false from the moment a request is sent until the countdown ends or
     * the send fails, so repeated taps in that window only show a wait message.
     */
    boolean phoneCodeBtnEnabledFlag;
    /**
     * 倒计时剩余秒数
     */
    private int curTime;

    final int MSG_TIMER = 100;//计时器
    /**
     * Each MSG_TIMER tick lowers curTime and posts itself again one second later, and a tick that
     * finds curTime already at 0 restores the code text. Starting at 60, the label counts "59 s"
     * down to "0 s", and the reset comes on the following tick, about 61 seconds after the send.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIMER) {
                if (curTime == 0) {
                    initPhoneCodeTextState();
                } else {
                    phoneCodeText.setText((--curTime) + " s");
                    handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                }
            }
        }
    };
    private EditText edittext_05;
    private TextView tinttext;
    private LoadingDialog loadingDialog;
    /**
     * Parsed in onCreate from the "EXTRA" Intent string. commit sets its invite code and
     * serializes it into the token request.
     */
    WechatLoginInfo wechatLogin;

    /**
     * Sets the countdown back to 60 and allows sending again. It runs at start, when the countdown
     * ends, and after any failed send.
     */
    private void initPhoneCodeTextState() {
        curTime = 60;
        phoneCodeBtnEnabledFlag = true;
        phoneCodeText.setText("获取验证码");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ScreenUtils.setStatusBarWhite(this);
        wechatLogin = GSON.toObject(getIntent().getStringExtra("EXTRA"), WechatLoginInfo.class);
        StatusBarUtils.setWindowStatusBarColor(this, getResources().getColor(R.color.white));
        editText_01 = (EditText) findViewById(R.id.edittext_01);
        editText_02 = (EditText) findViewById(R.id.edittext_02);
        editText_03 = (EditText) findViewById(R.id.edittext_03);
        editText_04 = (EditText) findViewById(R.id.edittext_04);
        edittext_05 = (EditText) findViewById(R.id.edittext_05);
        phoneCodeText = (TextView) findViewById(R.id.icode);
        // Touches on these views leave the keyboard open (see dispatchTouchEvent), so moving
        // between the fields does not hide it.
        list.add(editText_01);
        list.add(editText_02);
        list.add(editText_03);
        list.add(editText_04);
        list.add(phoneCodeText);
        initPhoneCodeTextState();
        phoneCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getCode2();
            }
        });
        findViewById(R.id.commitbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });

        tinttext = (TextView) findViewById(R.id.tinttext);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));


        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(BindPhoneActivity.this, PrivacyPolicyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        String policy = getResources().getString(R.string.policyname);
        String viewuser = getResources().getString(R.string.viewuserpolicy);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(viewuser + policy);
        // The clickable span and the color span both cover only the policy name. For example, with
        // a 5-character lead text and a 4-character policy name, both spans run from 5 to 9.
        spannableStringBuilder.setSpan(clickableSpan,
                viewuser.length(),
                viewuser.length() + policy.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(foregroundColorSpan,
                viewuser.length(),
                viewuser.length() + policy.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tinttext.setMovementMethod(LinkMovementMethod.getInstance());

        tinttext.setText(spannableStringBuilder);


        findViewById(R.id.backimg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iniWebView();

    }

    private void getCode2() {

        String phone = editText_02.getText().toString().trim();//手机号
        // The API service is created on first use and reused after that.
        if (service == null) {
            service = RetrofitFactory.createUserApi2();
        }
        if (!phoneCodeBtnEnabledFlag)
            AlertUtils.getsingleton().toast("已为您发送验证码，请等待...");
        else {
            // The number must be exactly 11 characters after trimming. The flag is cleared only
            // after this check, so a bad number leaves sending enabled.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                AlertUtils.getsingleton().toast("手机号错误");
                return;
            }
            phoneCodeBtnEnabledFlag = false;
            String timeStampLong = DateUtil.getSecondTimeMillis();

            // The signed text joins the token, the DateUtil timestamp and the phone in that order.
            // Its SHAUtil.encrypt384 result is Base64 encoded with line breaks removed, then sent
            // along with the same timestamp and phone.
            String textt = "customToken=YOUR_CUSTOM_TOKEN&timestamp=" + timeStampLong + "&phoneNumber=" + phone;
            String sign = Base64.encodeToString(SHAUtil.encrypt384(textt), 8).replaceAll("[\n\r]", "");


            SendMessageBean sendMessageBean = new SendMessageBean(phone, timeStampLong, sign, Googletoken);

            service.sendCode(sendMessageBean).enqueue(new retrofit2.Callback<SendMessageResponse>() {
                @Override
                public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {

                    againGoogleToke();
                    // A missing body is treated as a failed send and allows sending again at once.
                    if (response.body() == null) {
                        AlertUtils.getsingleton().toast("发送失败");
                        initPhoneCodeTextState();
                    } else {
                        // Only a successful body starts the countdown. curTime is 60 here, because
                        // sending is only enabled again through initPhoneCodeTextState, which
                        // resets it.
                        if (response.body().isSuccess()) {
                            phoneCodeText.setText(curTime + " s");
                            handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                            AlertUtils.getsingleton().toast("发送成功");
                        } else {
                            // A failed body shows the server message when there is one, and a
                            // generic failure text otherwise.
                            AlertUtils.getsingleton().toast(TextUtils.isEmpty(response.body().getMessage()) ? "发送失败" : response.body().getMessage());
                            initPhoneCodeTextState();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SendMessageResponse> call, Throwable t) {

                    // A network failure resets the countdown so the user can retry right away.
                    initPhoneCodeTextState();

                    AlertUtils.getsingleton().toast("发送失败");
                    LogUtils.e("onError: ", t.toString());
                }
            });
        }
    }

    private void commit() {


        String phone = editText_02.getText().toString().trim();
        String pwdCode = editText_03.getText().toString().trim();
        String password = editText_04.getText().toString();
        String usercode = edittext_05.getText().toString();
        // Phone and code are required. The password may be blank, but a non-blank password shorter
        // than 6 characters stops the request.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwdCode)) {
            Toast.makeText(BindPhoneActivity.this, "必要内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(password) && password.length() < 6) {
                Toast.makeText(BindPhoneActivity.this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
                return;
            }

            wechatLogin.setInviteCode(usercode);
            // The loading dialog is created once and reused. The callbacks below dismiss it on
            // error, on failure and when the check finishes.
            if (loadingDialog == null) {

                loadingDialog = new LoadingDialog(BindPhoneActivity.this);

            }
            if (!loadingDialog.isShowing())
                loadingDialog.show();

            // The same millisecond login time feeds both AppHelper.getAes and getLoginMap, and the
            // aes value is also sent as the password parameter.
            String loginTime = String.valueOf(System.currentTimeMillis());
            String aes = AppHelper.getAes(phone, loginTime);

            String wechatJson2 = GSON.toJson(wechatLogin);
            // Both strings lose their first and last characters and are joined inside new braces.
            // So two objects such as {"a":1} and {"b":2} become the single username object
            // {"a":1,"b":2}.
            wechatJson2 = wechatJson2.substring(1, wechatJson2.length() - 1);

            String login7_2 = AppHelper.getLoginMap(3, phone, loginTime, "", aes, pwdCode, "", this, Googletoken);

            login7_2 = login7_2.substring(1, login7_2.length() - 1);

            String url2 = Constant.BASE_GW + "/uua/oauth/token";

            OkHttpUtils.post().url(url2)
                    .addParams("grant_type", "password")
                    .addParams("client_id", "YOUR_CLIENT_ID")
                    .addParams("client_secret", "YOUR_CLIENT_SECRET")
                    .addParams("username", "{" + wechatJson2 + "," + login7_2 + "}")
                    .addParams("password", aes)
                    .addParams("domain", "c")
                    .addParams("authenticationType", "wxcodebind")
                    .addParams("tenantId", "158").build().execute(new StringCallback() {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    Log.e("onError:错误 ", e.toString());
                    loadingDialog.dismiss();
                }

                @Override
                public void onResponse(final String response, int id) {

                    try {

                        final Login login = GSON.toObject(response, Login.class);

                        // A missing body or an empty access token counts as a failed login.
                        if (login == null || TextUtils.isEmpty(login.getAccess_token())) {
                            loadingDialog.dismiss();
                            Toast.makeText(BindPhoneActivity.this, login.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {

                            // With a token, the user profile is fetched first. On success the
                            // login is stored without a user, and checkLogout then decides whether
                            // to finish the sign-in.
                            NetUtils.syncUserInfo(login.getAccess_token(), new NetUtils.OnResultListener() {
                                @Override
                                public void onDataFormatSuc(Result user1) {
                                    final User user = (User) user1;
                                    login.setLoginTime(System.currentTimeMillis());
                                    AppHelper.setLoginIn(login, null);
                                    checkLogout(login, user);
                                }

                                @Override
                                public void onFailed(String msg) {
                                    super.onFailed(msg);
                                    loadingDialog.dismiss();
                                }
                            });

                        }
                    } catch (Exception e) {
                        // A parse or callback exception still dismisses the dialog and reports a
                        // failed login.
                        loadingDialog.dismiss();
                        Toast.makeText(BindPhoneActivity.this, "数据解析异常，登录失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    List<View> list = new ArrayList<>();

    /**
     * 触摸其他地方的时候隐藏软键盘
     */
    public static final void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> excludeViews) {
        // Only ACTION_DOWN is checked, so each gesture is tested once. A touch inside any excluded
        // view returns early and keeps the keyboard open.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (excludeViews != null && !excludeViews.isEmpty()) {
                for (int i = 0; i < excludeViews.size(); i++) {
                    if (isTouchView(excludeViews.get(i), ev)) {
                        return;
                    }
                }
            }

            // The keyboard is hidden only when the focused view is an EditText and the touch falls
            // outside it.
            View v = activity.getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }


    /**
     * 判断触摸位置是否在控件上
     */
    public static final boolean isTouchView(View view, MotionEvent ev) {
        if (view == null || ev == null) {
            return false;
        }
        // The bounds are exclusive. A view at left 100 with width 200 accepts raw x only strictly
        // between 100 and 300.
        int[] location = new int[]{0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        return ev.getRawX() > left && ev.getRawX() < right && ev.getRawY() > top && ev.getRawY() < bottom;
    }

    /**
     * 判断是否是EditText以及触摸位置在EditText的区域外
     */
    public static final boolean isShouldHideInput(View view, MotionEvent event) {
        // If no view has focus, or the focused view is not an EditText, the keyboard is never
        // hidden.
        if (view != null && (view instanceof EditText)) {
            return !isTouchView(view, event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The check runs before normal dispatch, so the touch still reaches its target afterwards.
        hideInputWhenTouchOtherView(this, ev, list);

        return super.dispatchTouchEvent(ev);

    }


    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults before returning. Lookups made through
        // this method, including the color and string reads in onCreate, therefore use default
        // settings such as font scale rather than the device's.
        Resources res = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();// 将newConfig中的所有值都设置成默认值
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
        return res;
    }


    //检测用户时候注销
    private void checkLogout(final Login login, final User user) {
        // The phone number checked here comes from the synced profile, not from the typed field.
        final String phone = user.getResult().getMobile();
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setMobile(phone);
        logoutRequest.setSource("mmnews");
        SAASRetrofitFactory.createLoginApi1().checkLogout(logoutRequest).enqueue(new MyBaseCallback<BaseEntity<LogoutBean>>(this) {
            @Override
            public void onSuccess(BaseEntity<LogoutBean> response) {
                super.onSuccess(response);
                loadingDialog.dismiss();
                // Result code 0 with deleted 0 opens the restore dialog. Deleted 1, or no result,
                // clears the partial login stored earlier and stores it again with the user
                // through login(). Other deleted values only dismiss the loading dialog. Any
                // nonzero code shows a failure toast.
                if (response != null && response.getCode() == 0) {
                    LogoutBean logoutBean = response.getResult();
                    if (logoutBean != null) {
                        int deleted = logoutBean.getDeleted();
                        if (deleted == 0) {
                            //未注销
                            showLogoutDialog(phone);
                        } else if (deleted == 1) {
                            //已注销
                            AppHelper.cleanLoginState();
                            login(login, user);
                        }
                    } else {
                        AppHelper.cleanLoginState();
                        login(login, user);
                    }
                } else {
                    showToast("登录失败!");
                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                // If the request fails, the login stored before this check is cleared, leaving the
                // user signed out.
                AppHelper.cleanLoginState();
                loadingDialog.dismiss();
            }
        });
    }

    private void showLogoutDialog(final String phone) {
        // Confirm runs cancelLogout. Any dismissal clears the stored login.
        MyDialog dialog = new MyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelLogout(phone);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppHelper.cleanLoginState();
            }
        });
        Button btnDisView = dialog.getBtnDisView();
        btnDisView.setTextColor(Color.parseColor("#ff444444"));
        btnDisView.setText("取消");

        Button btnOkView = dialog.getBtnOkView();
        btnOkView.setTextColor(Color.parseColor("#ff2f6cb2"));
        btnOkView.setText("确认");
        btnOkView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        dialog.getDialogContentView().setText("我要取消注销申请");
        dialog.getDialogTitleView().setText("恢复账号");
        dialog.show();
    }

    private void cancelLogout(String phone) {

        // Reuses the loading dialog created by commit, which has always run before this point.
        loadingDialog.show();

        LogoutRequest logoutRequest1 = new LogoutRequest();
        logoutRequest1.setMobile(phone);
        logoutRequest1.setSource("mmnews");
        SAASRetrofitFactory.createLoginApi1().cancelLogout(logoutRequest1).enqueue(new MyBaseCallback<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity response) {
                super.onSuccess(response);
                // After a successful cancel, stored state is cleared and commit runs again from
                // the current field contents. The token, profile and checkLogout steps then
                // repeat.
                AppHelper.cleanLoginState();
                loadingDialog.dismiss();

                commit();
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                AppHelper.cleanLoginState();
                loadingDialog.dismiss();

            }
        });
    }


    private void login(final Login login, final User user) {
        // Stores the token with the user and notifies listeners through both EventBus and a
        // "notifyEventLogin" broadcast. It then closes the one-key login screen and returns
        // RESULT_OK to the caller.
        Toast.makeText(BindPhoneActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
        // The login time is refreshed here because this is the final store of the login.
        login.setLoginTime(System.currentTimeMillis());
        AppHelper.setLoginIn(login, user);
        EventBus.getDefault().post(new EventLogin("yes"));
        NetUtils.bindAPPId();
        Intent broadIntent = new Intent();
        broadIntent.setAction("notifyEventLogin");
        broadIntent.putExtra("EventLogin", new EventLogin("yes"));
        sendBroadcast(broadIntent);
        OneKeyLoginManager.getInstance().finishAuthActivity();
        setResult(RESULT_OK);
        finish();
    }


}
