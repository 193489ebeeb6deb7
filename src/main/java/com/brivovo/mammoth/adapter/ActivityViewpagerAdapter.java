package com.brivovo.mammoth.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pager over a fixed set of image views that loops without end when it holds three or more: the
 * reported count is huge and each position wraps onto the list.
 */
public class ActivityViewpagerAdapter extends PagerAdapter {

    List<ImageView> list=null;
    int index;

    public ActivityViewpagerAdapter(List<ImageView> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        // Fewer than 3 images would be shared by the page and its neighbours, so such a list is
        // paged through once without looping.
        return list.size() < 3 ? list.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (list.size()!=0){
            // The position wraps onto the list; with 3 images, position 7 shows image 1.
            index=position%list.size();
            // The same view can be asked for again at another position, so it is detached first;
            // adding a view that already has a parent would throw.
            container.removeView(list.get(index));
            container.addView(list.get(index));
            return list.get(index);
        }
        // With an empty list no page is created.
        return null;
    }
}
