/*
 * Scrolls the whole container vertically to uncover rows laid out outside its bounds: a negative
 * scrollY shows the header, a positive one the footer. Touches pass through onInterceptTouchEvent
 * or onTouchEvent into checkStartDrag, which picks the end. pullTo then follows the finger, and
 * onRelease runs on lift. A release past the threshold, setRefreshing and onReachEnd all meet in
 * startRefreshing, which sets the state, scrolls and calls the listener. The state and fromStart
 * fields are shared by all these paths and decide which row text shows; onRefreshComplete returns
 * both to rest.
 */
package com.brivovo.mammoth.widgets.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh container around one scrollable view (getRefreshableView). A header sits above
 * the view and a footer below it; dragging down at the top of the list shows the header, dragging
 * up at the bottom shows the footer. Released past the loading height, the pull becomes a refresh:
 * OnRefreshListener2 gets onPullDownToRefresh or onPullUpToRefresh (OnRefreshListener gets
 * onRefresh for both), and the loading row stays visible until onRefreshComplete.
 * setRefreshing starts a pull-down refresh from code and calls the listener the same way.
 * With setHasMoreData(false) a pull-up only shows "no more" and calls nothing.
 */
public abstract class RefreshBase<T extends View> extends ViewGroup {

    /**
     * Which pulls are allowed.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * One callback for refreshes from either end.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(RefreshBase<V> refreshView);
    }

    /**
     * Separate callbacks for the pull-down (start) and the pull-up (end) refresh.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(RefreshBase<V> refreshView);

        void onPullUpToRefresh(RefreshBase<V> refreshView);
    }

    /**
     * The finger travels FRICTION pixels for each pixel of pull.
     */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;
    private static final int LOADING_HEIGHT_DP = 56;

    /**
     * The state moves from RESET to PULLING, RELEASE_TO_REFRESH and REFRESHING, and back to RESET
     * on release short of the threshold or on onRefreshComplete.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int loadingHeight;
    private final int touchSlop;

    private Mode mode = Mode.BOTH;
    private int state = STATE_RESET;
    /**
     * Which end the current or last pull or refresh belongs to; it selects header or footer and
     * the listener method.
     */
    private boolean fromStart = true;
    private boolean hasMoreData = true;
    /**
     * Set after a failed load; it stops onReachEnd from reloading by itself, and a pull-up or
     * setHasMoreData(true) clears it.
     */
    private boolean loadFailed = false;
    private boolean scrollingWhileRefreshingEnabled = false;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private float downX;
    private float downY;
    private float dragStartY;
    /**
     * True from checkStartDrag until release; while it is set, this view owns the gesture.
     */
    private boolean beingDragged;
    private ValueAnimator scrollAnimator;

    public RefreshBase(Context context) {
        this(context, null);
    }

