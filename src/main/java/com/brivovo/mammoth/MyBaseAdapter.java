/*
 * Generic list adapter that owns an ArrayList and leaves ids, holder creation and binding to
 * subclasses. getView inflates a row once, stores its holder as a tag keyed by the layout resource
 * id and reuses both for recycled views. Every change made through the adapter's methods calls
 * notifyDataSetChanged.
 */
package com.brivovo.mammoth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected int itemR;
    protected ArrayList<T> dataList = new ArrayList<>();

    protected LayoutInflater inflater;

    public MyBaseAdapter(Context context, int itemLayoutR) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemR = itemLayoutR;
    }

    public ArrayList<T> getDataList() {
        // Returns the live list. Changes made to it directly need a manual notifyDataSetChanged.
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public abstract long getItemId(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(itemR, parent, false);
            holder = onCreateViewHolder(view);
            // setTag with a key needs an app resource id, and the layout id itemR meets that.
            // Recycled views always carry the holder under the same key.
            view.setTag(itemR, holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag(itemR);
        }
        setItemView(holder, position);
        return view;
    }

    public void addOne(T t) {
        dataList.add(t);
        notifyDataSetChanged();
    }

    public void addAll(int position, Collection<? extends T> collection) {
        // position must be in 0..size, or addAll throws.
        dataList.addAll(position, collection);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        dataList.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public abstract ViewHolder onCreateViewHolder(View itemView);

    protected abstract void setItemView(ViewHolder holder, int position);

    /**
     * An inner class, so every holder is tied to its adapter instance. Subclasses return their own
     * holders from onCreateViewHolder.
     */
    public class ViewHolder {
        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
