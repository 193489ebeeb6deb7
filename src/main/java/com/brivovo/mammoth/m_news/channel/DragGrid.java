/*
 * Long presses are detected in onInterceptTouchEvent, before the channel text views consume the
 * touch, and a press starts a drag by recording dragPosition. From then on interception returns
 * true, so move, up and cancel events reach onTouchEvent. There the dragged channel is swapped
 * with whatever cell the finger is over, and up or cancel ends the drag. dragPosition is the only
 * state shared by the two handlers and the gesture listener.
 */
package com.brivovo.mammoth.m_news.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 可拖动排序的频道格子：长按一个频道后拖动，经过的格子与它交换位置。
 * 第 0 个频道固定不动。格子全部展开，不自己滚动（放在 ScrollView 里）。
 */
public class DragGrid extends GridView {

    /** 正在拖动的位置，-1 表示没有在拖 */
    private int dragPosition = -1;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private GestureDetector longPressDetector;

    /**
     * 频道格子里的文字自己接收点击，长按由这里在分发给子 View 之前识别。
     */
    private void init() {
        longPressDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                int position = pointToPosition((int) e.getX(), (int) e.getY());
                // Position 0 and points between cells never start a drag, and an adapter that is
                // not a DragAdapter disables dragging altogether.
                if (position == INVALID_POSITION || position == 0 || !(getAdapter() instanceof DragAdapter)) {
                    return;
                }
                dragPosition = position;
                ((DragAdapter) getAdapter()).setShowDropItem(false);
                // 拖动期间外层的 ScrollView 不要抢走触摸
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        longPressDetector.onTouchEvent(ev);
        if (dragPosition != -1) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // 长按后没有移动就松手：结束拖动
                onTouchEvent(ev);
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == -1) {
            // The down event already passed through onInterceptTouchEvent, so feeding it here
            // would give the detector the same down twice.
            if (ev.getAction() != MotionEvent.ACTION_DOWN) {
                // 没有子 View 接收时，后续事件不会再经过 onInterceptTouchEvent
                longPressDetector.onTouchEvent(ev);
            }
            return super.onTouchEvent(ev);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != 0 && position != dragPosition) {
                    adapter.exchange(dragPosition, position);
                    // Following the moved item keeps later swaps relative to its new cell. For
                    // example, dragging from 3 over 5 swaps 3 and 5, and then moving over 4 swaps
                    // 5 and 4.
                    dragPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = -1;
                adapter.setShowDropItem(true);
                // Refreshing after the drop item is shown again redraws every cell in its final
                // place.
                adapter.notifyDataSetChanged();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid measure all of its rows, and shifting right
        // by two keeps the value within the bits a MeasureSpec holds for size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
