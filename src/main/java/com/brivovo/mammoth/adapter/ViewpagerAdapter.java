package com.brivovo.mammoth.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewpagerAdapter extends PagerAdapter {

    List<View> list;
    int index;

    public ViewpagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count is Integer.MAX_VALUE so paging seems endless. Pages map onto list by position
        // modulo its size. Fewer than 3 views would be shared by the page and its neighbours, so
        // such a list is paged through once without looping.
        return list.size() < 3 ? list.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(list.size()!=0){
            // With 3 views, position 7 shows list.get(1). The view is first removed from the
            // container because a View can have only one parent.
            index = position % list.size();
            Log.e("得到","pp"+list.size());
            container.removeView(list.get(index));
            container.addView(list.get(index));
            return list.get(index);
        }else{
            // With an empty list no page is added and null is returned.
            return null;
        }

    }
}
