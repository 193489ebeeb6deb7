/*
 * Scales the picture by one factor so it covers the whole padded content area, then shifts it so
 * the chosen anchor of the picture lines up with the same side of the view. The result is set as
 * ImageView's image matrix. The matrix is rebuilt whenever the frame or the drawable changes, and
 * setCropType switches the scale type between MATRIX and the saved base type. A crop type comes
 * from the layout attribute, read once in the constructor, or later from code.
 */
package com.brivovo.mammoth.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivovo.mammoth.R;

/**
 * Image view that fills itself like centerCrop but keeps a chosen part of the picture in view
 * (top, bottom, left or right edge, or a corner) instead of the middle, e.g. the heads at the top
 * of a portrait photo. The part comes from setCropType or the attribute app:crop; NONE leaves
 * the view's own scale type.
 */
public class CropImageView extends ImageView {

    /** Which part stays visible: the horizontal and the vertical anchor (0 start, 0.5 centre, 1 end). */
    public enum CropType {
        /**
         * NONE carries anchors too, but updateMatrix returns before using them.
         */
        NONE(0f, 0f),
        LEFT_TOP(0f, 0f),
        CENTER_TOP(0.5f, 0f),
        RIGHT_TOP(1f, 0f),
        LEFT_CENTER(0f, 0.5f),
        RIGHT_CENTER(1f, 0.5f),
        LEFT_BOTTOM(0f, 1f),
        CENTER_BOTTOM(0.5f, 1f),
        RIGHT_BOTTOM(1f, 1f);

        final float horizontal;
        final float vertical;

        CropType(float horizontal, float vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }
    }

    private CropType cropType = CropType.NONE;
    /** The scale type set before cropping began, restored by NONE. */
    private final ScaleType baseScaleType;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A MATRIX scale type from XML is replaced by FIT_CENTER here, so switching back to NONE
        // never leaves the view on a matrix that is no longer updated.
        baseScaleType = getScaleType() == ScaleType.MATRIX ? ScaleType.FIT_CENTER : getScaleType();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView, defStyleAttr, 0);
        // The attribute's int is used as an index into CropType.values(), so reordering the enum
        // changes what a layout value selects. 0 and a missing attribute both give NONE.
        int crop = a.getInt(R.styleable.CropImageView_crop, 0);
        a.recycle();
        CropType[] types = CropType.values();
        // An index outside the enum, such as 9 or -1, falls back to NONE instead of throwing.
        setCropType(crop >= 0 && crop < types.length ? types[crop] : CropType.NONE);
    }

    public void setCropType(CropType type) {
        // A null argument is treated as NONE.
        cropType = type == null ? CropType.NONE : type;
        if (cropType == CropType.NONE) {
            // Restores the base type only while the view is still on MATRIX, so a scale type that
            // other code set while on NONE is kept.
            if (getScaleType() == ScaleType.MATRIX) {
                setScaleType(baseScaleType);
            }
        } else {
            // ImageView draws with the image matrix only in MATRIX mode, so the mode is switched
            // before the matrix is built.
            setScaleType(ScaleType.MATRIX);
            updateMatrix();
        }
        invalidate();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs when layout gives the view a new size. That is the point at which the width and
        // height used by updateMatrix become known.
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Each image setter recomputes the matrix, since the scale depends on the new drawable's
        // size.
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateMatrix();
    }

    private void updateMatrix() {
        // Called from ImageView's constructor before the fields are set.
        if (cropType == null || cropType == CropType.NONE) {
            return;
        }
        Drawable d = getDrawable();
        // Sizes are taken inside the padding, the area ImageView draws the drawable in.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout the width is 0, so nothing is set yet; setFrame calls this again
        // once the size is known.
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as a plain ColorDrawable, report -1 and would
        // give a meaningless scale, so they are left as they are.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio makes the picture cover both sides. A 1000x500 picture in a 300x300
        // area gives max(0.3, 0.6) = 0.6, so it is drawn at 600x300.
        float scale = Math.max((float) viewWidth / dw, (float) viewHeight / dh);
        // The overflow is negative, and the anchor decides how much of it is shifted off the start
        // edge. With 600 wide in 300, CENTER_TOP shifts by (300 - 600) * 0.5 = -150, RIGHT_TOP by
        // -300 and LEFT_TOP by 0.
        float dx = (viewWidth - dw * scale) * cropType.horizontal;
        float dy = (viewHeight - dh * scale) * cropType.vertical;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Rounds to whole pixels so edges fall on pixel boundaries. Padding is not added here
        // because ImageView already offsets the drawing by it.
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        setImageMatrix(matrix);
    }
}
