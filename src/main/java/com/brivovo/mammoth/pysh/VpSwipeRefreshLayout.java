/*
 * Works out the direction of each gesture from its ACTION_DOWN point. Once a drag has moved
 * sideways beyond the touch slop, it stops intercepting for the rest of that gesture, so the child
 * keeps all of the horizontal move events.
 */
package com.brivovo.mammoth.pysh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves horizontal drags to its children (a ViewPager or a horizontal
 * list inside it), so a sideways swipe does not start a refresh.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The system's scaled touch slop, the smallest move that counts as a drag.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set for each gesture and cleared on ACTION_DOWN, ACTION_UP and ACTION_CANCEL, so one
     * sideways swipe does not carry over to the next gesture.
     */
    private boolean draggingSideways;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Super still gets this ACTION_DOWN below, so it records its own start point for a
                // vertical pull.
                startX = ev.getX();
                startY = ev.getY();
                draggingSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the drag is sideways, super never sees the later moves, so a refresh cannot
                // start partway through.
                if (draggingSideways) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Both tests must pass, e.g. with a slop of 16, dx 20 and dy 5 give a sideways
                // drag, while dx 20 and dy 30 leave the move to the refresh logic.
                if (dx > touchSlop && dx > dy) {
                    draggingSideways = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingSideways = false;
                break;
            default:
                break;
        }
        // The raw action is compared, so pointer actions carrying an index fall into default and
        // go straight to super.
        return super.onInterceptTouchEvent(ev);
    }
}
