/*
 * Lets the user close the hosting activity by dragging this panel down. onInterceptTouchEvent
 * watches each gesture and, through checkStartDrag, takes it over once it is a clear downward move
 * and no scrolling view inside can still scroll up. onTouchEvent then moves the panel with the
 * finger. On release it either calls finishActivityBottomOut or animates the panel back to zero.
 * The flags field gates all of this, and the animating, dragging and shouldFinish fields are
 * shared between the touch path and the slide-out animation.
 */
package com.brivovo.mammoth.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Panel that closes its activity by sliding out downwards. With FLAG_SWIPE_DOWN_FINISH set, a
 * downward drag that starts while the list inside is at its top moves the panel with the finger;
 * released far or fast enough it slides out and the activity finishes, otherwise it springs back.
 * finishActivityBottomOut slides it out from code; attachedActivityShouldFinish tells the
 * activity's finish() whether that slide is over, so the real finish may run.
 */
public class SwipeFinishLayout extends FrameLayout {

    /**
     * Dragging down closes the activity.
     */
    public static final int FLAG_SWIPE_DOWN_FINISH = 1 << 29;

    /**
     * Milliseconds used both for the slide-out and for the spring back.
     */
    private static final int ANIMATION_DURATION = 250;

    private int flags;
    /**
     * Set only right before this class calls activity.finish(), so finish() can tell a completed
     * slide from any other call.
     */
    private boolean shouldFinish;
    private boolean animating;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Raw Y at the moment the drag started; translation is measured from here, so the panel does
     * not jump by the touch slop.
     */
    private float dragStartY;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;

    public SwipeFinishLayout(Context context) {
        this(context, null);
    }

    public SwipeFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // A throw must be eight times faster than the platform's minimum fling speed, in pixels
        // per second, to finish the activity without a long drag.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean attachedActivityShouldFinish() {
        return shouldFinish;
    }

    /**
     * Slides the panel out downwards, then finishes the activity. With nothing on screen the
     * activity finishes at once.
     */
    public void finishActivityBottomOut() {
        // A second call during the slide is ignored, so finish() is not reached twice from here.
        if (animating) return;
        final Activity activity = findActivity();
        // With no height or while hidden there is nothing to slide, so the activity finishes at
        // once.
        if (getHeight() == 0 || !isShown()) {
            // Set before finish() so the activity's finish() sees the slide as done.
            shouldFinish = true;
            if (activity != null) activity.finish();
            return;
        }
        animating = true;
        animate().translationY(getHeight()).setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared so this listener does not fire again for later animations
                        // started through the same animate() animator.
                        animate().setListener(null);
                        animating = false;
                        shouldFinish = true;
                        if (activity != null) activity.finish();
                    }
                }).start();
    }

    private Activity findActivity() {
        Context context = getContext();
        // Walks the chain of base contexts until an Activity turns up; returns null when the chain
        // ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean swipeDownEnabled() {
        // False during the slide-out, so touches at that time are not intercepted and go to
        // super.onTouchEvent.
        return (flags & FLAG_SWIPE_DOWN_FINISH) != 0 && !animating;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeDownEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true once dragging starts takes the rest of the gesture from the children and
        // sends it to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeDownEnabled()) return super.onTouchEvent(ev);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        // Velocity is tracked on a copy set to raw screen coordinates, because the panel's own
        // translation would shift view-local Y values under the finger.
        MotionEvent raw = MotionEvent.obtain(ev);
        raw.setLocation(ev.getRawX(), ev.getRawY());
        velocityTracker.addMovement(raw);
        raw.recycle();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Returning true on DOWN keeps the later events of a gesture that no child took
                // coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached without an intercept when no child handled the gesture, so the drag may
                // also start here.
                if (!dragging) checkStartDrag(ev);
                if (dragging) {
                    // Clamped at zero so the panel cannot be dragged above its resting place.
                    setTranslationY(Math.max(0, ev.getRawY() - dragStartY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second; a positive Y velocity means moving down.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    dragging = false;
                    // Finishes when the panel is dragged past a quarter of its height or flung
                    // down fast enough; for an 800 px panel the distance is 200 px.
                    if (getTranslationY() > getHeight() / 4f || velocityY > minFlingVelocity) {
                        finishActivityBottomOut();
                    } else {
                        animate().translationY(0).setDuration(ANIMATION_DURATION).setListener(null).start();
                    }
                }
                return true;
        }
        return true;
    }

    private void checkStartDrag(MotionEvent ev) {
        float dy = ev.getRawY() - downY;
        float dx = ev.getRawX() - downX;
        // Takes over only when the move is downward past the slop, more vertical than horizontal,
        // and nothing inside can scroll up; for dy 30 and dx 40 the horizontal move wins and no
        // drag starts.
        if (dy > touchSlop && dy > Math.abs(dx) && !contentCanScrollUp(this)) {
            dragging = true;
            dragStartY = ev.getRawY();
            // Keeps parents from intercepting the rest of this drag.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Whether a visible scrolling view inside can still scroll towards its top.
     */
    private static boolean contentCanScrollUp(View view) {
        // Hidden or gone subtrees are skipped, so an invisible list does not block the drag.
        if (view.getVisibility() != VISIBLE) return false;
        if (view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            // A direction of -1 asks about scrolling towards the top.
            return view.canScrollVertically(-1);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Any visible scrolling view below that can still scroll up blocks the drag, not
                // only the first one found.
                if (contentCanScrollUp(group.getChildAt(i))) return true;
            }
        }
        return false;
    }
}
