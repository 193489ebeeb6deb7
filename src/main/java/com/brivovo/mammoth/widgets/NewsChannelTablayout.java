/*
 * A TabLayout that builds its own tabs from a ViewPager adapter's page titles using custom
 * tab_text views, and rebuilds them whenever the adapter reports a data change. Tab selection and
 * pager position are kept in step in both directions. The selected tab's text is enlarged and
 * bolded, and its index is recorded in HomeActivity. Starting a pager drag pauses
 * MyApp.myApp.imageFrameHandler. setupWithViewPager(viewPager, newsFragment) must be called before
 * any tab exists.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.NewsFragment;

public class NewsChannelTablayout extends TabLayout implements ViewPager.OnPageChangeListener, TabLayout.BaseOnTabSelectedListener {
    ViewPager viewPager;
    NewsFragment newsFragment;

    public NewsChannelTablayout(Context context) {
        super(context);
    }

    public NewsChannelTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsChannelTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The pager's adapter must already be set, since getAdapter() is dereferenced to register the
     * rebuild observer.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager, NewsFragment newsFragment) {
        this.newsFragment = newsFragment;
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        this.addOnTabSelectedListener(this);
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                generateTitle();
            }
        });
        generateTitle();
    }

    private void generateTitle() {
        // Clears the old tabs so a rebuild after an adapter change does not duplicate them.
        removeAllTabs();
        LayoutInflater tabLayoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final PagerAdapter adapter = viewPager.getAdapter();
        final int adapterCount = adapter.getCount();


        // Walks backwards, inserting each tab at index 0, so the final order matches the adapter.
        // With 3 pages, 2 is inserted, then 1 before it, then 0, giving 0, 1, 2.
        for (int i = adapterCount - 1; i >= 0; i--) {
            final CharSequence pageTitle = adapter.getPageTitle(i);

            final Tab tab = newTab();

            TextView customView = (TextView) tabLayoutInflater.inflate(R.layout.tab_text, this, false);
            tab.setCustomView(customView);
            // Every tab starts with the unselected size and weight; onTabSelected applies the
            // selected style.
            customView.setSelected(false);
            customView.setText(pageTitle);
            customView.setTextColor(getTabTextColors());
            customView.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
            customView.getPaint().setFakeBoldText(false);

            // Tabs are added without selecting, so the block below decides which one gets
            // selected.
            addTab(tab, 0, false);
        }

        // Make sure we reflect the currently set ViewPager item
        if (viewPager != null && adapterCount > 0) {
            final int curItem = viewPager.getCurrentItem();
            // Selecting fires onTabSelected, which styles the tab and moves the pager; the bound
            // check guards against a current item beyond the tab count.
            if (curItem != getSelectedTabPosition() && curItem < getTabCount()) {
                getTabAt(curItem).select();
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag pauses the image frame handler; on settling, the tab matching the pager's page is
        // selected, and any exception there, such as a missing tab, is swallowed.
        if (state == android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING) {
            MyApp.myApp.imageFrameHandler.pause();
            LogUtils.i("jfdlkjsalkfda", "pause");
        } else if (state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE) {
            try {
                getTabAt(viewPager.getCurrentItem()).select();
            } catch (Exception e) {
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Out-of-range positions return null from getTabAt and are ignored.
     */
    public void selectTab(int position) {
        TabLayout.Tab tabAt = getTabAt(position);
        if (null != tabAt) {
            tabAt.select();
        }


    }

    @Override
    public void onTabSelected(final Tab tab) {
        // A non-null host activity must be a HomeActivity, or the cast throws.
        FragmentActivity activity = newsFragment.getActivity();
        if (null != activity) {
            ((HomeActivity) activity).curSelectNewsfragIndex = tab.getPosition();
        }


        TextView customView = ((TextView) tab.getCustomView().findViewById(R.id.text));
        customView.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        customView.getPaint().setFakeBoldText(true);
        // Moves the pager without animation; onPageSelected does nothing, so this does not feed
        // back into tab selection.
        viewPager.setCurrentItem(tab.getPosition(), false);

    }

    @Override
    public void onTabUnselected(Tab tab) {
        // Reverts the size and bold styling applied in onTabSelected.
        TextView customView = (TextView) tab.getCustomView().findViewById(R.id.text);
        customView.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
        customView.getPaint().setFakeBoldText(false);
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
}
