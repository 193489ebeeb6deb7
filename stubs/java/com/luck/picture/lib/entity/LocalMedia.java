// Stand-in for PictureSelector 2.x (com.luck.picture.lib): one picked media file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    /**
     * Only path has accessors here; the library's LocalMedia also exposes duration, mimeType and
     * pictureType.
     */
    private String path;
    private long duration;
    private int mimeType;
    private String pictureType;

    public LocalMedia() {
    }

    /**
     * @param mimeType    a PictureMimeType code, e.g. PictureMimeType.ofImage()
     * @param pictureType the MIME type text, e.g. "image/jpeg"
     */
    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
