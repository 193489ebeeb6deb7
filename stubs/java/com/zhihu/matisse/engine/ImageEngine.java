// Stand-in for Matisse (com.zhihu.matisse.engine): how the picker loads pictures into its views;
// the app supplies an implementation (e.g. one backed by Glide).
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /** Loads a square thumbnail of a still image, resize pixels a side. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads a square thumbnail of a GIF (a still frame is fine), resize pixels a side. */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads a still image at resizeX x resizeY pixels. */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** Loads a GIF at resizeX x resizeY pixels, animated if the engine can. */
    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** Whether loadGifImage animates. */
    boolean supportAnimatedGif();
}
