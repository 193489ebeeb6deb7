/*
 * Static helpers that work together when showing a picture. decodeSampledBitmap reads the
 * picture's size first and then decodes it at a reduced scale. getCameraPhotoOrientation reads the
 * EXIF rotation, and rotateBitmap applies it to the decoded bitmap. On an empty or unreadable path
 * each returns 0 or null rather than throwing.
 */
package com.bramerel.choosephotos.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Picture helpers of the photo picker: the rotation a camera stored in a JPEG's EXIF data, a
 * reduced decode of a picture file, and turning a bitmap.
 */
public class PictureManageUtil {

    /** Longest side of the pictures getCompressBm gives (grid thumbnails). */
    private static final int COMPRESS_MAX_SIDE = 480;

    /** Degrees (0, 90, 180 or 270) the picture at path must be turned clockwise to stand upright. */
    public static int getCameraPhotoOrientation(String path) {
        // A null or empty path counts as upright.
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and all other EXIF orientations land here and are treated as upright.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that ExifInterface cannot open is treated as upright.
            return 0;
        }
    }

    /** The picture at path decoded with its longest side near 480 pixels; null if unreadable. */
    public static Bitmap getCompressBm(String path) {
        return decodeSampledBitmap(path, COMPRESS_MAX_SIDE);
    }

    /**
     * The picture at path decoded at a power-of-two reduction that keeps its longest side at
     * maxSide or more; null if unreadable.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxSide) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        // A size of zero or less means the file could not be decoded as a picture.
        if (longest <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size while the halved size stays at least maxSide. E.g. with longest
        // 4000 and maxSide 480, the checks at 2000, 1000 and 500 pass and 250 fails, so sampleSize
        // is 8 and the decoded picture is about 500.
        while (longest / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        // The second pass decodes the pixels using the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** bitmap turned clockwise by degree; the same bitmap when there is nothing to turn. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A null bitmap or a multiple of 360, including 0, returns the same instance, so a caller
        // cannot count on getting a new bitmap.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Passing true filters the turned pixels; the source bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
