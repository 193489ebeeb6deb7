/*
 * Checks Android runtime permissions and requests them through ActivityCompat.
 * checkPermissionArray keeps only the permissions the activity does not yet hold, and its result
 * can be passed to requestPermissionsWrapper.
 */
package com.brivovo.mammoth.m_common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionUtil {

    public static void requestPermissionsWrapper(Activity a, String[] permissions,
            int requestCode) {
        ActivityCompat.requestPermissions(a, permissions, requestCode);
    }

    //检查是否有权限
    public static boolean checkPermission(Activity a, String permission) {
        return ActivityCompat.checkSelfPermission(a, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps input order. Given CAMERA and LOCATION where only CAMERA is granted, it returns just
     * LOCATION; when all are granted it returns an empty array.
     */
    public static String[] checkPermissionArray(Activity a, String[] permissions) {
        ArrayList<String> mListPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(a, permission)) {
                mListPermissions.add(permission);
            }
        }
        String[] requestPermissions = new String[mListPermissions.size()];
        mListPermissions.toArray(requestPermissions);
        return requestPermissions;

    }
}
