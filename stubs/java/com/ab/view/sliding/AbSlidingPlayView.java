// Stand-in for AndBase (com.ab.view.sliding.AbSlidingPlayView): a pager of the views given to
// addView(View), one page each, swiped sideways, with a row of dots at the bottom marking the shown page;
// setNavHorizontalGravity places that row (Gravity.LEFT / CENTER / RIGHT).
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingPlayView extends FrameLayout {

    private final List<View> pages = new ArrayList<View>();
    private final ViewPager viewPager;
    private final LinearLayout navLayout;
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            int index = pages.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    };

    public AbSlidingPlayView(Context context) {
        this(context, null);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNav();
            }
        });
        super.addView(viewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navLayout = new LinearLayout(context);
        navLayout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(6);
        navLayout.setPadding(pad, pad, pad, pad);
        super.addView(navLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        setNavHorizontalGravity(Gravity.CENTER);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Adds a page at the end. */
    @Override
    public void addView(View page) {
        pages.add(page);
        View dot = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
        lp.leftMargin = dp(3);
        lp.rightMargin = dp(3);
        navLayout.addView(dot, lp);
        adapter.notifyDataSetChanged();
        updateNav();
    }

    /** Horizontal place of the page dots: Gravity.LEFT, CENTER (CENTER_HORIZONTAL) or RIGHT. */
    public void setNavHorizontalGravity(int horizontalGravity) {
        navLayout.setGravity((horizontalGravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL);
    }

    private void updateNav() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < navLayout.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? Color.WHITE : Color.argb(128, 255, 255, 255));
            navLayout.getChildAt(i).setBackground(d);
        }
        navLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
