/*
 * Sends the user to a settings screen for this app, trying the most specific screen first. It
 * falls back step by step: first a vendor permission editor, then the system app-details page,
 * then the general settings.
 */
package com.brivovo.mammoth.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the screen where the user grants this app's permissions.
 */
public class IntentUtil {

    /**
     * Opens MIUI's permission editor for this app; on other systems (or when it is missing) the
     * app's details page in the system settings.
     */
    public static void gotoMiuiPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK lets these screens be started from a non-activity context, such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            gotoAppDetails(context);
        }
    }

    public static void gotoAppDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This last fallback is not caught. On a device with no settings activity at all,
            // ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
