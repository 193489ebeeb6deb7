/*
 * Checks for a newer version and installs it. getNewVersion posts the channel query;
 * onVersionAnswer compares the answer with the installed versionName and may show the dialog; the
 * positive button starts download, which queues the APK and registers a receiver that opens the
 * installer once that download finishes. The type field only decides whether "up to date" and
 * failure toasts are shown.
 */
package com.brivovo.mammoth.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Checks the server for a newer app version and, if the user agrees, downloads it with the
 * system DownloadManager and opens the installer when the download is done.
 * Type 0 is a check the user asked for (it also reports "up to date" and failures); type 1 is
 * the automatic check at start, which stays silent unless there is an update.
 */
public class ApkUpdateUtil {

    private static final String MARKET_CODE = "yzygw_android";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * Used for the dialog, the toasts, the version lookup and the isFinishing checks; the download
     * itself runs on the application context.
     */
    private final Activity activity;
    private final int type;

    public ApkUpdateUtil(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Asks the server for the newest version of this channel; the answer is handled on the main
     * thread. A successful answer sets CacheUtil.checkState to 1, so the automatic check stops.
     */
    public void getNewVersion() {
        JSONObject body = new JSONObject();
        try {
            // apkFlag and channelcode are the fields of the query body; the server picks the
            // newest build for that channel.
            body.put("apkFlag", 2);
            body.put("channelcode", MARKET_CODE);
            ByteArrayEntity entity = new ByteArrayEntity(body.toString().getBytes("utf-8"));
            // Any non-200 status is handled like a network failure.
            YzyHttpClient.post(activity, HttpUrlConfig.queryChannelByNewest, entity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    if (statusCode == 200) {
                        onVersionAnswer(content);
                    } else {
                        onCheckFailed();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    onCheckFailed();
                }
            });
        } catch (JSONException | UnsupportedEncodingException e) {
            // Also reached when the body cannot be built, so a manual check still reports failure.
            onCheckFailed();
        }
    }

    private void onVersionAnswer(String content) {
        String serverVersion;
        String apkUrl;
        String description;
        try {
            JSONObject version = new JSONObject(content);
            // Missing fields become "", which the check below treats as no update.
            serverVersion = version.optString("nestversion", "");
            apkUrl = version.optString("apkAddress", "");
            description = version.optString("versiondesc", "");
        } catch (JSONException e) {
            onCheckFailed();
            return;
        }
        // Set only after the answer parses, and before the isFinishing check, so the state is
        // still recorded if the activity has already closed.
        CacheUtil.checkState = 1;
        // A dialog or toast on a finishing activity would fail to show or would leak its window.
        if (activity.isFinishing()) {
            return;
        }
        // The server version must be strictly newer. A missing url counts as "up to date" for a
        // manual check and says nothing for an automatic one.
        if (serverVersion.length() > 0 && apkUrl.length() > 0
                && compareVersions(serverVersion, getLocalVersion()) > 0) {
            showUpdateDialog(serverVersion, apkUrl, description);
        } else if (type == 0) {
            Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Automatic checks (type 1) fail silently.
     */
    private void onCheckFailed() {
        if (type == 0 && !activity.isFinishing()) {
            Toast.makeText(activity, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    private void showUpdateDialog(String serverVersion, final String apkUrl, String description) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 v" + serverVersion)
                .setMessage(description)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Passes the url exactly as the server sent it.
                        download(apkUrl);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void download(String apkUrl) {
        // The receiver is registered on the application context, so it still works after the
        // activity closes.
        final Context app = activity.getApplicationContext();
        final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            Toast.makeText(activity, "无法下载更新", Toast.LENGTH_SHORT).show();
            return;
        }
        // A timestamped name keeps this download from clashing with an earlier file in the same
        // folder.
        String apkName = "mammoth_" + System.currentTimeMillis() + ".apk";
        // The app-specific external Downloads folder needs no storage permission from API 19 on.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle(apkName)
                .setMimeType(APK_MIME)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, apkName);
        // The id is kept for the receiver, because DOWNLOAD_COMPLETE is broadcast for every
        // download on the device.
        final long downloadId = manager.enqueue(request);
        Toast.makeText(activity, "正在下载新版本...", Toast.LENGTH_SHORT).show();

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completions of other downloads are ignored, and the receiver stays registered
                // for its own.
                if (id != downloadId) {
                    return;
                }
                // Unregistered on the first matching broadcast, so the installer opens only once.
                app.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                // DownloadManager gives no uri when the download did not succeed.
                if (apk == null) {
                    Toast.makeText(app, "新版本下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME);
                // NEW_TASK is required to start an activity from a non-activity context; the read
                // grant lets the installer open the downloaded file through its uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Without this check, a device with no installer would throw
                // ActivityNotFoundException.
                if (install.resolveActivity(app.getPackageManager()) != null) {
                    app.startActivity(install);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            // The broadcast comes from the download provider's process.
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    private String getLocalVersion() {
        try {
            String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            // An empty local version reads as all zeros, so any server version above 0 counts as
            // newer.
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "1.10" is newer than "1.9" and "2.0"
     * equals "2"; a part that is not a number counts as 0.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        // Missing parts count as 0, e.g. "1.2" and "1.2.0" are equal, and "1.2.1" is newer than
        // both.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? parsePart(pa[i]) : 0;
            long y = i < pb.length ? parsePart(pb[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parsePart(String part) {
        // Everything from the first non-digit on is dropped, e.g. "3beta" gives 3 and "rc1" gives
        // "", which is 0.
        String digits = part.replaceAll("\\D.*$", "");
        try {
            // Long.parseLong still throws for digits too long for a long, and those count as 0.
            return digits.length() > 0 ? Long.parseLong(digits) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
