/*
 * Decodes bitmaps from file paths, asset paths and content URIs on a pool of worker threads,
 * scaling them down toward a requested size. The results come back on the main thread, either set
 * on an ImageView or passed to a NativeImageCallBack. One shared instance holds the application
 * context, a memory cache keyed by path, a five-thread pool and a main-looper Handler. Each decode
 * runs two passes: a bounds-only pass fills the image dimensions, computeScale turns them into a
 * sample size, and a second pass decodes the reduced bitmap. Only setImageviewBitmap and
 * setImageFromAssets read and fill the cache.
 */
package com.brivovo.mammoth.m_common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeImageLoader {
    /**
     * Keys are the paths passed in; entry sizes and the capacity are both counted in kilobytes.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * At most five decodes run at once; further requests wait in the pool's queue.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(5);
    private static NativeImageLoader mInstance = null;
    private Context context;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread, where views may be
     * changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the application context of the first Activity is kept, so no Activity is held.
     */
    public static NativeImageLoader getInstance(Activity activity) {
        // The first call creates the instance; later calls ignore their argument and return that
        // same instance.
        if (mInstance == null) {
            mInstance = new NativeImageLoader(activity);
        }
        return mInstance;
    }

    private NativeImageLoader(Activity activity) {
        this.context = activity.getApplicationContext();
        // Heap limit in kilobytes: a 256 MB limit gives 262144, so the cache may hold 65536 KB of
        // bitmaps.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 4;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {

                // Kilobytes per bitmap, matching the cache unit: a 1000x1000 ARGB_8888 bitmap has
                // 4000 row bytes, so 4000 * 1000 / 1024 = 3906.
                return value.getRowBytes() * value.getHeight() / 1024;
            }

        };
    }

    /**
     * 加载本地图片
     *
     * @param path
     * @param imageView
     */
    public void setImageviewBitmap(final String path, final ImageView imageView, final Point mPoint,
                                   final NativeImageCallBack callBack) {
        // A cache hit is shown at once on the calling thread; a miss is decoded on the pool.
        Bitmap bitmap = getBitmapFromMemCache(path);
        if (bitmap == null) {
            mImageThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    // A null point becomes 0 by 0, which computeScale treats as no downsampling.
                    Bitmap mBitmap = decodeThumbBitmapForFile(path, mPoint == null ? 0 : mPoint.x,
                            mPoint == null ? 0 : mPoint.y);
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            imageView.setImageBitmap(mBitmap);
                        }
                    });
                    // The bitmap is cached after the display post is queued; null results are not
                    // stored.
                    addBitmapToMemoryCache(path, mBitmap);
                }
            });
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Always decodes, without reading or filling the cache, and passes the path back so the caller
     * can tell which request finished; the bitmap may be null if decoding failed.
     */
    public void loadFileBitmapCallback(final String path, final Point point,
                                       final NativeImageCallBack callBack) {
        mImageThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                Bitmap mBitmap = decodeThumbBitmapForFile(path, point == null ? 0 : point.x, point == null ? 0 : point.y);
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        callBack.onImageLoader(mBitmap, path);
                    }
                });
            }
        });

    }

    /**
     * Asset counterpart of loadFileBitmapCallback, with the same threading and no caching.
     */
    public void loadAssetsBitmapCallback(final String path, final Point point,
                                         final NativeImageCallBack callBack) {
        mImageThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                Bitmap mBitmap = decodeThumbBitmapForAssets(path, point == null ? 0 : point.x, point == null ? 0 : point.y);
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        callBack.onImageLoader(mBitmap, path);
                    }
                });
            }
        });
    }

    public void setImageFromAssets(final String path, final ImageView imgView) {
        Bitmap bitmap = getBitmapFromMemCache(path);
        if (bitmap == null) {
            mImageThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    // Assets are decoded at full size here, since 0 by 0 yields a sample size of
                    // 1.
                    final Bitmap mBitmap = decodeThumbBitmapForAssets(path, 0, 0);
                    // Here the bitmap is cached before the view update is posted.
                    addBitmapToMemoryCache(path, mBitmap);

                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            imgView.setImageBitmap(mBitmap);

                        }
                    });
                }
            });
        } else {
            imgView.setImageBitmap(bitmap);

        }

    }

    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored under a key stays; later ones and null results are dropped.
        if (getBitmapFromMemCache(key) == null) {
            if (bitmap != null)
                mMemoryCache.put(key, bitmap);
        }
    }

    private Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void compressBitmap(String strFilePath, int batmapQuility) {
        File file = new File(strFilePath);
    }

    /**
     * 加载本地大图片，有利于避免OOM
     */
    public Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 设置成了true,不占用内存，只获取bitmap宽高
        BitmapFactory.decodeFile(path, options);
        // The bounds pass filled outWidth and outHeight, which computeScale turns into the sample
        // size.
        options.inSampleSize = computeScale(options, viewWidth, viewHeight);

        // Switching back is required; otherwise the second call would again return no bitmap, with
        // only the bounds filled.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public Bitmap decodeThumbBitmapFromUri(Uri uri, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // A content stream cannot be rewound, so it is opened once for the bounds and again
            // for the pixels, each closed in its own finally; an open or read failure returns
            // null.
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) in.close();
            }
            options.inSampleSize = computeScale(options, viewWidth, viewHeight);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * 获取图片大小
     *
     * @param bitmap
     * @return
     */
    public long getBitmapsize(Bitmap bitmap) {
        // getByteCount exists from API 12; older versions get the same byte count from row bytes
        // times height. Unlike the cache's sizeOf, this value is in bytes.
        if (Build.VERSION.SDK_INT >= 12) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 加载本地大图片，有利于避免OOM
     *
     * @return
     */
    private Bitmap decodeThumbBitmapForAssets(String path, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        InputStream fIn = null;
        try {
             // If opening fails, fIn stays null, the second pass is skipped and null is returned.
             fIn = context.getAssets().open(path);
            BitmapFactory.decodeStream(fIn, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        options.inSampleSize = computeScale(options, viewWidth, viewHeight);
        options.inJustDecodeBounds = false;
        try {
            if (fIn != null) {
                // The same asset stream is reset and read again for the full decode instead of
                // reopening the asset.
                fIn.reset();
                bitmap = BitmapFactory.decodeStream(fIn, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fIn != null) {
                try {
                    fIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取应压缩的倍数
     *
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int computeScale(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A zero in either requested dimension means no downsampling.
        if (reqWidth == 0 || reqHeight == 0) {
            return inSampleSize;
        }
        final int width = options.outWidth;
        final int height = options.outHeight;

        // Only images larger than the target in some dimension are reduced. Example: 4000x3000
        // toward 1000x1000 gives ratios 4 and 3, and the larger, 4, is chosen. Rounding can leave
        // a side above the target: 1400 wide toward 1000 rounds to 1. The decoder rounds the
        // sample size down to a power of two, so 3 acts as 2.
        if (width > reqWidth || height > reqHeight) {
            // Calculate ratios of height and width to requested height and
            // width
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);

            // Choose the largest ratio as inSampleSize value, so that the
            // decoded image fits within the requested width and height.
            inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
        }
        if (inSampleSize == 0) {
            inSampleSize = 1;
        }
        // Written only when LogUtils output is enabled.
        LogUtils.i("jfdlksajflkdaj", width + "--------" + height + "----inSampleSize==" + inSampleSize);
        return inSampleSize;
    }

    /**
     * Both callers invoke this on the main thread, passing the decoded bitmap, which can be null,
     * together with the path it came from.
     */
    public interface NativeImageCallBack {
        public void onImageLoader(Bitmap bitmap, String path);

    }





}
