/*
 * Shows a fixed list of already-built views as ViewPager pages: each view is added to the
 * container when its page is created and removed when destroyed, and the view itself is the page
 * key.
 */
package com.brivovo.mammoth.m_disclosure;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    List<View> list;

    public ImageViewPagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    //销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so identity comparison is enough to match a
        // page to its view.
        return view == object;
    }

}
