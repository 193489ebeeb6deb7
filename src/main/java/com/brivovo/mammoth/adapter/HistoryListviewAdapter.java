/*
 * Turns a list of strings into list rows, using each string's first character to pick the row
 * layout. A leading "a" marks a string whose remainder is JSON: it is parsed into a
 * MainListviewBean.ListBean, and the row uses list_item. A leading "b" selects
 * activitylistviewlayout, and "c" reuses list_item. Any other first character makes getView return
 * null.
 */
package com.brivovo.mammoth.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.MainListviewBean;
import com.brivovo.mammoth.pysh.GSON;

import java.util.List;

public class HistoryListviewAdapter extends BaseAdapter {

    List<String> list;

    public HistoryListviewAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {


        // Every matched branch inflates a fresh view and ignores convertView, so recycled rows are
        // never reused here.
        View view = null;
        Log.e("彩笔 1", list.get(i));
        if (list.get(i).startsWith("a")) {
            Log.e("彩笔2 ", list.get(i));

            // substring(1) drops the one-character type prefix before parsing, so "a{...}" hands
            // "{...}" to GSON; the parsed bean is not applied to the inflated view.
            MainListviewBean.ListBean cainiaoBean = GSON.toObject(list.get(i).substring(1), MainListviewBean.ListBean.class);

            view = View.inflate(viewGroup.getContext(),R.layout.list_item,null);
            return view;
        } else if (list.get(i).startsWith("b")) {
            view = View.inflate(viewGroup.getContext(),R.layout.activitylistviewlayout,null);
            return view;
        } else if (list.get(i).startsWith("c")) {
            view = View.inflate(viewGroup.getContext(),R.layout.list_item,null);
            return view;
        }
        // Reached for strings that start with none of "a", "b" or "c", including the empty string.
        return null;
    }
}
