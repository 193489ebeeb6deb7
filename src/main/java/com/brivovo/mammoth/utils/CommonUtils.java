/*
 * Static helpers: isNumeric checks that a string holds ASCII digits only, getClipboardContentTest
 * reads the first clipboard item as trimmed text, and clearClipboard empties the clipboard. A
 * caller can read the clipboard, test the result with isNumeric, then clear it after use; both
 * clipboard methods return quietly when the service or clip is missing.
 */
package com.brivovo.mammoth.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * Clipboard access and a digit check, for pasting verification codes.
 */
public class CommonUtils {

    /**
     * Private constructor, so the class is never instantiated outside itself.
     */
    private CommonUtils() {
    }

    /**
     * True when the text is one or more ASCII digits; false for null or "".
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only '0' to '9' pass, so signs, decimal points, spaces and non-ASCII digits fail,
            // e.g. "0123" is true while "-1" and "1.5" are false.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * The clipboard's first item as trimmed text, "" when the clipboard is empty.
     */
    public static String getClipboardContentTest(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a URI or intent item into text, so a clip that is not plain text
        // still yields a string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text != null ? text.toString().trim() : "";
    }

    /**
     * Empties the clipboard so a used code is not offered again.
     */
    public static void clearClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        // clearPrimaryClip exists from API 28; older versions overwrite the clip with an empty
        // plain-text one instead.
        if (Build.VERSION.SDK_INT >= 28) {
            cm.clearPrimaryClip();
        } else {
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
