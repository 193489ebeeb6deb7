/*
 * Changes the logged-in user's password: three fields hold the old, new and repeated new password,
 * and the commit tap validates them and posts an authenticated update. An expired session, seen as
 * an HTTP error containing 401 or as result code 610, clears the login and sends the user to the
 * login screen. Success shows a dialog whose button closes the screen.
 */
package com.brivovo.mammoth.m_mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.model.mybeans.Result;
import com.brivovo.mammoth.personview.AlerDialog;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ChangePwdbyPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Repeat of the new password, compared with editText1.
     */
    private EditText editText2;
    /**
     * New password field.
     */
    private EditText editText1;
    /**
     * Current password field, sent as oldPassword.
     */
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwdby_pwd);
        ScreenUtils.setStatusBarWhite(this);
        editText = (EditText) findViewById(R.id.pwdedit);
        editText1 = (EditText) findViewById(R.id.pwdedit1);
        editText2 = (EditText) findViewById(R.id.pwdedit2);
        findViewById(R.id.commitText).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitText:
                // All three values are trimmed, so leading or trailing spaces are never sent.
                String oldPass = editText.getText().toString().trim();
                String pass1 = editText1.getText().toString().trim();
                String pass2=editText2.getText().toString().trim();
                if(TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)){
                    AlertUtils.getsingleton().toastCenter("请输入密码");
                    return;
                }
                // A mismatch clears both new-password fields but keeps the old password.
                if(!pass2.equals(pass1)){
                    AlertUtils.getsingleton().toastCenter("输入的两次密码不相同，请再次输入");
                    editText1.setText("");
                    editText2.setText("");
                    return;
                }
                // A fresh dialog for each tap, held in a local so the callbacks dismiss the one
                // they belong to.
                final LoadingDialog loadingDialog = new LoadingDialog(this) ;
                loadingDialog.show();
                // Authenticates with the stored access token as a Bearer header and sends the user
                // id from SharePreferenceU as a form field.
                OkHttpUtils.post()
                        .url(Constant.BASE_GW  +"/userc/user/updatePassword")
                        .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                        .addParams("oldPassword" , oldPass)
                        .addParams("id" , SharePreferenceU.getUserId())
                        .addParams("newPassword" , pass1)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                       String err = e.toString();
                        Log.e("错误",err);
                        // Only errors whose description contains "401" log the user out; any other
                        // error just dismisses the dialog and is logged.
                        if (err.contains("401")) {
                            AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(ChangePwdbyPwdActivity.this);
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("呵呵呵呵",response);
                        loadingDialog.dismiss();
                        final Result resulte = GSON.toObject(response, Result.class);
                        int code = resulte.getCode();
                        // Code 0 is success, 610 is handled like the expired-login 401 case, and
                        // anything else gets a generic failure toast.
                        if (code==0) {
                            new AlerDialog(ChangePwdbyPwdActivity.this, "密码修改成功", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        } else if (code==610) {
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(ChangePwdbyPwdActivity.this);
                        } else {
                            AlertUtils.getsingleton().toastCenter("密码修改失败，请重试");
                        }
                    }
                });
                break;
        }
    }
}
