// Stand-in for AndBase (com.ab.util.AbDialogUtil): shows a modal progress dialog with a message over a
// screen and removes it again.
package com.ab.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class AbDialogUtil {

    private static final Map<Context, Dialog> SHOWN = new WeakHashMap<Context, Dialog>();

    /**
     * Shows a progress dialog over the screen of context, replacing one already shown there;
     * indeterminateDrawable is a drawable resource for the spinner, or 0 for the default.
     */
    public static ProgressDialog showProgressDialog(Context context, int indeterminateDrawable, String message) {
        removeDialog(context);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        if (indeterminateDrawable != 0) {
            dialog.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
        }
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        SHOWN.put(context, dialog);
        return dialog;
    }

    /** Removes the dialog shown over the screen of context, if any. */
    public static void removeDialog(Context context) {
        Dialog dialog = SHOWN.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
