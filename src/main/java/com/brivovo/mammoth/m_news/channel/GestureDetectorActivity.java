package com.brivovo.mammoth.m_news.channel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brivovo.mammoth.BaseActivity;

/**
 * 带手势的页面：向右快速滑动等于按返回键。
 */
public class GestureDetectorActivity extends BaseActivity {

    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 == null || e2 == null) {
                        return false;
                    }
                    float dx = e2.getX() - e1.getX();
                    float dy = e2.getY() - e1.getY();
                    // 水平距离够长、且比竖直方向明显，才算右滑
                    float minDistance = 100 * getResources().getDisplayMetrics().density;
                    if (dx > minDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
