/*
 * Only the height measurement changes; the width spec is passed through untouched.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for an article body placed in a list header or a scroll view: unless its height is
 * fixed, it takes the full height of its content, so the page itself does not scroll and the
 * comments below follow the text.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height fixed by the parent is kept as given.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A huge AT_MOST bound lets the height follow the content (a MeasureSpec size has 30 bits).
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The measured height becomes the content's own height, capped only by that very large
        // bound.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
