/*
 * Starts the image picker from an activity, allowing either up to a given number of images or
 * exactly one. Both variants use PictureConfig.CHOOSE_REQUEST, so the activity cannot tell them
 * apart by request code.
 */
package com.brivovo.mammoth.m_wz;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Opens the photo picker for the question form. The picked images come back to the activity's
 * onActivityResult under PictureConfig.CHOOSE_REQUEST.
 */
public class PhotoHelper {

    /** Lets the user pick up to maxNum images. */
    public static void multiPhotoPicker(Activity activity, int maxNum, List<LocalMedia> selected) {
        // Only images are offered, and maxNum caps how many can be ticked.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** Lets the user pick one image, which replaces the tapped one. */
    public static void singlePhotoPicker(Activity activity) {
        // A cap of 1 limits the result to a single image.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
