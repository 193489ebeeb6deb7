/*
 * Sets up, in onCreate, the shared state the older screens read statically: the settings file, the
 * picture options, a disk-cached image loader, the device id and the API base. The static fields
 * stay null until onCreate has run, so only components created after the application can rely on
 * them.
 */
package com.brivovo.mammoth.http;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.brivovo.mammoth.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

/**
 * The older screens' application state: the settings file, the image loader and its display
 * options, and the device id. The app's Application, MyApp, extends it, so this set-up runs first
 * at each start.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** The older screens' settings (cover id, download log state). */
    public static SharedPreferences mammoth_setting_config;
    /** Display options for pictures in the older lists. */
    public static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance already works for any code reached during the rest of onCreate.
        instance = this;
        mammoth_setting_config = getSharedPreferences("mammoth_setting_config", Context.MODE_PRIVATE);
        // RGB_565 takes half the memory of ARGB_8888 but drops transparency. IN_SAMPLE_INT
        // downsamples by a whole-number factor while decoding, so large pictures are never decoded
        // at full size.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.empty_photo_2)
                .showImageOnFail(R.drawable.img_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The loader may be configured only once per process; the check keeps an earlier
        // configuration instead of replacing it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .diskCache(new UnlimitedDiskCache(new File(HttpUrlConfig.cacheDir))).build());
        }
        // The device id sent as imei is ANDROID_ID; a null result is replaced so CacheUtil.imei is
        // never null.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        CacheUtil.imei = androidId != null ? androidId : "";
        // Recomputes the base so a mammoth.server property set after the class first loaded is
        // picked up.
        HttpUrlConfig.setBase();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /** True when the active network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        // getSystemService may return null; that case is treated as no Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A Wi-Fi network that is still connecting returns false until isConnected is true, and
        // mobile data always returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
