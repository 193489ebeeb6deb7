/*
 * Sets per-item offsets only. Nothing is drawn, so the gap shows the list's background.
 */
package com.brivovo.mammoth.widgets.recylerlinktablayout;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given pixels between neighbouring rows (or columns, for a horizontal list); none
 * after the last one.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // outRect is reused between calls, so it is cleared before any early return.
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        // Items that have no position, and the last item, get no gap. For example, with 4 items,
        // positions 0 to 2 get space after them.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a horizontal grid counts as
        // horizontal. Any other layout manager gets a bottom gap.
        boolean horizontal = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) outRect.right = space;
        else outRect.bottom = space;
    }
}
