/*
 * Scales ViewPager pages by their distance from the centre, so neighbouring pages look smaller in
 * a gallery layout. The current page is full size and pages further away shrink to a fixed floor.
 */
package com.brivovo.mammoth.personview;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyGallyPageTransformer implements ViewPager.PageTransformer {

    /**
     * This is the smallest scale any page is drawn at.
     */
    private static final float min_scale = 0.85f;



    @Override
    public void transformPage(View view, float position) {
        // The scale is 1 minus the distance, floored at 0.85. For example, position 0 gives 1, 0.1
        // gives 0.9, and 0.5 or -2 give 0.85. Each branch below applies the same factor to both
        // axes.
        final float scaleFactor = Math.max(min_scale, 1 - Math.abs(position));
        if (position < -1) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (position < 0) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (position >= 0 && position < 1) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (position >= 1) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }


}
