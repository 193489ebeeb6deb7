/*
 * Reads the logged-in mobile when created and shows it. On confirm it builds a LogoutRequest from
 * that mobile, a fixed source and the verification code taken from the "EXTRA" extra, and sends it
 * through the SAAS login API while a loading dialog shows. Success clears the login state and
 * brings back the home screen. Failure closes the dialog and leaves the rest to MyBaseCallback.
 */
package com.brivovo.mammoth.m_mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.LogoutRequest;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;

/**
 * Last step of cancelling the account: reached from PrivacySetVerCodeActivity once the SMS code
 * (extra "EXTRA") has been typed. Confirming posts /api/user/passport/logout for the logged-in
 * mobile with that code, then clears the login state and returns to the home screen.
 */
public class LogoutActivity extends BaseActivity implements View.OnClickListener {

    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarWhite(this);
        setContentView(R.layout.activity_logout);
        // Taken from the stored user once, when the screen opens; the same value is shown and then
        // sent.
        mPhone = SharePreferenceU.getUser().getResult().getMobile();
        ((TextView) findViewById(R.id.tv_phone)).setText("注销账号：" + (mPhone == null ? "" : mPhone));
        findViewById(R.id.backimg).setOnClickListener(this);
        findViewById(R.id.commitbtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.commitbtn:
                doLogout();
                break;
        }
    }

    private void doLogout() {
        LogoutRequest request = new LogoutRequest();
        request.setMobile(mPhone);
        request.setSource("mmnews");
        // A missing extra sends a null code.
        request.setVerifyCode(getIntent().getStringExtra("EXTRA"));
        // The loading dialog is closed in both callbacks, so it never stays up after the reply.
        showLoadingDialog();
        SAASRetrofitFactory.createLoginApi1().doLogout(request).enqueue(new MyBaseCallback<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity response) {
                dismissLoadingDialog();
                showToast("注销申请已提交");
                // The login state is cleared before leaving, so the home screen starts logged out.
                AppHelper.cleanLoginState();
                Intent intent = new Intent(LogoutActivity.this, HomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP closes the screens above an existing home screen and
                // reuses it instead of starting a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(String errText) {
                dismissLoadingDialog();
                // The dialog is closed first; the error itself is handled by MyBaseCallback.
                super.onFail(errText);
            }
        });
    }
}
