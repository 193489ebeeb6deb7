// Stand-in for AndroidVideoCache (com.danikula.videocache): a disk cache of remote videos.
// getProxyUrl answers with a file:// URL once the video is cached; until then it answers with the
// original URL and starts caching it in the background. The cache keeps to its file-count and
// size limits by deleting the least recently used files.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private final File cacheDir;
    private final int maxFilesCount;
    private final long maxSize;
    private final Set<String> inFlight = Collections.synchronizedSet(new HashSet<String>());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "VideoCache");
        t.setDaemon(true);
        return t;
    });

    private HttpProxyCacheServer(Builder b) {
        cacheDir = b.cacheDirectory;
        maxFilesCount = b.maxFilesCount;
        maxSize = b.maxSize;
    }

    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.isFile()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        if ((url.startsWith("http://") || url.startsWith("https://")) && inFlight.add(url)) {
            executor.execute(() -> {
                try {
                    download(url, cached);
                    trim();
                } catch (IOException | RuntimeException e) {
                    // Left uncached: the original URL keeps being used.
                } finally {
                    inFlight.remove(url);
                }
            });
        }
        return url;
    }

    private File cacheFile(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        String ext = "";
        if (path != null && path.lastIndexOf('.') > 0 && path.length() - path.lastIndexOf('.') <= 5) {
            ext = path.substring(path.lastIndexOf('.'));
        }
        return new File(cacheDir, md5(url) + ext);
    }

    private void download(String url, File dest) throws IOException {
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File part = new File(dest.getPath() + ".download");
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + con.getResponseCode());
            }
            long length = con.getContentLengthLong();
            if (length > maxSize) {
                throw new IOException("larger than the cache");
            }
            try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            if (length >= 0 && part.length() != length) {
                throw new IOException("incomplete download");
            }
            if (!part.renameTo(dest)) {
                throw new IOException("cannot rename " + part);
            }
        } finally {
            con.disconnect();
            part.delete();
        }
    }

    /** Deletes the least recently used cached files until both limits hold. */
    private void trim() {
        // In this stub the file-count limit and the size limit apply together. In the library,
        // maxCacheSize and maxCacheFilesCount each choose a single limit, and only the one called
        // last on the Builder is enforced.
        File[] files = cacheDir.listFiles(f -> f.isFile() && !f.getName().endsWith(".download"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (int i = 0; i < files.length; i++) {
            total += files[i].length();
            if (i >= maxFilesCount || total > maxSize) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private File cacheDirectory;
        private int maxFilesCount = Integer.MAX_VALUE;
        private long maxSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheDirectory = new File(base, "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheDirectory = file;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxFilesCount = count;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            maxSize = bytes;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
