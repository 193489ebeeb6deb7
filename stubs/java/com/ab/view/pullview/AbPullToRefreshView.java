// Stand-in for AndBase (com.ab.view.pullview.AbPullToRefreshView): a vertical LinearLayout around one
// scrolling child (ListView, GridView, ScrollView...). Pulling down while the child is at its top opens
// the header and, released past the header height, calls OnHeaderRefreshListener; pulling up while the
// child is at its bottom does the same with the footer and OnFooterLoadListener. onHeaderRefreshFinish()
// and onFooterLoadFinish() close them again.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final AbListViewHeader headerView;
    private final AbListViewFooter footerView;
    private final int refreshHeight;
    private final int touchSlop;
    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterLoadListener footerLoadListener;
    private float downY;
    private int pullMode = PULL_NONE;
    private boolean refreshing;
    private boolean loading;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new AbListViewHeader(context);
        footerView = new AbListViewFooter(context);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        placeFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        placeFooter();
    }

    /** Keeps the footer last and lets the content take the height left between header and footer. */
    private void placeFooter() {
        if (footerView.getParent() == this && indexOfChild(footerView) == getChildCount() - 1) {
            return;
        }
        if (footerView.getParent() == this) {
            removeView(footerView);
        }
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        View content = getContentView();
        if (content != null && content.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && lp.weight == 0) {
                lp.height = 0;
                lp.weight = 1;
                content.setLayoutParams(lp);
            }
        }
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public AbListViewFooter getFooterView() {
        return footerView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerLoadListener = listener;
    }

    public void onHeaderRefreshFinish() {
        refreshing = false;
        headerView.setState(AbListViewHeader.STATE_NORMAL);
        setPartHeight(headerView, 0);
    }

    public void onFooterLoadFinish() {
        loading = false;
        footerView.setState(AbListViewFooter.STATE_NORMAL);
        setPartHeight(footerView, 0);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private boolean isContentAtTop() {
        View v = getContentView();
        if (v == null) {
            return true;
        }
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            if (av.getCount() == 0 || av.getChildCount() == 0) {
                return true;
            }
            return av.getFirstVisiblePosition() == 0 && av.getChildAt(0).getTop() >= av.getPaddingTop();
        }
        if (v instanceof ScrollView) {
            return v.getScrollY() <= 0;
        }
        return !v.canScrollVertically(-1);
    }

    private boolean isContentAtBottom() {
        View v = getContentView();
        if (v == null) {
            return true;
        }
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            int count = av.getCount();
            if (count == 0 || av.getChildCount() == 0) {
                return true;
            }
            View last = av.getChildAt(av.getChildCount() - 1);
            return av.getLastVisiblePosition() == count - 1
                    && last.getBottom() <= av.getHeight() - av.getPaddingBottom();
        }
        if (v instanceof ScrollView) {
            ScrollView sv = (ScrollView) v;
            View child = sv.getChildAt(0);
            return child == null || sv.getScrollY() + sv.getHeight() - sv.getPaddingBottom() >= child.getBottom();
        }
        return !v.canScrollVertically(1);
    }

    /** Decides on a pull for a move of dy since the down event; true once a pull is under way. */
    private boolean startPull(float dy) {
        if (pullMode != PULL_NONE) {
            return true;
        }
        if (refreshing || loading) {
            return false;
        }
        if (dy > touchSlop && headerRefreshListener != null && isContentAtTop()) {
            pullMode = PULL_DOWN;
        } else if (dy < -touchSlop && footerLoadListener != null && isContentAtBottom()) {
            pullMode = PULL_UP;
        }
        return pullMode != PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullMode = PULL_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY() - downY);
            default:
                return pullMode != PULL_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullMode = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startPull(dy)) {
                    follow(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullMode != PULL_NONE) {
                    follow(dy);
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                pullMode = PULL_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Opens the header or footer by half the finger's travel. */
    private void follow(float dy) {
        if (pullMode == PULL_DOWN) {
            int h = (int) Math.max(0, dy / 2);
            setPartHeight(headerView, h);
            headerView.setState(h >= refreshHeight ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
        } else if (pullMode == PULL_UP) {
            int h = (int) Math.max(0, -dy / 2);
            setPartHeight(footerView, h);
            footerView.setState(h >= refreshHeight ? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
        }
    }

    private void release(boolean up) {
        if (pullMode == PULL_DOWN) {
            if (up && headerView.getLayoutParams().height >= refreshHeight) {
                refreshing = true;
                headerView.setState(AbListViewHeader.STATE_REFRESHING);
                setPartHeight(headerView, refreshHeight);
                headerRefreshListener.onHeaderRefresh(this);
            } else {
                onHeaderRefreshFinish();
            }
        } else if (pullMode == PULL_UP) {
            if (up && footerView.getLayoutParams().height >= refreshHeight) {
                loading = true;
                footerView.setState(AbListViewFooter.STATE_LOADING);
                setPartHeight(footerView, refreshHeight);
                footerLoadListener.onFooterLoad(this);
            } else {
                onFooterLoadFinish();
            }
        }
    }

    private static void setPartHeight(View part, int height) {
        ViewGroup.LayoutParams lp = part.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            part.setLayoutParams(lp);
        }
    }
}
