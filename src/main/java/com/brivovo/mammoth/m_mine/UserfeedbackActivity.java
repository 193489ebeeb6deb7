/*
 * Collects feedback text and an optional contact, rejects blank text, and posts both as form
 * parameters with the user's bearer token. The title and the posted type both come from the same
 * extra, so a report and general feedback share one form. A loading dialog covers the request and
 * is dismissed on both the error path and the response path. Only a response with code 0 closes
 * the screen.
 */
package com.brivovo.mammoth.m_mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.Result;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.network.UrlList;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Feedback form: the text and an optional contact are posted to ny_news/addFeedback. The extra
 * "EXTRA_TYPE" says what the feedback is about ("1": a news source, from OriginPageActivity); on
 * success the screen closes with RESULT_OK.
 */
public class UserfeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit;
    private EditText contactEdit;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarWhite(this);
        setContentView(R.layout.activity_userfeedback);
        type = getIntent().getStringExtra("EXTRA_TYPE");
        // Without the extra, type falls back to "0", which becomes both the posted type and the
        // non-report title.
        if (type == null) type = "0";
        contentEdit = (EditText) findViewById(R.id.contentedit);
        contactEdit = (EditText) findViewById(R.id.contactedit);
        ((TextView) findViewById(R.id.titletext)).setText("1".equals(type) ? "举报" : "意见反馈");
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
                commit();
                break;
        }
    }

    private void commit() {
        String content = contentEdit.getText().toString().trim();
        // Trimming first means input of only spaces counts as empty and is rejected before any
        // request is made.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        // A missing user id is sent as an empty string rather than left out, so the userId
        // parameter is always present.
        String userId = SharePreferenceU.getUserId();
        showLoadingDialog();
        OkHttpUtils.post()
                .url(BaseUrlList.PaikeUrl + UrlList.FEEDBACK_ADD)
                .addHeader("Authorization", SharePreferenceU.getBearToken())
                .addHeader("tenant_id", "158")
                .addParams("content", content)
                .addParams("contact", contactEdit.getText().toString().trim())
                .addParams("type", type)
                .addParams("userId", userId == null ? "" : userId)
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoadingDialog();
                        showToast("提交失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoadingDialog();
                        Result result = GSON.toObject(response, Result.class);
                        // A body that GSON cannot parse gives null here and is treated as a failed
                        // submission rather than reaching onError.
                        if (result != null && result.getCode() == 0) {
                            showToast("提交成功，感谢您的反馈");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The server's msg is shown when there is one; a null result or an
                            // empty msg falls back to the generic failure text.
                            showToast(result != null && !TextUtils.isEmpty(result.getMsg()) ? result.getMsg() : "提交失败，请稍后再试");
                        }
                    }
                });
    }
}
