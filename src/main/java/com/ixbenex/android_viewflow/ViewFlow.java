/*
 * Turns pages of an Adapter by scrolling this view's own content. Child i is laid out i widths to
 * the right, and the scroll position picks the visible one. mFirstPosition and mCurrentScreen tie
 * child indexes to adapter positions, and fillWindow is the one place that rebuilds the children
 * around a position; setSelection, reload and the end of a snap all go through it. A drag moves
 * the scroll directly, and the release starts a Scroller animation to one child. When that
 * finishes, computeScroll recentres the window on the reached page and reports the switch.
 */
package com.ixbenex.android_viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.brivovo.mammoth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager over an Adapter: one page fills the view, a swipe (or a fling) turns to the
 * neighbour page and snaps. Only the current page and sidebuffer pages on each side (attribute
 * app:sidebuffer, 2 if not set) exist as child views; pages that leave that window are handed back
 * to the adapter as convert views. The ViewSwitchListener and a FlowIndicator hear each page
 * change; the indicator also hears the scroll position across the whole adapter.
 */
public class ViewFlow extends AdapterView<Adapter> {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private static final int SNAP_VELOCITY_DP = 600;
    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Pages kept on each side of the current one.
     */
    private int mSideBuffer = 2;
    private Adapter mAdapter;
    /** Adapter position of child 0. */
    private int mFirstPosition;
    /** Child index of the page in view. */
    private int mCurrentScreen;
    /**
     * Child index a running snap is heading to, or INVALID_SCREEN when no snap is pending.
     * computeScroll acts on it only once the Scroller finishes.
     */
    private int mNextScreen = INVALID_SCREEN;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * TOUCH_STATE_SCROLLING means this view owns the gesture and follows the finger.
     */
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    /**
     * Fling speed in px/s above which a release turns a page, however short the drag.
     */
    private final int mSnapVelocity;
    private ViewSwitchListener mViewSwitchListener;
    private FlowIndicator mIndicator;

    /**
     * A change and an invalidation both rebuild the pages the same way.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
            // Values below 1 are raised to 1, so a neighbour page always exists to drag towards
            // when the adapter has one.
            mSideBuffer = Math.max(1, a.getInt(R.styleable.ViewFlow_sidebuffer, 2));
            a.recycle();
        }
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // 600 dp/s converted to pixels for this screen: at density 2 it is 1200 px/s.
        mSnapVelocity = (int) (SNAP_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    /** Shows the adapter's pages, starting at initialPosition. */
    public void setAdapter(Adapter adapter, int initialPosition) {
        // The old adapter stops notifying this view before the new one is attached.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        // Old views are dropped, not recycled, since they came from the previous adapter.
        removeAllViewsInLayout();
        mFirstPosition = 0;
        mCurrentScreen = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        if (mAdapter == null || mAdapter.getCount() == 0) {
            requestLayout();
            return;
        }
        // Builds the first window and fires the switch listeners for initialPosition.
        setSelection(initialPosition);
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        // Links the indicator back to this view before any event reaches it.
        mIndicator.setViewFlow(this);
    }

    @Override
    public View getSelectedView() {
        // null while there are no children, for example with no adapter.
        return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mAdapter == null || getChildCount() == 0 ? INVALID_POSITION : mFirstPosition + mCurrentScreen;
    }

