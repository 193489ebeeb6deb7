// Stand-in for Matisse (com.zhihu.matisse.internal.entity): the options of the current picker
// launch, set by SelectionCreator and read by MatisseActivity.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {

    private static SelectionSpec instance = new SelectionSpec();

    public Set<MimeType> mimeTypes = MimeType.ofImage();
    public boolean mediaTypeExclusive = true;
    public boolean showSingleMediaType;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public boolean countable;
    public int maxSelectable = 1;
    public int orientation = -1;
    public float thumbnailScale = 0.5f;
    public int themeId;
    public ImageEngine imageEngine;

    public static SelectionSpec getInstance() {
        return instance;
    }

    /** Starts a fresh set of options for a new launch. */
    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }

    public boolean onlyShowVideos() {
        for (MimeType t : mimeTypes) {
            if (!t.isVideo()) {
                return false;
            }
        }
        // Ignores showSingleMediaType, unlike Matisse, which also requires it; here any all-video
        // set counts, even with it false.
        return !mimeTypes.isEmpty();
    }
}
