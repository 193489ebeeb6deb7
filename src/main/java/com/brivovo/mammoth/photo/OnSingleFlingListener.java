package com.brivovo.mammoth.photo;

import android.view.MotionEvent;

/**
 * Return true only when the fling is handled here. Velocities are in pixels per second, and their
 * sign gives the direction.
 */
public interface OnSingleFlingListener {
	/**
	 * 滑动
	 * 
	 * @param e1
	 *            The first down motion event that started the fling.
	 * @param e2
	 *            The move motion event that triggered the current onFling.
	 * @param velocityX
	 *            The velocity of this fling measured in pixels per second along
	 *            the x axis.
	 * @param velocityY
	 *            The velocity of this fling measured in pixels per second along
	 *            the y axis.
	 * @return true if the event is consumed, else false
	 */
	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
