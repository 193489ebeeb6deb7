/*
 * Builds the InternalRecyclerView that RefreshBase hosts and reports pull readiness from its
 * vertical scroll limits. It calls onReachEnd when scrolling settles with no room left below. The
 * adapter, layout manager and decorations are passed straight to the inner list, so they go
 * through HeaderRecyclerView's overrides. That means the adapter is wrapped behind any headers,
 * and a grid gives headers a full row.
 */
package com.brivovo.mammoth.widgets.pulltorefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;

/**
 * Pull-to-refresh around a HeaderRecyclerView. Besides the pulls of RefreshBase, a scroll that
 * stops at the end of the list loads the next page as a pull-up would.
 */
public class RefreshRecylerView extends RefreshBase<RefreshRecylerView.InternalRecyclerView> {

    public RefreshRecylerView(Context context) {
        super(context);
    }

    public RefreshRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected InternalRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        InternalRecyclerView recyclerView = new InternalRecyclerView(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Only an idle state counts, so a fling that runs into the bottom reports once
                // when it stops. getAdapter() returns the header-wrapping adapter, so its item
                // count includes header rows. A list with no adapter, or with a count of zero,
                // never reaches onReachEnd.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)
                        && view.getAdapter() != null && view.getAdapter().getItemCount() > 0) {
                    onReachEnd();
                }
            }
        });
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollVertically(-1) is false only when the content is at its top, which is when a
        // pull down may start.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // True only when the content cannot scroll further down, which allows a pull up.
        return !getRefreshableView().canScrollVertically(1);
    }

    /**
     * HeaderRecyclerView.setAdapter wraps this adapter, so positions reported by the list count
     * any headers first.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * HeaderRecyclerView's override also installs the span lookup that gives headers the full row
     * in a GridLayoutManager.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getRefreshableView().setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        getRefreshableView().addItemDecoration(decoration);
    }

    /**
     * The list inside the refresh layout; headers added to it stay above the adapter's rows.
     */
    public static class InternalRecyclerView extends HeaderRecyclerView {
        public InternalRecyclerView(Context context) {
            super(context);
        }

        public InternalRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
