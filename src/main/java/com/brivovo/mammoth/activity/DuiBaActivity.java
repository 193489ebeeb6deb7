/*
 * Shows one web page under a title bar whose colours come from the intent and whose text becomes
 * the page's title each time a page finishes loading. Both colour extras are parsed in one try
 * block, so an unreadable navColor also skips titleColor. Back steps through the web history
 * before the screen closes.
 */
package com.brivovo.mammoth.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivovo.mammoth.R;

/**
 * 积分商城 (DuiBa) page. Extras: "url" (the mall page, reached through the no-login redirect),
 * "navColor" (title bar background) and "titleColor" (title text), both as "#rrggbb". The title
 * follows the page's own title.
 */
public class DuiBaActivity extends BaseActivity {
    private WebView outjoin_web;
    private TextView outjoin_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outjoin);
        outjoin_title = (TextView) findViewById(R.id.outjoin_title);
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        try {
            // A missing extra keeps the layout's colour; Color.parseColor throws
            // IllegalArgumentException for a string it can't read, which is caught below.
            if (navColor != null) {
                findViewById(R.id.outjoin_ll).setBackgroundColor(Color.parseColor(navColor));
            }
            if (titleColor != null) {
                outjoin_title.setTextColor(Color.parseColor(titleColor));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        findViewById(R.id.outjoin_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        outjoin_web = (WebView) findViewById(R.id.outjoin_web);
        outjoin_web.getSettings().setJavaScriptEnabled(true);
        outjoin_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, so the title follows whichever page is shown.
                outjoin_title.setText(view.getTitle());
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url the web view stays empty.
        if (url != null) {
            outjoin_web.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the pages visited in the web view; the screen closes only when none
        // are left.
        if (outjoin_web != null && outjoin_web.canGoBack()) {
            outjoin_web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
