/*
 * Package-private callbacks reporting drag offsets, fling velocities and scale changes with their
 * focus.
 */
package com.brivovo.mammoth.photo;

interface OnGestureListener {
    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}
