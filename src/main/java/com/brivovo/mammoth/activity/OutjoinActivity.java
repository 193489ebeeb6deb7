/*
 * Displays an outside page: it sets the title bar from "newsTitle" and loads "adverturl" in a
 * JavaScript-enabled WebView that keeps navigation inside itself. Back presses undo that
 * navigation first. The "newid" extra is not read here.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivovo.mammoth.R;

/**
 * 外链页面: shows a news item whose content is an outside web page. Extras: "adverturl" (the page),
 * "newsTitle" (the title bar text) and "newid" (the news id).
 */
public class OutjoinActivity extends BaseActivity {
    private WebView outjoin_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outjoin);
        String url = getIntent().getStringExtra("adverturl");
        String title = getIntent().getStringExtra("newsTitle");
        ((TextView) findViewById(R.id.outjoin_title)).setText(title == null ? "" : title);
        findViewById(R.id.outjoin_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        outjoin_web = (WebView) findViewById(R.id.outjoin_web);
        outjoin_web.getSettings().setJavaScriptEnabled(true);
        outjoin_web.setWebViewClient(new WebViewClient());
        // Without a URL the WebView stays blank.
        if (url != null) {
            outjoin_web.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one page followed inside the WebView; only when there is no
        // history left does the activity close.
        if (outjoin_web != null && outjoin_web.canGoBack()) {
            outjoin_web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
