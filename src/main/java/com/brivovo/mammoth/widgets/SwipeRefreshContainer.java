/*
 * Extends SwipeRefreshLayout so the refresh gesture waits until the content is at its top, even
 * when that content is wrapped in other layouts. canChildScrollUp searches each direct child's
 * visible subtree depth-first with findScrollingView and asks the first scrolling view it meets.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * SwipeRefreshLayout whose child may be a container: the pull starts only when the first visible
 * scrolling view inside it (list, RecyclerView, ScrollView, WebView) is at its top.
 */
public class SwipeRefreshContainer extends SwipeRefreshLayout {

    public SwipeRefreshContainer(Context context) {
        this(context, null);
    }

    public SwipeRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(Color.parseColor("#1E88E5"));
    }

    @Override
    public boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View scrolling = findScrollingView(getChildAt(i));
            // The first child that holds a visible scrolling view decides; later children are not
            // looked at.
            if (scrolling != null) return scrolling.canScrollVertically(-1);
        }
        // With no scrolling view found, the default check of SwipeRefreshLayout applies.
        return super.canChildScrollUp();
    }

    private static View findScrollingView(View view) {
        // Null, invisible and gone views end the search on that branch.
        if (view == null || view.getVisibility() != VISIBLE) return null;
        if (view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            // A scrolling view is returned as soon as it is met, without looking inside it.
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
