/*
 * Builds the ShanYan one-key-login page configuration from the current screen size and wires up
 * the page's extra views. getCJSConfig converts screen pixels to density-independent units and
 * derives each vertical position from the centred login button. It then inflates the custom
 * layouts and hands them, with drawables and texts, to ShanYanUIConfig.Builder. While building, it
 * calls iniWebView, which loads a page into an embedded web view and registers this same object as
 * the JavaScript bridge named Android. The page can then call sendGoogleToken to store a token, so
 * the instance that built the config also holds the token.
 */
package com.brivovo.mammoth.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_mine.MianMiLoginActivity;
import com.brivovo.mammoth.personview.MyWebView;
import com.brivovo.mammoth.personview.ScreenUtils;

import org.json.JSONObject;

public class ConfigUtils {
    /**
     * Starts empty and changes only when sendGoogleToken parses a JSON string that carries a token
     * key.
     */
    public String googletoken = "";

    /**
     * Returns a new configuration on each call. Builder offsets and sizes use the same units as
     * width and height, while custom-view LayoutParams multiply by ScreenUtils.density to get
     * pixels.
     */
    public ShanYanUIConfig getCJSConfig(final Context activity) {
        Resources resource = activity.getResources();
        // Screen size in dp, read from the static metrics in ScreenUtils; for example, 2340 px at
        // density 3 gives a height of 780.
        int height = (int) (ScreenUtils.heightPixels / ScreenUtils.density);
        int width = (int) (ScreenUtils.widthPixels / ScreenUtils.density);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        int wmargin = 20;
        int phoneHeight = 45;
        // Centres the 45-unit login button vertically: with height 780, phoneTop is (780-45)/2 =
        // 367 after integer division.
        int phoneTop = (height - phoneHeight) / 2;//手机
        // The number field is 42 units tall with a 12-unit gap above the button, so a phoneTop of
        // 367 gives 313.
        int phoneLogoTop = phoneTop - 42 - 12;
        int loginAreaTop = 7;
        // The space left above the button after subtracting fixed bands: with phoneTop 367 this is
        // 367-7-42-84-12-90 = 132. A smaller height makes it negative, which moves the top text
        // upward.
        int wxHeight = phoneTop - loginAreaTop - 42 - 84 - 12 - 90;
        // The first row below the button, 367+45+7 = 419 in the example, is where the other-login
        // link is placed.
        int centerTop = phoneTop + phoneHeight + loginAreaTop;

        Drawable authBackground = resource.getDrawable(R.drawable.whiteback);
        Drawable logoImage = resource.getDrawable(R.drawable.mengma_maintitle);
        Drawable dNumLogBtn = resource.getDrawable(R.drawable.btn_radius2_blue);
        LayoutInflater mInflater = LayoutInflater.from(activity);
        RelativeLayout toleftimg  = (RelativeLayout) mInflater.inflate(R.layout.onkeylogin_toleftimg, null);
        android.widget.RelativeLayout.LayoutParams lpToleftimg = new android.widget.RelativeLayout.LayoutParams((int)(50 * ScreenUtils.density),(int)(50 * ScreenUtils.density));
        lpToleftimg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpToleftimg.setMargins(0,statusBarHeight,0,0);
        toleftimg.setLayoutParams(lpToleftimg);

        RelativeLayout header = (RelativeLayout) mInflater.inflate(R.layout.onkeylogin_header, null);
        // Header height is half of phoneLogoTop in dp, converted to pixels: 313/2 = 156 dp, or 468
        // px at density 3.
        android.widget.RelativeLayout.LayoutParams lpHeader = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)((phoneLogoTop)/2 * ScreenUtils.density));
        lpHeader.addRule(RelativeLayout.CENTER_HORIZONTAL);
        header.setLayoutParams(lpHeader);

        RelativeLayout logo  = (RelativeLayout) mInflater.inflate(R.layout.onkeylogin_logo, null);
        android.widget.RelativeLayout.LayoutParams lpLogo = new android.widget.RelativeLayout.LayoutParams((int)(70 * ScreenUtils.density),(int)(70 * ScreenUtils.density));
        lpLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A top margin of (phoneLogoTop-70)/2 centres the 70 dp logo in the band above the number
        // field, 121 dp in the example.
        lpLogo.setMargins(0,(int)((phoneLogoTop-70)/2 * ScreenUtils.density),0,0);
        logo.setLayoutParams(lpLogo);

        LinearLayout wxlogin  = (LinearLayout) mInflater.inflate(R.layout.onkeylogin_wxlogin, null);
        android.widget.RelativeLayout.LayoutParams lpWxImg = new android.widget.RelativeLayout.LayoutParams((int)(50 * ScreenUtils.density),(int)(50 * ScreenUtils.density));
        lpWxImg.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpWxImg.addRule(RelativeLayout.BELOW,R.id.wxlogin_toptext);
        lpWxImg.setMargins(0,(int)(21 * ScreenUtils.density),0,0);
        wxlogin.setLayoutParams(lpWxImg);
        iniWebView(wxlogin);

        RelativeLayout toptext  = (RelativeLayout) mInflater.inflate(R.layout.onkeylogin_wxlogin_toptext, null);
        toptext.setId(R.id.wxlogin_toptext);
        android.widget.RelativeLayout.LayoutParams lpToptext = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lpToptext.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the top text 42 units below centerTop plus half of wxHeight: 419+42+66 = 527 dp
        // in the example.
        lpToptext.setMargins(0,(int)((centerTop+42+wxHeight/2) * ScreenUtils.density),0,0);
        toptext.setLayoutParams(lpToptext);

        RelativeLayout otherLogin  = (RelativeLayout) mInflater.inflate(R.layout.onkeylogin_otherlogin, null);
        android.widget.RelativeLayout.LayoutParams lpOtherLogin = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int)(42 * ScreenUtils.density));
        lpOtherLogin.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpOtherLogin.setMargins(0,(int)((centerTop) * ScreenUtils.density),0,0);
        otherLogin.setLayoutParams(lpOtherLogin);
        TextView tvMianmi = (TextView) otherLogin.findViewById(R.id.other_login);
        // Opens MianMiLoginActivity from the context passed in, then asks the SDK to close its
        // authorization page.
        tvMianmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MianMiLoginActivity.class);
                activity.startActivity(intent);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });

        android.widget.RelativeLayout.LayoutParams lpImgClose = new android.widget.RelativeLayout.LayoutParams((int)(60 * ScreenUtils.density),(int)(60 * ScreenUtils.density));
        lpImgClose.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpImgClose.setMargins(0,(int)((phoneTop-12-42-60) * ScreenUtils.density),0,0);
        // The builder's own logo is hidden in favour of the custom logo view. The number field is
        // 120 wide but offset by (width-130)/2, and the button spans the width less two 20-unit
        // margins. The privacy checkbox is shown and starts unchecked.
        return new ShanYanUIConfig.Builder()
                .setAuthBGImgPath(authBackground)
                .setAuthNavHidden(true)
                .setStatusBarColor(Color.WHITE)
                .setLogoImgPath(logoImage)
                .setLogoWidth(90)
                .setLogoHeight(90)
                .setLogoOffsetY((phoneLogoTop-90)/2)
                .setLogoHidden(true)
                .setLogoOffsetX((width-90)/2)
                .setNumberColor(resource.getColor(R.color.text_black))
                .setNumFieldOffsetY(phoneLogoTop)
                .setNumFieldWidth(120)
                .setNumFieldHeight(42)
                .setNumberSize(18)
                .setNumFieldOffsetX((width-130)/2)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(resource.getColor(R.color.text_white))
                .setLogBtnImgPath(dNumLogBtn)
                .setLogBtnOffsetY(phoneTop)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(45)
                .setLogBtnWidth(width-20*2)
                .setAppPrivacyOne("用户服务条款","https://res.portal.example/app/index.html#/?articleId=1467775880489029633")
                .setPrivacyText("同意", "、","、", "和", "并授权使用本机号码")
                .setAppPrivacyColor(resource.getColor(R.color.text_normal), resource.getColor(R.color.text_blue))
                .setPrivacyOffsetBottomY(16)
                .setPrivacyTextSize(13)
                .setPrivacyOffsetX(wmargin)
                .setCheckBoxHidden(false)
                .setPrivacyState(false)
                .setUncheckedImgPath(null)
                .setCheckedImgPath(null)
                .setSloganTextColor(activity.getResources().getColor(R.color.text_gray))
                .setSloganHidden(false)
                .setSloganTextSize(12)
                .setSloganOffsetBottomY(84)
                .addCustomView(logo, false, false, null)
                .addCustomView(toleftimg, true, false, null)
                .addCustomView(header, false, false, null)
                .addCustomView(otherLogin, false, false, null)
                .build();
    }

    /**
     * Holds the web view from the most recent iniWebView call; each call replaces it.
     */
    private MyWebView myWebView;
    /**
     * Expects wxlogin to contain a MyWebView with the id mywebview; a null result from
     * findViewById makes the next line throw.
     */
    public void iniWebView(LinearLayout wxlogin){
        myWebView = (MyWebView) wxlogin.findViewById( R.id.mywebview );
        // Registered before loadUrl so that the Android bridge exists when the page loads; only
        // methods marked @JavascriptInterface are callable from the page.
        myWebView.addJavascriptInterface(this, "Android");
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        String webUrl = Constant.CMSRES+"/zhlfres/dxnew/app/userDistinguish/index.html";
        myWebView.loadUrl(webUrl);
    }
    /**
     * The WebView calls this on its own background thread, not the UI thread. A parse failure or a
     * missing token key is caught and leaves googletoken unchanged.
     */
    @JavascriptInterface
    public void sendGoogleToken(String rest) {
        try {
            JSONObject obj = new JSONObject(rest);
            googletoken = obj.getString("token");
        }catch (Exception e){

        }
    }

}
