/*
 * While enableScroll is false, the ViewPager neither intercepts nor handles touch events, so a
 * swipe goes to the child views instead of turning the page.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off with setEnableScroll(false); pages can then still be
 * changed with setCurrentItem.
 */
public class MyViewPager extends ViewPager {
    private boolean enableScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: with scrolling off the superclass never sees the event, so no
        // drag can start.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }
}
