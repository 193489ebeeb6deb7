/*
 * Runs one APK download on a plain background thread and posts the outcome back to the main
 * thread. There the downloading flag is cleared, and either the installer opens or a failure toast
 * shows. The flag is touched only on the main thread, in onStartCommand and the posted runnable,
 * so a start that arrives mid-download is dropped. The file name comes from the version code, and
 * the body lands in a .part file that is renamed only after a complete read.
 */
package com.brivovo.mammoth;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivovo.mammoth.m_common.utils.FileUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.AppVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK named by the AppVersion in the extra "EXTRA" (started by
 * HomeActivity after the user agrees to update) into Constant.File.HOME_PATH, then opens the
 * installer on it. One download runs at a time; the service stops itself when it ends.
 */
public class ApkDownloadService extends Service {

    public static final String TAG = "ApkDownloadService";
    public static final String APK_MIME = "application/vnd.android.package-archive";
    /** The authority of MammothFileProvider. */
    private static final String AUTHORITY = "com.brivovo.mammoth.fileprovider";

    /**
     * Carries the result back to the main thread, where the toast and startActivity run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * true from the start of a download until its result has been handled on the main thread.
     */
    private boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (downloading) {
            // A second start during a download is ignored. NOT_STICKY means the system does not
            // restart the service if it is killed.
            return START_NOT_STICKY;
        }
        AppVersion appVersion = intent == null ? null : (AppVersion) intent.getSerializableExtra("EXTRA");
        // A null anywhere along the chain, whether the intent, the extra, its result or the URL,
        // leaves url null and stops the service at once.
        final String url = appVersion == null || appVersion.getResult() == null ? null : appVersion.getResult().getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        downloading = true;
        // E.g. version code 12 gives mammoth_12.apk in the home folder.
        final File apkFile = new File(Constant.File.HOME_PATH, "mammoth_" + appVersion.getResult().getVersionCode() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, apkFile);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        if (ok) {
                            install(apkFile);
                        } else {
                            Toast.makeText(ApkDownloadService.this, "新版本下载失败", Toast.LENGTH_SHORT).show();
                        }
                        // Stops after either outcome, so the service does not linger once a
                        // download ends.
                        stopSelf();
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * GETs the URL into the file; true when the whole body arrived with status 200. The body is
     * written to a side file first, so a failed download never leaves a half APK under the name.
     */
    private boolean download(String url, File apkFile) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        File partial = new File(apkFile.getPath() + ".part");
        try {
            FileUtils.ensureHomeDir();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 30 s to connect and 30 s for each read; a stalled server ends in an
            // IOException and a false result.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("GET");
            // Any status other than 200, including a redirect the connection does not follow,
            // counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.i(TAG, url + " answered " + conn.getResponseCode());
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[20480];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closed here, before the rename, so every byte is written out first; setting it to
            // null keeps finally from closing it a second time.
            out.close();
            out = null;
            // An existing APK of the same name is deleted first, since renameTo may not replace a
            // file; if it cannot be deleted, the download fails.
            if (apkFile.exists() && !apkFile.delete()) {
                return false;
            }
            return partial.renameTo(apkFile);
        } catch (IOException e) {
            LogUtils.i(TAG, "download failed: " + e);
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
            // After a successful rename the side file is gone, so this removes only what a failed
            // or partial download left behind.
            if (partial.exists()) {
                partial.delete();
            }
        }
    }

    /** Opens the system installer on the APK, if one is there. */
    private void install(File apkFile) {
        try {
            Uri uri;
            // From Android N on, the APK is shared through the FileProvider as a content URI with
            // a read grant, since a file URI in an intent is refused there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, AUTHORITY, apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, APK_MIME);
            // NEW_TASK is required to start an activity from a service, and the grant lets the
            // installer read the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no app can handle APKs, nothing starts and no message is shown.
            if (install.resolveActivity(getPackageManager()) != null) {
                startActivity(install);
            }
        } catch (IllegalArgumentException e) {
            // The file provider does not cover the APK's folder.
            LogUtils.i(TAG, "cannot share " + apkFile + ": " + e);
        }
    }

    /**
     * Errors on close are dropped because the result has already been decided.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
