/*
 * Pages horizontally through a RecyclerView.Adapter, using a RecyclerView wrapped in this
 * FrameLayout whose items snap into place one per page. Two paths feed from the RecyclerView.
 * Scroll events and layouts run dispatchScrolled and applyTransformer, and the idle state decides
 * which page a swipe ended on. currentItem is shared by setCurrentItem and the scroll listener;
 * whichever changes it first fires onPageSelected, so the other sees no change and stays quiet.
 * Every offset is measured against pageWidth, which depends on the reveal padding.
 */
package com.brivovo.mammoth.widgets.viewpager2;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager over a RecyclerView.Adapter, one page per item: a RecyclerView with a
 * horizontal LinearLayoutManager and a PagerSnapHelper. Pages should match the pager's size.
 * Registered callbacks hear page scrolls, the selected page (at once for setCurrentItem, when the
 * scroll comes to rest for a swipe) and the scroll state.
 */
public class ViewPager2 extends FrameLayout {

    /**
     * Same values as RecyclerView's SCROLL_STATE_* constants, so the listener's newState can be
     * compared with them and passed on as is.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Page change events; override the ones needed.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Called for every laid out page with its position relative to the current page: 0 is the
     * current page, -1 one page to the left, 1 one page to the right.
     */
    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private PageTransformer pageTransformer;
    /**
     * Adapter position of the selected page. setCurrentItem moves it at once; the scroll listener
     * moves it once a swipe settles.
     */
    private int currentItem;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * In ms; 0 leaves the smooth scroller's own timing.
     */
    private int scrollDuration;
    private int pageMargin;

    public ViewPager2(@NonNull Context context) {
        this(context, null);
    }

    public ViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // onLayout is overridden so the transformer also runs after layouts that involve no
        // scroll, such as a new adapter or a resize.
        recyclerView = new RecyclerView(context) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                applyTransformer();
            }
        };
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Splits the margin over both sides of every page and gives the odd pixel to the
                // right: a margin of 5 gives 2 left and 3 right, so neighbours end up 5 apart.
                outRect.set(pageMargin / 2, 0, pageMargin - pageMargin / 2, 0);
            }
        });
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // When scrolling stops, the view the snap helper settles on is taken as the page
                // the swipe ended on.
                if (newState == SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        int position = layoutManager.getPosition(snapView);
                        // Skips the callback when setCurrentItem has already set this page, so
                        // onPageSelected fires once per change.
                        if (position != RecyclerView.NO_POSITION && position != currentItem) {
                            currentItem = position;
                            dispatchSelected(position);
                        }
                    }
                }
                if (newState != scrollState) {
                    scrollState = newState;
                    // Iterates over a copy so a callback can unregister itself while being called.
                    for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                        callback.onPageScrollStateChanged(newState);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                dispatchScrolled();
                applyTransformer();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Reset without firing onPageSelected.
        currentItem = 0;
    }

    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Moves to the page; a smooth move farther than three pages jumps close to it first.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        // Targets out of range are clamped: with 10 pages, 15 becomes 9 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        int previous = currentItem;
        if (!smoothScroll) {
            // A running fling is stopped first so it can't carry the list away from the page
            // jumped to.
            recyclerView.stopScroll();
            layoutManager.scrollToPositionWithOffset(item, 0);
        } else {
            // A far target is first jumped to three pages short on the near side, so the animation
            // covers at most three pages: from 0 to 20 it jumps to 17, then scrolls from 17 to 20.
            if (Math.abs(item - previous) > 3) {
                layoutManager.scrollToPositionWithOffset(item > previous ? item - 3 : item + 3, 0);
            }
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                protected int calculateTimeForDeceleration(int dx) {
                    // Replaces the time of the final leg, which runs once the target view is laid
                    // out, with scrollDuration when that is set.
                    return scrollDuration > 0 ? scrollDuration : super.calculateTimeForDeceleration(dx);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Speed per pixel scales with 1/densityDpi, so a scroll covers the same
                    // physical distance in the same time on every screen density.
                    return 50f / displayMetrics.densityDpi;
                }

                @Override
                protected int getHorizontalSnapPreference() {
                    // Lines the target's decorated left edge up with the padded start, where a
                    // snapped page sits.
                    return SNAP_TO_START;
                }
            };
            scroller.setTargetPosition(item);
            layoutManager.startSmoothScroll(scroller);
        }
        // The selection is announced at once, before the smooth scroll ends. The listener's later
        // idle check then finds currentItem already equal and stays quiet.
        if (item != previous) {
            currentItem = item;
            dispatchSelected(item);
        }
    }

    public void registerOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    public void setPageTransformer(@Nullable PageTransformer transformer) {
        pageTransformer = transformer;
        applyTransformer();
    }

    /**
     * Duration in ms of a smooth setCurrentItem; 0 keeps the default speed.
     */
    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    /**
     * Pixels between two neighbouring pages.
     */
    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        // Item offsets are cached, so they must be invalidated for the new margin to take effect.
        recyclerView.invalidateItemDecorations();
    }

    /**
     * Pixels of the neighbouring pages left visible on each side of the current page.
     */
    public void setRevealWidth(int revealWidth) {
        // Padding narrows the area each page settles into. Because clipToPadding is false, the
        // neighbours still draw inside the padding.
        recyclerView.setPadding(revealWidth, 0, revealWidth, 0);
    }

    /**
     * Width of one page with its margin, i.e. the distance between two neighbouring pages.
     */
    private int pageWidth() {
        // Padding is left out because each page, with its margin, fills the padded area: a 1080 px
        // pager with a 60 px reveal gives 960.
        return recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
    }

    private void dispatchSelected(int position) {
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(position);
        }
    }

    private void dispatchScrolled() {
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) return;
        View view = layoutManager.findViewByPosition(first);
        int width = pageWidth();
        if (view == null || width <= 0) return;
        // How far the first visible page has moved left of the padded start, measured from its
        // decorated left edge.
        int offsetPx = recyclerView.getPaddingLeft() - layoutManager.getDecoratedLeft(view);
        int pageSize = width;
        // Moves on to the page actually at the start. Example: at rest on page 3 with a 60 px
        // reveal and 960 px pages, page 2 sits at -900 and is still visible. That gives 960 px,
        // which becomes page 3 with offset 0. A negative offset steps back, but never below page
        // 0.
        while (offsetPx >= pageSize) {
            first++;
            offsetPx -= pageSize;
        }
        while (offsetPx < 0 && first > 0) {
            first--;
            offsetPx += pageSize;
        }
        // Runs from 0 up to just under 1 while moving from page first towards first + 1.
        float offset = pageSize > 0 ? offsetPx / (float) pageSize : 0f;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageScrolled(first, offset, offsetPx);
        }
    }

    private void applyTransformer() {
        if (pageTransformer == null) return;
        int pageSize = pageWidth();
        if (pageSize <= 0) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View page = recyclerView.getChildAt(i);
            // 0 when a page's decorated left edge is at the padded start. A page at -900 with 60
            // px padding and 960 px pages gets -1.
            float position = (layoutManager.getDecoratedLeft(page) - recyclerView.getPaddingLeft()) / (float) pageSize;
            pageTransformer.transformPage(page, position);
        }
    }
}
