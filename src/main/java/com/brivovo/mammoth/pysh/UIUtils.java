/*
 * Gives code with no Context access to the application's resources and a dp-to-pixel conversion.
 */
package com.brivovo.mammoth.pysh;

import android.content.Context;
import android.content.res.Resources;

import com.brivovo.mammoth.MyApp;

/**
 * Resources and dp conversion from the application, for code that holds no Context.
 */
public class UIUtils {

    private UIUtils() {
    }

    /**
     * The application's resources; the system resources until MyApp has been created.
     */
    public static Resources getResources() {
        Context app = MyApp.getMyApp();
        // System resources still give the device's display metrics, so dp2px works early on, but
        // app resource ids cannot be found in them.
        return app != null ? app.getResources() : Resources.getSystem();
    }

    /**
     * Rounded to the nearest pixel, e.g. 10 dp at density 3 is 30 px.
     */
    public static int dp2px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values, e.g. 1.5 dp at density 2.75 is
        // 4.125 px and gives 4.
        return (int) (dp * density + 0.5f);
    }
}
