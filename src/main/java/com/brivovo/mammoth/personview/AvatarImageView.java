/*
 * Lets RoundImageView draw the image first, then strokes a circle over it with one shared paint
 * set up in the constructor.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * User avatar: a circular image with a thin translucent ring, so a white or empty head still
 * shows its edge on a white list.
 */
public class AvatarImageView extends RoundImageView {

    /**
     * ARGB black with alpha 0x1A out of 0xFF, so the ring is faint on any background.
     */
    private static final int RING_COLOR = 0x1A000000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(RING_COLOR);
        // Half a dp, but never below 1 px. At density 3 this gives 1.5 px; at density 1, 0.5 is
        // raised to 1.
        ringPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density / 2));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            float stroke = ringPaint.getStrokeWidth();
            // The stroke is centred on the path, so the radius is pulled in by half the stroke to
            // keep the ring inside the view. For a 100 px view with a 1.5 px stroke, the radius is
            // 49.25.
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - stroke / 2, ringPaint);
        }
    }
}
