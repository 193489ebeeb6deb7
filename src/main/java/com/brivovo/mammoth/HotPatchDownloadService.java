/*
 * Started service that downloads a file into Constant.File.HOME_PATH and then copies it into
 * private storage. InitThread asks for the file name with a ranged GET, checks that the path stays
 * in the home dir and deletes any old copy. It then posts START_DOWNLOAD, and the handler starts
 * DownloadThread, which writes the body and posts DOWNLOAD_SUCCESS. A last worker thread then does
 * the copy. apkname is shared: InitThread sets it, and the other two read it later, in the order
 * the handler messages set.
 */
package com.brivovo.mammoth;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.brivovo.mammoth.m_common.utils.FileUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HotPatchDownloadService extends Service {

    public static final String TAG = "HotPatchDownloadServiceTag";
    private String apkname;
    private final static int START_DOWNLOAD = 0;
    private final static int DOWNLOAD_SUCCESS = 1;
    private int totalLength;   //总共的尺寸

    /**
     * Created during field setup on the service's main thread, so messages run there. Network and
     * file work is always handed off to new threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_DOWNLOAD:
                    new DownloadThread().start();
                    break;
                case DOWNLOAD_SUCCESS:
                    new Thread(new Runnable() {
                        public void run() {
                            FileUtils.ensureHomeDir();
                            File apkfile = new File(Constant.File.HOME_PATH, apkname);
                            FileUtils.copyIntoPrivate(HotPatchDownloadService.this, apkfile);
                        }
                    }).start();
                    break;
            }
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static boolean isInHomeDir(File file) throws IOException {
        // Canonical paths resolve ".." and symlinks. "../x.apk" ends up outside and gives false,
        // and so does a file in a subfolder, since its parent must be exactly the home dir.
        File base = new File(Constant.File.HOME_PATH, ".").getCanonicalFile();
        File parent = file.getCanonicalFile().getParentFile();
        return parent != null && parent.equals(base);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new InitThread().start();
        // Each start command begins a new InitThread. START_STICKY lets the system restart the
        // service after it is killed.
        return START_STICKY;
    }

    class DownloadThread extends Thread {

        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL("");
                conn = (HttpURLConnection) url.openConnection();
                // 5 * 10000 is 50,000 ms, which is 50 seconds.
                conn.setConnectTimeout(5 * 10000);
                conn.setReadTimeout(5 * 10000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                FileUtils.ensureHomeDir();
                File apkfile = new File(Constant.File.HOME_PATH, apkname);
                // The file is created or truncated before the status check, so a non-200 reply
                // leaves an empty file.
                bos = new BufferedOutputStream(new FileOutputStream(apkfile));
                if (conn.getResponseCode() == 200) {
                    LogUtils.i(TAG,conn.getResponseMessage()+conn.getResponseCode());
                    is = conn.getInputStream();
                    byte[] buffer = new byte[20480];
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    //下载完成之后
                    LogUtils.i(TAG,"-----"+conn.getResponseMessage()+conn.getResponseCode());
                    // Sent only after the whole body has been written.
                    mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                }else {
                    LogUtils.i(TAG,conn.getResponseMessage()+conn.getResponseCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class InitThread extends Thread {

        public void run() {
            HttpURLConnection conn = null;
            try {
                URL url = new URL("");
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 10000);
                conn.setRequestMethod("GET");
                // Asks for the whole file as a range; a 206 reply means the server honoured it and
                // should send Content-Disposition.
                conn.setRequestProperty("Range", "bytes=0-");
                conn.setDoInput(true);
                if (conn.getResponseCode() == 206) {
                    String contentPropertyStr = conn.getHeaderField("Content-Disposition");
                    // For filename="patch.apk", +10 skips the ten chars of filename=" and
                    // length()-1 drops the closing quote. getName then removes any directory
                    // parts. A missing header throws and ends in the catch.
                    int index = contentPropertyStr.indexOf("filename=\"");
                    apkname = new File(contentPropertyStr.substring(index + 10, contentPropertyStr.length() - 1)).getName();
                }
                //验证存在文件是否存在
                FileUtils.ensureHomeDir();
                // If the status was not 206, apkname keeps its old value. On the first run it is
                // null, so the File constructor throws and no download starts.
                File apkfile = new File(Constant.File.HOME_PATH, apkname);
                if (!isInHomeDir(apkfile)) {
                    return;
                }
                if (apkfile.exists()) {
                    apkfile.delete();
                }
                // The download starts only when this thread reaches here, after the name is known
                // and any old file is gone.
                mHandler.obtainMessage(START_DOWNLOAD).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
