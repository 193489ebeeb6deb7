/*
 * Prebuilt Glide RequestOptions shared by image loads across the app. Every field caches both
 * source and transformed images on disk with DiskCacheStrategy.ALL. Most also set one drawable
 * that shows as the placeholder while loading and as the error image on failure, plus a fixed
 * decode size from override(width, height). Callers pick the field that matches their slot and
 * pass it to Glide's apply.
 */
package com.brivovo.mammoth.m_common;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.R;

public class GlideConfigs {
    /**
     * Decodes at 400x400 pixels instead of the target view's size, and shows cover_default_1x1
     * both while loading and when the load fails.
     */
    public static RequestOptions pic4x4 =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.cover_default_1x1)
                    .error(R.drawable.cover_default_1x1)
                    .override(400,400);
    /**
     * Its settings match pic4x4 exactly: the same 1x1 drawable and a 400x400 size, not a 3:4 size.
     */
    public static RequestOptions pic3x4 =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.cover_default_1x1)
                    .error(R.drawable.cover_default_1x1)
                    .override(400,400);
    /*列表图片4:3*/
    public static RequestOptions item_pic4x3 =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.cover_default_4x3)
                    .error(R.drawable.cover_default_4x3)
                    .override(400,300);
    /**
     * Sets only a 300x300 size and the circle_white drawable. No crop or circle transform is
     * applied here, so the loaded image keeps its own shape.
     */
    public static RequestOptions circle_white =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.circle_white)
                    .error(R.drawable.circle_white)
                    .override(300, 300);
    /*默认无占位图配置*/
    public static RequestOptions configdefault =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
    /*列表图片16：9*/
    public static RequestOptions item_pic16x9 =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.cover_default_16x9)
                    .error(R.drawable.cover_default_16x9)
                    .override(400,225);
      /*我的头像*/
    public static RequestOptions picheadround =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default)
                    .override(192,192);
      /*头像方形*/
    public static RequestOptions picheadrect=
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.cover_default_1x1)
                    .error(R.drawable.cover_default_1x1)
                    .override(192,192);
      /*通知设置*/
    public static RequestOptions picnotification=
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.logo)
                    .error(R.drawable.logo)
                    .override(192,192);
      /*列表图片16：9*/
      public static RequestOptions item_picscreenwidth=
              new RequestOptions()
                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                      .placeholder(R.drawable.cover_default_16x9)
                      .error(R.drawable.cover_default_16x9)
                      .override(720,405);
      /*大图查看*/
    public static RequestOptions picsviewbig =
              new RequestOptions()
                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                      .override(1280,1280);
      /*列表视频*/
    public static RequestOptions item_video =
              new RequestOptions()
                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                      .placeholder(R.drawable.ic_video_def)
                      .error(R.drawable.ic_video_def)
                      .override(405,720);
    /**
     * Holds the same settings as configdefault: disk caching only, with no placeholder, error
     * drawable or override. Glide therefore sizes the image to the target view.
     */
    public static RequestOptions fixy =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
}
