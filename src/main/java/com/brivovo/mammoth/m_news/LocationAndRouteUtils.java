/*
 * Holds a lazily created single instance. getInstance and destroyLocation lock the same class
 * object, so creation and release cannot interleave.
 */
package com.brivovo.mammoth.m_news;

import android.content.Context;

/**
 * One shared holder for the app's location work. Nothing in the app starts a location request
 * through it; HomeActivity only tears it down in onDestroy, and destroyLocation drops the shared
 * instance so the next getInstance starts clean.
 */
public class LocationAndRouteUtils {

    private static LocationAndRouteUtils instance;

    private LocationAndRouteUtils() {
    }

    public static synchronized LocationAndRouteUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationAndRouteUtils();
        }
        return instance;
    }

    /**
     * Releases the shared instance.
     */
    public void destroyLocation() {
        synchronized (LocationAndRouteUtils.class) {
            // The identity check stops an older instance that is released late from clearing a
            // newer one created after it.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
