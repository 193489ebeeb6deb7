/*
 * Supplies the ListView that RefreshBase wraps and answers RefreshBase's readiness checks from the
 * list's scroll limits. A scroll listener calls onReachEnd once scrolling settles at the very
 * bottom of a non-empty list. Pull-down readiness means the list cannot scroll further up, and
 * pull-up readiness means it cannot scroll further down.
 */
package com.brivovo.mammoth.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brivovo.mammoth.R;

/**
 * Pull-to-refresh around a ListView. The inner list has the id R.id.listview, so a screen can
 * look it up to set dividers. A scroll that stops on the last row loads the next page as a
 * pull-up would.
 */
public class RefreshListView extends RefreshBase<ListView> {

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(R.id.listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The check runs only when scrolling has settled, so a fling that passes the end
                // does not count. With zero rows, getCount() - 1 is -1 and the last visible
                // position is also -1, so the count check keeps an empty list from matching.
                // canScrollList(1) rules out a last row that is visible but still partly clipped.
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1
                        && !view.canScrollList(1)) {
                    onReachEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollList(-1) asks about scrolling up, so a pull down to refresh may start only when
        // the first row is fully at the top.
        return !getRefreshableView().canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // A pull up may start only when nothing remains to scroll below the last row.
        return !getRefreshableView().canScrollList(1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
