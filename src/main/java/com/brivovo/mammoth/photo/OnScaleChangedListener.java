package com.brivovo.mammoth.photo;

/**
 * A factor of exactly 1 means no change. Below 1 zooms out and above 1 zooms in.
 */
public interface OnScaleChangedListener {
	/**
	 * Callback for when the scale changes 放大倍数
	 * 
	 * @param scaleFactor
	 *            the scale factor (<1 for zoom out, >1 for zoom in)
	 * @param focusX
	 *            focal point X position
	 * @param focusY
	 *            focal point Y position
	 */
	public void onScaleChange(float scaleFactor, float focusX, float focusY);
}
