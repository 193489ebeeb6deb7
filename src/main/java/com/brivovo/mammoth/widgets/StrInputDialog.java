/*
 * Builds its layout in code: a white panel with rounded corners holding the title, a single-line
 * EditText and a right-aligned cancel/confirm row. The panel sits on a window whose own background
 * is made transparent so the rounded corners show. One ConfirmListener at a time receives the
 * text, while cancel only dismisses. Sizes are dp values multiplied by the display density.
 */
package com.brivovo.mammoth.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog asking for one line of text: a title, an input box, and cancel / confirm. Confirm hands
 * the trimmed text to the ConfirmListener (it refuses an empty text); the listener closes the
 * dialog. resetTitle also empties the box, so the dialog can be reused for another field.
 */
public class StrInputDialog extends Dialog {

    public interface ConfirmListener {
        /**
         * Called with the trimmed, non-empty text on confirm; the dialog stays open unless the
         * listener dismisses it.
         */
        void onComfirm(String con);
    }

    private final TextView titleText;
    private final EditText editText;
    private ConfirmListener confirmListener;

    public StrInputDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 32 px at density 2.0; it also sets the gap above the input box.
        int padding = Math.round(16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, Math.round(8 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackgroundDrawable(background);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.parseColor("#222222"));
        root.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.topMargin = padding;
        root.addView(editText, editParams);

        LinearLayout buttons = new LinearLayout(context);
        // END gravity pushes both buttons to the trailing side of the row.
        buttons.setGravity(Gravity.END);
        TextView cancel = newButton(context, "取消", Color.parseColor("#999999"));
        TextView confirm = newButton(context, "确定", Color.parseColor("#1E88E5"));
        buttons.addView(cancel);
        buttons.addView(confirm);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = Math.round(8 * density);
        root.addView(buttons, buttonsParams);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty.
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    // An empty text shows an error on the box and keeps the dialog open without
                    // calling the listener.
                    editText.setError("请输入内容");
                    return;
                }
                // With no listener set, confirm does nothing beyond the empty check.
                if (confirmListener != null) confirmListener.onComfirm(text);
            }
        });
        setContentView(root);
        if (getWindow() != null) {
            // Without this, the window's default background would show around the rounded panel.
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * A plain TextView serves as a flat button, padded 16 dp at the sides and 10 dp at top and
     * bottom to enlarge its touch area.
     */
    private static TextView newButton(Context context, String text, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int h = Math.round(16 * density);
        int v = Math.round(10 * density);
        button.setPadding(h, v, h, v);
        return button;
    }

    public void resetTitle(String title) {
        titleText.setText(title);
        // Clearing the text and the error means a reused dialog never shows the previous field's
        // input or warning.
        editText.setText(null);
        editText.setError(null);
    }

    public void setConfirm(ConfirmListener listener) {
        // Replaces any earlier listener; null makes confirm do nothing after the check.
        confirmListener = listener;
    }
}
