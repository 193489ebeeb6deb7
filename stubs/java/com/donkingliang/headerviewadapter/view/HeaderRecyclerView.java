// Stand-in for HeaderViewAdapter (com.donkingliang.headerviewadapter): a RecyclerView that wraps
// the adapter it is given in a HeaderViewAdapter and takes header and footer views itself.
package com.donkingliang.headerviewadapter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.donkingliang.headerviewadapter.adapter.HeaderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecyclerView extends RecyclerView {

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private HeaderViewAdapter wrapper;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the adapter's items between this view's headers and footers. */
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            wrapper = null;
        } else {
            wrapper = adapter instanceof HeaderViewAdapter
                    ? (HeaderViewAdapter) adapter : new HeaderViewAdapter(adapter);
            for (View v : headers) {
                wrapper.addHeaderView(v);
            }
            for (View v : footers) {
                wrapper.addFooterView(v);
            }
        }
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        if (!headers.contains(view)) {
            headers.add(view);
            if (wrapper != null) {
                wrapper.addHeaderView(view);
            }
        }
    }

    public boolean removeHeaderView(View view) {
        headers.remove(view);
        return wrapper != null && wrapper.removeHeaderView(view);
    }

    public void addFooterView(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            if (wrapper != null) {
                wrapper.addFooterView(view);
            }
        }
    }

    public boolean removeFooterView(View view) {
        footers.remove(view);
        return wrapper != null && wrapper.removeFooterView(view);
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public int getFootersCount() {
        return footers.size();
    }
}
