/*
 * Wraps the Android encoder with NO_WRAP, so a long input never gets line breaks.
 */
package com.brivovo.mammoth.pysh;

/**
 * Standard Base64 (RFC 4648) on one line, as used in data: URLs.
 */
public class Base64 {

    private Base64() {
    }

    /**
     * A null array is handed straight to the platform encoder.
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
