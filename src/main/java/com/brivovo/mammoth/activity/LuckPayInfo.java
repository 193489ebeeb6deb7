/*
 * Shows one draw's web page under a title bar: the title is the draw's name, or 抽奖 when the draw
 * or its name is missing, and the page comes from the adverturl extra. Links stay in the web view,
 * and back steps through its history before the screen closes.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.DrawDB;

/**
 * 抽奖详情: the lucky-draw web page of one draw. Extras: "adverturl" (the draw page) and "drawDB"
 * (the draw; its name is the title).
 */
public class LuckPayInfo extends BaseActivity {
    private WebView outjoin_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outjoin);
        DrawDB drawDB = (DrawDB) getIntent().getSerializableExtra("drawDB");
        String url = getIntent().getStringExtra("adverturl");
        ((TextView) findViewById(R.id.outjoin_title)).setText(drawDB != null && drawDB.getDrawname() != null ? drawDB.getDrawname() : "抽奖");
        findViewById(R.id.outjoin_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        outjoin_web = (WebView) findViewById(R.id.outjoin_web);
        outjoin_web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this view instead of
        // handing them to another app.
        outjoin_web.setWebViewClient(new WebViewClient());
        // With no url the page stays blank.
        if (url != null) {
            outjoin_web.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (outjoin_web != null && outjoin_web.canGoBack()) {
            outjoin_web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
