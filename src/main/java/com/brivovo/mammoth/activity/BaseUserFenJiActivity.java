/*
 * Hosts a web page that hands this activity a token through a JavaScript bridge. iniWebView
 * exposes the activity to the page as "Android", enables JavaScript and DOM storage, and loads the
 * page under Constant.CMSRES. The page calls sendGoogleToken, which parses the JSON and stores the
 * token in Googletoken. againGoogleToke reloads the page so it can send a new token. Subclasses
 * must call iniWebView after setting a layout that contains R.id.mywebview.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.personview.MyWebView;

import org.json.JSONObject;

public class BaseUserFenJiActivity extends SwipeBackActivity {


    private MyWebView myWebView;
    /**
     * Stays empty until the page sends a token.
     */
    public String Googletoken="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void iniWebView(){
        myWebView = (MyWebView)findViewById(R.id.mywebview);
        myWebView.addJavascriptInterface(this, "Android");
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setSupportZoom(false);  //不支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("UTF-8");

        String url = Constant.CMSRES + "/zhlfres/dxnew/app/userDistinguish/index.html";
        myWebView.loadUrl(url);
    }

    @JavascriptInterface
    public void sendGoogleToken(String token){
        try {
            JSONObject jsonObject = new JSONObject(token);
            Googletoken = jsonObject.getString("token");
        }catch (Exception e){}
    }

    public void againGoogleToke(){
        // Needs iniWebView to have run first, or myWebView is null.
        myWebView.reload();
    }
}
