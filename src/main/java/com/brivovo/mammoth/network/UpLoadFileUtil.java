/*
 * Uploads local files with the tus resumable-upload protocol through one TusClient, whose creation
 * URL is set from BaseUrlList.UploadUrl in the constructor. All three upload methods follow the
 * same path. Each wraps the file in a TusUpload and fills in metadata: the base filename, MIME
 * type, size, access token and a serialized PayloadBean. It then starts a new thread whose
 * TusExecutor resumes or creates the upload and sends it in 1 MiB chunks. Progress, completion and
 * errors go to the single OnUploadChangeListener, which should be set through the chaining setter
 * before an upload starts, since the worker thread reads the field whenever it reports. The
 * methods differ in where the file size comes from and in which callbacks are posted to the UI
 * thread through the Activity.
 */
package com.brivovo.mammoth.network;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.brivovo.mammoth.bean.PayloadBean;
import com.brivovo.mammoth.bean.UpLoadImgBean;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.util.tus.ProtocolException;
import com.brivovo.mammoth.util.tus.TusClient;
import com.brivovo.mammoth.util.tus.TusExecutor;
import com.brivovo.mammoth.util.tus.TusUpload;
import com.brivovo.mammoth.util.tus.TusUploader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * tus文件上传
 */
public class UpLoadFileUtil {

    private static final String TAG = "UpLoadFileUtil";
    /**
     * Read from the upload threads at each report; while it is null, reports are dropped.
     */
    OnUploadChangeListener onUploadChangeListener;
    /**
     * Shared by every upload started from this instance, so concurrent uploads use the same client
     * and creation URL.
     */
    private TusClient client = new TusClient();

    public UpLoadFileUtil() {
        try {
            client.setUploadCreationURL(new URL(BaseUrlList.UploadUrl));
        } catch (MalformedURLException e) {
            // A malformed URL is only printed; construction still succeeds without setting the
            // creation URL.
            e.printStackTrace();
        }
    }

    /**
     * 设置上传文件进度回调接口
     */
    public UpLoadFileUtil setOnUploadChangeListener(OnUploadChangeListener onUploadChangeListener) {
        this.onUploadChangeListener = onUploadChangeListener;
        // Returns this so the listener can be set in the same expression that creates the util.
        return this;
    }


