/*
 * Full-screen screen that shows a fixed web page in a WebView and exposes itself to the page's
 * script under the name Android. The item to show arrives as JSON in the item extra and is parsed
 * in onCreate; the page reads its ids and the user's credentials through getToken. The
 * WebViewClient records each started and finished URL in currentUrl. The two credential methods
 * answer only while isPageOrigin finds that URL on the fixed page's scheme, host and port. A
 * loading dialog covers the WebView from loadUrl until onPageFinished.
 */
package com.brivovo.mammoth.m_video;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.bean.PadcastBean;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.LoadingDialog;

public class PodcastActivity extends SwipeBackActivity {
    private static final String PAGE_URL = "https://cmsres.example/zhlfres/dxnew/app/nblog/#/programDetail";
    private WebView web;
    /**
     * Written on the UI thread by the WebViewClient and read by the bridge methods, which WebView
     * calls on its own background thread. volatile makes the latest value visible to that thread.
     */
    private volatile String currentUrl;
    private PadcastBean.DataBean.ListBean listBean;
    private WebSettings settings;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView, because features
        // must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        setContentView(R.layout.activity_podcast2);
        ScreenUtils.setStatusBarWhite(this);
        listBean = GSON.toObject(getIntent().getStringExtra("item"), PadcastBean.DataBean.ListBean.class);
        intiview();
        initweb();
    }

    private void initweb() {
        settings = web.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on for the page to reach the Android bridge added below.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("UTF-8");
        web.addJavascriptInterface(this, "Android");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                currentUrl = url;
                super.onPageFinished(view, url);
                if (loadingDialog != null) loadingDialog.dismiss();


            }
        });
        loadingDialog.show();
        web.loadUrl(PAGE_URL);
    }

    /**
     * Compares the last recorded URL with PAGE_URL by scheme, host and port only, ignoring path
     * and query. It returns false before any page has started. Uri.getPort gives -1 when no port
     * is written, so a URL with an explicit :443 does not match a constant written without a port.
     */
    private boolean isPageOrigin() {
        // Read once into a local, so all three checks use one snapshot while the callbacks may
        // change the field.
        String url = currentUrl;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri current = Uri.parse(url);
        Uri page = Uri.parse(PAGE_URL);
        return page.getScheme().equalsIgnoreCase(current.getScheme())
                && page.getHost().equalsIgnoreCase(current.getHost())
                && page.getPort() == current.getPort();
    }

    private void intiview() {
        web = findViewById(R.id.web);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        web.destroy();
    }

    @JavascriptInterface
    public void back() {
        finish();
    }


    @JavascriptInterface
    public void share(String shareUrl) {
        finish();
    }

    @JavascriptInterface
    public String getToken() {
        // Null is returned to scripts running on any other origin.
        if (!isPageOrigin()) {
            return null;
        }
        // The JSON carries the item's catid as id, the user id, the access token and the item id.
        Bean bean = new Bean();
        bean.setId(listBean.getCatid());
        bean.setUserid(SharePreferenceU.getUserId());
        bean.setToken(SharePreferenceU.getAccess_token());
        bean.setItemId(listBean.getItemid());
        String json = GSON.toJson(bean);
        LogUtils.i("flksdaflkdsa", "getToken");
        return json;
    }

    @JavascriptInterface
    public void gotoLoginPage() {
        LogUtils.i("jfldksajlkda", "gotoLoginPage");
        AppHelper.jumpLogin(this);
    }

    @JavascriptInterface
    public String addToken() {
        LogUtils.i("jfldksajlkda", "addToken");
        if (!isPageOrigin()) {
            return null;
        }
        return SharePreferenceU.getAccess_token();
    }

    /**
     * setUserId and setUserid, and their two getters, all access the same userId field.
     */
    private class Bean {
        private String id;
        private String userId;
        private String token;
        private String itemId;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userId;
        }

        public void setUserid(String userid) {
            this.userId = userid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
