/*
 * Reads the function's fields from the extra, shows the first field as the title, and loads the
 * first web address found after the icon entry. If there is no extra, no fields or no such
 * address, a toast is shown and the screen closes before any page loads. Back first walks the
 * WebView's history and leaves the screen only when there is nothing left to go back to.
 */
package com.brivovo.mammoth.m_service;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.Functions;
import com.brivovo.mammoth.pysh.GSON;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Web page of one service function. "EXTRA" is the JSON of the function's key-value fields: entry
 * 0 is its label (the title here), entry 1 its icon, and the first later entry holding an http(s)
 * address is the page shown.
 */
public class WebYsnyActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_ysny);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.titletext);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());

        String json = getIntent().getStringExtra("EXTRA");
        List<Functions.ResultBean.KvFieldListBean> fields = json == null ? null
                : GSON.<Functions.ResultBean.KvFieldListBean>toList(json, new TypeToken<List<Functions.ResultBean.KvFieldListBean>>() {
        }.getType());
        String url = null;
        if (fields != null && !fields.isEmpty()) {
            titleText.setText(fields.get(0).getValue());
            // Starting at index 2 skips the label and the icon. For fields of label, icon, a plain
            // text value and then an https address, the fourth entry is loaded.
            for (int i = 2; i < fields.size() && url == null; i++) {
                String value = fields.get(i).getValue();
                if (value != null && (value.startsWith("http://") || value.startsWith("https://"))) {
                    url = value;
                }
            }
        }
        if (url == null) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy so that its resources are released
            // along with the screen.
            webView.destroy();
        }
        super.onDestroy();
    }
}
