/*
 * Reads a night-mode flag from private shared preferences and mirrors it onto an activity's window
 * as a translucent overlay view. The overlay is found again by its tag, so repeated calls reuse or
 * remove the same view instead of stacking new ones. Each call of pd reads the flag afresh, so it
 * reflects any change made since the last call.
 */
package com.brivovo.mammoth.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Night mode for the older screens. The switch is stored by SettingActivity in the "test" prefs
 * under "mode"; pd() applies it to the activity by laying a dim, touch-transparent layer over its
 * window content, or by removing that layer again.
 */
public class SettingStyle {

    private static final String PREFS_NAME = "test";
    private static final String KEY_NIGHT_MODE = "mode";
    /** Black at about 50 % opacity. */
    private static final int NIGHT_COLOR = Color.argb(0x80, 0, 0, 0);
    private static final String NIGHT_LAYER_TAG = "setting_style_night_layer";

    private final Activity activity;

    public SettingStyle(Activity activity) {
        this.activity = activity;
    }

    /**
     * Whether night mode is switched on.
     */
    public boolean NinghtMode() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_NIGHT_MODE, false);
    }

    /**
     * Shows or removes the night layer to match the stored switch; calling it again is harmless.
     */
    public void pd() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Looking the layer up by tag keeps repeated calls from adding a second layer, which would
        // darken the window twice.
        View layer = decor.findViewWithTag(NIGHT_LAYER_TAG);
        if (NinghtMode()) {
            if (layer == null) {
                layer = new View(activity);
                layer.setTag(NIGHT_LAYER_TAG);
                layer.setBackgroundColor(NIGHT_COLOR);
                // A View consumes touch events only when it is clickable, so keeping this layer
                // non-clickable lets taps reach the content underneath.
                layer.setClickable(false);
                layer.setFocusable(false);
                // The decor view is a FrameLayout, so FrameLayout params with MATCH_PARENT make
                // the layer fill the whole decor view.
                decor.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // This also runs for an existing layer, so views added to the decor after the layer do
            // not end up above the dimming.
            layer.bringToFront();
        } else if (layer != null) {
            decor.removeView(layer);
        }
    }
}
