// Stand-in for VideoCompressor (com.vincent.videocompressor): no transcoder is available here, so
// "compressing" copies the video unchanged into the destination on a background thread, reporting
// start, progress and success/failure through the listener on the main thread.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess(String outPath);

        void onFail();

        /** @param percent 0..100 */
        void onProgress(int percent);
    }

    private VideoCompress() {
    }

    /**
     * @param srcPath  the video to compress
     * @param destPath a folder (the output gets a new VID_*.mp4 name in it) or a file path
     * @param level    the requested strength; not used, as the copy keeps the original encoding
     */
    public static void compressVideoLow(final String srcPath, final String destPath, int level,
                                        final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        Thread worker = new Thread(() -> {
            try {
                final String out = copy(srcPath, destPath, main, listener);
                main.post(() -> listener.onSuccess(out));
            } catch (IOException | RuntimeException e) {
                main.post(listener::onFail);
            }
        }, "VideoCompress");
        worker.setDaemon(true);
        worker.start();
    }

    private static String copy(String srcPath, String destPath, Handler main, final CompressListener listener)
            throws IOException {
        File src = new File(srcPath);
        if (!src.isFile()) {
            throw new IOException("no such video: " + srcPath);
        }
        File dest = new File(destPath);
        if (dest.isDirectory()) {
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            // The name always ends in .mp4, though the copied bytes keep the source's container,
            // while the library's transcoder writes real MP4 output.
            dest = new File(dest, "VID_" + stamp + ".mp4");
        }
        long total = src.length();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                final int percent = total > 0 ? (int) (done * 100 / total) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    main.post(() -> listener.onProgress(percent));
                }
            }
        } catch (IOException e) {
            dest.delete();
            throw e;
        }
        return dest.getPath();
    }
}
