/*
 * Serves FragmentPagerAdapter pages straight from a list the caller owns, so the list's size and
 * order decide the pages.
 */
package com.brivovo.mammoth.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of ready-made fragments, one page per fragment in the list's order.
 */
public class DPViewpagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public DPViewpagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // The list is kept by reference, not copied; if it changes later, the pager must be told.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount()-1.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
