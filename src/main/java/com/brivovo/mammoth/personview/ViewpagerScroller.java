/*
 * Scroller that gives every ViewPager page change the same duration. Both startScroll overloads
 * replace the duration they are given with mScrollDuration, so user swipes take that time too once
 * the scroller is installed. initViewPagerScroll sets it into the pager's private field by
 * reflection. If that fails, the pager keeps its own scroller and this one has no effect.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that makes every page change of a ViewPager (a banner's automatic turn) take a fixed
 * time. initViewPagerScroll puts it in place of the pager's own scroller.
 */
public class ViewpagerScroller extends Scroller {

    /** ViewPager's own easing. */
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Quintic ease-out: t = 0 gives 0, t = 0.5 gives 0.96875 and t = 1 gives 1, so most of
            // the movement happens early.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Milliseconds; 2000 until setScrollDuration changes it.
     */
    private int mScrollDuration = 2000;

    public ViewpagerScroller(Context context) {
        super(context, INTERPOLATOR);
    }

    /** Duration of every page change in milliseconds. */
    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration ViewPager works out from the swipe speed is ignored here.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /** Makes viewPager scroll with this scroller. */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // Reflection on the pager's private field; it throws NoSuchFieldException if the
            // support library has no field with that name.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Failure is only logged; the pager still works with its normal page timing.
            Log.w("ViewpagerScroller", "ViewPager keeps its own scroller", e);
        }
    }
}
