/*
 * A ScrollView subclass whose four constructors and onTouchEvent all delegate straight to
 * ScrollView, so it scrolls and handles touches exactly like the stock view. The two-argument
 * constructor lets it be declared in XML layouts.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns the superclass result unchanged, so touch handling matches ScrollView.
        return super.onTouchEvent(ev);
    }


}
