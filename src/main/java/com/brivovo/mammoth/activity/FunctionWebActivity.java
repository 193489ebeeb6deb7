/*
 * Turns the JSON list from the intent into key/value entries with Gson, titles the screen with
 * entry 0's value and loads the first entry from index 2 on whose value starts with http. Links
 * open inside the web view, and back steps through its history before the screen closes.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.Functions;
import com.brivovo.mammoth.widgets.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The web page of one service function. "EXTRA" holds the function's key/value list as JSON:
 * entry 0 is its label (the title), entry 1 its icon, and the first later entry that is a web
 * address is the page shown.
 */
public class FunctionWebActivity extends AppCompatActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        String json = getIntent().getStringExtra("EXTRA");
        // A missing extra leaves the list null, and the check below then ends setup.
        List<Functions.ResultBean.KvFieldListBean> kvFieldList = json == null ? null
                : new Gson().<List<Functions.ResultBean.KvFieldListBean>>fromJson(json,
                        new TypeToken<List<Functions.ResultBean.KvFieldListBean>>() {}.getType());
        // With no entries the screen keeps a blank page and the layout's title.
        if (kvFieldList == null || kvFieldList.isEmpty()) {
            return;
        }
        titleLayout.setTitleText(kvFieldList.get(0).getValue());
        // Starts at 2, past the label and the icon: with a label, an icon, a plain text and then
        // an http value, the fourth entry loads; with no http value nothing loads.
        for (int i = 2; i < kvFieldList.size(); i++) {
            String value = kvFieldList.get(i).getValue();
            if (value != null && value.startsWith("http")) {
                webview.loadUrl(value);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
