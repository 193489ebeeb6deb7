/*
 * Turns a subclass's item list into plain TextView rows and tracks one selected position.
 * notifyItemSelected stores the index and marks the SpinnerDataBean items, but it does not refresh
 * the list. The caller must do that so getView redraws the colours.
 */
package com.brivovo.mammoth.widgets.spinner;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of a NiceSpinnerDialog; subclasses fill mItems and give getItem and getCount.
 * Each row shows the item's toString(), the selected row in blue. Items that are
 * SpinnerDataBeans also carry the selection themselves.
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {

    /**
     * An item that remembers whether it is the selected one.
     */
    public interface SpinnerDataBean {
        boolean isSelected();

        void setSelected(boolean selected);
    }

    protected Context context;
    /**
     * Subclasses fill this list; getItemInDataset and notifyItemSelected read it directly.
     */
    protected List<T> mItems = new ArrayList<>();
    /**
     * -1 means nothing is selected yet.
     */
    private int selectedIndex = -1;

    public NiceSpinnerBaseAdapter(Context context) {
        this.context = context;
    }

    public T getItemInDataset(int position) {
        return mItems.get(position);
    }

    /**
     * Only the bean at the given position is marked selected, and all others are cleared. A
     * position outside the list clears every bean, but it is still stored in selectedIndex.
     */
    public void notifyItemSelected(int position) {
        selectedIndex = position;
        for (int i = 0; i < mItems.size(); i++) {
            T item = mItems.get(i);
            if (item instanceof SpinnerDataBean) {
                ((SpinnerDataBean) item).setSelected(i == position);
            }
        }
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a TextView built here is reused; any other recycled view is replaced.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
            // The 14dp padding is truncated to whole pixels. For example, density 1.5 gives 21.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    parent.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        Object item = getItem(position);
        textView.setText(String.valueOf(item));
        // For a SpinnerDataBean, its own flag wins over selectedIndex, so the two can differ when
        // the bean is changed elsewhere.
        boolean selected = item instanceof SpinnerDataBean ? ((SpinnerDataBean) item).isSelected()
                : position == selectedIndex;
        textView.setTextColor(selected ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        return textView;
    }
}
