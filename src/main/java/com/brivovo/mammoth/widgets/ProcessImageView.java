/*
 * An image view with rounded corners that paints a progress overlay on top of its image: a
 * translucent dark band from the top that shrinks as progress rises, plus a centered percentage
 * label. setProgress sets the value directly, while addProgress and addVideoProgress increment it
 * with caps of 80 and 99. setClear switches to a mode that draws no visible overlay.
 */
package com.brivovo.mammoth.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.brivovo.mammoth.personview.RoundAngleImageView;

public class ProcessImageView extends RoundAngleImageView {
    private Paint mPaint;
    Context context = null;
    int progress = 0;
    boolean isClear = false;

    public boolean isClear() {
        return isClear;
    }

    public void setClear() {
        // Resets progress to 0 so a later add starts from zero, and redraws without the overlay.
        this.isClear = true;
        this.progress = 0;

        postInvalidate();
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mPaint = new Paint();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Clear mode draws a zero-height, fully transparent rect, so nothing visible covers the
        // image.
        if (isClear) {
            mPaint.setColor(Color.parseColor("#00000000"));
            canvas.drawRect(0, getHeight(), getWidth(), getHeight(), mPaint);

        } else {
            mPaint.setColor(Color.parseColor("#70000000"));

            // The dark band height is h - h * progress / 100 in integer math; with h = 200 and
            // progress 30 it covers rows 0 to 140.
            canvas.drawRect(0, 0, getWidth(), getHeight() - (getHeight() * progress / 100), mPaint);


            mPaint.setColor(Color.parseColor("#00000000"));

            canvas.drawRect(0, getHeight() - (getHeight() * progress / 100), getWidth(), getHeight(), mPaint);

            mPaint.setTextSize(30);
            mPaint.setColor(Color.parseColor("#FFFFFF"));

            mPaint.setStrokeWidth(2);


            Rect bound = new Rect();
            // Measuring the widest label "100%" rather than the current text keeps the label's x
            // fixed as the digit count changes.
            mPaint.getTextBounds("100%", 0, 4, bound);
            // The label is centered horizontally by that width, and the view's vertical center is
            // used as the text baseline.
            canvas.drawText(progress + "%", getWidth() / 2 - bound.width() / 2, getHeight() / 2, mPaint);

        }

    }


    public int getProgress() {
        return progress;
    }

    /**
     * No bounds are applied, and it leaves clear mode before redrawing.
     */
    public void setProgress(int progress) {
        isClear = false;
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Caps the total at 80; on the step that hits the cap, no redraw is posted and clear mode is
     * left as it was, so 70 + 20 stores 80 without invalidating.
     */
    public void addProgress(int progress) {
        this.progress += progress;

        if (this.progress > 80) {
            this.progress = 80;
        } else {
            isClear = false;
            postInvalidate();
        }

    }

    /**
     * The same as addProgress but capped at 99, so the label never reaches 100% through
     * increments.
     */
    public void addVideoProgress(int progress) {
        this.progress += progress;

        if (this.progress > 99) {
            this.progress = 99;
        } else {
            isClear = false;
            postInvalidate();
        }

    }
}
