/*
 * Static helpers that start Glide loads into an ImageView only after checking that the context can
 * still host one. Both variants cache everything on disk, and the rounded variant also crops the
 * image to the view and rounds its corners. The model is passed to Glide unchanged, so Glide
 * itself resolves a url String or a drawable resource id.
 */
package com.brivovo.mammoth.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.brivovo.mammoth.pysh.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide shortcuts for loading a url (or a drawable resource id) into an ImageView.
 */
public class GlideUtil {

    private GlideUtil() {
    }

    /**
     * model is a url String or a drawable resource id.
     */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context)
                .load(model)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * Center-cropped with corners rounded by radiusDp (in dp).
     */
    public static void loadImageRound(Context context, Object model, ImageView imageView, int radiusDp) {
        if (!canLoad(context)) {
            return;
        }
        // The radius is converted to pixels by UIUtils.dp2px and then clamped to at least 1. A
        // radiusDp of 0, or a conversion that rounds down to 0, therefore still gives
        // RoundedCorners a positive radius.
        int radius = Math.max(1, UIUtils.dp2px(radiusDp));
        Glide.with(context)
                .load(model)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transforms(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * Glide refuses to start a load for an activity that is already destroyed.
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // For a finishing or destroyed activity the load is skipped without an error. Any
            // other non-null context, such as the application context, always passes.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
