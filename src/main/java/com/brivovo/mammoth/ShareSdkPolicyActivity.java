/*
 * Shows the share SDK's privacy policy in a WebView; onCreate loads a fixed page. request offers
 * another path: it fetches the policy HTML from the SDK asynchronously and renders it in the same
 * WebView.
 */
package com.brivovo.mammoth;

import android.os.Bundle;
import android.webkit.WebView;

import com.mob.MobSDK;
import com.mob.PrivacyPolicy;
import com.brivovo.mammoth.widgets.TitleLayout;

public class ShareSdkPolicyActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        titleLayout= (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setTitleText("MobTech-隐私政策");
        webview= (WebView) findViewById(R.id.webview);
        webview.loadUrl("http://www.mob.com/policy/zh");
    }

    /**
     * Must run after onCreate, because the callback writes into webview. A null result or a
     * failure leaves the current page in place.
     */
    private void request() {
        MobSDK.getPrivacyPolicyAsync(2, new PrivacyPolicy.OnPolicyListener() {
            @Override
            public void onComplete(PrivacyPolicy data) {
                if (data != null) {
                    String policy = data.getContent();
                    // With a null base URL, relative links in the fetched HTML have no site to
                    // resolve against.
                    webview.loadDataWithBaseURL(null, policy,"text/html", "utf-8", null);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
}
