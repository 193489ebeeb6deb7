/*
 * Turns the RadioButtons in a RadioGroup into the segments of one control by giving each a
 * generated background and a text colour. Attributes are read once, at construction. Every change
 * in children (inflation finished, a view added, a view removed) reruns updateBackground, which
 * counts the visible buttons and styles each one by its index, so only the outer segments get
 * rounded corners. Other child views are left alone and do not count as segments.
 */
package com.brivovo.mammoth.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivovo.mammoth.R;

/**
 * A row of RadioButtons drawn as one segmented control: a rounded outline in the tint colour,
 * thin tint lines between the segments, the checked segment filled with the tint colour and its
 * text in the checked text colour. Attributes (R.styleable.SegmentedGroup): sc_corner_radius,
 * sc_border_width, sc_tint_color, sc_checked_text_color.
 */
public class SegmentedGroup extends RadioGroup {

    /**
     * The defaults set in readAttributes apply whenever the layout gives no value. These four
     * values are fixed after construction, because no setter changes them.
     */
    private float cornerRadius;
    private int borderWidth;
    private int tintColor;
    private int checkedTextColor;

    public SegmentedGroup(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 5 * density;
        // This is about one dp rounded to whole pixels and never below 1 px; for example, a
        // density of 2.75 gives 3 px.
        borderWidth = Math.max(1, (int) (density + 0.5f));
        tintColor = Color.parseColor("#1E88E5");
        checkedTextColor = Color.WHITE;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedGroup);
            try {
                cornerRadius = a.getDimension(R.styleable.SegmentedGroup_sc_corner_radius, cornerRadius);
                borderWidth = a.getDimensionPixelSize(R.styleable.SegmentedGroup_sc_border_width, borderWidth);
                tintColor = a.getColor(R.styleable.SegmentedGroup_sc_tint_color, tintColor);
                checkedTextColor = a.getColor(R.styleable.SegmentedGroup_sc_checked_text_color, checkedTextColor);
            } finally {
                // The TypedArray is recycled even when reading an attribute throws.
                a.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children inflated from XML are styled here, once all of them are present.
        // updateBackground needs the final count to know which segment is last.
        updateBackground();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Adding a child can change which button is last, so the whole row is restyled, not only
        // the new child.
        updateBackground();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateBackground();
    }

    /**
     * Gives every visible RadioButton the background and text colours of its place in the row.
     */
    private void updateBackground() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Only visible RadioButtons are counted. A GONE button takes no place in the row and
            // does not stop its neighbour from being treated as last.
            if (getChildAt(i) instanceof RadioButton && getChildAt(i).getVisibility() != GONE) {
                count++;
            }
        }
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton) || child.getVisibility() == GONE) {
                continue;
            }
            RadioButton button = (RadioButton) child;
            float[] radii = radiiFor(index, count);
            StateListDrawable background = new StateListDrawable();
            // Order matters here: a StateListDrawable uses the first entry that matches. The
            // checked state must therefore come before the empty catch-all set, or the filled
            // background would never show.
            background.addState(new int[]{android.R.attr.state_checked}, segment(radii, tintColor));
            background.addState(new int[]{}, segment(radii, Color.TRANSPARENT));
            button.setBackground(background);
            // Removes the radio circle, so the segment background alone shows which choice is
            // selected.
            button.setButtonDrawable(null);
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{checkedTextColor, tintColor}));
            if (index > 0 && button.getLayoutParams() instanceof MarginLayoutParams) {
                // Neighbouring borders overlap so the line between two segments is not doubled.
                MarginLayoutParams lp = (MarginLayoutParams) button.getLayoutParams();
                if (getOrientation() == HORIZONTAL) {
                    lp.leftMargin = -borderWidth;
                } else {
                    lp.topMargin = -borderWidth;
                }
            }
            index++;
        }
    }

    private GradientDrawable segment(float[] radii, int fillColor) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(radii);
        d.setColor(fillColor);
        // Every segment gets the full tint outline. Unchecked segments are transparent inside, so
        // the group's own background shows through them.
        d.setStroke(borderWidth, tintColor);
        return d;
    }

    /**
     * Only the outer corners of the first and last segments are rounded; radii run top-left,
     * top-right, bottom-right, bottom-left, two values each.
     */
    private float[] radiiFor(int index, int count) {
        float r = cornerRadius;
        boolean first = index == 0;
        // A single segment is both first and last, so all of its corners are rounded.
        boolean last = index == count - 1;
        if (getOrientation() == HORIZONTAL) {
            float left = first ? r : 0;
            float right = last ? r : 0;
            // For example, in a horizontal row of three segments with radius 10, the first segment
            // gets {10,10,0,0,0,0,10,10}, the middle one all zeros, and the last one
            // {0,0,10,10,10,10,0,0}.
            return new float[]{left, left, right, right, right, right, left, left};
        }
        float top = first ? r : 0;
        float bottom = last ? r : 0;
        return new float[]{top, top, top, top, bottom, bottom, bottom, bottom};
    }
}
