/*
 * Static helpers for screen size, system bars and the launch screen. The class initializer reads
 * the display metrics once and then builds launchScreenOptions from them, so both stay fixed for
 * the life of the process. Status bar colour calls go through StatusBarUtils. The navigation bar
 * and transparent status bar helpers act directly on the activity's window.
 */
package com.brivovo.mammoth.personview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.local.LaunchScreenOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Screen metrics, status and navigation bar helpers, and the launch screen set-up for this
 * screen's shape. The metrics are read from the display when the class is first used.
 */
public class ScreenUtils {

    /**
     * The short side of the display whatever the orientation; heightPixels is the long side.
     */
    public static int widthPixels;
    public static int heightPixels;
    public static float density;
    public static float scaledDensity;

    /**
     * The launch page settings for this screen; WelcomeActivity clears it when it is destroyed.
     */
    public static LaunchScreenOptions launchScreenOptions;

    static {
        // System resources give the whole display's metrics without needing a context.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        widthPixels = Math.min(dm.widthPixels, dm.heightPixels);
        heightPixels = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        // Must come after widthPixels and heightPixels are set, because createLaunchScreenOptions
        // reads them.
        launchScreenOptions = createLaunchScreenOptions();
    }

    private ScreenUtils() {
    }

    /**
     * Picks the launch picture shape nearest to this screen's width/height ratio. Each shape has
     * an id (used by ThemeConfigUtils to choose the server picture), its own picture file in
     * Constant.File.CONFIG_DIR and a picture height ratio:
     * 16:9 (1242x2208), 17:9 (1080x2040, file image2160), about 18.7:9 (1080x2240) and
     * 19.5:9 (1125x2436, file image2688).
     */
    private static LaunchScreenOptions createLaunchScreenOptions() {
        int[] types = {R.id.welcome_5625, R.id.welcome_5294, R.id.welcome_2240, R.id.welcome_2436};
        String[] files = {"image2208", "image2160", "image2240", "image2688"};
        float[] ratios = {1242f / 2208, 1080f / 2040, 1080f / 2240, 1125f / 2436};
        // A zero height would divide by zero; falling back to the first ratio makes the first
        // shape win.
        float screenRatio = heightPixels > 0 ? (float) widthPixels / heightPixels : ratios[0];
        int best = 0;
        // Strict less-than keeps the earlier shape on a tie. Example: 1080x2340 gives 0.4615; the
        // differences are 0.101, 0.068, 0.021 and 0.0003, so index 3 (image2688) is chosen.
        for (int i = 1; i < ratios.length; i++) {
            if (Math.abs(ratios[i] - screenRatio) < Math.abs(ratios[best] - screenRatio)) {
                best = i;
            }
        }
        LaunchScreenOptions options = new LaunchScreenOptions();
        options.screenType = types[best];
        options.welcomeres = R.drawable.welcome;
        options.launchPageFile = new File(Constant.File.CONFIG_DIR, files[best]);
        // The file is replaced in place when a new launch picture arrives, so it is never cached.
        options.launchOption = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .centerCrop();
        // The picture height at full screen width; for the 1080-wide example with index 3, 1080 /
        // 0.4618 is about 2338 px.
        options.launchViewHeight = (int) (widthPixels / ratios[best]);
        options.videoViewHeight = (int) (widthPixels / ratios[best]);
        return options;
    }

    /**
     * Rounded to the nearest pixel, e.g. 14 dp at density 3 is 42 px.
     */
    public static int dp2px(int dp) {
        // The cast truncates, so adding 0.5 first rounds positive results to the nearest pixel.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Height of the status bar in pixels, 0 if the platform does not say.
     */
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.statusBarHeight(context);
    }

    /**
     * Height of the navigation bar in pixels, 0 if the platform does not say.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // Looks up the platform dimension by name; getIdentifier returns 0 when the resource does
        // not exist.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether a navigation bar takes space at the bottom (or side) of the activity's window.
     */
    public static boolean isShowNavBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 23) {
            WindowInsets insets = decor.getRootWindowInsets();
            if (insets != null) {
                // Stable insets count the bars even while they are hidden for the moment, so a bar
                // on either side (landscape) or at the bottom counts.
                return insets.getStableInsetBottom() > 0 || insets.getStableInsetRight() > 0
                        || insets.getStableInsetLeft() > 0;
            }
        }
        // Not attached yet: compare the whole display with the part left to apps.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // getRealSize includes the bar areas and getSize does not, so any difference means some
        // bar takes space.
        return real.x != usable.x || real.y != usable.y;
    }

    /**
     * A white status bar with dark icons.
     */
    public static void setStatusBarWhite(Activity activity) {
        StatusBarUtils.setWindowStatusBarColor(activity, Color.WHITE);
    }

    /**
     * A black status bar with light icons, for the players.
     */
    public static void setStatusBarBlack(Activity activity) {
        StatusBarUtils.setWindowStatusBarColor(activity, Color.BLACK);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarUtils.setWindowStatusBarColor(activity, color);
    }

    /**
     * Lets the content draw under a transparent status bar (light icons), for full-screen pages.
     */
    public static void setWindowStatusBarTransparent(Activity activity) {
        // Window status bar colours need API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the colour set below, so it is cleared and the
        // window draws the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Layout flags let the content extend under the status bar while keeping stable insets,
        // and the existing visibility bits are kept.
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Clearing the light bit gives light icons over the transparent bar.
        decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
