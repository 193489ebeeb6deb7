/*
 * Keeps header views in a list that is shared live by the HeaderAdapter wrapper and the grid span
 * lookup, so both always see the current header count. setAdapter replaces any previous wrapper
 * and unhooks it from its inner adapter. The wrapper maps every position by subtracting the header
 * count before calling the inner adapter. Its observer adds the header count to every change the
 * inner adapter reports. Headers may be added before or after setAdapter; when a wrapper already
 * exists, an insert notification is sent.
 */
package com.brivovo.mammoth.widgets.recylerlinktablayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views above the adapter's rows. setAdapter wraps the given adapter, so
 * adapter positions seen through this view (getChildAdapterPosition, holder.getAdapterPosition)
 * count the headers first; getHeadersCount turns them back into the adapter's own positions.
 * The wrapped adapter still gets its own positions in onBindViewHolder, and its notify calls are
 * passed on shifted by the header count. Without a layout manager from XML a vertical
 * LinearLayoutManager is used; in a GridLayoutManager the headers span the whole row.
 */
public class HeaderRecyclerView extends RecyclerView {

    /**
     * Header view types are this base plus the header index. For example, headers 0 and 1 get
     * MIN_VALUE and MIN_VALUE + 1, which places them at the far negative end of the int range.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;

    /**
     * The order of this list is the display order. It is read on every call, so adding a header
     * shifts every adapter row at once.
     */
    private final List<View> headerViews = new ArrayList<>();
    /**
     * Stays null until setAdapter is given a non-null adapter, and becomes null again when it is
     * given null.
     */
    private HeaderAdapter headerAdapter;

    public HeaderRecyclerView(Context context) {
        this(context, null);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The superclass constructor may already have set a layout manager from XML attributes;
        // the default is used only when it has not.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public void addHeaderView(View view) {
        // Null and already-added views are ignored, so each header appears once. Headers can be
        // added but not removed here.
        if (view == null || headerViews.contains(view)) return;
        headerViews.add(view);
        if (headerAdapter != null) {
            // The new header's position is its index, which is just before the first adapter row.
            // Every adapter row moves down by one.
            headerAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (headerAdapter != null) {
            // Unregisters from the old inner adapter so that its later notify calls no longer
            // reach a wrapper that the list no longer shows.
            headerAdapter.detach();
        }
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        // The superclass call comes first; the span lookup is then replaced on the grid itself.
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // The grid's current lookup is captured for the adapter rows. A lookup set on the grid
            // after this call replaces this one, and headers would then lose their full row.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: span count 3 with 2 headers. Positions 0 and 1 take all 3 spans,
                    // and position 2 asks the inner lookup about position 0.
                    if (position < headerViews.size()) return grid.getSpanCount();
                    return inner.getSpanSize(position - headerViews.size());
                }
            });
        }
    }

    /**
     * A position is a header when it falls in the range from 0 up to, but not including, the
     * header count. DividerItemDecoration uses this to skip header rows.
     */
    boolean isHeaderPosition(int adapterPosition) {
        return adapterPosition >= 0 && adapterPosition < headerViews.size();
    }

    /**
     * Marks holders that wrap a header view, so the bind, recycle and attach callbacks can leave
     * those holders out of the inner adapter.
     */
    private static class HeaderHolder extends ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the header views in front of the wrapped adapter's rows.
     */
    @SuppressWarnings("unchecked")
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        /**
         * Each change the inner adapter reports is shifted by the header count read at that
         * moment. For example, an insert at 0 with 2 headers becomes an insert at 2.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // notifyItemMoved moves one item only. A move of several items has no single
                // matching call, so the whole list is refreshed instead.
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            // Stable ids follow the inner adapter. setHasStableIds throws once observers are
            // registered, so this must run here, before the wrapper is passed to super.setAdapter.
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(observer);
        }

        void detach() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            // The total is the headers plus the inner rows, so an empty inner adapter with headers
            // still shows the headers.
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 2 headers: position 1 gives MIN_VALUE + 1, and position 2 gives the
            // inner adapter's type for its position 0.
            if (position < headerViews.size()) return TYPE_HEADER_BASE + position;
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public long getItemId(int position) {
            // Header ids count up from Long.MIN_VALUE by index. Every other id is the inner
            // adapter's id for the shifted position.
            if (position < headerViews.size()) return Long.MIN_VALUE + position;
            return inner.getItemId(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // This reverses the type encoding: a type whose index falls inside the header range is
            // treated as a header, and any other type is created by the inner adapter.
            int index = viewType - TYPE_HEADER_BASE;
            if (index >= 0 && index < headerViews.size()) {
                View header = headerViews.get(index);
                ViewParent oldParent = header.getParent();
                // A view can have only one parent. A header still held by another ViewGroup is
                // removed from it first; when the header is already in this list, it is left in
                // place.
                if (oldParent instanceof ViewGroup && oldParent != HeaderRecyclerView.this) {
                    ((ViewGroup) oldParent).removeView(header);
                }
                ViewGroup.LayoutParams old = header.getLayoutParams();
                // The header keeps its own height, or wraps its content when it has no layout
                // params. Its width is always set to match the list.
                int height = old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                LayoutParams lp;
                // In a staggered grid, full span makes the header cover every column instead of
                // filling one cell.
                if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams slp =
                            new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    slp.setFullSpan(true);
                    lp = slp;
                } else if (old instanceof ViewGroup.MarginLayoutParams) {
                    // Copying the MarginLayoutParams keeps the header's margins while giving it
                    // RecyclerView's own params type.
                    lp = new LayoutParams((ViewGroup.MarginLayoutParams) old);
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
                header.setLayoutParams(lp);
                return new HeaderHolder(header);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header views are not bound. Whatever they show is set directly on the views by the
            // caller.
            if (holder instanceof HeaderHolder) return;
            // The inner adapter receives its own position. For example, list position 3 with 2
            // headers is bound as 1.
            inner.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof HeaderHolder) return;
            inner.onBindViewHolder(holder, position - headerViews.size(), payloads);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) inner.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            // A header holder that cannot be recycled is not forced; false is returned without
            // asking the inner adapter.
            if (holder instanceof HeaderHolder) return false;
            return inner.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) inner.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Attach and detach are passed on so the inner adapter sees the RecyclerView it is
            // shown in.
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
