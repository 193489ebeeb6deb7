/*
 * Opens a page given by title and URL: the caller puts a WebContentBean under WEBCONTENT_BEAN, and
 * the activity shows the title in its title bar and loads the URL in a WebView with JavaScript
 * enabled.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.widgets.TitleLayout;

import java.io.Serializable;

public class WebOnlyUrlActivity extends AppCompatActivity {
    private TitleLayout titleLayout;
    private WebView webview;
    public static final String WEBCONTENT_BEAN = "WebOnlyUrlActivity_bean";
    private WebContentBean webContentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ScreenUtils.setStatusBarWhite(this);
        // getSerializableExtra returns null when the extra is missing, and the bean is
        // dereferenced below, so callers must supply it.
        webContentBean = (WebContentBean) getIntent().getSerializableExtra(WEBCONTENT_BEAN);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        titleLayout.setTitleText(webContentBean.getTitle());
        webview.loadUrl(webContentBean.getUrl());
    }

    /**
     * Plain title and URL holder; implementing Serializable lets it travel as an intent extra.
     */
    public static class WebContentBean implements Serializable {
        private String title;
        private String url;

        public WebContentBean(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
