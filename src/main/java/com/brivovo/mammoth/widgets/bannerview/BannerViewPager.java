/*
 * Wraps a ViewPager2 and an IndicatorView in one frame and keeps them in step. The pager's single
 * page callback maps every pager position to a list index through the adapter, moves the indicator
 * and forwards the mapped values to callbacks added with registerOnPageChangeCallback. Automatic
 * paging is a loopTask posted on a main-thread Handler. scheduleLoop is the one place that posts
 * it, after checking the looping, touching, created and attached state, while touches, detaching
 * and stopLoop remove it. dispatchDraw clips everything, indicator included, to a rounded
 * rectangle when a corner radius is set.
 */
package com.brivovo.mammoth.widgets.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brivovo.mammoth.widgets.viewpager2.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-paging banner over a ViewPager2 with a row of indicator dots. Configure it with the
 * builder-style setters, setAdapter first and create() last, then give it data with refreshData.
 * It moves to the next page every setInterval ms while it has more than one item, from the
 * first refreshData until stopLoop and again after startLoop; a touch holds it until the finger
 * lifts, and it rests while detached.
 * Positions seen by callers (getCurrentItem, page callbacks) are indexes into getData().
 * <p>
 * Numeric options: indicator style 0 circle, 2 dash; indicator gravity 0 center, 2 start, 4 end;
 * indicator slide mode 0 normal (the checked dot jumps), 2 smooth (it follows the swipe);
 * page style 0 one page, 2 several pages (neighbours show setRevealWidth pixels at each side),
 * 4 several pages with the neighbours scaled down.
 */
