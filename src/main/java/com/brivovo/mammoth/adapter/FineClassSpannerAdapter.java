/*
 * Spinner adapter over ClassModelBean entries that adds the given list's elements to the base
 * class's mItems at construction and serves items and count from mItems, so later changes to the
 * passed list are not seen; selecting an item also calls notifyDataSetChanged to redraw.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;

import com.brivovo.mammoth.bean.ClassModelBean;
import com.brivovo.mammoth.widgets.spinner.NiceSpinnerBaseAdapter;

import java.util.List;

public class FineClassSpannerAdapter extends NiceSpinnerBaseAdapter<ClassModelBean> {
    public FineClassSpannerAdapter(Context context, List<ClassModelBean> list) {
        super(context);
        mItems.addAll(list);
    }

    @Override
    public ClassModelBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public void notifyItemSelected(int position) {
        super.notifyItemSelected(position);
        notifyDataSetChanged();
    }
}
