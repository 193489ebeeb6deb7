// Stand-in for PictureSelector 2.x (com.luck.picture.lib): opens this stand-in's own picker
// (PictureSelectorActivity, which lists the device's images from MediaStore) and reads its result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** @param mimeType a PictureMimeType code, e.g. PictureMimeType.ofImage() */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The media picked in PictureSelectorActivity; empty when there is no result. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Serializable list = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (list instanceof List) {
                return (List<LocalMedia>) list;
            }
        }
        return new ArrayList<>();
    }
}
