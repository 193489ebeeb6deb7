/*
 * Turns a list of strings into TextView labels for an adapter-driven layout such as
 * TagCloudLayout. getView reuses any TextView it is handed and otherwise builds one with
 * newTagView, then sets only the text. All the styling therefore lives in newTagView.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Search tags for a TagCloudLayout: each string is shown as a rounded gray label.
 */
public class TagBaseAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<String> list;

    public TagBaseAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions, not the strings.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a TextView is dropped and a new label is built.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTagView(context);
        textView.setText(getItem(position));
        return textView;
    }

    static TextView newTagView(Context context) {
        // Padding and corner radius are given in dp and turned into pixels with this density; at
        // density 2 the label gets 24 px side padding, 10 px top and bottom padding and a 28 px
        // corner radius.
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setSingleLine(true);
        int h = Math.round(12 * density);
        int v = Math.round(5 * density);
        textView.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F0F0F0"));
        background.setCornerRadius(14 * density);
        textView.setBackgroundDrawable(background);
        return textView;
    }
}
