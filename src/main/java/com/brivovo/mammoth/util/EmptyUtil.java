/*
 * Tells null or "" apart from any other text.
 */
package com.brivovo.mammoth.util;

/**
 * Emptiness check for text read from JSON or input fields.
 */
public class EmptyUtil {

    private EmptyUtil() {
    }

    /**
     * True for any text of at least one character. Only null and "" count as empty, so text built
     * as value + "" (e.g. "null" or "0") is never empty.
     */
    public static boolean IsNotEmpty(String str) {
        // Whitespace such as " " counts as not empty.
        return str != null && str.length() > 0;
    }
}
