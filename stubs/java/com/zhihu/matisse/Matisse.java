// Stand-in for Matisse (com.zhihu.matisse): opens this stand-in's own picker (ui.MatisseActivity,
// which lists the device's images or videos from MediaStore) and reads the picked paths back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;
import java.util.Set;

public final class Matisse {

    /** Intent extra: the picked files' paths (ArrayList<String>). */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** Intent extra: the picked files' content URIs (ArrayList<Uri>). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** The result comes back to this activity's onActivityResult. */
    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    /** The result comes back to this fragment's onActivityResult. */
    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    /** The paths picked in MatisseActivity, or null when the intent carries none. */
    public static List<String> obtainPathResult(Intent data) {
        // A null intent gives null here, unlike Matisse, which reads the extra straight from the
        // intent and so throws a NullPointerException.
        return data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    /**
     * @param mediaTypeExclusive whether images and videos may not be picked together
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }
}
