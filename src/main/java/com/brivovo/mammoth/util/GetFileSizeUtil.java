/*
 * Sums the bytes of a file or a folder tree and formats the total with binary units.
 */
package com.brivovo.mammoth.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size of a file or of a whole folder, and its display text.
 */
public class GetFileSizeUtil {

    /**
     * An eager singleton; it holds no state, so every caller shares this instance.
     */
    private static final GetFileSizeUtil INSTANCE = new GetFileSizeUtil();

    private GetFileSizeUtil() {
    }

    public static GetFileSizeUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Bytes in the file, or in every file under the folder; 0 if it does not exist.
     */
    public long getFileSize(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        // listFiles returns null for a folder that cannot be read, which then counts as 0 bytes;
        // subfolders are added up recursively.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. 0 gives "0B", 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public String FormetFileSize(long size) {
        // DecimalFormat follows the default locale, so the decimal separator can be a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            // The cut-offs are powers of 1024, e.g. 1023 gives "1023B" and 1024 gives "1.00KB";
            // the 1024^3 limit still fits in an int.
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
