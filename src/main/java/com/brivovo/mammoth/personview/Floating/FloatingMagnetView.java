/*
 * Handles the whole drag itself in onTouchEvent. DOWN records the start positions, MOVE follows
 * the finger with the vertical position clamped to the parent, and UP or CANCEL animates x to a
 * side edge. A new DOWN cancels any running slide. The listener is reached through dealClickEvent
 * and onRemove, which other code calls.
 */
package com.brivovo.mammoth.personview.Floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Floating bar that follows the finger and, when let go, slides to the nearer side edge of its
 * parent ("magnet"), staying inside the parent vertically. A short touch counts as a click and is
 * passed to the MagnetViewListener, as is the bar's removal.
 */
public class FloatingMagnetView extends FrameLayout {

    /** Gap kept to the side edge, in dp. */
    private static final int MARGIN_EDGE_DP = 13;
    /**
     * In milliseconds, compared against the wall-clock gap since the last DOWN.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;
    /**
     * Length of the edge slide, in milliseconds.
     */
    private static final int MOVE_DURATION = 250;

    private MagnetViewListener mMagnetViewListener;
    /**
     * Raw screen coordinates of the finger at DOWN. Raw values are used because event x and y are
     * relative to this view, which itself moves during the drag.
     */
    private float mOriginalRawX;
    private float mOriginalRawY;
    /**
     * The view's own x and y at DOWN. Each MOVE adds the finger's total travel to these.
     */
    private float mOriginalX;
    private float mOriginalY;
    private long mLastTouchDownTime;
    /**
     * MARGIN_EDGE_DP in pixels, for example 39 px at density 3.
     */
    private final int mMarginEdge;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMarginEdge = (int) (MARGIN_EDGE_DP * context.getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops an unfinished slide, so the drag starts from where the view actually is.
                animate().cancel();
                mOriginalX = getX();
                mOriginalY = getY();
                mOriginalRawX = event.getRawX();
                mOriginalRawY = event.getRawY();
                mLastTouchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // x is free during the drag and may leave the parent, because moveToEdge brings it
                // back on release.
                setX(mOriginalX + event.getRawX() - mOriginalRawX);
                float y = mOriginalY + event.getRawY() - mOriginalRawY;
                View parent = (View) getParent();
                if (parent != null) {
                    // For a 1000 px parent and a 100 px view, y is kept within 0 to 900. If the
                    // parent is shorter than the view, y becomes 0.
                    y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                }
                setY(y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveToEdge();
                break;
        }
        // DOWN is always consumed, so the MOVE and UP of the same gesture reach this view.
        return true;
    }

    /** True when the last touch was short enough to be a click. */
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    /** Passes a click on the bar to the listener. */
    protected void dealClickEvent() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onClick(this);
        }
    }

    /** Slides to the nearer side edge of the parent. */
    private void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float middle = parent.getWidth() / 2f;
        float centerX = getX() + getWidth() / 2f;
        // For a 1080 px parent, a 200 px view and a 39 px margin: centre 400 slides to x 39, and
        // centre 700 slides to x 841. Only x is animated, so y stays where the drag left it.
        float destX = centerX < middle ? mMarginEdge : parent.getWidth() - getWidth() - mMarginEdge;
        animate().x(destX).setDuration(MOVE_DURATION).start();
    }

    /** Tells the listener that the bar is being removed. */
    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }
}
