/*
 * Backs a grid with the caller's bitmap list, held by reference and not copied. Each cell inflates
 * the grid item layout once, then reuses that view and sets the bitmap at its position. Edits to
 * the list show in the grid only after the caller notifies the adapter.
 */
package com.bramerel.choosephotos.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivovo.mammoth.R;

import java.util.ArrayList;

/**
 * Grid of the pictures chosen for upload, one cell per bitmap of the list (the last one is the
 * "add" picture the screen appends).
 */
public class AddImageGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The caller's list itself, so its size is the cell count and any edit to it changes what the
     * grid shows.
     */
    private final ArrayList<Bitmap> bitmaps;

    public AddImageGridAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.inflater = LayoutInflater.from(context);
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Bitmap getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves to another picture when the list is
        // edited.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_add_grid_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_img);
        // A picture whose thumbnail could not be made is an empty cell.
        image.setImageBitmap(bitmaps.get(position));
        return convertView;
    }
}
