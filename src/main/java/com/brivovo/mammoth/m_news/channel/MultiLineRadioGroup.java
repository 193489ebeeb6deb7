/*
 * Buttons are CheckBoxes kept in the buttons list in the same order as the child views, and an
 * item's index in that list is the id passed to the listener. Buttons come from XML attributes at
 * construction (a text array, or else child_count blank ones) or from append. In single-choice
 * mode, checking one button unchecks the others while the changing flag suppresses their
 * callbacks, so the listener hears only about the button the user touched. onMeasure and onLayout
 * apply the same wrapping rule, so they agree on which button starts each line.
 */
package com.brivovo.mammoth.m_news.channel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brivovo.mammoth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行排列的单选组：按钮按行排列，一行放不下就换行。
 * 每个按钮的 checkId 是它在组里的位置（从 0 起）。
 */
public class MultiLineRadioGroup extends ViewGroup {

    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup group, int checkId, boolean isCheck);
    }

    private int childMarginHorizontal;
    private int childMarginVertical;
    private int childLayout;
    private boolean singleChoice = true;
    private int gravity = Gravity.LEFT;
    private OnCheckedChangedListener listener;
    private final List<CheckBox> buttons = new ArrayList<>();
    /**
     * Set while this class changes check states itself, so the per-button listeners return early
     * instead of reacting to those changes.
     */
    private boolean changing;

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        childMarginHorizontal = Math.round(8 * density);
        childMarginVertical = Math.round(8 * density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiLineRadioGroup);
            childMarginHorizontal = a.getDimensionPixelSize(R.styleable.MultiLineRadioGroup_child_margin_horizontal, childMarginHorizontal);
            childMarginVertical = a.getDimensionPixelSize(R.styleable.MultiLineRadioGroup_child_margin_vertical, childMarginVertical);
            childLayout = a.getResourceId(R.styleable.MultiLineRadioGroup_child_layout, 0);
            singleChoice = a.getBoolean(R.styleable.MultiLineRadioGroup_single_choice, true);
            gravity = a.getInt(R.styleable.MultiLineRadioGroup_gravity, Gravity.LEFT);
            int count = a.getInt(R.styleable.MultiLineRadioGroup_child_count, 0);
            int valuesId = a.getResourceId(R.styleable.MultiLineRadioGroup_child_values, 0);
            a.recycle();
            // A text array takes precedence; child_count is used only when no child_values are
            // given.
            CharSequence[] values = valuesId != 0 ? getResources().getTextArray(valuesId) : null;
            if (values != null) {
                for (CharSequence v : values) {
                    append(v.toString());
                }
            } else {
                for (int i = 0; i < count; i++) {
                    append("");
                }
            }
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 在末尾加一个按钮，返回它的位置
     */
    public int append(String text) {
        CheckBox button;
        if (childLayout != 0) {
            // A custom child_layout must have a CheckBox as its root, or this cast fails.
            button = (CheckBox) LayoutInflater.from(getContext()).inflate(childLayout, this, false);
        } else {
            button = new CheckBox(getContext());
            // Without a layout, the default check mark is removed and the background drawable
            // shows the checked state, with 6 dp of vertical and 12 dp of horizontal padding.
            button.setButtonDrawable(null);
            button.setBackgroundResource(R.drawable.multiline_radio_item);
            int p = Math.round(6 * getResources().getDisplayMetrics().density);
            button.setPadding(2 * p, p, 2 * p, p);
        }
        button.setText(text);
        // The position is captured before the add, so the first button gets 0, the next 1, and so
        // on. Buttons are never removed here, so positions stay stable.
        final int position = buttons.size();
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (changing) {
                    return;
                }
                // Touching a checked box unchecks it, and that still reaches the listener with
                // isCheck false, so in single-choice mode the group can end with nothing checked.
                if (isChecked && singleChoice) {
                    changing = true;
                    for (CheckBox other : buttons) {
                        if (other != buttonView) {
                            other.setChecked(false);
                        }
                    }
                    changing = false;
                }
                if (listener != null) {
                    listener.onItemChecked(MultiLineRadioGroup.this, position, isChecked);
                }
            }
        });
        buttons.add(button);
        addView(button);
        return position;
    }

    public void clearChecked() {
        // Because changing is set while clearing, the listener is not told about any of these
        // unchecks.
        changing = true;
        for (CheckBox button : buttons) {
            button.setChecked(false);
        }
        changing = false;
    }

    /**
     * Returns the lowest checked position, or -1 when none is checked.
     */
    public int getCheckedItem() {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no line limit, so all buttons go on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth() + childMarginHorizontal;
            // The first button on a line is always placed, even when it is wider than the line, so
            // an oversize button gets a line of its own. For example, with a content width of 300
            // and a margin of 16, three buttons 100 wide each take 116. The first two fill 232,
            // and the third would reach 348, so it starts a second line.
            if (lineWidth > 0 && lineWidth + w > contentWidth) {
                widest = Math.max(widest, lineWidth);
                // The vertical margin is added only between lines, never after the last one.
                height += lineHeight + childMarginVertical;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        widest = Math.max(widest, lineWidth);
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // An exact width is used as given. Otherwise the width is the widest line plus padding,
        // capped at the available width; that widest line includes the margin after its last
        // button.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // 先找出这一行放得下的按钮
            int end = start, lineWidth = 0, lineHeight = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int w = child.getMeasuredWidth() + childMarginHorizontal;
                    if (lineWidth > 0 && lineWidth + w > contentWidth) {
                        break;
                    }
                    lineWidth += w;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                }
                end++;
            }
            int left = getPaddingLeft();
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                // Centering and right alignment use lineWidth, which includes the margin after the
                // last button on the line.
                left += (contentWidth - lineWidth) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left += contentWidth - lineWidth;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + childMarginHorizontal;
            }
            top += lineHeight + childMarginVertical;
            start = end;
        }
    }
}
