/*
 * Scroll view whose single vertical LinearLayout holds one TextView per entry, with offset empty
 * rows added at each end. All rows take the height of the first one, measured once in createView.
 * onMeasure uses that height to fit the view to the visible rows. refreshItemView colours the row
 * nearest the middle on every scroll. After a touch ends, scrollerTask waits until the scroll
 * stops, snaps to the nearest whole row and reports it through onSelectedCallBack.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text entries (the sleep-timer choices). It shows offset * 2 + 1 rows; the middle row,
 * between two lines, is the choice. offset empty rows pad the top and the bottom, so the choice
 * index counts them: with offset 1 the first entry is index 1. When a scroll comes to rest the
 * wheel settles on a whole row and the listener hears the index and its text.
 */
public class WeelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFFBBBBBB;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    /**
     * Polling period in milliseconds for scrollerTask.
     */
    private static final int CHECK_INTERVAL = 50;

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint();
    /**
     * Used by setItems to pad the list, so setOffset must be called before setItems to take
     * effect.
     */
    private int offset = 1;
    /**
     * Height of one row in pixels; 0 means there are no rows yet, and the snapping, colouring,
     * sizing and line drawing all skip then.
     */
    private int itemHeight;
    private int selectedIndex = 1;
    /**
     * Scroll position seen on the last poll; two equal readings one interval apart mean the scroll
     * has stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    /** Runs every CHECK_INTERVAL after a touch ends until the scroll stops, then settles on a row. */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving: remember the position and poll again later.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, CHECK_INTERVAL);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Example with itemHeight 90 and offset 1: y 130 leaves 40, which is not more than 45,
            // so index 1 + 1 = 2 and the view snaps back to 90; y 140 leaves 50, so index 3 and it
            // snaps forward to 180.
            int remainder = y % itemHeight;
            int divided = y / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + offset;
                // The listener hears the target row at once, before the smooth scroll has
                // finished.
                onSelectedCallBack();
            } else if (remainder > itemHeight / 2) {
                selectedIndex = divided + offset + 1;
                smoothScrollTo(0, y - remainder + itemHeight);
                onSelectedCallBack();
            } else {
                selectedIndex = divided + offset;
                smoothScrollTo(0, y - remainder);
                onSelectedCallBack();
            }
        }
    };

    public WeelView(Context context) {
        this(context, null);
    }

    public WeelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    /** Number of rows shown above and below the choice. */
    public void setOffset(int offset) {
        // Negative values become 0, meaning no padding rows.
        this.offset = Math.max(0, offset);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Each pass adds one empty row at the front and one at the end: with offset 1, [a, b, c]
        // becomes ["", a, b, c, ""].
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        views.removeAllViews();
        // Reset so createView measures the new first row again.
        itemHeight = 0;
        for (String item : items) {
            views.addView(createView(item));
        }
        // Index offset is the first real entry, shown in the middle at scroll 0.
        selectedIndex = offset;
        scrollTo(0, 0);
        refreshItemView(0);
        // The height in onMeasure depends on itemHeight, which may have just changed.
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row is measured, with unbounded specs; all later rows are assumed to have
        // the same height.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a row has been measured, the normal height from the layout is used.
        if (itemHeight > 0) {
            // Exactly the visible rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    /** Colours the row nearest the middle as the choice. */
    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // Uses the same half-row rounding as scrollerTask, so the highlighted row is the one the
        // wheel will settle on.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        if (remainder > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // Every row is recoloured, so only one row ever has SELECTED_COLOR.
            tv.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    public void fling(int velocityY) {
        // A third of the speed keeps a flick from flying past most of a short list.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            // Drops a poll still pending from an earlier touch, so only one poll runs at a time.
            removeCallbacks(scrollerTask);
            // The position is read first so the first poll can tell whether a fling is still
            // moving.
            postDelayed(scrollerTask, CHECK_INTERVAL);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            // The canvas is already moved by the scroll, so the lines are placed from getScrollY.
            float top = getScrollY() + itemHeight * offset;
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }

    private void onSelectedCallBack() {
        // The range check keeps the listener from hearing an index outside the list, for example
        // when the list is empty.
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }
}
