// Stand-in for AndBase (com.ab.view.sliding.AbSlidingButton): an on/off switch (a CompoundButton, so
// setChecked/isChecked/setOnCheckedChangeListener are the platform's). It is drawn from the five images
// of setImageResource (track, frame, mask, knob, pressed knob); a tap toggles it and a sideways drag
// moves the knob, the side it is released on giving the state.
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

public class AbSlidingButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bottom;
    private Bitmap frame;
    private Bitmap mask;
    private Bitmap knob;
    private Bitmap knobPressed;
    /** Knob position, 0 = off (left) .. 1 = on (right). */
    private float position;
    private float downX;
    private float downPosition;
    private boolean dragging;

    public AbSlidingButton(Context context) {
        this(context, null);
    }

    public AbSlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        maskedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        position = isChecked() ? 1 : 0;
    }

    /** The five images: track (wider than the frame), frame, mask of the frame's shape, knob, pressed knob. */
    public void setImageResource(int bottomResId, int frameResId, int maskResId, int unpressedResId, int pressedResId) {
        bottom = BitmapFactory.decodeResource(getResources(), bottomResId);
        frame = BitmapFactory.decodeResource(getResources(), frameResId);
        mask = BitmapFactory.decodeResource(getResources(), maskResId);
        knob = BitmapFactory.decodeResource(getResources(), unpressedResId);
        knobPressed = BitmapFactory.decodeResource(getResources(), pressedResId);
        requestLayout();
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (!dragging) {
            position = checked ? 1 : 0;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = frame != null ? frame.getWidth() : (int) (52 * density);
        int h = frame != null ? frame.getHeight() : (int) (30 * density);
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private int innerWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int knobWidth() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (knob == null || frame == null) {
            return h;
        }
        // The knob is scaled with the frame when the view is not drawn at the frame's own size.
        return Math.round(knob.getWidth() * (float) innerWidth() / frame.getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        int w = innerWidth();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float knobX = position * Math.max(0, w - knobWidth());
        if (frame == null || bottom == null || mask == null || knob == null) {
            paint.setColor(isChecked() ? Color.rgb(76, 175, 80) : Color.LTGRAY);
            canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2f, h / 2f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawOval(new RectF(knobX + 2, 2, knobX + knobWidth() - 2, h - 2), paint);
        } else {
            int layer = canvas.saveLayer(0, 0, w, h, null);
            canvas.drawBitmap(mask, null, new Rect(0, 0, w, h), paint);
            // The track is wider than the frame: the frame-wide window over it slides from its left
            // ("on" colour) at position 1 to its right ("off" colour) at position 0.
            int windowWidth = Math.min(frame.getWidth(), bottom.getWidth());
            int srcX = (int) ((1 - position) * (bottom.getWidth() - windowWidth));
            canvas.drawBitmap(bottom, new Rect(srcX, 0, srcX + windowWidth, bottom.getHeight()),
                    new Rect(0, 0, w, h), maskedPaint);
            canvas.restoreToCount(layer);
            canvas.drawBitmap(frame, null, new Rect(0, 0, w, h), paint);
            Bitmap k = isPressed() && knobPressed != null ? knobPressed : knob;
            int kw = Math.min(knobWidth(), w);
            canvas.drawBitmap(k, null, new RectF(knobX, 0, knobX + kw, h), paint);
        }
        canvas.restore();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float range = Math.max(1, innerWidth() - knobWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = position;
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    position = Math.max(0, Math.min(1, downPosition + (event.getX() - downX) / range));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (dragging) {
                    dragging = false;
                    boolean on = position >= 0.5f;
                    position = on ? 1 : 0;
                    setChecked(on);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                dragging = false;
                position = isChecked() ? 1 : 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
