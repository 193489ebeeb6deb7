/*
 * Clips an ImageView's drawing to a rounded rectangle that covers the whole view, with the radius
 * set from code.
 */
package com.brivovo.mammoth.widgets.viewpager2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a rounded rectangle; setRoundCorner sets the corner radius in pixels
 * (0, the default, draws square corners).
 */
public class CornerImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int roundCorner;

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoundCorner(int roundCorner) {
        // Negative radii are clamped to 0. invalidate redraws with the new clip.
        this.roundCorner = Math.max(0, roundCorner);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At radius 0 no clip path is built at all.
        if (roundCorner <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The path is rebuilt on every draw from the current size, so it follows resizes without
        // tracking them. The saved canvas state is restored afterwards so the clip doesn't reach
        // whatever draws after the image.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, roundCorner, roundCorner, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
