/*
 * Shows a web page whose URL arrives as a WebInfo parcelable under the "EXTRA" intent key, in an
 * smtt WebView that stays covered by a loading animation until progress passes 98. The page title
 * reported by the WebView is kept for sharing, which sends the URL and that title through
 * ShareSDKUtils. Long-pressing an image opens a save dialog that requests the image by its URL.
 * Back steps through web history before closing, and the WebView is destroyed with the activity.
 */
package com.brivovo.mammoth.m_news;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.HashMap;

import okhttp3.Call;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private WebView myWebView;
    ShareSDKUtils shareSDKUtils;
    String title;
    /**
     * Reused across share calls and refilled with the URL and title each time.
     */
    HashMap<String, String> shareInfoMap = new HashMap<>();
    /**
     * Null when the intent lacks the extra; in that case onCreate stops early and myWebView stays
     * null.
     */
    WebInfo webInfo;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web);
        ScreenUtils.setStatusBarWhite(this);
        webInfo = getIntent().getParcelableExtra("EXTRA");
        // The early return leaves the screen with no listeners and no page, which is why
        // onBackPressed and onDestroy check myWebView for null.
        if (webInfo == null) return;
        findViewById(R.id.backimg).setOnClickListener(this);
        findViewById(R.id.topshareimg).setOnClickListener(this);

        myWebView = findViewById(R.id.webview);

        coverview = findViewById(R.id.coverview);
        // Animated loading image shown over the page until onProgressChanged hides it.
        Glide.with(this).load(R.drawable.loading).into(coverview);

        myWebView.loadUrl(webInfo.getUrl());
        // Exposes this activity to page scripts under the name Android.
        myWebView.addJavascriptInterface(this, "Android");
        String userAgent = myWebView.getSettings().getUserAgentString();
        // Appends a fixed marker to the default user agent, which pages then receive with every
        // request.
        myWebView.getSettings().setUserAgentString(userAgent + "HNDTBrowser");
        myWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits (plain, anchor or src-anchor) open the save dialog, with
                // getExtra() giving the image URL; returning false leaves the long press
                // unconsumed.
                WebView.HitTestResult result = myWebView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    webImgLongClick(result.getExtra());
                }
                return false;
            }
        });


        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Resizes the layout when the keyboard appears and keeps the keyboard hidden when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(false);//隐藏缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存方式
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);//打开图片显示
        webSettings.setDefaultTextEncodingName("UTF-8");//设置文件编码

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //返回false强制用当前的webview打开，不选择手机浏览器打开
                return false;
            }
        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Latest page title; it stays null until the first title arrives, and it is the
                // value showShare sends.
                WebActivity.this.title = title;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Hides the cover once progress reaches 99 or 100, so a page that stalls at 98
                // keeps the cover visible.
                if (newProgress > 98) {
                    coverview.setVisibility(View.INVISIBLE);
                    coverview.clearAnimation();
                }
            }

            @Override
            public void onReceivedIcon(WebView arg0, Bitmap arg1) {
            }
        });


    }

    /**
     * Declared here but assigned in onCreate, before any WebView callback can reach it.
     */
    private ImageView coverview;

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes only when there is nothing left to go
        // back to.
        if (myWebView != null && myWebView.canGoBack()) myWebView.goBack();
        else
            super.onBackPressed();
    }

    /**
     * Reuses the photo-select dialog layout and relabels its two rows as save and cancel.
     */
    private void webImgLongClick(final String h5ImgUrl) {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        final View view = View.inflate(this,
                R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = (TextView) view
                .findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view
                .findViewById(R.id.tv_select_camera);
        tv_select_gallery.setText("保存图片");
        tv_select_camera.setText("取消保存");
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getBitmap(h5ImgUrl);
                Toast.makeText(WebActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                dialog.dismiss();
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }
        /**
         * Requests the image URL asynchronously through OkHttpUtils, decoding the reply as a
         * Bitmap in BitmapCallback.
         */
        public void getBitmap(String url) {
            //从网络获取图片
            OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(Bitmap bitmap, int id) {
                }
            });

        }

    /**
     * 点击分享
     */
    private void showShare() {
        // The helper is created once and given shareInfoMap; every call then clears and refills
        // that map with the current URL and title.
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils(WebActivity.this);
            shareSDKUtils.setShareInfo(shareInfoMap);
        }
        shareInfoMap.clear();
        shareInfoMap.put("share_url", webInfo.getUrl());
        shareInfoMap.put("share_title", title);
        shareSDKUtils.showPop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.topshareimg:
                showShare();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myWebView != null) {
            // Releases the WebView when the activity ends; the null check covers the case where
            // onCreate returned before finding it.
            myWebView.destroy();
        }
    }

    /**
     * Parcelable carrier for the page URL passed in through the intent.
     */
    public static class WebInfo implements Parcelable {

        public static final Creator<WebInfo> CREATOR = new Creator<WebInfo>() {
            @Override
            public WebInfo createFromParcel(Parcel in) {
                return new WebInfo(in);
            }

            @Override
            public WebInfo[] newArray(int size) {
                return new WebInfo[size];
            }
        };

        public WebInfo() {
        }

        protected WebInfo(Parcel in) {
            // Reads fields in the same order that writeToParcel writes them, so any new field must
            // be added to both.
            url = in.readString();
        }

        String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public WebInfo(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            // No file descriptors are carried, so the flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }
    }
}
