/*
 * Sets the status bar colour and picks dark or light icons from the colour's luminance through
 * isLight. From API 23 the icon tint follows the colour. Below 23 the icons can't change, so a
 * light colour is replaced by a gray. Below API 21 nothing is changed. The height helper reads the
 * platform dimension by name.
 */
package com.brivovo.mammoth.personview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon tint for an activity's window.
 */
public class StatusBarUtils {

    /** Below API 23 the icons stay white, so a white bar would hide them: a light gray is used. */
    private static final int WHITE_FALLBACK = Color.parseColor("#BDBDBD");

    private StatusBarUtils() {
    }

    /**
     * The app's usual title-bar look: a white status bar with dark icons.
     */
    public static void setWindowStatusBarColor(Activity activity) {
        setWindowStatusBarColor(activity, Color.WHITE);
    }

    /**
     * Paints the status bar in the colour; the icons turn dark on a light colour and light on a
     * dark one (API 23 and up).
     */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the colour, so it is cleared and the window draws
        // the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean light = isLight(color);
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // The light bit gives dark icons, so it is set for light colours and cleared for dark
            // ones; other visibility bits are kept.
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
            window.setStatusBarColor(color);
        } else {
            // On API 21 and 22 white becomes WHITE_FALLBACK so the white icons stay visible; dark
            // colours are used as given.
            window.setStatusBarColor(light ? WHITE_FALLBACK : color);
        }
    }

    /**
     * A white status bar with dark icons.
     */
    public static void setStatusBarWhite(Activity activity) {
        setWindowStatusBarColor(activity, Color.WHITE);
    }

    /**
     * Height of the status bar in pixels, 0 if the platform does not say.
     */
    public static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, which gives 0 here.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Relative luminance above one half counts as light, e.g. white and light gray.
     */
    static boolean isLight(int color) {
        double r = Color.red(color) / 255.0;
        double g = Color.green(color) / 255.0;
        double b = Color.blue(color) / 255.0;
        // White scores 1.0 and counts as light; pure red scores 0.2126 (dark) and pure green
        // 0.7152 (light). Alpha is ignored.
        return 0.2126 * r + 0.7152 * g + 0.0722 * b > 0.5;
    }
}
