/*
 * Adds appending to TagBaseAdapter; addData grows the constructor's list and notifies observers.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;

import java.util.List;

/**
 * TagBaseAdapter whose tags can be appended with addData.
 */
public class TagBaseAdapter1 extends TagBaseAdapter {

    public TagBaseAdapter1(Context context, List<String> list) {
        super(context, list);
    }

    public void addData(List<String> data) {
        // Null or empty input changes nothing and sends no notification.
        if (data == null || data.isEmpty()) return;
        list.addAll(data);
        notifyDataSetChanged();
    }
}
