/*
 * Reports whether shared external storage can currently be both read and written, based on the
 * platform's storage state.
 */
package com.brivovo.mammoth.util;

import android.os.Environment;

/**
 * External storage state.
 */
public class SDUtil {

    private SDUtil() {
    }

    /**
     * True when the shared external storage is mounted for reading and writing.
     */
    public static boolean sdCardExist() {
        // MEDIA_MOUNTED_READ_ONLY and every other state give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
