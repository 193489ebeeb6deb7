/*
 * Shows one item in full. The bean passed in the intent supplies the id, the item is fetched again
 * by GET with that id, and setData fills the poster name, text, time, up to three images and an
 * optional reply. A loading dialog covers the request and is dismissed on both success and error.
 * On a failed request or a nonzero code the fields stay as the layout sets them. The back button
 * finishes the activity, and ObjectForJs offers a JavaScript entry point that opens
 * WzPublishActivity or the login flow.
 */
package com.brivovo.mammoth.m_wz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.WzCommunication;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WzReporterDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    ImageView ivBack;
    WzCommunication.ResultBean.ContentBean extra;
    TextView nametext, questiontext,timetext, replynametext, replytext, replytimetext;
    private ImageView img1, img2, img3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_wz_reporter_detail);
        findViewById(R.id.statusbar).getLayoutParams().height = EncryptData.getStateBar(WzReporterDetailActivity.this);
        // The extra must be present, because its getId is read below without a check.
        extra = getIntent().getParcelableExtra("EXTRA");
        ivBack = findViewById(R.id.backimg);
        ivBack.setOnClickListener(this);


        nametext = (TextView) findViewById(R.id.nametext);
        questiontext = (TextView) findViewById(R.id.questiontext);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        timetext = (TextView) findViewById(R.id.timetext);

        replynametext = (TextView) findViewById(R.id.replynametext);
        replytext = (TextView) findViewById(R.id.replytext);
        replytimetext = (TextView) findViewById(R.id.replytimetext);

        final LoadingDialog loadingDialog = new LoadingDialog(WzReporterDetailActivity.this);
        // Declared final so both callbacks can dismiss it.
        loadingDialog.show();
        OkHttpUtils
                .get()
                .url("https://news.example/cmsnewsapp/breakingNews/getBreakingNewsById")
                .addParams("id", extra.getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("fjdlskajlfda", response);
                        loadingDialog.dismiss();
                        WzCommunication.CommunicationDetail str = null;
                        try {
                            str = GSON.toObject(response, WzCommunication.CommunicationDetail.class);
                            if (str != null) {
                                // Only a zero code fills the screen. Parse exceptions are
                                // swallowed after the dialog has already been dismissed.
                                if (str.getCode() == 0) {
                                    setData(str.getResult());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void setData(WzCommunication.ResultBean.ContentBean data) {
        nametext.setText(data.getBreakingPeople());
        questiontext.setText(data.getBreakingDescribe());
        timetext.setText(data.getBreakingTime());
        // getFileUrl holds comma-separated image URLs, and each of the first three entries goes
        // into its own ImageView.
        if (TextUtils.isEmpty(data.getFileUrl())) {
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
        } else {
            String[] urllist = data.getFileUrl().split(",");
            // split drops trailing empty strings, so a value made only of commas gives length 0,
            // and then the whole string is loaded into img1. More than three entries match no
            // branch, so the images keep the layout's visibility.
            if (urllist.length == 0) {
                img1.setVisibility(View.VISIBLE);
                Glide.with(this).load(data.getFileUrl()).into(img1);
            } else if (urllist.length == 1) {
                img1.setVisibility(View.VISIBLE);
                Glide.with(this).load(urllist[0]).into(img1);
            } else if (urllist.length == 2) {
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                Glide.with(this).load(urllist[0]).into(img1);
                Glide.with(this).load(urllist[1]).into(img2);
            } else if (urllist.length == 3) {
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.VISIBLE);
                Glide.with(this).load(urllist[0]).into(img1);
                Glide.with(this).load(urllist[1]).into(img2);
                Glide.with(this).load(urllist[2]).into(img3);
            }
        }
        if (TextUtils.isEmpty(data.getRefuseReasons())) {
            // INVISIBLE keeps the reply block's space in the layout, unlike GONE.
            findViewById(R.id.replylayout).setVisibility(View.INVISIBLE);
        } else {
            // The reply name comes from the intent extra, which WzReportFrag set before launch,
            // not from the fetched data.
            replynametext.setText(extra.getReplyName());
            replytext.setText(data.getRefuseReasons());
            replytimetext.setText(data.getUpdateTime());
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backimg:
                finish();
                break;
            default:
                break;
        }
    }

    public class ObjectForJs {
        @JavascriptInterface
        public void postAskAction(String title) {
            LogUtils.i("jfdklsajlda", title + "");
            // Logged-in users open WzPublishActivity with the given title as EXTRA; everyone else
            // is sent to login.
            if (AppHelper.isLogined()) {
                Intent i = new Intent(WzReporterDetailActivity.this, WzPublishActivity.class);
                i.putExtra("EXTRA", title);
                startActivity(i);
            } else {
                AppHelper.jumpLogin(WzReporterDetailActivity.this);
            }
        }
    }
}
