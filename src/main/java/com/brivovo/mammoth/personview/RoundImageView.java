/*
 * Circle shape for the rounded image view: it only swaps the outline, and the layer-and-mask
 * drawing in the parent does the cutting.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Circular image view: the view is cut to the largest circle centred in it (user heads in the
 * disclosure lists).
 */
public class RoundImageView extends RoundAngleImageView {

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addOutline(Path path, int w, int h) {
        // For a 200x120 view the centre is (100, 60) and the radius is 60, so the parts of the
        // wider side outside the circle are cleared; cornerRadius is not used.
        path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }
}
