/*
 * A TabLayout that builds its own tab views from a ViewPager adapter's page titles and keeps
 * selection in sync in both directions. Page changes select the matching tab, and tab selection
 * sets the pager's current item. A DataSetObserver rebuilds every tab when the adapter's data
 * changes. The selected tab's text is 17sp bold; the others are 16sp normal.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.personview.ScreenUtils;

public class LiveRoomSwitchTablayout  extends TabLayout implements ViewPager.OnPageChangeListener,
        TabLayout.BaseOnTabSelectedListener {

    public LiveRoomSwitchTablayout(Context context) {
        super(context);
    }

    public LiveRoomSwitchTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomSwitchTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until setupWithViewPager is called; generateTitle and onTabSelected both dereference
     * it.
     */
    ViewPager viewPager;


    /**
     * Does not call super, so TabLayout's built-in pager syncing is never installed and this class
     * acts as both listeners itself. The pager and its adapter must be non-null. Each call adds
     * another page listener, tab listener and observer.
     */
    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        addOnTabSelectedListener(this);
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                generateTitle();
            }
        });
        generateTitle();
    }

    /**
     * 根据适配器的标题重新生成自定义tab
     */
    private void generateTitle() {
        // Clearing first makes each rebuild replace the tabs instead of appending to them.
        removeAllTabs();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int index = 0; index < count; index++) {
            CharSequence pageTitle = adapter.getPageTitle(index);
            Tab tabItem = newTab();
            View view = inflater.inflate(R.layout.tab_switch_live_chat_room, this, false);
            TextView textView = (TextView) view.findViewById(R.id.text);
            //中间文字占据50%屏幕
            view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.widthPixels/2, ViewGroup.LayoutParams.MATCH_PARENT));
            tabItem.setCustomView(view);
            view.setSelected(false);
            textView.setSelected(false);

            // 下面3句的作用其实就是设置文字
            textView.setText(pageTitle);
            textView.setTextColor(getTabTextColors());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Passing false keeps adding from selecting anything; the block below restores the
            // selection.
            addTab(tabItem,false);
        }

        /**
         * 隐藏首尾tab外侧的分隔线
         */
        Tab firstTab = getTabAt(0);
        // With zero pages, getTabAt(-1) returns null and the block is skipped. With a single page,
        // first and last are the same tab, so both of its lines are hidden.
        Tab lastTab = getTabAt(count - 1);
        if(firstTab!=null&&lastTab!=null){
            View firstTabView = firstTab.getCustomView();
            View lineLeftView = firstTabView.findViewById(R.id.lineleft);
            lineLeftView.setVisibility(View.INVISIBLE);
            View lastTabView = lastTab.getCustomView();
            View lineRightView = lastTabView.findViewById(R.id.lineright);
            lineRightView.setVisibility(View.INVISIBLE);
        }
        // 初始状态 或者 view pager 跟更新选中到的tab
        if (viewPager != null && count > 0) {
            int currentItem = viewPager.getCurrentItem();
            // 不相等表示 view pager 发生了变动..
            if (currentItem != getSelectedTabPosition() && currentItem < getTabCount()) {
                getTabAt(currentItem).select();
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab triggers onTabSelected, which sets the pager to this same position, so
        // the two listeners do not loop.
        getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(Tab tab) {
        // Every tab in this layout has a custom view with R.id.text, since generateTitle creates
        // each one that way.
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(Tab tab) {
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onTabReselected(Tab tab) {

    }

    /**
     * Index-safe selection: getTabAt returns null when the index is out of range, and the call is
     * then ignored.
     */
    public void selectTab(int i){
        Tab tabAt = getTabAt(i);
        if(null!=tabAt){
            tabAt.select();
        }
    }
}
