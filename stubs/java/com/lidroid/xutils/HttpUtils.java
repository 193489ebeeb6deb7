// Stand-in for xUtils 2 (com.lidroid.xutils): file download over HttpURLConnection on a
// background thread, with RequestCallBack delivered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });
    private static final long PROGRESS_INTERVAL_MS = 300;

    private int timeoutMs = 15000;

    public HttpUtils() {
    }

    public HttpUtils configTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /**
     * Downloads url into the file target.
     *
     * @param autoResume continue a partly downloaded target with a Range request
     * @param autoRename rename the finished file to the name the server gives in Content-Disposition
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        // Returns nothing, unlike xUtils 2, whose download returns an HttpHandler that can cancel
        // the request; here a started download always runs to success or failure.
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                final ResponseInfo<File> info = fetch(url, new File(target), autoResume, autoRename, callBack, main);
                main.post(() -> callBack.onSuccess(info));
            } catch (final HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (final IOException | RuntimeException e) {
                final HttpException he = new HttpException(e);
                main.post(() -> callBack.onFailure(he, String.valueOf(e.getMessage())));
            }
        });
    }

    private ResponseInfo<File> fetch(String url, File file, boolean autoResume, boolean autoRename,
                                     final RequestCallBack<File> callBack, Handler main) throws IOException, HttpException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long have = autoResume && file.isFile() ? file.length() : 0;
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(timeoutMs);
            con.setReadTimeout(timeoutMs);
            if (have > 0) {
                con.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = con.getResponseCode();
            if (code == 416 && have > 0) {
                // The file is already complete.
                return new ResponseInfo<>(file, code, have);
            }
            if (code >= 300) {
                throw new HttpException(code, con.getResponseMessage());
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL && have > 0;
            long done = append ? have : 0;
            long length = con.getContentLengthLong();
            final long total = length < 0 ? -1 : length + done;
            long lastReport = 0;
            try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    // Progress is posted at most every 300 ms, unlike xUtils 2, where the
                    // callback's own rate sets how often onLoading runs.
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        final long current = done;
                        main.post(() -> callBack.onLoading(total, current, false));
                    }
                }
            }
            final long current = done;
            main.post(() -> callBack.onLoading(total, current, false));
            if (autoRename) {
                String name = fileNameOf(con.getHeaderField("Content-Disposition"));
                if (name != null && !name.equals(file.getName())) {
                    File renamed = new File(file.getParentFile(), name);
                    if (file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
            }
            return new ResponseInfo<>(file, code, done);
        } finally {
            con.disconnect();
        }
    }

    private static String fileNameOf(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(contentDisposition);
        if (!m.find()) {
            return null;
        }
        String name = new File(m.group(1).trim()).getName();
        return name.isEmpty() ? null : name;
    }
}
