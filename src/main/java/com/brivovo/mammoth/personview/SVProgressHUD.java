/*
 * Builds its view tree once in the constructor, then shows or hides by attaching or detaching a
 * full-screen overlay on the activity's content frame. The overlay having a parent is the only
 * "showing" state. showWithStatus sets the text on every call, even when the HUD is already
 * visible, so it can also change the status of a HUD on screen. dismiss detaches the overlay and
 * tells the listener, but only when the overlay was attached.
 */
package com.brivovo.mammoth.personview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress HUD: a dark rounded box with a spinner and an optional status line, laid over the
 * activity's content. While it shows, it takes every touch, so the screen under it waits. The
 * OnDismissListener hears when it goes away.
 */
public class SVProgressHUD {

    private final Context context;
    /**
     * Full-size frame that holds the centred box; it is the only view added to or removed from the
     * activity.
     */
    private final FrameLayout overlay;
    private final TextView statusView;
    private OnDismissListener onDismissListener;

    public SVProgressHUD(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;

        overlay = new FrameLayout(context);
        overlay.setClickable(true); // swallows touches meant for the screen below

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black with 0xCC alpha, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        // Keeps a spinner-only box from shrinking to the spinner's width.
        box.setMinimumWidth((int) (100 * density));

        box.addView(new ProgressBar(context));
        statusView = new TextView(context);
        statusView.setTextColor(0xFFFFFFFF);
        statusView.setGravity(Gravity.CENTER);
        statusView.setPadding(0, (int) (8 * density), 0, 0);
        box.addView(statusView);

        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        showWithStatus(null);
    }

    public void showWithStatus(String status) {
        statusView.setText(status);
        // Null or empty status hides the text view, so the box holds only the spinner and its
        // padding.
        statusView.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        // When already attached, the overlay stays as it is and only the text changes; adding it a
        // second time would throw because it already has a parent. With a non-activity context
        // nothing is shown.
        if (isShowing() || !(context instanceof Activity)) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (content != null) {
            // Full-size layout params make the clickable overlay cover the whole content area,
            // which is what blocks touches below.
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        // Reached only after a real removal, so repeated dismiss calls notify the listener once.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }
}
