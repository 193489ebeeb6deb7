/*
 * Decides whether a path or url names a video by its extension alone, without opening or reading
 * the file.
 */
package com.brivovo.mammoth.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Media type of a file, judged by its extension.
 */
public class MediaFile {

    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "mkv", "webm", "ts", "avi", "mov", "wmv", "asf",
            "flv", "f4v", "mpg", "mpeg", "rm", "rmvb", "vob"));

    private MediaFile() {
    }

    /**
     * True when the path (or url) ends in a video extension, case ignored, e.g. "/a/b/c.MP4".
     */
    public static boolean isVideoFileType(String path) {
        if (path == null) {
            return false;
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        // A dot before the last slash belongs to a directory name, as in "/a.b/c", so such a path
        // has no extension and is not a video.
        if (dot < 0 || dot < name.lastIndexOf('/')) {
            return false;
        }
        return VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US));
    }
}
