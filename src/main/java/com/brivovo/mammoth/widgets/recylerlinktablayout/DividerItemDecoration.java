/*
 * Reserves a fixed strip below each qualifying row in getItemOffsets and paints a rectangle into
 * that strip in onDraw. Both calls use the same hasDivider test, so the space and the line always
 * agree.
 */
package com.brivovo.mammoth.widgets.recylerlinktablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * A thin gray line under every row of a vertical list, except the last row and the header rows of
 * a HeaderRecyclerView.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The paint and height are set once in the constructor and reused for every row on every
     * frame.
     */
    private final Paint paint = new Paint();
    private final int height;

    public DividerItemDecoration(Context context) {
        // The line is 0.5dp rounded to whole pixels, and never less than 1. For example, density
        // 1.0 gives 0.5, which rounds to 1. Density 3.0 gives 1.5, which rounds to 2. Density 0.75
        // gives 0.375, which rounds to 0 and is raised to 1.
        height = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                context.getResources().getDisplayMetrics())));
        paint.setColor(0xFFE6E6E6);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Positions here are the list's own adapter positions, so headers are counted first. For
     * example, with 2 headers and 5 rows the count is 7. Positions 0 and 1 are headers, 2 to 5 get
     * a line, and 6 is last and gets none. A view with no position gets none, for instance while
     * it is being removed.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return false;
        if (parent instanceof HeaderRecyclerView && ((HeaderRecyclerView) parent).isHeaderPosition(position)) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The space is reserved under the row so the line drawn in onDraw does not overlap the
        // next row.
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom margin and the current translation are added so the line follows a row
            // while it is animating.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
