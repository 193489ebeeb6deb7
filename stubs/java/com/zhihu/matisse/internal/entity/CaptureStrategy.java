// Stand-in for Matisse (com.zhihu.matisse.internal.entity): where a photo taken from the picker is
// stored and which FileProvider authority shares it with the camera app.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    /**
     * @param isPublic  store the photo in the shared Pictures folder (true) or the app's own
     * @param authority the android:authorities of the app's FileProvider
     */
    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
