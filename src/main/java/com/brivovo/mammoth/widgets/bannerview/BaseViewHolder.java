/*
 * Subclasses build a page from the inflated itemView and fill it in bindData; findView looks up
 * child views by id.
 */
package com.brivovo.mammoth.widgets.bannerview;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one banner page; bindData shows one item of the banner's data.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * @param data     the item shown on this page
     * @param position the item's index in the banner's data
     * @param pageSize the number of items in the banner's data
     */
    public abstract void bindData(T data, int position, int pageSize);

    /**
     * The caller chooses V; a wrong type fails with ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }
}
