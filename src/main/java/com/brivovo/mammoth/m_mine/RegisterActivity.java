/*
 * Runs a phone-number sign-up screen: it collects phone, SMS code, password and an optional invite
 * code, requests a signed SMS code with a 60-second resend countdown, and then submits the
 * registration. Submitting first tries to log in with the phone and code. If a token comes back,
 * the account's deregistration status decides whether to offer restoring it, to register afresh,
 * or to report failure; without a token, registration proceeds directly. loadingDialog is created
 * before any network step, and commit relies on it already existing because it dismisses it on
 * each validation failure. Touches outside text fields hide the keyboard, and resources are pinned
 * to a default configuration.
 */
package com.brivovo.mammoth.m_mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.AppHelper;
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
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.Register;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.personview.DateUtil;
import com.brivovo.mammoth.personview.StatusBarUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.utils.SHAUtil;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.brivovo.mammoth.widgets.MyDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Googletoken, againGoogleToke, iniWebView and showToast are used here but not declared, so they
 * come from BaseUserFenJiActivity.
 */
public class RegisterActivity extends BaseUserFenJiActivity {


    EditText editText_01;
    EditText editText_02; //电话
    EditText editText_03; //验证码
    EditText editText_04;
    /**
     * Sent to the server as promoterCode exactly as typed, untrimmed and unchecked, so it may be
     * empty.
     */
    private EditText edittext_05; //邀请码
    private CheckBox cbAgree;
    private EditText etPwd;
    private EditText etPwdConfirm;
    private TextView tinttext;
    private LoadingDialog loadingDialog;
    /**
     * The message code the countdown Handler posts to itself and checks before acting.
     */
    final int MSG_TIMER = 100;
    /**
     * Seconds left in the resend countdown; reset to 60 by initPhoneCodeTextState.
     */
    private int curTime;
    /**
     * True while a code may be requested. It turns false when a request is sent and turns true
     * again only on send failure or when the countdown reaches zero.
     */
    boolean phoneCodeBtnEnabledFlag;
    TextView phoneCodeText;

    /**
     * Restores the idle state of the code button; called at start-up, after every failed send and
     * when the countdown ends.
     */
    private void initPhoneCodeTextState() {
        curTime = 60;
        phoneCodeBtnEnabledFlag = true;
        phoneCodeText.setText("获取验证码");
    }

    /**
     * Each message lowers curTime by one and reposts itself one second later. After a successful
     * send the label reads "60 s", then "59 s" a second later, and so on down to "0 s"; the
     * message after that resets the button, about 61 seconds in all.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIMER) {
                if (curTime == 0) {
                    initPhoneCodeTextState();
                } else {
                    curTime -= 1;
                    phoneCodeText.setText(curTime + " s");
                    this.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        StatusBarUtils.setStatusBarWhite(this);
        editText_01 = (EditText) findViewById(R.id.edittext_01);
        editText_02 = (EditText) findViewById(R.id.edittext_02);
        editText_03 = (EditText) findViewById(R.id.edittext_03);
        editText_04 = (EditText) findViewById(R.id.edittext_04);
        edittext_05 = (EditText) findViewById(R.id.edittext_05);
        etPwd = (EditText) findViewById(R.id.ed_pwd);
        etPwdConfirm = (EditText) findViewById(R.id.ed_pwd_again);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        phoneCodeText = (TextView) findViewById(R.id.icode);

        // The agreement box must be ticked before anything is sent; otherwise only a toast
        // appears.
        findViewById(R.id.commitbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAgree.isChecked()) {
                    loginCheckLogout();
                } else {
                    Toast.makeText(RegisterActivity.this, "请先阅读并同意相关协议，并勾选选框", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Touches on these seven views keep the soft keyboard open (see dispatchTouchEvent).
        list.add(editText_01);
        list.add(editText_02);
        list.add(editText_03);
        list.add(editText_04);
        list.add(phoneCodeText);
        list.add(etPwd);
        list.add(etPwdConfirm);

        // Must run after phoneCodeText is found, because it writes the label text.
        initPhoneCodeTextState();
        phoneCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode2();

            }
        });
        tinttext = (TextView) findViewById(R.id.tinttext);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the same screen as the first link but adds the "EXTRA" value 0, which is
                // all that tells the two links apart.
                Intent intent = new Intent(RegisterActivity.this, PrivacyPolicyActivity.class).putExtra("EXTRA", 0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        String privacyText = getResources().getString(R.string.viewuserpolicy);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(privacyText + "《用户注册协议》\n《用户隐私协议》");
        // With privacyText of length n, this span covers [n, n+8), the first 8-character title.
        // The next span covers [n+8, n+17): the newline (the +1) plus the second title. The colour
        // span covers the whole [n, n+17) tail.
        builder.setSpan(clickableSpan, privacyText.length(), privacyText.length() + "《用户注册协议》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(clickableSpan1, privacyText.length() + "《用户注册协议》".length(),
                privacyText.length() + "《用户注册协议》".length() + "《用户隐私协议》".length() + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(span, privacyText.length(),
                privacyText.length() + "《用户注册协议》".length() + "《用户隐私协议》".length() + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would draw but never receive clicks.
        tinttext.setMovementMethod(LinkMovementMethod.getInstance());
        tinttext.setText(builder);

        /**
         * 返回键
         */
        findViewById(R.id.backimg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化无痕验证
        iniWebView();
    }

