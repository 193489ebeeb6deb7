/*
 * Rounds the corners of an image view by drawing the whole view into an offscreen layer and then
 * erasing, with DST_OUT, a path that covers everything outside the outline. onSizeChanged builds
 * that path through addOutline, which subclasses override to change the shape, and draw applies it
 * on every frame. The path is rebuilt only when the size changes, so a new cornerRadius shows
 * after the next resize.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view with rounded corners. The whole view (background, image and whatever a subclass
 * draws in onDraw) is drawn into a layer and everything outside the outline is cleared with an
 * anti-aliased mask, so it works for any scale type and any drawable (Glide placeholders too).
 */
public class RoundAngleImageView extends ImageView {

    /** Corner radius in dp. */
    private static final float CORNER_RADIUS_DP = 4f;

    /**
     * With DST_OUT, wherever this paint draws it removes the pixels already in the layer;
     * anti-aliasing softens the cut edge.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF layerBounds = new RectF();
    /**
     * In pixels: 4 dp at density 3 gives 12 px. Protected so subclasses can read or change it
     * before the next size change.
     */
    protected float cornerRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layer covers exactly the view, from (0, 0) to (w, h).
        layerBounds.set(0, 0, w, h);
        maskPath.reset();
        // The outline goes into the path first; the fill type set next turns it into the outside
        // area that gets erased.
        addOutline(maskPath, w, h);
        // The mask is everything outside the outline.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    /** Adds the visible shape for a view of w x h pixels to path. */
    protected void addOutline(Path path, int w, int h) {
        path.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Without a size, layerBounds and maskPath are still empty, so the view is drawn plainly
        // with no layer.
        if (getWidth() == 0 || getHeight() == 0) {
            super.draw(canvas);
            return;
        }
        // The offscreen layer limits the erase to this view's own pixels; without it, DST_OUT
        // would also clear whatever lies behind the view in the window.
        int save = canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawPath(maskPath, maskPaint);
        // Restoring to the saved count composites the masked layer back onto the canvas.
        canvas.restoreToCount(save);
    }
}
