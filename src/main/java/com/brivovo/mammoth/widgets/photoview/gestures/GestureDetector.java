/*
 * Contract for detectors that take MotionEvents, report whether scaling is in progress and notify
 * one OnGestureListener.
 */
package com.brivovo.mammoth.widgets.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
