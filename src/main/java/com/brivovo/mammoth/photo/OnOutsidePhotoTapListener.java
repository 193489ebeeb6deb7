package com.brivovo.mammoth.photo;

import android.widget.ImageView;

/**
 * The counterpart of OnPhotoTapListener, called for taps that miss the drawable.
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * A callback to receive when the user taps outside the photo.
	 * 
	 * @param imageView
	 *            - The PhotoImageView that has a photo within it.
	 */
	void onOutsidePhotoTap(ImageView imageView);
}
