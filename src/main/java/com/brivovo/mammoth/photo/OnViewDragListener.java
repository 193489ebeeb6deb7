package com.brivovo.mammoth.photo;

/**
 * Receives drag movement as a change along each axis.
 */
public interface OnViewDragListener {
	/**
	 * 拖动 
	 * 
	 * @param dx
	 *            The change of the coordinates in the x-direction
	 * @param dy
	 *            The change of the coordinates in the y-direction
	 */
	void onDrag(float dx, float dy);
}
