package com.brivovo.mammoth.photo;

import android.view.View;

/**
 * Callback receiving the tapped view and the tap's x and y.
 */
public interface OnViewTapListener {
	void onViewTap(View view, float x, float y);
}
