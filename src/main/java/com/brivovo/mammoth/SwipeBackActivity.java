/*
 * Watches every touch before the views get it: a down inside the left edge starts tracking, and
 * the matching up decides whether the move was long and flat enough to act as back. Only a closing
 * swipe is consumed; every other event, including the moves of a tracked swipe, still reaches the
 * views. The edge is EDGE_DP turned into pixels with the display density.
 */
package com.brivovo.mammoth;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * A screen that closes when the user swipes right from its left edge, like pressing back. The
 * swipe can be turned off with setSwipeBackEnable(false).
 */
public class SwipeBackActivity extends BaseActivity {

    /** The width of the left edge a swipe must start in, in dp. */
    private static final int EDGE_DP = 24;

    private boolean swipeBackEnable = true;
    /**
     * True from a down inside the edge until the next up or cancel.
     */
    private boolean tracking;
    private float downX, downY;

    /** Shows a short toast, as showToast. */
    public void toast(String msg) {
        showToast(msg);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * Lets the layout draw under a translucent status bar (on), or gives the bar back its own
     * space (off).
     */
    public void setTranslucentStatus(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    // At density 3 the edge is 72 px wide, so a down at raw x 60 is tracked and
                    // one at 100 is not.
                    tracking = downX <= EDGE_DP * getResources().getDisplayMetrics().density;
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        tracking = false;
                        // Raw coordinates keep the distance in screen pixels, whichever view holds
                        // the touch.
                        float dx = ev.getRawX() - downX;
                        float dy = Math.abs(ev.getRawY() - downY);
                        // A mostly horizontal swipe over a third of the screen width closes the
                        // screen.
                        if (dx > getResources().getDisplayMetrics().widthPixels / 3f && dx > 2 * dy
                                && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                            // On a 1080 px wide screen a swipe with dx 400 and dy 150 closes the
                            // screen: 400 > 360, 400 > 300, and it is above the touch slop.
                            // Returning true keeps this up from the views.
                            onBackPressed();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
