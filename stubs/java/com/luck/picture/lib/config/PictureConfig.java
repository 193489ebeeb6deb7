// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the request code and the result key of
// the picture picker.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Request code the app uses when it opens the picker and checks in onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;

    /** Intent extra holding the picked LocalMedia list (an ArrayList, Serializable). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
