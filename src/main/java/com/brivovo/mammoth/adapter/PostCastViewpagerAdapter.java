package com.brivovo.mammoth.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager that loops over a fixed list of three or more views by reporting an effectively endless
 * page count.
 */
public class PostCastViewpagerAdapter extends PagerAdapter {

    List<View> list;

    public PostCastViewpagerAdapter(List<View> list) {
        this.list = list;
    }

    int index;


    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages make swiping appear endless; the real page is position modulo
        // list size. Fewer than 3 views would be shared by the page and its neighbours, so such a
        // list is paged through once without looping.
        return list.size() < 3 ? list.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With an empty list no page is created and null is returned.
        if (list.size() != 0) {
            // Example: with 3 views, position 7 shows view 1.
            index = position % list.size();
            // The same view serves many positions, so it is detached from the container before
            // being added again.
            container.removeView(list.get(index));
            container.addView(list.get(index));
            return list.get(index);

        } else {
            return null;

        }

    }

    /**
     * Left empty so shared views are not removed while another position may still show them.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
