/*
 * Shows the loading layout in a dialog. The fragment keeps no state of its own, so showing and
 * dismissing it are left entirely to the caller.
 */
package com.brivovo.mammoth.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brivovo.mammoth.R;

/**
 * The loading dialog of the older news lists: the alert_loading layout in an untitled dialog,
 * shown while a list loads and dismissed by the caller when the answer arrives.
 */
public class MyDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown as a plain embedded view, so the title
        // call is skipped then.
        if (getDialog() != null) {
            // Must run before the dialog's content is set, and DialogFragment sets it after
            // onCreateView returns, so this is the last safe point.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // attachToRoot is false because DialogFragment itself places the returned view in the
        // dialog.
        return inflater.inflate(R.layout.alert_loading, container, false);
    }
}
