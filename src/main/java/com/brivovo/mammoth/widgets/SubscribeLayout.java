/*
 * Draws a rounded label inside a clickable FrameLayout. setGzState swaps its text, its text color
 * and the fill of the shared GradientDrawable, and sets the selected state to match. The button
 * starts unsubscribed, with no toast.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Subscribe button of a channel: "+ 订阅" on orange, or "已订阅" on gray once subscribed. The
 * click itself is handled by the screen through setOnClickListener.
 */
public class SubscribeLayout extends FrameLayout {
    private final TextView textView;
    /**
     * One drawable kept as a field, so setGzState can recolor it in place instead of building a
     * new background.
     */
    private final GradientDrawable background = new GradientDrawable();

    public SubscribeLayout(Context context) {
        this(context, null);
    }

    public SubscribeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 3 dp corners, e.g. 6 px at density 2.0.
        background.setCornerRadius(3 * density);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setGravity(Gravity.CENTER);
        int h = Math.round(10 * density);
        int v = Math.round(4 * density);
        textView.setPadding(h, v, h, v);
        textView.setBackgroundDrawable(background);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Clickable, so presses on the layout are handled here and do not pass to views beneath
        // it.
        setClickable(true);
        // Starts in the unsubscribed look, with no toast on creation.
        setGzState(false, false);
    }

    /**
     * Shows the subscribed or unsubscribed look; with isShowToast a toast tells the change.
     */
    public void setGzState(boolean isSubscribed, boolean isShowToast) {
        if (isSubscribed) {
            textView.setText("已订阅");
            textView.setTextColor(Color.parseColor("#999999"));
            background.setColor(Color.parseColor("#F0F0F0"));
        } else {
            textView.setText("+ 订阅");
            textView.setTextColor(Color.WHITE);
            background.setColor(Color.parseColor("#F55A4E"));
        }
        // The selected state mirrors the subscribed state, so isSelected() tells which look is
        // shown.
        setSelected(isSubscribed);
        if (isShowToast) {
            // The toast text follows the new state: one message on subscribe and another on
            // unsubscribe.
            Toast.makeText(getContext(), isSubscribed ? "订阅成功" : "已取消订阅", Toast.LENGTH_SHORT).show();
        }
    }
}
