/*
 * Reads a bundled asset as one string of text.
 */
package com.brivovo.mammoth.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text files bundled in assets.
 */
public class AssetsUtil {

    private AssetsUtil() {
    }

    /**
     * The whole file as UTF-8 text, or null if the asset is missing or cannot be read.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The stream is read in 4 KB pieces of raw bytes until read returns -1.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the whole file is in, so a UTF-8 character split
            // across two pieces is not broken.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the stream whether reading worked or threw.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
