/*
 * Static fields that any screen reads and writes directly. The values live only as long as the
 * process, so every start begins from the initial values below.
 */
package com.brivovo.mammoth.http;

import android.graphics.Bitmap;

import com.brivovo.mammoth.database.User;

/**
 * State the older screens share while the app runs: the signed-in user, the device id, the last
 * location and the cover picture. Nothing here is saved.
 */
public class CacheUtil {

    /** The signed-in user, null when nobody is signed in. */
    public static User user;
    /** The signed-in user's id, 0 when nobody is signed in. */
    public static int userid;
    /**
     * Set independently of user; nothing here keeps the two in step.
     */
    public static String userName;

    /** The device's id, sent as uniqueStr / uniquecode. */
    public static String imei = "";

    /** The last location fix, and the scan interval in ms asked of the location service. */
    public static double latitude;
    public static double lontitude;
    public static String city = "";
    /**
     * 60 * 1000 ms is one minute between location scans.
     */
    public static int loctime = 60 * 1000;

    /** The cover picture of the first screen, once loaded. */
    public static Bitmap converBitmap;

    /** 1 once an update check has been answered, so the automatic check stops. */
    public static int checkState = 0;

    /** Title bar background and title colours of the points mall page. */
    public static String duibaBgColor = "#d43c33";
    /**
     * Colours are #rrggbb hex text, applied to the title bar's background and text.
     */
    public static String duibaTitleColor = "#ffffff";
}
