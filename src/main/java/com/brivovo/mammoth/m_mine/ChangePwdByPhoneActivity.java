/*
 * Resets a forgotten password by phone: the user requests an SMS code, then the commit button logs
 * in with phone and code, checks whether the account is flagged as deleted, and only then posts
 * the new password. getCode2 signs and sends the code request and starts a one-second countdown
 * driven by mhandler, while phoneCodeBtnEnabledFlag blocks repeat requests until that countdown
 * ends. Submitting runs loginCheckLogout, then checkLogout, then optionally showLogoutDialog and
 * cancelLogout, and finally commit. All of these share one loadingDialog, which each ending branch
 * dismisses. The login state stored for the check is cleared with AppHelper.cleanLoginState before
 * commit runs.
 */
package com.brivovo.mammoth.m_mine;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.AppHelper;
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
import com.brivovo.mammoth.model.mybeans.ChangePwd;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.personview.DateUtil;
import com.brivovo.mammoth.personview.StatusBarUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.utils.SHAUtil;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.brivovo.mammoth.widgets.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePwdByPhoneActivity extends BaseUserFenJiActivity implements View.OnClickListener {

    /**
     * code_text is both the "get code" button and the countdown display.
     */
    TextView code_text;
    EditText phoneedit,codeedit;
    private EditText pwdedit1,pwdedit2;


    int time = 1;
    /**
     * The only Message.what value the countdown handler reacts to; other messages are ignored.
     */
    final int MSG_TIMER=100;
    /**
     * Seconds left in the SMS-code countdown; initPhoneCodeTextState sets it to 60 and mhandler
     * lowers it by one per tick.
     */
    private int curTime;
     /**
      * Created lazily in loginCheckLogout and reused by checkLogout, cancelLogout and commit,
      * which are only reached after loginCheckLogout has set it.
      */
     private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd_byphone);
        StatusBarUtils.setStatusBarWhite(this);
        findViewById(R.id.backimg).setOnClickListener(this);
        findViewById(R.id.commitbtn).setOnClickListener(this);
        code_text = (TextView) findViewById(R.id.codetext);
        phoneedit= (EditText) findViewById(R.id.phoneedit);
        codeedit= (EditText) findViewById(R.id.codeedit);
        pwdedit1 = (EditText) findViewById(R.id.pwdedit1);
        pwdedit2 = (EditText) findViewById(R.id.pwdedit2);
        // Must run after code_text is bound, since it writes the button label.
        initPhoneCodeTextState();
        code_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode2();
            }
        });
        iniWebView();

    }

    /**
     * True while a new code may be requested; false from the moment a request is sent until that
     * request fails or the countdown passes zero.
     */
    boolean phoneCodeBtnEnabledFlag;

    /**
     * Returns the code button to idle: label reset, 60 seconds ready for the next countdown, and
     * requests allowed again.
     */
    private void initPhoneCodeTextState(){
        curTime=60;
        phoneCodeBtnEnabledFlag=true;
        code_text.setText("获取验证码");
    }




    /**
     * Built on the first code request and reused for later ones.
     */
    BaseNetworkService service;

    /**
     * Requests an SMS verification code for the entered phone. The flag is cleared before the call
     * goes out, so taps during the request or the countdown only show a wait toast instead of
     * sending again.
     */
    private void getCode2() {
        final String phone = phoneedit.getText().toString().trim();
        if (service==null){
            service = SAASRetrofitFactory.createUserApi();
        }
        if (phoneCodeBtnEnabledFlag) {
            // Only an entry of exactly 11 characters passes; a 10-digit entry is rejected here
            // with a toast and the flag stays true.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                AlertUtils.getsingleton().toast("手机号错误");
                return;
            }
            phoneCodeBtnEnabledFlag = false;
            // The same timestamp string goes into the signed text and into SendMessageBean, so
            // both carry an identical value.
            String millis = DateUtil.getSecondTimeMillis();
            // request signature: SHA-384 of the parameters, URL-safe Base64
            String sign = "customToken=" + "YOUR_CUSTOM_TOKEN" + "&" + "timestamp=" + millis + "&" + "phoneNumber=" + phone;
            // SHA-384 yields 48 bytes, which Base64 encodes as 64 characters with no padding.
            byte[] shaResult = SHAUtil.encrypt384(sign);
            String sign2 = Base64.encodeToString(shaResult, Base64.URL_SAFE);
            // Android's Base64 without NO_WRAP appends a line break, which is stripped here so the
            // signature is a single line.
            sign2 = sign2.replaceAll("[\\n\\r]", "");
            //验证码接口 （验证码会发到  APP填写的绑定手机号）

            SendMessageBean bean = new SendMessageBean(phone,millis, sign2,Googletoken);
            service.sendCode(bean).enqueue(new Callback<SendMessageResponse>() {
                @Override
                public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {
                    // Runs on every HTTP response, success or not, before the body is examined.
                    againGoogleToke();
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            // Shows the starting value, "60 s", at once; the handler counts down
                            // from there.
                            code_text.setText(curTime + " s");
                            // First tick after one second; each tick schedules the next one.
                            mhandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                            AlertUtils.getsingleton().toast("发送成功");
                        } else {
                            AlertUtils.getsingleton().toast(TextUtils.isEmpty(response.body().getMessage()) ? "发送失败" : response.body().getMessage());
                            // A refused send resets the button so the user can retry right away.
                            initPhoneCodeTextState();
                        }
                    } else {
                        AlertUtils.getsingleton().toast("发送失败");
                        initPhoneCodeTextState();
                    }
                }

                @Override
                public void onFailure(Call<SendMessageResponse> call, Throwable t) {
                    // A network failure also re-enables the button.
                    initPhoneCodeTextState();
                    AlertUtils.getsingleton().toast("发送失败");
                    LogUtils.e("onError: ", t.toString());
                }
            });
        }else {
            AlertUtils.getsingleton().toast("已为您发送验证码，请等待...");
        }
    }


    /**
     * Countdown on the main thread: each MSG_TIMER shows the decremented seconds and schedules
     * another tick, and when curTime is already 0 it resets the button instead. Starting from 60,
     * the label runs "60 s", "59 s" and on down to "0 s". The tick after that restores the label,
     * so new requests stay blocked for about 61 seconds.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIMER) {
                if (curTime==0){
                    initPhoneCodeTextState();
                }else {
                    code_text.setText((--curTime) + " s");
                    sendEmptyMessageDelayed(MSG_TIMER, 1000);
                }

            }
        }
    };

    @Override
    public void onClick(View view) {
        // The commit button does not call commit directly; it starts the login and account-status
        // chain that ends in commit.
        switch (view.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.commitbtn:
                loginCheckLogout();
                break;
        }
    }


    /**
     * Last step of the submit chain: validates the fields and posts the new password with the SMS
     * code. Every early return dismisses loadingDialog, which loginCheckLogout has already shown.
     */
    private void commit(){

        String phoneNum=phoneedit.getText().toString().trim();
        String code = codeedit.getText().toString().trim();
        // Passwords are not trimmed, so surrounding spaces become part of the password and of the
        // equality check.
        String pass1=pwdedit1.getText().toString();
        String pass2=pwdedit2.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length()!=11){
            loadingDialog.dismiss();
            Toast.makeText(ChangePwdByPhoneActivity.this, "手机号错误", Toast.LENGTH_SHORT).show();

            return;
        }

        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(pass1) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pass2)){
            loadingDialog.dismiss();
            Toast.makeText(ChangePwdByPhoneActivity.this, "必要内容不能为空", Toast.LENGTH_SHORT).show();

            return;
        }
        // On a mismatch both password fields are cleared, so they must be typed again together.
        if (!pass1.equals(pass2)){
            loadingDialog.dismiss();
            AlertUtils.getsingleton().toast("两次输入的密码不相同，请重新输入");
            pwdedit1.setText(null);
            pwdedit2.setText(null);
            return;
        }

        // Form POST of mobile, new password and verification code. Code 0 shows the server's
        // result text, or a default message, and closes the screen; any other code shows the
        // failure text and stays.
        OkHttpUtils.post()
                .url(BaseUrlList.UserUrl+ "plugins_userc/user/appForgetPassword")
                .addParams("mobile" , phoneNum)
                .addParams("newPassword" , pass1)
                .addParams("verifyCode" , codeedit.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        LogUtils.e(TAG, "commit onError: " + e.getMessage());
                        AlertUtils.getsingleton().toast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        LogUtils.e(TAG, "commit onResponse: " + response);
                        ChangePwd changePwd = GSON.toObject(response, ChangePwd.class);
                        String result = changePwd.getResult();
                        int code = changePwd.getCode();
                        if (code == 0) {
                            Toast.makeText(ChangePwdByPhoneActivity.this,TextUtils.isEmpty(result) ? "修改成功" : result, Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(ChangePwdByPhoneActivity.this,TextUtils.isEmpty(result) ? "修改失败" : result, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }





    /**
     * Resets the configuration to defaults on every call and applies it to the shared Resources.
     * This fixes font scale at 1, so the system font-size setting does not enlarge this screen's
     * text.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }



    /**
     * First step of submit: requires phone and code, shows the loading dialog, and exchanges them
     * for a login token through NetUtils.getToken. A returned token is stored with its login time
     * via AppHelper.setLoginIn before checkLogout runs. A missing token or an exception stops the
     * chain with a toast.
     */
    private void loginCheckLogout() {
        final String phoneNum=phoneedit.getText().toString().trim();
        String code = codeedit.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code) ){
            Toast.makeText(ChangePwdByPhoneActivity.this, "用户名或验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ChangePwdByPhoneActivity.this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        final String params = AppHelper.getLoginMapCode(phoneNum, code);
        NetUtils.getToken(params, "123456", new Login.LoginCallback() {
            @Override
            public void onResponse(Login response, int id) {
                try {
                    if (response!=null && !TextUtils.isEmpty(response.getAccess_token())){
                        response.setLoginTime(System.currentTimeMillis());
                        AppHelper.setLoginIn(response, null);
                        checkLogout(phoneNum);
                    }else {
                        loadingDialog.dismiss();
                        showToast(response.getMsg());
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

    /**
     * Asks the login API whether the account for this phone is deleted, tagging the request with
     * source "mmnews". On a code-0 reply, deleted 0 opens the restore dialog and deleted 1 stops
     * with a toast and clears the login. A null result clears the login and goes on to commit. A
     * non-zero reply code or a failure ends the chain with the dialog dismissed.
     */
    private void checkLogout(String phoneNum) {
        LogoutRequest bean = new LogoutRequest();
        bean.setMobile(phoneNum);
        bean.setSource("mmnews");
        SAASRetrofitFactory.createLoginApi1().checkLogout(bean).enqueue(new MyBaseCallback<BaseEntity<LogoutBean>>(this) {
            @Override
            public void onSuccess(BaseEntity<LogoutBean> object) {
                super.onSuccess(object);
                if (object != null && object.getCode() == 0) {
                    LogoutBean entity = object.getResult();
                    if (entity != null) {
                        int code = entity.getDeleted();
                        if (code == 0) {
                            loadingDialog.dismiss();
                            showLogoutDialog();
                        } else if(code == 1){
                            loadingDialog.dismiss();
                            showToast("该账号已注销!");
                            AppHelper.cleanLoginState();
                        }
                    } else {
                        //未注销
                        AppHelper.cleanLoginState();
                        commit();
                    }
                } else {
                    loadingDialog.dismiss();
                    showToast("注册失败!");
                }
            }

            @Override
            public void onFail(String object) {
                super.onFail(object);
                AppHelper.cleanLoginState();
                loadingDialog.dismiss();
            }
        });
    }




    /**
     * Asks the user to confirm restoring the account; the confirm button runs cancelLogout. The
     * stored login is cleared whenever the dialog is dismissed, however it closes.
     */
    private void showLogoutDialog() {
        MyDialog dialog = new MyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface v, int which) {
                cancelLogout();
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

    /**
     * Sends the cancel-deletion request; on success it clears the login and continues to commit.
     * The phone is read from the field again, so it is whatever the field holds at confirm time.
     */
    private void cancelLogout() {
        // Shown again because checkLogout dismissed it before opening the restore dialog.
        loadingDialog.show();
        String phoneNum=phoneedit.getText().toString().trim();
        LogoutRequest bean = new LogoutRequest();
        bean.setMobile(phoneNum);
        bean.setSource("mmnews");
        SAASRetrofitFactory.createLoginApi1().cancelLogout(bean).enqueue(new MyBaseCallback<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity object) {
                super.onSuccess(object);
                AppHelper.cleanLoginState();
                commit();
            }

            @Override
            public void onFail(String object) {
                super.onFail(object);
                AppHelper.cleanLoginState();
                loadingDialog.dismiss();
            }
        });
    }

}
