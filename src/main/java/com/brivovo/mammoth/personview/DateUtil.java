/*
 * Gives the current epoch time in whole seconds as a string, using integer division of the
 * millisecond clock.
 */
package com.brivovo.mammoth.personview;

/**
 * Timestamps for signed requests.
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * The current time in whole seconds since the epoch, as text, e.g. "1700000000".
     */
    public static String getSecondTimeMillis() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
