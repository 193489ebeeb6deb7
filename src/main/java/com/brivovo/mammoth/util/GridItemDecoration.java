/*
 * Adds coloured gaps between RecyclerView items. getItemOffsets reserves space around each child
 * according to its place in the grid, and onDraw asks for the same offsets again and paints
 * rectangles into exactly that space. Grid, vertical and horizontal linear layouts are each
 * reduced to a column count, from which every item's column and whether it sits in the last row
 * are derived. The Builder reads sizes and colour from resources once, so a built decoration holds
 * fixed pixel values and one shared Paint.
 */
package com.brivovo.mammoth.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the items of a grid (or of a one-row or one-column list), filled with a colour.
 * The horizontal span is the height of the lines between rows; the vertical span is the width of
 * the lines between columns. Without showLastLine the last row gets no line under it and the last
 * column none to its right.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    /**
     * The same Paint is used for every rectangle, and its colour comes from the builder. A colour
     * with zero alpha, which is what an unset builder colour of 0 gives, makes onDraw skip drawing
     * entirely.
     */
    private final Paint paint = new Paint();

    private GridItemDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.showLastLine = showLastLine;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // A child without an adapter position, or an empty adapter, gets no gap. This also keeps
        // the arithmetic below safe: a horizontal list with count 0 would otherwise give 0 columns
        // and a division by zero in position % columns.
        if (position == RecyclerView.NO_POSITION || count == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it is excluded first. Only a plain
        // linear manager with horizontal orientation counts as a one-row list.
        boolean horizontalList = !(lm instanceof GridLayoutManager) && lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
        // A horizontal list is one row with an item per column, a vertical list one column.
        int columns = lm instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) lm).getSpanCount())
                : horizontalList ? count : 1;
        int column = position % columns;
        // This is ceiling division. For example, 7 items in 3 columns give 3 rows, so position 6
        // is the only one in the last row.
        int rows = (count + columns - 1) / columns;
        boolean lastRow = position / columns == rows - 1;

        int left = 0;
        // With showLastLine every cell keeps a full column gap on its right, including cells in
        // the last column.
        int right = verticalSpan;
        if (!showLastLine) {
            if (horizontalList) {
                // One row: a gap after every item but the last.
                right = position == count - 1 ? 0 : verticalSpan;
            } else {
                // Spread the column gaps over the cells so every cell keeps the same width and
                // the last column has nothing to its right, e.g. 3 columns and 30 px give the
                // cells (0, 20), (10, 10) and (20, 0).
                left = column * verticalSpan / columns;
                right = verticalSpan - (column + 1) * verticalSpan / columns;
            }
        }
        // Every row gets the row gap below it, except the last row when showLastLine is off. In a
        // horizontal list all items are in that single row, so they all get either the full gap or
        // none.
        int bottom = lastRow && !showLastLine ? 0 : horizontalSpan;
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A transparent colour has nothing visible to paint, so the per-child work is skipped. The
        // gaps are still reserved by getItemOffsets.
        if (paint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect offsets = new Rect();
            // The offsets are recomputed the same way the layout computed them, so the painted
            // rectangles match the reserved gaps. The top offset is always 0.
            getItemOffsets(offsets, child, parent, state);
            // The bounds include the child's margins, because the decoration space begins outside
            // them.
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            if (offsets.bottom > 0) {
                // The row line is widened by the left and right gaps, so the points where row
                // lines and column lines cross are filled without holes.
                c.drawRect(left - offsets.left, bottom, right + offsets.right, bottom + offsets.bottom, paint);
            }
            if (offsets.right > 0) {
                c.drawRect(right, top, right + offsets.right, bottom, paint);
            }
            if (offsets.left > 0) {
                c.drawRect(left - offsets.left, top, left, bottom, paint);
            }
        }
    }

    /**
     * Every setter is optional. Unset spans stay 0 px, an unset colour stays 0 and so paints
     * nothing, and showLastLine defaults to true.
     */
    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Height of the lines between rows, from a dimension resource. */
        public Builder setHorizontalSpan(@DimenRes int dimen) {
            // The dimension is resolved to whole pixels immediately, using the builder context's
            // display metrics, and the pixel value is what the decoration keeps.
            this.horizontalSpan = context.getResources().getDimensionPixelSize(dimen);
            return this;
        }

        /** Width of the lines between columns, from a dimension resource. */
        public Builder setVerticalSpan(@DimenRes int dimen) {
            this.verticalSpan = context.getResources().getDimensionPixelSize(dimen);
            return this;
        }

        /** Colour of the lines, from a colour resource. */
        public Builder setColorResource(@ColorRes int color) {
            this.color = ContextCompat.getColor(context, color);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(horizontalSpan, verticalSpan, color, showLastLine);
        }
    }
}