    public void resumeUpload(UpLoadImgBean bean, final Activity activity) {
        try {

            // The compressed file at bean.getCompressPath() is what gets sent, while the filesize
            // metadata below comes from bean.getSize() rather than from this file.
            File file1 = new File(bean.getCompressPath());

            final TusUpload upload = new TusUpload(file1);

            //获取文件名称,去掉后缀
            String filename = upload.getMetadata().get("filename");
            // Cuts at the first dot, so "photo.v2.jpg" becomes "photo", and a name with no dot is
            // kept as is. A null filename throws here and reaches onError through the outer catch,
            // on the calling thread.
            int dotIndex = filename.indexOf(".");
            String s = dotIndex >= 0 ? filename.substring(0, dotIndex) : filename;
            upload.getMetadata().put("filename", s);

            // The type is looked up from the file name's extension only. An unrecognized extension
            // gives null, which is then put as the filetype value.
            String contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(file1.getName());//获取该文件的类型
            upload.getMetadata().put("filetype", contentTypeFor);
            upload.getMetadata().put("filesize", String.valueOf(bean.getSize()));
            // The access token travels as upload metadata rather than as a header, and it is read
            // when this method is called.
            upload.getMetadata().put("xtoken", SharePreferenceU.getAccess_token());
            PayloadBean payloadBean = new PayloadBean();
            upload.getMetadata().put("payload", new Gson().toJson(payloadBean));

            //启动上传线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //在makeAttempts方法中，上传逻辑如下：
                        TusExecutor executor = new TusExecutor() {
                            // All network work happens in this override on the worker thread;
                            // makeAttempts on the executor is the only entry point called.
                            @Override
                            protected void makeAttempt() throws ProtocolException, IOException {
                                // 在上传过程中断开和继续的情况下，resumeOrCreateUpload 会尝试查找指定的上传，
                                // 否则将创建一个新的 upload
                                final TusUploader uploader = client.resumeOrCreateUpload(upload);
                                // 1048576 bytes is 1 MiB per uploadChunk call, so a 3 MiB file is
                                // sent in three chunks.
                                uploader.setChunkSize(1048576);



                                // Progress is reported before each chunk: first the current offset
                                // (0 for a new upload, more when resumed), then once after each
                                // chunk. For 3,145,728 bytes with 1,048,576 sent,
                                // 1048576/3145728*100 = 33.3, which is cast down to 33. A
                                // zero-byte file gives 0/0 = NaN, which casts to 0. The loop stops
                                // once uploadChunk returns -1 or less.
                                do {
                                    long totalBytes = upload.getSize();
                                    long bytesUploaded = uploader.getOffset();
                                    double uploadProgress = (double) bytesUploaded / totalBytes * 100;
                                    Log.i(TAG, "progress:" +   ((int) uploadProgress));
                                    if (onUploadChangeListener != null) {
                                        onUploadChangeListener.onProgress(((int) uploadProgress));
                                    }
                                } while (uploader.uploadChunk() > -1);
                                // finish runs after the last chunk and before onFinish is
                                // dispatched, so the listener receives an uploader that has
                                // already been finished.
                                uploader.finish();

                                Log.i(TAG, "Upload finished.");
                                Log.i(TAG, "Upload available at: " + uploader.getUploadURL().toString());
                                //======回调
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != onUploadChangeListener) {
                                            onUploadChangeListener.onFinish(uploader);
                                        }
                                    }
                                });

                            }
                        };
                        executor.makeAttempts();
                    } catch (final Exception e) {
                        Log.e(TAG, e.toString());
                        //======回调
                        if (null != onUploadChangeListener) {
                            onUploadChangeListener.onError(e);
                        }
                    }
                }
            }).start();
        } catch (Exception error) {
            // Setup failures before the thread starts are reported synchronously, on the caller's
            // thread.
            if (null != onUploadChangeListener) {
                onUploadChangeListener.onError(error);
            }
        }
    }

    /**
     * Same flow as resumeUpload, but it takes the file directly and sizes it with file.length().
     * Here both onFinish and onError are posted to the UI thread.
     */
    public void UploadFile(File file, final Activity activity) {
        try {
            final TusUpload upload = new TusUpload(file);

            //获取文件名称,去掉后缀
            String filename = upload.getMetadata().get("filename");
            int dotIndex = filename.indexOf(".");
            String s = dotIndex >= 0 ? filename.substring(0, dotIndex) : filename;
            upload.getMetadata().put("filename", s);

            String contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(file.getName());//获取该文件的类型
            upload.getMetadata().put("filetype", contentTypeFor);
            // file.length() is 0 for a missing file, and filesize then carries that 0.
            upload.getMetadata().put("filesize", String.valueOf(file.length()));
            upload.getMetadata().put("xtoken", SharePreferenceU.getAccess_token());
            PayloadBean payloadBean = new PayloadBean();
            upload.getMetadata().put("payload", new Gson().toJson(payloadBean));

            //启动上传线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //在makeAttempts方法中，上传逻辑如下：
                        TusExecutor executor = new TusExecutor() {
                            @Override
                            protected void makeAttempt() throws ProtocolException, IOException {
                                // 在上传过程中断开和继续的情况下，resumeOrCreateUpload 会尝试查找指定的上传，
                                // 否则将创建一个新的 upload
                                final TusUploader uploader = client.resumeOrCreateUpload(upload);
                                uploader.setChunkSize(1048576);

                                do {
                                    long totalBytes = upload.getSize();
                                    long bytesUploaded = uploader.getOffset();
                                    double uploadProgress = (double) bytesUploaded / totalBytes * 100;
                                    Log.i(TAG, "progress:" +   ((int) uploadProgress));
                                    if (onUploadChangeListener != null) {
                                        onUploadChangeListener.onProgress(((int) uploadProgress));
                                    }
                                } while (uploader.uploadChunk() > -1);
                                uploader.finish();

                                Log.i(TAG, "Upload finished.");
                                Log.i(TAG, "Upload available at: " + uploader.getUploadURL().toString());
                                //======回调
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != onUploadChangeListener) {
                                            onUploadChangeListener.onFinish(uploader);
                                        }
                                    }
                                });

                            }
                        };
                        executor.makeAttempts();
                    } catch (final Exception e) {
                        Log.e(TAG, e.toString());
                        //======回调
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != onUploadChangeListener) {
                                    onUploadChangeListener.onError(e);
                                }
                            }
                        });

                    }
                }
            }).start();
        } catch (Exception error) {
            if (null != onUploadChangeListener) {
                onUploadChangeListener.onError(error);
            }
        }
    }


    /**
     * 文件上传
     */
    public void UploadFile(File file) {
        try {
            // In this Activity-free variant every callback (onProgress, onFinish and onError) runs
            // on the worker thread, so a listener that touches views has to switch threads itself.
            final TusUpload upload = new TusUpload(file);

            //获取文件名称,去掉后缀
            String filename = upload.getMetadata().get("filename");
            int dotIndex = filename.indexOf(".");
            String s = dotIndex >= 0 ? filename.substring(0, dotIndex) : filename;
            upload.getMetadata().put("filename", s);

            String contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(file.getName());//获取该文件的类型
            upload.getMetadata().put("filetype", contentTypeFor);
            upload.getMetadata().put("filesize", String.valueOf(file.length()));
            upload.getMetadata().put("xtoken", SharePreferenceU.getAccess_token());
            PayloadBean payloadBean = new PayloadBean();
            upload.getMetadata().put("payload", new Gson().toJson(payloadBean));

            //启动上传线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //在makeAttempts方法中，上传逻辑如下：
                        TusExecutor executor = new TusExecutor() {
                            @Override
                            protected void makeAttempt() throws ProtocolException, IOException {
                                // 在上传过程中断开和继续的情况下，resumeOrCreateUpload 会尝试查找指定的上传，
                                // 否则将创建一个新的 upload
                                final TusUploader uploader = client.resumeOrCreateUpload(upload);
                                uploader.setChunkSize(1048576);

                                do {
                                    long totalBytes = upload.getSize();
                                    long bytesUploaded = uploader.getOffset();
                                    double uploadProgress = (double) bytesUploaded / totalBytes * 100;
                                    Log.i(TAG, "progress:" +   ((int) uploadProgress));
                                    if (onUploadChangeListener != null) {
                                        onUploadChangeListener.onProgress(((int) uploadProgress));
                                    }
                                } while (uploader.uploadChunk() > -1);
                                uploader.finish();

                                Log.i(TAG, "Upload finished.");
                                Log.i(TAG, "Upload available at: " + uploader.getUploadURL().toString());
                                //======回调

                                if (null != onUploadChangeListener) {
                                    // Called directly from the worker thread, unlike in the two
                                    // Activity variants.
                                    onUploadChangeListener.onFinish(uploader);
                                }


                            }
                        };
                        executor.makeAttempts();
                    } catch (final Exception e) {
                        Log.e(TAG, e.toString());
                        if (null != onUploadChangeListener) {
                            onUploadChangeListener.onError(e);
                        }
                    }
                }
            }).start();
        } catch (Exception error) {
            // Covers failures while building the TusUpload and its metadata, reported on the
            // caller's thread.
            if (null != onUploadChangeListener) {
                onUploadChangeListener.onError(error);
            }
        }
    }

    /**
     * 文件上传回调
     */
    public interface OnUploadChangeListener {

        /**
         * 上传进度回调
         */
        void onProgress(int progress);

        /**
         * 上传完成
         */
        void onFinish(TusUploader uploader);

        /**
         * 出错回调
         */
        void onError(Exception error);

    }

}
