/*
 * Gives DiffUtil the sizes of two news lists and its two comparisons: identity by id and contents
 * by NewsItem.contentEquals. Null lists count as empty, and null items are handled inside each
 * comparison.
 */
package com.brivovo.mammoth.widgets.recylerlinktablayout;

import android.support.v7.util.DiffUtil;

import com.brivovo.mammoth.model.mybeans.NewsItem;

import java.util.List;

/**
 * DiffUtil callback between two news lists: the same item means the same id, the same contents
 * means NewsItem.contentEquals. Note the argument order: new list first.
 */
public class RecyclerDiffCallBack extends DiffUtil.Callback {
    private final List<NewsItem> newList;
    private final List<NewsItem> oldList;

    public RecyclerDiffCallBack(List<NewsItem> newList, List<NewsItem> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        // A null list has size 0, so DiffUtil never asks for an item from it.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        NewsItem oldItem = oldList.get(oldItemPosition);
        NewsItem newItem = newList.get(newItemPosition);
        // The same reference is the same item, and this also covers both items being null.
        if (oldItem == newItem) return true;
        // An item with a null id never matches another item, so it is treated as removed and
        // inserted.
        if (oldItem == null || newItem == null || oldItem.getId() == null) return false;
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        NewsItem oldItem = oldList.get(oldItemPosition);
        // A null old item always differs, so that row is bound again.
        return oldItem != null && oldItem.contentEquals(newList.get(newItemPosition));
    }
}
