// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the media kind codes.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    /** The code for still images, as passed to openGallery and stored in LocalMedia. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }

    private PictureMimeType() {
    }
}