public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout {

    public static final int INDICATOR_STYLE_CIRCLE = 0;
    public static final int INDICATOR_STYLE_DASH = 2;
    public static final int INDICATOR_GRAVITY_CENTER = 0;
    public static final int INDICATOR_GRAVITY_START = 2;
    public static final int INDICATOR_GRAVITY_END = 4;
    public static final int INDICATOR_SLIDE_NORMAL = 0;
    public static final int INDICATOR_SLIDE_SMOOTH = 2;
    public static final int PAGE_STYLE_NORMAL = 0;
    public static final int PAGE_STYLE_MULTI_PAGE = 2;
    public static final int PAGE_STYLE_MULTI_PAGE_SCALE = 4;

    /**
     * Scale of a page one full page away from the center in the scaled multi-page style.
     */
    private static final float SCALED_PAGE = 0.85f;

    private final ViewPager2 viewPager;
    private final IndicatorView indicatorView;
    /**
     * Bound to the main looper, so the loop task runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    private BaseBannerAdapter<T, VH> adapter;
    private boolean created;
    /**
     * Starts true, so paging begins on its own once data with two or more items arrives.
     */
    private boolean looping = true;
    private boolean touching;
    private int interval = 3000;
    private int roundCorner;
    private int pageMargin;
    private int revealWidth;
    private int pageStyle = PAGE_STYLE_NORMAL;

    /**
     * Reposts itself each time it runs, so once started it keeps ticking every interval ms until
     * removed, even with a single item; it moves the page only when there are at least two.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getListSize() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Without adapter looping the last page wraps to the first, e.g. with 3 items page
                // 2 goes to 0; with looping the next page of the endless run is used.
                if (!adapter.isLooping() && next >= adapter.getListSize()) next = 0;
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.bottomMargin = dp(10);
        addView(indicatorView, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = realPosition(position);
                // In smooth mode the checked dot follows the swipe fraction; in normal mode it
                // waits for onPageSelected.
                if (indicatorView.slideMode == INDICATOR_SLIDE_SMOOTH) {
                    indicatorView.setScroll(real, positionOffset);
                }
                // Iterates over a copy, so a callback may register another during dispatch without
                // a ConcurrentModificationException.
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                // Resets the offset so the checked dot sits exactly on the selected item in both
                // slide modes.
                indicatorView.setScroll(real, 0f);
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private int realPosition(int pagePosition) {
        return adapter == null ? pagePosition : adapter.getRealPosition(pagePosition);
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Corner radius in pixels of the whole banner.
     */
    public BannerViewPager<T, VH> setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
        invalidate();
        return this;
    }

    /**
     * Duration in ms of one automatic page move.
     */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        viewPager.setScrollDuration(scrollDuration);
        return this;
    }

    /**
     * Time in ms between two automatic page moves.
     */
    public BannerViewPager<T, VH> setInterval(int interval) {
        // Values below 100 ms are raised to 100.
        this.interval = Math.max(100, interval);
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        indicatorView.style = style;
        indicatorView.requestLayout();
        return this;
    }

    /**
     * Pixels between two dots.
     */
    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        indicatorView.gap = gap;
        indicatorView.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        indicatorView.gravity = gravity;
        indicatorView.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        indicatorView.slideMode = slideMode;
        indicatorView.invalidate();
        return this;
    }

    /**
     * Radii in pixels of the unchecked and the checked dot.
     */
    public BannerViewPager<T, VH> setIndicatorSliderRadius(int normalRadius, int checkedRadius) {
        indicatorView.normalRadius = normalRadius;
        indicatorView.checkedRadius = checkedRadius;
        indicatorView.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicatorView.normalColor = normalColor;
        indicatorView.checkedColor = checkedColor;
        indicatorView.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
        return this;
    }

    /**
     * Applies the settings and puts the adapter in the pager. setAdapter must come first.
     */
    public void create() {
        if (adapter == null) {
            throw new IllegalStateException("BannerViewPager.setAdapter must be called before create()");
        }
        viewPager.setPageMargin(pageMargin);
        if (pageStyle == PAGE_STYLE_MULTI_PAGE || pageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
            // The pager receives revealWidth plus pageMargin, so the margin is added on top of the
            // reveal width.
            viewPager.setRevealWidth(revealWidth + pageMargin);
        }
        if (pageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
            viewPager.setPageTransformer(new ViewPager2.PageTransformer() {
                @Override
                public void transformPage(@NonNull View page, float position) {
                    // Distance is capped at one page, so the scale runs from 1 at the center down
                    // to SCALED_PAGE; half a page away it is 1 - 0.15 * 0.5 = 0.925. Only the
                    // height is scaled.
                    float distance = Math.min(1f, Math.abs(position));
                    float scale = 1f - (1f - SCALED_PAGE) * distance;
                    page.setScaleY(scale);
                }
            });
        }
        viewPager.setAdapter(adapter);
        // created lets refreshData run create once by itself and must be set before scheduleLoop
        // will post.
        created = true;
        updateIndicator();
    }

    /**
     * Shows these items from the first one. Automatic paging, on unless stopLoop was called,
     * starts over from there.
     */
    public void refreshData(List<? extends T> list) {
        if (adapter == null) return;
        // refreshData may be the first call; it then runs create itself.
        if (!created) create();
        // Removes any pending tick so the new data gets a full interval on its first page.
        handler.removeCallbacks(loopTask);
        adapter.setData(list);
        updateIndicator();
        if (adapter.getListSize() > 0) {
            // While looping, the start page is the largest multiple of the list size not above
            // half of LOOP_PAGE_COUNT, so it maps to item 0; if that half were 500 with 3 items,
            // the start would be 500 - 500 % 3 = 498.
            int start = adapter.isLooping()
                    ? BaseBannerAdapter.LOOP_PAGE_COUNT / 2 - (BaseBannerAdapter.LOOP_PAGE_COUNT / 2) % adapter.getListSize()
                    : 0;
            // Jumps without animation; the indicator is then put on item 0 directly.
            viewPager.setCurrentItem(start, false);
            indicatorView.setScroll(0, 0f);
        }
        scheduleLoop();
    }

    /**
     * The items shown, in page order.
     */
    public List<T> getData() {
        return adapter == null ? new ArrayList<T>() : adapter.getData();
    }

    /**
     * Index in getData() of the page shown.
     */
    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    /**
     * Moves to the page of the item with this index in getData(). While looping, a value at least
     * getData().size() is taken as a page of the endless run (its item is item % size).
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getListSize() == 0) return;
        int size = adapter.getListSize();
        int page;
        if (!adapter.isLooping()) {
            // Without looping the index is clamped to 0 .. size - 1.
            page = Math.max(0, Math.min(item, size - 1));
        } else if (item >= size) {
            page = item;
        } else {
            int current = viewPager.getCurrentItem();
            // Stays in the block of pages that holds the current one: with size 3 and current page
            // 499, item 2 gives 499 - 1 + 2 = 500.
            page = current - current % size + Math.max(0, item);
        }
        viewPager.setCurrentItem(page, smoothScroll);
    }

    public void startLoop() {
        looping = true;
        scheduleLoop();
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopTask);
    }

    private void scheduleLoop() {
        // Removes first so a tick is never queued twice.
        handler.removeCallbacks(loopTask);
        // All of these must hold: paging wanted, no finger down, create done, attached, and at
        // least two items.
        if (looping && !touching && created && isAttachedToWindow()
                && adapter != null && adapter.getListSize() > 1) {
            handler.postDelayed(loopTask, interval);
        }
    }

    private void updateIndicator() {
        int count = adapter == null ? 0 : adapter.getListSize();
        indicatorView.count = count;
        // A single item or none hides the dots.
        indicatorView.setVisibility(count > 1 ? VISIBLE : GONE);
        indicatorView.requestLayout();
        indicatorView.invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Handled before children see the event, so paging pauses for any touch even when a page
        // consumes it.
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            handler.removeCallbacks(loopTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            scheduleLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed so the handler does not keep running the task, which holds this view, while
        // detached; onAttachedToWindow posts it again.
        handler.removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (roundCorner <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        clipPath.reset();
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(clipRect, roundCorner, roundCorner, Path.Direction.CW);
        // The save count restores the canvas to its unclipped state after the children draw.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * The row of dots, one per item, the checked one drawn over them.
     */
    private class IndicatorView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF rect = new RectF();
        int count;
        int current;
        float offset;
        int style = INDICATOR_STYLE_CIRCLE;
        int gravity = INDICATOR_GRAVITY_CENTER;
        int slideMode = INDICATOR_SLIDE_NORMAL;
        /**
         * Defaults go through the outer view's dp helper, so they follow screen density.
         */
        int normalRadius = dp(3);
        int checkedRadius = dp(3);
        int gap = dp(6);
        /**
         * Colors are ARGB ints; the unchecked default is the checked one at about half alpha.
         */
        int normalColor = 0x80FFFFFF;
        int checkedColor = 0xFFFFFFFF;

        IndicatorView(Context context) {
            super(context);
        }

        void setScroll(int current, float offset) {
            this.current = current;
            this.offset = offset;
            invalidate();
        }

        private int slotWidth() {
            int r = Math.max(normalRadius, checkedRadius);
            // Each dot gets a slot as wide as the larger diameter, doubled for dashes: a radius of
            // 6 px gives 12 px, or 24 px as a dash.
            return style == INDICATOR_STYLE_DASH ? r * 4 : r * 2;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Tall enough for the larger dot plus padding; the width is whatever the parent
            // offers.
            int height = Math.max(normalRadius, checkedRadius) * 2 + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count <= 1) return;
            int slot = slotWidth();
            // Total row width: with 3 dots, 12 px slots and a 12 px gap, 3 * 12 + 2 * 12 = 60 px.
            int total = count * slot + (count - 1) * gap;
            float start;
            // Start and end keep a 16 dp inset from their edge; center splits the free space
            // evenly.
            if (gravity == INDICATOR_GRAVITY_START) start = dp(16);
            else if (gravity == INDICATOR_GRAVITY_END) start = getWidth() - dp(16) - total;
            else start = (getWidth() - total) / 2f;
            float cy = getHeight() / 2f;
            paint.setColor(normalColor);
            for (int i = 0; i < count; i++) {
                // Dot i is centered in its slot at start + i * (slot + gap) + slot / 2.
                drawDot(canvas, start + i * (slot + gap) + slot / 2f, cy, normalRadius);
            }
            float position = current;
            if (slideMode == INDICATOR_SLIDE_SMOOTH) {
                position += offset;
                // Past the last dot the checked dot jumps back to the first; with 4 items, item 3
                // and offset 0.5 give 3.5, so it is drawn at 0.
                if (position > count - 1) position = 0;
            }
            paint.setColor(checkedColor);
            drawDot(canvas, start + position * (slot + gap) + slot / 2f, cy, checkedRadius);
        }

        private void drawDot(Canvas canvas, float cx, float cy, int radius) {
            if (style == INDICATOR_STYLE_DASH) {
                // A dash is four radii wide and one radius tall, with fully rounded ends.
                rect.set(cx - radius * 2, cy - radius / 2f, cx + radius * 2, cy + radius / 2f);
                canvas.drawRoundRect(rect, radius / 2f, radius / 2f, paint);
            } else {
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }
}
