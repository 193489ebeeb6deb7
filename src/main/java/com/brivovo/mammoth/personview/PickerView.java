/*
 * Keeps the list, the centred index mSelected and a pixel offset mMoveOffset. Drags change the
 * offset, and each time it passes half an entry the index moves by one. On release a Scroller
 * animates the offset back to 0 through computeScroll. onDraw places each entry from the index and
 * offset alone and sizes it by its distance from the centre.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical text picker: the chosen entry sits in the middle, large and dark, its neighbours above
 * and below get smaller and paler. Dragging moves the list; on release it settles on the nearest
 * entry and the listener hears the new choice.
 */
public class PickerView extends View {

    public interface OnSelectListener {
        void onSelect(String text);
    }

    private static final int TEXT_COLOR = 0xFF333333;
    /**
     * Sizes in sp, turned into pixels with scaledDensity at draw time.
     */
    private static final float MAX_TEXT_SP = 20f;
    private static final float MIN_TEXT_SP = 12f;
    /**
     * Two entries on each side plus the centre make five slots, which sets itemHeight.
     */
    private static final int VISIBLE_ABOVE_AND_BELOW = 2;

    private final List<String> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final float mScaledDensity;
    private int mSelected;
    /** Offset of the list in pixels while dragging or settling; 0 when the chosen entry is centred. */
    private float mMoveOffset;
    /**
     * Last touch y, so each MOVE adds only the distance since the previous event.
     */
    private float mLastY;
    private OnSelectListener mOnSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(TEXT_COLOR);
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // A new list starts on its middle entry: 7 entries select index 3, 6 select index 3, and
        // an empty list gives 0.
        mSelected = mData.isEmpty() ? 0 : mData.size() / 2;
        mMoveOffset = 0;
        invalidate();
    }

    public void setSelected(int position) {
        // Out-of-range positions are ignored, and the current choice stays.
        if (position >= 0 && position < mData.size()) {
            mSelected = position;
            mMoveOffset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    private float itemHeight() {
        // A 500 px view gives 100 px per entry. The floor of 1 keeps the height positive before
        // layout, when getHeight is 0.
        return Math.max(1f, getHeight() / (2f * VISIBLE_ABOVE_AND_BELOW + 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a settle in progress, so the new drag continues from the current offset.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Keeps an enclosing scroll container from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float h = itemHeight();
                // A full entry moved: the next one becomes the centre.
                while (mMoveOffset > h / 2 && mSelected > 0) {
                    mSelected--;
                    mMoveOffset -= h;
                }
                while (mMoveOffset < -h / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mMoveOffset += h;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Animates the offset from its value to 0 over 200 ms; the int cast drops
                // fractions. The listener is told now, before the settle ends.
                mScroller.startScroll(0, (int) mMoveOffset, 0, (int) -mMoveOffset, 200);
                invalidate();
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(mData.get(mSelected));
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Runs during drawing. It copies the animated value into the offset and asks for
            // another frame until the Scroller finishes.
            mMoveOffset = mScroller.getCurrY();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // Goes one entry beyond the visible count on each side, so an entry sliding in from the
        // edge is drawn while the offset is not 0.
        for (int i = -VISIBLE_ABOVE_AND_BELOW - 1; i <= VISIBLE_ABOVE_AND_BELOW + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * h + mMoveOffset;
            // 1 at the centre, 0 at the edge of the view.
            float closeness = Math.max(0f, 1f - Math.abs(y - centerY) / centerY);
            mPaint.setTextSize((MIN_TEXT_SP + (MAX_TEXT_SP - MIN_TEXT_SP) * closeness) * mScaledDensity);
            mPaint.setAlpha((int) (80 + 175 * closeness));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Moving the baseline by half of ascent plus descent centres the text vertically on y.
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
