/*
 * Shows a horizontally scrolling tab strip tied to a `ViewPager`. A single inner `LinearLayout`
 * holds one inflated tab per page title. The selected tab is styled 20sp bold and the others 16sp
 * normal, with `curSelectPos` tracking the styled index. Tab clicks and pager page changes both go
 * through `selectTab`. `onPageSelected` also scrolls the strip so the chosen tab is visible, and
 * adapter data changes rebuild every tab and select the first. `setUpViewPager` must be called
 * after the pager has an adapter.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.personview.ScreenUtils;

public class IndicatorHorizontalScrollView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    Paint mPaint;
    private float indicatorHeight=2* ScreenUtils.density;
    private float indicatorWidth=7* ScreenUtils.density;
    private float mTranslationX;
    private LinearLayout childLinner;
    private ViewPager viewPager;
    private LayoutInflater inflater;

    public IndicatorHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public IndicatorHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * `HorizontalScrollView` accepts one direct child, so every tab goes into this single
     * match-parent row.
     */
    private void init(){
        childLinner=new LinearLayout(getContext());
        ViewGroup.LayoutParams lp=new FrameLayout.LayoutParams(-1,-1);
        childLinner.setLayoutParams(lp);
        childLinner.setOrientation(LinearLayout.HORIZONTAL);
        addView(childLinner,lp);
        mPaint=new Paint();
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setStrokeWidth(indicatorHeight);
    }

    /**
     * `getAdapter()` must be non-null here. The observer resets `curSelectPos` to -1 before
     * rebuilding, so `selectTab` does not restyle an index from the old tab list. The initial
     * build below selects no tab.
     */
    public void setUpViewPager(ViewPager viewPager, LayoutInflater inflater){
        this.viewPager=viewPager;
        this.inflater=inflater;
        this.viewPager.addOnPageChangeListener(this);
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                LogUtils.i("jfdiafdoisafd","DataSetObserver");
                curSelectPos=-1;
                generateTitle();
                selectTab(0);
            }
        });
        generateTitle();

    }


    /**
     * For example, with `curSelectPos` 2 and a click on tab 5: tab 2 returns to 16sp normal, tab 5
     * becomes 20sp bold, the pager jumps without smooth scrolling, and `curSelectPos` becomes 5.
     * If the position has no child, the method returns after un-styling the old tab and leaves
     * `curSelectPos` as it was.
     */
    public void selectTab(int position) {
        if(position!=curSelectPos){
            if(curSelectPos!=-1) {
                TextView textView=(TextView)childLinner.getChildAt(curSelectPos).findViewById(R.id.text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            View childView= childLinner.getChildAt(position);
            if(childView==null)return;
            TextView textView=(TextView)childView.findViewById(R.id.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0f);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // When the page changes, the pager calls back `onPageSelected`, which also scrolls the
            // strip to this tab.
            viewPager.setCurrentItem(position,false);
            curSelectPos =position;
        }
    }
    /**
     * Builds one tab per adapter page and tags each with its index for the click listener. All
     * tabs share one `LayoutParams` with a 24dp right margin. The last tab gets its own
     * margin-free params instead of modifying the shared object, so with 3 pages only tabs 0 and 1
     * have a trailing gap.
     */
    private void generateTitle(){
        if(childLinner.getChildCount()>0)childLinner.removeAllViews();
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-2,-1);
        lp.rightMargin = (int) (24*ScreenUtils.density);
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        int pos=pagerAdapter.getCount();
        for(int i=0;i<pos;i++){
            CharSequence cs = pagerAdapter.getPageTitle(i);
            View childView = inflater.inflate(R.layout.item_titletab,childLinner,false);
            TextView textview =(TextView) childView.findViewById(R.id.text);
            textview.setText(cs);
            textview.setTag(i);
            textview.setOnClickListener(onClickListener);
            childLinner.addView(childView,lp);
        }
        if(pos>0)childLinner.getChildAt(pos-1).setLayoutParams(new LinearLayout.LayoutParams(-2,-1));
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the `Integer` index set in `generateTitle`; unboxing it here needs that
            // tag to be present.
            int pos = (int) v.getTag();
            selectTab(pos);
        }
    };



    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtils.i("fjksajflkdal","onScrollChanged=="+l);
    }

    /**
     * -1 means no tab is currently styled as selected.
     */
    int curSelectPos=-1;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Scrolls so the selected tab's right edge lines up with this view's right edge. For example,
     * with a width of 1080 and a tab right edge of 1300 it scrolls to 220; with a right edge of
     * 900 it scrolls back to 0.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        int rightScrollX = childLinner.getChildAt(position).getRight();
        int scrollRomain = rightScrollX - getWidth();
        if(scrollRomain>0){
            smoothScrollTo(scrollRomain,0);
        }else smoothScrollTo(0,0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public LinearLayout getChildLinear() {
        return childLinner;
    }
}