    public RefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row height in pixels, also the pull distance at which a release refreshes.
        loadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LOADING_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LoadingLayout(context, true);
        footer = new LoadingLayout(context, false);
        // Called from this constructor before a subclass constructor body runs, so the subclass's
        // own fields are not yet assigned.
        refreshableView = createRefreshableView(context, attrs);
        // Child order only sets drawing order; onLayout places all three.
        addView(header);
        addView(refreshableView);
        addView(footer);
        // Rows start with their idle text, and the footer assumes more data until told otherwise.
        header.setState(STATE_RESET, true, false);
        footer.setState(STATE_RESET, true, false);
    }

    /**
     * Creates the scrollable view this layout wraps.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the view shows its first row in full, so a pull down may begin.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the view shows its last row in full, so a pull up may begin.
     */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        // null is taken as DISABLED, so mode is never null.
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Only one kind of listener is held; setting one clears the other.
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * When false (the default), touches on the list are swallowed while a refresh runs.
     */
    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    /**
     * false: pull-up and reaching the end load nothing, the footer says there is no more.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (hasMoreData) loadFailed = false;
        // While a pull-up refresh runs, the footer keeps its loading row; it is reset on
        // completion instead.
        if (!(state == STATE_REFRESHING && !fromStart)) {
            footer.setState(STATE_RESET, hasMoreData, loadFailed);
        }
    }

    /**
     * Ends a running refresh and marks the last load as failed; the footer asks for a pull to
     * retry, and reaching the end no longer loads by itself until the next successful page.
     */
    public void setLoadFailed() {
        loadFailed = true;
        if (state == STATE_REFRESHING) {
            // onRefreshComplete already resets the footer with loadFailed set; the line below
            // covers the idle case.
            onRefreshComplete();
        }
        footer.setState(STATE_RESET, hasMoreData, true);
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a pull-down refresh (pull-up when the mode only allows the end) and calls the
     * listener. Nothing happens while a refresh is already running.
     */
    public void setRefreshing(boolean doScroll) {
        if (state == STATE_REFRESHING) return;
        // Uses the start end unless the mode allows only the end, so DISABLED still refreshes from
        // the header.
        boolean start = mode != Mode.PULL_FROM_END;
        startRefreshing(start, doScroll);
    }

    /**
     * Hides the loading row and allows the next pull. A pull the user is making is left alone.
     */
    public void onRefreshComplete() {
        // Returns early only when no refresh runs and the finger is still pulling; a running
        // refresh is always ended.
        if (state != STATE_REFRESHING && beingDragged) return;
        state = STATE_RESET;
        header.setState(STATE_RESET, true, false);
        footer.setState(STATE_RESET, hasMoreData, loadFailed);
        smoothScrollTo(0);
    }

    /**
     * Called by subclasses when a scroll of the list came to rest at its end: loads the next page
     * as if pulled up, when the mode allows it and there is more data. Not while the user is
     * pulling, which ends in its own refresh or none.
     */
    protected void onReachEnd() {
        if (state == STATE_RESET && !beingDragged && mode.canPullEnd() && hasMoreData && !loadFailed) {
            startRefreshing(false, true);
        }
    }

    private void startRefreshing(boolean start, boolean smooth) {
        state = STATE_REFRESHING;
        fromStart = start;
        // A pull-up is a retry, so the failed mark is cleared before the footer is drawn.
        if (!start) loadFailed = false;
        (start ? header : footer).setState(STATE_REFRESHING, hasMoreData, false);
        // The row stays shown at this offset until onRefreshComplete scrolls back to 0.
        int target = start ? -loadingHeight : loadingHeight;
        if (smooth) {
            smoothScrollTo(target);
        } else {
            cancelScrollAnimation();
            // Any running scroll is stopped first so it cannot overwrite this position.
            scrollTo(0, target);
        }
        if (onRefreshListener2 != null) {
            if (start) onRefreshListener2.onPullDownToRefresh(this);
            else onRefreshListener2.onPullUpToRefresh(this);
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private boolean blocksTouches() {
        return state == STATE_REFRESHING && !scrollingWhileRefreshingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        // Taking every event while refreshing keeps them from the list; onTouchEvent then consumes
        // them too.
        if (blocksTouches()) return true;
        int action = ev.getActionMasked();
        // A lift or cancel seen here means this view never took the gesture, so the flag is
        // cleared for the next one.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            checkStartDrag(ev);
        }
        // Once a drag starts, returning true takes the rest of the gesture from the child, which
        // gets ACTION_CANCEL.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        if (blocksTouches()) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Keeps the gesture when no child took it, e.g. an empty list.
                return mode != Mode.DISABLED && state != STATE_REFRESHING;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) checkStartDrag(ev);
                if (beingDragged) {
                    pullTo(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    onRelease();
                    return true;
                }
                break;
        }
        return false;
    }

    private void checkStartDrag(MotionEvent ev) {
        if (state == STATE_REFRESHING || mode == Mode.DISABLED) return;
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        // Needs more than touchSlop of vertical travel, and more vertical than horizontal travel.
        // With dy 30, dx 10 and slop 16 a drag starts; with dy 30 and dx 40 it does not.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) return;
        // Pulling down needs the list at its first row and pulling up at its last; any other move
        // stays with the child.
        if (dy > 0 && mode.canPullStart() && isReadyForPullStart()) {
            fromStart = true;
        } else if (dy < 0 && mode.canPullEnd() && isReadyForPullEnd()) {
            fromStart = false;
        } else {
            return;
        }
        beingDragged = true;
        // The pull is measured from here, not from the down point, so the rows do not jump by the
        // slop.
        dragStartY = ev.getY();
        // Stops ancestors, such as a pager, from intercepting for the rest of the pull.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void pullTo(float y) {
        cancelScrollAnimation();
        // Example with loadingHeight 112 px (56dp at density 2): pulling down from dragStartY 300
        // to 524 gives (300 - 524) / 2 = -112, and that reaches the threshold.
        float diff = (dragStartY - y) / FRICTION;
        // Clamping to one sign keeps a pull-down that moves back above its start from uncovering
        // the footer.
        int value = Math.round(fromStart ? Math.min(diff, 0) : Math.max(diff, 0));
        scrollTo(0, value);
        int newState = Math.abs(value) >= loadingHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
        // The row text updates only when the threshold is crossed, not on every move.
        if (newState != state) {
            state = newState;
            (fromStart ? header : footer).setState(newState, hasMoreData, loadFailed);
        }
    }

    private void onRelease() {
        // A pull-up with no more data springs back without refreshing; a pull-down past the
        // threshold always refreshes.
        if (state == STATE_RELEASE_TO_REFRESH && (fromStart || hasMoreData)) {
            startRefreshing(fromStart, true);
        } else {
            state = STATE_RESET;
            (fromStart ? header : footer).setState(STATE_RESET, hasMoreData, loadFailed);
            smoothScrollTo(0);
        }
    }

    private void cancelScrollAnimation() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    private void smoothScrollTo(int target) {
        cancelScrollAnimation();
        // Nothing is animated when the scroll is already there; any earlier animation has still
        // been cancelled.
        if (getScrollY() == target) return;
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), target);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        // Width comes from the spec size in every mode; children get exactly that width minus
        // padding.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPadding), MeasureSpec.EXACTLY);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        // With unbounded height, the list takes its own height and the container wraps it.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            refreshableView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = refreshableView.getMeasuredHeight() + vPadding;
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
            refreshableView.measure(childWidthSpec,
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - vPadding), MeasureSpec.EXACTLY));
        }
        // Both rows are always loadingHeight tall, the same distance startRefreshing scrolls, so a
        // refresh shows exactly one row.
        int loadingSpec = MeasureSpec.makeMeasureSpec(loadingHeight, MeasureSpec.EXACTLY);
        header.measure(childWidthSpec, loadingSpec);
        footer.measure(childWidthSpec, loadingSpec);
        // The measured height leaves out the rows; they lie outside the bounds and only scroll
        // into view.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left + refreshableView.getMeasuredWidth();
        int bottom = top + refreshableView.getMeasuredHeight();
        // The header sits just above the content's top and the footer just below its bottom,
        // matching the sign of scrollY in startRefreshing.
        header.layout(left, top - loadingHeight, right, top);
        refreshableView.layout(left, top, right, bottom);
        footer.layout(left, bottom, right, bottom + loadingHeight);
    }

    /**
     * The header or footer row: a spinner and a line of text.
     */
    private static class LoadingLayout extends LinearLayout {
        private final boolean isHeader;
        private final ProgressBar progressBar;
        private final TextView textView;

        LoadingLayout(Context context, boolean isHeader) {
            super(context);
            this.isHeader = isHeader;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            // A 20dp spinner, with half that as a gap before the text.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    context.getResources().getDisplayMetrics());
            progressBar = new ProgressBar(context);
            LayoutParams pl = new LayoutParams(size, size);
            pl.rightMargin = size / 2;
            addView(progressBar, pl);
            textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void setState(int state, boolean hasMoreData, boolean loadFailed) {
            String text;
            boolean loading = state == STATE_REFRESHING;
            // The footer's text follows this priority: no more data, then loading, release,
            // failed, idle; the header ignores both flags.
            if (isHeader) {
                if (loading) text = "正在刷新...";
                else if (state == STATE_RELEASE_TO_REFRESH) text = "释放立即刷新";
                else text = "下拉刷新";
            } else if (!hasMoreData) {
                text = "没有更多了";
                // Even in REFRESHING, the spinner hides when there is no more data.
                loading = false;
            } else if (loading) {
                text = "正在加载...";
            } else if (state == STATE_RELEASE_TO_REFRESH) {
                text = "释放加载更多";
            } else if (loadFailed) {
                text = "加载失败，上拉重试";
            } else {
                text = "上拉加载更多";
            }
            textView.setText(text);
            // The spinner shows only while loading.
            progressBar.setVisibility(loading ? VISIBLE : GONE);
        }
    }
}
