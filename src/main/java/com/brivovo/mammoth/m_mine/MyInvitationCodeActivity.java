/*
 * Hosts a fixed invitation-code web page in a WebView and lets its script call into this activity
 * through an object named "Android". The bridge offers closing the screen, sharing a title and
 * link, saving a base64 image after the user confirms, opening login, and reading the access
 * token. The token is given out only while the page that last started loading has the same scheme
 * and host as PAGE_URL. A loading dialog is shown before the first load and dismissed when any
 * page finishes or the activity is destroyed.
 */
package com.brivovo.mammoth.m_mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FileUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import sun.misc.BASE64Decoder;

public class MyInvitationCodeActivity extends AppCompatActivity {
    private static final String PAGE_URL = "https://cmsres.example/zhlfres/dxnew/app/yqm/index.html";
    private WebView webView;
    /**
     * Written by onPageStarted on the UI thread and read by addToken on the bridge thread, which
     * is why it is volatile.
     */
    private volatile String currentUrl;
    LoadingDialog loadingDialog;
    private ShareSDKUtils shareSDKUtils;
    PopupForSave popupForSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation_code);
        ScreenUtils.setStatusBarWhite(this);
        webView = (WebView) findViewById(R.id.webview);


        WebSettings s = webView.getSettings();
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(false);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setLoadsImagesAutomatically(true);
        s.setDefaultTextEncodingName("UTF-8");
        s.setDomStorageEnabled(true);


        // Every method of this activity marked @JavascriptInterface can be called from pages
        // loaded in this WebView under the name "Android".
        webView.addJavascriptInterface(MyInvitationCodeActivity.this, "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Remembers the URL of the page now loading; addToken checks this value before
                // giving out the token.
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load every link the page follows, so
                // currentUrl tracks each of those pages too.
                return false;
            }
        });

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        webView.loadUrl(PAGE_URL);

        // Built once here and reused by every saveQrCode call.
        popupForSave = new PopupForSave(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) loadingDialog.dismiss();
    }


    @JavascriptInterface
    public void back() {
        finish();
    }

    @JavascriptInterface
    public void share(String data) {
        LogUtils.str("jfdklsjalf", data);

        try {
            // The page sends JSON with title and url fields. The share text reuses the title, and
            // no image URL is sent. Bad JSON is caught and ignored, so nothing is shown.
            ShareObj shareObj = GSON.toObject(data, ShareObj.class);

            final HashMap map = new HashMap<>();
            map.put("share_title", shareObj.getTitle());
            map.put("share_url", shareObj.getUrl());
            map.put("share_imageurl", "");
            map.put("share_context", shareObj.getTitle());
            // Bridge calls arrive off the UI thread, so the popup must be built and shown through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // ShareSDKUtils is created on first use and kept, so later shares reuse it
                    // with new info.
                    if (shareSDKUtils == null) {
                        shareSDKUtils = new ShareSDKUtils(MyInvitationCodeActivity.this);
                    }
                    shareSDKUtils.setShareInfo(map);
                    shareSDKUtils.showPop();
                }
            });
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void saveQrCode(final String pic) {
        LogUtils.str("shiuthfasdaf", pic);

        // A data URL carries a prefix ending in "base64,". Example: for
        // "data:image/png;base64,AAAA" the index is 15, and substring(15 + 7) leaves "AAAA".
        // Without the prefix the whole string is decoded.
        final int index = pic.indexOf("base64,");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popupForSave.show(new PopupForSave.OnSave() {
                    @Override
                    public void onSave() {
                        popupForSave.dismiss();

                        String arr = index > 0 ? pic.substring(index + 7) : pic;
                        if (TextUtils.isEmpty(arr)) return;

                        FileUtils.ensureImgDir();
                        // A fixed file name is used, so each save overwrites the previous image at
                        // that path.
                        File file = new File(Constant.File.IMG_DIR, "邀请码.jpg");
                        BASE64Decoder decoder = new BASE64Decoder();
                        try {
                            byte[] bytes = decoder.decodeBuffer(arr);
                            OutputStream outputStream = new FileOutputStream(file);
                            outputStream.write(bytes);
                            outputStream.flush();
                            outputStream.close();

                            // The media-scanner broadcast makes the new file show up in the
                            // gallery.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                            AlertUtils.getsingleton().toastL("已保存到 " + file.getAbsolutePath());
                        } catch (Exception e) {
                        }
                    }
                });
            }

        });
    }

    @JavascriptInterface
    public void gotoLoginPage() {
        AppHelper.jumpLogin(MyInvitationCodeActivity.this);
    }

    @JavascriptInterface
    public String addToken() {
        // Returns null unless the current page's scheme and host match PAGE_URL; a page from
        // another host gets no token.
        if (!isOwnPage(currentUrl)) {
            return null;
        }
        return SharePreferenceU.getAccess_token();

    }

    /**
     * Compares only scheme and host, case-insensitively; path, port and query are ignored, and a
     * null URL never matches.
     */
    private static boolean isOwnPage(String url) {
        if (url == null) return false;
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(PAGE_URL);
        return base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost().equalsIgnoreCase(page.getHost());
    }


    /**
     * Filled by Gson from the page's share JSON; only title and url are read.
     */
    class ShareObj {
        private String title;
        private String url;

        public ShareObj() {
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
