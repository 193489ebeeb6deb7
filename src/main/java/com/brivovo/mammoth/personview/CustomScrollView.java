/*
 * onScrollChanged compares the new and old scroll positions. It fires a callback only when an edge
 * is crossed, not on every pixel.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when the content is scrolled back to the top and when its
 * bottom comes into view (to load the next page). Each edge is reported once per arrival.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollToEnd();
    }

    private OnScrollChangeListener onScrollChangeListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // isAtEnd reads child 0, so nothing is reported while the view has no child or no
        // listener.
        if (onScrollChangeListener == null || getChildCount() == 0) {
            return;
        }
        // The start case is tested first. A jump that lands on both conditions at once reports
        // only onScrollToStart.
        if (t <= 0 && oldt > 0) {
            onScrollChangeListener.onScrollToStart();
        } else if (isAtEnd(t) && !isAtEnd(oldt)) {
            onScrollChangeListener.onScrollToEnd();
        }
    }

    private boolean isAtEnd(int scrollY) {
        View child = getChildAt(0);
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        // With 800 px visible and a 2000 px child, the end is reached at scrollY 1200. A child no
        // taller than the view counts as at the end for both old and new positions, so
        // onScrollToEnd never fires.
        return scrollY + visible >= child.getMeasuredHeight();
    }
}
