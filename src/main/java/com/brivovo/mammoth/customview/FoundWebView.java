/*
 * Overrides onScrollChanged to pass every scroll of the page, after WebView's own handling, to the
 * one listener set through setOnCustomScroolChangeListener. Setting another listener replaces the
 * old one, and passing null stops the reports.
 */
package com.brivovo.mammoth.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll of its page to a listener (the live page loads more when it
 * nears the bottom).
 */
public class FoundWebView extends WebView {

    /**
     * Receives the new and old horizontal and vertical scroll offsets in pixels, in the same order
     * as onScrollChanged.
     */
    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollInterface mScrollInterface;

    public FoundWebView(Context context) {
        super(context);
    }

    public FoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoundWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so WebView's scroll state is already updated when the
        // listener reads it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }
}
