/*
 * Builds an article WebView on the X5 engine with scripts and DOM storage turned on, UTF-8 text
 * and hidden scroll bars. Both constructors run the same setup, so a view inflated from XML
 * behaves the same as one created in code.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Article WebView on the Tencent X5 (TBS) engine, which falls back to the system WebView when
 * the X5 core is not loaded. It starts with script, DOM storage and UTF-8 on and no scroll bars;
 * the activity adds its own clients and bridge.
 */
public class X5Web extends WebView {

    public X5Web(Context context) {
        super(context);
        init();
    }

    public X5Web(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        // Pages that run their own scripts need this, and so does any bridge the activity adds
        // later.
        settings.setJavaScriptEnabled(true);
        // Without DOM storage, pages that use localStorage or sessionStorage fail.
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }
}