    /** Jumps to position without scrolling there. */
    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Positions out of range are clamped: with 8 pages, 12 shows page 7.
        position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        // Any running snap is cancelled and its pending screen dropped, so computeScroll won't
        // move the window afterwards.
        mScroller.forceFinished(true);
        mNextScreen = INVALID_SCREEN;
        fillWindow(position, new ArrayList<View>());
        // Reported even when the position was already in view.
        notifySwitched(position);
    }

    /** The adapter's data changed: every page is bound again around the same position. */
    private void reload() {
        List<View> recycled = new ArrayList<>();
        // Read before the children are removed, because getSelectedItemPosition gives
        // INVALID_POSITION (-1) once there are none. That value would be clamped to 0 below.
        int position = getSelectedItemPosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Every old child goes into the recycle list, so fillWindow binds them all to the new
            // data as convert views.
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mFirstPosition = 0;
            mCurrentScreen = 0;
            requestLayout();
            invalidate();
            return;
        }
        position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        mScroller.forceFinished(true);
        mNextScreen = INVALID_SCREEN;
        // No switch is reported here, even when the position was clamped.
        fillWindow(position, recycled);
    }

    /**
     * Keeps child views for the positions from position - sidebuffer to position + sidebuffer,
     * reusing the views that drop out, and puts position in view.
     */
    private void fillWindow(int position, List<View> recycled) {
        int count = mAdapter.getCount();
        // Window bounds are clipped to the adapter. On 10 pages with sidebuffer 2, position 1
        // gives 0..3 and position 9 gives 7..9.
        int first = Math.max(0, position - mSideBuffer);
        int last = Math.min(count - 1, position + mSideBuffer);
        // Children left of the window are dropped from the front. Each step raises mFirstPosition
        // so child 0 stays mapped to it.
        while (getChildCount() > 0 && mFirstPosition < first) {
            recycled.add(getChildAt(0));
            removeViewsInLayout(0, 1);
            mFirstPosition++;
        }
        // Children right of the window come off the end, which leaves mFirstPosition as it is.
        while (getChildCount() > 0 && mFirstPosition + getChildCount() - 1 > last) {
            recycled.add(getChildAt(getChildCount() - 1));
            removeViewsInLayout(getChildCount() - 1, 1);
        }
        // With nothing kept, as on the first fill or after a jump far from the old window, the
        // window starts empty at first.
        if (getChildCount() == 0) {
            mFirstPosition = first;
        }
        // Missing pages are bound on the left by inserting at index 0, then on the right by
        // appending. Kept children keep their views: moving from 5 to 6 with sidebuffer 2 drops 3,
        // keeps 4..7 and binds only 8, reusing 3's view.
        while (mFirstPosition > first) {
            mFirstPosition--;
            addPage(mFirstPosition, 0, recycled);
        }
        while (mFirstPosition + getChildCount() - 1 < last) {
            addPage(mFirstPosition + getChildCount(), -1, recycled);
        }
        // Child index of the page in view: 2 for position 5 with mFirstPosition 3.
        mCurrentScreen = position - mFirstPosition;
        if (getWidth() > 0) {
            // Laid out at once, so the shift of the children and of the scroll happen together.
            for (int i = 0; i < getChildCount(); i++) {
                measurePage(getChildAt(i));
            }
            layoutPages();
            // Keeps the same page in view though its child index changed: child 2 in a 1080 px
            // wide view sits at scroll 2160.
            scrollTo(mCurrentScreen * getWidth(), 0);
        }
        // Still requested so the normal pass measures the pages, also when the view has no width
        // yet.
        requestLayout();
        invalidate();
    }

    private void addPage(int position, int index, List<View> recycled) {
        View convertView = null;
        // Recycled views carry no record of their type, so one is offered only when the adapter
        // has a single view type. The most recently dropped view is taken first.
        if (!recycled.isEmpty() && mAdapter.getViewTypeCount() == 1) {
            convertView = recycled.remove(recycled.size() - 1);
        }
        View child = mAdapter.getView(position, convertView, this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Pages without layout params fill the view.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // preventRequestLayout is true; fillWindow itself decides when to lay out.
        addViewInLayout(child, index, params, true);
    }

    private void measurePage(View child) {
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    }

    private void layoutPages() {
        int width = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i starts i widths to the right, so scrolling to i * width shows it. Its height
            // is its own measured height.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height the view takes the tallest page. Pages are measured unbounded
        // for UNSPECIFIED, or within the limit for AT_MOST.
        if (heightMode != MeasureSpec.EXACTLY) {
            int childHeightSpec = heightMode == MeasureSpec.AT_MOST ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
            // Pages 300 and 500 tall under an AT_MOST limit of 400 give 400.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
        }
        setMeasuredDimension(width, height);
        // Every page is then measured again at exactly the final size, so all pages end up the
        // same size.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutPages();
        // The scroll is reset to the current page only when nothing is moving it, so a layout
        // during a drag or a snap doesn't make it jump.
        if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
            scrollTo(mCurrentScreen * getWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        // Movement is recorded from the first event, so the velocity is complete even when the
        // drag is intercepted mid-gesture.
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                // A touch during a snap catches the page.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mScroller.abortAnimation();
                    mNextScreen = INVALID_SCREEN;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal travel beyond the touch slop takes the gesture from the children.
                // mLastMotionX restarts here so the page doesn't jump by the slop.
                if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture still seen here at its end, with the page caught or moved, is snapped
                // to the nearest page.
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
                }
                mTouchState = TOUCH_STATE_REST;
                recycleVelocityTracker();
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the child.
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a snap stops the page where it is and starts dragging at once,
                // without waiting for the slop.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    mNextScreen = INVALID_SCREEN;
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(x - mLastMotionX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    mLastMotionX = x;
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Ancestors are asked not to take the gesture back while the page is being
                    // dragged.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // A finger moving left gives a positive delta, which scrolls towards later
                    // pages.
                    int deltaX = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    // Scroll is clamped to the laid-out children: with 5 children 1080 px wide,
                    // from 0 to 4320.
                    int maxX = (getChildCount() - 1) * getWidth();
                    scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxX)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocityX = mVelocityTracker.getXVelocity();
                    // A fast fling turns one page in its direction when a neighbour child exists;
                    // a rightward fling goes back. Otherwise the nearest page wins.
                    if (velocityX > mSnapVelocity && mCurrentScreen > 0) {
                        snapToScreen(mCurrentScreen - 1);
                    } else if (velocityX < -mSnapVelocity && mCurrentScreen < getChildCount() - 1) {
                        snapToScreen(mCurrentScreen + 1);
                    } else {
                        snapToDestination();
                    }
                }
                mTouchState = TOUCH_STATE_REST;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel snaps to the nearest page like a release, without considering velocity.
                snapToDestination();
                mTouchState = TOUCH_STATE_REST;
                recycleVelocityTracker();
                break;
        }
        // Always consumes the event so the moves of the gesture keep arriving here.
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width > 0) {
            // Rounds the scroll to the nearest child: with width 1080 and scroll 1700, (1700 +
            // 540) / 1080 = 2.
            snapToScreen((getScrollX() + width / 2) / width);
        }
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mNextScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // Duration is twice the distance in ms, up to 600: 200 px take 400 ms and a full 1080 px
        // page 600 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves the scroll one step and asks for another frame until the Scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != INVALID_SCREEN) {
            // Once the snap ends, the reached child becomes the centre of the window. The switch
            // is reported only if the adapter position changed.
            int previous = mFirstPosition + mCurrentScreen;
            int position = mFirstPosition + Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
            mNextScreen = INVALID_SCREEN;
            fillWindow(position, new ArrayList<View>());
            if (position != previous) {
                notifySwitched(position);
            }
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Measured from the adapter's first page, not from the first child.
            int offset = mFirstPosition * getWidth();
            // With mFirstPosition 3 and width 1080, 3240 is added, so the indicator sees positions
            // across all pages.
            mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
        }
    }

    private void notifySwitched(int position) {
        // The view passed is the child at mCurrentScreen, the page now in view.
        View view = getSelectedView();
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(view, position);
        }
        if (mIndicator != null) {
            mIndicator.onSwitched(view, position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the tracker if the view leaves the window in mid-gesture.
        recycleVelocityTracker();
    }
}
