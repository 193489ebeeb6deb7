/*
 * Shows one news item in a WebView: it reads the NewsDB extra, or uses an empty one when the extra
 * is absent, and sets the title bar to the item's type name. If the item has neither title nor
 * content but has a non-zero newid, NetUtils.getArticleDetail fetches the article, copies its
 * fields into the same newsDB, and only then calls show(). Otherwise show() runs at once. show()
 * loads the H5 address when it is non-empty and otherwise renders html(), and back presses step
 * through the WebView history before leaving.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;

/**
 * 新闻详情: shows the news item passed as a NewsDB under "newsDB" (one that carries only its newid
 * is loaded first). A news item with an H5 address shows that page; otherwise its title, source,
 * date and HTML content.
 */
public class NewsInfoActivity extends BaseActivity {
    /**
     * Shared by onCreate, the detail callback and show(); never null once onCreate's fallback has
     * run.
     */
    private NewsDB newsDB;
    private WebView news_info_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info);
        newsDB = (NewsDB) getIntent().getSerializableExtra("newsDB");
        if (newsDB == null) {
            // The fallback keeps the getters below from a null dereference when the activity is
            // started without the extra.
            newsDB = new NewsDB();
        }
        ((TextView) findViewById(R.id.news_info_title)).setText(newsDB.getTypename() == null ? "" : newsDB.getTypename());
        findViewById(R.id.news_info_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        news_info_info = (WebView) findViewById(R.id.news_info_info);
        news_info_info.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView, so onBackPressed has
        // history to step through.
        news_info_info.setWebViewClient(new WebViewClient());
        // Only an item carrying just its id is fetched; for example, title null, content null and
        // newid 5 requests "5".
        if (newsDB.getTitle() == null && newsDB.getContent() == null && newsDB.getNewid() != 0) {
            NetUtils.getArticleDetail(String.valueOf(newsDB.getNewid()), new ArticleDetail.ArticleDetailCallBack() {
                @Override
                public void onResponse(ArticleDetail detail, int id) {
                    // With a null detail or a null result, show() is never called and the WebView
                    // stays blank.
                    if (detail != null && detail.getResult() != null) {
                        newsDB.setTitle(detail.getResult().getArticleTitle());
                        newsDB.setSource(detail.getResult().getArticleOrigin());
                        newsDB.setPublishdateStr(detail.getResult().getPublishTime());
                        newsDB.setContent(detail.getResult().getContentBody());
                        newsDB.setH5url(detail.getResult().getLinkTo());
                        show();
                    }
                }
            });
        } else {
            show();
        }
    }

    private void show() {
        if (!TextUtils.isEmpty(newsDB.getH5url())) {
            news_info_info.loadUrl(newsDB.getH5url());
        } else {
            // The built page has no base URL and is decoded as utf-8.
            news_info_info.loadDataWithBaseURL(null, html(newsDB), "text/html", "utf-8", null);
        }
    }

    /** The item as a page: title, source and date, then the content as the server sent it. */
    private static String html(NewsDB n) {
        StringBuilder sb = new StringBuilder("<html><body>");
        // Title, source and date are HTML-escaped, and a null title becomes an empty heading.
        sb.append("<h3>").append(TextUtils.htmlEncode(n.getTitle() == null ? "" : n.getTitle())).append("</h3>");
        sb.append("<p style=\"color:#999\">");
        if (n.getSource() != null) {
            sb.append(TextUtils.htmlEncode(n.getSource())).append(' ');
        }
        if (n.getPublishdateStr() != null) {
            sb.append(TextUtils.htmlEncode(n.getPublishdateStr()));
        }
        sb.append("</p>");
        if (n.getContent() != null) {
            // Content is appended as markup, not escaped, so its tags render.
            sb.append(n.getContent());
        }
        return sb.append("</body></html>").toString();
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before onCreate has found the WebView.
        if (news_info_info != null && news_info_info.canGoBack()) {
            news_info_info.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
