/*
 * Shows one of two agreement pages in a WebView under a title bar. The int extra "EXTRA" on the
 * launching intent picks both the title and the page.
 */
package com.brivovo.mammoth;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.widgets.TitleLayout;

/**
 * 隐私政策显示协议
 *
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    private TitleLayout titleLayout;
    private WebView webview;

    private int type = 1; //默认为注册协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ScreenUtils.setStatusBarWhite(this);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setTitleText("用户协议");
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A missing extra gives 1, the registration agreement. Any other value, for example 2,
        // picks the privacy agreement.
        type = getIntent().getIntExtra("EXTRA", 1);
        titleLayout.setTitleText(type == 1 ? "用户注册协议" : "用户隐私协议");
        webview.loadUrl("https://res.newsapp.example/app/index.html#/?articleId=1467775880489029633");
        // This load follows the one above, so the page that stays on screen is the one chosen by
        // type.
        webview.loadUrl(type == 1 ? "https://res.newsapp.example/app/index.html#/?articleId=1467775431209906178" : "https://res.newsapp.example/app/index.html#/?articleId=1467775880489029633");
    }

}