    /**
     * Created on the first code request and reused for later ones.
     */
    BaseNetworkService service = null;

    private void getCode2() {
        final String phoneNumber = editText_02.getText().toString().trim();
        // Read once so the same timestamp goes into both the signature and the request bean.
        final String reqTime = DateUtil.getSecondTimeMillis();
        if (service == null) {
            service = SAASRetrofitFactory.createUserApi();
        }
        if (phoneCodeBtnEnabledFlag) {
            // Only length is checked, so any 11 characters pass, digits or not.
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                AlertUtils.getsingleton().toast("手机号错误");
                return;
            }
            // Cleared before the asynchronous call, so taps during the request land in the "please
            // wait" branch instead of sending again.
            phoneCodeBtnEnabledFlag = false;
            // 请求签名：SHA-384 摘要再做 URL 安全的 Base64 编码
            StringBuilder sb = new StringBuilder();
            // The server is expected to rebuild this exact string, so the field order and
            // separators must match it.
            sb.append("customToken=").append("CUSTOM_TOKEN_PLACEHOLDER")
                    .append("&").append("timestamp=").append(reqTime)
                    .append("&").append("phoneNumber=").append(phoneNumber);
            String sb1 = sb.toString();
            byte[] encrypt = SHAUtil.encrypt384(sb1);
            // SHA-384 gives 48 bytes, which encode to 64 characters with no padding. Android's
            // Base64 without NO_WRAP still appends a line break, which the replaceAll strips.
            String sign = Base64.encodeToString(encrypt, Base64.URL_SAFE).replaceAll("[\n\r]", "");
            SendMessageBean bean = new SendMessageBean(phoneNumber, reqTime, sign,Googletoken);
            // Retrofit on Android delivers these callbacks on the main thread, so they can touch
            // views directly.
            service.sendCode(bean).enqueue(new retrofit2.Callback<SendMessageResponse>() {
                @Override
                public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {
                    // Called for every HTTP response, successful or not, but not on onFailure.
                    againGoogleToke();
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            // Shows the starting "60 s" at once; the Handler takes over one second
                            // later.
                            phoneCodeText.setText(curTime + " s");
                            handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                            AlertUtils.getsingleton().toast("发送成功");

                        } else {
                            // Falls back to a generic message when the server sends none.
                            AlertUtils.getsingleton().toast(TextUtils.isEmpty(response.body().getMessage()) ? "发送失败" : response.body().getMessage());
                            initPhoneCodeTextState();
                        }
                    } else {
                        AlertUtils.getsingleton().toast("发送失败");
                        initPhoneCodeTextState();
                    }

                }

                @Override
                public void onFailure(Call<SendMessageResponse> call, Throwable t) {
                    initPhoneCodeTextState();
                    AlertUtils.getsingleton().toast("发送失败");
                    LogUtils.e("onError: ", t.toString());
                }
            });
        } else {
            AlertUtils.getsingleton().toast("已为您发送验证码，请等待...");
        }
    }

    /**
     * 得到code ,点击注册通过code提交注册信息
     *
     */
    private void commit() {
        // Checks run in a fixed order (phone length, code present, password at least 6 characters,
        // passwords equal), and the first failure stops with its own toast.
        String phone = editText_02.getText().toString().trim();
        String code = editText_03.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        String pwdAgain = etPwdConfirm.getText().toString();
        String promoterCode = edittext_05.getText().toString();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            if (TextUtils.isEmpty(code)) {
                loadingDialog.dismiss();
                Toast.makeText(this, "必要内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    loadingDialog.dismiss();
                    Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (!pwd.equals(pwdAgain)) {
                        loadingDialog.dismiss();
                        Toast.makeText(this, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                        // On a mismatch these two fields are cleared, and the password fields keep
                        // their text.
                        editText_04.setText(null);
                        edittext_05.setText(null);
                        return;
                    }
                }

            }

        } else {
            loadingDialog.dismiss();
            Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The fifth argument is "0" when the device lacks Bluetooth or a light sensor, or when
        // AppHelper.checkIsNotRealPhone() reports true, and "1" otherwise.
        NetUtils.register(phone, code, pwd, promoterCode, AppHelper.notHasBlueTooth() || AppHelper.notHasLightSensorManager(this) || AppHelper.checkIsNotRealPhone() ? "0" : "1", new StringCallback() {


            // A transport error only dismisses the dialog and logs; the user sees no toast.
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("onError:错误 ", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                // Written on every response, whatever code the server returns.
                SharePreferenceU.write("USER_TO_KNOW_SHOWN", true);
                Log.e("呵呵呵呵", response);
                Register register = GSON.toObject(response, Register.class);
                String msg = register.getMsg();
                // A code of 0 means success: a toast (the server text or a default) is shown and
                // the screen closes. Any other code shows the server message and keeps the form.
                if (register.getCode() == 0) {
                    Toast.makeText(RegisterActivity.this, TextUtils.isEmpty(msg) ? "注册成功" : msg, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //点击时不收起软键盘的多个view
    List<View> list = new ArrayList<>();

    /**
     * Only ACTION_DOWN is handled. A press inside any listed view returns early and leaves the
     * keyboard alone. Otherwise the keyboard is hidden when the focused view is an EditText and
     * the press falls outside it.
     */
    public static final void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> views) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (views != null) {
                if (!views.isEmpty()) {
                    for (int i = 0; i < views.size(); i++) {
                        if (isTouchView(views.get(i), ev)) {
                            return;
                        }
                    }
                }
            }
            View currentFocus = activity.getCurrentFocus();
            if (isShouldHideInput(currentFocus, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
    }


    /**
     * The bounds are strict, so edges count as outside. For a view at left 100 with width 200,
     * rawX 100 and 300 miss, while 150 hits. A null view or event yields false.
     */
    public static final boolean isTouchView(View v, MotionEvent ev) {
        if (v == null || ev == null) {
            return false;
        }
        int[] l = {0, 0};
        v.getLocationInWindow(l);
        int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
        return ev.getRawX() > left && ev.getRawX() < right && ev.getRawY() > top && ev.getRawY() < bottom;
    }

    /**
     * Only a focused EditText can trigger hiding, and only when the touch misses it.
     */
    public static final boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            return !isTouchView(v, ev);
        }
        return false;
    }

    /**
     * Runs before the event reaches any child, so the keyboard check sees every touch on the
     * screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        hideInputWhenTouchOtherView(this, ev, list);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 禁止文字随系统字体大小改变而改变
     */
    @Override
    public Resources getResources() {
        // Resets the configuration on every call, including the getColor and getString calls in
        // onCreate.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;

    }

    /**
     * The SMS code from editText_03 goes in as the login secret. Only emptiness is checked here;
     * commit does the full validation later.
     */
    private void loginCheckLogout() {
        final String phone = editText_02.getText().toString().trim();
        String pwd = editText_03.getText().toString();
        if (TextUtils.isEmpty(editText_02.getText()) || TextUtils.isEmpty(editText_03.getText())) {
            Toast.makeText(this, "用户名或验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            NetUtils.getToken(AppHelper.getLoginMapCode(phone, pwd), "123456", new Login.LoginCallback() {
                @Override
                public void onResponse(Login login, int id) {
                    try {
                        // A token means the phone already has an account, so its deregistration
                        // state is checked next. Without a token the flow goes straight to
                        // registration.
                        if (login != null && !TextUtils.isEmpty(login.getAccess_token())) {
                            login.setLoginTime(System.currentTimeMillis());
                            AppHelper.setLoginIn(login, null);
                            checkLogout(phone);
                        } else {
                             commit();
                        }
                    } catch (Exception e) {
                        loadingDialog.dismiss();
                        showToast("注册失败!");
                    }
                }


                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    loadingDialog.dismiss();
                    showToast("注册失败!");
                }
            });
        }

    }

    /**
     * Asks whether the account for pPhone is deregistered, with source "mmnews". The result picks
     * restore, register, or failure.
     */
    private void checkLogout(String pPhone) {
        LogoutRequest request = new LogoutRequest();
        request.setMobile(pPhone);
        request.setSource("mmnews");
        SAASRetrofitFactory.createLoginApi1()
                .checkLogout(request)
                .enqueue(new MyBaseCallback<BaseEntity<LogoutBean>>(this) {

                    @Override
                    public void onSuccess(BaseEntity<LogoutBean> pBaseEntity) {
                        super.onSuccess(pBaseEntity);
                        if (pBaseEntity != null && pBaseEntity.getCode() == 0) {
                            LogoutBean result = pBaseEntity.getResult();
                            if (result != null) {
                                int deleted = result.getDeleted();
                                // deleted 0 means a deregistration request is pending, so the user
                                // is offered a restore. deleted 1 means the account is gone, so
                                // the temporary login is cleared and registration runs.
                                if (deleted == 0) {
                                    // 处于注销申请期，提示是否取消注销
                                    loadingDialog.dismiss();
                                    showLogoutDialog();
                                } else if (deleted == 1) {
                                    AppHelper.cleanLoginState();
                                    commit();
                                }
                            } else {
                                // No result object is treated like a deleted account.
                                AppHelper.cleanLoginState();
                                commit();
                            }
                        } else {
                            loadingDialog.dismiss();
                            showToast("注册失败!");
                        }
                    }

                    @Override
                    public void onFail(String pMsg) {
                        super.onFail(pMsg);
                        //  ps： 如果接口异常或者返回err值，则走此回调
                        AppHelper.cleanLoginState();
                        loadingDialog.dismiss();

                    }
                });
    }


    /**
     * Confirm triggers cancelLogout; the cancel button just dismisses.
     */
    private void showLogoutDialog() {
        MyDialog cancleDialog = new MyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface mDialogInterface, int which) {
                cancelLogout();
            }
        });
        // Runs on any dismissal, including after confirm, so the temporary login state is always
        // cleared when the dialog closes.
        cancleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppHelper.cleanLoginState();
            }
        });
        Button btnDisView = cancleDialog.getBtnDisView();
        btnDisView.setTextColor(Color.parseColor("#ff444444"));
        btnDisView.setText("取消");
        Button btnOkView = cancleDialog.getBtnOkView();
        btnOkView.setTextColor(Color.parseColor("#ff2f6cb2"));
        btnOkView.setText("确认");
        btnOkView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        cancleDialog.getDialogContentView().setText("我要取消注销申请");
        cancleDialog.getDialogTitleView().setText("恢复账号");
        cancleDialog.show();
    }

    /**
     * Re-shows the loading dialog, which checkLogout dismissed before opening the restore prompt.
     * The phone is read again from the field rather than taken from checkLogout.
     */
    private void cancelLogout() {
        loadingDialog.show();
        String phone = editText_02.getText().toString().trim();
        LogoutRequest request = new LogoutRequest();
        request.setMobile(phone);
        request.setSource("mmnews");
        SAASRetrofitFactory.createLoginApi1()
                .cancelLogout(request)
                .enqueue(new MyBaseCallback<BaseEntity>(this) {

                    @Override
                    public void onSuccess(BaseEntity pBaseEntity) {
                        // Once the pending deregistration is cancelled, the temporary login is
                        // dropped and registration is submitted.
                        super.onSuccess(pBaseEntity);
                        AppHelper.cleanLoginState();
                        commit();

                    }

                    @Override
                    public void onFail(String pMsg) {
                        // A failed cancel clears the login and dismisses the dialog without
                        // registering.
                        super.onFail(pMsg);
                        //  ps： 如果接口异常或者返回err值，则走此回调
                        AppHelper.cleanLoginState();
                        loadingDialog.dismiss();

                    }
                });
    }

}
