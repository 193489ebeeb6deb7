/*
 * A HorizontalScrollView that reports when scrolling stops by polling: startScrollerTask records
 * scrollX and posts scrollerTask after newCheck (100) ms, which reschedules itself while scrollX
 * keeps changing. When two reads match it calls onScrollStoped once. A null listener ends the
 * polling with no callback.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class AHorizontalScrollView extends HorizontalScrollView {

    private int intitPosition;
    OnScrollListner onScrollListner;
    private int newCheck = 100;
    private int childWidth = 0;
    private Runnable scrollerTask = new Runnable() {

        @Override
        public void run() {
            int newPosition = getScrollX();
            // Example: reads of 300 then 340 store 340 and check again 100 ms later; reads of 340
            // then 340 count as stopped.
            if (intitPosition - newPosition == 0) {// 跟初始化的ScrollX相同，认为已停止滚动
                if (onScrollListner == null) {
                    return;
                }
                onScrollListner.onScrollStoped();
                Rect rect = new Rect();
                AHorizontalScrollView.this.getDrawingRect(rect);

            } else {
                intitPosition = AHorizontalScrollView.this.getScrollX();
                AHorizontalScrollView.this.postDelayed(scrollerTask, newCheck);
            }
        }
    };

    public OnScrollListner getOnScrollListner() {
        return onScrollListner;
    }

    public void setOnScrollListner(OnScrollListner onScrollListner) {
        this.onScrollListner = onScrollListner;
    }

    public AHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScrollerTask() {
        intitPosition = getScrollX();
        postDelayed(scrollerTask, newCheck);
    }

    public static interface OnScrollListner {
        void onScrollStoped();
    }

}
