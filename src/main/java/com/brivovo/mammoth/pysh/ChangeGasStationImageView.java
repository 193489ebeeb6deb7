/*
 * Measures an image cell so its height follows the picture's aspect ratio at whatever width the
 * column gives it.
 */
package com.brivovo.mammoth.pysh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView for staggered grids: its width comes from the column and its height follows the
 * aspect ratio of the picture it shows, so each cell is as tall as its picture.
 */
public class ChangeGasStationImageView extends AppCompatImageView {

    public ChangeGasStationImageView(Context context) {
        super(context);
    }

    public ChangeGasStationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeGasStationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A width of 0 usually comes from an UNSPECIFIED spec, where no column width has been set
        // yet.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no picture yet, or one with no intrinsic size such as a plain colour, the normal
        // ImageView measuring applies.
        if (drawable != null && width > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // e.g. a 400x300 picture in a 540 px column gets 405 px of height.
            int height = (int) ((long) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            // The height spec is ignored here, so a parent's height limit does not cut the cell
            // short.
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
